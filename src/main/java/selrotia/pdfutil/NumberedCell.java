/*
 * Holds a text phrase with an optional trailing number and note for a PDF, and renders them as one
 * Paragraph through toParagraph. The zero-size rectangle carries only a 1-point top and bottom
 * border setting. Number and alignment stay 0 until their setters are called, and the second
 * constructor leaves note null.
 */
package selrotia.pdfutil;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;

public class NumberedCell extends Rectangle {

  private boolean showNumber;
  private Phrase text;
  private int number;
  private Phrase note;
  private int alignment;

  public NumberedCell(Phrase aText, Phrase aNote) {
    super(0f,0f,0f,0f);
    setBorder(Rectangle.TOP | Rectangle.BOTTOM);
    setBorderWidth(1);
    this.showNumber = true;
    this.text = aText;
    this.note = aNote;
  }

  public NumberedCell(Phrase aText, boolean aShowNumber) {
    super(0f,0f,0f,0f);
    setBorder(Rectangle.TOP | Rectangle.BOTTOM);
    setBorderWidth(1);
    this.showNumber = aShowNumber;
    this.text = aText;
  }

  public boolean isShowNumber(){
    return this.showNumber;
  }

  public Phrase getText(){
    return this.text;
  }

  public Phrase getNote(){
    return this.note;
  }

  public void setNumber(int number){
    this.number = number;
  }

  public void setAlignment(int alignment){
    this.alignment = alignment;
  }

  public Paragraph toParagraph(){
    // Uses the text's leading, so text must not be null; the number chunk below reuses the text's
    // font so the two match.
    Paragraph result = new Paragraph(this.text.getLeading());

    result.add(this.text);

    Chunk number;
    if (this.showNumber){
      number =  new Chunk(String.valueOf(this.number), this.text.getFont());
      result.add(number);
    }

    if (this.note != null)
      result.add(this.note);

    result.setAlignment(this.alignment);

    return result;
  }

  public int getAlignment(){
    return this.alignment;
  }

}
