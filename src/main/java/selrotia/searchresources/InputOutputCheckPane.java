/*
 * Scans process graph files, counts the input and output entries they declare for each selected
 * ProcessLevel, and lists one result per file. initialize must run before any handler, because it
 * creates the model, category panel, status label and result table that they all use. An APPLY
 * action reads the ticked levels, clears the table and starts a daemon thread with a ReloadSetTask
 * for those levels. analyze fills the results map, keyed by canonical path. Imported graphs stay
 * in graphCache across runs until CACHECLEAR or a project change empties it; a project change also
 * clears the rows.
 */
package selrotia.searchresources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import app.gui.ConditionChecker;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table.MultiSelectTable;
import app.util.Cancelable;
import app.util.File_Util;
import app.util.TsProperties;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaHelper;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.NullGraph;
import selrotia.diag.node.Node;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.prozessanalyse.ProzessAnalyseTabPane;
import selrotia.util.TableContextMenu;

public class InputOutputCheckPane extends JPanel implements Cancelable, ActionListener, ConditionChecker, ProjectChangeListener, ListSelectionListener
{
    /**
     * May be null. When it is set, its glass pane's busy flag stops applyAnalysis from starting a
     * run.
     */
    ProzessAnalyseTabPane analyser;

    private CategoryCheckPanel categoryPanel;

    private MultiSelectTable resultTable   ;
    VarResultTable model;

    /**
     * Set by cancel and checked before each file in analyze. Once it is set, the loop stops at the
     * next file.
     */
    boolean cancelled;

    private JLabel statusLabel;

    /**
     * Maps a canonical path to its imported graph, or to nullGraph when the import failed. A path
     * is therefore imported at most once until the cache is cleared.
     */
    private Map<String, Graph> graphCache = new HashMap<String, Graph>();
    private CacheApplyPane summaryPanel;
    /**
     * Shared sentinel that analyze compares by identity to mark paths whose import returned null.
     */
    private static Graph nullGraph = new NullGraph();

    /**
     * Sorted by canonical path. analyze overwrites an earlier entry for the same path.
     */
    Map<String, SearchItem> results = new TreeMap<String, SearchItem>();

    private static int maxRows = 200;

    public InputOutputCheckPane(ProzessAnalyseTabPane analyser_)
    {
        super(null);
        analyser = analyser_;

        // register the instance
        ProjectChangeMgr.Instance().registerProjectChangeListener(this);
    }

    public boolean initialize()
    {
        model = new InputOutputVarResultTable(this);
        // Columns are set up before the table handler is created from this model and initTable
        // runs.
        model.initColumns();

        // layout
        TableLayout vLayout = new TableLayout();
        {
            // Row 0 holds the category panel, the status label and the CacheApplyPane in columns 0
            // to 2. Row 1 holds the table's scroll pane, spanned across all three columns.
            double columns[] = { -2, -1, -2 };
            double rows[] = { -2, -1 };
            vLayout.setHGap(1);
            vLayout.setVGap(2);
            vLayout.setColumnsAndRows(columns, rows);
        }
        setLayout(vLayout);

        {   // category check panel
            categoryPanel = new CategoryCheckPanel(this);
            TableLayout.add(this, 0, 0, "L C", categoryPanel);
        }

        {   // status label
            statusLabel = new JLabel(" ");
            statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            Dimension dim = statusLabel.getPreferredSize();
            // Only the width is fixed, at 120. The height comes from the label's own preferred
            // size with its single-space text.
            statusLabel.setPreferredSize(new Dimension(120, dim.height));
            TableLayout.add(this, 1, 0, "R C", statusLabel);
        }

        {   // apply button panel
            summaryPanel = new CacheApplyPane(this);
            summaryPanel.refresh();
            TableLayout.add(this, 2, 0, "C C", summaryPanel);
        }

        // table
        resultTable = new InputOutputCheckTableHandler(this, model);
        // The model is linked back to its table handler before initTable runs.
        model.tableHelper = resultTable;
        resultTable.initTable();

        JTable table = resultTable.getTable();
        {
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.setPreferredScrollableViewportSize(new Dimension(100, 80));

            // Each selection change calls valueChanged, which refreshes the selected-row count in
            // the status label.
            table.getSelectionModel().addListSelectionListener(this);

            JTableHeader th = table.getTableHeader();
            if (th != null)
            {
                th.setReorderingAllowed(false);
            }
            if (resultTable != null)
            {
                // Commands from the context menu are sent to this pane's actionPerformed.
                TableContextMenu po = new TableContextMenu(true, true);
                po.setActionHandler(this);
                resultTable.setPopupMenu(po);
            }

            table.setIntercellSpacing(new Dimension(1, 1));
            table.setColumnSelectionAllowed(false);
            table.setRowSelectionAllowed(true);
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }

        JScrollPane scrollPane = resultTable.getScrollPane();
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        TableLayout.addSpanned(this, 0, 1, 3, 1, null, scrollPane);

        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        TSGuiUtil.applyFont(this, Component.class, font, true);
        setPreferredSize(new Dimension(500, 300));

        // Starts with empty rows and an empty cache, and sets the first status text.
        projectChanged();

        return true;
    }

