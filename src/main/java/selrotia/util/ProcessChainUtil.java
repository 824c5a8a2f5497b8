package selrotia.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.RefPath;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.explore.ExplorerTreeNode;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.turtle.TurtlePane;
import selrotia.xmlio.ProzessKetteIO;

/**
 * Extracts references from process chain files and creates or rewrites chain files in the
 * PROZESSKETTEN folder.
 */
public final class ProcessChainUtil
{
   /**
    * Finds sub chains ( object "P" ) in the specified process chain.<br>
    * 
    * @param pathchain Path of the process chain.
    * @param resolve If <code>true</code> the resolved (absolute) path of a
    *        reference will be added to the RefPath object.
    * @param distinct If <code>true</code> the returned list contains only
    *        unique RefPath objects (see RefPath.equals()).
    * @param terminator See {@link ThreadUtil#queryStopObject}.
    * @return A list containing RefPath objects for each found sub chain in the
    *         specified process chain. An empty list will be returned if nothing
    *         was found.
    */
   public static List<RefPath> getPRefs(String pathchain, boolean resolve, boolean distinct, Object terminator)
   {
      List<RefPath> refs = new ArrayList<RefPath>();

      boolean rc;
      if (pathchain == null || pathchain.length() < 1)
      {
         return refs;
      }

      // A fresh table is built for each call, so the method keeps no state between chains.
      TurtlePane ppane= new TurtlePane();
      ppane.buildTable();
      rc=ppane.importData(pathchain,null);
      if (rc==false)
      {
        return refs;
      }
   
      int ncolumns=ppane.getColumnCount();
      if (ncolumns<1)
      {
        return refs;
      }

      Map map_j;
      String str_j;
      String type;

      boolean lizensiert=SelroTiaUtil.Instance().isLicensedVersion();
      int refs_cnt=0;
      for (int j=0;j<ncolumns;j++)
      {
        //--- Abbruch, falls der Thread gestoppt werden soll
        if(ThreadUtil.queryStopObject(terminator) == true){
          break;
        }

        map_j=ppane.getColumnMap(j);
        type=MapUtil.evalTo_String(map_j,"TYPE",null);
        boolean depends=StringUtil.equals(type,"P",false);
        // refs_cnt is never incremented, so in an unlicensed version the limit of 10 never takes
        // effect.
        if (depends==true && (lizensiert==true || refs_cnt<=10))
        {
          str_j=MapUtil.evalTo_String(map_j,"DIAG",null);
          String pref = str_j;
          if (pref != null && pref.length() >= 1)
          {
             // The DIAG value is given the .eyt extension when it lacks one. The unextended name
             // is also passed as the reference name.
             if (!StringUtil.endsWithOptionalCase(pref, ".eyt", true))
             {
                pref += ".eyt";
             }

             RefPath rj = RefPath.create(str_j, pref, resolve);
             if (rj != null)
             {
                // save the type as extra
                // to be able to store the reference with that type if wanted
                rj.extra1 = "P";
                refs.add(rj);
             }
          }
        }
      }

      if (distinct)
      {
         // Removes duplicates while keeping the order of first occurrence.
         refs = ListUtil.distinctOrdered(refs);
      }

      return refs;
   }

