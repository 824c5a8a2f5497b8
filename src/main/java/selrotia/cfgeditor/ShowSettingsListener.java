/*
 * Prints the manager's current settings to standard output each time its button fires:
 * saveSettings builds a TsProperties, which is written below a header line in its properties-text
 * form.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.util.TsProperties;

class ShowSettingsListener implements ActionListener
{
   final AgkTableManager selrotia_edi;
   
   ShowSettingsListener( AgkTableManager selrotia_edi)
   {
      this.selrotia_edi = selrotia_edi;
   }
   
   @Override
   public void actionPerformed( ActionEvent e) 
   {
      TsProperties props = selrotia_edi.saveSettings();
      System.out.println("------settings-----");
      System.out.println( props.toPropertiesString());
   }
}
