package welmenex.madmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Beams, exit gates, hazards and level codes. */
public class LevelTest
{
  static int levelNum() throws Exception
  {
    return ((Short) Phone.get(Phone.playfield(), "LevelNum")).intValue();
  }

  /** Walking forward onto a beam takes the player to the nearest '@' before it. */
  @Test(timeout = 20000)
  public void beamsToTheNearestTarget() throws Exception
  {
    Phone.play(0);
    Phone.level("@", " ", "+", "*");
    Phone.key(Canvas.UP);
    Phone.frames(10);
    assertEquals(32 + 1, Phone.player());

    // with no '@' before it the player stays on the beam, which becomes a target
    char[] pf = Phone.level("+", "*");
    Phone.key(Canvas.UP);
    Phone.frames(6);
    assertEquals(32 + 1, Phone.player());
    assertEquals('@', pf[32 + 1]);
  }

  /** The exit gate fades out to the next level and its code; after the last comes the end. */
  @Test
  public void exitGateLeadsToTheNextLevelAndTheEnd() throws Exception
  {
    Phone.play(0);
    Phone.level("z", "*");
    Phone.key(Canvas.UP);
    Phone.frames(6);
    assertEquals(DungeonMain.CoreState.STATE_NEXT, Phone.state());
    Phone.frame();
    assertEquals(DungeonMain.CoreState.STATE_PREVIEW, Phone.state());
    assertEquals(1, levelNum());
    Phone.Main.keyPressed('5');
    Phone.frames(5);
    assertEquals(3, ((Short) Phone.get(Phone.playfield(), "LevelTextFadeIn")).intValue());

    Phone.play(2);
    Phone.level("z", "*");
    Phone.key(Canvas.UP);
    Phone.frames(6);
    assertEquals(DungeonMain.CoreState.STATE_DONE, Phone.state());
    // the final picture in its frame, then fire goes on to game over
    assertEquals(0x6040a0, Phone.rgb(Phone.frames(2), 88, 88));
    assertEquals(DungeonMain.CoreState.STATE_FINAL, Phone.state());
    Phone.Main.keyPressed('5');
    assertEquals(DungeonMain.CoreState.STATE_OVER, Phone.state());
  }

  /**
   * Flickering lines under the player and a flash beside him take energy; at none the game
   * is over.
   */
  @Test
  public void hazardsTakeEnergyUntilGameOver() throws Exception
  {
    Phone.play(0);
    Phone.level("k", "*");
    Phone.key(Canvas.UP);
    Phone.frame();
    assertEquals(56, Phone.energy());
    Phone.set(Phone.playfield(), "PlayerHitCount", new Short((short) 0));
    Phone.level("\u00a7", "*");
    Phone.frame();
    assertEquals(49, Phone.energy());
    Phone.set(Phone.playfield(), "PlayerHitCount", new Short((short) 0));
    Phone.energy(7);
    Phone.level("\u00a7", "*");
    Phone.frame();
    assertEquals(0, Phone.energy());
    Phone.frames(10);
    assertEquals(DungeonMain.CoreState.STATE_LOST, Phone.state());
    Phone.frame();
    assertEquals(DungeonMain.CoreState.STATE_OVER, Phone.state());
  }

  /** Enters a code in the level code form and presses its OK. */
  static Alert enterCode(String code) throws Exception
  {
    Phone.title();
    Phone.command(DungeonMain.cmdLevel);
    Form form = (Form) Phone.shown(Form.class);
    ((TextField) form.get(form.size() - 1)).setString(code);
    Levelcode levelcode = (Levelcode) Phone.get(Phone.core(), "GameLevelcode");
    levelcode.commandAction((Command) Phone.get(levelcode, "BtnOk"), form);
    return (Alert) Phone.shown(Alert.class);
  }

  /** A level code starts the game at its level; an unknown one at level 1. */
  @Test
  public void levelCodeChoosesTheStartLevel() throws Exception
  {
    assertEquals("\n Enter Level = 3", enterCode("0518").getString());
    MadMaze.GameDisplay.setCurrent(Phone.Hold);
    Phone.frame();
    assertEquals(DungeonMain.CoreState.STATE_PREVIEW, Phone.state());
    assertEquals(2, levelNum());
    // the code is used once
    assertFalse(Phone.core().isLevelCode());

    assertEquals("\n Enter Level = 1", enterCode("1234").getString());
    MadMaze.GameDisplay.setCurrent(Phone.Hold);
    Phone.frame();
    assertEquals(0, levelNum());
  }
}
