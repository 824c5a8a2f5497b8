/*
 * Edits the export settings and shows them in a modal dialog: page size, parent output directory,
 * sort order, cover page, and two output checkboxes. showDialog wraps the panel in a JOptionPane
 * whose single option is a south panel with Apply and Cancel buttons. It returns true only when
 * the pane's value converts to OK_OPTION. As a PropertyStore, setProperties loads a property set
 * into the private settings copy and the controls, and getProperties returns a copy of those
 * settings overlaid with the current control values. isOutputValid checks the chosen target path
 * before an export.
 */
package selrotia.prozessdokuitext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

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
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowUtil;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.NumberUtil;
import app.util.PropertyStore;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.Win_SpecialFolders;

import selrotia.ET_Dir;
import selrotia.SelroTiaMsg;

/**
 * Panel für Export-Optionen.
 */
public class ProzessdokuOptionsPanel extends JPanel implements PropertyStore
	{
	/**
	 * Set to this panel at the end of the constructor; used as the dialog message and as the
	 * parent of error dialogs.
	 */
	JComponent rootPanel;

	JPanel settingsPanel;

	public FilePathPanel directoryChooser;

	/**
	 * The option controls are public so callers can read the selections directly.
	 */
	public JComboBox pageSizeBox;

	public JComboBox sortBox;

	private JLabel sortLabel;

	public JComboBox frontBox;

	public JCheckBox relatedProcessesBox;

	public JCheckBox remarksBox;

	JOptionPane optionPane;

	private JPanel buttonPanel;

	private JPanel southPanel;

	private Dimension dialogSize;

	private String helpTopic;

	/**
	 * The last set passed to setProperties; getProperties starts from a copy, so keys this panel
	 * does not edit are carried through.
	 */
	private TsProperties settings = new TsProperties();

	public ProzessdokuOptionsPanel()
		{
		super(new BorderLayout());
		JLabel label1 = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get(
				"&Prozessdoku_exportieren_(nach_Rollen_sortiert)"), null,
				"/selrotia/images/Export.gif");
		ComponentUtil.styleLabel(label1);
		this.add(label1, BorderLayout.NORTH);

		this.add(createSettingsPanel(), BorderLayout.CENTER);

		Font font = UIManager.getFont("TextField.font");
		// set font for all components
		TSGuiUtil.setFontForClass(this, JComponent.class, font, true);
		this.rootPanel = this;
		// Registers the panel under "Prozessdoku_Dlg"; the value the registry returns becomes
		// getName2's result.
		this.setName2("Prozessdoku_Dlg");
		}

	private JPanel createSettingsPanel()
		{
		// Built once and cached, so repeated calls return the same panel.
		if (this.settingsPanel != null) return this.settingsPanel;
		double[] columns =
			{ -2.0, -2.0, -1.0 };
		this.settingsPanel = TableLayout.createPanel(columns, null, 2, 2);
		// ---
		int ypos = TableLayout.nextRow(this.settingsPanel,
				-2.0);
		// An 8-pixel strut that makes an empty spacer row above the page-size row.
		TableLayout.addComponent(this.settingsPanel, 0, ypos - 1, 1, 1, null,
				Box.createVerticalStrut(8));

		// --- pageSize row
		ypos = TableLayout.nextRow(this.settingsPanel, -2.0);
		String paperSize = SelroTiaMsg.Instance().Get("&Papiergroesse");
		JLabel label = ComponentUtil.createLabel(paperSize + ":  ", SelroTiaMsg
				.Instance().Get("&Papiergroesse"));
		TableLayout.addComponent(this.settingsPanel, 0, ypos - 1, 1, 1, null,
				label);
		SelroTiaMsg.Instance().Get("&Papiergroesse");
		String[] sizeTxts =
			{ "A4", "A4 quer" };
		CategoryChooser chooser = new CategoryChooser(sizeTxts);
		chooser.setSorted(true);
		JComboBox box = chooser;
		// getProperties saves this box's selected index as PAGE_SIZE, so the order of its entries
		// defines what a saved value means.
		this.pageSizeBox = box;
		TableLayout.addComponent(this.settingsPanel, 1, ypos - 1, 1, 1, null,
				box);
		box.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
		// --- directory row
		ypos = TableLayout.nextRow(this.settingsPanel, -2.0);
		String label2 = SelroTiaMsg.Instance().Get("&Verzeichnis (uebergeordnet)");
		this.directoryChooser = new FilePathPanel(
				null, label2, null, null, true, false);
		TitledBorder border = BorderFactory.createTitledBorder("");
		this.directoryChooser.setBorder(border);
		TableLayout.addComponent(this.settingsPanel, 0, ypos - 1, 3, 1, null,
				this.directoryChooser);
		// --- sort row
		ypos = TableLayout.nextRow(this.settingsPanel, -2.0);
		// Starting at -1 lets ++xpos place the label in column 0 and the box in column 1, spanning
		// two columns.
		int xpos = -1;
		String s = SelroTiaMsg.Instance().Get("&report.Sortierung");
		JLabel sortLabel = ComponentUtil.createLabel(s + ":", null);
		this.sortLabel = sortLabel;
		TableLayout.addComponent(this.settingsPanel, ++xpos, ypos - 1, 1, 1,
				null, sortLabel);

		// The selected index 0 to 2 is saved as NODE.SORTMODE, so reordering these entries would
		// change what existing saved settings mean.
		String[] values = new String[]
			{ "nach Verbindung", "nach PK Bezeichner",
					"links oben nach rechts unten" };
		box = ComponentUtil.createComboBox(SelroTiaMsg.Instance().Get(
				"&report.Sortierung"), values);
		this.sortBox = box;
		TableLayout.addComponent(this.settingsPanel, ++xpos, ypos - 1, 2, 1,
				null, box);

		// --- front page row
		ypos = TableLayout.nextRow(this.settingsPanel, -2.0);
		xpos = -1;
		s = SelroTiaMsg.Instance().Get("&Deckblatt");
		label = ComponentUtil.createLabel(s + ":", null);
		TableLayout.addComponent(this.settingsPanel, ++xpos, ypos - 1, 1, 1,
				null, label);
		// Index 0 is the localized false and index 1 the localized true, so a saved FRONT of 1
		// means a cover page is wanted.
		values = new String[]
			{ BooleanUtil.localizedString(false),
					BooleanUtil.localizedString(true) };
		box = ComponentUtil.createComboBox(SelroTiaMsg.Instance().Get("&Deckblatt"),
				values);
		this.frontBox = box;
		TableLayout.addComponent(this.settingsPanel, ++xpos, ypos - 1, 2, 1,
				null, box);

		// --- related processes row
		ypos = TableLayout.nextRow(this.settingsPanel, -2.0);
		xpos = -1;
		s = SelroTiaMsg.Instance().Get("&Ausgabe_Verwandte_Prozesse");
		JCheckBox checkBox = ComponentUtil.createCheckBox(s, s, null);
		this.relatedProcessesBox = checkBox;
		TableLayout.addComponent(this.settingsPanel, ++xpos, ypos - 1, 2, 1,
				null, checkBox);
		// --- remarks row
		ypos = TableLayout.nextRow(this.settingsPanel, -2.0);
		xpos = -1;
		s = SelroTiaMsg.Instance().Get("&Ausgabe_Spalte_Bemerkungen");
		checkBox = ComponentUtil.createCheckBox(s, s, null);
		this.remarksBox = checkBox;
		TableLayout.addComponent(this.settingsPanel, ++xpos, ypos - 1, 2, 1,
				null, checkBox);

		return this.settingsPanel;
		}

	/**
	 * Creates the panel with the Apply and Cancel buttons.
	 */
	private JPanel createButtonPanel()
		{
		if (this.buttonPanel != null) return this.buttonPanel;
		this.buttonPanel = new JPanel();
		List btnList = new ArrayList();
		List btnWidths = new ArrayList();
		List altOrder = new ArrayList();
		JButton button;
		button = ComponentUtil.createButton(GuiMessages.getInstance().Get(
				"&Apply"), null, null, false);
		btnList.add(button);
		btnWidths.add(button);
		ActionListener act = new PaneApplyAction(this);
		button.addActionListener(act);
		String txt = OptionPaneDefaults.getButtonText("cancel", "CANCEL");
		button = ComponentUtil.createButton(txt, null, null, false);
		btnList.add(button);
		btnWidths.add(button);
		act = new PaneCancelAction(this);
		button.addActionListener(act);

		// Makes the Apply and Cancel buttons the same width.
		TSGuiUtil.equalizeWidthsList(false, 0, btnWidths);
		TSGuiUtil.equalizeWidthsList(false, 0, altOrder);
		// ---
		for (int i = 0; i < btnList.size(); i++)
			{
			this.buttonPanel.add((Component) btnList.get(i));
			}
		return this.buttonPanel;
		}

	final boolean isOutputValid()
		{
		// Returns false when the path panel's own validation fails, when the directory is the
		// log/ini directory (with a message naming it), or when the full path is an existing
		// directory (with an error dialog). Otherwise it returns true.
		if (!this.directoryChooser.validateInput()) return false;
		String dirname = this.directoryChooser.getDirectory();
		String fname = this.directoryChooser.getFileName();
		String path = this.directoryChooser.getFullPath();
		// Canonicalizing first lets different spellings of the same folder match the log/ini
		// directory.
		String dir = File_Util.Instance().getCanonicalPath(dirname, true, 0);
		String iniDir = ET_Dir.Instance().getLogIniDir(true);
		if (StringUtil.equals(dir, iniDir, true))
			{
			MessageDialogs.showInvalidPath(this.rootPanel, iniDir);
			return false;
			}
		// The full path should name a file inside the directory. If it resolves to an existing
		// directory, there is no file to write.
		if (File_Util.Instance().isDirectory(path))
			{
			String errMsg = GuiMessages.getInstance().Get("&Error");
			String s = SelroTiaMsg.Instance().Get("&Auswahl_ist_ein_existierendes_Verzeichnis");
			JOptionPane.showMessageDialog(this, new String[]
				{ s,path }, errMsg,
					JOptionPane.ERROR_MESSAGE, null);
			return false;
			}
		return true;
		}

	private JPanel createSouthPanel()
		{
		if (this.southPanel != null) return this.southPanel;
		this.southPanel = new JPanel(new BorderLayout());
		this.southPanel.add(createButtonPanel(), BorderLayout.SOUTH);
		return this.southPanel;
		}

	/**
	 * @return true, if user pressed OK
	 */
	public boolean showDialog(Component parent, boolean enableSorting)
		{
		// The option pane is built on the first call and reused afterwards.
		if (this.optionPane == null)
			{
			JComponent jc = this.rootPanel;
			Object message = this.rootPanel;
			int msgType = JOptionPane.PLAIN_MESSAGE;
			int optionType = JOptionPane.OK_CANCEL_OPTION;
			Icon icon = null;
			JComponent panel = createSouthPanel();
			Object[] options =
				{ panel };
			Object initialValue = null;

			this.optionPane = new JOptionPane(message, msgType, optionType,
					icon, options, initialValue);
			}
		// ---
		this.sortBox.setEnabled(enableSorting);
		this.sortLabel.setEnabled(enableSorting);
		String title = SelroTiaMsg.Instance().Get("&Prozessdoku_exportieren");

		JDialog dialog = this.optionPane.createDialog(parent, title);
		// ---
		Font font0 = UIManager.getFont("TextField.font");
		TSGuiUtil.setFontForClass(dialog, JComponent.class, font0, true);

		dialog.setResizable(true);
		dialog.pack();
		if (this.dialogSize == null)
			{
			this.dialogSize = dialog.getPreferredSize();
			}
		Dimension minimum = WindowUtil.getFractionOfScreenSize(parent,
				(0.275), 0.0);
		minimum = Geom_Util.maxDimension(this.dialogSize, minimum);
		dialog.setMinimumSize(minimum);
		dialog.setVisible(true); // blocks windows application
		OptionPaneDefaults.restoreButtonDefaults();
		// dialog is modal, so code below will run only when dialog is closed
		Object reply = this.optionPane.getValue();
		System.out.println("reply=" + reply);
		// Keeps the size the user left the dialog at as the preferred size, so the next pack
		// restores it.
		this.rootPanel.setPreferredSize(this.rootPanel.getSize());
		// The reply is converted with CANCEL_OPTION as the fallback. Any value that does not
		// convert to OK_OPTION (0) makes the method return false.
		int result = NumberUtil.convertTo_int(reply, JOptionPane.CANCEL_OPTION);
		return result == JOptionPane.OK_OPTION;
		}

	// ---
	@Override
	public TsProperties getProperties()
		{
		TsProperties opts = new TsProperties(this.settings);
		// --- directory
		String dir = this.directoryChooser.getDirectory();
		// An empty directory field leaves any earlier CDir from settings in place instead of
		// overwriting it.
		if (dir != null && dir.length() > 0)
			{
			opts.setString("CDir", dir);
			}
		// --- front page
		int sel = this.frontBox.getSelectedIndex();
		opts.setInt("FRONT", sel);
		// --- size
		sel = this.pageSizeBox.getSelectedIndex();
		opts.setInt("PAGE_SIZE", sel);
		// --- sorting
		sel = this.sortBox.getSelectedIndex();
		opts.setInt("NODE.SORTMODE", sel);
		// --- related processes
		if (relatedProcessesBox != null)
			{
			boolean bval = relatedProcessesBox.isSelected();
			opts.setBoolean("NODE.EXPORTVPROZESSE", bval);
			}
		return opts;
		}

	// ---
	@Override
	public void setProperties(TsProperties props)
		{
		if (props == null) return;
		// Replaces the stored set entirely, so keys from an earlier call do not survive.
		this.settings.clear();
		this.settings.addAll(props);
		String dir = this.settings.getProperty("CDir", null);
		// With no saved directory, the field starts at the user's documents folder, with "."
		// passed as the fallback.
		if (dir == null || dir.length() < 1)
			{
			dir = ".";
			dir = Win_SpecialFolders.getFolderPath("MyDocuments", dir);
			}
		this.directoryChooser.directoryField.setText(dir);
		// A missing key gives index 0, which selects the first entry in each box.
		int sel = props.getProperty("FRONT", 0);
		this.frontBox.setSelectedIndex(sel);
		sel = props.getProperty("PAGE_SIZE", 0);
		this.pageSizeBox.setSelectedIndex(sel);
		sel = props.getProperty("NODE.SORTMODE", 0);
		this.sortBox.setSelectedIndex(sel);
		// ---
		if (relatedProcessesBox != null)
			{
			boolean bval = props.getProperty("NODE.EXPORTVPROZESSE", false);
			relatedProcessesBox.setSelected(bval);
			}
		}

	// ---
	@Override
	public String getName2()
		{
		return this.helpTopic;
		}

	@Override
	public void setName2(String name)
		{
		// The help topic is whatever the registry returns for this name, not necessarily the name
		// itself.
		this.helpTopic = PropertySetRegistry.getInstance().register(name,
				this);
		}

	}
