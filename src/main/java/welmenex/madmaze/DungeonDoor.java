/*
 * Draws one door cell of the dungeon view and keeps the key count used to open it. PaintFront
 * draws either a closed door (frame bands, a barred window and a shadow band that steps toward 0
 * row by row) or, when DoorOpened is set, only that shadow band moved up. PaintWallLeft and
 * PaintWallRight draw the side walls in perspective, sized from yp, xp and MaxVisible, and return
 * at once while the door is open. IncrementKeys and OpenDoor change the KeysFound counter and
 * write into the caller's playfield array, and SetDoorOpen sets the flag that all three painters
 * read.
 */
package welmenex.madmaze;

public final class DungeonDoor extends DungeonCube {

    /**
     * Per-instance key count: IncrementKeys raises it, OpenDoor lowers it only while it is above
     * 0, and ClearKeys zeroes it; as a short it wraps to negative after 32767.
     */
    short  KeysFound=0;
    /**
     * When true, PaintFront draws only the shifted shadow band and both wall painters return
     * without drawing.
     */
    boolean DoorOpened=false; 

    public DungeonDoor()
    {
       // Door RGB components; the two resets below repeat the field initialisers.
       ShapeRed        = 255;
       ShapeGreen      = 180;
       ShapeBlue       = 120;
       KeysFound       = 0;
       DoorOpened=false;
    }

    // PAINT CUBE FRONT
    //
    // params:
    //
    // lftcube     =cube index in front of the left sight
    // rgtcube     =cube index in front of the right sight
    //

    final void PaintFront(int lftcube, int rgtcube)
    {
        int         curcolor;
        int         quadwidth;
        int         quadheight;
        int         halfwidth;
        int         halfheight;
        int         i;
        int         k;
        int         wd;
        int         lp;
        int         tpos;

        // Example: WallWidth 100 and WallHeight 80 give halfwidth 50, quadwidth 25, halfheight 40
        // and quadheight 20.
        halfwidth   = WallWidth  >> 1;
        quadwidth   = halfwidth  >> 1;
        halfheight  = WallHeight >> 1;
        quadheight  = halfheight >> 1;
        tpos        = TopPos;

        // Lifts the drawing by halfheight+1.5*quadheight (70 in the example), so the shadow loop
        // below starts at row TopPos-1 for any size.
        if(DoorOpened)
           tpos-=(halfheight+quadheight+(quadheight>>1));

        if(!DoorOpened)
        {
           // Paint Door Frame
           GfxObj.setColor(ShapeColor);
           // Four fills leave an unfilled window from quadwidth to WallWidth-quadwidth, between
           // quadheight and halfheight, where the bars go; the lower band ends just above the
           // shadow's first row.
           GfxObj.fillRect(LeftPos+1, tpos+1, (WallWidth-1), quadheight);
           GfxObj.fillRect(LeftPos+1, tpos+quadheight, (quadwidth), quadheight+1);
           GfxObj.fillRect(LeftPos+WallWidth-quadwidth, tpos+quadheight, (quadwidth), quadheight+1);
           GfxObj.fillRect(LeftPos+1, tpos+halfheight, (WallWidth-1), (quadheight+(quadheight>>1))-1);

           // Paint Door Shadow
           lp        = LeftPos+1;
           wd        = LeftPos+WallWidth-1;
             // The shadow runs from i = 1.5*quadheight to halfheight inclusive, 11 rows in the
             // example (30..40), filling down to the bottom of the wall.
             i         = quadheight+(quadheight>>1);
           k         = i+tpos+halfheight-1;
           curcolor  = ShapeColor;
           for(;i<=halfheight; i++)
           {
              if(curcolor<0)
                 curcolor=0;
              GfxObj.setColor(curcolor);
              GfxObj.drawLine(lp,k,wd,k);
              k=k+1;
              // Each row subtracts a fixed step from the packed color int, and the check at the
              // top of the loop clamps it to 0 once it goes negative.
              curcolor = curcolor  -393985;
           }

           // Paint Door Iron Bars
           i         = quadwidth>>1;
           wd        = (i)>>1;
           lp        = tpos+quadheight;
           k         = LeftPos+quadwidth;
           GfxObj.setColor(FrameColor);
           GfxObj.drawRect(k, lp, halfwidth, quadheight);
           // The outer rectangle grows by halfwidth/16 on each side and halfheight/16 above and
           // below, giving a double border around the window.
           GfxObj.drawRect(k-(halfwidth>>4), lp-(halfheight>>4), halfwidth+(halfwidth>>3), quadheight+(halfheight>>3));

           GfxObj.drawLine(k+wd,   lp, k+wd,   tpos+halfheight-1);
           GfxObj.drawLine(k+i   , lp, k+i   ,  tpos+halfheight-1);
           GfxObj.drawLine(k+wd*3, lp, k+wd*3,  tpos+halfheight-1);
           k         = LeftPos+halfwidth;
           GfxObj.drawLine(k, lp, LeftPos+halfwidth,  tpos+halfheight-1);
           GfxObj.drawLine(k+wd,   lp, k+wd,   tpos+halfheight-1);
           GfxObj.drawLine(k+i   , lp, k+i   ,  tpos+halfheight-1);
           GfxObj.drawLine(k+wd*3, lp, k+wd*3,  tpos+halfheight-1);

           // Paint Frame
           GfxObj.drawRect(LeftPos, tpos, WallWidth, WallHeight-1);

        }else
        {
           // Paint Opened Door Shadow
           wd        = LeftPos+WallWidth-1;
             // With the raised tpos, k = TopPos-1, so the same number of shadow rows is drawn
             // across the full width starting at LeftPos.
             i         = quadheight+(quadheight>>1);
           k         = i+tpos+halfheight-1;
           curcolor  = ShapeColor;
           for(;i<=halfheight; i++)
           {
              if(curcolor<0)  
                 curcolor=0;
              GfxObj.setColor(curcolor);
              GfxObj.drawLine(LeftPos,k,wd,k);
              k=k+1;
              curcolor = curcolor -393985;
           }
        }
    }

