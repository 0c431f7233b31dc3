package welmenex.madmaze;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Serves the handling of the game playfield
 * 
 */
public final class DungeonPlayfield
{
	// variables to implement an internal state of the playfield
	private int InternalState;
	// number of the player controlled object on the playfield
	private int PlayerOffset;
	// color of the preview playfield
	private int PreviewColor;
	// width and heigth of the playfield
	private int PlayfieldWidth, PlayfieldHeight;
	private int PlayfieldWidthHalf, PlayfieldHeightHalf;
	// color for fade out effect
	private int FadeOutColor;
	// current score of the player
	private int PlayerScore;
	// height of the uded font
	private int FontHeight;
	// height of the gameinfo image
	private int GameImageHeight;
	// height of the bonus icon image
	private int BonusImageHeight;
	// time stamp to protect the plauer from more than one eventin a short time
	private long StylusEventTimeStamp;
	// number of level played
	private short LevelNum;
	// number for framecount on fade in effect
	private short LevelTextFadeIn;
	// number of frames to show crystal icon on score bar
	private short CrystalInfo;
	// number of frames to show let's go message (if player start level)
	private short LetsGoCount;
	// number of frames to send energy effect to player
	private short PlayerHitCount;
	// number of effect for player to beam to next level
	private short BeamingCount;
	// number of frames to show the click splash (after a switch was used)
	private short ClickCount;
	// current energy points of the player
	private short EnergyCount;
	// view direction of the player
	private short PlayerViewDirection;
	// size of the energy bar on the device
	private short EnergyInfo;
	// flag indicate that the game puased
	private boolean PauseFlag;
	// flag indicate that the level map has shown
	private boolean MapFlag;
	// flag indicate that the player should move and the direction of moving
	private boolean PlayerMovedFlag;
	// string of the player score
	private String PlayerScoreString;
	// presentaion effect on beaming to the next leve
	private DungeonBeam BeamEffect;
	// objects to hold the font and the game imges
	private Font GameFont;
	private Image GameImage;

	// Playfield - abstract level width and height (32 x 32 cells)
	public final static int AbsLevelCols = 32;
	public final static int AbsLevelRows = 32;

	// look up table for correct back to front build order of walls
	private final static int[][] ColumnOrder ={
		{ -3, -2, -1, 3, 2, 1, 0 },
		{ -3, -2, -1, 3, 2, 1, 0 },
		{ -3, -2, -1, 3, 2, 1, 0 },
		{ -2, -1, 2, 1, 0 },
		{ -1, 1, 0 },
		{ -1, 1, 0 } };

	// background walls from 5 rows behind the player originator
	private final static int Distance = -5;

	// maximum energy points
	private final static short MaxEnergyCount = 64;

	// primitve point
	private final class SimplePoint
	{
		int x = 0;
		int y = 0;

		SimplePoint()	{ }
	}
	
	// point position beamed from, to fade in, fade out
	private final SimplePoint StylusPos = new SimplePoint();
	private final SimplePoint FadeInPoint = new SimplePoint();
	private final SimplePoint FadeOutPoint = new SimplePoint();
	// the size of energy bar
	private final SimplePoint EnergySize = new SimplePoint();

	/* static objects for elements on the playfield */

	// objects for walls,
	private final static DungeonWall WallObject = new DungeonWall();
	// loop gates,
	private final static DungeonTransport TransportObject = new DungeonTransport();
	// doors,
	private final static DungeonDoor DoorObject = new DungeonDoor();
	// keys,
	private final static DungeonKey KeyObject = new DungeonKey();
	// switches,
	private final static DungeonSwitch SwitchObject = new DungeonSwitch();
	// gates,
	private final static DungeonGate GateObject = new DungeonGate();
	// arrows,
	private final static DungeonArrow DungeonArrowLf = new DungeonArrow(-1);
	private final static DungeonArrow DungeonArrowRg = new DungeonArrow(1);
	// laser beam count down,
	private final static DungeonFlash DungeonFlashObject = new DungeonFlash();
	// darkness,
	private final static DungeonDark DarkObject = new DungeonDark();
	// portale,
	private final static DungeonPortal PortalObject = new DungeonPortal();
	// diamonds,
	private final static DungeonDiamond DiamondObject = new DungeonDiamond();
	// crystals,
	private final static DungeonCrystal CrystalObject = new DungeonCrystal();
	// shots,
	private final static DungeonShot ShotObject = new DungeonShot();
	// hits,
	private final static DungeonHit HitObject = new DungeonHit();
	// grid showing floor,
	private final static DungeonGrid GridObject = new DungeonGrid();
	// freezing lines,
	private final static DungeonLines LinesObject = new DungeonLines();
	// moving stones,
	private final static DungeonStone StoneObject = new DungeonStone();
	// treasures,
	private final static DungeonTreasure TreasureObject = new DungeonTreasure();
	// pushable sticks.
	private final static DungeonStick StickObject = new DungeonStick();

	// playfield to hold the level shape, and objects
	private char[] Playfield;

	/**
	 * The constructor of the class.
	 */
	public DungeonPlayfield(Font FontObj,int dWidth,int dHeight,short LargeInfo,boolean ColoredFlag)
	{
		//Constructor
		GameFont = FontObj;
		// DungeonGame.GameImage and BonusIconImage must be loaded before construction, since their
		// heights are read here.
		GameImage = DungeonGame.GameImage;
		FontHeight = GameFont != null ? GameFont.getHeight() : 10;
		GameImageHeight = GameImage.getHeight();
		EnergyInfo = LargeInfo;
		switch( EnergyInfo )
		{
			case 1:
				EnergySize.x = 128;
				EnergySize.y =  22;
			 break;
			case 2:
				EnergySize.x = 64;
				EnergySize.y = 11;
			 break;
			default:
				EnergySize.x = 32;
				EnergySize.y =  5;
			 break;
		}

		// set playfield display width and height
		PlayfieldWidth = dWidth;
		PlayfieldHeight = dHeight;
		// and calculate the half 
		PlayfieldWidthHalf  = PlayfieldWidth  >> 1;
		PlayfieldHeightHalf = PlayfieldHeight >> 1;

		// assign memory and init the playfield
		Playfield = new char[AbsLevelCols * AbsLevelRows + 1];
		BeamEffect = new DungeonBeam( 16*16,PlayfieldWidth,PlayfieldHeight );
		PauseFlag = false;
		MapFlag = false;
		ClickCount = 0;
		LevelTextFadeIn = 0;
		CrystalInfo = 0;
		LetsGoCount = 0;
		BeamingCount = 0;
		LevelNum = 0;
		EnergyCount = 0;
		PreviewColor = 0;
		BonusImageHeight = DungeonGame.BonusIconImage.getHeight();

		// STATE_INIT while the first level is prepared, then STATE_TITLE. PaintPlayfield sets
		// STATE_GAME, which enables stylus steering.
		InternalState = DungeonMain.CoreState.STATE_INIT;

		// set dimension of global 3d cube object
		DungeonCube.SetDimension(dWidth,dHeight,ColoredFlag);

		SetStartLevel( 0 );
		
		// set playfield state to independent ops
		InternalState = DungeonMain.CoreState.STATE_TITLE;
	}

