package welmenex.madmaze;

// Stick barring the corridor, removed by a switch
public final class DungeonStick extends DungeonCube {
	// Placeholder icon of 32 entries a row: one flat colour.
	static final int[] ItemStick = new int[32 * 32];
	static { for (int i = 0; i < ItemStick.length; i++) ItemStick[i] = 0x906030; }

	void PaintFront(int lftcube, int rgtcube) {
		// A bar an eighth of the wall wide, centred, from the ceiling to the floor.
		int width = WallWidth >> 3;
		DungeonMuchMoreItems.Paint_Normal_Mode_A2(GfxObj, ItemStick, LeftPos + ((WallWidth - width) >> 1), TopPos,
				width, WallHeight, ShapeBrightness - 224);
	}

	void PaintWallLeft() {
	}

	void PaintWallRight() {
	}
};
