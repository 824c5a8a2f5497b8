/*
 * A tree cell renderer that can also turn a user object into a String.
 */
package ts.tables.treetable;

import javax.swing.tree.TreeCellRenderer;

public interface TreeNodeConverterRenderer extends TreeCellRenderer
{
    public String
        convert(Object userObject);
}
