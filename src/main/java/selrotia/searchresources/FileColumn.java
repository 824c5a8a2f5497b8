/*
 * Lists five column types for file search hits, each with a header label resolved once at class
 * initialization.
 */
package selrotia.searchresources;

import selrotia.SelroTiaMsg;
import app.gui.GuiMessages;

/**
 * Definition möglicher Spaltentypen für einen Suchtreffer
 */
enum FileColumn {
	/**
	 * NAME, SIZE and TIME take their labels from GuiMessages, while TYPE and PATH take theirs from
	 * SelroTiaMsg.
	 */
	NAME(GuiMessages.getInstance().Get("&Name")), TYPE(SelroTiaMsg.Instance().Get("&Typ")), PATH(SelroTiaMsg.Instance().Get("&Pfad")), SIZE(GuiMessages.getInstance().Get("&Size")), TIME(GuiMessages.getInstance().Get("&Time"));

	private String text;
	FileColumn(String _text) { text = _text; }
	public String getText() { return this.text; }

	private static final FileColumn[] ALL = {NAME, TYPE, PATH, SIZE, TIME};
	
}
