/*
 * A combo box listing the paints of one category, used as the table's cell editor for category
 * cells. It reloads its items whenever the project changes. When editing starts, it shows the
 * first value of the cell's CellData. When editing ends, it wraps the chosen value into a fresh
 * CellData. Because it listens to its own action events, picking an item immediately notifies the
 * registered CellEditorListeners that editing stopped.
 */
package selrotia.diag.catedittable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

import app.gui.GuiMessages;
import ts.gui.jconfigure.ColorComboBox;
import ts.gui.jpattern.PaintListRenderer;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.diag.EditUtil;

/**
 * category column editor
 */
class CategoryCellEditor extends ColorComboBox implements TableCellEditor, ActionListener, ProjectChangeListener
{
	/**
	 * Holds the CellEditorListeners the table registers; the two fire methods walk this list.
	 */
	private EventListenerList listeners = new EventListenerList();
	private CellData editValue;
	private String category;
	final CategoryEditTable owner;
	
	/**
	 * ct
	 * @param owner
	 * @param category
	 */
	CategoryCellEditor(CategoryEditTable owner, String category)
	{
		this.owner = owner;
		this.category = category;
	
		// The item renderer takes the font shared statically by CategoryEditTable, so the popup
		// matches the table text.
		PaintListRenderer ren = new PaintListRenderer();
		ren.setFont(CategoryEditTable.font); 
		setRenderer(ren);
		
		// With itself as action listener, every selection ends the edit session through
		// fireEditingStopped.
		addActionListener(this);
		// Registering and then loading at once means the list is filled before the first edit and
		// refreshed on every later project change.
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
		projectChanged();
	}
	
	/** 
	 * called whenever a new project was loaded or the current project was modified.<br>
	 * Here: reload the combobox 
	 */
	public void projectChanged()
	{
		// A null or empty category leaves the current items untouched, so such an editor never
		// gets any entries.
		if (category == null || category.length() < 1) return;
		// Fills this combo with the category's paints, passing the localized text for the "&keine"
		// message key as the extra entry.
		EditUtil.readJPaintComboBox(category, SelroTiaMsg.Instance().Get("&keine"), this, GuiMessages.getInstance());
		int itemCount = 0;
	}

	/** action event */
	public void actionPerformed(ActionEvent evt)
	{
		// A null event is ignored, so only real action events end editing.
		if (evt == null) return;
		fireEditingStopped();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue()
	{ 
		// Builds a new CellData on each call and fills only its first value slot with the selected
		// item. Every other field keeps the state a new CellData starts with.
		String sval = getValue();
		CellData cell = new CellData();
		cell.values[0] = sval;
		return cell;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
	 */
	public boolean isCellEditable(EventObject anEvent)
	{ return true; }

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)
	 */
	public boolean shouldSelectCell(EventObject anEvent)
	{ return false; }

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#stopCellEditing()
	 */
	public boolean stopCellEditing()
	{ return true; }

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#cancelCellEditing()
	 */
	public void cancelCellEditing()
	{
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
	 */
	public void addCellEditorListener(CellEditorListener l)
	{ listeners.add(CellEditorListener.class, l); }

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
	 */
	public void removeCellEditorListener(CellEditorListener l)
	{ listeners.remove(CellEditorListener.class, l); }
	
	/**
	 * fire an event indicating end of edit session
	 */
	protected void fireEditingStopped()
	{
 		// EventListenerList stores class and listener in pairs, so the loop starts at length minus
 		// 2 and steps by 2. For two listeners, the length is 4, so the loop visits i = 2 and then
 		// i = 0, and the most recently added listener is told first.
 		Object[] list = listeners.getListenerList();
		int i, len = list.length;

		for(i = len - 2; i >= 0; i -= 2)
		{
			// The class check skips pairs registered under other listener types; each matching
			// listener gets its own ChangeEvent.
			if (list[i] == CellEditorListener.class)
			{
				((CellEditorListener)list[i+1]).editingStopped(new ChangeEvent(this));
			}
		}
	}
	
	/**
	 * fire an event indicating cancellation of edit session
	 */
	protected void fireEditingCanceled()
	{
		// Same reverse pairwise walk as fireEditingStopped, but calls editingCanceled.
		Object[] list = listeners.getListenerList();
		int i, len = list.length;

		for(i = len - 2; i >= 0; i -= 2)
		{
			if (list[i] == CellEditorListener.class)
			{
				((CellEditorListener)list[i+1]).editingCanceled(new ChangeEvent(this));
			}
		}	
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column)
	{
		// The value must be a CellData; a null or another type fails here with an exception before
		// the combo is touched.
		CellData cell = (CellData) value;
		String sval = cell.values[0];
		setValue(sval);
		
		// Keeps a separate copy of the starting value, so later combo changes do not alter the
		// model's CellData.
		editValue = new CellData();
		editValue.values[0] = sval;
		
		return this;
	}

}
