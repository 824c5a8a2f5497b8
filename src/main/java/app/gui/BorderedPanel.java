/*
 * Wraps a content component in a ComponentTitledBorder whose title slot holds a second component,
 * and lays both out by hand with no layout manager. initLayout must run before any layout or
 * sizing, because doLayout and getPreferredSize read border, content and innerPanel. The
 * no-argument constructor leaves these fields null for subclasses that call initLayout themselves.
 * doLayout places the title component in the rectangle the border reports and fills the area
 * inside the insets with innerPanel, where callers add their own children. The active flag and the
 * Toggleable listener let setEnabled pass enable changes on.
 */
package app.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.border.ComponentTitledBorder;

public class BorderedPanel extends JPanel {
   
   protected ComponentTitledBorder border;
   
   protected JComponent content;
   
   protected JPanel innerPanel;
   
   protected boolean active;
   
   protected Toggleable listener;
   
   
   
   public BorderedPanel() { /* for subclasses */ }

   public BorderedPanel(String text) {
      JLabel label = new JLabel(text);
      initLayout(new ComponentTitledBorder(label), label);
   }
   
   public BorderedPanel(JComponent comp) {
      initLayout(new ComponentTitledBorder(comp), comp);
   }
   
   public BorderedPanel(ComponentTitledBorder b, JComponent comp) {
      initLayout(b, comp);
   }
   
   public void initLayout(ComponentTitledBorder b, JComponent comp) {
      content = comp;
      // A JLabel is not opaque by default, so this makes it paint its own background inside the
      // title rectangle.
      if (content instanceof JLabel)
         ((JLabel)content).setOpaque(true);
      border = b;
      setBorder(border);
      innerPanel = new JPanel();
      // With a null layout, children get their positions only from doLayout.
      setLayout(null);
      add(content);
      add(innerPanel);
      
      active = false;
      listener = null;
   }
   
   public JComponent getContent() {
      return content;
   }
   
   /**
    * The title component is swapped both among the children and in the border, so that painting
    * and layout agree.
    */
   public void setContent(JComponent comp) {
      remove(content);
      add(comp);
      border.setTitleComponent(comp);
      content = comp;
   }
   
   public JPanel getInnerPanel() {
      return innerPanel;
   }
   
   public Dimension getMinimumSize() {
      return getPreferredSize();
   }
   
   /**
    * Returns innerPanel's preferred size plus the border insets: an inner size of 200x100 with
    * insets top 20 and 5 elsewhere gives 210x125.
    */
   public Dimension getPreferredSize() {
      doLayout();
      Insets ins = getInsets();
      Dimension d = innerPanel.getPreferredSize();
      return new Dimension(
         d.width + ins.left + ins.right,
         d.height + ins.top + ins.bottom
      );
   }
   
   public void doLayout() {
      Insets ins = getInsets();
      Rectangle r = getBounds();
      // Child bounds are in this panel's own coordinate space, so the origin is reset before the
      // title and inner rectangles are computed.
      r.x = 0;
      r.y = 0;
      Rectangle title = border.getTitleRectangle(r, ins);
      content.setBounds(title);
      r.x += ins.left;
      r.y += ins.top;
      r.width -= ins.left + ins.right;
      r.height -= ins.top + ins.bottom;
      innerPanel.setBounds(r);
   }
   
   public void setActive(boolean b) {
      active = b;
   }
   
   public boolean isActive() {
      return active;
   }
   
   public void setListener(Toggleable h) {
      listener = h;
   }
   
   public Toggleable getListener() {
      return listener;
   }
   
   /**
    * The new state is passed on only while the panel is active and a listener is set.
    */
   public void setEnabled(boolean b) {
      super.setEnabled(b);
      if (active && listener!=null) {
         listener.setActive(b);
      }
   }
   
}
