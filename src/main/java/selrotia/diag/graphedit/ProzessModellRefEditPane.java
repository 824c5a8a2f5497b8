/*
 * Edits one node reference as a Swing panel: a combo box picks the kind of target (PM, PK, P, T,
 * EXT, an optional ETPRJ entry, or NONE), and each kind has its own sub-panel stacked in an
 * overlay, with only the chosen one visible. load parses the node's NODE.PKOPEN map string into
 * the text fields, check box and radio groups, and getProperties4 writes every field back into one
 * such string together with an ACTIVE key. getDisplayText derives a visible label from that same
 * string format, so the keys written, read and evaluated must stay in step. buildUi has to run
 * before any other method, because it creates every component the others use. Button and radio
 * events go through actionPerformed by action command, and display-text radio changes push a new
 * title to target.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.IndexedButtonGroup;
import app.gui.OverlayPanel;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.FileChooserBase;
import ts.gui.tablelayout2.TableLayoutUtil;
import app.util.File_Util;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.ExploreIcons;
import selrotia.FeatureFlags;
import selrotia.ProjectChangeListener;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.util.ProzessModell_Util;

/**
 <p><b>ProzessModell_Node_Edit_Ref_Pane2:</b><br>
 A reference to a PM, PK, P, T or an external resource.
 */
@SuppressWarnings("OverridableMethodCallInConstructor")
public class ProzessModellRefEditPane extends JPanel implements TableEditable, ActionListener, ProjectChangeListener
{
	// controls
	private OverlayPanel contentPanel;

	/**
	 * Each sub-panel is added to contentPanel, and showPanel keeps at most one of them visible.
	 */
	private JPanel pmPanel;            // shown when PM selected
	private JPanel pkPanel;            // shown when PK selected
	private JPanel pPanel;            // shown when P selected
	private JPanel tPanel;            // shown when T selected
	/**
	 * Its textField holds the resource path or URL, stored under EXT.
	 */
	private TextFieldLayoutPane extPanel;            // shown when EXT selected
	/**
	 * Stays null unless buildUi added the ETPRJ combo entry, which is why every use first checks
	 * refIndexMap for the ETPRJ key.
	 */
	private ExtendedTextFieldLayoutPane etprjPanel;            // shown when ETPRJ selected

	/**
	 * These four fields are not editable; they are filled only by load or by openChooseDialog.
	 */
	private JTextField pmField;   // displays PM name
	private JTextField pkField;   // displays PK name
	private JTextField pField;   // displays P name
	private JTextField tField;   // displays T name

	/**
	 * The check box controls whether the element row is enabled and whether an element name can
	 * become the display text; it is stored as ELE_ENABLED.
	 */
	private AbstractButton eleCheck;
	/**
	 * Only the icon's identity encodes the element type: iconToType maps it back to P, B or T, and
	 * anything else to an empty string.
	 */
	private JLabel eleIconLabel;
	private JTextField eleField;
	private JButton eleButton;

	private JButton pmButton;
	private JButton pkButton;
	private JButton pButton;
	private JButton tButton;

	/**
	 * Receives the new title when a display-text radio is selected or an element is chosen; the
	 * code skips both updates when it is null.
	 */
	TitleSetter target;

	/**
	 * Index 0 means the display text is independent and index 1 means it equals the PM name; the
	 * index is stored as PMDISPTXT.
	 */
	private IndexedButtonGroup pmRadioGroup = new IndexedButtonGroup();
	private AbstractButton pmTextRadio;
	private AbstractButton pmNameRadio;

	/**
	 * Holds three radios, so its index runs 0 to 2: independent, PK name, element name. It is
	 * stored as DISPTXT.
	 */
	private IndexedButtonGroup pkRadioGroup = new IndexedButtonGroup();
	private AbstractButton pkTextRadio;
	private AbstractButton pkNameRadio;
	private AbstractButton eleNameRadio;

	/**
	 * Index 0 means independent and 1 means the P name, stored as PDISPTXT.
	 */
	private IndexedButtonGroup pRadioGroup = new IndexedButtonGroup();
	private AbstractButton pTextRadio;
	private AbstractButton pNameRadio;

	/**
	 * Index 0 means independent and 1 means the T name, stored under the key PDISTTXT by both load
	 * and getProperties4.
	 */
	private IndexedButtonGroup tRadioGroup = new IndexedButtonGroup();
	private AbstractButton tTextRadio;
	private AbstractButton tNameRadio;

	private JComboBox choiceCombo;
	/**
	 * Maps the short key of each combo entry to its index in the combo. It keeps insertion order,
	 * and the ETPRJ key is present only when that entry was added.
	 */
	private Map<String, Integer> refIndexMap = new LinkedHashMap<String, Integer>();

	// data
	private FileSelectPane pathChooser;
	/**
	 * Created and built on the first element choice, then reused, so it keeps the data it last
	 * loaded.
	 */
	private ProcessChainSelectDialog elementChooser;
	/**
	 * Created on the first openExternFile call; projectChanged moves its directory when the
	 * project changes.
	 */
	FileChooserBase projectFileChooser;
	/**
	 * Created on the first chooseProjectFile call and reused afterwards.
	 */
	JFileChooser fileChooser;
	/**
	 * The chooser's preferred size when it was created; it serves as the minimum size and as the
	 * base for later size fitting.
	 */
	private Dimension fileChooserSize;

	/**
	 * Builds an empty panel with no layout manager. Callers must run buildUi next, because until
	 * then every component field is null and the other methods use them directly.
	 */
	ProzessModellRefEditPane()
	{
		super(null);
	}

