/*
 * Two jobs share this class. encodeKeza and decodeKeza protect the separators |, ; and = inside
 * values as %7C, %3B and %3D. buildDisplayHtml takes the static htmlSource table template, checks
 * the node's NODE.ZIEL settings, loads the linked process model or process chain, and emits one
 * filled template row per resolvable target.
 */
package selrotia.kennzahl;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import app.util.NumberUtil2;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaProps;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.util.ProzessModell_Util;
import selrotia.xmlio.ProzessKetteIO;

public class Keza_Util
{

    /**
     * Pattern "0" prints whole numbers only, rounding half-even as DecimalFormat does by default:
     * 12.5 gives "12" and 12.6 gives "13".
     */
    public static DecimalFormat integerFormat = new DecimalFormat("0");

    private static String pipeEncoded    = "%7C";
    /**
     * In a replaceAll replacement, "\\" stands for one backslash, so encoding inserts %\7C. As a
     * regex in decodeKeza, the same string matches that literal text.
     */
    private static String pipeEscaped    = "%\\\\7C";
    private static String semicolonEncoded    = "%3B";
    private static String semicolonEscaped    = "%\\\\3B";
    private static String equalsEncoded = "%3D";
    private static String equalsEscaped = "%\\\\3D";

    public static String encodeKeza( String input )
    {
      if (input == null) return(input);

      String result;

      // Existing %7C, %3B and %3D sequences are escaped first so they are not later taken for
      // encoded separators; for example, "a|b%7C" becomes "a%7Cb%\7C".
      result = input.replaceAll(pipeEncoded, pipeEscaped);

      result = result.replaceAll(semicolonEncoded, semicolonEscaped);
      result = result.replaceAll(equalsEncoded, equalsEscaped);

      result = result.replaceAll("\\|", pipeEncoded);
      result = result.replaceAll(";", semicolonEncoded);
      result = result.replaceAll("=", equalsEncoded);

      return(result);
    }

    public static String decodeKeza(String input)
    {
      if (input == null) return(input);

      // Reverses encodeKeza's steps in opposite order: encoded separators turn back into |, ; and
      // = first, and only then do the backslash forms return to plain %7C, %3B and %3D.
      String result = input;
      result = replaceSegments( result, pipeEncoded, "|" );
      result = replaceSegments( result, semicolonEncoded, ";" );
      result = replaceSegments( result, equalsEncoded, "=" );

      result = result.replaceAll(pipeEscaped, pipeEncoded);
      result = result.replaceAll(semicolonEscaped, semicolonEncoded);
      result = result.replaceAll(equalsEscaped, equalsEncoded);

      return(result);
    }

    /**
     * Splits on the literal text find and joins the pieces with replace, treating null pieces as
     * empty; a null split result gives "".
     */
    private static String replaceSegments( String input, String find, String replace)
    {
      StringBuilder sb = new StringBuilder();

      String[] parts = StringUtil.split(input, find);
      int numParts = parts != null ? parts.length : 0;

      for (int i = 0; i < numParts; i++)
      {
          if (i > 0) sb.append(replace);

          String part = parts[i];
          if (part == null) part = "";

          sb.append(part);
      }

      return( sb.toString());
    }
//////////////////////////////////////////////////////////////////////////////////////

    public static boolean PM_KEZA_ENABLED = false;
    public static boolean PK_KEZA_ENABLED = false;
    public static boolean P_KEZA_ENABLED = false;

    private static KezaTemplateLoader cache = new KezaTemplateLoader();
    static String htmlSource;


    private static TsProperties displayProps = new TsProperties();

