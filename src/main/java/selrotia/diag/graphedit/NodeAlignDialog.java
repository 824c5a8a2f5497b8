package selrotia.diag.graphedit;

/**
 * Der Dialog "Nodes ausrichten" des Desktops: das Fenster AlignNodesWindow, modal gezeigt.
 */
public class NodeAlignDialog extends AlignNodesWindow
{
   /**
    * Delegates to the inherited show(); this class adds nothing else.
    */
   public void showModal() {
      show();
   }
}
