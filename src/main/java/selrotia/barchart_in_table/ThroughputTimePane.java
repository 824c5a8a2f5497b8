/*
 * Builds a Swing panel that lists process nodes with their durations in a sortable table whose
 * sixth column draws bars, under a toolbar of mode, unit and percent controls, selection buttons
 * and summary fields. initialize must run once before any other method, because nearly every
 * method uses the table, models, fields and labels it creates. startCalculation starts a
 * BackgroundTask on a daemon thread. runCalculation reads the chosen mode and the process graph
 * open on the desktop (through getGraphContext), fills the model through loadRows, then refreshes
 * the summary fields and the start and end labels. The mark methods copy row state back into the
 * open graph's selection, but only for rows whose file path equals the graph's path.
 */
package selrotia.barchart_in_table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import ts.gui.glasspane.GlassCancelPanel;
import ts.gui.glasspane.GlassPane;
import ts.gui.icon.PaintIcon;
import ts.gui.jpattern.ColorConstants;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageDialogs;
import ts.tables.table.TableUtils;
import ts.tables.table0.tablecellrenderer0.NumberFormatRenderer;
import app.util.NumberUtil2;

import selrotia.EditorDocument;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

/**
 * Tab showing the throughput time of the process steps of the opened process
 * as a table with bar chart cells.
 */
class ThroughputTimePane extends JPanel {

	/**
	 * When set, the sum and count fields get red borders, and runCalculation loads fixed sample
	 * rows instead of calculating.
	 */
	static boolean debugBorders;
	static Border redBorder = new LineBorder(Color.RED);
	
	/**
	 * Makes a second initialize call return at once, so components and listeners are never added
	 * twice.
	 */
	private boolean initialized;

	ThroughputTimeWindow owner;
	
	JTable table;
	DefaultListSelectionModel selectionModel;
	BarChartTableModel tableModel;
	SortableTableModel headerModel;
	/**
	 * Absolute durations use barRenderer, whose pattern follows the unit. Percent values use
	 * altBarRenderer. Both are given a shared scale in initialize.
	 */
	DecimalBarChartCellRenderer barRenderer = new DecimalBarChartCellRenderer(true);
	DecimalBarChartCellRenderer altBarRenderer = new DecimalBarChartCellRenderer(true);
	NumberCellEditor barEditor = new NumberCellEditor();
	JTextField sumField;
	JTextField countField;
	Icon startIcon = ImageMgr.Instance().getImageIcon("/selrotia/barchart_in_table/images/start.gif");
	Icon stopIcon = ImageMgr.Instance().getImageIcon("/selrotia/barchart_in_table/images/stop.gif");
	/**
	 * Same size as stopIcon, so the start and end labels keep their height when their icon
	 * switches between blank, start, stop and error.
	 */
	Icon blankIcon = new PaintIcon(stopIcon.getIconWidth(), stopIcon.getIconHeight());
	String arrowSymbol = "\u25BA";
	Icon errorIcon = ImageMgr.Instance().getImageIcon("/ts/gui/images/Error.gif");
	ChartMode mode;
	JComboBox modeCombo;
	JLabel startLabel;
	JLabel endLabel;
	JComboBox unitCombo;
	/**
	 * Matches the unit combo's initial selection; initialize also pushes that selection through
	 * setUnit.
	 */
	TimeUnit2 unit = TimeUnit2.HRS;
	AbstractButton percentButton;
	
    GlassPane glassPane;

    /**
     * Thread of the latest calculation; startCalculation starts no other run while it is alive.
     */
    private Thread worker;

    ThroughputTimePane() {
		super(null);
	}
    
