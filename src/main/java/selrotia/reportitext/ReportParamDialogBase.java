/*
 * Builds and runs the settings dialog for a report export. A header group from getIniName fills
 * the top row, and each entry of getIniFiles becomes a tab. The general entry becomes an
 * ExportOptionsPanel; every other entry becomes an AttributeComponents group loaded from an INI
 * resource and kept in attribComps. The object listens to its own checkboxes and the FORMAT combo,
 * enabling dependent controls and rewriting the file extension. buildUi must run before
 * showWindow, getParameters, validateInput and the directory and file setters. showWindow creates
 * the ExportDialog that openDialog shows and isConfirmed and isDismissed query.
 */
package selrotia.reportitext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import app.gui.GuiMessages;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.DialogSpec;
import ts.gui.window.WindowPlacement;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.MessageDialogs;
import selrotia.SelroTiaArgs;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * Basisklasse für die Einstellungen bzgl. des Reports. Die Kindklassen
 * bestimmen, welche INI-Dateien da verwendet werden und wie die Tabs für die
 * Attributgruppen heissen.
 */
abstract class ReportParamDialogBase extends WindowPlacement implements ItemListener, ActionListener {
    /**
     * Created only by showWindow. While it is null, openDialog shows an error, and isConfirmed and
     * isDismissed return false.
     */
    private ExportDialog dialog;
    private JPanel panel;
    private JTabbedPane tabs;
    /** List of AttributeComponents */
    protected ArrayList attribComps = new ArrayList();

    protected boolean loaded;
    /** Kontrollelemente für den allgemeinen Tab */
    ExportOptionsPanel detailPanel;
    /** Button, der über "UseTextDetail" freigeschaltet wird */
    protected JButton textDetailButton;
    protected ReportDetailSettingsPanel options;

    /**
     * Bereichsart, für die die Optionen gelten ( 100 = Prozesskette, 200 =
     * Prozess, 300 = Text, 500 = Modell).
     */
    protected int mode;

    private int tabIndex;

    public ReportParamDialogBase() {
    }

    /** INI-Datei-Name für den Kopfbereich des Dialogs */
    public abstract String getIniName();

    /** INI-Datei-Namen für die einzelnen Tabs, wird überschrieben */
    public abstract String[] getIniFiles();

    /** Titel für die einzelnen Tabs, wird überschrieben */
    public abstract String[] getTabTitles();

    /**
     * Liste der Property-Prefixes, wird überschrieben
     */
    protected String[] getFilterPrefixes() {
        return null;
    }

    /**
     * Only gives the label an empty border, 2 pixels at top, left and right and 8 at the bottom;
     * the label is not added anywhere here.
     */
    void addLabel(JLabel label) {
        label.setBorder(BorderFactory.createEmptyBorder(2, // padding
                2, 8, 2));
    }

