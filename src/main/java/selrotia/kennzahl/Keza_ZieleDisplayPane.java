/*
 * A JLabel that shows, as HTML, one line per target of a process model or process chain, with
 * target text, target and actual indicator values and the trend icon. Static state loaded from
 * KEZA.DISP.PROPS holds the style sheet, the per-id row templates and the row separator, and all
 * panes share it. setProzess or setProzessKetteIO fills the entry list from GRAPH.ZIEL. The text
 * changes only when updateDisplay runs, which an "ancestor" property change also triggers.
 */
package selrotia.kennzahl;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import app.gui.TSGuiUtil;
import app.gui.border.SingleBevelBorder;
import app.util.NumberUtil2;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.VectorUtil;

import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Graph;
import selrotia.xmlio.ProzessKetteIO;

public class Keza_ZieleDisplayPane extends JLabel implements PropertyChangeListener
{
  private static String htmlPrefix;
  private static String htmlSuffix;

  private static String defaultTemplate = "<span>${ZIEL.KTXT}</span>&nbsp;<span>${KEZA.SOLL}/${KEZA.IST}</span>&nbsp;${KEZA.TREND}";

  private static TreeMap<String,String> displayHtmlById = new TreeMap<String,String>();
  private static String firstTemplate;
  private static String rowSeparator = "<br>";

  /**
   * Class loading sets htmlPrefix and htmlSuffix before any pane exists.
   */
  static
  {
    loadDisplayConfig();

    ProjectChangeMgr.Instance().registerProjectChangeListener(
      new ProjectChangeHandler() );
  }

  static void loadDisplayConfig()
  {
    TsProperties tsp = SelroTiaProps.Instance().getPropsFor("KEZA.DISP.PROPS");

    StringBuilder sb = new StringBuilder();

    Set<Integer> keys;
    Iterator<Integer> iter;

    // Style lines are keyed by integer and joined in ascending key order, separated by
    // StringUtil.LSEP, into the style block of htmlPrefix.
    SortedMap<Integer,String> styleById =
       tsp.subsetStartingWith("KEZA.DISPLAY.STYLE.",false,false).integerKeyMap();

    int num = 0;

    keys = styleById.keySet();
    iter = keys.iterator();

    while (iter.hasNext())
    {
      if (num++ > 0) sb.append(StringUtil.LSEP);
      sb.append(styleById.get(iter.next()));
    }

    String styleSheet = sb.toString();

    htmlPrefix = "<html><style type=\"text/css\">"+ StringUtil.LSEP + styleSheet + "</style><body><p>";
    htmlSuffix = StringUtil.LSEP + "</p></body></html>";

    num = 0;
    SortedMap<Integer,String> idById =
       tsp.subsetStartingWith("KEZA.DISPLAY.ID.",false,false).integerKeyMap();

    SortedMap<Integer,String> htmlById =
       tsp.subsetStartingWith("KEZA.DISPLAY.HTML.",false,false).integerKeyMap();

    // Cleared first so that a reload drops ids that are no longer configured.
    displayHtmlById.clear();

    // ID and HTML entries pair up by equal integer key, and a pair is kept only if both strings
    // are non-empty. A repeated id keeps the template of its higher key, since later puts
    // overwrite earlier ones.
    keys = idById.keySet();
    iter = keys.iterator();

    while (iter.hasNext())
    {
      Integer key = iter.next();
      String id = StringUtil.toString(idById.get(key),true,null);
      if (id != null && id.length() >= 1)
      {
        String html = StringUtil.toString(htmlById.get(key),true,null);
        if (html != null && html.length() >= 1) displayHtmlById.put(id,html);
      }
    }

    rowSeparator = tsp.getProperty("KEZA.DISPLAY.ROWSEP","<br>");

    // The fallback is the template of the alphabetically smallest id, not of the lowest key: ids
    // "b" at key 1 and "a" at key 2 make "a"'s HTML the fallback.
    firstTemplate = null;
    if (displayHtmlById.size() > 0)
    {
      String firstValue = displayHtmlById.get( displayHtmlById.firstKey() );
      if (firstValue != null && firstValue.length() > 0)
      {
        firstTemplate = firstValue;
      }
    }
  }
  ///////////////////////////////////////////////////////////////////////////