    private void applyAnalysis()
    {
        System.out.println("InputOutputCheck_Pane.apply()");

        // If the analyser's glass pane reports busy, the request is dropped, not queued.
        boolean isBusy = false;
        if (analyser != null)
        {
            isBusy = analyser.getGlassPane().isBusy();
        }
        if (isBusy)
        {
            return;
        }

        // Clears the table before the new run. The value returned by fillRows goes to
        // updateStatus, where a negative value means the table's own row count is used.
        clearResults((Collection<SearchItem>)null);

        Set<ProcessLevel> selLevels = categoryPanel.getSelectedCategories();
        // The header title joins the ticked level titles with commas. For example, levels titled A
        // and B give "A, B".
        StringBuilder sb = new StringBuilder();
        int z = 0;
        for (ProcessLevel k : selLevels)
        {
            if (z > 0)
            {
                sb.append(", ");
            }
            sb.append(k.getTitle());
            ++z;
        }
        String hTitle = sb.toString();
        model.setHeaderTitle(hTitle);

        // With no level ticked, the header title has just been set to empty and no thread is
        // started.
        if (selLevels.size() < 1)
        {
            return;
        }

        ReloadSetTask task = new ReloadSetTask(this, selLevels);
        Thread thread = new Thread(task);
        thread.setName("inputoutputcheck_run");
        // A daemon thread does not keep the JVM alive, so a running scan does not block exit.
        thread.setDaemon(true);
        thread.start();
    }

