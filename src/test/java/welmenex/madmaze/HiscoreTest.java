package welmenex.madmaze;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The hiscore table, its name form and its record store. */
public class HiscoreTest
{
  static Hiscore hiscore() throws Exception
  {
    return (Hiscore) Phone.get(Phone.core(), "GameHiscore");
  }

  /** Types a name into the form that shows and presses its OK. */
  static String enterName(Hiscore table, String name) throws Exception
  {
    Form form = (Form) Phone.shown(Form.class);
    TextField field = (TextField) Phone.get(table, "EnterNameField");
    field.setString(name);
    table.itemStateChanged(field);
    String typed = field.getString();
    table.commandAction((Command) Phone.get(table, "BtnOk"), form);
    return typed;
  }

  static String[] records() throws Exception
  {
    RecordStore store = RecordStore.openRecordStore("HighScores", false);
    RecordEnumeration re = store.enumerateRecords(null, hiscore().new HiscoreComparator(), false);
    String[] all = new String[re.numRecords()];
    for (int i = 0; i < all.length; i++)
      all[i] = new String(re.nextRecord());
    store.closeRecordStore();
    return all;
  }

  @Test
  public void rankingScoreIsNamedSavedAndShown() throws Exception
  {
    Phone.play(0);
    Phone.playfield().SetPlayerScore(12345);
    Phone.energy(0);
    Phone.frames(11);
    // control characters become spaces
    assertEquals("Ann Lee", enterName(hiscore(), "Ann\nLee"));
    assertEquals(DungeonMain.CoreState.STATE_OVER, Phone.state());
    String[] stored = records();
    assertEquals(10, stored.length);
    assertEquals("12345\nAnn Lee...", stored[0]);

    // read back as after a restart, and shown by the Hiscore command on the title
    Hiscore again = new Hiscore(null, 176, 176, "Mad Maze");
    again.ReadHiscore();
    assertEquals("Ann Lee...", ((String[]) Phone.get(again, "PlayerNames"))[0]);
    Phone.title();
    Phone.command(DungeonMain.cmdHiscore);
    Phone.frame();
    assertEquals(DungeonMain.CoreState.STATE_OVER, Phone.state());
    Phone.set(Phone.core(), "OverMovePause", new Long(0));
    // the table's rows in their orange below the hiscore picture
    int[] px = new int[176 * 100];
    Phone.frames(40).getRGB(px, 0, 176, 0, 60, 176, 100);
    int orange = 0;
    for (int i = 0; i < px.length; i++)
      if ((px[i] >> 16 & 0xff) > 0xc0 && (px[i] >> 8 & 0xff) > 0x40 && (px[i] & 0xff) < 0x40)
        orange++;
    assertTrue(orange > 300);
  }

  @Test
  public void ranksShiftTheTableAndAnEmptyNameBecomesDots() throws Exception
  {
    Phone.start();
    Hiscore table = new Hiscore(null, 176, 176, "Mad Maze");
    assertEquals(0, table.GetRank(0));
    assertEquals(1, table.GetRank(10001));
    // a score equal to an entry ranks below it
    assertEquals(3, table.GetRank(7500));
    table.SetHiscoreEntry(2, 9000);
    enterName(table, "  ");
    assertArrayEquals(new int[] {10000, 9000, 7500, 5000, 2500, 1000, 0, 0, 0, 0}, (int[]) Phone.get(table, "PlayerScores"));
    assertEquals("..........", ((String[]) Phone.get(table, "PlayerNames"))[1]);
    assertEquals("Bruno.....", ((String[]) Phone.get(table, "PlayerNames"))[2]);
  }

  /** A record that is no number marks the store corrupt, and the next save rewrites all ten. */
  @Test
  public void corruptStoreIsRewritten() throws Exception
  {
    Phone.start();
    RecordStore store = RecordStore.openRecordStore("HighScores", true);
    byte[] bad = "lots\nBad".getBytes();
    store.addRecord(bad, 0, bad.length);
    store.closeRecordStore();
    Hiscore table = hiscore();
    table.ReadHiscore();
    table.SetHiscoreEntry(table.GetRank(20000), 20000);
    enterName(table, "Max");
    String[] stored = records();
    assertEquals(10, stored.length);
    for (int i = 0; i < stored.length; i++)
      Integer.parseInt(stored[i].substring(0, stored[i].indexOf('\n')));
    assertEquals("20000\nMax.......", stored[0]);
  }
}
