/*
 * Single shared dialog in which the user picks a scope, interaction filters and template options,
 * then either exports through a background creator or builds an interaction matrix shown in its
 * own window. show creates the instance and its panels once; showDialog builds the option pane on
 * first use, pre-fills the scope from the active editor document or the selected file tree, and
 * shows it. The three button listeners reach the panels through package fields. The matrix path
 * runs MatrixTask on a daemon thread that shares the stopped flag and a result map with
 * generateMatrix. Checkbox and template settings persist as a JSON string through render and test,
 * which getProperties and setProperties wrap.
 */
package selrotia.wwmatrix;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

import org.json.JSONObject;
import org.json.JSON_Util;

import app.gui.ComponentUtil;
import app.gui.CursorUtil;
import app.gui.DialogOptionPane;
import app.gui.ImageMgr;
import app.gui.OptionPaneDefaults;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.ipp.ProgressDialog;
import ts.gui.tablelayout2.TableLayoutUtil;
import ts.gui.window.WindowUtil;
import app.util.MapRenderer;
import app.util.NumberUtil;
import app.util.PropertyStore;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.ExploreIcons;
import selrotia.EditorDocument;
import selrotia.FrameGroupController;
import selrotia.Main_Frame;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.filetreewalk.FileTreeView;

public class WwMatrixDialog implements ProjectChangeListener, PropertyStore, MapRenderer 
{
    JPanel layoutPanel;
    InteractionSettingsPanel processPanel;
    TemplateExportPanel templatePanel;
    ScopeSelectionPanel listPanel;
    DialogOptionPane optionDialog;
    ProgressDialog progressDialog;

    /**
     * One-element array, so the worker thread and the factory it configures see the same cancel
     * flag that generateMatrix sets.
     */
    boolean[] stopped = new boolean[1];
    private WWMatrixTable resultPanel = new WWMatrixTable();
    private JFrame frame;
    /**
     * Created lazily by show and reused on every later call, so panel state survives between
     * openings.
     */
    static WwMatrixDialog instance;
    /**
     * Key used for the property-set registry and returned by getName2; the visible dialog caption
     * is looked up separately from messages.
     */
    private String title = "WWMatrix";

    WwMatrixDialog() { }

    private void initLayout() {
        // Starts with one column and no rows; each panel below adds its own row.
        layoutPanel = TableLayoutUtil.createPanel(new double[]{-1.0d}, new double[0], 4, 1);

        int y = TableLayoutUtil.addRow(layoutPanel, -2.0d);
        listPanel = new ScopeSelectionPanel();
        // The panel goes at index y - 1, which the code treats as the row just added.
        TableLayoutUtil.addComponent(layoutPanel, 0, y - 1, 1, 1, null, listPanel);
        Dimension size = listPanel.getPreferredSize();
        // Pinning the minimum to the preferred size keeps the layout from shrinking the panel
        // below its natural size.
        listPanel.setMinimumSize(size);

        y = TableLayoutUtil.addRow(layoutPanel, -2.0d);
        processPanel = new InteractionSettingsPanel();
        processPanel.buildLayout();
        TableLayoutUtil.addComponent(layoutPanel, 0, y - 1, 1, 1, null, processPanel);
        size = processPanel.getPreferredSize();
        processPanel.setMinimumSize(size);

        y = TableLayoutUtil.addRow(layoutPanel, -2.0d);
        templatePanel = new TemplateExportPanel();
        templatePanel.buildLayout();
        TableLayoutUtil.addComponent(layoutPanel, 0, y - 1, 1, 1, null, templatePanel);
        size = templatePanel.getPreferredSize();
        templatePanel.setMinimumSize(size);

        // Registration happens only after all three panels exist, because render and test skip any
        // panel that is still null.
        ProjectChangeMgr.Instance().registerProjectChangeListener(this);
        PropertySetRegistry.getInstance().register(title, this);
        PropertySetRegistry.getInstance().attachProperties(this);
    }

    /**
     * Entry point: the first call builds the instance and layout. useSelected decides whether the
     * scope is first taken from the active editor document before falling back to the file tree.
     */
    public static void show(Component parent, boolean useSelected) {
        if (instance == null) {
            instance = new WwMatrixDialog();
            instance.initLayout();
        }
        instance.showDialog(parent, useSelected);
    }

