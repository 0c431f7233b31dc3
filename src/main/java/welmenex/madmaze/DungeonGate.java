/*
 * Draws a white gate cell in perspective. SetPosition derives the on-screen rectangle, brightness
 * and packed colours from grid position xp, yp, and the paint methods read those fields, so it
 * must run first. PaintFront draws eight nested, darkening frames and darkens ShapeColor and
 * FrameColor in place as it goes. The wall methods fill sloped lines toward the cell edges at row
 * yp - 1.
 */
package welmenex.madmaze;

public final class DungeonGate extends DungeonCube {
	public DungeonGate()
	{
		ShapeRed = 255;
		ShapeGreen = 255;
		ShapeBlue = 255;
	}

	public void SetPosition(int x,int y)
	{
		xp = x;
		yp = y;
		// The scale is 1 + vzoom / pfactor, so yp = 0 keeps Width by Height. A pfactor of 0 makes
		// the division throw ArithmeticException.
		int vzoom = yp * Perspective;
		int pfactor = 100 - (yp + 1) * ViewThrought;
		WallWidth = Width + (Width * vzoom) / pfactor;
		WallHeight = Height + (Height * vzoom) / pfactor;
		LeftPos = ((Width - WallWidth * MaxVisible) >> 1)
				+ (xp + 1) * WallWidth;
		TopPos = (Height - WallHeight) >> 1;
		// A positive vzoom / pfactor saturates to 255 through the clamp, so only a negative ratio
		// dims the shape.
		ShapeBrightness = 256 + ((vzoom << 6) / pfactor) - 1;
		if(ShapeBrightness > 255) ShapeBrightness = 255;
		FrameBrigthness = ((ShapeBrightness * 80) / 100);
		if(FrameBrigthness > 255) FrameBrigthness = 255;
		// Each channel times brightness lands in 0..65025, and the high byte of that product is
		// the scaled channel, shifted into its slot. For example, 255 * 255 = 0xFE01 gives
		// 0xFEFEFE.
		ShapeColor = ((ShapeRed * ShapeBrightness)<<8 & 0xff0000)
					| ((ShapeGreen * ShapeBrightness) & 0xff00)
					| ((ShapeBlue * ShapeBrightness)>>8);
		FrameColor = ((ShapeRed * FrameBrigthness)<<8 & 0xff0000)
					| ((ShapeGreen * FrameBrigthness) & 0xff00)
					| ((ShapeBlue * FrameBrigthness)>>8);
	}

	void PaintFront(int lftcube,int rgtcube) {
		int i;
		int lpos = LeftPos;
		int tpos = TopPos;
		int width = WallWidth;
		int height = WallHeight;
		// Each step insets the rectangle by a sixteenth per side. WallWidth 100 gives sizex 6 and
		// widths 100, 88, ... 16.
		int sizex = WallWidth >> 4;
		int sizey = WallHeight >> 4;
		for(i=0;i<8;i++)
		{
			GfxObj.setColor(ShapeColor);
			// For a grey like 0xFEFEFE this lowers every channel by 0x20, and it clamps to black
			// at or below 0x202020.
			if(ShapeColor > 0x202020) ShapeColor -= 0x202020;
				else ShapeColor = 0x000000;
			// The outer five steps paint only the border bands, and the inner three fill solid.
			if(i < 5)
			{
				GfxObj.fillRect(lpos+1,tpos+1,width-1,sizey+1);
				GfxObj.fillRect(lpos+1,tpos+1+height-(sizey+1),width-1,sizey+2);
				GfxObj.fillRect(lpos+1,tpos+1,sizex+1,height);
				GfxObj.fillRect(lpos+1+width-(sizex+1),tpos+1,sizex+2,height);
			}
				else GfxObj.fillRect(lpos+1,tpos+1,width-1,height-1);
			GfxObj.setColor(FrameColor);
			if(FrameColor > 0x202020) FrameColor -= 0x202020;
				else FrameColor = 0x000000;
			GfxObj.drawRect(lpos,tpos,width,height-1);
			GfxObj.drawLine(lpos,tpos,lpos+sizex,tpos+sizey);
			GfxObj.drawLine(lpos+width,tpos,lpos+width-sizex,tpos+sizey);
			GfxObj.drawLine(lpos,tpos+height,lpos+sizex,tpos+height-sizey);
			GfxObj.drawLine(lpos+width,tpos+height,lpos+width-sizex,tpos+height-sizey);
			lpos += sizex;
			tpos += sizey;
			width -= sizex<<1;
			height -= sizey<<1;
		}
	}

    void PaintWallLeft()
	{
		int i;
		int lpos = LeftPos;
		int tpos = TopPos;
		int vzoom = (yp - 1) * Perspective;
		int pfactor = 100 - yp * ViewThrought;
		int twidth = Width + (Width  * vzoom) / pfactor;
		int theight = Height + (Height * vzoom) / pfactor;
		// This uses the same formula as LeftPos at row yp - 1, so the wall joins this cell's left
		// edge to column xp's left edge on that row.
		int rpos = ((Width - twidth * MaxVisible) >> 1)
				+ twidth + xp * twidth;
		int bpos = (Height - theight) >> 1;
		int cbcolor;
		i = theight;
		vzoom = ShapeBlue + i;
		if(vzoom > 255) vzoom = 255;
		cbcolor = ((ShapeRed * ShapeBrightness)<<8 & 0xff0000)
				| ((ShapeGreen * ShapeBrightness) & 0xff00)
				| ((vzoom * ShapeBrightness)>>8 & 0xff);
		GfxObj.setColor(cbcolor);
		// This runs theight - 1 times, moving both ends down. The while loop then finishes the
		// near edge with the far end held fixed.
		for(;--i>0;) {
			GfxObj.drawLine(lpos,tpos++,rpos,bpos++);
		}
		i = TopPos + WallHeight;
		while(tpos < i) GfxObj.drawLine(lpos,tpos++,rpos,bpos);
		tpos -= WallHeight;
		bpos -= theight;
		// frame
		GfxObj.setColor(FrameColor);
		GfxObj.drawLine(lpos,tpos,rpos,bpos);
		GfxObj.drawLine(lpos,tpos+WallHeight,rpos,bpos+theight);
		GfxObj.drawLine(rpos,bpos,rpos,bpos+theight);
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
		// This is the right edge of column xp at row yp - 1, the mirror of PaintWallLeft's far
		// edge.
		int rpos = ((Width - twidth * MaxVisible)>>1)
				+ (1 + (xp + 1)) * twidth;
		int bpos = (Height - theight) >> 1;
		int cbcolor;
		i = theight;
		vzoom = ShapeBlue + i;
		if(vzoom > 255) vzoom = 255;
		cbcolor = ((ShapeRed * ShapeBrightness)<<8 & 0xff0000)
				| ((ShapeGreen * ShapeBrightness) & 0xff00)
				| ((vzoom * ShapeBrightness)>>8 & 0xff);
		GfxObj.setColor(cbcolor);
		for(;--i>0;) {
			GfxObj.drawLine(lpos,tpos++,rpos,bpos++);
		}
		i = TopPos + WallHeight;
		while(tpos < i) GfxObj.drawLine(lpos,tpos++,rpos,bpos);
		tpos -= WallHeight;
		bpos -= theight;
		// frame
		GfxObj.setColor(FrameColor);
		GfxObj.drawLine(lpos,tpos,rpos,bpos);
		GfxObj.drawLine(lpos,tpos+WallHeight,rpos,bpos+theight);
		GfxObj.drawLine(rpos,bpos,rpos,bpos+theight);
    }
};
