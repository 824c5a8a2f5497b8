/*
 * Collects the plain text of parsed HTML into a StringBuilder supplied by the caller, turning DIV,
 * BR and P tags into line breaks. textSeen allows a break only when text has arrived since the
 * last one. For example, "<p>a</p><p>b</p>" yields "a\nb", and leading or repeated tags add no
 * empty lines.
 */
package selrotia.searchresources;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

class HtmlTextExtractor extends HTMLEditorKit.ParserCallback {

	final StringBuilder buffer;
	final AbstractTableHelper outer;
	HtmlTextExtractor(final AbstractTableHelper _outer, final StringBuilder result) {
		outer = _outer;
		buffer = result;
	}
	
	public boolean textSeen;

	@Override public void handleText(char[] data, int pos) {
		String s = new String(data);
		buffer.append(s);
		textSeen = true;
	}

	@Override public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
		if (textSeen == true && (t == HTML.Tag.DIV || t == HTML.Tag.BR || t == HTML.Tag.P)) {
			buffer.append("\n");
			textSeen = false;
		}
	}
	
	@Override public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
		handleStartTag(t, a, pos); // handle <br> like <br></br>
	}

}
