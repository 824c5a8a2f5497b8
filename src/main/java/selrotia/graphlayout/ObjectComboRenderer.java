/*
 * Renders combo entries of type Direction2 as the string from Direction2.getKey instead of the
 * object's own text.
 */
package selrotia.graphlayout;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ObjectComboRenderer extends BasicComboBoxRenderer {

   final EdgeOptionsPane owner;

   public ObjectComboRenderer(EdgeOptionsPane pan) {
      super();
      owner = pan;
   }

   @Override
   public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
      // Because of the cast, an entry of any other type throws ClassCastException.
      String svalue = Direction2.getKey((Direction2)value);
      return super.getListCellRendererComponent(
         list, svalue, index, isSelected, cellHasFocus);
   }
}
