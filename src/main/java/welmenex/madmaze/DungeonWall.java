/*
 * Draws a plain wall cube: a textured front face with a black border, and left and right side
 * walls as perspective trapezoids filled with a blue gradient and outlined in FrameColor. It
 * paints on the shared GfxObj with the position, size and colour fields inherited from
 * DungeonCube. The neighbouring cell codes passed to PaintFront affect only the border width.
 */
package welmenex.madmaze;

public class DungeonWall
  extends DungeonCube
{
  void PaintFront( int lftcube, int rgtcube )
  {
  	// PAINT FRONT
  	DungeonItems.Paint_Small_Mode_B( GfxObj, DungeonCube.CubeItem, LeftPos, TopPos + 1,
                      				 WallWidth, WallHeight - 2, ShapeBrightness - 64 );

  	// PAINT BORDER
  	int bedge = 2;
  	// The border is one pixel narrower when lftcube is not -1 and rgtcube is ' ', '§', '@', '+',
  	// '-', or 'o' through 'y'.
  	if ( lftcube != -1 && (rgtcube == ' '||rgtcube == '\u00a7'||rgtcube == '@'||rgtcube == '+'||rgtcube=='-'||((rgtcube >= 'o') && (rgtcube <= 'y')) ) ) bedge = 3;
  	// A bedge of 3 narrows the border by one pixel on the right.
  	GfxObj.setColor( 0 );
  	GfxObj.drawRect( LeftPos+1, TopPos, WallWidth-bedge, WallHeight-1 );
  }

  void PaintWallLeft()
  {
  	int lpos = LeftPos;
  	int tpos = TopPos;
  	// Same perspective and gradient setup as the switch walls: a yp of 1 gives vzoom 0 and a far
  	// edge as tall as Height.
  	int vzoom = ( yp-1) * Perspective;
  	int pfactor = ( 100 - yp * ViewThrought );
  	int twidth  = Width  + ( (Width  * vzoom) / pfactor );
  	int theight = Height + ( (Height * vzoom) / pfactor );
  	int rpos = ((Width-(twidth*MaxVisible))>>1) + twidth + (xp*twidth);
  	int bpos = ((Height - theight)>>1);
    int i = theight;
  	vzoom  = ShapeBlue + i; if ( vzoom > 255 ) vzoom = 255;
	final int cbcolor = (ShapeRed*ShapeBrightness<<8 & 0xFF0000) + (ShapeGreen*ShapeBrightness & 0xFF00);
	pfactor = cbcolor + ( ( ShapeBrightness * vzoom ) >> 8 );
  	GfxObj.setColor( pfactor );
    // The gradient loop stops once the blue level reaches ShapeBlue, and the next loop continues
    // with the same counter i, so together they still draw theight-1 lines. With theight 200 and
    // ShapeBlue 100, blue starts at 255 (capped), the first loop draws 156 lines and the second
    // draws 43.
    while( --i > 0 )
    {
       	GfxObj.drawLine( lpos, tpos++, rpos, bpos++ );
       	if ( vzoom == ShapeBlue ) break;
       	GfxObj.setColor( cbcolor + ( ( ShapeBrightness * --vzoom ) >> 8 ) );
    }
    while( --i > 0 ) GfxObj.drawLine( lpos, tpos++, rpos, bpos++ );
  	i = TopPos+WallHeight;
    while( tpos < i ) GfxObj.drawLine( lpos, tpos++, rpos, bpos );
  	tpos -= WallHeight;
  	bpos -= theight;
  	// Only the top and bottom edges are outlined; no far vertical edge is drawn here.
  	GfxObj.setColor( FrameColor );
  	GfxObj.drawLine( lpos, tpos, rpos, bpos );
  	GfxObj.drawLine( lpos, tpos+WallHeight, rpos, bpos+theight );
  }

  void PaintWallRight()
  {
  	// Mirrors PaintWallLeft from the right front edge, with the far edge at (xp+2)*twidth.
  	int lpos = LeftPos + WallWidth;
  	int tpos = TopPos;
  	int vzoom = ( yp-1) * Perspective;
  	int pfactor = ( 100 - ( yp * ViewThrought ) );
  	int twidth  = Width  + ( ( Width * vzoom) / pfactor );
  	int theight = Height + ( ( Height * vzoom) / pfactor );
  	int rpos = ((Width-(twidth*MaxVisible))>>1) + twidth + (( xp + 1 ) * twidth);
  	int bpos = ((Height - theight)>>1);
    int i = theight;
  	vzoom  = ShapeBlue + i; if ( vzoom > 255 ) vzoom = 255;
	final int cbcolor = (ShapeRed*ShapeBrightness<<8 & 0xFF0000) + (ShapeGreen*ShapeBrightness & 0xFF00);
	pfactor = cbcolor + ( ( ShapeBrightness * vzoom ) >> 8 );
  	GfxObj.setColor( pfactor );
    while( --i > 0 )
    {
       	GfxObj.drawLine( lpos, tpos++, rpos, bpos++ );
       	if ( vzoom == ShapeBlue ) break;
       	GfxObj.setColor( cbcolor + ( ( ShapeBrightness * --vzoom ) >> 8 ) );
    }
    while( --i > 0 ) GfxObj.drawLine( lpos, tpos++, rpos, bpos++ );
  	i = TopPos+WallHeight;
    while( tpos < i ) GfxObj.drawLine( lpos, tpos++, rpos, bpos );
  	tpos -= WallHeight;
  	bpos -= theight;
  	GfxObj.setColor( FrameColor );
  	GfxObj.drawLine( lpos, tpos, rpos, bpos );
  	GfxObj.drawLine( lpos, tpos+WallHeight, rpos, bpos+theight );
  }
}
