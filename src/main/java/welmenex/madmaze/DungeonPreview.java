/*
 * Draws a scaled top-down map of the dungeon grid and keeps the colors it uses in static fields
 * shared by all callers. SetDimension must run first, since it sets the cell size and centering
 * offsets that Paint and DrawSheme read. SetBrushColor derives the bevel colors that Paint adds to
 * the brush. Paint scans the playfield twice, drawing solid cells first and then the markers and
 * the player on top.
 */
package welmenex.madmaze;

import javax.microedition.lcdui.Graphics;

public final class DungeonPreview {
  private static int Width;
  private static int Height;

  private static int BrushColor;
  private static int DetailColor1;
  private static int DetailColor2;

  private static int cx;
  private static int cy;
  private static int wd;
  private static int hg;
  private static int xl;
  private static int yl;


  /**
   * These fields are static, so constructing an instance resets the shared palette for every user
   * to a white brush with no bevel.
   */
  public DungeonPreview() {
    BrushColor = 0xffffff;
    DetailColor1 = 0;
    DetailColor2 = 0;
  }


  public static final void SetDimension(int iWidth, int iHeight) {
    Width = iWidth;
    Height = iHeight;

    cx = DungeonPlayfield.AbsLevelCols;
    cy = DungeonPlayfield.AbsLevelRows;

    // Cell size rounds up only when at least three quarters of a cell is left over: Width 176 with
    // 32 columns gives (176+8)/32 = 5 and xl = (176-160)/2 = 8, while Width 127 gives 4, so the
    // grid overshoots and xl = -1.
    wd = (Width + (cx >> 2)) / cx;
    hg = (Height + (cy >> 2)) / cy;

    xl = (Width - (wd * cx)) >> 1;
    yl = (Height - (hg * cy)) >> 1;
  }


  /**
   * Playfield is read row-major and needs cx*cy entries; PlayerViewDirection is an index step, so
   * -cx and cx mean a row up or down.
   */
  public static final void Paint(Graphics gfx, char[] Playfield, int PlayerOffset, int PlayerViewDirection) {
    int xp, yp, x, y, x2, y2, cl, rw;
    int curoff, curchr;

    gfx.setColor(0xffffff);
    gfx.fillRect(0, 0, Width, Height);

    curoff = 0;
    for (yp = 0, rw = 0; yp < cy; ++yp, rw += hg) {
      for (xp = 0, cl = 0; xp < cx; ++xp, cl += wd, ++curoff) {

        if ((curchr = Playfield[curoff]) == 'A' || curchr == 'B' || curchr == '&' || curchr == '%' ||
            curchr == '<' || curchr == '>' || curchr == '!' || curchr == 'T' || curchr == 'D' ||
            curchr == 'd' || curchr == '.') {

          x2 = xl + cl;
          y2 = yl + rw;

          // On dark brushes, shadows are offset down and to the right, and the farther one is
          // drawn first. Each later cell in scan order covers any shadow that spills into it.
          if (BrushColor <= 0x7f7f7f) {
            if (BrushColor <= 0x3f3f3f) {
              gfx.setColor(BrushColor > 0x1f1f1f ? BrushColor << 2 : 0xcfcfcf);
              gfx.fillRect(x2 + (wd >> 1), y2 + (hg >> 1), wd, hg);
            }

            gfx.setColor(BrushColor > 0x4f4f4f ? BrushColor << 1 : 0x7f7f7f);
            gfx.fillRect(x2 + (wd >> 2), y2 + (hg >> 2), wd, hg);
          }

          gfx.setColor(BrushColor);
          // Only brushes whose blue is below 0x80 get a bevel: an inset fill, lit top and left
          // edges, and a brighter corner tick.
          if (DetailColor1 > 0) {
            gfx.fillRect(x2 + 1, y2 + 1, wd - 1, hg - 1);

            gfx.setColor(BrushColor + DetailColor1);
            gfx.drawLine(x2, y2, x2 + wd - 1, y2);
            gfx.drawLine(x2, y2, x2, y2 + hg - 1);

            gfx.setColor(BrushColor + DetailColor2);
            gfx.drawLine(x2, y2, x2 + (wd >> 2), y2);
            gfx.drawLine(x2, y2, x2, y2 + (hg >> 2));

            ++x2;
            ++y2;
            gfx.setColor(BrushColor + DetailColor1);
            gfx.drawLine(x2, y2, x2 + (wd >> 2), y2);
            gfx.drawLine(x2, y2, x2, y2 + (hg >> 2));
          } else
            gfx.fillRect(x2, y2, wd, hg);
        }
      }
    }

    // This second pass puts markers over the walls, and each marker may spill one pixel past its
    // cell.
    curoff = 0;
    for (yp = 0; yp < cy; ++yp) {
      for (xp = 0; xp < cx; ++xp, ++curoff) {
        if ((curchr = Playfield[curoff]) == '§') {
          x = xl + xp * wd;
          y = yl + yp * hg;

          if (BrushColor <= 0x7f7f7f) {
            gfx.setColor(BrushColor);
            gfx.fillArc(x, y, wd + 2, hg + 2, 180, 360);
          }

          gfx.setColor(BrushColor | 0x00ff3f00);
          gfx.fillArc(x - 1, y - 1, wd + 2, hg + 2, 0, 360);

          // Cells must be wider and taller than 3 pixels so that wd-2 and hg-2 stay positive.
          if (BrushColor <= 0x3f3f3f && wd > 3 && hg > 3) {
            gfx.setColor(BrushColor | 0x00ff7f00);
            gfx.fillArc(x + 1, y + 1, wd - 2, hg - 2, 0, 360);
          }
        }

        if (curchr == 'z') {
          x = xl + xp * wd;
          y = yl + yp * hg;

          gfx.setColor(BrushColor | 0x003f00ff);
          gfx.fillRect(x - 1, y - 1, wd + 2, hg + 2);
          gfx.setColor(0xffffff);
          gfx.drawLine(x, y, x + wd - 1, y + hg - 1);
          gfx.drawLine(x, y + hg - 1, x + wd - 1, y);
        }

        if (curoff == PlayerOffset) {
          x = xl + xp * wd;
          y = yl + yp * hg;

          gfx.setColor(BrushColor | 0x0007ff00);
          gfx.fillRect(x - 1, y - 1, wd + 2, hg + 2);
          gfx.setColor(BrushColor);


          // A step of -cx draws an up arrow and any other negative step a left arrow; a step of
          // zero draws no arrow.
          if (PlayerViewDirection < 0) {
            if (PlayerViewDirection == -cx) {
              x2 = wd >> 1;
              y2 = (hg + 1) >> 1;
              gfx.drawLine(x + x2, y, x + x2, y + hg - 1);
              gfx.drawLine(x + x2, y, x, y + y2);
              gfx.drawLine(x + x2, y, x + wd - 1, y + y2);
            } else {
              x2 = (wd + 1) >> 1;
              y2 = hg >> 1;
              gfx.drawLine(x, y + y2, x + wd - 1, y + y2);
              gfx.drawLine(x, y + y2, x + x2, y);
              gfx.drawLine(x, y + y2, x + x2, y + hg - 1);
            }
          }

          if (PlayerViewDirection > 0) {
            if (PlayerViewDirection == cx) {
              x2 = wd >> 1;
              y2 = (hg + 1) >> 1;
              gfx.drawLine(x + x2, y, x + x2, y + hg - 1);
              gfx.drawLine(x + x2, y + hg - 1, x, y + hg - y2 - 1);
              gfx.drawLine(x + x2, y + hg - 1, x + wd - 1, y + hg - y2 - 1);
            } else {
              x2 = (wd + 1) >> 1;
              y2 = hg >> 1;
              gfx.drawLine(x, y + y2, x + wd - 1, y + y2);
              gfx.drawLine(x + wd - 1, y + y2, x + wd - x2, y);
              gfx.drawLine(x + wd - 1, y + y2, x + wd - x2, y + hg - 1);
            }
          }
        }
      }
    }
  }


