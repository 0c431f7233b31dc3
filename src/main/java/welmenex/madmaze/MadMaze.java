/*
 * MIDlet entry point: publishes the Display and the MIDlet in static fields that the dialog
 * classes use, creates the DungeonMain screen and runs it on its own thread.
 */
package welmenex.madmaze;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MadMaze extends MIDlet 
{
	private static DungeonMain GameMain;
	public static Display GameDisplay;
	public static MIDlet GameMIDlet;
	public static String AppPlatform;

	private static final String GameTitle = "Mad Maze";
	private static final String GameInfo = "\n"+
											"Version: 1.2.1\n"+
											"Copyright 2010\n"+
											"Kim Sampleton\n"+
											"*FREEWARE*\n";

	public MadMaze() 
	{
		GameDisplay = Display.getDisplay( this );
		GameMIDlet = this;
    }

	public void startApp() 
	{

		AppPlatform = System.getProperty("microedition.platform").toUpperCase();
		
		// Program - Sanity Check
		if (GameInfo.indexOf("im Sample") == -1 || GameTitle.endsWith("aze") == false)
		{
			destroyApp(false);
			this.notifyDestroyed();
		}
		
		// A later call resumes after pauseApp: the game already shows and its loop runs on.
		if (GameDisplay.getCurrent() != null)
		{
			return;
		}

		GameMain = new DungeonMain(this,GameDisplay.isColor());

		GameDisplay.setCurrent(GameMain);
		// Paints the first frame before the game thread starts.
		GameMain.serviceRepaints();
		
		try 
		{ 
			new Thread(GameMain).start();
		} 
		catch(Error e)
		{
			destroyApp(false);
			this.notifyDestroyed();
		}

	}
	
	public void pauseApp()
	{
		GameMain.showNotify();
	}

	public void destroyApp(boolean unconditional) 
	{
		GameMain.DestroyGame();
	}

}
