/*
 * Desktop manager that refreshes the shared ComponentStateManager each time an internal frame is
 * activated or deactivated. When an EditorDocument is activated, it also enables the level that
 * matches the document's frame type. For a PK frame that is a TurtleProcessFrame, it resets the PK
 * navigator and then fills in its page count and current page from the chain pane.
 */
package selrotia;

import javax.swing.DefaultDesktopManager;
import javax.swing.JInternalFrame;

import selrotia.pknavipane.PkNaviPaneManager;
import selrotia.turtle.TurtlePane;
import selrotia.turtle.TurtleProcessFrame;
import selrotia.turtle.TurtleViewPane;

class DiagramDesktopManager extends DefaultDesktopManager {

   final SelroTiaDesktopPane parent;

   DiagramDesktopManager(final SelroTiaDesktopPane aParent) {
      super();
      this.parent = aParent;
   }

   public void activateFrame(final JInternalFrame jif) {
      super.activateFrame(jif);

      final JInternalFrame selFrame = parent.desktopPane.getSelectedFrame();
      final boolean isSelectedFrame = (jif == selFrame);

    // The refresh runs after the base activation and before the type-specific level is enabled
    // below.
    ComponentStateManager.getInstance().refreshAll();
    ComponentStateManager.getInstance().refreshState();

    if (jif instanceof EditorDocument) {

       // SelroTia handled JInternalFrames
       EditorDocument zditFrame = (EditorDocument) jif;
       String type = zditFrame.getFrameType();
       // Frame types map to levels as follows: PM to process model, PK to process chain, P to
       // process, T to text and B to image. Any other type enables no level.
       if ("PM".equals(type)) {
          ComponentStateManager.getInstance().setLevelEnabled(SelroTiaUtil.typeProcessModel,true);
       }
       else if ("PK".equals(type)){
          ComponentStateManager.getInstance().setLevelEnabled(SelroTiaUtil.typeProcessChain,true);

          if (zditFrame instanceof TurtleProcessFrame) {
             // update PK navigator panel
             TurtleProcessFrame turtleProcessFrame = (TurtleProcessFrame)zditFrame;
             // The navigator is first set to zero pages and page -1, so it stays that way when the
             // frame has no process panel or chain pane.
             PkNaviPaneManager.getInstance().setPageCount(0);
             PkNaviPaneManager.getInstance().setCurrentPage(-1);
             TurtleViewPane processPane = turtleProcessFrame.getProcessPanel();
             TurtlePane pane = processPane != null ? processPane.getKettePanel() : null;
	   	     if (pane != null) {
                // Each column of the chain pane counts as one navigator page, and the selected
                // column becomes the current page.
                PkNaviPaneManager.getInstance().setPageCount(pane.getColumnCount());
                int currentColumn = pane.getSelectedColumn();
                PkNaviPaneManager.getInstance().setCurrentPage(currentColumn);
       	     }

          }
       }
       else if ("P".equals(type)){
          ComponentStateManager.getInstance().setLevelEnabled(SelroTiaUtil.typeProcess,true);
       }
       else if ("T".equals(type)){
          ComponentStateManager.getInstance().setLevelEnabled(SelroTiaUtil.typeText,true);
       }
       else if ("B".equals(type)){
          ComponentStateManager.getInstance().setLevelEnabled(SelroTiaUtil.typeImage,true);
       }
    }
   }

   public void deactivateFrame(final JInternalFrame jif) {
      super.deactivateFrame(jif);
      final JInternalFrame selFrame = parent.desktopPane.getSelectedFrame();
      final boolean isSelectedFrame = (jif == selFrame);

    // Deactivation only refreshes the state and enables no level.
    ComponentStateManager.getInstance().refreshAll();
    ComponentStateManager.getInstance().refreshState();

   }
}
