package selrotia.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selrotia.RefPath;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.graph.Graph_Util;
import selrotia.texteditor.TextEditor;

public final class GraphReferenceUtil
{
   /**
    * Finds links to files which are referenced in the GRAPH.NORM and
    * GRAPH.AUDIT categories of a graph.
    * 
    * @param iniFile Path to the .ini file of the graph.
    * @param resolve not used.
    * @param distinct not used.
    * @param terminator See {@link app.util.ThreadUtil#queryStopObject}.
    * @return A list containing RefPath objects for each found links. An empty
    *         list will be returned if nothing was found.
    */
   public static List<RefPath> getGraphRefs(String iniFile, boolean resolve, boolean distinct, Object terminator)
   {
      List<RefPath> refs = new ArrayList<RefPath>();

      if (iniFile == null || iniFile.length() < 1) return refs;

      TextEditor editor = new TextEditor();

      editor.setUpEditor();
      Map map = new HashMap();
      map.put("INI.PATH", iniFile);
      boolean ok = editor.load(map, true);
      if (!ok)
      {
         return refs;
      }

      Map propertyLists = editor.getPropertyLists();
      // Missing property lists are replaced by an empty map, so the steps that follow always
      // receive a map.
      Map props = propertyLists != null ? propertyLists : new HashMap(0);

      List<RefPath> list = null;
      SelroTia_Graph_NZ graphInst = SelroTia_Graph_NZ.Instance();

      graphInst.prepareGraphNZ(props);
      // The results of these two checks are discarded, so disabled categories are still scanned.
      graphInst.isCategoryEnabled("GRAPH.NORM");
      graphInst.isCategoryEnabled("GRAPH.AUDIT");

      list = Graph_Util.getReferencesForCategory(props, "GRAPH.NORM", terminator);
      if (list != null && list.size() > 0)
      {
         refs.addAll(list);
      }

      list = Graph_Util.getReferencesForCategory(props, "GRAPH.AUDIT", terminator);
      if (list != null && list.size() > 0)
      {
         refs.addAll(list);
      }

      return refs;
   }
   // getGraphRefs
}
