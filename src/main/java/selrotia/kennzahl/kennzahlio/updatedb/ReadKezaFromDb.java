/*
 * Loads key figures from a database into the inherited items list. load reads the driver class,
 * URL, user and password from the passed properties and opens a JDBC connection. It then runs the
 * query in keza.update.db.sql1 and adds one Kennzahl per result row from the NAME and VALUE
 * columns. main creates an instance, calls load and prints its items.
 */
package selrotia.kennzahl.kennzahlio.updatedb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.kennzahl.kennzahlio.Abstract_Read;
import selrotia.kennzahl.kennzahlio.Kennzahl;

/** Read Kennzahlen from DB. <br>
*/
class ReadKezaFromDb extends Abstract_Read {
  
    /* Constructors ---------- */
    
  ReadKezaFromDb() {
      super();
    }
  
  /* Methods ---------- */
  
  /** Impl. <br>
   * @param cfg Verbindungsdaten; if null, nothing is read <br>
   */
  @Override
  public void load(TsProperties cfg) {
    if (cfg == null) {
      return;
    }
    //
    Connection dbcon = null;
    Statement stmt = null;
    try {
      String driver = cfg.getProperty("keza.update.db.driver", "");
      String strURL = cfg.getProperty("keza.update.db.url", "");                
      String user = cfg.getProperty("keza.update.db.user", "");
      String pass = cfg.getProperty("keza.update.db.pass", "");
      //
      //" Load JDBC DriverClass
      Class.forName(driver);
      //
      //" Make database connection
      dbcon = DriverManager.getConnection(strURL, user, pass);
      //
      stmt = dbcon.createStatement();
    } catch (Exception ex) {
      System.out.println("Connection_failed: " + ex);
    }
    // When connecting fails, the method returns without reading and leaves items unchanged.
    if (dbcon == null || stmt == null) {
      return;
    }
    //
    try {
      // run the configured query
      String sql = cfg.getProperty("keza.update.db.sql1", "");
      System.out.println("keza.update.db.sql1: <" + sql + ">");
      ResultSet rs = stmt.executeQuery(sql);
      // items is not cleared first, so rows are appended to whatever the list already holds.
      while (rs.next()) {
        //Retrieve by column name
        String name = StringUtil.toString( rs.getString("NAME"), true, "" );
        // By JDBC rules, getDouble yields 0 for an SQL NULL, so such rows are added with value 0;
        // rows with an empty NAME are skipped.
        double value = rs.getDouble("VALUE");
        //
        if (name != null && (name.length() >= 1) ) {
          Kennzahl ke = new Kennzahl();
          ke.name = name;
          ke.value = value;
          System.out.println("add_Kennzahl: " + ke);
          this.items.add(ke);
        }
      }
      rs.close();
    } catch (SQLException ex) {
      // A failed query prints the error and keeps the rows added before it.
      System.out.println("Statement_failed: keza.update.db.sql1: " + ex);
    }
  }

  /* Main ---------- */

  /** main */
  public static void main(String[] args) {
    //
    System.out.println("ReadKezaFromDb");
    ReadKezaFromDb dbup = new ReadKezaFromDb();
    dbup.load(null);
    List<Kennzahl> allK = dbup.items;
    int nKez = (allK != null) ? allK.size() : 0;
    for (int i=0;i<nKez;i++) {
      System.out.println(allK.get(i));
    }
    //
    System.out.println("Keza_DbUpdater.main() done.");
  }
  
}
