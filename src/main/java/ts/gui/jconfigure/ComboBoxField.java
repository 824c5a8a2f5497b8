package ts.gui.jconfigure;

import javax.swing.JComboBox;

import app.util.StringUtil;

// Combo box used as a ConfigField; its items are the texts of "<key>.items" in the resources,
// separated by ';', and the selected item is the config value. An editable box also takes values
// that are typed in.
abstract class ComboBoxField extends JComboBox implements ConfigField
{
  private ConfigState state = new ConfigState();

  ComboBoxField (boolean editable)
  {
    setEditable(editable);
  }

  private void loadItems ()
  {
    ChangeListener2 resources = state.getChangeListener();
    String key = state.getConfigKey();
    String items = (resources != null && key != null) ? resources.lookup(key + ".items") : null;
    // Rebuilt from scratch, so a new key drops the old items, including ones setValue added.
    removeAllItems();
    String[] parts = StringUtil.split(items, ";");
    // A null split result leaves the box empty.
    int count = parts != null ? parts.length : 0;
    for (int i = 0; i < count; i++)
      addItem(parts[i]);
  }

  @Override
  public String getValue ()
  {
    Object item = getSelectedItem();
    // No selection reads as an empty string, never null.
    return item != null ? item.toString() : "";
  }

  @Override
  public void setValue (String value)
  {
    // Null leaves the selection as it is.
    if (value == null)
      return;
    for (int i = 0; i < getItemCount(); i++)
    {
      if (value.equals(getItemAt(i)))
      {
        setSelectedIndex(i);
        return;
      }
    }
    // a value the items do not offer is kept as an item of its own
    addItem(value);
    setSelectedItem(value);
  }

  @Override
  public boolean isCustomized ()
  {
    return state.isCustomized();
  }

  @Override
  public void setCustomized (boolean b)
  {
    state.setCustomized(b);
  }

  @Override
  public String getConfigKey ()
  {
    return state.getConfigKey();
  }

  @Override
  public void setConfigKey (String configKey)
  {
    state.setConfigKey(configKey);
    // The items depend on the key, so they load when it is set. The resources must be set before
    // this, or the box stays empty.
    loadItems();
  }

  @Override
  public void setChangeListener (ChangeListener2 listener)
  {
    state.setChangeListener(listener);
  }
}
