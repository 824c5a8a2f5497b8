/*
 * Runs SQL statements whose texts come from sections of an ini configuration held by a DbConnect,
 * once init has opened that connection. Statement texts carry typed placeholders of the form
 * ${name:Type}. parseStatement rewrites them to JDBC '?' markers, records each position's name and
 * type, and caches the result, so that executeQueryOn, executeUpdate and prepareStatement can bind
 * values from a caller's map through bindParameter. Query results come back as a list of Object[]
 * rows, and SQL failures are reported through a one-slot String array instead of being thrown. A
 * separate plain path takes untyped ${name} placeholders and binds them with setObject.
 */
package ts.dbaccess;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.ArrayUtil;
import app.util.ExceptionUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import ts.util.inifile.TSIniFile;

/**
 * Holds a single DbConnect for its whole life. init connects once, and any later init returns null
 * without reconnecting. disconnect leaves the field set, so isConnected still answers true
 * afterwards.
 */
public class DbAccessManager {

	/**
	 * Stays null until init gets a non-negative code from DbConnect.connect; the query, update and
	 * lookup methods return early while it is null.
	 */
	private DbConnect connection = null; 

	private String iniData;
	private String iniFile;
	private String logFile;
	/**
	 * Fallback result list for callers that pass none; it is cleared at the start of each such
	 * query, so a list returned earlier is emptied and refilled by the next call that also passes
	 * none.
	 */
	private List defaultResults;
	/**
	 * Fallback one-slot error buffer, used when the caller's buffer is null or has no slot.
	 */
	private String[] errorBuffer;
	/**
	 * Maps trimmed raw statement text, placeholders included, to its ParsedStatement; nothing in
	 * this class removes entries.
	 */
	private Map statementCache;
	
	public DbAccessManager(){
		this.defaultResults = new ArrayList();
		this.errorBuffer = new String[1];
		this.statementCache = new HashMap();
	}

	/**
	 * Returns null both on success and when already connected, otherwise a message carrying the
	 * failing code from DbConnect.connect.
	 */
	public final String init(final String iniFileName, final String iniDataText, final String logFileDir) {
		if (this.connection != null) {
			// Already initialized
			return null;
		}

		setIniFile(iniFileName);
		setIniData(iniDataText);

		String logFileName_ = null;
		if ((iniFileName != null)
				&& (iniFileName.length() > 0)) {
			String byinifile = new File(iniFileName).getName();

			// The log goes into logFileDir, or "." when that is empty. For "conf/app.ini" with no
			// directory the result is "./app.log". A name without the ".ini" suffix keeps the
			// whole given path, so "conf/app.cfg" gives "./conf/app.cfg.log".
			logFileName_ = ((((logFileDir != null)
					&& (logFileDir.length() > 0)) ? logFileDir : ".") + "/")
					+ (StringUtil.endsWithOptionalCase(byinifile, ".ini", true)
							? StringUtil.stripTrailingString(byinifile, ".ini", true) : iniFileName) + ".log";
		}
		setLogFile(logFileName_);

		final String logFileName = getLogFile();
		if ((logFileName != null)
				&& (logFileName.length() > 0)) {
			// Only a non-empty name replaces DbLogger's static file name, so without an ini file
			// name the logger keeps whatever name it had before.
			DbLogger.logFileName=logFileName;
		}

		final String sqlText = getIniData();
		final String iniFileName1 = getIniFile();
		// The new DbConnect is stored in the field only on success, so after a failed init the
		// field is still null and init can be called again.
		final DbConnect connection = new DbConnect();
		final HashMap m = new HashMap();
		m.put("INIDATA", sqlText);
		m.put("INIFILE", iniFileName1);
		m.put("USELOGINDIALOG", Boolean.valueOf(false));
		m.put("EXITWHENCANCELED", Boolean.valueOf(false));
		Integer atomicCode = Integer.valueOf(connection.connect(m));
		System.out.println("-----" + "Abstract_DbAccess.DB_Connect.init" + "=" + atomicCode);
		String ir;
		// Codes of -1 and below mean failure; 0 and above keep the connection.
		if (atomicCode.intValue() <= -1) {
			ir = new StringBuilder().append("DB-Connection failed. errornumber: ").append(atomicCode).toString();
			DbLogger.getInstance().log(ir);
		} else {
			this.connection = connection;
			ir = null;
		}
		return ir;
	}

