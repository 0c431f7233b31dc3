package welmenex.madmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Playing in the 3D view: begin, walk, turn, pause, map and back. */
public class GameTest
{
  static int direction() throws Exception
  {
    return ((Short) Phone.get(Phone.playfield(), "PlayerViewDirection")).intValue();
  }

  /** Fire on the title shows the fading preview map, a direction key enters the 3D view. */
  @Test
  public void beginsAGame() throws Exception
  {
    Phone.title();
    Phone.Main.keyPressed('5');
    assertEquals(DungeonMain.CoreState.STATE_PREVIEW, Phone.state());
    Image map = Phone.frames(9);
    // the map has faded to dark walls on white
    assertTrue(Phone.count(map, 0, 0, 176, 176, 0xffffff) > 1000);
    assertTrue(Phone.count(map, 0, 0, 176, 176, 0) > 1000);

    Phone.key(Canvas.UP);
    assertEquals(DungeonMain.CoreState.STATE_GAME, Phone.state());
    Image view = Phone.frames(5);
    assertEquals("00000", Phone.get(Phone.playfield(), "PlayerScoreString"));
    // "Let's go!" on the banner's white top, the full energy bar, the compass needle
    assertEquals(0xffffff, Phone.rgb(view, 2, 77));
    assertTrue(Phone.count(view, 0, 0, 88, 20, 0x20c020) > 300);
    assertEquals(0xffffff, Phone.rgb(view, 88, 174));
  }

  /** Up and down step, left and right turn, walls block; the stylus zones do the same. */
  @Test
  public void walksAndTurns() throws Exception
  {
    Phone.play(0);
    Phone.level(" ", "  ", "* ", "  ");
    int start = Phone.player();
    Phone.key(Canvas.UP);
    Phone.frame();
    assertEquals(start - 32, Phone.player());
    Phone.key(Canvas.DOWN);
    Phone.frame();
    assertEquals(start, Phone.player());
    Phone.key(Canvas.RIGHT);
    Phone.frame();
    assertEquals(1, direction());
    Phone.key(Canvas.RIGHT);
    Phone.frame();
    assertEquals(32, direction());
    Phone.key(Canvas.LEFT);
    Phone.frame();
    assertEquals(1, direction());
    Phone.key(Canvas.UP);
    Phone.frame();
    assertEquals(start + 1, Phone.player());
    // the wall ahead blocks
    Phone.key(Canvas.UP);
    Phone.frame();
    assertEquals(start + 1, Phone.player());

    // the stylus: the left zone turns, the top zone steps forward
    Phone.set(Phone.playfield(), "StylusEventTimeStamp", new Long(0));
    Phone.Main.pointerDragged(10, 88);
    Phone.frame();
    assertEquals(-32, direction());
    Phone.set(Phone.playfield(), "StylusEventTimeStamp", new Long(0));
    Phone.Main.pointerDragged(88, 10);
    Phone.frame();
    assertEquals(start + 1 - 32, Phone.player());
  }

  /** # pauses, * shows the map, and while playing the Start command stands in for them. */
  @Test
  public void pausesAndShowsTheMap() throws Exception
  {
    Phone.play(0);
    Phone.level(". ", "  ", " *");
    int start = Phone.player();
    Phone.Main.keyPressed('#');
    Phone.key(Canvas.UP);
    Phone.frame();
    assertEquals(start, Phone.player());
    assertTrue(JoyPad.IsPauseKey());
    Phone.command(DungeonMain.cmdStart);
    assertFalse(JoyPad.IsPauseKey());

    // the map marks the player's cell in green, and a wall whose key is taken stays a wall
    Phone.Main.keyPressed('9');
    Image map = Phone.frame();
    assertTrue(Phone.count(map, 0, 0, 176, 176, 0x07ff00) > 20);
    assertEquals(0, Phone.rgb(map, 15, 15));
    Phone.command(DungeonMain.cmdStart);
    assertFalse(JoyPad.IsMapKey());

    Phone.command(DungeonMain.cmdStart);
    assertTrue(JoyPad.IsFireKey());

    // the host pauses and resumes the MIDlet: the same game goes on
    ((MadMaze) MadMaze.GameMIDlet).pauseApp();
    ((MadMaze) MadMaze.GameMIDlet).startApp();
    assertSame(Phone.Main, Phone.get(MadMaze.GameMIDlet, "GameMain"));
    assertEquals(start, Phone.player());
  }

  /** Back leaves the game for the title screen. */
  @Test
  public void backLeavesForTheTitle() throws Exception
  {
    Phone.play(0);
    Phone.command(DungeonMain.cmdBack);
    Phone.frame();
    assertEquals(DungeonMain.CoreState.STATE_TITLE, Phone.state());
  }
}
