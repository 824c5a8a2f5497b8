/*
 * Renders a table cell as the first value of its CellData. In mode 1, the value's type marker is
 * stripped and shown as an icon instead. The tooltip combines any set tooltip text with the
 * displayed text.
 */
package selrotia.diag.catedittable;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableCellRenderer;

import selrotia.ExploreIcons;
import selrotia.SelroTiaUtil;

/**
 * renderer for text cells.<br>
 * In mode 1 the text type is shown as icon.
 */
class TextCellRenderer extends DefaultTableCellRenderer
{
	final CategoryEditTable owner;
	
	/**
	 * ct
	 * @param owner
	 * @param editor
	 */
	TextCellRenderer(CategoryEditTable owner, JComponent editor)
	{ this.owner = owner; }
	
	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableCellRenderer#setValue(java.lang.Object)
	 */
	protected void setValue(Object value)
	{
		// The renderer is reused for every cell, so icon and text are cleared before a null value
		// returns.
		super.setIcon(null);
		super.setText("");
		if (value == null) return;
		
		String sval = ((CellData) value).values[0];
		if (sval == null) sval = "";
		
		// In mode 1, the type is detected first and then stripped from the text. Non-empty text
		// gets the process icon when the detected type is typeProcess and the other icon
		// otherwise.
		if (owner.mode == 1)
		{
			int iType = SelroTiaUtil.Instance().detectTypeFromVProzessText(sval, SelroTiaUtil.typeProcess);
			sval = SelroTiaUtil.Instance().stripTypeFromVProzessText(sval);
			if (sval == null) sval = "";
			
			super.setText(sval);
			
			boolean hasText = sval != null && sval.length() > 0;
		
			if (hasText)
			{
				boolean isP = iType == SelroTiaUtil.typeProcess;
				super.setIcon(isP ? ExploreIcons.pIcon : ExploreIcons.pkIcon);
			}
		}
		else
		{
			super.setText(sval);
		}
	}

	 /* (non-Javadoc)
	 * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
	 */
	public String getToolTipText(MouseEvent evt)
	{
		// Builds "tooltip:\ntext" from whichever parts exist. For example, the tooltip "T" with
		// the text "x" gives "T:\nx", and the text "x" alone gives "x".
		String tip = "";
	 	String sval = super.getToolTipText();
	 	if (sval != null && sval.length() > 0) 
	 	{ tip = tip + sval + ":\n"; }
	 	
	 	sval = super.getText();
	 	if (sval != null && sval.length() > 0)
	 	{ tip = tip + sval; }
	 	
	 	// When both parts are empty, null is returned, so no tooltip pops up.
	 	if (tip.length() < 1)
	 	{ tip = null; }
	 	return tip;
	}

}
