/*
 * Builds a NodeTextPanel, wraps it in a modal dialog sized from its packed size, shows it, and
 * passes property maps into and out of the panel. initPanel must run before showDialog, and
 * showDialog before display; otherwise display reports a view error instead of opening. Actions
 * routed to check are never accepted, since it returns false for every id.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import app.gui.ConditionChecker;
import app.gui.GuiMessages;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.TsProperties;

import selrotia.SelroTia_Version_Mgr;

/**
 * Window hosting the node text panel in a dialog.
 */
class TableNodeWindow
extends WindowPlacement
implements ConditionChecker, ActionListener {

	private TableNodeModalDialog dialog;
	
	NodeTextPanel panel;

	public TableNodeWindow() {
		super();
	}

	/**
	 * Creates the panel that loadProperties, getProperties5 and getContentPanel use; before this
	 * call they see a null panel.
	 */
	public boolean initPanel() {
		panel = new NodeTextPanel();
		panel.build(true, false);
		int w = 4;
		panel.setBorder(BorderFactory.createEmptyBorder(w, w, w, w));
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionId = e != null ? e.getActionCommand() : null;
		check(actionId, null);
	}

	@Override
	public boolean check(String actionId, Map params) {

		if (actionId == null || actionId.length() < 1) {
			// Unknown.
			return false;
		}
		
		return false;
	}

	/**
	 * Loads the properties into the panel.
	 */
	void loadProperties(java.util.Map properties) {
		TsProperties tsProperties = new TsProperties(properties);
		panel.setProperties(tsProperties);
	}

	Map getProperties5() {
		return panel.getProperties().getProperties();
	}

	public JComponent getContentPanel() {
		return panel;
	}

	/**
	 * Creates the dialog holding the content panel. 
	 */
	public void showDialog(final Component parent) {
		// The dialog is owned by the frame or by the dialog that DialogSpec finds for the parent.
		DialogSpec spec = new DialogSpec(parent);
		setSavedWindow(spec.getWindow());
		if (getContentPanel() != null) {
			dialog = spec.hasFrame() ? 
				(new TableNodeModalDialog(
					this, spec.getFrame())) : 
				new TableNodeModalDialog(this, spec.getDialog()); 
			final GuiMessages msgs = GuiMessages.getInstance();
			String key_Bearbeiten = "&Bearbeiten";
			String title_bearbeiten = msgs.Get(key_Bearbeiten);
			dialog.setTitle(title_bearbeiten);
			dialog.getContentPane().add(getContentPanel(), BorderLayout.CENTER);
			dialog.pack();
			// Enlarge the packed size.
			final double fact1 = 1.2;
			final double fact_h2 = 1.9;
			final Dimension pref = dialog.getPreferredSize();
			if (pref != null) {
				int width1 = (int)(fact1 * pref.width);
				int height1 = (int)(fact_h2 * pref.height);
				dialog.setPreferredSize(new Dimension(width1, height1));
				dialog.setSize(dialog.getPreferredSize());
			}
		}
	}

	public void display() {
		if (getContentPanel() == null || dialog == null) {
			MessageDialogs.showViewError(getSavedWindow());
			return;
		}
		// The dialog is editable only when the version manager does not report read-only mode.
		boolean readOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
		dialog.setEditable(readOnly == false);
		show(dialog);
	}

	public boolean isModified() {
		return dialog != null ? dialog.isModified() : false;
	}

	public void setDialogTitle(String title) {
		if (dialog != null)
			dialog.setTitle(title);
	}

	public int getState() {
		// -100 signals that initPanel has not run; 0 means the panel exists.
		return panel == null ? -100 : 0;
	}

	@Override
	public TsProperties getProperties() {
		return super.getProperties();
	}

	@Override
	public void setProperties(TsProperties p) {
		super.setProperties(p);
	}

}
