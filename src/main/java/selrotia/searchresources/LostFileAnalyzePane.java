/*
 * Scans the current project's process model, process, process chain and text files for references
 * to files that do not exist, lists the hits in a sortable table and can strip selected hits from
 * their owner files. apply reads the six checkboxes and the category chooser, turns the chosen
 * categories into GRAPH. and NODE. keys, and starts a ReloadListsTask on a daemon thread with
 * those keys. analyze takes the same two key lists and calls parseDir once per matching directory
 * and key. parseDir loads each file once into graphCache, chainCache or textCache and hands its
 * properties to the add methods, which record missing targets in entries. removeSelectedLost edits
 * the cached objects, drops the rows, saves the changed files and can write a tab-separated log;
 * projectChanged sets baseDir, which classifyPath uses to resolve relative paths.
 */
package selrotia.searchresources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;

import app.gui.ConditionChecker;
import app.gui.GuiMessages;
import app.gui.SwingUtils;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table.MultiSelectTable;
import ts.tables.table.SortableTableModel;
import app.util.BooleanUtil;
import app.util.Cancelable;
import app.util.File_Util;
import app.util.FileOpener;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.URLUtil;

import selrotia.CategoryMessages;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.NullGraph;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.prozessanalyse.ProzessAnalyseTabPane;
import selrotia.util.ProzessModell_Util;
import selrotia.util.TableContextMenu;
import selrotia.xmlio.ProzessKetteIO;
import selrotia.xmlio.TextIO;

/**
 * Each interface has one entry point here: cancel sets the flag that parseDir checks before each
 * file, actionPerformed dispatches button and context-menu commands, check serves
 * ConditionChecker, projectChanged resets state for a new project, and valueChanged refreshes the
 * selection count.
 */
public class LostFileAnalyzePane extends JPanel
    implements Cancelable, ActionListener, ConditionChecker,
