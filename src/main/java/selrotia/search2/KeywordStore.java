/*
 * Keeps one row per keyword and process in the GRAPH_SCHLAGWORT table of the shared SQLite
 * connection and answers searches on it. insertEntry reuses one prepared insert. search turns the
 * user input into a LIKE pattern and returns KeywordEntry objects. Each entry also carries all
 * keywords of its process joined with commas, plus a File built from the project directory,
 * PROZESSE, the folder and the process name with ".eyt". Empty input returns one row per process
 * with an empty TEXT.
 */
package selrotia.search2;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.util.StringUtil;

import selrotia.SelroTiaProps;
import selrotia.sqliteutil.SqliteUtil;

/** responsible for handling the persistent storage of keywords
 * retrieved from xml graph objects, via connection and statements from
 * the JDBC api of sqlite.
 *
 */
class KeywordStore extends SearchStore {
	/**
	 * Prepared on the first insert and reused for every later row; it belongs to the static shared
	 * connection.
	 */
	private PreparedStatement insertStatement;

	public boolean clearTable() {
		return SqliteUtil.clearTable(connection, statement, "GRAPH_SCHLAGWORT");
	}

	public String createTableSql() {
		return "create table GRAPH_SCHLAGWORT (TEXT varchar, PROZESSNAME varchar, PFAD varchar, POW varchar, AUTHOR varchar)";
	}

	public void insertEntry(String keyword, String process_name, String dirname, String pow, String autor) {
		// Without a connection, for example after a failed SQLite open, inserts do nothing.
		if (connection==null) return;
		try {
			if (insertStatement==null) {
				String sql = "insert into GRAPH_SCHLAGWORT (TEXT, PROZESSNAME, PFAD, POW, AUTHOR) "
					+"values (?, ?, ?, ?, ?)";
				insertStatement = connection.prepareStatement(sql);
			}
			insertStatement.setString(1,keyword);
			insertStatement.setString(2,process_name);
			insertStatement.setString(3,dirname);
			insertStatement.setString(4,pow);
			insertStatement.setString(5,autor);
			// The connection runs in autocommit mode, so each row is committed on its own.
			insertStatement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List search(String input) {
		input = StringUtil.toString(input,true,"");
		List entries = new ArrayList();
		if (statement==null) return entries;
		String project_dir = SelroTiaProps.Instance().getProjectDir();
		ResultSet result = null;
		String input2 = null;
		// The input "foo bar*" becomes '%foo%bar%', because quotes are removed, % is escaped, *
		// becomes %, spaces become %, and a leading % is added; "50%" becomes '%50\%%' escape '\'.
		if (input!=null && input.length()>=1) {
			input = input.replaceAll("'","");
			input = input.replaceAll("%","\\\\%");
			input = input.replaceAll("\\*","%");
			// Removing quotes can empty the input: "''" leaves an empty pattern, and like '' then
			// matches only the empty keyword rows of processes that have no keywords.
			if (input.length()>0) {
				input = input.replaceAll(" ", "%");
				if (!StringUtil.startsWith(input, "%")) input = "%"+input;
				if (!StringUtil.endsWith(input, "%") || StringUtil.endsWith(input,"\\%")) input = input + "%";
			}
			input2 = "'"+input+"'";
			if (input.contains("\\%")) {
				input2 = "'"+input+"' escape '\\'";
			}
			System.out.println("KeyWords_Sqlite_Util.query2: <"+input2+">");
		} else {
			input2 = null;
			System.out.println("KeyWords_Sqlite_Util.query1: <"+input+">");
		}
		try {
			String sql = null;
			// The filter branch returns each matching keyword per process, with ALL_TEXT collected
			// by a subquery over rows of the same PROZESSNAME and PFAD. With no input, group by
			// returns one row per process with TEXT set to ''.
			if (input2!=null) {
				// filter by keyword
				sql =
					"select distinct TEXT, (select GROUP_CONCAT(TEXT, ', ') from GRAPH_SCHLAGWORT "
					+"where PROZESSNAME = t.PROZESSNAME and PFAD = t.PFAD order by TEXT"
					+") as ALL_TEXT, PROZESSNAME, PFAD, POW, AUTHOR "
					+"from GRAPH_SCHLAGWORT t "
					+"where TEXT like "+input2;
				sql += " order by PFAD asc, PROZESSNAME asc";
			} else {
				// collect keywords for each graph object
				sql =
					"select '' as TEXT, (select GROUP_CONCAT(TEXT, ', ') from GRAPH_SCHLAGWORT "
					+"where PROZESSNAME = t.PROZESSNAME and PFAD = t.PFAD order by TEXT"
					+") as ALL_TEXT, PROZESSNAME, PFAD, POW, AUTHOR "
					+"from GRAPH_SCHLAGWORT t "
					+"group by PROZESSNAME, PFAD";
				sql += " order by PFAD asc, PROZESSNAME asc";
			}
			result = statement.executeQuery(sql);
			KeywordEntry entry;
			while (result.next()) {
				entry = new KeywordEntry();
				entry.text = result.getString("TEXT");
				entry.allText = result.getString("ALL_TEXT");
				entry.processName = result.getString("PROZESSNAME");
				entry.path = result.getString("PFAD"); // dirname
				entry.pow = result.getString("POW");
			    entry.author = result.getString("AUTHOR");
				// Project directory "/proj", PFAD "a/b" and process "P1" give the file
				// /proj/PROZESSE/a/b/P1.eyt.
				String dirname2 = project_dir+"/PROZESSE/"+entry.path;
				entry.file = new File(dirname2, entry.processName+".eyt");
				entries.add(entry);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return entries;
	}
}
