package selrotia.prozessanalyse;

import java.awt.Graphics;

import javax.swing.Icon;

import app.gui.ImageMgr;
import ts.tables.TablesMessages;
import ts.tables.table0.tablecellrenderer0.ToStringRenderer;
import app.util.BooleanUtil;

import selrotia.SelroTiaMsg;

/**
 * Table cell renderer: boolean -> check/cross ok/fail icon and yes/no text
 */

class YesNoCellRenderer extends ToStringRenderer {


    // Icons and Translations
    private static boolean initialized;
    private static String yesText;
    private static String noText;
    private static Icon successIcon;
    private static Icon failIcon;
    

    public YesNoCellRenderer() {
	// Text and icons are loaded once and shared by all instances. The unsynchronized flag assumes
	// construction on a single thread.
	if (!initialized) {
	    initialized = true;

	    yesText = TablesMessages.getInstance().Get("&Yes");
	    noText = TablesMessages.getInstance().Get("&No");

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
	setIcon(null);
	if (value != null) {
	    // A non-null value must be a Boolean, or the cast throws ClassCastException.
	    boolean yes = (Boolean) value;
	    setIcon(yes ? successIcon : failIcon);
	    String text = BooleanUtil.localizedString(yes);
	    setText(text);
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
	// Null and false both format as the "no" text.
	if ((value != null) && ((Boolean) value)) {
	    return yesText;
	}
	else return noText;
    }

    /**
     * @param g grafics context
     */
    @Override
    protected void paintComponent(Graphics g) {
	// Don't draw text!
	String oldText = super.getText();
	super.setText("");
        super.paintComponent(g);
	super.setText(oldText);
    }
}
