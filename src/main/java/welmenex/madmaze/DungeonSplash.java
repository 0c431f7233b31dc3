/*
 * Draws two burst effects sized to the Graphics clip area. The kick splash is an outlined jagged
 * star with a caption. The hit splash is a set of crosses around a zoomed fire image. Both scale
 * the shared SplashPoints outline into the clip.
 */
package welmenex.madmaze;

import javax.microedition.lcdui.Graphics;

public final class DungeonSplash {

  /**
   * Holds 29 x,y pairs in a 0..511 box, and the first and last pairs match, so the outline closes.
   */
  static final int[] SplashPoints =
      {349, 0, 344, 135, 426, 74, 387, 153, 511, 158, 402, 221, 431, 268, 388, 291, 447, 370,
          345, 340, 353, 411, 287, 376, 275, 445, 233, 412, 206, 466, 177, 428, 115, 510, 112, 431,
          30, 421, 77, 364, 0, 304, 93, 273, 28, 194, 125, 184, 106, 85, 202, 151, 230, 44, 270,
          102, 349, 0};

  public static final void PaintKickSplash(Graphics gfx, String text, int Color) {
    int i, flen = SplashPoints.length;
    int px, py, ox, oy;
    int lx, ly;
    int pwidth = gfx.getClipWidth();
    int pheight = gfx.getClipHeight();

    lx = pwidth >> 2;
    ly = pheight >> 2;
    pwidth >>= 1;
    pheight >>= 1;

    i = 0;

    // Points map into the central half of the clip: a clip 176 wide gives lx = 44 and pwidth = 88,
    // so x 511 lands at 44 + (511*88 >> 9) = 131.
    ox = lx + ((SplashPoints[i++] * pwidth) >> 9);
    oy = ly + ((SplashPoints[i++] * pheight) >> 9);

    while (i < flen) {
      px = lx + ((SplashPoints[i++] * pwidth) >> 9);
      py = ly + ((SplashPoints[i++] * pheight) >> 9);

      gfx.setColor(Color);
      // Lines in Color one pixel to either side give the yellow line a border.
      gfx.drawLine(ox - 1, oy - 1, px - 1, py - 1);
      gfx.drawLine(ox + 1, oy + 1, px + 1, py + 1);
      gfx.setColor(0xffff00);
      gfx.drawLine(ox, oy, px, py);

      ox = px;
      oy = py;
    }

    px = pwidth;
    // The caption is centered and raised by half a font height, with two black diagonal copies
    // drawn under the yellow one.
    py = pheight - (gfx.getFont().getHeight() >> 1);

    i = Graphics.HCENTER | Graphics.TOP;
    gfx.setColor(0x000000);
    gfx.drawString(text, px + 1, py + 1, i);
    gfx.drawString(text, px - 1, py - 1, i);
    gfx.setColor(0xffff00);
    gfx.drawString(text, px, py, i);
  }


  public static final void PaintHitSplash(Graphics gfx, String text, int Color, int FireZoom, int Brightness) {
    int i, flen, gcol = 0;
    int px, py, ox, oy, oz;
    int lx, ly;
    int pwidth = gfx.getClipWidth();
    int pheight = gfx.getClipHeight();

    flen = SplashPoints.length;
    lx = pwidth >> 5;
    ly = pheight >> 5;

    px = pwidth >> 5;
    py = pheight >> 5;

    ox = pwidth >> 1;
    oy = pheight >> 1;
    oz = ox;

    gfx.setColor(0x000000);
    gfx.drawLine(ox, oy - oz, ox, oy + oz);
    gfx.drawLine(ox - oz, oy, ox + oz, oy);
    gfx.drawLine(ox - oz, oy - oz, ox + oz, oy + oz);
    gfx.drawLine(ox + oz, oy - oz, ox - oz, oy + oz);

    ++ox;
    ++oy;
    gfx.setColor(Color + 0x0890);
    gfx.drawLine(ox, oy - oz, ox, oy + oz);
    gfx.drawLine(ox - oz, oy, ox + oz, oy);
    gfx.drawLine(ox - oz, oy - oz, ox + oz, oy + oz);
    gfx.drawLine(ox + oz, oy - oz, ox - oz, oy + oz);

    // FireZoom is measured in 128ths of the clip size, so 64 draws the fire centered at half the
    // clip.
    ox = (pwidth * FireZoom) >> 7;
    oy = (pheight * FireZoom) >> 7;

    DungeonItems.Paint_Small_Mode_A(gfx, DungeonItems.ItemFire, (pwidth - ox) >> 1, (pheight - oy) >> 1,
        ox, oy, Brightness);

    pwidth >>= 1;
    pheight >>= 1;

    oz = pwidth >> 3;

    i = 0;

    while (i < flen) {
      // Because pwidth is already halved, the shift by 8 spreads the points over nearly the whole
      // clip past a 1/32 margin. gcol adds 8 to the green byte for each point.
      ox = lx + ((SplashPoints[i++] * pwidth) >> 8);
      oy = ly + ((SplashPoints[i++] * pheight) >> 8);

      gfx.setColor(Color + gcol);
      gfx.fillRect(ox - (px >> 1), oy - (py >> 1), px + 1, py + 1);

      gcol += 0x0800;

      gfx.setColor(0x000000);
      gfx.drawLine(ox, oy - oz, ox, oy + oz);
      gfx.drawLine(ox - oz, oy, ox + oz, oy);
      gfx.drawLine(ox - oz, oy - oz, ox + oz, oy + oz);
      gfx.drawLine(ox + oz, oy - oz, ox - oz, oy + oz);

      ++ox;
      ++oy;
      gfx.setColor(Color + gcol + 0x90);
      gfx.drawLine(ox, oy - oz, ox, oy + oz);
      gfx.drawLine(ox - oz, oy, ox + oz, oy);
      gfx.drawLine(ox - oz, oy - oz, ox + oz, oy + oz);
      gfx.drawLine(ox + oz, oy - oz, ox - oz, oy + oz);
    }

    px = pwidth;
    py = pheight - (gfx.getFont().getHeight() >> 1);
    gfx.setColor(0x000000);
    gfx.drawString(text, px, py, Graphics.HCENTER | Graphics.TOP);
  }

}
