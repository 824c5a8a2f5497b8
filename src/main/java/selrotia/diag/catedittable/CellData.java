/*
 * Holds one cell's two string slots and whether the cell edits an id. ButtonAction writes path or
 * text results to values[0] and selected ids to values[1].
 */
package selrotia.diag.catedittable;

import app.util.BooleanUtil;

public class CellData
{
  public CellData()
  {
  }

  /**
   * Copies both slots and the flag into a new instance; the String values are shared, which is
   * harmless because Java strings are immutable.
   */
  public CellData copy()
  {
    CellData ret = new CellData();
    ret.values[0] = this.values[0];
    ret.values[1] = this.values[1];
    ret.isId = this.isId;
    return ret;
  }
  
  public String values[] = new String[2];
  public boolean isId = false;
  
  public String toString()
  {
    String ad = BooleanUtil.toString(isId);
    String v0 = values[0];
    String v1 = values[1];
    return "("+v0 + "/" + v1+")" + ad;
  }
}
// EOF