	/**
	 * This is the ONLY routine to display anything and
	 * should have NO DATA UPDATES.
	 * 
	 * @param gfx - grafic context of a canvas
	 */
	public final void BuildPlayfield(Graphics gfx)
	{
		if( GameFont != null )
		{
			gfx.setFont(GameFont);
		}

		// check for pause and map key input
		PauseFlag = JoyPad.IsPauseKey();
		MapFlag = JoyPad.IsMapKey();

		if( !PauseFlag && !MapFlag )
		{
			// check for arrow key input
			if( JoyPad.IsAnyCtrlKey() )
			{
				// and reset the let's go count and count of click events
				LetsGoCount = 0;
				ClickCount = 0;
				StylusPos.x = PlayfieldWidthHalf;
				StylusPos.y = PlayfieldHeightHalf;
				// Keys are mapped to stylus positions one eighth in from an edge, starting from
				// the center, so each key lands in its own zone. For a width of 240, left gives x
				// 30, which is below 60 and so turns left.
				if( JoyPad.IsLeftKey() )
				{
					StylusPos.x = PlayfieldWidth >> 3;
					JoyPad.SetLeftKeyState(false);
				}
				if( JoyPad.IsRightKey() )
				{
					StylusPos.x = PlayfieldWidth-( PlayfieldWidth >> 3);
					JoyPad.SetRightKeyState(false);
				}
				if( JoyPad.IsUpKey() )
				{
					StylusPos.y = PlayfieldHeight >> 3;
					JoyPad.SetUpKeyState(false);
				}
				if( JoyPad.IsDownKey() )
				{
					StylusPos.y = PlayfieldHeight-( PlayfieldHeight >> 3);
					JoyPad.SetDownKeyState(false);
				}
				PlayerMovedFlag = true;
			}

			if( PlayerMovedFlag )
			{
				PlayerMovedFlag = false;
				MovePlayer();
				StylusPos.x = 0;
			}
		}

		// animate shots, hits and objects
		AnimateLevel();

		// The fade-in iris starts at half size minus 1 and shrinks the margin by an eighth of the
		// size each frame. For a width of 240: 119, 89, 59, 29, 0.
		if( FadeInPoint.x > 0 )
		{
			FadeInPoint.x -= ( PlayfieldWidth >> 3 );
			if( FadeInPoint.x < 0 )	{  FadeInPoint.x = 0; }
		}

		if( FadeInPoint.y > 0 )
		{
			FadeInPoint.y -= ( PlayfieldHeight >> 3 );
			if( FadeInPoint.y < 0 ) {  FadeInPoint.y = 0; }
		}

		// While the iris is still closing, the map key is ignored and the normal view is painted.
		if( FadeInPoint.x != 0 && FadeInPoint.y != 0 )
		{
			// for fade in effect set clip to iris wipe from center
			gfx.setClip( FadeInPoint.x,FadeInPoint.y,(PlayfieldWidthHalf-FadeInPoint.x)<<1,(PlayfieldHeightHalf-FadeInPoint.y)<<1);
		}
		else
		{
			gfx.setClip( 0,0,PlayfieldWidth,PlayfieldHeight);
			if( MapFlag )
			{
				PaintMapInGame( gfx );
				if( PauseFlag ) { DrawBanner( gfx,"Pause" ); };
				return;
			}
		}

		PaintPlayfield( gfx );

		if( LetsGoCount > 0 )
		{
			DrawBanner( gfx, "Let's go!" );
			LetsGoCount--;
		}

		// For a normal hit PlayerHitCount runs 2, 1, 0 and the effect ends. At zero energy it
		// keeps counting below zero, showing the game-over splash, and at -8 the state changes to
		// STATE_LOST.
		if( (PlayerHitCount > 0) || (EnergyCount <= 0) )
		{
			DrawBangEffect( gfx,--PlayerHitCount );
			if( PlayerHitCount == -8 )
			{
				InternalState = DungeonMain.CoreState.STATE_LOST;
				return;
			}
		}

		if( BeamingCount > 0 )
		{
			DrawBeamEffect( gfx );
		}

		if( PauseFlag )	{ DrawBanner( gfx, "Pause" );}

		if( ClickCount > 0 )
		{
			DungeonSplash.PaintKickSplash( gfx,"Beep!",0xFF8000 );
			ClickCount--;
		}

		// show the compas on the playfield
		DrawCompass( gfx );

		// show the player score and energy
		DrawScoreEnergy( gfx );

		if( FadeOutPoint.x > 0 || FadeOutPoint.y > 0 )
		{
			PaintFadeOut( gfx );
		}
	}

	/**
	 * This is the preview void, called from preview thread to get the dinamic
	 * build of the playfield
	 * 
	 * @param gfx - grafics object
	 */
	public final void BuildPreview( Graphics gfx )
	{
		DungeonPreview.SetBrushColor( PreviewColor );
		DungeonPreview.Paint( gfx,Playfield,PlayerOffset,PlayerViewDirection);
		// Eight calls fade the preview from white to black: 0xFFFFFF, 0xDDDDDD, ... 0x111111, then
		// 0.
		if( PreviewColor >= 0x222222 )
		{
			PreviewColor -= 0x222222;
		}
		else
		{
			PreviewColor = 0;
		}
	}

