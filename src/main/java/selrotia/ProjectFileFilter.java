/*
 * File filter for project trees. Directories pass unless they are named .svn or, with filtering on
 * and a project root set, named exactly like an ignore token. Files may first be limited to the
 * .eyt ending. They are then rejected when their path relative to the project root contains
 * /token/ for any token. The tokens and root are the static EytFiles lists that IgnoreListLoader
 * fills.
 */
package selrotia;

import java.io.File;

import app.util.File_Util;
import app.util.StringUtil;

public class ProjectFileFilter
  extends BaseFileFilter
{
  boolean eytOnly;
  
  public ProjectFileFilter(boolean do_exclude, boolean eytOnly)
  {
    super(do_exclude);
    this.eytOnly = eytOnly;
  }
  
  public boolean accept( File f )
  {
    boolean result = false;
    String file_name = f.getName();
    if(f.isDirectory())
    {
      if(".svn".equals(file_name.toLowerCase()))
      {
        return false;
      }
      result = true;
      if(this.filterEnabled && EytFiles.projectRoot != null)
      {
        for(int i1=0; i1 < EytFiles.excludeTokens.length; i1++)
        {
          String excl1 = EytFiles.excludeTokens[i1];
          if(excl1 != null && excl1.length() >= 1)
          {
            if(StringUtil.equals(file_name, excl1, true))
            {
              result = false;
              break;
            }
          }
        }
      }
      return result;
    }
    if(eytOnly)
    {
      // Checked before the exclusion loop, so a file that fails here returns without its path
      // being canonicalised.
      result = StringUtil.endsWithOptionalCase(file_name, ".eyt", true);
      if(!result)
      {
        return result;
      }
    }
    result = true;
    if(this.filterEnabled && EytFiles.projectRoot != null)
    {
      String file_path = File_Util.Instance().getCanonicalPath2(f, false, 0);
      // Example: with root /p and file /p/src/build/x.eyt, the relative path /src/build/x.eyt
      // contains /build/, so the token build rejects the file.
      String file_name2 = StringUtil.stripLeadingString(file_path, EytFiles.projectRoot, true);
      for(int i1=0; i1 < EytFiles.excludeTokens.length; i1++)
      {
        String excl1 = EytFiles.excludeTokens[i1];
        if(excl1 != null && excl1.length() >= 1)
        {
          if(StringUtil.contains(file_name2, "/"+excl1+"/", true))
          {
            result = false;
            break;
          }
        }
      }
    }
    return result;
  }
}
