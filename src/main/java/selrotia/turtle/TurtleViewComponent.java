/*
 * Shows one node as a Swing panel that pairs a caption label with a category popup menu and builds
 * hover tooltips from that menu's items. updatePopupMenu turns a category list and a parallel id
 * list into deduplicated menu items, resolves display texts for id entries, assigns icons by
 * section and writes an item count into the caption. A mouse press and release at the same point
 * on the registered component, or a "show_popupmenu" notification from the tooltip, leads to
 * showPopup; choosing an item goes through actionPerformed to PopupMenuOpener. The tooltip methods
 * read the menu's current items, so setLabel, setNodeName and updatePopupMenu must run before
 * popups or tooltips show anything. Icons and their URLs are static, loaded by the first
 * constructed instance and shared by all later ones.
 */
package selrotia.turtle;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

import app.gui.HtmlUtil;
import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import app.util.ListUtil;
import app.util.MapUtil;
import app.util.ObservableNotifier;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.CategoryMessages;
import selrotia.ExploreIcons;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.Main_Frame;
import selrotia.SelroTiaFocusManager;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.EditUtil;
import selrotia.popupmenu.CategoryMenuItem;
import selrotia.popupmenu.CategoryPopupMenu;
import selrotia.popupmenu.PopupMenuOpener;
import selrotia.popupmenu.UseType;
import selrotia.util.F2HintToolTip;