	/**
	 * auxilary void to paints the playfield as far as it is visible
	 * 
	 * @param gfx - graphics context of a canvas
	 */
	private final void PaintPlayfield( Graphics gfx )
	{
		int row, col, mrow, mcol;
		int indy, indx, mcnt;
		int curcube, nxtcube, lftcube, rgtcube, ldwcube, rdwcube, curcubeoffset;
		int itmp;
		DungeonCube CubeObject;
		boolean benable;

		WallObject.SetGfx(gfx);
		WallObject.PaintEdge( Distance );
		
		/* get the player row and col position, set by playarea generator */
		int playerrow = PlayerOffset / AbsLevelCols;
		int playercol = PlayerOffset % AbsLevelCols;
		if( JoyPad.IsFireKey() )
		{
			if( !PauseFlag ) { HandleFireAction( playercol, playerrow); }
			JoyPad.SetFireKeyState(false);
		}

		/* update all dimensions from to */
		for( mrow = Distance; mrow <= 0; mrow++ )
		{
			/* paint row cubes with 3, 5 or 7 cols */
			indy = mrow - Distance;
			// indy runs 0..5 as mrow runs -5..0.
			mcnt = ColumnOrder[indy].length;

			/*
			 * This code has not the perfect build order of building
			 * back to front to build the elements in the correct order,
			 * that the most objects are visible and other objects is out
			 * of view. But a perfect order is not possible in a simple
			 * automatic way without a lot of tricks. And this simple
			 * order is nearly the correct order at all.
			 */
			for( indx = 0; indx < mcnt; indx++ )
			{
				/* correct the col position */
				mcol  = ColumnOrder[indy][indx];

				/* set default cube types (empty cells) */
				curcube = nxtcube = lftcube = rgtcube = ldwcube = rdwcube = ' ';
				// Cells outside the level keep these defaults and show floor only.
				curcubeoffset = -1;

				// View directions are Playfield offsets: -32 one row up, 32 one row down, 1 one
				// column right, -1 one column left. In each case nxtcube is the neighbour on the
				// viewer's side, and lftcube and rgtcube are left and right as seen by the player.
				switch( PlayerViewDirection )
				{
					case -1:
						row = playerrow - mcol;
						col = playercol + mrow;
						if( row < 0 || row >= AbsLevelRows) break;
						if( col < 0 || col >= AbsLevelCols) break;

						/* get the current cube and its neighbours */
						curcubeoffset = row * AbsLevelCols + col;
						curcube = Playfield[curcubeoffset];
						nxtcube = col+1 < AbsLevelCols ? Playfield[row * AbsLevelCols+col + 1] : ' '; // neighbour cube
						lftcube = row+1 < AbsLevelRows ? Playfield[(row + 1) * AbsLevelCols+col] : ' ';
						rgtcube = row-1 >= 0 ? Playfield[(row - 1) * AbsLevelCols+col] : ' ';
						if( mrow != 0 )
						{
							if( mcol > 0 )
							{ ldwcube = (col + 1 < AbsLevelCols) && (row+1 < AbsLevelRows) ? Playfield[(row + 1) * AbsLevelCols+col + 1] : ' '; }
							if( mcol < 0 )
							{ rdwcube = (col + 1 < AbsLevelCols) && (row-1 >= 0) ? Playfield[(row - 1) * AbsLevelCols+col + 1] : ' '; }
						}
					 break;
					case 32:
						row = playerrow - mrow;
						col = playercol - mcol;
						if( row < 0 || row >= AbsLevelRows) break;
						if( col < 0 || col >= AbsLevelCols) break;

						curcubeoffset = row * AbsLevelCols + col;
						curcube = Playfield[curcubeoffset];
						nxtcube = row-1 >= 0 ? Playfield[(row - 1) * AbsLevelCols+col] : ' ';
						lftcube = col+1 < AbsLevelCols ? Playfield[row * AbsLevelCols+col + 1] : ' ';
						rgtcube = col-1 >= 0 ? Playfield[row * AbsLevelCols+col - 1] : ' ';
						if( mrow != 0 )
						{
							if( mcol > 0 )
							{ ldwcube = (col + 1 < AbsLevelCols) && (row-1 >= 0) ? Playfield[(row - 1) * AbsLevelCols+col + 1] : ' '; }
							if( mcol < 0 )
							{ rdwcube = (col - 1 >= 0) && (row-1 >= 0) ? Playfield[(row - 1) * AbsLevelCols+col - 1] : ' '; }
						}
					 break;
					case 1:
						row = playerrow + mcol;
						col = playercol - mrow;
						if( row < 0 || row >= AbsLevelRows) break;
						if( col < 0 || col >= AbsLevelCols) break;

						curcubeoffset = row * AbsLevelCols + col;
						curcube = Playfield[curcubeoffset];
						nxtcube = col-1 >= 0 ? Playfield[row * AbsLevelCols+col - 1] : ' ';
						lftcube = row-1 >= 0 ? Playfield[(row - 1) * AbsLevelCols+col] : ' ';
						rgtcube = row+1 < AbsLevelRows ? Playfield[(row + 1) * AbsLevelCols+col] : ' ';
						if( mrow != 0 )
						{
							if( mcol > 0 )
							{ ldwcube = (col - 1 >= 0) && (row-1 >= 0) ? Playfield[(row - 1) * AbsLevelCols+col - 1] : ' '; }
							if( mcol < 0 )
							{ rdwcube = (col - 1 >= 0) && (row+1 < AbsLevelRows) ? Playfield[(row + 1) * AbsLevelCols+col - 1] : ' '; }
						}
					 break;
					case -32:
						row = playerrow + mrow;
						col = playercol + mcol;
						if( row < 0 || row >= AbsLevelRows) break;
						if( col < 0 || col >= AbsLevelCols) break;

						curcubeoffset = row * AbsLevelCols + col;
						curcube = Playfield[curcubeoffset];
						nxtcube = row+1 < AbsLevelRows ? Playfield[(row + 1) * AbsLevelCols+col] : ' ';
						lftcube = col-1 >= 0 ? Playfield[row * AbsLevelCols+col - 1] : ' ';
						rgtcube = col+1 < AbsLevelCols ? Playfield[row * AbsLevelCols+col + 1] : ' ';
						if( mrow != 0 )
						{
							if( mcol > 0 )
							{ ldwcube = (col - 1 >= 0) && (row+1 < AbsLevelRows) ? Playfield[(row + 1) * AbsLevelCols+col - 1] : ' '; }
							if( mcol < 0 )
							{ rdwcube = (col + 1 < AbsLevelCols) && (row+1 < AbsLevelRows) ? Playfield[(row + 1) * AbsLevelCols+col + 1] : ' '; }
						}
					 break;
					default:
					 row = col = 0;
					 break;
				}

				/* the cube param must be set to change types related to direction of view */
				CubeObject = null;
				switch( curcube ) // mutate or initialise the CubeObject
				{
					case '-':
					case '@':
						/* walkable cells, only the floor is painted */
						CubeObject = WallObject;
						// A curcube of ' ' means only the floor is painted for this cell.
						curcube = ' ';
					 break;
					case '+':
						CubeObject = TransportObject;
					 break;
					case ':':
						// An open door is drawn only when the cell on the viewer's side is
						// walkable; otherwise the cell shows as floor.
						if( !Is_Walkable(nxtcube,false) )
						{
							curcube = ' ';
							CubeObject = WallObject;
						}
						else
						{
							DoorObject.SetDoorOpen(true);
							CubeObject = DoorObject;
						}
					 break;
					case '#':
						DoorObject.SetDoorOpen(false);
						CubeObject = DoorObject;
					 break;
					case '!':
						KeyObject.SetGrabKey(false);
						CubeObject = KeyObject;
					 break;
					case '.':
						KeyObject.SetGrabKey(true);
						CubeObject = KeyObject;
					 break;
					case '&':
						SwitchObject.SetActivated(false);
						CubeObject = SwitchObject;
					 break;
					case '%':
						SwitchObject.SetActivated(true);
						CubeObject = SwitchObject;
					 break;
					case 'z':
						CubeObject = GateObject;
					 break;
					case '<':
						CubeObject = DungeonArrowLf;
					 break;
					case '>':
						CubeObject = DungeonArrowRg;
					 break;
					case '\u00a7':
						CubeObject = DungeonFlashObject;
					 break;
					case 'B':
						CubeObject = DarkObject;
					 break;
					case 'T':
						CubeObject = PortalObject;
					 break;
					case 'D':
						DiamondObject.SetCollectedFlag(false);
						CubeObject = DiamondObject;
					 break;
					case 'd':
						DiamondObject.SetCollectedFlag(true);
						CubeObject = DiamondObject;
					 break;
					case 'n':
						CubeObject = CrystalObject;
					 break;
					case 'o':
						ShotObject.SetAnimPhase( row+col );
						CubeObject = ShotObject;
					 break;
					// Hit-light codes fade one step per painted frame. 'm' is drawn at half
					// brightness and then becomes 'l'; 'l' is drawn at full brightness and then
					// becomes empty. Like the stones, they only change while they are in view.
					case 'l':
						HitObject.SetStateBrightness(256);
						CubeObject = HitObject;
						/* remove the light on the playfield */
						Playfield[curcubeoffset] = ' ';
					 break;
					case 'm':
						HitObject.SetStateBrightness(128);
						CubeObject = HitObject;
						/* weaken the hit point effect on playfield */
						Playfield[curcubeoffset] = 'l';
					 break;
					case 'p':
						HitObject.SetStateBrightness(64);
						CubeObject = HitObject;
					 break;
					// Adds 100 points on every frame this cell is painted, for as long as it keeps
					// code 'q'.
					case 'q':
						HitObject.SetStateBrightness(128);
						CubeObject = HitObject;
						/* a shots has hit this point */
						AddPlayerScore( 100 );
					 break;
					case 'r':
						/* this stone is not moving */
						StoneObject.SetInMove(false);
						CubeObject = StoneObject;
					 break;
					// Codes 's' to 'v' are stones that MovePlayer set moving up,
					// down, left and right. The move is done here while painting, so a stone only
					// advances on frames where its cell lies inside the visible window.
					case 's':
						StoneObject.SetInMove(true);
						CubeObject = StoneObject;
						/* move the stone one row up on the playfield */
						itmp = curcubeoffset - AbsLevelCols;
						if( Playfield[itmp] == '\u00a7' )
						{
							Playfield[itmp] = 'p';
							DungeonGame.PlaySound( SoundPlayer.SOUND_DEATH,1 );
							break;
						}
						if( Playfield[itmp] == 'p' )
						{
							Playfield[itmp] = 'q';
							break;
						}
						if( Playfield[itmp] == 'q' )
						{
							Playfield[itmp] = 'r';
						}
						else
						{
							Playfield[itmp] = 'r';
							/* playing the rolling effect */
							DungeonGame.PlaySound( SoundPlayer.SOUND_PUSH,1 );
						}
						/* free the old place */
						Playfield[curcubeoffset] = ' ';
					 break;
					case 't':
						StoneObject.SetInMove(true);
						CubeObject = StoneObject;
						/* move the stone one row down on the playfield */
						itmp = curcubeoffset + AbsLevelCols;
						if( Playfield[itmp] == '\u00a7' )
						{
							Playfield[itmp] = 'p';
							DungeonGame.PlaySound( SoundPlayer.SOUND_DEATH,1 );
							break;
						}
						if( Playfield[itmp] == 'p' )
						{
							Playfield[itmp] = 'q';
							break;
						}
						if( Playfield[itmp] == 'q' )
						{
							Playfield[itmp] = 'r';
						}
						else
						{
							Playfield[itmp] = 'r';
							/* playing the rolling effect */
							DungeonGame.PlaySound( SoundPlayer.SOUND_PUSH,1 );
						}
						/* free the old place */
						Playfield[curcubeoffset] = ' ';
					 break;
					case 'u':
						StoneObject.SetInMove(true);
						CubeObject = StoneObject;
						/* move the stone one column left on the playfield */
						itmp = curcubeoffset - 1;
						if( Playfield[itmp] == '\u00a7' )
						{
							Playfield[itmp] = 'p';
							DungeonGame.PlaySound( SoundPlayer.SOUND_DEATH,1 );
							break;
						}
						if( Playfield[itmp] == 'p' )
						{
							Playfield[itmp] = 'q';
							break;
						}
						if( Playfield[itmp] == 'q' )
						{
							Playfield[itmp] = 'r';
						}
						else
						{
							Playfield[itmp] = 'r';
							/* playing the rolling effect */
							DungeonGame.PlaySound( SoundPlayer.SOUND_PUSH,1 );
						}
						/* free the old place */
						Playfield[curcubeoffset] = ' ';
					 break;
					case 'v':
						StoneObject.SetInMove(true);
						CubeObject = StoneObject;
						/* move the stone one column right on the playfield */
						itmp = curcubeoffset + 1;
						if( Playfield[itmp] == '\u00a7' )
						{
							Playfield[itmp] = 'p';
							DungeonGame.PlaySound( SoundPlayer.SOUND_DEATH,1 );
							break;
						}
						if( Playfield[itmp] == 'p' )
						{
							Playfield[itmp] = 'q';
							break;
						}
						if( Playfield[itmp] == 'q' )
						{
							Playfield[itmp] = 'r';
						}
						else
						{
							Playfield[itmp] = 'r';
							/* playing the rolling effect */
							DungeonGame.PlaySound( SoundPlayer.SOUND_PUSH,1 );
						}
						/* free the old place */
						Playfield[curcubeoffset] = ' ';
					 break;
					case 'w':
						/* just show treasure */
						TreasureObject.SetCollectedFlag(false);
						CubeObject = TreasureObject;
					 break;
					case 'x':
						/* just show grabbed treasure */
						TreasureObject.SetCollectedFlag(true);
						CubeObject = TreasureObject;
					 break;
					case 'y':
						CubeObject = StickObject;
					 break;
					case 'f':
						/* thin black line on floor */
						GridObject.SetGridWidth( 2 );
						CubeObject = GridObject;
					 break;
					case 'g':
						/* fatter black line on floor */
						GridObject.SetGridWidth( 4 );
						CubeObject = GridObject;
					 break;
					case 'h':
						/* fattest black line on floor */
						GridObject.SetGridWidth( 6 );
						CubeObject = GridObject;
					 break;
					case 'k':
						CubeObject = LinesObject;
					 break;
					default:
						CubeObject = WallObject;
					 break;
				}
				
				if( CubeObject != null )
				{
					// side walls are painted unless disabled below
					benable = true;
					CubeObject.SetGfx( gfx );
					// The floor strip is painted once per row, by the first cube of that row.
					if( indx == 0 ) { CubeObject.PaintFloor( mrow ) ; }
					
					/* drawing of next objects is same for all objects */
					if( curcube != ' ' )
					{
						CubeObject.SetPosition(mcol,mrow);
						// In the player's own row only the center front is painted. Farther fronts
						// are painted only when the neighbour on the viewer's side is one of the
						// see-through codes. A flash at the side needs both side neighbours
						// non-empty, and once its front is drawn no side walls are added.
						if( (mrow != 0 || mcol == 0) &&
							(mrow == 0 || nxtcube == ' ' || nxtcube == '@' || nxtcube == '+' ||
							 nxtcube == '-' || nxtcube == ':' || nxtcube == '#' || nxtcube == '\u00a7' ||
							 nxtcube == 'k' || (nxtcube >= 'l' && nxtcube <= 'y') ||
							 (nxtcube >= 'f' && nxtcube <= 'h')) &&
							// a flash at the side is painted only between two non empty neighbours
							(curcube != '\u00a7' || mcol == 0 ||
							 (lftcube != ' ' && rgtcube != ' ')) )
						{
							/* paint the front side of the cube */
							CubeObject.PaintFront(
								mcol < 0 ? -1 : lftcube,
								mcol > 0 ? -1 : rgtcube);
							if( curcube == '\u00a7' )
								benable = false; }
						if( benable )
						{
							// Side walls face the center. They are skipped when the inner
							// neighbour is an object with its own faces, or when that neighbour or
							// its diagonal toward the viewer has code 'A'.
							if( mcol < 0 &&
								rgtcube != 'A' &&
								rdwcube != 'A' &&
								rgtcube != 'B' &&
								rgtcube != 'D' &&
								rgtcube != 'd' &&
								rgtcube != '#' &&
								rgtcube != '!' &&
								rgtcube != '.' &&
								rgtcube != '&' &&
								rgtcube != '%' &&
								rgtcube != '<' &&
								rgtcube != '>' &&
								rgtcube != 'z' &&
								rgtcube != 'T' )
							{
								CubeObject.PaintWallRight();
							}

							if( mcol > 0 &&
								lftcube != 'A' &&
								ldwcube != 'A' &&
								lftcube != 'B' &&
								lftcube != 'D' &&
								lftcube != 'd' &&
								lftcube != '#' &&
								lftcube != '!' &&
								lftcube != '.' &&
								lftcube != '&' &&
								lftcube != '%' &&
								lftcube != '<' &&
								lftcube != '>' &&
								lftcube != 'z' &&
								lftcube != 'T' )
							{
								CubeObject.PaintWallLeft();
							}
						}
					}
				}
			}
		}

		if( LevelTextFadeIn > 0 )
		{
			DrawBanner( gfx, "Code: " + DungeonLevels.GetLevelCode( LevelNum ) );
		}

		if( CrystalInfo > 0 )
		{
			CrystalInfo--;
			DrawBanner( gfx, null ); // draw only bg, and show icon
			gfx.drawImage( DungeonGame.BonusIconImage,PlayfieldWidth>>1,(PlayfieldHeight>>1)-(BonusImageHeight>>1),Graphics.HCENTER|Graphics.TOP );
			AddPlayerScore( 75 );
		}

		InternalState = DungeonMain.CoreState.STATE_GAME;
	}

