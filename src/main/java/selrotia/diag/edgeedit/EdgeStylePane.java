package selrotia.diag.edgeedit;

import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edge Style Pane
 * 
 * 
 */
public class EdgeStylePane extends JPanel implements ActionListener, ItemListener {

   public ZigZagEdgeEditPane owner;

   /**
    * Connector's Type
    */
   public JComboBox typeComboBox;

   /**
    * Bezeichenr für dependentComboBox
    */
   public JLabel label;

   /**
    * Combobox that is enabled only for the first connector type
    */
   public JComboBox dependentComboBox;

   public EdgeStylePane(LayoutManager layout) {
      super(layout);
   }

   /**
    * Detect actions of the checkboxes
    * 
    * @param e
    * @see ActionListener#actionPerformed(ActionEvent)
    */
   public void actionPerformed(ActionEvent e) {
      // Events are dropped while the owner is disabled; with no owner nothing is fired.
      if (owner != null) {
         if (owner.enabled == false) {
            return;
         }
      }
      Object source = e.getSource();

      if (owner != null) {
         /**
          * Fire notification
          */
         owner.firePropertyChangeDirect("EDGE_CHANGED", null, source);
      }
   }

   /**
    * Detect selection changes in combobox
    * 
    * @see ItemListener#itemStateChanged(ItemEvent)
    */
   public void itemStateChanged(ItemEvent e) {
      if (owner != null) {
         if (owner.enabled == false) {
            return;
         }
      }

      Object source = e.getSource();

      // Only the type combobox is handled; selection changes of other sources fire nothing here.
      if (source == typeComboBox) {
         /**
          * enable the dependent controls
          */
         updateEnabledState();

         if (owner != null) {
            /**
             * inform the handlers from this state change
             */
            owner.firePropertyChangeDirect("EDGE_CHANGED", null, source);
         }

         return;
      }

   }

   /**
    * The dependent combobox and its label are enabled only when the first type, index 0, is
    * selected.
    */
   public void updateEnabledState() {
      int idx = typeComboBox.getSelectedIndex();
      boolean b = (idx == 0);
      dependentComboBox.setEnabled(b);
      label.setEnabled(b);
   }

}
