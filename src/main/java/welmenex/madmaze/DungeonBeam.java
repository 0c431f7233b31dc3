/*
 * Animates stars flying toward the viewer: InitStars scatters them from a fixed seed, and each
 * Paint moves every star 6 units nearer, sends one that passes back to depth 127, and draws it
 * through OneStar's projection around the field centre.
 */
package welmenex.madmaze;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class DungeonBeam
{
  private OneStar[] StarField;
  private int StarCount, FieldWidth, FieldHeight, MidX, MidY;
  private Graphics GfxObj;
  private Random RndGenerator;

  private final class OneStar
  {
    int x = 0, y = 0, z = 1;
    
    public OneStar()
    {
    }
    
    public final void Draw()
    {
      // Projection scales by 128/z and the mark grows as z falls: arms of 2 pixels at z 100,
      // diagonals added at z 68 or less, a single dot at z 127.
      int ax = (x << 7) / z  + MidX,
          ay = (y << 7) / z  + MidY,
          az = (128 - z) / 12, cl = 64 + ((127 - z) * 3 >> 1);
          
      GfxObj.setColor(0x00ff,cl>>2,cl>>1);    
      if( az > 0 )
      {
        GfxObj.drawLine(ax, ay - az, ax, ay + az);
        GfxObj.drawLine(ax - az, ay, ax + az, ay);
        if( az > 4 )
        {
          GfxObj.drawLine(ax - az, ay - az, ax + az, ay + az);
          GfxObj.drawLine(ax + az, ay - az, ax - az, ay + az);
        }
      }
      else
        GfxObj.drawLine(ax, ay, ax, ay);
    }
  }

  public DungeonBeam(int cnt, int cx, int cy)
  {
    FieldWidth = cx;
    FieldHeight = cy;
    MidX = cx >> 1;
    MidY = cy >> 1;
    StarCount = cnt;
    StarField = new OneStar[StarCount];
    RndGenerator = new Random();
    for(int i = 0; i < StarCount; i++)
    {
      StarField[i] = new OneStar();
    }
    InitStars();
  }
  
  public final void InitStars()
  {
    // The fixed seed gives the same field on every call; stars within 8 of the centre on both axes
    // are drawn again.
    RndGenerator.setSeed(180576);
    for (int i = 0; i < StarCount; i++)
    {
      do
      {
        StarField[i].x = Math.abs(RndGenerator.nextInt()) % FieldWidth - MidX;
        StarField[i].y = Math.abs(RndGenerator.nextInt()) % FieldHeight - MidY;
        StarField[i].z = 64 + (Math.abs(RndGenerator.nextInt()) & 63);
      }while(Math.abs(StarField[i].x) < 8 && Math.abs(StarField[i].y) < 8);
    }
  }
  public final void Paint(Graphics gfx)
  {
    int zs;
    
    GfxObj = gfx;
    for(int i = 0; i < StarCount; i++)
    {
      zs = StarField[i].z;
      zs -= 6;
      // z stays within 1 to 127, keeping Draw's divisor non-zero; z 5 becomes -1 here and restarts
      // at 127.
      if( zs < 1 )
        zs = 127;
      StarField[i].z = zs;
      StarField[i].Draw();
    }
  }
}