	/**
	 * Builds the UI in a fixed order: the overlay in the center, the combo row at the top, the
	 * combo entries and the index map, then the sub-panels. It finishes by selecting PK so the
	 * panel starts in the same state a user choice of PK would produce.
	 */
	public boolean buildUi()
	{
		setLayout(new BorderLayout());
		contentPanel = new OverlayPanel();
		add(contentPanel, BorderLayout.CENTER);

		// ---- auswahl area ----
		JPanel auswahlArea = new LayoutPane();
		// The 16 pixel bottom gap separates the combo row from the sub-panel below it.
		auswahlArea.setBorder(BorderFactory.createEmptyBorder(0, 0, 16, 0));
		add(auswahlArea, BorderLayout.NORTH);

		int cols;
		int rows;
		// The value returned by addRow and addColumn, minus one, is used as the index of the cell
		// that is placed next.
		rows = TableLayoutUtil.addRow(auswahlArea, -2);
		cols = TableLayoutUtil.addColumn(auswahlArea, -2);

		String refTo = SelroTiaMsg.Instance().Get("&Verweis_auf");
		String labelText = refTo + ":   ";
		JLabel pmLabel = ComponentUtil.createLabel(labelText, null);
		TableLayoutUtil.addSpanningCell(auswahlArea, cols - 1, rows - 1, 1, 1, "L C", pmLabel);

		cols = TableLayoutUtil.addColumn(auswahlArea, -1);
		String auswahl = SelroTiaMsg.Instance().Get("&Auswahl");
		// Created without items; the model is set once all entries are collected.
		choiceCombo = ComponentUtil.createComboBox(auswahl, (Object[]) null);
		choiceCombo.addActionListener(this);
		choiceCombo.setActionCommand("CHOOSE_VERWEIS_AUF_CBB");
		TableLayoutUtil.addSpanningCell(auswahlArea, cols - 1, rows - 1, 1, 1, "F C", choiceCombo);

		// ---- populate choice
		Vector<ItemEntry> choiceVec = new Vector<ItemEntry>();

		// In each entry, value is the id tested in actionPerformed, and tooltip is the short key
		// that serves as the ACTIVE value and the refIndexMap key.
		ItemEntry pmItem = new ItemEntry();
		pmItem.label = SelroTiaMsg.Instance().Get("&Prozessmodell");
		pmItem.value = "REFISPM";
		pmItem.tooltip = "PM";
		choiceVec.add(pmItem);
		// Each index is the vector size after adding, minus one, so PM gets 0, PK 1, P 2, T 3 and
		// EXT 4.
		refIndexMap.put("PM", choiceVec.size() - 1);

		ItemEntry pkItem = new ItemEntry();
		pkItem.label = SelroTiaMsg.Instance().Get("&Prozesskette");
		pkItem.value = "REFISPK";
		pkItem.tooltip = "PK";
		choiceVec.add(pkItem);
		refIndexMap.put("PK", choiceVec.size() - 1);

		ItemEntry pItem = new ItemEntry();
		pItem.label = SelroTiaMsg.Instance().Get("&Prozess");
		pItem.value = "REFISP";
		pItem.tooltip = "P";
		choiceVec.add(pItem);
		refIndexMap.put("P", choiceVec.size() - 1);

		ItemEntry tItem = new ItemEntry();
		tItem.label = SelroTiaMsg.Instance().Get("&Text");
		tItem.value = "REFIST";
		tItem.tooltip = "T";
		choiceVec.add(tItem);
		refIndexMap.put("T", choiceVec.size() - 1);

		ItemEntry extItem = new ItemEntry();
		extItem.label = GuiMessages.getInstance().Get("&Ressource");
		extItem.value = "REFISEXT";
		extItem.tooltip = "EXT";
		choiceVec.add(extItem);
		refIndexMap.put("EXT", choiceVec.size() - 1);

		// based on options
		TsProperties flags = TsProperties.fromMapString(FeatureFlags.getConfiguredOverride(), Boolean.TRUE);
		int maxNo = flags.getProperty("MAX", 0);
		if (maxNo > 0) {
			ItemEntry etprjItem = new ItemEntry();
			etprjItem.label = SelroTiaMsg.Instance().Get("&etprj.Easyturtle_Projekt");
			etprjItem.value = "REFISETPRJ";
			etprjItem.tooltip = "ETPRJ";
			choiceVec.add(etprjItem);
			refIndexMap.put("ETPRJ", choiceVec.size() - 1);
		}

		ItemEntry noneItem = new ItemEntry();
		noneItem.label = SelroTiaMsg.Instance().Get("&kein");
		noneItem.value = "REFISNONE";
		noneItem.tooltip = "NONE";
		choiceVec.add(noneItem);
		refIndexMap.put("NONE", choiceVec.size() - 1);

		// Both the combo and the index map are built from the same vector order, so each index in
		// the map points at the matching entry.
		DefaultComboBoxModel cbModel = new DefaultComboBoxModel(choiceVec);
		choiceCombo.setModel(cbModel);

		// Every sub-panel is created and added to the overlay, even though only one is shown at a
		// time.
		pmPanel = createPmPanel();
		contentPanel.add(pmPanel);
		pkPanel = createPkPanel();
		contentPanel.add(pkPanel);
		pPanel = createPPanel();
		contentPanel.add(pPanel);
		tPanel = createTPanel();
		contentPanel.add(tPanel);
		extPanel = createExtPanel();
		contentPanel.add(extPanel);
		// The ETPRJ panel exists only when its combo entry exists; later code relies on this to
		// avoid touching a null etprjPanel.
		if (refIndexMap.containsKey("ETPRJ")) {
			etprjPanel = createEtprjPanel();
			contentPanel.add(etprjPanel);
		}

		// The ETPRJ panel is not hidden here, but the call to actionPerformed below reaches
		// showPanel, which hides it.
		pmPanel.setVisible(false);
		pkPanel.setVisible(true);
		pPanel.setVisible(false);
		tPanel.setVisible(false);
		extPanel.setVisible(false);

		// Applies the configured text-field font to this panel and, as the last argument suggests,
		// to its nested JComponents.
		Font tmpFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.applyFont(this, JComponent.class, tmpFont, true);
		// Index 1 is PK, following the insertion order above.
		choiceCombo.setSelectedIndex(1); // select PK
		// Calls the combo handler directly with ACTION_PERFORMED (1001), so the PK panel is shown
		// and all others hidden whether or not the selection change fired an event.
		actionPerformed(new ActionEvent(choiceCombo, 1001, "CHOOSE_VERWEIS_AUF_CBB")); // emulate ActionListener
		return true;
	}

	/**
	 * Builds one row: a label with an icon, a stretching path field, a browse button and an open
	 * button. The path field is kept in the pane's textField.
	 */
	private TextFieldLayoutPane createExtPanel()
	{
		TextFieldLayoutPane extPane = new TextFieldLayoutPane();

		// ---- row 1 ----
		int cols;
		int rows;
		rows = TableLayoutUtil.addRow(extPane, -2);

		// HTML tooltip shared by the label and the text field.
		String tt1 = "<html>Beispiele:" + "<br>http://www.sample-vendor.example" + "<br>\\\\servername\\share\\file.ext (!)"
				+ "<br>dokumente/calc.xls";
		JTextField tField;
		JButton button;

		// ---- path/url ----
		cols = TableLayoutUtil.addColumn(extPane, -2);
		String mainRes = GuiMessages.getInstance().Get("&Ressource");
		String labeText = mainRes + ": ";
		JLabel settingsLabel = ComponentUtil.createIconLabel(labeText, tt1, ExploreIcons.resourcePath);
		settingsLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		TableLayoutUtil.addSpanningCell(extPane, cols - 1, rows - 1, 1, 1, null, settingsLabel);

		cols = TableLayoutUtil.addColumn(extPane, -1);
		// Stored on the pane so that load and getProperties4 can reach the field through extPanel.
		tField = ComponentUtil.createTextField(true, 24, tt1);
		extPane.textField = tField;
		TableLayoutUtil.addSpanningCell(extPane, cols - 1, rows - 1, 1, 1, null, tField);

		// ----
		cols = TableLayoutUtil.addColumn(extPane, -2);
		String choose = GuiMessages.getInstance().Get("Auswahl");
		button = ComponentUtil.createButton("...", choose, null);
		// Only the width of 24 matters here; the height of 5 is left to the table layout.
		button.setPreferredSize(new Dimension(24, 5));
		// The browse listener gets both this panel and the pane, so it can work with the pane's
		// text field.
		button.addActionListener(new DocPathBrowseListener(this, extPane));
		TableLayoutUtil.addSpanningCell(extPane, cols - 1, rows - 1, 1, 1, null, button);

		// ---- open ----
		cols = TableLayoutUtil.addColumn(extPane, -2);
		String open = GuiMessages.getInstance().Get("&Oeffnen");
		button = ComponentUtil.createButton("", open, "/selrotia/images/run_exec2.gif");
		// The open button uses a separate listener that also gets this panel and the pane.
		button.addActionListener(new TextApplyListener(this, extPane));
		TableLayoutUtil.addSpanningCell(extPane, cols - 1, rows - 1, 1, 1, null, button);

		return extPane;
	}

	/**
	 * Builds two rows: a project path field with a choose button, and under it a URL field. The
	 * path is stored as ETPRJ and the URL as ETPRJURL.
	 */
	private ExtendedTextFieldLayoutPane createEtprjPanel()
	{
		ExtendedTextFieldLayoutPane etprjPane = new ExtendedTextFieldLayoutPane();

		// ---- row 1 ----
		int cols;
		int rows;
		rows = TableLayoutUtil.addRow(etprjPane, -2);

		String tt1 = "<html>Pfad zu Easyturtle-Projekt" + "<br>Beispiel:" + "<br>\\\\servername\\et_projekte\\projekt123";
		JTextField tField;
		JButton button;

		// ---- path/url ----
		cols = TableLayoutUtil.addColumn(etprjPane, -2);
		String pfad = SelroTiaMsg.Instance().Get("&Pfad");
		String labeText = pfad + ": ";
		JLabel settingsLabel = ComponentUtil.createIconLabel(labeText, tt1, ExploreIcons.projectPath);
		settingsLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		TableLayoutUtil.addSpanningCell(etprjPane, cols - 1, rows - 1, 1, 1, null, settingsLabel);

		cols = TableLayoutUtil.addColumn(etprjPane, -1);
		tField = ComponentUtil.createTextField(true, 24, tt1);
		etprjPane.textField = tField;
		TableLayoutUtil.addSpanningCell(etprjPane, cols - 1, rows - 1, 1, 1, null, tField);

		// ----
		cols = TableLayoutUtil.addColumn(etprjPane, -2);
		String choose = GuiMessages.getInstance().Get("Auswahl");
		button = ComponentUtil.createButton("...", choose, null);
		button.setPreferredSize(new Dimension(24, 5));
		// The choose button's listener gets this panel and the pane.
		button.addActionListener(new FileChooseListener(this, etprjPane));
		TableLayoutUtil.addSpanningCell(etprjPane, cols - 1, rows - 1, 1, 1, null, button);

		// ----------------------------
		// Webserver
		// ----------------------------
		// ---- row 2 ----
		rows = TableLayoutUtil.addRow(etprjPane, -2);
		// Starting at -1 and pre-incrementing places the URL label and field in columns 0 and 1,
		// which row one already created, so no columns are added.
		cols = -1;

		tt1 = "<html>URL für Web-Export" + "<br>Beispiel:" + "<br>http://serv01.sample.example/etprojekte/projekt05";

		// ---- path/url ----
		cols++;
		settingsLabel = ComponentUtil.createLabel("URL" + ": ", tt1);
		TableLayoutUtil.addSpanningCell(etprjPane, cols, rows - 1, 1, 1, null, settingsLabel);

		cols++;
		tField = ComponentUtil.createTextField(true, 24, tt1);
		// Kept as secondTextField so load and getProperties4 can read and write the URL.
		etprjPane.secondTextField = tField;
		TableLayoutUtil.addSpanningCell(etprjPane, cols, rows - 1, 1, 1, null, tField);

		return etprjPane;
	}

