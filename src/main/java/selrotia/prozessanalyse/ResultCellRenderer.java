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

class ResultCellRenderer extends ToStringRenderer {


    // Icons and Translations
    private static boolean initialized;
    private static String yesText;
    private static String noText;
    private static Icon successIcon;
    private static Icon failIcon;
    

    public ResultCellRenderer() {
	// Shared static resources, loaded on first construction without synchronization.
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
	    // Values must be Boolean; a null value renders with no icon and no text.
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
	// Null formats as "no", the same as false.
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
