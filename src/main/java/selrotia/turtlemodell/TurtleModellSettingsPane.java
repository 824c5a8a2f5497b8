/*
 * A Swing form that edits the Turtlemodell settings and, in its local mode, exports turtle models
 * from one chosen source element. The constructor flag picks the mode. The global pane edits the
 * template, target folder, suffix and four flags kept in the ini section Turtlemodell. The local
 * pane adds a source row and a progress bar, and shows those shared values read-only.
 * showSettingsDialog loads the properties, builds one option-pane dialog and reuses it on later
 * calls, and fills the source row through updateFromFile. applyAndCreate checks the suffix, target
 * folder, template and source position in that order, then saves the global section or runs
 * TurtleModelExporter and refreshes file trees and frames. getModelForType reads the same global
 * section and keeps complete results in a static cache.
 */
package selrotia.turtlemodell;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.HierarchyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Future;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.OptionPaneDefaults;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.PathFileChooser;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowUtil;
import ts.tables.table.ModelRowSorter;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.NumberUtil;
import app.util.PropertyStore;
import app.util.StringUtil;
import app.util.ThreadUtil;
import app.util.TsProperties;
import ts.util.inifile.TSIniFile.Section;

import selrotia.ExploreIcons;
import selrotia.FeatureFlags;
import selrotia.ResultCode;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaIniFile;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graphedit.FileSelectPane;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.tsvn.TortoiseSvn;

/**
 * Implements PropertyStore, so PropertySetRegistry can reach its state under the name from
 * getName2. getProperties and setProperties map the widgets to the keys TEMPLATE, DSTDIR, PATTERN,
 * AUTOCREATE_P, DST_READONLY_PM, DST_READONLY_PK, DST_READONLY_P and SUBDIRSINCLUSIVE.
 */
public class TurtleModellSettingsPane extends JPanel implements PropertyStore
{

	/**
	 * Label of the source row. updateFromFile clears its icon on every call and then sets the icon
	 * for the detected source type. It stays null in the global pane.
	 */
	public JLabel sourceIconLabel;

	public JTextField sourcePathField;
	
    public JTextField templateField;
        
    /**
     * Target folder, relative to the type folder in the local pane and to PROZESSE in the global
     * pane. applyAndCreate rejects it when it is blank.
     */
    JTextField destDirField;

    /**
     * State of the current source. enabled is true for a single file, count holds the detected
     * type code, title the full input path, and name is null for a file or is taken from the path
     * text in normalizeSourcePath.
     */
    private TurtlemodellSetting  srcState = new TurtlemodellSetting();

     PathFileChooser fileChooser;

	/**
	 * Exists only in the local pane. applyAndCreate null-checks it, so the global pane can run the
	 * same code.
	 */
	private JProgressBar progressBar;
    
	/**
	 * Local pane only. updateFromFile enables it for folder sources and disables it for single
	 * files.
	 */
	private JCheckBox subdirsCheckBox;

	/**
	 * Chosen once in the constructor. It decides which rows exist, which properties are read and
	 * written, and whether applyAndCreate saves settings or runs an export.
	 */
	boolean isGlobal;

	private JButton chooseTemplateButton;
    
	private JButton checkTemplateButton;
    
	private JButton chooseDestButton;


	/**
	 * Suffix text. isPatternFileNameValid tests it inside a file name of the form
	 * NAME<suffix>.eyt, and applyAndCreate passes it to the exporter with trailing whitespace
	 * trimmed.
	 */
	private JTextField patternField;

    /**
     * This checkbox and the three read-only ones below exist only in the global pane. In the local
     * pane they stay null, which getProperties and setProperties check.
     */
    private JCheckBox autoCreateCheckBox;
 	private JCheckBox readOnlyModelsCheckBox;
 	private JCheckBox readOnlyChainsCheckBox;
 	private JCheckBox readOnlyProcessesCheckBox;

    /**
     * Created on the first chooseTemplate call and reused afterwards.
     */
    private FileSelectPane templateChooser;

	JButton createButton;

	JButton cancelButton;

	CreateWorker settingsHelper;

	/**
	 * Built on the first showSettingsDialog call. Its being null also tells that method whether
	 * the local ini overlay still has to be loaded.
	 */
	JOptionPane optionPane;

	/**
	 * The dialog that holds optionPane. It is created together with optionPane and shown again on
	 * each later call.
	 */
	JDialog settingsDialog;

	/**
	 * Properties of the Turtlemodell section last loaded by the global pane.
	 */
	TsProperties settingsProperties;
	
	/**
	 * Static, so it is shared by every pane. CreateButtonListener clears it after the global
	 * settings are saved, so getModelForType then rebuilds the entries from the ini.
	 */
	static Map<Integer, TurtlemodellParameters> modelCache = new HashMap<Integer, TurtlemodellParameters>();
    
