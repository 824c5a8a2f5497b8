/*
 * Context menu for a JsonTable's JTable. In order, it adds an item to open the selected entries,
 * then select all, clear selection and invert selection, then copy rows. Each item is an action
 * bound to the same table and exporter. The labels come from the message bundles. Last, the
 * TEXTFIELD.FONT font from the properties is applied to the menu through
 * TSGuiUtil.setFontForClass.
 */
package selrotia.export_excel;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.tables.table.TableCellAttributes;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

class TablePopupMenu extends JPopupMenu {
	TableCellAttributes tableRef;
	final JsonTable exporter; 

	public TablePopupMenu(JsonTable exporter, JTable table) {
		super();
		this.exporter = exporter;
		
		String label = SelroTiaMsg.Instance().Get("&Markierte_Elemente_Oeffnen");
		this.add(new OpenSelectedAction(this, label, exporter, table));
				
		this.addSeparator();

		String label2 = SelroTiaMsg.Instance().Get("&Bearbeiten.Alles_Markieren");
		// The select-all item is given Ctrl+A as its key combination.
		this.add(new SelectAllAction(this, label2, 0, 'A', 
				java.awt.event.InputEvent.CTRL_DOWN_MASK, exporter, table));

		label2 = SelroTiaMsg.Instance().Get("&Bearbeiten.Markierung_aufheben");
		this.add(new ClearSelectionAction(this, label2, exporter, table));

		label2 = SelroTiaMsg.Instance().Get("&Bearbeiten.Markierung_umkehren");
		this.add(new InvertSelectionAction(this, label2, exporter, table));

		this.addSeparator();

		label2 = GuiMessages.getInstance().Get("&Zeilen_kopieren_(mit_Kopfzeile)");
		this.add(new CopyRowsAction(this, label2, exporter, table));
		
		// The font is applied only after every item has been added.
		Font fnt = SelroTiaProps.Instance().getFont(
				"TEXTFIELD.FONT", null);
		TSGuiUtil.setFontForClass(this, JComponent.class, 
				fnt, true);
	}
}
