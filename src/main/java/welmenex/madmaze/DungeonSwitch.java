/*
 * Draws a wall cube carrying a two-position switch, either face on or as a left or right side wall
 * in perspective. It paints on the shared GfxObj using the position, size and colour fields
 * inherited from DungeonCube. The switch state lives in Activated, set through SetActivated. Every
 * paint method reads it to decide which of two coloured halves sits at the top of the switch, so
 * toggling it and repainting swaps them. The side-wall methods first fill the wall with a blue
 * gradient and frame it, then overlay a foreshortened switch panel.
 */
package welmenex.madmaze;

public final class DungeonSwitch
  extends DungeonCube
{
  /**
   * Starts false; when true the red/yellow half is drawn in the lower position and the dark half
   * in the upper one.
   */
  boolean Activated = false;

  final void PaintFront( int  lftcube, int rgtcube )
  {
  	DungeonItems.Paint_Small_Mode_B( GfxObj, DungeonCube.CubeItem, LeftPos, TopPos + 1, WallWidth, WallHeight - 2, ShapeBrightness - 64 );
  	GfxObj.setColor( 0 );
  	GfxObj.drawRect( LeftPos+1, TopPos, WallWidth-2, WallHeight-1 );
  	
  	// Raises brightness by half and clamps it to 255: a ShapeBrightness of 128 gives 192, while
  	// 200 gives 300, clamped to 255.
  	int curbrightness = (ShapeBrightness*192>>7);
  	if ( curbrightness > 255 ) curbrightness = 255;
  	
  	// The plate is about 30% of the wall width and half its height, rounded down to even by &~1;
  	// WallWidth 100 and WallHeight 80 give 30 by 40.
  	int xwidth = WallWidth*3/10 & ~1;
  	int yheight= WallHeight>>1 & ~1;
  	int arcwidth = WallWidth>>2 & ~1;
  	int archeight= WallHeight*45/100 & ~1;
    int cxpos = xwidth+2;
    int cypos = yheight+2;
    GfxObj.setColor( ((255*curbrightness)>>8&0xff)|((132*curbrightness)>>8&0xff00) );
    // Each shape is centred by offsetting half the leftover space: with WallWidth 100 and xwidth
    // 30 the plate starts at LeftPos+35.
    GfxObj.fillRect( LeftPos+((WallWidth-xwidth)>>1), TopPos+((WallHeight-yheight)>>1), xwidth+2, yheight+1 );
    GfxObj.setColor( ((126*curbrightness)>>8&0xff)|((66*curbrightness)>>8&0xff00) );
    GfxObj.drawRect( LeftPos+((WallWidth-xwidth)>>1), TopPos+((WallHeight-yheight)>>1), xwidth+2, yheight+1 );
    
        
    // RED/YELLOW SWITCH
    arcwidth = xwidth = cxpos;
    archeight= yheight= cypos;
	// The starting sizes are saved in arcwidth and archeight first, because this loop shrinks
	// cxpos and cypos and the colour ratio cxpos/arcwidth needs the starting width. Each pass
	// draws a smaller ellipse and stops once either size reaches zero or below; from 32 by 42 the
	// widths run 32, 26, 20, 14, 8, 2, giving six rings. Red stays at curbrightness while green
	// fades with the ratio.
	while ( cxpos > 0 && cypos > 0 )
    {
        GfxObj.setColor( ((144*(curbrightness*cxpos/arcwidth)))&0xff00|(curbrightness<<16) );
        // (cxpos|1)-1 turns an odd width into the even number below it and leaves an even one
        // unchanged. Each ellipse is half the plate height, and Activated drops it by yheight>>1
        // into the lower half.
        GfxObj.fillArc( LeftPos+((WallWidth-cxpos)>>1)+1, TopPos+((WallHeight-cypos)>>1)+1+(Activated?yheight>>1:0), (cxpos|1)-1, cypos>>1, 0, 360 );
        if ( cxpos > 0 ) cxpos -= 6;
        if ( cypos > 0 ) cypos -= 6;
    }
	// Restore the starting sizes, since the first loop left them at or below zero.
	cxpos = arcwidth;
	cypos = archeight;

	while ( cxpos > 0 && cypos > 0 )
    {
        GfxObj.setColor( ((32*(curbrightness*cxpos/arcwidth)))&0xff00|((112*(curbrightness*cxpos/arcwidth))<<8)&0xff0000 );
		// Same ring stack with the opposite offset, so it fills whichever half the red/yellow
		// stack left free.
		GfxObj.fillArc( LeftPos+((WallWidth-cxpos)>>1)+1, TopPos+((WallHeight-cypos)>>1)+1+(Activated?0:(yheight>>1)), (cxpos|1)-1, cypos>>1, 0, 360 );
        if ( cxpos > 0 ) cxpos -= 6;
        if ( cypos > 0 ) cypos -= 6;
    }

  }

  final void PaintWallLeft()
  {
	int lpos = LeftPos;
	int tpos = TopPos;
	// Perspective sizes for the far edge: when yp is 1, vzoom is 0 and twidth and theight equal
	// Width and Height. rpos places the far edge among MaxVisible columns of width twidth centred
	// in Width, indexed by xp, and bpos centres its height.
	int vzoom = ( yp-1 ) * Perspective;
	int pfactor = ( 100 - ( yp * ViewThrought ) );
	int twidth  = Width  + ( (Width  * vzoom) / pfactor );
	int theight = Height + ( (Height * vzoom) / pfactor );
  	int rpos = ((Width-(twidth*MaxVisible))>>1) + twidth + (xp*twidth);
  	int bpos = ((Height - theight)>>1);
    int i = theight;
  	// vzoom is reused as the blue level: it starts at ShapeBlue+theight (capped at 255) and drops
  	// by one per scanline while above ShapeBlue. cbcolor holds red and green, each scaled by
  	// ShapeBrightness/256, in their byte positions.
  	vzoom  = ShapeBlue + i; if ( vzoom > 255 ) vzoom = 255;
	final int cbcolor = (ShapeRed*ShapeBrightness<<8 & 0xFF0000) + (ShapeGreen*ShapeBrightness & 0xFF00);
	pfactor = cbcolor + ( ( ShapeBrightness * vzoom ) >> 8 & 0xFF );
  	GfxObj.setColor( pfactor );

    // The first loop advances both ends for theight-1 lines; the next keeps the far end fixed and
    // extends the near end down to TopPos+WallHeight.
    while( --i > 0 )
    {
    	GfxObj.drawLine( lpos, tpos++, rpos, bpos++ );
    	if (  vzoom > ShapeBlue ) { --vzoom; GfxObj.setColor( cbcolor + (ShapeBrightness*vzoom>>8&0xff) ); }
    }
  	i = TopPos+WallHeight;
    while( tpos < i ) GfxObj.drawLine( lpos, tpos++, rpos, bpos );
  	// Rewind to the top rows to draw the top, bottom and far vertical edges in FrameColor.
  	tpos -= WallHeight;
  	bpos -= theight;
  	GfxObj.setColor( FrameColor );
  	GfxObj.drawLine( lpos, tpos, rpos, bpos );
  	GfxObj.drawLine( lpos, tpos+WallHeight, rpos, bpos+theight );
  	GfxObj.drawLine( rpos, bpos, rpos, bpos+theight );
  	
	int curbrightness = (ShapeBrightness*192>>7);
  	if ( curbrightness > 255 ) curbrightness = 255;
  	twidth = rpos - lpos;
  	theight = WallHeight;
  	// The span rpos-lpos is negated here, so the panel is drawn only when rpos lies far enough
  	// left of lpos that 20% of the span, evened, exceeds 1, and the wall is tall enough for
  	// yheight to exceed 1.
  	int xwidth = -(twidth*20/100)&~1;
  	int yheight= theight*40/100&~1;

  	if ( xwidth > 1 && yheight > 1 )
  	{
	  	int arcwidth = -(twidth*57/100)&~1;
  		int archeight= theight*60/100&~1;
	    int cxpos = xwidth;
		int cypos = yheight;
    	GfxObj.setColor( FrameColor );
  		GfxObj.drawRoundRect( lpos+((twidth-xwidth)>>1)-1,tpos+((theight-yheight)>>1)-1, xwidth+2, yheight+1, 4, 4 );
  		    GfxObj.setColor( ((255*(curbrightness*yheight/archeight)>>8)&0xff)|((132*(curbrightness*xwidth/arcwidth)>>8)&0xff00) );
  		GfxObj.fillRoundRect(  lpos+((twidth-xwidth)>>1), tpos+((theight-yheight)>>1), xwidth+1, yheight, 4, 4 );
	    GfxObj.setColor( (144*curbrightness&0xff00)|(255*curbrightness<<8&0xff0000) );
	    // Each half is 46% of the panel height; Activated moves the red/yellow half down by
	    // yheight>>1 and the dark half up, as in PaintFront.
	    GfxObj.fillArc( lpos+((twidth-cxpos)>>1), tpos+((theight-cypos)>>1)+(Activated?yheight>>1:0), cxpos+1, cypos*46/100, 0, 360 );
	    GfxObj.setColor( (32*curbrightness&0xff00)|(112*curbrightness<<8&0xff0000) );
	    GfxObj.fillArc( lpos+((twidth-cxpos)>>1), tpos+((theight-cypos)>>1)+(Activated?0:(yheight>>1)), cxpos+1, cypos*46/100, 0, 360 );
   	}
  }

  final void PaintWallRight()
  {
	// Mirrors PaintWallLeft from the right front edge; the far edge sits at (xp+2)*twidth, and the
	// span twidth is positive, so the panel sizes are not negated.
	int lpos = LeftPos + WallWidth;
	int tpos = TopPos;
	int vzoom = ( yp-1) * Perspective;
	int pfactor = ( 100 - ( yp * ViewThrought ) );
	int twidth  = Width  + ( (Width  * vzoom) / pfactor );
	int theight = Height + ( (Height * vzoom) / pfactor );
  	int rpos = ((Width-(twidth*MaxVisible))>>1) + ((1+(xp+1))*twidth);
  	int bpos = ((Height - theight)>>1);
    int i = theight;
  	vzoom  = ShapeBlue + i; if ( vzoom > 255 ) vzoom = 255;
	final int cbcolor = (ShapeRed*ShapeBrightness<<8 & 0xFF0000) + (ShapeGreen*ShapeBrightness & 0xFF00);
	pfactor = cbcolor + ( ( ShapeBrightness * vzoom ) >> 8 & 0xFF );
  	GfxObj.setColor( pfactor );
    while( --i > 0 )
    {
    	GfxObj.drawLine( lpos, tpos++, rpos, bpos++ );
    	if (  vzoom > ShapeBlue ) { --vzoom; GfxObj.setColor( cbcolor + (ShapeBrightness*vzoom>>8&0xff) ); }
    }
  	i = TopPos+WallHeight;
    while( tpos < i ) GfxObj.drawLine( lpos, tpos++, rpos, bpos );
  	tpos -= WallHeight;
  	bpos -= theight;
  	GfxObj.setColor( FrameColor );
  	GfxObj.drawLine( lpos, tpos, rpos, bpos );
  	GfxObj.drawLine( lpos, tpos+WallHeight, rpos, bpos+theight );
  	GfxObj.drawLine( rpos, bpos, rpos, bpos+theight );

	int curbrightness = (ShapeBrightness*192>>7);
  	if ( curbrightness > 255 ) curbrightness = 255;
  	twidth = rpos - lpos + 1;
  	theight = WallHeight;
  	int xwidth = twidth*20/100&~1;
  	int yheight= theight*40/100&~1;

  	if ( xwidth > 1 && yheight > 1 )
  	{
	  	int arcwidth = twidth*57/100&~1;
  		int archeight= theight*60/100&~1;
	    int cxpos = xwidth;
		int cypos = yheight;
    	GfxObj.setColor( FrameColor );
  		GfxObj.drawRoundRect( lpos+((twidth-xwidth)>>1)-1,tpos+((theight-yheight)>>1)-1, xwidth+2, yheight+1, 4, 4 );
  		    GfxObj.setColor( ((255*(curbrightness*yheight/archeight)>>8)&0xff)|((132*(curbrightness*xwidth/arcwidth)>>8)&0xff00) );
  		GfxObj.fillRoundRect(  lpos+((twidth-xwidth)>>1), tpos+((theight-yheight)>>1), xwidth+1, yheight, 4, 4 );
	    GfxObj.setColor( (144*curbrightness&0xff00)|(255*curbrightness<<8&0xff0000) );
	    GfxObj.fillArc( lpos+((twidth-cxpos)>>1), tpos+((theight-cypos)>>1)+(Activated?yheight>>1:0), cxpos+1, cypos*46/100, 0, 360 );
	    GfxObj.setColor( (32*curbrightness&0xff00)|(112*curbrightness<<8&0xff0000) );
	    GfxObj.fillArc( lpos+((twidth-cxpos)>>1), tpos+((theight-cypos)>>1)+(Activated?0:(yheight>>1)), cxpos+1, cypos*46/100, 0, 360 );
   	}
  }

  final void SetActivated( boolean bActive )
  {
  	// Only stores the flag; the new position appears at the next paint.
  	Activated = bActive;
  }
}