	/**
	 * Lays out one row per setting in four columns: labels in column 0, text fields in column 1,
	 * and buttons or the subfolder box in columns 2 and 3. The help, source and progress rows are
	 * added only for the local pane, and the auto-create and read-only rows only for the global
	 * pane. Fields read later must therefore be null-checked by mode.
	 */
	public TurtleModellSettingsPane(final boolean forGlobalProperties)
  {
		// Starts without a layout manager; the TableLayout is installed a few lines below, before
		// any row is added.
		super(null);
		isGlobal = forGlobalProperties;
    
    final TableLayout tll = new TableLayout();

    double[] columns = new double[] {-2,-1,-2, -2};
    double[] rows = new double[] {};
    tll.setHorizontalGap(2);
    tll.setVerticalGap(2);
    tll.setColumnsAndRows(columns, rows);
    setLayout(tll);

    final int pad = 4;

		{
			if (!isGlobal)
			{
    	{
				// addRow returns the row count, so the new row is row - 1
				final int row = TableLayout.addRow(this, -2);

    		final SelroTiaMsg zm = SelroTiaMsg.Instance();
        final JLabel helpLabel  = ComponentUtil.createLabel(zm.Get("&Turtlemodell.Einstellungen s. Projekt-Einstellungen-Prozessstempel"), 
          null, 
          "/selrotia/images/Info.gif");

				// The help text spans every column, and the vertical strut added after it in its
				// own row separates it from the source row.
				TableLayout.addCell(this, 0, row - 1, tll.getColumnCount(), 1, null, helpLabel	);
				TableLayout.addRowComponent(this, 0, -2, null, Box.createVerticalStrut(6));
			}
		}
		}

		{
			if (!isGlobal)
      {
				final int row = TableLayout.addRow(this, -2);

				final JLabel sourceLabel  = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Turtlemodell.Ausgangselement") + ":", (String)null);
        sourceLabel.setBorder(BorderFactory.createEmptyBorder(pad, 0, pad, 0));
        sourceIconLabel = sourceLabel;

				TableLayout.addCell(this, 0, row - 1, 1, 1, null, sourceLabel	);


				sourcePathField = ComponentUtil.createTextField2(false, 35, SelroTiaMsg.Instance().Get("&Turtlemodell.Ausgangselement"));
				TableLayout.addCell(this, 1, row - 1, 1, 1, null, sourcePathField);


        // Starts disabled and stays disabled until updateFromFile sees a folder source.
        final JCheckBox subdirsCheckBox2 = ComponentUtil.createCheckBox("", SelroTiaMsg.Instance().Get("&Turtlemodell.Alle_Unterordner"), null);
        ComponentUtil.setMargin(subdirsCheckBox2, 1, 1 ,1, 1);
        TableLayout.addCell(this, 2, row - 1, 1, 1, null, subdirsCheckBox2);
        subdirsCheckBox2.setEnabled(false);
				this.subdirsCheckBox = subdirsCheckBox2;

				subdirsCheckBox2.addActionListener(new ExecuteButtonListener(this));
			}
		}

		{
			final int row = TableLayout.addRow(this, -2);


      final JLabel templateLabel  = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Turtlemodell.Vorlage") + ":", (String)null, ExploreIcons.pPath);
      TableLayout.addCell(this, 0, row - 1, 1, 1, null, templateLabel);

      templateField = ComponentUtil.createTextField2(false, 35, SelroTiaMsg.Instance().Get("&Turtlemodell.Vorlage"));
      TableLayout.addCell(this, 1, row - 1, 1, 1, null, templateField);

      final JButton chooseTemplate = ComponentUtil.createButton("", GuiMessages.getInstance().Get("&Auswahl"), "/ts/gui/images/Dot3.gif");
      ComponentUtil.setMargin(chooseTemplate, 1, 1 ,1, 1);

      TableLayout.addCell(this, 2, row - 1, 1, 1, null, chooseTemplate);
      chooseTemplateButton = chooseTemplate;

      chooseTemplate.addActionListener(new ResetButtonListener(this));

      final JButton checkTemplate = ComponentUtil.createButton("", SelroTiaMsg.Instance().Get("&Turtlemodell.Vorlage_pruefen"), "/selrotia/images/Info.gif");
      ComponentUtil.setMargin(checkTemplate, 1, 1, 1, 1);
      TableLayout.addCell(this, 3, row - 1, 1, 1, null, checkTemplate);
      checkTemplateButton = checkTemplate;

      checkTemplate.addActionListener(new RefreshListener(this));
		}

		{
			final int row = TableLayout.addRow(this, -2);


      final JLabel destLabel  = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Turtlemodell.Zielordner") + ":", (String)null);
      destLabel.setBorder(BorderFactory.createEmptyBorder(pad, 0, pad, 0));
      TableLayout.addCell(this, 0, row - 1, 1, 1, null, destLabel	);


      final JTextField destPath2 = ComponentUtil.createTextField2(false, 35, SelroTiaMsg.Instance().Get("&Turtlemodell.Zielordner"));
      TableLayout.addCell(this, 1, row - 1, 1, 1, null, destPath2);
      this.destDirField = destPath2;


      final JButton chooseDirectory = ComponentUtil.createButton("", GuiMessages.getInstance().Get("&Auswahl"), "/ts/gui/images/Dot3.gif");
      ComponentUtil.setMargin(chooseDirectory, 1, 1 ,1, 1);
      TableLayout.addCell(this, 2, row - 1, 1, 1, null, chooseDirectory);
      chooseDestButton = chooseDirectory;

      chooseDirectory.addActionListener(new BrowseDirectoryListener(this));
		}

		{
			final int row = TableLayout.addRow(this, -2);


      final JLabel destLabel  = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Turtlemodell.Dateinamenerweiterung") + ":", (String)null);
      destLabel.setBorder(BorderFactory.createEmptyBorder(pad,0,pad,0));
      TableLayout.addCell(this, 0, row - 1, 1, 1, null, destLabel);

      final JTextField destField2 = ComponentUtil.createTextField2(true, 35, SelroTiaMsg.Instance().Get("&Turtlemodell.Dateinamenerweiterung"));
      TableLayout.addCell(this, 1, row - 1, 1, 1, null, destField2);

      // Only a starting value: setProperties overwrites it with PATTERN and writes an empty string
      // when that key is missing.
      destField2.setText("-turtlemodell");
      patternField = destField2;
		}



		{
			final int row = TableLayout.addRow(this, -2);
	    // An empty spacer row that separates the path rows from the progress or option rows.
	    TableLayout.addCell(this, 0, row - 1, 1, 1, null, Box.createVerticalStrut(4));
		}

    // Only the local pane runs an export, so only it gets a progress row.
    if (!isGlobal)
		{
			final int row = TableLayout.addRow(this, -2);
		  {
		    String prompt = GuiMessages.getInstance().Get("&Progress") + ":";
		    final JLabel progressLabel = ComponentUtil.createLabel(prompt, (String)null);
        progressLabel.setBorder(BorderFactory.createEmptyBorder(pad,0,pad,0));
		    TableLayout.addCell(this, 0, row - 1, 1, 1, null, progressLabel);
		  }
		  {
		    final JProgressBar progressBar2 = new JProgressBar();
		    this.progressBar = progressBar2;
		    TableLayout.addCell(this, 1, row - 1, 1, 1, "F C", progressBar2);
		  }
    }


		if (forGlobalProperties) {
			final int row = TableLayout.addRow(this, -2);

      final JCheckBox autoPendentMarkCheckBox2 = ComponentUtil.createCheckBox(SelroTiaMsg.Instance().Get("&Turtlemodell.Automatische_Erstellung_beim_Speichern_Prozess"), null, null);
      this.autoCreateCheckBox = autoPendentMarkCheckBox2;
      TableLayout.addCell(this, 0, row - 1, tll.getColumnCount(), 1, null, autoPendentMarkCheckBox2);
		}




	  if (forGlobalProperties) {
			final int row = TableLayout.addRow(this, -2);
			final JPanel wrappingPanel = new JPanel(null);
			wrappingPanel.setLayout(new BoxLayout(wrappingPanel, BoxLayout.X_AXIS));
			TableLayout.addCell(this, 0, row - 1, tll.getColumnCount(), 1, null, wrappingPanel);

      // A one-element array lets the listener reach the label that is created after the listener
      // is registered. go2[0] is filled in at the end of this block.
      final JLabel[] go2 = new JLabel[1];
      final JCheckBox readOnlyCheckBox2 = ComponentUtil.createCheckBox(SelroTiaMsg.Instance().Get("&Turtlemodell.Prozessmodelle_im_Zielordner_readonly"), null, null);
      wrappingPanel.add(readOnlyCheckBox2);
      // Selected before the listener is attached, so this preset does not fire the listener.
      // setProperties later replaces it with DST_READONLY_PM, which defaults to true.
      readOnlyCheckBox2.setSelected(true);
      this.readOnlyModelsCheckBox = readOnlyCheckBox2;
      readOnlyCheckBox2.addItemListener(new ProcessCheckBoxListener(this, readOnlyCheckBox2, go2));
			wrappingPanel.add(Box.createHorizontalStrut(5));

			final JLabel goLabel  = ComponentUtil.createLabel((String)null, (String)null, (String)null);
			wrappingPanel.add(goLabel);
			go2[0]=goLabel;
		}


	  if (forGlobalProperties) {
			final int row = TableLayout.addRow(this, -2);
			final JPanel wrappingPanel = new JPanel(null);
			wrappingPanel.setLayout(new BoxLayout(wrappingPanel, BoxLayout.X_AXIS));
			TableLayout.addCell(this, 0, row - 1, tll.getColumnCount(), 1, null, wrappingPanel);

      final JLabel[] go2 = new JLabel[1];
      final JCheckBox readOnlyCheckBox2 = ComponentUtil.createCheckBox(SelroTiaMsg.Instance().Get("&Turtlemodell.Prozessketten_im_Zielordner_readonly"), null, null);
      wrappingPanel.add(readOnlyCheckBox2);
      // Same pattern as the row above, for the DST_READONLY_PK flag.
      readOnlyCheckBox2.setSelected(true);
      this.readOnlyChainsCheckBox = readOnlyCheckBox2;
      readOnlyCheckBox2.addItemListener(new ProjectCheckBoxListener(this, readOnlyCheckBox2, go2));
			wrappingPanel.add(Box.createHorizontalStrut(5));

			final JLabel goLabel  = ComponentUtil.createLabel((String)null, (String)null, (String)null);
			wrappingPanel.add(goLabel);
			go2[0]=goLabel;
		}


		
	  if (forGlobalProperties) {
			final int row = TableLayout.addRow(this, -2);
			final JPanel wrappingPanel = new JPanel(null);
			wrappingPanel.setLayout(new BoxLayout(wrappingPanel, BoxLayout.X_AXIS));
			TableLayout.addCell(this, 0, row - 1, tll.getColumnCount(), 1, null, wrappingPanel);

      final JLabel[] go2 = new JLabel[1];
      final JCheckBox readOnlyCheckBox2 = ComponentUtil.createCheckBox(SelroTiaMsg.Instance().Get("&Turtlemodell.Prozesse_im_Zielordner_readonly"), null, null);
      wrappingPanel.add(readOnlyCheckBox2);
      // Same pattern again, for the DST_READONLY_P flag.
      readOnlyCheckBox2.setSelected(true);
      this.readOnlyProcessesCheckBox = readOnlyCheckBox2;
      readOnlyCheckBox2.addItemListener(new ExportCheckBoxListener(this, readOnlyCheckBox2, go2));
			wrappingPanel.add(Box.createHorizontalStrut(5));

			final JLabel goLabel  = ComponentUtil.createLabel((String)null, (String)null, (String)null);
			wrappingPanel.add(goLabel);
			go2[0]=goLabel;
		}




		{
			if (!isGlobal)
			{
				// In the local pane the target folder, suffix and template are edited only through
				// the global settings. Here they only display the values that showSettingsDialog
				// copies in from the global section.
				destDirField.setEditable(false);
				this.chooseDestButton.setEnabled(false);
        this.patternField.setEditable(false);
        this.templateField.setEditable(false);
        this.chooseTemplateButton.setEnabled(false);
			}
		}

    // Gives every component the text-field font and then raises the preferred height by a factor
    // of 1.2, so rows keep room for the larger font.
    final Font font = UIManager.getFont( "TextField.font" );
    TSGuiUtil.setFontForClass(this, JComponent.class, font, true);
    setBorder(BorderFactory.createEmptyBorder(4,2,2,2));
    TSGuiUtil.scalePreferredHeight(this, 1.2);

    // Registers under Turtlemodell or TurtlemodellLocal, matching the ini section names that
    // showSettingsDialog reads for each mode.
    final String name2 = getName2();
    PropertySetRegistry.getInstance().register(name2, this);
    PropertySetRegistry.getInstance().attachProperties(this);
  }


