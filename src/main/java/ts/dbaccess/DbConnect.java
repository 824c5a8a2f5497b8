/*
 * Reads database settings from INI text or an INI file, loads the JDBC driver files listed under
 * JDBCDRIVER through a new class loader, picks a DatabaseAccess adapter from the CONNECTION entry
 * ConnectionType, and connects either directly or through a login dialog. connect must run first:
 * it stores the parsed INI file, its directories and the adapter in fields, and most later methods
 * return an empty or null result while iniFile or adapter is null. runSqlStatements takes the
 * statement ids listed under [MAIN] Statements, runs each through runStatement and writes list or
 * scalar results to the console or a file with writeRows and writeObject. The query and update
 * methods hand their SQL to the adapter and, on failure, print and log the adapter's first error
 * and then clear its error list.
 */
package ts.dbaccess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.File_Util;
import app.util.JarUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;
import app.util.TsProperties;
import ts.util.inifile.IniKeyValue;
import ts.util.inifile.TSIniFile;

/**
 * DB - Verbindungen
 */
class DbConnect {

  /**
   * Set only when connect succeeds or its login dialog is confirmed, and reset to null on failure
   * or cancel; null makes the INI-based methods return early.
   */
  private TSIniFile iniFile;
  /**
   * Directory part of the INIFILE path, or "" when there is none; relative driver paths are
   * resolved against it.
   */
  private String iniDir;
  /**
   * Parent of iniDir, or "" when there is none.
   */
  private String iniParentDir;

  /**
   * Created on the first connect with USELOGINDIALOG and reused on later calls, so its user field
   * keeps a name entered earlier.
   */
  LoginDialog loginDialog;
  /**
   * Chosen in connect from ConnectionType; set to null whenever connect fails or the dialog is
   * canceled.
   */
  DatabaseAccess adapter;

  /**
   * Receives the local connection settings only after a successful direct connect; the dialog path
   * does not fill it.
   */
  Map connectionParams = new HashMap();