	/**
	 * Creates all components in a fixed order: glass pane, table and models, column setup, popup,
	 * listeners, toolbar, labels, fonts. The unit combo calls setUnit before countField exists,
	 * which is why updateSummary tests countField for null.
	 */
	void initialize(ThroughputTimeWindow owner) {
		if (initialized) {
			return;
		}
		initialized = true;
		this.owner = owner;
		
        JPanel innerPanel = new JPanel(new BorderLayout());
        glassPane = new GlassPane();
        GlassCancelPanel cancelPanel = new GlassCancelPanel(true, -1);
        {
        	JButton cancelButton = cancelPanel.getCancelButton();
        	ActionListener al = new CancelListener(this);
        	cancelButton.addActionListener(al);
        }
        // The cancel panel is the glass pane's overlay and innerPanel its content, so the cancel
        // button can cover the table while the pane is busy.
        glassPane.setOverlay((Component) cancelPanel);
        glassPane.setContent(innerPanel);

        this.setLayout(new BorderLayout());
        this.add(glassPane, BorderLayout.CENTER);

		tableModel = new BarChartTableModel(this);
		table = new TooltipEditTable(this);
		
		tableModel = new BarChartTableModel(this);

		JTableHeader header = table.getTableHeader();
		header.setReorderingAllowed(false);

		// The table shows headerModel, which wraps tableModel and sorts through the header. View
		// row indices must therefore go through headerModel.viewToModel before they index
		// tableModel's lists.
		headerModel = new SortableTableModel(tableModel, header);
		table.setModel(headerModel);
		// Row height is at least 18 pixels. h also fixes the widths of the first two columns, for
		// example 2 * 18 = 36 pixels.
		int h = table.getRowHeight();
		if (h < 18) {
			h = 18;
			table.setRowHeight(h);
		}
		table.setCellSelectionEnabled(true);

		TableColumnModel colModel = table.getColumnModel();
		int nbrOfCols = colModel.getColumnCount();
		// Columns are configured by position; setPercentMode also assumes that index 5 is the bar
		// column.
		for (int i = 0; i < nbrOfCols; i++) {
			TableColumn column = colModel.getColumn(i);
			
			if (i == 0) {
				column.setHeaderValue("Pos");
				column.setMinWidth(2*h);
				column.setMaxWidth(2*h);
				column.setCellRenderer(new NumberFormatRenderer("0"));
			} else if (i == 1) {
				column.setHeaderValue("Sel");
				column.setMinWidth(2*h);
				column.setMaxWidth(2*h);
			} else if (i == 2) {
				column.setHeaderValue("Prozess");
			} else if (i == 3) {
				column.setHeaderValue("Prozessschritt");
			    column.setCellRenderer(new MarkerCellRenderer(this));
			} else if (i == 4) {
				column.setHeaderValue("Verwandter Prozess");
			    column.setCellRenderer(new PrefixedCellRenderer(this));
			} else if (i == 5) {
			    column.setHeaderValue("Verweilzeit");
				Color c = ColorConstants.G;
			    barRenderer.setBarColor(c);
				barRenderer.setSharedScale(true);
				Color c0 = ColorConstants.L;
				// The quoted percent sign makes DecimalFormat print it literally instead of
				// multiplying the value by 100, so 42 shows as "42%".
				altBarRenderer.setPattern("0'%'");
				altBarRenderer.setBarColor(c0);
				altBarRenderer.setSharedScale(true);

				column.setCellRenderer(barRenderer);
			    column.setCellEditor(barEditor);
			}
		}
		
		{
			JPopupMenu popupMenu = new JPopupMenu();
			table.setComponentPopupMenu(popupMenu);

			popupMenu.add(new ExportTableAction(this, 
					GuiMessages.getInstance().Get("&CopyTableToClipboard_CSV")));
			popupMenu.add(new OpenProcessAction(this, 
					SelroTiaMsg.Instance().Get("&Prozess_oeffnen")));
			popupMenu.add(new ExpandAction(this, 
					SelroTiaMsg.Instance().Get("&Im_Prozess_markieren")));
			popupMenu.add(new CollapseAction(this, 
					SelroTiaMsg.Instance().Get("&Markierung_im_Prozesss_aufheben")));
		}

		MouseListener ml;
		ml = new BarTableMouseListener(this);
		table.addMouseListener(ml);

		ListSelectionModel selectionModel = table.getSelectionModel();
		// A selection listener is added only when the table's model is a
		// DefaultListSelectionModel; otherwise the selectionModel field stays null.
		if (selectionModel instanceof DefaultListSelectionModel) {
			this.selectionModel = (DefaultListSelectionModel)selectionModel;
			this.selectionModel.addListSelectionListener(new SelectionListener(this));
		}
		
		{
		JScrollPane sp;
		sp = new JScrollPane(table);
		innerPanel.add(sp, BorderLayout.CENTER);
		}
		
		JPanel panel = new JPanel(null);

		double[] rows = {-1.0};
		double[] cols = {-2.0, -2.0, -2.0};
		TableLayout layout = new TableLayout();
        layout.setHGap(1);
        layout.setVGap(2);
		layout.setSizes(rows, cols);

		panel.setLayout(layout);
		
		innerPanel.add(panel, BorderLayout.NORTH);

		JPanel left = TableLayout.createGridPanel(null, new double[] {-2.0}, 1, 2);
		TableLayout.addCell(panel, 0, 0, 1, 1, null, left);
		
		left.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		{
			ChartMode[] modes = ChartMode.values();
			String tip = "Auswahl";
			JComboBox combo = new JComboBox(modes);
			combo.setToolTipText(tip);
			modeCombo = combo;
			TableLayout.appendCell(left, 0, -2.0, null, combo);

			ActionListener al2 = new RefreshListener(this);
			combo.addActionListener(al2);
		}
		{
			JTextField textField;
			textField = ComponentUtil.createTextField2(false, 30, null);
			textField.setHorizontalAlignment(JTextField.RIGHT);
			textField.setBorder(null);
			TableLayout.appendCell(left, 0, -1.0, null, textField);
			sumField = textField;
			if (debugBorders) sumField.setBorder(redBorder);
		}
		
		{
			JComboBox combo;
			combo = ComponentUtil.createComboBox(
					GuiMessages.getInstance().Get("&Einheit"), 
					DurationCalculator.timeUnits);
			combo.setSelectedItem(TimeUnit2.HRS);
			combo.setRenderer(new UnitRenderer(this));
			unitCombo = combo;
			
			// Called directly because UnitSelectListener is added only afterwards; without this
			// the renderer pattern and the sums would not match the initial unit.
			setUnit((TimeUnit2)unitCombo.getSelectedItem());

			TableLayout.appendCell(left, 0, -2.0, null, combo);
			
			ActionListener al2 = new UnitSelectListener(this);
			combo.addActionListener(al2);
		}
		{
			AbstractButton button;
			String s;
			String tooltip = SelroTiaMsg.Instance().Get("&Anzeige_Absolut_Prozent");
			s = " % ";
			button = ComponentUtil.createToggleButton(s, tooltip, null);
			percentButton = button;
			TableLayout.appendCell(left, 0, -2.0, null, button);
			
			ActionListener al2 = new CheckboxListener(this);
			percentButton.addActionListener(al2);
		}
		
		{
			JButton button;
			String tooltip;
			tooltip = SelroTiaMsg.Instance().Get("&Alle_im_Prozess_markieren");
			button = ComponentUtil.createButton("", tooltip, 
					"/selrotia/barchart_in_table/images/selectall.gif");
			TableLayout.appendCell(left, 0, -2.0, null, button);
			button.addActionListener(new RunListener(this));
		}
		{
			JButton button;
			String tooltip;
			tooltip = SelroTiaMsg.Instance().Get("&Alle_im_Prozess_markieren_mit_VWZ_groesser0");
			button = ComponentUtil.createButton("", tooltip, 
					"/selrotia/barchart_in_table/images/selectall_vwz.gif");
			TableLayout.appendCell(left, 0, -2.0, null, button);
			button.addActionListener(new ClearSelectionListener(this));
		}	
		{
			JButton button;
			String tooltip;
			tooltip = SelroTiaMsg.Instance().Get("&Alle_Markierungen_im_Prozess_aufheben");
			button = ComponentUtil.createButton("", tooltip, 
					"/selrotia/barchart_in_table/images/selectnone.gif");
			TableLayout.appendCell(left, 0, -2.0, null, button);
			button.addActionListener(new DeselectListener(this));
		}	
		
		{
			JTextField textField;
			textField = ComponentUtil.createTextField2(false, 6, null);
			textField.setHorizontalAlignment(JTextField.RIGHT);
			textField.setBorder(null);
			TableLayout.appendCell(left, 0, -2.0, null, textField);
			countField = textField;
			if (debugBorders) countField.setBorder(redBorder);
		}
		
		{
			JButton button;
			button = ComponentUtil.createButton("", 
					GuiMessages.getInstance().Get("&Execute"), 
					"/ts/gui/images/Apply.gif");
			button.addActionListener(new ResetListener(this));
			TSGuiUtil.scalePreferredWidth(button, 2.0);
			TableLayout.appendCell(left, 0, -2.0, null, button);
		}	
		{
			JLabel label;
			String s = "    ";
			String tooltip = null;
			label = ComponentUtil.createLabel(s, tooltip);
			// Placeholder text and blank icon until a calculation sets the start and end nodes.
			label.setIcon(blankIcon);
			startLabel = label;
			TableLayout.addCell(panel, 0, 1, 1, 1, null, label);
		}
		{
			JLabel label;
			String s = "    ";
			String tooltip = null;
			label = ComponentUtil.createLabel(s, tooltip);
			label.setIcon(blankIcon);
			endLabel = label;
			TableLayout.addCell(panel, 0, 2, 1, 1, null, label);
		}
		
		// Applied last so the font reaches every component created above.
		Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.setFontForClass(this, JComponent.class, font, true);
	}
	
