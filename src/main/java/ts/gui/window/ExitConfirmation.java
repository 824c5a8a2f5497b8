/*
 * Builds and shows a yes/no style exit question with an image, a question text and a "don't ask
 * again" checkbox. buildPanel must run first, because it creates both the panel and the checkbox.
 * openWindow then wraps the panel in an ExitDialog owned by the component's frame or dialog.
 * showDialog centres the dialog and makes it visible. After that, wasConfirmed, wasCancelled and
 * isDontShowAgain give the user's answer. If the panel is missing, no dialog is built and
 * showDialog reports a view error instead.
 */
package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;

public class ExitConfirmation extends WindowPlacement {
	private ExitDialog dialog;
	private JPanel panel;
	private JCheckBox dontShowAgain;
	
	public ExitConfirmation() {
	}

	/**
	 * Replaces any earlier panel and checkbox, so every call starts with a fresh checkbox.
	 */
	public final void buildPanel(String text) {
		panel = new JPanel(null);
		TableLayout contentLayout = new TableLayout();

		double[] cols = { -2.0, -1.0 };
		double[] rows = { -2.0, -2.0 };
		contentLayout.setHGap(12);
		contentLayout.setVGap(8);
		contentLayout.setSizes(cols, rows);
		panel.setLayout(contentLayout);

		int border = 4;
		// With border = 4 the panel gets 4 px of padding on the top, left and right and 8 px at
		// the bottom.
		Border b2 = BorderFactory.createEmptyBorder(border, border, 2*border, border);
		panel.setBorder(b2);
		
		// create image label
		JLabel imageLbl = new JLabel();
		imageLbl.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Exit.gif"));
		// add border
		Border b1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		Border b3 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		SingleBevelBorder b4 = new SingleBevelBorder(1);
		CompoundBorder b5 = new CompoundBorder(b1, b4);
		CompoundBorder b6 = new CompoundBorder(b5, b3);
		// The icon gets 10 px of outer space, then a single bevel, then 10 px of inner space.
		imageLbl.setBorder(b6);
		TableLayout.addCell(panel, 0, 0, null, imageLbl);
		
		// create exit question label
		JLabel exitLbl = new JLabel();
		// A null text falls back to the localized default exit question.
		exitLbl.setText(text!= null ? text : GuiMessages.getInstance().Get("&Programm_beenden?"));
		TableLayout.addCell(panel, 1, 0, null, exitLbl);
		
		// create checkbox
		dontShowAgain = new JCheckBox();
		dontShowAgain.setText(GuiMessages.getInstance().Get("&Diese_Abfrage_nicht_mehr_anzeigen"));
		// The checkbox goes in row 1 and is also given span arguments 2,1 and the alignment "R C".
		TableLayout.addCell(panel, 0, 1, 2, 1, "R C", dontShowAgain);
		
		// apply fonts
		TSGuiUtil.setFontForClass(panel, null, UIManager.getFont("TextField.font"), true);
	}
	
	public JComponent getPanel() {
		return panel;
	}

	public boolean isDontShowAgain() {
		// Needs buildPanel to have run first, because the checkbox is created there.
		return dontShowAgain.isSelected();
	}
	
	/**
	 * The dialog's owner is the frame or dialog found by DialogSpec. Stored properties are
	 * attached only after a dialog has actually been built.
	 */
	public void openWindow(Component component, String title) {
		DialogSpec spec = new DialogSpec(component);
		setSavedWindow(spec.getWindow());
		if (getPanel() != null) {
			dialog = spec.isFrameOwner() ? new ExitDialog(this, spec.getFrame()) : new ExitDialog(this, spec.getDialog());
			dialog.setTitle(title);
			dialog.getContentPane().add(getPanel(), BorderLayout.CENTER);
			dialog.pack();
			PropertySetRegistry.getInstance().attachProperties(this);
		}
	} 

	public void showDialog() {
		if (getPanel() != null && dialog != null) {
			// Clears the checkbox on every show, so an answer from an earlier showing does not
			// carry over.
			dontShowAgain.setSelected(false);
			Window w = dialog.getOwner();
			WindowUtil.centerOnParent(w, dialog);
			// This call runs last, so it decides where the dialog ends up. Unlike
			// WindowPlacement.show, no stored bounds are applied or saved here.
			dialog.setLocationRelativeTo(w);
			dialog.setVisible(true);
		}
		else
			MessageDialogs.showViewError(getSavedWindow());
	}

	public boolean wasConfirmed() {
		return dialog != null ? dialog.isConfirmed() : false;
	}

	public boolean wasCancelled() {
		return dialog != null ? dialog.isCancelled() : false;
	}

	public void setDialogTitle(String title) {
		if (dialog != null)
			dialog.setTitle(title);
	}


}
