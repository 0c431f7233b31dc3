/*
 * Draws a wall cell carrying a double chevron that points left for a negative direction and right
 * for a positive one; direction zero leaves only the inherited wall. SetPosition packs the arrow
 * and shade channels, scaled by the depth brightness, into ArrowColor and ShadeColor. Each painter
 * calls the inherited painting first and then draws the chevrons over it as line pairs meeting at
 * the face's vertical middle. AnimateObj shifts the channels, but the packed colours change only
 * when SetPosition runs again.
 */
package welmenex.madmaze;

public final class DungeonArrow extends DungeonWall 
{
  /**
   * Channels run 0 to 255; ArrowAnim is the per-frame step of ArrowGreen, and both packed colours
   * stay 0 until SetPosition fills them.
   */
  int ArrowDirection, ArrowRed=0x00ff, ArrowGreen=0x0080, ArrowBlue=0x0006,
      ArrowAnim=0x0020, ArrowColor=0, ShadeRed=0x0080, ShadeGreen=0x0060, ShadeBlue=0x00ff,
      ShadeColor=0;

  public DungeonArrow(int direction)
  {
    ArrowDirection = direction;
  }
  
  public void SetPosition(int x,int y)
  {
    super.SetPosition(x, y);
    // super.SetPosition must run first so ShapeBrightness matches this depth. Each channel is
    // scaled by brightness/256 into its byte: red 255, green 128, blue 6 at brightness 255 give
    // 0xFE7F05.
    ArrowColor = ((ArrowRed*ShapeBrightness)<<8 &0x00ff0000) |
                 ((ArrowGreen*ShapeBrightness)   &0x0000ff00) |
                 ((ArrowBlue*ShapeBrightness)>>8);
    ShadeColor = ((ShadeRed*ShapeBrightness)<<8 &0x00ff0000) |
                 ((ShadeGreen*ShapeBrightness)   &0x0000ff00) |
                 ((ShadeBlue*ShapeBrightness)>>8);
  }
  
  void PaintFront(int lftcube, int rgtcube)
  {
    int wallwdhalf = WallWidth >> 1, wallwdquart = wallwdhalf >>  1,
        xpos, twidth, 
        theight = WallHeight >> 2,
        tpos    = TopPos + (WallHeight >>  1);
    
    super.PaintFront(lftcube, rgtcube);
    
    if( ArrowDirection < 0 ) // lewo
    {
      // Arms reach a quarter of the wall height above and below tpos. With a 40 by 40 wall the
      // first left chevron has its tip at LeftPos+10 and arms ending at LeftPos+20, and the second
      // runs from LeftPos+20 to LeftPos+30.
      xpos  = LeftPos + wallwdquart;
      twidth = xpos + wallwdquart;
    
      GfxObj.setColor(ArrowColor);
      GfxObj.drawLine(xpos  ,  tpos  ,  twidth  ,  tpos - theight  );
      GfxObj.drawLine(xpos  ,  tpos  ,  twidth  ,  tpos + theight  );
      // Each step right, with the arms also moved one pixel outward, thickens the chevron; the
      // last copy is in ShadeColor.
      xpos++;twidth++;
      GfxObj.drawLine(xpos  ,  tpos  -1,  twidth  ,  tpos - 1 - theight  );
      GfxObj.drawLine(xpos  ,  tpos  +1,  twidth  ,  tpos + 1 + theight  );
      GfxObj.setColor(ShadeColor);
      xpos++;twidth++;
      GfxObj.drawLine(xpos  ,  tpos  -1,  twidth  ,  tpos - 1 - theight  );
      GfxObj.drawLine(xpos  ,  tpos  +1,  twidth  ,  tpos + 1 + theight  );

      
      xpos  = LeftPos + wallwdhalf;
      twidth = xpos + wallwdquart;
    
      GfxObj.setColor(ArrowColor);
      GfxObj.drawLine(xpos  ,  tpos  ,  twidth  ,  tpos - theight  );
      GfxObj.drawLine(xpos  ,  tpos  ,  twidth  ,  tpos + theight  );
      xpos++;twidth++;
      GfxObj.drawLine(xpos  ,  tpos  -1,  twidth  ,  tpos - 1 - theight  );
      GfxObj.drawLine(xpos  ,  tpos  +1,  twidth  ,  tpos + 1 + theight  );
      GfxObj.setColor(ShadeColor);
      xpos++;twidth++;
      GfxObj.drawLine(xpos  ,  tpos  -1,  twidth  ,  tpos - 1 - theight  );
      GfxObj.drawLine(xpos  ,  tpos  +1,  twidth  ,  tpos + 1 + theight  );
    }
    
    if( ArrowDirection > 0 ) // prawo
    {
      // Right chevrons mirror the left ones: tips at three quarters and half of the width, arms a
      // quarter width back to the left, copies stepping leftward.
      xpos  = LeftPos + (WallWidth * 3 >> 2);
      twidth = xpos - wallwdquart;
    
      GfxObj.setColor(ArrowColor);
      GfxObj.drawLine(xpos  ,  tpos  ,  twidth  ,  tpos - theight  );
      GfxObj.drawLine(xpos  ,  tpos  ,  twidth  ,  tpos + theight  );
      xpos--;twidth--;
      GfxObj.drawLine(xpos  ,  tpos  -1,  twidth  ,  tpos - 1 - theight  );
      GfxObj.drawLine(xpos  ,  tpos  +1,  twidth  ,  tpos + 1 + theight  );
      GfxObj.setColor(ShadeColor);
      xpos--;twidth--;
      GfxObj.drawLine(xpos  ,  tpos  -1,  twidth  ,  tpos - 1 - theight  );
      GfxObj.drawLine(xpos  ,  tpos  +1,  twidth  ,  tpos + 1 + theight  );

      
      xpos  = LeftPos + wallwdhalf;
      twidth = xpos - wallwdquart;
    
      GfxObj.setColor(ArrowColor);
      GfxObj.drawLine(xpos  ,  tpos  ,  twidth  ,  tpos - theight  );
      GfxObj.drawLine(xpos  ,  tpos  ,  twidth  ,  tpos + theight  );
      xpos--;twidth--;
      GfxObj.drawLine(xpos  ,  tpos  -1,  twidth  ,  tpos - 1 - theight  );
      GfxObj.drawLine(xpos  ,  tpos  +1,  twidth  ,  tpos + 1 + theight  );
      GfxObj.setColor(ShadeColor);
      xpos--;twidth--;
      GfxObj.drawLine(xpos  ,  tpos  -1,  twidth  ,  tpos - 1 - theight  );
      GfxObj.drawLine(xpos  ,  tpos  +1,  twidth  ,  tpos + 1 + theight  );
    }
  }
  
