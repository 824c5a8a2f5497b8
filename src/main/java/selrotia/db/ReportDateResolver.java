/*
 * Builds a text for a file path by running an SQL statement from a DB ini section, with the path's
 * type, relative path and two names substituted in. When no usable result comes back, it falls
 * back to a configured fail text. The singleton registers with ProjectChangeMgr when it is
 * created, so a project switch clears the cached fail text. isEnabled checks a project property
 * and a live connection. formatForPath builds the variable map and resolves it through the main
 * frame's connection; it returns null when there is no connection.
 */
package selrotia.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import app.util.StringUtil;
import ts.util.inifile.TSIniFile;

import selrotia.Main_Frame;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;

public class ReportDateResolver implements ProjectChangeListener
{
  public static ReportDateResolver getInstance()
  {
    if (inst == null)
      inst = new ReportDateResolver();
    return inst;
  }

  private static String sectionName = "REPORT.ADDLASTMODIFIEDFILEDATE"; 
  
  private String failText;
  
  private static ReportDateResolver inst;
  
  private ReportDateResolver()
  {
  ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }

  /**
  * @see ProjectChangeListener#projectChanged()
  */
  @Override
  public void projectChanged()
  {
  failText = null;
  }

  public static boolean isEnabled()
  {
  boolean result = false;
  
  String beFetched = "->DB.ini:REPORT.ADDLASTMODIFIEDFILEDATE";
  String fetchVal = "REPORT.ADDLASTMODIFIEDFILEDATE.DB";
  Object oVal = SelroTiaProps.Instance().getString("PROJECTPROPS", fetchVal, null);
  // Enabled only when the project property equals this exact string and the main frame has a
  // connection whose getConnection is non-null.
  if (beFetched.equals(oVal))
  {
    Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
    if (mf != null)
    {
    SelroTia_DB_Connect con = mf.getDbConnection();
    if (con != null && con.getConnection() != null)
      result = true;
    }
  }
  
  return result;
  }

  private String loadFailText()
  {
  if (failText == null)
  {
    // failText is set to empty before reading, so a missing or unreadable file caches "" and is
    // not read again until projectChanged.
    failText = "";
    
    String projDirStr = SelroTiaProps.Instance().getProjectDir();
    String dbIniFilePath = projDirStr + "/cfg/DB.ini";
    
    TSIniFile dbIniFile = new TSIniFile();
    boolean successRead = dbIniFile.read(dbIniFilePath, true, 0);
    if (successRead == true)
    {
    TSIniFile.Section mainSection = dbIniFile.getSection(sectionName);
    if (mainSection != null)
    {
      failText = mainSection.getValue("FailText", "");
    }
    }
  }
  
  return failText;
  }
  
  public String formatForPath(String absPath)
  {
  //=== calc type ===
  String outType = null;
  
  Map varMap = null;

  int typeVal = SelroTiaUtil.detectTypeFromPath(absPath);
  String typeStr = SelroTiaUtil.convertTypeToTypeStr(typeVal, "unknown");
  String relPathStr = SelroTiaUtil.convertAbsPathToRelativePath(absPath, typeVal, "unknown");
  
  String name1Str = SelroTiaUtil.Instance().convertFullPathToName(absPath, null);
  if (name1Str == null || name1Str.length() < 1)
    name1Str = "unknown";
  
  String name2Str = SelroTiaUtil.Instance().toFileNameForType(typeVal, absPath);
  if (name2Str == null || name2Str.length() < 1)
    name2Str = "unknown";

  // TYPE, RELPATH, NAME1 and NAME2 are the variable names the configured statement can reference;
  // names that come back empty are replaced by "unknown".
  Map map = new HashMap(); // python-like dict()
  {
  map.put("TYPE", typeStr);
  map.put("RELPATH", relPathStr);
  map.put("NAME1", name1Str);
  map.put("NAME2", name2Str);
  }
  
  outType = resolveWithFrame(map);
  
  return outType;
  }
  