  public static Vector<String> getDisplayIds() {
    String[] arr = displayHtmlById.keySet().toArray(new String[displayHtmlById.size()]);
    return(VectorUtil.arrayToVector(arr));
  }
  ///////////////////////////////////////////////////////////////////////////

  private static Border defaultBorder;

  static
  {
    defaultBorder = new LineBorder(Color.BLACK, 1);
    defaultBorder = new SingleBevelBorder(1);
  }
  ///////////////////////////////////////////////////////////////////////////

  List<EntryHolder> entries;

  public Keza_ZieleDisplayPane()
  {
    setBorder(defaultBorder);
    Font field_font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    TSGuiUtil.setFontForClass(this, null, field_font, true);
  }
  ///////////////////////////////////////////////////////////////////////////

  public void setProzessKetteIO(ProzessKetteIO pki)
  {
    // Clearing comes before the null check, so passing null empties the list; the shown text
    // changes only on the next updateDisplay.
    if (entries != null) entries.clear();
    if (pki == null) return;

    Properties props = pki.getProps();
    loadEntries(props);
  }
  ///////////////////////////////////////////////////////////////////////////

  public void setProzess(Graph pmi)
  {
    if (entries != null) entries.clear();
    if (pmi == null) return;

    Properties props = pmi.getGraphProps();
    loadEntries(props);
  }
  ///////////////////////////////////////////////////////////////////////////

  private void loadEntries(Properties props)
  {
    // Adds to the existing list without clearing it, so the callers clear first. An entry whose
    // ZID does not resolve to a target is skipped.
    if (props == null)  return;

    String z_text_raw = props.getProperty( "GRAPH.ZIEL",  null);
	String[] entries_raw = StringUtil.split( z_text_raw, "|" );
    int num_of_entries = entries_raw != null ? entries_raw.length : 0;

    if (num_of_entries < 1) return;

    if (entries == null)
    {
      entries = new ArrayList<EntryHolder>();
    }

    Map<String,String> zm = new HashMap<String,String>();

    for (int i = 0; i < num_of_entries; i++)
    {
      StringUtil.parseMap( entries_raw[i], null, null, zm );

      String zielId = zm.get( "ZID" );

      ZielInfo ziel = KennzahlMgr.getInstance().getZiel( zielId );
      if (ziel == null) continue;

      // ZDISPID names this entry's display template; null leaves the choice to the fallback in
      // buildText.
      String text = zm.get( "ZDISPID" );

      EntryHolder h = new EntryHolder();
      h.zielRecord = ziel;
      h.text = text; // may be null!
      entries.add(h);
    }
  }
  ///////////////////////////////////////////////////////////////////////////

  private Map<String,String> placeholders = new HashMap<String,String>();

