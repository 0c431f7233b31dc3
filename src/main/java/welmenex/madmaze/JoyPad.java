/*
 * Holds the game's virtual key states in static flags: the input side sets them through the Set
 * and Toggle methods, and the game logic reads them through the Is methods. Toggling pause or map
 * first clears the direction and fire keys, so no movement carries over into or out of those
 * modes.
 */
package welmenex.madmaze;

/*
JoyPad implemmentation, simple KeyState class for some needed virtual keys
When we detect an key event, we only notify the overall key control state
*/


public final class JoyPad
{
	static boolean LeftKey;
	static boolean UpKey;
	static boolean RightKey;
	static boolean DownKey;
	static boolean FireKey;
	static boolean PauseKey;
	static boolean MapKey;

	
	JoyPad()
	{
		// cleanup
		ResetAllKeys();

		// and RE-cleanup
		PauseKey = false;
		MapKey = false;
	}
	

	public final static void SetLeftKeyState(boolean KeyState)
	{
		LeftKey = KeyState;
	}


	public final static void SetRightKeyState(boolean KeyState)
	{
		RightKey = KeyState;
	}


	public final static void SetUpKeyState(boolean KeyState)
	{
		UpKey = KeyState;
	}
	
	
	public final static void SetDownKeyState(boolean KeyState)
	{
		DownKey = KeyState;
	}


	public final static void SetFireKeyState(boolean KeyState)
	{
		FireKey = KeyState;
	}
		
		
	public final static void TooglePauseKeyState()
	{
		ResetAllKeys();
		PauseKey = !PauseKey;
	}

	
	public final static void ToogleMapKeyState()
	{
		ResetAllKeys();
		MapKey = !MapKey;
	}

	

	// Game Logic:
	
	
	public final static boolean IsLeftKey()
	{
		return LeftKey;
	}


	public final static boolean IsRightKey()
	{
		return RightKey;
	}


	public final static boolean IsUpKey()
	{
		return UpKey;
	}
	
	
	public final static boolean IsDownKey()
	{
		return DownKey;
	}


	public final static boolean IsFireKey()
	{
		return FireKey;
	}
	
	
	public final static boolean IsPauseKey()
	{
		return PauseKey;
	}

	
	public final static boolean IsMapKey()
	{
		return MapKey;
	}

	
	/**
	 * Pause and map are not counted; non-short-circuit OR of the five movement and fire flags.
	 */
	public final static boolean IsAnyCtrlKey()
	{
		return LeftKey|RightKey|UpKey|DownKey|FireKey;
	}
	
	
	
	/**
	 * Leaves PauseKey and MapKey unchanged.
	 */
	public final static void ResetAllKeys()
	{
		FireKey = false;
		LeftKey = false;
		UpKey = false;
		RightKey = false;
		DownKey = false;
	}
	
	
	
}