//////////////////////////////////////////////////////////////////////
public class TurtleViewComponent extends JPanel
	implements MouseListener, ActionListener, Observer
	{
	public static final boolean ENABLED = true;

	//------------------------------------------------------------------
	// Data
	//------------------------------------------------------------------
	private static boolean initialized = false;

	/**
	 * The tooltip code compares these by identity to choose an icon URL or key, so the menu items
	 * must carry exactly these objects, as updatePopupMenu assigns them.
	 */
	private static Icon documentIcon, graphIcon, userIcon;
	/**
	 * Each URL is paired with the icon of the same name, because the HTML tooltip can only
	 * reference images by URL, not by Icon object.
	 */
	private static String documentIconUrl, graphIconUrl, userIconUrl;
	private static String tooltipTemplate =
		"<font>" +
		"<img src=\"@@@IMGURL@@@\">" +
		"</font>" +
		"@@@TEXT@@@" +
		"";

	/**
	 * Filled by updatePopupMenu; its item list is the only source for the popup and for both
	 * tooltip builders.
	 */
	CategoryPopupMenu popupMenu;

	/**
	 * Rebuilt by updateToolTipAt with TEXT_LIST and ICON_LIST entries; the same map instance is
	 * handed to the TurtleToolTip, so clearing it also empties that tooltip's data.
	 */
	private HashMap tooltipData    = new HashMap();
	private TurtleToolTip  tooltip = null;

	private JLabel label     = null;
	/**
	 * rawName never becomes null because setNodeName replaces null with an empty string;
	 * strippedName is rawName passed through StringUtil.stripTrailingString with ".INFO" and is
	 * used in every message and display-text key.
	 */
	private String rawName   = "";
	private String strippedName   = "";

	/**
	 * Recorded by mousePressed; mouseReleased opens the popup only when the release happens at
	 * exactly this point.
	 */
	private Point  pressPoint;

	//------------------------------------------------------------------
	public TurtleViewComponent()
		{
		// Registering makes Swing's tooltip manager call createToolTip and getToolTipText for this
		// panel on hover.
		ToolTipManager.sharedInstance().registerComponent(this);

		if (! initialized)
			{
			// The flag starts false, so this sets it to true and only the first instance loads the
			// shared icons and URLs.
			initialized = ! initialized;

			documentIcon =
				ImageMgr.Instance().getImageIcon("/selrotia/turtle/images/Document.gif");
			graphIcon               = ExploreIcons.pkIcon;
			userIcon =
				ImageMgr.Instance().getImageIcon("/selrotia/turtle/images/User.gif");

			documentIconUrl =
				ImageMgr.Instance().getImageUrl(
					"/selrotia/turtle/images/Document.gif","");
			graphIconUrl     = ExploreIcons.pkUrl;
			userIconUrl =
				ImageMgr.Instance().getImageUrl(
					"/selrotia/turtle/images/User.gif","");
			}
		}

	//------------------------------------------------------------------
	public boolean isActive()
		{
		boolean result = false;

		return result;
		}

	//------------------------------------------------------------------
	//Parameter addTo = null => es wird kein MouseListener angemeldet.
	public void setPopupMenu(CategoryPopupMenu menu, JComponent addTo)
		{
		this.popupMenu = menu;
		if (addTo != null) addTo.addMouseListener(this);
		}

	//------------------------------------------------------------------
	public void setLabel(JLabel label)
		{
		this.label = label;
		}	
	//------------------------------------------------------------------
	public JLabel getLabel()
		{
		return this.label;
		}	
	//------------------------------------------------------------------
	public void setLabelEnabled(boolean enabled)
		{
		if (this.label != null) this.label.setEnabled(enabled);
		}	
	//------------------------------------------------------------------
	public boolean isLabelEnabled()
		{
		// A missing label counts as enabled, so the popup and tooltip logic still runs when no
		// label was set.
		boolean result = (this.label == null || this.label.isEnabled());

		return result;
		}	

	//------------------------------------------------------------------
	public void setLabelText(String name)
		{
		if (this.label != null)
			{
			// The text and the name are set to the same value here, because updatePopupMenu later
			// rewrites the text with a count suffix and reads the name back as the base caption.
			this.label.setText(name); //Anzeigetext
			this.label.setName(name); //Ursprungstext zur eigenen Nutzung.
			}
		}

	//------------------------------------------------------------------
	public String getText()
		{
		String result = "";

		if (this.label != null) result=this.label.getText();

		return result;
		}
	//------------------------------------------------------------------
	public void setNavIcon(boolean doit)
		{
		ImageIcon navIcon;
		if (this.label != null)
			{
			// Passing false leaves the icon null, which removes any icon the label showed.
			navIcon = null;
			if (doit)
				{
				navIcon =
					ImageMgr.Instance().getImageIcon("/selrotia/turtle/images/go_nav.gif");
				}
			label.setIcon(navIcon);
			}
		}	
	//------------------------------------------------------------------
	public Icon getIcon()
		{
		Icon result = null;

		if (this.label != null) result = this.label.getIcon();
		return result;
		}	

	//------------------------------------------------------------------
	public void setLabelFont(Font font)
		{
		if (this.label != null && font != null)
			{
			this.label.setFont(font);
			}
		}	

	//------------------------------------------------------------------
	public void setNodeName(String nodeName)
		{
		// Normalising null to an empty string keeps rawName and strippedName non-null for the
		// string building done elsewhere.
		rawName = (nodeName != null) ? nodeName:"";
		strippedName = StringUtil.stripTrailingString(rawName,".INFO",true);
		}	

	//------------------------------------------------------------------
	public String getNodeName()
		{
		return rawName;
		}	
	//------------------------------------------------------------------
	private boolean matchesFilter(String nodeName, boolean initIf)
		{
		return false;
		}

	//------------------------------------------------------------------
	public void updatePopupMenu(
		String graphtitle, ArrayList[] twoLists)
		{
		// The menu is linked to this component and emptied before any early return, so a disabled
		// label or empty input leaves an empty menu rather than stale items.
		if (this.popupMenu == null) return;
		this.popupMenu.setTurtleComponent(this);
		this.popupMenu.removeAll();
			
		// With a disabled label the method stops here, so the caption and the nav icon keep their
		// previous state.
		if (! isLabelEnabled()) return;

		// twoLists holds categories at index 0 and ids at index 1; the ids are optional and
		// matched by position.
		final int CAT  = 0;
		final int IDS  = 1;

		boolean grey = matchesFilter(rawName,true);

		int twoListsLen = (twoLists != null)? twoLists.length:0;

		int catLen = 0;
		if (twoListsLen > 0)
			{
			catLen = (twoLists[CAT] != null)? twoLists[CAT].size():0;
			}

		int nonid_counter = 0;
		int catVprozCnt   = 0;
		String aLine  = null;

		//Zaehlt die Listen, die mindestens einen nicht leeren Eintrag haben.
		for (int i=0; i < twoListsLen; i++)
			{
			ArrayList aList = twoLists[i];
			int aListLen = (aList != null)? aList.size():0;

			catVprozCnt = 0;

			for (int j=0; j < aListLen; j++)
				{
				aLine = StringUtil.toString(aList.get(j),true,"");
				if (aLine != null && aLine.length() > 0)
					{
					catVprozCnt++;
					}
				}

			if (catVprozCnt > 0) nonid_counter++;
			}

		this.setNavIcon(nonid_counter > 0);

		// The caption is reset to the base text kept in the label's name, which removes a count
		// suffix left by an earlier call before any early return.
		String combo_title = label != null ? label.getName() : null;

		if (combo_title != null && combo_title.length() > 0)
			{
			label.setText(combo_title);
			}

		// When no list has content, the menu stays empty and the caption keeps no count.
		if (nonid_counter < 1) return;

		ArrayList catList   = twoLists[CAT];
		ArrayList idsList  = (twoLists.length > IDS)? twoLists[IDS]:null;
		ArrayList catItems  = new ArrayList();
		int        catItemsCount = 0;
		ArrayList catIsIdList   = new ArrayList();

		catLen	   = (catList  != null)? catList.size():0;

		// A null or empty category list ends the method here, even if the id list has entries.
		if (catLen < 1) return;

		String nodeName = strippedName;

		String idString	  = null;
		String catString = null;

		String idCat  = null;

		String[] usedTokenArray = null;

		IdProperty_Array array = new IdProperty_Array();
		HashSet suppressDoubleSet = new HashSet();

		for (int i=0; i < catLen; i++)
			{
			catString = (String)catList.get(i);

			// Each category entry can hold several categories separated by "|"; the token position
			// j is also the position checked with isTextIdAt in the id text of the same index.
			usedTokenArray = StringUtil.split(catString,"|");
			catVprozCnt = (usedTokenArray != null)? usedTokenArray.length:0;
			if (catVprozCnt < 1) continue;

			// The id text is taken from the same index as the category entry, so the two lists are
			// treated as parallel.
			idString = (String)ListUtil.getElementChecked(idsList,i);
			array.setIdText(idString);

			for (int j=0; j < catVprozCnt; j++)
				{
				catString = usedTokenArray[j];
				catString = (catString != null)? catString:"";
				if (catString.length() < 1) continue;

				// The dedup key adds "*" for id tokens, so an id "A" and a plain "A" both become
				// items, while a second plain "A" from any entry is dropped.
				idCat = catString;
				boolean isId = array.isTextIdAt(j);
				if (isId) idCat += "*";

				if (! suppressDoubleSet.contains(idCat))
					{
					suppressDoubleSet.add(idCat);

					catItems.add(catString);
					// Separator tokens of ten dashes are kept as menu items but left out of the
					// count shown in the caption.
					if (! "----------".equals(catString)) catItemsCount++;
					// catIsIdList stays index-aligned with catItems, and the loops below rely on
					// that pairing.
					catIsIdList.add(Boolean.valueOf(isId));
					}
				}
			}

		catLen	   = catItems.size();
		int catIsIdListLen = catIsIdList.size();

		String combo_ident = label != null ? label.getName() : null;

		if (combo_ident != null && combo_ident.length() > 0)
			{
			// The caption becomes for example "Order (3)" when three non-separator items were
			// added, or just the base text when there are none.
			int labelCnt = catItemsCount;
			String tmp = (labelCnt > 0) ?
				combo_ident + " (" + labelCnt + ")": combo_ident;
			label.setText(tmp);
			}

		ArrayList catItems2  = new ArrayList();
		for (int i=0; i < catLen; i++)
			{
			String cmd = (String)catItems.get(i);
			boolean isIdText = (Boolean)catIsIdList.get(i);
			// Id items get their display text from IdProperty_Mgr, first in the
			// NODE.<strippedName> context and then in the GRAPH.<strippedName> context; if neither
			// returns a text, the raw id is shown.
			if (isIdText)
				{
				String key= "IDPROPERTY.DISPLAY.TURTLE.CATEGORY.POPUP.TXT";
				String combo_obj = "NODE." + strippedName;

				idCat = IdProperty_Mgr.Instance().getDisplayTextForID(
					key,true,combo_obj,cmd);
				if (idCat != null)
					{
					//Der eigentliche Anzeigetext wurde gefunden.
					cmd = idCat;
					}
				else
					{
					//Anzeigetext nicht gefunden.
					combo_obj = "GRAPH." + strippedName;

					idCat = IdProperty_Mgr.Instance().getDisplayTextForID(
					key,true,combo_obj,cmd);

					cmd = (idCat != null) ? idCat:cmd;
					}
				}
			// catItems2 holds display texts while catItems keeps the raw identifiers, which are
			// written back onto the menu items further down.
			catItems2.add(cmd);
			}

		// This component is passed to the menu along with the texts; actionPerformed handles
		// events whose source is a CategoryMenuItem.
		popupMenu.addItems(catItems2,this);

		CategoryMenuItem menuItem = null;

		int number_of_components = 0;
		int startidx_of_info = -1;
		boolean isInfoSection = false;

		// The true argument yields a list that can contain JSeparator entries, which is why the
		// loop below checks for them.
		List components = popupMenu.getItems(true);
		number_of_components =
			(components != null)? components.size():0;

		String menuitem_action;
		String menuitem_text;
		boolean idDisplay = false;

		for (int i=0; i < number_of_components; i++)
			{
			Component component = (Component)components.get(i);
			if (component instanceof JSeparator)
				{
				// Items before the first separator get the document icon; items after it form the
				// info section, where only process and process-chain texts get an icon and a
				// highlight.
				isInfoSection = true;
				startidx_of_info = i;
				continue;
				}

			menuItem = (CategoryMenuItem)component;
			menuItem.setHandler(UseType.TURTLE);

			menuitem_action = menuItem.getActionCommand();
			menuitem_text   = menuItem.getText(); //Anzeigetext

			if (grey)
				{
				menuItem.setIcon(userIcon);
				}
			else if (isInfoSection)
				{
				// The type is detected from the raw action command; the -1 is passed as the second
				// argument when no process or chain type applies.
				int bsp_context =
					SelroTiaUtil.Instance().detectTypeFromVProzessText(
					menuitem_action,-1);

				if (bsp_context == SelroTiaUtil.typeProcess)
					{
					menuItem.setIcon(ExploreIcons.pIcon);

					menuItem.setHighlighted(true);
					}
				else if (bsp_context == SelroTiaUtil.typeProcessChain)
					{
					menuItem.setIcon(graphIcon);

					menuItem.setHighlighted(true);
					}
				}
			else
				{
				menuItem.setIcon(documentIcon);
				}

			//Der urspruengliche Kategoriebezeichner bleibt am menuitem erhalten.
			catString = (String)catItems.get(i);
			idDisplay = (Boolean)catIsIdList.get(i);

			// The raw category identifier is stored as action command and fallback text, so
			// actionPerformed and the tooltip code work with the identifier while the item shows
			// the display text.
			menuItem.setActionCommand(catString);
			menuItem.setIdDisplay(idDisplay);
			menuItem.setFallbackText(catString);
			// The key ties the item to this node's stripped name.
			menuItem.setKey(strippedName);

			menuItem.setBorder(null);
			}

		if (startidx_of_info > -1)
			{
			catItems2.remove(startidx_of_info);
			}

		String tipString = "";
		String use_name = rawName;
		String nodeN = strippedName;

		// The popup title comes from the message "GRAPH.<strippedName>.TXT" plus the item count;
		// for example four items give "Orders (4)". Without a message text the title is left as it
		// was.
		String key = "GRAPH."+ nodeN +".TXT";
		String title = CategoryMessages.getInstance().Get(key);

		if (title != null && title.length() > 0)
			{
			List to_count = this.popupMenu.getItems(false);

			int to_count_len = (to_count != null) ? to_count.size():0;

			title +=
				" (" + to_count_len + ")";

			this.popupMenu.setTitle(title);
			}
		}
	//------------------------------------------------------------------
	JComponent asComponent()
		{
		return this;
		}

	//------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) 
		{
		if (e == null) return;

		Object actionSource = e.getSource();
		if (actionSource == null) return;

		// das Element, auf das geklickt wurde
		CategoryMenuItem menuitem = null;

		// Only events from a CategoryMenuItem go on; any other source ends the method.
		if (actionSource instanceof CategoryMenuItem)
			{
			menuitem = (CategoryMenuItem)actionSource;
			}

		if (menuitem == null) return;

		CategoryPopupMenu popup =
			menuitem.getParentMenu();
		if (popup == null) return;

		// An empty parent menu ignores the action.
		int number_of_actions = popup.countItems(false);
		if (number_of_actions < 1) return;

		String cmd = menuitem.getActionCommand();

		System.out.println("-----Basic_TurtleView_Component.actionPerformed: id=<"+cmd+">");

		// Empty commands and the ten-dash separator command open nothing.
		if (cmd != null && cmd.length() >= 1 && (! "----------".equals(cmd)))
			{
			// The element is opened with the main frame as its parent, so without a main frame the
			// click does nothing.
			Main_Frame frame = SelroTiaProps.Instance().getMainFrame();
			if (frame == null) return;

			boolean grey = matchesFilter(rawName,true);

			if (grey) return;

			// The item's action command is the raw category identifier set in updatePopupMenu, not
			// the text shown to the user.
			PopupMenuOpener.getInstance().openElement(
				menuitem,frame.getFrame());
			}
		}

	public void mouseClicked(MouseEvent e)
		{
		}

	public void mouseEntered(MouseEvent e)
		{
		}

	public void mouseExited(MouseEvent e)
		{
		}

	public void mousePressed(MouseEvent e)
		{
		if (e == null) return;

		// Only the position is kept; mouseReleased compares it to the release point.
		this.pressPoint = e.getPoint();
		}

	public void mouseReleased(MouseEvent e)
		{
		if (e == null) return;
		if (e.isConsumed()) return;
		// TSGuiUtil.isPopupEvent decides whether the release counts as a popup request.
		if (! TSGuiUtil.isPopupEvent(e)) return;
		if (this.pressPoint == null) return;

		Point pt = e.getPoint();

		// Points are compared exactly, so any movement between press and release suppresses the
		// popup.
		if (! this.pressPoint.equals(pt)) return;

		showPopup(pt);

	 	// Consuming the event lets listeners notified later see it as handled through isConsumed.
	 	e.consume();;
		}
	//------------------------------------------------------------------
	private void showPopup(Point popupPoint)
		{
		//Kein Popup, wenn keine Elemente zum darstellen!
		if (popupPoint == null) return;

		if (popupMenu == null) return;

		List fongItems = popupMenu.getItems(false);
		int fondCount = 0;
		// getItems(false) is the count used for deciding; a menu without items is never shown.
		if (fongItems != null) fondCount = fongItems.size();

		if (fondCount < 1)
			{
			//Kein oder leerer Popup sinnlos.
			return;
			}

		//Im Label nix tun, wenn disabled.
		if (! isLabelEnabled()) return;

		//Ist das Popup schon sichtbar, wird es ueber einen eigenen Thread behandelt.
		if (popupMenu.isVisible())
			{
			// When the popup is already visible, the event goes to a HidePopupTask on a separate
			// thread; marking it daemon keeps it from holding the JVM open.
			HidePopupTask hider = 
				new HidePopupTask(this, popupPoint);

			Thread thread = new Thread(hider);
			thread.setDaemon(true);
			thread.start();
			}
		else
			{
                      System.out.println("Basic_TurtleView_Component.my_showPopup()");
			// The menu opens 5 pixels right of and below the point, in this component's
			// coordinates.
			popupMenu.show(this,
				(int)popupPoint.getX()+5,(int)popupPoint.getY()+5);
			}
		}
	//------------------------------------------------------------------
	public JToolTip getTooltipView()
		{
		// The tooltip is created once and reused; the shared data map is attached again on each
		// call.
		if (tooltip == null)
			{
			tooltip = new TurtleToolTip();
			}

		tooltip.setToolTipData(tooltipData);
		return tooltip;
		}
	//------------------------------------------------------------------
	public void update(Observable obs, Object srcMap)
		{
		// Notifications arrive as maps, from which the source and message are read through
		// ObservableNotifier.
		Map map = 
			ObservableNotifier.asMap(srcMap);
		Object source = 
			ObservableNotifier.getSource(map);
		String message = 
			ObservableNotifier.getMessage(map);

		if (source != null 
			&& "show_popupmenu".equals(message))
			{
			// A missing "PT" entry yields null, which makes showPopup return without showing
			// anything.
			Point point = (Point) MapUtil.getInstance(map, "PT", Point.class, null);
			String tipText2 = MapUtil.evalTo_String(map, "TIPTEXT2", null);


	             System.out.println("Basic_TurtleView_Component.update_my_showPopup");
			showPopup(point);
			}

		if (source != null 
			&& "popupmenu_closed".equals(message))
			{
			// Repainting after the popup closes refreshes the panel's look.
			this.repaint();
			}
		}
	//------------------------------------------------------------------
	public JToolTip createToolTip()
		{
		F2HintToolTip result =
			new F2HintToolTip();

		result.setComponent(this);

		// Observing the tooltip routes its notifications, such as "show_popupmenu", into update.
		result.addObserver(this);

		//Der Tooltip wird beim SelroTiaFocusManager hinterlegt.
		FocusManager curFocusMgr = FocusManager.getCurrentManager();
		// The tooltip is stored in the focus manager only when the current manager is a
		// SelroTiaFocusManager.
		if (curFocusMgr instanceof SelroTiaFocusManager)
			{
			((SelroTiaFocusManager)curFocusMgr).toolTip = result;
			}

		// The content label is aligned top-left before being handed to the tooltip.
		JLabel tsLabel = new JLabel();
		tsLabel.setHorizontalAlignment(SwingConstants.LEFT);
		tsLabel.setVerticalAlignment(SwingConstants.TOP);

		result.setContentLabel(tsLabel);

		return result;
		}
	//------------------------------------------------------------------
	//Prueft, ob der Punkt in der Komponente liegt, und sammelt die Tooltip-Eintraege.
	public boolean updateToolTipAt(int xx, int yy)
		{
		// A point outside the panel clears the tooltip and returns false; with tooltips switched
		// off the text is cleared too but true is returned, since the point is inside.
		if (! super.contains(xx,yy))
			{
			this.setToolTipText(null);
			return false;
			}
	
		if (! EditUtil.tooltipsEnabled)
			{
			this.setToolTipText(null);
			return true;
			}
	
		// Clearing first keeps entries from an earlier hover out of the new data.
		tooltipData.clear();

		int x2 = xx;
		int y2 = yy;
		boolean grey = matchesFilter(rawName,true);
		int hit = 0;

		List fongItems = this.popupMenu.getItems(false);
		int fondCount = 0;
		if (fongItems != null) fondCount = fongItems.size();

		if (fondCount > 0)
			{
			ArrayList tipList  = new ArrayList();
			tooltipData.put("TEXT_LIST",tipList);
		
			ArrayList iconList  = new ArrayList();
			tooltipData.put("ICON_LIST",iconList);
		
			CategoryMenuItem menuItem = null;
			Icon aTypeIcon;
		
			for (int i=0; i < fondCount; i++)
				{
				menuItem = (CategoryMenuItem)fongItems.get(i);

				String text  = menuItem.getText();

				// Id items use the tooltip key for the same NODE-then-GRAPH lookup as the popup,
				// starting from the raw identifier kept as fallback text.
				if (menuItem.isIdDisplay())
					{
					String catItem = menuItem.getFallbackText();

					String key = "IDPROPERTY.DISPLAY.TURTLE.CATEGORY.TOOLTIP.TXT";
					String combo_obj = "NODE." + strippedName;

					String idCat = 
						IdProperty_Mgr.Instance().getDisplayTextForID(
						key,true,combo_obj,catItem);
		
					if (idCat != null)
						{
						// Der eigentliche Anzeigetext wurde gefunden.
						text = idCat;
						}
					else
						{
						// Anzeigetext nicht gefunden.
						combo_obj = "GRAPH." + strippedName;

						idCat =
							IdProperty_Mgr.Instance().getDisplayTextForID(
							key,true,combo_obj,catItem);
		
						text = (idCat != null) ? idCat:text;
						}
					}
		
				aTypeIcon = menuItem.getIcon();
				String ttIconUrl =
					documentIconUrl;
		
				// Only the document, process and user icons add a key, so ICON_LIST can be shorter
				// than TEXT_LIST and is not index-aligned with it.
				if (aTypeIcon == documentIcon)
					{
					iconList.add("DEFAULT.ICON");
					}
				else if (aTypeIcon == ExploreIcons.pIcon)
					{
					iconList.add("PROZESS.ICON");
					}
				else if (aTypeIcon == userIcon)
					{
					iconList.add("ROLLE.ICON");
					}
			  	
				tipList.add(text);
				}
			}
		
		// getToolTipText returns this text only when the menu has no items, through
		// super.getToolTipText.
		this.setToolTipText(tooltipData.toString());
		return true;
		}
	//------------------------------------------------------------------
	public String getToolTipText ()
		{
		String result = null;

		// Returning null makes Swing show no tooltip.
		if (! EditUtil.tooltipsEnabled)
			{
			return null;
			}

		String tipString = "";

		int number_of_components = 0;

		String use_name = rawName;
		String key = null;

		String nodeN = strippedName;
	
		// The header uses the same message key as the popup title.
		key = "GRAPH."+ nodeN +".TXT";
		String combo_title =
			CategoryMessages.getInstance().Get(key);

		//Im Label nix tun, wenn disabled.
		if (! isLabelEnabled())
			{
			String head = "";

			if (label != null) 
				{
				head += "<head><b>"+ combo_title +"&nbsp;</b></head>";
				}

			tipString = "<html>" + head;
			return tipString;
			}
		
		List fongItems = this.popupMenu.getItems(false);
		number_of_components = 0;
		if (fongItems != null) number_of_components = fongItems.size();

		if (number_of_components > 0)
			{
			String idxString = "";

			StringBuilder tipBuf = new StringBuilder();
			
			CategoryMenuItem menuItem = null;
			String text = null;
			int lastIdInTooltip = 0;


			for (int i=0; i < number_of_components; i++)
				{
				menuItem = (CategoryMenuItem)fongItems.get(i);

				text = menuItem.getText();

				boolean highlighted = menuItem.isHighlighted();

				if (menuItem.isIdDisplay())
					{
					String catItem = menuItem.getFallbackText();

					key = "IDPROPERTY.DISPLAY.TURTLE.CATEGORY.TOOLTIP.TXT";
					String combo_obj = "NODE." + strippedName;

					String idCat = 
						IdProperty_Mgr.Instance().getDisplayTextForID(
						key,true,combo_obj,catItem);
		
					if (idCat != null)
						{
						// Der eigentliche Anzeigetext wurde gefunden.
						text = idCat;
						}
					else
						{
						// Anzeigetext nicht gefunden.
						combo_obj = "GRAPH." + strippedName;

						idCat =
							IdProperty_Mgr.Instance().getDisplayTextForID(
							key,true,combo_obj,catItem);
		
						text = (idCat != null) ? idCat:text;
						}
					}
				else if (highlighted)
					{
					// The first highlighted item is preceded by a horizontal rule when earlier
					// items are already in the buffer, which divides plain categories from the
					// info section.
					if (lastIdInTooltip == 0)
						{
						lastIdInTooltip = 1;
						if (tipBuf.length() > 0) tipBuf.append("<hr>");
						}

					String catItem = menuItem.getFallbackText();

					// Highlighted items show their raw identifier with the type marker removed by
					// stripTypeFromVProzessText.
					text =
						SelroTiaUtil.Instance().stripTypeFromVProzessText(catItem);
					}

				//Zu lange Zeilen werden gekuerzt.
				int tipMaxLen = 
				TsProperties.getIntProperty(SelroTiaProps.Instance().getProjectProps(),"IDPROPERTY.DISPLAY.TURTLE.CATEGORY.TOOLTIP.LEN",64);

				int textLen = (text != null ? text.length() : 0);

				if (textLen > tipMaxLen) 
					{
					String dots  = "...";
					String aText =  
						StringUtil.substringPaddedSpaces(text, 0, tipMaxLen - dots.length());

					aText += dots;
					text = aText;
					}

				Icon aTypeIcon = menuItem.getIcon();
				String ttIconUrl =
					documentIconUrl;

				// An unknown or missing icon keeps the document icon URL, so every line gets an
				// image.
				if (aTypeIcon == documentIcon)
					{
					}
				else if (aTypeIcon == ExploreIcons.pIcon)
					{
					ttIconUrl = ExploreIcons.pUrl; 
					}
				else if (aTypeIcon == graphIcon)
					{
					ttIconUrl = graphIconUrl; 
					}
				else if (aTypeIcon == userIcon)
					{
					ttIconUrl =
						userIconUrl;
					}

				String templ =
					StringUtil.replaceAll(tooltipTemplate, "@@@IMGURL@@@", ttIconUrl);

				// The text is HTML-escaped before it is inserted, so markup characters in names do
				// not break the tooltip HTML.
				idxString = HtmlUtil.escapeHtml(text);
				tipBuf.append(StringUtil.replaceAll(templ, "@@@TEXT@@@", "&nbsp;" + idxString));

				// Line breaks go between items only, not after the last one.
				if (i < number_of_components-1) tipBuf.append("<br>");
				}

			String head = "";

			if (label != null) 
				{
				// The count in the header is the number of items returned by getItems(false).
				head +=
					"<head>" + 
					"<b>" + combo_title + "&nbsp;</b>(" + number_of_components + ")" +
					"</head>";
				}

			tipString = "<html>" + head + "<p>" + tipBuf.toString();
			}
		else
			{
			// With no items, the text set earlier through setToolTipText, for example by
			// updateToolTipAt, is returned.
			result =  super.getToolTipText();
			return result;
			}

		return tipString;
		}
	//------------------------------------------------------------------
	}
//////////////////////////////////////////////////////////////////////
