/*
 * Builds an options dialog for a balancing run and starts that run on a background daemon thread.
 * showDialog must be called first: it builds the content inside a GlassPane, creates the dialog
 * and the InputBalancer, attaches listeners and registers for project changes, and
 * setSelectedFile, showWindow and the listeners all depend on fields it creates. The execute
 * button turns three check boxes and the selected file into a BalancingTask. The glass cancel
 * button sets the shared stopRequested flag and interrupts the worker. Worker messages reach
 * logArea through invokeLater, and each project change clears the log.
 */
package selrotia.inputvprozessbalancing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.IndexedButtonGroup;
import app.gui.PropertySetRegistry;
import app.gui.SwingUtils;
import app.gui.TSGuiUtil;
import ts.gui.glasspane.GlassCancelPanel;
import ts.gui.glasspane.GlassPane;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.DialogUtil;
import app.util.ClipboardHelper;
import app.util.File_Util;
import app.util.PropertyStore;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.Main_Frame;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.TokenType;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

public class InputBalancingPane extends JOptionPane implements ActionListener, KeyListener, PropertyStore,
        ProjectChangeListener {

    private            JDialog       dialog        = null;
    private            JButton       executeButton = null;
    private            JButton       closeButton   = null;
    private            JButton       copyButton    = null;
    private            JPanel        contentPanel  = null;

    GlassPane        glassPane      = null;
    /**
     * A one-element array, so the flag is changed in place: STOPME sets it to true and execute
     * resets it to false before each new run.
     */
    boolean[]        stopRequested  = {false};

    private JCheckBox           saveCheckBox;
    private JTextField          pathField;
    private JCheckBox           removeInputCheckBox;
    private JCheckBox           compareCheckBox;

    JTextArea        logArea;

    Font             font           = new Font("Arial", Font.PLAIN, 12);

    /**
     * Set when execute starts a run and cleared by hideWindow; execute refuses to start another
     * run while this thread is alive.
     */
    Thread           worker;

    InputBalancer   balancer;

    private File  projectFile;

    /**
     * Each button carries its TokenType under the client property WHAT_TO_USE_AT_INPUT. The order
     * in which buttons are added gives their index: REF 0, TXT 1, KTXT 2.
     */
    IndexedButtonGroup radioGroup   = new IndexedButtonGroup();

    public final void showDialog(final Component parent) {

        buildContent();

        final JPanel buttonPanel = buildButtonPanel();

        dialog = createDialog(parent, SelroTiaMsg.Instance().Get("&InputVProzessBalancing.Title"));
        // createDialog fills the content pane with this option pane, so it is emptied first and
        // then holds only the glass pane and the button panel.
        dialog.getContentPane().removeAll();

        dialog.getContentPane().add(glassPane, BorderLayout.CENTER);
        dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        dialog.setResizable(true);

        // Closing the window does nothing by default; the close request goes to
        // DialogWindowCloser, which receives this pane.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new DialogWindowCloser(this));

        dialog.pack();

        PropertySetRegistry.getInstance().attachProperties(this);

        dialog.setLocationRelativeTo(dialog.getParent());

        dialog.setVisible(false);

        final Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);

        // Runs after pack, so the font reaches every JComponent already in the tree.
        TSGuiUtil.setFontForClass(dialog, JComponent.class, font, true);

        // Adds this key listener to every component present now, so Escape works wherever focus
        // is. With a null container listener, components added later would not get it.
        TSGuiUtil.addListenersRecursive((KeyListener) this, (ContainerListener) null, dialog);

        // Created last; execute sets writeFiles on this instance before each run.
        balancer = new InputBalancer(this);

        final ProjectChangeMgr changeMgr = ProjectChangeMgr.Instance();
        changeMgr.registerProjectChangeListener(this);
    }

    private void buildContent() {
        // The panel starts with no layout and receives the TableLayout below.
        contentPanel = new JPanel(null);
        contentPanel.setLayout(null);

        final int gap    = 10;
        final int gap2x  = gap * 2;
        // The bottom inset is twice the others: 10, 10, 20, 10.
        final Border border = BorderFactory.createEmptyBorder(gap, gap, gap2x, gap);

        contentPanel.setBorder(border);

        glassPane = new GlassPane();

        // The cancel button sends the STOPME command, which actionPerformed checks before it
        // compares sources.
        final GlassCancelPanel cancelPanel = new GlassCancelPanel(true, -1);
        final JButton cancelButton = cancelPanel.getCancelButton();
        cancelButton.addActionListener(this);
        cancelButton.setActionCommand("STOPME");

        // The cancel panel is the glass component over contentPanel; while it is active, Close and
        // Escape are ignored.
        glassPane.setGlassComponent((Component) cancelPanel);

        glassPane.setContentComponent(contentPanel);

        //---------------------

        final TableLayout layout = new TableLayout();
        final double rowSizes[] = {-2.0, -1.0};
        final double colSizes[] = {};

        layout.setHGap(2);
        layout.setVGap(4);
        layout.setSizes(rowSizes, colSizes);

        contentPanel.setLayout(layout);

        final int textColCount = 25;

        // =======================================================================

        int row = TableLayout.addRow(contentPanel, -2.0);
        JLabel label = ComponentUtil.createLabel("Abgleich Prozess 'Output' zu 'Input' bei seinen Verwandten Prozessen", null);
        label.setIcon(ImageMgr.Instance().getImageIcon("/selrotia/images/goto_input.gif"));
        TableLayout.addCell(contentPanel, 0, row - 1, 2, 1, null, label);

        // =======================================================================

        row = TableLayout.addRow(contentPanel, -2.0);
        TableLayout.addCell(contentPanel, 0, row - 1, null, Box.createVerticalStrut(gap - 2));

        JPanel radioPanel = TableLayout.createPanel(null, null, null, 4);

        row = TableLayout.addRow(contentPanel, -2.0);
        TableLayout.addCell(contentPanel, 0, row - 1, 2, 1, null, radioPanel);

        JLabel inputUseLabel = ComponentUtil.createLabel("Als Text (bei INI-Verwendung) wird benutzt" +
                ":      ", "Auswahl was als Text bei 'INPUT' eingetragen werden soll");
        TableLayout.addInNewRow(radioPanel, 0, -2.0, null, inputUseLabel);

        JRadioButton refRadioButton =  ComponentUtil.createRadioButton(SelroTiaMsg.Instance().Get("&Referenz"), null, null);
        refRadioButton.putClientProperty("WHAT_TO_USE_AT_INPUT", TokenType.REF);
        radioGroup.add(refRadioButton);
        TableLayout.addInNewRow(radioPanel, 0, -2.0, null, refRadioButton);

        JRadioButton textRadioButton =  ComponentUtil.createRadioButton(SelroTiaMsg.Instance().Get("&Text"), null, null);
        textRadioButton.putClientProperty("WHAT_TO_USE_AT_INPUT", TokenType.TXT);
        radioGroup.add(textRadioButton);
        TableLayout.addInNewRow(radioPanel, 0, -2.0, null, textRadioButton);

        JRadioButton ktextRadioButton =  ComponentUtil.createRadioButton(SelroTiaMsg.Instance().Get("&Kurztext"), null, null);
        ktextRadioButton.putClientProperty("WHAT_TO_USE_AT_INPUT", TokenType.KTXT);
        radioGroup.add(ktextRadioButton);
        TableLayout.addInNewRow(radioPanel, 0, -2.0, null, ktextRadioButton);

        // preselect the last option (short text)
        radioGroup.setSelectedIndex(radioGroup.getCount() - 1);


        row = TableLayout.addRow(contentPanel, -2.0);
        // Off by default, so a run only writes files after the user checks this box and confirms
        // the warning.
        saveCheckBox = ComponentUtil.createCheckBox("Dateien speichern", "Dateien speichern oder Simulation", null);
        saveCheckBox.setSelected(false);
        TableLayout.addCell(contentPanel, 0, row - 1, 2, 1, null, saveCheckBox);

        row = TableLayout.addRow(contentPanel, -2.0);

        label = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&InputVprozessBalancing.Prozess_Verzeichnis"), null);

        TableLayout.addCell(contentPanel, 0, row - 1, 1, 1, null, label);

        String tip = null;
        // pathField only displays the path that setSelectedFile sets; execute reads projectFile,
        // not this text.
        final JTextField searchTextField = ComponentUtil.createTextField(false, textColCount);
        pathField = searchTextField;

        TableLayout.addCell(contentPanel, 1, row - 1, 1, 1, null, pathField);

        // =======================================================================

        row = TableLayout.addRow(contentPanel, -2.0);
        removeInputCheckBox = ComponentUtil.createCheckBox("'Input' bei Verwandten Prozessen entfernen", null, null);
        removeInputCheckBox.setSelected(false);
        TableLayout.addCell(contentPanel, 0, row - 1, 2, 1, null, removeInputCheckBox);

        // =======================================================================

        row = TableLayout.addRow(contentPanel, -2.0);
        compareCheckBox = ComponentUtil.createCheckBox("Abgleich 'Output' zu 'Input' ausf\u00fchren", null, null);
        // Compare starts on and remove starts off; execute does nothing unless at least one of the
        // two is checked.
        compareCheckBox.setSelected(true);
        TableLayout.addCell(contentPanel, 0, row - 1, 2, 1, null, compareCheckBox);

        // =======================================================================

        row = TableLayout.addRow(contentPanel, -2.0);
        final JLabel logLab = new JLabel();
        logLab.setText("Protokoll:");
        TableLayout.addCell(contentPanel, 0, row - 1, 1, 1, null, logLab);

        // Shows only an icon and a tooltip; a click copies the whole log text to the clipboard.
        copyButton = new JButton();
        copyButton.setMargin(new Insets(0, 2, 0, 2));
        final String copy = GuiMessages.getInstance().Get("&Copy");
        copyButton.setText("");
        copyButton.setToolTipText("Protokoll kopieren (Clipboard)");
        final ImageIcon ico = ImageMgr.Instance().getImageIcon("/ts/gui/images/Copy.gif");
        copyButton.setIcon(ico);
        copyButton.addActionListener(this);

        TableLayout.addCell(contentPanel, 1, row - 1, 1, 1, "R C", copyButton);

        // =======================================================================

        row = TableLayout.addRow(contentPanel, -1.0);
        // The log is 10 rows by 40 columns, editable and without line wrap, so the user's own
        // edits are copied too.
        logArea = new JTextArea(10, 40);
        logArea.setEditable(true);
        logArea.setLineWrap(false);
        final JScrollPane logScrollPane = new JScrollPane(logArea);
        TableLayout.addCell(contentPanel, 0, row - 1, 2, 1, null, logScrollPane);

    }

    /**
     * Both buttons report to actionPerformed, which tells them apart by source identity.
     */
    private JPanel buildButtonPanel() {
        final JPanel buttonPanel = new JPanel();

        executeButton = new JButton();
        final String balancing = GuiMessages.getInstance().Get("&Execute");
        executeButton.setText(balancing);
        final ImageIcon ico = ImageMgr.Instance().getImageIcon("/ts/gui/images/Apply.gif");
        executeButton.setIcon(ico);
        buttonPanel.add(executeButton);
        executeButton.addActionListener(this);

        closeButton = new JButton();
        final String close = GuiMessages.getInstance().Get("&Close");
        closeButton.setText(close);
        buttonPanel.add(closeButton);
        closeButton.addActionListener(this);
        return buttonPanel;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        if (event == null) {
            return;
        }
        // Dispatch checks the STOPME command first and then the event source.
        final String command = event.getActionCommand();
        System.out.println("InputVProzessBalancing_Pane.actionPerformed(): " + command);

        final Object source = event.getSource();
        if (source == null) {
            return;
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++

        if ("STOPME".equals(command)) {
            // The flag is set even when no run exists. The interrupt is sent only to a live thread
            // that has not already been interrupted.
            stopRequested[0] = true;
            if (worker != null) {
                if (worker.isAlive() && !worker.isInterrupted()) {
                    worker.interrupt();
                }
            }
            return;
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++

        if (source == closeButton) {
            // Closing is blocked while the glass overlay is active.
            if (glassPane.isGlassActive()) {
                return;
            }
            hideWindow();
            return;
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++

        if (source == executeButton) {
            System.out.println("InputVProzessBalancing_Pane.actionPerformed() start");

            // preparing run
            if (worker != null && worker.isAlive()     ) {
                return;
            }
            if (glassPane.isGlassActive() ) {
                return;
            }
            // Cleared so that a stop request from an earlier run does not end the new one.
            stopRequested[0] = false;

            final boolean removeFlag = removeInputCheckBox.isSelected();
            final boolean compFlag   = compareCheckBox.isSelected();

            if (!removeFlag && !compFlag) {
                return;
            }

            // At most one of these arrays is filled: a directory goes into selectedDirs and a file
            // into selectedFiles. A null projectFile leaves both null and the run still starts; a
            // path that is neither a file nor a directory ends the click.
            final File  selectedFiles[] = new File[1];
            final File  selectedDirs[]  = new File[1];

            final String projectDir = SelroTiaProps.Instance().getProjectDir();
            final String canonSelectedPath = File_Util.Instance().getCanonicalPath2(projectFile, false,0);

            if (projectFile != null) {
                if (projectFile.isDirectory()) {
                    selectedDirs[0] = projectFile;
                } else if (projectFile.isFile()) {
                    selectedFiles[0] = projectFile;
                } else {
                    return;
                }
            }

            final boolean saveFlag = saveCheckBox.isSelected();

            // A warning is shown only when files will be written. Any answer other than YES,
            // including closing the box, cancels the run.
            if (saveFlag) {
                final JDialog dlg = dialog;
                final String caption = GuiMessages.getInstance().Get("&Hinweis");
                final Object message[] = new String[4];
                int i = 0;
                message[i++] = SelroTiaMsg.Instance().Get("&FontChange_Dlg.warn1.Dateien_im_Projekt_werden_ueberschrieben!");
                message[i++] = SelroTiaMsg.Instance().Get("&FontChange_Dlg.warn2.Diese_Aenderungen_koennen_nicht_wieder_rueckgaengig_gemacht_werden");
                message[i++] = SelroTiaMsg.Instance().Get("&FontChange_Dlg.warn3.Stellen_sie_sicher_dass_alle_Projektdateien_als_Backup_gesichert_sind_bevor_Sie_fortfahren");
                message[i++] = SelroTiaMsg.Instance().Get("&Weiter_?");
                int  optionType      = JOptionPane.YES_NO_OPTION;
                int  messageType     = JOptionPane.WARNING_MESSAGE;
                Icon icon            = DialogUtil.getWarningIcon();
                Icon selectionValues = null;
                Object initialSelectionValue = null;

                int replay = JOptionPane.showConfirmDialog(dlg, message, caption,
                        optionType, messageType, icon);

                System.out.println("reply=" + replay);

                if (replay != JOptionPane.YES_OPTION) {
                    return;
                }

            }

            // Set on the shared balancer before the thread starts, so the run sees the current
            // choice.
            balancer.writeFiles = saveFlag;

            final Runnable runner = new BalancingTask(this, saveFlag, removeFlag, selectedFiles, selectedDirs, compFlag);

            // The thread is a daemon, so it does not keep the JVM alive, and it is named for
            // identification.
            worker = new Thread(runner);
            worker.setName("inputbalancing");
            worker.setDaemon(true);
            worker.start();

            return;
        }

        // +++++++++++++++++++++++++++++++++++++++++++++++

        if (source == copyButton) {
            final String logText = logArea.getText();
            ClipboardHelper.getInstance().setClipboardText(logText);
            return;
        }

    }


    /**
     * Gets the main frame's desktop and tells it to update processes and reset turtles. If the
     * frame or its view is null, nothing happens.
     */
    final void refreshProject() {

        final Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
        final SelroTiaDesktopPane desktop = (mf != null) ? mf.getView() : null;

        if (desktop != null) {
            desktop.updateProcesses();
            desktop.resetAllTurtles();
        }
    }

    /**
     * Does not touch logArea directly: the message is wrapped in a LogAppendTask and handed to
     * SwingUtils.invokeLater.
     */
    void invokeLater(final String mesage) {
        final Runnable runner = new LogAppendTask(this, mesage);
        SwingUtils.invokeLater(runner);
    }


    /**
     * Requires showDialog first, because pathField is created there. The file is stored even when
     * it does not exist; the field is then left empty and execute returns early.
     */
    public void setSelectedFile(final  File  file) {
        projectFile = file;

        pathField.setText("");

        final String projectDir = SelroTiaProps.Instance().getProjectDir();
        final String canonSelectedPath = File_Util.Instance().getCanonicalPath2(projectFile, false,0);

        // show the path relative to the project's process folder
        if (projectFile != null) {
            if (projectFile.isDirectory()) {
                // Example: if projectDir is /p and the canonical path is /p/PROZESSE/A/B, the
                // field shows A/B.
                final String path = StringUtil.stripLeadingString(canonSelectedPath, projectDir + "/PROZESSE/", true);
                pathField.setText(path);
            } else if (projectFile.isFile()) {
                // Files also lose the .eyt suffix, so /p/PROZESSE/A/B.eyt is shown as A/B.
                final String subPath = StringUtil.stripLeadingString(canonSelectedPath, projectDir + "/PROZESSE/", true);
                final String path    = StringUtil.stripTrailingString(subPath, ".eyt", true);
                pathField.setText(path);

            }
        }

    }

    public void showWindow() {

        // Does nothing until showDialog has created the dialog.
        if (dialog == null) {
            return;
        }

        dialog.setVisible(true);
    }

    /**
     * Hides the dialog and drops the worker reference; both callers here reach it only while the
     * glass overlay is inactive.
     */
    final void hideWindow() {
        dialog.setVisible(false);
        worker = null;
    }

    // ++++++++++++++++++++++++++++++++++++++++++++

    @Override
    public void keyTyped(final KeyEvent e) {
    }

    @Override
    public void keyPressed(final KeyEvent event) {

        if (event == null) {
            return;
        }

        // Escape acts like Close, with the same glass check; showDialog attaches this listener to
        // every component.
        if (event.getKeyCode() ==  KeyEvent.VK_ESCAPE) {
            System.out.println("InputVProzessBalancing_Pane.keyPressed() VK_ESCAPE");

            if (glassPane.isGlassActive()) {
                return;
            }
            hideWindow();
        }

    }

    @Override
    public void keyReleased(final KeyEvent e) {
    }

    // ++++++++++++++++++++++++++++++++++++++++++++

    @Override
    public TsProperties getProperties() {
        // Returns an empty set, and setProperties reads nothing from what it receives, so the
        // registry stores no settings for this pane.
        final TsProperties res = new TsProperties();

        return res;
    }

    @Override
    public void setProperties(final TsProperties p) {
        if (p == null) {
            return;
        }
    }


    @Override
    public void setName2(final String name) {
    }

    @Override
    public String getName2() {
        // A fixed identifier; setName2 ignores its argument, so this value never changes.
        return "InputBalancing";
    }

    // ++++++++++++++++++++++++++++++++++++++++++++

    @Override
    public void projectChanged() {
        // Reached through the registration in showDialog; only the log is cleared, and projectFile
        // and pathField keep their values.
        logArea.setText("");
    }

}
