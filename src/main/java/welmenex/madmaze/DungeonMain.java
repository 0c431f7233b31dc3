/*
 * Runs the game's screen: a Canvas whose run loop repaints after a delay that depends on the
 * state, while paint draws the current state into an off-screen image through DungeonGame and then
 * copies it to the display. GameState drives a state machine shared with DungeonGame. After each
 * frame, paint reads the state back from the core, and HandleStateChanges pushes each step it
 * makes into the core, so both sides must agree on the CoreState values. Keys, pointer events and
 * menu commands feed HandleStateChanges, which also rebuilds the command menu for the new state.
 * While the about screen is shown it replaces all game drawing.
 */
package welmenex.madmaze;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * This Class implements the Core for "Mad Maze".
 *
 */
public final class DungeonMain extends Canvas implements Runnable, CommandListener
{
  /**
   * "Mad Maze" game states
   */
  public final class CoreState 
  {
  /**
   * Values are exchanged with DungeonGame through SetInternalGameState and GetInternalGameState.
   * In STATE_EXIT, paint returns without copying the buffer to the screen.
   */
  public static final int STATE_EXIT    = -1;    
  public static final int STATE_INIT    = 0;    
  public static final int STATE_TITLE   = 1;   
	
  /**
   * PREVIEW, GAME, NEXT and LOST form the level cycle: HandleStateChanges turns NEXT into PREVIEW,
   * and LOST makes paint set up the over screen.
   */
  public static final int STATE_PREVIEW = 2;
  public static final int STATE_GAME    = 3;
  public static final int STATE_NEXT    = 4;
  public static final int STATE_LOST    = 5;
	
  /**
   * OVER, DONE and FINAL cover the hiscore screen and the end of the game. HandleStateChanges
   * turns DONE into FINAL and FINAL into OVER.
   */
  public static final int STATE_OVER    = 6;
  public static final int STATE_DONE    = 7;
  public static final int STATE_FINAL   = 8;
  }
  
  // Available Commands
  public static final Command cmdOK = new Command("OK", Command.SCREEN, 1);
  /**
   * During play Start doubles as fire, pause release or map release; see commandAction.
   */
  public static final Command cmdStart = new Command("Start", Command.SCREEN, 1);
  public static final Command cmdExit = new Command("Exit", Command.SCREEN, 1);
  public static final Command cmdBack = new Command("Back", Command.SCREEN, 1);
  public static final Command cmdAbout = new Command("About", Command.SCREEN, 1);
  public static final Command cmdLevel = new Command("Level", Command.SCREEN, 1);
  public static final Command cmdHiscore = new Command("Hiscore", Command.SCREEN, 1);
  /**
   * Each press of a sound command removes it from the menu and adds the other one.
   */
  public static final Command cmdSoundOn = new Command("Sound on", Command.SCREEN, 1);
  public static final Command cmdSoundOff = new Command("Sound off", Command.SCREEN, 1);
  
  /**
   * Set only by DestroyGame; it ends the run loop.
   */
  private boolean GameDestroyFlag;
  private MIDlet BaseMidlet;

  private DungeonGame GameCore;
  private Image OffScreenImage;
  /**
   * Overwritten from GameCore at the end of each paint that reaches the copy step. NEXT, LOST and
   * DONE are never assigned in this class and arrive only this way.
   */
  private int GameState;
  /**
   * Milliseconds per pass of run. Paint resets it on each frame: 50 for menus and the about
   * screen, 100 for the preview and 333 during play.
   */
  private int GameLoopDelay;
  /**
   * This and the other StartMusic counters count frames down, and the tune plays on the frame that
   * reaches zero; 0 means no start is pending. With 8 and a 50 ms loop, the tune starts about 400
   * ms after the screen appears.
   */
  private int TitleStartMusic;
  private int OverStartMusic;

  private int FinalStartMusic;
  /**
   * Size of the off-screen image, used to clip it and copy it to the screen.
   */
  private int ScrImageWidth;
  private int ScrImageHeight;
  private int PlayfieldWidth;
  private int PlayfieldHeight;
  /**
   * Time of the last accepted command; commandAction ignores commands that arrive within 250 ms of
   * it.
   */
  private long DebounceItemTimer;

  // do we need a workaround commands in some cases?
  private boolean CmdItemWorkAround = (MadMaze.AppPlatform.indexOf("SAMSUNG")!=-1); 

