/*
 * Builds static lookup tables that map each search enum value to its display text, filled once
 * when the class is loaded. Most texts come from SelroTiaMsg keys; the attribute label comes from
 * GuiMessages and the element labels from CategoryMessages keys of the form GRAPH.<kind>.KTXT. The
 * maps are public, mutable HashMaps, and a lookup for a value that was not put returns null.
 */
package selrotia.searchresources;

import java.util.HashMap;
import java.util.Map;

import app.gui.GuiMessages;
import selrotia.CategoryMessages;
import selrotia.SelroTiaMsg;

/**
 * Definition von Labels fuer GUI-Anzeigen
 */
public class SearchLabels {

	public static Map<ObjectType, String> typeLabels = new HashMap<ObjectType, String>();
	static {
		// Only these four object types get a label here.
		typeLabels.put(ObjectType.PROZESSMODELL, SelroTiaMsg.Instance().Get("&Prozessmodell"));
		typeLabels.put(ObjectType.PROZESSKETTE, SelroTiaMsg.Instance().Get("&Prozesskette"));
		typeLabels.put(ObjectType.PROZESS, SelroTiaMsg.Instance().Get("&Prozess"));
		typeLabels.put(ObjectType.TEXT, SelroTiaMsg.Instance().Get("&Text"));
	}
	
	public static Map<FileSearchField, String> attribLabels = new HashMap<FileSearchField, String>();
	static {
		attribLabels.put(FileSearchField.ATTRIBS, GuiMessages.getInstance().Get("&Attribute"));
		attribLabels.put(FileSearchField.FILENAME, SelroTiaMsg.Instance().Get("&Dateiname"));
	}

	public static Map<ProcessElementType, String> elementLabels = new HashMap<ProcessElementType, String>();
	static {
		// Each element kind gets the short text of its GRAPH category key; the emergency variants
		// put a NOTFALL segment before KTXT, e.g. GRAPH.ROLLE.NOTFALL.KTXT.
		elementLabels.put(ProcessElementType.PROZESSOWNER, CategoryMessages.getInstance().Get("GRAPH.PROZESSOWNER.KTXT"));
		elementLabels.put(ProcessElementType.UDOKUMENT, CategoryMessages.getInstance().Get("GRAPH.UDOKUMENT.KTXT"));
		elementLabels.put(ProcessElementType.NORM, CategoryMessages.getInstance().Get("GRAPH.NORM.KTXT"));
		elementLabels.put(ProcessElementType.EQUIPMENT, CategoryMessages.getInstance().Get("GRAPH.EQUIPMENT.KTXT"));
		elementLabels.put(ProcessElementType.EQUIPMENT_NOTFALL, CategoryMessages.getInstance().Get("GRAPH.EQUIPMENT.NOTFALL.KTXT"));
		elementLabels.put(ProcessElementType.INPUT, CategoryMessages.getInstance().Get("GRAPH.INPUT.KTXT"));
		elementLabels.put(ProcessElementType.OUTPUT, CategoryMessages.getInstance().Get("GRAPH.OUTPUT.KTXT"));
		elementLabels.put(ProcessElementType.KENNZAHL, CategoryMessages.getInstance().Get("GRAPH.KENNZAHL.KTXT"));
		elementLabels.put(ProcessElementType.KENNZAHL_NOTFALL, CategoryMessages.getInstance().Get("GRAPH.KENNZAHL.NOTFALL.KTXT"));
		elementLabels.put(ProcessElementType.AUDIT, CategoryMessages.getInstance().Get("GRAPH.AUDIT.KTXT"));
		elementLabels.put(ProcessElementType.DOKUMENT, CategoryMessages.getInstance().Get("GRAPH.DOKUMENT.KTXT"));
		elementLabels.put(ProcessElementType.DOKUMENT_NOTFALL, CategoryMessages.getInstance().Get("GRAPH.DOKUMENT.NOTFALL.KTXT"));
		elementLabels.put(ProcessElementType.VPROZESS, CategoryMessages.getInstance().Get("GRAPH.VPROZESS.KTXT"));
		elementLabels.put(ProcessElementType.ROLLE, CategoryMessages.getInstance().Get("GRAPH.ROLLE.KTXT"));
		elementLabels.put(ProcessElementType.ROLLE_NOTFALL, CategoryMessages.getInstance().Get("GRAPH.ROLLE.NOTFALL.KTXT"));
		elementLabels.put(ProcessElementType.WERKZEUG, CategoryMessages.getInstance().Get("GRAPH.WERKZEUG.KTXT"));
		elementLabels.put(ProcessElementType.SCHLAGWORT, CategoryMessages.getInstance().Get("GRAPH.SCHLAGWORT.KTXT"));
		elementLabels.put(ProcessElementType.CHANCE, CategoryMessages.getInstance().Get("GRAPH.CHANCE.KTXT"));
		elementLabels.put(ProcessElementType.RISIKO, CategoryMessages.getInstance().Get("GRAPH.RISIKO.KTXT"));
		// Composite labels join several translated messages, e.g. REFERENZ reads as the texts for
		// Referenz, Verweis and Ressource separated by slashes.
		String str1 = SelroTiaMsg.Instance().Get("&Referenz");
		String str2 = SelroTiaMsg.Instance().Get("&Verweis");
		String str3 = SelroTiaMsg.Instance().Get("&Ressource");
		String str = str1+"/"+str2+"/"+str3;
		elementLabels.put(ProcessElementType.REFERENZ, str);
		// GRAPH_TEXT reads "<Prozess>/<Text>: <Text>", and both node labels below start with the
		// process step text followed by a colon.
		str = SelroTiaMsg.Instance().Get("&Prozess")+"/"+SelroTiaMsg.Instance().Get("&Text")+": "+
			SelroTiaMsg.Instance().Get("&Text");
		elementLabels.put(ProcessElementType.GRAPH_TEXT, str);
		str = SelroTiaMsg.Instance().Get("&Prozessschritt")+": "+
			SelroTiaMsg.Instance().Get("&Text");
		elementLabels.put(ProcessElementType.NODE_TEXT_RTF, str);
		str = SelroTiaMsg.Instance().Get("&Prozessschritt")+": "+
			SelroTiaMsg.Instance().Get("&Text_lang");
		elementLabels.put(ProcessElementType.NODE_LANGTEXT, str);
	}
	