	/**
	 * Calls createDirectory on the path built from the pattern and returns that result.
	 * applyAndCreate treats false as an invalid suffix.
	 */
	private boolean isPatternFileNameValid()
	{
    final String patText = StringUtil.toString(patternField .getText(), false, "");
    final String patText2 = StringUtil.trimTrailingWhitespace(patText);
    final String projPath = SelroTiaProps.Instance().getProjectDir();

    // For example, the suffix "-turtlemodell" gives <project>/PROZESSE/NAME-turtlemodell.eyt.
    // Trailing spaces are trimmed first, leading ones are kept.
    String matchFilePath2 = projPath + "/PROZESSE/NAME" + patText2 + ".eyt";


		final boolean export_path_exists = File_Util.Instance().createDirectory(matchFilePath2, 0); 
    return export_path_exists;
	}



	final void normalizeSourcePath()
	{
    if (this.sourcePathField == null) return; 
    if (this.subdirsCheckBox == null) return; 

		final String oldPath = sourcePathField.getText();
		String exfName = oldPath;
		final boolean subDirs = subdirsCheckBox.isSelected();
		
		
		if (subDirs && oldPath.endsWith("/*"))
			exfName = oldPath + "*/*";
		else if (!subDirs && oldPath.endsWith("/**/*"))
			exfName = StringUtil.stripTrailingString(oldPath, "*/*", false);
		sourcePathField.setText(exfName);
		srcState.name = StringUtil.stripTrailingString(oldPath, "/**/*", false);
		srcState.name = StringUtil.stripTrailingString(oldPath, "/*", false);
	}


