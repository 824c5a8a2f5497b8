/*
 * Key action that cancels a pending connection on the frame's graph pane: it clears the connect
 * source, target, edge and target origin, switches the tool provider to the grabber and repaints.
 * Nothing happens when the pane or tool provider is missing or disabled.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/// Reset pressed by key.
class GraphFrameResetKeyAction extends AbstractAction
{
	final GraphInternalFrame frame;
	GraphFrameResetKeyAction(GraphInternalFrame frame)
	{
		super();
		this.frame = frame;
	}
	@Override
    public void actionPerformed(ActionEvent e)
	{
		if(frame.graphPane==null)
		{
			return;
		}
		if(frame.graphPane.toolProvider==null)
		{
			return;
		}
		
		if(!frame.graphPane.toolProvider.isEnabled()) return;
		String k = e.getActionCommand();
		System.out.println("Graph_InternalFrame on_s_pressed key: <"+k+">");
		frame.graphPane.connectSource = null;
		frame.graphPane.connectTarget = null;
		frame.graphPane.connectEdge = null;
		frame.graphPane.connectTargetOrigin = null;
		frame.graphPane.toolProvider.selectGrabber();
		frame.graphPane.repaintMe();
	}
}
