package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that prints the renderer and editor of the manager's selected column.
 */
class ColumnInfoListener
    implements ActionListener
{
    final AgkTableManager panel;

    ColumnInfoListener(AgkTableManager tableManager)
    {
        panel = tableManager;
    }

    public void actionPerformed(ActionEvent e)
    {
        // getSelectedColumn is a view index, -1 with no selection, and is passed on as is.
        panel.tableActions.getTableActions().printRendererAndEditor(panel.table, panel.table.getSelectedColumn());
    }
}
