/*
 * Lists twelve column types for hits on nodes. These are ID, REF, TXT, KTXT, NAME, NODENAME, POW,
 * TYPE, PATH, AUTHOR, SIZE and TIME, each with a header label resolved once at class
 * initialization.
 */
package selrotia.searchresources;

import selrotia.CategoryMessages;
import selrotia.SelroTiaMsg;
import app.gui.GuiMessages;

/**
 * Definition möglicher Spaltentypen für einen Suchtreffer
 */
enum NodeColumn {
	/**
	 * NODENAME sits between NAME and POW, so every constant after it has an ordinal one higher
	 * than in KeyColumn.
	 */
	ID(SelroTiaMsg.Instance().Get("&ID")), REF(SelroTiaMsg.Instance().Get("&Referenz")), TXT(SelroTiaMsg.Instance().Get("&Text_lang")), KTXT(SelroTiaMsg.Instance().Get("&Kurztext")), NAME(GuiMessages.getInstance().Get("&Name")), NODENAME(SelroTiaMsg.Instance().Get("&Prozessschritt")), POW(CategoryMessages.getInstance().Get("GRAPH.PROZESSOWNER.TXT")), TYPE(SelroTiaMsg.Instance().Get("&Typ")), PATH(SelroTiaMsg.Instance().Get("&Pfad")), AUTHOR(GuiMessages.getInstance().Get("&Author")), SIZE(GuiMessages.getInstance().Get("&Size")), TIME(GuiMessages.getInstance().Get("&Time"));

	private String text;
	NodeColumn(String _text) { text = _text; }
	public String getText() { return this.text; }

	private static final NodeColumn[] ALL = {ID, REF, TXT, KTXT, NAME, NODENAME, POW, TYPE, PATH, AUTHOR, SIZE, TIME};
	
}
