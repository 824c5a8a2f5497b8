/*
 * Writes Ziel ids from a CSV file into the GRAPH.ZIEL property of .eyt files under a project
 * directory. runImport first reads every row into two maps from a Prozesskette path or a Prozess
 * path to its ids. Depending on the remove mode it may clear GRAPH.ZIEL in all project files. It
 * then loads each mapped file (ProzessKetteIO under PROZESSKETTEN, GraphExportUtil under
 * PROZESSE), merges the ids and saves the file. Column indices, separator, skipped rows and remove
 * mode come from the shared configuration of Abstract_Update.loadProperties. Paths that resolve
 * outside their folder, unreadable files and files that fail to load are skipped.
 */
package selrotia.kennzahl.kennzahlio.initial_import;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.MainArgs;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.EytFiles;
import selrotia.SelroTiaHelper;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.kennzahl.kennzahlio.Abstract_Update;
import selrotia.xmlio.ProzessKetteIO;

public class CsvZielImporter
{
   /**
    * Returns false on a missing -src or -dst, an invalid separator or a CSV read error. Here -dst
    * is the project directory. Save results are only printed and never change the return value.
    */
   public boolean runImport()
   {
      String argStr = MainArgs.Instance().getParameterForArg("-src", null);
      if (argStr == null || argStr.length() < 1) 
      {
         System.out.println("ERR: missing param -src src_csv_file");
         return false;
      }
      String srcCsvFile = argStr;

      argStr = MainArgs.Instance().getParameterForArg("-dst", null);
      if (argStr == null || argStr.length() < 1) 
      {
         System.out.println("ERR: missing param -dst project_dir");
         return false;
      }
      String projDir = argStr;

      TsProperties props = Abstract_Update.loadProperties();
      
      String srcColSep = props.getProperty("zielkeza.update.csv.colsep", ",");
      // "TAB" in any case stands for a tab. Only the first character of the separator is used when
      // reading.
      if ("TAB".equals(srcColSep.toUpperCase())) srcColSep = "\t";
      if (srcColSep == null || srcColSep.length() < 1)
      {
         System.out.println("colsep_invalid: " + srcColSep);
         return false;
      }
      
      boolean ret = true;
      ICsvListReader reader = null;
      int rowNr = 0;
      int len = 0;
      String zid = null;
      String pk = null;//Prozesskette
      String p2 = null;//Prozess/Prozesse
      List<String> strList = null;
      FileReader fis = null;      
      
      // Defaults: no rows skipped, and each column index is -1.
      final int IGNOREROWS = props.getProperty("zielkeza.update.csv.ignorerows", 0);
      final int IDX_ZIEL = props.getProperty("zielkeza.update.csv.ziel.id.idx", -1);
      final int IDX_PROZESSKETTE = props.getProperty("zielkeza.update.csv.prozesskette.idx", -1);
      final int IDX_P2 = props.getProperty("zielkeza.update.csv.prozess.idx", -1);
      
      // Maps a path to its ids. LinkedHashSet keeps CSV order and drops repeats; for example the
      // rows (Z1, A), (Z2, A), (Z1, A) give A → [Z1, Z2]. The outer HashMap gives no fixed order
      // in which the files are processed.
      Map<String, LinkedHashSet<String>> pkMapValueZiels = new HashMap<String, LinkedHashSet<String>>();
      Map<String, LinkedHashSet<String>> p2MapValueZiels = new HashMap<String, LinkedHashSet<String>>();

      try
      {
         fis = new FileReader(srcCsvFile);
         char colSepC = srcColSep.charAt(0);
         CsvPreference csvPref = new CsvPreference.Builder('"',colSepC,"\r\n").build(); 
         reader = new CsvListReader(fis, csvPref);

         while ( (strList = reader.read()) != null) 
         {
            len = strList != null ? strList.size() : 0;
            // The first IGNOREROWS rows are skipped, whatever they contain.
            if (rowNr < IGNOREROWS) {rowNr++;continue;}
            
            zid = getStringAt(strList, IDX_ZIEL, null);
            // A row without a Ziel id adds nothing to either map.
            if (zid == null || zid.length() < 1) continue;
            
            pk = getStringAt(strList, IDX_PROZESSKETTE, null);
            
            if (pk != null && pk.length() > 0)
            {
               // Separators are normalized so that the key can be appended to projDir as a path.
               pk = File_Util.Instance().convertFileSeparator(pk, false);
               LinkedHashSet<String> ziels = pkMapValueZiels.get(pk);
               if (ziels == null)
               {
                  ziels = new LinkedHashSet<String>();
                  pkMapValueZiels.put(pk, ziels);
               }
               ziels.add(zid);
            }

            p2 = getStringAt(strList, IDX_P2, null);
            if (p2 != null && p2.length() > 0)
            {
               p2 = File_Util.Instance().convertFileSeparator(p2, false);
               LinkedHashSet<String> ziels = p2MapValueZiels.get(p2);
               if (ziels == null)
               {
                  ziels = new LinkedHashSet<String>();
                  p2MapValueZiels.put(p2, ziels);
               }
               ziels.add(zid);
            }

            rowNr++;
         }
      }
      catch (Exception e) {System.out.println("read_csv_failed: " + e);ret = false;}
      finally
      {
         // Reading stops at the first error. Rows read before it stay in the maps and are still
         // written below, but ret becomes false.
         if (reader != null) 
         {
            try {reader.close(); }catch (IOException e){}; 
         }
         IOUtil.Instance().closeReader(fis);
      }

      int pkCnt = pkMapValueZiels != null ? pkMapValueZiels.size() : 0;
      int p1CntProzesse = p2MapValueZiels != null ? p2MapValueZiels.size() : 0;      
      
      //zielkeza pk
      Set<String> keys = null;
      LinkedHashSet<String> ziels = null;
      int ziCnt= 0;
      String key = null;
      int cnt =0;
      
      // Mode 0 rebuilds GRAPH.ZIEL only in files named by the CSV, and other files keep theirs.
      // Mode 1 clears every project file first, and only if the CSV read succeeded. Mode 2 keeps
      // the old entries and appends new ids.
      int removeMode = props.getProperty("zielkeza.update.csv.removeall", 0);
      if (removeMode == 1 && ret) //0: replace per csv object (default), 1: remove from all objects first, 2: keep existing entries 
      {
         // These clear the files under projDir, and only after the CSV was read completely.
         removeZielFromProzessketten(projDir);
         removeZielFromProzesse(projDir);
      }
      
      key = null;
      keys = pkMapValueZiels.keySet();
      ProzessKetteIO pIo = new ProzessKetteIO();
      
      for (String k: keys)
      {
         ziels = pkMapValueZiels.get(k);
         ziCnt = ziels != null ? ziels.size() : 0;
         if (ziCnt < 1) continue;

         key = k;//ableiten von CSV-file
         // Example: key a/b resolves to projDir/PROZESSKETTEN/a/b.eyt.
         String pkFile = projDir + "/" + "PROZESSKETTEN" + "/" + key + ".eyt";
         pkFile = File_Util.Instance().getCanonicalPath(pkFile, true, 0);
         
         // A key such as ../x resolves outside PROZESSKETTEN and is skipped.
         if (!isInsideDir(projDir + "/" + "PROZESSKETTEN", pkFile))
            continue;
         
         if (!File_Util.Instance().isReadableFile(pkFile))
            continue;

         ProzessKetteIO zio = pIo.importObj(pkFile, true, 0);
         
         if (zio == null) continue;
         
         Map<String, Map<String, String>> idxMapIdxMap = new LinkedHashMap<String, Map<String, String>>();
         
         Properties prop = zio.getProps();
         cnt = 0;
         // Existing entries are indexed by ZID. Entries without a ZID are not carried over, even
         // in this mode.
         if (removeMode == 2) //2: keep existing entries
         {
            List<Map<String, String>> pList = SelroTiaHelper.parseMapList(prop, "GRAPH.ZIEL");
            cnt = pList != null ? pList.size() : 0;
            Map<String, String> m;
            
            for (int i = 0; i < cnt; i++)
            {
               m = pList.get(i);
               String zidStr = m.get("ZID");
               if (zidStr == null || zidStr.length() < 1) continue;
               idxMapIdxMap.put(zidStr, m);
            }
         }
         
         for (String zil: ziels)
         {
            if (zil == null || zil.length() < 1) continue;
               
            // An id already present keeps its old map with any other keys. Only new ids get a map
            // that holds just ZID.
            if (idxMapIdxMap.containsKey(zil)) continue;
            
            Map<String, String> mm = new HashMap<String, String>();
            mm.put("ZID", zil);
            idxMapIdxMap.put(zil, mm);
         }

         // The whole property is replaced by the serialized ordered map.
         String s = SelroTiaHelper.serializeNestedMap(idxMapIdxMap, "");
         prop.setProperty("GRAPH.ZIEL", s);
         
         zio.setUpdateXmlAuthor(false);
         boolean savedOk = zio.exportXMLObj(pkFile, 0);
         
         zio.setUpdateXmlAuthor(false);
         System.out.println("PK_saved: " + pkFile + ": " + savedOk);
         cnt++;
      }
      
      //prozess
      key = null;
      keys = p2MapValueZiels.keySet();
      
      for (String k: keys)
      {
         ziels = p2MapValueZiels.get(k);
         ziCnt = ziels != null ? ziels.size() : 0;
         if (ziCnt < 1) continue;
         key = k;//ableiten von CSV-file
         
//fr Prozesse einen anderen IO-serializer         
         String pk2File = projDir + "/" + "PROZESSE" + "/" + key + ".eyt";//ableiten von CSV-file
         pk2File = File_Util.Instance().getCanonicalPath(pk2File, true, 0);
         
         if (!isInsideDir(projDir + "/" + "PROZESSE", pk2File))
            continue;
         
         if (!File_Util.Instance().isReadableFile(pk2File))
            continue;
         
         // Prozesse are loaded as a Graph, whose graph properties hold GRAPH.ZIEL.
         Graph zio = GraphExportUtil.Instance().importGraph(pk2File, true);
         
         if (zio == null)
            continue;
         
         Map<String, Map<String, String>> idxMapIdxMap = new LinkedHashMap<String, Map<String, String>>();
         
         Properties prop = zio.getGraphProps();
         cnt = 0;
         if (removeMode == 2) //2: keep existing entries
         {
            List<Map<String, String>> pList = SelroTiaHelper.parseMapList(prop, "GRAPH.ZIEL");
            cnt = pList != null ? pList.size() : 0;
            Map<String, String> m;
            
            for (int i = 0; i < cnt; i++)
            {
               m = pList.get(i);
               String zidStr = m.get("ZID");
               if (zidStr == null || zidStr.length() < 1) continue;
               idxMapIdxMap.put(zidStr, m);
            }
         }
         
         for (String zil: ziels)
         {
            if (zil == null || zil.length() < 1) continue;
               
            if (idxMapIdxMap.containsKey(zil)) continue;
            
            Map<String, String> mm = new HashMap<String, String>();
            mm.put("ZID", zil);
            idxMapIdxMap.put(zil, mm);
         }

         String s = SelroTiaHelper.serializeNestedMap(idxMapIdxMap, "");
         prop.setProperty("GRAPH.ZIEL", s);
         
         GraphExportUtil.Instance().setUpdateXmlAuthor(false);
         boolean savedOk = GraphExportUtil.Instance().exportGraph(zio, pk2File, 0);
         
         // Restores the shared GraphExportUtil setting, so author updates are off only for this
         // save.
         GraphExportUtil.Instance().setUpdateXmlAuthor(true);
         System.out.println("P_saved: " + pk2File + ": " + savedOk);
         cnt++;
      }
         
      return ret;
   }
   
