/*
 * Helper routines for an SQLite connection: closing a connection quietly, checking through
 * sqlite_master whether a table exists, and emptying a table only after that check has passed.
 * Errors are printed to standard output or as a stack trace and are not thrown, so callers learn
 * of them only through the boolean results. tableExists and clearTable run on the caller's
 * Statement and close neither it nor the connection.
 */
package selrotia.sqliteutil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SqliteUtil
{
	  //
	  //--- Connection schließen:
	  //
	  public static void closeConnection(Connection c)
	  {
	      // A null connection is skipped. An already closed one returns before close(), so the
	      // DONE message prints only when a close really happened.
	      if (c == null)
	         return;
	      try
	      {
	         if (c.isClosed())
	            return;
	         c.close();
	         System.out.println("SQLite.closeConnection() DONE.");
	      }
	      catch (SQLException e)
	      {
	        System.out.println("SQLite.Connection_close: "+e);
	      }
	  }
	  
	  
	  //
	  //--- teste, ob Datenbank-Tabelle bereits existiert:
	  //
	  public static boolean tableExists(Connection c, Statement stmt, String tableName)
	     {
	       boolean answer = false;
	       if (tableName == null || tableName.length() < 1) return answer;
	        
	       // Falls Tabellenname in Hochkommas eingeschlossen ist -> entfernen
	       if (tableName.startsWith("\"")) tableName = tableName.substring(1);
	       if (tableName.endsWith("\"")) tableName = tableName.substring(0, tableName.length() - 1);
	        
	       // The second check catches a name that was only a quote character. For example, "\""
	       // becomes empty after the first strip and then returns false before any query runs.
	       if (tableName == null || tableName.length() < 1) return answer;
	       
	       int x = 0;
	       try
	          {
	            // Hochkommas im Namen verdoppeln, damit das SQL-Literal nicht aufgebrochen wird
	            ResultSet rs = stmt.executeQuery("SELECT count(*) as COUNT FROM sqlite_master WHERE type = 'table' AND name = '" + tableName.replace("'", "''") + "'");

	            // The count query yields one row, and x keeps the COUNT read from it. The answer
	            // is true when sqlite_master holds at least one table of that name.
	            while (rs.next())
	            {
	              x = rs.getInt("COUNT");
	            }  
	            rs.close();
	            answer = x > 0;
	          }
	       catch (SQLException e)
	          {
	            // A query error gives false, the same answer as a missing table.
	            System.out.println("check_if_table_exists: "+e);
	          }
	        
	       return answer;
	     }
	  
	  
    //
    //--- Inhalt der Datenbank-Tabelle löschen:
	  //    Returns TRUE if the table exists
	  //
	  public static boolean clearTable(Connection connection, Statement statement, String tableName)
	     {
	       if (connection == null) return false;
	       if (statement== null) return false;
	       if (tableName == null || tableName.length() < 1) return false;

	       boolean answer = tableExists(connection, statement, tableName);
	      
	       if (answer)
	       {
	         try
	          {
	            // The name goes into the statement unchanged, unlike in tableExists. A quoted name
	            // such as "\"Orders\"" passes the existence check with its quotes stripped and is
	            // used here as a quoted identifier.
	            statement.executeUpdate("delete from " + tableName);
	          }
	         catch (SQLException e)
	          {
	            // A failed delete is only printed. The method still returns true because the table
	            // exists.
	            e.printStackTrace();
	          }
	       }
	      
	       return answer;
	     }
}
