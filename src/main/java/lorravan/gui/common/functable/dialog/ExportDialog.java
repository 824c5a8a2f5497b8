/*
 * Collects export settings (a name and three checkboxes, plus an optional fourth) and returns them
 * as a Properties map. setProperties2 copies the incoming TsProperties into the private properties
 * field and fills the controls from them. applyPreInfo then may replace the name and its
 * editability using PREINFO keys, picked by whether the order-specific box is ticked;
 * actionPerformed runs it again whenever that box is toggled. getProperties2 reads the controls
 * back and passes OLDREFBEZ and OLDREFVERS through unchanged from the stored copy.
 */
package lorravan.gui.common.functable.dialog;

import lorravan.gui.common.functable.FunctableMessages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import app.gui.MnemonicUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowPlacement;
import ts.gui.window.WindowUtil;
import app.util.BooleanUtil;
import app.util.TsProperties;

public class ExportDialog extends WindowPlacement implements java.awt.event.ActionListener
{	
	private ExportDialog2 dialogWindow;
	private JPanel panel;
	/**
	 * Copy of the last properties given to setProperties2. applyPreInfo reads it when the box is
	 * toggled, and getProperties2 takes the passthrough keys from it.
	 */
	private TsProperties properties = new TsProperties();
	
	JTextField textField;
	JCheckBox orderSpecificBox;
	private JCheckBox keepStockBox;
	private JCheckBox keepVersionBox;
	private JCheckBox applyToOfferEditorBox;
	
	/**
	 * The name and the flags below are fallbacks used when a key is missing from the incoming
	 * properties.
	 */
	private String defaultName = "";
	private boolean orderSpecificDefault = false;
	private boolean keepStockDefault = false;
	private boolean keepVersionDefault = false;
	private boolean applyToOfferEditorDefault = false;
	
	public ExportDialog(boolean enableApplyToOffer)
	{
		super();
		setName2("3lgui.bpk2.BpE.Export_Dlg");

		panel = new JPanel(null);
		TableLayout panelLayout = new TableLayout();
        double size[] = {-2, -1};
        double s = -2;
        double rowSize[] = {s,s,s,s};
		panelLayout.setVGap(2);
		panelLayout.setHGap(6);
		panelLayout.setSizes(size,rowSize);
		panel.setLayout(panelLayout);

		String checkBoxText;
		String valueLabelText;
		JLabel valueLabel = null;
		{
			valueLabelText = FunctableMessages.getInstance().Get("&BpE.Export_Dlg.Bezeichnung");
			valueLabel = new JLabel(valueLabelText);
			// Adds a colon to the localized label text after the label has been built.
			valueLabel.setText(valueLabel.getText() + ":" );
			textField = new JTextField(25);
			textField.setText(defaultName);
			MnemonicUtil.linkLabel(valueLabel, null, textField);
		}	
		{
			checkBoxText = FunctableMessages.getInstance().Get("&BpE.Export_Dlg.Auftrag_spezifisch");
			orderSpecificBox = new JCheckBox(checkBoxText);
			orderSpecificBox.setSelected(orderSpecificDefault);
			// actionPerformed reacts only to this action command.
			orderSpecificBox.setActionCommand("AUFTRAGSPEZ.CB");
			orderSpecificBox.addActionListener (this);
			MnemonicUtil.setButtonMnemonic(orderSpecificBox, null);
		}		
		{
			checkBoxText = FunctableMessages.getInstance().Get("&BpE.Export_Dlg.Keep_Bestand");
			keepStockBox = new JCheckBox(checkBoxText);
			keepStockBox.setSelected(keepStockDefault);
			MnemonicUtil.setButtonMnemonic(keepStockBox, "N");
		}		
		{
			checkBoxText = FunctableMessages.getInstance().Get("&BpE.Export_Dlg.Keep_Version");
			keepVersionBox = new JCheckBox(checkBoxText);
			keepVersionBox.setSelected(keepVersionDefault);
			MnemonicUtil.setButtonMnemonic(keepVersionBox, "F");
		}	
		{
			//only create checkbox.
			checkBoxText = FunctableMessages.getInstance().Get("&BpE.Export_Dlg.In_Angebotseditor_uebernehmen");
			// The box is created in every case, even when it never goes on the panel, so reset and
			// isApplyToOfferEditor always find an object to read.
			applyToOfferEditorBox = new JCheckBox(checkBoxText);
			applyToOfferEditorBox.setSelected(applyToOfferEditorDefault);
			MnemonicUtil.setButtonMnemonic(applyToOfferEditorBox, null);
		}	
		// Column 0 holds only the label. Column 1 holds the text field in row 0 and the three
		// checkboxes in rows 1 to 3.
		TableLayout.addComponent(panel,0,0,null,valueLabel);	
		TableLayout.addComponent(panel,1,0,null,textField);	
		TableLayout.addComponent(panel,1,1,null,orderSpecificBox);	
		TableLayout.addComponent(panel,1,2,null,keepStockBox);	
		TableLayout.addComponent(panel,1,3,null,keepVersionBox);
		if ( enableApplyToOffer)
		{
			// The box is placed only when the constructor flag is set; otherwise it stays off the
			// panel and keeps its default selection.
			TableLayout.addComponentWithSize(panel,1,-2,null,applyToOfferEditorBox);	
		}
		//border
		{
			Border emptyBorder = BorderFactory.createEmptyBorder(8,8,8,8);
			Border border = BorderFactory.createCompoundBorder(new EtchedBorder(0x0),emptyBorder);
			panel.setBorder(border);
		}
		{
			Font font = UIManager.getFont("TextField.font");
			TSGuiUtil.setFontForClass(panel,null,font,true);
		}				
	}
	