	/**
	 * Opens the file chooser at the file that the template field currently names,
	 * <project>/PROZESSE/<template>.eyt. A picked file is written back as the process path
	 * returned by buildProcessPath. When nothing is picked, the field keeps its text.
	 */
	final void chooseTemplate()
	{
		if (templateChooser==null)
			{

    		final FileSelectPane templateChooser2 = new FileSelectPane("turtelmodell_choose_template");
    		templateChooser2.addExplorerTabs(false, false, true, false, false);
    		this.templateChooser = templateChooser2;
			}

    String projPath = SelroTiaProps.Instance().getProjectDir();
    String templateField2 = this.templateField.getText();
    		templateField2 = StringUtil.toString(templateField2, true, "");

    String sourcePath = projPath + "/PROZESSE/" + templateField2 + ".eyt";

		File sourceFilePath = new File(sourcePath);
		templateChooser.showDialog(this, sourceFilePath);
		if (this.templateChooser.selectedFile != null)
      {

        final File selectedFile = this.templateChooser.selectedFile;
        final String selectedPath = selectedFile.getPath();
        final String selProcPath = SelroTiaUtil.Instance().buildProcessPath(selectedPath, "");
			  this.templateField.setText(selProcPath);

			}
	}

  /**
   * Returns -10 for an empty template name and -11 for a missing template file, with a warning for
   * each when showWarnings is set. It returns 0 when every name in TurtleModelExporter.typeNames
   * is reported as "OK", and 1 otherwise. applyAndCreate aborts on a negative result and asks for
   * confirmation on 1.
   */
  protected int validateTemplate(boolean showWarnings, boolean createReport)
  {
    final String projPath = SelroTiaProps.Instance().getProjectDir();
    final String srcFileName = this.templateField.getText();
    if (srcFileName == null || srcFileName.length()<1) {
      if (showWarnings) 
        MessageDialogs.showWarning(this, SelroTiaMsg.Instance().Get("&Turtlemodell.Vorlage_Prozess_nicht_gefunden"));
      return -10;
      }

    final String srcFilePath = projPath + "/PROZESSE/" + srcFileName + ".eyt";

    if (!File_Util.Instance().fileExists(srcFilePath))
    {
      if (showWarnings) 
        MessageDialogs.showWarning(this, SelroTiaMsg.Instance().Get("&Turtlemodell.Vorlage_Prozess_nicht_gefunden"), srcFileName);
      return -11;
    }

    
    final TurtleModelExporter exporter = new TurtleModelExporter();
    // collectGraphTypes maps each type name to a status string. Only the exact value "OK" counts
    // as present, and names absent from the map count as missing.
    final Map<String, String> sourceList = exporter.collectGraphTypes(srcFilePath);

    
    if (createReport)
      showTemplateCheckResults(sourceList);

    final List<String> result = new ArrayList<String>();
    for(String key2 : TurtleModelExporter.typeNames) {
      String typeFound = sourceList.get(key2);
      if (typeFound != null && typeFound.equals("OK")) {
        result.add(key2);
      }
    }
    // Example: with three type names, of which two are "OK" and one has any other status, result
    // holds 2 entries, 2 is not 3, and the method returns 1.
    final boolean allTypesFound = (result.size() == TurtleModelExporter.typeNames.size());

    if (allTypesFound) return 0;
    return 1;
  }
  
  /**
   * Shows the status map as a two-column, sortable read-only table inside a modal information
   * dialog. Rows follow the map's iteration order until the user sorts them. The method returns
   * after the dialog is closed.
   */
  private void showTemplateCheckResults(Map<String, String> sourceList2) {

    final int entryCountLocal = sourceList2 != null ? sourceList2.size() : 0;

    final Vector data = new Vector();
    for(String typeName2 : sourceList2.keySet()) {
      String status = sourceList2.get(typeName2);
      Vector row = new Vector();
      row.add(typeName2);
      row.add(status);
      data.add(row);
    }

    final Vector header = new Vector();
    header.add("Key");
    header.add("Status");

    final ImageIcon successIcon = ImageMgr.Instance().getImageIcon("/ts/gui/images/Success.gif");    
    final ImageIcon errorIcon = ImageMgr.Instance().getImageIcon("/ts/gui/images/Error.gif");    
    final StatusCellRenderer renderer = new StatusCellRenderer(this, successIcon, errorIcon);
        
    final JTable table = new ReadOnlyTable(this, data, header, renderer);
    
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.setPreferredScrollableViewportSize(new Dimension(400, 200));

    TableModel model2 = table.getModel();
    RowSorter sorter = new ModelRowSorter(model2);
    table.setRowSorter(sorter);
    final JScrollPane srpane = new JScrollPane(table);
    
    final JPanel tablePanel2 = new JPanel(new BorderLayout());
    tablePanel2.add(srpane, BorderLayout.CENTER);
		final String titl2 = SelroTiaMsg.Instance().Get("&Turtlemodell.Vorlage_pruefen");
		final Object content = tablePanel2;
		final int msgType = JOptionPane.INFORMATION_MESSAGE;
		final Icon icon = null;
    // Button defaults are restored before the dialog opens and the button texts after it closes,
    // so the shared option-pane settings are left as this method found them.
    OptionPaneDefaults.restoreButtonDefaults();
		
		// The size tracker works only while the dialog is open and is removed once
		// showMessageDialog returns.
		final HierarchyListener sizeListener = OptionPaneDefaults.attachSizeTracker(tablePanel2);
		JOptionPane.showMessageDialog(this, content, titl2, msgType, icon);
    OptionPaneDefaults.restoreButtonTexts();
		tablePanel2.removeHierarchyListener(sizeListener);
  }





