package selrotia.diag;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/// Tool key ('A', 'B', ...) pressed: selects the tool with that index in the tool provider.
class GraphFrameToolKeyAction extends AbstractAction
{
	final GraphInternalFrame frame;
	final int index;
	GraphFrameToolKeyAction(GraphInternalFrame frame, int index)
	{
		super();
		this.frame = frame;
		this.index = index;
	}
	@Override
    public void actionPerformed(ActionEvent e)
	{
		// Keys can arrive before a pane or tool provider is set; then nothing happens.
		if(frame.graphPane==null || frame.graphPane.toolProvider==null)
		{
			return;
		}
		if(!frame.graphPane.toolProvider.isEnabled()) return;
		// The index goes to selectButton without a range check.
		frame.graphPane.toolProvider.selectButton(index);
		frame.graphPane.repaintMe();
	}
}