	public void show(Component owner)
	{		
		// The window's owner is the frame found for the given component, and each call replaces
		// any earlier window.
		Frame parent = WindowUtil.getParentFrame(owner);		
		dialogWindow = new ExportDialog2(this, parent);			
		// The panel goes in the NORTH region of the content pane.
		dialogWindow.getContentPane().add(panel, BorderLayout.NORTH);		
		dialogWindow.pack();				
		PropertySetRegistry.getInstance().attachProperties(this); 
	}

	public void reset()
	{
		// Puts the offer-editor box back to its default before anything else happens.
		if ( applyToOfferEditorBox != null )	applyToOfferEditorBox.setSelected(applyToOfferEditorDefault);
		if ( this.dialogWindow!=null && this.dialogWindow.isWindowEnabled() ) this.dialogWindow.setWindowEnabled(false);
		show(this.dialogWindow);
	}
	
	/**
	 * Without a window, confirmed is false and cancelled is true.
	 */
	public boolean isConfirmed() 		{return ( this.dialogWindow!=null ? this.dialogWindow.isConfirmed() : false );};
	public boolean isCancelled() 		{return ( this.dialogWindow!=null ? this.dialogWindow.isCancelled() : true);	};
	public void setDialogEnabled(boolean enabled) {if(this.dialogWindow!=null) 	this.dialogWindow.setWindowEnabled(enabled);};
	/**
	 * Cancels the window's result first and then hides it; without a window the call does nothing.
	 */
	public void closeDialog()			{if(this.dialogWindow!=null){ this.dialogWindow.cancel(); this.dialogWindow.setVisible(false);}};
	public boolean canClose() 			{return true; };
	
	/**
	 * Action Implementation
	 */
	public void actionPerformed(java.awt.event.ActionEvent event)	
	{
		// A null event gives a null command, which matches nothing, so nothing happens.
		String command = event != null ? event.getActionCommand() : null;
		if ( "AUFTRAGSPEZ.CB".equals(command) )
		{
			// Makes the field editable again first, because applyPreInfo may then lock it from the
			// PREINFO edit keys of the stored properties.
			textField.setEditable(true);
			applyPreInfo(properties);
		}		
	}	
	