  private String resolveWithFrame(Map varMap)
  {
  String result = null;
  
  Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
  if (mf != null)
  {
    SelroTia_DB_Connect con = mf.getDbConnection();
    if (con != null && con.getConnection() != null)
    {
      result = resolveStatement(con, varMap);
    }
  }
  
  return result;
  }
    

  private String resolveStatement(SelroTia_DB_Connect con, Map varMap)
  {
  // The fail text is loaded first so that every early return below yields it.
  String result = loadFailText();

  if (con == null)
    return result;
  
  TSIniFile iniFile = con.iniFile;
  if (iniFile == null)
    return result;

  // The statement comes from the connection's iniFile, while the fail text comes from the
  // project's cfg/DB.ini.
  TSIniFile.Section mainSection = iniFile.getSection(sectionName); 
  if (mainSection == null)
    return result;

  //=== look for "Statement" key ===
  String statement = mainSection.getValue("Statement", (String)null);
  if (statement == null || statement.length() < 1)
    return result;

  //=== eval statement ===
  String statementResult = executeStatement(con.getConnection(), statement, varMap);

  //=== check for valid result ===
  int statementResultLen = StringUtil.lengthOrDefaultTrimmed(statementResult, true, 0);  
  // A blank result, such as no row or only null or blank columns, falls back to the fail text.
  if (statementResultLen < 1)
    return result;

  return statementResult;
  }

  private String executeStatement(Connection connection, String statement, Map varMap)
  {
  String result = null;
  
  if (connection == null)
    return result;
  
  StringBuilder stringBuilder = new StringBuilder();
  Statement sqlStatement = null;
  ResultSet resultSet = null;

  String stmt1 = statement;
  System.out.println("SQL1: "+stmt1);
  
  // single quotes are doubled to keep the values inside SQL string literals
  String stmt2 = StringUtil.interpolate(stmt1, quoteValues(varMap), "");
  System.out.println("SQL2: "+stmt2);
  
  try
  {
    sqlStatement = connection.createStatement();
    resultSet = sqlStatement.executeQuery(stmt2);

    ResultSetMetaData meta = resultSet.getMetaData();
    int colCount = meta.getColumnCount();
    
    if (resultSet.next() == true)
    {
    int appendCount = 0;
    //following code snippet accesses the first result row
    for(int i = 0; i < colCount; i++ ) 
    {
      // Only the first row is read; trimmed, non-empty column values are joined by single spaces,
      // so " a ", null, "b" gives "a b".
      String objStr = StringUtil.trim(StringUtil.toStringOrDefault(resultSet.getObject(i+1), null));
      if (objStr != null && objStr.length() > 0)
      {
      if (appendCount > 0)
        stringBuilder.append(" ");
      stringBuilder.append(objStr);
      appendCount++;
      }
    }
    }
    
    sqlStatement.close();
  }
  catch (Exception e)
  {
    // On failure the message is only printed, and whatever was appended so far is returned,
    // possibly an empty string.
    StringBuilder errInfo = new StringBuilder();
    errInfo.append("ERROR: cfg/DB.ini: "+sectionName+": ");
    errInfo.append("catched: "+e);
    String errStr = errInfo.toString();
    System.out.println(errStr);
  }
  //=== always close a DB statement, no matter if it was successful or not ===
  finally
  {
    try
    {
      if (sqlStatement != null)
        sqlStatement.close();
    }
    catch (SQLException e1)
    {
      // exception swallowed
    }
    try
    {
      if (resultSet != null)
          resultSet.close();
    }
    catch (SQLException e1)
    {
      // exception swallowed
    }
  }
  
  result = stringBuilder.toString();
  
  return result;
  }

  /**
   * Only String values are escaped, so "O'Neil" becomes "O''Neil"; a null map gives null.
   */
  private static Map quoteValues(Map varMap)
  {
  if (varMap == null)
    return null;

  Map quoted = new HashMap();
  for (Object entryObj : varMap.entrySet())
  {
    Map.Entry entry = (Map.Entry) entryObj;
    Object value = entry.getValue();
    quoted.put(entry.getKey(), (value instanceof String) ? ((String) value).replace("'", "''") : value);
  }
  return quoted;
  }
}
