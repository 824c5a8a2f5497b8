/*
 * Shows a labelled text field holding either plain text in a wrapping text area or formatted RTF
 * in an RTF editor, both stacked in one overlay panel with only one of them visible. The header
 * holds a toggle button and a plain label in the same place; setToggleVisible shows one of the
 * two, and hiding the toggle also forces plain mode. setText picks the mode from whether the text
 * is RTF, setRtfVisible switches editors and carries text into an empty target, and getText
 * returns RTF only while the toggle is both shown and selected.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

import app.gui.ComponentUtil;
import app.gui.OverlayPanel;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.rtf.rtfeditor.RtfEditorFactory;
import selrotia.rtf.rtfeditor.RtfEditorPanel;

/**
 * Ein Textfeld mit Ueberschrift, das wahlweise reinen oder formatierten Text (RTF) bearbeitet.
 * Der Umschalter ist nur sichtbar, wenn das Projekt RTF erlaubt (setToggleVisible); sonst zeigt
 * die Ueberschrift ein einfaches Label.
 */
class RtfTextPane extends JPanel implements ActionListener
{
   final String fieldName;

   private JToggleButton rtfToggle;
   private JLabel label;
   private JScrollPane scrollPane;
   private JTextArea textArea;
   private RtfEditorPanel rtfEditor;

   RtfTextPane(String fieldName, String labelStr)
   {
      super(new BorderLayout());
      this.fieldName = fieldName;

      OverlayPanel header = new OverlayPanel();
      rtfToggle = ComponentUtil.createToggleButton(labelStr + ":", SelroTiaMsg.Instance().Get("&Nur_Text_oder_Formattierter_Text"), null);
      rtfToggle.addActionListener(this);
      label = ComponentUtil.createLabel(labelStr + ":", (String)null);
      header.add(rtfToggle);
      header.add(label);
      add(header, BorderLayout.NORTH);

      OverlayPanel textPanel = new OverlayPanel();
      textArea = new JTextArea(4, 10);
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      ComponentUtil.installPopupMenu(textArea);
      scrollPane = new JScrollPane(textArea);
      textPanel.add(scrollPane);
      rtfEditor = RtfEditorFactory.createEditor(null, true, true, false, false, false);
      rtfEditor.addObserver((Observer)rtfEditor);
      textPanel.add(rtfEditor);
      add(textPanel, BorderLayout.CENTER);

      // Starts in plain mode with no toggle, as for a project that does not allow RTF.
      setToggleVisible(false);
      setRtfVisible(false);
   }

   /** Bietet die Umschaltung auf formatierten Text an (oder nicht). */
   public void setToggleVisible(boolean visible)
   {
      rtfToggle.setVisible(visible);
      label.setVisible(!visible);
      if (!visible) setRtfVisible(false);
   }

   private boolean isRtf()
   {
      // A toggle that is selected but hidden counts as plain text, so getText never returns RTF
      // while RTF is not offered.
      return rtfToggle.isVisible() && rtfToggle.isSelected();
   }

   /** Wechselt den Editor; der Text geht mit, wenn der andere Editor leer ist. */
   void setRtfVisible(boolean wantRtf)
   {
      boolean isRtf = rtfEditor.isVisible();
      // Text moves into the RTF editor only when switching to it and the editor holds no plain
      // text; the editor is first reset to the default document.
      if (wantRtf && !isRtf && StringUtil.toString(rtfEditor.getPlainText(), true, "").length() < 1)
      {
         rtfEditor.setDocumentText(RTF_Util.DEFAULT_RTF);
         rtfEditor.setDocumentText(textArea.getText());
      }
      else if (!wantRtf && isRtf && textArea.getText().length() < 1)
      {
         textArea.setText(StringUtil.toString(rtfEditor.getPlainText(), true, ""));
      }
      scrollPane.setVisible(!wantRtf);
      rtfEditor.setVisible(wantRtf);
      // Keeps the toggle in step when the switch comes from code rather than from a click.
      rtfToggle.setSelected(wantRtf);
      revalidate();
   }

   /** Setzt den Text; RTF Text wird formatiert gezeigt, wenn RTF angeboten wird. */
   public void setText(String text)
   {
      String s = text != null ? text : "";
      boolean rtf = RTF_Util.Instance().isRTFText(s);
      // Both editors are cleared first so that no text from an earlier call survives in the hidden
      // one.
      textArea.setText("");
      rtfEditor.setDocumentText(RTF_Util.DEFAULT_RTF);
      setRtfVisible(rtf && rtfToggle.isVisible());
      if (isRtf())
      {
         rtfEditor.setDocumentText(s);
         rtfEditor.refreshView();
      }
      else
      {
         // RTF text given while RTF is not offered is converted with getTextAs before display;
         // plain input is shown as it is.
         textArea.setText(rtf ? RTF_Util.Instance().getTextAs(s, true, false, "") : s);
         textArea.setCaretPosition(0);
      }
   }

   /** Der Text: RTF im formatierten Modus, sonst reiner Text. */
   public String getText()
   {
      return isRtf() ? rtfEditor.getRtfText() : textArea.getText();
   }

   public void actionPerformed(ActionEvent e)
   {
      // A click has already flipped the selection, so its new state chooses the editor.
      setRtfVisible(rtfToggle.isSelected());
   }
}
