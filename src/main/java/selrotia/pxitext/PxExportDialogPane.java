/*
 * Option pane of the export panel that holds back the first option until the owner's export
 * parameters can be built.
 */
package selrotia.pxitext;

import javax.swing.Icon;

import app.gui.DialogOptionPane;
import app.util.NumberUtil;

class PxExportDialogPane extends DialogOptionPane
{
	final PxExportPanel owner;

	PxExportDialogPane(PxExportPanel owner, Object value, int messageType, int optionsType, Icon icon, Object[] options, Object initialValue)
	{
		super(value, messageType, optionsType, icon, options, initialValue);

		this.owner = owner;
	}

	@Override
	public void setValue(Object button)
	{
		// ignore the first option while the export parameters are invalid
		if (0 == NumberUtil.convertTo_int(button, -1) && owner.validateAndBuildParams(true, owner.dialogPane) == null)
			return;

		// Only reached when the value is not 0 or the parameters validate. Every other option
		// passes unchecked.
		super.setValue(button);
	}

}