	// ---- PK ----
	public JPanel createPkPanel()
	{
		// Builds the PK sub-panel in three rows: the chain name with its chooser button, the
		// optional start element, and the display-text radios.
		JPanel pkArea = new LayoutPane();

		// ---- PK row 1 ----
		int cols;
		int rows;
		rows = TableLayoutUtil.addRow(pkArea, -2);
		cols = TableLayoutUtil.addColumn(pkArea, -2);

		// label
		JLabel pkLabel = new JLabel();
		String pk = SelroTiaMsg.Instance().Get("&Prozesskette");
		pk = pk + ": ";
		String pm = SelroTiaMsg.Instance().Get("&Prozessmodell");
		pm = pm + ": ";
		String tmpText;
		// Pads the label to the PM label's length plus 7, the same target the PM panel uses. For a
		// 15 character PM label, this label is padded to 22.
		tmpText = StringUtil.padRight(pk, pm.length() + 7);
		pkLabel.setText(tmpText);
		TableLayoutUtil.addSpanningCell(pkArea, cols - 1, rows - 1, 1, 1, null, pkLabel);

		cols = TableLayoutUtil.addColumn(pkArea, -2);
		pkLabel = new JLabel();
		pkLabel.setIcon(ExploreIcons.pkIcon);
		TableLayoutUtil.addCell(pkArea, cols - 1, rows - 1, "C C", pkLabel);

		cols = TableLayoutUtil.addColumn(pkArea, -1);
		pkField = new JTextField();
		pkField.setEditable(false);
		TableLayoutUtil.addCell(pkArea, cols - 1, rows - 1, null, pkField);

		cols = TableLayoutUtil.addColumn(pkArea, -2);
		pkButton = new JButton();
		pkButton.setIcon(null);
		pkButton.setText("...");
		tmpText = SelroTiaMsg.Instance().Get("&Auswahl");
		pkButton.setToolTipText(tmpText);
		pkButton.setPreferredSize(new Dimension(24, 5));
		// The command is routed by actionPerformed to openChooseDialog with ContentType.PK.
		pkButton.setActionCommand("OPEN_PK_CHOOSE_DIALOG");
		pkButton.addActionListener(this);
		TableLayoutUtil.addCell(pkArea, cols - 1, rows - 1, null, pkButton);

		// ---- PK row 2 ----
		rows = TableLayoutUtil.addRow(pkArea, -2);
		// Row two uses explicit column indices from 0, matching the four columns that row one
		// created.
		cols = 0;

		eleCheck = new JCheckBox();
		eleCheck.setSelected(false);
		tmpText = SelroTiaMsg.Instance().Get("&Element") + ": ";
		eleCheck.setText(tmpText);
		tmpText = SelroTiaMsg.Instance().Get("&Element_das_beim_Oeffnen_der_Prozesskette_ausgewaehlt_wird");
		eleCheck.setToolTipText(tmpText);
		// Toggling the box runs updateEleEnabled through actionPerformed, unless the version
		// manager reports read-only.
		eleCheck.setActionCommand("PK_TOGGLE_ELE");
		eleCheck.addActionListener(this);
		TableLayoutUtil.addCell(pkArea, cols, rows - 1, null, eleCheck);

		cols++;
		eleIconLabel = new JLabel();
		eleIconLabel.setIcon(null);
		TableLayoutUtil.addCell(pkArea, cols, rows - 1, "C C", eleIconLabel);

		cols++;
		eleField = new JTextField();
		eleField.setEditable(false);
		TableLayoutUtil.addCell(pkArea, cols, rows - 1, null, eleField);

		cols++;
		eleButton = new JButton();
		eleButton.setIcon(null);
		eleButton.setText("...");
		tmpText = SelroTiaMsg.Instance().Get("&Auswahl");
		eleButton.setToolTipText(tmpText);
		eleButton.setPreferredSize(new Dimension(24, 5));
		// Routed to openEleChooseDialog, which uses the PK field's current name to load the
		// chain's elements.
		eleButton.setActionCommand("OPEN_ELE_CHOOSE_DIALOG");
		eleButton.addActionListener(this);
		TableLayoutUtil.addCell(pkArea, cols, rows - 1, null, eleButton);

		// ---- PK row 3 ----
		// eigenschaften
		rows = TableLayoutUtil.addRow(pkArea, -2);
		cols = 0;

		JLabel dispTextLabel;
		dispTextLabel = new JLabel();
		tmpText = SelroTiaMsg.Instance().Get("&Anzeigetext");
		dispTextLabel.setText(tmpText + ":");
		tmpText = SelroTiaMsg.Instance().Get("&Text_der_als_sichtbarer_Text_angezeigt_wird_(Eigenschaften_1)");
		dispTextLabel.setToolTipText(tmpText);
		dispTextLabel.setIcon(null);
		TableLayoutUtil.addCell(pkArea, cols, rows - 1, null, dispTextLabel);

		// Column 2 with a span of 2 places the radios under the name field and the button, leaving
		// column 1 (the icon column) empty.
		cols = 2;
		JPanel dispTextPanel = new JPanel();
		TableLayoutUtil.addSpanningCell(pkArea, cols, rows - 1, 2, 1, "L C", dispTextPanel);

		// radio1
		pkTextRadio = new JRadioButton();
		// The order in which radios join the group defines the stored index: this one is 0, the PK
		// name radio 1 and the element radio 2.
		pkRadioGroup.add(pkTextRadio);
		pkTextRadio.setSelected(true);
		tmpText = SelroTiaMsg.Instance().Get("&unabhaengig");
		pkTextRadio.setText(tmpText);
		tmpText = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_unabhaengig");
		pkTextRadio.setToolTipText(tmpText);
		pkTextRadio.setActionCommand("TOGGLE_DISPLAYTEXT");
		pkTextRadio.addActionListener(this);
		dispTextPanel.add(pkTextRadio);

		// radio2
		pkNameRadio = new JRadioButton();
		pkRadioGroup.add(pkNameRadio);
		tmpText = SelroTiaMsg.Instance().Get("&Prozesskette");
		tmpText = "= " + tmpText;
		pkNameRadio.setText(tmpText);
		tmpText = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_Prozesskette");
		pkNameRadio.setToolTipText(tmpText);
		pkNameRadio.setActionCommand("TOGGLE_DISPLAYTEXT");
		pkNameRadio.addActionListener(this);
		dispTextPanel.add(pkNameRadio);

		// radio3
		eleNameRadio = new JRadioButton();
		// Index 2. getDisplayText uses the element name only when this index is stored and
		// ELE_ENABLED is true.
		pkRadioGroup.add(eleNameRadio);
		tmpText = SelroTiaMsg.Instance().Get("&Element");
		tmpText = "= " + tmpText;
		eleNameRadio.setText(tmpText);
		tmpText = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_Element");
		eleNameRadio.setToolTipText(tmpText);
		eleNameRadio.setActionCommand("TOGGLE_DISPLAYTEXT");
		eleNameRadio.addActionListener(this);
		dispTextPanel.add(eleNameRadio);

		// The check box starts unselected, so this call starts the element icon, field and button
		// disabled.
		updateEleEnabled();
		return pkArea;
	}

