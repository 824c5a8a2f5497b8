/*
 * Stores each Kennzahl in its own SQLite table named after it. Each insert adds a row with the
 * local time and the value, and afterwards the oldest rows are deleted once the table holds more
 * than MAX_ROWS. writeKennzahlen opens one connection, calls updateTable per item, runs vacuum and
 * closes the connection. main writes two test entries.
 */
package selrotia.kennzahl.kennzahlio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import app.util.NumberUtil2;

import selrotia.kennzahl.Keza_Util;
import selrotia.sqliteutil.SqliteUtil;

public class KennzahlWriter
{
   public String dbPath;

   /**
    * update db, will create table, if not exists.
    * 
    * @param list list of Kennzahl objekts
    * @return number of affected rows or -1, if an error occured.
    */
   public int writeKennzahlen(List<Kennzahl> list)
   {
      // -1 means a null list or a failed connection. Otherwise the result counts the items whose
      // updateTable did not throw, which includes a table that still could not be created, since
      // that case only prints.
      int ret = -1;      
      
      if (list == null) 
      {
         System.out.println("kennzahl_list_is_null: ");
         return ret;
      }
      
      int len = list != null ? list.size() : 0;
      
      System.out.println("kennzahl_list_size: " + len);
      // An empty list returns 0 before any connection is opened, so the database file is not
      // touched.
      if (len < 1) return 0;
      
      Kennzahl item = null;      
      double value = 0.0;
      String valueStr = null;
      String tableName = null;
      
      Connection con = null;     
      Statement stmt = null;

      try
      {
         // Loads the SQLite JDBC driver so DriverManager can resolve the jdbc:sqlite URL.
         Class.forName("org.sqlite.JDBC");
         String url = "jdbc:sqlite:" + dbPath;
         String userStr = "";
         String passwordStr = "";
         System.out.println("Dst SQLite Connection: " + url);
         con = DriverManager.getConnection(url, userStr, passwordStr);
         
         boolean isAutoCommit = con.getAutoCommit();
         // With autocommit each statement commits at once, so items written before a failing one
         // stay written.
         con.setAutoCommit(true);
         
         stmt = con.createStatement();         
      }
      catch (Exception e)
      {
         System.out.println("Connection failed: " + e);
      }

      if (con == null || stmt == null) return ret;
      
      ret = 0;
      for (int i = 0; i < len; i++)
      {
         item = list.get(i);
         if (item == null) continue;
         
         tableName = item.name;
         // Items without a name have no table to go to; they are skipped and not counted.
         if (tableName == null || tableName.length() < 1) continue;         
         
         value = item.value;
         
         try
         {
            // The value is formatted with Keza_Util.integerFormat and spliced into the insert
            // statement as text.
            valueStr = NumberUtil2.formatNumber(Keza_Util.integerFormat, value, "0");
            System.out.println("updateTable: '" + tableName + "', value: " + valueStr);
            updateTable(con, stmt, tableName, valueStr);            
            ret++;
         }
         catch (Exception e)
         {
            System.out.println("updateTable failed: " + e);
         }
      }

      try
      {
         // Runs after all inserts and deletes, so the file is compacted once per call. A failure
         // is only printed.
         stmt.execute("vacuum");
         int test=0;
      }
      catch (SQLException e)
      {
         System.out.println("sqlite cmd vacuum failed: " + e);
      }
      
      SqliteUtil.closeConnection(con);

      return ret;
   }
   
   /**
    * Maximum rows kept per table.
    */
   static int MAX_ROWS = 8;
   
   // update table, limit to max entries (delete oldest one)
   private void updateTable(Connection con, Statement stmt, String tableName, String value) throws Exception
   {
      // Wraps the name in double quotes unless it already has them, so names with spaces such as
      // Kennzahl Test1 form valid SQL identifiers.
      if (!tableName.startsWith("\"") || !tableName.endsWith("\""))
         tableName = "\"" + tableName + "\"";
      
      boolean tableExists =  SqliteUtil.tableExists(con, stmt, tableName);
      
      if (!tableExists)
      {
         stmt.executeUpdate("create table " + tableName + " (ZEIT date not null, IST float not null)");             
         // Checks again, so a create that silently failed ends in the not-exist branch rather than
         // the insert.
         tableExists =  SqliteUtil.tableExists(con, stmt, tableName);
      }

      if (!tableExists)
      {
         System.out.println("Keza_DbUpdater.updateTable() table_does_not_exist: " + tableName);
      }
      else
      {
         // ZEIT comes from SQLite's datetime('now', 'localtime'), which has one-second resolution.
         stmt.executeUpdate("insert into " + tableName + " (ZEIT, IST) values (datetime('now', 'localtime'), " + value + ")");             
         int rowCount = 0;
         
         ResultSet rs = stmt.executeQuery("select count(*) as COUNT from " + tableName);
         while (rs.next())
         {
            rowCount = rs.getInt("COUNT");
         }
         
         rs.close();

         System.out.println(tableName + " new_row_count=" + rowCount);
         
         // Example: the 9th insert gives a count of 9 > 8, so the rows with the smallest ZEIT are
         // deleted, leaving 8. One delete runs per insert, and every row sharing that oldest
         // second goes at once.
         if (rowCount > MAX_ROWS)
         {
            stmt.executeUpdate("delete from " + tableName + " where ZEIT = (select MIN(ZEIT) from " + tableName + ");");
         }
      }
   }
   
   /**
    * Test entry: arg0 is the SQLite path. It writes value 0 into the tables "Kennzahl Test1" and
    * "Kennzahl Test2".
    */
   public static void main(String[] args)
   {
      System.out.println("WriteToKezaDb");
      KennzahlWriter dbWriter = new KennzahlWriter();
      if (args == null || args.length < 1)
      {
         System.out.println("ERR: arg0 missing: dst sqlite file");
         System.exit(1);
      }
      dbWriter.dbPath = args[0];
      
      List<Kennzahl> kzList = new ArrayList<Kennzahl>();
      Kennzahl item = new Kennzahl();
      item.name = "Kennzahl Test1";
      item.value = 0;
      kzList.add(item);
      item = new Kennzahl();
      item.name = "Kennzahl Test2";
      item.value = 0;
      kzList.add(item);
      
      int ret = dbWriter.writeKennzahlen(kzList);      
      System.out.println("Keza_DbUpdater.main() done: ret: " + ret);
   }   
}