	/**
	 * Swaps the renderer of the bar column and passes the inverse flag to the model's
	 * setConverted. Percent on shows altBarRenderer with conversion off; percent off shows
	 * barRenderer with conversion on.
	 */
	void setPercentMode(boolean set) {
		TableColumnModel colModel = table.getColumnModel();
		TableColumn column = colModel.getColumn(5);
		
		tableModel.setConverted(!set);
		column.setCellRenderer(set ? altBarRenderer : barRenderer);
		table.repaint();
	}
	
	/**
	 * Cancels any open edit first, so an editor does not keep a value typed under the old unit.
	 * Then it stores the unit, updates the pattern, recalculates the model, fires an update for
	 * each bar cell and refreshes the summary.
	 */
	void setUnit(TimeUnit2 unit) {
		System.out.println("Durchlaufzeit_Pane1.setEinheit(): " + unit);
		
		TableUtils.cancelEditing(table);

		this.unit = unit;
		updateRendererFormat();
		
		tableModel.recalculate();
		int nbrOfRows = tableModel.getRowCount();
		for (int row = 0; row < nbrOfRows; row++) {
			tableModel.fireTableCellUpdated(row, 5);
		}
		updateSummary();
	}
	
	/**
	 * Seconds and minutes show whole numbers, hours and days one decimal, so 2.37 hours shows
	 * "2.4". A null unit, or any other unit, keeps the previous pattern.
	 */
	private void updateRendererFormat() {
		if (unit == null) {
			return;
		}
		
		if (unit.equals(TimeUnit2.SECS)) {
			barRenderer.setPattern("0");
		} else if (unit.equals(TimeUnit2.MINS)) {
			barRenderer.setPattern("0");
		} else if (unit.equals(TimeUnit2.HRS)) {
			barRenderer.setPattern("0.0");
		} else if (unit.equals(TimeUnit2.DAYS)) {
			barRenderer.setPattern("0.0");
		}
	}

