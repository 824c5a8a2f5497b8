/*
 * Converts table cell values in both directions between stored raw strings and the display text of
 * the table's cell renderers. Each method walks a Vector of Object[] rows and builds a new Vector
 * of new row arrays, leaving the input untouched. The table's attributes decide for each cell
 * whether it is numeric or a date. The renderer at the same row and column supplies the
 * NumberFormat or DateFormat and, for dates, a millisecond offset. formatTableValues adds that
 * offset and parseTableValues subtracts it, so the offset cancels out across a round trip through
 * both methods with the same renderers.
 */
package lorravan.gui.common.functable;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.TableCellRenderer;

import lorravan.gui.common.functable.cellrenderer.DateCellRenderer;
import lorravan.gui.common.functable.cellrenderer.NumberCellRenderer;
import ts.tables.AttributedTable;
import ts.tables.attribtable.BasicTableAttributes;
import app.util.NumberUtil;
import ts.util.ptypes.PRef;

public final class CellValueConverter
{
    /**
     * Returns null for a null or empty vector, a null table, or a table without attributes. The
     * vector index of each row is used as the table row for attribute and renderer lookups, so the
     * rows must be in table order. A null row becomes an empty array, and every cell is first
     * copied as its string, with null becoming "".
     */
    public static Vector formatTableValues(Vector v, AttributedTable t)
    {
        if (v == null || v.size() <= 0 || t == null || t.getAttributes() == null)
        {
            return null;
        }
        else
        {
            BasicTableAttributes a = t.getAttributes();
            int rowcount = v.size();
            Vector v2 = null;
            if (rowcount > 0)
            {
                v2 = new Vector();
                // One flag holder is reused for every numeric and date conversion in this call. A
                // cell is formatted only when the conversion has left its val set.
                PRef.Boolean transparentFailure = new PRef.Boolean();
                for (int i = 0; i < rowcount; i++)
                {
                    Object oa[] = (Object[]) v.get(i);
                    int colcount = oa != null ? oa.length : 0;
                    Object oa2[] = new Object[colcount];
                    v2.add(oa2);
                    for (int j = 0; j < colcount; j++)
                    {
                        Object o = oa[j];
                        String s = o == null ? "" : o.toString();
                        if ((oa2[j] = s) == null)
                            continue;
                        boolean handled = true;
                        // A numeric cell is cleared first, so it stays null unless its renderer is
                        // a NumberCellRenderer with a format. A successful format sets handled to
                        // false, which skips the date branch. A cell marked both numeric and date
                        // that is not formatted here still reaches the date branch.
                        if (handled && a.isNumeric(i, j))
                        {
                            oa2[j] = null;
                            double val = NumberUtil.convertTo_double(s, transparentFailure);
                            if (transparentFailure.val)
                            {
                                TableCellRenderer r = t.getTable().getCellRenderer(i, j);
                                if (r instanceof NumberCellRenderer)
                                {
                                    NumberCellRenderer number_r = (NumberCellRenderer) r;
                                    NumberFormat format = number_r.getNumberFormat();
                                    if (format != null)
                                    {
                                        oa2[j] = format.format(val);
                                        handled = false;
                                    }
                                }
                            }
                        }
                        // Date cells hold epoch milliseconds as text, and the renderer's timestamp
                        // is added before formatting. For example, "1000" with a timestamp of
                        // 3600000 is formatted as the date at 3601000 ms. Without a
                        // DateCellRenderer and a format, the cell stays null.
                        if (handled && a.isDateCell(i, j))
                        {
                            oa2[j] = null;
                            long val = NumberUtil.convertTo_long(s, transparentFailure);
                            if (transparentFailure.val)
                            {
                                TableCellRenderer r = t.getTable().getCellRenderer(i, j);
                                if (r instanceof DateCellRenderer)
                                {
                                    DateCellRenderer date_r = (DateCellRenderer) r;
                                    DateFormat format = date_r.getDateFormat();
                                    if (format != null)
                                    {
                                        long delta = date_r.getTimestamp();
                                        if (delta != 0L)
                                        {
                                            val += delta;
                                        }
                                        Date date = new Date();
                                        date.setTime(val);
                                        oa2[j] = format.format(date);

                                        handled = false;

                                    }
                                }
                            }
                        }
                    }

                }

            }
            return v2;
        }
    }

    /**
     * The inverse of formatTableValues, with the same null and empty rules and the same use of the
     * vector index as the table row. Cells that are neither numeric nor date are copied as their
     * string. A numeric or date cell becomes "" when it is empty, has no matching renderer or
     * format, or fails to parse, because the ParseException is dropped.
     */
    public static Vector parseTableValues(Vector v, AttributedTable t)
    {
        if (v == null || v.size() <= 0 || t == null || t.getAttributes() == null)
        {
            return null;
        }
        else
        {
            BasicTableAttributes a = t.getAttributes();
            int rowcount = v.size();
            Vector v2 = null;
            if (rowcount > 0)
            {
                v2 = new Vector();
                for (int i = 0; i < rowcount; i++)
                {
                    Object oa[] = (Object[]) v.get(i);
                    int colcount = oa != null ? oa.length : 0;
                    Object oa2[] = new Object[colcount];
                    v2.add(oa2);
                    for (int j = 0; j < colcount; j++)
                    {
                        Object o = oa[j];
                        String s = o == null ? "" : o.toString();
                        if ((oa2[j] = s) == null)
                            continue;
                        boolean handled = true;
                        if (handled && a.isNumeric(i, j))
                        {
                            oa2[j] = "";
                            if (s != null && s.length() > 0)
                            {
                                TableCellRenderer r = t.getTable().getCellRenderer(i, j);
                                if (r instanceof NumberCellRenderer)
                                {
                                    NumberCellRenderer number_r = (NumberCellRenderer) r;
                                    NumberFormat format = number_r.getNumberFormat();
                                    if (format != null)
                                    {
                                        Number n = null;
                                        try
                                        {
                                            n = format.parse(s);
                                        }
                                        catch (ParseException _ex)
                                        {
                                        }
                                        // The stored text is n.toString() of whatever Number the
                                        // format returned, not the input text. A successful parse
                                        // sets handled to false, so the date branch is skipped.
                                        if (n != null)
                                        {
                                            oa2[j] = n.toString();
                                            handled = false;
                                        }
                                    }
                                }
                            }
                        }
                        // Reached for date cells and for numeric cells whose parse did not
                        // succeed. The cell is reset to "" before the attempt.
                        if (handled && a.isDateCell(i, j))
                        {
                            oa2[j] = "";
                            if (s != null && s.length() > 0)
                            {
                                TableCellRenderer r = t.getTable().getCellRenderer(i, j);
                                if (r instanceof DateCellRenderer)
                                {
                                    DateCellRenderer date_r = (DateCellRenderer) r;
                                    DateFormat format = date_r.getDateFormat();
                                    if (format != null)
                                    {
                                        Date d = null;
                                        try
                                        {
                                            d = format.parse(s);
                                        }
                                        catch (ParseException _ex)
                                        {
                                        }
                                        if (d != null)
                                        {
                                            // Subtracting the renderer's timestamp undoes the
                                            // offset added in formatTableValues. For example, a
                                            // date at 3601000 ms with a timestamp of 3600000 is
                                            // stored as "1000".
                                            long val = d.getTime();
                                            long delta = date_r.getTimestamp();
                                            if (delta != 0L)
                                            {
                                                val -= delta;
                                            }
                                            oa2[j] = val + "";
                                            handled = false;
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

            }
            return v2;
        }
    }
}