  public static final void DrawSheme(Graphics gfx, char[] Playfield, int ShemeColor) {
    int xp, yp;
    int x2, y2;
    int idx = 0;


    // Each channel is scaled by 3/2 and masked to its own byte, so 0x406080 becomes 0x6090C0; a
    // channel above 0xAA wraps within its byte.
    int ShemeColorBright = (((ShemeColor & 0x00ff0000) * 3 >> 1) & 0x00ff0000) |
        (((ShemeColor & 0x0000ff00) * 3 >> 1) & 0x0000ff00) |
        (((ShemeColor & 0x000000ff) * 3 >> 1) & 0x000000ff);


    for (yp = 0, y2 = yl; yp++ < cy; y2 += hg)
      for (xp = 0, x2 = xl; xp < cx; ++xp, x2 += wd) {
        // idx has already been incremented, so open cells at odd indices get the bright dot at
        // their top-left corner.
        if (Playfield[idx++] == ' ') {
          gfx.setColor((idx & 1) == 0 ? ShemeColorBright : ShemeColor);
          gfx.drawLine(x2, y2, x2, y2);
        }
      }
  }

  public static final void SetBrushColor(int newcolor) {
    BrushColor = newcolor;

    int bluecomponent = newcolor & 0x000000ff;

    // For blue 0x40, b = 0x40 gives DetailColor2 = 0x202040, and halving b to 0x20 gives
    // DetailColor1 = 0x101020. The low bit is cleared before shifting so that it can't reach the
    // next channel.
    if (bluecomponent < 0x80) {
      bluecomponent = 0x80 - bluecomponent;

      DetailColor2 = ((bluecomponent & ~0x00000001) << 15) |
          ((bluecomponent & ~0x00000001) << 7) |
          (bluecomponent);

      bluecomponent = bluecomponent >> 1;

      DetailColor1 = ((bluecomponent & ~0x00000001) << 15) |
          ((bluecomponent & ~0x00000001) << 7) |
          (bluecomponent);
    } else {
      DetailColor1 = 0;
      DetailColor2 = 0;
    }
  }

};
