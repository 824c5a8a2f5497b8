/*
 * Asks how many empty rows to insert and where. The mode choice is either as many rows as are
 * marked (index 0) or a typed count (index 1); the position choice is above (index 0) or below
 * (index 1). The defaults are the marked mode and below. buildPanel must be called before show and
 * before the query methods, which read the groups and field it creates. A ChangeListener on the
 * count radio enables the count field only while that radio is selected. getRowCount parses the
 * field and returns 0 when the text is not an integer.
 */
package lorravan.gui.common.functable.dialog;

import lorravan.gui.common.functable.FunctableMessages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import app.gui.PropertySetRegistry;
import app.gui.IndexedButtonGroup;
import app.gui.MnemonicUtil;
import app.gui.TSGuiUtil;
import app.gui.VerticalSpacer;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.DialogSpec;
import ts.gui.window.WindowPlacement;
import app.util.NumberUtil;

public class TableInsertEmptyRowsDialog extends WindowPlacement implements javax.swing.event.ChangeListener
{
	private TableInsertEmptyRowsDialog2 dialogWindow;
	private JPanel panel;
	private IndexedButtonGroup positionGroup;	
	private IndexedButtonGroup modeGroup;
	private JRadioButton rowsRadio;
	private JTextField countField;
	int minRows = 1; 
	int maxRows = 1000;
	
	public void buildPanel()
	{
		//border
		panel = new JPanel();
		{
			String emptyBorderText = "";
			int emptyBorderSp = 2;
			Border emptyBorder = BorderFactory.createEmptyBorder(emptyBorderSp,emptyBorderSp,emptyBorderSp,emptyBorderSp);
			EtchedBorder etchedBorder = new EtchedBorder(javax.swing.border.EtchedBorder.RAISED);
			TitledBorder border = new TitledBorder(etchedBorder,emptyBorderText,TitledBorder.LEFT, TitledBorder.TOP);
			// The empty border is the outer one and the etched border, with an empty title, the
			// inner one.
			CompoundBorder compound = BorderFactory.createCompoundBorder(emptyBorder,border);
			panel.setBorder(compound);
		}

		// build panel
		TableLayout panelLayout = new TableLayout();
        double size[] = {-1};
        double s = -2;
        // Seven rows, filled in order by the row counter below: the count heading, the marked
        // option, the count row, a spacer, the position heading, the above option and the below
        // option.
        double rowSize[] = {s,s,s,s,s,s,s};
		panelLayout.setVGap(8);
		panelLayout.setHGap(2);
		panelLayout.setSizes(size,rowSize);
		panel.setLayout(panelLayout);
	// radiobutton group
		modeGroup = new IndexedButtonGroup();
		JRadioButton selectionButton;
		JRadioButton rowsButton;
		{
			String radioButtonText = FunctableMessages.getInstance().Get("&TableInsertEmptyRows_Dlg.wie_markiert");
			selectionButton = new JRadioButton(radioButtonText);
			modeGroup.add(selectionButton);
		}
		{
			String radioButtonText = FunctableMessages.getInstance().Get("&TableInsertEmptyRows_Dlg.Zeilen") + ":";
			rowsButton = new JRadioButton(radioButtonText);
			modeGroup.add(rowsButton);
		}
		countField = new JTextField(12);
		countField.setText("1");

		MnemonicUtil.setButtonMnemonic(selectionButton, null);
		MnemonicUtil.setButtonMnemonic(rowsButton, null);
		// The marked mode is the default, so the count field starts disabled.
		modeGroup.setSelectedIndex(0);

		JPanel rowPanel;		
		JLabel label;	
		label = new JLabel();
		label.setText(FunctableMessages.getInstance().Get("&TableInsertEmptyRows_Dlg.Anzahl"));
		// Besides building the row, this registers the change listener, stores rowsRadio and
		// disables the count field.
		rowPanel = createRowsPanel(rowsButton,countField);

		// Each add increments row, so components fill consecutive layout rows.
		int row=0;
		TableLayout.addComponent(panel,0,row++,null,label);
		TableLayout.addComponent(panel,0,row++,null,selectionButton);
		TableLayout.addComponent(panel,0,row++,null,rowPanel);

		VerticalSpacer spacer = new VerticalSpacer();
		TableLayout.addComponent(panel,0,row++,null,spacer);
				
		positionGroup = new IndexedButtonGroup();
		JRadioButton aboveButton;
		JRadioButton belowButton;
		{
			String radioButtonText = FunctableMessages.getInstance().Get("&TableInsertEmptyRows_Dlg.oberhalb_Markierung");
			aboveButton = new JRadioButton(radioButtonText);
			positionGroup.add(aboveButton);
		}
		{
			String radioButtonText = FunctableMessages.getInstance().Get("&TableInsertEmptyRows_Dlg.unterhalb_Markierung");
			belowButton = new JRadioButton(radioButtonText);
			positionGroup.add(belowButton);
		}
		MnemonicUtil.setButtonMnemonic(aboveButton, null);
		MnemonicUtil.setButtonMnemonic(belowButton, null);

		// Below is the default insert position.
		positionGroup.setSelectedIndex(1);


		label = new JLabel();
		label.setText(FunctableMessages.getInstance().Get("&TableInsertEmptyRows_Dlg.Einfuegeposition"));
		TableLayout.addComponent(panel,0,row++,null,label);

		TableLayout.addComponent(panel,0,row++,null,aboveButton);
		TableLayout.addComponent(panel,0,row++,null,belowButton);
		
		{
			Font font = UIManager.getFont("TextField.font");
			TSGuiUtil.setFontForClass(panel,null,font,true);
		}				
	}