    /** always runs as ReloadSetTask */
    void analyze(Set<ProcessLevel>levels)
    {
        System.out.println("InputOutputCheck_Pane.analyze(): PROZESSE");
        List<File> files = null;

        if (FileTreeTabbedPane.getInstance() != null)
        {
            // Lists the files under the PROZESSE subdirectory. Without a FileTreeTabbedPane
            // instance, files stays null and the loop below runs zero times.
            files = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE", null, true);
            int z = 0;
        }

        int max1 = (files != null) ? files.size() : 0;
        for (int i = 0; i < max1; ++i)
        {
            if (cancelled)
            {
                break;
            }

            File f = files.get(i);
            String p = f.getPath();
            // This canonical path is the key for both graphCache and results.
            String cp = File_Util.Instance().getCanonicalPath(p, false, 0);
            Graph graph = graphCache.get(cp);
            if (graph == null)
            {   // create a new graph model
                graph = GraphExportUtil.Instance().importGraph(cp, true);
                if (graph == null)
                {   // skip this one
                    // Caching the sentinel stops later runs from retrying a failed import until
                    // the cache is cleared. No result is stored for this file.
                    graphCache.put(cp, nullGraph);
                    continue;
                }
                graphCache.put(cp, graph);   // links cp with graph
            }
            if (graph == nullGraph)
            {   // graph could not be loaded before
                continue;
            }

            //process graph
            String p2 = SelroTiaHelper.resolveGraphText(graph, ""); // p2 is used as raw text
            String ath = SelroTiaUtil.getXmlAuthor(graph.getGraphProps(), "");

            //decide violations:
            StringBuilder z2 = new StringBuilder();

            // Graph-level counts. For example, 2 input entries and 0 output entries give the short
            // title followed by ": In: 2", an arrow for true, " Out: 0" and an arrow for false.
            if (levels.contains(ProcessLevel.PROZESS))
            {
                if (z2.length() > 0)
                {
                    z2.append(", ");
                }
                SearchCounters counts = countIo(graph.getGraphProps());
                
                String wzInput = AbstractTableHelper.arrowSymbol(counts.firstCount > 0);
                String wzOutput= AbstractTableHelper.arrowSymbol(counts.secondCount > 0);

                String label = ProcessLevel.PROZESS.getShortTitle();
                {
                    label += ":";
                    String a1 = " In: " + counts.firstCount + " " + wzInput;
                    String a2 = " Out: " + counts.secondCount + " " + wzOutput;
                    label += a1 + a2;
                }
                
                z2.append(label);
            }
            if (levels.contains(ProcessLevel.PROZESSSCHRITT))
            {
                if (z2.length() > 0)
                {
                    z2.append(", ");
                }

                String label = ProcessLevel.PROZESSSCHRITT.getShortTitle();
                {
                    label += ":";
                }
                // Node-level counts come from the start and end nodes found by DiagAnalyze2. Each
                // start node appends its NODE.INPUT count and each end node its NODE.OUTPUT count,
                // so a graph with two start nodes gives two "Start In:" parts.
                DiagAnalyze2 ana = new DiagAnalyze2();
                ana.analyzeNodeProperties(graph);
                
                LinkedHashSet<Node> starters = ana.getStartNodes();
                int starters_count = starters != null ? starters.size() : 0;
                LinkedHashSet<Node> enders = ana.getEndNodes();
                int enders_count = enders != null ? enders.size() : 0;
                for (Node node : starters)
                {
                    int notInputs = countNode(node, true);
                    String wzInput = AbstractTableHelper.arrowSymbol(notInputs > 0);
                    
                    label += " Start In: " + notInputs + " " + wzInput;
                }
                for (Node node : enders)
                {
                    int notInputs = countNode(node, false);
                    String wzInput = AbstractTableHelper.arrowSymbol(notInputs > 0);
                    
                    label += " Ende Out: " + notInputs + " " + wzInput;
                }
                
                z2.append(label);
            }
            // The html wrapper makes Swing's label-based renderers show the combined text as HTML.
            String p3 = "<html>" + z2.toString() + "</html>";

            // store the result
            SearchItem result = new SearchItem();
            result.setFilePath(cp);
            result.setType(maxRows);
            result.setNotes(null);
            result.setRawText(p2);
            result.setDetails(ath);
            result.setRemark(p3);
            results.put(cp, result);
        }
    }
    
    /**
     * Counts the entries in the graph's GRAPH.INPUT and GRAPH.OUTPUT properties, but only for the
     * categories that the graph's GRAPH.NZ value enables. A disabled category, or null props,
     * leaves that count at whatever SearchCounters starts with.
     */
    public SearchCounters countIo(Properties props)
    {
        SearchCounters c = new SearchCounters(this, null);
        if (props == null)
        {
            return c;
        }
        String nzString = props.getProperty("GRAPH."+"NZ", "");

        // prepareGraphNZ is called first so that the isCategoryEnabled queries below, on the same
        // singleton, apply to this graph's NZ string.
        SelroTia_Graph_NZ.Instance().prepareGraphNZ(nzString);
        boolean input = SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.INPUT");
        if (input)
        {
            String cat2Check = "GRAPH.INPUT";
            String cat2 = props.getProperty(cat2Check, "");
            ArrayList lines2 = SelroTiaUtil.Instance().convertFromPropertyString(cat2);
            c.firstCount = (lines2 != null) ? lines2.size() : 0;
        }
        boolean output = SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.OUTPUT");
        if (output)
        {
            String cat2Check = "GRAPH.OUTPUT";
            String cat2 = props.getProperty(cat2Check, "");
            ArrayList lines2 = SelroTiaUtil.Instance().convertFromPropertyString(cat2);
            c.secondCount = (lines2 != null) ? lines2.size() : 0;
        }
        return c;
    }
    
