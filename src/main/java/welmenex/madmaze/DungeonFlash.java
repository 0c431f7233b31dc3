package welmenex.madmaze;

// FLASHES
//
// draws a star item with trembling lightning arcs.
//

public final class DungeonFlash extends DungeonCube implements Moveable {

    /**
     * AnimIndex indexes ArcAnim, and AnimRand indexes ArcRand.
     */
    int    AnimIndex=0;
    int    AnimRand=0;

// Random offsets for the arc animation
    static final int ArcAnim[]   = { 2  , -32 , -3 , -10 , 27 , -10  , 22, -4 , 
                                     -15, 28  , -10, 4   , 8  , -4   , 16,-2 , 
                                     -18, -20 , 9  , -12 , 24 , -13  , -4,-10, 
                                     -4 , 8   , -12, 9   , -17, 28   , -19,29};

    /**
     * Every value here must stay below ArcAnim.length (32), because AnimateObj uses them as start
     * indexes into ArcAnim.
     */
    static final int ArcRand[]   = { 0,   24,     13   ,  9,    10   , 3,      7   ,11,   14,   21,    
                                     6,    15,    1    ,  8,    5    , 12,     2   ,28,   17,   21,      
                                     29,   23,    27   ,  12,   8    , 26,     4   ,19,   2,    16,    
                                     22 ,  28,    29                                    };  

    // PAINT FLASHES ON PLAYFIELD CUBE FRONT
    //
    // params:
    //
    // lftcube     =cube index in front of the left sight
    // rgtcube     =cube index in front of the right sight

    void PaintFront(int lftcube, int rgtcube)
    {
        int i,k,w  ;
        int cx,cy,ox,oy,cz;
        int col1,col2  ;
        int lpos       ;
        int hg=0,len=0 ;
        int vzoom=0    ;
        int twidth=0   ;

        // Draw star picture
        cx  = WallWidth>>2; // quad width
        // 3/8 of the wall width: for WallWidth 200, 50+25 = 75 from LeftPos. cy works the same
        // way.
        cx  = LeftPos+(cx)+(cx>>1);
        cy  = WallHeight>>2; // quad height
        cy  = TopPos+(cy)+(cy>>1);

        DungeonItems.Paint_Small_Mode_D(GfxObj,DungeonItems.ItemStar, cx,cy, WallWidth>>2, WallHeight>>2, ShapeBrightness>>1);

        // Compute color
        i    = ((ShapeBrightness+ArcAnim[AnimIndex])*3)>>1; // intensity
        if(i>255) i=255;
        // col1 is the intensity in the red byte. col2 adds the same amount of green, which makes
        // it yellow.
        col1 = (i<<16); // red
        col2 = col1+(i<<8);   // yellow

        // Draw tremble arcs
        lpos  = LeftPos+(WallWidth>>1);
        len   = ArcAnim.length;
        // The per-segment step is rounded up. For WallHeight 100 and 32 entries that is 4.
        hg    = (WallHeight+(len-1))/len; ox=lpos; oy=TopPos;
        // The spark size shrinks with distance: with MaxVisible 3 and yp -1 it is 5.
        cz    = 1+((MaxVisible+yp)<<1);
        // On odd frames the sign flips, which mirrors the arc.
        twidth = ((AnimIndex&1)==1)?WallWidth:-WallWidth;
        // The loop walks len-1 entries starting just after AnimIndex and wraps to 0, drawing 31
        // segments.
        for (i=1,k=AnimIndex+1;i<len;i++,k++)
        {
           if (k>=len) k=0;
           w  = ArcAnim[k];
           cy = oy+hg;
           vzoom = (twidth*w)>>6;
           // Star sphere
           GfxObj.setColor(col1);
           // A spark is drawn only where k is a multiple of 8, so there are at most 4 per frame.
           if ((k&7)==0)
           {
              cx    = lpos+vzoom;
              GfxObj.drawLine(cx  , cy-cz, cx  , cy+cz);
              GfxObj.drawLine(cx-cz, cy   , cx+cz, cy   );
              // Diagonals are added only when the spark is larger than 4.
              if(cz>4) {
              GfxObj.drawLine(cx-cz, cy-cz, cx+cz, cy+cz);
              GfxObj.drawLine(cx+cz, cy-cz, cx-cz, cy+cz);
              }
           }

           // Connect arc segments
           cx = lpos+(vzoom>>1);
           // double line
           GfxObj.drawLine(ox+1, oy, cx+1, cy );
           GfxObj.drawLine(ox-1, oy, cx-1, cy );
           GfxObj.setColor(col2);
           GfxObj.drawLine(ox, oy, cx, cy );

           ox=cx; oy=cy;
        }
    }


