/*
 * Option pane that keeps hold of the JDialog it creates. createDialog packs that dialog, remembers
 * its preferred size and applies the text-field font from UIManager. showDialog does nothing until
 * createDialog has run; after that it sizes the dialog from its current size and the remembered
 * one, can centre it on its parent, and shows it.
 */
package app.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * <p>Title: DialogOptionPane</p>
 */
public class DialogOptionPane extends JOptionPane {
	private JDialog dialog;
	public Dimension preferredSize;

	public DialogOptionPane() {
		super();
	}
	public DialogOptionPane(Object msg, int msgType, int optionType, Icon icon, Object[] anyOptions, Object anyInitialValue) {
		super(msg, msgType, optionType, icon, anyOptions, anyInitialValue);
	}

	@Override
	public JDialog createDialog(Component parentComponent, String title) throws HeadlessException {
		// The preferred size is recorded after packing but before the font is changed.
		dialog = super.createDialog(parentComponent, title);
		dialog.pack();
		preferredSize = dialog.getPreferredSize();
		applyFont();
		return dialog;
	}
	public void showDialog(boolean centeredPopup) {
		if (dialog == null)
			return;
		Dimension ourPreferredSize = TSGuiUtil.maxDimension(dialog.getSize(), preferredSize);
		dialog.setSize(ourPreferredSize);
		if (centeredPopup) {
			// Centring uses the dialog's parent, which createDialog derived from parentComponent.
			Container dparent = dialog.getParent();
			dialog.setLocationRelativeTo(dparent);
		}
		dialog.setVisible(true);
	}
	public JDialog getDialog() {
		return this.dialog;
	}
	public void setDialogTitle(String aTitle) {
		if (dialog == null)
			return;
		String sTitle = (aTitle != null ? aTitle : "");
		this.dialog.setTitle(sTitle);
	}
	public String getDialogTitle() {
		return (dialog != null ? dialog.getTitle() : null);
	}
	public void applyFont() {
		Font font = UIManager.getFont("TextField.font");
		TSGuiUtil.setFontForClass(dialog, JComponent.class, font, true);
	}
	public Rectangle getDialogBounds() {
		return (dialog != null ? dialog.getBounds() : null);
	}
}
