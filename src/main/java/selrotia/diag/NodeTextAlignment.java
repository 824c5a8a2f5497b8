/*
 * Defines integer codes for horizontal and vertical text alignment and maps a code to its
 * localized label. The horizontal and vertical codes share the values 0 to 2, so a caller must
 * know which axis it is reading.
 */
package selrotia.diag;

import app.util.NumberUtil;

import selrotia.SelroTiaMsg;

public class NodeTextAlignment 
{
	//align interact mit Insets

	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_JUSTIFY = 3;	

	public static final int ALIGN_TOP = 0;
	public static final int ALIGN_MIDDLE = 1;
	public static final int ALIGN_BOTTOM = 2;

    public static String horizontalLabel(Object align)
    {
    	String s = "";
    	// The value is converted with -1 as the fallback; unknown or unconvertible values match no
    	// case and give an empty string.
    	int a = app.util.NumberUtil.convertTo_int(align,-1);
    	switch(a)
    	{
	    	case ALIGN_LEFT: s = SelroTiaMsg.Instance().Get("&align.Links");break;
	    	case ALIGN_CENTER: s = SelroTiaMsg.Instance().Get("&align.Mitte");break;
	    	case ALIGN_RIGHT: s = SelroTiaMsg.Instance().Get("&align.Rechts");break;
	    	case ALIGN_JUSTIFY: s = SelroTiaMsg.Instance().Get("&align.Blocksatz");break;
    	}
    	return s;
    }
    
    public static String verticalLabel(Object align)
    {
    	String s = "";
    	int a = app.util.NumberUtil.convertTo_int(align,-1);
    	switch(a)
    	{
	    	case ALIGN_TOP: s = SelroTiaMsg.Instance().Get("&align.Oben");break;
	    	// Vertical middle reuses the same message key as horizontal centre.
	    	case ALIGN_MIDDLE: s = SelroTiaMsg.Instance().Get("&align.Mitte");break;
	    	case ALIGN_BOTTOM: s = SelroTiaMsg.Instance().Get("&align.Unten");break;
    	}
    	return s;
    }
}
