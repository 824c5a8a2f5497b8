package ts.tables;

import javax.swing.table.TableCellRenderer;

import ts.tables.attribtable.BasicTableAttributes;

/**
 * A cell renderer that formats its values by the table attributes.
 */
public interface AttributedCellRenderer extends TableCellRenderer
{
/** Text of a value. */
public String formatValue(Object value);

/** Text of a value in a cell, where the attributes may depend on the cell. */
public String formatCell(Object value, int row, int col);

/**
 * Replaces the attributes that formatValue and formatCell go by.
 */
public void setAttributes(BasicTableAttributes attributes);

public BasicTableAttributes getAttributes();
}