    /**
     * Returns null when any check fails: no node, no htmlSource, no NODE.ZIEL, a process-model
     * link on the node, DISP not true, no linked model or chain with a target, or no target that
     * resolves.
     */
    public static String buildDisplayHtml(Node node)
    {
      String result = null;

      if (node == null) return(result);

      if (htmlSource == null) return(result);

      // a) Properties des Knotens
      Properties props = node.getNodeProps();
      if (props == null) return (result);

      String z = props.getProperty( "NODE.ZIEL", null);
      if (z == null || z.length() < 1) return(result);

      // Knoten mit Prozessmodell-Link werden nicht angezeigt
      if (ProzessModell_Util.getProzessmodellLink( props ) != null) return(result);

      TsProperties.convertMapStringToProperties(z, null,  null,  displayProps);

      boolean display = displayProps.getProperty("DISP", false);

      if (!display) return(result);

      // b) Teiltemplate dieses Templates ablegen
        // load html
        Document doc = Jsoup.parse( htmlSource );	    if (doc == null) return(result);

        // The template needs a thead and a tbody holding a tr, otherwise get(0) throws
        // IndexOutOfBoundsException. The first body row's inner HTML becomes the row pattern, and
        // the tbody is dropped from the document.
        Element head = doc.select("thead").get(0);

        Elements selectedRows = doc.select("tbody");
        int sRows = selectedRows != null ? selectedRows.size() : 0;

        Element   tb = selectedRows.get(0);
        Elements trs = tb.getElementsByTag("tr");
        String row = trs.get(0).html();

        tb.remove();

        trs.remove(0);

      boolean execute = false;

      Map<String, String> patternMap = new HashMap<String, String>();

        // 2) show KEZA!
      String prozess_link = null;
      Graph prozessModell = null;
      ProzessKetteIO prozessKette = null;

      Properties z_props = null;

      // check for PROZESS-link
      if (P_KEZA_ENABLED){ prozess_link = ProzessModell_Util.getProzessLink( props );}

      // With P_KEZA_ENABLED, a process link wins. An empty or absent link falls through to the
      // process-chain branch when PK_KEZA_ENABLED is set. Files are read as
      // <projectDir>/PROZESSE/<link>.eyt or <projectDir>/PROZESSKETTEN/<link>.eyt.
      if ( prozess_link != null && prozess_link.length()>0)
       {
        String projektdir     = SelroTiaProps.Instance().getProjectDir();
        String prozess_path   = projektdir + "/PROZESSE/" + prozess_link + ".eyt";

	    	 prozessModell = GraphExportUtil.Instance().importGraph(prozess_path, true);
          if (prozessModell == null) return(result);

       	if (prozessModell.getZielCount() < 1) return(result);
            z_props = prozessModell.getGraphProps();
        }
        // check for PROZESSKETTEN-link
        else if (PK_KEZA_ENABLED)
        {
          String prozesskette_link = ProzessModell_Util.getProzessketteLink( props );
          if (prozesskette_link == null || prozesskette_link.length() < 1) return(result);

          String projektdir = 	SelroTiaProps.Instance().getProjectDir();
          String kettentpath= projektdir + "/PROZESSKETTEN/" + prozesskette_link+ ".eyt";

          prozessKette = new ProzessKetteIO().importObj(kettentpath, true, 0);
          if (prozessKette == null) return(result);

      	if (prozessKette.getZielCount() < 1) return(result);
            z_props = prozessKette.getProps();
      	}

      // With both flags false, as they start out, no link is followed and the method returns null
      // here.
      if (z_props == null) return (result);

      	//  ZielId ZieltextLang, ZieltextKurz, KezaId, KezaText, KezaTextkurz, Kezasoll, KezaTrend
        String[] entries = StringUtil.split( z_props.getProperty( "GRAPH.ZIEL", null), "|");

        // GRAPH.ZIEL holds one |-separated entry per target, each a small key map read through
        // parseMap; only its ZID key is used here.
        int num_of_entries = entries != null ? entries.length : 0;
        if(num_of_entries < 1) 									return(result);

       // d) KEZA table zusammen bauen
      Map<String, String> zm = new HashMap<String, String>();

      Element anchor = head;

      for (int i = 0; i <num_of_entries; i++)
      {
          StringUtil.parseMap( entries[i], null, null, zm );

          String zielId  = zm.get( "ZID" );
          // Unresolved target ids are skipped. A resolved target whose indicator key does not
          // resolve makes the calls below throw NullPointerException.
          ZielInfo ziel  = KennzahlMgr.getInstance().getZiel(zielId);
          if (ziel == null) continue;

          String ztextLang = ziel.getText();
          String ztextKurz = ziel.getShortText();
          patternMap.put("ZIEL.ID"  , zielId	 );
          patternMap.put("ZIEL.TXT" , ztextLang);
          patternMap.put("ZIEL.KTXT", ztextKurz);

          // KEZA - ZIEL
          String kazId  = ziel.getKennzahlKey();
    		KennzahlValue kaz = KennzahlMgr.getInstance().getKennzahl(kazId);
          String kaTextLang   = kaz.getText();
          String kaTextKurz   = kaz.getShortText();

			double sk = kaz.getSoll();
			String kazSoll = NumberUtil2.formatNumber(integerFormat, sk, "?");

			double k1 = kaz.getIst();
		  	String kazIst = NumberUtil2.formatNumber(integerFormat, k1, "?");

          String hstr2 = kaz.getTrend().getIconHtml();

          patternMap.put("KEZA.ID"  ,kazId       );
          patternMap.put("KEZA.TXT" ,kaTextLang );
          patternMap.put("KEZA.KTXT",kaTextKurz );
          patternMap.put("KEZA.SOLL",kazSoll    );
          patternMap.put("KEZA.IST" ,kazIst     );
          patternMap.put("KEZA.TREND", hstr2    );

          // The first row goes right after the thead. Re-selecting the last tr then places each
          // later row after the previous one, keeping entry order.
          anchor.after(StringUtil.interpolate(row,patternMap,"?"));
          doc.html();
          anchor =  doc.select("tr").last();
          execute = true;
      }//for

      // Returns null unless at least one row was inserted, otherwise the whole document's HTML.
      if (!execute) return(result );
      return( doc.html());

      }
    ///////////////////////////////////////////////////////////////////////////
}
