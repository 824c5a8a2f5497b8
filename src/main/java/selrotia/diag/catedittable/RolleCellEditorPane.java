/*
 * Edits one cell of the category table that holds a role, stored as a JSON string in values[0]
 * with the keys RH (row height), FREETEXT, ROLLE, COLOR and COLORPRIV. The role is typed as free
 * text or picked from a combo of role IDs; both controls share one overlaid slot, and the
 * free-text check box decides which is shown. The color is either chosen privately in a color
 * combo or taken from the project-wide role color mapping and shown as a label. buildUi must run
 * before setValue or getValue because it creates every control, and it subscribes to project
 * changes, which reload both combos. The static helpers build and split such JSON strings without
 * needing a panel.
 */
package selrotia.diag.catedittable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;

import org.json.JSONObject;
import org.json.JSON_Util;

import app.gui.ColorMgr;
import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.OverlayPanel;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.FileChooserBase;
import ts.gui.jconfigure.ColorComboBox;
import ts.gui.jpattern.PaintListRenderer;
import ts.gui.tablelayout2.TableLayout;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.CategoryDirMapping;
import selrotia.CategoryMessages;
import selrotia.IdProperty_Mgr;
import selrotia.NamedValue;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.ComboBoxKeySelector;
import selrotia.diag.EditUtil;
import selrotia.diag.arrayeditor.ElementRenderer;
import selrotia.diag.graph.Graph_RolleColor_IdMapping;
import selrotia.diag.idproperty_auswahl.IdPropertyChooser;

/**
 * Eingabe-Panel für das einzelne Feld des KategorieEdit Tabellen-Editors für den Feldtyp
 * GRAPH.ROLLE
 */
class RolleCellEditorPane extends JPanel implements ProjectChangeListener {

    //-------------------------- attr -----------------------------------------

    JTextField heightField;

    /**
     * Selected means the cell uses its own color from colorCombo; cleared means the color comes
     * from the project's role color mapping, shown in colorLabel.
     */
    JCheckBox privateColorBox;

    JLabel colorLabel;

    /**
     * Wrapper of colorLabel stacked with colorCombo; updateColorControls keeps exactly one of the
     * two visible.
     */
    JPanel colorLabelPanel;

    ColorComboBox colorCombo;

    /**
     * Free-text role entry; openFileChooser also reads it to preselect a file and writes the
     * chosen path back into it.
     */
    JTextField textField;

    /**
     * Selected shows textField and takes ROLLE from it; cleared shows roleCombo instead.
     */
    AbstractButton freeTextBox;

    /**
     * Holds the IDs listed under "GRAPH.ROLLE", replaced on each projectChanged.
     */
    EditComboBox roleCombo;

    //---- intern ----
    Set ids = new HashSet();

    /**
     * Localized "none" text: the color label shows it when no color is known, and projectChanged
     * passes it to the color combo loader.
     */
    private String noneText;

    /**
     * Spaces three times as long as noneText, shown on the label when a color exists so it still
     * has width for its background; a 5-character noneText gives 15 spaces.
     */
    private String blankText;

    /**
     * Created on the first openIdSelector call and reused afterwards.
     */
    IdPropertyChooser idSelector;

    /**
     * Created on the first openFileChooser call and reused afterwards.
     */
    private FileChooserBase fileChooser;

    /**
     * Set by projectChanged so the next openFileChooser starts once in the project directory;
     * later calls keep the chooser's current directory.
     */
    private boolean needsDirInit = true;

    //-------------------------- constructor -----------------------------------------

    //---------------------------------------------------------

    RolleCellEditorPane() {
        // The TableLayout is installed by buildUi, not here.
        super((LayoutManager) null);
        noneText = SelroTiaMsg.Instance().Get("&keine");
        blankText = StringUtil.padRightWith("", noneText.length() * 3, ' ');
    }

    //-------------------------- static -----------------------------------------

