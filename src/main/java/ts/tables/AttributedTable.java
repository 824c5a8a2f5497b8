package ts.tables;

import javax.swing.JTable;

import ts.tables.attribtable.BasicTableAttributes;
import app.util.TsProperties;

/**
 * A table view whose cells are described by table attributes.
 */
public interface AttributedTable
{
public JTable getTable();

public BasicTableAttributes getAttributes();

public void setAttributes(BasicTableAttributes attributes);

/** Index of the column that holds the row key, -1 if there is none. */
public int getMode();

/**
 * Takes the index of the row key column, -1 for none, in the same form getMode returns it.
 */
public void setMode(int columnIndex);

public TsProperties getProperties();

public void setProperties(TsProperties props);

public String getTableName();

public void setTableName(String name);
}
