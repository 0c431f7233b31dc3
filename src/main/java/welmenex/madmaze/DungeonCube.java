/*
 * Base class for maze cells: it holds the screen size shared by all cells, turns a cell's column
 * and depth into face size, position and shaded colours, and paints the floor, the grey strip
 * above and black edge bands between depths. SetDimension and SetGfx must run before SetPosition
 * and the painters, which read Width, Height and GfxObj; subclasses supply the face painters and
 * may override the empty AnimateObj.
 */
package welmenex.madmaze;

import javax.microedition.lcdui.Graphics;

public abstract class DungeonCube
{
  static int   Width, Height;
  static int[] CubeItem;
  
  int xp, yp, WallWidth, WallHeight, LeftPos, TopPos,
    MaxVisible = 3,
    ShapeRed, ShapeGreen, ShapeBlue,
    FloorRed = 0x0100, FloorGreen = 0x00b8, FloorBlue = 0x00a0,
    ShapeBrightness, FrameBrigthness, ShapeColor, FrameColor;

  public static int Perspective, ViewThrought;
  Graphics GfxObj;

  /**
   * Each construction resets the shared Perspective and ViewThrought to 37 and 29, overwriting any
   * values set earlier.
   */
  DungeonCube()
  {
    ShapeRed = 0x0078;
    ShapeGreen = 0x0073;
    ShapeBlue = 0x00dc;
    Perspective = 37;
    ViewThrought = 29;
  }

  public static void SetDimension(int iWidth,int iHeight, boolean ColoredDisp)
  {
    Width = iWidth;
    Height = iHeight;
    CubeItem = ColoredDisp ? DungeonItems.ItemWallColored : DungeonItems.ItemWallGrayScale;
  }

  public void SetPosition(int x,int y)
  {
    xp = x;
    yp = y;
    int vzoom = yp * Perspective,
        pfactor = 100 - (yp+1) * ViewThrought;

    // A larger yp gives a larger face: with Width 128, yp 0 yields 128, yp 1 yields 240 and yp -1
    // yields 81. LeftPos centres MaxVisible faces, so at yp 0 columns xp -1, 0 and 1 start at
    // -128, 0 and 128.
    WallWidth = Width + Width * vzoom / pfactor;
    WallHeight = Height + Height * vzoom / pfactor;
    LeftPos = (Width - WallWidth * MaxVisible >> 1) + (xp+1) * WallWidth;
    TopPos = Height - WallHeight >> 1;
    // Brightness is 255 at yp 0 and above after the cap, and 169 at yp -1; the frame brightness is
    // about two fifths of it, 101 at 255.
    ShapeBrightness = 256 + 235 * vzoom / pfactor - 1;
    if( ShapeBrightness > 255 )
      ShapeBrightness = 255;
    FrameBrigthness = ShapeBrightness * 51 >> 7;
    if( FrameBrigthness > 255 )
      FrameBrigthness = 255;
    ShapeColor = ((ShapeRed*ShapeBrightness)<<8 &0x00ff0000) |
                 ((ShapeGreen*ShapeBrightness)   &0x0000ff00) |
                 ((ShapeBlue*ShapeBrightness)>>8);
    FrameColor = ((ShapeRed*FrameBrigthness)<<8 &0x00ff0000) |
                 ((ShapeGreen*FrameBrigthness)   &0x0000ff00) |
                 ((ShapeBlue*FrameBrigthness)>>8);
  }

  final void SetGfx(Graphics gfx)
  {
    GfxObj = gfx;
  }
  
  abstract void PaintFront(int lftcube, int rgtcube);

  abstract void PaintWallLeft();

  abstract void PaintWallRight();

