/*
 * Builds reverse indexes from a referenced name to the paths of the files that contain that
 * reference. One index comes from reading chain references out of each model file. The other comes
 * from importing each file as a graph and keeping only the process references typed PK. Both
 * methods normalize each path with File_Util, gather RefPath entries and add the path to a
 * LinkedHashSet stored under RefPath.path, creating that set on first sight. Keys and paths keep
 * first-seen order, and repeated references within one file collapse to one entry.
 */
package selrotia.searchresources;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.File_Util;

import selrotia.RefPath;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.Graph_Util;
import selrotia.util.ProzessModell_Util;

//index fuer modell-referenzen und pkgraph-referenzen
class ReferenceIndex
{
   //modellname zu set von modellpfaden, die so eine referenz besitzen
   public static Map<String, Set<String>> buildModelIndex(List<File> files)
   {
      Map<String, Set<String>> res = new LinkedHashMap<String, Set<String>>();
      int size = files != null ? files.size() : 0;
      // A null or empty list returns an empty map, never null; for example, files A and B that
      // both reference X give {X=[A, B]}.
      if (size < 1) return res;
      String path;
      for (int i = 0; i < size; i++)
      {
         path = files.get(i).getPath();
         path = File_Util.Instance().convertFileSeparator(path, false);   
         final List<RefPath> refs = ProzessModell_Util.collectChainRefsFromString(path, true, true, null);
         int refSize = refs != null ? refs.size() : 0;
         String refName;
         for (int m = 0; m < refSize; m++)
         {
            refName = refs.get(m).path;
            Set<String> files2 = res.get(refName);
            if (files2 == null)
            {
               files2 = new LinkedHashSet<String>();
               res.put(refName, files2);
            }
            files2.add(path);
         }    
      }
      return res;
   }//buildModelIndex
   
   //prozessknotenname zu set von modellpfaden, die so eine referenz besitzen
   public static Map<String, Set<String>> buildPkGraphIndex(List<File> files)
   {
      Map<String, Set<String>> res = new LinkedHashMap<String, Set<String>>();
      int size = files != null ? files.size() : 0;
      if (size < 1) return res;
      String path;
      for (int i = 0; i < size; i++)
      {
         path = files.get(i).getPath();
         path = File_Util.Instance().convertFileSeparator(path, false);   
               
         final Graph g = GraphExportUtil.Instance().importGraph(path, true);
         // Files that fail to import as a graph are skipped, so they add no keys.
         if (g == null) continue;   
         final List<RefPath> refs = Graph_Util.getAllVProzesse(g, null);
         //refs enthaelt alle prozesse mit zugehoerigem prozesstyp - entsprechend filtern
         int refSize = refs != null ? refs.size() : 0;
         RefPath ref;
         String refName;
         for (int m = 0; m < refSize; m++)
         {
            ref = refs.get(m);
            // Calling equals on the constant also excludes references whose extra1 is null.
            if (!"PK".equals(ref.extra1)) continue; //nur referenzen auf PK-prozesse
            refName = ref.path;
            Set<String> files2 = res.get(refName);
            if (files2 == null)
            {
               files2 = new LinkedHashSet<String>();
               res.put(refName, files2);
            }
            files2.add(path);
         }    
      }
      return res;
   }//buildPkGraphIndex
          
}//class ReferenceIndex
