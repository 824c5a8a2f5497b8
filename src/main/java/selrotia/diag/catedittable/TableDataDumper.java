/*
 * Prints the data of every tab of a GraphEditTabbedPane to standard output. It refreshes the
 * tables first, then builds one [title, row count, rows] list per tab and prints them all as one
 * formatted list.
 */
package selrotia.diag.catedittable;

import java.util.ArrayList;
import java.util.List;

import app.util.ListUtil;

public final class TableDataDumper
{
  public static void dump(GraphEditTabbedPane gep)
  {
    if (gep == null)
      return;
    gep.refreshTables();
    List webresult = new ArrayList();
    int tabCount = gep.getTabCount();
    for (int tc = 0; tc < tabCount; tc++)
    {
      String oneTitle = gep.titleForIndex(tc);
      if (oneTitle == null || oneTitle.length() < 1)
        continue;
      if (gep.isEnabledAt(tc) == false)
        continue;
      CategoryEditTable myEditTable = (CategoryEditTable) gep.componentByTitle(oneTitle);
      List oneResult = new ArrayList();
      // Row count and rows come from collectRows, and the count is boxed so it can sit in the list
      // beside its rows.
      int rc = myEditTable.collectRows(false, false, oneResult, null, false);
      List res = new ArrayList();
      res.add(oneTitle);
      res.add(Integer.valueOf(rc));
      res.add(oneResult);
      webresult.add(res);
    }
    System.out.println("----data----");
    System.out.println(ListUtil.formatList(webresult, null));
  }
}

// EOF
