/*
 * Splits text into lines that fit a pixel width for a given Font. It breaks after spaces, hyphens,
 * slashes and newlines, and treats a newline as a forced break.
 */
package welmenex.madmaze;

import javax.microedition.lcdui.Font;

public final class TextUtils
{
  /**
   * In the scan, lastBreak is where the current line starts and lastWrap is the point after the
   * last candidate that still fit. When the text up to a new candidate is too wide,
   * lastBreak..lastWrap becomes a line.
   */
  public  static final String[] getWordBreakStringArray(String Text,final Font fnt,final int MaxWTextLen)
  {
    if (Text ==null)
      return null;

    final int ltext = Text.length();
    final int ltxtW = fnt.stringWidth(Text);

    if (ltext <=0
    || ltxtW  <=MaxWTextLen)
    {
      final String[] arrayText = new String[1];
      arrayText[0] = Text;
      return arrayText;
    }
    // rough estimate of the needed line count, the array grows if it is too small
    int curPos = MaxWTextLen -fnt.stringWidth("Lorem Ipsum");
    if (curPos <=0)
      curPos = MaxWTextLen;
    int Idx = ltxtW /curPos +1;
    String[] arrayText = new String[Idx];

    curPos  = 0;
    int nwLne = 0;
    Idx     = 0;
    int lastBreak = 0;
    int lastWrap = 0;
    int lastWord = 0;

    try
    {
    while (curPos < ltext)
    {
      if( Idx >= arrayText.length)
      {
        String[] tmp1 = new String[arrayText.length+1];
        System.arraycopy(arrayText, 0, tmp1, 0, arrayText.length);
        arrayText = tmp1;
      }
      // nwLne is 1 in the step that finds a newline and 2 in the step after. That step cuts the
      // line at the newline whatever its width, and nwLne then returns to 0.
      if (nwLne ==2)
        nwLne = 0;
      if (nwLne ==1)
        nwLne= nwLne+1;
      lastWord = curPos;
      // next break candidate: space, hyphen, slash or newline
      int k;
      int n = Text.indexOf(' ',(curPos+1));
      k = Text.indexOf('-',(curPos+1));
      if(((k < n ) ||(n==-1)) && (k >=0))
      {
        n = k;
      }
      k = Text.indexOf('/',(curPos+1));
      if(((k < n ) ||(n==-1)) && (k >=0))
      {
        n = k;
      }
      k = Text.indexOf('\n',(curPos+1));
      if(((k < n ) ||(n==-1)) && (k >=0))
      {
        n = k;
        if (nwLne<1)
          nwLne=1;
      }
      curPos = n;
      if (curPos >=0)
      {
        if (!(nwLne>=2) && fnt.substringWidth(Text,lastBreak,(curPos-lastBreak))<MaxWTextLen)
        {
          lastWrap = curPos + 1;
        } else
        if (!(nwLne>=2) && lastWrap != lastBreak)
        {
          arrayText[Idx] = Text.substring(lastBreak,lastWrap).trim();
          lastBreak = lastWrap;
          Idx++;
        }else
        {
          // A word alone wider than the line ends at curPos and gets a line of its own.
          if (nwLne < 2 && lastWord <= lastBreak) { lastWord = curPos; nwLne = 0; }
          arrayText[Idx] = Text.substring(lastBreak,lastWord + 1).trim();
          curPos = lastWord;
          lastWrap = curPos + 1;
          lastBreak = lastWrap;
          Idx++;
        }
      } else
      {
        // With no candidate left, the rest becomes the last line if it fits or if no wrap point
        // was found since lastBreak. Otherwise the fitting part is emitted and the rest is scanned
        // again.
        if (fnt.substringWidth(Text,lastBreak,(Text.length()-lastBreak))<MaxWTextLen || !(lastBreak != lastWrap))
        {
          arrayText[Idx] = Text.substring(lastBreak);
          break;
        } else
       {
          arrayText[Idx] = Text.substring(lastBreak,lastWrap).trim();
          lastBreak = lastWrap;
          curPos = lastBreak;
          Idx++;
        }
      }
    }
    if (Idx+1 != arrayText.length)
    {
      String[] tmp = new String[Idx+1];
      System.arraycopy(arrayText, 0, tmp, 0, tmp.length);
      arrayText = tmp;
    }
    }catch (Exception e){}
    return arrayText;
  }
}