	/**
	 * Builds the two custom option buttons, Create and Cancel, and stores them in createButton and
	 * cancelButton. Their listeners receive this pane.
	 */
	private Object[] createButtons()
	{


		final int vinset = 2;

		boolean buttonSO = this.isGlobal;

		final List<JButton > buttonList =new ArrayList<JButton >();
		final List<JButton > selectList = new ArrayList<JButton >();
		final ArrayList<JButton> equalList = new ArrayList<JButton>();
		
		{
    final String defaultText = GuiMessages.getInstance().Get("&Create");
			String caption = defaultText;
			// The global pane only saves settings, so its first button reads OK instead of Create.
			if (buttonSO)
				caption = OptionPaneDefaults.getButtonText("ok", "OK");
			final JButton createButton2 = ComponentUtil.createButton(caption, null, null);
      this.createButton = createButton2;
      ComponentUtil.setMargin(createButton2, vinset, vinset, vinset, vinset);
			buttonList.add(createButton2);
			selectList.add(createButton2);
			createButton2.addActionListener(new CreateButtonListener(this, createButton2));
		}

		{
			final String caption = OptionPaneDefaults.getButtonText("cancel", "CANCEL");
			final JButton cancelButton2 = ComponentUtil.createButton(caption , null , null);
      this.cancelButton = cancelButton2;
      ComponentUtil.setMargin(cancelButton2, vinset, vinset, vinset, vinset);	 
			buttonList.add(cancelButton2);
			selectList.add(cancelButton2);
			cancelButton2.addActionListener(new CancelButtonListener(this));
		}


			
				// Gives Create and Cancel the same width. equalList gets no buttons in this
				// method.
				TSGuiUtil.equalizeWidthsList(false, 0, selectList);
				TSGuiUtil.equalizeWidthsList(false, 0, equalList);

		// Cancel is always last, so showSettingsDialog picks it as the initial value, and
		// selectInitialValue focuses it.
		return buttonList.toArray();
	}


	/**
	 * Loads the properties for the mode, builds the dialog on the first call, refreshes the source
	 * row from zRelPath and shows the dialog. It returns optionPane's value converted to int, with
	 * -1 as the fallback. It also returns -1 at once when the modeless local dialog is already
	 * showing.
	 */
	public int showSettingsDialog(final Component parent, final File zRelPath)
	{
		System.out.println("TurtleModell_Settings_Pane: " + zRelPath);
		
		if (isGlobal)
		{
	  	// The global pane shows exactly the Turtlemodell section.
	  	settingsProperties = SelroTiaIniFile.getInstance().getSectionProperties("Turtlemodell");
			setProperties(settingsProperties);
		}
	  else
	  {
	  	final TsProperties local_vp = new TsProperties();
	  	final TsProperties globl_vp = SelroTiaIniFile.getInstance().getSectionProperties("Turtlemodell");
	  	// Removes SUBDIRSINCLUSIVE from the global copy, so the subfolder setting comes only from
	  	// the local section or from the checkbox's current state.
	  	globl_vp.removeKey((Object) "SUBDIRSINCLUSIVE");
		  local_vp.putAll(globl_vp);
		  
		  // The local section is merged only on the first call. Later calls carry no
		  // SUBDIRSINCLUSIVE key, so setProperties leaves the checkbox as the user last set it.
		  if (this.optionPane == null)
		  {
			  final TsProperties local_vp2 = SelroTiaIniFile.getInstance().getSectionProperties("TurtlemodellLocal");
			  local_vp.putAll(local_vp2);
			}
			
		  setProperties(local_vp);
	  }

		
		// Everything in this block runs once. Later calls reuse optionPane and settingsDialog, so
		// parent fixes the owner and position only on the first call.
		if (this.optionPane == null)
		{
    		// The custom options passed here take the place of the standard buttons.
    		final int messageType = JOptionPane.PLAIN_MESSAGE;
    		final int optionType = JOptionPane.OK_CANCEL_OPTION;
    		final ImageIcon messageIcon = ImageMgr.Instance().getImageIcon("/selrotia/images/Turtlemodell_48x48.gif");
				
				final String dialogTitle = GuiMessages.getInstance().Get("&Einstellungen");

    		
    		final String infoTitle = SelroTiaMsg.Instance().Get("&Turtlemodell.Title");
    		String fullTitle = infoTitle;
    		if (isGlobal)
    			fullTitle = dialogTitle + " - " + infoTitle;

    		

    		final Object[] options = createButtons();

    		final Object initialValue = options[options.length-1];
    		
		    this.optionPane = new JOptionPane(this, messageType, optionType , messageIcon,
    			options, initialValue);


        // The local pane uses a plain JDialog, which Swing makes modeless, so setVisible returns
        // at once. The global pane uses JOptionPane.createDialog, which is modal and blocks until
        // it is closed.
        final JDialog dialog;
        if (!isGlobal)
  			{
    			final Window wnd = WindowUtil.getWindow(parent);
    			
    			dialog = new JDialog(wnd, fullTitle);
    			settingsDialog = dialog;
    			
    			dialog.setResizable(true);
    			dialog.getContentPane().add(this.optionPane, BorderLayout.CENTER);
    			dialog.pack();
    			TSGuiUtil.fitMinimumSize(dialog);
  			}
  			else
  			{
    			dialog = this.optionPane.createDialog(parent, fullTitle);
    			settingsDialog = dialog;
    			dialog.setResizable(true);
  			}

        final Font font = UIManager.getFont( "TextField.font" );
        TSGuiUtil.setFontForClass(dialog, JComponent.class, font, true);
  			
  			// Centres the dialog on parent only when the dialog is first built.
  			dialog.setLocationRelativeTo(parent);
		}

    
		// Runs on every call, after the dialog exists, so a reused dialog shows the new source.
		updateFromFile(zRelPath);


		// For a modeless dialog, a call made while it is open returns -1 and leaves the open
		// dialog as it is. Otherwise the initial button is selected again before showing.
		Dialog.ModalityType modalType = settingsDialog.getModalityType();
		if (modalType == Dialog.ModalityType.MODELESS)
		{
			if (settingsDialog.isVisible() == true)
				return -1;

			this.optionPane.selectInitialValue();
		}
		
		
    settingsDialog.setVisible(true);


		// For the modal global dialog this value is read after the user closes it. For the
		// modeless local dialog it is read right after showing, before the user can act.
		final int result = NumberUtil.convertTo_int(this.optionPane.getValue(), -1);

		return result;
	}


