/*
 * Shows display strings from a separate list in place of each combo entry's own text, looked up by
 * row index. The closed combo field, rendered with index -1, uses the combo's selected index.
 */
package selrotia.reportitext;

import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class StringListRenderer extends BasicComboBoxRenderer
{
	private JComboBox combo;
	private String[] items;
	
  public void setComboBox(JComboBox combo)
  {
  	this.combo = combo;
  }
  
  
	/**
	 * Converts each item to its toString text, with null items becoming an empty string. A null
	 * list keeps the previous strings.
	 */
	public void setItems(List items)
	{
		if (items != null)
		{
			Object[] objItems = items.toArray(new Object[items.size()]);
			int items_count = objItems != null ? objItems.length : 0;
			this.items = new String[items_count];
			for (int i = 0; i < items_count; i++) 
			{
				String s = objItems[i] != null ? objItems[i].toString() : "";
				this.items[i] = s;
			}
		}		
	}
	
	
	@Override
  public Component getListCellRendererComponent(JList jlist, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
		// Runs first so colours and default text are set; the text is then replaced when a
		// matching string exists.
		super.getListCellRendererComponent(jlist, value, index, isSelected, cellHasFocus);

    if (items != null)
    {
    	int items_count = items.length;
  	
  	  // Index -1: Anzeige im Combo-Feld selbst
  	  if ((index == -1) && (this.combo != null))
  	  {
  	  	// Example: with strings {"A", "B"} and the second entry selected, the closed field shows
  	  	// "B".
  	  	index = this.combo.getSelectedIndex();
  	  }
  	
  	  // Indices outside the string array keep the base renderer's text, so a shorter list leaves
  	  // later entries unchanged.
  	  if ((index > -1) && (index < items_count)) 
      {
        setText(items[index]);
      }
    }
    return this;
  }
  
	
	
} // end StringListRenderer