	/**
	 * Walks every model row in model order, not only the visible selection. Rows are skipped when
	 * their path differs from the open graph's path or their id has no node. With positiveOnly,
	 * nodes whose Verweilzeit is null, zero, negative or NaN are skipped too, since !(x > 0) is
	 * true for NaN. The graph selection and the model's selected flag change together at the same
	 * index.
	 */
	final void markAllNodesInGraph(boolean mark, boolean positiveOnly) {
		System.out.println("Durchlaufzeit_Pane1.markNodesInGraph1() " + mark + ", " + positiveOnly);
		
		// nicht die selektierten, sondern alle
		
		AnalysisContext context = getGraphContext();
		if (context.graph == null) {
			return;
		}
		
		GraphPane pane = context.pane;
		if (pane == null) {
			return;
		}
		
		Graph graph = context.graph;
		if (graph == null) {
			return;
		}
		String graphFilePath = context.subtitle;
		
		// Index i addresses nodeIds and selected directly, so both lists must stay parallel in
		// model order.
		int nbrOfRows = tableModel.nodeIds.size();
		for (int i = 0; i < nbrOfRows; i++) {
			String[] s = tableModel.nodeIds.get(i);
			String pId = s[0];
			String filePath = s[1];
			if (filePath == null || !filePath.equals(graphFilePath)) {
				continue;
			}
			Node node = graph.findNodeForId(pId);
			if (node == null) {
				continue;
			}
			if (positiveOnly) {
				Double dlzDouble = Node_Util.getVerweilzeit(node);
				if (dlzDouble == null) {
					continue;
				}
				if (!(dlzDouble > 0)) {
					continue;
				}
			}
			
			if (mark) {
				pane.addToSelection(node);
			} else {
				pane.removeFromSelection(node);
			}
			tableModel.selected.set(i, mark);
		}
		
		pane.repaint();
		table.repaint();
	}