  /**
   * AboutInfoFlag replaces all drawing with PaintAppInfo. ClearAllScreen asks the next paint for
   * one black frame and nothing else.
   */
  private boolean AboutInfoFlag;
  private boolean ClearAllScreen;
  /**
   * Scroll offset in pixels, the step per frame (+1 or -1), and the number of frames to wait
   * before the next step.
   */
  private int AppInfoScroll;
  private int AppInfoDirection;
  private int AppInfoDelay;
  /**
   * Icon loaded by ShowAboutInfo; it is null if loading failed.
   */
  private Image AppImage;


//------------------------------------------------------------------------------
  public DungeonMain(MIDlet midlet, boolean coloredDisp) 
  {
  GameDestroyFlag = false;
  this.PlayfieldWidth = getWidth();
  this.PlayfieldHeight = getHeight();
  this.GameState = CoreState.STATE_TITLE;
  this.TitleStartMusic = 8;
  this.GameLoopDelay = 250;
  this.BaseMidlet = midlet;

  // create backbuffer image    
  this.OffScreenImage = Image.createImage(this.PlayfieldWidth, this.PlayfieldHeight);
  // The buffer matches the canvas size; sizeChanged replaces it when the canvas is resized.
  this.ScrImageWidth = this.OffScreenImage.getWidth();
  this.ScrImageHeight = this.OffScreenImage.getHeight();

  
  this.addCommand(cmdStart);
  this.addCommand(cmdExit);
  this.addCommand(cmdAbout);
  this.addCommand(cmdLevel);
  this.addCommand(cmdHiscore);
  this.setCommandListener(this);
   
  this.GameCore = new DungeonGame(this, this.PlayfieldWidth, this.PlayfieldHeight, coloredDisp);
  if (DungeonGame.IsAudioAvailable() != false)
    {
    // The sound command is added only when audio exists.
    this.addCommand(cmdSoundOff);
    }
    
    
  }

//------------------------------------------------------------------------------
  public void paint(Graphics gfx) 
  {
  // A resize requests one frame that blacks out the clip area and skips the game drawing. The flag
  // is cleared so the next frame draws normally.
  if (this.ClearAllScreen != false)
    {
    this.ClearAllScreen = false;
    gfx.setColor(0);
    gfx.fillRect(0, 0, gfx.getClipWidth(), gfx.getClipHeight());
    return;
    }
    
  // Without a buffer, only a black rectangle of the last known size is drawn.
  if (this.OffScreenImage == null)
    {
    gfx.setColor(0);
    gfx.fillRect(0, 0, this.ScrImageWidth, this.ScrImageHeight);
    return;
    }

  Graphics OffScreenGfx = this.OffScreenImage.getGraphics();  

  // The about screen takes over drawing whatever the game state, with a 50 ms frame.
  if (this.AboutInfoFlag != false)
    {
    this.GameLoopDelay = 50;
    PaintAppInfo(OffScreenGfx);
    }
  else 
    {
    switch (this.GameState)
      {
      case CoreState.STATE_EXIT: return;

      case CoreState.STATE_TITLE:
        // A level code entered from the menu starts the game directly: HandleStateChanges moves to
        // PREVIEW, and this frame shows the buffer unchanged.
        if (this.GameCore.isLevelCode() != false)
          {
          HandleStateChanges();
          break;
          }

        // Counts frames down and plays the title tune once, on the frame where the counter reaches
        // zero. HandleStateChanges zeroes the counter to cancel a pending start.
        if (this.TitleStartMusic > 0 && --this.TitleStartMusic == 0)
          {
          DungeonGame.PlaySound(SoundPlayer.SOUND_TITLE, 0);
          }

        this.GameLoopDelay = 50;
        this.GameCore.PaintTitle(OffScreenGfx);
        break;

      case CoreState.STATE_PREVIEW:
        this.GameLoopDelay = 100;
        this.GameCore.PaintPreview(OffScreenGfx);
        break;

      case CoreState.STATE_GAME:
        this.GameLoopDelay = 333;
        this.GameCore.PaintGame(OffScreenGfx);
        break;

      case CoreState.STATE_NEXT:
        // NEXT is only a handoff: HandleStateChanges switches to PREVIEW without drawing.
        HandleStateChanges();
        break;

      case CoreState.STATE_LOST:
        // LOST sets up the over screen with InitOver(true) and makes sure a sound command is on
        // the menu. Nothing new is drawn this frame.
        this.GameCore.InitOver(true);
        if (DungeonGame.IsAudioAvailable() != false)
          {
          this.addCommand(DungeonGame.IsSoundOn() ? cmdSoundOff : cmdSoundOn);
          }
        // Arms the over tune to start on the eighth frame of STATE_OVER.
        this.OverStartMusic = 8;
        break;

      case CoreState.STATE_OVER:
        if (this.OverStartMusic > 0 && --this.OverStartMusic == 0)
          {
          DungeonGame.PlaySound(SoundPlayer.SOUND_OVER, 0);
          }

        this.GameLoopDelay = 50;
        this.GameCore.PaintOver(OffScreenGfx);
        break;

      case CoreState.STATE_DONE:
        // Arms the final tune before HandleStateChanges moves on to FINAL.
        this.FinalStartMusic = 8;
        HandleStateChanges();
        break;

      case CoreState.STATE_FINAL:

        if (this.FinalStartMusic > 0 && --this.FinalStartMusic == 0)
          {
          DungeonGame.PlaySound(SoundPlayer.SOUND_FINAL, 0);
          }

        this.GameLoopDelay = 50;        
        this.GameCore.PaintEndOfGame(OffScreenGfx);
        break;
      }
    }  
  
    
  // now put the image on the screen
  gfx.setClip(0,0, this.ScrImageWidth, this.ScrImageHeight);
  gfx.drawImage(this.OffScreenImage, 0, 0, Graphics.TOP|Graphics.LEFT);
  // Reads back the core's state so that transitions made inside the core take effect.
  // HandleStateChanges has already pushed its own changes, so they survive this read.
  this.GameState = this.GameCore.GetInternalGameState();
  }
    

//------------------------------------------------------------------------------
  public void keyPressed(int code) 
  {
  // While the about screen is shown, any key only closes it.
  if (this.AboutInfoFlag != false)
    {
    HideAboutScreen();
    return;
    }

  int ActionCode = getGameAction(code);

  if (this.GameState == CoreState.STATE_GAME)
    {
    // Game actions drive movement and fire; the raw key codes below add digit, space and newline
    // shortcuts on top.
    switch (ActionCode)
      {
      case Canvas.UP: GameCore.MoveUp(true); break;
      case Canvas.LEFT: GameCore.MoveLeft(true); break;
      case Canvas.RIGHT: GameCore.MoveRight(true); break;
      case Canvas.DOWN: GameCore.MoveDown(true); break;

      case Canvas.FIRE: GameCore.FireAction(true); break;
      }
  
    switch (code)
      {
      case '0': case '5': case ' ': case '\n':
        GameCore.FireAction(true); 
        break;

      // '#' or '7' toggles pause, and '*' or '9' toggles the map.
      case '#': case '7':
        GameCore.TogglePause();
        break;
  
      case '*': case '9':
        GameCore.ToggleMap();
        break;
      }
    }

  // The state checks are ordered so that each target state is tested before its source: PREVIEW to
  // GAME, TITLE to PREVIEW, OVER to TITLE, FINAL to OVER. One key press therefore makes at most
  // one transition.
  if (this.GameState == CoreState.STATE_PREVIEW)
    {
    // In the preview any direction also starts play, not only fire.
    if (code == '0' || code == '5' || code == ' ' || code == '\n'
        || ActionCode == Canvas.FIRE
        || JoyPad.IsFireKey()
        || ActionCode == Canvas.UP
        || ActionCode == Canvas.RIGHT
        || ActionCode == Canvas.LEFT
        || ActionCode == Canvas.DOWN )
      {
      HandleStateChanges();
      }
    }

  if (this.GameState == CoreState.STATE_TITLE)
    {
    if (code == '0' || code == '5' || code == ' ' || code == '\n'
        || ActionCode == Canvas.FIRE
        || JoyPad.IsFireKey() )
      {
      HandleStateChanges();
      }
    }
         
  if (this.GameState == CoreState.STATE_OVER)
    {
    if (code == '0' || code == '5' || code == ' ' || code == '\n'
        || ActionCode == Canvas.FIRE
        || JoyPad.IsFireKey() )
      {
      HandleStateChanges();
      }
    }

  if (this.GameState == CoreState.STATE_FINAL)
    {
    if (code == '0' || code == '5' || code == ' ' || code == '\n'
        || ActionCode == Canvas.FIRE
        || JoyPad.IsFireKey() )
      {
      HandleStateChanges();
      }
    }
  }
  
//------------------------------------------------------------------------------
  public final void keyRepeated(int code) 
  {
  // Held keys repeat through keyPressed, so movement continues while a key is down.
  keyPressed(code);
  }

//------------------------------------------------------------------------------
/**
 * Handle pointer motion.
 * 
**/
  public void pointerDragged(int x, int y) 
  {
  // Drags go straight to the core, also in menus and on the about screen.
  this.GameCore.StylusMove(x, y);
  }
  
//------------------------------------------------------------------------------
/**
 * Handle pointer press.
 * 
**/
  public void pointerPressed(int x, int y)
  {
  // On the about screen the press is ignored, so the release that closes the screen does not also
  // change state.
  if (this.AboutInfoFlag != false)
    {
    return;
    }

  // Any other tap advances the state. During play, HandleStateChanges only clears the fire state
  // and sends GAME to the core again.
  HandleStateChanges();
  }

//------------------------------------------------------------------------------
/**
 * Handle pointer release.
 * 
**/
  public void pointerReleased(int x, int y)
  {
  if (this.AboutInfoFlag != false)
    {
    HideAboutScreen();
    return;
    }

  this.GameCore.StylusRelease(x, y);
  }

//------------------------------------------------------------------------------
  public void showNotify()
  {
  }

//------------------------------------------------------------------------------
  public void hideNotify()
  {
  }

//------------------------------------------------------------------------------
/**
 * Start Mainloop.
 * 
**/
  public void run()
  {
  // Loops until DestroyGame sets the flag. Each pass renders one frame synchronously and then
  // sleeps for the rest of GameLoopDelay.
  while (this.GameDestroyFlag != true)
    {
    // The deadline is taken before painting, so paint time counts against the delay. Paint may
    // change GameLoopDelay, but this pass keeps the old value.
    long loopEndTime = System.currentTimeMillis() + this.GameLoopDelay; 
    repaint();  
    serviceRepaints();
    Thread.yield();
    
    // If the frame overran, the loop sleeps half the delay instead. With 50 ms, a 20 ms frame
    // sleeps 30 ms and a 70 ms frame sleeps 25 ms.
    long loopTime = loopEndTime - System.currentTimeMillis();

    try
       {
       if (loopTime > 0)
          {
          // ensure constant visual refresh rate
          Thread.sleep(loopTime);
          }
       else
          {
          // use alternative delay in case visual refresh not reached
          Thread.sleep(this.GameLoopDelay >> 1);
          }
       }
    catch (InterruptedException ie) 
       {
       }
    Thread.yield();
    }
  }

//------------------------------------------------------------------------------
/**
 * Destroy all instances and quit app.
 * 
**/
  public final void DestroyGame() 
  {
  // The flag is set first, so the run loop stops before the core is torn down and the MIDlet
  // reports itself destroyed.
  this.GameDestroyFlag = true;
  this.GameCore.DestroyCore();
  this.BaseMidlet.notifyDestroyed();
  }
  
//------------------------------------------------------------------------------
/**
 * Handle menu commands (debounced)
 * 
**/
  public void commandAction(Command cmd, Displayable disp) 
  {
  long CurrentTimeInMillis = System.currentTimeMillis();

  // Commands closer than 250 ms to the last accepted one are dropped. For example, with the last
  // at 1000 ms, one at 1200 ms is ignored and one at 1251 ms is handled.
  if ((CurrentTimeInMillis - this.DebounceItemTimer) > 250)
    {
    this.DebounceItemTimer = CurrentTimeInMillis;

    // Any command, OK included, closes the about screen and does nothing else.
    if (this.AboutInfoFlag != false)
      {
      HideAboutScreen();
      return;
      }

    try 
      {
      if (cmd.equals(cmdStart))
        {
        // During play Start acts on JoyPad: it releases an active pause, or else an open map, or
        // else sets the fire state.
        if (this.GameState == CoreState.STATE_GAME)
          {
          if (JoyPad.IsPauseKey()) 
            {
            JoyPad.TooglePauseKeyState();
            } 
          else 
            {
            if (JoyPad.IsMapKey()) 
              {
              JoyPad.ToogleMapKeyState();
              } 
            else 
              {
              JoyPad.SetFireKeyState(true);
              }
            }
          }
        else
          {
          HandleStateChanges();
          }
        }
        
      if (cmd.equals(cmdBack))
        {
        // Back jumps to OVER so that HandleStateChanges performs the OVER-to-TITLE step: title
        // screen, start level 0, and Level and Hiscore back on the menu.
        WorkaroundForMenuBug();
        this.removeCommand(cmdBack);
        this.GameState = CoreState.STATE_OVER;
        HandleStateChanges();
        }
  
      if (cmd.equals(cmdExit))
        {
        // A failure during shutdown is caught here, so the remaining command checks still run.
        try
          {
          DestroyGame();  
          }
        catch (Exception ex)
          {
          }
        }
  
      if (cmd.equals(cmdAbout))
        {
        ShowAboutInfo();
        }
  
      if (cmd.equals(cmdLevel))
        {
        InitLevelcode();
        }
  
      if (cmd.equals(cmdHiscore))
        {
        ShowHiscore();
        }
  
      if (cmd.equals(cmdSoundOff))
        {
        WorkaroundForMenuBug();
        // After the switch the menu offers the opposite action.
        this.removeCommand(cmdSoundOff);
        this.addCommand(cmdSoundOn);
        // IsMusicAvailable is true only in TITLE, OVER and FINAL. In those states the music switch
        // is toggled, otherwise the sound-effect switch.
        if (IsMusicAvailable())
           {
           DungeonGame.MusicOnOff(false);
           } 
        else 
           {
           DungeonGame.SoundOnOff(false);
           }
        }
  
      if (cmd.equals(cmdSoundOn))
        {
        WorkaroundForMenuBug();
        this.removeCommand(cmdSoundOn);        
        this.addCommand(cmdSoundOff);
        if (IsMusicAvailable())
           {
           DungeonGame.MusicOnOff(true);
           } 
        else 
           {
           DungeonGame.SoundOnOff(true);
           }
        }
      }
    catch (Exception ex) 
      {
      }
    }
  }
  
//------------------------------------------------------------------------------
/**
 * Input Levelcode
 * 
**/
   public void InitLevelcode()
   {
   // Clears the buffer to white and hands level code entry to the core. Paint in TITLE then
   // watches isLevelCode to start the game.
   Graphics gfx = this.OffScreenImage.getGraphics();
   gfx.setClip(0,0, this.ScrImageWidth, this.ScrImageHeight);
   gfx.setColor(0xffffff);
   gfx.fillRect(0, 0, this.ScrImageWidth, this.ScrImageHeight);
    
   this.GameCore.InitLevelcode();
   }
  
//------------------------------------------------------------------------------
/**
 * Show Highscore
 * 
**/
   public void ShowHiscore()
   {
   // Clears the buffer to black, drops Level and Hiscore from the menu, removes the sound command
   // and adds it back, then opens the over screen with InitOver(false) and arms its tune for eight
   // frames later.
   Graphics gfx = this.OffScreenImage.getGraphics(); 
   gfx.setClip(0, 0, this.ScrImageWidth, this.ScrImageHeight);
   gfx.setColor(0);
   gfx.fillRect(0, 0, this.ScrImageWidth, this.ScrImageHeight);
  
   WorkaroundForMenuBug();

   if (DungeonGame.IsAudioAvailable() != false)
     {
     this.removeCommand(DungeonGame.IsSoundOn() ? cmdSoundOff : cmdSoundOn);
     }
    this.removeCommand(cmdLevel);
    this.removeCommand(cmdHiscore);
    
    if (DungeonGame.IsAudioAvailable() != false)
      {
      this.addCommand(DungeonGame.IsSoundOn() ? cmdSoundOff : cmdSoundOn);
      }
   
    this.GameCore.InitOver(false);
    this.OverStartMusic = 8;
   }

//------------------------------------------------------------------------------
/**
 * Depending GameState chose new state
 * 
**/
   private final void HandleStateChanges()   
   {
   // The fire state is cleared first, so a fire press that caused the change is not seen again in
   // the new state.
   JoyPad.SetFireKeyState(false);
    
   // Each branch tests the state left by the branches above it. Every target state is tested above
   // its source, so one call makes at most one step; reordering them would chain steps, for
   // example TITLE straight through to GAME.
   if (this.GameState == CoreState.STATE_PREVIEW)
     {
     DungeonGame.StopSound(0);
     this.GameState = CoreState.STATE_GAME;
     }
      
   if (this.GameState == CoreState.STATE_NEXT)
     {
     this.GameState = CoreState.STATE_PREVIEW;
     }

   if (this.GameState == CoreState.STATE_TITLE)
     {
     // stop music
     this.TitleStartMusic = 0;

     // An entered level code becomes the starting level; otherwise the start level set earlier
     // stands, which is 0 after leaving OVER.
     if (this.GameCore.isLevelCode() != false)
        {
        this.GameCore.SetStartLevel(this.GameCore.getLevelIndex());
        }

     WorkaroundForMenuBug();

     if (DungeonGame.IsAudioAvailable() != false)
        {
        this.removeCommand(DungeonGame.IsSoundOn() ? cmdSoundOff : cmdSoundOn);
        }

     // For the game menu, Level and Hiscore go, Back comes in, and the sound command is removed
     // and added again around them.
     this.removeCommand(cmdLevel);
     this.removeCommand(cmdHiscore);
     this.addCommand(cmdBack);

     if (DungeonGame.IsAudioAvailable() != false)
        {
        this.addCommand(DungeonGame.IsSoundOn() ? cmdSoundOff : cmdSoundOn);
        }

     DungeonGame.StopSound(0);
     this.GameState = CoreState.STATE_PREVIEW;
     }

   if (this.GameState == CoreState.STATE_OVER)
     {
     // stop music
     this.OverStartMusic = 0;
     DungeonGame.StopSound(0);

     // handle Commands
     this.GameCore.InitTitle();
     // Returning to the title resets the start level to 0 and arms the title tune.
     this.GameCore.SetStartLevel(0);
     WorkaroundForMenuBug();

     if (DungeonGame.IsAudioAvailable() != false)
        {
        this.removeCommand(DungeonGame.IsSoundOn() ? cmdSoundOff : cmdSoundOn);
        }

     this.addCommand(cmdLevel);
     this.addCommand(cmdHiscore);

     if (DungeonGame.IsAudioAvailable() != false)
        {
        this.addCommand(DungeonGame.IsSoundOn() ? cmdSoundOff : cmdSoundOn);
        }

     this.TitleStartMusic = 8;
     this.GameState = CoreState.STATE_TITLE;
     }

   if (this.GameState == CoreState.STATE_FINAL)
     {
     // FINAL leads to the over screen with InitOver(true), as a lost game does.
     this.GameCore.InitOver(true);
     this.OverStartMusic = 8;

     if (DungeonGame.IsAudioAvailable() != false)
        {
        this.addCommand(DungeonGame.IsSoundOn() ? cmdSoundOff : cmdSoundOn);
        }

     this.GameState = CoreState.STATE_OVER;
     }
    
   if (this.GameState == CoreState.STATE_DONE)
     {
     this.GameCore.InitEndOfGame();
     this.GameState = CoreState.STATE_FINAL;
     }

   // Pushes the new state into the core; without this, the read-back at the end of paint would
   // restore the old state.
   this.GameCore.SetInternalGameState(this.GameState);   
   }

//------------------------------------------------------------------------------
/**
 * If Music always enabled?
 * 
 * @return True if its available 
**/
  public final boolean IsMusicAvailable()
  {
  // Music is only in play in TITLE, OVER and FINAL. In other states sound toggles act on effects.
  if (this.GameState != CoreState.STATE_TITLE &&
    this.GameState != CoreState.STATE_OVER &&
    this.GameState != CoreState.STATE_FINAL)
    {
    return false;
    }

  return true;
  }
            
//------------------------------------------------------------------------------
/**
 * Show About Information
 * 
**/
  public void ShowAboutInfo()
  {
  String IconName;
  // Icon size follows screen width: 480 or more uses the 48-pixel file, 240 to 479 the 32-pixel
  // file, and smaller screens the 24-pixel file. A screen 320 wide gets 32.
  if (this.PlayfieldWidth >= 480)
    {
    IconName = "/MadMaze_48.png";
    }
  else
    {
    if (this.PlayfieldWidth >= 240)
      {
      IconName = "/MadMaze_32.png";
      }
    else
      {
      IconName = "/MadMaze_24.png";
      }
    }

  try
    {
    this.AppImage = Image.createImage(IconName);
    }
  catch (IOException e)
    {
    // Without an icon, PaintAppInfo reserves a 16 by 16 space instead.
    this.AppImage = null;
    }

  WorkaroundForMenuBug();

  // Every game command is removed, leaving only OK, and any command closes this screen.
  this.removeCommand(cmdStart);
  this.removeCommand(cmdExit);
  this.removeCommand(cmdAbout);
  this.removeCommand(cmdBack);
  this.removeCommand(cmdLevel);
  this.removeCommand(cmdHiscore);
  this.removeCommand(cmdSoundOff);
  this.removeCommand(cmdSoundOn);

  this.addCommand(cmdOK);
  // Scrolling starts at the top, moving down, after a 10-frame pause.
  this.AppInfoScroll = 0;
  this.AppInfoDirection = 1;
  this.AppInfoDelay = 10;
  this.AboutInfoFlag = true;
  }

//------------------------------------------------------------------------------
/**
 * Hide About Information
 * 
**/
   public final void HideAboutScreen()
   {
   this.AboutInfoFlag = false;
    
   WorkaroundForMenuBug();

   this.removeCommand(cmdOK);
   this.addCommand(cmdStart);
   this.addCommand(cmdExit);
   this.addCommand(cmdAbout);
    
   // Level and Hiscore are added only in the title state; other states get Back instead.
   if (this.GameState == CoreState.STATE_TITLE)
      {
      this.addCommand(cmdLevel);
      this.addCommand(cmdHiscore);
      } 
   else 
      {
      this.addCommand(cmdBack);
      }

   if (DungeonGame.IsAudioAvailable() != false)
      {
      this.addCommand(DungeonGame.IsSoundOn() ? cmdSoundOff : cmdSoundOn);
      }
   }
  
//------------------------------------------------------------------------------
/**
 * Canvas-SizeChange Message handler
 * 
**/
  protected void sizeChanged(int newWidth, int newHeight)
  {
  // The guard skips calls made before the constructor has created the core.
  if (GameCore == null)
    {
    return;
    }
    
  // Blacks out the screen at once through the ClearAllScreen frame before resizing.
  this.ClearAllScreen = true;
  repaint();
  serviceRepaints();
  int wd = getWidth();
  int hg = getHeight(); 
  // The buffer and the core are rebuilt only when the size really differs.
  if (this.PlayfieldWidth != wd || this.PlayfieldHeight != hg)
    {
    this.PlayfieldWidth = wd;
    this.PlayfieldHeight = hg;
    this.OffScreenImage = Image.createImage(this.PlayfieldWidth, this.PlayfieldHeight);
    this.ScrImageWidth = this.OffScreenImage.getWidth();
    this.ScrImageHeight = this.OffScreenImage.getHeight();
    this.GameCore.sizeChanged(this.PlayfieldWidth, this.PlayfieldHeight);
    }
  }
  
//------------------------------------------------------------------------------
/**
 * Get the icon shown on the about screen
 * 
 * @return Image of the Icon 
**/
   public final Image Get_AboutImage()
   {
   return this.AppImage;
   }

//------------------------------------------------------------------------------
/**
 * Paint App information to screen
 * 
 * @param gfx Graphics object 
**/
   private final void PaintAppInfo(Graphics gfx)
   {
   gfx.setColor(0xffffff);
   gfx.fillRect(0, 0, this.PlayfieldWidth, this.PlayfieldHeight);

   // Margins are 1/32 of each dimension; on a 240 by 320 screen, tx is 7 and ty is 10.
   int tx = this.PlayfieldWidth >> 5; 
   int ty = this.PlayfieldHeight >> 5;
   int dh = gfx.getFont().getHeight();
   int th = ty;

   int hg;  
   int hw;
   Image TitleIcon = Get_AboutImage(); 

   if (TitleIcon != null)
      {
      hg = TitleIcon.getHeight();
      hw = TitleIcon.getWidth();
      }
   else 
      {
      hg = 16; 
      hw = 16;
      }

   // The name and version need two font lines plus 2 pixels. If that is taller than the icon, the
   // icon moves down to be centred and hg grows. With a 16-pixel font and a 32-pixel icon, n is
   // 34, the icon moves down 1 pixel and hg becomes 34.
   int n = (dh << 1) + 2;
   if (n > hg)
      {
      th += ((n - hg) >> 1);
      hg = n;
      }

   if (TitleIcon != null)
      {
      gfx.drawImage(TitleIcon, tx, th, Graphics.TOP|Graphics.LEFT);
      }

   // The separator sits one margin below the header: 2*10+34 = 54 in the example.
   th = (ty << 1) + hg;


   int bt = (this.PlayfieldHeight - dh) - 2; 

   int cl = 0xffffff;
   int i;

   // draw separator line with fading ends
   for (i=0; i < this.PlayfieldWidth; i++)
      {
      // Red and green drop by 5 per pixel from white and reach pure blue after 51 pixels, since
      // 0xff is 51 steps of 5. Over the last 51 pixels they climb back to white.
      if (i < (this.PlayfieldWidth - 51))
         {
         if (cl > 0xff)
            {
            cl -= 0x050500;
            }
         } 
      else 
         {
         if (cl < 0xffffff)
            {
            cl += 0x050500;
            }
         }
   
      gfx.setColor(cl);
      gfx.drawRect(i, th, 1, 1);
      }
   
   // Text starts two margins below the separator, at 74 in the example, and is clipped there, so
   // scrolled lines vanish under the header.
   th = (ty << 2) + hg;
   int bg = th;

   // init clip range
   gfx.setClip(0, th, this.PlayfieldWidth, this.PlayfieldHeight - th);

   String AppInfo = "Copyright " + (char)0xA9 + "2012 Alex Example\n";
   AppInfo += "FREEWARE\n";
   AppInfo += "E-Mail: contact@madmaze.example\n";
   AppInfo += "Three labyrinths build of 32x32 objects each. ";
   AppInfo += "Release your eyes to the darkness and make your way through the dungeon.";

   th -= this.AppInfoScroll;
   gfx.setColor(0);
   String[] WordBreakedText = TextUtils.getWordBreakStringArray(AppInfo, gfx.getFont(), PlayfieldWidth - (tx << 1));
   if (WordBreakedText != null)   
      {
      for (i=0; i < WordBreakedText.length; i++)
         {
         if (WordBreakedText[i] != null)
            {
            // fade out lines near the top and bottom edges
            n = 0;
            if (th < bg) 
               {
               n = (bg - th) << 1;
               } 

            if (th > bt) 
               {
               n = (th - bt) << 1;
               }

            if (n > 0x0d) 
               {
               n = 0x0d;
               }

            cl = 0x111111;
            gfx.setColor((cl * n));
            gfx.drawString(WordBreakedText[i], tx, th, Graphics.TOP|Graphics.LEFT);
            }

         th += dh;
         // Lines below the screen bottom are not drawn.
         if (th >= this.PlayfieldHeight) 
            {
            break;
            }
         }

      // Once the scroll has brought the last line above the bottom edge, the direction turns
      // upward after a 15-frame pause.
      if (this.AppInfoScroll != 0 && th < this.PlayfieldHeight && i >= WordBreakedText.length)
         {
         if (this.AppInfoDirection != -1)
            {
            this.AppInfoDelay = 15;
            }
         this.AppInfoDirection = -1;
         }

      // Unscrolled text that ends above the bottom needs no movement. Otherwise the offset moves
      // one pixel per frame once the pause has run out.
      if (this.AppInfoScroll == 0 && th < this.PlayfieldHeight)
         {
         // text fits, no scrolling needed
         } 
      else 
         {
         if (this.AppInfoDelay == 0)
            {
            this.AppInfoScroll += this.AppInfoDirection;
            } 
         else 
            {
            this.AppInfoDelay--;
            }

         // Back at the top, the offset is clamped to 0 and scrolling turns downward again after a
         // 15-frame pause.
         if (this.AppInfoScroll < 0)
            {
            if (this.AppInfoDirection != 1)
               {
               this.AppInfoDelay = 15;
               }
            this.AppInfoScroll = 0;
            this.AppInfoDirection = 1;
            }
         }
      }

   gfx.setClip(0,0, this.PlayfieldWidth, this.PlayfieldHeight);
   // Name and version go one margin plus 1 pixel right of the icon, centred on the header:
   // 2*7+32+1 = 47 and 10+17-16 = 11 in the example.
   tx = ((tx << 1) + hw) + 1;
   ty += ((hg >> 1) - dh);

   // draw version
   gfx.setColor(0);
   String TitleString = "Version 1.2.6 (03-2012)";
   n = gfx.getFont().substringWidth(TitleString, 0, TitleString.length());
   // If the version does not fit, everything from the space before the parenthesis onward is
   // dropped.
   if ((tx + n) > this.PlayfieldWidth)
      {
      n = TitleString.indexOf('(');
      if (n >= 0)
         {
         TitleString = TitleString.substring(0, (n - 1));
         }
      }
   gfx.drawString(TitleString, tx, (ty + dh + 1), Graphics.TOP|Graphics.LEFT);
   gfx.setFont(gfx.getFont());

   // draw app name
   gfx.setColor(0xcccccc);
   TitleString = "Mad Maze";
   gfx.drawString(TitleString, tx, ty, Graphics.TOP|Graphics.LEFT);
   gfx.setColor(0);
   tx--;
   ty--;
   gfx.drawString(TitleString, tx, ty, Graphics.TOP|Graphics.LEFT);
   }
               
//-----------------------------------------------------------------------------
/**
 * Workaround for a command menu bug on Samsung devices
 * 
**/
  private final void WorkaroundForMenuBug()
  {
  // Acts only when the platform string contained the checked marker. It shows a 50 ms alert and
  // then returns to this canvas, and it is called before menu commands are changed.
  if (this.CmdItemWorkAround != false)
     {
     Alert TempDisplay = new Alert("Please wait...");
     if (TempDisplay != null)
        {
        TempDisplay.setTimeout(50);
        MadMaze.GameDisplay.setCurrent(TempDisplay, this);
        }
     }
  } 

}