	// for extern
	public JPanel createPPanel()
	{
		// Builds the P sub-panel with the same pattern as PK: a name row with a chooser button,
		// and a two-radio display-text row whose index is stored as PDISPTXT.
		JPanel pArea = new LayoutPane();

		// ---- P row 1 ----
		int cols;
		int rows;
		rows = TableLayoutUtil.addRow(pArea, -2);
		cols = TableLayoutUtil.addColumn(pArea, -2);

		// label
		JLabel pLabel = new JLabel();
		String refTo = SelroTiaMsg.Instance().Get("&Prozess");
		refTo = refTo + ": ";
		String pm = SelroTiaMsg.Instance().Get("&Prozessmodell");
		pm = pm + ": ";
		String tmpText;
		// Padded to the PM label's length plus 7, so that this label and the PK and PM labels
		// share one target width.
		tmpText = StringUtil.padRight(refTo, pm.length() + 7);
		pLabel.setText(tmpText);
		TableLayoutUtil.addSpanningCell(pArea, cols - 1, rows - 1, 1, 1, null, pLabel);

		cols = TableLayoutUtil.addColumn(pArea, -2);
		pLabel = new JLabel();
		pLabel.setIcon(ExploreIcons.pIcon);
		TableLayoutUtil.addCell(pArea, cols - 1, rows - 1, "C C", pLabel);

		cols = TableLayoutUtil.addColumn(pArea, -1);
		pField = new JTextField();
		pField.setEditable(false);
		TableLayoutUtil.addCell(pArea, cols - 1, rows - 1, null, pField);

		cols = TableLayoutUtil.addColumn(pArea, -2);
		pButton = new JButton();
		pButton.setIcon(null);
		pButton.setText("...");
		tmpText = SelroTiaMsg.Instance().Get("&Auswahl");
		pButton.setToolTipText(tmpText);
		pButton.setPreferredSize(new Dimension(24, 5));
		// Routed by actionPerformed to openChooseDialog with ContentType.P.
		pButton.setActionCommand("OPEN_P_CHOOSE_DIALOG");
		pButton.addActionListener(this);
		TableLayoutUtil.addCell(pArea, cols - 1, rows - 1, null, pButton);

		// ---- P row 2 ---- eigenschaften
		rows = TableLayoutUtil.addRow(pArea, -2);
		cols = 0;
		JLabel dispTextLabel;
		dispTextLabel = new JLabel();
		tmpText = SelroTiaMsg.Instance().Get("&Anzeigetext");
		dispTextLabel.setText(tmpText + ":");
		tmpText = SelroTiaMsg.Instance().Get("&Text_der_als_sichtbarer_Text_angezeigt_wird_(Eigenschaften_1)");
		dispTextLabel.setToolTipText(tmpText);
		dispTextLabel.setIcon(null);
		TableLayoutUtil.addCell(pArea, cols, rows - 1, null, dispTextLabel);

		cols = 2;
		JPanel dispTextPanel = new JPanel();
		TableLayoutUtil.addSpanningCell(pArea, cols, rows - 1, 2, 1, "L C", dispTextPanel);

		// radio1
		pTextRadio = new JRadioButton();
		// Joins first, so it is index 0; the P name radio that follows is index 1.
		pRadioGroup.add(pTextRadio);
		pTextRadio.setSelected(true);
		tmpText = SelroTiaMsg.Instance().Get("&unabhaengig");
		pTextRadio.setText(tmpText);
		tmpText = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_unabhaengig");
		pTextRadio.setToolTipText(tmpText);
		pTextRadio.setActionCommand("TOGGLE_DISPLAYTEXT");
		pTextRadio.addActionListener(this);
		dispTextPanel.add(pTextRadio);

		// radio2
		pNameRadio = new JRadioButton();
		pRadioGroup.add(pNameRadio);
		tmpText = SelroTiaMsg.Instance().Get("&Prozess");
		tmpText = "= " + tmpText;
		pNameRadio.setText(tmpText);
		tmpText = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_Prozess");
		pNameRadio.setToolTipText(tmpText);
		pNameRadio.setActionCommand("TOGGLE_DISPLAYTEXT");
		pNameRadio.addActionListener(this);
		dispTextPanel.add(pNameRadio);
		return pArea;
	}

	// for extern
	public JPanel createTPanel()
	{
		// Builds the T sub-panel: a text name row with a chooser button and a two-radio
		// display-text row. Unlike the others, its label is not padded.
		JPanel tArea = new LayoutPane();

		// ---- T row 1 ----
		int cols;
		int rows;
		rows = TableLayoutUtil.addRow(tArea, -2);
		cols = TableLayoutUtil.addColumn(tArea, -2);

		// label
		JLabel tLabel = new JLabel();
		String txt = SelroTiaMsg.Instance().Get("&Text");
		txt = txt + ": ";
		String tmpText = txt;

		ComponentUtil.createLabel(tmpText, null);
		tLabel.setText(tmpText);
		TableLayoutUtil.addSpanningCell(tArea, cols - 1, rows - 1, 1, 1, null, tLabel);

		cols = TableLayoutUtil.addColumn(tArea, -2);
		tLabel = new JLabel();
		tLabel.setIcon(ExploreIcons.tIcon);
		TableLayoutUtil.addCell(tArea, cols - 1, rows - 1, "C C", tLabel);

		cols = TableLayoutUtil.addColumn(tArea, -1);
		tField = new JTextField();
		tField.setEditable(false);
		TableLayoutUtil.addCell(tArea, cols - 1, rows - 1, null, tField);

		cols = TableLayoutUtil.addColumn(tArea, -2);
		tButton = new JButton();
		tButton.setIcon(null);
		tButton.setText("...");
		tmpText = SelroTiaMsg.Instance().Get("&Auswahl");
		tButton.setToolTipText(tmpText);
		tButton.setPreferredSize(new Dimension(24, 5));
		// Routed by actionPerformed to openChooseDialog with ContentType.T.
		tButton.setActionCommand("OPEN_T_CHOOSE_DIALOG");
		tButton.addActionListener(this);
		TableLayoutUtil.addCell(tArea, cols - 1, rows - 1, null, tButton);

		// ---- T row 2 ---- eigenschaften
		rows = TableLayoutUtil.addRow(tArea, -2);
		cols = 0;
		JLabel dispTextLabel;
		dispTextLabel = new JLabel();
		tmpText = SelroTiaMsg.Instance().Get("&Anzeigetext");
		dispTextLabel.setText(tmpText + ":");
		tmpText = SelroTiaMsg.Instance().Get("&Text_der_als_sichtbarer_Text_angezeigt_wird_(Eigenschaften_1)");
		dispTextLabel.setToolTipText(tmpText);
		dispTextLabel.setIcon(null);
		TableLayoutUtil.addCell(tArea, cols, rows - 1, null, dispTextLabel);

		cols = 2;
		JPanel dispTextPanel = new JPanel();
		TableLayoutUtil.addSpanningCell(tArea, cols, rows - 1, 2, 1, "L C", dispTextPanel);

		// radio1
		tTextRadio = new JRadioButton();
		// Index 0 is the independent text and the radio added next is index 1; the index is stored
		// under the key PDISTTXT.
		tRadioGroup.add(tTextRadio);
		tTextRadio.setSelected(true);
		tmpText = SelroTiaMsg.Instance().Get("&unabhaengig");
		tTextRadio.setText(tmpText);
		tmpText = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_unabhaengig");
		tTextRadio.setToolTipText(tmpText);
		tTextRadio.setActionCommand("TOGGLE_DISPLAYTEXT");
		tTextRadio.addActionListener(this);
		dispTextPanel.add(tTextRadio);

		// radio2
		tNameRadio = new JRadioButton();
		tRadioGroup.add(tNameRadio);
		String pText2 = SelroTiaMsg.Instance().Get("&Text");
		pText2 = "= " + pText2;
		tNameRadio.setText(pText2);
		pText2 = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_Text");
		tNameRadio.setToolTipText(pText2);
		tNameRadio.setActionCommand("TOGGLE_DISPLAYTEXT");
		tNameRadio.addActionListener(this);
		dispTextPanel.add(tNameRadio);
		return tArea;
	}