	/**
	 * auxilary void to animate objects on the playfield
	 */
	private final void AnimateLevel()
	{
		if( !PauseFlag )
		{
			// update shots
			ShotObject.AnimateObj();
			// save the cube at the player position on playfield
			int curcube = Playfield[PlayerOffset];
			// and if a moving lines hit the player
			if( curcube == 'k' && LinesObject.Is_Visible() )
			{
				// display hit
				DecreaseLiveEnergy(1);
			}
			// set always the player cube at offset on playfield wether it is hit or none
			Playfield[PlayerOffset] = '*';

			// update transports, gates
			TransportObject.AnimateObj();
			// update arrows
			DungeonArrowLf.AnimateObj();
			DungeonArrowRg.AnimateObj();
			// update flash
			DungeonFlashObject.AnimateObj();
			// update darkness
			DarkObject.AnimateObj();
			// update crystal
			CrystalObject.AnimateObj();
			// update flash field if a beam hit the player
			if( DungeonFlash.MoveThroughPlayfield( Playfield,PlayerOffset,AbsLevelCols,AbsLevelRows) &&
				BeamingCount == 0 )
			{
				if( MapFlag )
				{
					MapFlag = false;
					JoyPad.ToogleMapKeyState();
				}
				// and display hit
				DecreaseLiveEnergy(1);
			}

			// restore the saved cube at any case
			Playfield[PlayerOffset] = (char)curcube;
		}
	}

