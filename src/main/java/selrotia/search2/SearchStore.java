/*
 * Every store shares one static SQLite connection and statement, opened by the first store that is
 * built. Each instance registers itself in instances so that closeAll reaches it. On construction
 * a store empties its own table and creates it when clearTable reports failure. Subclasses supply
 * the clear, create and search SQL. buildLikePattern turns search input into a quoted LIKE
 * literal.
 */
package selrotia.search2;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.StringUtil;

import selrotia.sqliteutil.SqliteUtil;

/** responsible for handling the persistent storage of keywords or process
 * texts retrieved from xml graph objects, via connection and statements from
 * the JDBC api of sqlite.
 *
 */
public abstract class SearchStore {
    /**
     * Static, so the keyword table and the process-text table live in the same database.
     */
    protected static Connection connection;
    protected static Statement statement;
    public static Set<SearchStore> instances = new HashSet();

    public static void closeAll() {
        for (SearchStore si : instances) {
            si.close();
        }
    }

    public SearchStore() {
        instances.add(this);
        // Only the first constructor opens the connection; if the open fails, statement stays null
        // and the next store tries again.
        if (statement == null) {
            try {
                Class.forName("org.sqlite.JDBC");
                String dbUrl = "jdbc:sqlite:";
                String dbUser = "";
                String dbPass = "";
                System.out.println("SQLite Connection: " + dbUrl);
                connection = DriverManager.getConnection(dbUrl, dbUser, dbPass);
                boolean ac = connection.getAutoCommit();
                // Autocommit makes each insert durable on its own, without an explicit commit.
                connection.setAutoCommit(true);
                statement = connection.createStatement();
                int dummy = 0;
            } catch (Exception e) {
                System.out.println("SQLite Connection failed: " + e);
            }
        }
        // clearTable also tells whether the table exists, and each new store starts with no rows.
        if (!clearTable()) {
            try {
                String sql = createTableSql();
                statement.executeUpdate(sql);
                int dummy = 0;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every instance closes the same shared connection, so closeAll closes it once per registered
     * store.
     */
    public void close() {
        SqliteUtil.closeConnection(connection);
    }

    public abstract boolean clearTable();

    public abstract String createTableSql();

    public abstract List search(String input);

    /**
     * Returns empty_value for null or blank input. Otherwise quotes are removed, % is escaped, *
     * becomes a wildcard, spaces become gaps, and the pattern is wrapped in % and quoted. An
     * escape clause is added when an escaped % is present; "a b" gives '%a%b%'.
     */
    public static String buildLikePattern(String input, String empty_value) {
        input = StringUtil.toString(input, true,"");
        if (input==null) return empty_value;
        int sb_len = input.length();
        if (sb_len<1) return empty_value;
        String original = input;
        input = input.replaceAll("'","");
        input = input.replaceAll("%","\\\\%");
        input = input.replaceAll("\\*","%");
        if (input.length()>0) {
            input = input.replaceAll(" ", "%");
            if (!StringUtil.startsWith(input, "%")) input = "%"+input;
            // A trailing escaped "\%" needs one more %, so "50%" ends as '%50\%%' escape '\'.
            if (!StringUtil.endsWith(input, "%") || StringUtil.endsWith(input,"\\%")) input = input + "%";
        }
        String input2 = "'"+input+"'";
        if (input2.contains("\\%")) {
            input2 = "'"+input+"' escape '\\'";
        }
        System.out.println("buildSqlQueryString: "+original+"->"+input2);
        return input2;
    }
}