	private JPanel createRowsPanel(JRadioButton radioButton, JTextField countField)
	{
		JPanel rowPanel = new JPanel();
		TableLayout panelLayout = new TableLayout();
        double size[] = {-2,-1};
        double s = -2;
        double rowSize[] = {s};
		panelLayout.setVGap(0);
		panelLayout.setHGap(2);
		panelLayout.setSizes(size,rowSize);
		rowPanel.setLayout(panelLayout);

		// Registering here makes the field follow every later change in the count radio's state.
		radioButton.addChangeListener(this);
		rowsRadio = radioButton;
		this.countField.setEnabled(false);
		TableLayout.addComponent(rowPanel,0,0,null,radioButton);
		TableLayout.addComponent(rowPanel,1,0,null,countField);
		return rowPanel;
	}

	public void stateChanged(javax.swing.event.ChangeEvent event)
	{
		// Ignores other sources; the field is enabled exactly while the count radio is selected.
		if( ( event != null ) && (event.getSource() == rowsRadio) )
		{
			boolean b = rowsRadio.isSelected();
			countField.setEnabled(b);
		}
	}
		
	public JComponent getPanel()
	{
		return panel;
	}

	public void show(Component c)
	{
		DialogSpec options = new DialogSpec(c);
		setRememberBounds(options.isRememberBounds());
    	if ( this.getPanel() != null )
    	{
	    	// Each call builds a new window and replaces any earlier one.
	    	dialogWindow = ( options.isParentFrameBased() ? new TableInsertEmptyRowsDialog2(this, options.getFrameWindow() )
					: new TableInsertEmptyRowsDialog2(this, options.getDialogWindow() ) );
	
			String title = FunctableMessages.getInstance().Get("&TableInsertEmptyRows_Dlg.Title");
			this.dialogWindow.setTitle(title);
			dialogWindow.getContentPane().add(this.getPanel(), BorderLayout.CENTER);		
			dialogWindow.pack();					
			PropertySetRegistry.getInstance().attachProperties(this);
		}
    }

	public void close()
	{
		show(this.dialogWindow);
	}
    public boolean isConfirmed() 		{return ( this.dialogWindow!=null ? this.dialogWindow.isConfirmed() : false );};
	public boolean isCancelled() 		{return ( this.dialogWindow!=null ? this.dialogWindow.isCancelled() : true);	};
	
	public boolean isAboveSelected()
	{
		return ( positionGroup.getSelectedIndex() == 0 ); 
	}	
	
	public boolean isSelectionMode()
	{
		// Index 0 is the marked option, so false means the typed count applies.
		return (modeGroup.getSelectedIndex() == 0 ); 
	}	

	public int getRowCount() 
	{
		int result = 0;
		int newCount = 0;
		String text = countField.getText();
		boolean[] isParsed = new boolean[1];
		// For example, "5" gives 5, while "abc" or "" leaves the parse flag false, so the result
		// stays 0 whatever default is returned. The value is not range-checked here.
		newCount = NumberUtil.parseIntOrDefault(text,newCount,isParsed);
		if ( isParsed[0] )
		{
			result = newCount;
		}
		return result;
	}
}
