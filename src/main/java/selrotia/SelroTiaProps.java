/*
 * Holds application-wide state in one key/value map behind a lazily created singleton: the project
 * directory, the loaded project and KEZA display properties, a default text-field font, the host
 * name and the main frame. Creating the instance resolves PROJECTDIR first, because
 * initProjectProps reads its cfg files relative to it. Values are stored untyped; the typed
 * getters look a key up and, when its value is a Map or TsProperties, read a second key inside it.
 * They fall back to a default on a missing key or unexpected type. Frame-related getters go
 * through the MAINFRAME entry and return null until it is put.
 */
package selrotia;

import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTextField;

import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.NetUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import selrotia.filetreewalk.FileTreeView;
import selrotia.prozessanalyse.ProzessAnalyseTabPane;

// central place to store some application state variables

public final class SelroTiaProps {

  /**
   * Returned by getProjectProps and getPropsFor when nothing usable is stored, so callers get no
   * null; it is one shared instance.
   */
  private TsProperties defaultProps = new TsProperties();

  /**
   * Values may be Strings, Fonts, Booleans, Maps, TsProperties or the main frame, so every read
   * casts or checks instanceof.
   */
  private Map values = new HashMap();

  // singleton stuff

  private static SelroTiaProps instance;
  
  public static SelroTiaProps Instance() {
    if (instance == null) {
      instance = new SelroTiaProps();
      // init runs before HOSTNAME is put, so the host name is absent while the project directory
      // and props are resolved.
      instance.init();
      String hostname = NetUtil.getLocalHostName();
      instance.values.put("HOSTNAME", hostname);
    }
    return instance;
  }

  private SelroTiaProps() {
  }

  public final void init() {
    this.initProjectDir();
    this.initProjectProps();
  }

  private void initProjectDir() {
    // try to find project directory & put it to this map
    String projDir = this.getProjectDir();
    // Resolves only when no PROJECTDIR is stored yet; an existing value is kept.
    if (projDir == null) {
      this.values.remove("PROJECTDIR");
      boolean b3 = SelroTia_Version_Mgr.Instance().isViewer();
      Object o1 = null;
      String argProj = null;
      // Starts from the last project path in the user properties, which is kept when the user file
      // exists. Otherwise the first readable directory among Documents/ETPROJEKT1, ../ETPROJEKT1
      // and ../DEMO replaces it, and if none is readable it stays as read.
      String rcProj = SelroTia_UserProperties.Instance().getLastProjectPath();
      boolean useLastProjectDir = true;
      if (SelroTia_UserProperties.Instance().isUserFileExists()) {
        // user properties files exist. check last project directory.
      }
      else {
        useLastProjectDir = false;
      }
      if (!useLastProjectDir) {
        // no user properties file: check some hardcoded entries
        if (!useLastProjectDir) {
          String path = ET_Dir.Instance().getDocumentsDir();
          if (path != null  &&  path.length() > 0) {
            path += "/" + "ETPROJEKT1";
            argProj = File_Util.Instance().resolveCanonicalPath(path, null, false, 0);
            boolean ok = File_Util.Instance().isReadableDirectory(argProj);
            if (argProj != null  &&  argProj.length() > 0  &&  ok) {
              rcProj = argProj;
              useLastProjectDir = true;
            }
          }
        }
        if (!useLastProjectDir) {
          argProj = ".";
          argProj = File_Util.Instance().resolveCanonicalPath("../ETPROJEKT1", null, false, 0);
          boolean ok = File_Util.Instance().isReadableDirectory(argProj);
          if (argProj != null  &&  argProj.length() > 0  &&  ok) {
            rcProj = argProj;
            useLastProjectDir = true;
          }
        }
        if (!useLastProjectDir) {
          argProj = ".";
          argProj = File_Util.Instance().resolveCanonicalPath("../DEMO", null, false, 0);
          boolean ok = File_Util.Instance().isReadableDirectory(argProj);
          if (argProj != null  &&  argProj.length() > 0  &&  ok) {
            rcProj = argProj;
            useLastProjectDir = true;
          }
        }
      }
      String path;
      // In viewer mode (b3) the directory prefix of the last Pk path wins; otherwise a -d argument
      // wins. Either falls back to rcProj, then to ".".
      if (b3) {
        String sPk = SelroTia_UserProperties.Instance().getLastPkPath();
        path = SelroTiaUtil.Instance().extractDirPrefix(sPk, null);
        if (path != null  &&  path.length() > 0) {
          ;
        } else {
          path = rcProj;
        }
      } else {
        // -d arg takes precedence
        path = SelroTiaArgs.Instance().getParameterForArg("-d", null);
        if (path == null  ||  path.length() < 1) {
          path = rcProj;
        }
      }
      if (path == null  ||  path.length() <= 0) {
        path = ".";
      }
      // The canonical form is stored with a trailing '/' removed; if canonicalisation yields
      // nothing, the raw path is stored with converted separators and the same trim.
      String canon = File_Util.Instance().resolveCanonicalPath(path, null, false, 0);
      if (canon != null  &&  canon.length() > 0) {
        canon = StringUtil.trimTrailingCharDefault(canon, '/');
        this.values.put("PROJECTDIR", canon);
        System.out.println("PROJECTDIR: " + canon);
      } else {
        System.out.println("WARNING: canonical path failed: PROJECTDIR: " + path);
        if (path == null) {
          path = ".";
        }
        path = File_Util.Instance().convertFileSeparator(path, false);
        path = StringUtil.trimTrailingCharDefault(path, '/');
        this.values.put("PROJECTDIR", path);
        System.out.println("WARNING: converted: PROJECTDIR: " + path);
      }
    }
  } // initProjectDir

