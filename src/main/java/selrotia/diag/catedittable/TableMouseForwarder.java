/*
 * Hands each mouse release on to releaseTarget's mouseReleased, which must therefore be non-null.
 * Every other mouse event falls through to MouseAdapter's empty defaults and is ignored.
 */
package selrotia.diag.catedittable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseListener für das TabellenEdit, welches ein mouseReleased() an das Panel weiterreicht.
 */
class TableMouseForwarder extends MouseAdapter {

    final GraphEditTabbedPane releaseTarget;

    final GraphEditTabbedPane owner;

    //-------------------------------------------------------------------------

    TableMouseForwarder(GraphEditTabbedPane _owner, GraphEditTabbedPane _releaseTarget) {
        super();
        owner = _owner;
        releaseTarget = _releaseTarget;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        releaseTarget.mouseReleased(e);
    }

}
