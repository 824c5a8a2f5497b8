/*
 * Builds the process analysis panel, with a selector toolbar on top and a sortable result table
 * below, and turns toolbar, context menu and button commands into actions. An analysis starts in
 * applyAnalysis. It reads the selected NumberedText, whose number picks the kind of analysis, and
 * hands it to a ProzessAnalyseWorker on a background thread. The worker fills tableView and
 * releases the host's busy flag. The pane and the worker share stopRequested, selectionPane and
 * tableView. initialize must run after the constructor, since projectChanged and the actions use
 * the components it builds.
 */
package selrotia.prozessanalyse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.gui.ConditionChecker;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.TableExporter2;
import ts.tables.table.SortableTablePane;
import app.util.ObservableNotifier;
import app.util.Stoppable;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.EditorDocument;
import selrotia.Main_Frame;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;
import selrotia.searchresources.ResultToolBar;
import selrotia.texteditor.TextEditorInternalFrame;
import selrotia.turtle.TurtlePane;
import selrotia.turtle.TurtleProcessFrame;
import selrotia.turtle.TurtleViewPane;
import selrotia.util.TableContextMenu;

public class ProzessAnalysePane
    extends JPanel
    implements Observer, ConditionChecker, ActionListener, ProjectChangeListener, Stoppable {

    /**
     * Owning tab pane. Its glass pane's busy flag keeps a second analysis from starting while one
     * runs; when it is null, no busy check is made.
     */
    ProzessAnalyseTabPane host;

    /**
     * Chooses between whole-project analysis, which offers group entries, and analysis of the
     * document that is open in the editor.
     */
    private AnalyseType mode;

    ProcessAnalyseTable tableView;

    private SortableTablePane table;

    ResultToolBar selectionPane;
    private ProzessSelector comboBox;


    /**
     * Set by stop and read by the worker before each file of a group analysis; the worker resets
     * it to false when it starts.
     */
    boolean stopRequested;



    /**
     * Starts without a layout manager and only registers for project changes; initialize must
     * follow before the pane is used.
     */
    public ProzessAnalysePane(final ProzessAnalyseTabPane host, final AnalyseType mode) {
        super((java.awt.LayoutManager)null);
        this.host = host;
        this.mode = mode;
        ProjectChangeMgr.Instance().registerProjectChangeListener(this);
    }

    /**
     * Call once after construction. The final projectChanged call clears the info text and the
     * table and refills the selector for the mode.
     */
    public void initialize() {
        setLayout(new BorderLayout());
        add(buildPanel(), BorderLayout.CENTER);

        // Schriftart setzen
        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        // Applies the configured text field font to the components built above.
        TSGuiUtil.setFontForClass(this, JComponent.class, font, true);

        projectChanged();
    }

    /**
     * Row 0 takes the selector toolbar and row 1 the result table. In project mode the selector
     * gets the group entries 101 to 103. In file mode it starts empty and gets single documents
     * through APPLY or REFRESH.
     */
    private JPanel buildPanel() {
        JPanel panel = new JPanel(null);
        TableLayout layout = new TableLayout();
        double[] cols = new double[] {
            -1};
        double[] rows = new double[] {
            -2, -1};
        layout.setColumnCount(2);
        layout.setRowCount(2);
        layout.setSizes(cols, rows);

        panel.setLayout(layout);


        ResultToolBar top = null;

        if (this.mode == AnalyseType.PA_PROJECT) { // Prozesse des Projekts analysieren
            comboBox = new ProzessSelector();
            comboBox.fillItems(true);
            comboBox.setEditable(false);
            comboBox.setToolTipText(SelroTiaMsg.Instance().Get("&Auswahl"));
            selectionPane = new ResultToolBar();
            selectionPane.configure(comboBox, true, false, this);

            top = selectionPane;
        } else if (this.mode == AnalyseType.PA_FILE) { // Prozess der aktuellen Datei analysieren
            comboBox = new ProzessSelector();
            comboBox.fillItems(false);
            comboBox.setEditable(false);
            comboBox.setToolTipText(SelroTiaMsg.Instance().Get("&Auswahl"));
            selectionPane = new ResultToolBar();
            selectionPane.configure(comboBox, true, true, this);

            top = selectionPane;
        }
        if (top != null)
           TableLayout.addComponent(panel, 0, 0, null, top);

        // The table reports its changes to update and takes this pane as its data source; its
        // stored configuration is loaded before the sortable table is fetched.
        tableView = new ProcessAnalyseTable();
        tableView.addObserver(this);
        tableView.setDataSource(this);
        tableView.loadConfig();
        table = tableView.getAttributiveTable();

        /*
         * *******************************************************************************
         * Tabelle mit den Prozessmodellen/Prozessen/Prozessketten/Texten als Untersuchungsobjekte
         */

        Component tableComponent = tableView.getComponent();
        TableLayout.addComponent(panel, 0, 1, null, tableComponent);

        // Kontextmenü für die Tabelle
        if (table != null) {
            // Menu commands reach check through actionPerformed, just like the toolbar buttons.
            TableContextMenu pp = new TableContextMenu(true, true);
            pp.setPane(tableView);
            pp.setActionHandler(this);
            table.setPopupMenu(pp);
        }

       // One shared header renderer is set on each column that exists at this point.
       if (table != null && table.getTable() != null) {
            JTableHeader th = table.getTable().getTableHeader();
            if (th != null) {
                ProzessHeaderRenderer thr = new ProzessHeaderRenderer();
                TableColumnModel tcm = th.getColumnModel();
                int colCount = tcm != null ? tcm.getColumnCount() : 0;
                for (int col = 0; col < colCount; ++col) {
                    TableColumn tc = tcm.getColumn(col);
                    if (tc != null)
                       tc.setHeaderRenderer(thr);
                }
            }
        }

        panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        return panel;
    }

    /*
     * ******************************************************************************
     * ****************************************************************************** Observer-Impls
     */

    @Override
    public void update(Observable source, Object parameters) {
        // Unpacks the notification map into its source and message; only notifications coming from
        // tableView are looked at.
        Map obj = ObservableNotifier.asMap(parameters);
        Object reftype = ObservableNotifier.getSource(obj);
        String message = ObservableNotifier.getMessage(obj);

        if (reftype != null && reftype == tableView) {
            if ("table_updated".equals(message)) {
            }
        }
    }

    /**
     * Clears the info text and the table, then installs a new selector model, so entries added for
     * the previous project disappear.
     */
    @Override
    public void projectChanged() {
        // Bei Projektwechsel die Anzeigeelemente zurücksetzen
        selectionPane.setInfo("", null);
        tableView.clearTable();
        if (this.mode == AnalyseType.PA_PROJECT)
            comboBox.fillItems(true);
        else
            if (this.mode == AnalyseType.PA_FILE)
                comboBox.fillItems(false);
    }


    /**
     * Prozessanalyse starten
     *
     * @param parameters Eigene Parameter für die Analyse
     */
    public void applyAnalysis(final Map parameters) {
        // The single-element arrays carry the chosen type, name and icon to the worker, which
        // writes the icon into icons[0] for the toolbar info.
        final String asNames[] = new String[1];
        final int aiTypes[] = new int[1];
        final Icon[] icons = new Icon[1];
        final HashMap tableData = new HashMap();
        final Map parameters2 = parameters;
        boolean isBusy = false;
        System.out.println("-----ProzessAnalyse_Pane.apply");

        // Returns at once while a running analysis keeps the host's glass pane busy.
        if (host != null)
            isBusy = host.getGlassPane().isBusy();

        if (isBusy)
            return;

        final ProzessAnalysePane owner = this;
        // Info and table are cleared before the selection is checked, so a later early return
        // still leaves an empty table.
        selectionPane.setInfo("", null);
        tableView.clearTable();
        aiTypes[0] = -1;
        asNames[0] = null;
        NumberedText item = comboBox.getSelectedEntry();
        if (item != null) {
            aiTypes[0] = item.number;
            asNames[0] = item.text;
        }

        System.out.println("item=" + asNames[0] + ", type=" + aiTypes[0]);
        // An empty selection, or an entry with a negative number such as NumberedText(-1, null),
        // ends here without an analysis.
        if (aiTypes[0] < 0 || asNames[0] == null)
            return;

        final String projectDir = SelroTiaProps.Instance().getProjectDir();

        if (!SelroTiaProps.Instance().isProjectDirValid())
            return;

        // The worker gets the shared arrays and the caller's parameters; a null map makes the
        // worker use an empty one.
        ProzessAnalyseWorker worker = new ProzessAnalyseWorker(this, aiTypes, tableData, icons,
            asNames, projectDir, parameters2);

        // Daemon thread named prozess_analyse; the worker sets and clears the busy flag itself.
        Thread thread = new Thread(worker);
        thread.setName("prozess_analyse");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * natives Ereignis für den Button entgegennehmen
     *
     * @param actionEvent Das Ereignis
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // A null event becomes a null action, which matches no command and returns false.
        if (actionEvent != null)
            check(actionEvent.getActionCommand(), null);
        else
            check(null, null);
    }

    /**
     * Aktion ausführen
     *
     * @param action String
     * @param parameter Map
     * @return boolean
     */
    @Override
    public boolean check(String action, Map parameter) {
        System.out.println("-----ProzessAnalyse_Pane.performAction.id=" + action);
        ProzessSelector combo = this.comboBox;

        // APPLY only acts in file mode, where it puts the document currently open in the editor at
        // the front of the selector and analyses it; in project mode it just returns true.
        if (StringUtil.equals(action, "APPLY", true)) {
            if (this.mode == AnalyseType.PA_FILE) {
                NumberedText item = getCurrentItem();
                if (item != null) {
                    combo.selectEntry(item);
                    applyAnalysis(null);
                }
            }
            return true;
        } else if (StringUtil.equals(action, "REFRESH", true)) {
            if (this.mode == AnalyseType.PA_PROJECT) {
                applyAnalysis(null);
                return true;
            } else if (this.mode == AnalyseType.PA_FILE) {
                if (combo.getSelectedEntry() != null) {
                    applyAnalysis(null);
                    return true;
                } else {
                    NumberedText item = getCurrentItem();
                    if (item != null) {
                        combo.selectEntry(item);
                        applyAnalysis(null);
                    }
                }
            }
            return true;
        } else if (StringUtil.equals(action, "MARKIERTE_ELEMENTE_OEFFNEN", true)) {
            if (tableView != null)
                tableView.openMarkedProcesses();
            return true;
        } else if (StringUtil.equals(action, "Alles_markieren", true)) {
            // Selects rows 0 to rowCount - 1, for example 0 to 4 for five rows; an empty table is
            // left as it is.
            JTable table = this.table.getTable();
            ListSelectionModel model = table.getSelectionModel();
            if (model != null && table.getRowCount() > 0)
                model.setSelectionInterval(0, table.getRowCount() - 1);
            return true;
        } else if (StringUtil.equals(action, "Markierung_aufheben", true)) {
            ListSelectionModel model = table.getTable().getSelectionModel();
            if (model != null)
                model.clearSelection();
            return true;
        } else if (StringUtil.equals(action, "Markierung_umkehren", true)) {
            // Toggles each row one by one, so with rows 1 and 3 of four selected, rows 0 and 2 end
            // up selected.
            JTable table = this.table.getTable();
            if (table != null) {
                int max = table.getRowCount();
                if (max > 0) {
                    for (int i = 0; i < max; ++i) {
                        if (table.isRowSelected(i))
                            table.removeRowSelectionInterval(i, i);
                        else
                            table.addRowSelectionInterval(i, i);
                    }
                }
            }
            return true;
        } else if (StringUtil.equals(action, "Tabelle_kopieren_CSV_Clipboard_SROWS", true)) {
            // Exports only the selected rows; the next command does the same and also turns off
            // the header line.
            if (table != null) {
                TableExporter2 exporter = new TableExporter2();
                TsProperties props = new TsProperties();
                props.setBoolean("exportSelectedRowsOnly", true);
                exporter.loadProperties(props);
                exporter.export(table.getTable());
            }
            return true;
        } else if (StringUtil.equals(action, "Tabelle_kopieren_CSV_Clipboard_SROWS_noHeader", true)) {
            if (table != null) {
                TableExporter2 exporter = new TableExporter2();
                TsProperties props = new TsProperties();
                props.setBoolean("exportSelectedRowsOnly", true);
                props.setBoolean("csvExportWithHeader", false);
                exporter.loadProperties(props);
                exporter.export(table.getTable());
            }
            return true;
        } else
                if (StringUtil.equals(action, "PDF_ERSTELLEN", true)) {
            if (tableView != null)
                tableView.reset();
            return true;
        }
        // Any other command, including null, returns false.
        return false;
    }

    /**
     * Only raises the flag. The worker sees it before the next file of a group analysis, while the
     * single-item modes run to the end.
     */
    @Override
    public void stop() {
        stopRequested = true;

    }

    /**
     * Maps the selected desktop frame to a selector entry whose number matches the worker's modes:
     * 11 for a process model graph, 1 for any other graph, 2 for a process chain, 3 for a text
     * with an editor. Returns null when there is no main frame, no desktop, no editor document or
     * no matching case.
     */
    private NumberedText getCurrentItem() {
        NumberedText item = null;
        Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
        if (mainFrame == null)
            return item;

        SelroTiaDesktopPane desktopPane = mainFrame.getView();
        EditorDocument currentDoc = null;

        if (desktopPane == null)
            return item;

        JInternalFrame o = desktopPane.getSelectedFrame();
        if (!(o instanceof EditorDocument))
            return item;

        currentDoc = (EditorDocument) o;
        String fileName = currentDoc.getFilePath();

        // Starts at -1 so that a frame matching no branch below turns into null at the end.
        item = new NumberedText(-1, null);

        if (currentDoc instanceof GraphInternalFrame) { // aktuell offenes Doc muss ein Prozess sein
            GraphInternalFrame frame = (GraphInternalFrame) currentDoc;
            GraphPane gPane = frame.getGraphPane();
            Graph graph = (gPane != null) ? gPane.getGraph() : null;
            int type = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0);
            if (type == SelroTiaUtil.typeProcessModel) {
                fileName = frame.getFilePath();
                item.text = SelroTiaUtil.Instance().buildProcessModelPath(fileName, null);
                item.number = 11;
            } else
                    if (graph != null) {
                fileName = frame.getFilePath();
                item.text = SelroTiaUtil.Instance().buildProcessPath(fileName, null);
                item.number = 1;
            }
        } else
                if (currentDoc instanceof TurtleProcessFrame) {
            // aktuell offenes Doc muss eine Prozesskette sein
            TurtleProcessFrame frame = (TurtleProcessFrame) currentDoc;
            fileName = frame.getFilePath();
            fileName = SelroTiaUtil.Instance().buildProcessChainPath(fileName, null);
            TurtleViewPane processPanel = frame.getProcessPanel();
            TurtlePane turtle = (processPanel != null) ? processPanel.getKettePanel() : null;
            item.text = fileName;
            item.number = 2;
        } else
                if (currentDoc instanceof TextEditorInternalFrame) {
            // aktuell offenes Doc muss ein Text sein
            TextEditorInternalFrame frame = (TextEditorInternalFrame) currentDoc;
            if (frame.getEditor() != null) {
                fileName = frame.getFilePath();
                fileName = SelroTiaUtil.Instance().buildTextPath(fileName, null);
                item.text = fileName;
                item.number = 3;
            }
        }
        if (item.number < 0)
            item = null;

        return item;
    }

    /**
     * Ermittelt die eingestellten Tabelleneigenschaften
     *
     * @return Einstellungen als TsProperties
     */
    public TsProperties getTableProperties() {
        return tableView.getProperties();
    }

    /**
     * Lädt die zu verwendenden Tabelleneigenschaften
     *
     * @param properties Einstellungen als TsProperties
     */
    public void setTableProperties(TsProperties properties) {
        // A null argument keeps the current table settings.
        if (properties == null)
            return;

        tableView.setProperties(properties);
    }
}