	/**
	 * Clears the source row and progress bar, then fills them from inputFile. Only process chains,
	 * processes and process models are accepted. A file is shown as its type path with the
	 * subfolder box disabled, and a folder as a wildcard path with the box enabled. Does nothing
	 * in the global pane.
	 */
	private void updateFromFile(File inputFile)
	{
		
		if (isGlobal) return;


		if (!isGlobal)
		{
      this.sourcePathField.setText("");
      this.sourceIconLabel.setIcon(null);
      this.progressBar.setValue(0);
		}

		if (inputFile == null) 
			return;

    final String inputPath = inputFile.getPath();
    final int fileType = SelroTiaUtil.detectTypeFromPath(inputPath);
		boolean isValidInput = false;
		switch(fileType) {
			case SelroTiaUtil.typeProcessChain:
			case SelroTiaUtil.typeProcess:
			case SelroTiaUtil.typeProcessModel:
				isValidInput = true;
				break;
			default:
		}
		
		// For a null or unaccepted input the method returns here with the row cleared, before
		// srcState is assigned.
		if (!isValidInput)
		{
			return;	
		}
    
    final JLabel label = sourceIconLabel;
    final Icon iconForCode = ExploreIcons.iconForCode(fileType);
    label.setIcon(iconForCode);


    final boolean isFile = File_Util.Instance().isFile(inputPath);

    String text = null;
		if (isFile)
		{
      // buildPathForType turns the absolute file path into the path text shown for this type.
      // srcState.name is cleared, because a file source has no folder name.
      text  = SelroTiaUtil.Instance().buildPathForType(inputPath, null, fileType);
			this.sourcePathField.setText(text);
      this.subdirsCheckBox.setEnabled(false);
			srcState.name = null;
		}
		else
		{
      final String relativePath = SelroTiaUtil.convertAbsPathToRelativePath(inputPath, fileType, "");
      final String text2 = relativePath + "/*";
			this.sourcePathField.setText(text2);
      this.subdirsCheckBox.setEnabled(true);
      this.normalizeSourcePath();


		}

		// srcState is filled last. applyAndCreate reads it to pick the type folder and to tell
		// whether the source is a file.
		srcState.enabled = isFile;
    srcState.title = inputPath;
		srcState.count = fileType;
	}

