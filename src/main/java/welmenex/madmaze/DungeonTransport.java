/*
 * Draws a transporter cube as pulsing rings around a stack of filled discs, face on or on a side
 * wall, and rewrites maze cells when it is used. ArcAnim holds eight ring sizes that AnimateObj
 * grows by 5 per call and wraps back to 25. Every paint method scales its rings from those values,
 * so the rings move only if AnimateObj is called between paints. OpenNextGate and CloseNextGate
 * edit the Playfield array in place and play the grab sound; a '+' that OpenNextGate turns into
 * '-' is turned back by CloseNextGate.
 */
package welmenex.madmaze;

public final class DungeonTransport
  extends DungeonCube
{
  /**
   * Ring sizes range from 25 to 220; they are read as a fraction of 225 on the front face and as a
   * percentage on side walls.
   */
  int [] ArcAnim = new int[8];
  
  public DungeonTransport()
  {
  	// Staggers the rings at 25, 50, up to 200 so they are spread over the cycle.
  	for ( int i = 0; i < ArcAnim.length; i++ ) ArcAnim[i] = 25*(i+1);
  }
  
  void PaintFront( int  lftcube, int rgtcube )
  {
    for ( int i = 0; i < ArcAnim.length; i++ )
    {
    	int arcanim  = ArcAnim[i];
    	// Each ring is scaled to arcanim/225 of the wall and evened: WallWidth 90 with arcanim 100
    	// gives 40. The colour subtracts arcanim from the green byte, so 100 gives 0xff9b00;
    	// arcanim stays below 256, so no borrow reaches red.
    	int arcwidth = WallWidth*arcanim/225&~1;
    	int archeight= WallHeight*arcanim/225&~1;
    	GfxObj.setColor( 0xffff00 - ( arcanim<<8 ) );
    	GfxObj.drawArc( LeftPos+((WallWidth-arcwidth)>>1), TopPos+((WallHeight-archeight)>>1), arcwidth, archeight, 0, 360 );
    }
    // Four filled discs at 1/4, 1/6, 1/8 and 1/13 of the wall are drawn largest first, so each
    // smaller one covers the centre of the one before; |1 makes each size odd.
    GfxObj.setColor( 0xff2116 );
    int arcwidth  = WallWidth>>2&~1;
    int archeight = WallHeight>>2&~1;
    GfxObj.fillArc( LeftPos+((WallWidth-arcwidth)>>1), TopPos+((WallHeight-archeight)>>1), arcwidth|1, archeight|1, 0, 360 );
    GfxObj.setColor( 0xff7916 );
    arcwidth = WallWidth/6&~1;
    archeight = WallHeight/6&~1;
    GfxObj.fillArc( LeftPos+((WallWidth-arcwidth)>>1), TopPos+((WallHeight-archeight)>>1), arcwidth|1, archeight|1, 0, 360 );
    GfxObj.setColor( 0xffd013 );
    arcwidth = WallWidth>>3&~1;
    archeight = WallHeight>>3&~1;
    GfxObj.fillArc( LeftPos+((WallWidth-arcwidth)>>1), TopPos+((WallHeight-archeight)>>1), arcwidth|1, archeight|1, 0, 360 );
    GfxObj.setColor( 0xfff116 );
    arcwidth = WallWidth/13&~1;
    archeight = WallHeight/13&~1;
    GfxObj.fillArc( LeftPos+((WallWidth-arcwidth)>>1), TopPos+((WallHeight-archeight)>>1), arcwidth|1, archeight|1, 0, 360 );
  }

  void PaintWallLeft()
  {
	int lpos = LeftPos + WallWidth/6;
    int vzoom = ( yp-1) * Perspective;
	int pfactor = ( 100 - yp * ViewThrought );
	int twidth  = Width  + ( (Width  * vzoom) / pfactor );
	int theight = Height + ( (Height * vzoom) / pfactor );
  	int rpos = ((Width-(twidth*MaxVisible))>>1) + twidth + (xp*twidth);
  	// middle is the span from the far edge rpos to a point WallWidth/6 inside the near edge; rings
  	// and discs are centred halfway along it and vertically on the front wall.
  	int middle = lpos-rpos;
  	lpos -= ((rpos-lpos)<<1)/3;
    for ( int i = 0; i < ArcAnim.length; i++ )
    {
    	int arcanim  = ArcAnim[i];
    	// Ring sizes take twidth/8 and theight/2 as the base and scale it by arcanim as a
    	// percentage, so a ring can reach 2.2 times the base: twidth 80 with arcanim 200 gives 20.
    	int arcwidth = (twidth>>3)*arcanim/100;
    	int archeight= (theight>>1)*arcanim/100;
    	GfxObj.setColor( 0xffff00 - ( arcanim<<8 ) );
    	GfxObj.drawArc( rpos+((middle-arcwidth)>>1), TopPos+((WallHeight-archeight)>>1), arcwidth, archeight, 0, 360 );
    }
    GfxObj.setColor( 0xff2116 );
    // The discs are twidth/8 by theight/4, then /12 by /6, then /20 by /10, each drawn over the
    // last; they get no odd rounding here.
    int arcwidth  = twidth>>3;
    int archeight = theight>>2;
    GfxObj.fillArc( rpos+((middle-arcwidth)>>1), TopPos+((WallHeight-archeight)>>1), arcwidth, archeight, 0, 360 );
    GfxObj.setColor( 0xff7916 );
    arcwidth  = twidth/12;
    archeight = theight/6;
    GfxObj.fillArc( rpos+((middle-arcwidth)>>1), TopPos+((WallHeight-archeight)>>1), arcwidth, archeight, 0, 360 );
    GfxObj.setColor( 0xfff116 );
    arcwidth  = twidth/20;
    archeight = theight/10;
    GfxObj.fillArc( rpos+((middle-arcwidth)>>1), TopPos+((WallHeight-archeight)>>1), arcwidth, archeight, 0, 360 );
  }

  void PaintWallRight()
  {
	// Same as PaintWallLeft, with the reference point WallWidth/6 inside the right front edge and
	// the far edge at (xp+2)*twidth.
	int lpos = LeftPos + WallWidth - WallWidth/6;
	int vzoom = ( yp-1) * Perspective;
	int pfactor = ( 100 - yp * ViewThrought );
	int twidth  = Width  + ( (Width  * vzoom) / pfactor );
	int theight = Height + ( (Height * vzoom) / pfactor );
  	int rpos = ((Width-(twidth*MaxVisible))>>1) + ((1+(xp+1))*twidth);
  	int middle = lpos-rpos;
  	lpos -= ((rpos-lpos)<<1)/3;
    for ( int i = 0; i < ArcAnim.length; i++ )
    {
    	int arcanim  = ArcAnim[i];
    	int arcwidth = (twidth>>3)*arcanim/100;    	
    	int archeight= (theight>>1)*arcanim/100;
    	GfxObj.setColor( 0xffff00 - ( arcanim<<8 ) );
    	GfxObj.drawArc( rpos+((middle-arcwidth)>>1), TopPos+((WallHeight-archeight)>>1), arcwidth, archeight, 0, 360 );
    }
    GfxObj.setColor( 0xff2116 );
    int arcwidth  = twidth>>3;
    int archeight = theight>>2;
    GfxObj.fillArc( rpos+((middle-arcwidth)>>1), TopPos+((WallHeight-archeight)>>1), arcwidth, archeight, 0, 360 );
    GfxObj.setColor( 0xff7916 );
    arcwidth  = twidth/12;
    archeight = theight/6;
    GfxObj.fillArc( rpos+((middle-arcwidth)>>1), TopPos+((WallHeight-archeight)>>1), arcwidth, archeight, 0, 360 );
    GfxObj.setColor( 0xfff116 );
    arcwidth  = twidth/20;
    archeight = theight/10;
    GfxObj.fillArc( rpos+((middle-arcwidth)>>1), TopPos+((WallHeight-archeight)>>1), arcwidth, archeight, 0, 360 );
  }

  void AnimateObj()
  { // 25 / 225
	  // Each call grows every ring by 5 and resets any that reaches 225 to 25, so each ring
	  // repeats every 40 calls.
	  for ( int i = 0; i < ArcAnim.length; i++ ) { ArcAnim[i] += 5; if ( ArcAnim[i] >= 225 ) ArcAnim[i] = 25; }
  }
  
  public char OpenNextGate( char[] Playfield, int curcubeoffset )
  {
      // Marks the current cell '%'. If the cell AbsLevelCols+1 positions back (clamped to index 0)
      // holds 'T', it becomes '#' and no scan is made. Otherwise the scan stops at the first 'y',
      // cleared to ' ', or the first '+', changed to '-', and changes nothing if neither is found.
      Playfield[curcubeoffset] = '%';
      int i = curcubeoffset - DungeonPlayfield.AbsLevelCols - 1;
      if ( i < 0 ) i = 0;
      int chr = Playfield[i];
      if ( chr != 'T' )
      {
      	// Counting down from length-curcubeoffset keeps the index inside the array; the current
      	// cell was just set to '%', so it never matches.
      	for ( i = (Playfield.length - curcubeoffset);i-- > 0; ++curcubeoffset )
      	{
      		chr = Playfield[curcubeoffset];
      		if ( chr == 'y' ) { Playfield[curcubeoffset] = ' '; break; }
      		if ( chr == '+' ){ Playfield[curcubeoffset] = '-'; break; }
          }
      }
      else Playfield[i] = '#';
      DungeonGame.PlaySound( SoundPlayer.SOUND_GRAB, 1 );
      return '%';
  }

  char CloseNextGate( char[] Playfield, int curcubeoffset )
  {
      // Marks the current cell '&' and changes the first '-' at or after it into '+', undoing the
      // '+' to '-' change of OpenNextGate.
      Playfield[curcubeoffset] = '&';
      for ( int i = (Playfield.length - curcubeoffset);i-- > 0; ++curcubeoffset )
      {
           if ( Playfield[curcubeoffset] == '-' ){ Playfield[curcubeoffset] = '+'; break; }
      }
      DungeonGame.PlaySound( SoundPlayer.SOUND_GRAB, 1 );
      return '&';
  }

}
