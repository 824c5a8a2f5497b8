/*
 * Swing action with a display name that forwards each activation to the drag target's
 * performAction().
 */
package app.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/*
    Action that delegates to DragTarget
*/
class DelegatingAction extends AbstractAction
{
    final DragTarget target;

    DelegatingAction( DragTarget target, String name)
    {
        super(name);
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        target.performAction();
    }
}
