/*
 * Enum of the search-result columns, each carrying a localized header label. The labels are looked
 * up in SelroTiaMsg, CategoryMessages or GuiMessages once, when the enum is first loaded, so later
 * message changes do not reach them. VAR has an empty label.
 */
package selrotia.searchresources;

import app.gui.GuiMessages;

import selrotia.CategoryMessages;
import selrotia.SelroTiaMsg;

enum SearchColumn
   {          
    VAR(""),
    FILENAME(SelroTiaMsg.Instance().Get("&Verwaister_Dateiname")),
    NAME(SelroTiaMsg.Instance().Get("&Name")),
    NODENAME(SelroTiaMsg.Instance().Get("&Prozessschritt")),
    POW(CategoryMessages.getInstance().Get("GRAPH.PROZESSOWNER.TXT")),
    TYPE(SelroTiaMsg.Instance().Get("&Typ")),
    PATH(SelroTiaMsg.Instance().Get("&Pfad")),
    AUTHOR(GuiMessages.getInstance().Get("&Author")),
    SIZE(GuiMessages.getInstance().Get("&Size")),
    TIME(GuiMessages.getInstance().Get("&Time")),
    ;
    
    private String label;
    
    SearchColumn(String label)
      {
       this.label = label;
      } // SearchColumn
    
    public String getLabel()
      {
       return label;
      } // getLabel
       
   } // enum SearchColumn
