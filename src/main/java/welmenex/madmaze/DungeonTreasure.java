package welmenex.madmaze;

// Treasure standing in the corridor
public final class DungeonTreasure extends DungeonCube {
	boolean TreasureCollected = false;
	// Placeholder icon of 32 entries a row: one flat colour.
	static final int[] ItemTreasure = new int[32 * 32];
	static { for (int i = 0; i < ItemTreasure.length; i++) ItemTreasure[i] = 0xe0b020; }

	void PaintFront(int lftcube, int rgtcube) {
		// Half the wall size, centred and standing on the floor. A taken treasure is drawn dark.
		int width = WallWidth >> 1, height = WallHeight >> 1;
		DungeonMuchMoreItems.Paint_Normal_Mode_A2(GfxObj, ItemTreasure, LeftPos + (width >> 1), TopPos + WallHeight - height,
				width, height, ShapeBrightness - (TreasureCollected ? 320 : 224));
	}

	void PaintWallLeft() {
	}

	void PaintWallRight() {
	}

	void SetCollectedFlag(boolean bCollected) {
		TreasureCollected = bCollected;
	}

	/**
	 * Takes the treasure ahead: the cell becomes 'x'.
	 */
	void Collect(char Playfield[], int curcubeoffset) {
		DungeonGame.PlaySound(SoundPlayer.SOUND_GOTIT, 1);
		Playfield[curcubeoffset] = 'x';
	}
};