  /** Stelle die Verbindung her.
   * Die Einstellungen werden aus "INIDATA" oder aus der Datei "INIFILE" gelesen.
   * @param params Kann "COMP", "INIFILE", "INIDATA", "USELOGINDIALOG", "EXITWHENCANCELED",
   *        "USER" und "PASSWORD" enthalten (Nullable).
   * @return 0 = Erfolg, negativ = Fehler.
   */
  public int connect(Map params) {
    // A null map is treated as empty, so every option takes its default.
    if (params == null){
      params = new HashMap();
    }
    java.awt.Component parent_component = (java.awt.Component)
        MapUtil.getInstance(params, "COMP", java.awt.Component.class, null);
    String ini_file = MapUtil.evalTo_String(params, "INIFILE", null);
    String ini_data = MapUtil.evalTo_String(params, "INIDATA", null);

    // Holds the class loader and every CONNECTION entry; it is what the adapter's configure and
    // the login dialog receive.
    Map connection_params = new MapUtil.IgnoreCase_String_Map();

    // Empty when no directory is known, as with INIDATA alone; a relative driver entry "x.jar"
    // then becomes "/x.jar" before it is canonicalized.
    String ini_dir = File_Util.Instance().getDirName(ini_file);
    if (ini_dir == null) {
      ini_dir = "";
    }
    String parent_dir = File_Util.Instance().getDirName(ini_dir);
    if (parent_dir == null) {
      parent_dir = "";
    }

    // Filled from exactly one source: INIDATA if usable, else INIFILE.
    TSIniFile ini_file_2 = new TSIniFile();

    boolean is_local_settings_correct = false;
    // INIDATA wins over INIFILE; text of 10 characters or fewer is ignored and INIFILE is tried
    // instead. Returns -201 when the text does not parse, -202 when it lacks a CONNECTION section.
    if (!is_local_settings_correct && ini_data != null && ini_data.length() > 10) {
      if (!ini_file_2.loadFromString(ini_data, true, 0)) {
        System.out.println("DB_Connect.init: FAILED: ini_file_from_ini_data.");
        return -201;
      }

      is_local_settings_correct =
          ini_file_2.hasSection("CONNECTION");
      if (!is_local_settings_correct) {
        System.out.println("DB_Connect.init: FAILED: missing_section_CONNECTION_in_ini_file.");
        return -202;
      }
    }

    // Reached only when INIDATA was not used; returns -211 when the file cannot be read, -212 when
    // it lacks a CONNECTION section.
    if (!is_local_settings_correct && (ini_file != null) && (ini_file.length() > 0)) {
      if (!ini_file_2.read(ini_file, true, 0)) {
        System.out.println("DB_Connect.init: FAILED: can_not_read_ini_file: " + ini_file);
        return -211;
      }
      
      is_local_settings_correct =
          ini_file_2.hasSection("CONNECTION");
      if (!is_local_settings_correct) {
        System.out.println("DB_Connect.init: FAILED: missing_section_CONNECTION_in_ini_file: " + ini_file);
        return -212;
      }
    }

    // With neither source given, everything below is skipped and the method returns -2.
    if (is_local_settings_correct) {

      // Base for a second lookup location for each relative driver path.
      java.net.URL class_path_url = JarUtil.getCodeSourceLocation(this.getClass());

      java.util.ArrayList url_list_buffer = new java.util.ArrayList();
      java.net.URL driver_url;

      // Only the values of the JDBCDRIVER entries are used, as driver file paths; their keys are
      // ignored.
      TSIniFile.Section section = ini_file_2.getSection("JDBCDRIVER");
      if (section != null){
        java.util.Iterator iter = section.entryIterator();
        while (iter.hasNext()) {
          IniKeyValue kv_pair = (IniKeyValue) iter.next();
          String file_name = kv_pair.getValue();
          File driver_file = new File(file_name);
          boolean is_absolute = driver_file.isAbsolute();
          // A relative path is taken relative to the INI file's directory, e.g. INI "/cfg/db.ini"
          // with entry "lib/x.jar" gives "/cfg/lib/x.jar".
          if (!is_absolute) {
            String driver_path = ini_dir + "/" + file_name;
            driver_path = File_Util.Instance().getCanonicalPath(driver_path, false, 1);
            driver_file = new File(driver_path);
          }
          driver_url = null;
          // A malformed URL is only printed; that entry then adds no file URL but may still add a
          // code-source URL below.
          try {
            driver_url = driver_file.toURI().toURL();
          } catch (java.net.MalformedURLException ex) {
            System.out.println("ERR_124645663129a: " + ex);
          }
          if (driver_url != null){
            url_list_buffer.add(driver_url);
          }
          // Relative entries also get a URL under this class's code source, with trailing slashes
          // trimmed first, e.g. "file:/app/classes/" and "lib/x.jar" give
          // "file:/app/classes/lib/x.jar".
          if ((class_path_url != null) && !is_absolute) {
            String file_name_2 = File_Util.Instance().convertFileSeparator(file_name, false);
            try {
              String class_path_str = class_path_url.toString();
              class_path_str = StringUtil.trimTrailingCharsDefault(class_path_str, "/");
              driver_url = new java.net.URL(class_path_str + "/" + file_name_2);
              url_list_buffer.add(driver_url);
            } catch (java.net.MalformedURLException ex) {
              System.out.println("ERR_124645663129b: " + ex);
            }
          }
        }//while
      }//if

      // Per entry the file-system URL comes before the code-source URL, and a URLClassLoader
      // searches its URLs in that order.
      java.net.URL[] url_list = (java.net.URL[]) url_list_buffer.toArray(new java.net.URL[url_list_buffer.size()]);
      
      System.out.println("found JDBCDRIVER:");
      int list_size = (url_list != null) ? url_list.length : 0;
      for (int ii = 0; ii < list_size; ii++) {
        driver_url = url_list[ii];
        System.out.println("url=" + driver_url);
      }
      // Nun liegt die URLs fuer die JDBC-Treiber-Datei(en) vor.

      java.net.URLClassLoader url_class_loader = new java.net.URLClassLoader(url_list);
      // The loader, whose parent is the system class loader, reaches the adapter only through this
      // map entry.
      connection_params.put("URLCLASSLOADER", url_class_loader);

      // Each CONNECTION entry is copied as name and value; these entries form the settings the
      // adapter is configured with.
      TSIniFile.Section co_section = ini_file_2.getSection("CONNECTION");
      if (co_section != null) {
        IniKeyValue kv_pair;
        java.util.Iterator iter = co_section.entryIterator();
        while (iter.hasNext()){
          kv_pair = (IniKeyValue) iter.next();
          connection_params.put(kv_pair.getName(), kv_pair.getValue());
        }//while
      }

      // Lese ConnectionType aus <connection_params>.
      String connection_type = null;
      Object tmp_o;

      // The first ConnectionType match decides the adapter; a missing or unknown type creates
      // none.
      tmp_o = connection_params.get("ConnectionType");
      connection_type = (tmp_o != null) ? tmp_o.toString() : null;

      if (StringUtil.equals(connection_type, "JTDS", true)) {
        adapter = new JtdsAdapter();
      } else if (StringUtil.equals(connection_type, "MSSQLJDBC", true)) {
        adapter = new SqlServerAdapter();
      } else if (StringUtil.equals(connection_type, "MYSQL", true)) {
        adapter = new MysqlAdapter();
      } else if (StringUtil.equals(connection_type, "JDBCODBC", true)) {
        adapter = new DataSourceAdapter();
      } else if (StringUtil.equals(connection_type, "SYBASE", true)) {
        adapter = new SybaseAdapter();
      } else if (StringUtil.equals(connection_type, "HSQLDB", true)) {
        adapter = new HsqldbAdapter();
      } else if (StringUtil.equals(connection_type, "H2", true)) {
        adapter = new H2Adapter();
      } else if (StringUtil.equals(connection_type, "UCanAccess", true)) {
        adapter = new UcanaccessAdapter();
      }

      // -3 when no adapter is set after the type check.
      if (adapter == null) {
        System.out.println("DB_Connect.init: FAILED: adapter_is_null_for: "
            + connection_type);
        return -3;
      }

      // With the dialog, connect returns right after the user confirms; adapter.configure is not
      // called on this path.
      boolean use_login_dialog = MapUtil.evalTo_boolean(params, "USELOGINDIALOG", false);
      boolean use_direct_login = true;
      if (use_login_dialog) {
        // Zeige den Dialog für die Eingabe der Parameter
        if (loginDialog == null) {
          // The dialog gets this object and the shared settings map; a CONNECTION entry
          // DISPLAYTEXT supplies its text, "" if absent.
          loginDialog = new LoginDialogImpl(this, connection_params, parent_component);
          loginDialog.setDialogName("DB_Login_Dlg");
          loginDialog.initDialog();

          tmp_o = connection_params.get("DISPLAYTEXT");
          String display_text = (tmp_o != null) ? tmp_o.toString() : "";
          loginDialog.setDisplayText(display_text);
          loginDialog.setParentComponent(parent_component);
        }
        // The PASSWORD key is removed from the shared map before the dialog, which holds the same
        // map, is shown.
        connection_params.remove("PASSWORD");

        // The user is pre-filled from the settings only when the dialog has none, so a name typed
        // in an earlier session is kept.
        String dialog_user = loginDialog.getUser();
        if ((dialog_user == null) || (dialog_user.length() < 1)) {
          // Benutzer aus den Verbindungsparametern vorbelegen.
          tmp_o = connection_params.get("USER");
          String user = (tmp_o != null) ? tmp_o.toString() : "";
          loginDialog.setUser(user.trim());
        }
        // Mache ggfs. alle Dialog-Elemente visibel
        loginDialog.showDialog();
        // On cancel, EXITWHENCANCELED ends the JVM with status -1; otherwise state is cleared and
        // -1 is returned.
        if (loginDialog.isCanceled()) {
          // Breche ab
          if (MapUtil.evalTo_boolean(params, "EXITWHENCANCELED", false)) {
            System.out.println("DB_Connect: EXIT.");
            System.exit(-1);
          }
          iniFile = null;
          adapter = null;
          return -1;
        }
        // Confirming the dialog keeps the INI state but leaves connectionParams unchanged.
        iniFile = ini_file_2;
        this.iniDir = ini_dir;
        this.iniParentDir = parent_dir;
        return 0;
      }

      // Always true, so this branch runs whenever the dialog is not used.
      if (use_direct_login) {
        Object tmp;
        String field_name;
        field_name = "USER";
        // USER and PASSWORD from the caller's map override any same-named CONNECTION entries
        // already copied.
        String user_value = MapUtil.evalTo_String(params, field_name, null);
        if (user_value != null) {
          connection_params.put(field_name, user_value);
        }
        field_name = "PASSWORD";
        String password_value = MapUtil.evalTo_String(params, field_name, null);
        if (password_value != null) {
          connection_params.put(field_name, password_value);
        }
        // The INI entries User and Pass are consulted only when the caller gave neither value;
        // e.g. with only USER given, Pass is not read and PASSWORD stays whatever the copied
        // entries put there.
        if ((user_value == null) &&
            (password_value == null)) {
          field_name = "User";
          tmp = ini_file_2.getEntryValue("CONNECTION", field_name, null);
          if (tmp != null) {
            connection_params.put("USER", tmp);
          }
          field_name = "Pass";
          tmp = ini_file_2.getEntryValue("CONNECTION", field_name, null);
          if (tmp != null) {
            connection_params.put("PASSWORD", tmp);
          }
        }

        // These values are only printed; a missing key prints "null".
        String server_name = (String) connection_params.get("SERVERNAME");
        String port_number = (String) connection_params.get("PORTNUMBER");
        String database_name = (String) connection_params.get("DATABASENAME");
        System.out.println("DB_Connect: try_to_connect: "
            + server_name + ":" + port_number + "/" + database_name);
        String url = (String) connection_params.get("URL");
        if (url != null) {
            System.out.println("DB_Connect: try_to_connect_url: " + url);
        }
        // A non-negative result counts as connected; a negative one is printed and the method
        // falls through to -2.
        int ok_val = adapter.configure(connection_params);
        if (ok_val >= 0) {
          // Verbindung ist zustande gekommen
          MapUtil.putAllFrom(this.connectionParams, connection_params);
          iniFile = ini_file_2;
          this.iniDir = ini_dir;
          this.iniParentDir = parent_dir;
          System.out.println("DB_Connect.init() SUCCESS");
          return 0;
        }
        System.out.println("DB_Connect.init(): ERROR" + ok_val);
      }//if use_direct_login
    }//if is_local_settings_correct
    // Every failure that reaches here clears both fields, so later calls see the not-connected
    // state.
    iniFile = null;
    adapter = null;
    return -2;
  }//connect


