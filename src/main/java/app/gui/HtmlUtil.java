/*
 * Static helpers that turn plain text and collections into HTML strings and load HTML into a
 * JTextPane. The escapers differ in detail. escapeHtml and escapeHtmlContent replace only markup
 * characters. toHtmlText also keeps runs of spaces and writes characters from 160 up as numeric
 * entities. escapeHtmlPreserveSpaces does the same from 128 up and turns newlines and tabs into
 * breaks and spaces. The table, grid and list builders wrap tags around each item. toHtmlGrid
 * escapes its cells through toHtmlText, while toHtmlTable and toHtmlList insert item text as it
 * is.
 */
package app.gui;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Collection;

import javax.swing.JTextPane;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;

import app.util.StringUtil;

// //////////////////////////////////////////////////////////////////////////
// / HtmlUtil
// //////////////////////////////////////////////////////////////////////////

/**
 * HTML Utilities
 */
public final class HtmlUtil {

    // //////////////////////////////////////////////////////////////////////////
    // / Constants
    // //////////////////////////////////////////////////////////////////////////

    public static final String NBSP_TAG = "&nbsp;";
    public static final String AMP_TAG = "&amp;";
    public static final String BR_TAG = "<br>";
    public static final String NEWLINE_TAG = BR_TAG;
    public static final String HR_TAG = "<hr>";
    /**
     * The numeric entity is the degree sign, so this renders as a degree symbol followed by C.
     */
    public static final String CELSIUS_TAG = "&#176;" + "C";

    // //////////////////////////////////////////////////////////////////////
    // / Static Methods
    // //////////////////////////////////////////////////////////////////////