	/**
	 * Acts only on the table's selected rows and converts each view row to its model row; after
	 * sorting, view row 0 may be model row 3, and nodeIds.get(3) is then used. Does nothing when
	 * no row is selected.
	 */
	final void markSelectedNodesInGraph(boolean mark) {
		System.out.println("Durchlaufzeit_Pane1.markNodesInGraph2() " + mark);
		
		// die selektierten
		
		AnalysisContext context = getGraphContext();
		if (context.graph == null) {
			return;
		}
		
		GraphPane pane = context.pane;
		if (pane == null) {
			return;
		}
		
		Graph graph = context.graph;
		if (graph == null) {
			return;
		}
		String graphFilePath = context.subtitle;
		
		int nbrOfRows = table.getRowCount();

		int[] vrows = table.getSelectedRows();
		int nbrOfSelectedRows = vrows != null ? vrows.length : 0;
		if (nbrOfSelectedRows <= 0) {
			return;
		}

		for (int i = 0; i < nbrOfSelectedRows; i++) {
			int vrow = vrows[i];
			int mrow = headerModel.viewToModel(vrow);
			String[] s = tableModel.nodeIds.get(mrow);
			String pId = s[0];
			String filePath = s[1];
			if (filePath == null || !filePath.equals(graphFilePath)) {
				continue;
			}
			Node node = graph.findNodeForId(pId);
			if (node == null) {
				continue;
			}
			
			if (mark) {
				pane.addToSelection(node);
			} else {
				pane.removeFromSelection(node);
			}
			
			tableModel.selected.set(mrow, mark);
		}

		pane.repaint();
		table.repaint();
	}

	/**
	 * Appends rows without clearing first; callers such as runCalculation clear beforehand through
	 * clearResults. A null list adds nothing but still recalculates and fires a single
	 * data-changed event.
	 */
	private void loadRows(List<NodeInfo> recs) {
		int nbrOfRecs = recs != null ? recs.size() : 0;
		for (int i = 0; i < nbrOfRecs; i++) {
			NodeInfo nodeInfo = recs.get(i);

			tableModel.addRow(nodeInfo);
		}
		tableModel.recalculate();
		tableModel.fireTableDataChanged();
	}
	
	/**
	 * Returns silently while the glass pane is busy or the previous worker is alive. Shows an info
	 * dialog when no process graph is open. The thread is a daemon, so it does not keep the JVM
	 * running at exit.
	 */
	final void startCalculation() {
		System.out.println("Durchlaufzeit_Pane1.apply1()");
		
		if (glassPane.isBusy()) {
			return;
		}
		if (worker != null && worker.isAlive()) {
			return;
		}

		Graph graph = getGraphContext().graph;
		if (graph == null) {
			showNoProcessError();
			return;
		}

		BackgroundTask task = new BackgroundTask(this);
	
		worker = new Thread(task);
		worker.setName("max-dlz");
		worker.setDaemon(true);
		worker.start();
	}
	
	final void showNoProcessError() {
		MessageDialogs.showInfo(this, "Kein Prozess ge\u00f6ffnet.");
	}

