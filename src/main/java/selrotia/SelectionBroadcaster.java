/*
 * Lazily created singleton that relays node and edge selections to registered
 * PropertyChangeListeners. Events carry the property names NODE_SELECTED and EDGE_SELECTED, with
 * the selected object as the new value. Because the old value is always null,
 * PropertyChangeSupport never suppresses an event as unchanged. Repeated selection of the same
 * node therefore reaches listeners every time, as does a null selection.
 */
package selrotia;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import selrotia.diag.edge.Edge;
import selrotia.diag.node.Node;

/**
 * Simple broadcaster for selection events between components.
 */
public class SelectionBroadcaster  {

   private PropertyChangeSupport support = new PropertyChangeSupport(this);
   private static SelectionBroadcaster instance = null;

/** Get a single instance of this class
   */
   public static SelectionBroadcaster getInstance()
   {
     if(instance == null)
     {
       instance = new SelectionBroadcaster();
     }
     return instance;
   }


   private SelectionBroadcaster() {
   }

   public void addListener(PropertyChangeListener listener) {
      support.addPropertyChangeListener(listener);
   }
   public void removeListener(PropertyChangeListener listener) {
      support.removePropertyChangeListener(listener);
   }

   public void fireNodeSelected(Node node) {
      PropertyChangeEvent evt = new PropertyChangeEvent(this, "NODE_SELECTED", null, node);
      support.firePropertyChange(evt);
   }

   public void fireEdgeSelected(Edge edge) {
      PropertyChangeEvent evt = new PropertyChangeEvent(this, "EDGE_SELECTED", null, edge);
      support.firePropertyChange(evt);
   }

}