    public static String buildValueString(String role, boolean roleFromText, String heightStr, String colorStr,
                                          String colorPrivStr) {
        // Missing parts get defaults: height "100", empty role and color, COLORPRIV "T"; FREETEXT
        // stores the inverse of roleFromText. Example: ("R1", true, null, null, null) yields RH
        // 100, FREETEXT false, ROLLE R1, empty COLOR and COLORPRIV T.
        TsProperties props = new TsProperties();
        props.setValue("RH", (heightStr != null) ? heightStr : "100");
        props.setBoolean("FREETEXT", !roleFromText);
        props.setValue("ROLLE", (role != null) ? role : "");
        props.setValue("COLOR", (colorStr != null) ? colorStr : "");
        props.setValue("COLORPRIV", (colorPrivStr != null) ? colorPrivStr : "T");

        JSONObject json = JSON_Util.fromStringMap(props.toMap());
        return json.toString();
    }

    //---------------------------------------------------------

    public static Map<String, List> collectRowColumns(List<String> rowNrs) {
        // Turns a list of per-row JSON strings into five parallel column lists keyed ROWHEIGHTS,
        // ROWCOLORS, ROWCOLORS.PRIV, GRAPH.ROLLE and GRAPH.ROLLE.ID. Null or unparseable strings
        // are skipped without leaving a gap, so list positions follow the parsed rows, not the
        // input indexes. An input with no parseable entry yields an empty map without any keys.
        List<String> rowHeights;
        List<String> rowColors;
        List<String> rowColorsPriv;
        List<String> rowTexts;
        List<String> rowIdFlag;

        Map<String, List> map = new HashMap<>();

        JSONObject json;
        String vText;
        String key;
        // A null list counts as empty.
        int size = (rowNrs != null) ? rowNrs.size() : 0;

        for (int i = 0; i < size; i++) {
            vText = rowNrs.get(i);
            if (vText == null) {
                continue;
            }

            json = JSON_Util.createJSONObject(vText);
            if (json == null) {
                continue;
            }

            key = json.optString("RH", null);
            rowHeights = map.get("ROWHEIGHTS");
            if (rowHeights == null) {
                rowHeights = new ArrayList<>();
                map.put("ROWHEIGHTS", rowHeights);
            }
            rowHeights.add(key);

            // Only COLOR turns a missing value into ""; missing RH, COLORPRIV and ROLLE are stored
            // as null.
            key = json.optString("COLOR", null);
            if (key == null) {
                key = "";
            }
            rowColors = map.get("ROWCOLORS");
            if (rowColors == null) {
                rowColors = new ArrayList<>();
                map.put("ROWCOLORS", rowColors);
            }
            rowColors.add(key);

            key = json.optString("COLORPRIV", null);
            rowColorsPriv = map.get("ROWCOLORS.PRIV");
            if (rowColorsPriv == null) {
                rowColorsPriv = new ArrayList<>();
                map.put("ROWCOLORS.PRIV", rowColorsPriv);
            }
            rowColorsPriv.add(key);

            key = json.optString("ROLLE", null);
            rowTexts = map.get("GRAPH.ROLLE");
            if (rowTexts == null) {
                rowTexts = new ArrayList<>();
                map.put("GRAPH.ROLLE", rowTexts);
            }
            rowTexts.add(key);

            // The ID flag inverts FREETEXT, and a missing FREETEXT counts as true:
            // {"FREETEXT":"F"} gives "1", {} gives "0".
            key = (BooleanUtil.booleanValue(
                   json.optString("FREETEXT", null), true))
                   ? "0" : "1";
            rowIdFlag = map.get("GRAPH.ROLLE.ID"); // FREETEXT
            if (rowIdFlag == null) {
                rowIdFlag = new ArrayList<>();
                map.put("GRAPH.ROLLE.ID", rowIdFlag);
            }
            rowIdFlag.add(key);
        }

        return map;
    }

    //---------------------------------------------------------

