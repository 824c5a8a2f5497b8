/*
 * Receives HTML parser events and copies out only the comment text found inside a script element
 * whose id attribute is content. That text has its CDATA markers stripped and is written to the
 * given writer. A start tag sets the inScript flag, the matching script end tag clears it, and the
 * end of the html element flushes the writer.
 */
package selrotia.diag.persistence;

import java.io.IOException;
import java.io.Writer;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

class XHTMLParserCallback extends HTMLEditorKit.ParserCallback {

    private Writer writer;
    /**
     * True only between the opening and closing tags of the content script; comments outside that
     * span are ignored.
     */
    private boolean inScript = false;
    final XHTML_PersistenceService owner;

    public XHTMLParserCallback(XHTML_PersistenceService owner, Writer writer) {
        this.owner = owner;
        this.writer = writer;
    }

    @Override
    public void handleStartTag(HTML.Tag tag, MutableAttributeSet ats, int pos) {
        // <script id="content">
        if (tag.equals(HTML.Tag.SCRIPT) == false) {
            return;
        }

        if (ats.containsAttribute(HTML.getAttributeKey(HTML.Attribute.ID.toString()), "content") == false) {
            return;
        }

        this.inScript = true;
    }

    @Override
    public void handleEndTag(HTML.Tag tag, int pos) {
        if (tag.equals(HTML.Tag.SCRIPT)) {
            if (inScript) {
                this.inScript = false;
            }
        }

        if (tag.equals(HTML.Tag.HTML)) {
            flush();
        }
    }

    @Override
    public void handleComment(char[] data, int pos) {
        if (this.inScript == false) {
            return;
        }
        // The content script is parsed as a comment

        try {
            String stringData = new String(data);
            // Removes both markers wherever they appear; for example, a comment body of
            // <![CDATA[abc]]> writes only abc.
            stringData = stringData.replace("<![CDATA[", "");
            stringData = stringData.replace("]]>", "");
            writer.write(stringData);
            writer.flush();
        }
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void flush() {
        try {
            writer.flush();
        }
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

}
