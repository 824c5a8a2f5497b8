/*
 * HTMLEditorKit subclass that keeps a reference to an XHTML_PersistenceService and returns the
 * inherited parser unchanged.
 */
package selrotia.diag.persistence;

import javax.swing.text.html.HTMLEditorKit;

class XHTMLEditorKit extends HTMLEditorKit {
    final XHTML_PersistenceService owner;

    private XHTMLEditorKit(XHTML_PersistenceService owner) {
        this.owner = owner;
    }

    @Override
    public HTMLEditorKit.Parser getParser() {
        return super.getParser();
    }

}