	public static Map<TextSearchType, String> columnLabels = new HashMap<TextSearchType, String>();
	static {
		columnLabels.put(TextSearchType.ID, SelroTiaMsg.Instance().Get("&ID"));
		columnLabels.put(TextSearchType.REF, SelroTiaMsg.Instance().Get("&Referenz"));
		columnLabels.put(TextSearchType.TXT, SelroTiaMsg.Instance().Get("&Text_lang"));
		columnLabels.put(TextSearchType.KTXT, SelroTiaMsg.Instance().Get("&Kurztext"));
		columnLabels.put(TextSearchType.FREITXT, SelroTiaMsg.Instance().Get("&Freier_Text"));
	}
	
	/**
	 * Operator-Zeichen je Vergleichsmodus.
	 */
	public static Map<MatchMode, String> operatorLabels = new HashMap<MatchMode, String>();
	static {
		// Each operator has a space on both sides, so joining field, operator and value needs no
		// further spacing.
		operatorLabels.put(MatchMode.MATCH, " = ");
		operatorLabels.put(MatchMode.INVERT, " <> ");
	}
	
	public static Map<MatchMode, String> matchModeLabels = new HashMap<MatchMode, String>();
	static {
		// MATCH and INVERT are the only modes given texts here and in operatorLabels.
		matchModeLabels.put(MatchMode.MATCH, SelroTiaMsg.Instance().Get("&enthaelt"));
		matchModeLabels.put(MatchMode.INVERT, SelroTiaMsg.Instance().Get("&enthaelt_nicht"));
	}

	public static Map<SearchScope, String> graphLabels = new HashMap<SearchScope, String>();
	static {
		// GRAPH is labelled as process and NODE as process step; KeywordSearchTask searches
		// keywords in the GRAPH scope.
		graphLabels.put(SearchScope.GRAPH, SelroTiaMsg.Instance().Get("&Prozess"));
		graphLabels.put(SearchScope.NODE, SelroTiaMsg.Instance().Get("&Prozessschritt"));
	}
}