    // PAINT LEFT WALL
    //
    // paint room left wall (with dithered limits)
    //

    final void PaintWallLeft()
    {
        // An open door shows no side walls.
        if(DoorOpened)
           return;

        int  i;
        int  lpos;
        int  rpos;
        int  tpos;
        int  bpos;
        int  quadwidth;
        int  halfwidth;
        int  quadheight;
        int  halfheight;
        int  curcolor;
        int  curcol;
        int  vzoom;
        int  twidth;
        int  theight;
        int  pfactor;
        int  pery;
        int  offsy;

        lpos      = LeftPos ;
        tpos      = TopPos;
        // Integer division by pfactor throws ArithmeticException when yp*ViewThrought equals 100.
        vzoom    = (yp-1)*Perspective;
        pfactor  = 100-(yp*ViewThrought);
        curcol   = ShapeColor;
        // The double negation reduces to subtracting the step times (MaxVisible+1+yp); with
        // MaxVisible 3 and yp -2 that is 2 steps.
        curcol   = curcol   -(1052174)*-(-(MaxVisible+1) - yp);
        twidth   =Width+(Width*vzoom)/pfactor;
        theight  =Height+(Height*vzoom)/pfactor;

        // Compute Wall Coordinates
                 rpos      = (Width-twidth*MaxVisible)>>1;
              // The far edge sits one wall width beyond the centred row of MaxVisible walls,
              // shifted by xp widths.
              rpos      = rpos+twidth+(xp*twidth);
          bpos      = (Height-theight)>>1;
          // The pre-decrement draws theight-1 slanted lines, each moving both ends down one row.
          i         = theight;
          GfxObj.setColor(curcol);

          // Paint Right Section of Room Background
        while (--i>0)
           {
            GfxObj.drawLine(lpos, tpos++, rpos, bpos++);
           }

           // Paint Left Section of Room Background
          i         = TopPos+WallHeight;
          // quadheight now marks three quarters of the way from the current tpos to the bottom;
          // with a 100-row span it is tpos+75.
          quadheight  =i-((i-tpos)>>2);
          vzoom        = 0;

          GfxObj.setColor(curcol);

          // pery is about 0.92 of the span (100 gives 91), and bpos moves back by it. The second
          // assignment leaves the rows in which the far end still moves down in the lower part
          // (91-75-1 = 15).
          pery   = ((i-tpos)*942)>>10;
          bpos   = bpos-pery;
          pery   = pery-(quadheight-tpos)-1;

          // Upper part: both ends advance, so 76 rows in the example.
          while (tpos<=quadheight)
          {
              GfxObj.drawLine(lpos, tpos++, rpos, bpos++);
          }

          // Lower part: tpos is already past quadheight here, so every row takes a darker color
          // counted by vzoom; the far end advances only while pery lasts, then stays level.
          while (tpos<i)
          {
              if(tpos>quadheight)
              {
                 curcolor = curcol -(393985)*vzoom++;
                 if(curcolor<0)
                   curcolor=0;
                 GfxObj.setColor(curcolor);
              }

            GfxObj.drawLine(lpos, tpos++, rpos, bpos);

            // Paint Shadow
            if(pery!=0)
            {
              pery--;
              bpos++;
            }
          }

        // Paint Doors
          lpos       = LeftPos;
          tpos       = TopPos;
          // Moves the far end back up from the bottom to the wall's top edge.
          bpos       = bpos-theight;
           
          // The door inset is drawn only for yp above -4.
          if(yp>-4)
           {
                 halfwidth  = (rpos-lpos)>>1;
                 quadwidth  = (halfwidth)>>1;
              halfheight  = theight>>1;
              quadheight  = halfheight>>1;
              offsy    = quadheight>>2;

              // The top of the door slopes by about 0.48 of the far edge's vertical offset from
              // tpos.
              pery         = ((bpos-tpos)*123)>>8;
              GfxObj.setColor(FrameColor);
              GfxObj.drawLine(lpos+quadwidth, tpos+quadheight+offsy, lpos+quadwidth+halfwidth , tpos+quadheight+pery+offsy  );

              // The door face is stacked lines from i=3 up to halfheight-quadheight/2; each far
              // end is raised by i*16/100 to narrow with depth.
              for(i=3; i<halfheight-(quadheight>>1); i++)
              {
                      GfxObj.drawLine(lpos+quadwidth, tpos+quadheight+i+offsy  , lpos+quadwidth+halfwidth , tpos+quadheight+i+pery-((i*16/100))+offsy );

                   // Increase Shadow
                   curcolor = 5592405-(131585)*(i>>1) - (1052688)*-(yp);
                   // The color set here applies to the next pass's line, so the first line at i=3
                   // keeps FrameColor. Each two rows subtract one step and each unit of -yp
                   // another, with the result clamped to 0.
                   if(curcolor<0) curcolor=0;
                   GfxObj.setColor(curcolor);
              }

              GfxObj.setColor(FrameColor);
              // After the loop, i is its exit value; this line and a second one 3 rows lower close
              // the bottom, and the two verticals close the sides.
              GfxObj.drawLine(lpos+quadwidth, tpos+quadheight+i+offsy, lpos+quadwidth+halfwidth , tpos+quadheight+i+pery-((i*16/100))+offsy );
              i=i+3;
              GfxObj.drawLine(lpos+quadwidth, tpos+quadheight+i+offsy, lpos+quadwidth+halfwidth , tpos+quadheight+i+pery-((i*15/100))+offsy );
              GfxObj.drawLine(lpos+quadwidth, tpos+quadheight+offsy, lpos+quadwidth , tpos+quadheight+i+offsy );
              GfxObj.drawLine(lpos+quadwidth+halfwidth, tpos+quadheight+pery+offsy, lpos+quadwidth+halfwidth , tpos+quadheight+i+pery-((i*15/100))+offsy );
           }

           // Paint Frame
           lpos       = LeftPos;
           tpos      = TopPos ;
           GfxObj.setColor(FrameColor);
           // Wall outline: top edge, bottom edge and the far vertical at rpos.
           GfxObj.drawLine(lpos, tpos, rpos, bpos);
           GfxObj.drawLine(lpos, tpos+WallHeight, rpos, bpos+theight);
           GfxObj.drawLine(rpos,bpos,rpos,bpos+theight);
    }

