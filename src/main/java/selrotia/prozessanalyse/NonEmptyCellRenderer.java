package selrotia.prozessanalyse;

import javax.swing.Icon;

import app.gui.ImageMgr;
import ts.tables.table0.tablecellrenderer0.AbstractCellRenderer;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;

/**
 * Table cell renderer: String -> check/cross ok/fail icon and the String as text
 */

class NonEmptyCellRenderer extends AbstractCellRenderer {


    // Icons
    private static boolean initialized;
    private static Icon successIcon;
    private static Icon failIcon;
    

    public NonEmptyCellRenderer() {
	if (!initialized) {
	    initialized = true;

	    Class clz = SelroTiaMsg.class;

	    successIcon = ImageMgr.Instance().loadIconFromPackage(clz, "images", "Success.gif");
	    failIcon = ImageMgr.Instance().loadIconFromPackage(clz, "images", "Fail.gif");
   	}
    }


    /**
     * Set the value to render.
     *
     * @param value value to render
     */
    @Override
    protected void setValue(Object value) {
        setText("");
	// Defaults to the fail icon with no text; only a non-empty string switches to success.
	setIcon(failIcon);
	String text = StringUtil.toStringOrDefault(value, null);
	if ((text != null) && (text.length() > 0)) {
	    setText(text);
	    setIcon(successIcon);
	}
    }

    /**
     * Format the value to render.
     *
     * @param value value to render
     * @return value text
     */
    @Override
    public String formatValue(Object value) {
	// Null and empty values both format as the empty string.
	String myText = "";
	String text = StringUtil.toStringOrDefault(value, null);
	if ((text != null) && (text.length() > 0)) {
	    myText = text;
	}
	return myText;
    }

}
