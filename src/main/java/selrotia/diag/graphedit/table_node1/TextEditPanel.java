package selrotia.diag.graphedit.table_node1;

import java.awt.BorderLayout;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.gui.ComponentUtil;

import selrotia.rtf.rtfeditor.RtfEditorFactory;
import selrotia.rtf.rtfeditor.RtfEditorPanel;

/**
 * Das Textfeld, mit dem der Text markierter Zellen ersetzt wird (nur Text). Der RTF Editor
 * wird nicht gezeigt: an ihm werden die Zelltexte mit ihrem Format umgerechnet.
 */
class TextEditPanel extends JPanel {

   JTextArea textArea;
   RtfEditorPanel editor;

   TextEditPanel() {
      super(new BorderLayout());
      textArea = new JTextArea(6, 30);
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      ComponentUtil.installPopupMenu(textArea);
      add(new JScrollPane(textArea), BorderLayout.CENTER);
      // Created but never added to this panel, so it stays invisible and serves only to convert
      // the cell texts.
      editor = RtfEditorFactory.createEditor(null, true, false, false, false, false);
      editor.addObserver((Observer)editor);
   }
}