    // PAINT RIGHT WALL
    //
    // Paints right sight wall
    //


    final void PaintWallRight()
    {
        // Mirrors PaintWallLeft from the front face's right edge; only the far-edge position and
        // the lower-part coloring differ.
        if(DoorOpened)
           return;

        int  i;
        int  lpos;
        int  rpos;
          int  tpos;
        int  bpos;
        int  quadwidth;
        int  halfwidth;
        int  quadheight;
        int  halfheight;
        int  curcolor;
        int  curcol;
        int  vzoom;
        int  twidth;
        int  theight;
        int  pfactor;
        int  pery;
        int  offsy;

          lpos       =   LeftPos+WallWidth;
          tpos       =   TopPos;

        vzoom    = (yp-1)*Perspective;
        pfactor  = 100-(yp*ViewThrought);
        curcol   = ShapeColor -(1052174)*-(-(MaxVisible+1) - yp);

        // Compute Wall Coordinates
        twidth  =Width+(Width*vzoom)/pfactor;
        theight  =Height+(Height*vzoom)/pfactor;
                 rpos   = (Width-twidth*MaxVisible)>>1;
             // The far edge is xp+2 wall widths past the row's left start.
             rpos   = rpos+((1+(xp+1))*twidth);
             bpos   = (Height-theight)>>1;
             i         = theight;
             GfxObj.setColor(curcol);

        // Paint Right Section of Room Background
             while (--i>0)
             {
                GfxObj.drawLine(lpos, tpos++, rpos, bpos++);
             }

           // Paint Left Section of Room Background
          i         = TopPos+WallHeight;
          quadheight = i-((i-tpos)>>2);
          vzoom        = 0;

          GfxObj.setColor(curcol);

          pery   = ((i-tpos)*942)>>10;
          bpos   = (bpos-pery);
          pery   = pery-(quadheight-tpos)-1;

          while (tpos<=quadheight)
          {
              GfxObj.drawLine(lpos, tpos++, rpos, bpos++);
          }

          while (tpos<i)
          {
              // Unlike the left wall, every lower row here takes the next darker color.
              curcolor = curcol -(393985)*vzoom++;
              if(curcolor<0)
                 curcolor=0;
              GfxObj.setColor(curcolor);

            GfxObj.drawLine(lpos, tpos++, rpos, bpos);

              // Paint Shadow
              if(pery!=0)
              {
                 pery--;
                 bpos++;
              }
          }

        // Paint Doors
          lpos       = LeftPos+WallWidth;
          tpos       = TopPos;
          bpos       = bpos-theight;
           
          if(yp>-4)
           {
                 halfwidth  = (rpos-lpos)>>1;
                 quadwidth  = (halfwidth)>>1;
              halfheight  = theight>>1;
              quadheight  = halfheight>>1;
              offsy    = quadheight>>2;

              pery         = ((bpos-tpos)*123)>>8;
              GfxObj.setColor(FrameColor);
              GfxObj.drawLine(lpos+quadwidth, tpos+quadheight+offsy, lpos+quadwidth+halfwidth , tpos+quadheight+pery+offsy  );

              for(i=3; i<halfheight-(quadheight>>1); i++)
              {
                      GfxObj.drawLine(lpos+quadwidth, tpos+quadheight+i+offsy  , lpos+quadwidth+halfwidth , tpos+quadheight+i+pery-((i*16/100))+offsy );

                   // Increase Shadow
                   curcolor = 5592405-(131585)*(i>>1) - (1052688)*-(yp);
                   if(curcolor<0) curcolor=0;
                   GfxObj.setColor(curcolor);
              }

              GfxObj.setColor(FrameColor);
              GfxObj.drawLine(lpos+quadwidth, tpos+quadheight+i+offsy, lpos+quadwidth+halfwidth , tpos+quadheight+i+pery-((i*16/100))+offsy );
              i=i+3;
              GfxObj.drawLine(lpos+quadwidth, tpos+quadheight+i+offsy, lpos+quadwidth+halfwidth , tpos+quadheight+i+pery-((i*15/100))+offsy );
              GfxObj.drawLine(lpos+quadwidth, tpos+quadheight+offsy, lpos+quadwidth , tpos+quadheight+i+offsy );
              GfxObj.drawLine(lpos+quadwidth+halfwidth, tpos+quadheight+pery+offsy, lpos+quadwidth+halfwidth , tpos+quadheight+i+pery-((i*15/100))+offsy );
           }

          // Paint Frame
          lpos       =   LeftPos+WallWidth;
          tpos       =   TopPos;
          GfxObj.setColor(FrameColor);
          GfxObj.drawLine(lpos, tpos, rpos, bpos);
          GfxObj.drawLine(lpos, tpos+WallHeight, rpos, bpos+theight);
          GfxObj.drawLine(rpos,bpos,rpos,bpos+theight);
    }