	/**
	 * Checks the inputs in a fixed order and stops at the first failure with a warning, returning
	 * false. The global pane then saves its properties to the Turtlemodell section. The local pane
	 * runs the export with cancelFuture and refreshes trees and frames. The local pane returns
	 * true only when the export created at least one file.
	 */
	boolean applyAndCreate(final Future cancelFuture)
	{
    boolean success = false;
    final SelroTiaDesktopPane mainPanel = SelroTiaProps.Instance().getMainPanel();
    final String projPath = SelroTiaProps.Instance().getProjectDir();

		final boolean srcIsFile = srcState.enabled;

    // The source and target folders sit under the folder named for the source's type code. The
    // global pane always uses /PROZESSE/.
    final String linkDstTypeName = SelroTiaUtil.getTypeEnumName(srcState.count, "");
    String finalPropDir2 = "/" + linkDstTypeName + "/";
    
    if (isGlobal)
      finalPropDir2 = "/PROZESSE/";
    
			System.out.println("create Turtlemodell: ");
    final String srcZrel  =     !isGlobal ? this.sourcePathField.getText(): "";
    final String templPath =  this.templateField.getText();

    final String destPath = destDirField.getText();
    final String patText = StringUtil.toString(patternField .getText(), false, "");
    final String patText2 = StringUtil.trimTrailingWhitespace(patText);

    final String zRelPath = srcIsFile ? srcZrel: null;


		final String srcText = StringUtil.toString(srcZrel, true, "");
    final String destText = StringUtil.toString(templPath, true, "");
		final String dirText = StringUtil.toString(destPath, true, "");

		System.out.println("srcText: " + srcText);
		System.out.println("srcEle: " + zRelPath);
		System.out.println("templateText: " + destText);
		System.out.println("dstDirText: " + dirText);
		
    // Example: project "/p", type folder T, source text "a/b" from a file, target "out" give the
    // source "/p/T/a/b.eyt" and the target "/p/T/out". A folder source keeps its wildcard and gets
    // no ".eyt".
    final String sourceFullPath = projPath + finalPropDir2 + srcText;
    String srcFilePath = sourceFullPath;
    if (srcIsFile) srcFilePath += ".eyt";

    final String templateFullPath = projPath + "/PROZESSE/" + destText + ".eyt";
    final String destFullPath = projPath + finalPropDir2 + dirText;

 		System.out.println("srcElePath: " + srcFilePath);
 		System.out.println("templatePath: " + templateFullPath);
 		System.out.println("dstDirPath: " + destFullPath);


    // This check runs createDirectory on the suffix test path, so a file system call happens even
    // before the target folder is checked.
    final boolean patFilenameOK = isPatternFileNameValid();
		if (!patFilenameOK)
		{
			MessageDialogs.showWarning(this, SelroTiaMsg.Instance().Get("&Turtlemodell.Dateinamenerweiterung_ungueltig"), patText2);
			return false;
		}

    // A target made only of whitespace counts as empty. The local pane's warning adds a hint to
    // edit the global settings, where the target is set.
    final int dstPathLength = StringUtil.lengthOrDefaultTrimmed(dirText, true, 0);
		if (dstPathLength < 1)
		{
			final String subText = 					(isGlobal ? "" : SelroTiaMsg.Instance().Get("&Turtlemodell.Globale_Einstellungen_bearbeiten"));
			MessageDialogs.showWarning(this, SelroTiaMsg.Instance().Get("&Turtlemodell.Zielordner"), GuiMessages.getInstance().Get("&Invalid_Path"), subText);
			return false;
		}

    final int pattenOK = validateTemplate(true, false);
		if (pattenOK < 0) return false;
    // An incomplete template is allowed only after the user confirms with Yes.
    if (pattenOK > 0) {
      final String msg2 = GuiMessages.getInstance().Get("&Info");
      final String[] msg3 = new String[2]; 
      msg3[0] = SelroTiaMsg.Instance().Get("&Turtlemodell.Vorlage_nicht_vollstaendig");
      msg3[1] = SelroTiaMsg.Instance().Get("&Trotzdem_weiter?");
      final int rval2 = JOptionPane.showConfirmDialog (this, msg3, msg2, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null);
      if (rval2 != JOptionPane.YES_OPTION) return false;
      }

    // A missing target folder is created only after the user confirms. The OK button is relabelled
    // Yes for that prompt and reset right after it. When creation returns a directory, it is added
    // to version control if available and the type's file tree is rebuilt.
    if (!File_Util.Instance().isDirectory2(destFullPath)) {
      final String msg;
      OptionPaneDefaults.restoreButtonDefaults();
			OptionPaneDefaults.setButtonText("ok", GuiMessages.getInstance().Get("&Yes"));
      msg = GuiMessages.getInstance().Get("&Info");
      final String[] msg2 = new String[3]; 
      msg2[0] = SelroTiaMsg.Instance().Get("&Turtlemodell.Zielordner_existiert_nicht");
			msg2[1] = dirText;
			msg2[2] = SelroTiaMsg.Instance().Get("&Turtlemodell.Zielordner_erstellen?");
      final int rval2 = JOptionPane.showConfirmDialog (this, msg2, msg, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null);
      OptionPaneDefaults.restoreButtonDefaults();
      if (rval2 != JOptionPane.OK_OPTION)
        return false;
        File targetDir2 = File_Util.Instance().createDirectories(destFullPath, 0);
        if (targetDir2 != null)
        {
          if (TortoiseSvn.isSvnAvailable())
            TortoiseSvn.addFile(File_Util.Instance().getCanonicalPath2(targetDir2, true, 0));
          final String dir3 = SelroTiaUtil.getTypeEnumName(srcState.count, "---");
          if (FileTreeTabbedPane.getInstance() != null)
            FileTreeTabbedPane.getInstance().rebuildTrees (dir3);
          }
		}
		
    // The target must lie inside the project. This check runs after the optional creation, so a
    // folder created outside the project still ends the run here.
    if (!SelroTiaUtil.Instance().isInProject(destFullPath)) {
      MessageDialogs.showMessage(this, SelroTiaMsg.Instance().Get("&Turtlemodell.Zielordner"), SelroTiaMsg.Instance().Get("&error.Datei_befindet_sich_ausserhalb_Projekt"), dirText);
      return false;
    }
    
    {
       // Rejects a source whose path starts with the target path, for example source
       // "/p/T/out/x.eyt" and target "/p/T/out". This keeps the export from reading its own output
       // folder.
       boolean startsIn = StringUtil.startsWithOptionalCase(srcFilePath, destFullPath, true);
      if (startsIn) {
        MessageDialogs.showMessage(this, SelroTiaMsg.Instance().Get("&Turtlemodell.Ausgangselement_befindet_sich_im_Zielordner"), srcText, dirText);
        return false;
        }
    	}

		final TurtleModelExporter exporter = new TurtleModelExporter();
    // Indeterminate while the exporter runs. In the local branch it is then set to a full 0 to 100
    // bar.
    if (progressBar != null) 
      progressBar.setIndeterminate(true);


   		System.out.println("TurtleModell_Settings_Pane.apply_createTurtleModell:") ;
   		System.out.println("srcElePath  =" + srcFilePath)								;
   		System.out.println("m_srcType   =" + srcState.count);
   		System.out.println("m_srcIsFile =" + srcState.enabled) ; 
			System.out.println("templatePath=" + templateFullPath);
   		System.out.println("patText     =" + patText2)						;
   		System.out.println("dstDirPath  =" + destFullPath)								;
    // The global pane reaches this point only after the same checks and then just saves its
    // properties. getModelForType reads this section and keeps cached results.
    if (isGlobal) {
      System.out.println("TurtleModell_Settings_Pane.apply() globPane");
      final TsProperties globalProperties2 = getProperties();
      final Section globIni = SelroTiaIniFile.getInstance().getSection("Turtlemodell");
			globIni.putProperties(globalProperties2, true);
			SelroTiaIniFile.getInstance().saveSection(globIni, true);
			success = true;
      } 
    else {
        // Runs the export for the source, its type code and its file flag, the template, the
        // suffix and the target folder. cancelFuture is passed through to the exporter.
        final TurtlemodellResult createTurtleModell = exporter.exportMatching(srcFilePath, srcState.count, srcState.enabled, templateFullPath, patText2, destFullPath, cancelFuture);
        System.out.println("create Turtlemodell, done: rval: " + createTurtleModell);
    
        if (progressBar != null) {
          progressBar.setIndeterminate(false);
          progressBar.setMinimum(0);
          progressBar.setMaximum(100);
          progressBar.setValue(100);
        }
        
        if (createTurtleModell.createdFiles.size() > 0) { 
          
          if (FileTreeTabbedPane.getInstance() != null) {
            // retry until the file tree accepts the rebuild request
            int rval3 = 0;
            while(rval3 == 0) {  
              int ctype = srcState.count;
              // A process model rebuilds the process, chain and model trees, a chain the process
              // and chain trees, and a process only the process tree. Any other type sets 1, which
              // ends the loop at once.
              switch(ctype) {
                case SelroTiaUtil.typeProcessModel:
                    rval3 = FileTreeTabbedPane.getInstance().rebuildTrees("PROZESSE;PROZESSKETTEN;PROZESSMODELLE");
                    break;
                case SelroTiaUtil.typeProcessChain:
                    rval3 = FileTreeTabbedPane.getInstance().rebuildTrees ("PROZESSE;PROZESSKETTEN");
                    break;
                case SelroTiaUtil.typeProcess:
                    rval3 = FileTreeTabbedPane.getInstance().rebuildTrees ("PROZESSE");
                    break;
                default:
                  rval3 = 1;
                }
            
              if (rval3 == 0) {
                // Waits 567 ms before the next attempt. The loop keeps running in the calling
                // thread until the tree returns a non-zero value.
                ThreadUtil.sleep(567L);
                }
              }
            }
          
          // Frames are opened or saved only for a single-file source in a running main panel.
          if (mainPanel != null && srcIsFile && createTurtleModell.createdFiles.size() > 0) { 
            Map params = null;
            {
              // remove(0) takes the first created file out of the list, so it is opened and the
              // loop below saves only the others. An already visible frame for it is saved
              // instead.
              File openFile2 = createTurtleModell.createdFiles.remove(0);
              if (openFile2 != null) {
                String fullPath2 = openFile2.getPath();
                
                ResultCode rval4 = mainPanel.openFile(fullPath2, params);
                if (rval4 == ResultCode.SUCC_ALREADYVISIBLE)
                  mainPanel.saveFrameByKey(fullPath2);
                }
              }
            
            for(int i2 = 0, n2 = createTurtleModell.createdFiles.size(); i2 < n2; ++i2) {

              String path4 = createTurtleModell.createdFiles.get(i2).getPath();
              mainPanel.saveFrameByKey(path4);
              }
            }
          success = true;
    	  }        
      } 
    
    return success;
	  }

  /**
   * Intentionally empty: the registry name is fixed by the mode and comes from getName2.
   */
  @Override
  public void setName2(final String name2) {}

  @Override
  public String getName2()
  {
		return isGlobal ? "Turtlemodell" : "TurtlemodellLocal";
  }