	/**
	 * Builds the PM sub-panel: a name row with a chooser button and a display-text row whose radio
	 * index is stored as PMDISPTXT.
	 */
	public JPanel createPmPanel()
	{
		JPanel pmArea = new LayoutPane();

		// ---- PM row 1 ----
		int cols;
		int rows;
		rows = TableLayoutUtil.addRow(pmArea, -2);
		cols = TableLayoutUtil.addColumn(pmArea, -2);

		// label
		JLabel pmLabel = new JLabel();
		String pm = SelroTiaMsg.Instance().Get("&Prozessmodell");
		pm = pm + ": ";
		String pText;
		// Pads to the label's own length plus 7, the width the PK and P labels also target.
		pText = StringUtil.padRight(pm, pm.length() + 7);
		pmLabel.setText(pText);
		TableLayoutUtil.addSpanningCell(pmArea, cols - 1, rows - 1, 1, 1, null, pmLabel);

		cols = TableLayoutUtil.addColumn(pmArea, -2);
		pmLabel = new JLabel();
		pmLabel.setIcon(ExploreIcons.pmIcon);
		TableLayoutUtil.addCell(pmArea, cols - 1, rows - 1, "C C", pmLabel);

		cols = TableLayoutUtil.addColumn(pmArea, -1);
		pmField = new JTextField();
		pmField.setEditable(false);
		TableLayoutUtil.addCell(pmArea, cols - 1, rows - 1, null, pmField);

		cols = TableLayoutUtil.addColumn(pmArea, -2);
		pmButton = new JButton();
		pmButton.setIcon(null);
		pmButton.setText("...");
		String tmpText;
		tmpText = SelroTiaMsg.Instance().Get("&Auswahl");
		pmButton.setToolTipText(tmpText);
		pmButton.setPreferredSize(new Dimension(24, 5));
		// Routed by actionPerformed to openChooseDialog with ContentType.PM.
		pmButton.setActionCommand("OPEN_PM_CHOOSE_DIALOG");
		pmButton.addActionListener(this);
		TableLayoutUtil.addCell(pmArea, cols - 1, rows - 1, null, pmButton);

		// ---- PM row 2 ---- eigenschaften
		rows = TableLayoutUtil.addRow(pmArea, -2);
		cols = 0;
		JLabel dispTextLabel;
		dispTextLabel = new JLabel();
		tmpText = SelroTiaMsg.Instance().Get("&Anzeigetext");
		dispTextLabel.setText(tmpText + ":");
		tmpText = SelroTiaMsg.Instance().Get("&Text_der_als_sichtbarer_Text_angezeigt_wird_(Eigenschaften_1)");
		dispTextLabel.setToolTipText(tmpText);
		dispTextLabel.setIcon(null);
		TableLayoutUtil.addCell(pmArea, cols, rows - 1, null, dispTextLabel);

		cols = 2;
		JPanel dispTextPanel = new JPanel();
		TableLayoutUtil.addSpanningCell(pmArea, cols, rows - 1, 2, 1, "L C", dispTextPanel);

		// radio1
		pmTextRadio = new JRadioButton();
		// Joins first, so it is index 0, and the PM name radio is index 1.
		pmRadioGroup.add(pmTextRadio);
		pmTextRadio.setSelected(true);
		tmpText = SelroTiaMsg.Instance().Get("&unabhaengig");
		pmTextRadio.setText(tmpText);
		tmpText = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_unabhaengig");
		pmTextRadio.setToolTipText(tmpText);
		pmTextRadio.setActionCommand("TOGGLE_DISPLAYTEXT");
		pmTextRadio.addActionListener(this);
		dispTextPanel.add(pmTextRadio);

		// radio2
		pmNameRadio = new JRadioButton();
		pmRadioGroup.add(pmNameRadio);
		tmpText = SelroTiaMsg.Instance().Get("&Prozessmodell");
		tmpText = "= " + tmpText;
		pmNameRadio.setText(tmpText);
		tmpText = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_Prozessmodell");
		pmNameRadio.setToolTipText(tmpText);
		pmNameRadio.setActionCommand("TOGGLE_DISPLAYTEXT");
		pmNameRadio.addActionListener(this);
		dispTextPanel.add(pmNameRadio);
		return pmArea;
	}

	// ==== Import/Export =======================================================

	/**
	 Imports the reference settings from the map.
	 */
	@Override
	public void load(Map map)
	{
		// Applies the stored state to the controls: the combo and the visible panel from ACTIVE,
		// then every field and radio group whether or not its kind is active. ETPRJ values are
		// skipped when that panel was not built.
		System.out.println("ProzessModell_Node_Edit_Ref_Pane2.importData()");
		// A null map is treated as an empty one, which leads to the default built just below.
		if (map == null) {
			map = new HashMap();
		}
		String activeProp = MapUtil.evalTo_String(map, "NODE.PKOPEN", "");
		String refType;

		// read defaults from NODE.PKOPEN
		activeProp = StringUtil.toString(activeProp, true, "");
		// With no stored reference, a default is built from the node's process chain link. A chain
		// named Order gives "ACTIVE=PK;DISPTXT=0;PK=Order", which selects the PK panel and the
		// independent-text radio.
		if ((activeProp == null) || (activeProp.length() < 1)) 
		{
			// no PKOPEN property found, create default from PK
			String chainName = ProzessModell_Util.getProzessketteLink(map);
			chainName = StringUtil.toString(chainName, true, "");
			activeProp = "ACTIVE=PK;DISPTXT=0;PK=" + chainName;
		}

		TsProperties props = new TsProperties(activeProp);
		String tmpPM;
		Integer intItem;

		// A missing ACTIVE key counts as PK.
		refType = props.getProperty("ACTIVE", "PK");
		if (refType.equals("PM")) 
		{
			intItem = refIndexMap.get("PM");
			if (intItem != null) 
			{
				choiceCombo.setSelectedIndex(intItem);
				showPanel(pmPanel);
			}
		} 
		else if (refType.equals("PK")) 
		{
			intItem = refIndexMap.get("PK");
			if (intItem != null) 
			{
				choiceCombo.setSelectedIndex(intItem);
				showPanel(pkPanel);
			}
		} 
		else if (refType.equals("P")) 
		{
			intItem = refIndexMap.get("P");
			if (intItem != null) 
			{
				choiceCombo.setSelectedIndex(intItem);
				showPanel(pPanel);
			}
		} 
		else if (refType.equals("T")) 
		{
			intItem = refIndexMap.get("T");
			if (intItem != null) 
			{
				choiceCombo.setSelectedIndex(intItem);
				showPanel(tPanel);
			}
		} 
		else if (refType.equals("EXT")) 
		{
			intItem = refIndexMap.get("EXT");
			if (intItem != null) 
			{
				choiceCombo.setSelectedIndex(intItem);
				showPanel(extPanel);
			}
		} 
		else if (refType.equals("ETPRJ")) 
		{
			// When the ETPRJ entry was not built, the lookup returns null and the combo and panels
			// stay as they were.
			intItem = refIndexMap.get("ETPRJ");
			if (intItem != null) 
			{
				choiceCombo.setSelectedIndex(intItem);
				showPanel(etprjPanel);
			}
		} 
		else 
		{
			// NONE and every unrecognised ACTIVE value end here: the NONE entry is selected and
			// all panels are hidden.
			intItem = refIndexMap.get("NONE");
			if (intItem != null) 
			{
				choiceCombo.setSelectedIndex(intItem);
				showPanel(null);
			}
		}

		// ----
		// PM
		// ----
		tmpPM = props.getProperty("PM", "");
		pmField.setText(tmpPM);

		// A missing PMDISPTXT key gives 1, which selects the PM name radio.
		int iTmp = props.getProperty("PMDISPTXT", 1);
		pmRadioGroup.setSelectedIndex(iTmp);

		// ----
		// PK
		// ----
		tmpPM = props.getProperty("PK", "");
		pkField.setText(tmpPM);

		// ----
		// Element
		// ----
		String eleIni = props.getProperty("ELE", "");
		eleField.setText(eleIni);

		String id = props.getProperty("ELE_TYPE", "");
		// An unknown or empty type gives a null icon, so the icon label is cleared.
		Icon icon = typeToIcon(id);
		eleIconLabel.setIcon(icon);

		// ----
		// ELE Enable
		// ----
		boolean bTmp = props.getProperty("ELE_ENABLED", false);
		// Setting the check box in code does not fire its action listener, so the updateEleEnabled
		// call below is needed to sync the element controls.
		eleCheck.setSelected(bTmp);

		pkRadioGroup.setSelectedIndex(0);

		// ----
		// disptxt - pk/ele
		// ----
		iTmp = props.getProperty("DISPTXT", 1);
		// Overwrites the index 0 set just above. A missing DISPTXT key gives 1, the PK name radio;
		// 2 selects the element radio.
		pkRadioGroup.setSelectedIndex(iTmp);
		updateEleEnabled();

		// ----
		// P
		// ----
		tmpPM = props.getProperty("P", "");
		pField.setText(tmpPM);

		// ----
		// disptxt - P
		// ----
		iTmp = props.getProperty("PDISPTXT", 1);
		pRadioGroup.setSelectedIndex(iTmp);

		// ---
		// T
		// ----
		tmpPM = props.getProperty("T", "");
		tField.setText(tmpPM);

		// ----
		// disptxt - text
		// ----
		iTmp = props.getProperty("PDISTTXT", 1);
		// Reads PDISTTXT, the same key getProperties4 writes for the T radio group; both sides
		// must change together.
		tRadioGroup.setSelectedIndex(iTmp);

		// ----
		// EXT
		// ----
		tmpPM = props.getProperty("EXT", "");
		extPanel.textField.setText(tmpPM);

		// ----
		// ETPRJ
		// ----
		if (refIndexMap.containsKey("ETPRJ")) {
			// path
			tmpPM = props.getProperty("ETPRJ", "");
			etprjPanel.textField.setText(tmpPM);
			// url
			tmpPM = props.getProperty("ETPRJURL", "");
			etprjPanel.secondTextField.setText(tmpPM);
		}
	}

