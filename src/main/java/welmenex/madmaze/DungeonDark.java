/*
 * Draws a dark face with a pulsing red tint and a black outline, replacing the inherited front
 * painting rather than calling it.
 */
package welmenex.madmaze;

public final class DungeonDark extends DungeonWall
{
  private int AnimDir = 0x0010;
  public DungeonDark()
  {
    ShapeRed = 0x0080;
    ShapeGreen = 0x0020;
    ShapeBlue = 0x0040;
  }
  
  void PaintFront(int lftcube, int rgtcube)
  {
    DungeonItems.Paint_Small_Mode_C(GfxObj, CubeItem, LeftPos, TopPos + 1,
      WallWidth, WallHeight - 2, ShapeRed, ShapeGreen, ShapeBlue, ShapeBrightness - 208);
    GfxObj.setColor(0x0000);
    // The outline is one pixel narrower when the right neighbour is ' ' or '§' and lftcube isn't
    // -1.
    GfxObj.drawRect( LeftPos + 1, TopPos, 
      WallWidth - ((( rgtcube != ' ' && rgtcube != '\u00a7' ) || lftcube == -1 ) ?2 : 3), 
      WallHeight-1);
  }
  
  void AnimateObj()
  {
    // ShapeRed steps by 16 between 128 and 240, clamped at each end; PaintFront passes it straight
    // to the painter, so each change shows on the next paint.
    ShapeRed += AnimDir;
    if( ShapeRed > 0xf0 )
    {
      AnimDir = -0x0010;
      ShapeRed = 0x00f0;
    }
    if( ShapeRed < 0x0080 )
    {
      AnimDir = 0x0010;
      ShapeRed = 0x0080;
    }
  }
}
