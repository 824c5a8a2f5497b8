/*
 * Toolbar action for Ctrl+C. It sends the event on to the viewer under the command "Copy", so the
 * viewer puts its current image on the system clipboard and leaves the display as it is.
 */
package ts.gui.imageviewerpane;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import app.gui.AbstractMenuAction;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.MnemonicUtil;

class CopyAction extends AbstractMenuAction
{
	final ImageViewerToolbar pane;

	public CopyAction(ImageViewerToolbar pane)
	{
		super();
		this.pane = pane;

		String actionName = GuiMessages.getInstance().Get("&Copy");
		setActionName(actionName);

		String imagePath = "/ts/gui/images/Editor_Copy.gif";
		Icon smallIcon = ImageMgr.Instance()
			.getImageIcon(imagePath);
		setSmallIcon(smallIcon);

		int mnemonic = -1;
		setMnemonicKey(mnemonic);

		KeyStroke acc = KeyStroke.getKeyStroke(KeyEvent.VK_C,
				InputEvent.CTRL_DOWN_MASK);
		setAcceleratorKey(acc);
		String acckey = MnemonicUtil.keyStrokeToText(acc);

		// This text becomes the tooltip in ImageViewerToolbar.addButton, as the name followed by
		// the accelerator text.
		setLongDescription(GuiMessages.getInstance().Get("&Copy") + "  "+acckey);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Nothing happens if the toolbar was built without a viewer or if the event is null.
		if (pane.viewer == null)
			return;
		if (e == null)
			return;
		
		// Only the command changes, because the viewer dispatches on the command string alone.
		ActionEvent ev2 = new ActionEvent(e.getSource(), e.getID(), "Copy",
				e.getWhen(), e.getModifiers());
		pane.viewer.actionPerformed(ev2);
	}
}
