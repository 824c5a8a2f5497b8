package selrotia.rtf.rtfeditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.StyledEditorKit;

import app.util.TsProperties;

/**
 * StyledEditorKit.StyledTextAction, welche den aktuellen RTF-Text und die
 * RTF-Definition des Editors als Properties in der Datei x44.txt speichert 
 */
class SaveRtf2Action extends StyledEditorKit.StyledTextAction {
	final RtfEditorPanel editor;
		

	public SaveRtf2Action(RtfEditorPanel editor) {
		super("SaveRtf2Action");
		this.editor = editor;
		
		putValue(Action.NAME, "SaveRtf2Action");
	} // Konstruktor
	
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		System.out.println("SaveRtf2Action.actionPerformed()");
		
		// Writes the RTF text and the definition under the keys "rtf" and "RTFEDEF" to x44.txt in
		// the working directory, overwriting any earlier file.
		TsProperties props = new TsProperties();
		props.setProperty("rtf", editor.getRtfText());
		props.setProperty("RTFEDEF", editor.getRtfDefinition());
		props.saveToFile("x44.txt");
	} // actionPerformed()

} // class SaveRtf2Action