  /**
   * Null until a connect succeeds or its dialog is confirmed.
   */
  public TSIniFile getIniFile() {
    return iniFile;
  }

  /**
   * Set together with the INI file; "" when the INI path has no directory.
   */
  public String getIniDir() {
    return iniDir;
  }

  public String getIniParentDir() {
    return iniParentDir;
  }


  /**
   * Führe die unter [MAIN] "Statements" aufgeführten SQL-Statements aus
   * und gebe die Ergebnisse auf Konsole oder in eine Datei aus.
   */
  public void runSqlStatements(String sql_base_dir, boolean[] cancel_flags) {
    // Does nothing unless connect has stored both the INI file and an adapter; a null base
    // directory means the current directory.
    if (iniFile == null) return;
    if (adapter == null) return;
    if (sql_base_dir == null) sql_base_dir = ".";

    // [MAIN] Statements is a ";"-separated list of section names, each section holding Statement,
    // Result, Dst, Path and Separator entries.
    String[] statements = StringUtil.split(
        iniFile.getEntryValue("MAIN", "Statements", null), ";");
    int stmt_list_size = (statements != null) ? statements.length : 0;
    if (stmt_list_size > 0) {
      DbLogger.getInstance().log("Process SQL Statements, count: " + stmt_list_size);
    }
    // The cancel flag is checked only before each statement, so a running statement always
    // completes first.
    for (int ii = 0; (ii < stmt_list_size) && !ThreadUtil.firstElementTrue(cancel_flags); ii++) {
      String stmt_id = StringUtil.toString(statements[ii], true, "");
      // Blank ids, such as the one after a trailing ";", are skipped.
      if ((stmt_id == null) || (stmt_id.length() < 1)) continue;

      // Execute
      Map stmt_result = runStatement(stmt_id);
      // A non-SELECT statement yields an empty map, so neither output branch below writes anything
      // for it.
      if (stmt_result == null){
        stmt_result = new HashMap(1);
      }
      
      Object result_obj = stmt_result.get("RESULT");
      String result_type = (String) stmt_result.get("RESULT_TYPE");
      boolean is_scalar = StringUtil.equals(result_type, "SCALAR", true);
      
      // Write to destination
      String dst_type = StringUtil.trim(iniFile.getEntryValue(stmt_id, "Dst", null));
      String separator = StringUtil.trim(iniFile.getEntryValue(stmt_id, "Separator", null));
      PrintWriter writer = null;
      FileOutputStream file_output_stream = null;
      if (StringUtil.equals(dst_type, "CONSOLE", true)) {
        writer = new PrintWriter(System.out);
        System.out.println("Output_to: CONSOLE");
      } else if (StringUtil.equals(dst_type, "FILE", true)) {
        // A relative Path is resolved against sql_base_dir; main passes the INI directory.
        String file_path = iniFile.getEntryValue(stmt_id, "Path", null);
        File file2 = new File(file_path);
        if (!file2.isAbsolute()) {
          String file_path2 = sql_base_dir + "/" + file_path;
          file_path2 = File_Util.Instance().getCanonicalPath(file_path2, false, 1);
          file2 = new File(file_path2);
        }
        // If the file cannot be opened the error is printed and the writer stays null, so this
        // statement's result is dropped.
        try {
          file_output_stream = new FileOutputStream(file2);
        } catch (java.io.FileNotFoundException ex) {
          System.out.println("ERR_124645663129: " + ex);
        }
        writer = (file_output_stream != null) ? new PrintWriter(file_output_stream) : null;
        System.out.println("Output_to: FILE");
        System.out.println("Path: " + file2.getPath());
      }
      // Rows are written with the section's Separator, tab by default, and each row is trimmed.
      if (!is_scalar && (result_obj instanceof List)) {
        List rows_list = (List) result_obj;
        writeRows(rows_list, writer, separator, true);
      } else if (is_scalar) {
        Object value = result_obj;
        writeObject(value, writer);
      }
      // Only a file stream is closed here; the console writer wraps System.out and is never
      // closed.
      if (file_output_stream != null) {
        try {
          file_output_stream.close();
          file_output_stream = null;
        } catch (IOException ex) {
          System.out.println("ERR_124645663129a: " + ex);
        }
      }
      writer = null;
    }
  }//runSqlStatements


