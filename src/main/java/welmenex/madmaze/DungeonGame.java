package welmenex.madmaze;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**************************************************************************/
// ROOT CLASS:
/**************************************************************************/

/**
 * This class handles the global properties of the game like.
 * - starting the game
 * - collecting game images, fonts and other drawing data
 * - creating the sound player for the game sounds
 * - painting the title, game over / hiscore and end of game screens
 * - passing the player's key and stylus actions on
 *
 * This class is handled by MadMaze (MIDlet class)
 */
public final class DungeonGame
{
// ****************************** Constructor *******************************

	public DungeonGame(DungeonMain rCanvas, int dWidth, int dHeight, boolean ColoredFlag)
	{
		BaseCanvas = rCanvas;
		ColoredDisplay = ColoredFlag;

		InitGame(dWidth, dHeight);

		return;
	}


	public void InitGame(int dWidth, int dHeight)
	{

		short LargeInfo;

		PlayfieldWidth = dWidth;
		PlayfieldHeight = dHeight;

		FontHeight = 0;

		MadMazeColor = 0x00000000;

		IntroTextCnt = 0;
		IntroTextColor = 0x00000000;
		IntroTextIdx = 0;


		X_Angle = 0;
		Y_Angle = 0;
		Z_Angle = 0;
		ObjZoom = 0;
		MaxObjZoom = 0;
		ObjRGB = 0x00000000;

		GameImageRootPath = ImageRootPath;
		GameSoundRootPath = SoundRootPath;

		try
		{
			// LargeInfo tells the playfield which image set was chosen: 1 is largest, 2 is large
			// and 0 is small.
			if (dWidth >= 320 && dHeight >= 256)
			{
				GameImageRootPath += LargestPath;
				LargeInfo = 1;
			}
			else if (dWidth >= 176 && dHeight >= 128)
			{
				GameImageRootPath += LargePath;
				LargeInfo = 2;
			}
			else
			{
				GameImageRootPath += SmallPath;
				LargeInfo = 0;
			}

			TitleImage = Image.createImage(GameImageRootPath + TitlePath);		//create logo image
			TitleHeight = TitleImage.getHeight();
			TitlePosition = -(TitleHeight - 1);
			TitleSpeed = 16;

			AuthorImage = Image.createImage(GameImageRootPath + AuthorPath);	//show the game copyright

			GameImage = Image.createImage(GameImageRootPath + GameImagePath);	//create game image
			OverPosition = 0;
			OverFlightIn = 0;
			OverFlightWait = 0;

			OverImage = Image.createImage(GameImageRootPath + OverImagePath);	//create game over image
			HiscoreImage = Image.createImage(GameImageRootPath + HiscorePath);	//create hiscore image
			LevelcodeImage = Image.createImage(GameImageRootPath + LevelcodePath);	//create levelcode image
			BonusIconImage = Image.createImage(GameImageRootPath + BonusIconPath);	//create the Bonus-Icon image


			WallImage1 = Image.createImage(GameImageRootPath + WallImage1Path);	//create background image
			WallImage2 = Image.createImage(GameImageRootPath + WallImage2Path);	//create background image

			WallImageHeight = WallImage1.getHeight();			//get the height of background image(s)
		}
		catch (IOException ioe)
		{
			// On a missing image the game is torn down. The return skips the rest of the set-up,
			// so later fields stay unset.
			ShowAlert(ioe.getMessage());

			BaseCanvas.DestroyGame();

			return;
		}

		RandomObj = new Random();

		// Screens under 160 px tall keep the default font, because GameFont stays null.
		if (PlayfieldHeight < 160)
			GameFont = null;
		else if (PlayfieldHeight >= 220)
			GameFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		else
			GameFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

		DungeonPreview.SetDimension(PlayfieldWidth, PlayfieldHeight);		//initialize preview

		// The sound player is static and created only once, so a resize does not rebuild it or
		// repeat the text check.
		if (GameSound == null)
		{
			GameSound = new SoundPlayer(GameSoundRootPath);

			AudioAvailableFlag = GameSound.Create();

			if (AudioAvailableFlag)
				GameSoundFlag = true;

			if (CheckForManipulation())
				BaseCanvas.DestroyGame();
		}


		// On a resize the existing playfield keeps its state, and the title restarts only if it
		// was showing.
		if (GamePlayfield != null)						//game page already initialized ?...
		{
			GamePlayfield.sizeChanged(GameFont, PlayfieldWidth, PlayfieldHeight,
						   LargeInfo, ColoredDisplay);		// ...resize and draw

			if (GetInternalGameState() == DungeonMain.CoreState.STATE_TITLE)
				InitTitle();
		}
		else
		{
			GamePlayfield = new DungeonPlayfield(GameFont, PlayfieldWidth, PlayfieldHeight,
						   LargeInfo, ColoredDisplay);	// ...create and draw

			InitTitle();
		}

		// One star per 80 px of width plus one, e.g. 240 px gives 4 stars.
		int i = (PlayfieldWidth / 80) + 1;

		AnimStarX = new int[i];
		AnimStarY = new int[i];
		AnimStarZ = new int[i];

		for (i = 0; i < AnimStarZ.length; i++)
		{
			AnimStarX[i] = GetRandomNumber(PlayfieldWidth);
			AnimStarY[i] = GetRandomNumber(PlayfieldHeight);
			// Starting depths are staggered 2, 4, 6, ... so the stars do not all restart together.
			// A star starting at 10 or more (the fifth star and later) is respawned on its first
			// frame.
			AnimStarZ[i] = (i << 1) + 2;
		}

		GameHiscore = new Hiscore(HiscoreImage, PlayfieldWidth, PlayfieldHeight, MadMazeName);

		GameLevelcode = new Levelcode(LevelcodeImage, PlayfieldWidth, PlayfieldHeight, MadMazeName);

		return;
	}



