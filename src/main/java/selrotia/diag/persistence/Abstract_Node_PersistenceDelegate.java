/*
 * Extends the default bean encoding of a node so that its children are recreated: after the
 * default properties, one addChild statement is written per child, in list order.
 */
package selrotia.diag.persistence;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Statement;
import java.util.List;

import selrotia.diag.node.Node;

public class Abstract_Node_PersistenceDelegate extends DefaultPersistenceDelegate {
    @Override
    protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder out) {
        super.initialize(type, oldInstance, newInstance, out);

        // Add the children
        List<Node> children = ((Node) oldInstance).getChildren();
        // A null child list is treated as empty, so no statements are written.
        int size = (children == null) ? 0 : children.size();
        for (int i = 0; i < size; i++) {
            Node child = children.get(i);
            Statement s = new Statement(oldInstance, "addChild", new Object[] { child });
            out.writeStatement(s);
        }
    }
}
