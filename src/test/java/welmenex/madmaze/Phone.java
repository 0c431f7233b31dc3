package welmenex.madmaze;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in headless MicroEmulator, as the host starts it, and lets a test paint
 * the frames itself: while the Hold form is current the game loop paints nothing.
 */
final class Phone
{
  static DungeonMain Main;
  static Form Hold;

  static synchronized DungeonMain start() throws Exception
  {
    if (Main == null)
    {
      Thread host = new Thread(new Runnable()
      {
        public void run()
        {
          Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "welmenex.madmaze.MadMaze"});
        }
      });
      host.setDaemon(true);
      host.start();
      long end = System.currentTimeMillis() + 30000;
      while (MadMaze.GameDisplay == null || !(MadMaze.GameDisplay.getCurrent() instanceof DungeonMain))
      {
        if (System.currentTimeMillis() > end)
          throw new AssertionError("the game canvas never showed");
        Thread.sleep(20);
      }
      Main = (DungeonMain) MadMaze.GameDisplay.getCurrent();
      Hold = new Form("Hold");
    }
    MadMaze.GameDisplay.setCurrent(Hold);
    for (int wait = 0; MadMaze.GameDisplay.getCurrent() != Hold && wait < 500; wait++)
      Thread.sleep(10);
    JoyPad.PauseKey = false;
    JoyPad.MapKey = false;
    JoyPad.ResetAllKeys();
    return Main;
  }

  /**
   * Waits for the game to show a screen of the type given in place of the Hold form; setCurrent
   * takes a moment.
   */
  static Displayable shown(Class type) throws Exception
  {
    long end = System.currentTimeMillis() + 5000;
    Displayable current = MadMaze.GameDisplay.getCurrent();
    while ((current == Hold || !type.isInstance(current)) && System.currentTimeMillis() < end)
    {
      Thread.sleep(10);
      current = MadMaze.GameDisplay.getCurrent();
    }
    return current;
  }

  static Object get(Object obj, String name) throws Exception
  {
    return field(obj, name).get(obj);
  }

  static void set(Object obj, String name, Object value) throws Exception
  {
    field(obj, name).set(obj, value);
  }

  private static Field field(Object obj, String name) throws Exception
  {
    for (Class c = obj.getClass(); ; c = c.getSuperclass())
    {
      try
      {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
      }
      catch (NoSuchFieldException e)
      {
        if (c.getSuperclass() == null)
          throw e;
      }
    }
  }

  /** The commands the canvas offers now. */
  static java.util.Vector commands() throws Exception
  {
    java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands");
    m.setAccessible(true);
    return (java.util.Vector) m.invoke(Main);
  }

  static DungeonGame core() throws Exception
  {
    return (DungeonGame) get(Main, "GameCore");
  }

  static DungeonPlayfield playfield() throws Exception
  {
    return (DungeonPlayfield) get(core(), "GamePlayfield");
  }

  static int state() throws Exception
  {
    return core().GetInternalGameState();
  }

  /** Paints one frame of the game and returns it. */
  static Image frame()
  {
    Image img = Image.createImage(Main.getWidth(), Main.getHeight());
    Main.paint(img.getGraphics());
    return img;
  }

  static Image frames(int count)
  {
    Image img = null;
    while (count-- > 0)
      img = frame();
    return img;
  }

  static int rgb(Image img, int x, int y)
  {
    int[] px = new int[1];
    img.getRGB(px, 0, 1, x, y, 1, 1);
    return px[0] & 0xffffff;
  }

  /** Counts the pixels of one colour inside a rectangle. */
  static int count(Image img, int x, int y, int w, int h, int color)
  {
    int[] px = new int[w * h];
    img.getRGB(px, 0, w, x, y, w, h);
    int n = 0;
    for (int i = 0; i < px.length; i++)
      if ((px[i] & 0xffffff) == color)
        n++;
    return n;
  }

  /** A menu command, past the 250 ms that DungeonMain drops. */
  static void command(Command cmd) throws Exception
  {
    set(Main, "DebounceItemTimer", new Long(0));
    Main.commandAction(cmd, Main);
  }

  static void key(int gameAction)
  {
    Main.keyPressed(Main.getKeyCode(gameAction));
  }

  /** Back on the title screen, with the first level prepared. */
  static void title() throws Exception
  {
    start();
    command(DungeonMain.cmdBack);
    frame();
  }

  /** Begins a game at the level given and plays the frames until the view is open. */
  static void play(int level) throws Exception
  {
    title();
    core().SetStartLevel(level);
    Main.keyPressed('5');
    frame();
    Main.keyPressed('5');
    frames(9);
  }

  /**
   * Replaces the level by walls and the rows given, from row 1 column 1 on; '*' is the player,
   * looking north.
   */
  static char[] level(String... rows) throws Exception
  {
    char[] pf = (char[]) get(playfield(), "Playfield");
    for (int i = 0; i < 1024; i++)
      pf[i] = 'A';
    for (int r = 0; r < rows.length; r++)
      for (int c = 0; c < rows[r].length(); c++)
      {
        int off = (r + 1) * 32 + c + 1;
        pf[off] = rows[r].charAt(c);
        if (pf[off] == '*')
        {
          pf[off] = ' ';
          set(playfield(), "PlayerOffset", new Integer(off));
        }
      }
    set(playfield(), "PlayerViewDirection", new Short((short) -32));
    ((DungeonFlash) get(playfield(), "DungeonFlashObject")).FindFlashObjects(pf, 32, 32);
    return pf;
  }

  static int energy() throws Exception
  {
    return ((Short) get(playfield(), "EnergyCount")).intValue();
  }

  static void energy(int count) throws Exception
  {
    set(playfield(), "EnergyCount", new Short((short) count));
  }

  static int player() throws Exception
  {
    return ((Integer) get(playfield(), "PlayerOffset")).intValue();
  }
}
