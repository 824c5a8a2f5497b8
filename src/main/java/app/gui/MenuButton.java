/*
 * A JButton that opens a popup menu below itself when pressed and paints a triangular arrow in a
 * right margin kept free for it. Menu items are built from strings or from rows of text, icon and
 * command, and each created item reports back to this button's actionPerformed. Pressing the
 * button opens the menu when it has entries. A menu item's event goes to a ConditionChecker,
 * together with a map describing the item, or to a plain ActionListener, depending on which
 * constructor was used. Created items take the button's font, and a later setFont applies to every
 * popup child.
 */
package app.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
* Button that shows a popup menu when pressed and paints a drop-down arrow.
*/
public class MenuButton 
  extends JButton
  implements ActionListener {

   protected JPopupMenu popupMenu = new JPopupMenu();
   
   private ConditionChecker handler;
   
   private ActionListener listener;
   
   private java.awt.Color controlColor;
   
   private java.awt.Color shadowColor;
   
   private java.awt.Color darkShadowColor;
   
   private java.awt.Color highlightColor;
   
   private int arrowSize = 8;
   
   public MenuButton(int arrowSize, ConditionChecker handler) {
      init(arrowSize, handler, null);
   }
   
   public MenuButton(int arrowSize, ActionListener  listener) {
      init(arrowSize, null, listener);
   }
   
   private void init(int arrowSize, ConditionChecker handler, ActionListener listener) {
      this.handler = handler;
      this.listener = listener;
      // A size above 24 keeps the default 8; any other value is used as given. A size of 4 or less
      // turns off both the arrow and its margin.
      this.arrowSize = (arrowSize>24) ? this.arrowSize : arrowSize;
      controlColor = javax.swing.UIManager.getColor("control");
      shadowColor = javax.swing.UIManager.getColor("controlShadow");
      darkShadowColor = javax.swing.UIManager.getColor("controlDkShadow");
      highlightColor = javax.swing.UIManager.getColor("controlLtHighlight");
      // The right margin keeps room for the arrow: a size of 8 gives 22 pixels.
      int marginRight = (this.arrowSize>4) ? 2*this.arrowSize+6 : 0;
      setMargin(new java.awt.Insets(0,0,0,marginRight));
      addActionListener(this);
   }
   
   /**
    * Replaces all existing entries; a null array gives an empty menu.
    */
   public void setMenuItems(String items[]) {
      if (items==null) items = new String[0];
      popupMenu.removeAll();
      Font f = getFont();
      JMenuItem entriesLocal[] = new JMenuItem[items.length];
      for (int i=0; i<items.length; i++) {
         JMenuItem item = createMenuItem(i, items[i]);
         entriesLocal[i] = item;
         item.addActionListener(this);
         item.setFont(f);
         popupMenu.add(item);
      }
   }
   
   public void setMenuEntries(Object items[][]) {
      if (items==null) items = new Object[0][0];
      popupMenu.removeAll();
      Font f = getFont();
      JMenuItem entriesLocal[] = new JMenuItem[items.length];
      for (int i=0; i<items.length; i++) {
         JMenuItem item = null;
         // When the first cell is a String, the row holds text, icon and command in cells 0, 1 and
         // 2. A JComponent in the first cell is added as it is, without a listener or font, and
         // any other type is skipped.
         Object itemObj = items[i][0];
         if (itemObj instanceof String) {
            String text = (String)items[i][0];
            Icon icon = (Icon)items[i][1];
            String cmd = (String)items[i][2];
            item = createMenuItem(i, text);
            item.setIcon(icon);
            item.setActionCommand(cmd);
            entriesLocal[i] = item;
            item.addActionListener(this);
            item.setFont(f);
            popupMenu.add(item);
         }
         else if (itemObj instanceof JComponent) {
            JComponent comp = (JComponent)itemObj;
            popupMenu.add(comp);
         }
      }
   }
   
   /**
    * Null elements become empty strings, and a null collection gives an empty menu.
    */
   public void setMenuItems(java.util.Collection entries) {
      if (entries==null) entries = new java.util.ArrayList();
      String es[] = new String[entries.size()];
      int i = 0;
      for (Object o : entries) {
         es[i] = (o!=null) ? o.toString() : "";
         i++;
      }
      setMenuItems(es);
   }
   
   /**
    * Subclasses can return other JMenuItem kinds; i is the item's position in the source array.
    */
   protected JMenuItem createMenuItem(int i, String text) {
      return new JMenuItem(text);
   }
   
   public void setFont(java.awt.Font f) {
      super.setFont(f);
      // The JButton constructor calls setFont before field initializers run, so popupMenu can
      // still be null here.
      if (popupMenu==null || f==null) return;
      int count = popupMenu.getComponentCount();
      for (int i=0; i<count; i++) {
         java.awt.Component c = popupMenu.getComponent(i);
         if (c!=null) {
            c.setFont(f);
         }
      }
   }
   
   protected void paintComponent(java.awt.Graphics g) {
      super.paintComponent(g);
      java.awt.Dimension d = getSize();
      if (arrowSize > 4 && d!=null) {
         int w = d.width;
         int h = d.height;
         // The arrow starts 2*arrowSize+2 from the right edge and is centred vertically: width
         // 100, height 30 and size 8 give x 82, y 11.
         paintArrow(
            g,
            w - 2*arrowSize - 2,
            (int)((double)(h-arrowSize)/2d),
            arrowSize,
            true
         );
      }
   }
   
   /**
    * Draws a downward triangle, one row per unit of size, each row one pixel shorter per side than
    * the row above and centred on mid. With size 8, mid is 3, the first row runs from x -4 to 10
    * and the last is a single pixel at x 3, y 7. The graphics origin and color are restored
    * afterwards.
    */
   public void paintArrow(Graphics g, int xOffs, int yOffs, int size, boolean bow) {
      java.awt.Color oldColor;
      int mid, i, j;
      oldColor = g.getColor();
      j = 0;
      // At least 2 rows are drawn.
      size = Math.max(size,2);
      mid = (size / 2) - 1;
      g.translate(xOffs,yOffs);
      // With bow true the arrow is drawn once in the dark shadow color. Otherwise a highlight copy
      // offset by one pixel is drawn first and the shadow copy on top.
      if (bow) g.setColor(darkShadowColor);
      else     g.setColor(shadowColor);
      
      if (!bow) {
         g.translate(1,1);
         g.setColor(highlightColor);
         for (i=size-1; i>=0; i--) {
            g.drawLine(mid-i, j, mid+i, j);
            j++;
         }
         g.translate(-1,-1);
         g.setColor(shadowColor);
      }
      
      j = 0;
      for (i=size-1; i>=0; i--) {
         g.drawLine(mid-i, j, mid+i, j);
         j++;
      }
      g.translate(-xOffs,-yOffs);
      g.setColor(oldColor);
   }
   
   /**
    * Without text the button shrinks around the arrow: width is capped at arrowSize+16 and height
    * set to arrowSize+10, which is 24 by 18 for size 8.
    */
   public Dimension getPreferredSize() {
      Dimension d = super.getPreferredSize();
      String text = getText();
      if (text==null || text.length()<1) {
         d.width -= 2;
         if (d.width > arrowSize + 16) d.width = arrowSize + 16;
         d.height = arrowSize + 10;
      }
      return d;
   }
   
   /**
    * Only a press of the button itself opens the menu, at its bottom-left corner. An empty menu
    * returns false, so the event falls through to the other branches of actionPerformed.
    */
   protected boolean showMenu(ActionEvent e) {
      boolean menuShown = false;
      if (e==null) return menuShown;
      Object o = e.getSource();
      if (o==this) {
         if (popupMenu==null || popupMenu.getComponentCount() < 1) {
            return menuShown;
         }
         popupMenu.show(this, 0, getSize().height);
         menuShown = true;
      }
      return menuShown;
   }
   
   public void actionPerformed(ActionEvent e) {
      if (showMenu(e)) return;
      if (e==null) return;
      Object o = e.getSource();
      // When a handler exists, the button's own action command, if one is set, takes priority
      // as the id over the item's command; sc stays null if the source is not a direct child of
      // the menu.
      if (handler!=null && o instanceof JMenuItem) {
         String oid = getActionCommand();
         String mid = e.getActionCommand();
         // The map holds the button's command, the item's position among the popup children, the
         // item's command and the item itself.
         java.util.Map sc = null;
         {
            Component[] mis = (popupMenu!=null) ? popupMenu.getComponents() : null;
            if (mis != null) {
               // The position counts all popup children, including JComponent entries added by
               // setMenuEntries.
               for (int i=0; i < mis.length; i++) {
                  if (o == mis[i]) {
                     sc = new java.util.HashMap();
                     sc.put("BUTTON.ID", oid);
                     sc.put("MENUITEM.IDX", i);
                     sc.put("MENUITEM.ID", mid);
                     sc.put("SRC", o);
                     break;
                  }
               }
            }  
         }
         String id = (getModel().getActionCommand()!=null) ? oid : mid;
         handler.check(id, sc);
      }
      else if (listener!=null) {
         listener.actionPerformed(e);
      }
   }
   
}
