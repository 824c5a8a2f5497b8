/*
 * Renders combo box entries. When an id property holder is set, each raw value is replaced by a
 * display text looked up through IdProperty_Mgr. For the selected entry it also sets the list's
 * tooltip, taken from the inherited tooltips array by row when that array exists, and otherwise
 * from the id lookup or the display text. The static helpers do the lookups and cap tooltip length
 * at a configured limit.
 */
package selrotia.diag.arrayeditor;

import java.awt.Component;

import javax.swing.JList;

import ts.gui.combobox.TooltipComboBoxRenderer;
import app.util.StringUtil;

import selrotia.IdProperty_Mgr;
import selrotia.IdPropertyDefaults;
import selrotia.ValueHolder;

/**
 * Class to handle rendering combo box elements.
 */
public class ElementRenderer extends TooltipComboBoxRenderer {

	/**
	 * Supplies the id used by every lookup; while null, raw values are shown as they are.
	 */
	private ValueHolder idProperty;
	
	/**
	 * Return a component that has been configured to display the specified
	 * value.
	 *
	 * @param   list        the JList we're painting.
	 * @param   value       the Object we're painting.
	 * @param   index       the index of the element being painted 
	 * @param   isSelected  indicates whether its values is selected
	 * @param   cellHasFocus indicates whether it has focus or not
	 */
	public Component getListCellRendererComponent(JList list, Object value,
													int index, boolean isSelected,
													boolean cellHasFocus)
	{
				
		final String strv = value != null ? value.toString() : "";
		String displayString = strv;

		if (idProperty != null) {
			displayString = getDisplayText(strv, idProperty.getValue(), strv);
		}

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
			if (tooltips != null) {
				// An index outside the array leaves the tooltip unchanged; for example, Swing
				// passes -1 when painting the closed combo's own display.
				if (index > -1 && index < tooltips.length) {
					String ttstr = tooltips[index];
					// The default -1 means no truncation; any limit of zero or more cuts the text
					// and appends "...".
					int maxLen = IdPropertyDefaults.getInstance().getInt("IDPROPERTY.DISPLAY.EDITOR.COMBOBOX.TOOLTIP.LEN", -1);
					if (maxLen > -1) {
						ttstr = StringUtil.truncate(ttstr, maxLen, "...");
					}
					list.setToolTipText(ttstr);
				}
			} else {
				if (idProperty != null) {
					list.setToolTipText(getTooltipText(strv, idProperty.getValue(), null));
				} else {
					list.setToolTipText(displayString);
				}
			}
		} else {
			// Unselected rows only reset their colors; the tooltip is set only while the selected
			// row is rendered.
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		} 

		setFont(list.getFont());
		setText(displayString);

		return this;
	}
	
	/**************************************************************************************/
	public void setIdProperty(ValueHolder idProperty) {
		this.idProperty = idProperty;
	}
	public ValueHolder getIdProperty() {
		return idProperty;
	}
	/**************************************************************************************/
	
	public static String getDisplayText(String defaultText, String valueId, String defaultText2) {
		// With no id, the second default is returned as is; a null result from the lookup becomes
		// "".
		String displayString = defaultText2;
		if (valueId != null) {
			displayString = IdProperty_Mgr.Instance().getDisplayTextForID(
								"IDPROPERTY.DISPLAY.EDITOR.COMBOBOX.TXT", 
								true,
								valueId,
								defaultText);
			displayString = displayString != null ? displayString : "";
		}
		return displayString;
	}
	public static String getTooltipText(String defaultText, String valueId, String defaultTooltiptext) {
		if (defaultText != null && valueId != null) {
			String tooltipString = IdProperty_Mgr.Instance().getDisplayTextForID(
					"IDPROPERTY.DISPLAY.EDITOR.COMBOBOX.TOOLTIP.TXT", 
					true,
					valueId,
					defaultText);
			// If the lookup returns the default text unchanged, it is shown alone; otherwise both
			// are joined, so "A1" with "Alpha" gives "A1:Alpha".
			boolean noTooltip = defaultText.equals(tooltipString);
			String ttstr = noTooltip ? tooltipString : defaultText+":"+tooltipString;
			int maxLen = IdPropertyDefaults.getInstance().getInt("IDPROPERTY.DISPLAY.EDITOR.COMBOBOX.TOOLTIP.LEN", -1);
			if (maxLen > -1) {
				ttstr = StringUtil.truncate(ttstr, maxLen, "...");
			}
			return ttstr;
		}
		return defaultTooltiptext;
	}
} // end of class ElementRenderer
