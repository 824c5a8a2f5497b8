/*
 * A combo box that paints category cells, showing the paint named by the first value of each
 * cell's CellData. Like the matching editor, it registers for project changes and reloads its
 * paint list for the category on each change, so the rendered items stay in step with the project.
 */
package selrotia.diag.catedittable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import app.gui.GuiMessages;
import ts.gui.jconfigure.ColorComboBox;
import ts.gui.jpattern.PaintListRenderer;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.diag.EditUtil;

/**
 * renderer for category column
 */
class CategoryCellRenderer extends ColorComboBox implements TableCellRenderer, ProjectChangeListener
{
	private String category;
	final CategoryEditTable owner;
	
	/**
	 * ct
	 * @param owner
	 * @param category
	 */
	CategoryCellRenderer(CategoryEditTable owner, String category)
	{
		this.owner = owner;
		this.category = category;
		
		setCustomized(true);
		
		PaintListRenderer ren = new PaintListRenderer();
		ren.setFont(CategoryEditTable.font); 
		setRenderer(ren);
		
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
		projectChanged();
	}
	
	/** 
	 * called whenever a new project was loaded or the current project was modified.<br>
	 * Here: reload the combobox 
	 */
	public void projectChanged()
	{
		// A null or empty category skips loading, and the renderer keeps whatever items it already
		// has.
		if (category == null || category.length() < 1) return;

		EditUtil.readJPaintComboBox(category, SelroTiaMsg.Instance().Get("&keine"), this, GuiMessages.getInstance());
		int itemCount = 0;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Selected cells take the table's selection colours. Other cells use the look-and-feel
		// button background rather than the table background, so the cell reads as a control.
		if (isSelected)
		{
			this.setForeground(table.getSelectionForeground());
			this.setBackground(table.getSelectionBackground());
		}
		else
		{
			this.setForeground(table.getForeground());
 			this.setBackground(UIManager.getColor("Button.background"));
			
		}

		// The value must be a CellData; its first slot selects the item to display.
		setValue(((CellData)value).values[0]);
		
		return this;
	}

}
