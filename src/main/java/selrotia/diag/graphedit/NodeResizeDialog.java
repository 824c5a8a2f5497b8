package selrotia.diag.graphedit;

/**
 * Der Dialog "Node Groesse anpassen" des Desktops: das Fenster ResizeNodesWindow, modal gezeigt.
 */
public class NodeResizeDialog extends ResizeNodesWindow
{
   /**
    * Delegates to the inherited show(); this class adds nothing else.
    */
   public void showModal() {
      show();
   }
}
