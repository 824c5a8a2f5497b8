/*
 * Builds the option panel for exporting process images: a format chooser, a folder/file path panel
 * and, in DEFAULT mode, a header label plus "with title" and "all processes" checkboxes.
 * showExportDialog wraps this panel in a JOptionPane whose single option is a panel holding Apply
 * and Cancel buttons, shows it modally, and returns whether the pane's value converts to
 * OK_OPTION. The listeners on the format box, the checkbox and both buttons all receive this
 * instance. The image kind set through setProcessType decides how fixFileExtension,
 * setProcessType's enabling rules and isSelectionValid behave. The chosen directory is saved and
 * restored under the key "CDir" through the PropertyStore methods, registered under the fixed name
 * from getName2.
 */
package selrotia.export_prozessbild;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import app.gui.CategoryChooser;
import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.OptionPaneDefaults;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.FilePathPanel;
import ts.gui.graphic.Geom_Util;
import ts.gui.tablelayout2.TableLayoutUtil;
import ts.gui.window.WindowUtil;
import app.util.ArrayUtil;
import app.util.File_Util;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.PropertyStore;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.VectorUtil;

import selrotia.ET_Dir;
import selrotia.MessageDialogs;
import selrotia.SelroTiaMsg;

/**
 * Parameter für den Prozessbild-Export
 *
 */
public class ExportProgressDialog extends JPanel implements PropertyStore {

	/**
	 * Set to this panel at the end of the constructor; it is the message component of the option
	 * pane and the parent of the invalid-path message.
	 */
	JComponent contentPane;
	
    public FilePathPanel folderChooser;
	JPanel optionsPanel;

    public JComboBox formatBox;
    public JLabel formatLabel;
    public JCheckBox titleCheckBox;
    public JCheckBox allProcessesCheckBox;
    
    
    /**
     * Format whose extension was last appended to the file name; fixFileExtension strips this
     * extension before adding the new one, so it must track what is actually in the field.
     */
    public String selectedFormat;
    public ExportType mode;
    public ProcessImageKind processType;

    /**
     * Created on the first showExportDialog call and reused afterwards, so later calls show the
     * same content panel and buttons.
     */
    JOptionPane optionPane;
    
    private JPanel buttonPanel;
    private JPanel dialogPanel;
    /**
     * Preferred size taken from the first packed dialog; later shows keep it as a lower bound for
     * the minimum size.
     */
    private Dimension dialogSize;
    
	/**
	 * The options panel is built before the font is applied so that the font reaches every created
	 * component, and registration comes last once the panel is complete.
	 */
	public ExportProgressDialog(ExportType mode) {
        super(new BorderLayout());
        
        this.mode = mode;
        
        // The header text joins four localized terms with slashes and then appends the export
        // phrase after a space.
        if (this.mode == ExportType.DEFAULT) {
        	String s = SelroTiaMsg.Instance().Get("&Prozessmodell");
        	s += "/"; s += SelroTiaMsg.Instance().Get("&Prozesskette");
        	s += "/"; s += SelroTiaMsg.Instance().Get("&Prozess");
        	s += "/"; s += SelroTiaMsg.Instance().Get("&Text");
        	s += " "; s += SelroTiaMsg.Instance().Get("&Bild_er_exportieren");
        	
        	JLabel header = ComponentUtil.createLabel(s, null, "/selrotia/images/Export.gif");
        	ComponentUtil.styleLabel(header);

            add(header, BorderLayout.NORTH);
        }
        
        add(createOptionsPanel(), BorderLayout.CENTER);
        
        Font textFont = UIManager.getFont("TextField.font");
        TSGuiUtil.setFontForClass(this, JComponent.class, textFont, true);

        contentPane = this;
        // Registers under the name from getName2, so the saved directory is tied to that fixed
        // name rather than to the instance.
        PropertySetRegistry.getInstance().register(this.getName2(), this);
	}

