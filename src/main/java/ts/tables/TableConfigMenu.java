/*
 * Adds a small settings menu to a table's scroll pane corner with one check item that toggles the
 * BEIM_OEFFNEN_DATEN_NEU_LADEN flag in a SettingsProvider's map. install creates the menu and
 * wires in the provider and the table. The item is built lazily on the first popup and takes the
 * map's value at that moment. The static helpers read and write the same key for callers that have
 * no menu.
 */
package ts.tables;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import app.gui.BasePopupMenu;
import app.gui.ImageMgr;
import app.util.MapUtil;
import app.util.StringUtil;

//---------------------------------------------
public class TableConfigMenu extends JMenu implements ActionListener
{

private SettingsProvider settingsProvider;
private JTable table;
private boolean menuBuilt;

public TableConfigMenu()
{
super();
this.setIcon(ImageMgr.Instance().getImageIcon("/ts/tables/images/Enum_Indikator.gif"));
this.setBorder(null);

ToolTipManager.sharedInstance().registerComponent(this);
this.setToolTipText(TablesMessages.getInstance().Get("&Einstellungen"));

}

// install
public static void install(SettingsProvider provider, JScrollPane scrollPane, JTable table)
{
// Any null argument means nothing is installed.
if(provider==null || scrollPane==null || table==null)
	{return;}

TableConfigMenu configMenu = new TableConfigMenu();
configMenu.table = table;
configMenu.settingsProvider = provider;

// Menu hinsetzen
JMenuBar  cornerMenuBar = new JMenuBar();
cornerMenuBar.add(configMenu);
scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, cornerMenuBar);
}

public static boolean getReloadOnOpen(SettingsProvider provider, boolean valueIfNull)
{
if(provider==null)
	{return valueIfNull;}

Map map = provider.getSettings();
// The parameter is reused as the result: whatever MapUtil.evalTo_boolean derives from the map,
// with the given value as its fallback.
valueIfNull = MapUtil.evalTo_boolean(map, "BEIM_OEFFNEN_DATEN_NEU_LADEN", valueIfNull);
return valueIfNull;
}

//setReloadOnOpen
public static void setReloadOnOpen(SettingsProvider provider, boolean value)
{
if(provider==null)
	{return;}

Map map = provider.getSettings();
if(map==null)
	{return;}

MapUtil.putBoolean(map, "BEIM_OEFFNEN_DATEN_NEU_LADEN", value);
}

// addReloadItem
private final void addReloadItem()
{
if(this.settingsProvider==null || this.table==null)
	{return;}

Map map = this.settingsProvider.getSettings();

// The check state is read only once, when the item is built, so later map changes made elsewhere
// do not show in it.
boolean selected = MapUtil.evalTo_boolean(map, "BEIM_OEFFNEN_DATEN_NEU_LADEN", false);

JMenuItem reloadeItem = BasePopupMenu.newCheckBoxItem("BEIM_OEFFNEN_DATEN_NEU_LADEN", TablesMessages.getInstance().Get("&Beim_Oeffnen_Daten_neu_laden"), null, selected, this);
Font font = UIManager.getFont("TextField.font");
reloadeItem.setFont(font);

this.add(reloadeItem);
}

@Override
public void actionPerformed(ActionEvent e)
{
// Prüfungen
if ((e == null) || (e.getSource() == null) || (e.getActionCommand() == null))
	{return;}

if(this.settingsProvider==null)
	{return;}
		
// The cast relies on the event coming from the check item, the only component this listener is
// attached to here.
JMenuItem menuItem = (JMenuItem) e.getSource();

	
// EIGENEmENUITEM
String action = e != null ? e.getActionCommand() : null;
String sAction = action != null ? action.trim() : null;

// BEIM_OEFFNEN_DATEN_NEU_LADEN
if (sAction != null && sAction.length() > 0 && StringUtil.equals(sAction, "BEIM_OEFFNEN_DATEN_NEU_LADEN",true))
	{
	boolean selected = menuItem.isSelected();

	Map map = this.settingsProvider.getSettings();
	if(map != null)
		{map.put("BEIM_OEFFNEN_DATEN_NEU_LADEN", selected);}
	}

}

// SETTER ***************************************************************************************************************************
@Override
public void setPopupMenuVisible(boolean visible)
{
System.out.println("-----Table_Config_Menu2.setPopupMenuVisible");

// Nur 1x
if (this.menuBuilt == false)
	{
	// The flag is set before addReloadItem runs, so if the provider or the table is still null on
	// the first popup the item is never added later.
	this.menuBuilt = !this.menuBuilt;
	this.addReloadItem();
	}

super.setPopupMenuVisible(visible);
}


}
