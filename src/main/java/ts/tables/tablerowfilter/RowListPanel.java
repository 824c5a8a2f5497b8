/*
 * Builds the filter list area. A FilterTable fills the left column across all rows, and a right
 * column holds five icon buttons: new, duplicate, delete, move up and move down, each attached to
 * its listener. The table and buttons are created here and stored on the controller, which reads
 * them from there. The duplicate button is stored in editButton, delete in moveUpButton, move up
 * in moveDownButton, and move down in clearButton.
 */
package ts.tables.tablerowfilter;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.gui.ButtonFactory;
import app.gui.ComponentUtil;
import app.gui.FontMgr;
import ts.gui.tablelayout2.TableGridLayout;

class RowListPanel extends JPanel
{
  final RowFilterEditor controller;

  RowListPanel(RowFilterEditor controller)
  {
    super(null);
    this.controller = controller;

    TableGridLayout layout = new TableGridLayout();
    double[] colDefinition = {-1.0, -2.0};
    // There are seven rows: a top strut, five button rows, and a final -1.0 row; the table in
    // column 0 spans all seven.
    double[] rowDefinition = {-2.0, -2.0, -2.0, -2.0, -2.0, -2.0, -1.0};

    layout.setVGap(2);
    layout.setHGap(8);

    layout.setColumnsAndRows(colDefinition, rowDefinition);
    setLayout(layout);

    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

    // The table is created first because the font and scroll settings below act on it.
    controller.filterTablePanel = new FilterTable(this, controller);

    // If no filterFactory is set, a bold 12-point Dialog font is used instead.
    Font boldFont = controller.filterFactory != null ?
      controller.filterFactory.getBoldFont():
      FontMgr.Instance().createFont("Dialog", Font.BOLD, 12);

    controller.filterTablePanel.getTable().setFont(boldFont);
    controller.filterTablePanel.getScrollPane().setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    // New and Duplicate get empty text, so they show only an icon and a tooltip.
    String txt = "";
    String tipTxt = Messages.getInstance().Get("&New");
    String iconImg = "/ts/gui/images/New.gif";
    controller.newButton =
      ComponentUtil.createButton(txt, tipTxt, iconImg);
    controller.newButton.addActionListener(new NewListener(this, controller));

    txt = "";
    tipTxt = Messages.getInstance().Get("&Duplicate");
    iconImg = "/ts/gui/images/Copy.gif";
    controller.editButton = ComponentUtil.createButton(txt, tipTxt, iconImg);
    controller.editButton.addActionListener(new DuplicateListener(this, controller));

    tipTxt = Messages.getInstance().Get("&Delete");
    iconImg = "/ts/gui/images/Remove.gif";
    // ButtonFactory is given only an icon path, so the tooltip is set in a separate call.
    controller.moveUpButton = ButtonFactory.createButton(iconImg);
    controller.moveUpButton.setToolTipText(tipTxt);
    controller.moveUpButton.addActionListener(new DeleteListener(this, controller));

    tipTxt = Messages.getInstance().Get("&Table.MoveRowUp");
    iconImg = "/ts/gui/images/Arrow_Up.gif";
    controller.moveDownButton = ButtonFactory.createButton(iconImg);
    controller.moveDownButton.setToolTipText(tipTxt);
    controller.moveDownButton.addActionListener(new MoveUpListener(this, controller));

    tipTxt = Messages.getInstance().Get("&Table.MoveRowDown");
    iconImg = "/ts/gui/images/Arrow_Down.gif";
    controller.clearButton = ButtonFactory.createButton(iconImg);
    controller.clearButton.setToolTipText(tipTxt);
    controller.clearButton.addActionListener(new MoveDownListener(this, controller));



    TableGridLayout.addComponent(this, 0, 0, 1, 7, null, controller.filterTablePanel);

    // A 40-pixel vertical strut in row 0 pushes the buttons down next to the table.
    TableGridLayout.addComponent(this, 1, 0, 1, 1, null, Box.createVerticalStrut(40));
    TableGridLayout.addComponent(this, 1, 1, 1, 1, null, controller.newButton);
    TableGridLayout.addComponent(this, 1, 2, 1, 1, null, controller.editButton);
    TableGridLayout.addComponent(this, 1, 3, 1, 1, null, controller.moveUpButton);
    TableGridLayout.addComponent(this, 1, 4, 1, 1, null, controller.moveDownButton);
    TableGridLayout.addComponent(this, 1, 5, 1, 1, null, controller.clearButton);
    // A 1x1 rigid area fills the last row of the button column.
    TableGridLayout.addComponent(this, 1, 6, 1, 1, null,
        Box.createRigidArea(new Dimension(1, 1)));
  }
}
