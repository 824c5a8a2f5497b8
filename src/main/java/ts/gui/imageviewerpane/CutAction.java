/*
 * Toolbar action for Ctrl+X. It sends the event on to the viewer under the command "Cut", so the
 * viewer copies its image to the system clipboard and then clears the display.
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

class CutAction extends AbstractMenuAction
{
	final ImageViewerToolbar pane;

	public CutAction(ImageViewerToolbar pane)
	{
		super();
		this.pane = pane;

		String actionName = GuiMessages.getInstance().Get("&Cut");
		setActionName(actionName);

		String imagePath = "/ts/gui/images/Editor_Cut.gif";
		Icon smallIcon = ImageMgr.Instance()
			.getImageIcon(imagePath);
		setSmallIcon(smallIcon);

		int mnemonic = -1;
		setMnemonicKey(mnemonic);

		KeyStroke acc = KeyStroke.getKeyStroke(KeyEvent.VK_X,
				InputEvent.CTRL_DOWN_MASK);
		setAcceleratorKey(acc);

		String acckey = MnemonicUtil.keyStrokeToText(acc);
		// The tooltip used by ImageViewerToolbar.addButton is built here from the localized name
		// plus the accelerator text.
		setLongDescription(GuiMessages.getInstance().Get("&Cut") + "  "+acckey);
	}

	public void actionPerformed(ActionEvent e)
	{
		// There is no effect without a viewer or an event.
		if (pane.viewer == null)
			return;
		if (e == null)
			return;
		
		// The command string is the only thing the viewer checks, so it must match "Cut" exactly.
		ActionEvent ev2 = new ActionEvent(e.getSource(), e.getID(),
				"Cut", e.getWhen(), e.getModifiers());
		pane.viewer.actionPerformed(ev2);
	}
}
