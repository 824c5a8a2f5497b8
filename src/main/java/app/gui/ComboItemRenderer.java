/*
 * Renders combo box entries: an ActionInfo value shows its own text, icon, enabled state and
 * tooltip, and any other value shows its string form, with null shown as empty text and no list
 * tooltip. When the owner's showToolTip flag is set, the entry's tooltip is also copied onto the
 * owner, prefixed with toolTipPrefix if one is set.
 */
package app.gui;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class ComboItemRenderer extends BasicComboBoxRenderer {

  final ComboBoxOwner owner;

  @Override
  public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
    // The colors are set again on every call because this one renderer instance paints every cell
    // of the list.
    if (isSelected) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }

    //Set the font and its size
    setFont(list.getFont());

    if (value instanceof ActionInfo) {
      ActionInfo aiInfo = (ActionInfo)value;
      this.setText(aiInfo.getText());
      this.setIcon(aiInfo.getIcon());
      String tt = aiInfo.getTooltip();
      list.setToolTipText(tt);
      this.setEnabled(aiInfo.isEnabled());

      // The owner's tooltip is overwritten for each cell that is painted, so it ends up showing
      // the last one rendered.
      if ( this.owner.showToolTip ) {
        if (this.owner.toolTipPrefix != null) {
          tt = this.owner.toolTipPrefix + tt;
        }
        this.owner.setToolTipText(tt);
      }
    } else {
      setText((value == null) ? "" : value.toString());
      list.setToolTipText(null);
    }

    return this;
  }

  private ComboItemRenderer(ComboBoxOwner cbo) {
    super();
    this.owner = cbo;
  }

  ComboItemRenderer(ComboBoxOwner owner, EmptyHolder marker) {
    this(owner);
  }
}
