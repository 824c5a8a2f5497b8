/*
 * A table model that reports RowKey for the first column, CellState for the next five and Object
 * for any other column, so the table can choose a renderer and editor for each column by class.
 */
package selrotia.reportitext;

import java.util.Vector;

import ts.tables.TypedTableModel;

class ReportSettingsTableModel extends TypedTableModel
{
  
  
  final ReportDetailSettingsPanel owner;

  ReportSettingsTableModel(ReportDetailSettingsPanel p_owner, Vector p_columns, Vector p_row_data)
  {
  	super(p_row_data, p_columns);
  	
  	owner = p_owner;
  }

  
	@Override
	public Class<?> getColumnClass(int colIndex) 
  {
    Class result = Object.class;
    
    switch (colIndex)
    {
      // Any index other than 0 to 5 falls through to Object.
      case 0:
        result = RowKey.class;
        break;
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        result = CellState.class;
        break;
    }
    return result;

  } // end getColumnClass
} // end ReportSettingsTableModel