	/**
	 * Returns a context whose graph and pane stay null unless the desktop's selected frame is both
	 * an EditorDocument and a GraphInternalFrame, has a pane and graph, and that graph's type at
	 * index 0 is "P". Callers test context.graph for null. subtitle keeps the raw file path that
	 * row paths are matched against; title is the built path for display.
	 */
	final AnalysisContext getGraphContext() {
		AnalysisContext context = new AnalysisContext(null);
		
		SelroTiaProps pref;
		pref = SelroTiaProps.Instance();
		
		SelroTiaDesktopPane selroTiaDesktopPane;
		selroTiaDesktopPane = pref.getMainPanel();
	
		if (selroTiaDesktopPane == null) {
			return context;
		}

		JInternalFrame internalFrame;
		internalFrame = selroTiaDesktopPane.getSelectedFrame();
		if (!(internalFrame instanceof EditorDocument)) {
			return context;
		}
		if (!(internalFrame instanceof GraphInternalFrame)) {
			return context;
		}
		
		GraphInternalFrame graphInternalFrame = (GraphInternalFrame)internalFrame;

		GraphPane pane = graphInternalFrame.getGraphPane();
		if (pane == null) {
			return context;
		}
		Graph graph;
		graph = pane.getGraph();
		if (graph == null) {
			return context;
		}
		String graphType = graph.getGraphType(0);
		
		// only process graphs
		if (!"P".equals(graphType)) {
			return context;
		}

		String processpath = graphInternalFrame.getFilePath();
		
		context.analysis = graphInternalFrame;
		context.graph = graph;
		context.pane = pane;
		context.title = SelroTiaUtil.Instance().buildProcessPath(processpath, null);
		context.subtitle = processpath;
		
		return context;
	}

