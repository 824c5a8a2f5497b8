/*
 * Action that writes the editor pane's whole document with the given EditorKit three times to
 * files in the working directory: plain, with an html name, and gzip-compressed. It then writes
 * the document into memory and prints it raw and URL-encoded to the console. Every write uses the
 * same kit, so each file holds the kit's format whatever its extension.
 */
package selrotia.rtf.rtfeditor;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.StyledEditorKit;

/**
 * StyledEditorKit.StyledTextAction, welche den aktuellen Inhalt des Editors
 * in mehrere Files speichert und auf der Konsole ausgibt
 */
final class SaveDocumentAction extends StyledEditorKit.StyledTextAction {
	
	final JEditorPane editor;
	final EditorKit kit;
	
	SaveDocumentAction(String name, JEditorPane editor, EditorKit kit) {
	    super(name);
	    this.editor = editor;
	    this.kit = kit;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		System.out.println("-----*save");
		
		final String OUTPUT_FILE_1 = "x.txt";
		final String OUTPUT_FILE_2 = "x.html";
		final String OUTPUT_FILE_3 = "x_gzip.txt";
		
		// Any exception stops the remaining steps and is only printed.
		try {
			Document doc = editor.getDocument();

			OutputStream out = new FileOutputStream(OUTPUT_FILE_1);
			// The range 0 to getLength covers the full document.
			kit.write(out, doc, 0, doc.getLength());
			out.close();
			
			out = new FileOutputStream(OUTPUT_FILE_2);
			kit.write(out, doc, 0, doc.getLength());
			out.close();
			
			OutputStream fos = new FileOutputStream(OUTPUT_FILE_3);
	        GZIPOutputStream gzOut = new GZIPOutputStream(fos);
			kit.write(gzOut, doc, 0, doc.getLength());
			// Closing the gzip stream writes its trailer and also closes fos beneath it.
			gzOut.close();
			fos.close();
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        kit.write(bos, doc, 0, doc.getLength());
	        // The bytes are decoded with the platform default charset.
	        String s = new String(bos.toByteArray());
			System.out.println("----DOKUMENT=" + s);
			
			String enc = URLEncoder.encode(s, "UTF-8");
			System.out.println("----DOKUMENT2=" + enc);
	        	
		} catch(Exception e) {
			e.printStackTrace();
		}
	} // actionPerformed()
	
} // class SaveDocumentAction
