package ts.tables.table;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;

import app.gui.PropertySetRegistry;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import ts.tables.TablesMessages;
import app.util.PropertyStore;

/**
 * TableSortWindow.java
 * Holds the sort dialog of a table with its ListTransferPanel.
 */
public class TableSortWindow extends WindowPlacement implements PropertyStore
{
	private TableDialog dialog;
	private ListTransferPanel panel;

	/** 
     * Creates the working Panel for the Dialog (ListTransferPanel).
	 */
	public boolean createPanel()
	{
        this.panel = new ListTransferPanel();
        this.panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 6, 2));
        return true;
	}

	/**
	* Retourniert den Panel.
	*/
	public JComponent getPanel()
	{
		return this.panel;
	}

	/** Wrapper for ListTransferPanel.loadColumns */
	public void loadColumns(final JTable table)
	{
		if (this.panel != null)
		{
			this.panel.loadColumns(table);
		}
	}

	/** Wrapper for ListTransferPanel.getTargetIndices */
	public int[] getTargetIndices()
	{
		// Gives null when createPanel has not run.
		return this.panel != null ? this.panel.getTargetIndices() : null;
	}

	/** Wrapper for ListTransferPanel.getTargetChecked. */
	public boolean[] getTargetChecked()
	{
		return this.panel != null ? this.panel.getTargetChecked() : null;
	}

	public void setState(final int[] arColInd, final boolean[] arColShow)
	{
		if (this.panel != null)
		{
			this.panel.setState(arColInd, arColShow);
		}
	}
	
    /**
     * Creates our TableDialog for sorting.
     * It adds the panel + it takes the string containing windowBounds.
     */
    public void createSortDialog(final Component parent)
    {
        final DialogSpec spec = new DialogSpec(parent);
        // The bounds string is taken even when no dialog is then built.
        this.setBoundsString(spec.getBoundsString());

        // Without a panel no dialog is made, and showSortDialog then shows an error instead.
        if (this.getPanel() != null)
        {
            // Create dialog, pass reference to this window and the owner
            this.dialog = spec.hasFrameOwner() == true? 
                new TableDialog(this, spec.getFrameOwner()) :
                new TableDialog(this, spec.getDialogOwner() );

            final String title = TablesMessages.getInstance().Get("&Sortierung");
            this.dialog.setTitle(title);

            // "Center" places the panel in the BorderLayout centre of the content pane.
            this.dialog.getContentPane().add(this.getPanel(), "Center");

            this.dialog.pack();

            // register this window's properties
            PropertySetRegistry.getInstance().attachProperties(this);
        }
    }

    /**
     * showSortDialog.
     */
    public void showSortDialog()
    {
        // check if panel exists, if yes show dialog!
        if (this.getPanel() != null)
        {
            this.show(this.dialog);
        }
        else
        {
            // show err msg
            MessageDialogs.showViewError(this.getSavedWindow() );
        }
    }

	/** 
    * Retourniert true wenn close moeglich ist.
    * Wenn kein Dialog existiert, wird false geliefert,
    * sonst fragen wir den Dialog.
    */
    public boolean canClose()
    {
        // Without a dialog this gives false, so closing is refused.
        return this.dialog != null ? this.dialog.canClose() : false;
    }

	/**
	* Retourniert true wenn der Dialog Aenderungen hat.
	* Wenn kein Dialog existiert, wird false geliefert.
	*/
	public boolean hasChanges()
	{
		return this.dialog != null ? this.dialog.hasChanges() : false;
	}
}//TableSortWindow
