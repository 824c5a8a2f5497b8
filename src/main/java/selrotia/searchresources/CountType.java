/*
 * Defines four count kinds. Each holds a label, an alternative label and a usage text, all looked
 * up from SelroTiaMsg when the enum class initializes.
 */
package selrotia.searchresources;

import selrotia.SelroTiaMsg;

enum CountType {
	START_COUNT(		SelroTiaMsg.Instance().Get("&Start"), 							SelroTiaMsg.Instance().Get("&Start"), 							SelroTiaMsg.Instance().Get("&Verwendung_Start_Symbol")), 
	END_COUNT(			SelroTiaMsg.Instance().Get("&Ende"), 								SelroTiaMsg.Instance().Get("&Ende"), 							SelroTiaMsg.Instance().Get("&Verwendung_Ende_Symbol")),
	ENTSCHEIDUNG_COUNT(	SelroTiaMsg.Instance().Get("&Node.Entscheidung"), 		SelroTiaMsg.Instance().Get("&Node.Entscheidung"), 	SelroTiaMsg.Instance().Get("&Verwendung_Entscheidung_Symbol")),
	/**
	 * In all four constants the label and altLabel use the same key, so getLabel and getAltLabel
	 * return equal text.
	 */
	ENTSCHEIDUNG_CHECK(	SelroTiaMsg.Instance().Get("&Node.Entscheidung_Verzweigung"),
																																	SelroTiaMsg.Instance().Get("&Node.Entscheidung_Verzweigung"), 	
																																														SelroTiaMsg.Instance().Get("&Wegfuehrende_Verbindungen_muessen_Text_enthalten"));

	private String label;
	private String altLabel;
	private String usageLabel;
	/**
	 * The fields are assigned only here and no setters exist, so the texts stay fixed for the life
	 * of the class.
	 */
	CountType(String _label, String _altLabel, String _usageLabel) {
		label = _label;
		altLabel = _altLabel;
		usageLabel = _usageLabel;
	}
	public String getLabel() { return label; };
	public String getAltLabel() { return altLabel; };
	public String getUsageLabel() { return usageLabel; }
	
	private static final CountType[] ALL = {START_COUNT, END_COUNT, ENTSCHEIDUNG_COUNT, ENTSCHEIDUNG_CHECK};
	
}