  public void initProjectProps() {
    this.values.remove("PROJECTPROPS");
    String path = this.getProjectDir();
    if (path == null) {
      path = ".";
    }
    // The props object is stored whatever loadFileLike finds, so PROJECTPROPS holds a TsProperties
    // after this call, possibly empty.
    path += "/cfg/project.properties";
    Object o1 = null;
    TsProperties props = new TsProperties();
    props.loadFileLike(path, null, false, 0);
    int size = props.size();
    this.values.put("PROJECTPROPS", props);
    // KEZA.ENABLED defaults to "F", so keza_disp.properties is read only when project.properties
    // turns it on.
    Object enabledValue = this.getValueOrDefault("PROJECTPROPS", "KEZA.ENABLED", "F");
    boolean bEnabled = BooleanUtil.booleanValue(enabledValue, false);
    if (bEnabled) {
      final String KEY = "KEZA.DISP.PROPS";
      this.values.remove(KEY);
      path = this.getProjectDir();
      if (path == null) {
        path = ".";
      }
      path += "/cfg/keza_disp.properties";
      Object o2 = null;
      props = new TsProperties();
      props.loadFileLike(path, null, false, 0);
      size = props.size();
      this.values.put(KEY, props);  // put props into map not entries of that props.
    }
    // Set only when absent, so a font put earlier is kept; getFont("TEXTFIELD.FONT", …) reads it.
    Object fontObj = this.getRawValue("TEXTFIELD.FONT");
    if (fontObj == null) {
      JTextField tf =new JTextField();
      Font fnt = tf.getFont();
      System.out.println("SelroTiaProps.initProjectProps: JTextField.font=" + fnt);
      this.putValue("TEXTFIELD.FONT", fnt);
    }
  } // initProjectProps

  // -----------------------------------------------------------------------------------------------------------------
  // core data stuff
  // -----------------------------------------------------------------------------------------------------------------

  public Main_Frame getMainFrame() {
    return (Main_Frame) this.values.get("MAINFRAME");
  }

  public JFrame getMainWindow() {
    Main_Frame mf = this.getMainFrame();
    return mf != null ? mf.getFrame() : null;
  }

  public Component getMainComponent() {
    Main_Frame mf = this.getMainFrame();
    return mf != null ? mf.getFrame() : null;
  }

