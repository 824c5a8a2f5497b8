/*
 * Builds the local export settings panel: a target directory chooser with optional start page
 * controls, an options row whose button opens a file selection dialog, three feature-gated
 * checkboxes, and a status history area. Settings go out through toProperties and come back
 * through applyProperties under the same keys. The feature checkbox fields stay null whenever the
 * feature flag is off, and both methods check for that before touching them. The options dialog
 * edits the inherited optionsPane in place and rolls its state back on any answer other than OK.
 */
package selrotia.imagemap;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.FilePathPanel;
import ts.gui.tablelayout2.TableLayout;
import app.util.TsProperties;

import selrotia.ET_Dir;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.graphedit.FileSelectPane;

/**
 * Handles only the OPTIONS command from its own options button; the start page checkbox and button
 * use separate listener objects.
 */
class ExportLocalPane
        extends BaseExportPane
        implements ActionListener {

    /**
     * Supplies the directory and subdirectory values read by toProperties; the start page controls
     * are laid out inside this panel.
     */
    FilePathPanel targetChooser;
    JCheckBox startPageCheckBox;
    JButton startPageButton;
    JTextField startPageField;

    FileSelectPane graphEditor;

    /**
     * Special ET Feature: option that deletes
     * files in target directory.
     */
    JCheckBox cleanUpCheckBox;

    /**
     * Special ET Feature: option to automatically
     * export all referenced elements.
     */
    JCheckBox singleElementCheckBox;

    /**
     * Instructs that references that are exported from
     * context menu on element will be opened in new Tab.
     */
    JCheckBox openInNewTabCheckBox;

    JButton optionsButton;

    ExportLocalPane() {
        final int GAP = 2;
        this.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));

        TableLayout tablayout = new TableLayout();
        // Seven column sizes and no rows; each section appends its own row with addRow as it is
        // built.
        double[] cols = new double[]{-2.0, -2.0,
            -2.0, -2.0, -2.0, -1.0, -2.0};
        double[] rows = new double[]{};
        tablayout.setHGap(4);
        tablayout.setVGap(4);
        tablayout.setSizes(cols, rows);
        this.setLayout(tablayout);
        // Counted once here so the chooser and status rows can span every column.
        int numCols = TableLayout.countColumns(this);

        int row = -1;
        // The value returned by addRow, minus one, is passed as the second coordinate for every
        // component in the new row, while the counter named row walks the first coordinate one
        // cell at a time.
        int col = TableLayout.addRow(this, -2.0);

        // Zielverzeichnis...
        String title1 = SelroTiaMsg.Instance().Get("&Zielverzeichnis");
        String tooltip1 = SelroTiaMsg.Instance().Get("&Zielverzeichnis_uebergeordnet");
        String title2 = SelroTiaMsg.Instance().Get("&Unterverzeichnis");
        String tooltip2 = "ggf. abweichendes Unterverzeichnis eintragen, als relative Pfadangabe";

        targetChooser = new FilePathPanel(title1, tooltip1, title2, tooltip2,
                true, false);

        // startPageCheckBox
        if (TableLayout.findEntry(targetChooser) != null) {
            int chooserCol = TableLayout.addRow(targetChooser, -2.0);
            // Reset so the checkbox, text field and button land in cells 0, 1 and 2 of the
            // chooser's added row.
            row = -1;
            JCheckBox checkBox = ComponentUtil.createCheckBox(
                    SelroTiaMsg.Instance().Get("&Start Seite") + ":",
                    "Auswahl der ersten Seite des Webservers die der Anwender sieht (Bedingung: Element ist ausgew\u00e4hlt)",
                    null);
            row++;
            TableLayout.addComponent(
                    targetChooser,
                    row, chooserCol - 1, 1, 1,
                    null,
                    checkBox);
            startPageCheckBox = checkBox;
            final CheckboxEnableListener startPageListen = new CheckboxEnableListener(this);
            startPageCheckBox.addActionListener(startPageListen);
            JTextField startPageTextArea = ComponentUtil.createTextField(false, 14, null);
            row++;
            TableLayout.addComponent(
                    targetChooser,
                    row, chooserCol - 1, 1, 1,
                    null,
                    startPageTextArea);
            startPageField = startPageTextArea;
            // The field and button start disabled; applyProperties ends by clicking the checkbox
            // so its listener runs on the restored state.
            startPageField.setEnabled(false);
            JButton startPageButt = ComponentUtil.createButton("...", SelroTiaMsg.Instance().Get("&Auswahl"), null);
            final int pain = 0;
	    final int pad = 5;
	    final int raw = 4;
            ComponentUtil.setMargin(startPageButt, pain, pad, pain, raw);
            row++;
            TableLayout.addComponent(
                    targetChooser,
                    row, chooserCol - 1, 1, 1,
                    null,
                    startPageButt);
            startPageButt.setEnabled(false);
            startPageButton = startPageButt;
            StartPageChooseListener spacil = new StartPageChooseListener(this);
            startPageButton.addActionListener(spacil);
        }
        final int blink = 2;
        // An empty-titled border outside a two-pixel empty inset frames the chooser.
        Border targetBorder = BorderFactory.createTitledBorder("");
        Border emptyBorder =
                new EmptyBorder(blink, blink, blink, blink);
        Border compoundBorder =
                new CompoundBorder(targetBorder, emptyBorder);
        targetChooser.setBorder(compoundBorder);
        // Placed at first coordinate 0 with a span of numCols, so the chooser covers the whole
        // row.
        TableLayout.addComponent(this,
                0, col - 1, numCols, 1,
                null,
                targetChooser);

        // Optionen...
        row = -1;
        // Second row: label, options button, auto-export checkbox, spacer strut, clean-up checkbox
        // and new-tab checkbox fill cells 0 to 5 in that order.
        col = TableLayout.addRow(this, -2.0);
        JLabel label = ComponentUtil.createLabel(GuiMessages.getInstance().Get("&Auswahl") + ":", null, null);
        row++;
        TableLayout.addComponent(this,
                row, col - 1, 1, 1,
                null,
                label);
        JButton optionsButt = ComponentUtil.createButton("...", SelroTiaMsg.Instance().Get("&Auswahl bearbeiten"), "/ts/gui/images/propertiesedit.gif");
        optionsButt.setActionCommand("OPTIONS");
        optionsButt.addActionListener(this);
        row++;
        TableLayout.addComponent(this,
                row, col - 1, 1, 1,
                "L C",
                optionsButt);
        optionsButton = optionsButt;
        // Created here but not added to the layout; it appears only inside the dialog opened by
        // the OPTIONS command.
        optionsPane = new FilesPanel();

	// Read once; the three checkboxes below are laid out either way, but they are enabled and
	// stored in their fields only when this is true.
	boolean featureFour = selrotia.FeatureFlags.isFeatureFour();

        // singleElementCheckBox
        JCheckBox singleElemCBox = ComponentUtil.createCheckBox(GuiMessages.getInstance().Get("&Automatisch"),
                SelroTiaMsg.Instance().Get("&Automatisch_alle_referenzierten_Elemente_exportieren"),
                null);
        row++;
        TableLayout.addComponent(this,
                row, col - 1, 1, 1,
                null,
                singleElemCBox);
        singleElemCBox.setEnabled(featureFour);
        if (featureFour) {
            singleElementCheckBox = singleElemCBox;
            final InverseEnableListener libraryEnableListen =
                    new InverseEnableListener(this);
            // Wired only when the feature is on; with it off the box is disabled and has no
            // listener.
            singleElementCheckBox.addActionListener(libraryEnableListen);
        }

        row++;
        TableLayout.addComponent(this,
                row, col - 1, 1, 1,
                null,
                Box.createHorizontalStrut(4));

        JCheckBox cleanUpDstBox = ComponentUtil.createCheckBox(
                SelroTiaMsg.Instance().Get("&Vor_Export_Zielverzeichnis_aufraeumen"),
                null, null);
        row++;
        TableLayout.addComponent(this,
                row, col - 1, 1, 1,
                null,
                cleanUpDstBox);
        cleanUpDstBox.setEnabled(featureFour);
        if (featureFour) {
            cleanUpCheckBox = cleanUpDstBox;
        }

        JCheckBox openInNewTab = ComponentUtil.createCheckBox(
                SelroTiaMsg.Instance().Get("&Verweis_oeffnet_neuen_Tab"),
                null, null);
        row++;
        TableLayout.addComponent(this,
                row, col - 1, 1, 1,
                null,
                openInNewTab);
        openInNewTab.setEnabled(featureFour);
        if (featureFour) {
            openInNewTabCheckBox = openInNewTab;
        }

        row = -1;
        // The last row holds the status history panel spanning all columns.
        int statuscol = TableLayout.addRow(this, -1.0);
        statusPane = new HistoryPanel();
        row++;
        TableLayout.addComponent(this,
                row, statuscol - 1, numCols, 1,
                null,
                statusPane);
        Font smallFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        // Runs last so the configured font reaches every component added above.
        TSGuiUtil.setFontForClass(this, JComponent.class, smallFont, true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Null events and events without a source are ignored.
        if (e == null) {
            return;
        }
        String cmdStr = e.getActionCommand();
        if (e.getSource() == null) {
            return;
        }
        if ("OPTIONS".equals(cmdStr)) {
            System.out.println("ImageMap_ExportLocal_Pane.actionPerformed() OPTIONS");
            // Snapshot of the libraries checkbox and the rendered selection, taken before the
            // dialog so that a non-OK answer can restore both.
            boolean selection_librariesBox = optionsPane.librariesBox.isSelected();
            String selection_filesString = optionsPane.render(null);
            // An empty rendering "{}" triggers a tree reload and a fresh render, so the snapshot
            // reflects the reloaded tree.
            if (selection_filesString.equals("{}")) {
                optionsPane.fileBrowser.reloadTree();
                selection_filesString = optionsPane.render(null);
            }
            final FilesPanel filesPane = optionsPane;
            String title_dlg = SelroTiaMsg.Instance().Get("&Auswahl bearbeiten");
            int option_type = JOptionPane.OK_CANCEL_OPTION;
            final int message_type = JOptionPane.PLAIN_MESSAGE;
            ImageIcon icon_dlg = ImageMgr.Instance().getImageIcon("/ts/gui/images/propertiesedit.gif");
            // The hierarchy listener and border widths are installed just for this dialog and
            // undone right after it returns.
            final HierarchyListener hierListen = OptionPaneDefaults.installHierarchyListener(optionsPane);
            OptionPaneDefaults.setBorderWidths(4, 2);
            int reply = JOptionPane.showConfirmDialog(this, filesPane,
                    title_dlg, option_type, message_type, icon_dlg);
            OptionPaneDefaults.restoreButtonDefaults();
            optionsPane.removeHierarchyListener(hierListen);
            System.out.println("reply=" + reply);
            // Any answer other than OK reverts, including closing the window (CLOSED_OPTION): the
            // libraries box gets its old state back and the snapshot string goes back through
            // optionsPane.test.
            if (reply != JOptionPane.OK_OPTION) {
                optionsPane.librariesBox.setSelected(selection_librariesBox);
                optionsPane.test(selection_filesString, null);
            }
        }
    }

    /**
     * Serialize component data to Properties.
     */
    public TsProperties toProperties() {
        // Keys written here match those read by applyProperties; the three feature keys are left
        // out when their checkbox fields are null because the feature is off.
        TsProperties props = new TsProperties();
        props.setProperty("DstDir", targetChooser.getDirectory());
        props.setProperty("SubDir", targetChooser.getFileName());
        props.setBoolean("StartPageOnOff", startPageCheckBox.isSelected());
        props.setProperty("StartPage", startPageField.getText());
        if (singleElementCheckBox != null) {
            props.setBoolean("SingleElementAllReferences", singleElementCheckBox.isSelected());
        }
        if (cleanUpCheckBox != null) {
            props.setBoolean("CleanUpDstDir", cleanUpCheckBox.isSelected());
        }
        if (openInNewTabCheckBox != null) {
            props.setBoolean("RefOpenNewTab", openInNewTabCheckBox.isSelected());
        }
        return props;
    }

    /**
     * Populate component with data from Properties.
     */
    public void applyProperties(TsProperties props) {
        // A null argument leaves every control unchanged.
        if (props == null) {
            return;
        }
        String str1 = props.getProperty("DstDir", null);
        if (str1 == null) {
            // Without a stored DstDir, the documents directory joined by File.separator with
            // "html" is used.
            str1 = ET_Dir.Instance().getDocumentsDir() + File.separator + "html";
        }
        // Missing boolean keys default to false.
        if (singleElementCheckBox != null) {
            singleElementCheckBox.setSelected(props.getProperty("SingleElementAllReferences", false));
        }
        if (cleanUpCheckBox != null) {
            cleanUpCheckBox.setSelected(props.getProperty("CleanUpDstDir", false));
        }
        if (openInNewTabCheckBox != null) {
            openInNewTabCheckBox.setSelected(props.getProperty("RefOpenNewTab", false));
        }
        targetChooser.directoryField.setText(str1);
        String str2 = props.getProperty("SubDir", null);
        if (str2 != null) {
            if (str2.length() > 0) {
            }
        }
        // A missing StartPage key yields an empty field.
        startPageField.setText(props.getProperty("StartPage", ""));
        // Sets the inverse of the stored flag, then doClick toggles it back and fires the action
        // listeners. For a stored true, setSelected(false) runs first, the click leaves the box
        // selected, and the listener sees the checked state.
        startPageCheckBox.setSelected(!props.getProperty("StartPageOnOff", false));
        startPageCheckBox.doClick();
    }
}
