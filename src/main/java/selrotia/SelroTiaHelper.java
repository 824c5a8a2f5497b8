/*
 * Static helpers: resolving a graph or editor owner text from properties, splitting a command line
 * into an executable path and arguments, checking that a class can be loaded, converting between
 * "|"-separated map strings and maps, gathering project files, and caching images by resource
 * name. The search directories for executables come from the PATH property, read once in the
 * static initialiser, and the image cache lives as long as the class.
 */
package selrotia;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import app.gui.ImageMgr;
import app.util.EnvironmentProperties;
import app.util.File_Util;
import app.util.PathUtil;
import app.util.ReflectUtil;
import app.util.StringUtil;

import selrotia.diag.graph.Graph;
import selrotia.filetreewalk.FileCollector;

public final class SelroTiaHelper {

  private static String[] searchPaths;
  private static SelroTiaHelper instance;
  private static Map<String, List<Image>> imageCache;

static{
  int i;
  String s, s2;
  s = EnvironmentProperties.getInstance().getProperty2("PATH", "", true);
  s2 = File_Util.Instance().convertFileSeparator(s, false);
  // The PATH value is split at ";" into searchPaths, and each entry is passed through
  // convertFileSeparator again; an entry whose converted form is null or empty keeps its previous
  // value.
  searchPaths = StringUtil.split(s2, ";");
  int len = searchPaths != null ? searchPaths.length : 0;
  for(i=0; i < len; i++){
    s = searchPaths[i]; 
    s2 = File_Util.Instance().convertFileSeparator(s, true);
    if(s2 == null || s2.length() < 1){
      continue;
    }
    searchPaths[i] = s2;
  }
  i=0;
  imageCache = new HashMap<>();
}

public static SelroTiaHelper getInstance(){
  if(instance == null){
    instance = new SelroTiaHelper();
  }
  return instance;
}

private SelroTiaHelper(){
}

/**
 * Returns the GRAPH.PROZESSOWNER value, or defaultValue when the table is null or the value is
 * missing or empty; when the first entry of GRAPH.PROZESSOWNER.ID is a text ID, the value is
 * replaced by its display text.
 */
public static String resolveOwnerText(Properties gpropIn, String defaultValue){
  String strResult = defaultValue;
  Properties gprop = gpropIn;
  if(gprop == null){
    return strResult;
  }
  String sownertmp, sownertmpid;
  String sowner = "GRAPH.PROZESSOWNER";
  sownertmp = gprop.getProperty(sowner, null);
  if(sownertmp != null && sownertmp.length() > 0){
    sownertmpid = gprop.getProperty(sowner + ".ID", null);
    IdProperty_Array idArr = new IdProperty_Array(sownertmpid);
    if(idArr.isTextIdAt(0)){
      String textID = sowner; //  "GRAPH.PROZESSOWNER"
      // The property name itself serves as the text ID, and the stored value is the fallback when
      // no display text is found.
      sownertmp = IdProperty_Mgr.Instance().getDisplayTextForID("IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true, textID, sownertmp);
    } 
    strResult = sownertmp;
  }
  return strResult;
}


public static String resolveGraphText(Graph g, String defaultValue){
  String strResult = defaultValue;
  if(g == null){
    return strResult;
  }
  Properties gprop = g.getGraphProps();
  return resolveOwnerText(gprop, defaultValue);
}

public static String resolveEditorText(selrotia.texteditor.TextEditor ed, String defaultValue){
  String strResult = defaultValue;
  if(ed == null){
    return strResult;
  }
  Properties gprop = ed.getProperties();
  if(gprop == null){
    return strResult;
  }
  return resolveOwnerText(gprop, defaultValue);
}

/**
 * Dispatches on the runtime type: a Graph or TextEditor supplies its own properties, a Properties
 * object is used directly, and anything else, including null, yields defaultValue.
 */
public static String resolveText(Object o, String defaultValue){
  String strResult;
  if(o == null){
    strResult = defaultValue;
    return strResult;
  }
  if(o instanceof Graph){
    Graph g = (Graph)o;
    strResult = resolveGraphText(g, defaultValue);
  }
  else if(o instanceof selrotia.texteditor.TextEditor){
    selrotia.texteditor.TextEditor ed = (selrotia.texteditor.TextEditor)o;
    strResult = resolveEditorText(ed, defaultValue);
  }
  else if(o instanceof Properties){
    Properties p = (Properties)o;
    strResult = resolveOwnerText(p, defaultValue);
  }
  else {
    strResult = defaultValue;
  }
  return strResult;
}

/**
 * Returns {"F", ""} when no executable is found, otherwise {"T", executable path, arguments...}.
 * The executable is taken from a leading double-quoted path, from the text before the first space,
 * or from the whole line when it has no space. In each case it must be an existing readable file
 * whose path ends in ".exe".
 */
public String[] parseExecutableCommand(String cmdline){
  String cmd = cmdline;
  int i1;
  String s1, scmd;
  String[] arrCmd = new String[]{ "F", "" };
  scmd = StringUtil.trim(cmd);
  // A line of three characters or fewer cannot hold a name plus ".exe", so it fails at once.
  if(scmd == null || scmd.length() <= 3 /* .exe */){
    return arrCmd;
  }
  String appCmd = "";
  List<String> lCmds = new ArrayList<String>();
  if(scmd != null && scmd.length() > 3 /* .exe */){
    if(StringUtil.startsWith(scmd, "\"")){
      s1 = StringUtil.substringFrom(scmd, "\"".length());
      i1 = StringUtil.indexOfString(s1, "\"");
      if(i1 > 0){
        // Example: for "\"tool.exe\" -a", s1 is "tool.exe\" -a" with i1 = 8, so the path is
        // "tool.exe" and the arguments are cut from scmd at 8 + 2 = 10, just past the closing
        // quote, giving " -a". A quoted path is not looked up in the search directories.
        s1 = StringUtil.substringPaddedSpaces(s1, 0, i1);
        if(s1 != null && s1.length() > 3){
          File f = new File(s1);
          if(f != null && f.isFile() && f.exists() && f.canRead() && StringUtil.endsWithOptionalCase(f.getPath(), ".exe", true)){
            lCmds.add(s1);
            appCmd = StringUtil.substringFrom(scmd, i1 + "\"".length() + 1 /* " " */);
          }
        }
      }
    }
    else {  
      i1 = StringUtil.indexOfString(scmd, " ");
      if(i1 > 0){
        s1 = StringUtil.substringPaddedSpaces(scmd, 0, i1);
        if(s1 != null && s1.length() > 3){
          File f = new File(s1);
          // A first word that names a readable file is used only if it ends in ".exe". The search
          // directories are tried only when the word is not a readable file at all.
          if(f != null && f.isFile() && f.exists() && f.canRead()){
            if(StringUtil.endsWithOptionalCase(f.getPath(), ".exe", true)){
              lCmds.add(s1);
              appCmd = StringUtil.substringFrom(scmd, i1 + " ".length());
            }
          }
          else{
            if(searchPaths != null){
              for(int i=0; i < searchPaths.length; i++){
                String spath = searchPaths[i];
                if(spath != null && spath.length() > 0){
                  File fspath = new File(spath);
                  if(fspath.isDirectory() && fspath.exists()){
                    File fpath = new File(spath, s1);
                    if(fpath != null && fpath.isFile() && fpath.exists() && fpath.canRead()){
                      String sexe = fpath.getPath();
                      if(StringUtil.endsWithOptionalCase(sexe, ".exe", true)){
                        lCmds.add(sexe);
                        appCmd = StringUtil.substringFrom(scmd, i1 + " ".length());
                        // The first matching directory wins, so PATH order decides between
                        // executables of the same name.
                        break;
                      }
                    }
                  }
                }
              }//for
              int i=0;
            }
          }
        }
      }
      else{
        // Without a space, the whole line is the executable name and there are no arguments.
        s1 = scmd;
        File f = new File(s1);
        if(f != null && f.isFile() && f.exists() && f.canRead()){
          if(StringUtil.endsWithOptionalCase(f.getPath(), ".exe", true)){
            lCmds.add(s1);
            appCmd = "";
          }
        }
        else{
          if(searchPaths != null){
            for(int i=0; i < searchPaths.length; i++){
              String spath = searchPaths[i];
              if(spath != null && spath.length() > 0){
                File fspath = new File(spath);
                if(fspath.isDirectory() && fspath.exists()){
                  File fpath = new File(spath, s1);
                  if(fpath != null && fpath.isFile() && fpath.exists() && fpath.canRead()){
                    String sexe = fpath.getPath();
                    if(StringUtil.endsWithOptionalCase(sexe, ".exe", true)){
                      lCmds.add(sexe);
                      appCmd = "";
                      break;
                    }
                  }
                }
              }
            }//for
            int i=0;
          }
        }        
      }
    } 
  }
  // convert to array:
  if(lCmds.size() > 0){
    // The argument text is cut at each double quote, pieces are trimmed, and empty ones are
    // dropped. "T" is inserted at index 0 last, which leaves the executable at index 1.
    String[] aparams = StringUtil.split(appCmd, "\"");
    int len = aparams != null ? aparams.length : 0;
    for(int i=0; i < len; i++){
      String sa = StringUtil.trim(aparams[i]);
      if(sa == null || sa.length() < 1 || "\"".equals(sa)){
        continue;
      }
      lCmds.add(sa);
    }
    lCmds.add(0, "T");
    String[] a = lCmds.toArray(new String[lCmds.size()]);
    arrCmd = a;
  }
  return arrCmd;
}

/**
  verify class
  @param  stackTraceFlag  passed on to the class lookup
*/
public static boolean verifyClass(String c, int stackTraceFlag){
  // lastError is cleared first, so a message from an earlier lookup cannot be mistaken for this
  // one.
  ReflectUtil.lastError = null;
  if(ReflectUtil.hasClass(c, stackTraceFlag)){
    return true;
  }
  String lastError = ReflectUtil.lastError;
  // A ClassNotFoundException is an expected outcome and stays silent; any other failure is printed
  // and logged as a warning, and both cases return false.
  if(!StringUtil.contains2(lastError, "ClassNotFoundException")){
    // unexpected exception: log it
    String msg = "invalid: " + lastError;
    System.out.println(msg);
    AppLogger.logger.warning(msg);                
  }
  return false;
}

public static List<Map<String, String>> parseMapList(Properties props, String name){
  List<Map<String, String>> l = new ArrayList<Map<String, String>>();
  if(props == null){
    return l;
  }
  // The value is split at "|" and each piece is converted to a map; pieces that give a null or
  // empty map are skipped, and a null props gives an empty list.
  String sval = props.getProperty(name, null);
  String[] strMaps = StringUtil.split(sval, "|");
  int aCnt = strMaps != null ? strMaps.length : 0;
  if(aCnt < 1){
    return l;
  }
  for(int i=0; i < aCnt; i++){
    String tmp = strMaps[i];
    Map<String, String> map = StringUtil.convertMapStringToMap(tmp);
    if(map == null || map.size() < 1){
      continue;
    }
    l.add(map);
  }
  return l;
}

/**
  @return the inner maps joined by "|",
   - each inner map as "key=value" pairs joined by ";".
*/
public static String serializeNestedMap(Map<String, Map<String, String>> mapIn, String defaultValue){
  Map<String, Map<String, String>> map = mapIn;
  String strResult = defaultValue;
  if(map == null || map.size() < 1){
    return strResult;
  }
  StringBuilder sb = new StringBuilder();
  int cnt = 0;
  Map<String, String> line;
  // Outer keys are never written. Example: {a={x=1, y=2}, b={}, c={z=3}}, iterated in that order,
  // becomes "x=1;y=2|z=3", because the empty map adds neither entries nor a separator.
  for(String key : map.keySet()){
    line = map.get(key);
    if(line == null || line.size() < 1){
      continue;
    }
    if(cnt > 0){
      sb.append("|");
    }
    int cnt2 = 0;
    String key2, val2;
    for(Iterator<String> it = line.keySet().iterator(); it.hasNext();){
      if(cnt2 > 0){
        sb.append(";");
      }
      key2 = it.next();
      val2 = line.get(key2);
      // A null inner value is appended as the text "null".
      sb.append(key2).append("=").append(val2);
      cnt2++;
    }
    cnt++;
  }
  strResult = sb.toString();
  return strResult;
}

/**
  Collect the files below the PROZESSMODELLE, PROZESSKETTEN, PROZESSE,
  TEXTE and BILDER folders of the project directory.
  @return list of collected files.
*/
public static List<File> listProjectFiles(){
  // Each of the five folders under the project directory is walked with its own FileCollector, up
  // to 32 levels deep and without following symbolic links, and the results are appended in folder
  // order.
  List<File> l = new ArrayList<File>();
  String projDir = SelroTiaProps.Instance().getProjectDir();
  Set opt = new HashSet();
  int maxDepth = 32;
  String path;
  
          FileCollector fc = new FileCollector();
          path = projDir + "/" + "PROZESSMODELLE";
          Path dp = PathUtil.get(path);
          Path sd = null;
          try{
            Files.walkFileTree(dp, opt, maxDepth, fc);
          }
          catch(IOException e){
            // A walk that throws is printed, and whatever its collector gathered is still added,
            // so one failing folder does not stop the others.
            e.printStackTrace();
          }
  l.addAll(fc.files);
          
          fc = new FileCollector();
          path = projDir + "/" + "PROZESSKETTEN";
          dp = PathUtil.get(path);
          sd = null;
          try{
            Files.walkFileTree(dp, opt, maxDepth, fc);
          }
          catch(IOException e){
            e.printStackTrace();
          }
  l.addAll(fc.files);
          
          fc = new FileCollector();
          path = projDir + "/" + "PROZESSE";
          dp = PathUtil.get(path);
          sd = null;
          try{
            Files.walkFileTree(dp, opt, maxDepth, fc);
          }
          catch(IOException e){
            e.printStackTrace();
          }
  l.addAll(fc.files);
          
          fc = new FileCollector();
          path = projDir + "/" + "TEXTE";
          dp = PathUtil.get(path);
          sd = null;
          try{
            Files.walkFileTree(dp, opt, maxDepth, fc);
          }
          catch(IOException e){
            e.printStackTrace();
          }
  l.addAll(fc.files);
          
          fc = new FileCollector();
          path = projDir + "/" + "BILDER";
          dp = PathUtil.get(path);
          sd = null;
          try{
            Files.walkFileTree(dp, opt, maxDepth, fc);
          }
          catch(IOException e){
            e.printStackTrace();
          }
  l.addAll(fc.files);
  return l;
}

public static List<Image> loadImages(String resName){
  // The first call for a name loads the images and stores the list, and later calls return that
  // same list. A null load is stored as an empty list, so it is not retried.
  List<Image> l = imageCache.get(resName);
  if(l == null){
    l = ImageMgr.Instance().getSizedImages(resName);
    if(l == null){
      l = new ArrayList<Image>();
    }
    imageCache.put(resName, l);
  }
  return l;
}
}