    // PAINT LEFT WALL
    //
    // paint flash on the left wall
    //

    void PaintWallLeft()
    {
        int vzoom  ;
        int theight;
        int pfactor;
        int twidth ;
        int k      ;
        int i,w    ;
        int cx,cy,ox,oy,cz;
        int col1,col2;
        int hg,len ;
        int lpos   ;
        int tpos   ;
        int bpos   ;

        lpos      = LeftPos   ;
        tpos      = TopPos    ;

        vzoom    = (yp-1)*Perspective;
        pfactor  = 100-(yp*ViewThrought);

        twidth   =Width+(Width*vzoom)/pfactor;
        theight  = WallHeight;
        cy       = theight/3;

        // Compute Star Coordinates
        lpos     -= twidth>>1;
        tpos      = (Height-theight)>>1;
        bpos      = tpos+((theight-cy)>>1);
        twidth    = (twidth*40)/100;

        // Side stars are drawn 90 darker than the front one.
        DungeonItems.Paint_Small_Mode_D(GfxObj,DungeonItems.ItemStar, lpos,bpos, twidth,cy,  ShapeBrightness-90);

        // Compute color
        k    = ((ShapeBrightness+ArcAnim[AnimIndex])*3)>>1; // intensity
        if(k>255) k=255;
        col1 = (k<<16); // red
        col2 = col1+(k<<8);   // yellow

        // Draw tremble arcs
        lpos  +=  (twidth>>1);
        len   = ArcAnim.length;
        hg    = (theight+(len-1))/len; ox=lpos; oy=tpos;
        // With no +1 here, cz is 0 when yp equals -MaxVisible, and only a point is drawn.
        cz    = (MaxVisible+yp)<<1;

        twidth = ((AnimIndex&1)==1)?twidth:-twidth;
        for (i=1,k=AnimIndex+1;i<len;i++,k++)
        {
           if (k>=len) k=0;
           w  = ArcAnim[k];
           cy = oy+hg;
           // The shift is >>4 rather than the front's >>6, because twidth was already cut to 40%.
           vzoom = (twidth*w)>>4;
           // Star sphere
           GfxObj.setColor(col1);
           if ((k&7)==0)
           {
              cx    = lpos+vzoom;
              GfxObj.drawLine(cx  , cy-cz, cx  , cy+cz);
              GfxObj.drawLine(cx-cz, cy   , cx+cz, cy   );
              if(cz>4) {
              GfxObj.drawLine(cx-cz, cy-cz, cx+cz, cy+cz);
              GfxObj.drawLine(cx+cz, cy-cz, cx-cz, cy+cz);
              }
           }

           // Connect arc segments
           cx = lpos+(vzoom>>1);
           // double line
           GfxObj.drawLine(ox+1, oy, cx+1, cy );
           GfxObj.drawLine(ox-1, oy, cx-1, cy );
           GfxObj.setColor(col2);
           GfxObj.drawLine(ox, oy, cx, cy );

           ox=cx; oy=cy;
        }
    }


    //////////////////////////////////////////////////////////////////////////

    // PAINT RIGHT WALL
    //
    // paint flash on the right wall
    //