	public Properties getProperties2()
	{
		// Builds a fresh map on each call. The three flags are stored as the strings that
		// BooleanUtil produces.
		Properties result = new Properties();
		String v = textField.getText();
		result.setProperty("BEZEICHNUNG", v!=null ? v.trim() : "");
		v = BooleanUtil.toString(orderSpecificBox.isSelected());
		result.setProperty("AUFTRAGSPEZ", v!=null ? v.trim() : "");
		v = BooleanUtil.toString(keepStockBox.isSelected());
		result.setProperty("KEEP_BESTAND", v!=null ? v.trim() : "");
		v = BooleanUtil.toString(keepVersionBox.isSelected());
		result.setProperty("KEEP_VERSION", v!=null ? v.trim() : "");
		// keep these properties as they were passed in
		result.setProperty("OLDREFBEZ", properties.getProperty("OLDREFBEZ", "") );
		result.setProperty("OLDREFVERS", properties.getProperty("OLDREFVERS", "") );

		return result;
	}
	public void setProperties2(TsProperties props)
	{	
		System.out.println("-----BpE_Export_Dlg.setProperties="+props);
		// Clears before copying, so keys from an earlier call do not remain; a null argument is
		// treated as empty.
		properties.clear();
		props = (props!=null) ? props : new TsProperties();
		properties.addAll(props);
		
		{
			String key, s;
			boolean bDefault;
			bDefault = orderSpecificBox.isSelected();
			key = "AUFTRAGSPEZ";
			// If the key is present, its value is read with the box's current state as the
			// fallback; if the key is absent, the box goes back to its default. For example, with
			// no AUFTRAGSPEZ key the box ends up unticked, because orderSpecificDefault is false.
			boolean b = (props.containsKey(key) ? props.getProperty(key,bDefault) : orderSpecificDefault);
			orderSpecificBox.setSelected(b);
			key = "BEZEICHNUNG";
			s = props.getProperty(key, defaultName);
			textField.setText(s);
			textField.setEditable(true);	
	 		// Runs only after the order-specific box has been set above, since that box decides
	 		// which PREINFO keys are read.
	 		applyPreInfo(props);
			
 			bDefault = keepStockBox.isSelected();
			key = "KEEP_BESTAND";
			b = (props.containsKey(key) ? props.getProperty(key,bDefault) : keepStockDefault);
			keepStockBox.setSelected(b);
		
 			bDefault = keepVersionBox.isSelected();
 			key = "KEEP_VERSION";
 			b = (props.containsKey(key) ? props.getProperty(key,bDefault) : keepVersionDefault);
			keepVersionBox.setSelected(b);
		}
	}
	
	private void applyPreInfo(TsProperties props)
	{
		// The ticked order-specific box selects PREINFO.AUF and PREINFO.AUFEDIT; otherwise
		// PREINFO.REF and PREINFO.REFEDIT are used. An empty text key falls back to BEZEICHNUNG
		// and then to defaultName, and a missing key leaves the field as it is. For example,
		// PREINFO.AUF "" with BEZEICHNUNG "X" shows X. An edit key, when present, sets
		// editability, with true as the fallback.
		if ( props==null) return;
		String key, s;
		boolean bDefault;
		if ( orderSpecificBox.isSelected()==true)
		{
			key = "PREINFO.AUF";
			if ( props.containsKey(key)==true)
			{
				s = props.getProperty(key, "");
				if ( "".equals(s) )
				{
					s = props.getProperty("BEZEICHNUNG", defaultName);
					textField.setText(s);
				}
				else
				{
					textField.setText(s);
				}
			}
			key = "PREINFO.AUFEDIT";
			if ( props.containsKey(key)==true)
			{
				bDefault = true;
				boolean b = props.getProperty(key,bDefault);
				textField.setEditable(b);
			}
		}
		else
		{
			key = "PREINFO.REF";
			if ( props.containsKey(key)==true)
			{
				s = props.getProperty(key, "");
				if ( "".equals(s) )
				{
					s = props.getProperty("BEZEICHNUNG", defaultName);
					textField.setText(s);
				}
				else
				{
					textField.setText(s);
				}
			}
			key = "PREINFO.REFEDIT";
			if ( props.containsKey(key)==true)
			{
				bDefault = true;
				boolean b = props.getProperty(key,bDefault);
				textField.setEditable(b);
			}
		}
	}
	
    public boolean isApplyToOfferEditor()
    {
        // Returns the box's selection even when the box was never placed on the panel.
        boolean bResult = false;
        if ( applyToOfferEditorBox != null ) bResult = applyToOfferEditorBox.isSelected();
        return bResult;
    }

}
