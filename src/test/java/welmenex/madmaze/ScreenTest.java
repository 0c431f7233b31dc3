package welmenex.madmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/** The picture set and the layout follow the canvas size. */
public class ScreenTest
{
  /** Gives the phone's canvas another size and tells the game, as the host does on a resize. */
  static void resize(int w, int h) throws Exception
  {
    DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
    display.setDisplayRectangle(new Rectangle(0, 0, w, h));
    display.setDisplayPaintable(new Rectangle(0, 0, w, h));
    Method changed = Displayable.class.getDeclaredMethod("sizeChanged", Display.class);
    changed.setAccessible(true);
    changed.invoke(Phone.Main, MadMaze.GameDisplay);
  }

  @Test
  public void picturesAndLayoutFollowTheSize() throws Exception
  {
    Phone.title();
    try
    {
      resize(128, 120);
      assertEquals(80, DungeonGame.TitleImage.getWidth());

      resize(400, 320);
      assertEquals(288, DungeonGame.TitleImage.getWidth());
      assertEquals(400, ((Integer) Phone.get(Phone.playfield(), "PlayfieldWidth")).intValue());
      // the whole grown canvas is drawn, up to its far corner
      Image img = Phone.frames(2);
      assertNotEquals(0xffffff, Phone.rgb(img, 399, 319));
      Phone.command(DungeonMain.cmdAbout);
      assertEquals(32, Phone.Main.Get_AboutImage().getWidth());
      Phone.command(DungeonMain.cmdOK);
    }
    finally
    {
      resize(176, 176);
    }
  }
}
