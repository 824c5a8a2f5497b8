/*
 * Table cell renderer that shows a String value in a read-only, word-wrapping text area inside a
 * panel. The same panel is returned for every cell, so each call sets the colors, font, border and
 * text again from the table and from the cell's selection and focus state before returning it.
 */
package selrotia.vstkp;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;

import ts.gui.tablelayout2.TableLayout;

final class TextCellRenderer extends JPanel implements TableCellRenderer {

  private JTextComponent textComponent;

  private DefaultStyledDocument document;
  private SimpleAttributeSet attributes;

  /**
   * Stays null, so unfocused cells are drawn with no border.
   */
  private Border normalBorder = null ;

  public TextCellRenderer() {
    super(null);

    TableLayout tableLayout = new TableLayout();
    double columns[] = {
      -1.0
    };
    double rows[] = {
      -1.0
    };
    tableLayout.setVGap(0);
    tableLayout.setColumnsAndRows(columns, rows);
    setLayout(tableLayout);

    JTextArea textArea = new JTextArea();
    textComponent = textArea;
    textComponent.setEditable(false);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);

    TableLayout.addComponent(this, 0, 0, null, textComponent);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    this.textComponent.setText("");

    JComponent textComponent = this.textComponent;

    // Colors go on the text area, which fills the panel, so selected and unselected rows match the
    // rest of the table.
    if (isSelected) {
      textComponent.setForeground(table.getSelectionForeground());
      textComponent.setBackground(table.getSelectionBackground());
    }
    else {
      textComponent.setForeground(table.getForeground());
      textComponent.setBackground(table.getBackground());
    }

    textComponent.setFont(table.getFont());

    if (hasFocus) {
      setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
    }
    else {
      setBorder(normalBorder);
    }

    // The value must be a String or null; any other type throws on the cast.
    String s = (String)value;
    this.textComponent.setText(s);
    // Puts the caret at the start of the new text.
    this.textComponent.setCaretPosition(0);

    return this;
  }

  @Override
  public String toString() {
    // Returns the text of the cell rendered last.
    return textComponent.getText();
  }

}
