package app.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.SwingUtilities;

/** Makes the dialog resizable when the component is shown and
  * remembers the component's size when it is hidden.
  */
final class DialogSizeTracker implements HierarchyListener
{
    final Component component;

    DialogSizeTracker( final Component component )
    {
        this.component = component;
    }

    @Override
    public void hierarchyChanged( final HierarchyEvent he )
    {
        if ( he == null )
        {
            return;
        }

        he.getChanged();

        long flags = he.getChangeFlags();
        long singleFlag = HierarchyEvent.SHOWING_CHANGED;

        // Only changes in showing state matter; other hierarchy events are ignored.
        if ((flags & singleFlag) != 0)
        {
            // If showing, make the dialog resizable;
            // else store the size of the component to the global HashMap
            // of preferred sizes
            if (component.isShowing())
            {
                final Window window = SwingUtilities.getWindowAncestor( component );

                if (window instanceof java.awt.Dialog)
                {
                    final Dialog dialog = (Dialog) window;

                    if (!dialog.isResizable())
                    {
                        dialog.setResizable( true );
                    }
                }
            }
            else
            {
                // The size is stored when the component is hidden, so attachSizeTracker can
                // restore it the next time.
                Dimension dim = component.getSize();

                OptionPaneDefaults.preferredSizes.put( component, dim );
            }
        }
    }
}
