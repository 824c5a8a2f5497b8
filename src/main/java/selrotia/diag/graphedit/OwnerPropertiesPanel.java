/*
 * Edits the process owner of a graph, GRAPH.PROZESSOWNER, in a single text field, and hands back
 * all other graph properties as they were given. build must run before setProperties.
 * setProperties fills the field from a copy of the given properties, and getSavedProperties
 * returns another fresh copy with the field's text set as the owner.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.gui.ComponentUtil;

import selrotia.SelroTiaMsg;

/**
 * Die Eigenschaften eines Prozessmodells: der Prozessowner (GRAPH.PROZESSOWNER). Die uebrigen
 * Graph Properties werden unveraendert zurueckgegeben.
 */
class OwnerPropertiesPanel extends JPanel implements PropertiesPane
{
   private JTextField ownerField;
   private Properties properties = new Properties();

   OwnerPropertiesPanel()
   {
      super(new BorderLayout(4, 4));
   }

   boolean build()
   {
      add(new JLabel(SelroTiaMsg.Instance().Get("&Prozessowner") + ": "), BorderLayout.WEST);
      ownerField = ComponentUtil.createTextField(true, 24, null);
      add(ownerField, BorderLayout.CENTER);
      return true;
   }

   public void setProperties(Properties props)
   {
      // Copying into a fresh object keeps edits here from changing the caller's Properties; null
      // gives an empty set and an empty field.
      properties = new Properties();
      if (props != null) properties.putAll(props);
      ownerField.setText(properties.getProperty("GRAPH.PROZESSOWNER", ""));
   }

   public String[] getNames()
   {
      // No list of names is offered; the interface allows null here.
      return null;
   }

   public Properties getSavedProperties()
   {
      Properties p = new Properties();
      p.putAll(properties);
      p.setProperty("GRAPH.PROZESSOWNER", ownerField.getText());
      return p;
   }
}