	/**
	 * Built once and cached; each call to addRow returns a value whose predecessor is used as the
	 * row index for the cells placed in that row.
	 */
	private JPanel createOptionsPanel() {
		if (optionsPanel != null)
			return optionsPanel;
		
		// column sizes: preferred, preferred, fill
		double sizeColumns[] = { -2.0, -2.0, -1.0 };
		optionsPanel = TableLayoutUtil.createPanel(sizeColumns, null, 2, 2);
		
		String s;

        // The folder chooser is created first because the format label's padding is derived from
        // its directory title.
        folderChooser = createFolderChooser();
        

        // A preferred-height row holding only an 8-pixel vertical strut as spacing above the
        // format row.
        int strutRow = TableLayoutUtil.addRow(optionsPanel, -2.0);
        TableLayoutUtil.addCell(optionsPanel, 0, strutRow - 1, 1, 1, null, Box.createVerticalStrut(8));

        
     // Format

        int formatRow = TableLayoutUtil.addRow(optionsPanel, -2.0);

    	s = SelroTiaMsg.Instance().Get("&Format");
    	// Label width is the directory title length plus 8; for example a 12-character title pads
    	// "Format:  " with spaces to 20 characters, and a missing title yields 8.
    	int minLabelLength = StringUtil.lengthOrDefault(folderChooser.directoryTitle, 0) + 8;
    	s = StringUtil.padRightWith(s + ":  ", minLabelLength, ' ');
    	
        formatLabel = ComponentUtil.createLabel(s, SelroTiaMsg.Instance().Get("&Format"));
        TableLayoutUtil.addCell(optionsPanel, 0, formatRow - 1, 1, 1, null, formatLabel);

        String strSelectImageFormat = SelroTiaMsg.Instance().Get("&Format");
        String formats[] = ImageUtil.getSupportedFormats(true);

        // After sorting, "pdf" is appended, so it always appears last in the list.
        formats = ImageUtil.sortFormatsByPriority(formats, 1);

        formats = ArrayUtil.append(formats, "pdf");
        
        Vector<String> vec = VectorUtil.arrayToVector(formats);
        formatBox = new CategoryChooser(vec);
        ((CategoryChooser)formatBox).setSearchable(true);

        // Initialized from the first item so the first fixFileExtension call has an old extension
        // to strip.
        selectedFormat = (String) formatBox.getSelectedItem();
        TableLayoutUtil.addCell(optionsPanel, 1, formatRow - 1, 1, 1, null, formatBox);
        // The listener is added after selectedFormat is read, so building the panel does not route
        // the initial selection through it.
        formatBox.addActionListener(new ExportStartListener(this));


        int choosePathRow = TableLayoutUtil.addRow(optionsPanel, -2.0);

        TitledBorder titleBorder = BorderFactory.createTitledBorder("");
        folderChooser.setBorder(titleBorder);
        
        // The path panel spans all three columns with an empty titled border.
        TableLayoutUtil.addCell(optionsPanel, 0, choosePathRow - 1, 3, 1, null, folderChooser);


        // The title checkbox is created only in DEFAULT mode; in other modes the field stays null.
        if (mode == ExportType.DEFAULT) {
            int titleRow = TableLayoutUtil.addRow(optionsPanel, -2.0);

            s = SelroTiaMsg.Instance().Get("&Ausgabe_mit_Titel");
            
            titleCheckBox = ComponentUtil.createCheckBox(s, s, null);
            
            TableLayoutUtil.addCell(optionsPanel, 0, titleRow - 1, 3, 1, null, titleCheckBox);
        }

        
        // The all-processes checkbox is likewise created only in DEFAULT mode; its listener gets
        // this instance to react to toggling.
        if (mode == ExportType.DEFAULT) {
            int allProcRow = TableLayoutUtil.addRow(optionsPanel, -2.0);

            s = SelroTiaMsg.Instance().Get("&Einschl_aller_Prozesse");
            
            allProcessesCheckBox = ComponentUtil.createCheckBox(s, s, null);
            TableLayoutUtil.addCell(optionsPanel, 0, allProcRow - 1, 3, 1, null, allProcessesCheckBox);
            allProcessesCheckBox.addActionListener(new ExportEnableListener(this));
        }

        
		return optionsPanel;
	}

	
	private FilePathPanel createFolderChooser() {
		String dirTitle = null;
		String dirButtonTitle = SelroTiaMsg.Instance().Get("&Zielverzeichnis");
		String fileTitle = null;
		String fileName = null;
		// The file name part of the path panel is included only in DEFAULT mode; the other mode
		// chooses just a target directory.
		boolean includeFile = mode == ExportType.DEFAULT;
		boolean include2files = false;

		FilePathPanel filePathPanel = new FilePathPanel(dirTitle, dirButtonTitle, fileTitle, fileName, includeFile, include2files);
		return filePathPanel;
	}