  /**
   * Builds one HTML fragment per entry that has a target, joined by rowSeparator, and returns "?"
   * when there are no entries. Null holders and null targets are skipped without adding a
   * separator.
   */
  private String buildText()
  {
    StringBuilder sb = new StringBuilder();

    int max = entries != null ? entries.size() : 0;
    if (max < 1)
    {
      sb.append("?");  // missing entry character
      return(sb.toString());
    }

    int counter = 0;

    for (int i = 0; i < max; i++)
    {

      EntryHolder eh = entries.get(i);
      if (eh == null) continue;

      ZielInfo zr = eh.zielRecord;
      if (zr == null) continue;

      // Counting only emitted fragments keeps a separator off the front even when earlier entries
      // were skipped.
      if (counter > 0) sb.append(rowSeparator);

      // build a display element
      placeholders.clear();

      {
        // basic value - show anyway!
        String zielId = zr.getKey();
        // The shared placeholders map was just cleared, so keys from the previous entry never
        // carry over into this one.
        placeholders.put("ZIEL.ID",zielId);
      }

      {
        // not required for template; for completeness
        String zielLong = zr.getText();
if(zielLong == null) zielLong = "";
        placeholders.put("ZIEL.TXT",zielLong);
      }

      {
        String zielShort = zr.getShortText();
if(zielShort == null) zielShort = "";
        placeholders.put("ZIEL.KTXT",zielShort);
      }

      {
        String kezaId = zr.getKennzahlKey();
        placeholders.put("KEZA.ID",kezaId);

        // For an unknown indicator, the KEZA.TXT, KEZA.KTXT, KEZA.SOLL, KEZA.IST and KEZA.TREND
        // keys stay absent, and "?" is the default handed to interpolate.
        KennzahlValue kz = KennzahlMgr.getInstance().getKennzahl(kezaId);
        if (kz != null)
        {
          {
            // not required for template; for completeness
            String kezaLong = kz.getText();
if(kezaLong == null) kezaLong = "";
            placeholders.put("KEZA.TXT",kezaLong);
          }

          {
            // not required for template; for completeness
            String kezaShort = kz.getShortText();
if(kezaShort == null) kezaShort = "";
            placeholders.put("KEZA.KTXT",kezaShort);
          }

          // -1.0 is the default passed for a missing target or actual value.
          double sk = KennzahlMgr.getInstance().getSoll( kezaId, -1.0 );
          String kezaSoll = NumberUtil2.formatNumber(Keza_Util.integerFormat,sk, "");

          double k1 = KennzahlMgr.getInstance().getIst( kezaId, -1.0 );
          String kezaIst = NumberUtil2.formatNumber(Keza_Util.integerFormat,k1, "");

          KezaStatusLevel kazLev = KennzahlMgr.getInstance().getTrend( kezaId, null );
          // When there is no trend level, a bare "?" is shown instead of an icon.
          String kezaTrend = kazLev != null ? kazLev.getIconHtml() : "?";

          placeholders.put("KEZA.SOLL",kezaSoll);
          placeholders.put("KEZA.IST",kezaIst);
          placeholders.put("KEZA.TREND",kezaTrend);
        }
      }

      // determine template
      String template = null;
      String displayId = eh.text;
      if (displayId != null)
      {
        template = displayHtmlById.get(displayId);
      }

      // The template is the entry's own display id if it is configured and non-empty, else the
      // first configured template, else defaultTemplate. For example, ZDISPID "x" with no "x"
      // configured gets firstTemplate whenever any template exists.
      if (template == null || template.length() < 1)
      {
        if (firstTemplate != null && displayHtmlById.size() >= 1)
        {
          template = firstTemplate;
        }
        else
        {
          template = defaultTemplate;
        }
      }

      // apply
      String html = StringUtil.interpolate(template, placeholders,
        "?");

      sb.append(html);

      counter++;
    }

    return(sb.toString());
  }
  ///////////////////////////////////////////////////////////////////////////

  public void updateDisplay()
  {
    String text = buildText();

    // The prefix carries the style sheet and opens the html tag, so the JLabel renders the
    // fragments as HTML.
    String html = htmlPrefix + text + htmlSuffix;
    setText(html);
  }
  ///////////////////////////////////////////////////////////////////////////


  // PropertyChangeListener interface methods:+++++++++++++++++++++++++++++++++++++++++++
  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    if (evt == null) return;

    String propertyName = evt.getPropertyName();
    // JComponent fires an "ancestor" property change when the pane is added to or removed from a
    // parent, so the text is rebuilt at both points.
    if ("ancestor".equals(propertyName))
    {
      System.out.println("Keza_ZieleDisplayPane.propertyChange() ancestor");

      updateDisplay();
    }
  }
}