	/**
	 Exports the reference settings as the NODE.PKOPEN property.
	 */
	@Override
	public Properties getProperties4()
	{
		// Writes every field, active or not, so that switching the reference kind keeps the values
		// of the other kinds. The returned Properties holds only NODE.PKOPEN.
		Properties tsSet = new Properties();
		TsProperties props = new TsProperties();
		String tmpPM;

		// ----
		// PM
		// ----
		tmpPM = pmField.getText();
		tmpPM = StringUtil.trim(tmpPM);
		props.setString("PM", tmpPM);

		int iTmp = pmRadioGroup.getSelectedIndex();
		props.setInt("PMDISPTXT", iTmp);

		// ----
		// PK
		// ----
		tmpPM = pkField.getText();
		tmpPM = StringUtil.trim(tmpPM);
		props.setString("PK", tmpPM);

		// ----
		// Element
		// ----
		String elePath = eleField.getText();
		elePath = StringUtil.trim(elePath);
		props.setString("ELE", elePath);

		// The element type is recovered from the icon's identity, which is the inverse of what
		// load and openEleChooseDialog set through typeToIcon.
		Icon icon = eleIconLabel.getIcon();
		elePath = iconToType(icon);
		props.setString("ELE_TYPE", elePath);

		// ----
		// ELE Enable
		// ----
		boolean bTmp = eleCheck.isSelected();
		props.setBoolean("ELE_ENABLED", bTmp);

		// Stored as 0, 1 or 2, the same range load and getDisplayText expect.
		iTmp = pkRadioGroup.getSelectedIndex();
		props.setInt("DISPTXT", iTmp);

		// ----
		// P
		// ----
		tmpPM = pField.getText();
		tmpPM = StringUtil.trim(tmpPM);
		props.setString("P", tmpPM);

		// ----
		// disptxt - P
		// ----
		iTmp = pRadioGroup.getSelectedIndex();
		props.setInt("PDISPTXT", iTmp);

		// ---
		// T
		// ----
		tmpPM = tField.getText();
		tmpPM = StringUtil.trim(tmpPM);
		props.setString("T", tmpPM);

		// ----
		// disptxt - text
		// ----
		iTmp = tRadioGroup.getSelectedIndex();
		props.setInt("PDISTTXT", iTmp);

		// ----
		// EXT
		// ----
		tmpPM = extPanel.textField.getText();
		tmpPM = StringUtil.trim(tmpPM);
		props.setString("EXT", tmpPM);

		// ----
		// ETPRJ
		// ----
		if (refIndexMap.containsKey("ETPRJ")) {
			// path
			tmpPM = etprjPanel.textField.getText();
			tmpPM = StringUtil.trim(tmpPM);
			props.setString("ETPRJ", tmpPM);
			// url
			tmpPM = etprjPanel.secondTextField.getText();
			tmpPM = StringUtil.trim(tmpPM);
			props.setString("ETPRJURL", tmpPM);
		}

		// ----
		// active
		// ----
		props.setString("ACTIVE", "PK");
		ItemEntry ie = (ItemEntry) choiceCombo.getSelectedItem();
		if (ie != null) {
			// The entry's tooltip holds the short key, so it equals the ACTIVE value for each of
			// the seven entries.
			String id = ie.tooltip;

			if (id.equals("PM")) {
				props.setString("ACTIVE", "PM");
			}
			if (id.equals("PK")) {
				props.setString("ACTIVE", "PK");
			}
			if (id.equals("P")) {
				props.setString("ACTIVE", "P");
			}
			if (id.equals("T")) {
				props.setString("ACTIVE", "T");
			}
			if (id.equals("EXT")) {
				props.setString("ACTIVE", "EXT");
			}
			if (id.equals("ETPRJ")) {
				props.setString("ACTIVE", "ETPRJ");
			}
			if (id.equals("NONE")) {
				props.setString("ACTIVE", "NONE");
			}
		}

		// ----
		// pkOpen
		// ----
		tmpPM = "";
		// Serialises every key above into the single map string that load parses back.
		tmpPM = props.mapString();
		tsSet.setProperty("NODE.PKOPEN", tmpPM);

		return tsSet;
	}

	@Override
	public String[] checkData()
	{
		return null;
	}

	@Override
	public void importFromTableColumns(List list)
	{
	}

	@Override
	public List exportToTableColumns()
	{
		return null;
	}

	// ==== Actions ==============================================================
	// ---- actionPerformed() ----
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// Dispatches on the action command: combo changes switch panels, the four chooser buttons
		// open the path dialog, the element button and check box are handled unless read-only, and
		// display-text radios refresh the title.
		if (evt == null) {
			return;
		}
		String ac = evt.getActionCommand();
		System.out.println("ProzessModell_Node_Edit_Ref_Pane2.actionPerformed() ac=" + ac);

		// ---- CHOOSE CHOICE ----
		if (StringUtil.equals(ac, "CHOOSE_VERWEIS_AUF_CBB", true)) {
			String id;
			ItemEntry ie = (ItemEntry) choiceCombo.getSelectedItem();
			// The combo entry's value, not its tooltip, chooses the panel here.
			id = ie.value;
			if ("REFISPM".equals(id)) {
				showPanel(pmPanel);
			} else if ("REFISPK".equals(id)) {
				showPanel(pkPanel);
			} else if ("REFISP".equals(id)) {
				showPanel(pPanel);
			} else if ("REFIST".equals(id)) {
				showPanel(tPanel);
			} else if ("REFISEXT".equals(id)) {
				showPanel(extPanel);
			} else if ("REFISETPRJ".equals(id)) {
				showPanel(etprjPanel);
			} else if ("REFISNONE".equals(id)) {
				showPanel(null);
			}
			return;
		}

		// ---- open pm choose dialog ----
		if (StringUtil.equals(ac, "OPEN_PM_CHOOSE_DIALOG", true)) {
			// Each of these four branches passes the matching content type, which decides the
			// enabled tab and the field that receives the result.
			openChooseDialog(ContentType.PM);
			return;
		}

		// ---- open pk choose dialog ----
		if (StringUtil.equals(ac, "OPEN_PK_CHOOSE_DIALOG", true)) {
			openChooseDialog(ContentType.PK);
			return;
		}

		// ---- open p choose dialog ----
		if (StringUtil.equals(ac, "OPEN_P_CHOOSE_DIALOG", true)) {
			openChooseDialog(ContentType.P);
			return;
		}

		// ---- open t choose dialog ----
		if (StringUtil.equals(ac, "OPEN_T_CHOOSE_DIALOG", true)) {
			openChooseDialog(ContentType.T);
			return;
		}

		if (StringUtil.equals(ac, "OPEN_ELE_CHOOSE_DIALOG", true)) {

			// In read-only mode the element dialog does not open.
			if (SelroTia_Version_Mgr.Instance().isReadOnly()) {
				return;
			}

			openEleChooseDialog();
			return;
		}