ProjectChangeListener, ListSelectionListener {
    /**
     * Owning tab pane, which may be null; while its glass pane reports busy, apply returns without
     * starting a scan.
     */
    ProzessAnalyseTabPane       analyzer;
    /**
     * Table handler created in build; updateFoundCount and removeSelectedLost return early while
     * it is still null.
     */
    private MultiSelectTable    table;
    /**
     * Table model helper created in build; it fills rows, names the column holding the SearchItem,
     * handles table actions first in check and stores column settings.
     */
    AbstractTableHelper         model;
    /**
     * Set by cancel; parseDir tests it before each file, so the file being parsed is finished and
     * the rest of the directory is skipped.
     */
    boolean                     cancelled;
    
    /**
     * Holds the element categories chosen in the CATCHOOSE dialog; apply turns each selected
     * ElementKind into a GRAPH. key and a NODE. key.
     */
    private FlagSelectionPanel  chooser = new FlagSelectionPanel();
    
    /**
     * Opens the category chooser through the CATCHOOSE action command.
     */
    private AbstractButton      chooseButton;
    
    /**
     * Shows the hit count and, when rows are selected, the selection count; updateFoundCount sets
     * its text.
     */
    private JLabel              foundLabel;
    
    /**
     * Cached for files whose graph import returned null, so such a file is not imported again on
     * later scans; parseDir tests for it by identity.
     */
    private static NullGraph     emptyGraph = new NullGraph();
    // The caches are filled by the scan thread and cleared or edited on the event thread.
    private Map<String,Graph>    graphCache = Collections.synchronizedMap(new HashMap<String,Graph>());
    
    /**
     * Imported process chains keyed by canonical path, with emptyChain for failed imports;
     * removeSelectedLost edits the cached chain and drops the entry once the file is saved.
     */
    private Map<String,ProzessKetteIO> chainCache = Collections.synchronizedMap(new HashMap<String,ProzessKetteIO>());

    /**
     * Imported text objects keyed by canonical path, with emptyText for failed imports; handled
     * like chainCache during removal and saving.
     */
    private Map<String,TextIO> textCache = Collections.synchronizedMap(new HashMap<String,TextIO>());

    /**
     * Cached for text files that fail to import; compared by identity in parseDir.
     */
    static TextIO emptyText = new TextIO();
    
    /**
     * Cached for chain files that fail to import; compared by identity in parseDir.
     */
    static ProzessKetteIO emptyChain = new ProzessKetteIO();

    /**
     * Panel built with this pane as its argument and placed in the top row of the layout.
     */
    private CacheApplyPane progressPanel;
    
    /**
     * Used by addEntries when IdProperty_Mgr has no map for a key, so the id lookups return null
     * and the reference is skipped.
     */
    private static Map emptyMap = new HashMap();
    
    /** collected results, keyed by owner path and reference */
    Map<String,SearchItem> entries = new TreeMap<String,SearchItem>();
    
    Set seen = new HashSet();
    
    /** 0: Prozessmodell, 1: Prozessmodell_Verweis, 2: Prozesskette_Verweis,
     *  3: Prozess, 4: Prozessschritt, 5: Text
     */
    private JCheckBox[] checkBoxes = new JCheckBox[6];
    
    /** base directory for relative document references */
    private String baseDir;
    
    /**
     * Removes reference indexes from graph, node, chain and text properties, and writes the
     * changed objects back to disk.
     */
    private LostFileOrIdRemoveUtil remover = new LostFileOrIdRemoveUtil();
    
    /**
     * Shared id parser; addEntries reloads it with setIdText before its loop, so its state only
     * belongs to the owner being processed at that moment.
     */
    private IdProperty_Array  idArray = new IdProperty_Array();
    
    /**
     * Confirmation dialog created lazily on the first removal and then reused, so its extension,
     * log and overwrite settings carry over between removals.
     */
    LostFileOrIdRemoveQueryPanel removeDialog;
    
    /**
     * Leaves the panel without a layout; build must be called before the table or apply are used.
     */
    public LostFileAnalyzePane(ProzessAnalyseTabPane analyzer) {
        super(null);
        this.analyzer = analyzer;
        // Registering here means projectChanged can run before build; analyzeEntries returns early
        // while model is null, and baseDir is still set.
        ProjectChangeMgr.Instance().registerProjectChangeListener(this);
    }
    
    /**
     * Creates the model, lays out the controls in a one-row header over a spanning table, wires
     * the listeners and the context menu, and ends with projectChanged so the table starts empty
     * and baseDir is set. Returns true in every case.
     */
    public boolean build() {
        // The model has to exist before the table handler, which receives it in its constructor.
        model = new SearchTableHelper();
        model.initColumns();

        TableLayout tableLayout = new TableLayout();
        
        double[] gapsHor = {-2.0, -2.0, -2.0, -1.0, -2.0};
        double[] gapsVert = {-2.0, -1.0};
        tableLayout.setHGap(1);
        tableLayout.setVGap(2);
        tableLayout.setSizes(gapsHor, gapsVert);
        setLayout(tableLayout);
        
        JLabel label = new JLabel();
        SelroTiaMsg msg = SelroTiaMsg.Instance(); 
        String optionsMessage = msg.Get("&Category") + ": ";
                
        // The label text comes from the settings message; the category text read just above is
        // replaced here.
        optionsMessage = GuiMessages.Instance().Get("&Einstellungen");
        label.setText(optionsMessage + ": ");
        TableLayout.addComponent(this, 0, 0, null, label);
        
	    chooseButton = new JButton();
	    chooseButton.setMargin(new Insets(0, 2, 0, 2));
	    String elementList = GuiMessages.Instance().Get("&Auswahl") + "...";
	    chooseButton.setText(elementList);
	    // actionPerformed matches this command string to open the category chooser.
	    chooseButton.setActionCommand("CATCHOOSE");
	    chooseButton.addActionListener(this);
	    chooseButton.setContentAreaFilled(true);
	    TableLayout.addComponent(this, 1, 0, "C C", chooseButton);

        JPanel checker = new JPanel();
        TableLayout.addComponent(this, 2, 0, null, checker);
        
        // The checkboxes go into checkBoxes at fixed indexes 0 to 5, in the order of the field's
        // comment; apply and analyze read them by index, so reordering them changes which scan
        // each box controls.
        JCheckBox box = new JCheckBox();
        box.setSelected(true);
        checker.add(box);
        box.setText(msg.Get("&Prozessmodell"));
        checkBoxes[0] = box;
        
        box = new JCheckBox();
        box.setSelected(true);
        checker.add(box);
        box.setText(msg.Get("&Prozessmodell_Verweis"));
        checkBoxes[1] = box;
        
        box = new JCheckBox();
        box.setSelected(true);
        checker.add(box);
        box.setText(msg.Get("&Prozesskette_Verweis"));
        checkBoxes[2] = box;
        
        box = new JCheckBox();
        box.setSelected(true);
        checker.add(box);
        box.setText(msg.Get("&Prozess"));
        checkBoxes[3] = box;
        
        box = new JCheckBox();
        box.setSelected(true);
        checker.add(box);
        box.setText(msg.Get("&Prozessschritt"));
        checkBoxes[4] = box;

        box = new JCheckBox();
        box.setSelected(true);
        checker.add(box);
        box.setText(msg.Get("&Text"));
        checkBoxes[5] = box;

        checker.add(Box.createHorizontalGlue());
	        
	    foundLabel = new JLabel(" ");
        foundLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // A fixed width of 120 keeps the layout from shifting as the count text changes length;
        // the height stays the label's preferred height.
        Dimension foundDim = foundLabel.getPreferredSize();
        foundLabel.setPreferredSize(new Dimension(120, foundDim.height));
        TableLayout.addComponent(this, 3, 0, "R C", foundLabel);
	        
	    // refresh is called before the panel goes into the layout at column 4 of the header row.
	    progressPanel = new CacheApplyPane(this);
	    
	    progressPanel.refresh();
	    TableLayout.addComponent(this, 4, 0, "C C", progressPanel);
	    
        // The model gets its reference to the handler before initTable runs.
        table = new LostFileAnalyzeTableHandler(this, model);
        model.tableHelper = table;
        table.initTable();

        JTable mainTable = table.getTable();
        // Columns keep their widths instead of squeezing into the viewport; the scroll pane's
        // horizontal bar, enabled below, covers the overflow.
        mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        mainTable.setPreferredScrollableViewportSize(new Dimension(100, 80));
        
        // Every settled selection change calls updateFoundCount(-1), which refreshes the "(n)"
        // part of the label.
        mainTable.getSelectionModel().addListSelectionListener(this);
        
        JTableHeader header = mainTable.getTableHeader();
        // Reordering is off because removeSelectedLost calls getValueAt with model.nameColumn, and
        // JTable.getValueAt takes a view column index that would move if columns could be dragged.
        if (header != null) header.setReorderingAllowed(false);
        
        if (table != null) {
            // The separator and the removal item are appended to the key list before buildMenu, so
            // they are part of the built menu; with this pane as action handler, the removal
            // command arrives in actionPerformed.
            TableContextMenu menu = new OrphanFileRefMenu(this, true, false);
            menu.menuItemKeys.add("Separator");
            menu.menuItemKeys.add("Verwaiste_Dateireferenzen_entfernen:Enable");
            menu.buildMenu(menu.menuItemKeys);
            menu.setActionHandler(this);
            table.setPopupMenu(menu);
        }

        mainTable.setIntercellSpacing(new Dimension(1,1));
        mainTable.setColumnSelectionAllowed(false);
        mainTable.setRowSelectionAllowed(true);
        // Multiple intervals let removeSelectedLost process any set of rows in one pass.
        mainTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        JScrollPane scrollPane = table.getScrollPane();
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The scroll pane spans all five header columns in row 1, the row that takes the remaining
        // height.
        TableLayout.addSpanningComponent(this, 0, 1, 5, 1, null, scrollPane);
        
        // The font from TEXTFIELD.FONT is applied to every Component below this panel, the table
        // included.
        Font tableFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",
                null);
        TSGuiUtil.setFontForClass(this, Component.class, tableFont, true);
        
        projectChanged();
        return true;
    }
    
    /**
     * Starts a scan unless the analyzer is busy or nothing can match; otherwise it hands null to
     * analyzeEntries instead of scanning.
     */
    private void apply() {
        System.out.println("LostFileAnalyze_Pane.apply()");
        
        boolean waitCursor = false;
        // A busy glass pane means other work is running; apply returns and starts no second scan.
        if (analyzer != null) waitCursor = analyzer.getGlassPane().isBusy();
        if (waitCursor) return;
        
        boolean chkKF = checkBoxes[0].isSelected();
        boolean chkAK = checkBoxes[1].isSelected();
        boolean chkAS = checkBoxes[2].isSelected();
        boolean chkCP = checkBoxes[3].isSelected();
        boolean chkPS = checkBoxes[4].isSelected();
        boolean chkNA = checkBoxes[5].isSelected();
        
        // Counts unchecked boxes; only when all six are unchecked does the first early exit apply.
        int nNotSelected = 0;
        for (int i = 0; i < checkBoxes.length;  i++) {
            if (!checkBoxes[i].isSelected()) nNotSelected++;
        }
        
        // none selected
        if (nNotSelected == checkBoxes.length
           ) 
        {
            analyzeEntries((Collection) null);
            return;
        }
        
        // Chosen categories; a null collection counts as zero.
        Collection items = chooser.getSelectedItems();
        int nGraphs = items != null ? items.size() : 0;
        
        // The Prozessmodell_Verweis and Prozesskette_Verweis scans use fixed keys and need no
        // category, while every other check iterates the category keys; with neither of those two
        // boxes and no category there is nothing to scan.
        if (!(chkAK || chkAS) && nGraphs < 1) {
            analyzeEntries((Collection) null);
            return;
        }
        
        List graphKeys = new ArrayList();
        List nodeKeys = new ArrayList();
        StringBuilder headerTitle = new StringBuilder();
        int i = 0;
        // Each category becomes two keys: an item printing as A_B gives GRAPH.A.B and NODE.A.B,
        // and its header text is the CategoryMessages entry for GRAPH.A.B.TXT. Null items are
        // skipped without advancing i, so the comma logic stays correct.
        for (Iterator iter = items.iterator(); iter.hasNext(); ) {
            ElementKind item = (ElementKind) iter.next();
            if (item == null) continue;
            if (i > 0) headerTitle.append(",");
            String graphKey = item.toString();
            graphKey = graphKey.replace('_', '.');
            String nodeKey = "NODE." + graphKey;
            graphKey = "GRAPH." + graphKey;
            headerTitle.append(CategoryMessages.getInstance().Get(graphKey + ".TXT"));
            graphKeys.add(graphKey);
            nodeKeys.add(nodeKey);
            i++;
        }
        
        // The two reference scans add their own labels; a comma goes in only when the title
        // already has text.
        if (chkAK) {
            if (headerTitle.length() > 0) headerTitle.append(",");
            String categoryMsg = SelroTiaMsg.Instance().Get("&Prozessmodell_Verweis");
            headerTitle.append(categoryMsg);
        }
        if (chkAS) {
            if (headerTitle.length() > 0) headerTitle.append(",");
            String categoryMsg = SelroTiaMsg.Instance().Get("&Prozesskette_Verweis");
            headerTitle.append(categoryMsg);
        }
        
        String headerText = headerTitle.toString();
        // The joined category labels become the table's header title before any results arrive.
        model.setHeaderTitle(headerText);
        
        // The scan runs on a daemon thread, so a running scan does not keep the application from
        // exiting. Results reach the table through entries, analyzeEntries and updateFoundCount,
        // which hand the Swing work to the event thread.
        ReloadListsTask task = new ReloadListsTask(this, graphKeys, nodeKeys);
        Thread thread = new Thread(task);
        // The thread name makes the scan easy to spot in thread dumps.
        thread.setName("lostfileanalyze_run");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Analyze models from given categories
     * @param graphKeys graph label keys (GRAPH.xxx)
     * @param nodeKeys node label keys (NODE.xxx)
     */
    void analyze(List graphKeys, List nodeKeys) {
        System.out.println("LostFileAnalyze_Pane.analyze()");

        // The checkboxes are read again when analyze runs, so the boxes checked at that moment
        // decide which scans happen.
        boolean chkKF = checkBoxes[0].isSelected();
        boolean chkAK = checkBoxes[1].isSelected();
        boolean chkAS = checkBoxes[2].isSelected();
        boolean chkCP = checkBoxes[3].isSelected();
        boolean chkPS = checkBoxes[4].isSelected();
        boolean chkNA = checkBoxes[5].isSelected();
        
        // checking Prozessmodell
        if (chkKF) {
            // Only category keys in processOwnerKeys are scanned in PROZESSMODELLE; each match
            // lists the directory again, but files already imported come from the caches.
            int nCats = graphKeys != null ? graphKeys.size() : 0;
            for (int i = 0; i < nCats; i++) {
                String cat = (String) graphKeys.get(i);
                if (GraphLabelKeys.processOwnerKeys.contains(cat)) {
                    parseDir(cat, "/PROZESSMODELLE", 500);
                }
            }
        }

        // checking Prozessmodell_Verweis
        if (chkAK) {
            // NODE.PKOPEN sends parseDir to addModelReferences for each model graph.
            parseDir("NODE.PKOPEN", "/PROZESSMODELLE", 500);
        }

        // checking Prozesskette_Verweis
        if (chkAS) {
            // The chain scan ignores categories; parseDir reads every chain's element list under
            // PK.ELEMENT.
            parseDir("PK.ELEMENT", "/PROZESSKETTEN", 100);
        }

        // checking Prozess
        if (chkCP) {
            // Graph-level keys found in GraphLabelKeys.graphKeys are checked against graph
            // properties of the files in PROZESSE.
            int nCats = graphKeys != null ? graphKeys.size() : 0;
            for (int i = 0; i < nCats; i++) {
                String cat = (String) graphKeys.get(i);
                if (GraphLabelKeys.graphKeys.contains(cat)) {
                    parseDir(cat, "/PROZESSE", 200);
                }
            }
        }
        
        // checking Prozessschritt
        if (chkPS) {
            // Node keys are checked separately against each node's properties in the same PROZESSE
            // files.
            int nCats = nodeKeys != null ? nodeKeys.size() : 0;
            for (int i = 0; i < nCats; i++) {
                String cat = (String) nodeKeys.get(i);
                if (GraphLabelKeys.nodeKeys.contains(cat)) {
                    parseDir(cat, "/PROZESSE", 200);
                }
            }
        }

        // checking Text
        if (chkNA) {
            // Only keys in normAuditKeys are looked up in the text files of TEXTE.
            int nCats = graphKeys != null ? graphKeys.size() : 0;
            for (int i = 0; i < nCats; i++) {
                String cat = (String) graphKeys.get(i);
                if (GraphLabelKeys.normAuditKeys.contains(cat)) {
                    parseDir(cat, "/TEXTE", 300);
                }
            }
        }
        
        System.out.println("LostFileAnalyze_Pane.analyze() done.");
    }

    /**
     * Reads all files from the given directory and parses each of them for References
     * 
     * @param key - label key, e.g. NODE.PKOPEN, PK.ELEMENT, GRAPH.xxx or NODE.xxx
     * @param relDir - directory to read files, relative to project dir,
     *                 e.g. /PROZESSMODELLE
     * @param type - e.g. 500, 200, 100, 300
     */
    public void parseDir(String key, String relDir, int type) {
        // A null key cannot be matched against properties, so nothing is scanned.
        if (key == null) return;
        
        System.out.println("lostfile: parseDir: relDir: " + relDir + ", cat=" + key);

        // Files come from the FileTreeTabbedPane singleton; without it the list stays null and the
        // method returns. The leading slash is trimmed first, so /PROZESSMODELLE becomes
        // PROZESSMODELLE.
        List files = null;
        if (FileTreeTabbedPane.getInstance() != null) {
            relDir = StringUtil.trimLeadingCharsDefault(relDir, "/");
            files = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(relDir,
                    null, true);
        }

        int n = files != null ? files.size() : 0;
        if (n < 1) return;
        
        // cancelled is checked before each file, so a cancel ends the loop after the current file.
        for (int i = 0; i < n && !(cancelled); i++) {
            String file = ((File) files.get(i)).getPath();
            // The canonical path is the cache key, the owner path of every hit and the prefix of
            // each entries key, so one file reached by two spellings shares one cache entry.
            String path = File_Util.Instance().getCanonicalPath(file, false, 0);
            
            // The type is compared with the SelroTiaUtil type constants; a type matching none of
            // them reads no files.
            if (type == SelroTiaUtil.typeProcessChain) {
                // On a cache miss the chain is imported; a null import is stored as emptyChain so
                // the file is not parsed again until the cache is cleared.
                ProzessKetteIO chain = chainCache.get(path);
                if (chain == null) {
                    chain = new ProzessKetteIO().importObj(path, true, 0);
                    
                    if (chain == null)
                        chain = emptyChain;
                    chainCache.put(path, chain);
                }
                if (chain != emptyChain) {
                    // Chain hits are filed under PK.ELEMENT whatever key was passed.
                    addChainElements(chain, path, "PK.ELEMENT");
                }
            }
            else if (type == SelroTiaUtil.typeText) {
                // Same cache-or-import pattern for texts, with emptyText marking a failed import.
                TextIO textIO = textCache.get(path);
                if (textIO == null) {
                    textIO = new TextIO().importObj(path, true, 0);
                    if (textIO == null) textIO = emptyText;
                    textCache.put(path, textIO);
                }
                if (textIO != emptyText) {
                    addTextEntries(textIO, path, key);
                }
            }
            else if (type == SelroTiaUtil.typeProcess || type == SelroTiaUtil.typeProcessModel) {
                // Models and processes share graphCache; the first import of a path serves every
                // later key and directory pass.
                Graph graph = graphCache.get(path);
                if (graph == null) {
                    graph = GraphExportUtil.Instance().importGraph(path, true);
                    if (graph == null) graph = emptyGraph;
                    graphCache.put(path, graph);
                }
                if (graph != emptyGraph) {
                    Properties props = graph.getGraphProps();
                    // A graph with no graph properties is skipped entirely, its nodes included.
                    int nProps = props != null ? props.size() : 0;
                    if (nProps >= 1) {
                        // NODE.PKOPEN must be tested before the NODE. prefix, since it also starts
                        // with NODE. and would otherwise go to addNodeEntries.
                        if (key.equals("NODE.PKOPEN")) {
                            // search for AK
                            addModelReferences(graph, path, type, key);
                        }
                        else if (key.startsWith("GRAPH.")) {
                            // search for graph properties
                            addGraphProps(graph, props, type, path, key);
                        }
                        else if (key.startsWith("NODE.")) {
                            // search for node properties
                            addNodeEntries(graph, path, type, key);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collect references from the graph properties under the given key.
     */
    private void addGraphProps(Graph graph, Properties graphProps, int type, String path, String key) {
        // The parallel property holding the ids of the references, e.g. GRAPH.X.ID for GRAPH.X.
        String idKey = key + ".ID";
        
        // A missing or empty key property means no references; the ID list is only read after this
        // check.
        String idList = graphProps.getProperty(key, "");
        if (idList == null || idList.length() < 1) return;
        
        // From here idList holds the id property, which addEntries uses to tell which references
        // are ids.
        idList = graphProps.getProperty(idKey, "");
        
        // The key property is read again as the reference list and split into single references.
        String refValue = graphProps.getProperty(key, "");
        ArrayList<String> refArray = SelroTiaUtil.Instance().convertFromPropertyString(refValue);
         
        // Graph-level hits carry no node text or node id, so their entries key ends with "-" and
        // their POS starts with -1.
        addEntries(graphProps, refArray, key, idList, path, type, null, null);
    }

    /**
     * Do sanity check on each given entry.
     * @param ownerProps - properties of the source object
     * @param refArray - ArrayList of classified references
     * @param key - source id property
     * @param idList - corresponding lists of ids at owner (multiple separated by '/')
     * @param path - canonical path of owner file
     * @param type - owner type
     * @param nodeText - plain text of the owning node (or null)
     * @param idRefs - id of the owning node (or null)
     */
    private void addEntries(Properties ownerProps,
                            ArrayList<String> refArray, 
                            String key, String idList,
                            String path, int type,
                            String nodeText, String idRefs) {
        
        // Checks each reference of one owner property and records those that point to a missing
        // file; id references are resolved through IdProperty_Mgr, VPROZESS references through
        // SelroTiaUtil, and all others are classified as paths.
        int nRefs = refArray != null ? refArray.size() : 0;
        if (nRefs < 1) return;
        
        // After this call isTextIdAt(i) tells whether reference i is an id rather than a path.
        idArray.setIdText(idList);
        
        // List of IdProperty (e.g. ID=45 REF=...)
        Map elementProps = IdProperty_Mgr.Instance().getMapForName(key);
        // Keeps the id branch from failing when the key has no registered id properties.
        if (elementProps == null) elementProps = emptyMap;
        
        /** VPROZESS indirect reference */
        boolean vprozFlag = key.endsWith(".VPROZESS");  

        // The index i is the reference's position in the property; it is stored as POS field 1 and
        // later passed to the remover to delete that position.
        for (int i = 0; i < nRefs; i++) {
            String ref =  refArray.get(i);
            
            // is this reference an ID reference?
            if (idArray.isTextIdAt(i)) {
                // get properties for this ID of REF=xxxxx 
                Map idmap = (Map) elementProps.get(ref);
                // An id without registered properties is skipped silently.
                if (idmap != null) {
                    String refPath = (String) idmap.get("REF");
                    ExistMode fileFlag = classifyPath(refPath);
                    // Only EXISTNOT is recorded; existing files and IGNORE cases such as URLs or
                    // short names produce no row.
                    if (fileFlag == ExistMode.EXISTNOT) {
                        // This "key: path" text becomes the remark, while the key itself goes into
                        // the CAT property through createEntry's category argument.
                        String category = key + ": " + refPath;

                        String owner = SelroTiaHelper.resolveOwnerText(ownerProps, "");
                        String details = SelroTiaUtil.getXmlAuthor(ownerProps, "");
                        List idLabel = null;
                        if (idRefs != null) {
                            idLabel = new ArrayList();
                            idLabel.add(idRefs);
                        }
                        // idMode true marks this hit as an id reference, in POS field 2.
                        SearchItem item = createEntry(path, type, owner, details, category, key, refPath, nodeText, idRefs, i, true, idLabel); 
                        // Example: owner /p/a.xml, id 45, key NODE.X, node n7 gives
                        // "/p/a.xml:ID=45-NODE.X-n7"; a second hit with the same key replaces the
                        // first, and the TreeMap orders results by this string.
                        String itemKey = path + ":ID=" + ref + "-" + key + "-" + StringUtil.toStringOrDefault((Object) idRefs, "");
                        entries.put(itemKey, item);
                        // Called from the scan thread; updateFoundCount moves the label update to
                        // the event thread.
                        this.updateFoundCount(entries.size());
                    }
                }
                // An id reference is never also classified as a plain path.
                continue;
            }
            if (ref != null) {
                if (vprozFlag) {
                    // reference given as VPROZESS text
                    int procType = SelroTiaUtil.Instance().detectTypeFromVProzessText(ref, -1);
                    if (procType >= 0) {
                        // get fully qualified path of this reference
                        String fullPath = SelroTiaUtil.Instance().getFullPathFromVProzessText(ref);
                        // Existence is tested on the resolved full path, while the stored location
                        // is the raw reference with ".eyt" added.
                        ExistMode fileFlag = classifyPath(fullPath);
                        if (fileFlag == ExistMode.EXISTNOT) {
                            String category = key + ": " + ref;
                            String location = ref + ".eyt";
                            String owner = SelroTiaHelper.resolveOwnerText(ownerProps, "");
                            String details = SelroTiaUtil.getXmlAuthor(ownerProps, "");
                            List idLabel = null;
                            if (idRefs != null) {
                                idLabel = new ArrayList();
                                idLabel.add(idRefs);
                            }
                            SearchItem item = createEntry(path, type, owner, details, category, key, location, nodeText, idRefs, i, false, idLabel); 
                            String itemKey = path + ":VPROZESS=" + ref + "-" + key + "-" + StringUtil.toStringOrDefault((Object) idRefs, "");
                            entries.put(itemKey, item);
                            this.updateFoundCount(entries.size());
                        }
                    }
                }
                else {
                    // Plain references are classified as paths directly, relative ones against
                    // baseDir.
                    ExistMode fileFlag = classifyPath(ref);
                    if (fileFlag == ExistMode.EXISTNOT) {
                        String category = key + ": " + ref;
                        String owner = SelroTiaHelper.resolveOwnerText(ownerProps, "");
                        String details = SelroTiaUtil.getXmlAuthor(ownerProps, "");
                        List idLabel = null;
                        if (idRefs != null) {
                            idLabel = new ArrayList();
                            idLabel.add(idRefs);
                        }
                        SearchItem item = createEntry(path, type, owner, details, category, key, ref, nodeText, idRefs, i, false, idLabel); 
                        String itemKey = path + ":ID=" + ref + "-" + key + "-" + StringUtil.toStringOrDefault((Object) idRefs, "");
                        entries.put(itemKey, item);
                        this.updateFoundCount(entries.size());
                    }
                }
            }
        }
    }

    /**
     * For each real node carrying the key property, reads the node id and plain text and passes
     * the node's references to addEntries; owner text and author come from the graph properties,
     * not the node's.
     */
    private void addNodeEntries(Graph graph, String path, int type, String key) {
        Properties graphProps = graph.getGraphProps();
        Collection nodes = graph.getNodes();
        int n = nodes != null ? nodes.size() : 0;
        
        if (n < 1) return;

        String idKey = key + ".ID";
        
        int i = 0;
        Iterator iter = nodes.iterator();
        for (; iter.hasNext(); i++) {
            Node node = (Node) iter.next();
            // Null nodes and nodes that are not real nodes carry no references.
            if (node == null || !node.isRealNode()) continue;

            Properties props = node.getNodeProps();
            int nProps = props != null ? props.size() : 0;
            if (nProps < 1) continue;

            // Nodes without the key property are skipped before any text is built.
            String idList = props.getProperty(key, "");
            if (idList == null || idList.length() < 1) continue;
            
            // The node id becomes POS field 0, which removeSelectedLost passes to
            // graph.findNodeForId to locate the node again.
            String idRefs = Node_Util.getNodeId(node, null);
            
            String nodeText =
                Node_Util.getNodeTextAsPlainText(node, true, "", "");     
            
            // From here idList holds the ids of the node's references.
            idList = props.getProperty(idKey, ""); // ids of the references
           
            String refValue = props.getProperty(key, "");
            ArrayList<String> refArray =
                SelroTiaUtil.Instance().convertFromPropertyString(refValue);

            addEntries(graphProps, refArray, key, idList, path, type, nodeText, idRefs);
        }

    }

    /**
     * Reports each chain element whose projectDir/element.eyt is not a readable file; every
     * element yields its own row.
     */
    private void addChainElements(ProzessKetteIO chain, String path, String key) {
        if (chain == null) return;
        
        String projDir = SelroTiaProps.Instance().getProjectDir();
        
        List elements = chain.getElementList();
        int n = elements != null ? elements.size() : 0;
        for (int i = 0; i < n; i++) {
            String element = (String) elements.get(i);
            if (element == null || element.length() < 1) continue;
            
            // Elements are project-relative names without extension; for example "X/abc" is
            // checked as projectDir/X/abc.eyt.
            String pathXml = projDir + "/" + element + ".eyt";
            // not existing?
            if (!File_Util.Instance().isReadableFile(pathXml)) {
                String text = null;
                String author = SelroTiaUtil.getXmlAuthor(chain.getProps(), "");
                String baseName = SelroTiaUtil.Instance().stripTypeDirPrefix(element);
                int type = SelroTiaUtil.Instance().detectTypeFromDirPrefix(element);
                String typeName = SelroTiaUtil.Instance().getLocalizedTypeName(type, "");
                // An element whose type cannot be named shows "?".
                if (typeName.length() < 1) typeName = "?";
                
                // The remark counts from 1, so the element at index 2 reads "[3]", while POS keeps
                // the 0-based index for removal.
                SearchItem item = createEntry(path, 100, text, author,
                        key + ":" + typeName + " [" + (i+1) + "] " + baseName,
                        key, element, null, null, i, false, null);
                // show element path in notes
                item.setNotes(element);
                
                // Keyed by position, e.g. "/p/k.xml:PK=2", so repeated element names at different
                // positions stay separate rows.
                String itemKey = path + ":PK=" + String.valueOf(i);
                entries.put(itemKey, item);
                this.updateFoundCount(entries.size());
            }
        }
    }

    /**
     * Reports PKOPEN links that resolve to a non-empty reference but whose target type is
     * negative; these links are not checked against the file system.
     */
    private void addModelReferences(Graph graph, String path, int type, String key) {
        Properties graphProps = graph.getGraphProps();
        Collection nodes = graph.getNodes();
        int n = nodes != null ? nodes.size() : 0;
        
        if (n < 1) return;
        
        int i = 0;
        Iterator iter = nodes.iterator();
        for (; iter.hasNext(); i++) {
            Node node = (Node) iter.next();
            if (node == null || !node.isRealNode()) continue;

            Properties props = node.getNodeProps();
            int nProps = props != null ? props.size() : 0;
            if (nProps < 1) continue;

            // Nodes without PKOPEN text are skipped.
            String refText = ProzessModell_Util.getPkOpenOrDefault(props, null);

            if (refText == null || refText.length() < 1) continue;

            String reference =
                ProzessModell_Util.resolveLink(refText, null);

            if (reference != null && reference.length() >= 1) {
                int typeReference = ProzessModell_Util.getLinkTargetType(refText);
                // no valid link type
                if (typeReference < 0) {
                    // Owner text and author come from the graph, node id and text from the node
                    // itself.
                    String text = SelroTiaHelper.resolveOwnerText(graphProps, "");
                    String author = SelroTiaUtil.getXmlAuthor(graphProps, "");

                    String idList = Node_Util.getNodeId(node, null);
                    String nodeText = Node_Util.getNodeTextAsPlainText(node, true, "", "");
                    String category = key + ": " + reference;

                    List idLabel = null;
                    if (idList != null) {
                        idLabel = new ArrayList();
                        idLabel.add(idList);
                    }
                    // Index -1 because a PKOPEN link is not one element of a reference list.
                    SearchItem item = createEntry(path, type, text, author, category,
                            key, reference, nodeText, idList, -1, false, idLabel);
                    // The reference and the node id make the key, so each node and target pair
                    // appears once per file.
                    String itemKey = path + ":PKOPEN=" + reference + "-" + key + "-" + idList;
                    entries.put(itemKey, item);
                    this.updateFoundCount(entries.size());
                }
            }
        }
    }
	
    /**
     * Collect references from the text properties under the given key.
     */
    private void addTextEntries(TextIO textIO, String path, String graphCategory) {
        // Text hits use the text's own properties as owner properties, and the owner type passed
        // on is 300.
        if (textIO == null) return;

        Properties props = textIO.getProps();
        int nProps = props != null ? props.size() : 0;
        // A text without properties cannot hold references.
        if (nProps < 1) return;

        // Only the presence of the key property is tested here; the id list is read next.
        String idList = props.getProperty(graphCategory, "");
        if (idList == null || idList.length() < 1) return;

        String idKey = graphCategory + ".ID";
        
        // From here idList holds the id property that addEntries uses to split id from path
        // references.
        idList = props.getProperty(idKey, ""); // ids of the references
        
        String refValue = props.getProperty(graphCategory, "");
        ArrayList<String> refArray =
            SelroTiaUtil.Instance().convertFromPropertyString(refValue);

        // No node text or node id exists for texts, so POS starts with -1.
        addEntries(props, refArray, graphCategory, idList, path, 300, null, null);
    }

    /**
     * Creates a result item for a lost reference.
     * @param path canonical path of owner file
     * @param location the referenced path
     * @param idLabels id of the owning node (or null)
     * @param referenceIdx index of the reference within the property
     */
    private SearchItem createEntry(String path, int type, String text, String details, 
            String remark,
            String category,
            String location, String label, String idLabels, int referenceIdx,
            boolean idMode,
            List<String> idLabelList
            ) 
    {
        // Builds one table row; remark is the shown description, category is the property key
        // stored as CAT, and location is the missing target stored as TEXT.
        SearchItem item = new SearchItem();
        item.setFilePath(path);
        item.setType(type);
        item.setRawText(text);
        item.setDetails(details);
        item.setRemark(remark);
        item.setLocation(location);
        item.setLabel(label);
        // The node id list, when present, goes into the item's elements list.
        item.elements = idLabelList;
        
        // Only the four SelroTiaUtil types get a short name; any other type gets an empty TYPE.
        String shortType = "";
        if (type == SelroTiaUtil.typeProcessModel) {
            shortType = "PM";
        }
        else if (type == SelroTiaUtil.typeProcessChain) {
            shortType = "PK";
        }
        else if (type == SelroTiaUtil.typeProcess) {
            shortType = "P";
        }
        else if (type == SelroTiaUtil.typeText) {
            shortType = "T";
        }
        
        // A LinkedHashMap keeps TYPE, PATH, CAT, TEXT and POS in insertion order.
        item.properties = new LinkedHashMap();
        item.properties.put("TYPE", shortType);
        item.properties.put("PATH", path);
        item.properties.put("CAT", category);
        item.properties.put("TEXT", location);
        StringBuilder posText = new StringBuilder();
        // POS is "nodeId:index:idMode", with -1 for a missing node id; removeSelectedLost splits
        // it on ':' and reads field 0 as the node id and field 1 as the index.
        if (idLabels == null) idLabels = "-1";
        posText.append(idLabels);
        posText.append(":");
        posText.append(referenceIdx);
        posText.append(":");
        posText.append(BooleanUtil.toString(idMode));
        item.properties.put("POS", posText.toString());
        
        return item;
    }

    /**
     * Sanity checks for path
     *
     */
    private ExistMode classifyPath(String path) {
        // Returns EXIST, EXISTNOT or IGNORE; only EXISTNOT is ever reported.
        ExistMode flag = ExistMode.IGNORE;
        path = StringUtil.toString(path, true, "");
        // Empty or blank references are ignored.
        if (path == null || path.length() < 1) return flag;
        
        // URLs are never checked against the file system.
        if (URLUtil.isURL(path, 0)) return flag;
        
        // Only names ending in a 3- or 4-character extension count as file references: "doc.pdf"
        // is checked, "README" is ignored.
        boolean ext3 = File_Util.Instance().hasExtensionOfLength(path, 3);
        boolean ext4 = File_Util.Instance().hasExtensionOfLength(path, 4);
        boolean fileExt = ext3 || ext4;
        
        if (!fileExt) return flag;
        
        // Relative paths are resolved against baseDir: with baseDir /proj/DOKUMENT, "a/b.pdf"
        // becomes /proj/DOKUMENT/a/b.pdf.
        boolean absPath = File_Util.Instance().isAbsolutePath(path);
        String refPath = path;
        if (!absPath) {
            refPath = baseDir + "/" + path;
        }
       
        boolean fileResult = File_Util.Instance().isFile(refPath);

        if (fileResult) {
            flag = ExistMode.EXIST;
        }
        else {
            // For a missing file, the text before the last dot must reach 4 characters: "abc.pdf"
            // (3) is ignored, "report.pdf" is reported. The count includes directories, so
            // "x/ab.pdf" gives "x/ab" (4) and is reported.
            int dot = path.lastIndexOf('.');
            if (dot > -1) {
                String pureName = path.substring(0, dot);
                if (pureName.length() < 4) {
                    flag = ExistMode.IGNORE;
                }
                else {
                    flag = ExistMode.EXISTNOT;
                }
            }
            else {
                flag = ExistMode.EXISTNOT;
            }
        }

        return flag;
    }

    /**
     * Asks for confirmation, groups the selected removable rows by owner path and key, removes
     * their positions from the cached objects, deletes the rows, saves each owner and, when asked,
     * appends or writes a tab-separated log.
     */
    private void removeSelectedLost() {
        System.out.println("LostFileAnalyze_Pane.removeLostFilesFromElement_Verwaiste_Dateireferenzen_entfernen");
        
        if (model == null) return;
        
        if (table == null) return;
        
        JTable mainTable = table.getTable();
        // These are view indexes; they are mapped to model rows before any data is deleted.
        int[] selectedRows = mainTable.getSelectedRows();
        int nRows = selectedRows != null ? selectedRows.length : 0;
        if (nRows < 1) return;
        
        if (removeDialog == null) {
            removeDialog = new LostFileOrIdRemoveQueryPanel(0);
        }
        
        // The dialog is told how many rows are selected before it is shown.
        removeDialog.elementCount = nRows;
        Object reply = removeDialog.showDialog(this);
        // Any reply that does not convert to OK_OPTION, including -1 for a closed dialog, cancels
        // the removal.
        int replyCode = NumberUtil.convertTo_int(reply, -1);
        if (replyCode != JOptionPane.OK_OPTION) return;
        
        // sort by path and diagram property
        Map rows = new TreeMap();
        for (int i = 0; i < nRows; i++) {
            // The name column holds the SearchItem itself; the column index works because column
            // reordering is disabled.
            SearchItem item = (SearchItem)
                mainTable.getValueAt(selectedRows[i], model.nameColumn);
            String fileName = item.getBaseName();
            String path = item.getFilePath();
            int type = item.getType();
            String category = (String) item.properties.get("CAT");
            // Rows whose key isRemovable rejects get -1 here, which later keeps them in the table.
            if (!LostFileOrIdRemoveUtil.isRemovable(category)) {
                selectedRows[i] = -1;
                continue;
            }
            
            Map categories = (Map) rows.get(path);
            if (categories == null) {
                categories = new TreeMap();
                rows.put(path, categories);
            }
            List ids = (List) categories.get(category);
            if (ids == null) {
                ids = new ArrayList();
                categories.put(category, ids);
            }
            ids.add(item);
        }
        
        int nOwners = rows.size();
        for (Iterator iter = rows.keySet().iterator(); iter.hasNext(); ) {
            String path = (String) iter.next();
            Map mapCat = (Map) rows.get(path);
            for (Iterator iter2 = mapCat.keySet().iterator(); iter2.hasNext(); ) {
                String category = (String) iter2.next();
                List items = (List) mapCat.get(category);
                int n = items != null ? items.size() : 0;
                if (n < 1) continue;
                
                // All items in one group share one owner path, so the first item's type stands for
                // the group.
                int type = ((SearchItem) items.get(0)).getType();
                
                if (type == SelroTiaUtil.typeProcessModel
                 || type == SelroTiaUtil.typeProcess
                   ) 
                {
                    // Edits go to the cached graph object; it is written to disk in the save loop
                    // below.
                    Graph graph = graphCache.get(path);
                    if (graph == null) continue;
                    // For graph-level keys the reference indexes from POS field 1 are removed from
                    // the graph property in one call.
                    if (category.startsWith("GRAPH.")) {
                        List ids = new ArrayList();
                        for (int i = 0; i < n; i++) {
                            SearchItem item = (SearchItem) items.get(i);
                            type = item.getType();
                            String idKey = (String) item.properties.get("POS");
                            String[] positions = idKey.split(":");
                            Integer refIdx = NumberUtil.convertTo_Integer(positions[1], (Integer) null);
                            
                            if (refIdx != null) ids.add(refIdx);
                        }
                        remover.removeIdsFromProperty(graph, category, ids);
                    }
                    else if (category.startsWith("NODE.")) {
                        // For node keys the indexes are grouped per node, found by the node id in
                        // POS field 0; a LinkedHashMap keeps the nodes in first-seen order, and an
                        // id with no node is skipped.
                        Map nodeMap = new LinkedHashMap();
                        for (int i = 0; i < n; i++) {
                            SearchItem item = (SearchItem) items.get(i);
                            type = item.getType();
                            String idKey = (String) item.properties.get("POS");
                            String[] positions = idKey.split(":");
                            
                            Node node = graph.findNodeForId(positions[0]);
                            if (node == null) continue;
                            
                            List ids = (List) nodeMap.get(node);
                            if (ids == null) {
                                ids = new ArrayList();
                                nodeMap.put(node, ids);
                            }
                            Integer refIdx = NumberUtil.convertTo_Integer(positions[1], (Integer) null);
                            if (refIdx != null) ids.add(refIdx);
                        }
                        for (Iterator iter3 = nodeMap.keySet().iterator(); iter3.hasNext(); ) {
                            Node node = (Node) iter3.next();
                            List ids = (List) nodeMap.get(node);
                            remover.removeIdsFromProperty(node, category, ids);
                        }
                    }
                }
                else if (type == SelroTiaUtil.typeProcessChain) {
                    // Chain hits are removed by element position from the cached chain.
                    ProzessKetteIO chain = chainCache.get(path);
                    if (chain == null) continue;
                    
                    List positions = new ArrayList();
                    for (int i = 0; i < n; i++) {
                        SearchItem item = (SearchItem) items.get(i);
                        type = item.getType();
                        String pos = (String) item.properties.get("POS");
                        String[] idArray = pos.split(":");
                        Integer refIdx = NumberUtil.convertTo_Integer(idArray[1], (Integer) null);
                        if (refIdx != null) positions.add(refIdx);
                    }
                    remover.removeIdsFromProperty(chain, category, positions);
                }
                else if (type == SelroTiaUtil.typeText) {
                    // Text hits are removed by reference position from the cached text.
                    TextIO textIO = textCache.get(path);
                    if (textIO == null) continue;
                    
                    List positions = new ArrayList();
                    for (int i = 0; i < n; i++) {
                        SearchItem item = (SearchItem) items.get(i);
                        type = item.getType();
                        String pos = (String) item.properties.get("POS");
                        String[] idArray = pos.split(":");
                        Integer refIdx = NumberUtil.convertTo_Integer(idArray[1], (Integer) null);
                        if (refIdx != null) positions.add(refIdx);
                    }
                    remover.removeIdsFromProperty(textIO, category, positions);
                }
                
            }
        }
        
        // Rows are removed directly from the data vector of the sortable model.
        SortableTableModel sortModel = table.getModel();
        Vector data = sortModel.getDataVector();
        
        // convert table indexes to data indexes for delete,
        // else we remove the wrong elements.
        List indices = new ArrayList();
        for (int i = 0; i < nRows; i++) {
            int selectedRow = selectedRows[i];
            if (selectedRow >= 0) {
                // toModelRow maps a view row to its data index, since sorting reorders rows; rows
                // marked -1 are left in place.
                int nRow = sortModel.toModelRow(selectedRow);
                indices.add(Integer.valueOf(nRow));
            }
        }
        ListUtil.removeIndicesInPlace((List) data, (Collection) indices);

        // A whole-table change event makes the view redraw after the direct vector edit.
        sortModel.fireTableChanged(
            new TableModelEvent(sortModel));

        // write changed objects to disk
        Map allSaved = new LinkedHashMap();
        
        // The extension text from the dialog is passed to every export; it is empty when the
        // dialog has no such field.
        String extToReplace = "";
        if (removeDialog != null && removeDialog.extensionField != null) {
            extToReplace = StringUtil.toString(removeDialog.extensionField.getText(), true, "");
        }
        
        for (Iterator iter = rows.keySet().iterator(); iter.hasNext(); ) {
            String path = (String) iter.next();
            // The type for saving is detected from the path, not taken from the items.
            int type = SelroTiaUtil.detectTypeFromPath(path);
            boolean saved = true;
            
            if (type == SelroTiaUtil.typeProcessModel
            || type == SelroTiaUtil.typeProcess
              ) 
            {
                Graph graph = graphCache.get(path);
                saved = remover.exportObject(graph, path, extToReplace);
                // A saved object leaves its cache so the next scan imports the file fresh; an
                // unsaved one stays cached with its edits.
                if (saved) graphCache.remove(path);
                allSaved.put(path, saved);
            }
            else if (type == SelroTiaUtil.typeProcessChain) {
                ProzessKetteIO chain = chainCache.get(path);
                saved = remover.exportObject(chain, path, extToReplace);
                if (saved) chainCache.remove(path);
                allSaved.put(path, saved);
            }
            else if (type == SelroTiaUtil.typeText) {
                TextIO textIO = textCache.get(path);
                saved = remover.exportObject(textIO, path, extToReplace);
                if (saved) textCache.remove(path);
                allSaved.put(path, saved);
            }
        }
        
        // make a log file
        boolean createLog = removeDialog.logRequired;
        boolean overwrite = removeDialog.overwriteBox.isSelected();
        String logPath = removeDialog.logFileChooser.getSelectedPath();
        String cpath = File_Util.Instance().getCanonicalPath(logPath, true, 0);
        
        // A log is written only when one is required and the chosen path canonicalises to
        // non-empty text.
        if (createLog && cpath != null && cpath.length() > 0) {
            String sep = "\t";
            Vector lines = new Vector();
            
            boolean columnFlag = true;

            // Column order of the tab-separated log; linesHeaderCat maps each name to its index,
            // e.g. CAT to 5, so the fields below are filled by name.
            String[] linesHeader1 = new String[] {
                    "SAVED",
                    "PATH",
                    "NAME",
                    "TYPE",
                    "NODEPLAINTEXT",
                    "CAT",
                    "VPATH",
                    "AUTHOR",
                    "POW",
            };
            Map linesHeaderCat = new HashMap();
            for (int i = 0; i < linesHeader1.length; i++) {
                linesHeaderCat.put(linesHeader1[i], i);
            }
            
            if (columnFlag) {
                StringBuilder header = new StringBuilder();
                for (int i = 0; i < linesHeader1.length; i++) {
                    if (i > 0) header.append(sep);
                    header.append(linesHeader1[i]);
                }
                lines.add(header.toString());
            }
            
            // One array is reused for every row; all nine columns are assigned each time, so no
            // value carries over from the previous row.
            String[] projectLine = new String[linesHeader1.length];

            for (Iterator iter = rows.keySet().iterator(); iter.hasNext(); ) {
                String path = (String) iter.next();
                
                Map mapCat = (Map) rows.get(path);
                for (Iterator iter2 = mapCat.keySet().iterator(); iter2.hasNext(); ) {
                    String category = (String) iter2.next();
                    List items = (List) mapCat.get(category);
                    int n = items != null ? items.size() : 0;
                    for (int i = 0; i < n; i++) {
                        SearchItem item = (SearchItem) items.get(i);
                        String text;
                        String auditLabel;
                        String typeName;
                        
                        // The result for the owner path becomes YES or NO; for a path with no
                        // entry in allSaved, "?" is passed as the value.
                        text = BooleanUtil.selectString((Boolean) allSaved.get(path), "YES", "NO", "?");
                        projectLine[((Integer) linesHeaderCat.get("SAVED")).intValue()] = text;
                        
                        text = item.getFilePath();
                        projectLine[((Integer) linesHeaderCat.get("PATH")).intValue()] = text;
                        
                        auditLabel = item.getBaseName();
                        projectLine[((Integer) linesHeaderCat.get("NAME")).intValue()] = auditLabel;
                        typeName = item.getTypeName();
                        projectLine[((Integer) linesHeaderCat.get("TYPE")).intValue()] = typeName;
                        
                        Map properties = item.properties;

                        // CAT holds the property key and VPATH the missing target from the TEXT
                        // property.
                        text = StringUtil.toString(properties.get(
                               "CAT"), true, "");
                        projectLine[((Integer) linesHeaderCat.get("CAT")).intValue()] = text;

                        text = StringUtil.toString(properties.get(
                               "TEXT"), true, "");
                        projectLine[((Integer) linesHeaderCat.get("VPATH")).intValue()] = text;

                        // Whitespace is stripped from the node text before it goes into the
                        // tab-separated row.
                        text = StringUtil.stripAllWhitespace(item.getLabel());
                        projectLine[((Integer) linesHeaderCat.get("NODEPLAINTEXT")).intValue()] = text;

                        text = item.getDetails();
                        projectLine[((Integer) linesHeaderCat.get("AUTHOR")).intValue()] = text;

                        // POW receives the owner text stored as raw text.
                        text = item.getRawText();
                        projectLine[((Integer) linesHeaderCat.get("POW")).intValue()] = text;

                        StringBuilder line = new StringBuilder();
                        for (int k = 0; k < projectLine.length; k++) {
                            if (k > 0) line.append(sep);
                            String value = projectLine[k];
                            // Null fields become empty strings so the column count stays fixed.
                            if (value == null) value = "";
                            line.append(value);
                        }

                        lines.add(line.toString());
                    }
                }
            }
            // Without overwrite the log is appended, with a blank line first to separate it from
            // earlier content; a blank line always ends the block, and the file is then opened.
            boolean doAppend = !overwrite;
            if (doAppend) lines.add(0, "");
            
            lines.add("");
            IOUtil.Instance().writeLines(lines, cpath, null, doAppend, 0);
            FileOpener.open(new File(cpath));
        }
        
    }
    
    /**
     * Put the given items into the table model and update the found count.
     */
    void analyzeEntries(Collection<SearchItem> items) {
        // Before build there is no model to fill, so project changes at construction do nothing
        // here.
        if (model == null) return;
        
        // invokeAndWait runs fillRows on the event thread and waits for it, and the count it
        // returns is shown in the label.
        SwingUtils.invokeAndWait(() -> updateFoundCount(model.fillRows(items)));
    }

    /**
     * Refreshes the hit label; callers on other threads are reposted to the event thread, and a
     * negative count means "use the current row count".
     */
    private void updateFoundCount(int count) {
        if (table == null) return;
        if (!SwingUtilities.isEventDispatchThread()) {
            // The lambda needs an effectively final copy, because count may be reassigned below.
            int found = count;
            SwingUtilities.invokeLater(() -> updateFoundCount(found));
            return;
        }
        
        JTable mainTable = table.getTable();
        if (count < 0) {
            count = mainTable.getRowCount();
        }

        int[] selectedRows = mainTable.getSelectedRows();
        int nSel = selectedRows != null ? selectedRows.length : 0;
        
        // Example: 12 rows with 3 selected gives the Gefunden message, ": 12 (3)" and five spaces
        // of padding.
        String foundTxt = GuiMessages.Instance().Get("&Gefunden") + ": " + count;
        
        if (nSel > 0) {
            foundTxt = foundTxt + " (" + nSel + ")" + "     ";
        }
        else {
            foundTxt = foundTxt + "     ";
        }
        foundLabel.setText(foundTxt);
     
    }
    
    /**
     * Recomputes the label once a selection change has settled; the -1 makes updateFoundCount read
     * the table's row count.
     */
    @Override
    public void valueChanged(ListSelectionEvent lse) {
        if (lse == null) return;
        // Intermediate events during a drag are skipped, so the label updates once per gesture.
        if (lse.getValueIsAdjusting()) return;
        
        Object src = lse.getSource();
        updateFoundCount(-1);
    }

    /**
     * Dispatches button, panel and context-menu commands by action command string; unknown
     * commands are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae == null || ae.getSource() == null) return;
        
        Object src = ae.getSource();
        String command = ae.getActionCommand();
        
        if ("CATCHOOSE".equals(command)) {
            
            // The chooser's render output is taken before the dialog and handed back to
            // chooser.test when the dialog is not confirmed.
            String buffer = chooser.render(null);
            
            String elementList = GuiMessages.Instance().Get("&Auswahl") + "...";

            int reply = JOptionPane.showConfirmDialog(this,
                          chooser,
                          elementList,
                          JOptionPane.OK_CANCEL_OPTION,
                          JOptionPane.QUESTION_MESSAGE,
                          null);
            
            System.out.println("reply=" + reply);
            if (reply != JOptionPane.OK_OPTION) {
                // cancelled
                chooser.test(buffer, null);
            }
            return;
        }
        
        // Clears all three caches, so the next scan imports every file again from disk.
        if ("CACHECLEAR".equals(command)) {
            graphCache.clear();
            chainCache.clear();
            textCache.clear();
            return;
        }
        
        if ("APPLY".equals(command)) {
            apply();
            return;
        }
        
        // context menu
        if ("MARKIERTE_ELEMENTE_OEFFNEN".equals(command)) {
            if (table != null) {
                JTable mainTable = table.getTable();
                int[] selectedRows = mainTable.getSelectedRows();
                int nRows = selectedRows != null ? selectedRows.length : 0;
                if (nRows > 0) {
                    Map map = new HashMap();
                    map.put("CLOSEDLG", Boolean.FALSE);
                    // check writes "F" over the CLOSEDLG value set here before the model sees the
                    // map.
                    check("MARKIERTE_ELEMENTE_OEFFNEN", map);
                }
            }
            return;
        }
        
        // Context-menu removal; the same command also reaches removeSelectedLost through check.
        if ("Verwaiste_Dateireferenzen_entfernen".equals(command)) {
            removeSelectedLost();
            return;
        }
    }

    /**
     * Sets CLOSEDLG to "F" in any given map, lets the model handle the command first and falls
     * back to the removal command; anything else returns false.
     */
    @Override
    public boolean check(String command, Map params) {
        boolean checked = false;
        
        if (params != null) params.put("CLOSEDLG", "F");
        
        if (model.performAction(command, params)) return true;
        
        if ("Verwaiste_Dateireferenzen_entfernen".equals(command)) {
            removeSelectedLost();
            return true;
        }
        
        return checked;
    }

    /**
     * Only raises the flag; a scan already running finishes its current file first.
     */
    @Override
    public void cancel() {
        cancelled = true;
    }

    /**
     * Clears the table, drops the graph cache and sets baseDir for the new project, such as
     * /proj/DOKUMENT when the DEFAULT.DOC.DIR setting is absent.
     */
    @Override
    public void projectChanged() {
        // An empty list rather than null, so the table ends up with no rows.
        analyzeEntries(new ArrayList());
        graphCache.clear();
        
        String projectDir = SelroTiaProps.Instance().getProjectDir();
        String subDir = SelroTiaProps.Instance().getString("PROJECTPROPS",
            "DEFAULT.DOC.DIR", "DOKUMENT");
        baseDir = projectDir + "/" + subDir;
    }

    /**
     * Delegates to the model, which exists only after build.
     */
    public TsProperties getProperties() {
        return model.getProperties();
    }

    /**
     * Applies stored table settings through the model; build must have run first.
     */
    public void setProperties(TsProperties props) {
        model.applyProperties(props);
    }

}
