/*
 * Font setting item that first does its own handling of an item change. It then copies the font of
 * the first entry of the shared fontSources array onto the table and its header.
 */
package selrotia.export_excel;

import java.awt.Font;
import java.awt.event.ItemEvent;

import javax.swing.JTable;

import ts.gui.jconfigure.FontConfigItem;

final class FontListener extends FontConfigItem {
	final FontConfigItem[] fontSources;
	final JTable table;

	FontListener(boolean compact, FontConfigItem[] fontSources0, JTable table0) {
		super(compact);
		this.fontSources = fontSources0;
		this.table = table0;
		
	}
	
	public void itemStateChanged(ItemEvent ev) {
		super.itemStateChanged(ev);
		
		FontConfigItem fontSrc = this.fontSources[0];
		// A null source or a null font leaves the table's current font in place.
		if (fontSrc == null) {
			return;
		}
		
		Font font = fontSrc.getFont();
		if (font == null) {
			return;
		}

		table.setFont(font);
		table.getTableHeader().setFont(font);
	}
}
