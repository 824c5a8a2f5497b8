package app.gui;

import java.awt.Font;
import java.util.HashSet;
import java.util.Set;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 *<pre>
 * Look and feel helpers: names of the installed look and feels
 * and scaling of the look and feel fonts.
 * </pre>
 *
 * @see UIManager
 */
public class LookAndFeelUtil2 {
/**
 * Not used by the scaling code.
 */
private static final int DEFAULT_SIZE = 20;
    /** Current Scaling Size for fonts in the Widget UI components */ 
    private static float fontScale = 0f;
    /**
     * The cumulative scale is kept at or above -2 point sizes.
     */
    public static final float MIN_FONT_SCALE = -2f;
   
    
/**
 * Creates a new LookAndFeelUtil2 object.
 */
private LookAndFeelUtil2() {
}
    

/**
 * Get the names of the installed look and feels.
 *
 * @return a <CODE>String</CODE> array with the names of L&F:s
 */
public static String[]  getLookAndFeelNames() {
    UIManager.LookAndFeelInfo[] LAFInfo = UIManager.getInstalledLookAndFeels();
    int len = (LAFInfo != null) ? LAFInfo.length : 0;
    String LAFName[] = new String[len];
    for (int i = 0; i < len; i++)
        LAFName[i] = LAFInfo[i].getName();

    return LAFName;
}


/**
 * Get the class names of the installed look and feels.
 *
 * @return a <CODE>String</CODE> array with the class names of L&F:s
 */
public static String[] getLookAndFeelClassNames() {
    UIManager.LookAndFeelInfo[] LAFInfo = UIManager.getInstalledLookAndFeels();
    int len = (LAFInfo != null) ? LAFInfo.length : 0;
    String LAFClassName[] = new String[len];
    for (int i = 0; i < len; i++)
        LAFClassName[i] = LAFInfo[i].getClassName();

    return LAFClassName;    
}

/**
 *<pre>
 * Increases the size of the fonts used by the look&feel on the fly.
 *
 * Negative values are passed to reduce the sizes of the fonts.
 *
 * Scaling is cumulative.
 *</pre>
 *
 * @param amount float amount is the delta to be added to the font size.
 */
public static void scaleFonts( float amount) {

    // For example with a scale of -1.5 and an amount of -1, the amount is cut to -0.5 so the total
    // stops at -2.
    if ( (LookAndFeelUtil2.fontScale + amount) < MIN_FONT_SCALE ) {
        // keep the cumulative scale from going below the minimum
        amount = MIN_FONT_SCALE - LookAndFeelUtil2.fontScale;
    }

    LookAndFeelUtil2.fontScale += amount;

    java.awt.Font font=null;

    final String FONT_CLAUSE = "font";
    
    java.lang.Object obj = null;

    String key = null;
    float size;

    UIDefaults defs = UIManager.getLookAndFeelDefaults();
    Set<Object> keysSet = null;
    if (defs == null) {
        keysSet = new HashSet<Object>();
    } else {
        keysSet = defs.keySet();
    }
    // Keys that are not Strings are skipped in the loop below.
    Object[] keysList = keysSet.toArray();

    int len = (keysList != null) ? keysList.length : 0;

    for (int j = 0; j < len; j++) {
        if (!(keysList[j] instanceof String)) continue;
        key = (String) keysList[j];
        // Matches any key containing "font" in lower case, such as "Label.font"; case is not
        // ignored.
        if (key.indexOf(FONT_CLAUSE) >= 0) {
            obj = defs.get(key);

            if ((!(obj instanceof java.awt.Font)) ) continue;

            font =(java.awt.Font) obj;
            size = font.getSize2D() + amount;
            // Wrapping in FontUIResource keeps the font marked as a look and feel default, so a
            // later look and feel update may replace it.
            defs.put(key,  new FontUIResource(font.deriveFont(size) ));
        }
    }

}


/**
 * Set the cumulative font scale to the given value.
 *
 * @param size float
 */
 
public static void setFontScale(float size) {

    // Converts an absolute scale into the delta scaleFonts adds, for example from 1 to 3 passes 2.
    float scale = size - LookAndFeelUtil2.fontScale;
    LookAndFeelUtil2.scaleFonts(scale);
    
 }

/**
 * Get the current font scale used by the components
 *
 * @return float floating point number of the font's scale
 */
public static float getFontScale() {
    return LookAndFeelUtil2.fontScale;
}

}
