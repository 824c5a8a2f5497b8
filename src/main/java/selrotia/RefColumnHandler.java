/*
 * Resolves an id to its REF attribute. The manager strips the ini file's suffix and looks up that
 * file's map. Null is returned when either the file map or the id's attribute map is missing.
 */
package selrotia;

import java.util.Map;

/** Returns the REF attribute of an id
 */
class RefColumnHandler
  implements IdValueResolver
{
  final IdProperty_Mgr mgr;
  
  RefColumnHandler(IdProperty_Mgr mgr)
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
        rval1 = (String) attrs1.get("REF");
      }
    }
    return rval1;
  }
} /* class */
