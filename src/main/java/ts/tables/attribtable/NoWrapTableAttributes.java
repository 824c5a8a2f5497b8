package ts.tables.attribtable;

import java.util.Map;

import app.util.BooleanUtil;
import ts.util.ptypes.IntHashtable;

public class NoWrapTableAttributes extends BasicTableAttributes
{
    /**
     * Stores the no-wrap flag per column. A row is not part of the key.
     */
    private IntHashtable nobr = new IntHashtable(11);
    
    /**
     * Load the attributes from the map.
     * We invoke the super method to get the data from the map
     * and read the "nobr" flag of the column afterwards.
     * 
     * @param map
     * @param rowIdx    Index of row.
     * @param colIdx    index of column.
     */
    @Override
    public void loadRow( Map map, int rowIdx, int colIdx ) 
    {
        super.loadRow( map, rowIdx, colIdx );
        
        // Read the no-wrap flag of this column.
        //
        applyNoWrap( map, rowIdx, colIdx );
    }
    
    private void applyNoWrap( Map map, int rowIdx, int colIdx )
    {
        if ( (map != null) && (colIdx > -1) )
        {
            // The flag is read from the "nobr" entry of the map passed to loadRow. A missing entry
            // leaves the column's earlier setting unchanged.
            String val    = (String)map.get( "nobr" );
            Boolean nbObj = null;
            
            if ( val != null )
            {
                // A value that is present is parsed with the boolean helper, and Boolean.TRUE is
                // passed as the second argument.
                nbObj = BooleanUtil.parseBoolean(val, Boolean.TRUE);
                
                nobr.putValue( colIdx, nbObj );
            }
        }
    }
    
    /**
     * The row is ignored, because the flag applies to the whole column.
     */
    public boolean isNoWrap(int row, int col, boolean defValue)
    {
        Object obj = nobr.getValue(col);

        if (obj != null)
        {
            return ((Boolean) obj).booleanValue();
        }

        return defValue;
    }
}
