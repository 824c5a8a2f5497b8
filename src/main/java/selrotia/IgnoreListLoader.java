/*
 * Rebuilds the static exclusion lists in EytFiles from the comma-separated DIRECTORY.IGNORE.LIST
 * project property every time the project changes; the constructor registers the listener.
 * Non-empty entries are lower-cased and collected in a set. Each surviving token then yields three
 * derived patterns at the same index: /tok/, /tok and tok/. The project root is refreshed too, and
 * filters such as ProjectFileFilter read it.
 */
package selrotia;

import java.util.HashSet;
import java.util.Set;

import app.util.StringUtil;

class IgnoreListLoader
  implements ProjectChangeListener
{
  IgnoreListLoader()
  {
    ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }
  
  public void projectChanged()
  {
    EytFiles.projectRoot = SelroTiaProps.Instance().getProjectDir();
    EytFiles.excludeTokens = new String[0];
    EytFiles.excludeInfixes = new String[0];
    EytFiles.excludeSuffixes = new String[0];
    EytFiles.excludePrefixes = new String[0];
    String item = SelroTiaProps.Instance().getString("PROJECTPROPS", "DIRECTORY.IGNORE.LIST", null);
    String[] lst = StringUtil.split(item, ",");
    int n = (lst != null) ? lst.length : 0;
    // A set drops duplicates, so 'build, Build' gives one token 'build'; the array order follows
    // the HashSet, not the property.
    Set eset1 = new HashSet();
    for(int i1=0; i1 < n; i1++)
    {
      String ss = StringUtil.toString(lst[i1], true, null);
      if(ss != null && ss.length() >= 1)
      {
        eset1.add(ss.toLowerCase());
      }
    }
    EytFiles.excludeTokens = (String[]) eset1.toArray(new String[eset1.size()]);
    EytFiles.excludeInfixes = new String[EytFiles.excludeTokens.length];
    EytFiles.excludeSuffixes = new String[EytFiles.excludeTokens.length];
    EytFiles.excludePrefixes = new String[EytFiles.excludeTokens.length];
    for(int i1=0; i1 < EytFiles.excludeTokens.length; i1++)
    {
      item = EytFiles.excludeTokens[i1];
      // For the token 'target', index i1 of the three arrays becomes '/target/', '/target' and
      // 'target/'.
      EytFiles.excludeInfixes[i1] = String.valueOf("/"+item+"/").toLowerCase();
      EytFiles.excludeSuffixes[i1] = String.valueOf("/"+item).toLowerCase();
      EytFiles.excludePrefixes[i1] = String.valueOf(item+"/").toLowerCase();
    }
  }
  
} /* class */
