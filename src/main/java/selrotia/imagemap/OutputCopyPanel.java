/*
 * Header strip for the WebServerPanel output. It holds a title label on the left and a copy button
 * on the right, whose CopyButtonListener copies the output pane text to the clipboard.
 */
package selrotia.imagemap;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import ts.gui.tablelayout2.TableLayout;

class OutputCopyPanel extends JPanel {
  final WebServerPanel owner;

  OutputCopyPanel(final WebServerPanel owner) {
    super(null);
    this.owner = owner;

    final TableLayout tableLayout = new TableLayout();
    // Sets three columns, two -1.0 columns around a -2.0 column, and no rows until addRow adds
    // one. The label goes in column 0 and the button in column 2.
    final double[] y = new double[] { -1.0, -2.0, -1.0 };
    final double[] x = new double[] {};
    tableLayout.setVGap(1);
    tableLayout.setHGap(4);
    tableLayout.setSizes(y, x);
    setLayout(tableLayout);

    TableLayout.addRow(this, -2.0);
    // After the single addRow the count is 1, so row - 1 addresses the row just added.
    int row = TableLayout.getRowCount(this);

    final String msgTitle = "Ausgabe";
    final JLabel title = ComponentUtil.createLabel(msgTitle, null);
    title.setHorizontalTextPosition(SwingConstants.LEFT);
    title.setText(msgTitle);
    TableLayout.addComponent(this, 0, row - 1, 1, 1, "L C", title);

    final GuiMessages guiMessages = GuiMessages.getInstance();
    final String copy = guiMessages.Get("&Copy");
    final JButton copyButton = ComponentUtil.createButton("", "Ausgabe kopieren (Clipboard)", "/ts/gui/images/Copy.gif");
    copyButton.setMargin(new Insets(0, 2, 0, 2));
    TableLayout.addComponent(this, 2, row - 1, 1, 1, "R C", copyButton);
    copyButton.addActionListener(new CopyButtonListener(this, owner));
  }
}
