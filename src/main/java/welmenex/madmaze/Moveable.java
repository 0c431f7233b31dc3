/*
 * Moves a group of objects that share one character code around a flat, row-major char playfield,
 * one step per call. FindMovableObjects scans the level for that character and records each cell
 * index in the shared ObjIndizies table and ObjIndCount. MoveMovableObjects then walks those
 * records and steps each object along its stored direction. It turns an object on any non-space
 * cell, or at random using the shared MovableRnd table. Both methods work on static state, so
 * FindMovableObjects must run for a level before moves are made, and a move pass returns whether
 * an object was on or beside the player offset.
 */
package welmenex.madmaze;

public interface Moveable
{
  /**
   * A fixed boolean sequence read in a cycle as a pseudo-random source. Each object walks it with
   * its own diridx when stepping into free space, and all objects share MovRndIdx into it when
   * picking a turn order.
   */
  static boolean    MovableRnd[] = {
                      true,false,true,true,false,false,true,false,true,false,true,false,false,false,true,false,
                      true,true,false,false,true,false,true,true,false,false
                      };
  /**
   * Pool of object records. Only the first ObjIndCount entries are active, and entries are created
   * on first use and reused by later scans, so at most 32 objects move.
   */
  static MovableObj ObjIndizies[] = new MovableObj[32];

  static class MovableObj
  {
    /**
     * Flat playfield index, row times AbsLevelCols plus column, stored as a short.
     */
    short   objidx  = 0;
    /**
     * Horizontal step: -1, 0 or +1.
     */
    short   mvexdir = 0;
    /**
     * Vertical step as an index offset: -AbsLevelCols, 0 or +AbsLevelCols, so adding both steps to
     * objidx gives the next cell.
     */
    short   mveydir = 0;
    /**
     * Reads ObjIndCount at construction, which in FindMovableObjects equals the new slot number.
     * Even slots start at entry 0 of MovableRnd and odd slots at entry 1, so their sequences are
     * staggered.
     */
    short   diridx  = (ObjIndCount&1)==0?(short)0:(short)1;
    /**
     * Shared by all objects and advanced once per direction change, wrapping to 0 at the end of
     * the table.
     */
    static int   MovRndIdx  = 0;
    static int   ObjIndCount = 0;

    MovableObj() {}