	public void setIniData(String pData){
		this.iniData=pData;
	}

	public void setIniFile(String pFile){
		this.iniFile=pFile;
	}

	public void setLogFile(String pFile){
		this.logFile=pFile;
	}

	public String getIniData(){
		return this.iniData;
	}

	public String getIniFile(){
		return this.iniFile;
	}

	public String getLogFile(){
		return this.logFile;
	}


	/**
	 * Returns a byte array unchanged, null for null, and otherwise the toString text encoded with
	 * the platform default charset.
	 */
	public byte[] toBytes(final Object argument) {
		byte[] result = null;
		if (argument == null) {
			return result;
		} else if (byte[].class.equals(argument.getClass())) {
			return (byte[]) argument;
		} else {
			return argument.toString().getBytes();
		}
	}

	public boolean isConnected() {
		return this.connection != null;
	}

	/**
	 * True only when connected and checkAlive answers exactly the string "true"; null or any other
	 * text counts as not alive.
	 */
	public boolean isFlagEnabled() {
		if (this.connection == null) {
			return false;
		}
		final String dbvalue = this.connection.checkAlive();
		if ((dbvalue != null)
				&& "true".equals(dbvalue)) {
			return true;
		}
		return false;
	}

	/**
	 * Renames the keys of lparams through the name pairs of an ini section and returns a new map.
	 * It returns null when lparams is null or there is no connection, an empty map for empty
	 * input, and an unchanged copy when there is no ini file or the section is empty.
	 */
	public Map remapParams(final String sectionName, final Map lparams,
			final boolean mapInner) {
		if (lparams == null) {
			return null;
		}
		if (this.connection == null) {
			return null;
		}
		final Map params = new HashMap();
		if (lparams.size() < 1) {
			return params;
		}
		params.putAll(lparams);
		final TSIniFile iniFile = this.connection.getIniFile();
		if (iniFile == null) {
			return params;
		}
		TsProperties paramProps = iniFile.toTsProperties(sectionName);
		if ((paramProps == null)
				|| (paramProps.size() < 1)) {
			return params;
		}
		// With mapInner the section's keys are the incoming names and its values the new ones;
		// without it the pairs are swapped, so the mapping runs the other way.
		if (!mapInner) {
			paramProps = paramProps.swapKeysAndValues();
		}
		params.clear();
		String outer;
		if (iniFile != null) {
			final Iterator it = lparams.keySet().iterator();
			while (it.hasNext()) {
				final Object inner = it.next();
				final Object valObj = lparams.get(inner);
				// Keys with no entry in the section pass through unchanged; if two keys map to the
				// same new name, only the value iterated last remains.
				outer = paramProps.getProperty(inner, null);
				if (outer == null) {
					params.put(inner, valObj);
				} else {
					params.put(outer, valObj);
				}
			}
		}
		return params;
	}

	public String getSqlText(final String sectionName, final String statementName) {
		String sqlText = null;
		if (this.connection != null) {
			sqlText = this.connection.getIniEntry(sectionName, statementName);
		}
		return sqlText;
	}

	public TsProperties getSection(String pSection){
		TsProperties result=null;

		if (this.connection != null) {
			result = this.connection.getIniProperties(pSection);
		}

		return result;
	}

	/**
	 * Always returns a map: with no connection it holds only ERROR "connection_is_null", otherwise
	 * RESULT and ERROR copied from runStatement.
	 */
	public Map callProcedure(final String procedureCall, final int logMode) {
		final Map result = new HashMap(2);
		if (this.connection == null) {
			result.put("ERROR", "connection_is_null");
			return result;
		}
		final Map result2 = this.connection.runStatement(procedureCall,
				null, 1, logMode);
		final Object lres = result2.get("RESULT");
		final Object lerr = result2.get("ERROR");
		result.put("RESULT", lres);
		result.put("ERROR", lerr);
		return result;
	}

	public List queryRows(final String sqlstmt, final int logMode) {
		List result = null;
		if (this.connection == null) {
			return result;
		}
		result = this.connection.executeQuery(sqlstmt, null);
		return result;
	}

