/*
 * Shows a one-line summary of which process categories a graph has filled. setGraphPane counts the
 * '|'-separated entries of each enabled category property, and updateCategoryText lists the
 * non-empty ones in the fixed CATEGORY_KEYS order with an indicator icon. layoutComponents must
 * run before either of them because it creates infoLabel. In editor mode a small '...' button
 * opens the graph editor; otherwise a strut of the swimlane header width takes its place.
 * showPopupMenu builds a category menu from the graph, choosing an item hides the menu and opens
 * that element, and show_popupmenu notifications open a scrollable tooltip.
 */
package selrotia.diag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.gui.FontMgr;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import app.util.MapUtil;
import app.util.ObservableNotifier;
import app.util.StringUtil;

import selrotia.CategoryMessages;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.graph.Graph;
import selrotia.popupmenu.CategoryMenuItem;
import selrotia.popupmenu.CategoryPopupMenu;
import selrotia.popupmenu.PopupMenuOpener;
import selrotia.util.ScrollableInfoPopup;

/**
 * Info row for process/graph-category.
 */
public class ProzessInfoRowPane extends JPanel implements ActionListener, Observer
{
	/** The edit button. */
	public AbstractButton editButton;
	private JLabel infoLabel;
	
	
	GraphPane graphPane;
	/**
	 * LinkedHashSet keeps insertion order, so the label lists categories in this order whatever
	 * order the graph properties hold, and keys missing here never appear.
	 */
	private static Set<String> CATEGORY_KEYS = new LinkedHashSet<String>();
	static {
		CATEGORY_KEYS.add("GRAPH.UDOKUMENT");
		CATEGORY_KEYS.add("GRAPH.NORM");
		CATEGORY_KEYS.add("GRAPH.EQUIPMENT");
		CATEGORY_KEYS.add("GRAPH.EQUIPMENT.NOTFALL");
		CATEGORY_KEYS.add("GRAPH.INPUT");
		CATEGORY_KEYS.add("GRAPH.OUTPUT");
		CATEGORY_KEYS.add("GRAPH.KENNZAHL");
		CATEGORY_KEYS.add("GRAPH.KENNZAHL.NOTFALL");
		CATEGORY_KEYS.add("GRAPH.AUDIT");
		CATEGORY_KEYS.add("GRAPH.DOKUMENT");
		CATEGORY_KEYS.add("GRAPH.DOKUMENT.NOTFALL");
		CATEGORY_KEYS.add("GRAPH.VPROZESS");
		CATEGORY_KEYS.add("GRAPH.ROLLE");
		CATEGORY_KEYS.add("GRAPH.ROLLE.NOTFALL");
		CATEGORY_KEYS.add("GRAPH.WERKZEUG");
		CATEGORY_KEYS.add("GRAPH.SCHLAGWORT");
		CATEGORY_KEYS.add("GRAPH.CHANCE");
		CATEGORY_KEYS.add("GRAPH.RISIKO");
	}
	/** Constructor */
	ProzessInfoRowPane()
	{
		super(null);
	}
	/** Build/layout */
	public void layoutComponents()
	{
		TableLayout layout = new TableLayout();
		double x00[] = new double[]{};
		double y00[] = new double[]{-2.0};
		layout.setColumnCount(1);
		layout.setRowCount(2);
		layout.setSizes(x00, y00);
		setLayout(layout);
		
		if(SelroTia_Version_Mgr.Instance().isEDITOR())
		{
			String text = "...";
			editButton = new JButton();
			editButton.setText(text);
			editButton.setMargin(new Insets(0, 4, 0, 4));
			editButton.addActionListener(this);
			editButton.setToolTipText(SelroTiaMsg.Instance().Get("&Eigenschaften"));
			Dimension mySize = editButton.getPreferredSize();
			// Shrinks the button to 70% of its natural height with int truncation, e.g. 30 px
			// becomes 21.
			editButton.setPreferredSize(new Dimension(mySize.width, (int)(mySize.height*0.7)));
			TableLayout.addComponent(this, 0, -2.0, null, editButton);
		}
		else
		{
			// nur einen leeren Fuellfleck platzieren: in der Spaltenbreite
			// des "EDIT"-Buttons
			Component fillY = Box.createHorizontalStrut(Rollen_RowHeader.SWIMLANE_LEFT_WIDTH);
			// The strut has the swimlane header width, so the label starts at the same column as
			// when the button is shown.
			TableLayout.addComponent(this, 0, -2.0, null, fillY);
		}
		TableLayout.addComponent(this, 0, -2.0, null, Box.createHorizontalStrut(6));
		infoLabel = new GraphToolTipLabel(this);
		infoLabel.setIconTextGap(6);
		TableLayout.addComponent(this, 0, -1.0, null, infoLabel);
		Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		
		// Every child gets the text-field font scaled to 80%, e.g. 15 pt becomes 12 pt.
		TSGuiUtil.setFontForClass(this, null, FontMgr.Instance().deriveSize(font, (float)(font.getSize()*0.8)), true);
		
	}
	/** Connect the graph pane: remember the pane and show its categories. */
	public void setGraphPane(GraphPane pane)
	{
		// A null pane or graph ends with an empty map, which clears the label.
		this.graphPane = pane;
		
		Map<String, Integer> categoryMap = new HashMap<String, Integer>();
		
		Graph graph = null;
		if(pane!=null) graph = pane.getGraph();
		Properties gProps = null;
		if(graph!=null) gProps = graph.getGraphProps();
		
		if(gProps!=null)
		{
			// Runs once with the graph properties before the per-key isCategoryEnabled checks
			// below.
			SelroTia_Graph_NZ.Instance().prepareGraphNZ(gProps);
			for(Map.Entry<Object, Object> entry : gProps.entrySet())
			{
				String key = (String)entry.getKey();
				String value = StringUtil.toString(entry.getValue(), true, "");
				if(value==null) continue;
				if(value.length()<1) continue;
				if(SelroTia_Graph_NZ.Instance().isCategoryEnabled(key))
				{
					// A value like "a|b|c" counts 3; a category is kept only if it has at least
					// one entry.
					String[] sa = StringUtil.split(value, "|");
					int sa_len = sa!=null ? sa.length : 0;
					// must have at least one entry.
					if(sa_len<1) continue;
					categoryMap.put(key, Integer.valueOf(sa_len));
				}
			}
		}
		updateCategoryText(categoryMap);
	}
	/**
	 * Flage-Liste erhält die <i>nicht leeren</i> Kategorien des
	 * Prozesses.
	 * @param categoryMap process-category map.
	 */
	public void updateCategoryText(Map<String, Integer> categoryMap)
	{
		// Cleared first, so a null map, an empty map or one with only zero counts leaves the label
		// blank and without an icon.
		infoLabel.setText("");
		infoLabel.setIcon(null);
		
		if(categoryMap==null) return;
		int catCount = 0;
		StringBuilder tbuf = new StringBuilder();
		
		for(String catKey : CATEGORY_KEYS)
		{
			Integer catSize = categoryMap.get(catKey);
			if(catSize==null) continue;
			if(catSize.intValue()<1) continue;
			// A separator goes before every entry after the first, e.g. two categories give
			// "TextA, TextB".
			if(catCount>0) tbuf.append(", ");
			// Display text is looked up under the key plus ".VSTXT", e.g. GRAPH.NORM.VSTXT.
			String catText = CategoryMessages.getInstance().Get(catKey+".VSTXT");
			tbuf.append(catText);
			catCount++;
		}
		if(catCount>0)
		{
			String info = tbuf.toString();
			infoLabel.setText(info);
			ImageIcon icon = EditUtil.getTabIndicatorIcon();
			infoLabel.setIcon(icon);
		}
	}
	ScrollableInfoPopup tooltipPopup;
	CategoryPopupMenu popupMenu;
	private void showTooltip(Point pt, String text)
	{
		// A missing point or empty text shows nothing; the popup label is built on first use and
		// then reused with new content.
		if(pt==null || text==null || text.length()<1)
		{
			return;
		}
		
		if(tooltipPopup==null)
		{
			JLabel label = null;
			label = new JLabel();
			
			label.setHorizontalAlignment(SwingConstants.LEFT);
			label.setVerticalAlignment(SwingConstants.TOP);
	
			label.setOpaque(true);
			label.setBackground(Color.WHITE);
			
			tooltipPopup = new ScrollableInfoPopup(label, true);
	
		}
		tooltipPopup.refreshContent(text);
		tooltipPopup.show(this, pt.x, pt.y);						
	}
	void showPopupMenu(Point pt)
	{
		if(graphPane==null) return;
		Graph graph = graphPane.getGraph();
		if(graph==null) return;
		if(pt==null) return;
		boolean popupVisibleBeforhand = popupMenu!=null && popupMenu.isVisible();
		// The press already opened it (the release is asked too): its items are not added twice.
		if(popupVisibleBeforhand) return;
		
		// The menu object is created once and refilled on every opening.
		if(popupMenu==null)
		{
			boolean useCategoryConstant = false;
			popupMenu = new CategoryPopupMenu(useCategoryConstant);
		}
		
		int diff = 0;
		int counterBefore = 0;
		
		counterBefore = popupMenu.getComponentCount();
		popupMenu.setOwner(this);
		// Items are removed and added again each time, so the menu reflects the graph as it is at
		// the click.
		popupMenu.removeAll();
		
		int cnt = SelroTiaUtil.Instance().addPopupItems(graph, popupMenu, this);
		diff = 0;
		
		// With no items added the menu stays hidden.
		if(cnt>0)
		{
			popupMenu.show(this, pt.x, pt.y);
		}
	}
	
