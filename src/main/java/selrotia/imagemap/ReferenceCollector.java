/*
 * Walks the reference graph from one start document and gathers what its web export needs.
 * collectFiles resolves the start page's type prefix. collectReferences then recurses through
 * process, process-chain, process-model and text documents. It records each visited document in
 * refPaths, keyed by absolute path, and each plain referenced file in files. groupFilesByType
 * finally turns refPaths into lists keyed by type name, and the plain files go under DOKUMENT. The
 * maps are instance fields that are never cleared, so a second call on the same instance adds to
 * the earlier results.
 */
package selrotia.imagemap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.File_Util;
import app.util.StringUtil;
import app.util.URLUtil;

import selrotia.ProcessCategory;
import selrotia.RefPath;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph_Util;
import selrotia.util.GraphReferenceUtil;
import selrotia.util.ProcessChainUtil;
import selrotia.util.ProzessModell_Util;

class ReferenceCollector {
  /**
   * Visited documents by absolute path ending in .eyt. An entry here stops further recursion into
   * that path.
   */
  private Map<String, RefPath> refPaths = new HashMap<String, RefPath>();
  /**
   * Referenced non-document files. Being a set, it lists a file reached from several documents
   * once.
   */
  private Set<File> files = new HashSet<File>();
  /**
   * The result map. Insertion order keeps the groups in the order they are first added.
   */
  private Map<String, List<File>> filesByType = new LinkedHashMap<String, List<File>>();

  /**
   * Splits the start page at a slash: the part before it is a type name ranked by
   * ProcessCategory.priorityOf, and the part after is the relative path. For example, "P/main", if
   * P ranked 2, would reach collectByType as ("main", 2). Null input or a negative rank returns
   * null.
   */
  Map<String, List<File>> collectFiles(String startpage, final Object stopFlag) {

    if (startpage == null)
      return null;

    int typeStr = ProcessCategory.priorityOf(StringUtil.substringBefore(startpage, "/", true, false));
    if (typeStr < 0)
      return null;
    final int typeCode = typeStr;
    startpage = StringUtil.substringAfter(startpage, "/", true, false);

    return collectByType(startpage, typeCode, stopFlag);
  }

  /**
   * Runs the recursive walk and groups the visited documents by type. It then adds every plain
   * referenced file under DOKUMENT and returns the collector's own map instance.
   */
  Map<String, List<File>> collectByType(final String relPath, final int typeCode, final Object stopFlag) {

    // The stop flag is passed down to this top level and to all nested calls.
    collectReferences(relPath, typeCode, stopFlag);
    groupFilesByType();

    List<File> docFileList = new ArrayList<File>();
    for (File file : files) {
      docFileList.add(file);
    }
    filesByType.put("DOKUMENT", docFileList);

    return filesByType;
  }

