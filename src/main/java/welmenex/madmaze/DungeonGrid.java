/*
 * Draws a cell as a lattice of lines spaced GridWidth apart, reading the position fields inherited
 * from DungeonCube. The front face gets vertical, then horizontal, lines in two alternating colour
 * ramps. Each side wall gets sloped black lines from its near edge to the edges at row yp - 1,
 * plus vertical lines whose ends converge, stepped in 1/32-pixel fixed point.
 */
package welmenex.madmaze;

public final class DungeonGrid extends DungeonCube {
	void PaintFront(int lftcube,int rgtcube) {
		int Color1 = 0;
		int Color2 = 0;
		// Color1 ramps blue by GridWidth + 1 per line, and Color2 ramps red by GridWidth / 2 per
		// line, both clamped. GridWidth 2 gives steps of 3 and 0x010000, while GridWidth 1 gives
		// no red ramp at all.
		int ColAdd1 = GridWidth + 1;
		int ColAdd2 = (GridWidth<<15) & 0xff0000;
		int Border1 = TopPos + WallHeight;
		int x;
		int y;
		boolean GridFlicker = false;
		for(x=LeftPos+WallWidth-GridWidth;x>=LeftPos;x-=GridWidth) {
			GridFlicker = !GridFlicker;
			GfxObj.setColor(GridFlicker? Color1:Color2);
			if((Color1 += ColAdd1) > 255) Color1 = 255;
			if((Color2 += ColAdd2) > 0xff0000) Color2 = 0xff0000;
			GfxObj.drawLine(x,TopPos,x,Border1);
		}
		Border1 = LeftPos+WallWidth;
		GridFlicker = false;
		Color1 = 0;
		Color2 = 0;
		for(y=TopPos+WallHeight-GridWidth;y>=TopPos;y-=GridWidth) {
			GridFlicker = !GridFlicker;
			GfxObj.setColor(GridFlicker? Color1:Color2);
			if((Color1 += ColAdd1) > 255) Color1 = 255;
			if((Color2 += ColAdd2) > 0xff0000) Color2 = 0xff0000;
			GfxObj.drawLine(LeftPos,y,Border1,y);
		}
	}
	
	private int GridWidth = 2;
	
    void PaintWallLeft()
	{
		int i;
		int lpos = LeftPos;
		int tpos = TopPos;
		int vzoom = (yp - 1) * Perspective;
		int pfactor = 100 - yp * ViewThrought;
		int twidth = Width + (Width  * vzoom) / pfactor;
		int theight = Height + (Height * vzoom) / pfactor;
		int rpos = ((Width - twidth * MaxVisible) >> 1)
				+ twidth + xp * twidth;
		int bpos = (Height - theight) >> 1;
		GfxObj.setColor(0);
		for(i=tpos+theight;tpos < i;) {
			GfxObj.drawLine(lpos,tpos,rpos,bpos);
			tpos += GridWidth;
			bpos += GridWidth;
		}
		i = TopPos + WallHeight;
		// This counts the grid columns across the wall, then turns that into a per-column slope in
		// 1/32 pixels. For example, 10 columns and a 20-pixel drop give 640 / 10 = 64, which is
		// two pixels per column. A zero or negative count skips the vertical lines.
		vzoom = (lpos - rpos) / GridWidth;
		if(vzoom > 0)
		vzoom = ((i - bpos)<<5) / vzoom;
		while(tpos < i)
		{
			GfxObj.drawLine(lpos,tpos,rpos,bpos);
			tpos += GridWidth;
		}
		if(vzoom > 0)
		{
			tpos = (TopPos << 5);
			bpos = tpos;
			for(;lpos > rpos;lpos -= GridWidth) {
				GfxObj.drawLine(lpos,tpos>>5,lpos,(bpos>>5)+WallHeight);
				tpos += vzoom;
				bpos -= vzoom;
			}
		}
	}
    
    void PaintWallRight()
	{
    	int i;
		int lpos = LeftPos + WallWidth;
		int tpos = TopPos;
		int vzoom = (yp - 1) * Perspective;
		int pfactor = 100 - yp * ViewThrought;
		int twidth = Width + (Width  * vzoom) / pfactor;
		int theight = Height + (Height * vzoom) / pfactor;
		int rpos = ((Width - twidth * MaxVisible)>>1)
				+ (1 + (xp + 1)) * twidth;
		int bpos = (Height - theight) >> 1;
		GfxObj.setColor(0);
		for(i=tpos+theight;tpos < i;) {
			GfxObj.drawLine(lpos,tpos,rpos,bpos);
			tpos += GridWidth;
			bpos += GridWidth;
		}
		i = TopPos + WallHeight;
		vzoom = (lpos - rpos) / GridWidth;
		// The right wall's span is negative, so the slope and the steps below flip sign.
		if(vzoom < 0)
		vzoom = ((i - bpos)<<5) / vzoom;
		while(tpos < i)
		{
			GfxObj.drawLine(lpos,tpos,rpos,bpos);
			tpos += GridWidth;
		}
		if(vzoom < 0)
		{
			tpos = (TopPos << 5);
			bpos = tpos;
			for(;lpos < rpos;lpos += GridWidth) {
				GfxObj.drawLine(lpos,tpos>>5,lpos,(bpos>>5)+WallHeight);
				tpos -= vzoom;
				bpos += vzoom;
			}
		}
	}
    
    /**
     * The value must be positive, because zero stops the grid loops from advancing.
     */
    public void SetGridWidth(int iwidth)
    {
    	GridWidth = iwidth;
    }

};
