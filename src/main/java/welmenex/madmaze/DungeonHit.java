/*
 * Draws the fire item centred in the cell, shrunk and dimmed by StateBrightness, with nothing on
 * the side walls.
 */
package welmenex.madmaze;

public final class DungeonHit extends DungeonCube {
	int StateBrightness = 0;

	void SetStateBrightness(int statemode) {
		StateBrightness = statemode;
	}

	void PaintFront(int lftcube, int rgtcube) {
		int width = WallWidth;
		int height = WallHeight;
		// Each 128 of StateBrightness halves the size, so 256 gives a quarter.
		int i = StateBrightness >> 7;
		if (i != 0) {
			width >>= i;
			height >>= i;
		}
		int lpos = LeftPos + ((WallWidth - width) >> 1);
		int tpos = TopPos + ((WallHeight - height) >> 1);
		DungeonItems.Paint_Small_Mode_A(GfxObj, DungeonItems.ItemFire, lpos, tpos, width, height, ShapeBrightness - 16 - StateBrightness);
	}

	void PaintWallLeft() {
	}

	void PaintWallRight() {
	}
};
