/*
 * A BorderedPanel whose title is a check box drawn with round toggle icons, with a given panel
 * wrapped in its inner area. An ItemEnabledListener built for this panel receives the check box's
 * item events. If the wrapped panel is Toggleable, it becomes the listener that setEnabled passes
 * changes to.
 */
package app.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.gui.border.ComponentTitledBorder;
import app.gui.border.RoundedBevelBorder;
import ts.gui.icon.PaintIcon;

public class CheckBoxPanel extends BorderedPanel {

   private Border border2 = new RoundedBevelBorder();

   protected JCheckBox checkBox;
   
   
   
   public CheckBoxPanel(String text, JPanel panel) {
      Icon off = null;
      // If the image is missing, getResource returns null and the ImageIcon constructor throws;
      // that is swallowed and a 14-pixel white painted icon is used instead.
      try {
        off = new ImageIcon(getClass().getResource("/ts/gui/images/round_toggle_off.gif"));
      } catch (Exception e) { }
      if (off==null) {
         off = new PaintIcon(Color.WHITE, 14);
      }
      // Starts selected: the off icon is the default and the on icon is shown while selected.
      checkBox = new JCheckBox(text, off, true);
      Icon on = null;
      try {
        on = new ImageIcon(getClass().getResource("/ts/gui/images/round_toggle_on.gif"));
      } catch (Exception e) { }
      if (on==null) {
         on = new PaintIcon(Color.BLACK, 14);
      }
      checkBox.setSelectedIcon(on);
      checkBox.setFocusPainted(true);
      checkBox.setForeground(Color.BLACK);
      initLayout(
         new ComponentTitledBorder(border2, checkBox), 
         checkBox
      );
      checkBox.addItemListener(new ItemEnabledListener(this));
      // Set active so that setEnabled passes changes to the listener whenever one is present.
      setActive(true);
      if (panel instanceof Toggleable) {
         Toggleable toggle = (Toggleable)panel;
         setListener((Toggleable)panel);
      }
      getInnerPanel().setLayout(new BorderLayout());
      getInnerPanel().add(panel, BorderLayout.CENTER);
   }

   
}
