package ts.tables.treetable;

import java.util.Map;

import ts.tables.table.TableCellAttributes;
import ts.util.ptypes.IntHashtable;

/**
 * Adds two per-cell String attributes, read from the "Subst" and "Subst2" entries of a row map.
 */
public class SubstTreeTable extends TableCellAttributes {

    // Attributes in addition to the basic attributes implemented
    // by TableCellAttributes

    private IntHashtable substTable = new IntHashtable(11);
    private IntHashtable substTable2 = new IntHashtable(11);

    @Override
    public void loadRow(Map lastSelected, int viewRow, int modelRow) {
        super.loadRow(lastSelected, viewRow, modelRow);
        loadSubst(lastSelected, viewRow, modelRow);
        loadSubst2(lastSelected, viewRow, modelRow);
    }

    // Subst.

    public String getSubst(int viewRow, int viewColumn, String def) {
        return (String)getRaw(viewRow, viewColumn, substTable, def);
    }

    public void setSubst(String subst, int viewRow, int viewColumn) {
        setRaw(viewRow, viewColumn, substTable, subst);
    }

    public void loadSubst(Map lastSelected, int viewRow, int modelRow) {
        // A null map or a negative column leaves the attributes unchanged.
        if (lastSelected == null || modelRow < 0) {
	    return;
	}

	String subst = (String)lastSelected.get("Subst");

	if (subst != null) {
            // modelRow holds the column: loadRow is called with the row and the column (see
            // BasicTableAttributes.loadRows), so the value lands in its cell.
            setSubst(subst, viewRow, modelRow);
        }
    }

    // Subst2

    public String getSubst2(int viewRow, int viewColumn, String def) {
        return (String)getRaw(viewRow, viewColumn, substTable2, def);
    }

    public void setSubst2(String subst, int viewRow, int viewColumn) {
        setRaw(viewRow, viewColumn, substTable2, subst);
    }

    public void loadSubst2(Map lastSelected, int viewRow, int modelRow) {
        if (lastSelected == null || modelRow < 0) {
	    return;
	}

	String subst2 = (String)lastSelected.get("Subst2");

	if (subst2 != null) {
            setSubst2(subst2, viewRow, modelRow);
        }
    }
    
}
