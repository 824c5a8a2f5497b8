/*
 * Renders combo-box list entries for the rendering-hints dialog. An array entry is shown by its
 * first element, and any other value goes unchanged to the standard combo renderer.
 */
package selrotia.rendering;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class HintCellRenderer extends BasicComboBoxRenderer
{
  /**
   * Owning dialog; kept for reference and not read during rendering.
   */
  final SelroTia_RenderingHints_Dlg owner;
  
  public HintCellRenderer(SelroTia_RenderingHints_Dlg p_owner) 
  {
    super();
  	owner = p_owner;
  }

	@Override
  public Component getListCellRendererComponent(JList list, Object button, int index, boolean isSelected,
                                                boolean cellHasFocus) 
  {
	  Component comp = null;
	  Object value = null;
	  // bei Array-Einträgen wird das erste Element angezeigt
	  if ((button != null) && (button.getClass().isArray()))
	  {
	  	// An empty array is passed on as a null value, so the base renderer shows a blank cell
	  	// rather than throwing on a missing first element.
	  	Object[] entry = (Object[])button;
	  	value = (entry != null) && (entry.length > 0) ? entry[0] : null;
	  	comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	  } else
	  {
	  	comp = super.getListCellRendererComponent(list, button, index, isSelected, cellHasFocus);
	  }
	  
	  return comp;
	}
}