   /**
    * Compares canonical paths, which resolve .. and links. The trailing separator keeps a sibling
    * folder from matching. Example: base /p/PROZESSE gives prefix /p/PROZESSE/, so
    * /p/PROZESSE2/x.eyt fails. An IOException counts as outside.
    */
   private static boolean isInsideDir(String dir, String path)
   {
      try
      {
         String base = new File(dir).getCanonicalPath();
         String p = new File(path).getCanonicalPath();
         String prefix = base.endsWith(File.separator) ? base : base + File.separator;
         return p.startsWith(prefix);
      }
      catch (IOException e)
      {
         return false;
      }
   }
   
   private String getStringAt(List<String> strList, int index, String defaultValue)
   {
      // Reads the cell through ListUtil.getElementChecked and passes defaultValue on to
      // StringUtil.toString.
      Object o = ListUtil.getElementChecked(strList, index);
      return StringUtil.toString(o, true, defaultValue); 
   }

   /**
    * Lists the .eyt files under dir as the project tree does: folders whose name starts with "."
    * and excluded files are left out.
    */
   private static void listFilesRecursive(File dir, List<File> out)
   {
      File[] files = dir.listFiles();
      // listFiles returns null for a non-directory or an I/O error, so nothing is added.
      if (files == null) return;
      for (File f : files)
      {
         if (f.isDirectory()) { if (!f.getName().startsWith(".")) listFilesRecursive(f, out); }
         else if (StringUtil.endsWithOptionalCase(f.getName(), ".eyt", true) && !EytFiles.isExcludedFile(f)) out.add(f);
      }
   }

