/*
 * Shows each font name in a combo list in that font, keeping the style and size of the renderer's
 * current font, when FontRegistry reports the font as available. Other entries keep the default
 * font.
 */
package selrotia.fontchange;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import app.gui.FontMgr;
import app.gui.FontRegistry;

class FontComboRenderer extends BasicComboBoxRenderer {

   JComboBox combo;

   final FontChangeDialog owner;

   FontComboRenderer(FontChangeDialog chwin) {
      super();
      owner = chwin;
   }

   @Override
   public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
      // The super call resets the text, colours and font from the list, so a font set for an
      // earlier cell does not carry over.
      super.getListCellRendererComponent(
         list, value, index, isSelected, cellHasFocus);
      if (value != null) {
         String fontName = value.toString();
         boolean isfont = FontRegistry.getInstance().isFontAvailable(fontName);
         if (isfont) {
            Font font = this.getFont();
            if (font != null) {
               font = FontMgr.Instance().createFont(fontName, font.getStyle(),
                  font.getSize());
               this.setFont(font);
            }
         }
      }
      // When combo is assigned, it takes the font of the cell rendered most recently.
      if (combo != null) {
         combo.setFont(getFont());
      }
      return this;
   }
}