	/**
	 * Replaces the file name's extension with the selected format, only in DEFAULT mode for P_T
	 * images. Example: selectedFormat "jpg", new format "png", name "bild.jpg" gives "bild" and
	 * then "bild.png". If the name already ends in ".png", that ending is removed and re-added, so
	 * "bild.png" never becomes "bild.png.png".
	 */
	public void fixFileExtension() {
		if (mode != ExportType.DEFAULT || processType != ProcessImageKind.P_T)
			return;

		String format = StringUtil.toString(formatBox.getSelectedItem(), true, null);
		// An empty format or an empty file name returns early and leaves selectedFormat unchanged.
		if (format == null || format.length() < 1)
			return;
		
		String newExt = "." + format;
		
		String fileName = StringUtil.toString(folderChooser.fileNameField.getText(), true, null);
		if (fileName == null || fileName.length() < 1)
			return;
		
		// remove old name + add new file extension
		
		if (selectedFormat != null) {
			String oldExt = "." + selectedFormat;
			if (StringUtil.endsWithOptionalCase(fileName, oldExt, true)) {
				fileName = StringUtil.substringBefore(fileName, oldExt, false, true);
			}
		}
		
		if (StringUtil.endsWithOptionalCase(fileName, newExt, true)) {
			fileName = StringUtil.substringBefore(fileName, newExt, false, true);
		}
		
		fileName += newExt;
		folderChooser.fileNameField.setText(fileName);
		// Updated only after the field was rewritten, keeping it in step with the extension now in
		// the name.
		selectedFormat = format;
	}

	/**
	 * P_T enables the file name input and disables the all-processes box; PK clears and disables
	 * the name and disables the box; PM enables the box and enables the name only while the box is
	 * unselected.
	 */
	public void setProcessType(ProcessImageKind processType) {
		this.processType = processType;
		
		if (processType == ProcessImageKind.P_T) {
			
			// Only this branch checks the path panel's name field and the checkbox for null before
			// using them.
			if (folderChooser.fileNameField != null) {
				folderChooser.fileNameField.setEnabled(true);
				folderChooser.fileNameLabel.setEnabled(true);
				
			}
			if (allProcessesCheckBox != null)
				allProcessesCheckBox.setEnabled(false);
		}
		
		else if (processType == ProcessImageKind.PK) {
			folderChooser.fileNameField.setText("");

			folderChooser.fileNameField.setEnabled(false);
			folderChooser.fileNameLabel.setEnabled(false);
			
			allProcessesCheckBox.setEnabled(false);
		}
		
		else if (processType == ProcessImageKind.PM) {
			// In PM mode a selected all-processes box means many files are written, so the single
			// file name is disabled and cleared.
			boolean allProc = allProcessesCheckBox.isSelected();

			folderChooser.fileNameLabel.setEnabled(! allProc);
			folderChooser.fileNameField.setEnabled(! allProc);
			folderChooser.fileNameField.setText("");

			allProcessesCheckBox.setEnabled(true);
		}
	}

	
	 /**
	  * Built once; Apply and Cancel both receive this instance through their listeners, and their
	  * widths are equalized before they are added to the panel.
	  */
	 private JPanel createButtonPanel() {

		if (buttonPanel != null)
			return buttonPanel;

		buttonPanel = new JPanel();
		
        List<AbstractButton> row1 = new ArrayList<AbstractButton>();
        List<AbstractButton> row2 = new ArrayList<AbstractButton>();
        List<AbstractButton> row3 = new ArrayList<AbstractButton>();
 
        JButton ok0 = ComponentUtil.createButton(GuiMessages.getInstance().Get("&Apply"), null, null);
        	row1.add(ok0);
        	row2.add(ok0);
        	
	        ok0.addActionListener(new ExportApplyListener(this));
        
        JButton cancel = ComponentUtil.createButton(OptionPaneDefaults.getButtonText("cancel", "CANCEL"), null, null);
            row1.add(cancel);
            row2.add(cancel);
            
            cancel.addActionListener(new ExportCancelListener(this));
            

        TSGuiUtil.equalizeWidthsList(false, 0, row2);
        TSGuiUtil.equalizeWidthsList(false, 0, row3);
        
        for (int j = 0; j < row1.size(); j++) {
        	buttonPanel.add(row1.get(j));
        }
        
        return buttonPanel;
    }

	
	/**
	 * check selection values
	 */
	final boolean isSelectionValid() {
		// Rewrites the extension first so the full path checked below matches the chosen format.
		fixFileExtension();

		if (! folderChooser.validateInput())
			return false;
		
		String dir = folderChooser.getDirectory();
		String fileName = folderChooser.getFileName();
		String fullPath = folderChooser.getFullPath();
    	
		// existing file?
		if (File_Util.Instance().isFile(fullPath)) {
			// The canonical form of the existing file is what the overwrite confirmation shows.
			String canonDir = File_Util.Instance().getCanonicalPath(fullPath, true, 0);
			
			int result = MessageDialogs.confirmOverwrite(this, canonDir);
			// Only a result of 0 from the confirmation continues; any other answer rejects the
			// selection.
			if (result == 0) {
        		;	// will overwrite
        	}
			else
				return false;
		}
		
		// Exporting into the log/ini directory is refused; both paths are compared in canonical
		// form.
		String sDir = File_Util.Instance().getCanonicalPath(dir, true, 0);
		String sLogs = ET_Dir.Instance().getLogIniDir(true);
		if (StringUtil.equals(sDir, sLogs, true)) {
			MessageDialogs.showInvalidPath(contentPane, sLogs);
			return false;
		}

		// For a single P_T image the full path must name a file, so an existing directory there is
		// reported as an error.
		if (mode == ExportType.DEFAULT && processType == ProcessImageKind.P_T) {
			if (File_Util.Instance().isDirectory2(fullPath)) {
				String[] msg = { SelroTiaMsg.Instance().Get("&Auswahl_ist_ein_existierendes_Verzeichnis"), fullPath };
				String s = GuiMessages.getInstance().Get("&Error");
				JOptionPane.showMessageDialog(this, msg, s, JOptionPane.ERROR_MESSAGE, null);
				return false;
			}
		}

		return true;
	}
    
