/*
 * Asks for a single fill value in a labelled text field. Each show call puts the panel in a new
 * FillDialog2 window whose owner is a frame or a dialog, as DialogSpec decides. setValue puts a
 * value's string form into the field and selects all of it, so typing replaces it; getValue
 * returns whatever the field holds. isConfirmed and isCancelled pass through to the window,
 * reporting not confirmed and cancelled before any window exists.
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
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import app.gui.PropertySetRegistry;
import app.gui.MnemonicUtil;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.DialogSpec;
import ts.gui.window.WindowPlacement;

public class FillDialog extends WindowPlacement
{	
	private FillDialog2 dialogWindow;
	private JPanel panel;
	
	JTextField valueField;
	
	public FillDialog()
	{
		super();
		
		panel = new JPanel();
		TableLayout panelLayout = new TableLayout();
        double size[] = {-2,-1};
        double s = -2;
        double rowSize[] = {s};
		panelLayout.setVGap(2);
		panelLayout.setHGap(6);
		panelLayout.setSizes(size,rowSize);
		panel.setLayout(panelLayout);
		
		String valueLabelText;
		JLabel valueLabel = null;
		{
			valueLabelText = FunctableMessages.getInstance().Get("&Fill_Dlg.Fuellwert") + ":";
			valueLabel = new JLabel(valueLabelText);
			// Twenty-six columns set the field's preferred width.
			valueField = new JTextField(26);
			// Links the label to the field, so the label's mnemonic moves focus to the field.
			MnemonicUtil.linkLabel(valueLabel, null, valueField);
		}		
		TableLayout.addComponent(panel,0,0,null,valueLabel);	
		TableLayout.addComponent(panel,1,0,null,valueField);	
		
		panel.setBorder(new EtchedBorder(0x0));
		Border emptyBorder = BorderFactory.createEmptyBorder(4,4,8,4);
		panel.setBorder(emptyBorder);
		{
			Font font = UIManager.getFont("TextField.font");
			TSGuiUtil.setFontForClass(panel,null,font,true);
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
	    	dialogWindow = ( options.isParentFrameBased() ? new FillDialog2(this, options.getFrameWindow() )
					: new FillDialog2(this, options.getDialogWindow() ) );
	
			String title = FunctableMessages.getInstance().Get("&Fill_Dlg.Title");
			this.dialogWindow.setTitle(title);
			// Placed in NORTH, so the panel keeps its preferred height when the window is resized.
			dialogWindow.getContentPane().add(this.getPanel(), BorderLayout.NORTH);		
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
	
	public Object getValue()
	{
		// Returns the text as typed, without trimming, so the result may be empty.
		return valueField.getText();
	}
	
	public void setValue(Object value)
	{
		// A null value becomes the empty string, which clears the field.
		String s = (value != null?value.toString():"");
		valueField.setText(s);
		valueField.selectAll();
	}
	
	
}
