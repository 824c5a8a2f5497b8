/*
 * Check box whose tooltip always lists the configured ignored directories instead of any text a
 * caller passes, drawn by a multi-line tooltip so that the newline-joined entries appear one per
 * line.
 */
package selrotia.searchresources;

import javax.swing.JCheckBox;
import javax.swing.JToolTip;

import app.gui.GuiMessages;
import app.gui.MultiLineToolTip;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

class IgnoreListCheckBox extends JCheckBox
{
    final SearchFilesPane owner;
    
    IgnoreListCheckBox(SearchFilesPane theOwner)
    {
       super();
       owner = theOwner;
    }//konstruktor
    
    public JToolTip createToolTip() 
    {  
       MultiLineToolTip tip = new MultiLineToolTip();
       tip.setComponent(this);
       return tip;
    }
    
    //der uebergebene text wird ignoriert, angezeigt wird die liste der ausgeschlossenen verzeichnisse
    public void setToolTipText(String s)
    {
       // The text is built when this method runs, so a later change to DIRECTORY.IGNORE.LIST shows
       // only after another call; for example "a,b" becomes "a" and "b" on separate lines.
       String name = SelroTiaMsg.Instance().Get("&Ausschliessen");
       String value = SelroTiaProps.Instance().getString("PROJECTPROPS", "DIRECTORY.IGNORE.LIST", "");
       value = StringUtil.splitAndJoin(value, ",", "\n", true);
       if ((value == null) || (value.length() < 1)) value = GuiMessages.getInstance().Get("&Keine");
       s = name + ":\n" + value;
       super.setToolTipText(s);
    }//setToolTipText
	
}//class IgnoreListCheckBox
