/*
 * Edits one value with a combo box and a "..." button that opens an injected file chooser. A
 * chosen path is written into the combo's editor and not into its selection. There is no real text
 * mode: isTextMode always reports true and setTextMode does nothing. getValue and trySetValue
 * follow the same rules as the combo mode of ComboBoxFileEditor.
 */
package selrotia.diag.arrayeditor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.UIManager;

import app.gui.ImageMgr;
import ts.gui.filechooser.FileChooserBase;
import ts.gui.tablelayout2.TableLayout;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;

public class SimpleComboEditor extends JPanel implements ValueEditor, ActionListener {

	private JComboBox comboBox;
	private JButton fileButton;
	
	private FileChooserBase fileChooser;
	
	public SimpleComboEditor() {
		super (null);
		
		TableLayout mainLayout = new TableLayout();
		mainLayout.setGap(4);
		mainLayout.setSizes(
		         new double[] { -1.0, -2.0 }, 
		         new double[] { -1.0 }
		        );
		        
		        this.setLayout(mainLayout);
		
		comboBox = new JComboBox();
		{
			// renderer showing display texts and tooltips
			ElementRenderer e = new ElementRenderer();
			// The shared renderer shows display texts and tooltips for the entries.
			comboBox.setRenderer(e);
			
		}
		fileButton = new JButton();
		ImageMgr.Instance().getImageIcon("/selrotia/images/Exit.gif");
		
		// try to get file-icon ?  //  or use "..."  +  properties-button...
		UIManager.getIcon("FileView.fileIcon");
		fileButton.setIcon(null);
		fileButton.setText("...");
		String tooltip = SelroTiaMsg.Instance().Get("&Dateiauswahl");
		fileButton.setToolTipText(tooltip);
		// The height of 5 is the preferred size only; the button takes its width of 24 beside the
		// combo box.
		fileButton.setPreferredSize(new Dimension(24, 5));
		fileButton.setActionCommand("OPENFILECHOOSER");
		fileButton.addActionListener(this);
		TableLayout.addComponent (this, 0, 0, null, comboBox);
		TableLayout.addComponent (this, 1, 0, null, fileButton);
	}
	
	
	/*****************************************************************************/
	public void setModel (ComboBoxModel model) {
		comboBox.setModel(model);
	}
	
	public void setEditable (boolean v) {
		comboBox.setEditable(v);
	}
	
	public void setFont (Font font) {
		super.setFont(font);
		// setFont can run from the superclass constructor before comboBox is assigned, so the
		// children are skipped then.
		if (comboBox != null) {
			comboBox.setFont(font);
			fileButton.setFont(font);
		}
	}
	
	public void setEnabledState (boolean v) {
		super.setEnabled(v);
		if (comboBox != null) {
			comboBox.setEnabled(v);
			fileButton.setEnabled(v);
		}
	}
	
	/*****************************************************************************/
	
	public Object getValue () {
		Object ret = null;
		
	    // An editable combo reports the editor's current item, which can be uncommitted typed text
	    // or a path from the file chooser; otherwise the selected item.
	    if (comboBox.isEditable()) {
	            ComboBoxEditor ce= comboBox.getEditor();
	            if (ce != null) {
	            	ret = ce.getItem();
	            } else {
	            	ret = comboBox.getSelectedItem();
	            }
	        } else {
	        	ret = comboBox.getSelectedItem();
	        }
		
		return ret;
	}
	
	public boolean trySetValue (Object o) {
				 	
		// An empty combo rejects every value. A DefaultComboBoxModel rejects values it does not
		// hold, and other models accept anything.
		if (comboBox.getItemCount() < 1) {
			return false;
		}
		if (comboBox.getModel() instanceof DefaultComboBoxModel) {
			DefaultComboBoxModel model = (DefaultComboBoxModel) comboBox.getModel();
			int ind = model.getIndexOf(o);
			if (ind < 0) {
				return false;
			}
		}
		 comboBox.setSelectedItem(o);  
		 return true;
	}
	public boolean isTextMode () {
		return true;
	}
	public void setTextMode(boolean b) {
	}
	
		 
	/*****************************************************************************/
	
	public JComponent getComponent () {
		return this;
	}
	
	/*****************************************************************************/
	
	public JComboBox getComboBox() {
		return comboBox;
	}
	/*****************************************************************************/
	
	public void addActionListener (ActionListener l) {
	}
	
	public void removeActionListener (ActionListener l) {
	}
	
	/*****************************************************************************/
	
	/*****  set file-chooser *******************************************/
	public void setFileChooser(FileChooserBase fileChooser) {
		this.fileChooser = fileChooser;
	}
	
	public void openFileChooser() {
		if (fileChooser != null) {
			// The chooser is shown only if it is not already up; rescan and validity check run in
			// both cases.
			if (!fileChooser.isShown()) {
				fileChooser.showDialog(this);
				fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			}
			fileChooser.rescan();
			if (fileChooser.checkValidity()) {
				String path = fileChooser.getSelectedFilePath();
				System.out.println("-----ComboBox2_ElementEditor.doFileChooserAction.path="+path);
				// The path goes into the editor item and not the selection, so getValue returns it
				// only while the combo is editable.
				if (path != null) {
					ComboBoxEditor ce= comboBox.getEditor();
					if (ce != null) {
						ce.setItem(path);
					}
				}
			}
		}
	}
	
	/*****  implement button  *******************************************/
	public void actionPerformed(ActionEvent e) {
		if (e != null) {
			String cmd = e.getActionCommand();
			// OPENFILECHOOSER is the only command handled; the fileButton is the only source wired
			// to this listener.
			if (StringUtil.equals(cmd, "OPENFILECHOOSER",true)) {
				openFileChooser();
			}
		}
	}
}