    /**
     * @return true, wenn der Aufbau erfolgreich war
     */
    public final boolean buildUi() {
        panel = new JPanel(null);
        TableLayout layout = new TableLayout();
        // eine Spalte; Zeilen: Kopfbereich und Tabs
        double[] c = { -1.0 };
        double[] r = { -2.0, -1.0 };
        layout.setHGap(0);
        layout.setVGap(0);
        layout.setColumnsAndRows(c, r);
        panel.setLayout(layout);

        AttributeComponents ac;
        String tabTitle;
        String[] iniFiles;
        String[] tabTitles;

        // first build the dialog header element
        ac = createAttribComp(getIniName());
        // A header INI that fails to load leaves row 0 empty instead of stopping the build. The
        // header group is not added to attribComps, so lookups and getParameters never see its
        // controls.
        if (ac != null && ac.getRootComponent() != null) {
            JComponent hdrPanel = ac.getRootComponent();
            TableLayout.addCell(panel, 0, 0, null, hdrPanel);
        }
        tabs = new JTabbedPane(SwingConstants.TOP);
        tabs.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        String msg = GuiMessages.getInstance().Get("&Einstellungen");
        TitledBorder tb = new TitledBorder(msg);
        tabs.setBorder(tb);
        Font titleFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        TSGuiUtil.setTitleFont2(tb, titleFont);
        TableLayout.addCell(panel, 0, 1, null, tabs);

        // add standard controls ( optional)
        iniFiles = getIniFiles();
        tabTitles = getTabTitles();
        // A null array from getIniFiles adds no tabs, and buildUi then returns false.
        int n = iniFiles != null ? iniFiles.length : 0;
        for (int i = 0; i < n; i++) {
            String iniFile = iniFiles[i];
            JComponent content = null;
            // The general file is not loaded as an INI group. Instead, ExportOptionsPanel is
            // built, and getParameters, validateInput, getProperties and the setters dereference
            // it, so they require getIniFiles to list this file.
            if ("selrotia.ReportParameter_00.ini".equals(iniFile)) {
                detailPanel = new ExportOptionsPanel();
                content = detailPanel;
            } else {
                ac = createAttribComp(iniFile);
                if (ac == null) {
                    // A file that fails to load, or has no root component, gets no tab and is not
                    // added to attribComps.
                    continue;
                }
                content = ac.getRootComponent();
                if (content == null) {
                    continue;
                }
                this.attribComps.add(ac);
                // apply Fonts
                Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
                ac.applyFont(JComponent.class, font, true);
            }
            // Titles are read by the same index as the files, so getTabTitles needs at least as
            // many entries as getIniFiles, and a skipped file skips its title too.
            tabTitle = tabTitles[i];
            tabs.addTab(tabTitle, content);
        }
        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        TSGuiUtil.setFontForClass(tabs, null, font, true);

        AbstractButton btn = ComponentLookup.findButton(attribComps, "UseProzessKetteBild");
        JComponent comp = ComponentLookup.findComponent(attribComps, "ELEMENTDIM");
        // The dimension control starts enabled only if the picture checkbox is already ticked,
        // which is the same rule actionPerformed applies on later clicks.
        if (btn != null && comp != null) {
            comp.setEnabled(btn.isSelected());
            ComponentLookup.checkFlag(attribComps, "ELEMENTDIM");
        }
        // register listener
        btn = ComponentLookup.findButton(attribComps, "UseTextDetail");
        if (btn != null) {
            btn.addActionListener(this);
        }
        btn = ComponentLookup.findButton(attribComps, "UseProzessDetail");
        if (btn != null) {
            btn.addActionListener(this);
        }
        btn = ComponentLookup.findButton(attribComps, "UseProzessImage");
        if (btn != null) {
            btn.addActionListener(this);
        }
        btn = ComponentLookup.findButton(attribComps, "UseProzessModellImage");
        if (btn != null) {
            btn.addActionListener(this);
        }
        // Success means at least one tab was added; the header alone does not count.
        return tabs.getTabCount() > 0;
    }

