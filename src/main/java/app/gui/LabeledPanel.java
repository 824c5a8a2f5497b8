package app.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.gui.border.ComponentTitledBorder;
import app.gui.border.RoundedBevelBorder;

/**
 * Bordered panel titled by a black label inside a rounded bevel border, with the given panel
 * filling its centre.
 */
public class LabeledPanel extends BorderedPanel  {

   private Border titleBorder = new RoundedBevelBorder();


   public LabeledPanel(String title, JPanel panel) {
      JLabel comp = new JLabel(title);
      comp.setForeground(Color.black);
      initLayout(new ComponentTitledBorder(titleBorder, comp), comp);
      getInnerPanel().setLayout(new BorderLayout());
      getInnerPanel().add(panel, BorderLayout.CENTER);
   }

}