    // ADD KEY
    //
    // Collects Keys
    //


    final char IncrementKeys(char Playfield[], int curcubeoffset)
    {
        // Plays the reward sound, writes '.' into the given cell and returns it; the offset must
        // be inside the array.
        KeysFound++;
        DungeonGame.PlaySound(SoundPlayer.SOUND_REWARD,1);
        Playfield[curcubeoffset]='.';
        return(Playfield[curcubeoffset]);
    }

    // CLEAR KEYS
    //
    // Reset Keys
    //

    final void ClearKeys()
    {
        // Only the counter is reset; no playfield cell is touched.
        KeysFound=0;
    }

    // Open Door
    //
    // open doors:
    //
    // o  Decrement Key Count
    //

    final char OpenDoor(char Playfield[],int curcubeoffset)
    {
        // Without a key nothing changes, and the cell is returned as it was. Otherwise one key is
        // spent and the cell becomes ':'.
        if(KeysFound>0)
        {
           KeysFound--;
           DungeonGame.PlaySound(SoundPlayer.SOUND_PUSH,1);
           Playfield[curcubeoffset]=':';
        }
        return(Playfield[curcubeoffset]);
    }

    // Open Door
    //
    // close/open doors:
    //
    // sets whether the door is painted as opened.
    //

    final void SetDoorOpen(boolean bOpen)
    {
       // Takes effect on the next call of any paint method.
       DoorOpened=bOpen;
    }
}