  /**
   * Führe ein SQL-Statement aus.
   *
   * @param statement_id SQL-Statement-Id
   * @return Result-Map
   *         "RESULT_TYPE" : Art des Ergebnis als String: "LIST_OF_OBJECT_ARRAY" oder "SCALAR".
   *         "RESULT"      : Ergebnis
   */
  public Map runStatement(String statement_id) {
    // Always returns a map; it stays empty when not connected, the id is null, or the statement is
    // not a SELECT.
    HashMap result = new HashMap();

    if ((iniFile == null) || (adapter == null) ||
      (statement_id == null)){
      return result;
    }

    String sql_stmt = iniFile.getEntryValue(statement_id, "Statement", null);
    String dst_type = StringUtil.trim(iniFile.getEntryValue(statement_id, "Dst", null));
    String separator = iniFile.getEntryValue(statement_id, "Separator", null);
    // Only statements starting with SELECT run here; other SQL goes through executeUpdate.
    boolean is_select = StringUtil.startsWithOptionalCase(sql_stmt, "SELECT", true);
    String result_option = iniFile.getEntryValue(statement_id, "Result", null);
    String result_type = "LIST_OF_OBJECT_ARRAY";
    boolean is_scalar = false;
    // Result=Scalar selects a single value instead of a row list.
    if (StringUtil.equals(result_option, "Scalar", true)) {
      is_scalar = true;
      result_type = "SCALAR";
    }

    if (is_select) {
      System.out.println("Execute <" + sql_stmt + ">");
      if (!is_scalar) {
        List rows_list = null;
        rows_list = adapter.queryList(sql_stmt);

        // For lists an error is reported only when the adapter returns null; for scalars the error
        // list is checked whatever the value.
        if (rows_list == null) {
          List error_list = adapter.getErrors();
          if ((error_list != null) && (error_list.size() > 0)) {
            Object tmp_o = error_list.get(0);
            String error_text = (tmp_o != null) ? tmp_o.toString() : "";
            System.out.println("ERR_125500028704a: " + error_text);
            DbLogger.getInstance().log(error_text);
            // Clearing the error list keeps a stale error from being reported by a later call.
            error_list.clear();
          }
        }
        result.put("RESULT_TYPE", result_type);
        result.put("RESULT", rows_list);
      } else if (is_scalar) {
        Object value = null;
        value = adapter.queryScalar(sql_stmt);

        List error_list = adapter.getErrors();
        if ((error_list != null) && (error_list.size() > 0)) {
          Object tmp_o = error_list.get(0);
          String error_text = (tmp_o != null) ? tmp_o.toString() : "";
          System.out.println("ERR_125500028704b: " + error_text);
          DbLogger.getInstance().log(error_text);
          error_list.clear();
        }
        result.put("RESULT_TYPE", result_type);
        result.put("RESULT", value);
      }
    }
    return result;
  }//runStatement


