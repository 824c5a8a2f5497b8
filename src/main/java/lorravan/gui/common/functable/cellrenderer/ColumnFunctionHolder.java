/*
 * Lets a renderer hold a ValueColumnFunction that callers can set and read back.
 */
package lorravan.gui.common.functable.cellrenderer;

import lorravan.gui.common.functable.colfunc.ValueColumnFunction;

public interface ColumnFunctionHolder
{
  public ValueColumnFunction getColumnFunction();
  public void setColumnFunction(ValueColumnFunction columnFunction);
}