    static final boolean MoveMovableObjects(char Playfield[],int PlayerOffset,int AbsLevelCols,int AbsLevelRows,int ObjChr)
    {
      boolean playertouched = false;
      for (int iobj = ObjIndCount;--iobj >=0;)
      {
        final MovableObj curobj = ObjIndizies[iobj];
        final int        chridx = curobj.objidx;
        // A record whose cell no longer holds ObjChr is skipped and keeps its stored index.
        if (Playfield[chridx] ==ObjChr)
        {
          final int mvexdir = curobj.mvexdir;
          final int mveydir = curobj.mveydir;
          // Example with AbsLevelCols 20: an object at 45 moving down has mveydir 20, so newidx is
          // 65, and moving left gives 44.
          int       newidx  = chridx+mvexdir+mveydir;

          // The touch test uses the position before this step: the object's own cell or one of its
          // four neighbours.
          if (chridx +0 ==PlayerOffset
          ||  chridx -1 ==PlayerOffset
          ||  chridx +1 ==PlayerOffset
          ||  chridx -AbsLevelCols ==PlayerOffset
          ||  chridx +AbsLevelCols ==PlayerOffset)
            playertouched = true;

          // On an 'o' to 'q' target the result is false even if a touch was already found, and
          // records not yet visited keep their cells for this call.
          final char nchr = Playfield[newidx];
          boolean bchgdir;
          boolean coldtct;
          if (nchr ==' ')
          {
            // In free space the object may still turn into a free side cell when its own
            // MovableRnd entry says so. Its diridx advances either way.
            bchgdir = MovableRnd[curobj.diridx];
            coldtct = false;
            if (++curobj.diridx >= MovableRnd.length)
              curobj.diridx = 0;
          }else
          // running into one of the 'o'..'q' characters ends the move pass
          if (nchr >='o'
          &&  nchr <='q')
            return false;
          else
          {
            // Any other character blocks the step, so a new direction has to be found.
            bchgdir = true;
            coldtct = true;
          }

          if (bchgdir)
          {
            int newxdir,newydir;

            // After a collision the search starts from standing still, so with no free neighbour
            // the object stays put. A random turn starts from the current direction, so the object
            // keeps going if no side is free.
            if (coldtct){newxdir=0;newydir=0;}
              else {newxdir=mvexdir;newydir=mveydir;}

            // A blocked object that was standing still takes the first free cell in the order
            // left, right, up, down.
            if (mvexdir ==0 && mveydir ==0 && coldtct)
            {
              if (Playfield[chridx-1] ==' ')
              {newxdir=-1;newydir=0;}
              else
              if (Playfield[chridx+1] ==' ')
              {newxdir=1;newydir=0;}
              else
              if (Playfield[chridx-AbsLevelCols] ==' ')
              {newxdir=0;newydir=-AbsLevelCols;}
              else
              if (Playfield[chridx+AbsLevelCols] ==' ')
              {newxdir=0;newydir=+AbsLevelCols;}
            }

            // Only the block for the old direction runs, since a stored direction has at most one
            // nonzero part. A vertical mover tries both sideways cells in an order set by
            // MovableRnd[MovRndIdx], and reverses only after a collision.
            if (mveydir >0)
              if (MovableRnd[MovRndIdx])
              {
                if (Playfield[chridx-1] ==' ')
                {newxdir=-1;newydir=0;}
                else
                if (Playfield[chridx+1] ==' ')
                {newxdir=1;newydir=0;}
                else
                if (Playfield[chridx-AbsLevelCols] ==' ')
                {if (coldtct){newxdir=0;newydir=-AbsLevelCols;}}
              }else
              {
                if (Playfield[chridx+1] ==' ')
                {newxdir=1;newydir=0;}
                else
                if (Playfield[chridx-1] ==' ')
                {newxdir=-1;newydir=0;}
                else
                if (Playfield[chridx-AbsLevelCols] ==' ')
                {if (coldtct){newxdir=0;newydir=-AbsLevelCols;}}
              }

            if (mveydir <0)
              if (MovableRnd[MovRndIdx])
              {
                if (Playfield[chridx+1] ==' ')
                {newxdir=1;newydir=0;}
                else
                if (Playfield[chridx-1] ==' ')
                {newxdir=-1;newydir=0;}
                else
                if (Playfield[chridx+AbsLevelCols] ==' ')
                {if (coldtct){newxdir=0;newydir=+AbsLevelCols;}}
              }else
              {
                if (Playfield[chridx-1] ==' ')
                {newxdir=-1;newydir=0;}
                else
                if (Playfield[chridx+1] ==' ')
                {newxdir=1;newydir=0;}
                else
                if (Playfield[chridx+AbsLevelCols] ==' ')
                {if (coldtct){newxdir=0;newydir=+AbsLevelCols;}}
              }

            // A horizontal mover tries down and up in an order set by MovableRnd[MovRndIdx]. When
            // it collided, reversing is checked between those two.
            if (mvexdir >0)
              if (MovableRnd[MovRndIdx])
              {
                if (Playfield[chridx+AbsLevelCols] ==' ')
                {newxdir=0;newydir=+AbsLevelCols;}
                else
                if (Playfield[chridx-1] ==' ' && coldtct)
                {newxdir=-1;newydir=0;}
                else
                if (Playfield[chridx-AbsLevelCols] ==' ')
                {newxdir=0;newydir=-AbsLevelCols;}
              }else
              {
                if (Playfield[chridx-AbsLevelCols] ==' ')
                {newxdir=0;newydir=-AbsLevelCols;}
                else
                if (Playfield[chridx-1] ==' ' && coldtct)
                {newxdir=-1;newydir=0;}
                else
                if (Playfield[chridx+AbsLevelCols] ==' ')
                {newxdir=0;newydir=+AbsLevelCols;}
              }

            if (mvexdir <0)
              if (MovableRnd[MovRndIdx])
              {
                if (Playfield[chridx-AbsLevelCols] ==' ')
                {newxdir=0;newydir=-AbsLevelCols;}
                else
                if (Playfield[chridx+1] ==' ' && coldtct)
                {newxdir=1;newydir=0;}
                else
                if (Playfield[chridx+AbsLevelCols] ==' ')
                {newxdir=0;newydir=+AbsLevelCols;}
              }else
              {
                if (Playfield[chridx+AbsLevelCols] ==' ')
                {newxdir=0;newydir=+AbsLevelCols;}
                else
                if (Playfield[chridx+1] ==' ' && coldtct)
                {newxdir=1;newydir=0;}
                else
                if (Playfield[chridx-AbsLevelCols] ==' ')
                {newxdir=0;newydir=-AbsLevelCols;}
              }

            if (++MovRndIdx >=MovableRnd.length)
              MovRndIdx = 0;

            curobj.mvexdir = (short)newxdir;
            curobj.mveydir = (short)newydir;
            // Equals chridx when no direction was free after a collision.
            newidx  = chridx+newxdir+newydir;
          }

          curobj.objidx = (short)newidx;

          // The old cell is cleared before the new one is written, so an object that stays in
          // place still ends up on its cell.
          Playfield[chridx] = ' ';
          Playfield[newidx] = (char)ObjChr;
        }
      }
      return playertouched;
    }

    static final void FindMovableObjects(char Playfield[],int AbsLevelCols,int AbsLevelRows,int ObjChr)
    {
      int iobj   = 0;
      // A level with fewer objects leaves none of the last scan's entries counted.
      ObjIndCount = 0;
      // Starts at row 1, column 1. Each row visits AbsLevelCols-2 cells, and the added 2 skips the
      // right border and the next left border: with 20 columns, row 1 covers 21 to 38 and row 2
      // starts at 41.
      int chridx = AbsLevelCols+1;

      // scan the inner area only, skipping the border column on each side
      for (int iheight = (AbsLevelRows -2);iheight-- >0;chridx += 2)
        for (int iwidth  = (AbsLevelCols -2);iwidth -- >0;chridx++)
          if (Playfield[chridx] ==ObjChr)
          {
            // Existing records are reused and only objidx is set here, so direction and diridx
            // carry over from earlier use.
            if (ObjIndizies[iobj] ==null)
              ObjIndizies[iobj] = new MovableObj();
            if (ObjIndizies[iobj] ==null)
              return;
            ObjIndizies[iobj].objidx = (short)chridx;
            // Updated on each find, so the count is right even when the scan stops at the 32-slot
            // limit.
            ObjIndCount = ++iobj;
            if (iobj >=ObjIndizies.length)
              return;
          }
    }
  }
}