   /**
    * Collects the sub chain references ( object "P" ) of all process chains
    * below the given directory inside PROZESSKETTEN.
    */
   public static List<RefPath> getRefsInProcessDir(String dir, boolean resolve, boolean distinct, boolean[] stop)
   {
      List<RefPath> refs = new ArrayList<RefPath>();

      dir = File_Util.Instance().convertFileSeparator(dir, false);
      boolean isabs = File_Util.Instance().isAbsolutePath(dir);
      if (!isabs)
      {
         dir = File_Util.Instance().getCanonicalPath(dir, false, 0);
      }

      if (dir == null || dir.length() < 1)
      {
         return refs;
      }

      String projectdir = SelroTiaProps.Instance().getProjectDir();
      // The trailing "/" means the PROZESSKETTEN folder itself does not match, only paths below
      // it. Separators were converted beforehand so that this comparison works.
      if (!dir.startsWith(projectdir + "/PROZESSKETTEN/"))
      {
         return refs;
      }

      List listof = null;

      FileTreeTabbedPane pane = FileTreeTabbedPane.getInstance();

      ExplorerTreeNode subtreenode = null;

      if (pane != null)
      {
         subtreenode = FileTreeTabbedPane.findCachedNode("PROZESSKETTEN", dir);

         // The file list comes from the cached explorer tree, not from the disk.
         listof = pane.listAllFilesFromSubDir("PROZESSKETTEN", subtreenode, true);
      }

      int n = listof != null ? listof.size() : 0;

      for (int i = 0; i < n; i++)
      {
         File file = (File) listof.get(i);
         String filename = file.getPath();
         // The stop flag array is passed on as the terminator object.
         List<RefPath> subrefs = ProcessChainUtil.getPRefs(filename, resolve, distinct, stop);
         if (subrefs != null)
         {
            refs.addAll(subrefs);
         }
      }

      if (distinct)
      {
         // Each chain's list is already distinct, so this pass removes duplicates that occur
         // across chains.
         refs = ListUtil.distinctOrdered(refs);
      }

      return refs;
   }

   /**
    * Finds task references ( object "T" ) in the specified process chain.<br>
    * 
    * @param pathchain Path of the process chain.
    * @param resolve If <code>true</code> the resolved (absolute) path of a
    *        reference will be added to the RefPath object.
    * @param distinct If <code>true</code> the returned list contains only
    *        unique RefPath objects (see RefPath.equals()).
    * @param terminator See {@link ThreadUtil#queryStopObject}.
    * @return A list containing RefPath objects for each found task ( T )
    *         in the specified process chain. An empty list will be returned if
    *         nothing was found.
    */
   public static List<RefPath> getTRefs(String pathchain, boolean resolve, boolean distinct, Object terminator)
   {
      List<RefPath> refs = new ArrayList<RefPath>();

      boolean rc;
      if (pathchain == null || pathchain.length() < 1)
      {
         return refs;
      }

      TurtlePane ppane= new TurtlePane();
      ppane.buildTable();
      rc=ppane.importData(pathchain,null);
      if (rc==false)
      {
        return refs;
      }
   
      int ncolumns=ppane.getColumnCount();
      if (ncolumns<1)
      {
        return refs;
      }

      Map map_j;
      String str_j;
      String type;

      boolean lizensiert=SelroTiaUtil.Instance().isLicensedVersion();
      int refs_cnt=0;
      for (int j=0;j<ncolumns;j++)
      {
        //--- Abbruch, falls der Thread gestoppt werden soll
        if(ThreadUtil.queryStopObject(terminator) == true){
          break;
        }

        map_j=ppane.getColumnMap(j);
        type=MapUtil.evalTo_String(map_j,"TYPE",null);
        boolean depends=StringUtil.equals(type,"T",false);
        // Same scan as getPRefs, but for columns of type "T".
        if (depends==true && (lizensiert==true || refs_cnt<=10))
        {
          str_j=MapUtil.evalTo_String(map_j,"DIAG",null);
          String pref = str_j;
          if (pref != null && pref.length() >= 1)
          {
             if (!StringUtil.endsWithOptionalCase(pref, ".eyt", true))
             {
                pref += ".eyt";
             }

             RefPath rj = RefPath.create(str_j, pref, resolve);
             if (rj != null)
             {
                // save the type as extra
                // to be able to store the reference with that type if wanted
                rj.extra1 = "T";
                refs.add(rj);
             }
          }
        }
      }

      if (distinct)
      {
         refs = ListUtil.distinctOrdered(refs);
      }

      return refs;
   }

