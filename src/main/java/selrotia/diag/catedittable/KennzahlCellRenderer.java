/*
 * Renders key-figure cells. It colours the label the same way as CellRenderer and keeps the raw
 * cell text in the label's text field. It then parses that text as a key/value map into the shared
 * static PropertyCacheTable.propertyCache and shows the short text of the target found under "ZID"
 * through KennzahlMgr.
 */
package selrotia.diag.catedittable;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;

import app.util.StringUtil;

import selrotia.kennzahl.KennzahlMgr;
import selrotia.kennzahl.ZielInfo;

/**
 * CellRenderer fuer Kennzahl-Zellen der Edit-Table
 * 
 */
class KennzahlCellRenderer extends CellRenderer
{
  NamedLabel textLabel;
  final PropertyCacheTable owner;
  
  /**
   * The component must be a NamedLabel; making it opaque lets the background set on every call
   * actually paint.
   */
  KennzahlCellRenderer(PropertyCacheTable owner, JComponent component)
  {
    super(owner, component);
    this.owner = owner; 
    textLabel = (NamedLabel) component;
    textLabel.setOpaque(true);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    if (component != null)
    {
      if (isSelected)
      {
        component.setForeground(table.getSelectionForeground());
        component.setBackground(table.getSelectionBackground());
      }
      else
      {
        component.setForeground(table.getForeground());
        component.setBackground(UIManager.getColor("Button.background"));
      }
    }
    CellData rd = (CellData) value;
    String rdText = rd.values[0];
    // The serialized cell text is kept in the field while the label shows only the looked-up short
    // text.
    textLabel.text = rdText;
    // Parses into a shared static cache; ZID is removed first so it only holds this cell's value.
    // An unknown ZID shows an empty label.
    PropertyCacheTable.propertyCache.remove("ZID");
    StringUtil.parseMap(rdText, null, null, PropertyCacheTable.propertyCache);
    String zid = PropertyCacheTable.propertyCache.get("ZID");
    String out = "";
    ZielInfo zi = KennzahlMgr.getInstance().getZiel(zid);
    if(zi != null)
      out = zi.getShortText();
    textLabel.setText(out);
    return textLabel;
  }
}

// EOF
