/*
 * Keeps a StyleStatusLabel in step with the text style at the caret of a JTextPane. On each caret
 * event, onCaretMoved picks the character element that sets the caret's style. When that element
 * has changed, its attributes are copied into the kit's input attributes. The result goes to
 * applyAttributes, which passes each style value to the label and refreshes it. When a property
 * change delivers a new Document, syncAttributes shows the kit's current input attributes without
 * looking at the text.
 */
package selrotia.rtf.rtfeditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;

import selrotia.rtf.RtfKitUtil;

class CaretStyleListener implements CaretListener, PropertyChangeListener
{
  private StyleStatusLabel styleStatus;
  private Element lastParagraph;
  /**
   * The character element whose attributes were last copied into the input attributes, compared by
   * identity so that moving within the same element leaves the current input attributes alone.
   */
  private Element lastCharElement;
  /**
   * Compact style JSON of the input attributes after the last caret move.
   */
  private String lastAttributeJson;


	public CaretStyleListener(StyleStatusLabel label)
	{
    styleStatus = label;
	}
  
  /**
   * dot and mark are not used here: the kit's input attributes are shown as they are, with no
   * element lookup.
   */
  void syncAttributes(int dot, int mark, JTextPane pane)
  {
    StyledEditorKit kit = RtfKitUtil.getStyledEditorKit(pane);
    MutableAttributeSet attribs = kit.getInputAttributes();
    applyAttributes(pane, attribs);
  }

  void onCaretMoved(int dot, int mark, JTextPane pane)
  {
    if (pane == null)
      return;
    Document doc = pane.getDocument();
    if (doc instanceof StyledDocument == false)
      return;
    StyledEditorKit kit = RtfKitUtil.getStyledEditorKit(pane);
    if (kit == null)
      return;
    
    int doclen = doc.getLength();
    System.out.println("dot=" + dot + "-mark=" + mark + "-doclen=" + doclen);// DEBUG

    MutableAttributeSet inputAttributes = kit.getInputAttributes();
    String sattr1 = StyleAttributes.toJson(inputAttributes, true);
    System.out.println("inputAttributes0=" + sattr1);// DEBUG

    // Orders the ends so p0 is the selection start in either drag direction; for example, dot=12
    // and mark=5 give p0=5 and p1=12.
    int p0 = Math.min(dot, mark);
    int p1 = Math.max(dot, mark);
    int selLen = p1 - p0;
    
    StyledDocument sdoc = (StyledDocument)doc;
    Element element = null;
    lastParagraph = sdoc.getParagraphElement(p0);
    // At a paragraph's first offset there is no earlier character in the same paragraph to take
    // the style from.
    boolean elementAt0 = lastParagraph.getStartOffset() == p0;

    // a collapsed caret inside a paragraph takes the attributes of the
    // character before it
    if (elementAt0 || dot != mark)
      {
        element = sdoc.getCharacterElement(p0);
      }
    else
      {
        // Example: a caret at offset 7 in a paragraph starting at 3 takes its style from the
        // element holding offset 6; Math.max keeps the offset from going below 0.
        element = sdoc.getCharacterElement(Math.max(p0-1, 0));
      }

    // Copying only on a change of element keeps input attributes set since the last copy, for
    // example by a style toggle, while the caret stays in the same run.
    if (element != lastCharElement)
      {
        lastCharElement = element;
        copyElementAttributes(lastCharElement, inputAttributes);
      }

    MutableAttributeSet inputAttributes2 = kit.getInputAttributes();
    lastAttributeJson = StyleAttributes.toJson(inputAttributes2, true);
    System.out.println("inputAttributes1=" + sattr1);// DEBUG

    applyAttributes(pane, inputAttributes2);
  }

	/**
	 * Reads family, size, bold, underline, italic, alignment and foreground from attribs. Missing
	 * values stay null and are still passed on, so the label setters decide how an absent value is
	 * shown.
	 */
	public void applyAttributes(JTextPane pane, AttributeSet attribs)
  {
    if (attribs == null)
      return;

    Object family = null;
    Object size  = null;
    Object bold  = null;
    Object underline  = null;
    Object italic  = null;
    Object alignment  = null;
    Object foreground = null;

    Object objs = attribs.getResolveParent();

    Object objf  = attribs.getAttribute(StyleConstants.FontFamily);
    Object objsz = attribs.getAttribute(StyleConstants.FontSize);

    Object objb  = attribs.getAttribute(StyleConstants.Bold);
    Object obji  = attribs.getAttribute(StyleConstants.Italic);
    Object obju  = attribs.getAttribute(StyleConstants.Underline);
    Object obja = attribs.getAttribute(StyleConstants.Alignment);
    Object objc = attribs.getAttribute(StyleConstants.Foreground);

    family  = objf != null ? objf : family;
    size  = objsz != null ? objsz : size;
    bold = objb != null ? objb : bold;
    underline = obju != null ? obju : underline;
    italic = obji != null ? obji : italic;
    
    alignment = obja != null ? obja : alignment;

    foreground = objc != null ? objc : foreground;
    
    if (styleStatus != null)
      {
        styleStatus.setFamily(family);
        styleStatus.setSize(size);
        styleStatus.setBold(bold);
        styleStatus.setItalic(italic);
        styleStatus.setUnderline(underline);
        styleStatus.setAlignment(alignment);
        styleStatus.setColor(foreground);

        styleStatus.refreshLabel();
      }
  }
  
	/**
   * Listens for document changes.
   */
  public void propertyChange(PropertyChangeEvent e)
  {
		// Any property whose new value is a Document triggers a resync, provided the source is a
		// text component.
		if (e == null)
				return;
    Object newValue = e.getNewValue();
    Object src = e.getSource();
    if (src instanceof JTextComponent == false)
      return;
    if (newValue instanceof Document)
      syncAttributes(0, 0, (JTextPane)src);
  }
  
	public void caretUpdate(CaretEvent e)
  {
		if (e == null)
				return;
    // The event source must be a JTextPane for this cast to succeed.
    onCaretMoved(e.getDot(), e.getMark(), (JTextPane)e.getSource());
  }

  /**
   * Replaces the whole content of atts with the element's attributes.
   */
  protected void copyElementAttributes(Element element, MutableAttributeSet atts)
  {
  	// Removing atts from itself empties it before the copy, so no attribute from the previous
  	// element survives.
  	atts.removeAttributes(atts);
  	atts.addAttributes(element.getAttributes());
  	// Embedded component, icon, element-name and composed-text entries are dropped, so newly typed
  	// text does not carry them.
  	atts.removeAttribute(StyleConstants.ComponentAttribute);
  	atts.removeAttribute(StyleConstants.IconAttribute);
  	atts.removeAttribute("$ename");
  	atts.removeAttribute(StyleConstants.ComposedTextAttribute);
  }

}