    private void showDialog(Component parent, boolean useSelected) {

        System.out.println("WWMatrix.showDialog()");

        // Built only once, so the matrix listener keeps the parent from this first call; later
        // calls with a different parent still use the first one.
        if (optionDialog == null) {

            List<JComponent> buttonList = new ArrayList<JComponent>();

            JButton prozessButton = ComponentUtil.createButton(SelroTiaMsg.Instance().Get("&WWMatrix.Als_Prozess"), null, null);
            buttonList.add(prozessButton);
            prozessButton.addActionListener(new ProzessListener(this));

            JButton matrixButton = ComponentUtil.createButton(SelroTiaMsg.Instance().Get("&WWMatrix.Als_Matrix"), null, null);
            buttonList.add(matrixButton);
            matrixButton.addActionListener(new MatrixListener(this, parent));

            JButton cancelButton = ComponentUtil.createButton(OptionPaneDefaults.getButtonText("cancel", "Abbruch"), null, null);
            buttonList.add(cancelButton);
            cancelButton.addActionListener(new CancelListener(this));

            TSGuiUtil.equalizeWidthsList(false, 6, buttonList);

            String title = SelroTiaMsg.Instance().Get("&WWMatrix.Title");

            JPanel main = layoutPanel;
            int messageType = -1;
            int optionType = 2;
            ImageIcon icon = ImageMgr.Instance().getImageIcon("/selrotia/images/synced2.gif");
            Object[] options = buttonList.toArray(new JComponent[buttonList.size()]);
            // The last button, cancel, is the initial value.
            Object initialValue = buttonList.get(options.length - 1);
            optionDialog = new DialogOptionPane(main, messageType, optionType, icon, options, initialValue);

            optionDialog.createDialog(parent, title).setResizable(true);
            OptionPaneDefaults.restoreButtonDefaults();
        }

        // Clears the scope panel before it is filled again from the current selection.
        listPanel.reset();

        boolean forDoc = false;

        if (useSelected) {

            SelroTiaDesktopPane mainPanel = SelroTiaProps.Instance().getMainPanel();
            JInternalFrame docv = mainPanel != null ? mainPanel.getSelectedFrame() : null;

            // Only a non-null, non-iconified EditorDocument is used; otherwise control falls
            // through to the file-tree branch with forDoc still false.
            if (!(docv != null ? docv.isIcon() : true) && (docv instanceof EditorDocument)) {

                EditorDocument doc = (EditorDocument) docv;

                String docType = doc.getFrameType();
                String path;
                ImageIcon icon = null;

                path = doc.getFilePath();
             
                // Each known frame type converts the absolute path to a relative one with its own
                // numeric argument and icon. Any other type selects scope 0 with empty inputs and
                // disables scope button 1.
                if (docType.equals("PM")) {

                    path = SelroTiaUtil.convertAbsPathToRelativePath(path, 500, "");
                    icon = ExploreIcons.pmIcon;

                } else if (docType.equals("PK")) {

                    path = SelroTiaUtil.convertAbsPathToRelativePath(path, 100, "");
                    icon = ExploreIcons.pkIcon;
                    
                } else if (docType.equals("P")) {

                    path = SelroTiaUtil.convertAbsPathToRelativePath(path, 200, "");
                    icon = ExploreIcons.pIcon;
                    
                } else {

                    listPanel.scopeGroup.selectIndex(0);
                    listPanel.scopeGroup.getButton(0).doClick();

                    listPanel.setInputValue("", false, icon);
                    listPanel.setInputValue("", true, icon);

                    listPanel.scopeGroup.getButton(1).setEnabled(false);
                    forDoc = true;
                }

                if (!forDoc) {

                    // Returns without showing the dialog if the chosen icon is null.
                    if (icon == null) {
                        return;
                    }

                    listPanel.scopeGroup.selectIndex(1);
                    listPanel.scopeGroup.getButton(1).doClick();

                    listPanel.setInputValue(path, false, icon);

                    listPanel.scopeGroup.getButton(1).setEnabled(true);
                    forDoc = true;
                }
            }
        }

        // Fallback: the scope comes from the selected node of the main frame's current file tree,
        // matched by identity against the three known trees.
        if (!forDoc) {

            ImageIcon icon = null;

            Main_Frame main = SelroTiaProps.Instance().getMainFrame();
            FileTreeView tree = main != null ? main.getSelectedTree() : null;

            File selFile = tree != null ? tree.getSelectedFile() : null;
            String path = selFile != null ? selFile.getPath() : null;

            if (tree == main.getProcessModelsTree()) {
                path = SelroTiaUtil.convertAbsPathToRelativePath(path, 500, "");
                icon = ExploreIcons.pmIcon;

            } else if (tree == main.getProcessChainsTree()) {
                path = SelroTiaUtil.convertAbsPathToRelativePath(path, 100, "");
                icon = ExploreIcons.pkIcon;

            } else if (tree == main.getProcessesTree()) {
                path = SelroTiaUtil.convertAbsPathToRelativePath(path, 200, "");
                icon = ExploreIcons.pIcon;

            } else {

                listPanel.scopeGroup.selectIndex(0);
                listPanel.scopeGroup.getButton(0).doClick();

                listPanel.setInputValue("", false, icon);
                listPanel.setInputValue("", true, icon);

                listPanel.scopeGroup.getButton(1).setEnabled(false);
                forDoc = true;
            }

            // A matched tree with no selected file leaves the scope panel as it was after the
            // reset above.
            if (!forDoc && (path != null) && (path.length() > 0)) {

                String s = StringUtil.toString(path, true, "");

                // A path that renders as empty, or as ".", becomes the empty string.
                if ((s == null) || (s.length() < 1) || s.equals(".")) {
                    s = "";
                }

                // A selection ending in .eyt, such as x/a.eyt, is entered as x/a.
                if (StringUtil.endsWithOptionalCase(s, ".eyt", true)) {
                    s = StringUtil.stripTrailingString(s, ".eyt", true);
                }

                listPanel.scopeGroup.getButton(1).setEnabled(true);

                listPanel.scopeGroup.selectIndex(1);
                listPanel.scopeGroup.getButton(1).doClick();

                boolean isDir = selFile.isDirectory();
                listPanel.setInputValue(s, isDir, icon);
            }
        }

        // The listeners set the value before hiding the dialog: 0 for the process or matrix
        // button, 2 for cancel. Here it is only logged.
        optionDialog.showDialog(true);

        Object obj = optionDialog.getValue();
        System.out.println("retobj=" + obj);
    }

