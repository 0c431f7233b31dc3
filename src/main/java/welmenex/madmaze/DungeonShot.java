/*
 * Runs up to four shots on a char-array playfield, where each shot is a code in a grid cell and
 * its slot in static arrays holds -1 when free. SetPlayfield must supply the grid first. SetShot
 * claims a slot, and each AnimateObj call moves every active shot by one cell and applies hits.
 * PaintFront draws the shot image.
 */
package welmenex.madmaze;


public final class DungeonShot extends DungeonCube {
  /**
   * These arrays are static, so all instances share the same four slots, which hold indices into
   * Playfield.
   */
  final static short[] ShotField = {0, 0, 0, 0};
  final static short[] ShotDirection = {0, 0, 0, 0};
  final static short[] ShotDistance = {0, 0, 0, 0};

  private char[] Playfield;
  private boolean AnimPhaseFlag = false;

  public DungeonShot() {
    ResetShots();
  }


  void PaintFront(int lftcube, int rgtcube) {
    int width = WallWidth / 3;
    int height = WallHeight / 3;
    int lpos = LeftPos + ((WallWidth - width) >> 1);
    int tpos = TopPos + ((WallHeight - height) >> 1);

    DungeonItems.Paint_Small_Mode_A(GfxObj, AnimPhaseFlag ? DungeonItems.ItemShot1 : DungeonItems.ItemShot2,
        lpos, tpos, width, height, ShapeBrightness - 208);
  }


  void PaintWallLeft() {
  }

  void PaintWallRight() {
  }


  void SetPlayfield(char[] CurPlayfield) {
    Playfield = CurPlayfield;

    ResetShots();
  }


  void ResetShots() {
    for (int i = 0; i < ShotField.length; ++i)
      ShotField[i] = -1;
  }


  void SetShot(int position, int direction) {
    for (int i = 0; i < ShotField.length; ++i)
      if (ShotField[i] == -1) {
        int chr;

        ShotDirection[i] = (short) direction;
        ShotDistance[i] = 5;

        chr = Playfield[position];

        // The shot hops over passable codes only while the next cell is open; otherwise it is
        // blocked and the slot stays free. The cell is left unmarked here, and the next AnimateObj
        // call writes 'o' into it.
        while (chr == ':' || chr == '@' || chr == '-' || chr == 'y' || chr == 'k' || chr == 'r') {
          position += direction;

          if (Playfield[position] != ' ')
            return;

          chr = Playfield[position];
        }

        ShotField[i] = (short) position;
        DungeonGame.PlaySound(SoundPlayer.SOUND_PHASER, 1);
        return;
      }
  }


  void AnimateObj() {
    int i, chr, position;

    for (i = 0; i < ShotField.length; ++i) {

      position = ShotField[i];

      if (position >= 0) {

        chr = Playfield[position];

        // A hit plays out over two ticks, 'p' and then 'q', before the cell clears and the slot is
        // freed.
        if (chr == 'p')
          Playfield[position] = 'q';

        else if (chr == 'q') {
          Playfield[position] = ' ';
          ShotField[i] = -1;
        }


        else if (chr == 'o') {
          Playfield[position] = ' ';
          position += ShotDirection[i];

          chr = Playfield[position];

          // Distance starts at 5, so a shot moves at most four cells and vanishes on the fifth
          // tick with its last cell already cleared.
          if (--ShotDistance[i] <= 0)
            ShotField[i] = -1;
          else {

            if (chr == ':' || chr == '@' || chr == '-' || chr == 'y' || chr == 'k' || chr == 'r') {
              position += ShotDirection[i];
              chr = Playfield[position];
            }

            if (chr != ' ') {
              if (chr == '§') {
                Playfield[position] = 'p';
                ShotField[i] = (short) position;
                DungeonGame.PlaySound(SoundPlayer.SOUND_DEATH, 1);
              } else {

                // Each hit moves f to g to h to cleared, and any other blocking code just stops
                // the shot.
                if (chr == 'f') {
                  Playfield[position] = 'g';
                  DungeonGame.PlaySound(SoundPlayer.SOUND_FEEDBACK, 1);
                } else if (chr == 'g') {
                  Playfield[position] = 'h';
                  DungeonGame.PlaySound(SoundPlayer.SOUND_FEEDBACK, 1);
                } else if (chr == 'h') {
                  Playfield[position] = ' ';
                  DungeonGame.PlaySound(SoundPlayer.SOUND_FEEDBACK, 1);
                }

                ShotField[i] = -1;
              }
            } else {
              ShotField[i] = (short) position;
              Playfield[position] = 'o';
            }
          }
        } else
          Playfield[position] = 'o';
      }
    }
  }


  public void SetAnimPhase(int plsum) {
    // Even sums show ItemShot1 and odd sums show ItemShot2.
    AnimPhaseFlag = (plsum & 1) == 0;
  };


}