	public final void DestroyCore()
	{
		GameSound.Destroy();
		SetInternalGameState(DungeonMain.CoreState.STATE_EXIT);

		return;
	}


	public final void InitTitle()
	{
		TitlePosition = -(TitleHeight - 1);
		TitleSpeed = 16;

		GameFinallyPassed = false;

		IntroTextCnt = 0;
		IntroTextColor = 0x00000000;
		IntroTextIdx = 0;

		X_Angle = 0;
		Y_Angle = 0;
		Z_Angle = 0;
		ObjZoom = 0;
		ObjRGB = 0x00000000;

		// The zoom limit follows the smaller screen side, e.g. 176 px gives 512 * 176 / 80 = 1126,
		// reached in about 37 steps of 31.
		if (PlayfieldHeight > PlayfieldWidth)
			MaxObjZoom = 512 * PlayfieldWidth / 80;
		else
			MaxObjZoom = 512 * PlayfieldHeight / 80;

		SetInternalGameState(DungeonMain.CoreState.STATE_TITLE);

		return;
	}


	public final void InitEndOfGame()
	{
		GameFinallyPassed = true;

		// Frees memory for the final picture, and InitOver reloads the images if needed.
		OverImage = null;
		LevelcodeImage = null;

		try
		{
			EndOfGameImage = Image.createImage(GameImageRootPath + EndOfGamePath);
		}
		catch (IOException ioe)
		{
			BaseCanvas.DestroyGame();

			return;
		}

		IntroTextCnt = 0;
		IntroTextColor = 0x00000000;
		IntroTextIdx = 0;

		BaseCanvas.removeCommand(DungeonMain.cmdBack);

		SetInternalGameState(DungeonMain.CoreState.STATE_FINAL);

		return;
	}


	public final void InitOver(boolean bCheckRank)
	{
		int Score;
		int Rank;

		OverMovePause = System.currentTimeMillis();

		// InitEndOfGame released these two images, so they must be reloaded before the over screen
		// can draw them.
		if (GameFinallyPassed == true)
		{
			try
			{
				OverImage = Image.createImage(GameImageRootPath + OverImagePath);
				LevelcodeImage = Image.createImage(GameImageRootPath + LevelcodePath);	//create levelcode image
			}
			catch (IOException ioe)
			{
				BaseCanvas.DestroyGame();

				return;
			}
		}

		GameHiscore.ReadHiscore();						//read all stored hiscore entries

		if (bCheckRank)
		{
			Score = GamePlayfield.GetScore();				//get the current score info of gameplay
			Rank = GameHiscore.GetRank(Score);				//calculate the rank of the score info of gameplay
			if (Rank != 0)							//does the score info of gameplay create a hiscore?...
				GameHiscore.SetHiscoreEntry(Rank, Score);		// ...store the hiscore

			// A new rank centres the hiscore image vertically, and it waits 50 frames before any
			// flight. Without a rank check it starts at its final row, already flown in.
			OverPosition = (PlayfieldHeight - HiscoreImage.getHeight()) >> 1;
			OverFlightIn = 0;
			OverFlightWait = 50;
		}
		else
		{
			OverPosition = PlayfieldHeight >> 3;
			OverFlightIn = PlayfieldWidth;
			OverFlightWait = 0;
		}

		BaseCanvas.removeCommand(DungeonMain.cmdBack);

		SetInternalGameState(DungeonMain.CoreState.STATE_OVER);		//game over / hiscore state

		return;
	}


	public final void InitLevelcode()
	{
		GameLevelcode.EnterLevelcode();

		return;
	}


	public final boolean isLevelCode()
	{
		return GameLevelcode.isLevelCode();
	}


