/*
 * Attribute form for edge settings that loads its three enum choice lists (arrow heads, bend
 * styles, line styles) from ini resources and keeps each list in a field. EdgeEditDialog uses
 * these lists to translate between style indexes and display text. The form also remembers the map
 * last passed to setValues, so revertChanges can put the form back into that state.
 */
package selrotia.diag.edgeedit;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import ts.gui.attribcomp2.AttributeComponents;
import app.util.IOUtil;
import app.util.StringUtil;
import app.util.VectorUtil;

public class EdgeAttribComponent extends AttributeComponents
{
  /**
   * Filled only by getEnumItemVector for the matching id; until then the vector is empty, so index
   * lookups into it fail.
   */
  Vector arrowHeadStyles = new Vector();
  Vector bentStyles = new Vector();
  Vector lineStyles = new Vector();
  
  
  public Vector getEnumItemVector(String id, int lang, int attrFlags, Properties msgProps)
  {
    
    Vector ans=null;

    System.out.println("-----Basic_Edge_Edit_Pane.getEnumItemVector0 id=" + id);
    

    // Resource text is split only where this platform separator occurs, so the ini lines must end
    // with it.
    String nl = System.getProperty("line.separator");

    String dir = "/selrotia/diag/edgeedit/ini";
    
    // the last line of each ini file is dropped
    if(StringUtil.equals(id, "EDGE.ARROWHEADSTYLE", true))
    {
      ans = VectorUtil.arrayToVector(StringUtil.split(IOUtil.Instance().readTextResource(dir, "EDGE.ARROWHEADSTYLE.ini", (String)null, 0), nl));
      ans.remove(ans.size() -1);

      arrowHeadStyles = ans;
      
      return ans;
    }
    else if(StringUtil.equals(id, "EDGE.BENTSTYLE", true))
    {
      ans = VectorUtil.arrayToVector(StringUtil.split(IOUtil.Instance().readTextResource(dir, "EDGE.BENTSTYLE.ini", (String)null, 0), nl));
      ans.remove(ans.size() -1);
      
      bentStyles = ans;
      
      return ans;
    }
    else if(StringUtil.equals(id, "EDGE.LINESTYLE", true))
    {
      ans = VectorUtil.arrayToVector(StringUtil.split(IOUtil.Instance().readTextResource(dir, "EDGE.LINESTYLE.ini", (String)null, 0), nl));
      ans.remove(ans.size() -1);

      lineStyles = ans;
      
      return ans;
    }
    
    
    return null;
  }
  
  
  public Map getValues(boolean getTitleToo, boolean filterEmpty)
  {
    Map ans = null;
    
    ans = super.getValues(getTitleToo, filterEmpty);
    
    return ans;
  }

  /** die zuletzt gesetzten Werte (fuer revertChanges) */
  private Map loadedValues;

  @Override
  public void setValues(Map values)
  {
    loadedValues = values;
    // The map is stored before the form is filled, so a later revertChanges reapplies exactly this
    // map.
    super.setValues(values);
  }

  /**
   * Stellt die zuletzt mit setValues geladenen Werte wieder her (Abbrechen).
   */
  public void revertChanges()
  {
    // Does nothing when setValues has never been called.
    if (loadedValues != null) super.setValues(loadedValues);
  }
}
