/*
 * Turns mouse input into calls on a DragTarget. A press stores pressPoint, and each drag reports
 * the pixel offset from it. A release converts that offset into whole cells, drops, clears
 * pressPoint and restores position from savedPosition.
 */
package app.gui;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/** Maus-Listener fuer das Draggen des Papers */
class DragListener extends MouseInputAdapter
{
    final DragTarget owner;
    
    DragListener ( DragTarget owner )
    {
        super();
        this.owner = owner;
    }

    @Override
    public void mousePressed ( MouseEvent e )
    {
        owner.pressPoint = e.getPoint();
    }

    @Override
    public void mouseReleased ( MouseEvent e )
    {
        if (owner.pressPoint != null)
        {
            Point point = e.getPoint();
            // The division by cellSize is cast to int, truncating toward zero: 45 px with cellSize
            // 20 gives 2, and -45 gives -2.
            int deltaX = (int) ((point.x - owner.pressPoint.x) / owner.cellSize);
            int deltaY = (int) ((point.y - owner.pressPoint.y) / owner.cellSize);
            // Der letzte Drag wird gedropt

            owner.drop(deltaX, deltaY);
        }

        // Clearing pressPoint makes mouseDragged ignore moves until the next press.
        owner.pressPoint = null;
        // Bild darf nicht mehr wandern
        owner.position = owner.savedPosition;
    }

    @Override
    public void mouseDragged ( MouseEvent e )
    {
        if (owner.pressPoint == null) { return; }

        Point point = e.getPoint();
        
        owner.drag(point.x - owner.pressPoint.x, point.y - owner.pressPoint.y);
    }

}
