/*
 * Builds a prompt telling the user that a target directory does not exist, showing its path with
 * converted separators, and asking whether to create it.
 */
package selrotia.imagemap;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import app.gui.ComponentUtil;
import app.util.File_Util;

import selrotia.SelroTiaMsg;

class CreateDirConfirmPanel extends JPanel
{
	final ImageMapExportPane owner;

	CreateDirConfirmPanel(ImageMapExportPane _owner, String dirpath)
	{
		// Border layout with a 1 px horizontal and 2 px vertical gap stacks the three labels
		// North, Center and South.
		super(new BorderLayout(1, 2));
		this.owner = _owner;
		add(ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Zielverzeichnis_existiert_nicht"), (String)null), "North");
		add(
        ComponentUtil.createLabel(File_Util.Instance().convertFileSeparator(dirpath, true), (String)null), "Center");
		add(ComponentUtil.createLabel(
        SelroTiaMsg.Instance().Get("&Zielverzeichnis_erstellen_?"), (String)null),
        "South");
	}
}
