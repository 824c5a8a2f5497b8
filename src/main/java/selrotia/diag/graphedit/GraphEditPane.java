/*
 * Edits the text, the highlight colour and the property table of one graph. A vertical split pane
 * holds a rich-text field on top, and below it a header row with a colour chooser above an
 * EmergencyGraphTabPane. build must run once before any other method, because it creates every
 * child component, registers the pane for project changes and applies the current project
 * settings. setProperties fills the fields from a Properties object and getProperties collects
 * them back, while validateInput checks the collected values against length limits taken from the
 * project properties. Copy, cut, delete and paste arrive as action commands from the popup menu
 * and move {name, value} rows through the clipboard as tab text, and the graph field decides the
 * header visibility and the popup title.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.StyledMenuItem;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import app.util.ArrayUtil;
import app.util.ClipboardHelper;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.CategoryShortNames;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Out_Ini_Cfg;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.catedittable.EditPopupMenu;
import selrotia.diag.catedittable.EmergencyGraphTabPane;
import selrotia.diag.graph.Graph;
import selrotia.util.TextBgColorPanel;

class GraphEditPane extends JPanel implements ProjectChangeListener, ActionListener, MouseListener
{
	/**
	 * Preferred size of the header panel, taken in build before anything can shrink it, so
	 * updateHeaderVisibility can restore the full height after collapsing the header to zero for
	 * process models.
	 */
	private Dimension headerSize;
	private JPanel headerPanel;
	private TextBgColorPanel colorInPkField;
	/**
	 * Rich-text editor for GRAPH.TEXT; projectChanged shows or hides its rich-text toggle.
	 */
	RtfTextPane textField;
	private EmergencyGraphTabPane propertiesTable;
	/**
	 * Graph being edited; when it is null, mouseReleased keeps the default popup title and shows
	 * the menu regardless of the event source.
	 */
	Graph graph;
	/**
	 * Stays null unless build runs in the editor version, in which case mouseReleased never shows
	 * a menu.
	 */
	private JPopupMenu popupMenu; 
	private int lastIndex = -1;
	/**
	 * Built on the first validateInput call and reused afterwards: the generic category short-name
	 * keys plus GRAPH.TEXT and GRAPH.PROZESSOWNER, passed to subsetByKeys to narrow the properties
	 * whose values are length-checked.
	 */
	private List excludedKeys;
	
	// -------------------------------------------------
	// Konstruktor
	// -------------------------------------------------
	public GraphEditPane()
	{
		// No layout manager yet; build installs a BorderLayout, so nothing should be added before
		// build runs.
		super(null); // Layout wird erst in setLayout gesetzt
	}
	
	// ----------------------------------------------------------
	// build  (EINMALIGE Initialisierung aller Bestandteile)
	// ----------------------------------------------------------
	boolean build()
	{
		// Must be called once after construction, and returns true in every case; it ends with
		// projectChanged, which needs textField and colorInPkField to exist already.
		this.setLayout(new BorderLayout());
		
		// JSplitPane
		JSplitPane sp = ComponentUtil.createSplitPane(JSplitPane.VERTICAL_SPLIT, null);
		this.add(sp, BorderLayout.CENTER);
		// Gives the text editor about 140 pixels above the header and property table.
		sp.setDividerLocation(140);
		
		// Texterfassung --------------------------
		String fieldName = "GRAPH.TEXT";
		String labelStr = SelroTiaMsg.Instance().Get("&Text");
		textField = new RtfTextPane(fieldName,labelStr);
		textField.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		sp.setLeftComponent(textField);
		// -----------------------------------------
		
		// rechte Seite ---------------------------------------------
		JPanel rightPane = new JPanel(null);
		rightPane.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		sp.setRightComponent(rightPane);

		// Layout fuer rightPane
		TableLayout layout = new TableLayout();

		// Two columns and two rows: the header panel and the property table each span both
		// columns, one row each.
		double cols[] = { -2.0, -1.0 };
		double rows[] = { -2.0, -1.0 };

		int top = 4;
		layout.setVGap(top);
		layout.setHGap(top);
		
		layout.setColumnsAndRows(cols,rows);

		rightPane.setLayout(layout);
		
		// ColorInPk - Label + Combo ---------- JPanel -----------------------------------------------------
		headerPanel = new JPanel(new BorderLayout(6,1)); 
		
		TableLayout.addComponentSpan(rightPane,0,0,2,1,null,headerPanel);
		
		// links Label --------------------
		JLabel labelLeft = new JLabel();
		String wt = SelroTiaMsg.Instance().Get("&Kennzeichnung_in_ProzessketteS"); 
		wt += ": ";
		labelLeft.setText(wt);
		wt = SelroTiaMsg.Instance().Get("&Kennzeichnung_in_ProzessketteL"); 
		labelLeft.setToolTipText(wt);
		headerPanel.add(labelLeft, BorderLayout.WEST);
		
		// mittig Farbauswahl --------------------
		boolean showTextColor = true;
		boolean showBgColor = true;
		String initColor = null;
		String initBgColor = null;
		// With the colour-in-process-chain status active, the chooser offers the background colour
		// without the text colour, and the background starts from an empty value.
		if (SelroTia_Out_Ini_Cfg.Instance().isColorInPkStatus()) 
		{
			showTextColor = false; 
			initBgColor = "";
		}
		colorInPkField = new TextBgColorPanel(true,false,showTextColor,showBgColor,initColor,initBgColor); 
		String tip1 = SelroTiaMsg.Instance().Get("&Kennzeichnung_in_ProzessketteL");
		colorInPkField.setToolTipText(tip1);
		headerPanel.add(colorInPkField, BorderLayout.CENTER);
		headerSize = headerPanel.getPreferredSize(); // cache the original size of the header panel
		
		// EmergencyGraphTabPane
		this.propertiesTable = new EmergencyGraphTabPane();
		propertiesTable.initialize(true);
		TableLayout.addComponentSpan(rightPane,0,1,2,1,null,propertiesTable);

		// PopupMenu (nur im Editor)
		if (SelroTia_Version_Mgr.Instance().isEDITOR())
		{
			String msgStr = SelroTiaMsg.Instance().Get("&Prozess");

			// The menu items are built with the GRAPH. prefix, matching the GRAPH. commands that
			// actionPerformed handles, and a title item goes in at index 0 for mouseReleased to
			// relabel.
			EditPopupMenu epm = new EditPopupMenu();
			epm.actionListener = this;
			epm.prefix = "GRAPH.";
			epm.buildMenuItems();

			epm.insert(new StyledMenuItem(msgStr),0);

			popupMenu = epm;
			// Mouse events on this pane reach mouseReleased, which opens the popup.
			this.addMouseListener(this);
		}
		
		// ProjectChangeListener
		ProjectChangeMgr.Instance().registerProjectChangeListener(this); 
		
		
		// Applies the current project settings once at build time, in addition to any later
		// notifications from ProjectChangeMgr.
		projectChanged();
		
		return true;
	}
	
	// --------------------------------------------------------------
	// actionPerformed
	// --------------------------------------------------------------
	public void actionPerformed(ActionEvent ae)
	{
		// Copy writes getEntries to the clipboard; delete clears the text, the colour when the
		// header shows, and the property table; cut runs copy then delete; paste reads tab text
		// back into the fields.
		if (ae == null) return;

		String ac = ae.getActionCommand();
		
		System.out.println("Graph_Edit_Pane51.actionPerformed() ac=" + ac);

		// -----------------
		// Copy
		// -----------------
		if ("GRAPH.COPY".equals(ac))
		{
			List v = this.getEntries();
			// The {name, value} rows from getEntries are written as tab text, the same form that
			// GRAPH.PASTE parses back with parseTable.
			String text = ClipboardHelper.getInstance().toTabText(v,1);

			ClipboardHelper.getInstance().setClipboardText(text);
			return;
		}
		// -----------------
		// Delete
		// -----------------
		else if (StringUtil.startsWith(ac,"GRAPH.DELETE"))
		{
			// moegliche Kommandos: "GRAPH.DELETE" und "GRAPH.DELETE;CUT"
			boolean cut = StringUtil.endsWith(ac,";CUT");
	
			// GRAPH.TEXT
			String itemName = "GRAPH.TEXT";
			textField.setText("");
			
			// GRAPH.COLOR_IN_PK
			if (headerPanel.isVisible())
			{
				itemName = "GRAPH.COLOR_IN_PK";
				// The colour is cleared only while the header is shown, matching getEntries, which
				// leaves the colour out when the header is hidden.
				colorInPkField.test("",null);
			}

			// EmergencyGraphTabpane
			if (this.propertiesTable != null)
			{
				// A plain delete passes true to loadProperties and the delete sent by cut passes
				// false; in both cases the table reloads from null properties.
				boolean addToFirst = true;
				if (cut)
					addToFirst = false;
				this.propertiesTable.loadProperties(null,addToFirst);
			}
		}
		// ------------
		// Cut
		// ------------
		if ("GRAPH.CUT".equals(ac))
		{
			// Re-enters actionPerformed, first with GRAPH.COPY and then with GRAPH.DELETE;CUT, so
			// the clipboard holds the content before it is cleared; swapping the two calls would
			// copy empty fields.
			actionPerformed(new ActionEvent(this,0,"GRAPH.COPY")); // copy
			actionPerformed(new ActionEvent(this,0,"GRAPH.DELETE;CUT")); // delete + cut
		}
		// ------------
		// Paste
		// ------------
		if ("GRAPH.PASTE".equals(ac))
		{
			String text = ClipboardHelper.getInstance().getClipboardText((String)null); // text
			// Nothing is pasted when the clipboard gives no text.
			if (text == null) return;

			// text parsen: Liste von Zeilen {name,value}
			List v = ClipboardHelper.getInstance().parseTable(text,1);
			Object ownerRow[] = null;
			Object textRow[] = null;
			Object colorRow[] = null;
			
			int len = (v != null) ? v.size() : 0;
			// Each parsed row is matched by its first cell, and when a key occurs more than once
			// the last such row wins; the whole list, including these rows, still goes to the
			// property table below.
			for (int i=0; i < len; i++)
			{
				Object row[] = (Object[])v.get(i);
				String key = StringUtil.toStringOrDefault(ArrayUtil.getElement(row,0),null);
				if ("GRAPH.PROZESSOWNER".equals(key)) 
					ownerRow = row;
				else if ("GRAPH.TEXT".equals(key))
					textRow = row;
				else if ("GRAPH.COLOR_IN_PK".equals(key))
					colorRow = row;
			}
			// GRAPH.TEXT
			if (textRow != null)
			{
				// value
				String value = StringUtil.toStringOrDefault(ArrayUtil.getElement(textRow,1),null);
				
				String currValue = this.textField.getText();
				currValue = (currValue != null) ? currValue : "";
				String newValue = value;
				
				// The pasted text replaces the editor content instead of being appended to it.
				this.textField.setText(newValue);
			}

			// GRAPH.COLOR_IN_PK
			if (headerPanel.isVisible() && colorRow != null)
			{
				String value = StringUtil.toStringOrDefault(ArrayUtil.getElement(colorRow,1),null);
				// As with delete, the colour is taken only while the header is visible.
				colorInPkField.test(value,null);
			}
			
			// EmergencyGraphTab-Pane
			if (this.propertiesTable != null)
			{
				this.propertiesTable.loadRows(v);
			}
		}
	}
	
	
	/**
	 * return the content of this pane as a List of Object[] {name,value}
	 */
	public List getEntries()
	{
		// Rows come out in a fixed order: GRAPH.TEXT first, then GRAPH.COLOR_IN_PK if the header
		// is visible, then the table rows. For a process model the header is hidden, so the text
		// row is followed directly by the table rows.
		ArrayList v = new ArrayList();
		Object[] keyvalue;
		
		// GRAPH.TEXT
		String itemName = "GRAPH.TEXT";
		String value = textField.getText();
		keyvalue = new Object[] { itemName, value };
		v.add(keyvalue);

		// GRAPH.COLOR_IN_PK
		if (headerPanel.isVisible())
		{
			itemName = "GRAPH.COLOR_IN_PK";
			value = colorInPkField.render((Map)null);
			keyvalue = new Object[] { itemName, value };
			v.add(keyvalue);
		}
		
		// EmergencyGraphTabPane
		if (this.propertiesTable != null)
		{
			List v2 = this.propertiesTable.getRowData();
			if (v2 != null && v2.size() > 0)
				v.addAll(v2);
		}

		return v;
	}
	
	// ---------------------------------------------------
	// MouseListener
	// ---------------------------------------------------
	public void mouseClicked(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mousePressed(MouseEvent e){}
	
	public void mouseReleased(MouseEvent e) 
	{
		if (e == null) return;
		// Only releases that TSGuiUtil.isPopupEvent accepts as popup triggers go on; all other
		// releases are ignored.
		if (!TSGuiUtil.isPopupEvent(e)) return;
		Object source = e.getSource();

		Component comp = e.getComponent();
		if (comp == null) return;
		SwingUtilities.getAncestorOfClass(JTabbedPane.class,comp);

		String msgStr = SelroTiaMsg.Instance().Get("&Prozess");
		
		boolean isMantadory = true;
		int graphType = 0;
		// With a graph, a process model changes the title to the process-model label, and a set
		// I9D graph property limits the menu to events whose source is this pane itself.
		if (graph != null)
		{
			graphType = SelroTiaUtil.detectGraphTypeFromGraph(graph,0);
			if (graphType == SelroTiaUtil.typeProcessModel)
				msgStr = SelroTiaMsg.Instance().Get("&Prozessmodell");
			
			if (  graph.getGraphProps().getProperty("I9D", null ) != null)
				isMantadory = false;	
		}
		if (isMantadory == false)
		{
			// Menue dann nur direkt auf diesem Pane
			if (source != this)
				return;
		}
		if (this.popupMenu == null) return;
		
		((StyledMenuItem)popupMenu.getComponent(0)).setText(msgStr);
		popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

	// ----------------------------------------------------
	// setProperties 
	// ----------------------------------------------------
	/**
	* set the properties from a java.util.Properties object
	*/
	public void setProperties(Properties props)
	{
		String value;
		String itemName;

		// A null argument is treated as an empty set, so the text, colour and table are all reset
		// to empty.
		if (props == null)
			props = new Properties();

		// visibility of header-line
		updateHeaderVisibility();

		// Properties-Table
		propertiesTable.loadProperties(props,true);
		
		// Text
		itemName = "GRAPH.TEXT";
		value = props.getProperty(itemName, "");
		textField.setText(value);
		
		// ColorInPK (also while the header is hidden, so no colour of another graph stays)
		itemName = "GRAPH.COLOR_IN_PK";
		value = props.getProperty(itemName, "");
		colorInPkField.test(value,null);
	}
	
	// ----------------------------------------------------
	// getProperties 
	// ----------------------------------------------------
	/**
	* return the properties as a java.util.Properties object
	* (inverse method from setProperties(Properties props))
	*/
	public Properties getProperties()
	{
		// Empty text and colour values are left out rather than stored, and setProperties reads a
		// missing key back as an empty string.
		TsProperties props = new TsProperties();
		String value;
		String itemName;
		
		// Text
		itemName = "GRAPH.TEXT";
		value = textField.getText();
		if (value != null && value.length() > 0)
			props.setProperty(itemName,value);
		
		// ColorInPK
		itemName = "GRAPH.COLOR_IN_PK";
		// Unlike getEntries, the colour is read whether or not the header is visible.
		value = colorInPkField.render((Map)null);
		if (value != null && value.length() > 0)
			props.setProperty(itemName,value);
			
		// PropertiesTable
		if (propertiesTable != null) 
		{
			// Table properties are added after the text and colour, and the Nz properties after
			// those.
			props.putAll(propertiesTable.getTableProperties());
			props.putAll(propertiesTable.getNzProperties());
		}
		
		return props.getProperties();

	}
	
	// ---------------------------------------------------
	// validate
	// ---------------------------------------------------
	public String[] validateInput()
	{
		// Returns null when every value fits; otherwise it returns a two-element array of title
		// and message for the first too-long part found.
		String err[] = null;
		
		TsProperties projectProps = SelroTiaProps.Instance().getProjectProps();
		String key;
		
		// A limit of -1, the default when the project property is missing, switches that check
		// off.
		int maxTextLength = TsProperties.getIntProperty(projectProps,"GRAPH.TEXT.LENGTH",-1);
		int maxDetailLength = TsProperties.getIntProperty(projectProps,"GRAPHPROPS.TEXT.LENGTH",-1);
		
		Properties props = this.getProperties();
		if (props != null)
		{
			TsProperties p =  new TsProperties(props);
			
			if (excludedKeys == null)
			{
				CategoryShortNames cshn = CategoryShortNames.getInstance();
				
				boolean genericOnly = true;
				boolean withDots = true;
				
				excludedKeys = cshn.listKeys(genericOnly,withDots);
				
				excludedKeys.add("GRAPH.TEXT");
				excludedKeys.add("GRAPH.PROZESSOWNER");
			}
			
			p = p.subsetByKeys(excludedKeys);
			
			Iterator iter = p.keyIterator();
			while (iter.hasNext())
			{
				key = (String)iter.next();
				String s = p.getProperty(key,null);
				
				// splitPipeList breaks the value into parts, and each part is measured against the
				// limit on its own.
				String sa[] = SelroTiaUtil.splitPipeList(s);
				
				int len = (sa != null) ? sa.length : 0;
				for (int i=0; i < len; i++)
				{
					s = sa[i];
					int l = (s != null) ? s.length() : 0;
				
					// GRAPH.TEXT is checked against the text limit and every other key against the
					// detail limit. When the text limit is -1, a GRAPH.TEXT part falls through to
					// the detail check instead; for example, with GRAPHPROPS.TEXT.LENGTH 20, a
					// 25-character text part fails there.
					if (maxTextLength > -1 && StringUtil.equals(key,"GRAPH.TEXT",true))
					{
						if (  l > maxTextLength )
						{
							System.out.println("too_long: " + key);
							err = new String[2];
							err[0] = GuiMessages.getInstance().Get("&Ungueltige_Eingabe");
							err[1] = SelroTiaMsg.Instance().Get("&error.Text_Anzahl_Zeichen");
							return err;
						}
					}
					else if (maxDetailLength > -1 && l > maxDetailLength)
					{
						System.out.println("too_long: " + key);
						err = new String[2];
						err[0] = GuiMessages.getInstance().Get("&Ungueltige_Eingabe");
						err[1] = SelroTiaMsg.Instance().Get("&error.Properties_Anzahl_Zeichen");
						return err;
					}
				}
			}
		}
		
		return err;
	}
	
	// ----------------------------------------------------------------
	// updateHeaderVisibility
	// ----------------------------------------------------------------
	private void updateHeaderVisibility()
	{
		// Process models get a hidden, zero-height header and every other type gets back the
		// height cached in build, so build must have run first.
		int type = SelroTiaUtil.detectGraphTypeFromGraph(this.graph,0);
		int height = this.headerSize.height;
		if (type == SelroTiaUtil.typeProcessModel)
			height = 0;
		TSGuiUtil.setPreferredHeight(headerPanel, height);
		this.headerPanel.setVisible(height != 0);
	}
	
	
	// ---------------------------------------------------------------------
	// ProjectChangeListener
	// ---------------------------------------------------------------------
	// Properties.RTF :: NODE.LANGTEXT.RTF-ENABLED
	public void projectChanged()
	{
		String group = "GRAPH.COLOR_IN_PK";
		// Called from build and from ProjectChangeMgr on project changes, and both textField and
		// colorInPkField must already exist.
		this.colorInPkField.save();
		
		// Properties.RTF :: NODE.LANGTEXT.RTF-ENABLED
		String key = "NODE.LANGTEXT_RTF_ENABLED";
		boolean defaultValue = false;
		// The rich-text toggle stays hidden when NODE.LANGTEXT_RTF_ENABLED is missing, because the
		// default is false.
		boolean on_Off = SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS",key,defaultValue);
		textField.setToggleVisible(on_Off);
	}
}
