/*
 * Modeless dialog for the diagram-analysis debug view. Its cancel button is relabelled as close,
 * and its apply button becomes a refresh button with an icon and tooltip. Applying asks the owning
 * dialog to rebuild its analysis text.
 */
package selrotia.diag.analyze;

import java.awt.Dialog;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import ts.gui.window.ActionDialog;

import selrotia.SelroTiaMsg;

class AnalyzeWindow extends ActionDialog {

	final DiagAnalyzeDebugDialog owner;

	AnalyzeWindow(DiagAnalyzeDebugDialog owner, JFrame parent) {
		super(parent);
		this.owner = owner;
		initUi();
	}

	AnalyzeWindow(DiagAnalyzeDebugDialog owner, JDialog parent) {
		super(parent);
		this.owner = owner;
		initUi();
	}

	private final void initUi() {
		// Modeless so the rest of the application stays usable while the window is open.
		setModalityType(Dialog.ModalityType.MODELESS);

		// Schliessen-Button
		AbstractButton closeBut = getActionPane().getCancelButton();
		closeBut.setText(GuiMessages.getInstance().Get("&Close"));

		// REFRESH-Button
		AbstractButton continueBut = getActionPane().getApplyButton();
		continueBut.setText(GuiMessages.getInstance().Get("&Aktualisieren"));
		continueBut.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Refresh.gif"));
		continueBut.setToolTipText(SelroTiaMsg.Instance().Get("&Anwenden_auf_aktuell_markiertes_Element"));
	}

	@Override
	public void onApply() {
		// Recomputation is left entirely to the owner.
		owner.updateAnalysisText();
	}
}
