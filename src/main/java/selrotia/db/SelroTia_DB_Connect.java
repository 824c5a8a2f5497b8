package selrotia.db;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util.File_Util;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;
import app.util.TsProperties;
import ts.util.inifile.IniKeyValue;
import ts.util.inifile.TSIniFile;

/**
 * Database session of the main frame. The settings come from the DB.ini of the project's cfg
 * folder: [CONNECTION] (ConnectionType, URL, SERVERNAME, PORTNUMBER, DATABASENAME, User, ...),
 * [JDBCDRIVER] (driver jars) and [MAIN] Statements (the sections run by the import).
 */
public class SelroTia_DB_Connect
{
  /** Shown in the title of the main frame after a login. */
  public String loginMessage;

  TSIniFile iniFile;
  private String baseDir;
  private DbSession adapter;
  private DbLoginDialog loginDialog;


  /**
   * Connects to the database.
   * @param props "INIFILE", "USELOGINDIALOG", "USER", "PASSWORD", "EXITWHENCANCELED", "COMP"
   * @return 0 = connected, -1 = login cancelled, other negative values = error
   */
  public int init(TsProperties props)
  {
    String iniPath = props.getProperty("INIFILE", null);
    // A missing path gives -2, the same code that a connect result of -1 is mapped to.
    if (iniPath == null || iniPath.length() <= 0)
      return -2;

    TSIniFile ini = new TSIniFile();
    if (!ini.read(iniPath, true, 0))
    {
      System.out.println("SelroTia_DB_Connect.init: can_not_read_ini_file: " + iniPath);
      // -211 and -212 tell an unreadable ini from one without [CONNECTION].
      return -211;
    }
    if (!ini.hasSection("CONNECTION"))
    {
      System.out.println("SelroTia_DB_Connect.init: missing_section_CONNECTION: " + iniPath);
      return -212;
    }
    String iniDir = new File(iniPath).getAbsoluteFile().getParent();

    // [CONNECTION], then USER, PASSWORD and URLCLASSLOADER, all go into the map handed to connect.
    Map params = new MapUtil.IgnoreCase_String_Map();
    params.putAll(ini.getSectionProperties("CONNECTION").toHashMap());

    // driver jars of [JDBCDRIVER], relative to the ini file
    List urls = new ArrayList();
    Iterator iter = ini.entries("JDBCDRIVER");
    while (iter != null && iter.hasNext())
    {
      String fileName = ((IniKeyValue) iter.next()).getValue();
      File driverFile = new File(fileName);
      // Relative jar paths resolve against the ini's folder, not the working directory.
      if (!driverFile.isAbsolute())
        driverFile = new File(iniDir, fileName);
      try
      {
        urls.add(driverFile.toURI().toURL());
      }
      catch (MalformedURLException ex)
      {
        // A bad path is logged and skipped; the other jars are still used.
        System.out.println("SelroTia_DB_Connect.init: " + ex);
      }
    }
    // The loader is passed even with no jars; it asks this class's loader first.
    params.put("URLCLASSLOADER", new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]),
        getClass().getClassLoader()));

    String connectionType = MapUtil.evalTo_String(params, "ConnectionType", "JTDS");
    // A missing ConnectionType counts as JTDS; every other value uses DatabaseFacade.
    DbSession session = StringUtil.equals(connectionType, "JTDS", true)
        ? new ClassLoaderDbConnector() : new DatabaseFacade();

    String user = props.getProperty("USER", null);
    String password = props.getProperty("PASSWORD", null);
    // The ini's User and Pass apply only when props give neither; giving one keeps the other null.
    if (user == null && password == null)
    {
      user = ini.getEntryValue("CONNECTION", "User", null);
      password = ini.getEntryValue("CONNECTION", "Pass", null);
    }

    if (props.getProperty("USELOGINDIALOG", false))
    {
      // Reused by later init calls, so the first COMP and DISPLAYTEXT stay.
      if (loginDialog == null)
      {
        Object comp = props.getProperties().get("COMP");
        loginDialog = new DbLoginDialog((comp instanceof Component) ? (Component) comp : null);
        loginDialog.setDisplayText(MapUtil.evalTo_String(params, "DISPLAYTEXT", ""));
      }
      // A user name from an earlier login wins over the configured one.
      if (loginDialog.getUser().length() < 1)
        loginDialog.setUser((user != null) ? user.trim() : "");
      loginDialog.showDialog();
      if (loginDialog.isCanceled())
      {
        if (props.getProperty("EXITWHENCANCELED", false))
        {
          System.out.println("SelroTia_DB_Connect: EXIT.");
          // Ends the whole program, not just this login.
          System.exit(-1);
        }
        return -1;
      }
      user = loginDialog.getUser();
      password = loginDialog.getPassword();
    }
    if (user != null)
      params.put("USER", user);
    if (password != null)
      params.put("PASSWORD", password);

    int ret = session.connect(params);
    if (ret < 0)
    {
      System.out.println("SelroTia_DB_Connect.init: ERROR " + ret);
      DbLogger.getInstance().log("DB connect failed: " + ret + " " + session.getLastErrors());
      // A connect result of -1 becomes -2, so -1 always means a cancelled login.
      return (ret == -1) ? -2 : ret;
    }
    // State is set only on success; a failed init leaves an earlier session in place.
    adapter = session;
    iniFile = ini;
    baseDir = iniDir;
    // With user admin the title gets "(admin)"; no user or an empty one gives null.
    loginMessage = (user != null && user.length() > 0) ? "(" + user + ")" : null;
    System.out.println("SelroTia_DB_Connect.init() SUCCESS");
    return 0;
  }


  /**
   * @return rows as Object arrays, or null
   */
  public List executeQuery(String sql)
  {
    // No session or empty SQL runs nothing and returns null, as a query error does.
    if (adapter == null || sql == null || sql.length() <= 0)
      return null;
    List rows = adapter.query(sql);
    if (rows == null)
      logFirstError();
    return rows;
  }


  public int executeUpdate(String sql)
  {
    // No session or empty SQL returns -1, as an error does.
    if (adapter == null || sql == null || sql.length() <= 0)
      return -1;
    int cnt = adapter.executeUpdate(sql);
    if (cnt < 0)
      logFirstError();
    return cnt;
  }


  private void logFirstError()
  {
    // Only the first error is logged; clearing lets the next failure log its own.
    List errors = adapter.getLastErrors();
    if (errors != null && errors.size() > 0)
    {
      DbLogger.getInstance().log(String.valueOf(errors.get(0)));
      errors.clear();
    }
  }


  /**
   * The connection is checked by reading the meta data.
   * @return "true" or a description of the error; "" without a connection
   */
  public String checkAlive()
  {
    if (adapter == null)
      return "";
    DatabaseMetaData meta = adapter.getMetaData();
    if (meta == null)
    {
      List errors = adapter.getLastErrors();
      return (errors != null && errors.size() > 0) ? String.valueOf(errors.get(0)) : "";
    }
    try
    {
      // The call itself tests the connection; its result is not needed.
      meta.getDatabaseProductName();
      return "true";
    }
    catch (Exception ex)
    {
      return ex.toString();
    }
  }


  /**
   * @return the folder of the DB.ini this session was read from
   */
  public String getBaseDir()
  {
    return baseDir;
  }


  public void disconnect()
  {
    if (adapter != null)
      adapter.disconnect();
  }


  public Connection getConnection()
  {
    return (adapter != null) ? adapter.getConnection() : null;
  }


  /**
   * @return the folder the import writes to: the folder of the DB.ini
   */
  public String getImportSource()
  {
    return baseDir;
  }


  /**
   * Checks that the import can write to its folder and logs its start.
   */
  public void prepareImport(String dir, boolean[] cancelFlags)
  {
    if (dir == null || iniFile == null)
      return;
    new File(dir).mkdirs();
    DbLogger.getInstance().log("DB_Import: " + dir);
  }


  /**
   * Runs the statements named in [MAIN] Statements. Each statement section holds "Statement"
   * (a SELECT), "Path" (the file it is written to, relative to dir) and "Separator" (TAB by
   * default); the rows are written one a line.
   */
  public void executeImport(String dir, boolean[] cancelFlags)
  {
    if (iniFile == null || adapter == null)
      return;
    // Section names split at ';', e.g. "A;B" runs section A, then B.
    String[] ids = StringUtil.split(iniFile.getEntryValue("MAIN", "Statements", null), ";");
    int count = (ids != null) ? ids.length : 0;
    // Cancel is checked before each statement, not while one runs or is written.
    for (int i = 0; i < count && !ThreadUtil.firstElementTrue(cancelFlags); i++)
    {
      String id = StringUtil.trim(ids[i]);
      if (id == null || id.length() < 1)
        continue;
      String sql = iniFile.getEntryValue(id, "Statement", null);
      String path = iniFile.getEntryValue(id, "Path", null);
      // A section without Statement or Path is skipped without a log entry.
      if (sql == null || path == null)
        continue;
      List rows = executeQuery(sql);
      // executeQuery has logged the error; no file is written, an old one stays.
      if (rows == null)
        continue;
      String separator = iniFile.getEntryValue(id, "Separator", null);
      // Missing, blank or TAB means a tab; other text is used as is, untrimmed.
      if (separator == null || separator.length() < 1 || StringUtil.equals(separator.trim(), "TAB", true))
        separator = "\t";
      File file = new File(path);
      if (!file.isAbsolute())
        file = new File(File_Util.Instance().getCanonicalPath(dir + "/" + path, false, 1));
      // An existing file is overwritten; the writer is closed also on error.
      try (PrintWriter writer = new PrintWriter(new FileOutputStream(file)))
      {
        for (Object o : rows)
        {
          Object[] row = (Object[]) o;
          StringBuilder line = new StringBuilder();
          // A null row gives an empty line and null cells empty fields, so columns stay aligned.
          for (int j = 0; row != null && j < row.length; j++)
          {
            if (j > 0)
              line.append(separator);
            line.append((row[j] != null) ? row[j].toString() : "");
          }
          writer.println(line.toString());
        }
      }
      catch (IOException ex)
      {
        // Only opening the file throws, as PrintWriter does not throw on write; the next statement
        // still runs.
        DbLogger.getInstance().log("DB_Import: " + file + ": " + ex);
      }
    }
  }
}