  /**
   * Führe ein SQL-Statement aus.
   * 
   *
   * @param sql_stmt SQL-Statement
   * @param stm_params Parameter des Statements (Nullable)
   * @param result_option Option zum Ergebnis des Statements.
   *        <ul>
   *        <li> 0 = Default, list_of_obj.
   *        <li> 1 = Scalar, Single Object.
   *        </ul>
   * @param debug_level Level für Ausgabe von Debug-Informationen.
   * @return Result-Map
   *         "RESULT_TYPE" : Art des Ergebnis als String: "LIST_OF_OBJECT_ARRAY" oder "SCALAR".
   *         "RESULT"      : Ergebnis
   *         "ERROR"       : Ggfs. eine Fehlerbeschreibung.
   */
  public Map runStatement(String sql_stmt, Object[] stm_params, int result_option, int debug_level) {
    // Unlike the INI-based overload this needs only the adapter, and it reports problems under
    // "ERROR" instead of only printing them.
    HashMap result = new HashMap();

    if (adapter == null) {
      result.put("ERROR", "adapter_is_null");
      return result;
    }
    if ((sql_stmt == null) || (sql_stmt.length() < 1)) {
      result.put("ERROR", "statement_is_invalid");
      return result;
    }
    
    String result_type = "LIST_OF_OBJECT_ARRAY";
    // A result_option other than 0 or 1 leaves the map with neither RESULT_TYPE nor RESULT, e.g.
    // option 2 returns an empty map.
    if (result_option == 1) {
      result_type = "SCALAR";
    }
    if (debug_level > 0) {
      System.out.println("Execute <" + sql_stmt + ">");
    }
    if (result_option == 0) {
      List rows_list = null;
      rows_list = adapter.queryList(sql_stmt, stm_params);
      // ERROR is set only when the list is null and the adapter recorded an error; a null list
      // without errors gives RESULT null and no ERROR.
      if (rows_list == null) {
        List error_list = adapter.getErrors();
        if ((error_list != null) && (error_list.size() > 0)) {
          Object tmp_o = error_list.get(0);
          String error_text = (tmp_o != null) ? tmp_o.toString() : "";
          result.put("ERROR", error_text);
        if (debug_level > 0) System.out.println("ERR_125500028704a: " + error_text);
          DbLogger.getInstance().log(error_text);
          error_list.clear();
        }
      }
      result.put("RESULT_TYPE", result_type);
      result.put("RESULT", rows_list);
    } else if (result_option == 1) {
      Object value = null;
      value = adapter.queryScalar(sql_stmt, stm_params);
      // A null scalar is treated as a possible failure and checked against the adapter's errors.
      if (value == null) {
        List error_list = adapter.getErrors();
        if ((error_list != null) && (error_list.size() > 0)) {
          Object tmp_o = error_list.get(0);
          String error_text = (tmp_o != null) ? tmp_o.toString() : "";
          result.put("ERROR", error_text);
          if (debug_level > 0) System.out.println("ERR_125500028704b: " + error_text);
          DbLogger.getInstance().log(error_text);
          error_list.clear();
        }
      }
      result.put("RESULT_TYPE", result_type);
      result.put("RESULT", value);
    }
    return result;
  }//runStatement