	/**
	 * Prepare the playfield for new level
	 */
	private final void PrepareLevel()
	{
		PlayerHitCount = 0;
		EnergyCount = MaxEnergyCount;
		BeamingCount = 0;
		LetsGoCount = 8;
		ClickCount = 0;
		PlayerViewDirection = -32;
		PlayerOffset = AbsLevelCols + 1;
		if( LevelNum < DungeonLevels.GetLevelCount() )
		{
			Playfield = DungeonLevels.GetLevelCharArray(LevelNum);
			for( int idx = 0; idx < Playfield.length; idx++ )
			{
				if( Playfield[idx] == '*' )
				{
					// The player's start is taken from the first '*' and the cell becomes walkable
					// floor. If no '*' exists, or LevelNum is past the last level, the player
					// starts at offset 33 (row 1, column 1) on the previous array.
					Playfield[idx] = ' ';
					PlayerOffset = idx;
					break;
				}
			}
		}
		PreviewColor = 0xFFFFFF;
		FadeInPoint.x = PlayfieldWidthHalf-1; // set fade in wipe  and shape
		FadeInPoint.y = PlayfieldHeightHalf-1;
		// clear collected keys counter
		DoorObject.ClearKeys();
		// clear diamond counter
		DiamondObject.ClearDiamonds();
		// set playfield in shots...
		ShotObject.SetPlayfield( Playfield );
		// do flash field scan
		DungeonFlashObject.FindFlashObjects( Playfield,AbsLevelCols,AbsLevelRows );
	};

	/**
	 * Moving events of the player
	 * 
	 */
	private final void MovePlayer()
	{
		int NewPlayerOffset, NewPlaceChr;
		boolean MovingForward, PlayerIsMoving;

		if( BeamingCount != 0 ) { return; }

		PlayerIsMoving = false;
		MovingForward = false;
		NewPlayerOffset = PlayerOffset;

		// The screen is split into quarters. Bottom quarter in the middle half steps back, top
		// quarter steps forward, and the left and right quarters turn. For 240x320 the middle band
		// is x 60..180, forward is y < 80 and back is y > 240.
		if( StylusPos.y > (PlayfieldHeightHalf+(PlayfieldHeightHalf>>1)) &&
			StylusPos.x > (PlayfieldWidthHalf -(PlayfieldWidthHalf >>1)) &&
			StylusPos.x < (PlayfieldWidthHalf +(PlayfieldWidthHalf >>1)))
		{
			// move back
			PlayerIsMoving = true;
			switch(PlayerViewDirection)
			{
				case -32:
					NewPlayerOffset += AbsLevelCols;
				 break;
				case 32:
					NewPlayerOffset -= AbsLevelCols;
				 break;
				case 1:
					NewPlayerOffset--;
				 break;
				case -1:
					NewPlayerOffset++;
				 break;
				default:
				 break;
			}
			StylusEventTimeStamp = System.currentTimeMillis() + 250L;
		}

		if( StylusPos.y < (PlayfieldHeightHalf-(PlayfieldHeightHalf>>1)) &&
			StylusPos.x > (PlayfieldWidthHalf -(PlayfieldWidthHalf >>1)) &&
			StylusPos.x < (PlayfieldWidthHalf +(PlayfieldWidthHalf >>1)) )
		{
			// move forward
			PlayerIsMoving = true;
			MovingForward = true;
			switch(PlayerViewDirection)
			{
				case -32:
					NewPlayerOffset -= AbsLevelCols;
				 break;
				case 32:
					NewPlayerOffset += AbsLevelCols;
				 break;
				case 1:
					NewPlayerOffset++;
				 break;
				case -1:
					NewPlayerOffset--;
				 break;
				default:
				 break;
			}
			StylusEventTimeStamp = System.currentTimeMillis() + 250L;
		}

		// Pushing a resting stone 'r' forward only marks it as moving ('s' to 'v') when the cell
		// beyond it is empty, '-', a flash or a crystal. PaintPlayfield then carries out the
		// actual move.
		NewPlaceChr = Playfield[NewPlayerOffset];  // set vars to check for buttons
		if( NewPlaceChr == 'r' && MovingForward )
		{
			switch(PlayerViewDirection)
			{
				case -32:
					/* push the stone if the cell behind it is free */
					NewPlaceChr = Playfield[NewPlayerOffset-AbsLevelCols];
					if( NewPlaceChr == ' ' ||
						NewPlaceChr == '-' ||
						NewPlaceChr == '\u00a7' ||
						NewPlaceChr == 'n' )
						Playfield[NewPlayerOffset] = 's';
				break;
				case 32:
					/* push the stone if the cell behind it is free */
					NewPlaceChr = Playfield[NewPlayerOffset+AbsLevelCols];
					if( NewPlaceChr == ' ' ||
						NewPlaceChr == '-' ||
						NewPlaceChr == '\u00a7' ||
						NewPlaceChr == 'n' )
						Playfield[NewPlayerOffset] = 't';
				break;
				case -1:
					/* push the stone if the cell behind it is free */
					NewPlaceChr = Playfield[NewPlayerOffset-1];
					if( NewPlaceChr == ' ' ||
						NewPlaceChr == '-' ||
						NewPlaceChr == '\u00a7' ||
						NewPlaceChr == 'n' )
						Playfield[NewPlayerOffset] = 'u';
				break;
				case 1:
					/* push the stone if the cell behind it is free */
					NewPlaceChr = Playfield[NewPlayerOffset+1];
					if( NewPlaceChr == ' ' ||
						NewPlaceChr == '-' ||
						NewPlaceChr == '\u00a7' ||
						NewPlaceChr == 'n' )
						Playfield[NewPlayerOffset] = 'v';
				break;
			}
			// The cell is read again. A stone that was just set moving is not walkable, so the
			// player stays put this frame.
			NewPlaceChr = Playfield[NewPlayerOffset];
		}

		if( Is_Walkable( NewPlaceChr,MovingForward) )
		{
			if( NewPlaceChr == 'z' && MovingForward )
			{
				// Starts the fade-out only once. With width 240 it starts at 179 and drops by 30
				// per frame; after six frames both values reach 0 and the next level starts.
				if( FadeOutPoint.x == 0 )
				{
					FadeOutPoint.x = ( PlayfieldWidth * 3 ) >> 2;
					FadeOutPoint.x -= 1;
					FadeOutPoint.y = ( PlayfieldHeight * 3 ) >> 2;
					FadeOutPoint.y -= 1;
					FadeOutColor = 0x0F0F0F;
					DungeonGame.PlaySound(SoundPlayer.SOUND_BEAM,1);
				}
			}
			PlayerOffset = NewPlayerOffset;
			if( NewPlaceChr == 'n' )
			{
				CrystalInfo = 8; // frames
				Playfield[NewPlayerOffset] = 'm';
				IncreaseLiveEnergy( 1 );
				DungeonGame.PlaySound( SoundPlayer.SOUND_REWARD,1);
			}

			// check for beam effect
			if( NewPlaceChr == '+' &&
				MovingForward && BeamingCount == 0 )
			{
				// Walking forward onto '+' starts ten frames of beaming. During those frames
				// MovePlayer returns early and flash hits are ignored.
				BeamEffect.InitStars();
				BeamingCount = 10;
				DungeonGame.PlaySound(SoundPlayer.SOUND_BEAM,1);
			}
		}

		if( StylusPos.x < (PlayfieldWidthHalf-(PlayfieldWidthHalf>>1)) &&
			StylusPos.y < (PlayfieldHeightHalf+(PlayfieldHeightHalf>>1)) &&
			StylusPos.y > (PlayfieldHeightHalf-(PlayfieldHeightHalf>>1)) )
		{
			// rotate left
			PlayerIsMoving = true;
			// Left turns cycle -32, -1, 32, 1; right turns go the other way.
			switch(PlayerViewDirection)
			{
				case -32:
					PlayerViewDirection = -1;
				break;
				case -1:
					PlayerViewDirection = 32;
				break;
				case 32:
					PlayerViewDirection = 1;
				break;
				case 1:
					PlayerViewDirection = -32;
				break;
			}
			StylusEventTimeStamp = System.currentTimeMillis() + 500L;
		}

		if( StylusPos.x > (PlayfieldWidthHalf+(PlayfieldWidthHalf>>1)) &&
			StylusPos.y < (PlayfieldHeightHalf+(PlayfieldHeightHalf>>1)) &&
			StylusPos.y > (PlayfieldHeightHalf-(PlayfieldHeightHalf>>1)) )
		{
			// rotate right
			PlayerIsMoving = true;
			switch(PlayerViewDirection)
			{
				case -32:
					PlayerViewDirection = 1;
				break;
				case 1:
					PlayerViewDirection = 32;
				break;
				case 32:
					PlayerViewDirection = -1;
				break;
				case -1:
					PlayerViewDirection = -32;
				break;
			}
			StylusEventTimeStamp = System.currentTimeMillis() + 500L;
		}
		// if the player moved or turned, count down the level code display
		if( PlayerIsMoving && (LevelTextFadeIn > 0) ) LevelTextFadeIn--;
	}

