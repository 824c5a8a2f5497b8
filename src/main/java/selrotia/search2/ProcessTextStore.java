/*
 * Stores one row per process text in P_GRAPH_TEXT on the shared SQLite connection. It searches
 * that table with a pattern from SearchStore.buildLikePattern and returns TextEntry objects with a
 * File pointing at the process. Empty or blank input becomes '%' and lists every row, sorted by
 * folder and then name.
 */
package selrotia.search2;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import selrotia.SelroTiaProps;
import selrotia.sqliteutil.SqliteUtil;

/** responsible for handling the persistent storage of process
 * texts retrieved from xml graph objects, via connection and statements from
 * the JDBC api of sqlite.
 *
 */
class ProcessTextStore extends SearchStore {
    /**
     * Prepared on the first insert and reused for all later rows.
     */
    private PreparedStatement insertStatement;

    public boolean clearTable() {
        return SqliteUtil.clearTable(connection, statement, "P_GRAPH_TEXT");
    }

    public String createTableSql() {
        return "create table P_GRAPH_TEXT (TEXT varchar, PROZESSNAME varchar, PFAD varchar, POW varchar, AUTHOR varchar)";
    }

    public void insertEntry(String text, String process_name, String dirname, String pow, String autor) {
        // Without a shared connection, inserts do nothing.
        if (connection==null) return;
        try {
            if (insertStatement==null) {
                String sql = "insert into P_GRAPH_TEXT (TEXT, PROZESSNAME, PFAD, POW, AUTHOR) "
                        +"values (?, ?, ?, ?, ?)";
                insertStatement = connection.prepareStatement(sql);
            }
            insertStatement.setString(1,text);
            insertStatement.setString(2,process_name);
            insertStatement.setString(3,dirname);
            insertStatement.setString(4,pow);
            insertStatement.setString(5,autor);
            insertStatement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List search(String input) {
        List entries = new ArrayList();
        if (statement==null) return entries;
        // "order *list" becomes '%order%%list%' and blank input becomes '%'; the result is already
        // quoted, so it is appended to the SQL as it stands.
        input = SearchStore.buildLikePattern(input,"'%'");
        String project_dir = SelroTiaProps.Instance().getProjectDir();
        ResultSet result = null;
        String sql = null;
        String sql0 = "select TEXT, PROZESSNAME, PFAD, POW, AUTHOR from P_GRAPH_TEXT";
        sql0 += " where TEXT like "+input;
        sql0 += " order by PFAD asc, PROZESSNAME asc";
        sql = sql0;
        try {
            result = statement.executeQuery(sql);
            TextEntry entry;
            while (result.next()) {
                entry = new TextEntry();
                entry.text = result.getString("TEXT");
                entry.processName = result.getString("PROZESSNAME");
                entry.path = result.getString("PFAD"); // dirname
                entry.pow = result.getString("POW");
                entry.author = result.getString("AUTHOR");
                // The folder is joined under the project's PROZESSE directory, and the name gets
                // ".eyt", e.g. /proj/PROZESSE/a/P1.eyt.
                String dirname = project_dir+"/PROZESSE/"+entry.path;
                entry.file = new File(dirname, entry.processName+".eyt");
                entries.add(entry);
            }
        } catch (SQLException e) {
            // The failing SQL is printed for diagnosis; rows read so far are still returned.
            e.printStackTrace();
            System.out.println("SQL: "+sql);
        }
        return entries;
    }
}