    public static String getRolleText(CellData data) {
        // Returns null for a null cell or when values[0] is not a JSON object. Returns the raw
        // ROLLE when FREETEXT is true or missing; otherwise returns the text ElementRenderer gives
        // for ROLLE as a "GRAPH.ROLLE" ID.
        String rFlag;
        String rText;
        String r;
        JSONObject json;

        String text = null;
        if (data == null) {
            return text;
        }

        json = JSON_Util.createJSONObject(data.values[0]);
        if (json == null) {
            return text;
        }

        rFlag = json.optString("FREETEXT", "T");
        rText = json.optString("ROLLE", "");
        r = json.optString("RH", "");
        r = json.optString("COLOR", null);
        r = json.optString("COLORPRIV", "T");

        if (BooleanUtil.booleanValue(rFlag, true)) {
            // nur Text
            text = rText;
        } else {
            // nur ID
            text = ElementRenderer.getTooltipText(rText, "GRAPH.ROLLE", null);

        }

        return text;
    }

    //-------------------------- init -----------------------------------------

    void buildUi() {
        // Three columns and two rows: labels in the first column, the role panel spanning the
        // other two columns of the first row, and the height and color panels below it.
        double[] cols = {-2.0, -2.0, -1.0};
        double[] rows = {-2.0, -2.0};
        TableLayout layout = new TableLayout();
        layout.setHGap(6);
        layout.setVGap(2);
        layout.setSizes(cols, rows);
        this.setLayout(layout);

        // Labels
        JLabel label1 = createLabel(SelroTiaMsg.Instance().Get("&Rolle"));
        JLabel label2 = createLabel(SelroTiaMsg.Instance().Get("&Hoehe"));
        JLabel label3 = createLabel(SelroTiaMsg.Instance().Get("&Farbe"));
        TableLayout.addComponent(this, 0, 0, 1, 1, null, label1);
        TableLayout.addComponent(this, 0, 1, 1, 1, null, label2);

        // Rollen-Auswahl
        JPanel panel1 = createRolePanel();
        Dimension prefSize = panel1.getPreferredSize();
        TSGuiUtil.setPreferredHeightDefault(panel1, prefSize.height - 4);  // verkleinern
        // Höhen-Eingabe
        JPanel panel2 = createHeightPanel();
        // Farb-Auswahl
        JPanel panel3 = createColorPanel();
        JPanel colorPanel = TableLayout.createPanel(new double[] {-2.0,
                                                    -1.0,
                                                    -2.0}, new double[] {-2.0}, 2, 6);
        TableLayout.addComponent(colorPanel, 0, 0, 1, 1, null, label3);
        TableLayout.addComponent(colorPanel, 1, 0, 1, 1, null, panel3);
        Component space1 = Box.createHorizontalStrut(24);
        TableLayout.addComponent(colorPanel, 2, 0, 1, 1, null, space1);

        TableLayout.addComponent(this, 1, 0, 2, 1, null, panel1);
        TableLayout.addComponent(this, 1, 1, 1, 1, null, panel2);
        TableLayout.addComponent(this, 2, 1, 1, 1, null, colorPanel);

        // Einstellungen
        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        // Runs after every child exists, so the text-field font reaches all of them.
        TSGuiUtil.setFontForClass(this, null, font, true);
        this.setBorder(BorderFactory.createEmptyBorder(2, 1, 2, 1));

        // Change, Listener
        ProjectChangeMgr.Instance().registerProjectChangeListener(this);
        // Filling the combos at once needs colorCombo and roleCombo already built, so this call
        // must stay after the panels are created.
        projectChanged();
    }

    //--------------------------------------------------

    private JLabel createLabel(String text) {
        // Appends the colon to every field label.
        String t = text + ":";
        return ComponentUtil.createLabel(t, (String) null);
    }

    //--------------------------------------------------

