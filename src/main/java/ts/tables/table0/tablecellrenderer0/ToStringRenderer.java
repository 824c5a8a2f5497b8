package ts.tables.table0.tablecellrenderer0;

/**
 * Render objects using their String representation.
 */
public class ToStringRenderer extends AbstractCellRenderer
{

  /**
   * {@inheritDoc}
   */
  @Override
  public String formatValue(Object val)
  {
    // Null shows as an empty cell.
    if ( val == null )
      return "";

    else
      return val.toString();
  }	


}