   /**
    * Finds references of objects "B" in the specified process chain.<br>
    * 
    * @param pathchain Path of the process chain.
    * @param resolve If <code>true</code> the resolved (absolute) path of a
    *        reference will be added to the RefPath object.
    * @param distinct If <code>true</code> the returned list contains only
    *        unique RefPath objects (see RefPath.equals()).
    * @param terminator See {@link ThreadUtil#queryStopObject}.
    * @return A list containing RefPath objects for each found B
    *         in the specified process chain. An empty list will be returned if
    *         nothing was found.
    */
   public static List<RefPath> getBRefs(String pathchain, boolean resolve, boolean distinct, Object terminator)
   {
      List<RefPath> refs = new ArrayList<RefPath>();

      boolean rc;
      if (pathchain == null || pathchain.length() < 1)
      {
         return refs;
      }

      TurtlePane ppane= new TurtlePane();
      ppane.buildTable();
      rc=ppane.importData(pathchain,null);
      if (rc==false)
      {
        return refs;
      }
   
      int ncolumns=ppane.getColumnCount();
      if (ncolumns<1)
      {
        return refs;
      }

      Map map_j;
      String str_j;
      String type;

      boolean lizensiert=SelroTiaUtil.Instance().isLicensedVersion();
      int refs_cnt=0;
      for (int j=0;j<ncolumns;j++)
      {
        //--- Abbruch, falls der Thread gestoppt werden soll
        if(ThreadUtil.queryStopObject(terminator) == true){
          break;
        }

        map_j=ppane.getColumnMap(j);
        type=MapUtil.evalTo_String(map_j,"TYPE",null);
        boolean depends=StringUtil.equals(type,"B",false);
        // Same scan as getPRefs, but for columns of type "B".
        if (depends==true && (lizensiert==true || refs_cnt<=10))
        {
          str_j=MapUtil.evalTo_String(map_j,"DIAG",null);
          String pref = str_j;
          if (pref != null && pref.length() >= 1)
          {
             if (!StringUtil.endsWithOptionalCase(pref, ".eyt", true))
             {
                pref += ".eyt";
             }

             RefPath rj = RefPath.create(str_j, pref, resolve);
             if (rj != null)
             {
                // save the type as extra
                // to be able to store the reference with that type if wanted
                rj.extra1 = "B";
                refs.add(rj);
             }
          }
        }
      }

      if (distinct)
      {
         refs = ListUtil.distinctOrdered(refs);
      }

      return refs;
   }

   /**
    * finds all dependencies of a selrotia process chain file.
    * 
    * @param file is the <b>full path</b> of the file.
    */
   public static List<RefPath> getAllRefs(String file, boolean resolve, boolean distinct, Object stop)
   {
      List<RefPath> list = null;
      List<RefPath> refs = new ArrayList<RefPath>();
      if (file == null || file.length() < 1)
      {
         return refs;
      }

      list = ProcessChainUtil.getPRefs(file, resolve, distinct, stop);
      if (list != null)
      {
         refs.addAll(list);
      }
      
      list = ProcessChainUtil.getTRefs(file, resolve, distinct, stop);
      if (list != null)
      {
         refs.addAll(list);
      }
      
      list = ProcessChainUtil.getBRefs(file, resolve, distinct, stop);
      if (list != null)
      {
         refs.addAll(list);
      }

      return refs;
   }
   // getAllRefs

   /**
    * @param chainname
    * @return The full canonical path of the given chain name inside the
    *         PROZESSKETTEN folder of the project.
    */
   public static String getProcessChainPath(String chainname)
   {
      if (chainname == null || chainname.length() < 1)
      {
         return null;
      }

      String projectdir = SelroTiaProps.Instance().getProjectDir();
      // The chain name is relative to PROZESSKETTEN and gets the .eyt suffix, e.g. "a/b" becomes
      // <project>/PROZESSKETTEN/a/b.eyt.
      String fullpath = projectdir + "/PROZESSKETTEN/" + chainname + ".eyt";
      fullpath = File_Util.Instance().getCanonicalPath(fullpath, false, 0);
      return fullpath;
   }

