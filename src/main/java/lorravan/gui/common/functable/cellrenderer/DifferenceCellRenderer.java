/*
 * Shows, for each row, the value in one column minus the value in a base column. It does this only
 * after configure has accepted a spec and switched the renderer on. Both cells are parsed with a
 * parser taken from the inherited number format, and the difference is formatted with that format.
 * Any missing piece leaves the cell blank.
 */
package lorravan.gui.common.functable.cellrenderer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTable;

import ts.tables.attribtable.BasicTableAttributes;
import app.util.StringUtil;

public class DifferenceCellRenderer extends NumberCellRenderer
{
  private boolean enabled;
  private boolean subtractMode,
                  percentMode;
  private int valueColumn,
              baseColumn;

  private boolean parserReady;
  private NumberFormat parser;

  /**
   * The parser is taken once, on first use. A later format change does not reach it, and if the
   * format is not a DecimalFormat every value parses to null.
   */
  private Number parseValue(Object value)
  {
    Number result= null;
    if (!parserReady)
    {
      parserReady= true;
      NumberFormat f= getNumberFormat();
      if (!(f instanceof DecimalFormat)) ;
      else {
        DecimalFormat df= (DecimalFormat)f;
        String s= df.toPattern();
        System.out.println("----Eval_CellRenderer_toPattern="+s);
        s= df.toLocalizedPattern();
        System.out.println("----Eval_CellRenderer_toLocalizedPattern="+s);
        parser= df;
      }
    }
    if (value!=null && parser!=null)
      if (!"".equals(value=value.toString().trim()))
        try { result= parser.parse((String)value); } catch (ParseException ex) {};
    return result;
  }

  public void updateRenderer(JTable table, Object value,
                             boolean isSelected, boolean hasFocus, int row, int column)
  {
    // The text is blank when the renderer is disabled, not in subtract mode, or either cell fails
    // to parse. For example, a value cell of "12" and a base cell of "5" give 7.0, which is
    // formatted for display.
    boolean empty= true;
    if (enabled)
      if (subtractMode)
      {
        Number   val1= parseValue(table.getValueAt(row, valueColumn));
        if (val1!=null)
        {
          double val2= val1.doubleValue();
          Number val3= parseValue(table.getValueAt(row, baseColumn));
          if (val3!=null)
          {
            val2-= val3.doubleValue();
            String s= getNumberFormat()!=null ? getNumberFormat().format(val2) : "";
            setRendererText(table, s, isSelected, hasFocus, row, column);
            empty= false;
          }
        }
      } else if (percentMode) ;
    if (empty)
      setRendererText(table, "", isSelected, hasFocus, row, column);
  }

  // expects "<sourceRef>;-sub;<baseRef>"
  public void configure(BasicTableAttributes sheetModel, String s)
  {
    // A null model, a null spec or an empty spec leaves the renderer disabled.
    if (sheetModel==null || s==null)
    ;
    else
    if (s.length()<1)
    ;
    else
    {
      boolean valid= false;
      // The spec needs at least three tokens, in the order source ref, reducer, base ref. Any
      // further tokens are ignored.
      String [] tokens = StringUtil.tokenize((Object)s, ";",false);
      if (tokens!=null)
        if (tokens.length>2)
        {
          String sourceRef= tokens[0];
          String reducer= tokens[1];
          String baseRef= tokens[2];
          int rc[];
          // From each parsed reference only index 1 is used as a column. The row values are read
          // but not used.
          rc= sheetModel.parseSpecialRef(sourceRef);
          int sourceColumn= rc[1];
          int sourceRow= rc[0];
          rc= sheetModel.parseSpecialRef(baseRef);
          int baseColumn= rc[1];
          int baseRow= rc[0];

          if (StringUtil.equals("-sub", reducer, true))
          {valid= true; subtractMode= true;}
          if (valid)
          {
            valid= false;
            // The source column must be 0 or above and the base column above 0. Otherwise enabled
            // stays false.
            if (sourceColumn>-1 && baseColumn>0)
            {
              valueColumn= sourceColumn;
              this.baseColumn= baseColumn;
              valid= true;
            }
          }
          boolean stop= false;
        }
      if (valid)
        enabled= true;
    }
  }

}