	/**
	 * Same as executeQueryOn using the managed connection.
	 */
	public List executeQuery(final String sectionName, final String statementName,
			final Map params, final List results_default,
			final boolean allowPlain, final String[] errorBuffer, final int logStep) {
		return executeQueryOn(null, sectionName, statementName, params, results_default, allowPlain,
				errorBuffer, logStep);
	}

	/**
	 * Runs the query on the given connection, or on the managed connection
	 * when none is given.
	 */
	public List executeQueryOn(final Connection externalConnection, final String sectionName, final String statementName,
			final Map params, final List results_default,
			final boolean allowPlain, final String[] errorBuffer, final int logStep) {
		// The returned list is the caller's own list when one is given; it is cleared first, so
		// prior contents are lost.
		final List results = (results_default != null) ? (results_default) : (this.defaultResults);
		results.clear();
		final String[] errbuffer = ((errorBuffer != null)
				&& (errorBuffer.length >= 1)) ? (errorBuffer) : (this.errorBuffer);
		// "ERR0" stays in the slot on every early return below (no connection, no section,
		// statement not found, nothing parsed); null means the query ran, and any other text is an
		// SQLException message.
		errbuffer[0] = "ERR0";
		if (this.connection == null) {
			return results;
		}
		if ((sectionName == null)
				|| (sectionName.length() < 1)) {
			return results;
		}
		// With no statement name the section argument itself is treated as the SQL text.
		String sql = sectionName;
		if ((allowPlain)
				&& (statementName != null)
				&& (statementName.length() > 0)) {
			// For section "Orders" and statement "byId" this looks for the entry "byId.Plain" in
			// that section; a text of more than four characters switches to the plain path, which
			// always uses the managed connection even when externalConnection is given.
			final String plainkey = new StringBuilder().append(statementName).append(".").append("Plain").toString();
			final String plainSql = getSqlText(sectionName, plainkey);
			if ((plainSql != null)
					&& (plainSql.length() > 4)) {
				return executeQueryPlain(plainSql, params, results, errbuffer, logStep);
			}
		}
		if ((statementName != null)
				&& (statementName.length() > 0)) {
			sql = getSqlText(sectionName, statementName);
			if ((sql == null)
					|| (sql.length() < 1)) {
				System.out.println(new StringBuilder().append("statement_not_found: [").append(sectionName).append("] ")
						.append(statementName).toString());
				return results;
			}
		}
		// The cache is keyed by trimmed text, so a miss on untrimmed text still reaches the
		// trimmed lookup inside parseStatement.
		ParsedStatement pstmt = (ParsedStatement) this.statementCache.get(sql);
		if (pstmt == null) {
			pstmt = parseStatement(sql);
		}
		if (pstmt == null) {
			return results;
		}
		final ArrayList logList = (logStep <= 0) ? null : new ArrayList();
		final ArrayList readers = new ArrayList();
		java.sql.PreparedStatement pstmt2 = null;
		ResultSet resultSet = null;
		int index;
		int cntparam;
		// Only the statement, result set and readers are closed below; the connection, whether
		// external or managed, stays open.
		final Connection connection = (externalConnection != null) ? (externalConnection) : (getConnection());
		try {
			pstmt2 = connection.prepareStatement(pstmt.sqlText);
			// With null params no value is bound at all, so placeholders are left unset when the
			// statement runs.
			if (params != null) {
				final Set keys = pstmt.paramNames.keySet();
				final Iterator iterator = keys.iterator();
				while (iterator.hasNext()) {
					// Keys are zero-based positions of placeholders in the text; bindParameter
					// adds one for JDBC.
					index = ((Integer) iterator.next()).intValue();
					final Object key = pstmt.paramNames.get(Integer.valueOf(index));
					bindParameter(pstmt2, index, pstmt.paramTypes[index], params.get(key), key,
							readers, logList);
				}
			}
			if (logStep > 0) {
				logStatementList(sectionName, statementName, sql, logList);
			}
			resultSet = pstmt2.executeQuery();
			// index is reused here as the column count; each row becomes an Object[] of that
			// width, read with 1-based column numbers.
			index = resultSet.getMetaData().getColumnCount();
			while (resultSet.next()) {
				final Object[] row = new Object[index];
				for (cntparam = 0; cntparam < index; ++cntparam) {
					row[cntparam] = resultSet.getObject(cntparam + 1);
				}
				results.add(row);
			}
			errbuffer[0] = null;
		} catch (SQLException sqle) {
			System.out.println(new StringBuilder().append("SQL_failed: ").append(pstmt.sqlText).toString());
			sqle.printStackTrace();
			final String failMsg=sqle.toString();
			errbuffer[0] = failMsg;
			DbLogger.getInstance().log(failMsg);
			return results;
		} finally {
			// Runs on success and failure alike, closing Clob readers only after the statement
			// that streams them is done.
			ResourceCloser.close(resultSet, logStep);
			ResourceCloser.close(pstmt2, logStep);
			closeReaders(readers);
		}
		return results;
	}

