package selrotia;

import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.JLabel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import app.gui.HtmlUtil;
import ts.gui.window.WindowUtil;
import app.util.StringUtil;

import selrotia.rtf.rtfeditor.RTF_Util;

/**
 * Helpers that turn plain, RTF or HTML text into line-broken HTML suitable for Swing labels.
 */
public class HtmlText 
{
  /**
   * Longest run, in characters, that is allowed without a <br>.
   */
  private static final int MAX_NOBREAK_STRING  = 50;
  public static int maxWidth = (int)(0.8d * (double)WindowUtil.getScreenWidth());  // maximale Breite eines HTML-Labels
  /**
   * A shared label used only to measure text width. It is not thread-confined, so callers should
   * stay on one thread.
   */
  private static JLabel measureLabel = new JLabel();
  
  //----------------------------------------------------------------------------
  // einen lang(!) uebergebenen Texttext vollständig und geordnet durch 
  // <br> getrennt mit definierten Zeilenumbruch zurückliefern, keine HTML-Umbrüche
  public static String wrapText(String sourceString)    
  { if (sourceString==null) return null;
    StringBuffer createdText = new StringBuffer();   //ausgegebener Ziel-String vom Zeilenumbruch
    StringBuffer auxString = new StringBuffer();     //Hilfs-String in welchem gesammelt wird bei Abtasten von übergebenen sourceStringIn
    
    //umbruch-Trennende Zeichen sind folglich Leerzeichen (\040), Wagenrücklauf (\r), Zeilenvorschub (\n), Seitenvorschub (\f) und Tabulatoren (\t). 
    
    StringTokenizer st = new StringTokenizer(sourceString, " \t\n\r\f", true);  // auch reine \n nehmen wir mit
    
    boolean firstBreakDone = false;   //eingelesener Begriff stand am Anfang der Zeile -> Spaces als &nbsp; uebernehmen
    while (st.hasMoreTokens()) 
    { String token = st.nextToken();
    
      // mit Umbruch ein extremlanges Token auseinanderschneiden
      int tokLength = token.length();
      if (tokLength > MAX_NOBREAK_STRING)  
      { 
        StringBuffer sb = new StringBuffer();
        int i = 0;
        // A 120-character token becomes 50<br>50<br>20, with no <br> after the last piece.
        while(i < tokLength)
        { sb.append(StringUtil.safeSubstring(token, i, MAX_NOBREAK_STRING));
          if (i+MAX_NOBREAK_STRING < tokLength)  // bis auf das letzte
            sb.append("<br>");  // Es folgt also noch ein Segment, letztes Segment nicht nachträglich<br> geben!!
          i += MAX_NOBREAK_STRING;
        }
        token = sb.toString();
      }
      
      if ("\n".equals(token)) //bei jedem Umbruch ein <br>, auch bei mehreren hintereinander
      { createdText.append(auxString.append("<br>").toString());  // Absatz uebernehmen
        auxString = new StringBuffer();    //auxiliary String geschlossen (wie bei frueher \0, Stringende)
        firstBreakDone = true;
      }
      else
      {
        // Falls hinter dem Umbruch Spaces kommen, so werden diese als &nbsp; uebernommen
        if (firstBreakDone && " ".equals(token))
        { auxString.append("&nbsp;");
                        
        }
        else
        { auxString.append(token);
          firstBreakDone = false;
        }
      }
      
      
      if (auxString.length()>MAX_NOBREAK_STRING)
      { String s = auxString.toString();
        // Length is counted with &nbsp; and <br> as one character each, so entities alone do not
        // force a break.
        if (s.replaceAll("&nbsp;", " ").replaceAll("<br>", "\n").length() > MAX_NOBREAK_STRING)
        { boolean hasBreak = StringUtil.endsWithOptionalCase(s, "<br>", false);  
          createdText.append(s);                // verwertbaren String rausschreiben        
          if (!hasBreak) // sonst ergeben sich grosse Lücken
          { createdText.append("<br>");  // umbruch einbauen 
          }  
          auxString = new StringBuffer();        // verwertbaren String eliminiert, neuer Anfang frisch
        }
      }
    }

    //Restsatz enthält Rest bis "\n" and sichert auch bei keinem "\n" dass ein Satz ausgegeben wird.
    if (auxString.length()>0) 
      createdText.append(auxString.toString());           // ergaenzen mit Rest-String-Puffer, anstatt <br> direkt
    
    String result = createdText.toString();
    
    // <br> am Ende entfernen
    if (StringUtil.endsWithOptionalCase(result, "<br>", false))
      result = StringUtil.stripTrailingString(result, "<br>", false);
    
    // doppelte <br> ><br>
    result = StringUtil.replaceAll(result, "<br><br>", "<br>");
    
    return result;
  }

  
  // extrahiere reinen Text aus RTF- und HTML-Texten
  public static String extractText(String rawText, boolean doHtmlConversion, Double inchWidth)
  { String text = rawText;
    // A null input returns rawText (null) unchanged; a blank input also returns it unchanged.
    String sourceText = StringUtil.toString(rawText, true, "");
    if ((sourceText != null) && (sourceText.length() > 0))
    { boolean converted = false;
      if (RTF_Util.Instance().isRTFText(sourceText))
      { String htmlText = RTF_Util.rtfStringToHtml(HtmlUtil.escapeHtmlContent(sourceText), false, "");
        if ((htmlText != null) && htmlText.toLowerCase().startsWith("<html"))
        { StringBuilder sb = new StringBuilder();
          Document htmlDoc = Jsoup.parse(htmlText);
          if (htmlDoc != null)
          { Elements nodeList = htmlDoc.select("body");  
            int bodyCount = (nodeList != null) ? nodeList.size() : 0;
            if (bodyCount > 0)
            { Elements paraList = nodeList.get(0).getElementsByTag("p"); 
              int paraCount = (paraList != null)? paraList.size() : 0;
              // Each paragraph is copied with its <p> tags, and paragraphs are separated by LSEP.
              for(int index = 0; index < paraCount; index++)
              { if (index > 0)
                { sb.append(StringUtil.LSEP);
                }  
                sb.append(paraList.get(index).toString()); 
              }  
            }  
          }
        
          text = sb.toString();

          if (doHtmlConversion)
            text = HtmlUtil.escapeHtml(text);
             
          converted = true; 
        }  
      }
      
      // Non-RTF text, or RTF that did not convert to HTML, is escaped and wrapped instead.
      if (!converted)
      { text = wrapText(HtmlUtil.escapeHtml(StringUtil.trimTrailingCharDefault(sourceText, '\n')));
      }
    }  
    
    return text; 
  }
  
  //----------------------------------------------------------------------------
  // Prueft, ob <html>String zu lang ist, wenn ja, dann wird text div-umbrochen
  public static String wrapHtmlToWidth(String htmlText, Font font, int width)
  { if (!StringUtil.startsWithOptionalCase(htmlText, "<html>", false)) 
      return htmlText;
  
    if (font == null)  return htmlText;
    
    measureLabel.setFont(font);
  
    String text = htmlText;
    measureLabel.setText(text);
    if (measureLabel.getPreferredSize().width > width)
    { // Inhalt evtl. umbrochen, anpassen 
      text = StringUtil.stripTrailingString(StringUtil.stripLeadingString(text, "<html>", false), "</html>", false);
      StringBuilder sb = new StringBuilder();
      // The width is given in pt to the HTML renderer, though it was compared against pixels
      // above.
      sb.append("<html> <div align=left width=" +width + "pt>");
      sb.append(text);
      sb.append("</div> </html>");
      text = sb.toString();
    }  
    
    return text;
  }
}
