package selrotia.kennzahl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Connection helpers for the SQLite database of the actual key figure values.
 */
final class KezaDbUtil {

    private KezaDbUtil() {
    }

    /**
     * @return the connection, or null when the database cannot be opened
     */
    static Connection openConnection(String dbPath) {
        try {
            // The path is appended as it is to the SQLite JDBC URL. A failure is printed and
            // turned into null, so callers must check for null.
            return DriverManager.getConnection("jdbc:sqlite:" + dbPath);
        }
        catch (SQLException ex) {
            System.out.println("Keza_DbUtil.openConnection: " + ex);
            return null;
        }
    }

    static void closeConnection(Connection connection) {
        // null is accepted, so the result of openConnection can be passed straight in.
        if (connection == null)
            return;
        try {
            connection.close();
        }
        catch (SQLException ex) {
            System.out.println("Keza_DbUtil.closeConnection: " + ex);
        }
    }

    /**
     * @param tablename the name, with or without enclosing double quotes
     */
    static boolean tableExists(Connection connection, Statement statement, String tablename) {
        String name = tablename;
        // sqlite_master holds the bare name, so enclosing quotes are stripped. A lone quote
        // character is kept, because the length must exceed 1.
        if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
            name = name.substring(1, name.length() - 1);
        // The name is bound as a parameter and compared as a value. Any matching row means the
        // table exists.
        try (PreparedStatement ps = connection.prepareStatement(
                "select name from sqlite_master where type='table' and name=?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
        catch (SQLException ex) {
            System.out.println("Keza_DbUtil.tableExists: " + ex);
            return false;
        }
    }
}
