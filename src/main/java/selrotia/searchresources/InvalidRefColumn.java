/*
 * Lists seven column types for hits that are invalid references. Each constant holds a header
 * label looked up once when the enum class initializes.
 */
package selrotia.searchresources;

import selrotia.SelroTiaMsg;
import app.gui.GuiMessages;

/**
 * Definition möglicher Spaltentypen für einen Suchtreffer
 */
enum InvalidRefColumn {
	/**
	 * VAR comes first, so its ordinal is 0, and the usual name, type, path, author, size and time
	 * columns follow.
	 */
	VAR(SelroTiaMsg.Instance().Get("&Ungueltiger_Verweis")), NAME(SelroTiaMsg.Instance().Get("&Name")), TYPE(SelroTiaMsg.Instance().Get("&Typ")), PATH(SelroTiaMsg.Instance().Get("&Pfad")), AUTHOR(GuiMessages.getInstance().Get("&Author")), SIZE(GuiMessages.getInstance().Get("&Size")), TIME(GuiMessages.getInstance().Get("&Time"));

	private String text;
	InvalidRefColumn(String _text) { text = _text; }
	public String getText() { return this.text; }

	private static final InvalidRefColumn[] ALL = {VAR, NAME, TYPE, PATH, AUTHOR, SIZE, TIME};
	
}
