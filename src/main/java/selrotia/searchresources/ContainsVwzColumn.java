/*
 * Lists the seven column types of a search-hit table. Each constant holds a header label that is
 * looked up once from a message source when the enum class initializes.
 */
package selrotia.searchresources;

import selrotia.CategoryMessages;
import selrotia.SelroTiaMsg;
import app.gui.GuiMessages;

/**
 * Definition möglicher Spaltentypen für einen Suchtreffer
 */
enum ContainsVwzColumn {
	/**
	 * The labels come from SelroTiaMsg, CategoryMessages and GuiMessages, so changing a key here
	 * changes only that header's text.
	 */
	CONTAINS_VWZ(SelroTiaMsg.Instance().Get("&Verweilzeit verwendet")), NAME(SelroTiaMsg.Instance().Get("&Name")), POW(CategoryMessages.getInstance().Get("GRAPH.PROZESSOWNER.TXT")), PATH(SelroTiaMsg.Instance().Get("&Pfad")), AUTHOR(GuiMessages.getInstance().Get("&Author")), SIZE(GuiMessages.getInstance().Get("&Size")), TIME(GuiMessages.getInstance().Get("&Time"));

	private String text;
	ContainsVwzColumn(String _text) { text = _text; }
	public String getText() { return this.text; }

	private static final ContainsVwzColumn[] ALL = {CONTAINS_VWZ, NAME, POW, PATH, AUTHOR, SIZE, TIME};
	
}