  public SelroTiaDesktopPane getMainPanel() {
    Main_Frame mf = this.getMainFrame();
    return mf != null ? mf.getView() : null;
  }

  public FileTreeView getProcessModelsTree() {
    Main_Frame mf = this.getMainFrame();
    return mf != null ? mf.getProcessModelsTree() : null;
  }

  public FileTreeView getProcessChainsTree() {
    Main_Frame mf = this.getMainFrame();
    return mf != null ? mf.getProcessChainsTree() : null;
  }

  public FileTreeView getProcessesTree() {
    Main_Frame mf = this.getMainFrame();
    return mf != null ? mf.getProcessesTree() : null;
  }

  public FileTreeView getTextsTree() {
    Main_Frame mf = this.getMainFrame();
    return mf != null ? mf.getTextsTree() : null;
  }

  public FileTreeView getPicturesTree() {
    Main_Frame mf = this.getMainFrame();
    return mf != null ? mf.getPicturesTree() : null;
  }

  public FileTreeView getSelectedTree() {
    Main_Frame mf = this.getMainFrame();
    return mf != null ? mf.getSelectedTree() : null;
  }

  public TsProperties getProjectProps() {
    // A missing PROJECTPROPS yields the shared defaultProps rather than null.
    TsProperties props = (TsProperties) this.values.get("PROJECTPROPS");
    return props != null ? props : this.defaultProps;
  }

  /**
   * A null or empty key, a missing entry or a non-TsProperties value all give defaultProps; e.g.
   * getPropsFor("KEZA.DISP.PROPS") gives it whenever KEZA is disabled.
   */
  public TsProperties getPropsFor(String key) {
    TsProperties props = this.defaultProps;
    if (key == null  ||  key.length() < 1)
      return props;
    Object o = this.values.get(key);
    if (o instanceof TsProperties)
      props = (TsProperties) o;
    return props;
  }

  public String getProjectDir() {
    return (String) this.values.get("PROJECTDIR");
  }

  public String getProjectName() {
    // Project name is basename of project directory:
    String pathName = this.getProjectDir();
    return File_Util.Instance().getBaseName2(pathName);
  }

  /**
   * Unlike initProjectDir, this neither canonicalises nor strips a trailing '/'. Blank input
   * removes the entry, which makes getCfgDir return the relative "cfg".
   */
  public void setProjectDir(String spath) {
    spath = spath != null ? spath.trim() : spath;
    if (spath == null  ||  spath.length() < 1) {
      this.values.remove("PROJECTDIR");
    } else {
      spath = File_Util.Instance().convertFileSeparator(spath,false);
      this.values.put("PROJECTDIR", spath);
      System.out.println("PROJECTDIR.set: " + spath);
    }
  }

  public boolean isProjectDirValid() {
    String pathname = this.getProjectDir();
    return File_Util.Instance().isReadableDirectory(pathname);
  }

  /**
   * Example: "/p/ETPROJEKT1" gives "/p/ETPROJEKT1/cfg"; no project directory gives "cfg", relative
   * to the working directory.
   */
  public String getCfgDir() {
    String cfgDir = this.getProjectDir();
    if (cfgDir == null || cfgDir.length() < 1)
      cfgDir = "cfg";
    else
      cfgDir += "/cfg";
    return cfgDir;
  }

  public MainMenuFactory getMenuBar() {
    Main_Frame mf = this.getMainFrame();
    if (mf != null && mf.getMenuBar() != null)
      return mf.getMenuBar();
    else
      return null;
  }
  
  public ProzessAnalyseTabPane getProcessAnalyser() {
    Main_Frame mf = this.getMainFrame();
    if (mf != null)
      return mf.getProcessAnalyser();
    else
      return null;
  }
  
  /**
   * Looks the menu up by its title "Fenster"; null when the frame or menu bar is missing.
   */
  public JMenu getWindowMenu() {
    JMenu fensterMenue = null;
    Main_Frame mf = this.getMainFrame();
    if (mf != null && mf.getMenuBar() != null)
      fensterMenue = mf.getMenuBar().getTopMenu("Fenster");
    return fensterMenue;
  }

