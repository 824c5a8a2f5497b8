/*
 * Builds a two-row panel for a MemoryInfoPane: a localized caption above a read-only text field 26
 * columns wide. The field is handed to the owner's textField, so the owner can fill it in.
 * buildLayout must be called after construction, because the constructor leaves the panel with a
 * null layout.
 */
package app.gui;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ts.gui.tablelayout2.TableLayout;

class MemoryUsagePanel extends JPanel {

  final MemoryInfoPane owner;

    MemoryUsagePanel(MemoryInfoPane miPane) {
      super(null);
      this.owner = miPane;
    }

    void buildLayout() {
      TableLayout tlay = new TableLayout();
      double[] cx = new double[]{-1.0};
      double[] rx = new double[0];
      tlay.setHGap(4);
      tlay.setVGap(8);
      tlay.setSizes(cx, rx);
      this.setLayout(tlay);

      int startIdxRows = TableLayout.addRow(this, -2) - 1;

      String wasLabelt = GuiMessages.getInstance().Get("&Speicherauslastung");
      JLabel memLabel = new JLabel(wasLabelt);

      TableLayout.addComponent(this, 0, startIdxRows, 1, 1, null, memLabel);

      startIdxRows = TableLayout.addRow(this, -2) - 1;
      JTextField memTxtFld = new JTextField(26);
      memTxtFld.setEditable(false);
      this.owner.textField = memTxtFld;
      TableLayout.addComponent(this, 0, startIdxRows, 1, 1, null, memTxtFld);
      int ii;
      int brb = 6;
      // The bottom inset is three times the others, giving insets of 6, 6, 18 and 6 pixels for
      // top, left, bottom and right.
      ii = 3 * brb;
      setBorder(BorderFactory.createEmptyBorder(brb, brb, ii, brb));
    }
  }