    private JPanel createRolePanel() {
        JTextField tf;
        // Four columns: the overlaid role input, the "..." selection button, the free-text check
        // box and the open button.
        JComponent panel = TableLayout.createPanel(new double[] {-1.0,
                                                   -2.0, // Auswahl
                                                   -2.0, // freier Text
                                                   -2.0 // Execute
                                                   }, null, 1, 4);
        TableLayout.addRow(panel, -2.0);

        // (c0) OverlayPanel
        JPanel panel1 = new JPanel(null);
        // OverlayLayout stacks the text field and the combo in the same place, so only their
        // visibility decides which one is seen.
        panel1.setLayout(new OverlayLayout(panel1));
        TableLayout.addComponent(panel, 0, 0, 1, 1, null, panel1);
        // Freitext
        tf = ComponentUtil.createTextField(true, 28);
        panel1.add(tf);
        textField = tf;
        // ID-Auswahl
        EditComboBox cb = new EditComboBox();
        panel1.add(cb);
        roleCombo = cb;
        NamedValue roleIdName = new NamedValue();
        roleIdName.setValue("GRAPH.ROLLE");
        ElementRenderer rend = new ElementRenderer();
        rend.setIdProperty(roleIdName);
        cb.setRenderer(rend);
        ComboBoxKeySelector.install(cb);
        roleCombo.addActionListener(new EditorRefreshListener(this));

        // Zustand
        textField.setVisible(true);
        roleCombo.setVisible(false);

        // (c1) Button Auswahl
        String bText = SelroTiaMsg.Instance().Get("&Auswahl");
        JButton but = ComponentUtil.createButton("...", bText, null);
        but.setMargin(new Insets(0, 4, 0, 4));
        TableLayout.addComponent(panel, 1, 0, 1, 1, null, but);
        but.addActionListener(new PopupToggleListener(this));

        // (c2) CheckBox
        bText = SelroTiaMsg.Instance().Get("&Eingabe_freier_Text");
        JCheckBox cb2 = ComponentUtil.createCheckBox("", bText, null);
        freeTextBox = cb2;
        cb2.setSelected(true);
        TableLayout.addComponent(panel, 2, 0, 1, 1, null, cb2);
        cb2.addActionListener(new CheckBoxVisibilityListener(this, cb2));

        // (c3) Button Execute
        JButton but2 = ComponentUtil.createButton("", GuiMessages.getInstance().Get("&Oeffnen"), null);
        but2.setMargin(new Insets(0, 4, 0, 4));
        Icon ic = ImageMgr.Instance().getImageIcon("/selrotia/images/run_exec2.gif");
        but2.setIcon(ic);
        TableLayout.addComponent(panel, 3, 0, 1, 1, null, but2);

        // Actionen
        but2.addActionListener(new PopupMenuActionListener(this));

        return (JPanel) panel;
    }

    //--------------------------------------------------

    private JPanel createHeightPanel() {
        JTextField tf;
        JComponent panel = TableLayout.createPanel(new double[] {-1.0}, null, 1, 4);
        TableLayout.addRow(panel, -2.0);

        // (c0) TextField
        tf = ComponentUtil.createTextField(true, 7);
        heightField = tf;
        TableLayout.addComponent(panel, 0, 0, 1, 1, null, tf);

        return (JPanel) panel;
    }

    //--------------------------------------------------

