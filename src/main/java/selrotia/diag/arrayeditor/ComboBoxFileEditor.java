/*
 * Edits one value either by picking from a combo box or by typing free text or a file path, and a
 * check box switches between the two. Both editors share one space under an OverlayLayout with
 * only one visible. getValue, trySetValue and isTextMode read the mode from which panel is
 * visible, so visibility is the only record of the mode. The two "..." buttons open an id
 * selection dialog or a file chooser, both injected through setters. A chosen file path is
 * shortened to be relative to the project's category folder or document folder before it goes into
 * the text field.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;

import app.gui.ComponentUtil;
import ts.gui.filechooser.FileChooserBase;
import ts.gui.tablelayout2.TableLayout;
import app.util.File_Util;
import app.util.StringUtil;

import selrotia.CategoryDirMapping;
import selrotia.CategoryMessages;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.idproperty_auswahl.IdPropertyChooser;

public class ComboBoxFileEditor extends JPanel implements ValueEditor, ActionListener {

	// normally, it displays the combo-box, but it can switch to an editor that displays a JTextField
	private JPanel stackPanel;
	/**
	 * Holds the combo box and its selection button; visible in combo mode.
	 */
	private JPanel comboPanel;
	private JComboBox comboBox;
	private JButton selectButton;
	private JPanel filePanel;
	private JTextField textField;
	private JButton fileButton;
	/**
	 * Its checked state mirrors text mode: setTextMode sets it, and actionPerformed reads it to
	 * pick the visible panel.
	 */
	private JCheckBox freeTextCheckBox;
	
	private FileChooserBase fileChooser;
	/**
	 * Category key read when the file chooser opens, both for the dialog title and to find the
	 * category folder that paths are made relative to.
	 */
	private String propertyKey;
	
	private IdPropertyChooser idPropertyChooser;
	
	public ComboBoxFileEditor() {
		super(null);
		
		TableLayout mainLayout = new TableLayout();
		mainLayout.setGap(4);
		mainLayout.setSizes(
			new double[] { -1.0, -2.0 }, 
			new double[] { -1.0 }
		);
	        
		this.setLayout(mainLayout);
	        
	        //combo
	        // - combo box + "..." (button)   - JComboBox with tooltip-renderer
		comboPanel = new JPanel(null);
		comboBox = new JComboBox();
		{
			// renderer showing display texts and tooltips
			ElementRenderer e = new ElementRenderer();
			comboBox.setRenderer(e);			
		}
		selectButton = new JButton();
			selectButton.setIcon(null); 
			selectButton.setText("...");
			// Tooltip texts are fetched from the message catalogue by key.
			String tooltip = SelroTiaMsg.Instance().Get("&Auswahl");
			selectButton.setToolTipText(tooltip);
			selectButton.setPreferredSize(new Dimension(24, 5));
			selectButton.setActionCommand("OPEN_AUSWAHL_DIALOG");
			selectButton.addActionListener(this);
		TableLayout comboLayout = new TableLayout();
		comboLayout.setGap(4);
		comboLayout.setSizes(
			new double[] { -1.0, -2.0 }, 
			new double[] { -1.0 }
		);
		comboPanel.setLayout(comboLayout);
		TableLayout.addComponent (comboPanel, 0, 0, null, comboBox);
		TableLayout.addComponent (comboPanel, 1, 0, null, selectButton);
	        
	        //file
	        // - Text-Field + "..." (button)  - can open a FileChooserDlg
		filePanel = new JPanel(null);
		textField = ComponentUtil.createTextField2(true, 0, null);
		fileButton = new JButton();
			fileButton.setIcon(null);
			fileButton.setText("...");
			String tooltip2 = SelroTiaMsg.Instance().Get("&Dateiauswahl");
			fileButton.setToolTipText(tooltip2);
			fileButton.setPreferredSize(new Dimension(24, 5));
			fileButton.setActionCommand("OPENFILECHOOSER");
			fileButton.addActionListener(this);
		TableLayout fileLayout = new TableLayout();
		fileLayout.setGap(4);
		fileLayout.setSizes(
			new double[] { -1.0, -2.0 }, 
			new double[] { -1.0 }
		);
		filePanel.setLayout(fileLayout);
		TableLayout.addComponent (filePanel, 0, 0, null, textField);
		TableLayout.addComponent (filePanel, 1, 0, null, fileButton);
		        
		// -- fill stack (content of each panel is still handled 
		//                 by a table-layout
		stackPanel = new JPanel(null);
		 // Both panels occupy the same area; whichever is visible is the one shown and edited.
		 OverlayLayout ol = new OverlayLayout(stackPanel);
		 stackPanel.setLayout(ol);
		 stackPanel.add(comboPanel);
		 stackPanel.add(filePanel);
		
		 // Starts in combo mode. From here on exactly one of the two panels is visible, which
		 // getValue and trySetValue rely on.
		 comboPanel.setVisible(true);
		 filePanel.setVisible(false);
		 freeTextCheckBox = new JCheckBox();
		 String tooltip3 = SelroTiaMsg.Instance().Get("&Eingabe_freier_Text");
		 freeTextCheckBox.setToolTipText(tooltip3);
		 freeTextCheckBox.setActionCommand("TOGGLE_CB");
		 freeTextCheckBox.addActionListener(this);
		 TableLayout.addComponent (this, 0, 0, null, stackPanel);
		 TableLayout.addComponent (this, 1, 0, null, freeTextCheckBox);
		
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
		// The JPanel constructor's look-and-feel setup can call setFont before these fields are
		// assigned, so the null check skips the children in that case.
		if (comboBox != null) {
			comboBox.setFont(font);
			comboPanel.setFont(font);
			textField.setFont(font);
			filePanel.setFont(font);
			fileButton.setFont(font);
			selectButton.setFont(font);
		}
	}
	
	public void setEnabledState (boolean v) {
		super.setEnabled(v);
		if (comboBox != null) {
			comboBox.setEnabled(v);
			comboPanel.setEnabled(v);
			filePanel.setEnabled(v);
			textField.setEnabled(v);
			fileButton.setEnabled(v);
			selectButton.setEnabled(v);
			freeTextCheckBox.setEnabled(v);
		}
	}
	
	/*****************************************************************************/
	
	public Object getValue () {
		// Combo mode: an editable combo reports the editor's current item, which may be typed text
		// not yet committed as the selection; otherwise it reports the selected item. Text mode
		// reports the field's text. If neither panel is visible, null.
		Object ret = null;
		boolean comboSelected = comboPanel.isVisible();
		boolean textSelected = filePanel.isVisible();
		if (comboSelected) {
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
		} else if (textSelected) {
			ret = textField.getText();
		}
		return ret;
	}
	
	public boolean trySetValue (Object o) {
		boolean comboSelected = comboPanel.isVisible();
		boolean textSelected = filePanel.isVisible();
		// In combo mode a value is accepted only if the list is non-empty and, for a
		// DefaultComboBoxModel, already holds it. Other model types accept any value. For example,
		// with items "a" and "b", "b" is selected and true is returned, while "c" returns false
		// and leaves the selection as it was.
		if (comboSelected && comboBox.isEnabled()) {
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
		} else if (textField.isEnabled()) {
			 textField.setText(o == null ? "" : o.toString());
			 return true;
		}
		return false;
	}
	public boolean isTextMode () {
	    return filePanel.isVisible();
	}
	public void setTextMode(boolean b) {
		// The check box is updated as well, so the next toggle by the user starts from the
		// matching state.
		if (b == true) {
		    comboPanel.setVisible(false);
		    filePanel.setVisible(true);
		} else {
			comboPanel.setVisible(true);
		    filePanel.setVisible(false);
		}
		freeTextCheckBox.setSelected(b);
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
	
	// the check box switches the stack between combo box and text field
	public void actionPerformed(ActionEvent e) {
		if (e != null) {
			String cmd = e.getActionCommand();
			if (StringUtil.equals(cmd, "OPENFILECHOOSER",true)) {
				openFileChooser();
			} else if (StringUtil.equals(cmd, "TOGGLE_CB",true)) {
				// Only visibility changes; what was typed or selected in either editor stays and
				// reappears when switching back.
				boolean v = freeTextCheckBox.isSelected();
				comboPanel.setVisible(v ? false : true);
				filePanel.setVisible(v ? true : false);
			} else if (StringUtil.equals(cmd, "OPEN_AUSWAHL_DIALOG",true)) {
				openSelectionDialog();
			}
		}
	}
	
	
	/*****  set file-chooser *******************************************/
	public void setFileChooser(FileChooserBase fileChooser) {
		this.fileChooser = fileChooser;
	}
	
	public void openFileChooser() {
		if (fileChooser != null) {
			// The chooser is shown only if it is not already up; the title, rescan and path
			// handling below run in both cases.
			if (!fileChooser.isShown()) {
				fileChooser.showDialog(this);
				fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			}

			String title = SelroTiaMsg.Instance().Get("&Datei.Auswahl");
			// The title suffix is looked up under the property key plus ".TXT".
			final String propertyKey$ = this.propertyKey+".TXT";  // Liste.TXT oder Skill.TXT...
			String prefix = CategoryMessages.getInstance().Get(propertyKey$);
			title = title + ": " + prefix;
			fileChooser.setDialogTitle(title);
			fileChooser.rescan();
			// The text field is touched only when the chooser reports a valid selection.
			if (fileChooser.checkValidity()) {
				String key = this.propertyKey;
				CategoryDirMapping m = CategoryDirMapping.getInstance();
				String dirKey = m.Get(key);
				SelroTiaProps selrotiaProps = SelroTiaProps.Instance();
				String projectDir = selrotiaProps.getProjectDir();
				// The category folder is the project folder joined with the folder that
				// CategoryDirMapping gives for the property key.
				String dirOption = projectDir+"/"+dirKey;
				String absoluteDirOption =  File_Util.Instance().getCanonicalPath(dirOption, false, 1);
				
				String path = fileChooser.getSelectedFilePath();
				if (path == null) {
					// A missing selection is treated as empty text.
					path = "";
				}
				// - if the path is in the current folder, make it a relative path
				// - if the path is not in that folder but e.g. in the DOKUMENT folder, make it relative to the DOKUMENT folder
				
				System.out.println("ComboBox22_ElementEditor.doFileChooserAction()="+path);
				String docDirOption = selrotiaProps.getString("PROJECTPROPS","DEFAULT.DOC.DIR","DOKUMENT");
				// Made canonical like the category folder, so that it can be compared with the
				// selected path.
				String absoluteDocDirOption = File_Util.Instance().getCanonicalPath(projectDir+"/"+docDirOption, false, 1);
				
				
				// compare canonical paths here!
				String path$ = File_Util.Instance().getCanonicalPath(path, false, 1);
				String prefix4File = absoluteDirOption+"/";

				// Example: project "/p", category folder "Liste", selection "/p/Liste/sub/a.txt".
				// The prefix "/p/Liste/" matches, cutting at the length of "/p/Liste" leaves
				// "/sub/a.txt", and trimming the slash gives "sub/a.txt" before the separators are
				// converted. The trailing "/" in the prefix stops "/p/Listen/x" from matching.
				boolean cutMatch = StringUtil.startsWithOptionalCase(path$, prefix4File, true);
				if (cutMatch) {
					String path3 = StringUtil.substringFrom(path$, absoluteDirOption.length());
					path3 = StringUtil.trimLeadingCharDefault(path3, '/');
					path3 = File_Util.Instance().convertFileSeparator(path3, true);
					path = path3;
				} else {
					String prefix4File2 = absoluteDocDirOption+"/";
					boolean cutMatch2 = StringUtil.startsWithOptionalCase(path$, prefix4File2, true);
					if (cutMatch2) {
						String path3 = StringUtil.substringFrom(path$, absoluteDocDirOption.length());
						path3 = StringUtil.trimLeadingCharDefault(path3, '/');
						path3 = File_Util.Instance().convertFileSeparator(path3, true);
						path = path3;
					}
				}
				
				textField.setText(path);
			}
		}
	}
	
	public void setPropertyKey(String symbol) {
		this.propertyKey = symbol;
	}
	/*****  selection dialog for id properties *************************************/
	public void setIdPropertyChooser(IdPropertyChooser idPropertyChooser) {
		this.idPropertyChooser = idPropertyChooser;
	}
	
	public void openSelectionDialog() {
		// With no chooser injected, the button does nothing.
		if (idPropertyChooser != null) {
			// Initialize and open run only the first time. After that, each click re-imports the
			// data and shows the dialog again.
			if (!idPropertyChooser.isOpened()) {
				idPropertyChooser.initialize();
				idPropertyChooser.open(this);
			}
			idPropertyChooser.importData();
			idPropertyChooser.showDialog();
			// Only a modified dialog writes back; the chosen id is set as the combo's selected
			// item.
			if (idPropertyChooser.isModified()) {
				String result = idPropertyChooser.getSelectedId();
				comboBox.setSelectedItem(result);
			}
		}
	}
}