	/** Listener for buttons. */
	@Override
    public void actionPerformed(ActionEvent e)
	{
		if(e==null) return;
		Object go = e.getSource();
		
		// The edit button exists only in editor mode; every other source is treated as a possible
		// category item.
		if(go==editButton && graphPane!=null)
		{
			System.out.println("ProzessInfoRow_Pane.actionPerformed()");
			graphPane.editGraph();
			return;
		}
		CategoryMenuItem ci = null;
		if(go instanceof CategoryMenuItem) ci = (CategoryMenuItem)go;
		
		if(ci==null) return;
		Container parent = ci.getParentMenu();
		// Only items of this row's own menu are handled; the menu is hidden before the locked
		// check, so it closes even when the item is locked.
		if(parent==popupMenu)
		{
			if(popupMenu!=null) popupMenu.setVisible(false);
			if(ci.isLocked()) return;
			PopupMenuOpener.getInstance().openElement(ci, this);
		}
	}
	/** Notification from observables. */
	@Override
    public void update(Observable o, Object arg)
	{
		Map<String, Object> args = ObservableNotifier.asMap(arg);
		Object source = ObservableNotifier.getSource(args);
		String message = ObservableNotifier.getMessage(args);
		if(source!=null && "show_popupmenu".equals(message))
		{
			// Point and tooltip text come from the notification's PT and TIPTEXT2 entries;
			// showTooltip ignores a missing point or empty text.
			Point pt = (Point)MapUtil.getInstance(args, "PT", Point.class, null);
			String tipText = MapUtil.evalTo_String(args, "TIPTEXT2", null);
			showTooltip(pt, tipText);
		}
		if(source!=null && "popupmenu_closed".equals(message))
		{
			
		}
	}
}