   /**
    * The .eyt files under projDir/subDir; without projDir those that the open project tree lists,
    * or null when there is none.
    */
   private static List<File> listProjectFiles(String projDir, String subDir)
   {
      // runImport always passes a non-empty projDir. Without one the open project tree is used,
      // and when there is none, null makes the callers do nothing.
      if (projDir == null || projDir.length() == 0)
      {
         if (FileTreeTabbedPane.getInstance() == null) return null;
         return FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(subDir, null, true);
      }
      List<File> fList = new ArrayList<File>();
      listFilesRecursive(new File(projDir, subDir), fList);
      return fList;
   }

   /**
    * Loads every .eyt under PROZESSKETTEN and removes a non-empty GRAPH.ZIEL. Files without the
    * property are not rewritten.
    */
   public static void removeZielFromProzessketten(String projDir)
   {
      List<File> fList = listProjectFiles(projDir, "PROZESSKETTEN");
      if (fList == null) return;
      
      String fPath;
      int size = fList != null ? fList.size() : 0;
      String pkFile = null;      
      
      ProzessKetteIO pIo = new ProzessKetteIO();
      
      for (int i = 0; i < size; i++)
      {
         fPath = fList.get(i).getPath();
         pkFile = File_Util.Instance().getCanonicalPath(fPath, true, 0);
         
         if (!File_Util.Instance().isReadableFile(pkFile))
            continue;

         ProzessKetteIO zio = pIo.importObj(pkFile, true, 0);
         
         if (zio == null) continue;
         
         Properties prop = zio.getProps();
         String s = prop.getProperty("GRAPH.ZIEL", "");
         if (s == null || s.length() < 1) continue;
         prop.remove("GRAPH.ZIEL");
         
         // Author updating is off only for this save and is turned back on for the loaded object
         // afterwards.
         zio.setUpdateXmlAuthor(false);
         boolean savedOk = zio.exportXMLObj(pkFile, 0);
         
         zio.setUpdateXmlAuthor(true);
         System.out.println("GRAPH.ZIEL_removed: PK_saved: " + pkFile + ": " + savedOk);
      }      
   }
   