  public void putValue(String key, Object val) {
    this.values.put(key, val);
  }

  public Object getRawValue(String key) {
    return this.values.get(key);
  }

  public Object removeValue(String key) {
    return this.values.remove(key);
  }

  public Object getValue(String key, String refKey) {
    return this.getValueOrDefault(key, refKey, null);
  }

  /**
   * Two-level lookup: key selects a stored Map or TsProperties, and refKey selects an entry in it.
   * Map entries come back as stored and TsProperties entries as Strings; a missing entry or any
   * other stored type gives defVal. Example: with no KEZA.ENABLED in project.properties,
   * ("PROJECTPROPS", "KEZA.ENABLED", "F") returns "F".
   */
  public Object getValueOrDefault(String key, String refKey, Object defVal) {
    Object o = null;
    Map map = null;
    TsProperties props = null;
    Object mapObj = this.values.get(key);
    if (mapObj instanceof Map) {
      map = (Map) mapObj;
      o = map.get(refKey);
      if (o != null)
        return o;
    } else if (mapObj instanceof TsProperties) {
      props = (TsProperties) mapObj;
      o = props.getProperty(refKey, null);
      if (o != null)
        o = o.toString();
      if (o != null)
        return o;
    }
    return defVal;
  } // getValueOrDefault

  /**
   * Same lookup as getValueOrDefault, but Map entries are turned into Strings with toString.
   */
  public String getString(String key, String refKey, String defVal) {
    String str = null;
    Map map = null;
    TsProperties props = null;
    Object mapObj = this.values.get(key);
    if (mapObj instanceof Map) {
      map = (Map) mapObj;
      Object o = map.get(refKey);
      if (o != null)
        return o.toString();
    } else if (mapObj instanceof TsProperties) {
      props = (TsProperties) mapObj;
      str = props.getProperty(refKey, null);
      if (str != null)
        return str.toString();
    }
    return defVal;
  } // getString

  /**
   * Reads a top-level entry, not a nested one; anything but a Font gives defVal.
   */
  public Font getFont(String refKey, Font defVal) {
    Object obj = this.values.get(refKey);
    if (obj instanceof Font)
      return (Font) obj;
    return defVal;
  }

  /**
   * Only a stored Boolean counts; a String such as "true" gives defVal.
   */
  public boolean getBooleanValue(String key, boolean defVal) {
    boolean b = defVal;
    Object obj = this.values.get(key);
    if (obj instanceof Boolean) {
      b = ((Boolean) obj).booleanValue();
    }
    return b;
  }

  /**
   * A Map entry counts only if it is a Boolean; for TsProperties, parsing is left to its
   * getProperty overload with defVal.
   */
  public boolean getBooleanProperty(String key, String refKey, boolean defVal) {
    boolean b = defVal;
    Map map = null;
    TsProperties props = null;
    Object mapObj = this.values.get(key);
    if (mapObj instanceof Map) {
      map = (Map) mapObj;
      Object obj = map.get(refKey);
      if (obj instanceof Boolean)
        b = ((Boolean) obj).booleanValue();
    } else if (mapObj instanceof TsProperties) {
      props = (TsProperties) mapObj;
      b = props.getProperty(refKey, defVal);
    }
    return b;
  } // getBooleanProperty

  /**
   * Missing entries return defVal; others go through NumberUtil with defVal as its fallback, e.g.
   * a "42" property gives 42.
   */
  public int getInt(String key, String refKey, int defVal) {
    int ires = defVal;
    Object o = this.getValueOrDefault(key, refKey, null);
    if (o == null)
      return ires;
    ires = NumberUtil.convertTo_int(o, defVal);
    return ires;
  }

  public void putString(String key, String value) {
    this.values.put(key, value);
  }
  
  /**
   * Non-String values, such as a stored Font, give the alternative.
   */
  public String getStringOr(String key, String alternative) {
      Object val = this.values.get(key);
      if (val instanceof String) {
          return (String) val;
      }
      return alternative;
  }
}
