package welmenex.madmaze;

// Wall with diamond
public final class DungeonDiamond extends DungeonWall {
	short DiamondsFound = 0;
	boolean DiamondCollected = false;
	// Placeholder icon of 32 entries a row: one flat colour.
	static final int[] ItemDiamond = new int[32 * 32];
	static { for (int i = 0; i < ItemDiamond.length; i++) ItemDiamond[i] = 0x20a0e0; }

	final void PaintFront(int lftcube, int rgtcube) {
		// The wall is painted first with the diamond on top, half size and centred. Once the
		// diamond is taken, the bare wall stays.
		super.PaintFront( lftcube, rgtcube);
		if(DiamondCollected) return;
		int width = WallWidth >> 1, height = WallHeight >> 1;
		DungeonMoreItems.Paint_Normal_Mode_B1(GfxObj,ItemDiamond,LeftPos + (width >> 1),TopPos + (height >> 1),
				width,height,ShapeBrightness-224,0,120,230,ShapeBrightness-128);
	}
	final void PaintWallLeft() {
		super.PaintWallLeft();
		if(DiamondCollected) return;
		int vzoom = (yp - 1) * Perspective,
			pfactor = 100 - yp * ViewThrought,
			twidth = Width + (Width * vzoom) / pfactor,
			theight = (Height + (Height * vzoom) / pfactor) >> 1,
			rpos = ((Width - twidth * MaxVisible) >> 1) + twidth + xp * twidth;
		// The diamond spans the middle half of the side wall, half as tall as its far edge.
		twidth = (LeftPos - rpos) >> 1;
		DungeonMuchMoreItems.Paint_Normal_Mode_A2(GfxObj,ItemDiamond,rpos + (twidth >> 1),
				TopPos + ((WallHeight - theight) >> 1),twidth,theight,ShapeBrightness-235);
	}
	final void PaintWallRight() {
		super.PaintWallRight();
		if(DiamondCollected) return;
		int lpos = LeftPos + WallWidth,
			vzoom = (yp - 1) * Perspective,
			pfactor = 100 - yp * ViewThrought,
			twidth = Width + (Width * vzoom) / pfactor,
			theight = (Height + (Height * vzoom) / pfactor) >> 1,
			rpos = ((Width - twidth * MaxVisible) >> 1) + (1 + (xp + 1)) * twidth;
		// Mirrored, measured from the front's right edge.
		twidth = (rpos - lpos) >> 1;
		DungeonMuchMoreItems.Paint_Normal_Mode_A2(GfxObj,ItemDiamond,lpos + (twidth >> 1),
				TopPos + ((WallHeight - theight) >> 1),twidth,theight,ShapeBrightness-235);
	}
	final void SetCollectedFlag( boolean bCollected) {
		DiamondCollected = bCollected;
	}
	final void ClearDiamonds() {
		DiamondsFound = 0;
	}
	/**
	 * Takes the diamond ahead: the cell becomes 'd' and the diamond is counted.
	 */
	final void Collect(char Playfield[], int curcubeoffset) {
		DiamondsFound++;
		DungeonGame.PlaySound(SoundPlayer.SOUND_DIAMOND,1);
		Playfield[curcubeoffset] = 'd';
	}
};
