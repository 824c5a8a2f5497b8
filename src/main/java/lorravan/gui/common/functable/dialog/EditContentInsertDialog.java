/*
 * Lets the user choose whether text from the clipboard goes above or below the marked position.
 * The two radio buttons sit in a panel with a titled, padded border, and each show call puts that
 * panel in a new EditContentInsertDialog2 window. The buttons belong to an IndexedButtonGroup in
 * which the above button has index 0, so isAboveSelected can read the choice once the window is
 * done. isConfirmed and isCancelled pass through to the window; before any window exists they
 * report not confirmed and cancelled.
 */
package lorravan.gui.common.functable.dialog;

import lorravan.gui.common.functable.FunctableMessages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import app.gui.PropertySetRegistry;
import app.gui.IndexedButtonGroup;
import app.gui.MnemonicUtil;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.DialogSpec;
import ts.gui.window.WindowPlacement;

public class EditContentInsertDialog extends WindowPlacement
{
	private EditContentInsertDialog2 dialogWindow;
	private JPanel panel;
	/**
	 * Holds the two position buttons. The order in which they are added fixes their indexes: above
	 * is 0 and below is 1.
	 */
	private IndexedButtonGroup radioGroup;
	
	public EditContentInsertDialog()
	{
		super();
		// build panel
		panel = new JPanel(null);
		TableLayout panelLayout = new TableLayout();
        double size[] = {-1};
        double s = -2;
        double rowSize[] = {s,s};
		panelLayout.setVGap(2);
		panelLayout.setHGap(2);
		panelLayout.setSizes(size,rowSize);
		panel.setLayout(panelLayout);
		JRadioButton aboveButton;
		JRadioButton belowButton;
	// radiobutton group
		radioGroup = new IndexedButtonGroup();
		{
			String radioButtonText = FunctableMessages.getInstance().Get("&EditContentInsert_Dlg.oberhalb_Markierung");
			aboveButton = new JRadioButton(radioButtonText);
			// This button is added first, so it gets index 0, the index that isAboveSelected
			// tests.
			radioGroup.add(aboveButton);
		}
		{
			String radioButtonText = FunctableMessages.getInstance().Get("&EditContentInsert_Dlg.unterhalb_Markierung");
			belowButton = new JRadioButton(radioButtonText);
			radioGroup.add(belowButton);
		}

		MnemonicUtil.setButtonMnemonic(aboveButton, null);
		MnemonicUtil.setButtonMnemonic(belowButton, null);

		// Preselects the above option so the group has a selection when the dialog first appears.
		radioGroup.setSelectedIndex(0);
		
		TableLayout.addComponent(panel,0,0,null,aboveButton);
		TableLayout.addComponent(panel,0,1,null,belowButton);

		//border
		{
			String border_Title = FunctableMessages.getInstance().Get("&EditContentInsert_Dlg.Text_aus_Clipboard_einfuegen");
			Border emptyBorder = BorderFactory.createEmptyBorder(8,8,8,8);
			EtchedBorder etchedBorder = new EtchedBorder(0x0);
			TitledBorder border = new TitledBorder(etchedBorder,border_Title,TitledBorder.LEFT, TitledBorder.TOP);
			// The titled etched border is the outer one, so the 8-pixel empty border lies between
			// the title frame and the buttons.
			Border compound = BorderFactory.createCompoundBorder(border,emptyBorder);
			panel.setBorder(compound);
			Font font = UIManager.getFont("TextField.font");
			// Applies the text-field font to the panel's components and to the border title so
			// that they match.
			TSGuiUtil.setFontForClass(panel,null,font,true);
			TSGuiUtil.setTitleFont2(border,font);
		}				
	}
	public JComponent getPanel()
	{
		return panel;
	}
	
	public void show(Component c)
	{
		// The options built from the component decide whether window bounds are remembered and
		// whether the window's owner is a frame or a dialog.
		DialogSpec options = new DialogSpec(c);
		setRememberBounds(options.isRememberBounds());
    	if ( this.getPanel() != null )
    	{
	    	// Builds a new window on each call and replaces any earlier one held in dialogWindow.
	    	dialogWindow = ( options.isParentFrameBased() ? new EditContentInsertDialog2(this, options.getFrameWindow() )
					: new EditContentInsertDialog2(this, options.getDialogWindow() ) );
	
			String title = FunctableMessages.getInstance().Get("&EditContentInsert_Dlg.Title");
			this.dialogWindow.setTitle(title);
			dialogWindow.getContentPane().add(this.getPanel(), BorderLayout.CENTER);		
			dialogWindow.pack();					
			// Registers this placement with the property registry only after the window has been
			// built and packed.
			PropertySetRegistry.getInstance().attachProperties(this);
		}
    }

	public void close()
	{
		show(this.dialogWindow);
	}
    public boolean isConfirmed() 		{return ( this.dialogWindow!=null ? this.dialogWindow.isConfirmed() : false );};
	public boolean isCancelled() 		{return ( this.dialogWindow!=null ? this.dialogWindow.isCancelled() : true);	};
	/**
	 * Index 0 is the above button, so any other selection means below.
	 */
	public boolean isAboveSelected() { return ( radioGroup.getSelectedIndex() == 0 ); }
	
}
