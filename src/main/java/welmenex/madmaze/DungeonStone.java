package welmenex.madmaze;

// Stone in the corridor, pushed by the player
public final class DungeonStone extends DungeonCube {
	boolean StoneInMove = false;
	// Placeholder icon of 32 entries a row: one flat colour.
	static final int[] ItemStone = new int[32 * 32];
	static { for (int i = 0; i < ItemStone.length; i++) ItemStone[i] = 0x808080; }

	void PaintFront(int lftcube, int rgtcube) {
		// Two thirds of the wall size, centred and lying on the floor. A rolling stone is drawn
		// brighter.
		int width = WallWidth * 2 / 3, height = WallHeight * 2 / 3;
		DungeonMuchMoreItems.Paint_Normal_Mode_A2(GfxObj, ItemStone, LeftPos + ((WallWidth - width) >> 1), TopPos + WallHeight - height,
				width, height, ShapeBrightness - (StoneInMove ? 160 : 255));
	}

	void PaintWallLeft() {
	}

	void PaintWallRight() {
	}

	void SetInMove(boolean bInMove) {
		StoneInMove = bInMove;
	}
};
