/*
 * A text area that wraps at word boundaries, paints its own background and keeps a reference to
 * the TextAreaCellRenderer that owns it.
 */
package lorravan.gui.common.functable.cellrenderer;

import javax.swing.JTextArea;

class WrappingTextArea extends JTextArea
{
  final TextAreaCellRenderer owner;
  WrappingTextArea(TextAreaCellRenderer owner)
  {
    super();
    this.owner= owner;
    setLineWrap(true);
    setWrapStyleWord(true);
    setOpaque(true);
  }
}
