/*
 * Lighter variant of TerminAuswahlPane that builds its layout from its own ini resource and binds
 * the duration label and both date fields by component name.
 */
package ts.gui.terminauswahlpane;

import app.gui.GuiMessages;
import app.util.IOUtil;

/*:
@.keyword gui
*/

public class DatumAuswahlPane extends TerminAuswahlPane {

/**
 * Unlike init, this sets no ignoreDates flag, no font and no initial disabling, so the labels stay
 * plain and both fields stay as the layout creates them.
 */
public boolean initSimple() {
	String propertyFileContent = null;
	if (propertyFileContent == null) {
		String resourceBundleName = "ts.DatumAuswahl_Pane";
		String packageName = "/ts/gui/terminauswahlpane/ini";
		String baseFileName = resourceBundleName + ".ini";
		propertyFileContent = IOUtil.Instance().readTextResource(packageName, baseFileName, (String)null, 0);
		}
	// Returns false before any field lookup when no layout can be built from the loaded messages.
	if (!buildLayout(GuiMessages.getInstance().load(propertyFileContent)))
		return false;
	this.durationLabel = findLabel("TERMIN.DAUER");
	this.fromField = findTextField("TERMIN.VON");
	this.toField = findTextField("TERMIN.BIS");
	return true;
	}

}
