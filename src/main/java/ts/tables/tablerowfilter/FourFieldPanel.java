/*
 * Places four given components side by side in one row with 2-pixel gaps. The constructor leaves
 * the layout null, so the panel shows nothing until layoutFields is called.
 */
package ts.tables.tablerowfilter;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ts.gui.tablelayout2.TableGridLayout;

class FourFieldPanel extends JPanel
{
  final FilterRowsPanel editor;

  FourFieldPanel(FilterRowsPanel editor)
  {
    super(null);
    this.editor = editor;
  }

  void layoutFields(JComponent c1, JComponent c2, JComponent c3, JComponent c4)
  {
    TableGridLayout layout = new TableGridLayout();
    // Only the fourth column, which holds c4, uses -1.0; the first three use -2.0.
    double[] colDefinition = { -2.0, -2.0, -2.0, -1.0 };
    double[] rowDefinition = { -2.0 };
    
    layout.setVGap(0);
    layout.setHGap(2);
    
    layout.setColumnsAndRows(colDefinition, rowDefinition);
    setLayout(layout);
    
    TableGridLayout.addComponent(this, 0, 0, 1, 1, null, c1);
    TableGridLayout.addComponent(this, 1, 0, 1, 1, null, c2);
    TableGridLayout.addComponent(this, 2, 0, 1, 1, null, c3);
    TableGridLayout.addComponent(this, 3, 0, 1, 1, null, c4);
  }

}