  void PaintWallLeft()
  {
    int theight = WallHeight / 6,
        tpos = TopPos + (WallHeight >>  1),
        vzoom, pfactor, pwidth, wdquant1, wdquant2, xpos, twidth;
    
    super.PaintWallLeft();
    
    // This is the face width SetPosition would give for depth yp-1: with Width 128 and yp 2, vzoom
    // 37 and pfactor 42 give pwidth 240, wdquant1 15 and wdquant2 30.
    vzoom = (yp - 1) * Perspective;
    pfactor = 100 - yp * ViewThrought;
    
    pwidth = Width + Width * vzoom / pfactor;
    wdquant1 = pwidth >> 4;
    wdquant2 = pwidth >> 3;
    
    if (ArrowDirection > 0)  // Strzałka w prawo
    {
      // Right-pointing on this wall means tips at pwidth/16 and pwidth/8 left of LeftPos with arms
      // wdquant1 further left; each arm gets a shade line one pixel to its left.
      xpos = LeftPos - wdquant1;
      twidth = xpos - wdquant1;

      GfxObj.setColor(ShadeColor);
      GfxObj.drawLine(xpos -1, tpos, twidth-1, tpos - theight);
      GfxObj.drawLine(xpos -1, tpos, twidth-1, tpos + theight);
      GfxObj.setColor(ArrowColor);
      GfxObj.drawLine(xpos, tpos, twidth, tpos - theight);
      GfxObj.drawLine(xpos, tpos, twidth, tpos + theight);

      
      xpos = LeftPos - wdquant2;
      twidth = xpos - wdquant1;

      GfxObj.setColor(ShadeColor);
      GfxObj.drawLine(xpos -1, tpos, twidth-1, tpos - theight);
      GfxObj.drawLine(xpos -1, tpos, twidth-1, tpos + theight);
      GfxObj.setColor(ArrowColor);
      GfxObj.drawLine(xpos, tpos, twidth, tpos - theight);
      GfxObj.drawLine(xpos, tpos, twidth, tpos + theight);
    }
    
    if (ArrowDirection < 0)  // Strzałka w lewo
    {
      // pwidth >> 3 equals wdquant2, so left-pointing tips sit about 2/16 and 3/16 of pwidth left
      // of LeftPos, arms reaching wdquant1 to the right.
      xpos = LeftPos - (pwidth >> 3);
      twidth = xpos + wdquant1;

      GfxObj.setColor(ShadeColor);
      GfxObj.drawLine(xpos -1, tpos, twidth-1, tpos - theight);
      GfxObj.drawLine(xpos -1, tpos, twidth-1, tpos + theight);
      GfxObj.setColor(ArrowColor);
      GfxObj.drawLine(xpos, tpos, twidth, tpos - theight);
      GfxObj.drawLine(xpos, tpos, twidth, tpos + theight);

      
      xpos = LeftPos - (pwidth >> 3) - wdquant1;
      twidth = xpos + wdquant1;

      GfxObj.setColor(ShadeColor);
      GfxObj.drawLine(xpos -1, tpos, twidth-1, tpos - theight);
      GfxObj.drawLine(xpos -1, tpos, twidth-1, tpos + theight);
      GfxObj.setColor(ArrowColor);
      GfxObj.drawLine(xpos, tpos, twidth, tpos - theight);
      GfxObj.drawLine(xpos, tpos, twidth, tpos + theight);
    }
  }
  
