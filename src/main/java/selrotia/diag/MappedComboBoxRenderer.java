package selrotia.diag;

import java.util.Map;

import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo renderer that shows each item's text through labelMap, giving "?" for text without a
 * mapping and an empty label when no map is set.
 */
class MappedComboBoxRenderer extends BasicComboBoxRenderer
{
	private Map<String, String> labelMap;
	public MappedComboBoxRenderer(Map<String, String> labelMap)
	{
		this.labelMap = labelMap;
	}
	@Override
    public void setText(String itemText)
	{
		String label = "";
		if(labelMap!=null)
		{
			label = labelMap.get(itemText);
			if(label==null)
			{
				label = "?"; // mark with error
			}
		}
		super.setText(label);
	}
}
