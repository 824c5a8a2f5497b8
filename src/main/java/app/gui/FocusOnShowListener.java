/*
 * When the component becomes showing, adds a window focus listener to its window, so focus is
 * requested for the component whenever that window gains focus. Only hierarchy events that carry
 * the SHOWING_CHANGED flag while the component is showing are acted on.
 */
package app.gui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.SwingUtilities;

/**
 * Requests focus on a component after its window has been shown.
 */
public class FocusOnShowListener<E extends Component> implements HierarchyListener
{
    protected E component;
    public FocusOnShowListener(E component)
    {
        this.component = component;
    }
    @Override
    public void hierarchyChanged(HierarchyEvent e)
    {
        if (e == null)
            return;
        final Component comp = e.getComponent();
        if (comp == null)
            return;
        
        // Both tests are needed because SHOWING_CHANGED is also set when the component is hidden.
        // Each new showing adds one more focus listener to the window.
        if( comp.isShowing() && 0 != (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) )
        {
            // has been shown
            final Window window = SwingUtilities.getWindowAncestor(comp);
            if( window != null )
            {
                final WindowFocusListener[] wlisteners = window.getWindowFocusListeners();
                int na = wlisteners != null ? wlisteners.length : 0;
                window.addWindowFocusListener( new WindowFocusListener()
                {
                    public void windowGainedFocus( WindowEvent e)
                    {
                        {
                            requestFocus();
                        }
                    }

                    public void windowLostFocus(WindowEvent e)
                    {
                        ;
                    }
                }
               );
               
            }
        }
    }

    /**
     * Overridable hook. requestFocusInWindow asks for focus within the window without raising the
     * window itself.
     */
    protected void requestFocus()
    {
        component.requestFocusInWindow();
    }
}
