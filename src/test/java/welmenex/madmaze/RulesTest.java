package welmenex.madmaze;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules the game rests on. */
public class RulesTest
{
  @Test
  public void wordBreaking() throws Exception
  {
    Phone.start();
    Font font = Font.getDefaultFont();
    assertNull(TextUtils.getWordBreakStringArray(null, font, 100));
    assertArrayEquals(new String[] {"one two"}, TextUtils.getWordBreakStringArray("one two", font, 1000));
    String text = "one two three four five six seven eight";
    int max = font.stringWidth("one two three");
    String[] lines = TextUtils.getWordBreakStringArray(text, font, max);
    StringBuffer joined = new StringBuffer();
    for (int i = 0; i < lines.length; i++)
    {
      assertTrue(lines[i], font.stringWidth(lines[i]) <= max);
      joined.append(i > 0 ? " " : "").append(lines[i]);
    }
    assertTrue(lines.length > 2);
    assertEquals(text, joined.toString());
    // a newline ends a line of a text that does not fit
    assertArrayEquals(new String[] {"one", "two three four"},
        TextUtils.getWordBreakStringArray("one\ntwo three four", font, font.stringWidth("two three four ")));
    // a first word wider than the line gets a line of its own
    assertArrayEquals(new String[] {"labyrinths", "of"},
        TextUtils.getWordBreakStringArray("labyrinths of", font, font.stringWidth("labyr")));
  }

  /** A brightened block keeps each colour component at 255, not wrapping into the next one. */
  @Test
  public void brightenedBlocksStayInRange() throws Exception
  {
    Phone.start();
    int[] item = new int[16 * 16];
    for (int i = 0; i < item.length; i++)
      item[i] = 0xc0c0c0;
    Image img = Image.createImage(16, 16);
    DungeonItems.Paint_Small_Mode_B(img.getGraphics(), item, 0, 0, 16, 16, 100);
    assertEquals(0xffffff, Phone.rgb(img, 8, 8));
  }

  static char[] corridor()
  {
    char[] pf = new char[32 * 32];
    for (int i = 0; i < pf.length; i++)
      pf[i] = 'A';
    for (int col = 1; col < 5; col++)
      pf[5 * 32 + col] = ' ';
    return pf;
  }

  /** Flashes run along free cells, turn back at walls, touch the player and stop at shots. */
  @Test
  public void movingFlashes() throws Exception
  {
    char[] pf = corridor();
    pf[5 * 32 + 1] = '\u00a7';
    Moveable.MovableObj.FindMovableObjects(pf, 32, 32, 167);
    int far = 20 * 32;
    for (int step = 2; step <= 4; step++)
    {
      assertFalse(Moveable.MovableObj.MoveMovableObjects(pf, far, 32, 32, 167));
      assertEquals('\u00a7', pf[5 * 32 + step]);
    }
    Moveable.MovableObj.MoveMovableObjects(pf, far, 32, 32, 167);
    assertEquals('\u00a7', pf[5 * 32 + 3]);
    // beside the player
    assertTrue(Moveable.MovableObj.MoveMovableObjects(pf, 5 * 32 + 4, 32, 32, 167));
    // a shot in its way stops the pass, touched player or not
    pf = corridor();
    pf[5 * 32 + 1] = '\u00a7';
    Moveable.MovableObj.FindMovableObjects(pf, 32, 32, 167);
    Moveable.MovableObj.MoveMovableObjects(pf, far, 32, 32, 167);
    pf[5 * 32 + 3] = 'o';
    assertFalse(Moveable.MovableObj.MoveMovableObjects(pf, 5 * 32 + 1, 32, 32, 167));
    assertEquals('\u00a7', pf[5 * 32 + 2]);
    // a smaller level with no flashes keeps none of the last scan's
    char[] small = new char[8 * 8];
    Moveable.MovableObj.FindMovableObjects(small, 8, 8, 167);
    assertFalse(Moveable.MovableObj.MoveMovableObjects(small, 9, 8, 8, 167));
  }

  /** A hit takes 8 from a full bar and 7 after that, once per bang; gains step back and stop full. */
  @Test
  public void energyRules() throws Exception
  {
    Phone.play(0);
    Phone.level("\u00a7*\u00a7");
    Phone.frame();
    assertEquals(56, Phone.energy());
    Phone.frames(2);
    assertEquals(56, Phone.energy());
    Phone.frame();
    assertEquals(49, Phone.energy());

    Phone.energy(56);
    Phone.level("D", "*");
    Phone.Main.keyPressed('5');
    Phone.frame();
    assertEquals(64, Phone.energy());
    Phone.energy(60);
    Phone.level("D", "*");
    Phone.Main.keyPressed('5');
    Phone.frame();
    assertEquals(64, Phone.energy());
  }
}