    /**
     * Cached; holds the button panel at the bottom and is used as the option pane's only option.
     */
    private JPanel getDialogPanel() {
		if (dialogPanel != null)
			return dialogPanel;
		dialogPanel = new JPanel(new BorderLayout());
		
		JPanel btnPnl = createButtonPanel();
		
		dialogPanel.add(btnPnl, BorderLayout.SOUTH);
		
		return dialogPanel;
    }
    
    /**
     * 
     * @param parent
     * @return true: Apply (continue), false: Cancel (stop)
     */
    public boolean showExportDialog(Component parent) {
    	
    	if (optionPane == null) {
    		int messageType = JOptionPane.PLAIN_MESSAGE;
	    	int optionType = JOptionPane.OK_CANCEL_OPTION;
	    	Icon icon = null;
	    	
    		// Supplying this panel as the options array makes the pane show these buttons instead
    		// of its standard OK/Cancel buttons.
    		Object[] options = { getDialogPanel() };
    		
            optionPane = new JOptionPane (
            	contentPane,
            	messageType,
                optionType,
                icon,
                options,
                null);
    	}
    	
    	String s = SelroTiaMsg.Instance().Get("&Datei.Prozessbild_exportieren");
    	
        // A new dialog is created on each show, so the font, size and minimum-size steps below are
        // repeated every time.
        JDialog dialog = optionPane.createDialog (parent, s);

        
        Font textFont = UIManager.getFont("TextField.font");
        TSGuiUtil.setFontForClass(dialog, JComponent.class, textFont, true);
        
        dialog.setResizable(true);
        dialog.pack();
        if (dialogSize == null) {
        	dialogSize = dialog.getPreferredSize();
        }
        // The minimum size is a 0.275 fraction of the screen size relative to the parent, combined
        // by maxDimension with the first preferred size.
        Dimension minSize = WindowUtil.getFractionOfScreenSize(parent, 0.275, 0);
        minSize = Geom_Util.maxDimension(dialogSize, minSize);
        dialog.setMinimumSize(minSize);
        
        // The dialog from createDialog is modal, so this blocks until a button sets the pane's
        // value or the window is closed.
        dialog.setVisible(true);
        
    	Object retValue = optionPane.getValue();
    	
    	System.out.println("reply=" + retValue);
        
    	// Stores the current, possibly user-resized size as the preferred size, so the next pack
    	// reopens at that size.
    	contentPane.setPreferredSize(contentPane.getSize());
    	
    	// A value that cannot be converted to an int falls back to CANCEL_OPTION, so only an
    	// explicit OK_OPTION value yields true.
    	int reply = NumberUtil.convertTo_int(retValue, JOptionPane.CANCEL_OPTION);

   		return reply == JOptionPane.OK_OPTION;
    }
    
	/**
	 * Only the directory is persisted; format, file name and checkbox states are not stored.
	 */
	@Override
	public TsProperties getProperties() {
		TsProperties props = new TsProperties();
		props.setString("CDir", this.folderChooser.getDirectory());
		
		return props;
	}

	/**
	 * A missing or empty "CDir" value leaves the directory field unchanged.
	 */
	@Override
	public void setProperties(TsProperties props) {
		if (props == null)
			return;
		
        String s = props.getProperty("CDir", null);
                
        if (s != null && s.length() > 0) {
            this.folderChooser.directoryField.setText(s);
        }

	}

	/**
	 * Ignores the given name, so registration always uses the fixed name returned below.
	 */
	@Override
	public void setName2(String name) {
	}

	@Override
	public String getName2() {
		return "ExportProzessBild_Dlg";
	}
}
