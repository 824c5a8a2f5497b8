/*
 * Lets the user pick element categories and four checkbox groups, then scans the project's process
 * model, process and text files on a daemon thread for ID references inside category properties.
 * Each hit becomes a LostIdEntry in lostEntries, and the rows are shown in a table whose found
 * label is always updated on the event thread. Imported graphs and texts are kept in graphCache
 * and textCache, keyed by canonical path. Removal of selected rows reuses those cached objects,
 * deletes the chosen ID positions, exports each changed file and can write a tab-separated log.
 * initialize must run before any other call, because it creates the controller, the table, the
 * checkboxes and the status label that the other methods use; projectChanged empties the table and
 * both caches.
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
import javax.swing.Icon;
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
import selrotia.util.TableContextMenu;
import selrotia.xmlio.TextIO;

/**
 * @see IdProperty_Array idArray (for parsing and storing all id items)
 */
public class LostIdAnalyzePane extends JPanel
                        implements Cancelable,ActionListener, ConditionChecker,ProjectChangeListener,ListSelectionListener 
{
  
  /**
   * Owner pane whose glass pane's busy state blocks apply; when it is null, apply treats the pane
   * as not busy.
   */
  ProzessAnalyseTabPane analyseModel;
  private MultiSelectTable table;
  /**
   * Created in initialize. It supplies the columns, fills the rows, sets the header title, handles
   * named actions, and gives nameColumn, the column from which removal reads each row's
   * LostIdEntry.
   */
  AbstractTableHelper controller;
  /**
   * Set by cancel and read by parseDir before each file, so a running scan stops at the next file
   * boundary rather than in the middle of a file.
   */
  boolean cancelled;
  
  /**
   * Its selected ElementKind items decide which GRAPH./NODE. category keys apply scans; it is
   * edited in the dialog opened by the CATCHOOSE command.
   */
  private FlagSelectionPanel chooser = new FlagSelectionPanel();
  private AbstractButton chooseButton;
  private JLabel statusLabel;
  
  /**
   * Sentinel cached for files whose import returned null, so a failing file is not imported again
   * on every scan; it is recognised by identity, not by content.
   */
  private static NullGraph emptyGraph = new NullGraph();
  // The caches are filled by the scan thread and cleared or edited on the event thread.
  private Map<String,Graph> graphCache = Collections.synchronizedMap(new HashMap<String,Graph>());
  /**
   * Keyed by the canonical path of the text file, like graphCache; removal looks objects up here
   * by the path stored in each entry.
   */
  private Map<String,TextIO> textCache = Collections.synchronizedMap(new HashMap<String,TextIO>());
  
  /**
   * Identity sentinel for text files that could not be imported; parseDir skips analysis when it
   * gets this object from the cache.
   */
  static TextIO emptyTextIO = new TextIO();
  
  private CacheApplyPane options;

  /**
   * Used when IdProperty_Mgr has no map for a category. Every lookup then returns null, so every
   * value at an ID position of that category is reported as orphaned.
   */
  private static Map emptyIdMap = new HashMap();
  
  /**
   * Sorted by the key built in addLostIds (path, ":ID=", value, category, base name). A second hit
   * with the same key replaces the first, so one occurrence key yields one entry.
   */
  Map<String,LostIdEntry> lostEntries = new TreeMap();
  Set pending = new HashSet();
  
  /**
   * Fixed order: process model, process, process step, text. analyze reads them by index to decide
   * which directory passes run.
   */
  private JCheckBox[] checkBoxes = new JCheckBox[4];


  /**
   * Rebuilt in projectChanged from the project directory and the document sub directory setting.
   */
  private String docDir;

  /**
   * Edits ID lists inside cached graphs, nodes and texts, and exports changed objects during
   * removal.
   */
  private LostFileOrIdRemoveUtil idRemover = new LostFileOrIdRemoveUtil();
  
  /**
   * One shared instance. addLostIds loads it with each property's ID text before the loop, so
   * isTextIdAt(i) always refers to the property being processed.
   */
  private IdProperty_Array idArray = new IdProperty_Array();
  
  /**
   * Created lazily on the first removal and then reused, so options chosen in that dialog carry
   * over to later removals.
   */
  LostFileOrIdRemoveQueryPanel removeOptions;
  
  /**
   * The pane has no layout and no children until initialize runs; the project listener is
   * registered at construction, before initialize.
   */
  public LostIdAnalyzePane(ProzessAnalyseTabPane model)
  {
    super(null);
    this.analyseModel = model;
    ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }

  /**
   * Builds the controller before the table, because the table handler takes it and the controller
   * then gets the table back. It ends with projectChanged so the table starts empty, the caches
   * are clear and docDir is set. Returns true on every path.
   */
  public boolean initialize()
  {
    controller = new SearchTableHelper();
    controller.initColumns();

    TableLayout layout = new TableLayout();

    // Column 0 holds the settings label, 1 the choose button, 2 the checkbox panel, 3 the status
    // label and 4 the cache options; row 0 holds these controls and row 1 the table spanning all
    // five columns.
    double[] columns =
    {
      -2.0,
      -2.0,
      -2.0,
      -1.0,
      -2.0,
    };
    
    double[] rows =
    {
      -2.0,
      -1.0,
    };

    layout.setHGap(1);
    layout.setVGap(2);
    layout.setSizes(columns, rows);

    setLayout(layout);

    int row = 0;
    int col = 0;
    GuiMessages msg = GuiMessages.getInstance();
    JLabel catLabel = new JLabel();
    String txt = SelroTiaMsg.Instance().Get("&Category");
    String s = msg.Get("&Einstellungen");
    catLabel.setText(s + ": ");
    TableLayout.addComponent(this, col++, row, null, catLabel);

    chooseButton = new JButton();
    chooseButton.setMargin(new Insets(0, 2, 0, 2));
    txt = msg.Get("&Auswahl");
    txt += "...";
    chooseButton.setText(txt);
    // The CATCHOOSE command opens the chooser dialog in actionPerformed.
    chooseButton.setActionCommand("CATCHOOSE");
    chooseButton.addActionListener(this);

    chooseButton.setContentAreaFilled(true);
    TableLayout.addComponent(this, col++, row, "C C", chooseButton);

    JPanel catPanel = new JPanel();
    TableLayout.addComponent(this, col++, row, null, catPanel);

    // All four boxes start selected. Their order in checkBoxes must match the indices apply and
    // analyze read.
    JCheckBox box = new JCheckBox();
    box.setSelected(true);
    catPanel.add(box);
    box.setText(SelroTiaMsg.Instance().Get("&Prozessmodell"));
    checkBoxes[0] = box;

    box = new JCheckBox();
    box.setSelected(true);
    catPanel.add(box);
    box.setText(SelroTiaMsg.Instance().Get("&Prozess"));
    checkBoxes[1] = box;

    box = new JCheckBox();
    box.setSelected(true);
    catPanel.add(box);
    box.setText(SelroTiaMsg.Instance().Get("&Prozessschritt"));
    checkBoxes[2] = box;

    box = new JCheckBox();
    box.setSelected(true);
    catPanel.add(box);
    box.setText(SelroTiaMsg.Instance().Get("&Text"));
    checkBoxes[3] = box;

    catPanel.add(Box.createHorizontalGlue());
    statusLabel = new JLabel(" ");
    statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    // Fixes the label width at 120 pixels while keeping its natural height, so a changing count
    // text does not resize the top row.
    Dimension pref = statusLabel.getPreferredSize();
    Dimension dim = new Dimension(120, pref.height);
    statusLabel.setPreferredSize(dim);

    TableLayout.addComponent(this, col++, row, "R C", statusLabel);

    // The cache option pane gets this pane as its owner; refresh sets its initial state before it
    // is added to the layout.
    this.options = new CacheApplyPane(this);
    this.options.refresh();
    TableLayout.addComponent(this, col++, row, "C C", this.options);

    
    row = 1;
    col = 0;

    // The handler and the controller are wired to each other before initTable runs, so table setup
    // can already reach the controller.
    table = new LostIdAnalyzeTableHandler(this, controller);
    controller.tableHelper = table;
    table.initTable();

    JTable jtable = table.getTable();
    jtable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    Dimension min = new Dimension(100, 80);
    jtable.setPreferredScrollableViewportSize(min);

    // Each finished selection change refreshes the found label, which shows the selected count in
    // parentheses.
    jtable.getSelectionModel().addListSelectionListener(this);
    JTableHeader hdr = jtable.getTableHeader();
    if (hdr != null)
    {
      // With reordering disabled, view column indices stay equal to model indices, so getValueAt
      // with controller.nameColumn in removeLostElements keeps returning the entry column.
      hdr.setReorderingAllowed(false);
    }
    
    
    if (table != null)
    {
      
      // The menu's action handler is this pane. Its Verwaiste_IDs_entfernen key reaches
      // removeLostElements through actionPerformed; the keys must be added before buildMenu reads
      // them.
      TableContextMenu menu = new OrphanIdMenu(this, true, false);
      
      menu.menuItemKeys.add("Separator");
      menu.menuItemKeys.add("Verwaiste_IDs_entfernen:Enable");
      menu.buildMenu(menu.menuItemKeys);
      menu.setActionHandler(this);
      table.setPopupMenu(menu);
    }
 
    Dimension space = new Dimension(1, 1);
    jtable.setIntercellSpacing(space);
    jtable.setColumnSelectionAllowed(false);
    jtable.setRowSelectionAllowed(true);
    // Several row ranges can be selected, and removal works on all selected rows at once.
    jtable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    
    JScrollPane sp = table.getScrollPane();
    sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    // The scroll pane, not the bare table, goes into row 1 and spans five columns and one row.
    TableLayout.addComponent(this, col++, row, 5, 1, null, sp);
    Font f = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
    // Runs after the table is added, so the configured text field font reaches the table and every
    // other descendant component.
    TSGuiUtil.setFontForClass(this,Component.class,f,true);
    
    projectChanged();
    return true;
  }

  /**
   * Sollte sich besser im Controller aufgehalten.
   */
  private void apply() 
  {
    // Starts a scan. It returns at once while the owner's glass pane is busy, builds one GRAPH.
    // and one NODE. key per chosen ElementKind, sets the header title and hands the key lists to
    // AnalyzeTask on a new thread.
    System.out.println("LostIdAnalyze_Pane.apply()");
    
    boolean busy = (analyseModel!=null) ? analyseModel.getGlassPane().isBusy() : false;
    if (busy)
    {
      return;
    }
    
    boolean checkedA = checkBoxes[0].isSelected();
    boolean checkedB = checkBoxes[1].isSelected();
    boolean checkedC = checkBoxes[2].isSelected();
    boolean checkedD = checkBoxes[3].isSelected();
    
    // Counts unchecked boxes. When all four are unchecked, the controller gets null rows instead
    // of a scan being started.
    int cnt = 0;
    for (int i = 0, n = checkBoxes.length; i < n; i++)
    {
      if (!checkBoxes[i].isSelected())
      {
        cnt++;
      }
    }
    if (cnt == checkBoxes.length)
    {
      applyCollection((Collection)null);
      return;
    }
    
    // No chosen element kinds leads to the same null path as all boxes unchecked.
    Collection collection = chooser.getSelectedItems();
    int enabledCheckBoxCount = (collection != null) ? collection.size() : 0;
    if (enabledCheckBoxCount < 1)
    {
      applyCollection((Collection)null);
      return;
    }
    
    List graphKeys = new ArrayList();
    List nodeKeys = new ArrayList();
    StringBuilder buf = new StringBuilder();
    ElementKind kind;
    int elementIdx = 0;
    for (Iterator it = collection.iterator(); it.hasNext();)
    {
      // Null items are skipped. A kind named A_B becomes key A.B, the keys GRAPH.A.B and NODE.A.B,
      // and the header label is taken from CategoryMessages under GRAPH.A.B.TXT.
      kind = (ElementKind) it.next();
      if (kind == null)
      {
        continue;
      }
      
      // elementIdx counts only non-null kinds, so the commas separate only labels that are
      // actually appended.
      if (elementIdx>0) buf.append(",");
      
      String enumKey = kind.toString();
      String key = enumKey.replace('_', '.');
      String graphKey = "GRAPH."+key;
      String nodeKey = "NODE."+key;
      String elementLabel = CategoryMessages.getInstance().Get(graphKey+".TXT");
      buf.append(elementLabel);
      
      graphKeys.add(graphKey);
      nodeKeys.add(nodeKey);
      elementIdx++;
    }
    String additinalTitle = buf.toString();
    // The header title is set before the thread starts, so it shows the categories while the scan
    // runs.
    controller.setHeaderTitle(additinalTitle);
    
    // The scan runs on a daemon thread so the UI stays responsive and the thread does not keep the
    // JVM alive on exit. Results are written to lostEntries and the caches from that thread; the
    // table and the found label are updated on the event thread.
    AnalyzeTask r = new AnalyzeTask(this,graphKeys,nodeKeys);

    Thread th = new Thread(r);
    String name = "lostidanalyze_run";
    th.setName(name);
    th.setDaemon(true);
    th.start();   
  }

  /**
   * Runs on the scan thread and reads the checkbox state from it. The four passes run in a fixed
   * order, and each keeps only the keys found in its GraphLabelKeys set, so a key in several sets
   * is scanned in several passes and may add more entries.
   */
  void analyze(List graphKeys, List nodeKeys)
  {
    System.out.println("LostIdAnalyze_Pane.analyze() start"); //$NON-NLS-1$
    boolean checkedA = checkBoxes[0].isSelected();
    boolean checkedB = checkBoxes[1].isSelected();
    boolean checkedC = checkBoxes[2].isSelected();
    boolean checkedD = checkBoxes[3].isSelected();

    if (checkedA) // es soll nach Slots im Prozessmodell gesucht werden
    {
      int graphKeyCount = (graphKeys != null) ? graphKeys.size() : 0;
      for (int i = 0; i < graphKeyCount; i++)
      {
        String graphKey = (String) graphKeys.get(i);
        if (GraphLabelKeys.processOwnerKeys.contains(graphKey))
        {
          parseDir(graphKey, "/PROZESSMODELLE", 500);
        }
      }
    }

    // Graph-level categories of processes: keys in GraphLabelKeys.graphKeys are scanned under
    // /PROZESSE with code 200.
    if (checkedB)
    {
      int graphKeyCount = (graphKeys != null) ? graphKeys.size() : 0;
      for (int i = 0; i < graphKeyCount; i++)
      {
        String graphKey = (String) graphKeys.get(i);
        if (GraphLabelKeys.graphKeys.contains(graphKey))
        {
          parseDir(graphKey, "/PROZESSE", 200);
        }
      }
    }

    // Node-level categories use the NODE. keys; parseDir sends them to analyzeNodes because of
    // their prefix, even though the directory and code match the process pass.
    if (checkedC)
    {
      int nodeKeyCount = (nodeKeys != null) ? nodeKeys.size() : 0;
      for (int i = 0; i < nodeKeyCount; i++)
      {
        String nodeKey = (String) nodeKeys.get(i);
        if (GraphLabelKeys.nodeKeys.contains(nodeKey))
        {
          parseDir(nodeKey, "/PROZESSE", 200);
        }
      }
    }

    // Text categories: keys in GraphLabelKeys.normAuditKeys are scanned under /TEXTE with code
    // 300.
    if (checkedD)
    {
      int graphKeyCount = (graphKeys != null) ? graphKeys.size() : 0;
      for (int i = 0; i < graphKeyCount; i++)
      {
        String graphKey = (String) graphKeys.get(i);
        if (GraphLabelKeys.normAuditKeys.contains(graphKey))
        {
          parseDir(graphKey, "/TEXTE", 300);
        }
      }
    }
    System.out.println("LostIdAnalyze_Pane.analyze() done."); //$NON-NLS-1$
  }

  /**
   * Scans all files of the project sub directory relDir and collects the orphaned
   * ids of the category graphKey.
   * <p>
   * Graphs and texts already imported are taken from the caches.
   * </p> 
   * @param graphKey category key, starting with "GRAPH." (graph properties) or "NODE." (node properties)
   * @param relDir sub directory, for example "/PROZESSE"
   * @param searchTypeCode
   * 
   * if searchTypeCode = 200 or 500 : parse only in {@link Graph} files
   * if searchTypeCode = 300 : parse only in {@link TextIO}
   */
  public void parseDir(String graphKey, String relDir, int searchTypeCode)
  {
    // A null key does nothing, so callers need not filter keys.
    if (graphKey == null) return;
    System.out.println("lostid: parseDir: relDir: "+relDir+", cat="+graphKey);
    List fileList = null;
    // The file list comes only from the FileTreeTabbedPane singleton. When that is absent, or the
    // directory lists no files, nothing is scanned.
    if (FileTreeTabbedPane.getInstance() != null)
    {
      // Leading and trailing slashes are removed, so /PROZESSE is listed as PROZESSE.
      String dirName = StringUtil.strip(relDir, "/");
      fileList = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(dirName, null, true);

      int cntx = 0;
    }
    
    int fileCount = (fileList != null) ? fileList.size() : 0;
    if (fileCount < 1)
    {
      return;
    }

    File f;
    String name;
    Graph graph;
    TextIO textIO;
    for (int i = 0, n = fileCount; i < n; i++)
    {
      // Cancellation is checked once per file; the file being processed when cancel is called is
      // finished first.
      if (cancelled) break;
      
      f = (File) fileList.get(i);
      name = f.getPath();
      // The canonical path serves as the cache key and as the path stored in entries, so one file
      // reached through different paths shares a single cache entry, and removal finds it again by
      // getFilePath.
      name = File_Util.Instance().getCanonicalPath(name, false, 0);

      // The type code selects the loader. A code that equals neither the text constant nor the
      // process or process model constants processes no file.
      if (searchTypeCode == SelroTiaUtil.typeText)
      {
        textIO = textCache.get(name);
        if (textIO == null)
        {
          TextIO textIOX = new TextIO();
          textIO = textIOX.importObj(name,true,0);
          if (textIO == null)
          {
            textIO = emptyTextIO;
          }
          textCache.put(name, textIO);
        }
        // Files that failed to import stay in the cache as emptyTextIO and are skipped here on
        // every later scan.
        if (textIO != emptyTextIO)
        {
          analyzeText(textIO, name, graphKey);
        }
      }
      else if (searchTypeCode == SelroTiaUtil.typeProcess || searchTypeCode == SelroTiaUtil.typeProcessModel)
      {
        graph = graphCache.get(name);
        if (graph == null)
        {
          graph = GraphExportUtil.Instance().importGraph(name,true);
          if (graph == null)
          {
            graph = emptyGraph;
          }

          graphCache.put(name, graph);
        }

        if (graph != emptyGraph)
        {
          Properties graphProps = graph.getGraphProps(); 
          // A graph without graph properties is skipped entirely, including its node-level
          // categories.
          int graphMapCount = (graphProps != null) ? graphProps.size() : 0;
          if (graphMapCount < 1)
          {
            continue;
          }
          // The category prefix selects graph-property or node-property analysis; keys with
          // neither prefix produce nothing.
          if (graphKey.startsWith("GRAPH."))
          {
            analyzeGraphProps(graph,graphProps, searchTypeCode, name, graphKey);
          }
          else if (graphKey.startsWith("NODE."))
          {
            analyzeNodes(graph,name, searchTypeCode, graphKey);
          }
        }
      }
    }
    int cntx = 0;
  }

  /**
   * Reads the category value and its ID text (catKey plus .ID) from the graph properties. An empty
   * or absent category returns at once; language and base name are null because these hits belong
   * to the graph, not to a node.
   */
  private void analyzeGraphProps(Graph graph,Properties graphProps,int searchTypeCode,String graphName,String catKey)
  {
    String catString = null;
    String idKey = catKey + ".ID";
    String idText;
    Properties props = graphProps;
    
    catString = props.getProperty(catKey,"");
    
    if (catString == null || catString.length() < 1)
    {
      return;
    }
    
    idText = props.getProperty(idKey,"");
    // Splits the stored property string into the value list whose indices become the positions
    // recorded in each entry.
    ArrayList valueList = SelroTiaUtil.Instance().convertFromPropertyString(catString);
    
    this.addLostIds(props, valueList, catKey,idText, graphName, searchTypeCode, null , null);
  }
  
  /**
   * Collects the orphaned ids and the id texts of one category property.
   * @param props
   * @param valueList
   * @param catKey
   * @param idText
   * @param graphName
   * @param searchTypeCode
   * @param language
   * @param baseName
   */
  private void addLostIds(Properties props,ArrayList<String> valueList,
      String catKey,String idText,
      String graphName,int searchTypeCode,String language,String baseName)
  {
    // An empty or null value list adds nothing and leaves idArray unchanged.
    int valueCnt = (valueList != null) ? valueList.size() : 0;
    if (valueCnt < 1)
    {
      return;
    }
    // Must run before the loop: isTextIdAt(i) refers to the ID text set here, and positions line
    // up with valueList indices.
    this.idArray.setIdText(idText);

    // The map of known IDs for this category. A value at an ID position is orphaned exactly when
    // this map returns null for it.
    Map idMap = IdProperty_Mgr.Instance().getMapForName(catKey);
    if (idMap == null)
    {
      idMap = emptyIdMap;
    }

    Object entryObject;
    // For categories ending in .VPROZESS, values at non-ID positions are never reported.
    boolean previewIds = catKey.endsWith(".VPROZESS");
    String key;

    for (int i = 0; i < valueCnt; ++i)
    {
      entryObject = valueList.get(i);
      if (entryObject == null)
      {
        continue;
      }
      String value = (String) entryObject;

      // Two kinds of hit. At ID positions, an unknown ID is recorded with orphaned true and a
      // dagger-prefixed remark. At other positions, any value starting with ID_ or with the dagger
      // prefix is recorded with orphaned false.
      if (idArray.isTextIdAt(i))
      {
        // checken ob existent, nur wenn nicht existent ist der Eintrag verwaist
        Object mapValue = idMap.get(value);
        if (mapValue == null)
        {
          String lostId = "\u2020 ID_" + value;

          String wholePropName = catKey;
          String remark = wholePropName + ": " + lostId;

          // Owner and author are read from props, which for node hits are the graph's properties,
          // not the node's.
          String owner = SelroTiaHelper.resolveOwnerText(props, "");
          String xmlAuthor = SelroTiaUtil.getXmlAuthor(props, "");

          List listX = null;
          if (baseName != null)
          {
            listX = new ArrayList();
            listX.add(baseName);
          }
          
          LostIdEntry entry = this.createEntry(graphName, searchTypeCode,
              owner, xmlAuthor, remark, catKey, value,language,baseName,i,true,listX);

          // Example: file /p/a.xml, value 42, category GRAPH.X and no base name give
          // /p/a.xml:ID=42-GRAPH.X- as the key.
          key = graphName + ":ID=" + value + "-" + catKey + "-" + StringUtil.toStringOrDefault((Object) baseName, "");
          lostEntries.put(key, entry);
          // Called on the scan thread; updateFoundLabel re-posts itself to the event thread with
          // the count at this moment.
          updateFoundLabel(lostEntries.size());
        }
      }
      else
      {
        if (value == null || previewIds)
        {
          continue;
        }

        boolean check1 = value.startsWith("ID_");
        boolean check2 = value.startsWith("\u2020 ID_");
        if (!check1 && !check2)
          continue;

        String wholePropName = catKey;
        String remark = wholePropName + ": " + value;
        String owner = SelroTiaHelper.resolveOwnerText(props, "");
        String xmlAuthor = SelroTiaUtil.getXmlAuthor(props, "");

        List listX = null;
        if (baseName != null)
        {
          listX = new ArrayList();
          listX.add(baseName);
        }
        LostIdEntry entry = this.createEntry(graphName, searchTypeCode,
            owner, xmlAuthor, remark, catKey, value,language, baseName,i,false,listX);

        key = graphName + ":ID=" + value + "-" + catKey + "-" + StringUtil.toStringOrDefault((Object) baseName, "");
        lostEntries.put(key, entry);
        updateFoundLabel(lostEntries.size());
      }
    }
  }

  
  /**
   * Collects the orphaned ids of the category property of all real nodes of the graph.
   * 
   * @param parentGraph
   * @param fileName
   * @param searchTypeCode
   * @param catKey
   */
  private void analyzeNodes(Graph parentGraph,String fileName,int searchTypeCode, String catKey)
  {
    // Graph properties are passed on for owner and author, while the category value and ID text
    // come from each node's own properties.
    Properties graphProps = parentGraph.getGraphProps();
    Collection nodes = parentGraph.getNodes();
    int nodeCnt = (nodes != null) ? nodes.size() : 0;
    if (nodeCnt < 1)
    {
      return;
    }
    
    Properties properties = null;

    Object entryObject;

    Node node;
    int nodeIdx = 0;
    String idKey = catKey+".ID";
    String idKeyValue;
    for (Iterator it = nodes.iterator(); it.hasNext();)
    {
      nodeIdx++;
      entryObject = it.next();
      node = (Node) entryObject;
      if (node == null)
      {
        continue;
      }

      // Only nodes reporting isRealNode are checked; other nodes never produce entries.
      if (!node.isRealNode())
      {
        continue;
      }

      properties = node.getNodeProps();
      int nodeMapCount = (properties != null) ? properties.size() : 0;
      if (nodeMapCount < 1)
      {
        continue;
      }
      
      String catString = null;
      
      catString = properties.getProperty(catKey,"");
      if (catString == null || catString.length()<1)
      {
        continue;
      }
      
      // The node ID becomes the base name, so it appears as the first POS token, which removal
      // passes to findNodeForId.
      String nodeId = Node_Util.getNodeId(node, null);
    
      // The plain node text is passed as language and ends up in the entry label and the
      // NODEPLAINTEXT log column.
      String nodeText = Node_Util.getNodeTextAsPlainText(node, true, "", "");
      
      idKeyValue = properties.getProperty(idKey,"");
      ArrayList valueList = SelroTiaUtil.Instance().convertFromPropertyString(catString);
      this.addLostIds(graphProps, valueList, catKey, idKeyValue, fileName, searchTypeCode, nodeText,nodeId);
    }
  }

  /**
   * Checks one category of a text file: a null object, empty properties or an empty category value
   * return with no entries.
   */
  private void analyzeText(TextIO textObj, String name, String catKey)
  {
    if (textObj == null)
    {
      return;
    }
    Properties props = textObj.getProps();
    int propCnt = (props != null) ? props.size() : 0;
    if (propCnt < 1)
    {
      return;
    }
    String catString = props.getProperty(catKey,"");
    if (catString == null || catString.length() < 1)
    {
      return;
    }
    
    String idKey = catKey + ".ID";
    String idKeyValue = props.getProperty(idKey,"");
    ArrayList valueList = SelroTiaUtil.Instance().convertFromPropertyString(catString);
    // The literal 300 is stored as the entry type; the text branch of removal is taken only if
    // that equals SelroTiaUtil.typeText.
    this.addLostIds(props, valueList, catKey, idKeyValue, name, 300, null, null);
  }

  /**
   * Maps the arguments onto the entry: owner to raw text (POW in the log), author to details
   * (AUTHOR), value to location and language to label. The properties map holds TYPE, PATH, CAT,
   * TEXT and POS.
   */
  private LostIdEntry createEntry(String name, int searchTypeCode, String username, String xmlAuthor, String remark,
      String catKey, String value,String language, String baseName,int keyPos,boolean orphaned,List<String> nodesList)
  {
    LostIdEntry entry = new LostIdEntry();
    entry.setFilePath(name);
    entry.setType(searchTypeCode);
    entry.setRawText(username);
    entry.setDetails(xmlAuthor);
    entry.setRemark(remark);
    entry.setLocation(value);
    entry.setLabel(language);
    entry.elements = nodesList;
    String typeCode = "";
    // A type code matching none of the four constants leaves TYPE empty.
    if (searchTypeCode == SelroTiaUtil.typeProcessModel)
    {
      typeCode = "PM";
    }
    else if (searchTypeCode == SelroTiaUtil.typeProcessChain)
    {
      typeCode = "PK";
    }
    else if (searchTypeCode == SelroTiaUtil.typeProcess)
    {
      typeCode = "P";
    }
    else if (searchTypeCode == SelroTiaUtil.typeText)
    {
      typeCode = "T";
    }
    entry.properties = new LinkedHashMap();
    entry.properties.put("TYPE", typeCode);
    entry.properties.put("PATH", name);
    entry.properties.put("CAT", catKey);
    // die ID der Datendatei
    entry.properties.put("TEXT", value);
    // die Position in der Datei
    StringBuilder buf = new StringBuilder();
    // POS is baseName:position:orphaned, with -1 for graph or text hits; a graph hit at index 2
    // starts with -1:2:. Removal splits POS on ':' and reads the node ID and position from the
    // first two tokens, so a base name containing ':' would shift them.
    if (baseName == null)
    {
      baseName = "-1";
    }
    buf.append(baseName).append(":").append(keyPos).append(":").append(BooleanUtil.toString(orphaned));
    entry.properties.put("POS", buf.toString());
 
    return entry;
  }

  private void removeLostElements()
  {
    // Runs only with a controller, a table and a selection, and only when the confirmation dialog
    // returns 0. It then edits the cached objects, drops the rows, exports changed files and
    // optionally writes a log.
    System.out.println("LostIdAnalyze_Pane.removeLostFilesFromElement_Verwaiste_Dateireferenzen_entfernen");
    if (controller == null)
    {
      return;
    }

    if (table == null)
    {
      return;
    }

    JTable jtable = table.getTable();
    int[] selectionIndices = jtable.getSelectedRows();
    int selectionCount = (selectionIndices != null) ? selectionIndices.length : 0;
    if (selectionCount < 1)
    {
      return;
    }


    if (removeOptions == null)
    {
      removeOptions = new LostFileOrIdRemoveQueryPanel(1);
    }
    
    // The dialog is told how many rows are selected before it is shown; a reply that cannot be
    // converted becomes -1 and cancels.
    removeOptions.elementCount = selectionCount;
    int retValue = NumberUtil.convertTo_int(removeOptions.showDialog(this),-1);
    if (retValue != 0)
    {
      return;
    }

    int elementIdx;
    LostIdEntry lostEntry;
    String entryName;
    String datapath;
    int type;

    Map parentMap = new TreeMap();
    Map catMap;

    // Groups the selected entries as path, then category, then list of entries, in two TreeMaps,
    // so files and categories are handled in sorted order.
    for(int i=0;i<selectionCount;i++)
    {
      elementIdx = selectionIndices[i];
      
      // The name column holds the LostIdEntry object itself, so its path, type and POS come from
      // the row.
      lostEntry = (LostIdEntry) jtable.getValueAt(elementIdx, controller.nameColumn);
      entryName = lostEntry.getBaseName();
      datapath = lostEntry.getFilePath();
      type = lostEntry.getType();
      String category = (String) lostEntry.properties.get("CAT");
    
      
      // Rows in non-removable categories are marked -1, so they are neither edited nor dropped
      // from the table.
      if (!LostFileOrIdRemoveUtil.isRemovable(category))
      {
        selectionIndices[i] = -1;
        continue;
      }
      
      catMap = (Map) parentMap.get(datapath);
      if (catMap == null)
      {
        catMap = new TreeMap();
        parentMap.put(datapath,catMap);
      }
      
      List elmList = (List) catMap.get(category);
      if (elmList == null)
      {
        elmList = new ArrayList();
        catMap.put(category,elmList);
      }
      
      elmList.add(lostEntry);
      
      int cnt22 =0;
    }
 
    String dataPath;
    String category;
    int catCnt;
    
    int parentNameCnt = parentMap.size();
    
    int parentObjectCnt = 0;
    
    Graph graph;
    TextIO textIO;
    for (Iterator it = parentMap.keySet().iterator(); it.hasNext();)
    {
      dataPath = (String) it.next();
      catMap = (Map) parentMap.get(dataPath);

      for (Iterator keyIt = catMap.keySet().iterator(); keyIt.hasNext();)
      {
        category = (String) keyIt.next();
        List elementList = (List) catMap.get(category);
        catCnt = (elementList != null) ? elementList.size() : 0;
        if (catCnt < 1)
        {
          continue;
        }
   
        // The first entry's type decides the branch for the whole group; every entry in a group
        // shares one file path.
        int checkType = ((LostIdEntry) elementList.get(0)).getType();
        
        List posList;
        if (checkType == SelroTiaUtil.typeProcess || checkType == SelroTiaUtil.typeProcessModel)
        {
          // Groups whose file is no longer cached, for example after CACHECLEAR or a project
          // change, are not edited, yet their rows are still dropped from the table below.
          graph = graphCache.get(dataPath);
          if (graph == null)
          {
            continue;
          }
          
          if (category.startsWith("GRAPH."))
          {
            posList = new ArrayList();
            for (int i = 0; i < catCnt; i++)
            {
              LostIdEntry entry = (LostIdEntry) elementList.get(i);
              int type2 = entry.getType();
              String value2 = (String) entry.properties.get("POS");
              // The second POS token is the value position; positions that do not parse are left
              // out.
              String[] tokens = value2.split(":");
              Integer index = NumberUtil.convertTo_Integer(tokens[1],(Integer)null);
              if (index != null)
              {
                posList.add(index);
              }
            }
            
            idRemover.removeIdsFromProperty(graph, category,posList);

            parentObjectCnt++;
            
          }
          else if (category.startsWith("NODE."))
          {
            // Graph ===> Nodes
           
            Map nodeMap = new LinkedHashMap();
            // Positions are grouped per node found by its ID, so each node gets one removal call
            // with all its positions; entries whose node is not found are skipped.
            for (int i = 0; i < catCnt; i++)
            {
              LostIdEntry entry = (LostIdEntry) elementList.get(i);
              int type2 = entry.getType();
              String value2 = (String) entry.properties.get("POS");
              String[] tokens = value2.split(":");
              String nodeId = tokens[0];

              Node node = graph.findNodeForId(nodeId);

              if (node != null)
              {
                posList = (List) nodeMap.get(node);
                if (posList == null)
                {
                  posList = new ArrayList();
                  nodeMap.put(node, posList);
                }
                Integer index = NumberUtil.convertTo_Integer(tokens[1],(Integer)null);
                if (index != null)
                {
                  posList.add(index);
                }
              }
            }
            
            Set<Node> entries = nodeMap.keySet();
            for (Node node : entries)
            {
              posList = (List)nodeMap.get(node);
              idRemover.removeIdsFromProperty(node, category, posList);

              parentObjectCnt++;
            }
          }
        }
        else if (checkType == SelroTiaUtil.typeText)
        {
          textIO= textCache.get(dataPath);
          if (textIO==null)
          {
            continue;
          }
          posList = new ArrayList();
          for (int i = 0; i < catCnt; i++)
          {
            LostIdEntry entry = (LostIdEntry) elementList.get(i);
            int type2 = entry.getType();
            String value2 = (String) entry.properties.get("POS");
            //text-index
            String[] tokens = value2.split(":");
            Integer index = NumberUtil.convertTo_Integer(tokens[1],(Integer)null);
            if (index != null)
            {
              posList.add(index);
            }
          }
          
          idRemover.removeIdsFromProperty(textIO, category,posList);

          parentObjectCnt++;
          
        }
        int cnt121 = 0;
      }
    }

    // Selected view rows are converted to model rows before they are removed from the data vector,
    // so removal stays correct while the table is sorted.
    SortableTableModel sortModel = table.getModel();

    Vector dataVector = sortModel.getDataVector();
    
    List removeList = new ArrayList();

    for(int i=0;i<selectionCount;i++)
    {
      elementIdx = selectionIndices[i];
      if (elementIdx>=0)
      {
        removeList.add(Integer.valueOf(sortModel.toModelRow(elementIdx)));
      }
    }

    ListUtil.removeIndicesInPlace(dataVector,removeList);
    
    // A whole-table change event makes the view reload after the rows were removed from the vector
    // directly.
    sortModel.fireTableChanged(new TableModelEvent(sortModel));

    // Maps each file path to whether its export succeeded; the SAVED log column reads it.
    Map docMap = new LinkedHashMap();
    
    
    boolean doneA;
    String extension = "";
    if (removeOptions != null && removeOptions.extensionField != null)
    {
      extension = StringUtil.toString(removeOptions.extensionField.getText(),true,"");
    }
    int parentCnt = parentMap.size();
    for (Iterator it = parentMap.keySet().iterator(); it.hasNext();)
    {
      dataPath = (String) it.next();
      // Here the type comes from the path, not from the entries; paths of other types get no
      // export and no docMap entry.
      type = SelroTiaUtil.detectTypeFromPath(dataPath);
      if (type == SelroTiaUtil.typeProcess || type == SelroTiaUtil.typeProcessModel)
      {
        graph = graphCache.get(dataPath);
    
        doneA = idRemover.exportObject(graph, dataPath, extension);
        if (doneA)
        {
          // After a successful export the cache entry is dropped, so the next scan imports the
          // changed file from disk.
          graphCache.remove(dataPath);
        }
        docMap.put(dataPath, doneA);
      }
      else if (type == SelroTiaUtil.typeText)
      {
        textIO = textCache.get(dataPath);
        doneA = idRemover.exportObject(textIO, dataPath, extension);
        if (doneA)
        {
          textCache.remove(dataPath);
        }
        docMap.put(dataPath, doneA);
      }      
    }
    
    
    // removeOptions exists here, because the dialog was created before the first removal.
    boolean logRequired = removeOptions.logRequired;
    boolean overwrite = removeOptions.overwriteBox.isSelected();
    String logPath = removeOptions.logFileChooser.getSelectedPath();
    logPath = File_Util.Instance().getCanonicalPath(logPath, true, 0);
    
    if (logRequired && logPath != null && logPath.length()>0 )
    {
      String delim = "\t";
      Vector lines = new Vector();
      boolean headerRequired = true;
      
      
      // Log column order; colForNameMap lets the loop below fill cells by name instead of by
      // index.
      String[] keyTexts = 
      { 
          "SAVED",
          "PATH",
          "NAME",
          "TYPE",
          "NODEPLAINTEXT",
          "CAT",
          "VID",
          "AUTHOR",
          "POW",
      };
      
      Map colForNameMap = new HashMap();
      for(int i=0;i<keyTexts.length;i++)
      {
        colForNameMap.put(keyTexts[i],i);
      }
      
      if (headerRequired)
      {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < keyTexts.length; i++)
        {
          if (i>0) buf.append(delim);
          buf.append(keyTexts[i]);
        }
        lines.add(buf.toString());
      }
      
        String  username, pow;
        String id;
      
        int colCount = keyTexts.length;
        // One cell array is reused for all rows; each row assigns every column, so no value
        // carries over from the previous row.
        String[] cols = new String[colCount];
        for (Iterator it = parentMap.keySet().iterator(); it.hasNext();)
        {
          dataPath = (String) it.next();
          catMap = (Map) parentMap.get(dataPath);

          for (Iterator keyIt = catMap.keySet().iterator(); keyIt.hasNext();)
          {
            category = (String) keyIt.next();
            List elementList = (List) catMap.get(category);
            catCnt = (elementList != null) ? elementList.size() : 0;
            
            for(int i=0;i<catCnt;i++)
            {
              lostEntry = (LostIdEntry) elementList.get(i);
              // YES or NO from docMap, or ? for paths that were not exported.
              username = BooleanUtil.toText((Boolean)docMap.get(dataPath), "YES", "NO", "?");
              cols[(int) colForNameMap.get("SAVED")] = username;

              datapath = lostEntry.getFilePath();
              cols[(int) colForNameMap.get("PATH")] = datapath;
              entryName = lostEntry.getBaseName();
              cols[(int) colForNameMap.get("NAME")] = entryName;
              entryName =  lostEntry.getTypeName();
              cols[(int) colForNameMap.get("TYPE")] = entryName;
              
              Map pm = lostEntry.properties;  
              category = StringUtil.toString(pm.get("CAT"),true,"");
              cols[(int) colForNameMap.get("CAT")] = category;
              id = StringUtil.toString(pm.get("TEXT"),true,"");
              cols[(int) colForNameMap.get("VID")] = id;
              username = lostEntry.getLabel();
              username = StringUtil.stripAllWhitespace(username);
              cols[(int) colForNameMap.get("NODEPLAINTEXT")] = username;

              username = lostEntry.getDetails();
              cols[(int) colForNameMap.get("AUTHOR")] = username;
              pow = lostEntry.getRawText();
              cols[(int) colForNameMap.get("POW")] = pow;
 
              StringBuilder buf = new StringBuilder();
              for (int j = 0; j < cols.length; j++)
              {   
                if (j>0) buf.append(delim);
                username = (cols[j] != null) ? cols[j] : "";
                buf.append(username);
              }
              lines.add(buf.toString());
              
            }
          }
        }
        
        // After the header and rows are built, headerRequired becomes the writeLines flag: false
        // when overwriting, true otherwise, in which case a blank line is also put before the
        // header.
        headerRequired = false;

        if (!overwrite)
        {
          headerRequired = true;
          lines.add(0,"");
        }
        lines.add("");
      
        IOUtil.Instance().writeLines(lines, logPath, null, headerRequired, 0);
        File f = new File(logPath);
        // The written log is opened right after writing.
        FileOpener.open(f);
    }
  }

  /**
   * Blocks the caller until the controller has filled the rows from the collection, then shows the
   * returned row count in the found label.
   */
  void applyCollection(Collection collection)
  {
    if (controller == null)
    {
      return;
    }
    
    SwingUtils.invokeAndWait(() -> {
      int entryCount = controller.fillRows(collection);
    
      updateFoundLabel(entryCount);
    });
  }

  /**
   * Calls from other threads are re-posted to the event thread. A negative count means the current
   * table row count. With 12 rows and 3 selected the text ends with ": 12 (3)" followed by padding
   * spaces.
   */
  private void updateFoundLabel(int entryCount)
  {   
    if (table == null)
    {
      return;
    } 
    if (!SwingUtilities.isEventDispatchThread())
    {
      int found = entryCount;
      SwingUtilities.invokeLater(() -> updateFoundLabel(found));
      return;
    }
    JTable jtable = table.getTable();
    if (entryCount < 0)
    {
      entryCount = jtable.getRowCount();
    }
    
    int[] selectedRows = jtable.getSelectedRows();
    int selectedCount = (selectedRows != null) ? selectedRows.length : 0;
    
    GuiMessages msg = GuiMessages.getInstance();
    String txt = msg.Get("&Gefunden");
    String labelText = txt + ": " + entryCount;  
    if (selectedCount>0)
    {
      labelText += " (" + selectedCount + ")"+"     ";
    }
    else
    {
      labelText += "     ";
    }

    statusLabel.setText(labelText);
  }

  /**
   * Ignores events while a selection is still adjusting, and passes -1 so the label shows the
   * current row count together with the new selection count.
   */
  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    if (e == null)
    {
      return;
    }
    if (e.getValueIsAdjusting())
    {
      return;
    }
    

    Object source = e.getSource();
    

    int entryCount = -1;
    updateFoundLabel(entryCount);
  }

  /**
   * Dispatches on the action command from the button, the cache options and the context menu;
   * unknown commands do nothing.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e == null || e.getSource() == null)
    {
      return;
    }
    Object source = e.getSource();
    String eventN = e.getActionCommand();
    if ("CATCHOOSE".equals(eventN))
    {
      // Snapshot of the chooser state before the dialog. On any reply other than OK, it is handed
      // back to chooser.test; OK keeps the new choice without starting a scan.
      String before = chooser.render(null);

      GuiMessages msg = GuiMessages.getInstance();
      String title = msg.Get("&Auswahl");
      title += "...";
      Component parent = this;
      int modus = JOptionPane.OK_CANCEL_OPTION;
      int type = JOptionPane.QUESTION_MESSAGE;
      

      Icon icon = null;

      int reply = JOptionPane.showConfirmDialog(parent, chooser, title, modus, type, icon);
      
      System.out.println("reply="+reply);
      if (reply != JOptionPane.OK_OPTION)
      {
        chooser.test(before, null);
        return;
      }
      return;
    }
    else  if ("CACHECLEAR".equals(eventN))
    {
      // Forces the next scan to import every file again; removal of entries from an earlier scan
      // then skips those files.
      this.graphCache.clear();
      this.textCache.clear();
      return;
    }
    else  if ("APPLY".equals(eventN))
    {
      apply();
      return;
    }
    else if ("MARKIERTE_ELEMENTE_OEFFNEN".equals(eventN))
    {
      if (this.table != null)
      {
        int[] rows = this.table.getTable().getSelectedRows();
        int selectedCount = (rows != null) ? rows.length : 0;
        
        if (selectedCount > 0)
        {
          Map dataMap = new HashMap();
          // Only with at least one selected row; check replaces this CLOSEDLG value with "F"
          // before the controller sees it.
          dataMap.put("CLOSEDLG", Boolean.FALSE);
          this.check("MARKIERTE_ELEMENTE_OEFFNEN", dataMap);
        }
      }
      return;
    }
    else if ("Verwaiste_IDs_entfernen".equals(eventN))
    {
      this.removeLostElements();
      return;
    }
  }

  /**
   * Sets CLOSEDLG to "F" and lets the controller try the mode first; only when the controller does
   * not handle it does Verwaiste_IDs_entfernen start removal. Returns false for modes neither
   * handles.
   */
  @Override
  public boolean check(String mode, Map dataObjects)
  {
    if (dataObjects != null)
    {
      dataObjects.put("CLOSEDLG", "F");
    }
    if (controller.performAction(mode, dataObjects))
    {
      return true;
    }
    else if ("Verwaiste_IDs_entfernen".equals(mode))
    {
      this.removeLostElements();
      return true;
    }
    return false;
  }

  @Override
  public void cancel()
  {
    cancelled = true;
  }

  /**
   * Clears the table, the graph cache and the text cache when the project changes.
   * docDir is rebuilt from the project directory and the DEFAULT.DOC.DIR setting, which
   * defaults to "DOKUMENT".
   */
  @Override
  public void projectChanged()
  {
    // An empty list rather than null is passed, so the controller fills zero rows; the table is
    // emptied before the caches are cleared.
    List list = new ArrayList();
    applyCollection(list);
    
    graphCache.clear();
    textCache.clear();

    
    String projectDir = SelroTiaProps.Instance().getProjectDir();

    String subDir = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR","DOKUMENT");
    // Example: project directory /work/p without the setting gives /work/p/DOKUMENT.
    this.docDir = projectDir + "/" + subDir;
  }
  
  /**
   * Delegates to the controller, so initialize must have run first.
   */
  public TsProperties getProperties()
  {
    return this.controller.getProperties();
  }
  
  /**
   * Passes the settings straight to the controller; like getProperties, it needs the controller
   * created in initialize.
   */
  public void setProperties(TsProperties tsProps)
  {
    this.controller.applyProperties(tsProps);    
  }
  
}
