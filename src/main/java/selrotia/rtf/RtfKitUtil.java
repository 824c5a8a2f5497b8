package selrotia.rtf;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.EditorKit;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * The editor kit for "text/rtf" (registered by RTF_Util): the JDK's RTF kit, which reads and
 * writes the RTF, with helpers that set attributes on a pane and on the kit's input attributes.
 */
public class RtfKitUtil extends RTFEditorKit
{
  /** @return the pane's kit when it is a styled one, else null */
  public static StyledEditorKit getStyledEditorKit(JTextPane pane)
  {
    EditorKit kit = (pane != null) ? pane.getEditorKit() : null;
    return (kit instanceof StyledEditorKit) ? (StyledEditorKit) kit : null;
  }

  /**
   * Makes the attributes the defaults of the pane: those of all paragraphs and those that new text
   * gets.
   */
  public static void applyDocumentAttributes(JTextPane pane, AttributeSet attrs, boolean replace)
  {
    if (pane == null || attrs == null)
      return;
    StyledDocument doc = pane.getStyledDocument();
    doc.setParagraphAttributes(0, doc.getLength(), attrs, replace);
    applyCharacterAttributes(pane, attrs, replace);
  }

  /** sets the attributes on the paragraphs of the selection */
  public static void applyParagraphAttributes(JTextPane pane, AttributeSet attrs, boolean replace)
  {
    if (pane != null && attrs != null)
      pane.setParagraphAttributes(attrs, replace);
  }

  /** sets the attributes that new text gets */
  public static void applyCharacterAttributes(JTextPane pane, AttributeSet attrs, boolean replace)
  {
    StyledEditorKit kit = getStyledEditorKit(pane);
    if (kit == null || attrs == null)
      return;
    MutableAttributeSet input = kit.getInputAttributes();
    if (replace)
      input.removeAttributes(input);
    input.addAttributes(attrs);
  }

  /** sets the attributes on the selection, or on new text when nothing is selected */
  public static void setAttributesOnPane(JTextPane pane, AttributeSet attrs, boolean replace)
  {
    if (pane != null && attrs != null)
      pane.setCharacterAttributes(attrs, replace);
  }
}