    /**
     * Erzeugt die Attributgruppe aus der angegebenen INI-Datei
     * 
     * @param iniName
     */
    private final AttributeComponents createAttribComp(String iniName) {
        AttributeComponents ac = new ReportAttribComponents(this);
        // keep enable when CheckBoxes clicked
        ac.setEnableByCheck(false);
        ac.setAutoLayout(true);
        String iniContent = null;
        String win = "selrotia.ReportParameter_00";
        if (iniContent == null) {
            // The INI text is read as a text resource under /selrotia/reportitext/ini, and message
            // keys in it are resolved before parsing.
            iniContent = IOUtil.Instance().readTextResource("/selrotia/reportitext/ini", iniName, null, 1, false);
        }
        // resolve message keys in the INI content
        iniContent = SelroTiaMsg.Instance().load(iniContent);
        // A null return tells buildUi to skip this header or tab.
        if (!ac.loadIni(iniContent)) {
            return null;
        }
        if (!ac.hasBorder()) {
            JComponent jc = ac.getRootComponent();
            int gap = 8;
            jc.setBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap));
        }

        JComboBox cb;
        cb = ac.findComboBox("FORMAT");
        // Only the FORMAT combo is wired to itemStateChanged, which keeps the file-name extension
        // in step with the chosen format.
        if (cb != null) {
            cb.addItemListener(this);
        }
        cb = ac.findComboBox("PAGESIZE");
        AbstractButton btn;
        btn = ac.findButton("UseProzessSchritt");
        if (btn != null) {
            btn.addActionListener(this);
        }
        btn = ac.findButton("UseProzessKetteBild");
        if (btn != null) {
            btn.addActionListener(this);
        }
        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        String[] defaults = new String[] { "HEADER" };
        ac.applyFont(JComponent.class, font, true, defaults);

        return ac;
    }

    /**
     * Für das Anpassen von Dateiendungen
     */
    @Override
    public void itemStateChanged(ItemEvent ae) {
        // Only SELECTED events are handled. Swing also fires a DESELECTED event for the previous
        // item when the choice changes, and dropping it keeps the extension from being rewritten
        // twice.
        if (ae == null || ae.getSource() == null) {
            return;
        }
        Object src = ae.getSource();
        JTextComponent tf;
        tf = ComponentLookup.findTextField(this.attribComps, "FILENAME");
        if (tf == null) {
            return;
        }
        Object item = ae.getItem();
        if (item == null || ae.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        JComboBox cb;
        cb = ComponentLookup.findComboBox(attribComps, "FORMAT");
        if (cb != null && cb == src) {
            // apply item.toString() for Dateiendung found in tf
            String fmt = item.toString();
            // replace Dateiendung
            String fn = tf.getText();
            if (fn != null) {
                String nfn = fn;
                // Everything from the last dot on is replaced by the lower-cased format, so
                // report.v1.pdf with RTF chosen becomes report.v1.rtf. A name without a dot just
                // gets the extension appended, and an empty name becomes .rtf.
                int iDot = StringUtil.lastIndexOfString(fn, ".");
                if (iDot > -1) {
                    nfn = StringUtil.substringPaddedSpaces(fn, 0, iDot);
                }
                nfn += ("." + StringUtil.toLowerCase(fmt));
                tf.setText(nfn);
            }
        }
    }

    /**
     * Listener für die Checkboxen der Optionen
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae == null || ae.getSource() == null) {
            return;
        }
        Object src = ae.getSource();
        String acmd = ae.getActionCommand();
        AbstractButton btn;

        // Für Prozess-Schritt-Ergnisse
        btn = ComponentLookup.findButton(attribComps, "UseProzessSchritt");
        // Each known button is looked up again on every event and compared with the source by
        // identity. The first two branches return; the later ones fall through, but at most one of
        // them can match. The matched button must be a JCheckBox for the cast below.
        if (src == btn) {
            JCheckBox check = (JCheckBox) src;
            boolean selected = check.isSelected();
            btn = ComponentLookup.findButton(attribComps, "UseProzessSchrittDetail");
            if (btn != null) {
                btn.setEnabled(selected);
            }
            // Unticking the step checkbox disables both the detail checkbox and every control of
            // the ProzessNodeDetail01Options group, and ticking it enables them all again.
            AttributeComponents ac = ComponentLookup.findAttribComp(attribComps, "ProzessNodeDetail01Options");
            if (ac != null) {
                // turn on/off all controls in Options
                ac.setAllEnabled(selected);
            }
            return;
        }
        // Für Bild-Report
        btn = ComponentLookup.findButton(attribComps, "UseProzessKetteBild");
        if (src == btn) {
            JCheckBox check = (JCheckBox) src;
            JComponent jc = ComponentLookup.findComponent(attribComps, "ELEMENTDIM");
            boolean selected = check.isSelected();

            if (jc != null) {
                jc.setEnabled(selected);
            }
            return;
        }
        // Für Text-Report
        btn = ComponentLookup.findButton(attribComps, "UseTextDetail");
        if (src == btn) {
            JCheckBox check = (JCheckBox) src;
            boolean selected = check.isSelected();
            // The field can be null, and the toggle is skipped then.
            if (this.textDetailButton != null) {
                this.textDetailButton.setEnabled(selected);
            }
        }
        // Für Prozess-Report
        btn = ComponentLookup.findButton(attribComps, "UseProzessDetail");
        if (src == btn) {
            JCheckBox check = (JCheckBox) src;
            boolean selected = check.isSelected();
        }
        btn = ComponentLookup.findButton(attribComps, "UseProzessImage");
        if (src == btn) {
            JCheckBox check = (JCheckBox) src;
            boolean selected = check.isSelected();
            AttributeComponents ac;
            // prozess node image, turn on/off all controls in attrib comp
            ac = ComponentLookup.findAttribComp(attribComps, "ProzessImageOptions.PROZESS");
            if (ac != null) {
                ac.setAllEnabled(selected);
            }
        }
        btn = ComponentLookup.findButton(attribComps, "UseProzessModellImage");
        if (src == btn) {
            JCheckBox check = (JCheckBox) src;
            boolean selected = check.isSelected();
            AttributeComponents ac;
            // prozess model image, turn on/off all controls in attrib comp
            ac = ComponentLookup.findAttribComp(attribComps, "ProzessImageOptions.PROZESSMODELL");
            if (ac != null) {
                ac.setAllEnabled(selected);
            }
        }
    }

    /**
     * A null directory is treated as empty before the path is made canonical. Requires buildUi to
     * have created detailPanel.
     */
    public void setDirectory(String dirName) {
        if (dirName == null) {
            dirName = "";
        }
        String cdir = File_Util.Instance().getCanonicalPath(dirName, true, 1);
        detailPanel.directoryChooser.directoryField.setText(cdir);
    }

    /**
     * Appends the extension of the selected format unless the name already ends with it. With PDF
     * selected, report becomes report.pdf and report.pdf stays unchanged, while a null or empty
     * name becomes .pdf.
     */
    public void setFileName(String fileName) {
        if (fileName == null) {
            fileName = "";
        }
        // set current extension of current element
        String ext = StringUtil.toString(detailPanel.formatCombo.getSelectedItem(), true, "").toLowerCase();
        if (ext != null && ext.length() > 0 && !StringUtil.endsWithOptionalCase(fileName, "." + ext, true)) {
            fileName = fileName + "." + ext;
        }
        detailPanel.directoryChooser.fileNameField.setText(fileName);
    }

    public JComponent getPanel() {
        return panel;
    }

    /**
     * Die Werte aus der Oberfläche auslesen.
     * 
     * @return Key/Values
     */
    public Map getParameters() {
        // Panel values go in first and group values after them, so a group key equal to a panel
        // key wins. Groups are read with fromComboAsString true and filterPrefixes false.
        Map map = new HashMap();
        map.putAll(detailPanel.getParameters());
        // attr comp model ( for INIs from resources)
        Map comps = ComponentLookup.collectValues(attribComps, true, false);
        if (comps != null) {
            map.putAll(comps);
        }
        return map;
    }

    public void applyParameters(Map params) {
    }

    /**
     * Liefert bei Bedarf gleich einen Warndialog.
     * 
     * @return true, wenn die Eingaben gültig sind
     */
    public boolean validateInput() {

        // The checks run in a fixed order: panel input, then the ELEMENTDIM text, then the
        // overwrite prompt. The first failure shows its own dialog and returns false.
        if (!detailPanel.checkInput()) {
            return false;
        }

        JComponent parent = getPanel();
        // Without any attribute group, only the panel check runs; neither the dimension check nor
        // the overwrite prompt does.
        if (attribComps.size() > 0) {
            String fn = detailPanel.directoryChooser.getFullPath();
            JTextComponent tf;
            tf = ComponentLookup.findTextField(attribComps, "ELEMENTDIM");
            // A disabled dimension field is not validated at all.
            if (tf != null && tf.isEnabled()) {
                // validate vs. pattern
                String s = tf.getText();
                Object dim = ReportBuilder.parseDimension(s, null);
                if (dim == null) {
                    String[] msgs = new String[] { s };
                    MessageDialogs.showInvalidInput(parent, msgs);
                    return false;
                }
            }
            // The -test argument skips only the overwrite prompt, not the dimension check above.
            if (SelroTiaArgs.Instance().hasArg("-test")) {
                return true;
            }
            if (File_Util.Instance().isFile(fn)) {
                fn = File_Util.Instance().getCanonicalPath(fn, true, 0);
                int ok = MessageDialogs.confirmOverwrite(parent, fn);
                // Any answer other than 0 cancels the export.
                if (ok != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Ergänzt die Eigenschaften um das aktuelle Verzeichnis
     */
    @Override
    public TsProperties getProperties() {
        // CDir is added on top of the base properties, and setProperties writes it back into the
        // directory field.
        TsProperties props = super.getProperties();
        String cdir = detailPanel.directoryChooser.getDirectory();
        if (cdir != null) {
            props.putString("CDir", cdir);
        }
        return props;
    }

    @Override
    public void setProperties(TsProperties props) {
        if (props == null) {
            return;
        }
        // set local components, which are not inside super's hashtable
        super.setProperties(props);
        String cdir = props.getProperty("CDir", null);
        // Without a stored CDir, the directory field keeps its current text.
        if (cdir != null) {
            detailPanel.directoryChooser.directoryField.setText(cdir);
        }
    }

    /**
     * Create Dialog Instance for Export Dialog
     */
    public void showWindow(Component parent) {
        // The dialog is owned by the parent's frame or dialog, gets the panel that buildUi built,
        // and is packed to its preferred size before properties are attached. If buildUi has not
        // run, the panel is null and no dialog is created.
        String dialogTitle;
        DialogSpec ds = new DialogSpec(parent);
        setBoundsString(ds.getBoundsString());
        JComponent content = getPanel();
        if (content != null) {
            // get the dialog reference
            dialog = ds.hasFrameOwner() ? new ExportDialog(this, ds.getOwnerFrame()) : new ExportDialog(this, ds.getOwnerDialog());
            dialogTitle = SelroTiaMsg.Instance().Get("&report.Abstract_ReportParameter_Dlg.Title");
            dialog.setTitle(dialogTitle);
            dialog.getContentPane().add(content, BorderLayout.CENTER);
            // initial size
            dialog.pack();
            PropertySetRegistry.getInstance().attachProperties(this);
        }
    }

    public void openDialog() {
        if (getPanel() != null && dialog != null) {
            show(dialog);
        } else {
            // Reached before showWindow or without a built panel, so an error appears instead of
            // the dialog.
            MessageDialogs.showViewError(getSavedWindow());
        }
    }

    public void setDialogTitle(String title) {
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    public boolean isConfirmed() {
        return dialog != null ? dialog.wasConfirmed() : false;
    }

    public boolean isDismissed() {
        return dialog != null ? dialog.wasDismissed() : false;
    }
}