    void PaintWallRight()
    {
        int vzoom   = 0;
        int theight = 0;
        int pfactor = 0;
        int twidth  = 0;
        int k       = 0;
        int i,w;
        int cx,cy,ox,oy,cz;
        int col1,col2;
        int hg,len;
        int lpos    = 0;
        int tpos    = 0;
        int bpos    = 0;

        lpos      = LeftPos+WallWidth;
        tpos      = TopPos;

        vzoom    = (yp-1)*Perspective;
        pfactor  = 100-(yp*ViewThrought);

        twidth   =Width+(Width*vzoom)/pfactor;
        theight  = WallHeight;
        cy       = theight/3;

        // Compute Star Coordinates
        tpos      = (Height-theight)>>1;
        bpos      = tpos+((theight-cy)>>1);
        twidth    = (twidth*40)/100;

        DungeonItems.Paint_Small_Mode_D(GfxObj,DungeonItems.ItemStar, lpos,bpos, twidth, cy,  ShapeBrightness-90);

        // Compute color
        k    = ((ShapeBrightness+ArcAnim[AnimIndex])*3)>>1; // intensity
        if(k>255) k=255;
        col1 = (k<<16); // red
        col2 = col1+(k<<8);   // yellow

        lpos  +=  (twidth>>1);

        // Draw tremble arcs
        len   = ArcAnim.length;
        hg    = (theight+(len-1))/len; ox=lpos; oy=tpos;
        cz    = (MaxVisible+yp)<<1;

        twidth = ((AnimIndex&1)==1)?twidth:-twidth;
        for (i=1,k=AnimIndex+1;i<len;i++,k++)
        {
           if (k>=len) k=0;
           w  = ArcAnim[k];
           cy = oy+hg;
           vzoom = (twidth*w)>>4;
           // Star sphere
           GfxObj.setColor(col1);
           if ((k&7)==0)
           {
              cx    = lpos+vzoom;
              GfxObj.drawLine(cx  , cy-cz, cx  , cy+cz);
              GfxObj.drawLine(cx-cz, cy   , cx+cz, cy   );
              if(cz>4) {
              GfxObj.drawLine(cx-cz, cy-cz, cx+cz, cy+cz);
              GfxObj.drawLine(cx+cz, cy-cz, cx-cz, cy+cz);
              }
           }

           // Connect arc segments
           cx = lpos+(vzoom>>1);
           // double line
           GfxObj.drawLine(ox+1, oy, cx+1, cy );
           GfxObj.drawLine(ox-1, oy, cx-1, cy );
           GfxObj.setColor(col2);
           GfxObj.drawLine(ox, oy, cx, cy );

           ox=cx; oy=cy;
              }
    }

    //////////////////////////////////////////////////////////////////////////

    // ANIMATE OBJECT
    //
    // graphic animations.
    //

    final void AnimateObj()
    {
        // Pick next random animation frame
        if(++AnimRand>=ArcRand.length)
           AnimRand=0;
        // AnimRand cycles through all 33 ArcRand entries, and the value picks the next arc start.
        AnimIndex=ArcRand[AnimRand];
    }

    //////////////////////////////////////////////////////////////////////////

    // MOVE THROUGH PLAYFIELD
    //
    // move flash objects through playfield.
    //
    // params:
    //
    // PlayerOffset   ->  offset of search start (Player pos in playfield array)
    // AbsLevelCols   ->  number of columns in playfield
    // AbsLevelRows   ->  number of rows in playfield


    static final boolean MoveThroughPlayfield(char Playfield[], int PlayerOffset, int AbsLevelCols, int AbsLevelRows)
    {
        // '§' is the flash object's playfield code
        return(MovableObj.MoveMovableObjects(Playfield,PlayerOffset, AbsLevelCols, AbsLevelRows,'\u00a7'));
    }

    //////////////////////////////////////////////////////////////////////////

    // FIND FLASH OBJECTS
    //
    // detect flash objects in playfield.
    //
    // parms:
    //
    // AbsLevelCols    -> num levels columns (directly passed to search routine)
    // AbsLevelRows    -> num levels rows
    //

    final void FindFlashObjects(char Playfield[], int AbsLevelCols, int AbsLevelRows)
    {
        MovableObj.FindMovableObjects(Playfield, AbsLevelCols, AbsLevelRows, '\u00a7');
    }
}