    /**
     * Runs MatrixTask on a daemon thread named wwmatrix and shows the progress dialog, which the
     * task hides when it finishes. A cancel then sets stopped[0] and returns; otherwise the model
     * from the result map is shown.
     */
    void generateMatrix(final Component parent) {

        // The progress dialog is built once and reused for later runs.
        if (progressDialog == null) {

            progressDialog = ProgressDialog.create(parent);

            Map params = ProgressDialog.createDefaultParams();
            params.put("TEXT", SelroTiaMsg.Instance().Get("&WWMatrix.Title") + "...");

            progressDialog.applyParams(params);
            progressDialog.initComponents();
            progressDialog.pack();
        }

        // A fresh map for each run, so a missing TM entry refers to this run only.
        Map<String, Object> runParam = new HashMap<String, Object>();
        MatrixTask job = new MatrixTask(this, runParam);
        Thread thread = new Thread(job);
        thread.setName("wwmatrix");
        // Daemon, so a computation still running does not keep the JVM alive on exit.
        thread.setDaemon(true);
        thread.start();

        progressDialog.setVisible(true);
        progressDialog.setVisible(false);
        // Setting stopped[0] reaches the factory through the shared array; the running thread is
        // not joined.
        if (progressDialog.isCanceled()) {
            stopped[0] = true;
            return;
        }

        // An empty map means the task had not stored a model.
        if (runParam.size() < 1) {
            return;
        }

        // The result window needs a JFrame parent; any other parent ends here without showing the
        // model.
        if (!(parent instanceof JFrame)) {
            return;
        }

        TableModel tm = (TableModel) runParam.get("TM");

        showResultWindow((JFrame) parent, tm);
    }

    /**
     * Creates the result frame once, scaled by factors of 0.4 and placed relative to the parent.
     * It then fills the content pane if it is empty, pushes the new model into the shared table,
     * and brings the frame to the front.
     */
    private void showResultWindow(JFrame parent, TableModel model) {

        if (frame == null) {

            String caption = SelroTiaMsg.Instance().Get("&WWMatrix.Title");
            frame = new JFrame(caption);
            frame.setIconImages(Main_Frame.iconImages);
            frame.pack();

            FrameGroupController.getInstance().addFrame(frame);

            // Resize the frame to have a better size.
            double factor_x = 0.4, factor_y = 0.4;

            WindowUtil.scaleWindow(frame, factor_x, factor_y);

            // Position the frame relative to its parent.
            frame.setLocationRelativeTo(parent);
        }

        int index = 0;
        // The content pane is empty on first use and after projectChanged has cleared it; only
        // then is the table panel added and the saved bounds restored.
        if (frame.getContentPane().getComponentCount() < 1) {

            JPanel panel = resultPanel.getPanel();
            frame.getContentPane().add(panel, BorderLayout.CENTER);

            WindowUtil.restoreWindowBounds(frame, parent);
        }

        resultPanel.updateModel(model);
        resultPanel.panel.revalidate();

        frame.setVisible(true);
        WindowUtil.bringToFront(frame);
        CursorUtil.resetCursors(frame);
    }