    /**
     * Set the HTML text of a JTextPane
     */
    public static boolean setHtmlText( JTextPane tp, String html, int nDebugLevel ) {
        boolean bSuccess = false;
        final Document doc = (tp != null) ? tp.getDocument() : null;
        final EditorKit ek = (tp != null) ? tp.getEditorKit() : null;
        // Any null pane, document or kit, or a null or empty html, skips all work and returns
        // false, leaving the pane's content unchanged.
        if ( (tp != null) && (doc != null) && (ek != null) && (html != null) && (html.length() > 0) ) {
            Reader r = null;
            try {
                r = new StringReader( html );
                final int nLen = doc.getLength();
                // The old content is removed first, so the kit's read at offset 0 replaces it
                // instead of inserting before it.
                if ( nLen > 0 ) {
                    doc.remove( 0, nLen );
                }
                ek.read( r, doc, 0 );
                final int nNewLength = doc.getLength();
                // Reached only if the read did not throw. Any exception leaves bSuccess false and
                // is printed only when nDebugLevel is above 0, and the content removed above stays
                // removed.
                bSuccess = true;
            }
            catch ( Exception ex ) {
                if ( nDebugLevel > 0 ) {
                    System.out.println( "ERR_195315000211a: " + ex );
                }
            }
            finally {
                // The reader is closed whatever happened. A close failure is printed at level 1
                // and also gets a stack trace at level 2 or more.
                try {
                    if ( r != null ) {
                        r.close();
                    }
                }
                catch ( IOException ex ) {
                    if ( nDebugLevel > 0 ) {
                        System.out.println( "ERR_195315000211b: " + ex );
                    }
                    if ( nDebugLevel > 1 ) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return bSuccess;
    } // setHtmlText()

    /**
     * Escape HTML Tags, Special Chars and Quotation Marks.
     */
    public static String escapeHtml( String s ) {
        // Null passes through as null rather than becoming an empty string.
        if ( s == null ) {
            return s;
        }
        final int n = s.length();
        StringBuilder sb = new StringBuilder();
        for ( int i = 0; i < n; i++ ) {
            char c = s.charAt( i );

            // Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
            if ( c == '\'' ) {
                sb.append( "&#39;" );
            }
            else if ( c == '"' ) {
                sb.append( "&#34;" );
            }
            else if ( c == '<' ) {
                sb.append( "&lt;" );
            }
            else if ( c == '>' ) {
                sb.append( "&gt;" );
            }
            else if ( c == '&' ) {
                sb.append( "&amp;" );
            }
            else {
                sb.append( c );
            }
        }

        return sb.toString();
    } // escapeHtml( String )

    /**
     * Escape HTML Tags, Special Chars and double quotes, but NOT apostrophes.
     */
    public static String escapeHtmlContent( String s ) {
        if ( s == null ) {
            return s;
        }
        final int n = s.length();
        StringBuilder sb = new StringBuilder();
        for ( int i = 0; i < n; i++ ) {
            char c = s.charAt( i );
            
            // Unlike escapeHtml, apostrophes pass through unchanged; the other four characters are
            // replaced the same way.
            if ( c == '\"' ) {
                sb.append( "&#34;" );
            }
            else if ( c == '<' ) {
                sb.append( "&lt;" );
            }
            else if ( c == '>' ) {
                sb.append( "&gt;" );
            }
            else if ( c == '&' ) {
                sb.append( "&amp;" );
            }
            else {
                sb.append( c );
            }
        }
        
        return sb.toString();
    } // escapeHtmlContent( String )
    
    public static boolean isHtml( String sIn ) {
        // Uses the same test Swing's basic look and feel applies to decide whether text is
        // rendered as HTML.
        return BasicHTML.isHTMLString( sIn );
    }

    /**
     * Return the HTML table representation of a {@link java.util.Collection}.
     */
    public static String toHtmlTable( java.util.Collection collIn, boolean terse, boolean singleRow ) {
        String sOut = null;
        final int q = (collIn != null) ? collIn.size() : 0;
        StringBuilder sb = new StringBuilder();
        if ( terse ) {
            sb.append( "<html><head>" );
            sb.append( "<style type=\"text/css\">" );
            sb.append( "#h1 { margin-top:0px; margin-bottom:0px; padding-top:0px; padding-bottom:0px; }" );
            sb.append( ".cell0 { font-size:100%; color:#000000;}" );
            sb.append( "</style>" );
            sb.append( "</head><body>" );
            sb.append( "<div id=\"h1\">" );
        }
        sb.append( "<table border=\"1\" cellpadding=\"1\" cellspacing=\"1\" " + " >" );
        // With singleRow all items become cells of one row; otherwise each item gets its own row.
        // So [a, b] gives <tr><td>a</td><td>b</td></tr> or <tr><td>a</td></tr><tr><td>b</td></tr>.
        if ( singleRow ) {
            sb.append( "<tr>" );
        }
        int nCol = 0;
        for ( Object obj : collIn ) {
            String sCell = (obj != null) ? obj.toString() : "";

            if ( !singleRow ) {
                sb.append( "<tr>" );
            }

            sb.append( "<td>" );
            if ( terse ) {
                // nCol stays 0, so every cell gets class cell0, the one class the terse style
                // sheet defines.
                sb.append( "<font class=\"cell" + nCol + "\">" );
            }

            // Item text goes in unescaped, so any markup inside it is kept, and null items give
            // empty cells.
            sb.append( sCell );

            if ( terse ) {
                sb.append( "</font>" );
            }

            sb.append( "</td>" );

            if ( !singleRow ) {
                sb.append( "</tr>" );
            }
        }
        if ( singleRow ) {
            sb.append( "</tr>" );
        }
        sb.append( "</table>" );
        if ( terse ) {
            sb.append( "</div></body></html>" );
        }

        sOut = sb.toString();

        sOut = sb.toString();
        return sOut;
    } // toHtmlTable()

    public static String toHtmlGrid( Collection<String[]> collData, int colCount, String sNewlineReplacement ) {
        String sOut = null;
        final int q = (collData != null) ? collData.size() : 0;
        StringBuilder sb = new StringBuilder();

        sb.append( "<html>" );
        sb.append( "<body>" );

        sb.append( "<table border=\"1\">" );

        // Each array is one row and must hold at least colCount entries. Each entry goes through
        // StringUtil.toString and then toHtmlText with the caller's newline replacement.
        for ( String[] arr : collData ) {
            sb.append( "<tr>" );
            for ( int i = 0; i < colCount; i++ ) {
                final String sVal = StringUtil.toString( arr[i], true, "" );
                final String sCellTxt = toHtmlText( sVal, sNewlineReplacement );
                sb.append( "<td>" + sCellTxt + "</td>" );
            }
            sb.append( "</tr>" );
        } // for r

        sb.append( "</tr>" );
        sb.append( "</table>" );

        sb.append( "</body>" );
        sb.append( "</html>" );

        sOut = sb.toString();

        return sOut;
    }

    public static String toHtmlList( java.util.Collection collData, String sTitle, boolean addHeader ) {
        String sOut = null;
        final int q = (collData != null) ? collData.size() : 0;
        StringBuilder sb = new StringBuilder();

        if ( addHeader ) {
            sb.append( "<html>" );
            sb.append( "<body>" );
        }

        if ( sTitle != null && sTitle.length() > 0 ) {
            // The title and items are inserted without escaping, and the title's <h4> is left out
            // when the title is null or empty.
            sb.append( "<h4>" + sTitle + "</h4>" );
        }

        sb.append( "<ul>" );

        for ( Object obj : collData ) {
            String sRow = (obj != null) ? obj.toString() : "";

            sb.append( "<li>" );

            sb.append( sRow );

            sb.append( "</li>" );
        }

        sb.append( "</ul>" );

        if ( addHeader ) {
            sb.append( "</body>" );
            sb.append( "</html>" );
        }

        sOut = sb.toString();
        return sOut;
    } // toHtmlList

    /**
     * Escape plain text into HTML text.
     */
    public static String toHtmlText( String s, String sNewlineReplacement ) {
        StringBuffer bufOut = null;

        // Null input is treated as empty and yields an empty string.
        if ( s == null ) {
            s = "";
        }

        bufOut = new StringBuffer( s.length() );

        boolean bPrevWS = false;
        for ( int i = 0, q = s.length(); i < q; i++ ) {
            char c = s.charAt( i );

            // Spaces alternate between a plain space and &nbsp;, so HTML does not collapse runs:
            // "a   b" with three spaces becomes "a &nbsp; b". Any other character resets the
            // alternation.
            if ( c == ' ' ) {
                if ( bPrevWS ) {
                    bPrevWS = false;
                    bufOut.append( NBSP_TAG );
                }
                else {
                    bPrevWS = true;
                    bufOut.append( ' ' );
                }
            }
            else {
                bPrevWS = false;

                if ( c == '"' ) {
                    bufOut.append( "&quot;" );
                }
                else if ( c == '&' ) {
                    bufOut.append( "&amp;" );
                }
                else if ( c == '<' ) {
                    bufOut.append( "&lt;" );
                }
                else if ( c == '>' ) {
                    bufOut.append( "&gt;" );
                }
                else if ( c == '\n' ) { // Handle Newline
                    // With no replacement the newline is written as escaped text, so it shows as
                    // the characters <br> instead of breaking the line. Callers that want a break
                    // pass BR_TAG.
                    if ( sNewlineReplacement == null ) {
                        bufOut.append( "&lt;br&gt;" );
                    }
                    else {
                        bufOut.append( sNewlineReplacement );
                    }
                }
                else {
                    int u = 0xffff & c;
                    // Characters from 160 up are written as numeric entities, such as 233 as
                    // "&#233;"; lower ones pass through unchanged.
                    if ( u < 160 ) {
                        bufOut.append( c );
                    }
                    else {
                        bufOut.append( "&#" );
                        bufOut.append( Integer.valueOf( u ).toString() );
                        bufOut.append( ';' );
                    }
                }
            }
        } // for i

        return bufOut.toString();
    } // toHtmlText()

    public static String wrapHtml( String sIn, int maxWidth ) {
        String sOut = sIn;

        if ( sIn == null || sIn.length() < 1 ) {
            return sOut;
        }

        final int nLenIn = sIn.length();

        // The lookbehind splits after each space, comma, semicolon or period, so every token keeps
        // its delimiter and joining the tokens restores the input.
        String sep = "(?<=[ ,;.])";

        String[] tokens = sIn.split( sep );
        final int q = (tokens != null) ? tokens.length : 0;

        StringBuilder sbLine = new StringBuilder();
        StringBuilder sbAll = new StringBuilder();

        for ( int i = 0; i < q; i++ ) {
            String s = tokens[i];
            if ( s == null || s.length() < 1 ) {
                continue;
            }

            // A token that would bring the line to maxWidth or beyond is still added to the
            // current line before the line is flushed with <br>, so lines may run past maxWidth.
            // With maxWidth 6, "aaa bbb ccc" becomes "aaa bbb <br>ccc".
            if ( (s.length() + sbLine.length()) < maxWidth ) {
                sbLine.append( s );
            }
            else {
                sbLine.append( s );
                sbAll.append( sbLine );
                sbAll.append( HtmlUtil.BR_TAG );
                sbLine.delete( 0, sbLine.length() );
            }

        } // for

        if ( sbLine.length() > 0 ) {
            sbAll.append( sbLine );
        }

        sOut = StringUtil.toString( sbAll.toString(), true, "" );
        // Removes the break that a flush on the final token would leave at the end.
        if ( sOut.endsWith( HtmlUtil.BR_TAG ) ) {
            sOut = sOut.substring( 0, sOut.length() - HtmlUtil.BR_TAG.length() );
        }

        return sOut;
    }

    public static String escapeHtmlPreserveSpaces( String s ) {
        StringBuilder sb = new StringBuilder();
        int spaceCount = 0;
        if ( s != null ) {

            for ( char ch : s.toCharArray() ) {
                if ( ch == ' ' ) {
                    // The first space of a pair is written as a plain space by the switch's
                    // default branch, and the second becomes &nbsp; and resets the count. So three
                    // spaces give " &nbsp; ".
                    if ( spaceCount != 0 ) {
                        sb.append( "&nbsp;" );
                        spaceCount = 0;
                        continue;
                    }
                    else {
                        spaceCount++;
                    }
                }
                else {
                    spaceCount = 0;
                }
                switch ( ch ) {
                case '<': {
                    sb.append( "&lt;" );
                    break;
                }
                case '>': {
                    sb.append( "&gt;" );
                    break;
                }
                case '&': {
                    sb.append( "&amp;" );
                    break;
                }
                case '"': {
                    sb.append( "&quot;" );
                    break;
                }
                // Unlike toHtmlText, newlines become a real <br> tag here.
                case '\n': {
                    sb.append( "<br>" );
                    break;
                }
                case '\t': {
                    sb.append( "&nbsp; &nbsp; &nbsp;" );
                    break;
                }
                default: {
                    // The threshold here is 128, against 160 in toHtmlText, so characters 128 to
                    // 159 become entities here but pass through there.
                    if ( ch < 128 ) {
                        sb.append( ch );
                    }
                    else {
                        sb.append( "&#" ).append( (int) ch ).append( ";" );
                    }
                }
                }
            }
        }
        return sb.toString();
    }

    public static String[] escapeHtmlArray( String[] sValArray ) {
        // A null array yields an empty array. Null elements come back as empty strings, because
        // escapeHtmlPreserveSpaces returns an empty string for null.
        final int q = ( sValArray != null ) ? sValArray.length : 0;
        String[] sEscapedArray = new String[q];
        for ( int i = 0; i < q; i++ ) {
            String sEscaped = escapeHtmlPreserveSpaces( sValArray[i] );
            sEscapedArray[i] = ( sEscaped != null ) ? sEscaped : "";
        }
        return sEscapedArray;
    }

    public static String imageTag( String sResourcePath ) {
        // The resource path is resolved through ImageMgr and placed into src unescaped, with an
        // empty alt text.
        String sImagePath = ImageMgr.Instance().getImageUrl( sResourcePath, null );
        return "<img src=\"" + sImagePath + "\" alt=\"" + "" + "\">";
    } // imageTag( String )


    /**
     * Further names under which callers reach the methods above.
     */
    public static String toHtml( String s ) {
        return escapeHtml( s );
    }

    public static String[] toHtmlLines( String[] sValArray ) {
        // Unlike toHtml, this keeps spaces and newlines visible through escapeHtmlPreserveSpaces.
        return escapeHtmlArray( sValArray );
    }

} // HtmlUtil
