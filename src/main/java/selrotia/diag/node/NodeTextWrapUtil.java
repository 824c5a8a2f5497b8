/*
 * Converts text between a caller-supplied line-break string and an internal form that uses '\n'
 * for hard breaks and '\r' for soft breaks added by word wrapping. encode turns every occurrence
 * of the break string into '\n' and, when m_wordWrap is set, passes the result to wordWrap.
 * wordWrap measures tokens with the FontMgr's FontMetrics and inserts '\r' wherever the running
 * pixel width would pass maxWidth, and appendToken cuts words that are wider than a whole line.
 * decode reverses encode by dropping every '\r' and turning each '\n' back into the break string.
 * One lazily created instance holds the wrap flag.
 */
package selrotia.diag.node;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.StringTokenizer;

import app.gui.FontMgr;

public class NodeTextWrapUtil
{
  /**
   * Gates the wrapping step in encode; wordWrap throws if it is reached while this is false.
   */
  private boolean m_wordWrap = false;

  private NodeTextWrapUtil()
  {
  }

  private static NodeTextWrapUtil m_instance;
  /**
   * Returns the shared instance, creating it on the first call.
   */
  public static NodeTextWrapUtil Instance()
  {
    if (m_instance == null) m_instance = new NodeTextWrapUtil();
    return m_instance;
  }

  /**
   * A hard return comes from the caller's line breaks and survives decode, while a soft return is
   * only a wrap point and is removed by decode.
   */
  private final static char HARD_RETURN = '\n'; // hard return
  private final static char SOFT_RETURN = '\r'; // soft return

  /**
   * For example, old "a<br>b" with lineBreak "<br>" gives "a\nb", which is then wrapped if
   * m_wordWrap is set.
   */
  private String encode(String old, String lineBreak, Font font, int maxWidth)
  {
    StringBuffer sb = new StringBuffer(old.length());
    int w = 0;

    // translate the given line breaks to hard returns
    int cur = 0, last = 0;
    while ((cur = old.indexOf(lineBreak, last)) >= 0)
    {
      sb.append(old.substring(last, cur)).append(HARD_RETURN);
      last = cur + lineBreak.length();
    }
    // Appends the text after the last break, or the whole string when no break was found.
    sb.append(old.substring(last));

    if (m_wordWrap)
      return wordWrap(sb.toString(), font, maxWidth);
    else
      return sb.toString();
  }

  /**
   * w is the pixel width of the line built so far. It is reset at every hard or soft return.
   */
  private String wordWrap(String old, Font font, int maxWidth)
  {
    if (!m_wordWrap)
      throw new IllegalArgumentException("Attempted to wordwrap while wordwrap off");
    FontMetrics fm = FontMgr.Instance().getFontMetrics(font);
    StringBuffer sb = new StringBuffer(old.length());
    int w = 0;
    // Because delimiters are returned, each space, '\n' and '\r' arrives as its own one-character
    // token between words.
    StringTokenizer tok = new StringTokenizer(old, " \n\r", true);

    while (tok.hasMoreTokens())
    {
      String sTmp = tok.nextToken();
      int lTmp = fm.stringWidth(sTmp);

      // Soft returns already in the text are dropped, so wrapping text again recomputes every
      // break instead of keeping the old ones.
      if (isSoftReturn(sTmp))
        continue;
      else if (isHardReturn(sTmp))
      {
        sb.append(HARD_RETURN);
        w = 0;
        continue;
      }
      else if (isSpace(sTmp))
      {
        sb.append(sTmp);
        w += lTmp;
        continue;
      }

      // With maxWidth 100, w 80 and a word 30 wide, a soft return is added and the word starts at
      // width 0. No break is added when the line is empty, because that would gain nothing.
      if (w > 0 && w + lTmp > maxWidth)
      {
        sb.append(SOFT_RETURN);
        w = 0;
      }
      w = appendToken(sb, sTmp, lTmp, fm, w, maxWidth);
    }

    return sb.toString();
  }

  // if the token does not fit into the current line, it is split into pieces that fit within maxWidth

  private int appendToken(StringBuffer sb, String tokenIn, int ltIn, FontMetrics fm, int wCur, int maxWidth) 
  {
    // Appends the token to a line that is already wCur wide and returns the line width afterwards.
    // A token that fits is appended whole. Otherwise it is cut: with maxWidth 20 and 8-pixel
    // characters, "abcd" grows to "abc" (24), so "ab" is written, a soft return follows, "c" is
    // carried over, and "cd" ends the token at width 16.
    int wRet = wCur;
    if (wRet + ltIn > maxWidth) 
    {
      String sTmp = "";
      int lTmp = 0;
      
  	  for (int i = 0; i < tokenIn.length(); i++) 
  	  {
  		sTmp += tokenIn.charAt(i);
        int lPrev = lTmp;
        lTmp = fm.stringWidth(sTmp);
      
  	    if (lTmp > maxWidth) 
  	    {
  	      // do necessary backtrack
  	      String sTmpBT = "";
  	      int lTmpBT = 0; 
  	      // A single character that is wider than maxWidth is written alone because nothing can be
  	      // carried, which leaves sTmp empty.
  	      if (sTmp.length() > 1) 
  	      {
  		    sTmpBT = sTmp.substring(sTmp.length() - 1);
        	lTmpBT = fm.stringWidth(sTmpBT);
            sTmp = sTmp.substring(0, sTmp.length() - 1);
            int lCut = lPrev; // width of the shortened string
          }
          sb.append(sTmp);
          sTmp = sTmpBT;
          lTmp = lTmpBT;
          if (i < tokenIn.length() - 1) 
          {
            sb.append(SOFT_RETURN);
            wRet = 0;    	    	        	        	        	  
          }
          else
            wRet += lTmp;          
  	    }          
      }
      // Writes the last piece still held after the loop and adds its width.
      if (lTmp > 0)
      {
   	    sb.append(sTmp);
        wRet += lTmp;
      }
    }
    else
    {
      sb.append(tokenIn);
      wRet += ltIn;
    }

    return wRet;
  }

  /**
   * Only '\n' and '\r' split tokens. For example, "a\r b\nc" with "<br>" gives "a b<br>c".
   */
  private String decode(String old, String lineBreak)
  {
    StringBuffer sb = new StringBuffer(old.length());
    String sTmp = "";
    StringTokenizer tok = new StringTokenizer(old, "\n\r", true);

    while (tok.hasMoreTokens())
    {
      sTmp = tok.nextToken();

      if (isSoftReturn(sTmp)) // ignored when decoded
        continue;
      else if (isHardReturn(sTmp)) // replaced with given line break string
        sb.append(lineBreak);
      else // ordinary text, just append the token
        sb.append(sTmp);
    }

    return sb.toString();
  }

  /**
   * These helpers match only one-character tokens, which is how StringTokenizer returns
   * delimiters. They return false for null.
   */
  private boolean isSoftReturn(String s)
  {
    return (s != null && s.length() == 1 && s.charAt(0) == SOFT_RETURN);
  }

  private boolean isHardReturn(String s)
  {
    return (s != null && s.length() == 1 && s.charAt(0) == HARD_RETURN);
  }

  private boolean isSpace(String s)
  {
    return (s != null && s.length() == 1 && s.charAt(0) == ' ');
  }

}
