/*
 * Builds the debug dialog's widgets: a TEXTAREA type becomes a read-only, word-wrapped JTextArea
 * that is also stored in the owner's textArea field so setValues can reset its caret; other types
 * go to AttributeComponents.
 */
package selrotia.diag.analyze;

import javax.swing.JTextArea;

import ts.gui.attribcomp2.AttributeComponents;
import app.util.StringUtil;

class DiagAnalyzeDebugOwnerAttribs extends AttributeComponents {

	final DiagAnalyzeDebugDialog owner;

	DiagAnalyzeDebugOwnerAttribs(final DiagAnalyzeDebugDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Object createComponent(String sTypeU, int ic, int ir) {

		if (StringUtil.equals(sTypeU, "TEXTAREA", true)) {

			final JTextArea textArea = new JTextArea();
			textArea.setEditable(false);
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);

			owner.textArea = textArea;
			return textArea;
		}
		return super.createComponent(sTypeU, ic, ir);
	}
}
