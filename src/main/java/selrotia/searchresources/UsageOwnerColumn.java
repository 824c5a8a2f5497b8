/*
 * Lists ten column types for usage hits that include the POW column. Each constant holds a header
 * label resolved once from a message source at class initialization.
 */
package selrotia.searchresources;

import selrotia.CategoryMessages;
import selrotia.SelroTiaMsg;
import app.gui.GuiMessages;

/**
 * Definition möglicher Spaltentypen für einen Suchtreffer
 */
enum UsageOwnerColumn {
	/**
	 * Unlike UsageColumn, this adds NUM_REF_PK between NUM_REF_PM and NUM_REF_VP and adds POW
	 * after NAME, so every later ordinal shifts by one or two.
	 */
	ANY_REF(SelroTiaMsg.Instance().Get("&Verwendung_P.ktxt")), NUM_REF_PM(SelroTiaMsg.Instance().Get("&Verwendung_PM.ktxt")), NUM_REF_PK(SelroTiaMsg.Instance().Get("&Verwendung_PK.ktxt")), NUM_REF_VP(SelroTiaMsg.Instance().Get("&Verwendung_VP.ktxt")), NAME(SelroTiaMsg.Instance().Get("&Name")), POW(CategoryMessages.getInstance().Get("GRAPH.PROZESSOWNER.TXT")), PATH(SelroTiaMsg.Instance().Get("&Pfad")), AUTHOR(GuiMessages.getInstance().Get("&Author")), SIZE(GuiMessages.getInstance().Get("&Size")), TIME(GuiMessages.getInstance().Get("&Time"));

	private String text;
	UsageOwnerColumn(String _text) { text = _text; }
	public String getText() { return this.text; }

	private static final UsageOwnerColumn[] ALL = {ANY_REF, NUM_REF_PM, NUM_REF_PK, NUM_REF_VP, NAME, POW, PATH, AUTHOR, SIZE, TIME};
	
}