  /**
   * Write records to somewhere.
   */
  public static void writeRows(List rows_list, PrintWriter writer, String separator, boolean trim_flag){
    // Each element must be an Object[], otherwise the cast throws ClassCastException; a null row
    // prints an empty line.
    if ((rows_list == null) || (writer == null)) return;

    separator = getSeparator(separator);

    int rows_list_size = rows_list.size();
    for (int row_idx = 0; row_idx < rows_list_size; row_idx++) {
      Object[] row_arr = (Object[]) rows_list.get(row_idx);
      int row_len = (row_arr != null) ? row_arr.length : 0;
      StringBuffer row_buffer = new StringBuffer();
      // Null cells print as "" and the separator goes only between cells, e.g. {"a", null, 5} with
      // a tab gives "a\t\t5".
      for (int jj = 0; jj < row_len; jj++) {
        Object value2 = row_arr[jj];
        row_buffer.append((value2 != null) ? value2.toString() : "");
        if (jj < row_len - 1) {
          row_buffer.append(separator);
        }
      }
      String row_str = row_buffer.toString();
      // Trimming also removes trailing separators from null last cells, e.g. {"a", null} gives
      // "a\t" and then "a".
      if (trim_flag) row_str = row_str.trim();
      writer.println(row_str);
    }
    writer.flush();
  }//writeRows