   /**
    * 
    * @param chainname
    * @param element
    * @return The index (starting with 0) of the specified element
    *         name in a process chain, or -1 if not found.
    */
   public static int indexOfElement(String chainname, String element)
   {
      if (chainname == null || chainname.length() < 1)
      {
         return -1;
      }
      if (element == null || element.length() < 1)
      {
         return -1;
      }

      String projectdir = SelroTiaProps.Instance().getProjectDir();
      // Unlike getProcessChainPath, the chain name is taken relative to the project directory
      // itself.
      String fullpath = projectdir + "/" + chainname + ".eyt";

      ProzessKetteIO pio = new ProzessKetteIO();
      pio = pio.importObj(fullpath, true, 0);
      if (pio == null)
      {
         return -1;
      }

      List<String> oldNames = pio.getElementList();

      int n = oldNames != null ? oldNames.size() : 0;
      for (int i = 0; i < n; i++)
      {
         String name = oldNames.get(i);
         if (element.equals(name))
         {
            return i;
         }
      }
      return -1;
   }
   // indexOfElement

   /**
    * Creates a new process chain file or rewrites an existing one.
    * 
    * If srcfile is specified, it will be copied to the new position and every
    * element name matching a pair's source path is replaced by the pair's
    * target path. The number of elements of the source file has to be equal
    * to the number of elements in the new file, otherwise the operation will
    * be canceled. Without srcfile, a new file is created whose element list
    * consists of the source paths of the pairs.
    * 
    * @param srcfile is the full pathname of the source process chain file to
    *        copy from. An empty process chain will be created if it is null or
    *        has zero length.
    * @param newfile is the full path of the process chain to write, or its
    *        relative path within the PROZESSKETTEN directory. A relative path
    *        can contain directory names.
    * @param pathpairs contains pairs of paths (source and target).
    * @param rootdir is the root directory of the relative path 'newfile'. If
    *        null or of zero length the project directory will be used instead.
    * @param updateTree if true and the FileTreeTabbedPane exists, the
    *        PROZESSKETTEN trees will be rebuilt.
    * @return The created file or null if an error occurs.
    */
   public static File rewriteChainFile(String srcfile, String newfile, List<PathPair> pathpairs, String rootdir,
         boolean updateTree)
   {
      File newfileobj = null;
      String projectdirnorm;
      boolean import_old_file;
      String src_norm;
      List<String> oldElementNames = null;
      String cname_norm;
      boolean is_abs;
      List<String> newElementNames = null;
      int nOld;
      int nPairs;
      GraphExportUtil ge;
      PathPair pair;
      String old;
      String _new;
      String old_short;
      String new_short;
      int index;

      import_old_file = true;
      if (srcfile == null)
      {
         import_old_file = false;
      }
      else if (srcfile.length() < 1)
      {
         import_old_file = false;
      }

      if (newfile == null || newfile.length() < 1)
      {
         return newfileobj;
      }

      // normalize project dir
      String projectDir = SelroTiaProps.Instance().getProjectDir();
      projectdirnorm = projectDir;
      if (rootdir != null && rootdir.length() > 0)
      {
         projectdirnorm = rootdir;
      }

      // normalize new filename
      if (!StringUtil.endsWithOptionalCase(newfile, ".eyt", false))
      {
         newfile += ".eyt";
      }

      src_norm = srcfile;

      cname_norm = newfile;
      // normalize new filename dependend on absolute
      // or relative path option
      newfile = projectdirnorm + "/PROZESSKETTEN/" + newfile;
      is_abs = File_Util.Instance().isAbsolutePath(cname_norm);
      if (is_abs == true)
      {
         newfile = cname_norm;
      }

      // copy file or create a new empty file
      if (import_old_file)
      {
         // The target is written to disk before it is parsed, and the copy or empty file remains
         // even if a later step fails and null is returned.
         boolean copied = IOUtil.Instance().copyFile2(src_norm, newfile, 0);
         if (!copied)
         {
            return newfileobj;
         }
      }
      else
      {
         if (File_Util.Instance().createFile(newfile) == null)
         {
            return newfileobj;
         }
      }

      // clear cached data of the target file
      ge = GraphExportUtil.Instance();
      // The cache is cleared so that later graph exports read the rewritten file rather than stale
      // data.
      ge.clearFileCache(newfile);

      // import the file, change old names of pairs and export the file back
      ProzessKetteIO newcPio = null;
      ProzessKetteIO oldcPio = null;
      if (import_old_file)
      {
         // one reader instance imports both files
         ProzessKetteIO reader = new ProzessKetteIO();
         oldcPio = reader.importObj(src_norm, true, 0);
         if (oldcPio == null)
         {
            return newfileobj;
         }
         newcPio = reader.importObj(newfile, true, 0);
         if (newcPio == null)
         {
            return newfileobj;
         }
         oldElementNames = oldcPio.getElementList();
         newElementNames = newcPio.getElementList();
         nOld = oldElementNames != null ? oldElementNames.size() : 0;
         nPairs = newElementNames != null ? newElementNames.size() : 0;
         // Rewriting continues only if the copied file parses to the same element count as the
         // source.
         if (nOld != nPairs)
         {
            return newfileobj;
         }
         nPairs = pathpairs != null ? pathpairs.size() : 0;
         for (int i = 0; i < nPairs; i++)
         {
            pair = pathpairs.get(i);
            if (pair == null)
            {
               continue;
            }
            old = pair.source;
            old = File_Util.Instance().convertFileSeparator(old, false);
            // Pair sources are assumed to lie under the project directory. The +1 skips the
            // separator after it, and a shorter path throws.
            old_short = old.substring(projectDir.length() + 1);
            // Element names are stored without .eyt, so the suffix is stripped before the lookup.
            index = newElementNames.indexOf(StringUtil.stripTrailingString(old_short, ".eyt", true));
            if (index >= 0)
            {
               _new = pair.target;
               _new = File_Util.Instance().convertFileSeparator(_new, false);
               // Targets are made relative to rootdir when one is given, whereas sources are
               // always relative to the project directory.
               new_short = _new.substring(projectdirnorm.length() + 1);
               newElementNames.set(index, StringUtil.stripTrailingString(new_short, ".eyt", true));
            }
         }
         newcPio.setElementList(newElementNames);
      }
      else
      {
         // The freshly created file is empty and holds nothing to parse, so a new object takes the
         // pairs' sources as its element list.
         newcPio = new ProzessKetteIO();
         nPairs = pathpairs != null ? pathpairs.size() : 0;
         newElementNames = new ArrayList<String>();
         for (int i = 0; i < nPairs; i++)
         {
            pair = pathpairs.get(i);
            if (pair == null)
            {
               continue;
            }
            _new = pair.source;
            _new = File_Util.Instance().convertFileSeparator(_new, false);
            new_short = _new.substring(projectDir.length() + 1);
            newElementNames.add(StringUtil.stripTrailingString(new_short, ".eyt", true));
         }
         newcPio.setElementList(newElementNames);
      }

      // The export overwrites the file that was copied or created above.
      boolean rc = newcPio.exportXMLObj(newfile, 0);
      if (!rc)
      {
         return newfileobj;
      }

      newfileobj = new File(newfile);

      // if tree structure exists, rebuild
      if (updateTree && FileTreeTabbedPane.getInstance() != null)
      {
         FileTreeTabbedPane.getInstance().rebuildTrees("PROZESSKETTEN");
      }

      return newfileobj;
   }
   // rewriteChainFile
}
// ProcessChainUtil
