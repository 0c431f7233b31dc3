package welmenex.madmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TitleTest
{
  /** The MIDlet starts on the animated title screen and does not destroy itself. */
  @Test
  public void startsOnTheAnimatedTitle() throws Exception
  {
    DungeonMain main = Phone.start();
    assertFalse(((Boolean) Phone.get(main, "GameDestroyFlag")).booleanValue());
    Method check = DungeonGame.class.getDeclaredMethod("CheckForManipulation");
    check.setAccessible(true);
    assertFalse(((Boolean) check.invoke(Phone.core())).booleanValue());

    Phone.title();
    assertEquals(DungeonMain.CoreState.STATE_TITLE, Phone.state());
    Image img = Phone.frames(40);
    // the logo has slid down to a quarter of the height, the walls stand below it
    assertTrue(Phone.count(img, 40, 36, 96, 16, 0x3050a0) > 96 * 16 * 3 / 4);
    assertEquals(0x605040, Phone.rgb(img, 0, 100));
  }

  /** The turning line object: green lines around its centre that move from frame to frame. */
  @Test
  public void titleObjectTurns() throws Exception
  {
    Phone.title();
    Image first = Phone.frames(20);
    Image next = Phone.frame();
    int[] a = new int[100 * 60], b = new int[100 * 60];
    first.getRGB(a, 0, 100, 38, 84, 100, 60);
    next.getRGB(b, 0, 100, 38, 84, 100, 60);
    int green = 0, moved = 0;
    for (int i = 0; i < a.length; i++)
    {
      if ((a[i] & 0xffffff) == 0x40ff40) green++;
      if (((a[i] & 0xffffff) == 0x40ff40) != ((b[i] & 0xffffff) == 0x40ff40)) moved++;
    }
    assertTrue(green > 40);
    assertTrue(moved > 20);
  }

  /** About shows the icon, name and text; a key, a release or OK closes it. */
  @Test
  public void aboutShowsAndCloses() throws Exception
  {
    Phone.title();
    Phone.command(DungeonMain.cmdAbout);
    assertEquals(1, Phone.commands().size());
    Image about = Phone.frame();
    assertEquals(24, Phone.Main.Get_AboutImage().getWidth());
    assertEquals(24 * 24, Phone.count(about, 0, 0, 48, 48, 0x3050a0));
    assertEquals(0xffffff, Phone.rgb(about, 170, 170));
    Phone.Main.keyPressed('1');
    assertFalse(((Boolean) Phone.get(Phone.Main, "AboutInfoFlag")).booleanValue());
    assertTrue(Phone.commands().contains(DungeonMain.cmdLevel));

    Phone.command(DungeonMain.cmdAbout);
    Phone.Main.pointerReleased(10, 10);
    assertFalse(((Boolean) Phone.get(Phone.Main, "AboutInfoFlag")).booleanValue());
    Phone.command(DungeonMain.cmdAbout);
    Phone.command(DungeonMain.cmdOK);
    assertFalse(((Boolean) Phone.get(Phone.Main, "AboutInfoFlag")).booleanValue());
    assertTrue(Phone.commands().contains(DungeonMain.cmdStart));
  }

  /**
   * With sound off the title tune is only remembered and Sound on plays it; on the
   * end-of-game screen the commands switch the music channel.
   */
  @Test
  public void soundOnAndOff() throws Exception
  {
    Phone.title();
    SoundPlayer player = (SoundPlayer) Phone.get(Phone.core(), "GameSound");
    Phone.command(DungeonMain.cmdSoundOff);
    assertFalse(DungeonGame.IsSoundOn());
    assertTrue(Phone.commands().contains(DungeonMain.cmdSoundOn));
    Phone.frames(9);
    assertEquals(SoundPlayer.SOUND_TITLE, ((int[]) Phone.get(player, "OldPlayingSndIdx"))[0]);
    Phone.command(DungeonMain.cmdSoundOn);
    assertTrue(DungeonGame.IsSoundOn());
    assertEquals(SoundPlayer.SOUND_TITLE, ((Integer) Phone.get(player, "PlaySndIdx")).intValue());

    Phone.play(2);
    Phone.level("z", "*");
    Phone.key(javax.microedition.lcdui.Canvas.UP);
    Phone.frames(8);
    assertEquals(DungeonMain.CoreState.STATE_FINAL, Phone.state());
    Phone.command(DungeonMain.cmdSoundOff);
    assertEquals(-1, ((Integer) Phone.get(player, "PlaySndIdx")).intValue());
    assertEquals(0, ((Integer) Phone.get(player, "PlayChannel")).intValue());
  }
}
