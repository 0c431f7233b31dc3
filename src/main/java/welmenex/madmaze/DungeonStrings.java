package welmenex.madmaze;

/**
 * Texts of the title and end-of-game screens. Both are shown in pairs, so each array has an even
 * length. DungeonGame.CheckForManipulation sums the characters of the welcome texts.
 */
public final class DungeonStrings
{
  public static final class StrTitle
  {
  public static final String[] StrWelcomeTexts =
    {
    "Welcome to the Mad Maze!",
    "Three dungeons wait for you",
    "Find all keys and the doors",
    "will open, take the treasures",
    "Beware of flashes and lines",
    "Press fire to find your way out"
    };
  }

  public static final class StrEndOfGame
  {
  public static final String[] StrOuttroTexts =
    {
    "Congratulations!",
    "You found the way out",
    "of all three dungeons.",
    "The treasures are yours.",
    "Thanks for playing",
    "Mad Maze"
    };
  }
}
