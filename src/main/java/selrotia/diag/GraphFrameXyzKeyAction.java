/*
 * Key action that selects tool button index on the frame's graph pane, or the edge button when
 * selectButton returns false, then starts a connect drag and repaints. Nothing happens without an
 * enabled tool provider.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// Action for x/y/z pressed.
class GraphFrameXyzKeyAction extends AbstractAction
{
	final int index;
	final GraphInternalFrame frame;
	GraphFrameXyzKeyAction(GraphInternalFrame frame, int index)
	{
		super();
		this.frame = frame;
		this.index = index;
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
		System.out.println("Graph_InternalFrame on_XYZ_pressed key: <"+k+">");
		if(!frame.graphPane.toolProvider.selectButton(index))
		{
			frame.graphPane.toolProvider.selectEdgeButton();
		}
		frame.graphPane.startConnectDrag();
		frame.graphPane.repaintMe();
	}

}