	final void runCalculation() throws ChartException {
		TableUtils.cancelEditing(table);

		// debug mode: show sample rows instead of a calculation
		if (debugBorders) {
			loadSampleData();
			return;
		}

		mode = (ChartMode)modeCombo.getSelectedItem();
		System.out.println("Durchlaufzeit_Pane1.apply2() mode: " + mode);
		
		AnalysisContext context = getGraphContext();
		if (context.graph == null) {
			return;
		}
		// Resets static state shared with earlier runs: the cancel flag, the call counter and the
		// duration cache. Without this, a cancelled or previous run would affect the new one.
		TimeConversion.cancelled = false;

		Graph graph = context.graph;
		GraphPane pane = context.pane;
		String processpath = context.subtitle;
		Double dlzDouble = null;
		List<NodeInfo> list = null;
		
		DurationCalculator.calls = 0;
		DurationCalculator.cache.clear();
		
		// clearResults resets the frame title to the bare text, so the process path is appended
		// again just after.
		clearResults();
		
		String title = "Durchlaufzeit";
		title += ": " + context.title;
		if (ThroughputTimeWindow.frame != null) {
			ThroughputTimeWindow.frame.setTitle(title);
		}

		{
			ImagePathCache cache = ImagePathCache.getInstance();
			cache.clear();
		}
		// The overview mode lists the graph's nodes together with the pane's selected items, then
		// returns early; the start and end labels stay blank.
		if (mode == ChartMode.VzwOverview) {
			GraphPath graphPath = new GraphPath();
			graphPath.graph = graph;
			graphPath.path = processpath;
		
			list = DurationCalculator.collectNodes(graphPath, pane != null ? pane.getSelectedItemSet() : null, true);
			loadRows(list);
			updateSummary();
			return;
		}
		// This mode scans the process first and resolves duplicates in the image path cache, then
		// continues into the duration calculation below.
		if (mode == ChartMode.PVPIgnoreCycles) {
			NodeScanner.getInstance().scan(processpath);

			{
				ImagePathCache cache = ImagePathCache.getInstance();
				cache.resolveDuplicates();
			}
		}

		if (mode == ChartMode.Dlz2 || mode == ChartMode.Dlz3) {
			PathTableModel model = new PathTableModel();
			model.load(processpath, mode);
			list = model.getExportRows(true);
		} else {
			Node startNode = null;
			Node endNode = null;
			dlzDouble = null;
			// With exactly two nodes selected, the first is the start and the second the end; with
			// any other count the longest duration over the whole graph is searched.
			List selectedNodes = pane.getSelectedNodes();
			int nbrOfSelectedNodes = selectedNodes != null ? selectedNodes.size() : 0;
			if (nbrOfSelectedNodes == 2) {
				DurationCalculator.reset();
				DurationCalculator calculator = new DurationCalculator(processpath);
				{
					Node node = (Node) selectedNodes.get(0);
					Double dlz;
					List nodes = null;
					if (nbrOfSelectedNodes == 2) {
						nodes = new ArrayList<Node>();
						Node sn = (Node) selectedNodes.get(1);
						nodes.add(sn);
					} else {
						nodes = calculator.getEndNodes(graph);
					}
						
					int nbr = nodes != null ? nodes.size() : 0;
					int k = 0;
					for (k = 0; k < nbr; k++) {
						Node endNode0 = (Node) nodes.get(k);
						dlz = calculator.calcPathDuration(graph, pane, node, endNode0, mode);
						
						// Keeps the longest path: a null duration never wins, and a tie keeps the
						// earlier end node. For durations 5.0, null, 7.0 the result is 7.0 with
						// that end node's path. clone takes a shallow copy, so later calls on the
						// calculator do not change the kept list.
						boolean newMax = dlz != null && (dlzDouble == null || dlz > dlzDouble);
						if (newMax) {
							dlzDouble = dlz;
							startNode = node;
							endNode = endNode0;
							list = (ArrayList<NodeInfo>)calculator.criticalPath.clone();
						}
					}

					// recalculate the longest path so the calculator holds its state
					if (k > 1 && startNode != null && endNode != null) {
						dlz = calculator.calcPathDuration(graph, pane, startNode, endNode, mode);
						list = (ArrayList<NodeInfo>)calculator.criticalPath.clone();
					}
				}
			} else {
				long dauer = System.currentTimeMillis();
				DurationCalculator.reset();
				DurationCalculator calculator = new DurationCalculator(processpath);
				
				PathResult pathResult = calculator.findMaxDuration(graph, pane, mode);
				dlzDouble = pathResult.duration;
				list = pathResult.path;
				
				dauer = System.currentTimeMillis() - dauer;
				// Elapsed milliseconds become minutes, for example 90000 ms / 1000 / 60 = 1.5.
				double mins = (double)dauer / 1000 / 60;
				System.out.println("calcMaxDurchlaufzeit: dauer: " + mins + " minutes, calls: " + DurationCalculator.calls);
			}
		}
		
		loadRows(list);
		updateSummary();
		
		// The start and end labels come from the first and last rows of the path. For an empty
		// result, an error label appears only when the calculator's static count of start or end
		// nodes is below 1; otherwise the blank labels from clearResults remain.
		int nbrOfRecs = list != null ? list.size() : 0;
		if (nbrOfRecs > 0) {
			NodeInfo startInfo = list.get(0);
			NodeInfo endInfo = list.get(nbrOfRecs-1);

			Node startNode = startInfo.node;
			Node endNode = endInfo.node;
			
			String t1 = Node_Util.getNodeTextAsPlainText(startNode, false, " ", "");
			String t2 = Node_Util.getNodeTextAsPlainText(endNode, false, " ", "");
			String s1 = "Start: " + t1;
			String s2 = "Ende: " + t2;
			startLabel.setText(s1);
			startLabel.setIcon(startIcon);
			endLabel.setText(s2);
			endLabel.setIcon(stopIcon);
			
		} else {
			if (DurationCalculator.startNodeCount < 1) {
				startLabel.setText("kein Start");
				startLabel.setIcon(errorIcon);
			}
			if (DurationCalculator.endNodeCount < 1) {
				endLabel.setText("kein Ende");
				endLabel.setIcon(errorIcon);
			}
		}
	}
	