  private void collectReferences(String relPath, int typeCode, final Object stopFlag) {

    if (relPath == null)
      return;
    // Resolves the relative path against its type. A null result means it cannot be resolved, and
    // the reference is skipped.
    String absPath = SelroTiaUtil.buildAbsolutePath(relPath, typeCode, null);
    if (absPath == null)
      return;
    // Appends .eyt when it is absent, so all refPaths keys share that ending.
    if (!StringUtil.endsWithOptionalCase(absPath, ".eyt", true))
      absPath = absPath + ".eyt";
    relPath = absPath;

    // An already-visited document returns here, which stops cycles between documents that
    // reference each other.
    if (refPaths.get(relPath) != null)
      return;

    // References found in this document that still need a visit. They are walked only after this
    // document is registered in refPaths, so the recursion already sees it as visited.
    Map<String, RefPath> newRefs = new HashMap<String, RefPath>();

    // In process documents, an untagged reference is a plain file, kept only if its ref is not
    // absolute and its path is an existing file. Tagged references not yet visited are queued.
    if (typeCode == SelroTiaUtil.typeProcess) {
      List<RefPath> res = null;
      res = Graph_Util.getAllReferences(relPath, null, true, true, stopFlag);
      final int maxi = res != null ? res.size() : 0;
      String path, ref, ext;
      for (int i = 0; i < maxi; i++) {
        RefPath rpath = res.get(i);
        path = rpath.path;
        ext = rpath.extra1;
        ref = rpath.ref;
        if (StringUtil.lengthOrDefault(ext, 0) < 1) {
          if (!File_Util.Instance().isAbsolutePath(ref))
            if (File_Util.Instance().isFile(path))
              files.add(new File(path));
            else
              ;//TODO: importante datei fehlt
          else
            if (URLUtil.isURL(ref, 0))
              ;//TODO: importante datei ausserhalb projekt
            else
              ;//TODO: importante datei als eigene version
          continue;
        }
        if (path != null)
          if (refPaths.get(path) == null && ext != null && ext.length() > 0)
            newRefs.put(path, rpath);
      }
      // Registers this document with tag P, so later visits stop at the check above.
      if (refPaths.get(relPath) == null) {
        final RefPath item = new RefPath();
        item.ref = "";
        item.path = relPath;
        item.extra1 = "P";
        refPaths.put(relPath, item);
      }
    } else
      if (typeCode == SelroTiaUtil.typeProcessChain) {
        List<RefPath> res = null;
        res = ProcessChainUtil.getAllRefs(relPath, false, true, stopFlag);
        final int maxi = res != null ? res.size() : 0;
        String path, ref, ext;
        for (int i = 0; i < maxi; i++) {
          RefPath rpath = res.get(i);
          path = rpath.path;
          ext = rpath.extra1;
          if (StringUtil.lengthOrDefault(ext, 0) < 1)
            continue;
          if (path != null)
            if (refPaths.get(path) == null && ext != null && ext.length() > 0)
              newRefs.put(path, rpath);
        }
        if (refPaths.get(relPath) == null) {
          final RefPath item = new RefPath();
          item.ref = "";
          item.path = relPath;
          item.extra1 = "PK";
          refPaths.put(relPath, item);
        }
      } else
        if (typeCode == SelroTiaUtil.typeProcessModel) {
          List<RefPath> res = ProzessModell_Util.collectImportedRefs(relPath, stopFlag);
          final int maxi = res != null ? res.size() : 0;
          String path, ref, ext;
          for (int i = 0; i < maxi; i++) {
            RefPath rpath = res.get(i);
            path = rpath.path;
            ext = rpath.extra1;
            ref = rpath.ref;
            if (StringUtil.lengthOrDefault(ext, 0) < 1)
              continue;
            if (ext.equals("PM") || ext.equals("PK") || ext.equals("P") || ext.equals("T")) {
              newRefs.put(path, rpath);
            } else
              if (ext.equals("EXT")) {
                if (!File_Util.Instance().isAbsolutePath(ref))
                  if (File_Util.Instance().isFile(path))
                    files.add(new File(path));
                refPaths.put(path, rpath);
              } else
                if (ext.equals("ETPRJ")) {
                  refPaths.put(path, rpath);
                }
          }
          if (refPaths.get(relPath) == null) {
            final RefPath item = new RefPath();
            item.ref = "";
            item.path = relPath;
            item.extra1 = "PM";
            refPaths.put(relPath, item);
          }
        } else
          if (typeCode == SelroTiaUtil.typeText) {
            List<RefPath> res = null;
            res = GraphReferenceUtil.getGraphRefs(relPath, false, true, stopFlag);
            final int maxi = res != null ? res.size() : 0;
            String path, ref, ext;
            for (int i = 0; i < maxi; i++) {
              RefPath rpath = res.get(i);
              path = rpath.path;
              ext = rpath.extra1;
              ref = rpath.ref;
              if (StringUtil.lengthOrDefault(ext, 0) < 1)
                if (!File_Util.Instance().isAbsolutePath(ref))
                  if (File_Util.Instance().isFile(path))
                    files.add(new File(path));
                  else
                    ;//TODO: importante datei fehlt
                else
                  if (URLUtil.isURL(ref, 0))
                    ;//TODO: importante datei ausserhalb projekt
                  else
                    ;//TODO: importante datei als eigene version
              else {
                if (path != null)
                  if (refPaths.get(path) == null && ext != null && ext.length() > 0)
                    newRefs.put(path, rpath);
              }
            }
            if (refPaths.get(relPath) == null) {
              final RefPath item = new RefPath();
              item.ref = "";
              item.path = relPath;
              item.extra1 = "T";
              refPaths.put(relPath, item);
            }
          } else
            if (typeCode == SelroTiaUtil.typeImage) {
              if (refPaths.get(relPath) == null) {
                final RefPath item = new RefPath();
                item.ref = "";
                item.path = relPath;
                item.extra1 = "B";
                refPaths.put(relPath, item);
              }
            }
    refPaths.size();
    final int piss = newRefs.size();
    // With no new references, this branch of the recursion ends.
    if (piss < 1)
      return;

    for (String vomi : newRefs.keySet()) {
      // recurse into each newly found reference
      RefPath info = newRefs.get(vomi);
      String extension = info.extra1;
      // Each queued reference's tag is parsed back to a type code and its absolute path is turned
      // into a relative one before the walk continues from it.
      final int refTypeCode = SelroTiaUtil.Instance().parseTypeString(extension, -1);
      String relativeRef = SelroTiaUtil.convertAbsPathToRelativePath(vomi, refTypeCode, "");
      collectReferences(relativeRef, refTypeCode, stopFlag);
    }
  }

  /**
   * Buckets every visited document under the enum name of its tag's type. When getTypeEnumName
   * returns null, the raw tag string is used as the key instead.
   */
  private void groupFilesByType() {
    refPaths.size();
    for (String nkey : refPaths.keySet()) {
      RefPath rp = refPaths.get(nkey);
      String typeStr = rp.extra1;
      int typeCode = SelroTiaUtil.Instance().parseTypeString(typeStr, -1);
      typeStr = SelroTiaUtil.getTypeEnumName(typeCode, null);
      if (typeStr == null) {
        List<File> list = filesByType.get(rp.extra1);
        if (list == null) {
          list = new ArrayList<File>();
          filesByType.put(rp.extra1, list);
        }
        list.add(new File(nkey));
      } else {
        List<File> list = filesByType.get(typeStr);
        if (list == null) {
          list = new ArrayList<File>();
          filesByType.put(typeStr, list);
        }
        list.add(new File(nkey));
      }
    }
  }

}
