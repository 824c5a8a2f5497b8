package selrotia.cfg_search_and_replace;

import java.awt.Font;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableGridLayout;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * Panel with the search and replace criteria and the tree controls.
 */
public class SearchReplacePanel extends JPanel {
	
	/**
	 * The search text.
	 */
	JTextField searchField;
	/**
	 * If true, then only match text at its start, else match anywhere in the text.
	 */
	JCheckBox matchAtStartBox;
	/**
	 * If true, then use case sensitive search.
	 */
	JCheckBox caseSensitiveBox;
	/**
	 * If true, then the search is inverted.
	 */
	JCheckBox invertBox;
	/**
	 * The table column to search in.
	 */
	JComboBox columnBox;
	/**
	 * The replace text string.
	 */
	JTextField replaceField;
	/**
	 * Shows a preview of the search and replace results.
	 */
	JButton previewButton;
	/**
	 * Expand the complete tree.
	 */
	JButton expandButton;
	/**
	 * Collapse the complete tree.
	 */
	JButton collapseButton;
	/**
	 * Information label next to the tree buttons.
	 */
	JLabel infoLabel;
	/**
	 * Font of the {@link #infoLabel}.
	 */
	Font font;
	
	/****
	 * Constructor.
	 */
	public SearchReplacePanel() {
		// The layout is set later in initComponents, so children cannot be added until that has
		// run.
		super(null /* no layout yet */);
	} // new
	
	/****
	 * Initialize component references and properties.
	 */
	public void initComponents() {
		
		// One stretching column with two rows sized to content: the search panel above the tree
		// panel.
		TableGridLayout lm = new TableGridLayout();
		double[] cols = {-1.0};
		double[] rows = {-2.0, -2.0};
		lm.setHGap(1);
		lm.setVGap(4);
		lm.setColumnsAndRows(cols, rows);
		this.setLayout(lm);
		
		// @formatter:off
		TableGridLayout.addCell(this, 0, 0, 1, 1, null, createSearchPanel());
		TableGridLayout.addCell(this, 0, 1, 1, 1, null, createTreePanel());
		// @formatter:on
		
		// apply the configured text field font to all components
		Font tf_font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		// Runs after both sub-panels are added so the font reaches every child component created
		// above.
		TSGuiUtil.setFontForClass(this /* dlg */, JComponent.class, tf_font, true /* includeSubclasses */);
		
		// Taken after the font pass so it holds the applied font; infoLabel exists only once
		// createTreePanel has run.
		this.font = infoLabel.getFont();
	} // initComponents
	