   /**
    * Does the same for PROZESSE, loading and saving through GraphExportUtil.
    */
   public static void removeZielFromProzesse(String projDir)
   {
      List<File> fList = listProjectFiles(projDir, "PROZESSE");
      if (fList == null) return;
      
      String fPath;
      int size = fList != null ? fList.size() : 0;
      String pkFile = null;
      boolean savedOk = false;
      Graph g = null;
      
      ProzessKetteIO pIo = new ProzessKetteIO();
      
      for (int i = 0; i < size; i++)
      {
         fPath = fList.get(i).getPath();
         pkFile = File_Util.Instance().getCanonicalPath(fPath, true, 0);
         
         if (!File_Util.Instance().isReadableFile(pkFile))
            continue;

         
         g = GraphExportUtil.Instance().importGraph(pkFile, true);
         
         if (g == null) continue;
         
         Properties prop = g.getGraphProps();
         String s = prop.getProperty("GRAPH.ZIEL", "");
         if (s == null || s.length() < 1) continue;
         prop.remove("GRAPH.ZIEL");
         
         GraphExportUtil.Instance().setUpdateXmlAuthor(false);
         savedOk = GraphExportUtil.Instance().exportGraph(g, pkFile, 0);
         
         GraphExportUtil.Instance().setUpdateXmlAuthor(true);
         System.out.println("GRAPH.ZIEL_removed: P_saved: " + pkFile + ": " + savedOk);
      }      
   }
}