  @Override
	public TsProperties getProperties()
  {
		final TsProperties rval = new TsProperties();

		if (isGlobal)
    {
      if (templateField != null) {
        rval.setString("TEMPLATE", templateField.getText());
        }

      if (destDirField != null) {
        rval.setString("DSTDIR", destDirField.getText());
        }

      if (patternField != null) {
        rval.setString("PATTERN", patternField.getText());
        }

      {
        if (autoCreateCheckBox != null)
				rval.setBoolean("AUTOCREATE_P", autoCreateCheckBox.isSelected());

				if (readOnlyModelsCheckBox != null)
				rval.setBoolean("DST_READONLY_PM", readOnlyModelsCheckBox.isSelected());
        
        if (readOnlyChainsCheckBox != null)
				rval.setBoolean("DST_READONLY_PK", readOnlyChainsCheckBox.isSelected());
        
        if (readOnlyProcessesCheckBox != null)
        rval.setBoolean("DST_READONLY_P", readOnlyProcessesCheckBox.isSelected());
      }

		}
		else 
		{
			if (subdirsCheckBox != null)
			rval.setBoolean("SUBDIRSINCLUSIVE", subdirsCheckBox.isSelected());
		}

		return rval;
	}



@Override
public void setProperties(final TsProperties vp) {
  if (vp == null)
			return;
  
  
  final String template = vp.getProperty("TEMPLATE", "");
  this.templateField.setText(template);

  final String destDir = vp.getProperty("DSTDIR", "");
  this.destDirField.setText(destDir);

  final String pattern = vp.getProperty("PATTERN", "");
  this.patternField.setText(pattern);


  if (this.autoCreateCheckBox != null) {
		// A missing or empty AUTOCREATE_P means off, while the three read-only flags default to on
		// when absent.
		boolean value = BooleanUtil.booleanValue(vp.getProperty("AUTOCREATE_P", ""), false);
    this.autoCreateCheckBox.setSelected(value);
    }

  if (this.readOnlyModelsCheckBox != null) {
		boolean value = BooleanUtil.booleanValue(vp.getProperty("DST_READONLY_PM", ""), true);
    this.readOnlyModelsCheckBox.setSelected(value);
    }

  if (this.readOnlyChainsCheckBox != null) {
		boolean value = BooleanUtil.booleanValue(vp.getProperty("DST_READONLY_PK", ""), true);
    this.readOnlyChainsCheckBox.setSelected(value);
    }

  if (this.readOnlyProcessesCheckBox != null) {
		boolean value = BooleanUtil.booleanValue(vp.getProperty("DST_READONLY_P", ""), true);
    this.readOnlyProcessesCheckBox.setSelected(value);
    }

  // The local source field is cleared here and refilled later by updateFromFile. The subfolder box
  // changes only when SUBDIRSINCLUSIVE is present, so a missing key keeps its state.
  if (!isGlobal) {
    if (sourcePathField != null) {
      sourcePathField.setText("");
    }
  
    if (subdirsCheckBox != null) {
      Boolean value = vp.getBooleanObject("SUBDIRSINCLUSIVE", (Boolean) null);
      if (value != null)
        subdirsCheckBox.setSelected(value);
    }

    }
  }



  /**
   * Builds the creation parameters for one source type from the global Turtlemodell section. It
   * returns null when the feature flag is off, the type is not a process model, chain or process,
   * or the type has no enum name. Complete parameters are cached per type in modelCache until the
   * global settings are saved again.
   */
  public static TurtlemodellParameters getModelForType(int fileType2) {
    if (!FeatureFlags.isFeatureTwo())
      return null;
		
		final TurtlemodellParameters value = modelCache.get(fileType2);
    if (value == null) {
      boolean chain = false;
      switch(fileType2) {
         case SelroTiaUtil.typeProcessModel:
           chain = true;
          break;
         case SelroTiaUtil.typeProcessChain:
           chain = true;
          break;
         case SelroTiaUtil.typeProcess:
           chain = true;
          break;
        }
      // Every type other than the three process types returns null here and is never cached.
      if (!chain)
        return null;

      final String typeName = SelroTiaUtil.getTypeEnumName(fileType2, null);
      if (typeName == null) {
        return null;
        }
			
			final TurtlemodellParameters newInstance = new TurtlemodellParameters();
			
      final Section section = SelroTiaIniFile.getInstance().getSection("Turtlemodell");
      final TsProperties rageSettings = section.toTsProperties();
      
			// overwrite holds the AUTOCREATE_P flag, and editable the inverse of the read-only flag
			// for the type (500 uses PM, 100 uses PK, 200 uses P).
			newInstance.overwrite = rageSettings.getProperty("AUTOCREATE_P", false);
      
			// Defaults to not editable. Each of the three accepted types then replaces this with
			// the inverse of its own read-only flag, which itself defaults to true.
			newInstance.editable = false;
      
			if (fileType2 == SelroTiaUtil.typeProcessModel)
				newInstance.editable = !rageSettings.getProperty("DST_READONLY_PM", true);
			else
			if (fileType2 == SelroTiaUtil.typeProcessChain)
				newInstance.editable = !rageSettings.getProperty("DST_READONLY_PK", true);
			else
				if (fileType2 == SelroTiaUtil.typeProcess)
					newInstance.editable = !rageSettings.getProperty("DST_READONLY_P", true);
			
      boolean configOK = false;
      String projectPath = SelroTiaProps.Instance().getProjectDir();
			String patternFilePath = rageSettings.getProperty("TEMPLATE", "");
			// Example: project "/p", TEMPLATE "tpl", DSTDIR "out" and type folder T give directory
			// "/p/PROZESSE/tpl.eyt" and outputPath "/p/T/out". processName takes PATTERN
			// unchanged.
			if (patternFilePath.length() >= 1) {
        newInstance.directory = projectPath + "/PROZESSE/" + patternFilePath + ".eyt";
        
        newInstance.processName = rageSettings.getProperty("PATTERN", "");
		
        String outputDirPath = rageSettings.getProperty("DSTDIR","");
				if (outputDirPath.length() >= 1) {

          configOK = true;
          String destFullPath = projectPath + "/" + typeName + "/" + outputDirPath;

          newInstance.outputPath = destFullPath;
          
          }
      }

				// only complete settings are cached
				if (!configOK)
					return newInstance;

			// Stored only when both TEMPLATE and DSTDIR are non-empty. Incomplete results are
			// returned without caching, so each call reads the ini again until the settings are
			// complete.
			modelCache.put(fileType2, newInstance);

      return newInstance;
    }    
    return value;
  }

}
