package welmenex.madmaze;

import javax.microedition.lcdui.Graphics;

/**
 * A 3D line object: points turned about three axes and joined by lines. A model holds two rows,
 * the x, y, z of every point and then pairs of point indexes, one pair a line.
 */
public final class LineVector
{
  // sine of 0 to 90 degrees, scaled by 1024
  private static final short[] SinTable =
  {
    0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333,
    350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630,
    644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859,
    868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994,
    998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024
  };

  // title object: a cube
  static final int[][] m_vec_title_line_obj =
  {
    { -120, -120, -120,  120, -120, -120,  120, 120, -120,  -120, 120, -120,
      -120, -120,  120,  120, -120,  120,  120, 120,  120,  -120, 120,  120 },
    { 0, 1,  1, 2,  2, 3,  3, 0,  4, 5,  5, 6,  6, 7,  7, 4,  0, 4,  1, 5,  2, 6,  3, 7 }
  };

  // crystal: a double pyramid
  static final int[][] m_vec_crystal_line_obj =
  {
    { 0, -224, 0,  160, 0, 0,  0, 0, 160,  -160, 0, 0,  0, 0, -160,  0, 224, 0 },
    { 0, 1,  0, 2,  0, 3,  0, 4,  1, 2,  2, 3,  3, 4,  4, 1,  5, 1,  5, 2,  5, 3,  5, 4 }
  };

  private int[][] Polygons;
  private int[] ScreenX, ScreenY;

  public LineVector()
  {
    Set_Polygons(m_vec_title_line_obj);
  }

  public final void Set_Polygons(int[][] model)
  {
    Polygons = model;
    ScreenX = new int[model[0].length / 3];
    ScreenY = new int[ScreenX.length];
  }

  /**
   * angle must lie in 0..359.
   */
  private static int Sin(int angle)
  {
    if( angle >= 180 )
      return -Sin(angle - 180);
    return SinTable[angle > 90 ? 180 - angle : angle];
  }

  /**
   * Turns the model about the x, then y, then z axis, and scales it into screen offsets: a point
   * at 4096 / zoom model units from the centre lands one pixel away.
   */
  public final void CalcPolygons(int xAngle, int yAngle, int zAngle, int zoom)
  {
    int sx = Sin(xAngle), cx = Sin((xAngle + 90) % 360),
        sy = Sin(yAngle), cy = Sin((yAngle + 90) % 360),
        sz = Sin(zAngle), cz = Sin((zAngle + 90) % 360),
        x, y, z, t, i;
    final int[] points = Polygons[0];

    for( i = 0; i < ScreenX.length; i++ )
    {
      x = points[i * 3];
      y = points[i * 3 + 1];
      z = points[i * 3 + 2];
      t = (y * cx - z * sx) >> 10;
      z = (y * sx + z * cx) >> 10;
      y = t;
      // the depth after the last turns is not needed, the object is drawn flat
      x = (x * cy + z * sy) >> 10;
      t = (x * cz - y * sz) >> 10;
      y = (x * sz + y * cz) >> 10;
      ScreenX[i] = (t * zoom) >> 12;
      ScreenY[i] = (y * zoom) >> 12;
    }
  }

  /**
   * Draws the lines of the last calculated model around (cx, cy). brightness is added to each of
   * red, green and blue, and the result is kept in 0..255.
   */
  public final void DrawObject(Graphics gfx, int cx, int cy, int rgb, int brightness)
  {
    int r = (rgb >> 16 & 0xFF) + brightness,
        g = (rgb >> 8 & 0xFF) + brightness,
        b = (rgb & 0xFF) + brightness, i, p, q;
    final int[] lines = Polygons[1];

    gfx.setColor(r < 0 ? 0 : r > 255 ? 255 : r, g < 0 ? 0 : g > 255 ? 255 : g, b < 0 ? 0 : b > 255 ? 255 : b);
    for( i = 0; i < lines.length; i += 2 )
    {
      p = lines[i];
      q = lines[i + 1];
      gfx.drawLine(cx + ScreenX[p], cy + ScreenY[p], cx + ScreenX[q], cy + ScreenY[q]);
    }
  }
}