	/**
	 * Starts a level with new stylus position and new preview color,
	 * and prepare the playfield for new level.
	 */
	private final void StartLevel()
	{
		StylusPos.x = 0;
		StylusPos.y = 0;
		PlayerMovedFlag = false;
		PreviewColor = 0xFFFFFF;
		PrepareLevel();
	}

	/**
	 * Starts the next level, call prepare level and set iris area
	 */
	private final void StartNextLevel()
	{
		LevelNum++;
		// Past the last level the state becomes STATE_DONE and no level is prepared.
		if( LevelNum >= DungeonLevels.GetLevelCount() )
		{
			InternalState = DungeonMain.CoreState.STATE_DONE;
			return;
		}
		/* but we show only 3 frames the name of new level */
		LevelTextFadeIn = 3;
		StartLevel();
		InternalState = DungeonMain.CoreState.STATE_NEXT;
	}

        /**
         * Stylus release event.
         *
         * @param StylusX - x position of stylus event
         * @param StylusY - y position of stylus event
         */
	public final void StylusRelease( int StylusX, int StylusY )
	{
            // Stylus input is locked for 250 ms after a step and 500 ms after a turn. Key input is
            // not subject to this lock.
            if( (StylusEventTimeStamp - System.currentTimeMillis()) > 0L ) { return; }

            if( InternalState == DungeonMain.CoreState.STATE_GAME )
            {
			// handle a release in the center area as fire press
			int range_x = PlayfieldWidthHalf >> 2;
			int range_y = PlayfieldHeightHalf >> 2;
			if( StylusX > (PlayfieldWidthHalf - range_x) && StylusX < (PlayfieldWidthHalf + range_x) &&
				StylusY > (PlayfieldHeightHalf- range_y) && StylusY < (PlayfieldHeightHalf+ range_y) )
			{
				JoyPad.SetFireKeyState(true);
			}
		}
	}

        /**
         * Stylus pointer moved event.
         *
         * @param StylusX - x position of stylus event
         * @param StylusY - y position of stylus event
         */
	public final void StylusMove( int StylusX, int StylusY )
	{
		if( (StylusEventTimeStamp - System.currentTimeMillis()) > 0L ) { return; }

		if( InternalState == DungeonMain.CoreState.STATE_GAME )
		{
			// Only one stylus position is queued per frame. Later moves are dropped until
			// BuildPlayfield has handled this one.
			if( !PlayerMovedFlag )
			{
				StylusPos.x = StylusX;
				StylusPos.y = StylusY;
				PlayerMovedFlag = true; // set flag and handle the playermove in game loop
			}
		}
		else
		{
			// check for fire key only
			int range_x = PlayfieldWidthHalf-(PlayfieldWidthHalf>>3);
			int range_y = PlayfieldHeightHalf-(PlayfieldHeightHalf>>3);
			if( StylusX > (PlayfieldWidthHalf - range_x) && StylusX < (PlayfieldWidthHalf + range_x) &&
				StylusY > (PlayfieldHeightHalf- range_y) && StylusY < (PlayfieldHeightHalf+ range_y) )
			{
				JoyPad.SetFireKeyState(true);
			}
		}

	}

        /**
         * Returns the internal game state.
         *
         * @return int - the internal state of a dungeon game.
         */
	public final int GetInternalGameState()
	{
		return InternalState;
	}

        /**
         * Sets the internal game state.
         */
	public final void SetInternalGameState( int GameState )
	{
		InternalState = GameState;
	}

        /**
         * Set game play to a start level, in default its the 1. level (number 0 as param)
         */
	public final void SetStartLevel( int LevelNumber )
	{
		StylusEventTimeStamp = System.currentTimeMillis();

		LevelNum = (short)LevelNumber;
		SetPlayerScore( 0 );
		PrepareLevel();
	}

	/**
	 * Draw the splash shown when the player is hit or the game is over
	 * 
	 * @param gfx - context of a canvas
	 * @param EffectIdx - frame index of the effect
	 */
	public final void DrawBangEffect(  Graphics gfx, int EffectIdx )
	{
		int icolor, izoom;
		if( EffectIdx >= 0 )
		{
			// Positive indices shift red toward yellow and shrink the zoom: index 2 gives 0xFF8000
			// at zoom 42, index 0 gives pure red at zoom 128. Negative indices add green and blue
			// and grow the zoom: -1 gives zoom 272.
			icolor = 0xFF0000+0x4000*EffectIdx;
			izoom  = 128/(EffectIdx+1);
			DungeonSplash.PaintHitSplash( gfx,(EffectIdx==0)?"BANG!":"ARRGG!",icolor,izoom,64 );
		}
		else if( EffectIdx < 0 )
		{
			icolor = 0xFF0000-0x1010*EffectIdx;
			izoom  = 256-(EffectIdx<<4);
			DungeonSplash.PaintHitSplash( gfx,(EffectIdx==-1)?"OHHH?":"Game over!",icolor,izoom,64-(EffectIdx<<4) );
		}
	}

	/**
	 * Draw a banner with fade in effect
	 * 
	 * @param gfx - context of a canvas
	 * @param BannerText - text to draw (can be zero)
	 */
	public final void DrawBanner( Graphics gfx, String BannerText )
	{
		// The playfield height must be at least 8, or the divisor is zero. With height 320: 40
		// banner lines, blks 1638, and grady 20 lines per gradient half.
		int blks = 65536/(PlayfieldHeight>>3);

		int gradx_start = 0; // set starting x gradient
		int grady = ((PlayfieldHeight>>3)+1)>>1;
		int plmid = PlayfieldHeightHalf-grady;
		for( int i = 0; i < grady; i++ )
		{
			// (i*blks)>>8 stays below 128 for i < grady. Because 258 is 0x0102, this takes up to
			// 127 from green and up to 254 from blue, without carrying into the next byte.
			gfx.setColor( 0xFFFFFF-(258*((i*blks) >> 8)) );
			gfx.fillRect( gradx_start,plmid+i,PlayfieldWidth,1 );
		}
		for( int i = 0; i < grady; i++ )
		{
			gfx.setColor( 0xFF0000+(258*((i*blks) >> 8)) );
			gfx.fillRect( gradx_start,grady+plmid+i,PlayfieldWidth,1 );
		}
		gfx.setColor(0);
		gfx.fillRect( gradx_start,(grady<<1)+plmid,PlayfieldWidth,1 );

		if( BannerText != null )
		{
			int tx = PlayfieldWidthHalf;
			int ty = plmid+grady-( gfx.getFont().getHeight() >> 1);

			gfx.setColor(0);
			gfx.drawString(BannerText, tx + 1, ty, Graphics.HCENTER|Graphics.TOP);
			gfx.setColor(0xFFFFFF);
			gfx.drawString(BannerText, tx, ty, Graphics.HCENTER|Graphics.TOP);
		}
	}

