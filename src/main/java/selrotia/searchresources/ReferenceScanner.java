/*
 * Locates files under a directory prefix and builds reverse indexes from a referenced name to the
 * set of normalized file paths that contain it. findFilesWithRetry polls FileTreeTabbedPane for
 * the file list. Each index builder then walks such a list and extracts RefPath entries with its
 * own reader: model references, ProcessChainUtil.getPRefs, or graph process references other than
 * PK. It files each path under RefPath.path in a LinkedHashSet. Results keep first-seen order, and
 * a reference repeated within one file adds its path only once.
 */
package selrotia.searchresources;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.File_Util;
import app.util.ThreadUtil;

import selrotia.RefPath;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.Graph_Util;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.util.ProcessChainUtil;
import selrotia.util.ProzessModell_Util;

class ReferenceScanner
{
   //wiederholt die abfrage bis zu 30 mal, solange eine leere liste geliefert wird
   public static List<File> findFilesWithRetry(String pathPrefix)
   {
      List<File> files = null;
      // Polls at most 30 times and sleeps 123 ms after each empty result, so a list that stays
      // empty costs about 3.7 s of sleeping, and the last empty list is returned.
      int countdown = 30;
      int size = 0;
      while (countdown-- > 0)
      {
         files = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(pathPrefix, null, true);
         // A null list ends the polling at once and is returned as null; only an empty list causes
         // a retry.
         if (files == null) break;
         size = files != null ? files.size() : 0;
         if (size > 0) break;
         ThreadUtil.sleep(123);
      }
      return files;
   }//findFilesWithRetry

   public static Map<String, Set<String>> buildModelIndex(List<File> files)
   {
      Map<String, Set<String>> result = new LinkedHashMap<String, Set<String>>();
      int size = files != null ? files.size() : 0;
      // Null or empty input returns an empty map; for example, paths A and B that both reference X
      // yield {X=[A, B]}, and if A references X twice, A is still stored once.
      if (size < 1) return result;
      String path;
      for (int i = 0; i < size; i++)
      {
         path = files.get(i).getPath();
         path = File_Util.Instance().convertFileSeparator(path, false);
         final List<RefPath> refs = ProzessModell_Util.collectRefsFromPath(path, true, false, true, -1, false, false, null);
         int refSize = refs != null ? refs.size() : 0;
         String refName;
         for (int m = 0; m < refSize; m++)
         {
            refName = refs.get(m).path;
            Set<String> files2 = result.get(refName);
            if (files2 == null)
            {
               files2 = new LinkedHashSet<String>();
               result.put(refName, files2);
            }
            files2.add(path);
         }
      }
      return result;
   }//buildModelIndex

   //modellname zu set von modellpfaden, die so eine referenz besitzen
   public static Map<String, Set<String>> buildLibraryIndex(List<File> files)
   {
      Map<String, Set<String>> result = new LinkedHashMap<String, Set<String>>();
      int size = files != null ? files.size() : 0;
      if (size < 1) return result;
      String path;
      for (int i = 0; i < size; i++)
      {
         path = files.get(i).getPath();
         path = File_Util.Instance().convertFileSeparator(path, false);
         // Same indexing as buildModelIndex; the only difference is the reader that supplies the
         // references.
         final List<RefPath> refs = ProcessChainUtil.getPRefs(path, true, true, null);
         int refSize = refs != null ? refs.size() : 0;
         String refName;
         for (int m = 0; m < refSize; m++)
         {
            refName = refs.get(m).path;
            Set<String> files2 = result.get(refName);
            if (files2 == null)
            {
               files2 = new LinkedHashSet<String>();
               result.put(refName, files2);
            }
            files2.add(path);
         }
      }
      return result;
   }//buildLibraryIndex

   public static Map<String, Set<String>> buildNonPkGraphIndex(List<File> files)
   {
      Map<String, Set<String>> result = new LinkedHashMap<String, Set<String>>();
      int size = files != null ? files.size() : 0;
      if (size < 1) return result;
      String path;
      for (int i = 0; i < size; i++)
      {
         path = files.get(i).getPath();
         path = File_Util.Instance().convertFileSeparator(path, false);
         final Graph graph = GraphExportUtil.Instance().importGraph(path, true);
         // Graphs that fail to import are skipped without adding keys.
         if (graph == null) continue;
         final List<RefPath> refs = Graph_Util.getAllVProzesse(graph, null);
         //refs enthaelt alle prozesse mit zugehoerigem prozesstyp - entsprechend filtern
         int refSize = refs != null ? refs.size() : 0;
         RefPath ref;
         String refName;
         for (int m = 0; m < refSize; m++)
         {
            ref = refs.get(m);
            // Complements ReferenceIndex.buildPkGraphIndex: every reference whose extra1 is not
            // exactly "PK" is kept here, including one whose extra1 is null.
            if ("PK".equals(ref.extra1)) continue; //nur referenzen auf nicht-PK-prozesse
            refName = ref.path;
            Set<String> files2 = result.get(refName);
            if (files2 == null)
            {
               files2 = new LinkedHashSet<String>();
               result.put(refName, files2);
            }
            files2.add(path);
         }
      }
      return result;
   }//buildNonPkGraphIndex

}//class ReferenceScanner
