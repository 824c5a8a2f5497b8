/*
 * Shows a file-name search: a caption, a row with a status icon, search field, result count and
 * two option boxes, and a multi-select result table below. Every insert or removal in the field,
 * Enter, and a click on either check box call searchFromField, which hands the text and options to
 * runSearch. runSearch starts a daemon SearchFilesTask thread over the project paths. If
 * searchSuppressed is set, it instead stores the request in the pending fields and raises the
 * shared stopFlag through stop. Results come back through updateResults into searchModel.
 * buildLayout must run before any search, since it creates searchModel, the controls and the
 * table, and links searchModel.tableHelper to the table.
 */
package selrotia.searchresources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import app.gui.ComponentUtil;
import app.gui.ConditionChecker;
import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import ts.gui.icon.PaintIcon;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table.MultiSelectTable;
import app.util.FileLogger;
import app.util.Stoppable;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.util.TableContextMenu;

class SearchFilesPane
        extends JPanel
        implements Stoppable, DocumentListener, ActionListener,
        ConditionChecker, ProjectChangeListener, ListSelectionListener {

    SearchPane host;
    JTextField searchField;
    private JLabel resultCountLabel;
    private JLabel statusLabel;
    private ImageIcon spinnerIcon;
    /**
     * Blank 16 by 16 icon shown while idle; setBusy swaps it with spinnerIcon.
     */
    private Icon idleIcon = new PaintIcon(16, 16);
    private JCheckBox caseSensitiveBox;
    private JCheckBox excludeDirsBox;
    private MultiSelectTable resultTable;
    AbstractTableHelper searchModel;
    /**
     * Package-visible; runSearch only reads it, and while it is true requests are stored instead
     * of started.
     */
    boolean searchSuppressed;
    /**
     * A one-element array can be shared and changed in place by any holder of the reference; stop
     * sets element 0 to true, and nothing in this class clears it.
     */
    boolean[] stopFlag = new boolean[]{false};
    /**
     * These three hold the last request made while searchSuppressed was true, in the same order of
     * arguments runSearch takes.
     */
    String pendingText;
    boolean pendingExcludeDirs;
    boolean pendingIgnoreCase;
    String lastStatus;

    /**
     * Only registers for project changes; the components are not created until buildLayout is
     * called.
     */
    public SearchFilesPane(SearchPane host) {
        super(null);
        this.host = host;
        ProjectChangeMgr.Instance().registerProjectChangeListener(this);
    }

    public boolean buildLayout() {

        // The controller must exist before the table handler is built, because the handler
        // receives it and the controller gets the table back through searchModel.tableHelper.
        searchModel = new SimpleTableHelper();
        // Columns are set up before the table handler is created, since the handler is built
        // around this controller.
        searchModel.initColumns();

        TableLayout tableLayout = new TableLayout();
        // Columns are status icon, search field, count label and the two check boxes; only the
        // field column (-1) takes the spare width. Rows are caption, controls and table, and the
        // table row takes the spare height.
        double[] cols = new double[]{
                -2, -1, -2, -2, -2
        };
        double[] rows = new double[]{
                -2,
                -2,
                -1
        };

        tableLayout.setHGap(1);
        tableLayout.setVGap(2);

        tableLayout.setSizes(cols, rows);
        setLayout(tableLayout);

        // German tooltip listing wildcard pattern examples, noting that only the file name is
        // searched.
        String hint = "<html>Beispiele Suchmuster:<br>"
                + "* - alle Dateien<br>"
                + "abc - Dateinamen die 'abc' enthalten<br>"
                + "*abc - Dateinamen die mit 'abc' enden<br>"
                + "abc* - Dateinamen die mit 'abc' beginnen<br>"
                + "*abc* - Dateinamen 'abc' enthalten (gleich wie abc)<br>"
                + "*pro*20* - Dateinamen bswp. 'Produktion-720w', "
                + "'08_03_Prozess2010', usw.<br>"
                + "Die Suche bezieht sich nur auf den Dateinamen.<br>"
                + "";

        // The caption is a read-only, borderless, unfocusable text field carrying the hint as its
        // tooltip.
        JTextField label = new JTextField();
        String s = "Eingabe Suchmuster/Zeichenfolge (Standard: Fuzzy, wenn '*', '?' enthalten: Regex) :";
        label.setText("Eingabe Suchmuster/Zeichenfolge:");
        label.setEditable(false);
        label.setBorder(null);
        label.setFocusable(false);
        label.setToolTipText(hint);
        TableLayout.addSpanned(
                this, 0, 0, 5, 1, null, label);

        JComponent c = ComponentUtil.createLabel("", (String) null); //Icon
        ((JLabel) c).setIcon(idleIcon);
        c.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        statusLabel = (JLabel) c;
        TableLayout.addSpanned(this, 0, 1, 1, 1, null, c);

        // Each document change starts a search, and Enter goes through SearchRefreshListener.
        c = new JTextField();
        ((JTextField) c).getDocument().addDocumentListener(this);
        ((JTextField) c).addActionListener(new SearchRefreshListener(this));
        ComponentUtil.installPopupMenu((JTextField) c);
        searchField = (JTextField) c;
        TableLayout.addSpanned(this, 1, 1, 1, 1, null, c);

        c = ComponentUtil.createLabel("", (String) null);
        resultCountLabel = (JLabel) c;
        spinnerIcon = ImageMgr.Instance().getImageIcon(
                "/ts/gui/images/anim/"
                + "rot_arrows_anim16b.gif");

        // Fixing the width at 80 while keeping the current height stops the row from re-laying out
        // as the count text changes length.
        Dimension dim = resultCountLabel.getPreferredSize();
        resultCountLabel.setPreferredSize(new Dimension(80, dim.height));
        TableLayout.addSpanned(this, 2, 1, 1, 1, null, c);

        // This box reports to both IgnoreListCheckBox and this pane's actionPerformed, which
        // restarts the search.
        c = ComponentUtil.createCheckBoxWithListener(
                        new IgnoreListCheckBox(this),
                        SelroTiaMsg.Instance().Get("&Verzeichnisse_ausschliessen"),
                        "bla", null);
        excludeDirsBox = (JCheckBox) c;
        excludeDirsBox.setSelected(false);
        excludeDirsBox.addActionListener(this);
        TableLayout.addSpanned(this, 3, 1, 1, 1, null, c);
        c = ComponentUtil.createCheckBox("Gross-/Kleinschreibung",
                "Gross-/Kleinschreibung beruecksichtigen", null);
        caseSensitiveBox = (JCheckBox) c;
        caseSensitiveBox.setSelected(false);
        caseSensitiveBox.addActionListener(this);
        TableLayout.addSpanned(
                this, 4, 1, 1, 1, null, c);

        AbstractTableHelper controller = searchModel;
        // The handler gets the controller now, and the controller gets the handler on the next
        // line; initTable comes after both links exist.
        resultTable = new SearchFilesTableHandler(this, controller);
        searchModel.tableHelper = resultTable;

        resultTable.initTable();

        MultiSelectTable mst = resultTable;

        JTable rt = mst.getTable();

        // With auto-resize off, wide columns scroll horizontally instead of being squeezed.
        rt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        rt.setPreferredScrollableViewportSize(new Dimension(100, 80));
        ListSelectionModel sm = rt.getSelectionModel();
        // Selection changes refresh the count label through valueChanged.
        sm.addListSelectionListener(this);

        JTableHeader header = rt.getTableHeader();
        if (header != null) {
            header.setReorderingAllowed(false);
        }

        if (mst != null) {
            // Context menu actions arrive in actionPerformed, where the open-selected command is
            // handled.
            TableContextMenu menu = new TableContextMenu(true, true);
            menu.setActionHandler(this);
            mst.setPopupMenu(menu);
        }
        rt.setIntercellSpacing(new Dimension(1, 1));
        rt.setColumnSelectionAllowed(false);
        rt.setRowSelectionAllowed(true);
        rt.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane pane = mst.getScrollPane();
        pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        TableLayout.addSpanned(this, 0, 2, 5, 1, null, pane);

        // Applies the configured text field font to every component under this panel.
        Font f = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        TSGuiUtil.setFontForClass(this, Component.class, f, true);

        setPreferredSize(new Dimension(500, 300));
        return true;
    }

    /**
     * Raises the shared flag so that holders of stopFlag can see a stop request; the pending text
     * is logged for tracing.
     */
    @Override
    public void stop() {
        stopFlag[0] = true;
        System.out.println("SearchFiles_Pane: " + FileLogger.timestamp() + ": runSearch_stopMe: " + pendingText);
    }

    /**
     * The ignore-case argument is the inverse of caseSensitiveBox, so an unchecked box searches
     * without regard to case.
     */
    final void searchFromField() {
        String text = StringUtil.toString(searchField.getText(), false, "");
        System.out.println("SearchFiles_Pane: " + FileLogger.timestamp() + ": runSearch: '" + text + "'");
        runSearch(text,
                excludeDirsBox.isSelected(),
                !caseSensitiveBox.isSelected());
    }

    final void runSearch(String text, boolean excludeDirs, boolean ignoreCase) {

        // The request is recorded before stop is called, so the latest text, options and case
        // setting are all kept together.
        if (searchSuppressed) {
            // remember the request and stop the search that is still running
            System.out.println("SearchFiles_Pane: " + FileLogger.timestamp() + ": runSearch_ignored1: '" + text + "'" + " ic: " + ignoreCase);
            pendingText = text;
            pendingExcludeDirs = excludeDirs;
            pendingIgnoreCase = ignoreCase;

            stop();
            return;
        }
        String pd = SelroTiaProps.Instance().getProjectDir();
        // With no project directory set, the request is dropped without any feedback.
        if (pd == null || pd.length() < 1) {
            return;
        }
        System.out.println("SearchFiles_Pane.runSearch() pd: " + pd);

        String[] ss = SearchUtil.getProjectPaths();

        // Each call starts its own thread; earlier threads are not stopped here unless
        // searchSuppressed is set.
        SearchFilesTask target = new SearchFilesTask(this, text, ignoreCase, excludeDirs, ss);
        Thread t = new Thread(target);
        t.setName("fuzzysearchfiles_run");
        t.setDaemon(true);
        t.start();
    }

    public void updateResults(Collection<SearchItem> sri) {
        // fillRows returns how many rows it filled. The spinner shows when that count is above
        // zero and the idle icon otherwise, so the empty list from projectChanged resets the
        // status to idle.
        boolean selectFirst = searchModel.fillRows(sri) > 0;
        setBusy(selectFirst);
    }

    void setBusy(boolean state) {
        if (state) {
            statusLabel.setIcon(spinnerIcon);
        } else {
            statusLabel.setIcon(idleIcon);
        }

    }

    /**
     * A negative total means the table's own row count is used. For example, 12 rows with 3
     * selected gives " 12 (3)     ", and with none selected " 12     ".
     */
    private void updateCount(int total) {

        resultCountLabel.setIcon(null);
        JTable table = resultTable.getTable();
        int rows = table.getRowCount();
        int rows2 = total < 0 ? rows : total;
        int[] sel = table.getSelectedRows();
        int selected = sel != null ? sel.length : 0;
        String stx = " " + String.valueOf(rows2);
        if (selected > 0) {
            stx += " (" + selected + ")" + "     ";
        } else {
            stx += "     ";
        }
        resultCountLabel.setText(stx);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        //empty
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        searchFromField();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        searchFromField();
    }

    /**
     * Check box clicks restart the search with the current field text. The open-selected command
     * goes to check only when at least one row is selected, and any other command is ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e == null) {
            return;
        }
        Object src = e.getSource();
        if (src == null) {
            return;
        }
        String cmd = e.getActionCommand();
        if (src == caseSensitiveBox) {
            searchFromField();
            return;
        }
        if (src == excludeDirsBox) {
            searchFromField();
            return;
        }
        if ("MARKIERTE_ELEMENTE_OEFFNEN".equals(cmd)) {
            if (resultTable != null) {
                String cmd2 = cmd;
                int[] selected = resultTable.getTable().getSelectedRows();
                int selected2 = selected != null ? selected.length : 0;
                if (selected2 > 0) {
                    Map map = new HashMap();
                    map.put("CLOSEDLG", Boolean.FALSE);
                    boolean ok = check(cmd2, map);
                }
            }
            return;
        }

    }

    @Override
    public boolean check(String actionID, Map cdat) {
        if (cdat != null) {
            cdat.put("CLOSEDLG", "F");
        }
        boolean b = searchModel.performAction(actionID, cdat);
        if (b) {
            return true;
        }

        return false;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e == null) {
            return;
        }
        // Events while the selection is still being dragged are skipped, so the count updates once
        // per finished change.
        if (e.getValueIsAdjusting()) {
            return;
        }
        Object src = e.getSource();
        updateCount(-1);
    }

    @Override
    public void projectChanged() {
        List<SearchItem> sri = new ArrayList<>();
        updateResults(sri);
        excludeDirsBox.setToolTipText("bla");
    }

    /**
     * Table settings are kept by searchModel; this pane only passes them through in both
     * directions.
     */
    public TsProperties getProperties() {
        return searchModel.getProperties();
    }

    public void setProperties(TsProperties props) {
        searchModel.applyProperties(props);
    }

}
