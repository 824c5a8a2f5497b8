/*
 * Appends one log line to the pane's log area, moves the caret to the end so the newest line is
 * visible, and reapplies the pane's font.
 */
package selrotia.inputvprozessbalancing;

class LogAppendTask implements Runnable
{
	
	// Durchgereichte Attribute:
	final String text;
	final InputBalancingPane dialog;
	
	LogAppendTask(InputBalancingPane dialog, String text)
	{
		this.text = text;
		this.dialog = dialog;
	}
	
	
	@Override
	public void run()
	{
		dialog.logArea.append(text);
		dialog.logArea.append("\n");
		dialog.logArea.setCaretPosition(dialog.logArea.getDocument().getLength());
		dialog.logArea.setFont(dialog.font);
	}
	

}