  final void PaintFloor(int y)
  {
    int scl1 = 290, scl2 = 175, i = y * Perspective, k = i - Perspective,
        pfactor1 = 100 - (y+1) * ViewThrought,
        theight1 = Height + Height * i / pfactor1,
        pfactor2 = pfactor1 + ViewThrought,
        theight2 = Height + Height * k / pfactor2,
        tpos = theight1 + (Height - theight1 >> 1),
        bpos = theight2 + (Height - theight2 >> 1),
        ypos = tpos - bpos,
        bheight = ypos >> 1, blk = ypos >> 2,
        frstbr, nxtbr;

    // tpos and bpos are the lower face edges at depths y and y-1, and the strip between them is
    // filled in four bands, brightest at the bottom; for y 0 the bands from the top are 203, 217,
    // 232 and 246, the last giving colour 246, 176, 153. Each level is held at 8 or more.
    k = (y-1) * scl2;
    frstbr  = scl1 + k / MaxVisible;
    nxtbr   = frstbr - (frstbr - (scl1 + (k - scl2) / MaxVisible) + 1 >> 1);
    k       = frstbr - nxtbr >> 1;
    i       = frstbr + k;
    if( i < 0x0008 ) i = 0x0008;
    GfxObj.setColor(FloorRed * i >> 8, FloorGreen * i >> 8, FloorBlue * i >> 8);
    GfxObj.fillRect(0, bpos + bheight + blk, Width, ypos - bheight - blk);
    i = frstbr;
    if( i < 0x0008 ) i = 0x0008;
    GfxObj.setColor(FloorRed * i >> 8, FloorGreen * i >> 8, FloorBlue * i >> 8);
    GfxObj.fillRect(0, bpos + bheight, Width, blk);
    i = nxtbr + k;
    if( i < 0x0008 ) i = 0x0008;
    GfxObj.setColor(FloorRed * i >> 8, FloorGreen * i >> 8, FloorBlue * i >> 8);
    GfxObj.fillRect(0, bpos + blk, Width, bheight - blk);
    i = nxtbr;
    if( i < 0x0008 ) i = 0x0008;
    GfxObj.setColor(FloorRed * i >> 8, FloorGreen * i >> 8, FloorBlue * i >> 8);
    GfxObj.fillRect(0, bpos, Width, blk);
    
    // The grey strip uses the top edges of the same two faces; for y 0 its bands from the top run
    // 255, 239, 223 and 207.
    scl1 = 0xff;
    scl2 = 194;
    tpos = tpos - theight1;
    bpos = bpos - theight2;
    ypos = bpos - tpos;
    bheight = ypos >> 1;
    blk = ypos >> 2;

    k = y * scl2;
    frstbr = scl1 + k / MaxVisible;
    nxtbr = frstbr - (frstbr - (scl1 + (k - scl2) / MaxVisible) + 1 >> 1);
    i = frstbr - nxtbr >> 1;
    k = frstbr;
    if( k < 0x0008 ) k = 0x0008;
    GfxObj.setColor(k, k, k);
    GfxObj.fillRect(0, tpos, Width, blk);
    k = frstbr - i;
    if( k < 0x0008 ) k = 0x0008;
    GfxObj.setColor(k, k, k);
    GfxObj.fillRect(0, tpos + blk, Width, bheight - blk);
    k = nxtbr;
    if( k < 0x0008 ) k = 0x0008;
    GfxObj.setColor(k, k, k);
    GfxObj.fillRect(0, tpos + bheight, Width, blk);
    k = nxtbr - i;
    if( k < 0x0008 ) k = 0x0008;
    GfxObj.setColor(k, k, k);
    GfxObj.fillRect(0, tpos + bheight + blk, Width, ypos - bheight - blk);
  }

  final void PaintEdge(int y)
  {
    // black band covering the view at depth y
    int pfactor = 100 - (y+1) * ViewThrought;

    // pfactor now holds the face height SetPosition gives for yp equal to y, so the band spans
    // that face from its TopPos to its lower edge.
    pfactor = Height + Height * (y * Perspective) / pfactor;
    GfxObj.setColor(0x0000);
    GfxObj.fillRect(0, Height - pfactor >> 1, Width, pfactor);
  }

  void AnimateObj()
  {
  }

}
