/*
 * Builds a one-row strip holding Add/Update, Cancel, a fixed gap, and a button that enters a
 * generated identifier. The layout starts with no columns, and each component goes into the column
 * added just before it. The Add/Update and Cancel buttons are also stored on the editor's owner,
 * in closeButton and removeButton. CancelListener later switches the close button off through
 * setEnableCloseButton.
 */
package ts.tables.tablerowfilter;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

import app.gui.ComponentUtil;
import ts.gui.tablelayout2.TableGridLayout;

class ButtonPanel extends JPanel
{
  final FilterRowsPanel editor;
  
  ButtonPanel(FilterRowsPanel editor)
  {
    super(null);
    this.editor = editor;
    TableGridLayout layout = new TableGridLayout();

    // The column array is empty because the addColumn calls below add every column, each with
    // -2.0, as the single row also uses.
    double[] colDefinition = {};
    double[] rowDefinition = { -2.0 };
    layout.setVGap(0);

    layout.setHGap(8);
    
    layout.setColumnsAndRows(colDefinition, rowDefinition);
    setLayout(layout);

    // Border sizes are in pixels: 2 at top, 2 at left, 4 at bottom and 20 at right.
    setBorder(BorderFactory.createEmptyBorder(2,2, 4,20));

    // each component gets its own column appended to the layout
    int curRow = TableGridLayout.addColumn(this, -2.0);

    String txt = Messages.getInstance().Get("&Add/Update");
    String tipTxt = null;
    String iconImg = "lorravan/gui/common/images/16x16/update.gif";
    editor.owner.closeButton = ComponentUtil.createButton(txt, tipTxt, iconImg);
    editor.owner.closeButton.addActionListener(new AddUpdateListener(this, editor));
    // The value returned by addColumn, minus one, is used as the column index of the component,
    // and the row is 0.
    TableGridLayout.addComponent(this, curRow-1, 0, 1, 1, null, 
      editor.owner.closeButton);

    curRow = TableGridLayout.addColumn(this, -2.0);

    txt = Messages.getInstance().Get("&Cancel");
    tipTxt = null;
    iconImg = "ts/gui/images/Stop.gif";
    editor.owner.removeButton = ComponentUtil.createButton(txt, tipTxt, iconImg);
    editor.owner.removeButton.addActionListener(new CancelListener(this, editor));
    TableGridLayout.addComponent(this, curRow-1, 0, 1, 1, null,
      editor.owner.removeButton);      

    curRow = TableGridLayout.addColumn(this, -2.0);
    // The strut takes a column of its own, which widens the space between Cancel and the
    // identifier button beyond the 8-pixel gaps.
    TableGridLayout.addComponent(this, curRow-1, 0, 1, 1, null, Box.createHorizontalStrut(8));

    curRow = TableGridLayout.addColumn(this, -2.0);
    txt = Messages.getInstance().Get("&CreateBezeichner");
    tipTxt = "generierten Bezeichner eintragen";
    // This button has text and a tooltip but no icon.
    iconImg = null;
    JButton b = ComponentUtil.createButton(txt, tipTxt, iconImg);
    b.addActionListener(new AutoIdListener(this, editor));
    TableGridLayout.addComponent(this, curRow-1, 0, 1, 1, null, b);


  }



}
