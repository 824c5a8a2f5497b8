/*
 * Adds each newly selected combo item to the owning HistoryCombo's history. This happens only
 * while the owner's notifyOnSelect is true, and null items are ignored.
 */
package app.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionListener implements ItemListener
{
	final HistoryCombo owner;
	
	private SelectionListener(HistoryCombo owner)
	{
		super();
		this.owner = owner;
	}

	SelectionListener(HistoryCombo owner, ComboBoxWithHistory combo)
	{
		this(owner);
	}
	
	/**
	 * <b>ItemListener:</b> <i>itemStateChanged(java.awt.event.ItemEvent)</i>
	 * <ul>
	 * <li>Fuege einen ausgewaehlten Eintrag der Historie hinzu.
	 * </ul>
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if ( owner.notifyOnSelect && e != null )
		{
			Object oItem = e.getItem();
		
			// Only SELECTED passes, so the deselect event for the previous item adds nothing.
			if ( oItem != null && e.getStateChange() == ItemEvent.SELECTED )
			{
				owner.addToHistory(oItem);
			}
		}
			
		return;
	}
}