    /**
     * On a project switch the result window is emptied and hidden, so the next showResultWindow
     * re-adds the table panel.
     */
    @Override
    public void projectChanged() {

        if (frame == null) {
            return;
        }
        frame.getContentPane().removeAll();
        frame.setVisible(false);
    }

    /**
     * Serializes the four filter checkboxes and the template path, checkbox and depth into sorted
     * JSON. The keys of a null panel are left out.
     */
    @Override
    public String render(Map<String, Object> map) {

        JSONObject json = JSON_Util.createSortedJSONObject();

        if (processPanel != null) {

            json.put("REDUCEMULTI", processPanel.reduceMultiRelationsBox.isSelected());
            json.put("AUSBLENDNOWW", processPanel.hideWithoutInteractionBox.isSelected());
            json.put("AUSBLENDINVALIDPROZESS", processPanel.hideInvalidBox.isSelected());
            json.put("PREFIXWWWIGNORE", processPanel.ignoreWWPrefixBox.isSelected());
        }

        if (templatePanel != null) {

            json.put("TEMPLATE", templatePanel.templatePathField.getText());
            json.put("TEMPLATE_SEL", templatePanel.templateCheckBox.isSelected());

            json.put("DISPLAY_TEXT_DEPTH", templatePanel.depthCombo.getSelectedItem());
            json.put("DISPLAY_TEXT_DEPTH_SEL", templatePanel.depthCheckBox.isSelected());
        }

        return json.toString();
    }

    /**
     * Reverse of render: it returns false for text that does not parse. Otherwise it applies each
     * key, with true as the default for missing booleans, and returns true.
     */
    @Override
    public boolean test(String jsonText, Map<String, Object> map) {

        JSONObject json = JSON_Util.createJSONObject(jsonText);
        if (json == null) {
            return false;
        }

        if (processPanel != null) {

            boolean b1 = json.optBoolean("REDUCEMULTI", true);
            processPanel.reduceMultiRelationsBox.setSelected(b1);

            boolean b2 = json.optBoolean("AUSBLENDNOWW", true);
            processPanel.hideWithoutInteractionBox.setSelected(b2);

            boolean b3 = json.optBoolean("AUSBLENDINVALIDPROZESS", true);
            processPanel.hideInvalidBox.setSelected(b3);

            boolean b4 = json.optBoolean("PREFIXWWWIGNORE", true);
            processPanel.ignoreWWPrefixBox.setSelected(b4);
        }

        if (templatePanel != null) {

            String path = json.optString("TEMPLATE", "");
            templatePanel.templatePathField.setText(path);

            boolean b1 = json.optBoolean("TEMPLATE_SEL", true);
            // Setting the opposite state and then calling doClick toggles back to the stored value
            // while firing the checkbox's action listeners, so dependent controls follow. Example:
            // stored true sets false, and the click makes it true.
            templatePanel.templateCheckBox.setSelected(!b1);
            templatePanel.templateCheckBox.doClick();

            // The depth is read back as text, since render stored the combo's selected item.
            // Missing or unparsable text gives 1; for example, a stored 3 becomes "3" and then the
            // Integer 3.
            Integer i1 = NumberUtil.convertTo_Integer(json.optString("DISPLAY_TEXT_DEPTH", ""), 1);
            templatePanel.depthCombo.setSelectedItem(i1);

            boolean b2 = json.optBoolean("DISPLAY_TEXT_DEPTH_SEL", true);
            templatePanel.depthCheckBox.setSelected(!b2);
            templatePanel.depthCheckBox.doClick();
        }

        return true;
    }

    @Override
    public void setName2(String s) {
    }

    @Override
    public String getName2() {
        // Returns the registry key, not the localized caption.
        return title;
    }

    @Override
    public TsProperties getProperties() {
        TsProperties prop = new TsProperties();
        // The whole option set is stored as one JSON string under WWMatrix_Options.
        prop.putProperty("WWMatrix_Options", render(null));
        return prop;
    }

    @Override
    public void setProperties(TsProperties prop) {

        if (prop == null) {
            return;
        }

        // If the text does not parse, test returns false before touching any panel, so the current
        // settings stay unchanged.
        test(prop.getProperty("WWMatrix_Options", null), null);
    }
}
