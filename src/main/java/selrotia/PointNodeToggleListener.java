/*
 * Toolbar toggle that shows or hides point nodes in the graph of the selected internal frame. A
 * selected button means the point nodes are hidden.
 */
package selrotia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JToggleButton;

import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;

class PointNodeToggleListener implements ActionListener {

EditorToolBar parent = null;
JToggleButton item = null;

PointNodeToggleListener(EditorToolBar eto,JToggleButton jtb) {
   parent = eto;
   item = jtb;
}

public void actionPerformed(ActionEvent e) {

   // A selected toggle means point nodes are not drawn, which is why the value is negated for
   // setDraw_Point_Node.
   boolean val = item.isSelected();
   System.out.println("MainFrame_ToolBar.Toggle_Point_Node_invisible val="+val);

   SelroTiaDesktopPane mp = SelroTiaProps.Instance().getMainPanel();
   // Returns quietly if there is no main panel, the selected frame is not a graph frame, or the
   // frame has no pane or graph.
   if (mp == null) {return;}

   JInternalFrame jf = mp.getSelectedFrame();
   if (!(jf instanceof GraphInternalFrame)) {return;}

   GraphInternalFrame gf = (GraphInternalFrame)jf;

   GraphPane gp = gf.getGraphPane();
   if (gp == null) {return;}

   Graph g = gp.getGraph();
   if (g == null) {return;}

   g.setDraw_Point_Node(!val);

   // The selection is cleared and the frame refreshed so that the change shows at once.
   gp.clearSelection();

   mp.refreshFrame(gf);

}

}
