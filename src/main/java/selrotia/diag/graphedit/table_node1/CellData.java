package selrotia.diag.graphedit.table_node1;

import java.awt.Color;

import app.util.StringUtil;

import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.rtf.rtfeditor.StyleAttributes;

/**
 * Information-class for the value-cells for a single table-node.
 * Each cell holds a text and the data how this text is formatted.
 * 
 */
class CellData {

	public int hAlign = 1;
	public int vAlign = 1;
	public Color fillColor;
	public String text;
	public String rtfDef;
	public boolean vertical;
	/**
	 * For separator cells this is the position that is shown and exported as a number. Negative
	 * values are exported as 0.
	 */
	public int sepPos;
	/**
	 * A null here means unset, unlike FALSE. Export writes it as-is into the JSON.
	 */
	public Boolean sameSepPos;

	/**
	 * Constructs an instance with the default rtf-definition.
	 */
	public CellData() {
		super();
		rtfDef = StyleAttributes.defaultStyleJson;
	}

	/**
	 * Creates a copy of the parameter passed.
	 */
	public CellData(CellData info) {
		// A null source leaves every field at its Java default, not the default RTF definition.
		if (info != null) {
			hAlign = info.hAlign;
			vAlign = info.vAlign;
			fillColor = info.fillColor;
			text = info.text;
			rtfDef = info.rtfDef;
			vertical = info.vertical;
			sepPos = info.sepPos;
			sameSepPos = info.sameSepPos;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ColData: ");
		String sepPos1 = "sepPos=" + sepPos;
		sb.append(sepPos1);
		String sameSepPos1 = "sameSepPos=" + sameSepPos;
		sb.append(", " + sameSepPos1);
		String text1 = text;
		// Only the plain text, cut to 10 characters, is shown.
		text1 = RTF_Util.Instance().getTextAs(text1, true, false, "");
		int l = text1 != null ? text1.length() : 0;
		if (l > 0) {
			int count = 10;
			String seq = "...";
			text1 = StringUtil.truncate(text1, count, seq);
			sb.append(", " + "txt=" + text1);
		}
		return sb.toString();
	}

	public String getBracketedText() {
		String zeroString = "";
		int fallbackPos = 0;
		String text1 = RTF_Util.Instance().getTextAs(
			text, true, false, zeroString);
		return "(" + text1 + ")";
	}

	/**
	 * Updates the text in this CellData instance.
	 */
	void updateText(String text_) {
		if (text_ == null)
			text_ = "";
		// The style definition is completed with defaults before the shared editor uses it.
		String rtfDef1 = StyleAttributes.fillDefaults(this.rtfDef);
		String origText = text;
		// Get and prepare current text (transform to RTF).
		String rtfText0 = RTF_Util.Instance().
			getTextAs(origText, true, true, "");
		// With no existing RTF, the new text is built on an empty document using the stored style.
		if (rtfText0 == null || rtfText0.length() < 1) {
			// Nothing available, load it as RTF and apply the 
			// style-definition.
			NodeEditTable.textEditDialog.editor.loadText(
				rtfText0, true, true);
			NodeEditTable.textEditDialog.editor.setStyleDefinition(
				rtfDef1);
			NodeEditTable.textEditDialog.editor.loadText(
				text_, false, false);
			// This step and the else branch both rely on the static textEditDialog editor, which
			// must already exist.
			text = NodeEditTable.textEditDialog.editor.getRtfText();
			rtfDef = rtfDef1;
		}
		else {
			// Apply text-changes, use stored RTF as base.
			NodeEditTable.textEditDialog.editor.setStyleDefinition(
				rtfDef1);
			NodeEditTable.textEditDialog.editor.loadText(
				origText, false, false);
			// The style is read back after the old text is loaded, so the style embedded in that
			// RTF wins over rtfDef1.
			String p2 = NodeEditTable.textEditDialog.editor.getStyleDefinition();
			NodeEditTable.textEditDialog.editor.loadText(
				text_, false, false);
			// Set updated text back into cell-data.
			text = NodeEditTable.textEditDialog.editor.getRtfText();
			rtfDef = p2;
		}
	}
}