	/****
	 * Create the criteria panel.
	 */
	public JPanel createSearchPanel() {
		// Starts with no columns; each appendColumn below adds one and returns the new count, so
		// the cell index is that count minus one.
		JPanel cp = TableGridLayout.createPanel(new double[]{}, new double[]{-2.0}, 1, 2);
		/*
		 * source-in column
		 */
		TableGridLayout.addCell(cp, TableGridLayout.appendColumn(cp, -2.0) - 1, 0, 1, 1, "L C",
		              ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Suchen_in"), (String) null));
		// appendColumn returns the column count, so the combo box lands in column count minus one.
		int columnBox_row = TableGridLayout.appendColumn(cp, -2.0);
		// @formatter:off
		JComboBox col_box = ComponentUtil.createComboBox(SelroTiaMsg.Instance().Get("&Suche in Spalte"), new String[] {
			"REF", 
			"TXT", 
			"KTXT" });
		// @formatter:on
		TableGridLayout.addCell(cp, columnBox_row - 1, 0, 1, 1, "L C", col_box);
		// The combo box items are the column keys REF, TXT and KTXT; their order decides the
		// selection index.
		this.columnBox = col_box;
		/*
		 * Search text field
		 */
		{
			int row = TableGridLayout.appendColumn(cp, -2.0);
			String msg = SelroTiaMsg.Instance().Get("&Suche");
			TableGridLayout.addCell(cp, row - 1, 0, 1, 1, "L C", ComponentUtil.createLabel("   " + msg + ": ", (String) null));
		}
		{
			// A -1.0 column takes the spare width, so the search field grows with the panel while
			// the others keep their preferred size.
			int row = TableGridLayout.appendColumn(cp, -1.0);
			JTextField sf = ComponentUtil.createTextField2(true, 20, SelroTiaMsg.Instance()
			                                                                              .Get("&Suchbegriff, '*' - ergibt alle Eintraege, kein Ersetzen moeglich"));
			TableGridLayout.addCell(cp, row - 1, 0, 1, 1, null, sf);
			this.searchField = sf;
		}
		{
			int row = TableGridLayout.appendColumn(cp, -2.0);
			String title = SelroTiaMsg.Instance().Get("&Textanfang");
			String titleHint = SelroTiaMsg.Instance().Get("&Suche von Textanfang oder an beliebiger Stelle");
			JCheckBox sc = ComponentUtil.createCheckBox(title, titleHint, null);
			TableGridLayout.addCell(cp, row - 1, 0, 1, 1, "L C", sc);
			this.matchAtStartBox = sc;
		}
		{
			int row = TableGridLayout.appendColumn(cp, -2.0);
			String title = SelroTiaMsg.Instance().Get("&Gross");
			String titleHint = SelroTiaMsg.Instance().Get("&Gross-/Klein-schreibung beachten");
			JCheckBox cs = ComponentUtil.createCheckBox(title, titleHint, null);
			TableGridLayout.addCell(cp, row - 1, 0, 1, 1, "L C", cs);
			this.caseSensitiveBox = cs;
		}
		{
			int row = TableGridLayout.appendColumn(cp, -2.0);
			String title = SelroTiaMsg.Instance().Get("&Inv");
			String titleHint = SelroTiaMsg.Instance().Get("&Suche_invertieren, kein Ersetzen moeglich");
			JCheckBox ic = ComponentUtil.createCheckBox(title, titleHint, null);
			TableGridLayout.addCell(cp, row - 1, 0, 1, 1, "L C", ic);
			this.invertBox = ic;
		}
		// Replace text field
		{
			int row = TableGridLayout.appendColumn(cp, -2.0);
			String msg = SelroTiaMsg.Instance().Get("&Ersetzen");
			TableGridLayout.addCell(cp, row - 1, 0, 1, 1, "L C", ComponentUtil.createLabel("   " + msg + ": ", (String) null));
		}
		{
			// Also a -1.0 column, so the replace field shares the spare width with the search
			// field.
			int row = TableGridLayout.appendColumn(cp, -1.0);
			JTextField rt = ComponentUtil.createTextField2(true, 20, SelroTiaMsg.Instance()
			                                                                               .Get("&Ersetzungstext"));
			TableGridLayout.addCell(cp, row - 1, 0, 1, 1, null, rt);
			this.replaceField = rt;
		}
		// Preview Button
		TableGridLayout.addCell(cp, TableGridLayout.appendColumn(cp, -2.0) - 1, 0, 1, 1, null, Box.createHorizontalStrut(12));
		{
			int row = TableGridLayout.appendColumn(cp, -2.0);
			String text = GuiMessages.getInstance().Get("&Vorschau");
			JButton b = ComponentUtil.createButton(null, text, "/ts/gui/images/Apply.gif");
			ComponentUtil.setMargin(b, 0, 5, 0, 5);
			TableGridLayout.addCell(cp, row - 1, 0, 1, 1, null, b);
			this.previewButton = b;
		}
		// Cells run left to right in append order; inserting a control between blocks shifts every
		// column after it.
		return cp;
	} // createSearchPanel
	
	/****
	 * Create the control panel which manages the expansion of the tree.
	 *
	 * @return the control panel.
	 */
	public JPanel createTreePanel() {
		// Columns are appended in order, so collapse comes before expand and the info label is
		// last.
		JPanel cp = TableGridLayout.createPanel(new double[]{}, new double[]{-2.0}, 1, 2);
		{ // Collapse All button
			int row = TableGridLayout.appendColumn(cp, -2.0);
			String text = GuiMessages.getInstance().Get("&Collapse_recursive");
			JButton b = ComponentUtil.createButton(null, text, "/ts/gui/images/TreeCollapse.gif");
			ComponentUtil.setMargin(b, 0, 5, 0, 5);
			TableGridLayout.addCell(cp, row - 1, 0, 1, 1, null, b);
			this.collapseButton = b;
		}
		{ // Expand All button
			int row = TableGridLayout.appendColumn(cp, -2.0);
			String text = GuiMessages.getInstance().Get("&Expand_recursive");
			JButton b = ComponentUtil.createButton(null, text, "/ts/gui/images/TreeExpand.gif");
			ComponentUtil.setMargin(b, 0, 5, 0, 5);
			TableGridLayout.addCell(cp, row - 1, 0, 1, 1, null, b);
			this.expandButton = b;
		}
		{
			int row = TableGridLayout.appendColumn(cp, -2.0);
			// Starts empty; its font is read in initComponents, so it must exist before that.
			JLabel l = ComponentUtil.createLabel("", (String) null);
			TableGridLayout.addCell(cp, row - 1, 0, 1, 1, "L C", l);
			this.infoLabel = l;
		}
		return cp;
	} // createTreePanel
	
	
} // end class