		if (StringUtil.equals(ac, "PK_TOGGLE_ELE", true)) {

			// In read-only mode the enabled state of the element controls is not updated.
			if (SelroTia_Version_Mgr.Instance().isReadOnly()) {
				return;
			}

			updateEleEnabled();
			return;
		}

		// ----
		// DISPLAY TEXT
		// ----
		if ("TOGGLE_DISPLAYTEXT".equals(ac)) {

			if (target == null) {
				return;
			}

			boolean selected;
			Object obj = evt.getSource();
			// Only a button that ends up selected triggers the title update; any other source
			// leaves selected false.
			selected = false;
			if (obj instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) obj;
				selected = button.isSelected();
			}

			// update title
			if (selected) {
				String mapStr = "";
				BasicNodeEditDlg extraPanel;
				// Builds the title from the current state of all controls, so the newly selected
				// radio is already part of the result.
				mapStr = ProzessModell_Util.getPkOpenOrDefault(getProperties4(), "");
				if (target instanceof ProcessModellNodeEditDialog) {
					ProcessModellNodeEditDialog d = (ProcessModellNodeEditDialog) target;

				} else if (target instanceof BasicNodeEditPanel) {
					// For a BasicNodeEditPanel target, the extra panel's mapLoaded flag is true
					// while the title is set and is cleared before apply is called.
					extraPanel = ((BasicNodeEditPanel) target).extraPanel;
					if (extraPanel != null) {
						extraPanel.mapLoaded = true;
					}
				}
				target.setTitle(mapStr);

				if (target instanceof ProcessModellNodeEditDialog) {
					((ProcessModellNodeEditDialog) target).apply();
				} else if (target instanceof BasicNodeEditPanel) {
					extraPanel = ((BasicNodeEditPanel) target).extraPanel;
					if (extraPanel != null) {
						extraPanel.mapLoaded = false;
						extraPanel.apply();
					}
				}
			}
			return;
		}
	}

	/**
	 * Hides every sub-panel except the argument, then shows the argument. Passing null hides them
	 * all, which is how NONE is shown.
	 */
	private void showPanel(JPanel panel)
	{
		if (panel != pmPanel) {
			pmPanel.setVisible(false);
		}
		if (panel != pkPanel) {
			pkPanel.setVisible(false);
		}
		if (panel != pPanel) {
			pPanel.setVisible(false);
		}
		if (panel != tPanel) {
			tPanel.setVisible(false);
		}
		if (panel != extPanel) {
			extPanel.setVisible(false);
		}
		// The ETPRJ panel is touched only when it was built, since etprjPanel is null otherwise.
		if (refIndexMap.containsKey("ETPRJ")) {
			if (panel != etprjPanel) {
				etprjPanel.setVisible(false);
			}
		}
		if (panel != null) {
			panel.setVisible(true);
		}
	}

	/**
	 * Enables or disables the element icon, field and button together, following the check box.
	 */
	private void updateEleEnabled()
	{
		boolean bTmp = eleCheck.isSelected();
		eleIconLabel.setEnabled(bTmp);
		eleField.setEnabled(bTmp);
		eleButton.setEnabled(bTmp);
	}

	@Override
	public void projectChanged()
	{
		String projectBasePath;

		// Only a chooser that already exists is moved; a later openExternFile creates the chooser
		// itself when needed.
		if (projectFileChooser != null) {

			// update
			projectBasePath = SelroTiaProps.Instance().getProjectDir();
			projectFileChooser.setCurrentDirectory(projectBasePath);
		}
	}

	// ==== Supporting Methods ==================================================

	public void openChooseDialog(ContentType type)
	{
		// Opens the shared path dialog with only the tab for the requested kind enabled, starting
		// from that kind's current name. On OK it writes the chosen file, converted to a project
		// name, into the matching field.
		String relPath = "";

		System.out.println("-----doOpenAuswahlDialogAction");

		// ---- create dialog ----
		if (pathChooser == null) {
			// Created once with all explorer tabs and reused, so later calls only switch which tab
			// is enabled.
			pathChooser = new FileSelectPane("ProzessModell_Node_Edit_Ref_Pane2");

			// add generic tabs
			pathChooser.addExplorerTabs(true, true, true, true, false);
		}

		relPath = "";

		Object selected = null;

		String refType;
		String rootType;

		SelroTiaProps props = SelroTiaProps.Instance();
		rootType = props.getProjectDir();

		relPath = "";

		// ---- set/enable tabs ----
		if (type == ContentType.PM) {
			refType = "PM";
			// The four flags follow the order PM, PK, P, T; only the requested one is true.
			pathChooser.enableTabs(true, false, false, false);
			relPath = pmField.getText();
		} else if (type == ContentType.PK) {
			refType = "PK";
			pathChooser.enableTabs(false, true, false, false);
			relPath = pkField.getText();
		} else if (type == ContentType.P) {
			refType = "P";
			pathChooser.enableTabs(false, false, true, false);
			relPath = pField.getText();
		} else if (type == ContentType.T) {
			refType = "T";
			pathChooser.enableTabs(false, false, false, true);
			relPath = tField.getText();
		} else {
			return;
		}
		System.out.println("open_PM_PK_P_Choose_Dialog: relPath: " + refType + " : " + relPath);

		// ---- init directory lists ----
		Map refMap = new HashMap();
		// The dialog gets its start path and type through a map with PATH and TYPE keys.
		refMap.put("PATH", relPath);
		refMap.put("TYPE", refType);
		pathChooser.importData(refMap);

		// ---- show dialog ----
		if (pathChooser.showDialog(this, null) != JOptionPane.OK_OPTION) {
			return;
		}

		// ---- get result ----
		File ref = pathChooser.selectedFile;
		if (ref == null) {
			return;
		}
		String absPath = ref.getPath();

		// The type is detected from the chosen path itself, not taken from the requested kind,
		// before the absolute path is converted back to a name.
		relPath = SelroTiaUtil.convertAbsPathToName(absPath, SelroTiaUtil.detectTypeFromPath(absPath), true, "");

		if (type == ContentType.PM) {
			pmField.setText(relPath);
		} else if (type == ContentType.PK) {
			pkField.setText(relPath);
		} else if (type == ContentType.P) {
			pField.setText(relPath);
		} else if (type == ContentType.T) {
			tField.setText(relPath);
		}
	}

	@SuppressWarnings("UnusedAssignment")
	public void openEleChooseDialog()
	{
		// Lets the user pick the element that opens with the chain. The candidates come from the
		// chain file named in the PK field, and the result sets the element icon, the element
		// field and, when the element radio is selected, the title.
		System.out.println("ProzessModell_Node_Edit_Ref_Pane2.open_Ele_Choose_Dialog()");

		// ---- create elementChooser dialog ----
		if (elementChooser == null) {
			// On the first call the dialog is built and shown during creation; after that the same
			// instance is reused.
			elementChooser = new ProcessChainSelectDialog();
			elementChooser.buildUi();
			elementChooser.showDialog(this);
		}

		// ---- use current data as startup default ----
		String eleIni = "";
		String eleName = pkField.getText();
		eleIni = eleField.getText();

		if (eleName != null) {
			String filepath;

			// ---- get file ----
			if (eleName.trim().length() > 0) {
				SelroTiaProps props = SelroTiaProps.Instance();
				String absRoot = props.getProjectDir();
				// For a PK name of Order, the file read is the project directory followed by
				// "/PROZESSKETTEN/Order.eyt".
				filepath = absRoot + "/PROZESSKETTEN/" + eleName + ".eyt";

				// ---- load data ----
				Map tmpImport = new HashMap();
				tmpImport.put("INI.PATH", filepath);
				tmpImport.put("HEADER.TEXT", eleName);
				// With a blank PK name no data is loaded, and the dialog keeps whatever it loaded
				// on a previous call.
				elementChooser.loadData(tmpImport);
			}
		}

		// ---- show dialog ----
		elementChooser.show();
		// A cancelled dialog leaves the element fields unchanged.
		if (elementChooser.isCancelled()) {
			return;
		}

		// ---- get data ----
		Map dataMap = elementChooser.getData();
		if (dataMap == null) {
			return;
		}

		// get type
		String refType = (String) dataMap.get("TYPE");

		String refName = (String) dataMap.get("PATH");
		if (refName == null) {
			refName = "";
		}

		Icon tmpIcon = typeToIcon(refType);
		eleIconLabel.setIcon(tmpIcon);
		eleField.setText(refName);

		// ---- update PK text ? ----
		if (target != null) {
			// The title changes only when the element name is the chosen display text, since
			// otherwise the new element does not affect it.
			if (eleNameRadio.isSelected()) {

				String mapStr = "";

				mapStr = ProzessModell_Util.getPkOpenOrDefault(getProperties4(), "");
				target.setTitle(mapStr);
			}
		}
	}

	/**
	 * Compares by reference against the shared icons, so only the exact icon instances set by
	 * typeToIcon are recognised; any other icon, null included, gives an empty string.
	 */
	private String iconToType(Icon icon)
	{
		String id = "";

		if (icon == ExploreIcons.pIcon) {
			id = "P";
		} else if (icon == ExploreIcons.bIcon) {
			id = "B";
		} else if (icon == ExploreIcons.tIcon) {
			id = "T";
		}

		return id;
	}

	/**
	 * Inverse of iconToType: P, B and T map to their shared icons, and null or any other string
	 * gives null.
	 */
	private Icon typeToIcon(String type)
	{
		ImageIcon icon = null;

		if ("P".equals(type)) {
			icon = ExploreIcons.pIcon;
		} else if ("B".equals(type)) {
			icon = ExploreIcons.bIcon;
		} else if ("T".equals(type)) {
			icon = ExploreIcons.tIcon;
		}

		return icon;
	}

	// ==== Getter/Setter =======================================================

	public String getDisplayText(String odTaskProperties)
	{
		// Returns the name to show for a stored reference, or null when the display text is
		// independent, the name is empty, or the kind is EXT, ETPRJ or NONE. For example
		// "ACTIVE=PK;DISPTXT=2;ELE_ENABLED=true;ELE=Step" gives "Step", but with ELE_ENABLED=false
		// it gives null.
		String result = null;
		String tmpPM;
		int iTmp;

		TsProperties props = ProzessModell_Util.parseProperties(odTaskProperties);
		// Parsed the same way load treats the string: ACTIVE defaults to PK, and each display-text
		// index defaults to 1, the name radio.
		String refType = props.getProperty("ACTIVE", "PK");

		if (refType.equals("PM")) {
			iTmp = props.getProperty("PMDISPTXT", 1);
			if (iTmp == 1) // PM
			{
				tmpPM = props.getProperty("PM", "");

				if (tmpPM != null) {
					if (tmpPM.length() > 0) {
						// show PM name
						result = tmpPM;
					}
				}
			}
		} else if (refType.equals("PK")) {
			iTmp = props.getProperty("DISPTXT", 1);
			if (iTmp == 1) // PK
			{
				tmpPM = props.getProperty("PK", "");

				if (tmpPM != null) {
					if (tmpPM.length() > 0) {
						// show PK name
						result = tmpPM;
					}
				}
			} else if (iTmp == 2) // ELE only when ELE_ENABLED
			{
				boolean bTmp = props.getProperty("ELE_ENABLED", false);
				if (bTmp) {
					tmpPM = props.getProperty("ELE", "");

					if (tmpPM != null) {
						if (tmpPM.length() > 0) {
							// show element name
							result = tmpPM;
						}
					}
				}
			}
		} else if (refType.equals("P")) {
			iTmp = props.getProperty("PDISPTXT", 1);
			if (iTmp == 1) // P
			{
				tmpPM = props.getProperty("P", "");

				if (tmpPM != null) {
					if (tmpPM.length() > 0) {
						// show P name
						result = tmpPM;
					}
				}
			}
		} else if (refType.equals("T")) {
			// Reads PDISTTXT, the key getProperties4 writes for the T radio group.
			iTmp = props.getProperty("PDISTTXT", 1);
			if (iTmp == 1) // text
			{
				tmpPM = props.getProperty("T", "");

				if (tmpPM != null) {
					if (tmpPM.length() > 0) {
						// show T name
						result = tmpPM;
					}
				}
			}
		}

		return result;
	}

	// ---- openExternFile() ----
	public boolean openExternFile()
	{
		// Lets the user pick a file in the project through the project file chooser. It returns
		// true only when the project directory is valid, the chooser was not dismissed, and the
		// selected path is non-empty and exists.
		System.out.println("ProzessModell_Node_Edit_Ref_Pane2.openExternFile()");

		String fileName = "";
		String basePath = "";
		String filePath = "";

		// ---- get project path ----
		basePath = SelroTiaProps.Instance().getProjectDir();
		// The project path is read first, but an invalid project directory ends the call before
		// any chooser is made.
		if (!SelroTiaProps.Instance().isProjectDirValid()) {
			return false;
		}

		// Set up once: title, button text, accept-all filter and first filter. When its current
		// directory, with separators converted, does not start with the project path, it is moved
		// to the project directory.
		if (projectFileChooser == null) {
			projectFileChooser = new FileChooserBase(true);
			String openAll = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
			projectFileChooser.setDialogTitle(openAll);
			projectFileChooser.showDialog(this);
			openAll = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
			projectFileChooser.setOkButtonText(openAll);
			projectFileChooser.setAcceptAllEnabled(true);
			projectFileChooser.selectFilterAt(0);
			fileName = projectFileChooser.getCurrentDirectoryPath();
			fileName = File_Util.Instance().convertFileSeparator(fileName, false);
			if (!StringUtil.startsWithOptionalCase(fileName, basePath, true)) {
				projectFileChooser.setCurrentDirectory(basePath);
			}
		}

		// ---- refresh ----
		projectFileChooser.rescan();
		if (projectFileChooser.isDismissed()) {
			return false;
		}

		filePath = projectFileChooser.getSelectedFilePath();
		System.out.println("---openExternFile open.path=" + filePath);
		if ((filePath == null) || (filePath.length() < 1)) {
			return false;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}
		return true;
	}

	// ---- chooseProjectFile() ----
	public boolean chooseProjectFile(JTextField textField)
	{
		// Lets the user pick a directory through a confirm-style chooser that is created once. It
		// starts in the directory given by the text field and returns true only when the choice
		// was approved and the directory exists.
		String filePath;
		String tmpText;
		File file;
		boolean result = false;
		int selectResult;

		if (fileChooser == null) {

			// create the chooser with the read-only look, then restore the setting
			boolean readOnly = UIManager.getBoolean("FileChooser.readOnly");
			UIManager.put("FileChooser.readOnly", Boolean.TRUE);
			fileChooser = new ConfirmFileChooser(this);
			UIManager.put("FileChooser.readOnly", readOnly);

			tmpText = SelroTiaMsg.Instance().Get("&etprj.Easyturtle_Projekt");
			fileChooser.setDialogTitle(tmpText);

			fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			// Only directories can be selected, and the accept-all filter is turned off.
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setAcceptAllFileFilterUsed(false);
			tmpText = GuiMessages.getInstance().Get("&Auswahl");
			fileChooser.setApproveButtonText(tmpText);

			// initial size
			fileChooserSize = fileChooser.getPreferredSize();
			fileChooser.setMinimumSize(fileChooserSize);
		}

		// ---- preferred size ----
		Dimension currentSize = fileChooser.getSize();
		Dimension preferredSize;
		// Fits the chooser's current size against its initial size before each opening; TSGuiUtil
		// decides the exact rule.
		preferredSize = TSGuiUtil.fitSize(currentSize, fileChooserSize);
		fileChooser.setPreferredSize(preferredSize);

		// set current directory from the text field
		tmpText = textField.getText();
		if ((tmpText != null) && (tmpText.length() > 0)) {
			file = new File(tmpText);
			fileChooser.setCurrentDirectory(file);
		}

		selectResult = fileChooser.showOpenDialog(this);
		// Keeps the size the user left the dialog at as the preferred size for the next opening.
		fileChooser.setPreferredSize(fileChooser.getSize());
		if (selectResult != JFileChooser.APPROVE_OPTION) {
			// no
			return result;
		}

		file = fileChooser.getSelectedFile();
		// A missing selection or a path that no longer exists counts as no choice.
		if ((file == null) || !file.exists()) {
			return result;
		}
		filePath = file.getAbsolutePath();
		System.out.println("filePath=" + filePath);
		// The absolute path is passed through resolveMappedDrive before the method reports
		// success.
		filePath = File_Util.resolveMappedDrive(filePath);
		System.out.println("filePath=" + filePath);

		// ---- valid ----
		result = true;
		return result;
	}
}