  /**
   * Write a value to somewhere.
   */
  public static void writeObject(Object value, PrintWriter writer){
    // A null writer means no destination; a null value prints as "null", because
    // StringBuffer.append does that.
    if (writer == null) return;

    StringBuffer row_buffer = new StringBuffer();
    row_buffer.append(value);
    writer.println(row_buffer.toString());
    writer.flush();
  }


  /**
   * Separator string.
   */
  private static String getSeparator(String separator) {
    // Null or empty gives a tab; the word TAB alone, with surrounding spaces, also gives a tab,
    // e.g. " TAB " to "\t", while "," stays ",".
    String separator2 = (separator != null) ? separator : "";
    if (StringUtil.contains(separator2, "TAB", true)) {
      if (StringUtil.equals(StringUtil.trim(separator2), "TAB", true)) {
        separator2 = "\t";
      }
    }
    separator2 = (separator2 == null || separator2.length() < 1) ? "\t" : separator2;
    return separator2;
  }//getSeparator


  /**
   * Führe einen SQL-Befehl (z.B. UPDATE) aus.
   * Diese Methode greift nur auf das DB-Reference <code>adapter</code> zurück.
   *
   * @param sql_stmt SQL-Befehl
   * @param stm_params Parameter (Nullable)
   * @return -1 = kein Adapter oder ungültiger Befehl,
   *         sonst Rückgabewert des Adapters (negativ = Fehler bei der Ausführung).
   */
  public int executeUpdate(String sql_stmt, Object[] stm_params) {
    // -1 without an adapter or with null or empty SQL; otherwise the adapter's count is returned
    // as is.
    if ((adapter == null) || (sql_stmt == null) || (sql_stmt.length() <= 0)) {
      return -1;
    }
    int cnt = adapter.update(sql_stmt, stm_params);
    // On a negative count the adapter's first error is printed and logged, then the list is
    // cleared.
    if (cnt < 0) {
      // Fehler bei der Ausführung des Befehls.
      List error_list = adapter.getErrors();
      if ((error_list != null) && (error_list.size() > 0)) {
        Object tmp_o = error_list.get(0);
        String error_text = (tmp_o != null) ? tmp_o.toString() : "";
        System.out.println("ERR_125500028704c: " + error_text);
        DbLogger.getInstance().log(error_text);
        error_list.clear();
      }
    }
    return cnt;
  }//executeUpdate


  /**
   * Der SQL - SELECT Befehl wird ausgeführt.
   * Diese Methode greift nur auf das DB-Reference <code>adapter</code> zurück.
   *
   * @param sql_stmt SQL - SELECT-Befehl
   * @param stm_params Parameter (Nullable)
   * @return Ergebnis SELECT oder null
   */
  public List executeQuery(String sql_stmt, Object[] stm_params) {
    List rows_list = null;

    // The statement is printed before validation, so a null statement prints as "null".
    System.out.println("Execute <" + sql_stmt + ">");

    // Null without an adapter or with null or empty SQL.
    if ((adapter == null) || (sql_stmt == null) || (sql_stmt.length() <= 0)) {
      return rows_list;
    }
    rows_list = adapter.queryList(sql_stmt, stm_params);

    if (rows_list == null) {
      List error_list = adapter.getErrors();
      if ((error_list != null) && (error_list.size() > 0)) {
        Object tmp_o = error_list.get(0);
        String error_text = (tmp_o != null) ? tmp_o.toString() : "";
        System.out.println("ERR_125500028704a: " + error_text);
        DbLogger.getInstance().log(error_text);
        error_list.clear();
      }
    }
    return rows_list;
  }//executeQuery


