/*
 * Sets up a turtle view component whose single centered label, in the dialog font, sits in a
 * one-cell TableLayout with 6-pixel gaps, and attaches a category popup menu.
 */
package selrotia.turtle;

import java.awt.Font;

import javax.swing.JLabel;

import ts.gui.tablelayout2.TableLayout;
import selrotia.popupmenu.CategoryPopupMenu;

public class TitleLabelPanel extends TurtleViewComponent {

  public TitleLabelPanel() {
  }

  /**
   * Builds the layout, label and popup menu; it always returns true.
   */
  public boolean init() {
    JLabel label;
    TableLayout layout = new TableLayout();
    double[] columns = { -1.0 };
    double[] rows = { -1.0 };

    int gap = 6;
    layout.setGap(gap);
    layout.setSizes(columns, rows);

    this.setLayout(layout);

    label = new JLabel();
    label.setHorizontalAlignment(JLabel.LEFT);
    // The second call overrides the first, so the text is centered.
    label.setHorizontalAlignment(JLabel.CENTER);
      
    Font font = label.getFont();
    font = TurtleSettings.getInstance().getDialogFont();
    label.setFont(font);

    this.setLabel(label);

    int row = 0;
    int col = 0;
    String args = "F C";
    // Places the label at column 0, row 0 with the constraint string "F C".
    TableLayout.add(this, col, row, args, label);

    CategoryPopupMenu popupMenu = new CategoryPopupMenu(true);
    this.setPopupMenu(popupMenu, this);

    return true;
  }
  
}
