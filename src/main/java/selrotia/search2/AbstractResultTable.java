/*
 * Base Swing table for search results. The constructor keeps the given ResultTableModel in the
 * model field and also installs it as the table model. initTable must then be called once to
 * install a ModelRowSorter, the double-click listener and the context menu. The listener objects
 * receive this table. openSelectedRows turns the selected rows into file paths under the project
 * directory and opens them one by one. Subclasses pick a cell renderer per column and fall back to
 * getDefaultCellRenderer for the others.
 */
package selrotia.search2;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import app.gui.TSGuiUtil;
import ts.tables.table.ModelRowSorter;
import ts.tables.table.TableUtils;

import selrotia.Main_Frame;
import selrotia.SelroTiaProps;
import selrotia.searchresources.DateCellRenderer;
import selrotia.searchresources.FileSizeRenderer;
import selrotia.searchresources.SearchUtil;
import selrotia.util.TableContextMenu;

public abstract class AbstractResultTable extends JTable
{

	/**
	 * openSelectedRows reads this field's rows list with model indices, so it must be the same
	 * object that was passed to setModel.
	 */
	public ResultTableModel model;

	protected FileSizeRenderer primaryRenderer = new FileSizeRenderer();
	protected DateCellRenderer secondaryRenderer = new DateCellRenderer();
	
	protected TableRowSorter<TableModel> rowSorter;
	

	public AbstractResultTable( ResultTableModel model )
	{
		this.model = model;
		
		setModel( model );
	}

	
	public void initTable()
	{
		getColumnModel();
		TableModel currentModel = getModel();
		rowSorter = new ModelRowSorter<>( currentModel );
		
		setRowSorter( rowSorter );
		
	    // Switching automatic creation off after setRowSorter keeps the ModelRowSorter installed.
	    // It only stops JTable from replacing the sorter with its own when the model changes
	    // later.
	    setAutoCreateRowSorter( false );
	    
	    initPopup();
	}

	
	void initPopup()
	{
		MouseListener mouseListener = new RowDoubleClickListener( this );
		addMouseListener( mouseListener );		
		
		TableContextMenu componentPopupMenu = new TableContextMenu( true, true );
		setComponentPopupMenu( componentPopupMenu );

		componentPopupMenu.setActionHandler( new ResultActionHandler( this ) );

		Font font = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null );
		TSGuiUtil.setFontForClass( componentPopupMenu, null, font, true );
	}
	
	
	void openSelectedRows( Map markedElements )
	{
		System.out.println( "KeyWords_Result_Table.doMarkierteElementeOeffnen()" );		

		Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
		
		// Nothing is opened when there is no main frame or the frame has no view.
		if ( (mainFrame != null ? mainFrame.getView() : null) == null )
		{
			return;
		}
		
		JTable table = this;
		String projDir = SelroTiaProps.Instance().getProjectDir();
		
		int[] selectedRows = table.getSelectedRows();
		int numSelected = selectedRows!=null ? selectedRows.length : 0;
	
		for ( int i=0; i<numSelected; i++ )
		{
			// rowIndex transponieren
			int rowIndex = selectedRows[i];
			// Selected indices are view positions, and the sorter may reorder rows, so each one is
			// mapped to its model position before model.rows is read.
			rowIndex = table.convertRowIndexToModel( rowIndex );
			
			// Every row object must be a SearchEntry, otherwise this cast throws.
			SearchEntry entry = (SearchEntry) model.rows.get( rowIndex );
			
			// For example, projDir "/p", entry.path "a/b" and processName "X" give
			// "/p/PROZESSE/a/b/X.eyt".
			String pathPlus = projDir + "/PROZESSE/" + entry.path + "/" + entry.processName + ".eyt";
			if ( !SearchUtil.openFile( pathPlus, null ) )
			{
				// The loop stops at the first file that fails to open, so later selected rows are
				// not tried.
				break;
			}
		}
	}


	@Override
	public abstract TableCellRenderer getCellRenderer( int row, int column );

	
	protected TableCellRenderer getDefaultCellRenderer( int row, int column )
	{
		// Subclasses reach JTable's own renderer lookup through this method, because calling
		// super.getCellRenderer from them would hit the abstract declaration above.
		return super.getCellRenderer( row, column );
	}
	

	@Override
	public String getToolTipText( MouseEvent event )
	{
		return TableUtils.getTooltipText( this, event );
	}

	
}