	/**
	 * Binds every ${name} or '${name}' with setObject in order of appearance. The whole text
	 * between the braces is the lookup key, so ${id:Long} here looks up "id:Long".
	 */
	private List executeQueryPlain(final String sql_stmt_text, final Map params,
			final List results_default, final String[] errorBuffer, final int logStep) {
		final List results = (results_default != null) ? (results_default) : (this.defaultResults);
		results.clear();
		final String[] errbuffer = ((errorBuffer != null)
				&& (errorBuffer.length >= 1)) ? (errorBuffer) : (this.errorBuffer);
		errbuffer[0] = "ERR0";
		if (this.connection == null) {
			return results;
		}
		if ((sql_stmt_text == null)
				|| (sql_stmt_text.length() < 1)) {
			return results;
		}
		System.out.println(new StringBuilder().append("DbAccess.executeQuery_Plain() sql_stmt_text=").append(sql_stmt_text)
				.toString());
		System.out.println(new StringBuilder().append("DbAccess.executeQuery_Plain() params=").append(params).toString());
		final ArrayList values = new ArrayList();
		// A placeholder in quotes, '${name}', is one text value too.
		final Matcher matcher = Pattern.compile("'\\$\\{([^}]+)\\}'|\\$\\{([^}]+)\\}").matcher(sql_stmt_text);
		final StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			final String name = (matcher.group(1) != null) ? matcher.group(1) : matcher.group(2);
			values.add((params != null) ? params.get(name) : null);
			matcher.appendReplacement(sb, "?");
		}
		matcher.appendTail(sb);
		final String sql_stmt = sb.toString();
		System.out.println(new StringBuilder().append("DbAccess.executeQuery_Plain() sql_stmt=").append(sql_stmt).toString());
		final ArrayList logList = (logStep <= 0) ? null : new ArrayList();
		final ArrayList readers = new ArrayList();
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		final Connection connection = getConnection();
		try {
			pstmt = connection.prepareStatement(sql_stmt);
			// values were gathered in match order, which is the order of the '?' markers, so
			// position index maps to JDBC parameter index+1.
			for (int index = 0; index < values.size(); ++index) {
				pstmt.setObject(index + 1, values.get(index));
			}
			if (logStep > 0) {
				logStatementList((String) null, (String) null, sql_stmt, logList);
			}
			resultSet = pstmt.executeQuery();
			final int cntcol = resultSet.getMetaData().getColumnCount();
			while (resultSet.next()) {
				final Object[] row = new Object[cntcol];
				for (int index = 0; index < cntcol; ++index) {
					row[index] = resultSet.getObject(index + 1);
				}
				results.add(row);
			}
			errbuffer[0] = null;
		} catch (SQLException sqle) {
			System.out.println(new StringBuilder().append("SQL_failed: ").append(sql_stmt).toString());
			sqle.printStackTrace();
			final String failMsg=sqle.toString();
			errbuffer[0] = failMsg;
			DbLogger.getInstance().log(failMsg);
			return results;
		} finally {
			ResourceCloser.close(resultSet, logStep);
			ResourceCloser.close(pstmt, logStep);
			closeReaders(readers);
		}
		return results;
	}

	/**
	 * Prepares and binds a parsed statement without running it; the caller owns the returned
	 * statement and the Clob readers added to readers, and must close both. It returns null for a
	 * null ParsedStatement or when no connection is available.
	 */
	public PreparedStatement prepareStatement(final Connection connection1,
			final ParsedStatement pstmt, final Map params, final String[] errorBuffer,
			final ArrayList readers, final ArrayList logList) {
		java.sql.PreparedStatement pstmt2 = null;
		if (pstmt == null) {
			return pstmt2;
		}
		Connection connection = connection1;
		if (connection == null) {
			connection = getConnection();
		}
		if (connection == null) {
			return pstmt2;
		}
		try {
			pstmt2 = connection.prepareStatement(pstmt.sqlText);
			if (params != null) {
				final Set keys = pstmt.paramNames.keySet();
				final Iterator it1 = keys.iterator();
				while (it1.hasNext()) {
					final int index = ((Integer) it1.next()).intValue();
					final Object key = pstmt.paramNames.get(Integer.valueOf(index));
					bindParameter(pstmt2, index, pstmt.paramTypes[index], params.get(key), key,
							readers, logList);
				}
			}
		} catch (SQLException sqle) {
			System.out.println(new StringBuilder().append("SQL_failed: ").append(pstmt.sqlText).toString());
			sqle.printStackTrace();
			final String failMsg=sqle.toString();
			// errorBuffer needs at least one slot here, since it is written without a check; the
			// statement returned after a bind failure may be prepared but only partly bound.
			errorBuffer[0] = failMsg;
			DbLogger.getInstance().log(failMsg);
			return pstmt2;
		}
		return pstmt2;
	}

	/**
	 * Returns row 0, column 0, else the default; for rows [[7,"a"],[8,"b"]] it returns 7. A null
	 * first cell is returned as null, not as the default.
	 */
	public static Object firstValue(final List results,
			final Object default_Object) {
		final int cntrow = (results != null) ? (results.size()) : (0);
		Object row1;
		Object[] row;
		int cntcol;
		if (cntrow > 0) {
			row1 = results.get(0);
			row = (Object[]) row1;
			cntcol = (row != null) ? (row.length) : (0);
			return (cntcol > 0) ? (row[0]) : (default_Object);
		} else {
			return default_Object;
		}
	}

	/**
	 * Builds, for example, "SQL [Orders].byId: select ..." and leaves out the bracketed or dotted
	 * part when its name is empty.
	 */
	private String buildLogMessage(final String interfaceName, final String statementName,
			final String sql) {
		final StringBuilder sqlMessage = new StringBuilder();
		sqlMessage.append("SQL ");
		if ((interfaceName != null)
				&& (interfaceName.length() > 0)) {
			sqlMessage.append(new StringBuilder().append("[").append(interfaceName).append("]").toString());
		}
		if ((statementName != null)
				&& (statementName.length() > 0)) {
			sqlMessage.append(new StringBuilder().append(".").append(statementName).toString());
		}
		sqlMessage.append(": ");
		sqlMessage.append(sql);
		return sqlMessage.toString();
	}

	/**
	 * Prints the message header and then the params joined by ", ".
	 */
	public void logStatement(final String interfaceName, final String statementName,
			final String sql, final Object[] params) {
		System.out.println(buildLogMessage(interfaceName, statementName, sql));
		Arrays.sort(ArrayUtil.toStringArray(params), String.CASE_INSENSITIVE_ORDER);
		System.out.println(new StringBuilder().append("params=")
				.append(ArrayUtil.join(params, ", ", "")).toString());
	}

	public void logStatementList(final String interfaceName, final String statementName,
			final String sql, final ArrayList paramParts) {
		System.out.println(buildLogMessage(interfaceName, statementName, sql));
		// Sorts the caller's list in place, case-insensitively, so entries of the form
		// "name:index:value" print in name order; the list must not be null.
		Collections.sort(paramParts, String.CASE_INSENSITIVE_ORDER);
		System.out.println(new StringBuilder().append("params=").append(paramParts).toString());
	}

	/**
	 * Returns the JDBC connection inside DbConnect, or null before a successful init.
	 */
	public Connection getConnection() {
		return (this.connection != null) ? (this.connection.getConnection()) : (null);
	}

	/**
	 * The field is kept after disconnecting, so isConnected and the early-return checks still
	 * treat the manager as connected.
	 */
	public void disconnect() {
		if (this.connection == null) {
			return;
		}
		this.connection.disconnect();
	}

	/**
	 * Returns the update count, or 0 on every early return and on most failures. Unlike the
	 * queries, there is no plain-text path and no external connection.
	 */
	public int executeUpdate(final String sectionName, final String statementName,
			final Map params, final String[] errorBuffer, final int logStep) {
		int rv = 0;
		if (this.connection == null) {
			return rv;
		}
		if ((sectionName == null)
				|| (sectionName.length() < 1)) {
			return rv;
		}
		String sql = sectionName;
		if ((statementName != null)
				&& (statementName.length() > 0)) {
			sql = getSqlText(sectionName, statementName);
			if ((sql == null)
					|| (sql.length() < 1)) {
				System.out.println(new StringBuilder().append("statement_not_found: [").append(sectionName).append("] ")
						.append(statementName).toString());
				return rv;
			}
		}
		ParsedStatement pstmt = (ParsedStatement) this.statementCache.get(sql);
		if (pstmt == null) {
			pstmt = parseStatement(sql);
		}
		if (pstmt == null) {
			return rv;
		}
		final int cntparam = pstmt.paramNames.size();
		final ArrayList logList = (logStep <= 0) ? null : new ArrayList();
		final ArrayList readers = new ArrayList();
		java.sql.PreparedStatement pstmt2 = null;
		final ResultSet resultSet = null;
		int index;
		final Connection connection = getConnection();
		// The caller's auto-commit setting is saved so it can be put back both after the commit
		// and after a rollback.
		boolean autoCommitFlag = true;
		boolean autoCommitChanged = false;
		try {
			autoCommitFlag = connection.getAutoCommit();
			connection.setAutoCommit(false);
			// Set only once auto-commit is off, so a failure in getAutoCommit or setAutoCommit
			// skips the rollback below.
			autoCommitChanged = true;
			pstmt2 = connection.prepareStatement(pstmt.sqlText);
			if (params != null) {
				final Set keys = pstmt.paramNames.keySet();
				final Iterator iterator = keys.iterator();
				while (iterator.hasNext()) {
					index = ((Integer) iterator.next()).intValue();
					final Object key = pstmt.paramNames.get(Integer.valueOf(index));
					bindParameter(pstmt2, index, pstmt.paramTypes[index], params.get(key), key,
							readers, logList);
				}
			}
			if (logStep > 0) {
				logStatementList(sectionName, statementName, sql, logList);
			}
			rv = pstmt2.executeUpdate();
			connection.commit();
			connection.setAutoCommit(autoCommitFlag);
		} catch (SQLException sqle) {
			System.out.println(new StringBuilder().append("SQL_failed: ").append(pstmt.sqlText).toString());
			sqle.printStackTrace();
			final String failMsg=sqle.toString();
			// The buffer is optional and is written only on failure; it is not reset on entry or
			// success, so an earlier message stays in place after a successful call.
			if (errorBuffer != null && errorBuffer.length>0) {
				errorBuffer[0] = failMsg;
			}
			DbLogger.getInstance().log(failMsg);
			if (autoCommitChanged) {
				try {
					connection.rollback();
					connection.setAutoCommit(autoCommitFlag);
				} catch (SQLException rollbackEx) {
					rollbackEx.printStackTrace();
				}
			}
			return rv;
		} finally {
			ResourceCloser.close(resultSet, logStep);
			ResourceCloser.close(pstmt2, logStep);
			closeReaders(readers);
		}
		return rv;
	}

	/**
	 * Closes each Reader in the list; an IOException is printed and the loop goes on, and a null
	 * list does nothing.
	 */
	public void closeReaders(final ArrayList readers) {
		final int cntreaders = (readers != null) ? (readers.size()) : (0);
		Reader reader;
		for (int i = 0; i < cntreaders; ++i) {
			reader = (Reader) readers.get(i);
			try {
				reader.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Binds one value at JDBC position index+1 according to the type name from the placeholder,
	 * and appends "name:index:value" to logList when that list is given, for example "id:0:42".
	 */
	public void bindParameter(final PreparedStatement pstmt2, final int index,
			final String parameterType, final Object value, final Object logName,
			final ArrayList readers, final ArrayList logList) throws SQLException {
		Object logValue = null;
		// Type names match exactly and case-sensitively; an unknown name binds nothing and logs
		// the value as "null".
		if ("String".equals(parameterType)) {
			final String text = StringUtil.toStringOrDefault(value, null);
			pstmt2.setString(index + 1, text);
			logValue = text;
		} else if ("Long".equals(parameterType)) {
			final Number number = NumberUtil.toNumber(value, (Number) null);
			if (number != null) {
				pstmt2.setLong(index + 1, number.longValue());
				logValue = number;
			} else {
				pstmt2.setNull(index + 1, Types.BIGINT);
				logValue = "null";
			}
		} else if ("Int".equals(parameterType)) {
			final Number number = NumberUtil.toNumber(value, (Number) null);
			if (number != null) {
				// The value is narrowed with intValue before setLong, so 3000000000 is bound as
				// -1294967296.
				pstmt2.setLong(index + 1, number.intValue());
				logValue = number;
			} else {
				pstmt2.setNull(index + 1, Types.INTEGER);
				logValue = "null";
			}
		} else if ("Blob".equals(parameterType)) {
			final byte[] bytes = toBytes(value);
			pstmt2.setBytes(index + 1, bytes);
			logValue = "<BLOB>";
		} else if ("Clob".equals(parameterType)) {
			final String text = (value != null) ? (value.toString()) : (null);
			if (text != null) {
				// The reader is added to readers so the caller can close it once the statement has
				// run; it cannot be closed here because the driver may read it later.
				final StringReader sr = new StringReader(text);
				pstmt2.setCharacterStream(index + 1, sr, text.length());
				if (readers != null) {
					readers.add(sr);
				}
				logValue = "<CLOB>";
			} else {
				pstmt2.setNull(index + 1, Types.CLOB);
				logValue = "null";
			}
		} else if ("Date".equals(parameterType)) {
			// The value must be a java.util.Date or null; any other type raises
			// ClassCastException, which is not caught as an SQLException by the callers. The same
			// holds for Time and Timestamp.
			final Date date = (Date) value;
			pstmt2.setDate(index + 1,
					(date != null) ? (new java.sql.Date(date.getTime())) : (null));
			logValue = value;
		} else if ("Time".equals(parameterType)) {
			final Date date = (Date) value;
			pstmt2.setTime(index + 1, (date != null) ? (new Time(date.getTime())) : (null));
			logValue = value;
		} else if ("Timestamp".equals(parameterType)) {
			final Date date = (Date) value;
			pstmt2.setTimestamp(index + 1,
					(date != null) ? (new Timestamp(date.getTime())) : (null));
			logValue = value;
		}
		if (logList != null) {
			logList.add(new StringBuilder().append(logName).append(":").append(index).append(":").append(logValue)
					.toString());
		}
	}

	/*
	 * Placeholder value starting with "$" are mapped directly to Map params.
	 * Other placeholder values are assumed as sql stmt names and the call result shall be passed to Map params.
	 * 
	 * Note that we ask the Configuration (inifile), which sql action takes place.
	 */

	public void resolveParams(final String sectionName, final Map resolvParams, final int logStep) {
		// Reads the section's entries, each of the form "name = value", and writes one result per
		// entry into resolvParams; entries without "=" are skipped.
		if ((sectionName == null)
				|| (resolvParams == null)) {
			return;
		}
		TsProperties props = getSection(sectionName);
		Map impartedEntries = props.integerKeyMap();

		int cntentry = 0;
		Iterator it_entries;
		String paramEntry, paramName, paramValue;
		Map callRes;
		String callErr;
		int posEqual;
		it_entries = impartedEntries.values().iterator();
		while (it_entries.hasNext()) {
			paramEntry = (String) it_entries.next();
			posEqual = StringUtil.indexOfChar(paramEntry, '=');
			if (posEqual < 0) {
				continue;
			}
			paramName = StringUtil.substringPaddedSpaces(paramEntry, 0, posEqual);
			paramValue = StringUtil.substringFrom(paramEntry, posEqual+1);
			paramName = StringUtil.trim(paramName);
			paramValue = StringUtil.trim(paramValue);

			// "target = $source" copies resolvParams' value for "source" to "target", and a
			// missing source gives null.
			if (StringUtil.startsWith(paramValue,"$")) {
				resolvParams.put(paramName, resolvParams.get(StringUtil.substringFrom(paramValue, 1)));
			} else {
				// The value text itself is passed as the call to callProcedure; when that call
				// reports an ERROR the name is left unset and the entry is skipped.
				callRes = callProcedure(paramValue, logStep);
				callErr = (String) callRes.get("ERROR");
				if (callErr != null) {
					ExceptionUtil.printCallerLine(callErr);
					continue;
				}
				resolvParams.put(paramName, callRes.get("RESULT"));
			}
			cntentry++;
		}
	}

	/**
	 * Returns the cached ParsedStatement for the trimmed text when present, and null for null
	 * text.
	 */
	public ParsedStatement parseStatement(final String sql_stmt_text) {
		ParsedStatement result = null;

		String sql_stmt = StringUtil.trim(sql_stmt_text);
		if (sql_stmt == null) {
			return result;
		}
		final ParsedStatement history = (ParsedStatement) this.statementCache
				.get(sql_stmt);
		if (history != null) {
			return history;
		}
		/*
		 * Placeholder is of the form: ${name:Type}
		 */
		final String delimiter = "(\\$\\{)|(\\})";
		// Splitting on "${" and "}" turns "select * from t where id=${id:Long}" into ["select *
		// from t where id=", "id:Long"]; Java's split drops trailing empty pieces.
		final String[] params = sql_stmt.split(delimiter);
		final int cntparm = (params != null) ? (params.length) : (0);
		/*
		 * count formal params
		 */
		int cntparam = 0;
		String token;
		for (int index = 0; index < cntparm; ++index) {
			token = params[index];
			// Any piece holding a colon counts as a placeholder, so literal SQL text between
			// placeholders that contains a colon is also replaced by a '?'.
			if (StringUtil.contains2(token, ":")) {
				++cntparam;
			}
		}
		/*
		 * fill arrays and such
		 */
		final int[] parmIndices = new int[cntparam];
		final Map pmap = new HashMap();
		final String[] parmTypes = new String[cntparam];
		int pi = 0;
		for (int index = 0; index < cntparm; ++index) {
			token = params[index];
			if (StringUtil.contains2(token, ":")) {
				final String[] parts = token.split(":");
				final String pname = parts[0];
				// A name that parses as an integer is stored as its own index in paramIndices; any
				// other name takes its position. Binding itself goes by position through pmap.
				int num_index = NumberUtil.convertTo_int(pname,
						-1);
				parmTypes[pi] = parts[1];
				if (num_index > -1) {
					parmIndices[pi] = num_index;
				} else {
					parmIndices[pi] = pi;
				}
				// Keyed by the position, so a name used twice is bound at each of its places.
				pmap.put(Integer.valueOf(pi), pname);
				++pi;
			}
		}
		/*
		 * This is the cleaned text: Placeholders are replaced by '?'
		 */
		final StringBuffer sb = new StringBuffer();
		for (int index = 0; index < cntparm; ++index) {
			token = params[index];
			if (StringUtil.contains2(token, ":")) {
				sb.append("?");
			} else {
				sb.append(token);
			}
		}
		sql_stmt = sb.toString().trim();
		// Special case for Callable Statements
		if (sql_stmt.startsWith("{") && (!sql_stmt.endsWith("}"))) {
			sql_stmt = sql_stmt + "}";
		}
		/*
		 * Wrap up into instance, add to cache and return.
		 */
		final ParsedStatement pstmt = new ParsedStatement();
		pstmt.paramIndices = parmIndices;
		pstmt.paramNames = pmap;
		pstmt.paramTypes = parmTypes;
		pstmt.sqlText = sql_stmt;
		// The cache key is the trimmed original text, not the rewritten one, which matches the
		// lookup at the top of this method.
		this.statementCache.put(StringUtil.trim(sql_stmt_text), pstmt);

		result = pstmt;
		return result;
	}



}
