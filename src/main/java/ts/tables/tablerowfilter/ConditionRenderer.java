/*
 * Renders a TableRowFilter cell as its label, aligned left, and shows empty text for null.
 * Non-null values must be TableRowFilter instances because setValue casts them.
 */
package ts.tables.tablerowfilter;

import ts.tables.table0.tablecellrenderer0.ToStringRenderer;

class ConditionRenderer extends ToStringRenderer
{
  final RowRenderHost owner;

  ConditionRenderer(RowRenderHost owner)
  {
    super();
    this.owner = owner;
    setHorizontalAlignment(LEFT);
  }

  @Override
  public void setValue(Object value)
  {
    String txt = (value == null) ?
      "" :
      ((TableRowFilter)value).getLabel();
    setText(txt);
  }
}
