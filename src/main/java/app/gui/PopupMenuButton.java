package app.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Arrow button that opens a popup menu on click and passes menu choices either to a
 * ConditionChecker or to a plain ActionListener, never both.
 */
public class PopupMenuButton
  extends BasicArrowButton
  implements ActionListener {
  
  // the popup menu itself
  protected JPopupMenu popupMenu = new JPopupMenu();
  
  // private members
  // action handler
  private ConditionChecker actionHandler;
  private ActionListener actionListener;

  // some colors
  private Color shadowColor,
    highlightColor,
    arrowColor,
    disabledColor;

  private int gap = 8;

  // public methods

  /**
   * Constructs a popup menu button.
   * 
   * @param aActionHandler handler, which is called if a menu item is selected.
   */
  public PopupMenuButton(ConditionChecker aActionHandler) {
    super(SwingConstants.SOUTH);
    // Only one of the two handlers is set; actionPerformed prefers the ConditionChecker.
    setHandlers(aActionHandler, null);
  }
  
  public PopupMenuButton(ActionListener l) {
    super(SwingConstants.SOUTH);
    setHandlers(null, l);
  }
    
  private void setHandlers(ConditionChecker ACActionHandler,ActionListener l) {
    actionHandler = ACActionHandler;
    actionListener = l;
    // The button listens to itself, so its own clicks reach actionPerformed and open the popup.
    addActionListener(this);  
  }
  

  /**
   * Sets the text items, which are displayed in the popup menu.
   * 
   * @param aItems an array containing the items, which should be displayed.
   */
  public void setItems( String[] aItems ) {

    // A null array just empties the menu.
    if (aItems == null)
      aItems = new String[0];

    popupMenu.removeAll();

    Font font = getFont();
    JMenuItem[] items = new JMenuItem[ aItems.length ];
    for (int i = 0; i < aItems.length; i++) {
      JMenuItem item = createMenuItem( i, aItems[i] );
      items[i] = item;
      // Menu items report to this button, where their source being a JMenuItem tells them apart
      // from button clicks.
      item.addActionListener(this);
      item.setFont(font);
      popupMenu.add(item);
    }

  }

  /**
   * Each row is either {String text, Icon, String actionCommand} or {JComponent, ...}; other row
   * types are skipped without a menu entry.
   */
  public void setIconItems(Object[][] iconarrarrs) {
    JComponent jcpn = null;
    if (iconarrarrs == null) {
      iconarrarrs = new Object[0][0];
    }
    this.popupMenu.removeAll();
    Font font = this.getFont();
    JMenuItem[] items = new JMenuItem[iconarrarrs.length];

    for(int i = 0; i < iconarrarrs.length; ++i) {
      jcpn = null;
      Object ob_i0 = iconarrarrs[i][0];
      if (ob_i0 instanceof String) {  // es ist was einfaches. Ein MenuItem
        String it_i0 = (String)iconarrarrs[i][0];
        Icon ico = (Icon)iconarrarrs[i][1];
        String sAC = (String)iconarrarrs[i][2];
        JMenuItem item = this.createMenuItem(i, it_i0);
        item.setIcon(ico);
        item.setActionCommand(sAC);
        items[i] = item;
        item.addActionListener(this);
        item.setFont(font);
        this.popupMenu.add(item);
      } else if (ob_i0 instanceof JComponent) {
        jcpn = (JComponent)ob_i0;
        // Embedded components get no listener and no font, so choices in them never reach the
        // handler here.
        this.popupMenu.add(jcpn);  // legt das Panel (und dessen Inhalt) in die Menüzeile def. durch dieses PopupMenu
      }
    }

  }

  public void setItemsFromCollection(Collection collection) {
    if (collection == null) {
      collection = new ArrayList();
    }
    String[] arr = new String[collection.size()];
    int i = 0;

    Object it;
    for(Iterator iter = collection.iterator(); iter.hasNext(); ++i) {
      // Null entries become empty menu items so indices keep matching the collection positions.
      if ((it = iter.next()) == null) {
        arr[i] = "";
      } else {
        arr[i] = it.toString();
      }
    }

    this.setItems(arr);
  }

  /**
   * Creates new menu item. This method can be overriden in a subclass to
   * create more sophisticated menu items.
   *
   * @param aIndex a sequence number starting with 0.
   * @param aItem a string, which should be displayed in the menu.
   * @return the created menu item
   */
  protected JMenuItem createMenuItem(int aIndex, String aItem) {
    return( new JMenuItem(aItem) );
  }

  // public method extensions
  /**  
   * @see java.awt.Component#setFont(Font)
   */
  @Override
  public void setFont(Font font){
    super.setFont(font);

    // popupMenu can be null here because the superclass constructor may call setFont before field
    // initializers run.
    if (popupMenu != null && font != null) {
        int total = popupMenu.getComponentCount();
        Component comp;
        for (int i = 0; i < total; i++){
            comp = popupMenu.getComponent(i);
            if (comp != null) 
                comp.setFont(font);
        }        
      }  
  }
  /**
   * displays the items of the menu.
   *
   */
  protected boolean showPopup(ActionEvent e) {

    boolean is_meant = false;
    if (e == null) { 
      return is_meant;
    }
    if (e.getSource() == this) {
      // An empty menu is not shown, and the click falls through to the handlers below.
      if (popupMenu == null || popupMenu.getComponentCount() < 1) {
        return is_meant; // keine
      }
      // position directly below the button
      popupMenu.show(this, 0, this.getSize().height);
      is_meant = true;
    }

    return is_meant;
  }

  /**
   * event handler, which opens the menu on a click, and delegates the menu
   * selection to the ConditionChecker given to the
   * constructor of this class.
   *
   * @param ev an action event.
   */
  @Override
  public void actionPerformed(ActionEvent ev) {

    // Button clicks open the menu and stop here; only menu item events go on.
    boolean showr_has_showed = showPopup(ev);
    if (showr_has_showed) {
      return;
    }
    if (ev == null) {
      return;
    }
    Object evSrc = ev.getSource();
    // if the invoker is a JMenuItem and the actionHandler is set, then ...
    if ( actionHandler != null && ((evSrc instanceof JMenuItem) ) ) {

      // get a command name
      String cmdName = getActionCommand(); // the button's own action command
      String evtCmdName = ev.getActionCommand();
      
      // build parameters for the action handler
      Map props = null;
      Component[] popMenu_items;
      int idx_item = -1;
      
      // determine the index of the affected menu item
      popMenu_items = (this.popupMenu != null) ? this.popupMenu.getComponents() : null;
      // props stays null when the source is not a direct child of the popup menu, for example an
      // item inside an embedded panel.
      if (popMenu_items != null) {
            for (int idx_it=0; idx_it < popMenu_items.length; idx_it++) {
                  if (evSrc == popMenu_items[idx_it]) {
                        // get the container for the parameters
                        idx_item = idx_it;
                        props = new HashMap();
                        // add the parameters
                        props.put("BUTTON.ID",cmdName);
                        // MENUITEM.IDX counts every menu child, embedded components included, so
                        // it matches the row index of setIconItems.
                        props.put("MENUITEM.IDX", idx_item);
                        props.put("MENUITEM.ID", evtCmdName);
                        props.put( "SRC", evSrc );
                    break;
                  }
                }
            }
      // The button's own action command wins; the item's command serves only when the button has
      // none.
      String actionCN = (getModel().getActionCommand() != null) ? cmdName : evtCmdName;      
      actionHandler.check( actionCN, props );
      
      
    }else if(actionListener != null){
      actionListener.actionPerformed(ev);
    }
  }
}
