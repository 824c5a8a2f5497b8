/*
 * Builds the row that sits under the type filter: two radio buttons choosing all-versus-any
 * conditions, a result-count label and the cache/apply action bar, whose events go to the listener
 * passed to initUi. The hosting pane reads and sets the radio choice by index and calls
 * updateCountLabel after table changes.
 */
package selrotia.searchresources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import app.gui.GuiMessages;
import app.gui.IndexedButtonGroup;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table.SortableTablePane;

public class SearchConditionPanel extends JPanel {

	/**
	 * Index 0 is the "all conditions" button and index 1 the "any condition" button, in the order
	 * they are added.
	 */
	IndexedButtonGroup conditionGroup;

	private CacheApplyPane actionBar;

	JLabel countLabel;

	public SearchConditionPanel() {
		super( null );
	}

	/**
	 * Must be called before the getters and setters, since it creates the button group and the
	 * label.
	 */
	public void initUi( final ActionListener actionListener ) {

		final TableLayout condLayout = new TableLayout();

		// Starts with no columns; each append below adds the next component to row 0 in order.
		double[] cols = new double[] {};
		double[] rows = new double[] { -2.0 };

		condLayout.setHGap( 2 );
		condLayout.setVGap( 2 );
		condLayout.setSizes( cols, rows );

		//
		// 3. assign layout TO this pane
		//
		this.setLayout( condLayout );

		//
		// 4. add content components
		//
		// 4.2.1 and/or buttons
		//
		final JRadioButton andBtn = new JRadioButton();
		andBtn.setText( GuiMessages.getInstance().Get( "&Alle_Bedingungen_erfuellen" ) );
		andBtn.setSelected( true );

		final JRadioButton orBtn = new JRadioButton();
		orBtn.setText( GuiMessages.getInstance().Get( "&Mind_eine_Bedingung_erfuellen" ) );

		this.conditionGroup = new IndexedButtonGroup();
		this.conditionGroup.add( andBtn );
		this.conditionGroup.add( orBtn );

		TableLayout.append( this, 0, -2.0, null, andBtn );
		TableLayout.append( this, 0, -2.0, null, orBtn );

		//
		// 4.2.2 glue
		//
		Component gap = Box.createRigidArea( new Dimension( 10, 1 ) );
		// The only component sized -1.0, unlike the -2.0 of the rest.
		TableLayout.append( this, 0, -1.0, null, gap );

		//
		// 4.2.3 label
		//
		this.countLabel = new JLabel();
		String constraints = "R C";
		TableLayout.append( this, 0, -2.0, constraints, this.countLabel );

		//
		// 4.2.4 operation buttons
		//
		gap = Box.createRigidArea( new Dimension( 10, 1 ) );
		TableLayout.append( this, 0, -2.0, null, gap );

		gap = Box.createRigidArea( new Dimension( 10, 1 ) );
		TableLayout.append( this, 0, -2.0, null, gap );

		// Action bar events go to the given listener; SearchAttributesPane passes itself.
		this.actionBar = new CacheApplyPane( actionListener );
		this.actionBar.refresh();

		constraints = "C C";
		TableLayout.append( this, 0, -2.0, constraints, this.actionBar );

	} // initUI

	public boolean isAllConditions() {
		return this.conditionGroup.getSelectedIndex() == 0;
	}

	public void setAllConditions( final boolean flag ) {
		this.conditionGroup.setSelectedIndex( flag ? 0 : 1 );
	}

	/**
	 * A negative count means "use the table's row count". For example, 12 rows with 3 selected
	 * show the found label followed by ": 12 (3)", and the selection suffix is left off when
	 * nothing is selected.
	 */
	public void updateCountLabel( SortableTablePane resultPane, int newCount ) {

		final JTable table = resultPane.getTable();

		if ( newCount < 0 ) {
			newCount = table.getRowCount();
		}

		final int selectedRows[] = table.getSelectedRows();
		final int selectedCount = selectedRows != null ? selectedRows.length : 0;

		String newString = GuiMessages.getInstance().Get( "&Gefunden" ) + ": " + newCount;

		if ( selectedCount > 0 ) {
			newString += " (" + selectedCount + ")" + "     ";
		} else {
			newString += "     ";
		}

		this.countLabel.setText( newString );

	} // updateCountLabel

} // SearchConditionPanel