    /**
     * Returns the number of entries parsed from the node's NODE.INPUT property when input is true,
     * and from NODE.OUTPUT otherwise. A missing property is parsed as an empty string. The result
     * is 0 when the node has no properties or the parser returns null.
     */
    public int countNode(Node node, boolean input)
    {
        int c = 0;
        Properties props = node.getNodeProps();
        if (props == null)
        {
            return c;
        }
        if (input)
        {
            String cat2Check = "NODE.INPUT";
            String cat2 = props.getProperty(cat2Check, "");
            ArrayList lines2 = SelroTiaUtil.Instance().convertFromPropertyString(cat2);
            c = (lines2 != null) ? lines2.size() : 0;
        }
        else
        {
            String cat2Check = "NODE.OUTPUT";
            String cat2 = props.getProperty(cat2Check, "");
            ArrayList lines2 = SelroTiaUtil.Instance().convertFromPropertyString(cat2);
            c = (lines2 != null) ? lines2.size() : 0;
        }
        return c;
    }

    /**
     * Replaces the table rows through the model's fillRows and passes its return value to
     * updateStatus. Callers in this pane pass null or an empty list.
     */
    void clearResults(Collection<SearchItem> sql_searchItems)
    {
        updateStatus(model.fillRows(sql_searchItems));
    }

    /**
     * Builds text such as the localized found label, then ": 12 (3)" and trailing spaces, for 12
     * rows with 3 selected. The part in brackets is left out when nothing is selected. A negative
     * rowCount means the table's current row count is used.
     */
    private void updateStatus(int rowCount)
    {
        JTable table = resultTable.getTable();

        if (rowCount < 0)
        {
            rowCount = table.getRowCount();
        }

        int[] selRows = table.getSelectedRows();
        int selCount = (selRows != null) ? selRows.length : 0;
        String stat = GuiMessages.getInstance().Get("&Gefunden");
        stat += ": " + rowCount;
        if (selCount > 0)
        {
            stat += " (" + selCount + ")";
        }
        stat += "     ";
        statusLabel.setText(stat);
    }

    /** overridden from ListSelectionListener */
    @Override
    public void valueChanged(ListSelectionEvent e_)
    {
        if (e_ == null)
        {
            return;
        }
        // Ignores the events that arrive while a selection is still being adjusted, so the status
        // updates once per change.
        if (e_.getValueIsAdjusting())
        {
            return;
        }

        Object ecls = e_.getSource();

        updateStatus(-1);
    }

    /** overridden from ActionListener */
    @Override
    public void actionPerformed(ActionEvent e_)
    {
        if (e_ == null || e_.getSource() == null)
        {
            return;
        }

        Object ecls = e_.getSource();
        String acmdString = e_.getActionCommand();

        if ("CACHECLEAR".equals(acmdString))
        {
            // After clearing, the next run imports every graph again, including those that failed
            // before.
            graphCache.clear();
        }
        else if ("APPLY".equals(acmdString))
        {
            applyAnalysis();            
        }
        else if ("MARKIERTE_ELEMENTE_OEFFNEN".equals(acmdString))
        {
            if (resultTable != null)
            {
                int[] selRows = resultTable.getTable().getSelectedRows();
                int selCount = (selRows != null) ? selRows.length : 0;
                // Opening is handed on only when at least one row is selected.
                if (selCount > 0)
                {
                    Map optmap = new HashMap();
                    optmap.put("CLOSEDLG", Boolean.FALSE);
                    // check replaces this CLOSEDLG value with the string "F" before the map
                    // reaches the model.
                    check("MARKIERTE_ELEMENTE_OEFFNEN", optmap);
                }
            }
        }
    }

    /** overridden from ConditionChecker */
    @Override
    public boolean check(String param_, Map optmap_)
    {
        if (optmap_ != null)
        {
            optmap_.put("CLOSEDLG", "F");
        }

        // The result is whatever the model reports for the action named by param_.
        if (model.performAction(param_, optmap_))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /** overridden from Cancelable */
    @Override
    public void cancel()
    {
        // Only raises the flag. analyze sees it before its next file.
        cancelled = true;
    }

    /** overridden from ProjectChangeListener */
    @Override
    public void projectChanged()
    {
        clearResults(new ArrayList<SearchItem>());
        // Drops the cached graphs, so the new project's files are imported afresh.
        graphCache.clear();
    }

    //
    // misc
    //
    public TsProperties getProperties()
    {
        // Saving and restoring settings is left entirely to the model.
        return model.getProperties();
    }

    public void setProperties(TsProperties props)
    {
        model.applyProperties(props);
    }
    
}
