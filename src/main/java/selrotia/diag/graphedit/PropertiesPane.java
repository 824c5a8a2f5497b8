package selrotia.diag.graphedit;

import java.util.Properties;

/**
 * Ein Panel, das eine Gruppe von Properties anzeigt und bearbeitet.
 */
public interface PropertiesPane
{
   /**
    * Shows the given properties in the pane; getSavedProperties returns the edited result.
    */
   public void setProperties(Properties properties);

   /**
    * @return die Namen der bearbeiteten Properties oder null
    */
   public String[] getNames();

   /**
    * @return die bearbeiteten Properties
    */
   public Properties getSavedProperties();
}