    private JPanel createColorPanel() {
        JLabel label;
        JCheckBox cb;
        ColorComboBox cb2;

        JComponent panel = TableLayout.createPanel(new double[] {-1.0,
                                                   -2.0 // CheckBox
                                                   }, null, 1, 4);
        TableLayout.addRow(panel, -2.0);

        // Belegungen
        OverlayPanel colorPanel = new OverlayPanel();
        TableLayout.addComponent(panel, 0, 0, 1, 1, null, colorPanel);
        // Farb-Auswahl
        cb2 = new ColorComboBox();
        PaintListRenderer rend2 = new PaintListRenderer();
        cb2.setRenderer(rend2);
        colorPanel.add(cb2);
        colorCombo = cb2;

        // Label Color
        label = new JLabel(noneText);
        label.setOpaque(true);
        label.setHorizontalTextPosition(JLabel.RIGHT);
        JPanel panel1 = TableLayout.createPanel(new double[] {-1.0,
                                                -2.0 // Hilfsabstand
                                                }, new double[] {-2.0}, 0, 0);
        panel1.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 26));
        TableLayout.addComponent(panel1, 1, 0, 1, 1, null, label);
        colorLabel = label;
        colorPanel.add(panel1);
        colorLabelPanel = panel1;
        // Belegungen
        colorLabelPanel.setVisible(false);

        // CheckBox: private Farbe oder Farbe aus der Projekt-Konfiguration
        String tt = "Hintergrundfarbe individuell oder aus Projekt-Konfiguration";
        cb = ComponentUtil.createCheckBox("", tt, null);
        // Starts with a private color, as reset does.
        cb.setSelected(true);
        privateColorBox = cb;
        privateColorBox.setVisible(true);
        TableLayout.addComponent(panel, 1, 0, 1, 1, null, cb);
        // ... ChangeListener
        privateColorBox.addActionListener(new PrivateColorListener(this));

        return (JPanel) panel;
    }

    //---------------------------------------------------------

    final void openIdSelector() {
        // The selector is built and titled only once. Every call re-imports its data before
        // showing it, so a dialog built earlier still gets current data.
        if (idSelector == null) {
            // Objekt initialisieren
            idSelector = new IdPropertyChooser();
            idSelector.setIdListName("GRAPH.ROLLE");

            idSelector.setName2("GRAPH.CATEGORY.GRAPH.ROLLE");

            idSelector.initialize();
            idSelector.open(this);
            // Titel
            String titleStr = SelroTiaMsg.Instance().Get("&Auswahl");
            String txtStr = CategoryMessages.getInstance().Get("GRAPH.ROLLE.TXT");
            titleStr += (": " + txtStr);
            idSelector.setTitle(titleStr);
        }

        int r;
        idSelector.importData();
        idSelector.showDialog();
        if (idSelector.isValid()) {
            return;
        }
        // Ergebnis übernehmen (Id)
        String id = idSelector.getSelectedId();
        System.out.println("ID=" + id);
        // The chosen ID becomes the role combo's selection.
        roleCombo.setSelectedItem(id);
        r = 0;
    }

    //---------------------------------------------------------

    /**
     * Datei-Auswahl einer Rollen-Datei.
     *
     * @return true -> Auswahl übernommen, false -> abgebrochen
     */
    final boolean openFileChooser() {
        // Preselects a file from the current text field content and shows the chooser. Unless it
        // is dismissed, writes the chosen path back into textField, made relative when it lies in
        // the role category directory or the document directory.
        String propKey;

        propKey = "GRAPH.ROLLE";
        String idRootDir = SelroTiaProps.Instance().getProjectDir();
        String newPath;

        if (fileChooser == null) {
            // Erzeugung
            fileChooser = new FileChooserBase(true);
            String fcKey = propKey + ".FileChooser";
            fileChooser.setPropertyKey(fcKey);
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            fileChooser.showDialog(this);
        }

        // Root-Dir setzen
        if (needsDirInit) {
            // Cleared before use, so only the first call after a project change jumps to the
            // project directory.
            needsDirInit = false;
            fileChooser.setCurrentDirectory(idRootDir);
        }

        // Titel
        String t1 = SelroTiaMsg.Instance().Get("&Auswahl");
        String t2 = CategoryMessages.getInstance().Get(propKey + ".TXT");
        String title = t1 + ": " + t2;
        fileChooser.setDialogTitle(title);

        // Clearing both the selection and the name field keeps an earlier choice from showing when
        // the text field no longer names it.
        fileChooser.setSelectedFile((File) null);  // alle Auswahl löschen ...
        fileChooser.setFileNameText("");   // ... und nochmals explizit

        newPath = textField.getText();
        newPath = StringUtil.toString(newPath, true, "");
        // Lookup order: an existing absolute file is selected directly, and a missing absolute
        // file selects its base name inside its own directory. A relative name is tried under the
        // project's role subdirectory, then under the document directory ("DEFAULT.DOC.DIR" in
        // PROJECTPROPS, default "DOKUMENT"). If it is found in neither, nothing is selected.
        if ((newPath != null) && (newPath.length() > 0)) {
            // Initialisieren der Auswahl des Dateinamens im Dateiauswahl-Panel
            if (File_Util.Instance().isAbsolutePath(newPath)) {
                boolean isExistFile = File_Util.Instance().isFile(newPath);
                if (isExistFile) {
                    // mit absolutem Pfad
                    fileChooser.selectFile(newPath);
                } else {
                    // ohne Pfad
                    String baseName = File_Util.Instance().getBaseName2(newPath);
                    fileChooser.selectFile(baseName);
                    // Root-Dir aus Pfad ermitteln
                    String rootDir = File_Util.Instance().getDirName(newPath);
                    fileChooser.setCurrentDirectory(rootDir);
                }
            } else {
                // relativer Pfad: im Kategorie-Verzeichnis suchen
                String subDir = CategoryDirMapping.getInstance().Get(propKey);
                String dirName = idRootDir + "/" + subDir;
                dirName = File_Util.Instance().getCanonicalPath(dirName, false, 0);
                String tmpPath = dirName + "/" + newPath;
                boolean isExistFile = File_Util.Instance().isFile(tmpPath);
                if (isExistFile) {
                    fileChooser.selectFile(tmpPath);
                } else {
                    // Suche im Document-Dir
                    String docDir = SelroTiaProps.Instance().getString("PROJECTPROPS",
                                    "DEFAULT.DOC.DIR", "DOKUMENT");
                    docDir = idRootDir + "/" + docDir;
                    docDir = File_Util.Instance().getCanonicalPath(docDir, false, 0);
                    tmpPath = docDir + "/" + newPath;
                    isExistFile = File_Util.Instance().isFile(tmpPath);
                    if (isExistFile) {
                        fileChooser.selectFile(tmpPath);
                    }
                }
            }
        }

        fileChooser.rescan();

        // A dismissed chooser returns false and leaves textField unchanged.
        if (fileChooser.isDismissed()) {
            // Abbruch
            return false;
        }

        // Auswahl übernehmen
        // ins Root-Dir setzen
        String subDir = CategoryDirMapping.getInstance().Get(propKey);
        String dirName = idRootDir + "/" + subDir;
        dirName = File_Util.Instance().getCanonicalPath(dirName, false, 0);
        String newFile = fileChooser.getSelectedFilePath();
        // A null selection becomes "".
        if (newFile == null) {
            newFile = "";
        }
        // Logging ...
        System.out.println("Rolle_CatEditTable_CellEditor_Pane.openFileChooser_newPath: " + newFile);

        // Kategorie-Dokument-Directory suchen
        String docDir = SelroTiaProps.Instance().getString("PROJECTPROPS",
                        "DEFAULT.DOC.DIR", "DOKUMENT");
        docDir = idRootDir + "/" + docDir;
        docDir = File_Util.Instance().getCanonicalPath(docDir, false, 0);
        String canonicalFile = File_Util.Instance().getCanonicalPath(newFile, false, 1);
        // The prefix test includes the trailing "/", so a sibling such as "R2" does not match a
        // category directory "R". The category directory is checked first and wins when both
        // apply. Example: project dir /p, role subdirectory R, selection /p/R/a/b gives "a/b". A
        // file outside both stays as the chooser returned it.
        if (StringUtil.startsWithOptionalCase(canonicalFile, dirName + "/", true)) {
            newFile = StringUtil.substringFrom(canonicalFile, dirName.length());
            newFile = StringUtil.trimLeadingCharDefault(newFile, '/');
            // Separatoren anpassen
            newFile = File_Util.Instance().convertFileSeparator(newFile, true);
        } else if (StringUtil.startsWithOptionalCase(canonicalFile, docDir + "/", true)) {
            // Suche im DokumentBereich
            newFile = StringUtil.substringFrom(canonicalFile, docDir.length());
            newFile = StringUtil.trimLeadingCharDefault(newFile, '/');
            // Separatoren anpassen
            newFile = File_Util.Instance().convertFileSeparator(newFile, true);
        }
        textField.setText(newFile);

        return true;
    }

    //--------------------------------------------------

    final void reapplySettings() {
        // Sends the current state through getValue and setValue so visibility and the color label
        // match the fields. It then puts back the raw text and both combo indexes, because
        // getValue keeps ROLLE only from the active control and setValue's reset would clear the
        // inactive one.
        String txt = textField.getText();
        int idx1 = roleCombo.getSelectedIndex();
        int idx2 = colorCombo.getSelectedIndex();
        setValue(getValue());
        textField.setText(txt);
        roleCombo.setSelectedIndex(idx1);
        colorCombo.setSelectedIndex(idx2);
    }

    //---------------------------------------------------------

    @Override
    public void projectChanged() {
        Vector items;
        int n;

        // The next file chooser call moves back to the new project directory.
        needsDirInit = true;

        // PaintComboBox
        EditUtil.readJPaintComboBox("GRAPH.ROLLECOLOR.ini", noneText, colorCombo, GuiMessages.getInstance());
        n = 0;

        // roleCombo
        IdProperty_Mgr idProps = IdProperty_Mgr.Instance();
        // The ID manager is refreshed before the role list is read, so the list belongs to the new
        // project.
        idProps.projectChanged();
        items = idProps.getIdVectorForName("GRAPH.ROLLE");
        // A missing list becomes empty, so the combo still gets a model.
        if (items == null) {
            items = new Vector();
        }
        ids.clear();
        ids.addAll(items);
        // A new DefaultComboBoxModel selects its first item, so the previous role selection is not
        // carried over.
        DefaultComboBoxModel model = new DefaultComboBoxModel(items);
        if (roleCombo != null) {
            roleCombo.setModel(model);
        }

        if (idSelector != null) {
            idSelector.projectChanged();
        }
    }

    //--------------------------------------------------

    void updateColorControls(boolean privColor) {
        // With a valid project color mapping, the check box decides between combo and label.
        // Without one only a private color is possible, so the check box is hidden and forced on,
        // which makes getValue write COLORPRIV as true.
        Graph_RolleColor_IdMapping colorInfo = Graph_RolleColor_IdMapping.Instance();
        if (colorInfo.isValid()) {
            // Color-Combo nur bei privatem
            colorCombo.setVisible(privColor);
            colorLabelPanel.setVisible(!privColor);
            privateColorBox.setVisible(true);
        } else {
            // nur privat

            colorCombo.setVisible(true);
            colorLabelPanel.setVisible(false);
            privateColorBox.setVisible(false);
            privateColorBox.setSelected(true);
        }
    }

    //--------------------------------------------------

    private void reset() {
        // Brings every control back to the empty-cell state, so keys missing from the next value
        // do not keep the previous cell's settings.
        this.updateColorControls(true);
        privateColorBox.setSelected(true);
        colorLabel.setText(noneText);
        colorLabel.setBackground(null);
        if (colorCombo.getItemCount() > 0) {
            colorCombo.setSelectedIndex(0);
        }
        if (roleCombo.getItemCount() > 0) {
            roleCombo.setSelectedIndex(0);
        }
        freeTextBox.setSelected(true);
        textField.setVisible(true);
        roleCombo.setVisible(false);
        textField.setText("");
        heightField.setText("");
    }

    //-------------------------- xxx -----------------------------------------

    /**
     * Belegt die Eingabefelder aufgrund der aktuellen Daten.
     *
     * @param cell Zellendaten
     * @return true -> okay
     */
    public boolean setValue(CellData cell) {
        // Always returns true; a null cell, empty text or anything that is not a JSON object
        // leaves the controls in the reset state.
        String v, role, rFlag, h;
        boolean privColor, roleFree;
        Color color;
        int iVal;
        JSONObject json;

        this.reset();

        if (cell == null) {
            return true;
        }

        v = cell.values[0];
        if ((v == null) || (v.length() < 1)) {
            return true;
        }

        if (!JSON_Util.isJsonObject(v)) {
            // kein JSON
            return true;
        }
        // >>> JSON

        json = JSON_Util.createJSONObject(v);
        if (json == null) {
            return true;
        }

        // Analyse und Belegung der Elemente

        // Text und ...
        rFlag = json.optString("FREETEXT", "T");
        role = json.optString("ROLLE", "");

        // FREETEXT defaults to "T" when missing, so values without it open in free-text mode.
        roleFree = BooleanUtil.booleanValue(rFlag, false);  // klassische Eingabe vs ID-Auswahl
        freeTextBox.setSelected(roleFree);
        textField.setVisible(roleFree);
        roleCombo.setVisible(!roleFree);
        if (roleFree) {
            textField.setText(role);
        } else {
            // With an empty role list nothing gets selected.
            if (roleCombo.getItemCount() > 0) {
                roleCombo.setSelectedItem(role);
            }
        }

        // Zeilenhöhe
        h = json.optString("RH", "");
        // A missing or non-numeric height shows as 100: "250" stays "250", and "abc" becomes
        // "100".
        iVal = NumberUtil.convertTo_int(h, 100);
        heightField.setText(String.valueOf(iVal));

        // DefaultFarbe, privat, kategorieweit ...
        privColor = true;
        Graph_RolleColor_IdMapping colorInfo = Graph_RolleColor_IdMapping.Instance();
        // COLORPRIV only counts when the project mapping is valid; otherwise the color stays
        // private.
        if (colorInfo.isValid()) {
            h = json.optString("COLORPRIV", "T");
            privColor = BooleanUtil.booleanValue(h, true);
            privateColorBox.setSelected(privColor);
        }
        this.updateColorControls(privColor);

        // The label always gets the mapping's color for this role, even in private mode where it
        // is hidden. It shows blankText when a color exists and noneText when not.
        color = colorInfo.getColor(role);
        colorLabel.setBackground(color);
        colorLabel.setText((color != null) ? blankText : noneText);
        if (privColor) {
            // ..., nur bei privater Konfiguration
            if (colorCombo.getItemCount() > 0) {
                h = json.optString("COLOR", null);
                // A missing or unparseable COLOR selects the first entry.
                color = ColorMgr.Instance().parse(h, null);
                if (color == null) {
                    colorCombo.setSelectedIndex(0);
                } else {
                    colorCombo.setSelectedItem(color);
                }
            }
        }

        return true;
    }

    //------

    /**
     * Liefert den aktuellen Wert der Eingabefelder.
     *
     * @return cell
     */
    public CellData getValue() {
        // JSONObject
        // { RH: "zahl", FREETEXT: "T|F", ROLLE: "text|id", COLOR: "RGB", COLORPRIV: "T|F" }
        JSONObject json;
        // Produces a new CellData with only values[0] set, holding the JSON of the current
        // controls.
        CellData cell;
        Object o;
        String s;

        TsProperties props = new TsProperties();

        // Only the role control of the current mode is stored as ROLLE.
        boolean freeText = freeTextBox.isSelected();
        props.setBoolean("FREETEXT", freeText);
        if (freeText) {
            s = textField.getText();
            props.setValue("ROLLE", s);
        } else {
            o = roleCombo.getSelectedItem();
            props.setValue("ROLLE", o);
        }
        // A height that is not an integer is stored as 100.
        int iVal = NumberUtil.convertTo_int(heightField.getText(), 100);
        props.setInt("RH", iVal);

        props.setBoolean("COLORPRIV", privateColorBox.isSelected());
        if (colorCombo.getItemCount() > 0) {
            o = colorCombo.getSelectedItem();
            // COLOR is written only when the selected entry is a Color. A non-color first entry
            // leaves the key out, and setValue later selects the first entry again.
            if (o instanceof Color) {
                s = ColorMgr.Instance().toHexString((Color) o);
                props.setValue("COLOR", s);
            }
        }

        //...und ausgeben
        json = JSON_Util.fromStringMap(props.toMap());
        cell = new CellData();
        cell.values[0] = json.toString();
        return cell;
    }

}
