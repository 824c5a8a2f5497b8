/*
 * Lists eight column types for usage hits, starting with three usage-count columns. Each constant
 * holds a header label looked up once when the enum class initializes.
 */
package selrotia.searchresources;

import selrotia.SelroTiaMsg;
import app.gui.GuiMessages;

/**
 * Definition möglicher Spaltentypen für einen Suchtreffer
 */
enum UsageColumn {
	/**
	 * ANY_REF, NUM_REF_PM and NUM_REF_VP take ordinals 0 to 2, ahead of the shared name, path,
	 * author, size and time columns.
	 */
	ANY_REF(SelroTiaMsg.Instance().Get("&Verwendung_P.ktxt")), NUM_REF_PM(SelroTiaMsg.Instance().Get("&Verwendung_PM.ktxt")), NUM_REF_VP(SelroTiaMsg.Instance().Get("&Verwendung_VP.ktxt")), NAME(SelroTiaMsg.Instance().Get("&Name")), PATH(SelroTiaMsg.Instance().Get("&Pfad")), AUTHOR(GuiMessages.getInstance().Get("&Author")), SIZE(GuiMessages.getInstance().Get("&Size")), TIME(GuiMessages.getInstance().Get("&Time"));

	private String text;
	UsageColumn(String _text) { text = _text; }
	public String getText() { return this.text; }

	private static final UsageColumn[] ALL = {ANY_REF, NUM_REF_PM, NUM_REF_VP, NAME, PATH, AUTHOR, SIZE, TIME};
	
}
