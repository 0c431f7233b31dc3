/*
 * Draws a wall with a key on its front and both sides. It paints the inherited wall first and
 * skips the key once SetGrabKey(true) has run.
 */
package welmenex.madmaze;

// Wall with key
public final class DungeonKey extends DungeonWall {
	boolean KeyGrabbed = false;
	final void PaintFront(int lftcube, int rgtcube) {
		int width, height, lpos, tpos;
		super.PaintFront( lftcube, rgtcube);
		if(KeyGrabbed) return;
		// The key is three quarters of the wall's size, inset an eighth from the left and centred
		// vertically.
		width = WallWidth - (WallWidth>>2);
		height = WallHeight - (WallHeight>>2);
		lpos = LeftPos + (WallWidth>>3);
		tpos = TopPos + ((WallHeight - height)>>1);
		DungeonMoreItems.Paint_Normal_Mode_B2(GfxObj,DungeonItems.ItemKey,lpos,tpos,
				width,height,ShapeBrightness-200,0,120,230,ShapeBrightness-128);
	}
	final void PaintWallLeft() {
		int vzoom, pfactor, twidth, theight, lpos, rpos, bpos;
		super.PaintWallLeft();
		if(KeyGrabbed) return;
		lpos = LeftPos;
		vzoom = (yp - 1) * Perspective;
		pfactor = 100 - yp * ViewThrought;
		twidth = Width + (Width  * vzoom) / pfactor;
		theight = Height + (Height * vzoom) / pfactor;
		rpos = ((Width - twidth * MaxVisible) >> 1)
				+ twidth + xp * twidth;
		// This centres the far row's height within this wall's height.
		bpos = TopPos + ((WallHeight - theight) >> 1);
		// The key takes the middle half of the wall's horizontal span. For example, a 40-pixel
		// span gives width 20, starting 10 pixels in.
		twidth = (lpos - rpos) >> 1;
		rpos += (twidth >> 1);
		DungeonMoreItems.Paint_Normal_Mode_A1(GfxObj,DungeonItems.ItemKey,rpos,bpos,
				twidth,theight,ShapeBrightness-235);
	}
	final void PaintWallRight() {
		int vzoom, pfactor, twidth, theight, lpos, rpos, bpos;
		super.PaintWallRight();
		if(KeyGrabbed) return;
		lpos = LeftPos + WallWidth;
		vzoom = (yp - 1) * Perspective;
		pfactor = 100 - yp * ViewThrought;
		twidth = Width + (Width  * vzoom) / pfactor;
		theight = Height + (Height * vzoom) / pfactor;
		rpos = ((Width - twidth * MaxVisible)>>1)
				+ (1 + (xp + 1)) * twidth;
		bpos = TopPos + ((WallHeight - theight) >> 1);
		// This mirrors the left wall, measured from the right edge outward.
		twidth = (rpos - lpos) >> 1;
		lpos += (twidth >> 1);
		DungeonMoreItems.Paint_Normal_Mode_A1(GfxObj,DungeonItems.ItemKey,lpos,bpos,
				twidth,theight,ShapeBrightness-235);
	}
	final void SetGrabKey( boolean bGrabed) {
		KeyGrabbed = bGrabed;
	}
};
