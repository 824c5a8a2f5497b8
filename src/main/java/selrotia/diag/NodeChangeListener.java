/*
 * Reloads the shared RTF editor in GraphPane when a NODE_CHANGED property event arrives. It does
 * nothing if that editor has an apply pending. Null events and other property names are ignored.
 */
package selrotia.diag;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Handles node change: reacts to the NODE_CHANGED property.
 */
class NodeChangeListener implements PropertyChangeListener
{
  final GraphPane pane;
      
  NodeChangeListener(GraphPane pane)
  {
      this.pane = pane;    
  }
  
  @Override
  public void propertyChange (PropertyChangeEvent e)
  {
      if(e == null)
      {
          return;
      }
      
      String propName = e.getPropertyName();
      
      if("NODE_CHANGED".equals(propName))
      {
          // While an apply is pending the reload is skipped, so the editor's pending content is
          // not replaced by the node's stored text.
          if(!GraphPane.rtfEditor.applyPending) // suppress when apply pending
          {
              GraphPane.rtfEditor.reload();
          }
          
          return;
      }    
  }
}
