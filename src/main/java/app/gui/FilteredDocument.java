package app.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text document that takes only the characters of a given set; any other typed or pasted
 * character is dropped.
 */
public class FilteredDocument extends PlainDocument {

  public static final String NUMERIC = "0123456789" ;

  private final String acceptedChars ;

  public FilteredDocument(String acceptedChars) {
    // With null no character is accepted, so every insert becomes empty.
    this.acceptedChars = (acceptedChars != null) ? acceptedChars : "" ;
  }

  @Override
  public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
    if ( str == null ) return ;
    StringBuilder sb = new StringBuilder(str.length()) ;
    for ( int i = 0; i < str.length(); i++ ) {
      char c = str.charAt(i) ;
      // e.g. with NUMERIC, pasting "12a3" inserts "123".
      if ( acceptedChars.indexOf(c) >= 0 ) sb.append(c) ;
    }
    // Called even when every character was dropped, then with an empty string.
    super.insertString(offset, sb.toString(), attr) ;
  }

}
