package selrotia.import_datei;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import ts.gui.window.ActionDialog;
import ts.gui.window.actionpane.AbstractActionPane;

/**
 * Modal frame of the import dialog; OK only closes it when validation passes.
 */
class ImportDateiFrame extends ActionDialog
{
	// Attribute:
	final ImportDateiDlg dlg;		// Member-Zugriff dlg.xxx

	
	ImportDateiFrame(ImportDateiDlg dlg, JFrame parent)
	{
		super(parent);
		this.dlg = dlg;	// für umschlossene Klasse
	}


	ImportDateiFrame(ImportDateiDlg dlg, JDialog parent)
	{
		super(parent);
		this.dlg = dlg;	// für umschlossene Klasse
	}


	// Überschreibt die Methode für OK
	//
	@Override
	public void onOk()
	{
		// On failure validate already showed a message, so the frame stays open.
		if(dlg.validate() == true)
		{
			confirmAndClose();
			this.setVisible(false);
		}
	}


	// Überschreibt die Methode beim Anzeigen:
	// setzt den Fokus auf das Dateinamen-Feld
	//
	@Override
	protected void restoreFocus()
	{
		if(dlg.importComp != null)
		{
			JTextComponent target = dlg.importComp.getTextComponent("FILENAME");
			// Focus only goes to an editable field; a disabled field is skipped.
			if(target != null && target.isEditable())
			{
				target.selectAll();
				target.requestFocusInWindow();
			}
		}
	}


	// Erzeugt das Schaltflächen-Panel mit Innenrand
	//
	@Override
	protected AbstractActionPane createActionPane()
	{
		AbstractActionPane actionPane;

		actionPane = super.createActionPane();
		actionPane.setBorder( BorderFactory.createEmptyBorder( 0, 0, 4, 0 ) );
		return actionPane;
	}


}
