/*
 * Configure pane tied to its dialog. It localizes texts through a message bundle, replacing
 * placeholders marked with ~ or ~{...} by the bundle's properties.
 */
package selrotia.configure;

import ts.gui.jconfigure.ConfigurePane;
import java.util.Properties;

import app.util.MessageBundle;

class ConfigurePanel extends ConfigurePane
{
   final ConfigureDialog configDialog;

   ConfigurePanel( ConfigureDialog configDialog)
   {
      this.configDialog = configDialog;
   }

   @Override
   public String localize( MessageBundle msg, String value)
   {
      // A null bundle, a null value or an empty value is returned unchanged.
      if ((msg != null) && (value != null) && (value.length() >= 1))
      {  
         Properties props = msg.toProperties();
         value = msg.formatWithMapDelimiters(value, props, 
                                             "~", "~{", "}"); 
      }
      return value;
   }
}