  void PaintWallRight()
  {
    int theight = WallHeight / 6,
        tpos = TopPos + (WallHeight >>  1),
        vzoom, pfactor, pwidth, wdquant1, wdquant2, xpos, twidth;
    
    super.PaintWallRight();
    
    vzoom = (yp - 1) * Perspective;
    pfactor = 100 - yp * ViewThrought;
    
    pwidth = Width + Width * vzoom / pfactor;
    wdquant1 = pwidth >> 4;
    wdquant2 = pwidth >> 3;
    
    if (ArrowDirection < 0)  // Strzałka w lewo
    {
      // Measured from the face's right edge, with shade lines one pixel to the right; with pwidth
      // 240 these left chevrons have tips 15 and 30 pixels out and arms ending 15 pixels further.
      xpos = LeftPos + WallWidth + wdquant1;
      twidth = xpos + wdquant1;

      GfxObj.setColor(ShadeColor);
      GfxObj.drawLine(xpos +1, tpos, twidth+1, tpos - theight);
      GfxObj.drawLine(xpos +1, tpos, twidth+1, tpos + theight);
      GfxObj.setColor(ArrowColor);
      GfxObj.drawLine(xpos, tpos, twidth, tpos - theight);
      GfxObj.drawLine(xpos, tpos, twidth, tpos + theight);

      
      xpos = LeftPos + WallWidth + wdquant2;
      twidth = xpos + wdquant1;

      GfxObj.setColor(ShadeColor);
      GfxObj.drawLine(xpos +1, tpos, twidth+1, tpos - theight);
      GfxObj.drawLine(xpos +1, tpos, twidth+1, tpos + theight);
      GfxObj.setColor(ArrowColor);
      GfxObj.drawLine(xpos, tpos, twidth, tpos - theight);
      GfxObj.drawLine(xpos, tpos, twidth, tpos + theight);
    }
    
    if (ArrowDirection > 0)  // Strzałka w prawo
    {
      // Right chevrons here have tips wdquant2 and wdquant2+wdquant1 out, 30 and 45 pixels for
      // pwidth 240, with arms running wdquant1 back toward the face.
      xpos = LeftPos + WallWidth + wdquant2;
      twidth = xpos - wdquant1;

      GfxObj.setColor(ShadeColor);
      GfxObj.drawLine(xpos +1, tpos, twidth+1, tpos - theight);
      GfxObj.drawLine(xpos +1, tpos, twidth+1, tpos + theight);
      GfxObj.setColor(ArrowColor);
      GfxObj.drawLine(xpos, tpos, twidth, tpos - theight);
      GfxObj.drawLine(xpos, tpos, twidth, tpos + theight);

      
      xpos = LeftPos + WallWidth + wdquant2 + wdquant1;
      twidth = xpos - wdquant1;

      GfxObj.setColor(ShadeColor);
      GfxObj.drawLine(xpos +1, tpos, twidth+1, tpos - theight);
      GfxObj.drawLine(xpos +1, tpos, twidth+1, tpos + theight);
      GfxObj.setColor(ArrowColor);
      GfxObj.drawLine(xpos, tpos, twidth, tpos - theight);
      GfxObj.drawLine(xpos, tpos, twidth, tpos + theight);
    }
  }
  
  void AnimateObj()
  {
    // ArrowGreen steps by 32 and undoes an overshoot when it reverses: from 128 it climbs to 224,
    // 256 turns back to 224, and at the bottom -32 turns back to 0. ShadeGreen moves by half each
    // step, staying 32 above ArrowGreen/2.
    ArrowGreen += ArrowAnim;
    ShadeGreen += ArrowAnim >> 1;
    if( ArrowGreen > 255 )
    {
      ArrowAnim = -ArrowAnim;
      ArrowGreen += ArrowAnim;
      ShadeGreen += ArrowAnim >> 1;
    }
    if( ArrowGreen < 0 )
    {
      ArrowAnim = -ArrowAnim;
      ArrowGreen += ArrowAnim;
      ShadeGreen += ArrowAnim >> 1;
    }
    // These two follow ArrowGreen, so their starting values last only until the first call;
    // ArrowRed and ShadeBlue never change.
    ArrowBlue  = ArrowGreen >> 2;
    ShadeRed  = 64 + (ArrowGreen >> 1);
  }
}
