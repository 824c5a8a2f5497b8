/*
 * Arranges a Vector of AbstractButton objects in a TableLayout grid and gives them one width and
 * height. Each row is filled left to right with `columns` buttons before the next row starts.
 * Buttons without a name are named after their index, so they can be found later by name. The
 * index-based methods act on the items Vector, while the name-based ones search the panel's child
 * components by getName. A column count of 0 never wraps, so all buttons then sit in row 0.
 */
package app.gui;

import java.awt.Component;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

import toolkit.gui.tablelayout.TableLayout;

public class ButtonPanel extends JPanel {

   protected Vector items;
   
   protected Vector spareItems = new Vector();
   
   protected int columns;
   
   /**
    * The width comes from a two-character JButton when the class loads, under the look and feel
    * active at that time, and every button's preferred width is set to it.
    */
   protected static int buttonWidth = new JButton("XX").getPreferredSize().width;


   /**
    * Defaults to two columns.
    */
   public ButtonPanel(Vector items) {
      this(items, 2);
   }

   public ButtonPanel() {
      this(new Vector(), 0);
   }

   public ButtonPanel(Vector items, int columns) {
      this.columns = columns;
      layoutButtons(items);
   }
   
   private final void layoutButtons(Vector items) {
         this.items = items;
            
         TableLayout l = new TableLayout();
         setLayout(l);
   
         int currRow = 0;
         int currCol = 0;
         int count = this.items.size();
         for (int i=0; i<count; i++) {
            AbstractButton b = (AbstractButton)this.items.get(i);
            // Existing names are kept; only unnamed buttons get their index, so the third button
            // becomes "2".
            if (b.getName()==null) {
               // Set the Button's name to be its index
               // string to make it easy to locate it
               b.setName(""+ i);
            }
   
            // Make sure that all Buttons have the same width.
            java.awt.Dimension d = b.getPreferredSize();
            d.width = buttonWidth;
            b.setPreferredSize(d);
   
            // The constraint is "col row hH"; for example, with 2 columns button 2 goes to "0 1
            // hH".
            add(currCol +" "+ currRow +" hH", b);
            // Wraps after `columns` buttons: with 3 columns, indexes 0 to 2 go to row 0 and index
            // 3 goes to "0 1".
            currCol++;
            if (currCol==columns) {
               currCol = 0;
               currRow++;
            }
         }
   
         // The layout then makes all items equal in final width and height, on top of the fixed
         // preferred width.
         l.sameWidth(this.items);
         l.sameHeight(this.items);
   }
   
   /**
    * A negative or out-of-range index returns null instead of throwing.
    */
   public AbstractButton getButton(int i) {
      if (items!=null && i>=0 && i<items.size())
         return (JButton)items.get(i);
      return null;
   }
   
   public void setButtonEnabled(int i, boolean b) {
      if (items!=null && i>=0 && i<items.size())
         ((AbstractButton)items.get(i)).setEnabled(b);
      return;
   }
   
   public void setButtonVisible(int i, boolean b) {
      if (items!=null && i>=0 && i<items.size())
         ((AbstractButton)items.get(i)).setVisible(b);
      return;
   }
   
   /**
    * Applies the state to the panel itself and to each button in items.
    */
   public void setEnabled(boolean b) {
      super.setEnabled(b);
      if (items==null) return;
      int count = items.size();
      for (int i=0; i<count; i++) {
         ((AbstractButton)items.get(i)).setEnabled(b);
      }
   }
   
   public java.util.Vector getButtonNames() {
      java.util.Vector v = new java.util.Vector();
      if (items==null) return v;
      int count = items.size();
      for (int i=0; i<count; i++) {
         v.add(((AbstractButton)items.get(i)).getName());
      }
      return v;
   }
   
   /**
    * Searches every child by component name and returns the first match. Null or empty text
    * returns null without a search.
    */
   public AbstractButton getButton(String text) {
      if (text==null || "".equals(text)) return null;
      Component[] comps = getComponents();
      for (int i=0; i<comps.length; i++) {
         Component comp = comps[i];
         if (text.equals(comp.getName())) {
            return (AbstractButton)comp;
         }
      }
      return null;
   }
   
   public void setButtonEnabled(String name, boolean b) {
      AbstractButton button = getButton(name);
      if (button!=null)
         button.setEnabled(b);
   }
   
   public void setButtonVisible(String name, boolean b) {
      AbstractButton button = getButton(name);
      if (button!=null)
         button.setVisible(b);
   }
   
}