	/**
	 * Used only from playfield, if the map key pressed
	 * 
	 * @param gfx - grafic context of a canvas
	 */
	public final void PaintMapInGame( Graphics gfx )
	{
		// clear playfield with white
		gfx.setColor(0xFFFFFF);
		gfx.fillRect( 0,0,PlayfieldWidth,PlayfieldHeight );

		DungeonPreview.SetBrushColor(0); // no offset here
		DungeonPreview.Paint( gfx,Playfield,PlayerOffset,PlayerViewDirection);
	}

	/**
	 * Display the beaming effect
	 * 
	 * @param gfx - grafic context of a canvas
	 */
	public final void DrawBeamEffect( Graphics gfx )
	{
		BeamEffect.Paint(gfx);
		// The banner shows while the count is between 4 and 7, before the decrement.
		if( BeamingCount > 3 && BeamingCount < 8 )
		{
			DrawBanner( gfx, "Beaming" );
		}
		BeamingCount--;
		// Halfway through the beam the player is moved to the nearest '@' at a lower offset than
		// the current cell. With none the beam cell becomes a target and the player stays.
		if( BeamingCount == 5 )
		{
			// search the beam target backwards from the player position
			int OldPlayerOffset = PlayerOffset;
			while( Playfield[PlayerOffset] != '@' )
			{
				if( PlayerOffset > 0 )
				{
					PlayerOffset--;
					continue;
				}
				PlayerOffset = OldPlayerOffset;
				Playfield[PlayerOffset] = '@';
			}
		}
	}

	/**
	 * Add number of points to the score
	 * 
	 * @param addscore - the new score to add
	 */
	public final void AddPlayerScore( int addscore )
	{
		SetPlayerScore( PlayerScore + addscore );
	}

	/**
	 * Set new score for player (padded to at least 5 digits)
	 * 
	 * @param newscore - top score for player
	 */
	public final void SetPlayerScore( int newscore )
	{
		// set score and construct sourestring with 5 digits
		PlayerScore = newscore;
		PlayerScoreString = "";
		String scorestr = Integer.toString( PlayerScore );
		int slen = scorestr.length();
		// Pads to at least five digits: 42 becomes "00042". Longer scores are kept whole.
		while( slen++ < 5 )
		{
			PlayerScoreString += '0';
		}
		PlayerScoreString += scorestr;
	}

        /**
         * The update of score and energy handler.
         * 
         * @param gfx - context of a canvas to display the score and energy bar
         */
        public final void DrawScoreEnergy( Graphics gfx )
        {
		int oldxc = gfx.getClipX();
		int oldyc = gfx.getClipY();
		int newcw = EnergySize.x;
		int newch = EnergySize.y;

		if( newcw <= 0 || newch <= 0 ) { return; }

                int enlost;
                int lpos = PlayfieldWidth - ( PlayfieldWidth >> 4);
		int oldwc = gfx.getClipWidth();
		int oldhc = gfx.getClipHeight();

		// The score is redrawn only when the current clip reaches the top text line. It is drawn
		// twice, in two colors, once per half of the font height.
		if( oldyc <= FontHeight )
		{
			// draw score in two colors
			gfx.setColor( 0xA75F19 );
			gfx.setClip( 0,0,lpos,(FontHeight+1)>>1 );
			gfx.drawString( PlayerScoreString,lpos,0,Graphics.RIGHT | Graphics.TOP );
			gfx.setColor( 0x806346 );
			gfx.setClip( 0,FontHeight>>1,lpos,FontHeight+1 );
			gfx.drawString( PlayerScoreString,lpos,0,Graphics.RIGHT | Graphics.TOP );
		}

		// width of the lost energy, scaled to the bar size
		enlost = MaxEnergyCount-EnergyCount;
		switch( EnergyInfo )
		{
			case 1:
				enlost <<= 1;
			 break;
			case 2:
			 break;
			default:
				enlost >>= 1;
			 break;
		}
		lpos = PlayfieldWidth >> 4; // set start pos from left

		// now get position to right
		int tpos = ((FontHeight)-(GameImageHeight>>1))>>1;
		if( tpos < 0 ) { tpos = 0; }

		// clear current bar subset
		int cx = lpos;
		// The bar clip is clamped to the caller's clip origin, and the width and height are
		// reduced by the same amount, so drawing never widens the caller's clip.
		if( cx < oldxc ) { cx = oldxc; }
		int cy = tpos;
		if( cy < oldyc ) { cy = oldyc; }
		newcw -= (cx - lpos);
		newch -= (cy - tpos);
		if( newch > 0 ) // clear current bar subset
		{
			gfx.setClip( cx,cy,newcw-enlost,newch );
			gfx.drawImage( GameImage,lpos,tpos,Graphics.LEFT | Graphics.TOP );
			if( enlost > 0 )
			{
				gfx.setClip( cx + (newcw-enlost),cy,enlost,newch );
				// GameImage holds the lost-energy strip EnergySize.y pixels below the full bar.
				// Shifting the image up shows that strip in the lost part of the bar.
				gfx.drawImage( GameImage,lpos,-EnergySize.y+tpos,Graphics.LEFT | Graphics.TOP );
			}
		}

		// Restores the caller's clip, which later drawing relies on.
		gfx.setClip( oldxc,oldyc,oldwc,oldhc);
        }

	/**
	 * Replacement for compass on the playfield with text labels.
	 * He appears centered in bottom of playfield.
	 * 
	 * @param gfx - context of a canvas to display the text labels of a compass
	 */
	public final void DrawCompass( Graphics gfx )
	{
		int wd1,wd2,wd3,md1,md2,hg1,width,fth,tmp;

		width = PlayfieldWidthHalf;
		wd3 = width >> 5;
		fth = FontHeight+1;
		tmp  = PlayfieldWidth >> 2;
		int ypos = PlayfieldHeight-(PlayfieldHeight >> 4)-2;
		hg1 = PlayfieldHeight-( fth >> 1)-1;
		md1 = tmp - wd3;
		wd2 = md1+width+(width >> 4);

		gfx.setColor(0xFFFFFF);
		gfx.drawLine(width,ypos,width,PlayfieldHeight-1);
		gfx.drawLine(md1+1,hg1,wd2-2,hg1);
		ypos -= fth+1;
		wd1 = tmp - wd3 - ( fth >> 1);
		wd2 += wd3;
		hg1 = PlayfieldHeight - fth - 1;
		md1 = Graphics.HCENTER|Graphics.TOP;
		md2 = Graphics.LEFT|Graphics.TOP;
		width++;

		switch(PlayerViewDirection)
		{
			case -1:
				gfx.drawString( "W",width,ypos,md1);
				gfx.drawString( "S",wd1,hg1,md2);
				gfx.drawString( "N",wd2,hg1,md2);
			 break;
			case 1:
				gfx.drawString( "O",width,ypos,md1);
				gfx.drawString( "N",wd1,hg1,md2);
				gfx.drawString( "S",wd2,hg1,md2);
			 break;
			case -32:
				gfx.drawString( "N",width,ypos,md1);
				gfx.drawString( "W",wd1-(fth>>2),hg1,md2);
				gfx.drawString( "O",wd2,hg1,md2);
			 break;
			case 32:
				gfx.drawString( "S",width,ypos,md1);
				gfx.drawString( "O",wd1,hg1,md2);
				gfx.drawString( "W",wd2,hg1,md2);
			 break;
			default:
			 break;
		}
	}

