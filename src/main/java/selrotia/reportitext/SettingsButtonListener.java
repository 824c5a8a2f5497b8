/*
 * Opens a panel's detail settings dialog from a button and keeps the outcome. The panel's exported
 * settings are captured before the dialog so a cancel can restore them. The final settings go onto
 * the button's client properties and into the shared savedSettings map under category and key.
 */
package selrotia.reportitext;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

import ts.gui.window.WindowUtil;

final class SettingsButtonListener implements ActionListener
{
	final JButton button;
	final ReportDetailSettingsPanel panel;
	final String category, key;

	SettingsButtonListener(JButton button, ReportDetailSettingsPanel panel, String category, String key)
	{
		this.button = button;
		this.panel = panel;
		this.category = category;
		this.key = key;
	}

	@Override
	public void actionPerformed(ActionEvent ae2)
	{
		Window w = WindowUtil.getWindow(button);
		// The snapshot must be taken before showDialog, because the dialog edits the panel in
		// place.
		String from = panel.exportSettings(null);
		boolean ok = panel.showDialog(w);
		String to = panel.exportSettings(null);
		if (!ok)
		{
			//revert
			panel.applySettings(from, null);
			// After a cancel, the stored values are the pre-dialog settings, not the discarded
			// edits.
			to = from;
		}

		button.putClientProperty("PROZESSREPORT_DETAIL_SETTINGS_JSON", to);
		button.putClientProperty("WASOKED", ok);
		button.putClientProperty("CHANGEMILLIS", String.valueOf(System.currentTimeMillis()));

		// savedSettings nests maps as category, then key, then settings string; the inner map is
		// created on first use.
		Map map = (Map)ReportDetailSettingsPanel.savedSettings.get(category);
		if (map == null)
		{
			map = new HashMap();
			ReportDetailSettingsPanel.savedSettings.put(category, map);
		}
		map.put(key, to);
	}
}