	public final int getLevelIndex()
	{
		return GameLevelcode.getLevelIndex();
	}



/** 
 * Paints the title screen data/animations ...
 *
 * @param gfx A graphics object to draw on.
 */
	public final void PaintTitle(Graphics gfx)
	{
		if (FontHeight == 0)
			FontHeight = gfx.getFont().getHeight();

		// The two text lines sit at about 77/128 and 96/128 of the height, centred on the font.
		// For a height of 208 they sit at 125 and 156, minus half the font height.
		int CursorLineA = ((PlayfieldHeight * 77) >> 7) - (FontHeight >> 1);
		int CursorLineB = ((PlayfieldHeight * 96) >> 7) - (FontHeight >> 1);
		// Keeps at least FontHeight + 2 px between the lines on short screens.
		if (CursorLineB < CursorLineA + FontHeight + 2)
			CursorLineB = CursorLineA + FontHeight + 2;

		int part = CursorLineB + FontHeight + 2 - CursorLineA;
		// blks scales the row index so that (i * blks) >> 8 climbs to about 128 across grady rows,
		// whatever the band height.
		int blks = 65536 / part;
		int grady = (part + 1) >> 1;
		int plmid = CursorLineA;

// cleanup playfield

		gfx.setColor(0x00);
		gfx.fillRect(0, 0, PlayfieldWidth, plmid);

		int i = plmid + (grady << 1);
		gfx.fillRect(0, i, PlayfieldWidth, PlayfieldHeight - i);

// draw background

		for (i = 0; i < grady; i++)
		{
			// Because + binds tighter than <<, odd rows shift the whole sum 16 bits, which
			// alternates the row colours.
			gfx.setColor(0x100000 + 0x01 * ((i * blks) >> 8) << ((i & 1) << 4));
			gfx.fillRect(0, plmid++, PlayfieldWidth, 1);
		}

		for (i = 0; i < grady; i++)
		{
			gfx.setColor(0x100080 - 0x01 * ((i * blks) >> 8) << ((i & 1) << 4));
			gfx.fillRect(0, plmid++, PlayfieldWidth, 1);
		}

// draw maze scheme

		if (GameFont != null)
			gfx.setFont(GameFont);

		// The maze scheme fades in by 0x010101 per frame and stops at 0x606060, i.e. after 96
		// frames. It is skipped until the colour is above 0x010101.
		if (MadMazeColor > 0x010101)
			DungeonPreview.DrawSheme(gfx, DungeonLevels.GetLevelCharArray(0), MadMazeColor);

		if (MadMazeColor < 0x606060)
			MadMazeColor += 0x010101;

// draw object

		if (ObjZoom < MaxObjZoom)
			ObjZoom += 31;
		else
			ObjZoom = MaxObjZoom;

		if (ObjRGB < 0x00FF00)
			ObjRGB += 0x001100;

		// Each axis turns at a different rate (3, 5, 7 degrees per frame) and wraps to 0..359.
		X_Angle += 3;
		if (X_Angle >= 360)
			X_Angle -= 360;

		Y_Angle += 5;
		if (Y_Angle >= 360)
			Y_Angle -= 360;

		Z_Angle += 7;
		if (Z_Angle >= 360)
			Z_Angle -= 360;

		VectorObj.CalcPolygons(X_Angle, Y_Angle, Z_Angle, ObjZoom);
		VectorObj.DrawObject(gfx, PlayfieldWidth >> 1, (PlayfieldHeight * 65) / 100, ObjRGB, 64);

// draw intro text

		plmid = PlayfieldWidth >> 1;

		// madrun counts 0..31 within one pair and drives the fly-in offsets and the fade.
		int madrun = IntroTextCnt % 32;

		// Clearing bit 0 makes madidx even, so madidx and madidx + 1 form one pair of lines. Each
		// pair stays for 32 frames: frames 0..31 use index 0, frames 32..63 use index 2. The text
		// array therefore needs an even length, or madidx + 1 runs past its end.
		int madidx = (IntroTextCnt >> 4) & 0xFE;

		// At madrun 31 the echo copies sit 124 px (part) sideways and 46 px (blks) up or down from
		// the resting line. Both offsets shrink to 0 when the next pair starts.
		blks = (madrun * 3) >> 1;
		part = madrun << 2;

		String curstr1 = DungeonStrings.StrTitle.StrWelcomeTexts[madidx];
		String curstr2 = DungeonStrings.StrTitle.StrWelcomeTexts[madidx + 1];

		if (madidx != IntroTextIdx)
		{
			IntroTextIdx = madidx;
			IntroTextColor = 0x00000000;
		}

		gfx.setColor(0xDADAFA - (0x070708 * madrun));
		gfx.drawString(curstr1, plmid - 4 - part, CursorLineA - 4 - blks, Graphics.HCENTER | Graphics.TOP);
		gfx.drawString(curstr1, plmid + 4 + part, CursorLineA + 4 + blks, Graphics.HCENTER | Graphics.TOP);

		gfx.drawString(curstr2, plmid - 4 - part, CursorLineB - 4 - blks, Graphics.HCENTER | Graphics.TOP);
		gfx.drawString(curstr2, plmid + 4 + part, CursorLineB + 4 + blks, Graphics.HCENTER | Graphics.TOP);

		// The colour ramps by 0x060800 per frame up to 0xCAF800. After that the 0xE0FF00 bits are
		// forced on and blue climbs by 8 per frame. The final clamp to 0xE8FFFF exceeds 0xE0FFFF,
		// which stops any further change.
		if (IntroTextColor < 0xCAF800)
			IntroTextColor += 0x060800;
		else
		{
			IntroTextColor |= 0xE0FF00;

			if (IntroTextColor < 0xE0FFFF)
			{
				IntroTextColor += 0x000008;

				if (IntroTextColor > 0xE0FFF8)
					IntroTextColor = 0xE8FFFF;
			}
		}

		// Draws the main lines in the inverted ramp colour plus a blue offset that falls by 4 per
		// madrun step. The mask keeps the result within 24 bits.
		gfx.setColor((0xFFFFFF - IntroTextColor + 0x0000AF - (madrun << 2)) & 0xFFFFFF);

		gfx.drawString(curstr2, plmid, CursorLineB, Graphics.HCENTER | Graphics.TOP);
		gfx.drawString(curstr1, plmid, CursorLineA, Graphics.HCENTER | Graphics.TOP);

		// Wraps after 16 frames per string. With 6 strings the counter wraps at 96, so it cycles
		// the pairs 0, 2 and 4.
		if ((++IntroTextCnt) >= (WelcomeTextCount << 4))
			IntroTextCnt = 0;

// draw walls and title image
		plmid = (PlayfieldHeight >> 2) - (TitleHeight >> 1);

		i = plmid + TitleHeight;
		// Shifts the wall tiles down by half the leftover height so that the partial tile space is
		// split evenly.
		i += ((PlayfieldHeight - i) % WallImageHeight) >> 1;

		blks = 0;

		while (i < PlayfieldHeight)
		{
			gfx.drawImage(WallImage1, blks, i, Graphics.LEFT |  Graphics.TOP);
			gfx.drawImage(WallImage2, PlayfieldWidth - blks, i, Graphics.RIGHT | Graphics.TOP);

			i += WallImageHeight;

			// Alternates a 1 px inward offset on every tile row.
			blks ^= 1;
		}


		// The logo starts with only its bottom row visible and slides down to plmid, one quarter
		// of the height minus half the logo.
		if (TitlePosition < plmid)
		{
			TitlePosition += TitleSpeed;
			if (TitlePosition > plmid)
				TitlePosition = plmid;

			// Halves the slide speed (16, 8, 4, 2) every fourth frame, with a floor of 2.
			if (TitleSpeed > 2 && (IntroTextCnt & 3) == 0)
				TitleSpeed >>= 1;
		}

		gfx.drawImage(TitleImage, PlayfieldWidth >> 1, TitlePosition,
				 Graphics.HCENTER | Graphics.TOP);

// draw animated stars

		DrawStarAnim(gfx);

// draw authors copyright

		gfx.drawImage(AuthorImage, PlayfieldWidth >> 1, PlayfieldHeight,
				 Graphics.HCENTER | Graphics.BOTTOM);

		return;
	}


/** 
 * The final outtro text / animation.
 *
 * @param gfx A graphics object to draw on.
 */
	public final void PaintEndOfGame(Graphics gfx)
	{
		if (FontHeight == 0)
			FontHeight = gfx.getFont().getHeight();

// cleanup playfield

		gfx.setColor(0x00);
		gfx.fillRect(0, 0, PlayfieldWidth, PlayfieldHeight);

// draw game message

		int CursorLineA = ((PlayfieldHeight * 54) >> 7) - (FontHeight >> 1);
		int CursorLineB = ((PlayfieldHeight * 74) >> 7) - (FontHeight >> 1);
		if (CursorLineB < CursorLineA + FontHeight + 2)
			CursorLineB = CursorLineA + FontHeight + 2;

		int i, ncol, plmid;

		if (GameFont != null)
			gfx.setFont(GameFont);

		int wd = EndOfGameImage.getWidth();
		int hg = EndOfGameImage.getHeight();

		int xt = (PlayfieldWidth - wd) >> 1;
		int yt = (PlayfieldHeight - hg) >> 1;

		gfx.drawImage(EndOfGameImage, xt, yt, Graphics.LEFT | Graphics.TOP);

// draw a fading frame around the final picture 

		if ((xt > 0) && (yt > 0))
		{
			i = yt < xt ? yt : xt;

			// The guard above keeps the divisor nonzero. The frame steps blue down from 255 over
			// min(xt, yt) rings. For example, a 20 px border gives a step of 12.
			int blks = 255 / i;

			ncol = 255;

			// Stops at the screen edge or once the next ring would reach zero brightness.
			while (ncol > blks && xt > 0 && yt > 0)
			{
				xt--;
				yt--;

				wd += 2;
				hg += 2;

				gfx.setColor(ncol);    
				gfx.drawRect(xt, yt, wd, hg);
			
				ncol -= blks;
			}
		}

		plmid = PlayfieldWidth >> 1;

		int madrun = IntroTextCnt % 32;

		int madidx = (IntroTextCnt >> 4) & 0xFE;

		int blks = (madrun * 3) >> 1;
		int part = madrun << 2;

		String curstr1 = DungeonStrings.StrEndOfGame.StrOuttroTexts[madidx];
		String curstr2 = DungeonStrings.StrEndOfGame.StrOuttroTexts[madidx + 1];

		if (madidx != IntroTextIdx)
		{
			IntroTextIdx = madidx;
			IntroTextColor = 0x00000000;
		}

		ncol = 0xDADAFF - (0x070604 * madrun);

		xt = plmid - 4 - part;
		yt = CursorLineA - 4 - blks;

		gfx.setColor(0x00);
		gfx.drawString(curstr1, xt + 1, yt + 1, Graphics.HCENTER | Graphics.TOP);
		gfx.setColor(ncol);
		gfx.drawString(curstr1, xt, yt, Graphics.HCENTER | Graphics.TOP);

		xt = plmid + 4 + part;
		yt = CursorLineA + 4 + blks;

		gfx.setColor(0x00);
		gfx.drawString(curstr1, xt, yt, Graphics.HCENTER | Graphics.TOP);
		gfx.setColor(ncol);
		gfx.drawString(curstr1, xt, yt, Graphics.HCENTER | Graphics.TOP);

		xt = plmid - 4 - part;
		yt = CursorLineB - 4 - blks;

		gfx.setColor(0x00);
		gfx.drawString(curstr2, xt, yt, Graphics.HCENTER | Graphics.TOP);
		gfx.setColor(ncol);
		gfx.drawString(curstr2, xt, yt, Graphics.HCENTER | Graphics.TOP);

		xt = plmid + 4 + part;
		yt = CursorLineB + 4 + blks;

		gfx.setColor(0x00);
		gfx.drawString(curstr2, xt, yt, Graphics.HCENTER | Graphics.TOP);
		gfx.setColor(ncol);
		gfx.drawString(curstr2, xt, yt, Graphics.HCENTER | Graphics.TOP);

		if (IntroTextColor < 0xCAF800)
			IntroTextColor += 0x060800;
		else
		{
			IntroTextColor |= 0xE0FF00;

			if (IntroTextColor < 0xE0FFFF)
			{
				IntroTextColor += 0x000008;

				if (IntroTextColor > 0xE0FFF8)
					IntroTextColor = 0xE8FFFF;
			}
		}

		gfx.setColor(0x00);

		gfx.drawString(curstr2, plmid + 1, CursorLineB + 1, Graphics.HCENTER | Graphics.TOP);
		gfx.drawString(curstr1, plmid + 1, CursorLineA + 1, Graphics.HCENTER | Graphics.TOP);

		gfx.setColor((0xFFFFFF - IntroTextColor + 0x0000AF - (madrun << 2)) & 0xFFFFFF);

		gfx.drawString(curstr2, plmid, CursorLineB, Graphics.HCENTER | Graphics.TOP);
		gfx.drawString(curstr1, plmid, CursorLineA, Graphics.HCENTER | Graphics.TOP);

		if ((++IntroTextCnt) >= (EndOfTextCount << 4))
			IntroTextCnt = 0;

// draw authors copyright

		gfx.drawImage(AuthorImage, PlayfieldWidth >> 1, PlayfieldHeight, Graphics.HCENTER | Graphics.BOTTOM);

		return;
	}


/** 
 * Paints the preview game ...
 *
 * @param gfx A graphics object to draw on.
 */
	public final void PaintPreview(Graphics gfx)
	{
		GamePlayfield.BuildPreview(gfx);					//draw preview content, depending on
												// gamestate

		return;
	}


/** 
 * Paints the game, controls or score view ...
 *
 * @param gfx A graphics object to draw on.
 */
	public final void PaintGame(Graphics gfx)
	{
		GamePlayfield.BuildPlayfield(gfx);					//draw playfield content, depending on
												// gamestate

		return;
	}

/** 
 * Paints the game over / Hiscore screen data/animations ...
 *
 * Draws the gradient background, flies in the game over and hiscore
 * images, then scrolls up and shows the hiscore list.
 *
 * @param gfx A graphics object to draw on.
 */
	public final void PaintOver(Graphics gfx)
	{
		long CurrentTimeInMillis = System.currentTimeMillis();

		int imghg = HiscoreImage.getHeight();
		int plmid = 0;
		int blks;
		int grady;
		int i, hg, wd;

// draw background

		int part = PlayfieldHeight >> 1;
		blks = 0x10000 / part;
		grady = (part + 1) >> 1;

		for (i = 0; i < grady; i++)
		{
			gfx.setColor(0x000000 + 0x0101 * ((i * blks) >> 8) << ((i & 1) << 4));
			gfx.fillRect(0, plmid++, PlayfieldWidth, 1);
		}

		for (i = 0; i < grady; i++)
		{
			gfx.setColor(0x008080 - 0x0101 * ((i * blks) >> 8) << ((i & 1) << 4));
			gfx.fillRect(0, plmid++, PlayfieldWidth, 1);
		}

		gfx.setColor(0x000000);
		i = plmid - 1;
		gfx.fillRect(0, i, PlayfieldWidth, PlayfieldHeight - i);

// draw game over screen

		wd = PlayfieldWidth >> 1;

		// While the image is still below height/8 it only moves up. The side-by-side flight runs
		// once it reaches its final row.
		if (OverPosition > (PlayfieldHeight >> 3))
		{
		 	if (GameFinallyPassed == true)
				gfx.drawImage(HiscoreImage, wd, OverPosition,
					Graphics.HCENTER | Graphics.TOP);
			else
				gfx.drawImage(OverImage, wd, OverPosition,
					Graphics.HCENTER | Graphics.TOP);
		}
		else if (GameFinallyPassed == true)
			gfx.drawImage(HiscoreImage, wd, OverPosition,
				Graphics.HCENTER | Graphics.TOP);
		else
		{
			// The game-over image slides right off the screen while the hiscore image comes in
			// from the left. At OverFlightIn == width the hiscore image is centred.
			gfx.drawImage(OverImage, wd + OverFlightIn, OverPosition,
				Graphics.HCENTER | Graphics.TOP);

			gfx.drawImage(HiscoreImage, -wd + OverFlightIn, OverPosition,
				Graphics.HCENTER | Graphics.TOP);

			if (OverFlightWait > 0)
				OverFlightWait--;

			// After the wait count runs out, both images move 3 px per frame until OverFlightIn
			// reaches the width exactly.
			if (OverFlightWait <= 0)
			{
				if (OverFlightIn < PlayfieldWidth)
					OverFlightIn += 3;

				if (OverFlightIn > PlayfieldWidth)
					OverFlightIn = PlayfieldWidth;
			}
		}


// draw hiscore screen

		if ((CurrentTimeInMillis - OverMovePause) > 2000L)
		{
			// For 2 s after InitOver nothing moves. Then the image rises 4 px per frame to
			// height/8, and only after that is the list painted.
			if (OverPosition > (PlayfieldHeight >> 3))
				OverPosition -= 4;
			else
			{
				// Margins of width/32 on both sides, e.g. 240 px gives x 7 and width 225.
				int x1 = PlayfieldWidth >> 5;

				int y1 = OverPosition + imghg + (PlayfieldHeight >> 5);

				wd = PlayfieldWidth - (PlayfieldWidth >> 4);

				hg = PlayfieldHeight - y1 - (PlayfieldHeight >> 5);

				// Font.SIZE_SMALL is used when no game font was chosen.
				GameHiscore.PaintScore(gfx, x1, y1, wd, hg,
					GameFont != null ? GameFont.getSize() : Font.SIZE_SMALL);
			}
		}

// draw animated stars

		gfx.setClip(0, 0, PlayfieldWidth, PlayfieldHeight);

		// Restores the full clip before drawing stars over the list area.
		DrawStarAnim(gfx);

		return;
	}



/** 
 * draw the star animation in title and game over / hiscore screens ...
 *
 * @param gfx A graphics object to draw the star animation on.
 */

	private final void DrawStarAnim(Graphics gfx)
	{
		int star, starCount, starColor;
		int sx, sy, size, i, arm;

		starCount = AnimStarZ.length;

		for (star = 0; star < starCount; star++)
		{
			// A star grows for 9 frames, with radius equal to its depth. At depth 10 it jumps to a
			// new random spot with depth 0.
			if (++AnimStarZ[star] < 10)
			{
				switch (star & 0x03)
				{
				case 1:
					starColor = 0x142024;
					break;

				case 2:
					starColor = 0x201420;
					break;
				case 3:
					starColor = 0x141420;
					break;
				default:
					starColor = 0x202014;
					break;
				}

				sx = AnimStarX[star];
				sy = AnimStarY[star];

				i = AnimStarZ[star];

				size = i << 1;

				gfx.setColor((starColor << 1) + 0x000020);
				gfx.drawArc(sx - i, sy - i, size, size, 0, 360);

				// Draws nested crosses from the full radius down to 1. Each smaller one uses a
				// different multiple of the base colour.
				while (i > 0)
				{
					gfx.setColor(starColor * (8 - i));

					arm = i >> 1;

					gfx.drawLine(sx - i, sy - i, sx + i, sy + i);
					gfx.drawLine(sx - i, sy + i, sx + i, sy - i);

					gfx.drawLine(sx - i - arm, sy, sx + i + arm, sy);
					gfx.drawLine(sx, sy - i - arm, sx, sy + i + arm);

					i--;
				}
			}
			else
			{
				AnimStarX[star] = GetRandomNumber(PlayfieldWidth);
				AnimStarY[star] = GetRandomNumber(PlayfieldHeight);
				AnimStarZ[star] = 0;
			}
		}

		return;
	}

/** 
 * Perform the click response of the left arrow key...
 *
 * @param KeyState current key press state (true if pressed)
 */
	public final void MoveLeft(boolean KeyState)
	{
		// Every key handler clears the other directions, so at most one key is held at a time.
		JoyPad.SetLeftKeyState(KeyState);
		JoyPad.SetRightKeyState(false);
		JoyPad.SetDownKeyState(false);
		JoyPad.SetUpKeyState(false);
		JoyPad.SetFireKeyState(false);

		return;
	}


/** 
 * Perform the click response of the right arrow key...
 *
 * @param KeyState current key press state (true if pressed)
 */
	public final void MoveRight(boolean KeyState)
	{
		JoyPad.SetRightKeyState(KeyState);
		JoyPad.SetLeftKeyState(false);
		JoyPad.SetDownKeyState(false);
		JoyPad.SetUpKeyState(false);
		JoyPad.SetFireKeyState(false);

		return;
	}


/** 
 * Perform the click response of the up arrow key...
 *
 * @param KeyState current key press state (true if pressed)
 */
	public final void MoveUp(boolean KeyState)
	{
		JoyPad.SetUpKeyState(KeyState);
		JoyPad.SetLeftKeyState(false);
		JoyPad.SetDownKeyState(false);
		JoyPad.SetRightKeyState(false);
		JoyPad.SetFireKeyState(false);

		return;
	}

/** 
 * Perform the click response of the down arrow key...
 *
 * @param KeyState current key press state (true if pressed)
 */
	public final void MoveDown(boolean KeyState)
	{
		JoyPad.SetDownKeyState(KeyState);
		JoyPad.SetLeftKeyState(false);
		JoyPad.SetUpKeyState(false);
		JoyPad.SetRightKeyState(false);
		JoyPad.SetFireKeyState(false);

		return;
	}


/** 
 * Perform the click response of the fire key...
 *
 * @param KeyState current key press state (true if pressed)
 */
	public final void FireAction(boolean KeyState)
	{
		JoyPad.SetFireKeyState(KeyState);
		JoyPad.SetDownKeyState(false);
		JoyPad.SetLeftKeyState(false);
		JoyPad.SetUpKeyState(false);
		JoyPad.SetRightKeyState(false);

		return;
	}


/** 
 * Keyhandler for the pause key ...
 */
	public final void TogglePause()
	{
		JoyPad.SetFireKeyState(false);
		JoyPad.SetDownKeyState(false);
		JoyPad.SetLeftKeyState(false);
		JoyPad.SetUpKeyState(false);
		JoyPad.SetRightKeyState(false);

		JoyPad.TooglePauseKeyState();

		return;
	}


/** 
 * Keyhandler for the view map key ...
 */
	public final void ToggleMap()
	{
		JoyPad.SetFireKeyState(false);
		JoyPad.SetDownKeyState(false);
		JoyPad.SetLeftKeyState(false);
		JoyPad.SetUpKeyState(false);
		JoyPad.SetRightKeyState(false);

		JoyPad.ToogleMapKeyState();

		return;
	}


/** 
 * Stylus handling on release ...
 *
 * @param StylusX x coordinate of stylus click
 * @param StylusY y coordinate of stylus click
 */
	public final void StylusRelease(int StylusX, int StylusY)
	{

		GamePlayfield.StylusRelease(StylusX, StylusY);			// pass it to playfield

		return;
	}


/** 
 * Stylus handling during drag mode (mouse button is pressed) ...
 *
 * @param StylusX x coordinate of stylus click
 * @param StylusY y coordinate of stylus click
 */
	public final void StylusMove(int StylusX, int StylusY)
	{
		GamePlayfield.StylusMove(StylusX, StylusY);			// pass it to playfield

		return;
	}


	public final int GetInternalGameState()
	{
		return GamePlayfield.GetInternalGameState();
	}


	public final void SetInternalGameState(int GameState)
	{
		GamePlayfield.SetInternalGameState(GameState);

		return;
	}


/** 
 * generates a quasi (!) random number ...
 *
 * @param scale upper bound (exclusive) of the number to generate
 */
	public final int GetRandomNumber(int scale)
	{
		// Treats nextInt() as an unsigned 32-bit fraction and scales it, so the result always lies
		// in 0..scale-1 without a modulo. For example, 0x80000000 with scale 240 gives 2147483648
		// * 240 >> 32 = 120. A scale of 0 always yields 0.
		return (int) (((RandomObj.nextInt() & 0xFFFFFFFFL) * scale) >> 32);
	}


	public final void SetStartLevel(int LevelNumber)
	{
		GamePlayfield.SetStartLevel(LevelNumber);

		return;
	}

	public static final void MusicOnOff(boolean bsound)
	{
		if (bsound == true)
			ReplaySound(0);						//melody channel
		else
			StopSound(0);

		// Music and effects share one flag, so switching either one sets both.
		GameSoundFlag = bsound;

		return;
	}

	public static final void SoundOnOff(boolean bsound)
	{
		if (bsound != true)
			StopSound(1);						//effects channel

		GameSoundFlag = bsound;

		return;
	}

	public static final boolean IsSoundOn()
	{
		return GameSoundFlag;
	}

	public static final boolean IsAudioAvailable()
	{
		return AudioAvailableFlag;
	}

	public static final void PlaySound(int SoundIdx, int SoundChannel)
	{
		// With sound off, the index is still handed to SetSound instead of being played.
		if (GameSoundFlag == true)
			GameSound.PlaySound(SoundIdx, SoundChannel);
		else
			GameSound.SetSound(SoundIdx, SoundChannel);

		return;
	}

	public static final void ReplaySound(int SoundChannel)
	{
		GameSound.ReplaySound(SoundChannel);

		return;
	}

	public static final void StopSound(int SoundChannel)
	{
		GameSound.StopSound(SoundChannel);

		return;
	}


	private final int CalcTextCheckSum()
	{
		int CheckSum = 0;
		int tline, column;

		for (tline = 0; tline < WelcomeTextCount; tline++)
			for (column = 0; column < DungeonStrings.StrTitle.StrWelcomeTexts[tline].length(); column++)
				CheckSum += DungeonStrings.StrTitle.StrWelcomeTexts[tline].charAt(column);

		return CheckSum;
	}


	public void ShowAlert(String NotifyText)
	{
		Alert InfoScreenObj = new Alert(MadMazeName, NotifyText, null, AlertType.INFO);

		InfoScreenObj.setTimeout(Alert.FOREVER);

		// Returns to the current screen once the alert is dismissed, since it never times out.
		MadMaze.GameDisplay.setCurrent(InfoScreenObj, MadMaze.GameDisplay.getCurrent());

		return;
	}


	private final boolean CheckForManipulation()
	{
		// Only the summed characters of the welcome texts are compared. Editing any of those
		// strings changes the sum, and the game is then destroyed at first start.
		final int SumOfText = 15421;

		if (CalcTextCheckSum() == SumOfText)
			return false;

		return true;
	}


	public void sizeChanged(int dWidth, int dHeight)
	{
		PlayfieldWidth = dWidth;
		PlayfieldHeight = dHeight;

		InitGame(dWidth, dHeight);

		return;
	}


/** 
 * Paths to the game images depending to display size
 */
	private final static String ImageRootPath = "/welmenex/madmaze/images/";

	private final static String LargestPath = "largest/";
	private final static String LargePath = "large/";
	private final static String SmallPath = "small/";

/** 
 * Paths to the game sounds root folder
 */
	private final static String SoundRootPath = "/welmenex/madmaze/sounds/";


/** 
 * File names of the game images
 */
	private final static String TitlePath = "title.png";
	private final static String AuthorPath = "copyright.png";
	private final static String GameImagePath = "game.png";
	private final static String OverImagePath = "over.png";
	private final static String HiscorePath = "hiscore.png";
	private final static String LevelcodePath = "levelcode.png";
	private final static String BonusIconPath = "bonus.png";
	private final static String EndOfGamePath = "final.png";
	private final static String WallImage1Path = "wall1.png";
	private final static String WallImage2Path = "wall2.png";


	private final static String MadMazeName = "Mad Maze";

/** 
 * Static variables
 */
	private static boolean GameSoundFlag = false;
	private static boolean AudioAvailableFlag = false;
	private static LineVector VectorObj = new LineVector();

	private static SoundPlayer GameSound;

	public static final int WelcomeTextCount = DungeonStrings.StrTitle.StrWelcomeTexts.length;
	public final static int EndOfTextCount = DungeonStrings.StrEndOfGame.StrOuttroTexts.length;

/** 
 * Internal objects
 */
	public static Image TitleImage;
	public static Image GameImage;
	public static Image OverImage;
	public static Image HiscoreImage;
	public static Image WallImage1;
	public static Image WallImage2;
	public static Image LevelcodeImage;
	public static Image AuthorImage;
	public static Image EndOfGameImage;
	public static Image BonusIconImage;

	public static boolean GameFinallyPassed = false;


/** 
 * Internal variables
 */
	private Random RandomObj;				//object reference for handling random numbers
	private Hiscore GameHiscore;				//object reference for handling the Hiscore (display as well as storage)
	private Levelcode GameLevelcode;			//object reference for handling the Levelcode

	private boolean ColoredDisplay;				// true = color display
	private long OverMovePause;				//time stamp in milliseconds when the game-over scene started

	private int TitleHeight;
	private int TitleSpeed;                          	//position of logo-image on title scene
	private int TitlePosition;

	private int OverPosition;                         	//flight-in for "game over" and "hiscore" on gameover scene
	private int OverFlightIn;
	private int OverFlightWait;

	private DungeonPlayfield GamePlayfield;  		//handle each game object
	private DungeonMain BaseCanvas;

	private int PlayfieldWidth;
	private int PlayfieldHeight;

	private int MadMazeColor;
	private int FontHeight;
	private int WallImageHeight;

	private int IntroTextCnt;
	private int IntroTextColor;
	private int IntroTextIdx;


	private int[] AnimStarX;
	private int[] AnimStarY;
	private int[] AnimStarZ;

	private String GameImageRootPath;
	private String GameSoundRootPath;

	private int X_Angle;
	private int Y_Angle;
	private int Z_Angle;
	private int ObjZoom;
	private int MaxObjZoom;
	private int ObjRGB;

	public Font GameFont;
}
