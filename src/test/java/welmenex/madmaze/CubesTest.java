package welmenex.madmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The cubes of the 3D view, painted and acted on through DungeonPlayfield as the game joins it. */
public class CubesTest
{
  static Image view(String ahead) throws Exception
  {
    Phone.level(" ", ahead, "*");
    return Phone.frame();
  }

  static int diff(Image a, Image b)
  {
    int w = a.getWidth(), h = a.getHeight(), n = 0;
    int[] pa = new int[w * h], pb = new int[w * h];
    a.getRGB(pa, 0, w, 0, 0, w, h);
    b.getRGB(pb, 0, w, 0, 0, w, h);
    for (int i = 0; i < pa.length; i++)
      if (pa[i] != pb[i]) n++;
    return n;
  }

  @Test
  public void eachCubeAheadChangesTheView() throws Exception
  {
    Phone.play(0);
    Image floor = view(" "), wall = view("A");
    assertTrue(diff(wall, view("D")) > 100);
    assertTrue(diff(wall, view("d")) == 0);
    assertTrue(diff(floor, view("w")) > 100);
    assertTrue(diff(view("w"), view("x")) > 100);
    assertTrue(diff(floor, view("r")) > 100);
    assertTrue(diff(floor, view("y")) > 100);
  }

  /** A rolling stone looks other than a resting one. */
  @Test
  public void rollingStoneLooksOther() throws Exception
  {
    Phone.play(0);
    char[] pf = Phone.level("A", "r", "*");
    Image resting = Phone.frame();
    pf[2 * 32 + 1] = 's';
    assertTrue(diff(resting, Phone.frame()) > 100);
  }

  /** A crystal ahead is drawn on the wall face and turns from frame to frame. */
  @Test
  public void crystalAheadTurns() throws Exception
  {
    Phone.play(0);
    Image floor = view(" ");
    Image crystal = view("n");
    assertTrue(diff(floor, crystal) > 20);
    assertTrue(diff(crystal, Phone.frame()) > 20);
  }

  @Test
  public void fireTakesDiamondAndTreasure() throws Exception
  {
    Phone.play(0);
    char[] pf = Phone.level("D", "*");
    Phone.energy(50);
    Phone.Main.keyPressed('5');
    Phone.frame();
    assertEquals('d', pf[32 + 1]);
    assertEquals(25, Phone.playfield().GetScore());
    assertEquals(57, Phone.energy());

    pf = Phone.level("w", "*");
    Phone.Main.keyPressed('5');
    Phone.frame();
    assertEquals('x', pf[32 + 1]);
    assertEquals(525, Phone.playfield().GetScore());
  }

  @Test
  public void pushedStoneRolls() throws Exception
  {
    Phone.play(0);
    char[] pf = Phone.level(" ", "r", "*");
    Phone.key(javax.microedition.lcdui.Canvas.UP);
    Phone.frame();
    assertEquals('r', pf[32 + 1]);
    assertEquals(' ', pf[2 * 32 + 1]);
    assertEquals(3 * 32 + 1, Phone.player());
  }

  @Test
  public void switchRemovesStick() throws Exception
  {
    Phone.play(0);
    char[] pf = Phone.level("&", "* ", " y");
    Phone.Main.keyPressed('5');
    Phone.frame();
    assertEquals('%', pf[32 + 1]);
    assertEquals(' ', pf[3 * 32 + 2]);
  }

  static void fire(int frames) throws Exception
  {
    Phone.Main.keyPressed('5');
    Phone.frames(frames);
  }

  /** Fires on the level of the rows given and plays the frames; returns the level. */
  static char[] fireOn(int frames, String... rows) throws Exception
  {
    char[] pf = Phone.level(rows);
    fire(frames);
    return pf;
  }

  /** Keys, doors, switches and shots on the cell ahead. */
  @Test
  public void fireTakesKeysOpensDoorsUsesSwitchesAndShoots() throws Exception
  {
    Phone.play(0);
    assertEquals('.', fireOn(1, "!", "*")[32 + 1]);
    assertEquals(50, Phone.playfield().GetScore());
    assertEquals(':', fireOn(1, "#", "*")[32 + 1]);
    assertEquals(150, Phone.playfield().GetScore());
    // without a key the door stays shut and earns nothing
    assertEquals('#', fireOn(1, "#", "*")[32 + 1]);
    assertEquals(150, Phone.playfield().GetScore());

    char[] pf = fireOn(1, "%", "* ", " -");
    assertEquals('&', pf[32 + 1]);
    assertEquals('+', pf[3 * 32 + 2]);
    // "Beep!" has shown for the first of its five frames
    assertEquals(4, ((Short) Phone.get(Phone.playfield(), "ClickCount")).intValue());

    // a shot turns a flash into a fading hit light worth 100, and breaks a grid in three hits
    pf = Phone.level("\u00a7", " ", "*");
    Moveable.MovableObj.ObjIndCount = 0;
    fire(6);
    assertEquals(' ', pf[32 + 1]);
    assertEquals(250, Phone.playfield().GetScore());
    pf = fireOn(4, "f", " ", "*");
    assertEquals('g', pf[32 + 1]);
    fire(4);
    fire(4);
    assertEquals(' ', pf[32 + 1]);
  }

  /** Walking onto a crystal gives energy and 75 points a frame while the bonus icon shows. */
  @Test
  public void crystalGivesEnergyAndPoints() throws Exception
  {
    Phone.play(0);
    char[] pf = Phone.level("n", "*");
    Phone.energy(50);
    Phone.key(javax.microedition.lcdui.Canvas.UP);
    Image img = Phone.frame();
    assertEquals(32 + 1, Phone.player());
    assertEquals('l', pf[32 + 1]);
    assertEquals(57, Phone.energy());
    assertEquals(0xe0e020, Phone.rgb(img, 88, 88));
    Phone.frames(9);
    assertEquals(8 * 75, Phone.playfield().GetScore());
  }
}
