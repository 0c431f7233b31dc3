/*
 * Starts the game in the headless emulator, sends the Exit command, and checks that the game sets
 * its destroy flag and reports state -1, and that the emulator then replaces the game as its
 * current MIDlet.
 */
package welmenex.madmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet. */
public class ExitTest
{
  @Test
  public void exitEndsTheMidlet() throws Exception
  {
    Phone.start();
    assertSame(MadMaze.GameMIDlet, MIDletBridge.getCurrentMIDlet());
    Phone.command(DungeonMain.cmdExit);
    assertTrue(((Boolean) Phone.get(Phone.Main, "GameDestroyFlag")).booleanValue());
    assertEquals(-1, Phone.state());
    // the host lets the MIDlet go and starts its launcher
    long end = System.currentTimeMillis() + 5000;
    // The host lets go on its own thread, so this polls every 10 ms and stops after five seconds,
    // letting the assert below fail rather than hang.
    while (MIDletBridge.getCurrentMIDlet() == MadMaze.GameMIDlet && System.currentTimeMillis() < end)
      Thread.sleep(10);
    assertNotSame(MadMaze.GameMIDlet, MIDletBridge.getCurrentMIDlet());
  }
}