	/**
	 * The count field shows the row count, plus "/" and the selected count when rows are selected:
	 * 12 rows with 3 selected gives "12/3", and an empty table gives "". The sum field shows the
	 * model's two sums, sum(true) and sum(false), in the bar renderer's current pattern, joined by
	 * "/" when the second is not null, then the unit label, the same sums in 8-hour business days,
	 * and a trailing space. With pattern "0.0", sums 12.5 and 3.0 start as "12.5/3.0".
	 */
	final void updateSummary() {
		if (countField != null) {
			String t = "";
			int rows = table.getRowCount();
			if (rows > 0) {
				t += rows;
				int[] vrows = table.getSelectedRows();
				int nbrOfSelectedRows = vrows != null ? vrows.length : 0;
				if (nbrOfSelectedRows > 0) {
					t += "/" + nbrOfSelectedRows;
				}
			}
			countField.setText(t);
		}
		
		StringBuilder sb = new StringBuilder();
		if (sumField != null) {
			Double dlz;
			boolean positive = true;
			dlz = tableModel.sum(positive);
			Double dlz2 = tableModel.sum(!positive);
			
			DecimalFormat format = barRenderer.getDecimalFormat();
			if (sumField != null) {
				String s;
				s = NumberUtil2.formatNumber(format, dlz, "");
				if (dlz2 != null) {
					String s0;
					s0 = NumberUtil2.formatNumber(format, dlz2, "");
					s += "/" + s0;
				}
				s = s + " " + unit.getLabel();
				sb.append(s);
			}

			// the same sums in business days of 8 hours
			String ids = "";
			if (dlz != null) {
				Double days = TimeConversion.convertRate(dlz, unit, 8.0);
				ids += NumberUtil2.formatNumber(format, days, "");
			}
			if (dlz2 != null) {
				Double days2 = TimeConversion.convertRate(dlz2, unit, 8.0);
				ids += "/" + NumberUtil2.formatNumber(format, days2, "");
			}
			if (ids.length() > 0) {
				String ids0 = SelroTiaMsg.Instance().Get("&Betriebstage [8h]");
				sb.append(" (" + ids + " " + ids0 + ")");
			}
			
			String summary = sb.toString();
			summary = summary + " ";
			sumField.setText(summary);
		}
	}

	/**
	 * Empties the sum field, the model and its sort order, blanks both labels and resets the frame
	 * title. Also runs on every project change through the window.
	 */
	void clearResults() {
		sumField.setText("");
		tableModel.clear();
		tableModel.resetSort();
		tableModel.fireTableDataChanged();
		startLabel.setText("   ");
		startLabel.setIcon(blankIcon);
		endLabel.setText("   ");
		endLabel.setIcon(blankIcon);

		String title = "Durchlaufzeit";
		if (ThroughputTimeWindow.frame != null) {
			ThroughputTimeWindow.frame.setTitle(title);
		}
	}

	/**
	 * Four fixed rows with null nodes, one of them with a null duration and no link, exercise the
	 * renderers without a graph. The frame is then made visible.
	 */
	private void loadSampleData() {
		clearResults();
		
		NodeInfo data;
		data = new NodeInfo();
		data.node = null;
		data.text = "Node 1";
		data.duration = 4711.0;
		data.linkedPath = "sdadjsdkj";
		data.linkedName = "abc123";
		data.selected = false;
		tableModel.addRow(data);

		data = new NodeInfo();
		data.node = null;
		data.text = "Node 2";
		data.duration = null;
		data.linkedPath = null;
		data.linkedName = null;
		data.selected = true;
		tableModel.addRow(data);

		data = new NodeInfo();
		data.node = null;
		data.text = "Node 5";
		data.duration = 4020.0;
		data.linkedPath = "ffffffff";
		data.linkedName = "vp-name-4711";
		data.selected = false;
		tableModel.addRow(data);

		data = new NodeInfo();
		data.node = null;
		data.text = "Node 3";
		data.duration = 2100.0;
		data.linkedPath = null;
		data.selected = false;
		tableModel.addRow(data);
		
		tableModel.recalculate();
		updateRendererFormat();
		tableModel.fireTableDataChanged();
		
		if (ThroughputTimeWindow.frame != null) {
			ThroughputTimeWindow.frame.setVisible(true);
		}
	}
	
}
