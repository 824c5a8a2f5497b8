/*
 * Lists eight column types for invalid-reference hits that include a POW column. Each constant
 * holds a header label resolved once at class initialization.
 */
package selrotia.searchresources;

import selrotia.CategoryMessages;
import selrotia.SelroTiaMsg;
import app.gui.GuiMessages;

/**
 * Definition möglicher Spaltentypen für einen Suchtreffer
 */
enum InvalidRefOwnerColumn {
	/**
	 * The VAR header is a literal string and not a message lookup, unlike every other constant
	 * here.
	 */
	VAR(""), NAME(GuiMessages.getInstance().Get("&Name")), POW(CategoryMessages.getInstance().Get("GRAPH.PROZESSOWNER.TXT")), TYPE(SelroTiaMsg.Instance().Get("&Typ")), PATH(SelroTiaMsg.Instance().Get("&Pfad")), AUTHOR(GuiMessages.getInstance().Get("&Author")), SIZE(GuiMessages.getInstance().Get("&Size")), TIME(GuiMessages.getInstance().Get("&Time"));

	private String text;
	InvalidRefOwnerColumn(String _text) { text = _text; }
	public String getText() { return this.text; }

	private static final InvalidRefOwnerColumn[] ALL = {VAR, NAME, POW, TYPE, PATH, AUTHOR, SIZE, TIME};
	
}
