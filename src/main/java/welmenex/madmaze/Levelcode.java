/*
 * Shows a form for entering a numeric level code of up to four digits. On OK, it matches the code
 * against DungeonLevels and shows the chosen level number in a 1.5-second alert before returning
 * to the previous screen. isLevelCode reports whether a code was confirmed, and getLevelIndex maps
 * the stored code to a level index.
 */
package welmenex.madmaze;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

public final class Levelcode implements CommandListener
{
	
	
	private Form EnterLevelcodeForm;
	private Displayable MainDisplayable;
	private ImageItem LevelcodeLabel;
	private Image EnterLevelcodeImage;
	private TextField EnterLevelcodeField;
	private Command BtnOk;
	private String GameTitle;
	private String LevelCode;
	private boolean LevelCodeValid;
	private int PlayfieldWidth;
	private int PlayfieldHeight;


	private final String FormTitle  = "Level Code";
	private final String InputLabel = "Code:";
	private final int LevelcodeLength = 4;


	public Levelcode(Image TitleImage,int dWidth,int dHeight, String TitleStr)
	{
		PlayfieldWidth  = dWidth;
		PlayfieldHeight = dHeight;
		GameTitle = TitleStr;
		LevelCodeValid = false;
		EnterLevelcodeImage = TitleImage;
	}



	public void EnterLevelcode()
	{
		LevelCodeValid = false;
		MainDisplayable = MadMaze.GameDisplay.getCurrent();
		// The title image is only shown on displays of at least 88x96.
		boolean showtitle = (PlayfieldWidth >= 88 && PlayfieldHeight >= 96);

		EnterLevelcodeForm = new Form(((showtitle)?GameTitle:FormTitle));
		BtnOk = new Command("OK",Command.SCREEN,1);
		String itemstring;

		if (showtitle)
		{
			itemstring = "";
			// Adds one blank line for every 250 pixels of height above the image and one for every
			// 180 pixels above the label.
			int i = PlayfieldHeight / 250;
			while (i-- > 0) 
			{
				itemstring += "\n";
			}
			LevelcodeLabel = new ImageItem(itemstring,EnterLevelcodeImage,ImageItem.LAYOUT_CENTER,null);
		}
		else LevelcodeLabel = null;


		itemstring = "";
		int i = PlayfieldHeight/180;
		while (i-- > 0) 
		{
			itemstring += "\n";
		}
		itemstring += InputLabel;

		EnterLevelcodeField = new TextField(itemstring,null,LevelcodeLength, TextField.NUMERIC);

		EnterLevelcodeForm.addCommand(BtnOk);					// OK button

		if (LevelcodeLabel != null)	EnterLevelcodeForm.append(LevelcodeLabel);

		EnterLevelcodeForm.append(EnterLevelcodeField);


		EnterLevelcodeForm.setCommandListener(this);


		MadMaze.GameDisplay.setCurrent(EnterLevelcodeForm);
		MadMaze.GameDisplay.setCurrentItem(EnterLevelcodeField);
	}



	public void commandAction(Command command,Displayable displayable )
	{
		if (command == BtnOk)
		{

			// Set & get here
			this.LevelCode = EnterLevelcodeField.getString();

			// getLevelIndex clears LevelCodeValid, so the flag is set again below; the displayed
			// level is 1-based.
			int LevelIndex = getLevelIndex()+1;
			String LevelName = "\n Enter Level = " + LevelIndex;
			
			LevelCodeValid = true;
			
			EnterLevelcodeForm.removeCommand(BtnOk);
			
			// info screen showing the selected level, then back to the previous screen
			String IconName;
			
			// Picks a 48, 32 or 24 pixel icon by display width; if loading fails, the alert is
			// shown without an image.
			if (PlayfieldWidth >= 480)  IconName = "/MadMaze_48.png";
			else
			if (PlayfieldWidth >= 240)  IconName = "/MadMaze_32.png";
			else IconName =                        "/MadMaze_24.png";
			
			Image AppImage;
			try 
			{
				AppImage = Image.createImage(IconName);
			} 
			catch (IOException e) 
			{
				AppImage = null;
			}
		
			Alert InfoScreenObj = new Alert("Mad Maze", LevelName, AppImage, AlertType.CONFIRMATION);
			InfoScreenObj.setTimeout(1500);
			// After the timeout, the display goes back to the screen that was current when the
			// form opened.
			MadMaze.GameDisplay.setCurrent(InfoScreenObj,MainDisplayable);
		}
	}
	
	public final boolean isLevelCode () 
	{
		return LevelCodeValid;
	}

	/**
	 * Returns the index of the level whose code matches, or 0 (the first level) when there is no
	 * code or no match. Each call clears LevelCodeValid, so isLevelCode is true only until the
	 * index is read.
	 */
	public final int getLevelIndex () 
	{
		LevelCodeValid = false;
		
		if (LevelCode != null) 
		{
			LevelCode = LevelCode.toUpperCase();
			for (int i = 0; i < DungeonLevels.GetLevelCount(); i++)
			{
				if (LevelCode.compareTo(DungeonLevels.GetLevelCode(i)) == 0) return i;
			}
		}
		return 0;
	}
}
