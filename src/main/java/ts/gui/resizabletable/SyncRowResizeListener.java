/*
 * After the base class applies a dragged height, it also records that height in the
 * ResizableTable's stored heights and its sync table's, scaled back by zoom. Rejected heights are
 * not recorded.
 */
package ts.gui.resizabletable;

public class SyncRowResizeListener extends RowResizeListener {
	private ResizableTable rt;
	
    public SyncRowResizeListener(ResizableTable table) {
		super(table);
		rt = table;
	}

	protected boolean resizeRow(int row, int height) {
	  	boolean rc = super.resizeRow(row, height);
	  	if (rc) {
	  		rt.setRowHeightAndSync(row, height);
	  	}
	    	
	    return rc;
	    }
}
