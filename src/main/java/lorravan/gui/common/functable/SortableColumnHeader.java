/*
 * Table header that keeps a sort column and direction and forwards sort requests to the registry's
 * table operations. The sortable flag gates sortByColumn and the two-argument setSortColumn, while
 * the single-value setters and resetRegistry write the state directly. isColumnEnabled reports the
 * key flag at row -1 from the attached table's attributes.
 */
package lorravan.gui.common.functable;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import ts.tables.TableSettings;
import ts.tables.attribtable.AttributeTable;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.rhtable.TooltipTableHeader;
import ts.tables.sshtable.SShTable;

public class SortableColumnHeader extends TooltipTableHeader implements TableSettings
{
   private boolean sortable = true;
	/**
	 * A value of -1 means no sort column, which is what hasSortColumn tests.
	 */
	private int sortColumn = -1;
	private boolean ascending = true;

	/**
	 * Taken from the singleton when the header is built, so the header shares its table operations
	 * with other users of the registry.
	 */
	private ServiceRegistry registry = ServiceRegistry.getInstance();

   public SortableColumnHeader(TableColumnModel model)
   {
      super(model);
   }

   public void setSortable(boolean sortable)
   {
      this.sortable = sortable;
   }

   @Override
   public void setSortingEnabled(boolean enabled)
   {
      setSortable(enabled);
   }

   public boolean isSortEnabled()
   {
      return isSortingEnabled();
   }

   public void setSortingActive(boolean enabled)
   {
      setSortable(enabled);
   }

	@Override
	public boolean isSortingEnabled()
	{
		return sortable;
	}

	/**
	 * Sorting happens only for an SShTable while sortable is true, and effectively is passed
	 * through unchanged. This method does not update the header's own sortColumn and ascending
	 * fields.
	 */
	public void sortByColumn(int column, boolean effectively)
   {
      if (sortable)
      {
         JTable table = getTable();

         if (table instanceof SShTable)
         {
            SShTable sshTable = (SShTable)table;
            registry.getTableActions().sortRowsByColumn(sshTable, column, effectively);
         }
      }
   }

   public void sortColumn(int column, boolean ascending)
   {
      sortByColumn(column, ascending);
   }

   /**
    * With no sort column set, -1 is passed as the column.
    */
   public void toggleSortOrder()
   {
		// The direction passed is the inverse of the stored ascending flag.
		sortByColumn(getSortColumn(), !isSortAscending());
   }

	/**
	 * Sets both values and repaints so the header shows them; when sortable is false, nothing
	 * changes.
	 */
	public void setSortColumn(int column, boolean effective)
	{
		if (sortable)
		{
			this.sortColumn = column;
			this.ascending = effective;
			this.repaint();
		}
	}

	@Override
	public boolean isSortAscending()
	{
		return ascending;
	}

	public boolean isAscending()
	{
		return isSortAscending();
	}

	@Override
	public int getSortColumn()
	{
		return sortColumn;
	}

	public boolean hasSortColumn()
	{
		return sortColumn > -1;
	}

	/**
	 * Unlike setSortColumn(int, boolean), these setters change the state even when sortable is
	 * false, and they do not repaint.
	 */
	@Override
	public void setSortAscending(boolean effectively)
	{
		this.ascending = effectively;
	}

	@Override
	public void setSortColumn(int column)
	{
		this.sortColumn = column;
	}

	/**
	 * Forgets the sort column, so that only the column sorted next is marked.
	 */
	public void resetRegistry()
	{
		this.sortColumn = -1;
	}

   public boolean isColumnEnabled(int column)
   {
      boolean result = false;

	   JTable table = getTable();
	   if (table instanceof AttributeTable)
	   {
	      BasicTableAttributes attribs = ((AttributeTable)table).getAttributes();
	      if (attribs != null)
	      {
	         result = attribs.isKey(-1, column);
	      }
	   }

      return result;
   }

}
