/*
 * Combo-box renderer that draws each entry as the default renderer does. For TimeUnit2 values it
 * also passes the unit's suffix, such as h, to TSGuiUtil.setHint on the rendered component.
 */
package selrotia.barchart_in_table;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import app.gui.TSGuiUtil;

class UnitRenderer extends BasicComboBoxRenderer {
	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
		Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Values of any other type keep the plain default rendering.
		if (value instanceof TimeUnit2) {
			TSGuiUtil.setHint(component, ((TimeUnit2) value).getSuffix());
		}
		return component;
	}

	UnitRenderer(ThroughputTimePane owner) {
		this.owner = owner;
	}

	final ThroughputTimePane owner;
}
