/*
 * Resolves an id to its KTXT attribute: the ini file name is stripped of its suffix by the
 * manager, the map for that name is looked up, and null comes back when either the file's map or
 * the id's attribute map is missing.
 */
package selrotia;

import java.util.Map;

/** Returns the KTXT attribute of an id
 */
class CategoryKeys
  implements IdValueResolver
{
  final IdProperty_Mgr mgr;
  
  CategoryKeys(IdProperty_Mgr mgr)
  {
    this.mgr = mgr;
  }
  
  public String resolve(String ini_file2, String id)
  {
    String ini_file3 = mgr.stripIniSuffix(ini_file2);
    String rval1 = null;
    Map ini_section1 = mgr.getMapForName(ini_file3);
    if(ini_section1 != null)
    {
      Map attrs1 = (Map) ini_section1.get(id);
      if(attrs1 != null)
      {
        rval1 = (String) attrs1.get("KTXT");
      }
    }
    return rval1;
  }
} /* class */
