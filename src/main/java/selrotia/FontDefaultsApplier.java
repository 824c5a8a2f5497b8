package selrotia;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import app.util.StringUtil;

/**
 * Applies the font configured as TEXTFIELD.FONT to all UIManager "*.font"
 * default keys.
 */
public final class FontDefaultsApplier {

   /**
    * Finds the font configured for TEXTFIELD.FONT and applies it, re-typed as a
    * {@link FontUIResource}, to every {@code *.font} key present in the UIManager
    * defaults table whose current value is a font.
    */
   public static void applyFontDefaults() {
      final UIDefaults defaults = UIManager.getDefaults();
      if (defaults == null){
         return;
      }

      final Font menuFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);

      if (menuFont == null){
         return;
      }

      // Wrapped as FontUIResource so the look and feel treats it as a default value rather than a
      // user-set font.
      final FontUIResource resource = new FontUIResource(menuFont.getFontName(), menuFont.getStyle(),
                                                         menuFont.getSize());

      for (final Enumeration keys = defaults.keys(); keys.hasMoreElements();) {

         // Keys are converted to strings; null or empty results are skipped.
         final String key = StringUtil.toString(keys.nextElement(), true, null);

         if (key == null || key.length() < 1) {
            continue;
         }
         final Object value = defaults.get(key);
         // The suffix check ignores case, and only entries that currently hold a Font are
         // replaced.
         if (key.toLowerCase().endsWith(".font")) {
            if ((value != null) && (value instanceof Font)) {
               final Font font = (Font) value;

               UIManager.put(key, resource);
            }
         }
      }      // for
   }

}
