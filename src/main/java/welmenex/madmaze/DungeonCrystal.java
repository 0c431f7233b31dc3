/*
 * Draws a spinning vector crystal in a maze cell, sized to the front face or to either side wall,
 * using one LineVector shared by all instances. Each paint runs CalcPolygons and then DrawObject
 * on it back to back, so the angles and size are set just before that crystal's own draw.
 * AnimateObj turns the three angles by 3, 5 and 7 degrees per frame, kept within 0 to 359.
 */
package welmenex.madmaze;

public final class DungeonCrystal extends DungeonWall
{
  private int X_Angle, Y_Angle, Z_Angle;
        
  private static LineVector VectorObj = new LineVector();

  public DungeonCrystal()
  {
    VectorObj.Set_Polygons(LineVector.m_vec_crystal_line_obj);
    X_Angle = 0;
    Y_Angle = 0;
    Z_Angle = 0;
  }
  
  final void PaintFront(int lftcube, int rgtcube)
  {
    VectorObj.CalcPolygons( X_Angle, Y_Angle, Z_Angle, WallWidth << 3 );
    VectorObj.DrawObject(GfxObj, LeftPos + (WallWidth >> 1), TopPos + (WallHeight >> 1), 0, (ShapeBrightness >> 1) - 32);
  }
  
  final void PaintWallLeft()
  {
    int lpos = LeftPos, tpos = TopPos,
        vzoom = (yp - 1) * Perspective,
        pfactor = 100 - yp * ViewThrought,
        twidth = (Width + Width * vzoom / pfactor) >> 1,
        theight = Height + Height * vzoom / pfactor;
    // Side crystals use the face size SetPosition gives for depth yp-1, half its width and two
    // thirds of its height; shifting lpos left by twidth/2 and back centres the crystal exactly on
    // the face edge, theight*9/8 below TopPos.
    theight -= theight / 3;
    lpos -= twidth >> 1;

    VectorObj.CalcPolygons( X_Angle, Y_Angle, Z_Angle, twidth << 4 );
    VectorObj.DrawObject(GfxObj, lpos + (twidth >> 1), tpos + theight + (theight >> 3), 0, (ShapeBrightness >> 1) - 48);
  }

  final void PaintWallRight()
  {
    int lpos = LeftPos + WallWidth, tpos = TopPos,
        vzoom = (yp - 1) * Perspective,
        pfactor = 100 - yp * ViewThrought,
        twidth = (Width + Width * vzoom / pfactor) >> 1,
        theight = Height + Height * vzoom / pfactor;
    theight -= theight / 3;
    lpos -= twidth >> 1;

    VectorObj.CalcPolygons( X_Angle, Y_Angle, Z_Angle, twidth << 4 );
    VectorObj.DrawObject(GfxObj, lpos + (twidth >> 1), tpos + theight + (theight >> 3), 0, (ShapeBrightness >> 1) - 48);
  }

  final void AnimateObj()
  {
    X_Angle += 3;
    if( X_Angle >= 360 )
      X_Angle -= 360;
      
    Y_Angle += 5;
    if( Y_Angle >= 360 )
      Y_Angle -= 360;
      
    Z_Angle += 7;
    if( Z_Angle >= 360 )
      Z_Angle -= 360;
  }
}