  /**
   * Die DB-Verbindung wird überprüft, indem die Metadaten abgefragt werden.
   * Diese Methode greift nur auf das DB-Reference <code>adapter</code> zurück.
   *
   * @return "true" oder eine Fehlerbeschreibung; "" ohne Adapter.
   */
  public String checkAlive() {
    // Returns "" without an adapter; "true" once the metadata could be read; otherwise an error
    // text.
    String rows_list = "";
    System.out.println("Execute <isAlive>");

    if (adapter != null) {
      DatabaseMetaData meta_data = adapter.getMetaData();
      // With no metadata the adapter's first error, cast to String, is returned, or "" when there
      // is none; the error list is not cleared.
      if (meta_data == null) {
        List error_list = adapter.getErrors();
        if ((error_list != null) && (error_list.size() > 0)) {
          rows_list = (String) error_list.get(0);
        }
        return rows_list;
      }
      // Reading the four product and driver values tests the connection; any exception from them
      // is returned as its text.
      try {
        String product_name = meta_data.getDatabaseProductName();
        String product_version = meta_data.getDatabaseProductVersion();
        String driver_name = meta_data.getDriverName();
        String driver_version = meta_data.getDriverVersion();
        rows_list = "true";
      } catch (Exception ex) {
        System.out.println("ERR_155729200186: " + ex);
        rows_list = ex.toString();
      }
    }
    return rows_list;
  }//checkAlive


  /** Hole den Verbindungsparameter.
   * @return
   *         connectionParams
   */
  public Map getConnectionParams(){
    // Returns the field itself, so changes by the caller affect this object.
    return connectionParams;
  }


  /** Hole ein SQL-Statement
   * @param stmt_id : SQL-Statement-Id.
   * @return Das dazugehörige SQL-Statement
   */
  public String getStatement(String stmt_id) {
    String sql_stmt = null;
    // Null when not connected or the id is null; otherwise the section's Statement entry, or the
    // null default.
    if ((iniFile == null) || (adapter == null) ||
      (stmt_id == null)){
      return sql_stmt;
    }

    sql_stmt = iniFile.getEntryValue(stmt_id, "Statement", null);
    return sql_stmt;
  }//getStatement


  /** Suche einen Eintrag der INI-Datei
   * @param section : Section in der INI-Datei.
   * @param entry_id : Key.
   * @return Value. Wenn keine Sektion oder kein Key gefunden wurde, dann ist null.
   */
  public String getIniEntry(String section, String entry_id) {
    String value = null;
    // Requires both the INI file and an adapter; a null entry_id is passed on to the INI lookup.
    if ((iniFile == null) || (adapter == null) ||
      (section == null)){
      return value;
    }

    value = iniFile.getEntryValue(section, entry_id, null);
    return value;
  }//getIniEntry


  /** Hole Properties
   */
  public TsProperties getIniProperties(String section){
    TsProperties props = new TsProperties();
    // An empty TsProperties object when not connected or the section is null.
    if ((iniFile == null) || (adapter == null) ||
      (section == null)){
      return props;
    }
    props = iniFile.getSectionProperties(section);
    return props;
  }

  /** Hole Metadaten
   * @return null oder Meta-Daten
   */
  public DatabaseMetaData getMetaData(){
    // Null without an adapter; otherwise whatever the adapter returns.
    return (adapter != null) ? adapter.getMetaData() : null;
  }

  /** Trennt die Verbindung zur Datenbank
   */
  public void disconnect() {
    // The adapter and INI file stay set, so later calls still reach the closed adapter.
    if (adapter != null) {
      adapter.closeConnection();
    }
  }

  /** Hole die Connection
   * @return null oder Connection
   */
  public Connection getConnection(){
    return (adapter != null) ? adapter.getConnection() : null;
  }

  /**
   *  testet main
   */
  public static void main(String[] args){
    System.out.println("-----DB_Connect.main");

    // Kommandozeilenargumente verarbeiten
    String ctrl_file;

    // The first argument is the INI file path; without arguments INIFILE is null and connect
    // returns -2.
    ctrl_file = ((args != null) && (args.length > 0)) ? args[0] : null;
    System.out.println("ctrl_file=" + ctrl_file);

    DbConnect db_con = new DbConnect();

    int init_val;
    Map params = new HashMap();
    params.put("INIFILE", ctrl_file);
    params.put("USELOGINDIALOG", false);
    params.put("EXITWHENCANCELED", false);
    init_val = db_con.connect(params);
    System.out.println("-----DB_Connect.init=" + init_val);
    
    // Statements run only after a successful connect, with results written relative to the INI
    // directory.
    if (init_val > -1) {
      db_con.runSqlStatements(db_con.getIniDir(), null);
    }//if
    // Exits with status 0 whatever connect or the statements returned.
    System.exit(0);
  }//main

}//class DbConnect

// ::vim=fdm=marker:ff=dos:
