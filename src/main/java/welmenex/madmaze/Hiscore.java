/*
 * Keeps a ten-entry score table in two parallel arrays, loads it from and saves it to the
 * "HighScores" record store as "score\nname" records, and draws it on screen. After a game,
 * GetRank gives a score's 1-based place and SetHiscoreEntry shifts lower entries down and inserts
 * the score. SetHiscoreEntry then calls EnterPlayerName, which shows a name form; commandAction
 * writes the name, calls SaveHiscore and returns to the screen that was current before. While the
 * form is up, EnterNameFlag stops PaintScore from drawing, and CurrentRankIndex carries the rank
 * from the form to the save.
 */
package welmenex.madmaze;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Hiscore implements CommandListener, ItemStateListener
{
	
	
	/**
	 * Vertical scroll position in quarter pixels; PaintScore shifts rows up by
	 * PaintScrollOffset>>2.
	 */
	private int PaintScrollOffset;
	/**
	 * Per-frame change of PaintScrollOffset, kept between -4 and 4 so the scroll slows down and
	 * reverses smoothly.
	 */
	private int PaintScrollDirection;
	/**
	 * 0-based table index of the entry whose name is being entered; SaveHiscore inserts this
	 * entry.
	 */
	private int CurrentRankIndex;
	private boolean EnterNameFlag;
	private HiscoreComparator ScoreCompare;
	private Form EnterNameForm;
	private Displayable MainDisplayable;
	private ImageItem HiscoreLabel;
	private Image EnterNameImage;
	private TextField EnterNameField;
	private Command BtnOk;
	private String GameTitle;
	private boolean HiscoreIsCorrupt;
	private int PlayfieldWidth;
	private int PlayfieldHeight;
	private int ScoreFontColor;
	private int ScoreColorIndex;
	
	
	private final String FormTitle  = "Hiscore";
	private final String InputLabel = "Name:";
	private final int PlayerNameLength = 10;
	private final static String HighScore_Store_Name = "HighScores";
	

	// A class implementing the RecordComparator interface.
	public class HiscoreComparator implements RecordComparator 
	{
		
		/**
		 * Orders records by the integer before the first newline, highest first. A record with no
		 * newline, a newline at position 0 or an unparsable number counts as score 0.
		 */
		public int compare(byte[] recA, byte[] recB) 
		{
			String ReccordStr;
			int ReccordScore1 = 0;
	     	int ReccordScore2 = 0;
	     	int CompareResult;
	     	int StrIndex;
	     	
			try
			{
				ReccordStr = new String( recA );
				StrIndex = ReccordStr.indexOf('\n');
				if (StrIndex > 0)
				{
					ReccordScore1 = Integer.parseInt(ReccordStr.substring(0,StrIndex));
				}
			}
			catch (NumberFormatException Ex){}

			try
			{
				ReccordStr = new String( recB );
				StrIndex = ReccordStr.indexOf('\n');
				if (StrIndex > 0)
				{
					ReccordScore2 = Integer.parseInt(ReccordStr.substring(0,StrIndex));
				}
			}
			catch (NumberFormatException Ex){}
				
  		  
		    // Example: scores 7500 and 2500 give 5000 > 0, so record A precedes B.
		    CompareResult = ReccordScore1 - ReccordScore2;
		    
		    // higher scores are first
		    if (CompareResult > 0) return RecordComparator.PRECEDES;
		    if (CompareResult < 0) return RecordComparator.FOLLOWS;
		    
		    return RecordComparator.EQUIVALENT;
		}
		  
	}

	/**
	 * Default table with five preset names, each padded with dots to PlayerNameLength (10)
	 * characters; ReadHiscore overwrites it from the store.
	 */
	private String[] PlayerNames = 
	{
	 "Alice.....",
	 "Bruno.....",
	 "Clara.....",
	 "Dino......",
	 "Emil......",
	 "..........",
	 "..........",
	 "..........",
	 "..........",
	 ".........."
	};

	/**
	 * Default scores, kept in descending order in step with PlayerNames.
	 */
	private int[] PlayerScores = 
	{
	 10000, 7500, 5000, 2500, 1000, 0, 0, 0, 0, 0
	};


	// the font color fades in up to this value
	static final int ScoreFontColorFinal = 0xFF7709;


	public Hiscore(Image TitleImage,int dWidth,int dHeight, String TitleStr)
	{
		PlayfieldWidth = dWidth;
		PlayfieldHeight = dHeight;
		GameTitle = TitleStr;
		ScoreColorIndex = 0;
		ScoreFontColor = 0x0F0F0F;
		CurrentRankIndex = 0;
		EnterNameFlag = false;
		EnterNameImage = TitleImage;
		HiscoreIsCorrupt = false;
		PaintScrollOffset = 0;
		// Starts scrolling downward at full speed.
		PaintScrollDirection = 4;
		ScoreCompare = new HiscoreComparator();
	}
	
	
	
	/**
	 * Fills the arrays from the store, highest score first, and sets HiscoreIsCorrupt on any read
	 * or parse failure so the next SaveHiscore rewrites the whole store. A missing store also
	 * raises a RecordStoreException, so a first run is marked corrupt as well.
	 */
	public void ReadHiscore()
	{
		HiscoreIsCorrupt = false;
		ScoreFontColor = 0x0F0F0F;
		ScoreColorIndex = 0;
		
		try 
		{
			// each record holds "score\nname", enumerated with the highest score first
			RecordStore db = RecordStore.openRecordStore(HighScore_Store_Name, false);

			RecordEnumeration re = db.enumerateRecords(null,ScoreCompare,false);


			int i = 0;

			while (re.hasNextElement()) 
			{
			   byte[] bytearray = re.nextRecord();
			   String entrystr  = new String(bytearray);

				int delimiteridx = entrystr.indexOf('\n');
				// A record without a newline after at least one character leaves that slot
				// unchanged but still uses up a table position.
				if (delimiteridx > 0)
				{
					try 
					{
						PlayerScores[i] = Integer.parseInt(entrystr.substring(0,delimiteridx));
						PlayerNames [i] = entrystr.substring(delimiteridx+1,entrystr.length());
					}
					catch (NumberFormatException Ex)
					{
						HiscoreIsCorrupt = true;
					}
				}

				i++;
				// Records beyond the tenth are ignored.
				if (i >= PlayerNames.length) break;
			}


 		    db.closeRecordStore();
		}
			
		// problem in openRecordStore(), enumerateRecords(), nextRecord() or closeRecordStore() operations
		catch (RecordStoreException Ex)
		{
			HiscoreIsCorrupt = true;
		}
			
    }


	/**
	 * Brings the store in line with the in-memory table. If the store was marked corrupt or does
	 * not hold exactly ten records, all records are deleted and the whole table is written.
	 * Otherwise the lowest stored records are deleted and only the new entry at CurrentRankIndex
	 * is added. All RecordStoreExceptions are swallowed.
	 */
	public void SaveHiscore()
	{
		
		int curidx = CurrentRankIndex;

		try
		{

			RecordStore db = RecordStore.openRecordStore(HighScore_Store_Name, true);
			
			int recnum = db.getNumRecords();
			int i;

			if (HiscoreIsCorrupt || recnum != PlayerScores.length)
			{

				// Delete all stored records and rewrite the whole table
				if (recnum > 0)
				{
					try 
					{
						RecordEnumeration re = db.enumerateRecords(null, null, false);
					    while (re.hasNextElement()) 
				        {
						    i = re.nextRecordId();
						    if (i >= 0) 
						    {
						    	db.deleteRecord(i);
						    	recnum--;
						    }
					    }
			    	}
			    	catch (RecordStoreException Ex) {}
		    	}
		    	
				i = 0;
				do
				{
					String hsc_entry = PlayerScores[i]+"\n"+PlayerNames[i];
	  				byte[] hsc_data  = hsc_entry.getBytes();
	  				db.addRecord(hsc_data,0,hsc_data.length);

	  				recnum++;
	  				// The full rewrite already stores the new entry, so curidx is cleared to stop
	  				// the insert below from adding it a second time.
	  				if (curidx == i) curidx = -1;
	  			}
	  			while (++i < PlayerScores.length );
	  		}
		    
		    
			// Insert the new entry, dropping the lowest records to make room
			if (curidx >= 0)
		    {
				// With a full store of 10 records, the last record of the score-sorted enumeration
				// (the lowest score) is deleted, leaving 9, and the new entry then brings it back
				// to 10. This matches the in-memory shift, which dropped the old tenth entry.
				while (recnum >= PlayerScores.length)
				{
		    		RecordEnumeration re = db.enumerateRecords(null,ScoreCompare,false);
		    		i = -1;
	    		    while (re.hasNextElement()) i = re.nextRecordId();
					if (i >= 0)
					{
						db.deleteRecord(i);
						recnum--;
					}
		    	}
		    	String hsc_entry = PlayerScores[curidx]+"\n"+PlayerNames[curidx];
		    	byte[] hsc_data  = hsc_entry.getBytes();
		    	db.addRecord(hsc_data,0,hsc_data.length);
		    }

		    db.closeRecordStore();
		 }
		catch (RecordStoreException Ex)
		{
		}
	
	}


	/**
	 * Rank is 1-based as returned by GetRank; out-of-range ranks change nothing. Example: Rank 3
	 * becomes index 2, entries 2..8 move to 3..9, the old tenth entry is lost, and the new score
	 * goes in slot 2. That slot keeps the previous name until the form's OK writes the player's
	 * name.
	 */
	public void SetHiscoreEntry(int Rank,int PlayerScore)
	{
		// rank as from get rank 1=#1
		if (Rank < 1 || Rank >  PlayerScores.length) return;
		Rank--;
		
		for (int i = PlayerScores.length-1; i > Rank; i--)
		{
			PlayerScores[i] = PlayerScores[i-1];
			PlayerNames[i]  = PlayerNames[i-1];
		}
		PlayerScores[Rank] = PlayerScore;
		
		// enter and store
		EnterPlayerName(Rank);
	}


	// Rank order to score order, first = 1, 0 for no place
	public int GetRank(int Score)
	{
		// Scores of zero or less never place.
		if (Score <= 0) return 0;

		int	i = 0;
		do
		{
			// Returns the first slot holding a strictly lower score, so a tie ranks below the
			// existing entry. Example with the default table: 5000 does not beat slot 2 (5000) but
			// beats slot 3 (2500), giving rank 4. A score that beats no slot returns 0.
			if (PlayerScores[i] < Score) return i+1;
		}
		while (++i < PlayerScores.length);
		
		return 0;
	}


	/**
	 * Draws the table as 19-character monospace lines, centred in the given area. Each call also
	 * advances the colour fade, the scroll position and a white highlight that moves one row per
	 * call.
	 */
	public void PaintScore(Graphics gfx,int LeftEdge,int TopEdge,int Width,int Height,int FontSize) 
	{
		String entrystr = "";
		String scorestr = "";
		int ccnt  = 19;											// character count per line

		if (EnterNameFlag) return;
		
		// fade the font color in towards its final value
		if (ScoreFontColor < ScoreFontColorFinal)
		{
			// Red rises by 15 and green by 5 per call while below their limits; the fade stops
			// once the packed value is no longer below ScoreFontColorFinal.
			if ((ScoreFontColor&0x0000FF) < 0x000005) ScoreFontColor += 0x000001;
			if ((ScoreFontColor&0x00FF00) < 0x008C00) ScoreFontColor += 0x000100*5;
			if ((ScoreFontColor&0xFF0000) < 0xF80000) ScoreFontColor += 0x010000*15;
		}

		gfx.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,FontSize));

		int fhgh = gfx.getFont().getHeight()-1;
		// 19 cells fit one line: a 2-character rank, a space, a 5-digit zero-padded score, a space
		// and the 10-character name.
		int fwid = Width/ccnt;									// character width
		int fwhf = fwid>>1;
		// Centres the leftover width. Example: Width 176 gives fwid 9 and 5 spare pixels, so the
		// border is ((5+1)>>1)+1 = 4.
		int lbrd = LeftEdge + ((((Width-(fwid*ccnt))+1)>>1)+1);	// left border
		// Vertical margin that centres ten rows; it is clamped to 0 when they do not fit, and
		// scrolling takes over.
		int tbrd = (Height-(fhgh*PlayerNames.length))>>1;		// border (top and bottom same)
		if (tbrd < 0) tbrd = 0;
		int bbrd = Height-(tbrd<<1);							// actual height
		int slen = 0;
		int xpos;
		// Rows start higher as the scroll offset grows; tbrd then becomes the absolute top of the
		// clip area.
		int ypos = TopEdge+tbrd-(PaintScrollOffset>>2);
		tbrd += TopEdge;


 		gfx.setClip(LeftEdge,tbrd,Width,bbrd);

	    int i = 0; 

		do
		{
			gfx.setColor(ScoreColorIndex == i ? 0xFFFFFF : ScoreFontColor);
			
			if (i < PlayerNames.length)
			{
		    	entrystr = (i < 9)?" ":"";
   				entrystr += Integer.toString(i+1);
   				entrystr += " ";

   				// Builds lines such as " 1 02500 Alice....."; ranks below 10 get a leading space
   				// so the columns line up.
   				scorestr = Integer.toString(PlayerScores[i]);
		    	slen = scorestr.length();
		    	while (slen++ < 5) entrystr += '0';
		    	entrystr += scorestr+" "+PlayerNames[i];
		    	
		    	xpos = lbrd;
		    	slen = entrystr.length();


    			// Rows lying wholly above the visible top are skipped but still advance ypos.
    			if ((ypos+fhgh+4) > tbrd)
    			{
			    	for (int cidx=0;cidx<slen;cidx++)
			    	{
			    		// draw each character in its own fixed-width cell
			    		gfx.setClip(xpos-fwhf-2,tbrd,(fwid<<1)+4,bbrd);
		         		// Each character is centred in its own cell and clipped to roughly two
		         		// cells around it, which gives fixed spacing whatever the font's real
		         		// glyph widths.
		         		gfx.drawChar(entrystr.charAt(cidx),xpos,ypos,Graphics.HCENTER|Graphics.TOP);
   		 		    	xpos += fwid;
		    		}
		    	}
		    }

  	    	// The loop ends when the next row's midpoint would pass the bottom of the area; i then
  	    	// shows whether the last entry was reached.
  	    	ypos += fhgh;
  	    }
		while (((ypos+(fhgh>>1)) <= (TopEdge+Height)) && (i++ <= PlayerNames.length));


  	    // Handle scrolling on not fitting display
  	    if ((Height/fhgh) < PlayerNames.length)
  	    {
	    	PaintScrollOffset += PaintScrollDirection;
	    	// Once the last row is visible, the direction decreases by one per frame down to -4
	    	// (scrolling back up).
	    	if (i >= PlayerNames.length && PaintScrollDirection != -4)
			{
	    		if (PaintScrollDirection > -4) PaintScrollDirection--;
	    	}

	    	// Near the top, the direction increases back toward 4.
	    	if (PaintScrollOffset <= 3 && PaintScrollDirection != 4)
			{
				if (PaintScrollDirection < 4) PaintScrollDirection++;
	    	}
	    }


		// Moves the white highlight to the next row, wrapping after the tenth.
		if (++ScoreColorIndex >= PlayerNames.length) ScoreColorIndex = 0; 
	}




	// Shows a form to enter the player's name for the given rank
	public void EnterPlayerName(int RankIndex)
	{
		// Remembers the current screen so that commandAction can return to it.
		MainDisplayable = MadMaze.GameDisplay.getCurrent();
		
		// The title image is only shown on displays of at least 88x96; smaller ones get the plain
		// "Hiscore" title.
		boolean showtitle = (PlayfieldWidth >= 88 && PlayfieldHeight >= 96);
		
		CurrentRankIndex = RankIndex;
		EnterNameFlag = true;
		EnterNameForm = new Form(((showtitle)?GameTitle:FormTitle));
		BtnOk = new Command("OK",Command.SCREEN,1);

		String itemstring;

		if (showtitle)
		{
			itemstring = "";
			// Adds one blank line above the image for every 250 pixels of height, and one above
			// the input label for every 180 pixels (for example 1 and 1 at a height of 320).
			int i = PlayfieldHeight / 250;
			while (i-- > 0) 
			{
				itemstring += "\n";
			}
			HiscoreLabel = new ImageItem(itemstring,EnterNameImage,ImageItem.LAYOUT_CENTER,null);
		}
		else  HiscoreLabel = null;

		itemstring = "";
		int i = PlayfieldHeight/180;
		while (i-- > 0) 
		{
			itemstring += "\n";
		}
		itemstring += InputLabel;

		// Input is limited to PlayerNameLength (10) characters, the width of the name column.
		EnterNameField = new TextField(itemstring,null,PlayerNameLength, TextField.ANY);
		
		EnterNameForm.addCommand(BtnOk);					// OK button
		
		if (HiscoreLabel != null)
		EnterNameForm.append(HiscoreLabel);

		EnterNameForm.append(EnterNameField);

		
		EnterNameForm.setCommandListener(this);
		EnterNameForm.setItemStateListener(this);			// linebreak inspecting

		
		MadMaze.GameDisplay.setCurrent(EnterNameForm);
		MadMaze.GameDisplay.setCurrentItem(EnterNameField);
	}
	
	
	/**
	 * Replaces control characters, C1 controls, the U+2400 block and the line and paragraph
	 * separators with spaces, so the name stays a single printable line. After each replacement
	 * the scan restarts from the end of the string, and the field is only rewritten when something
	 * changed.
	 */
	public void itemStateChanged(Item item)	
	{
		if (item == EnterNameField)
		{

			String tmpstring = EnterNameField.getString();
			int slen = tmpstring.length();
			int i = slen-1;
			boolean Changed = false;

			// replace control and separator characters with spaces
			while (i >= 0)
			{
				char key = tmpstring.charAt(i);
				if ((key < 0x20) || ((key >= 0x7F) && (key <= 0xA0)) || ((key >= 0x2400) && (key <= 0x243F)) || (key == 0x2028) || (key == 0x2029))
				{
				 	tmpstring = tmpstring.replace(key,' ');
				 	slen = tmpstring.length();
				 	i = slen-1;
					Changed = true;
				}
				else i--;
			}

			if (Changed) 
			{
				EnterNameField.setString(tmpstring);
			}
			
		}
	}

	
	public void commandAction(Command command,Displayable displayable )
	{
		if (command == BtnOk)
		{

			// Set & get here
			String tmpstring = EnterNameField.getString().trim();
			int slen = tmpstring.length();
			// Pads the trimmed name with dots to 10 characters, for example "Bob" becomes
			// "Bob......."; an empty entry becomes ten dots.
			while (slen < PlayerNameLength)
			{
				slen++;
				tmpstring += '.';
			}
			PlayerNames[CurrentRankIndex] = tmpstring;
			
			// The name must be in PlayerNames before saving, because SaveHiscore writes the entry
			// from the arrays.
			SaveHiscore();										// Save hiscore under the entered name
			EnterNameForm.removeCommand(BtnOk);
			MadMaze.GameDisplay.setCurrent(MainDisplayable);	// Go back to the previous screen
			// Clearing the flag lets PaintScore draw the table again.
			EnterNameFlag = false;
		}
	}


}