	/**
	 * Generic function to fade out to white
	 * 
	 * @param gfx - context of a canvas/grafic object
	 */
	public final void PaintFadeOut( Graphics gfx )
	{
		if( FadeOutPoint.x > 0 )
		{
			FadeOutPoint.x -= ( PlayfieldWidth >> 3 );
			if( FadeOutPoint.x < 0 ) {  FadeOutPoint.x = 0; }
		}
		if( FadeOutPoint.y > 0 )
		{
			FadeOutPoint.y -= ( PlayfieldHeight >> 3 );
			if( FadeOutPoint.y < 0 ) {  FadeOutPoint.y = 0; }
		}
		// Painting starts once the margin is below half size, and the color brightens by 0x40 per
		// channel each frame, up to white.
		if( FadeOutPoint.x < PlayfieldWidthHalf && FadeOutPoint.y < PlayfieldHeightHalf )
		{
			gfx.setColor( FadeOutColor );
			FadeOutColor += 0x404040;
			if( FadeOutColor > 0xFFFFFF ) { FadeOutColor = 0xFFFFFF; }
			gfx.fillRect( FadeOutPoint.x,FadeOutPoint.y,(PlayfieldWidthHalf-FadeOutPoint.x)<<1,(PlayfieldHeightHalf-FadeOutPoint.y)<<1);
		}
		// Reached once both margins have run down to 0, and only then.
		if( (FadeOutPoint.x == 0) && (FadeOutPoint.y == 0) )
		{
			StartNextLevel();
		}
	}

	/**
	 * Handle events on the framwork fire key.
	 * 
	 * @param playercol - current column position on the playfield for the player
	 * @param playerrow - current row position on the playfield for the player
	 */
	public final void HandleFireAction( int playercol,int playerrow )
	{
		int row,col;

		switch(PlayerViewDirection)
		{
			case -32:
				row = playerrow-1;
				col = playercol;
				break;
			case 1:
				row = playerrow;
				col = playercol+1;
				break;
			case 32:
				row = playerrow+1;
				col = playercol;
				break;
			case -1:
				row = playerrow;
				col = playercol-1;
				break;
			default:
				row = col = 0;
			 break;
		}
		// Fire acts on the cell directly ahead of the player.
		int curcubeoffset = (row * AbsLevelCols) + col;
		switch(Playfield[curcubeoffset] )
		{
			case '!': // key
				DoorObject.IncrementKeys( Playfield,curcubeoffset );
				AddPlayerScore( 50 );
			 break;
			case 'D': // diamond
				DiamondObject.Collect( Playfield,curcubeoffset );
				IncreaseLiveEnergy( 1 );
				AddPlayerScore( 25 );
			 break;
			case 'w': // treasure
				TreasureObject.Collect( Playfield,curcubeoffset );
				AddPlayerScore( 500 );
			 break;
			case '#': // locked door
				if( DoorObject.OpenDoor( Playfield,curcubeoffset ) == ':' ) { AddPlayerScore( 100 ); }
			 break;
			// An activated switch closes the next gate and a plain switch opens it. Either shows
			// "Beep!" for five frames.
			case '%':
				TransportObject.CloseNextGate( Playfield,curcubeoffset );
				ClickCount = 5;
			 break;
			case '&':
				TransportObject.OpenNextGate( Playfield,curcubeoffset );
				ClickCount = 5;
			 break;
			// Any other cell ahead fires a shot.
			default: // shot
				ShotObject.SetShot( PlayerOffset,PlayerViewDirection );
			 break;
		}
	}

	/**
	 * Do the action to decrease player live energy.
	 * 
	 * @param EnergyPoints - number of energy points
	 */
	private final void DecreaseLiveEnergy( int EnergyPoints )
	{
		// only if the player is not already hit and has energy left
		if( PlayerHitCount == 0 && EnergyCount > 0 )
		{
			// Three frames of bang effect. Further hits are ignored until BuildPlayfield has
			// counted PlayerHitCount back to 0.
			PlayerHitCount = 3;
			DungeonGame.PlaySound( SoundPlayer.SOUND_DEATH,1 );
			do
			{
				if( EnergyPoints-- <= 0 ) { return; }
				// decrease energy
				EnergyCount -= EnergyCount == MaxEnergyCount ? 8 : 7;
			}
			while( EnergyCount >= 0 ); // decreased ?
			EnergyCount = 0; // set to null
		}
	}

	/**
	 * Increase the energy state of the player on the device.
	 * 
	 * @param EnergyPoints - number of energy points
	 */
	private final void IncreaseLiveEnergy( int EnergyPoints )
	{
		while( EnergyPoints-- > 0 )
		{
			// Inverse of DecreaseLiveEnergy. The step from 56 is 8 so that the bar returns exactly
			// to 64; other steps are 7, and any overshoot is clamped to MaxEnergyCount.
			EnergyCount += EnergyCount == MaxEnergyCount-8 ? 8 : 7;
			if( EnergyCount > MaxEnergyCount )
			{
				EnergyCount = MaxEnergyCount;
				break;
			}
		}
	}

        /**
         * Return of actual score
         */
	public final int GetScore()
	{
		return PlayerScore;
	}

	/**
	 * Check wether the player can walk in the direction of a forward move.
	 * 
	 * @param chr - the character to check on the playfield
	 * @param forward - walk forward to the player (or other direction)
	 * @return - true if the player can walk, or false
	 */
	public final boolean Is_Walkable( int chr,boolean forward )
	{
		// Hit lights and crystals are walkable. Gates 'z' and beams '+' are walkable only when
		// moving forward.
		if( chr == ' ' || chr == '-' || chr == '@' ||
			chr == ':' || chr == 'k' || (chr >= 'l' &&
			chr <= 'q') || ((chr == 'z' || chr == '+') && forward))
		{
			return true;
		}
		return false;
	}

	/**
	 * Handle the display changes of resolution
	 * 
	 * @param FontObj - font object used to display text
	 * @param dWidth - new display width to draw
	 * @param dHeight - new display height to draw
	 * @param LargeInfo - size of the energy bar in the game info image
	 */
	public void sizeChanged( Font FontObj,int dWidth,int dHeight,short LargeInfo,boolean ColoredFlag)
	{
		GameFont = FontObj;
		GameImage = DungeonGame.GameImage;
		FontHeight = GameFont != null ? GameFont.getHeight() : 10;
		GameImageHeight = GameImage.getHeight();
		EnergyInfo = LargeInfo;
		switch( EnergyInfo )
		{
			case 1:
				EnergySize.x = 128;
				EnergySize.y =  22;
			 break;
			case 2:
				EnergySize.x = 64;
				EnergySize.y = 11;
			 break;
			default:
				EnergySize.x = 32;
				EnergySize.y =  5;
			 break;
		}

		// set playfield display width and height
		PlayfieldWidth = dWidth;
		PlayfieldHeight = dHeight;
		// and calculate the half 
		PlayfieldWidthHalf  = PlayfieldWidth  >> 1;
		PlayfieldHeightHalf = PlayfieldHeight >> 1;
		// set effect sizes
		BeamEffect = new DungeonBeam( 16*16,PlayfieldWidth,PlayfieldHeight );
		BonusImageHeight = DungeonGame.BonusIconImage.getHeight();
		// set dimension of global 3d cube object
		DungeonCube.SetDimension(dWidth,dHeight,ColoredFlag);
	}

}
