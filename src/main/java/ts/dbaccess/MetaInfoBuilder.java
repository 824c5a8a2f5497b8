/*
 * Generates a column-description ini from the result metadata of a named SQL statement.
 * buildColumnIni loads an ini template from the resources and calls queryColumnInfo, which runs
 * the statement and collects one label/class-name pair per column. It then replaces the COLUMNS
 * entries with ID, Name and Type keys per column and stores the column count under META_INI
 * NoCols. toIniType turns each Java class name into the ini type string.
 */
package ts.dbaccess;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import app.util.ArrayUtil;
import app.util.IOUtil;
import app.util.StringUtil;
import ts.util.inifile.TSIniFile;

/**
 * Builds column meta information ini files from the result metadata of a
 * configured select statement.
 */
public final class MetaInfoBuilder {

	private int state;

	private MetaInfoBuilder() {
	}

	public static TSIniFile buildColumnIni(final DbAccessManager dba, final String sectionName, final String statementName, final boolean uppercase, final int logMode) {
		TSIniFile metaini = null;
		if (dba == null) {
			return metaini;
		}
		final Class clazz = MetaInfoBuilder.class;
		final String ininame = "Metainfo_IniFile_Template" + ".ini";
		String instext = IOUtil.Instance().readResourceFile(clazz, "ini", ininame, null, logMode);
		final TSIniFile inifile = new TSIniFile();
		boolean success = inifile.loadFromString(instext, true, 0);
		if (!success) {
			return metaini;
		}
		metaini = inifile;
		metaini.clearAllComments();

		final List metainfos = queryColumnInfo(dba, sectionName, statementName, logMode);
		final int cntcols = (metainfos != null) ? (metainfos.size()) : (0);
		Object[] pair;
		// Returns null, not the loaded template, when the statement yields no columns (unknown or
		// empty SQL, or a failed query).
		if (cntcols < 1) {
			return null;
		}
		final TSIniFile.Section section = inifile.getSection("COLUMNS");
		// If the template has no COLUMNS section, the template is returned without column entries
		// and NoCols is left as is.
		if (section != null) {
			section.clearEntries();

			String colname;
			String coltype;
			for (int index = 0; index < cntcols; ++index) {
				pair = (Object[]) metainfos.get(index);
				// A column with a null label is named by its zero-based index, so the first such
				// column becomes "0".
				colname = StringUtil.toStringOrDefault(ArrayUtil.getElement(pair, 0), "" + index);
				if (uppercase) {
					colname = colname.toUpperCase();
				}
				// Keys are zero-based, e.g. "0.ID", "0.Name" and "0.Type" for the first column.
				section.setEntry("" + index + ".ID", colname, true);
				section.setEntry("" + index + ".Name", colname, true);
				coltype = StringUtil.toStringOrDefault(ArrayUtil.getElement(pair, 1), "");
				coltype = toIniType(coltype);
				section.setEntry("" + index + ".Type", coltype, true);
			}
			inifile.setEntryValue("META_INI", "NoCols", String.valueOf(cntcols));
		}
		return metaini;
	}

	/**
	 * Class names that StringUtil.contains2 matches with "String" map to an empty type, those
	 * matching "Timestamp" map to DATE, and others pass through unchanged.
	 */
	public static String toIniType(final String coltype) {
		String castType = coltype;

		if (StringUtil.contains2(coltype, "String")) {
			castType = "";
		} else if (StringUtil.contains2(coltype, "Timestamp")) {
			castType = "DATE";
		}
		return castType;
	}

	/**
	 * Returns a list of Object[]{label, className}. The list is empty for a null manager or
	 * missing SQL, and on an exception it holds only the columns read before the failure.
	 */
	public static List queryColumnInfo(final DbAccessManager dba, final String sectionName, final String statementName, final int logMode) {
		final ArrayList results = new ArrayList();
		if (dba == null) {
			return results;
		}
		final String sqlText = dba.getSqlText(sectionName, statementName);
		if ((sqlText == null)
				|| (sqlText.length() < 1)) {
			return results;
		}
		Object[] row = null;
		Statement pstmt = null;
		ResultSet resultSet = null;
		Connection conn = null;
		ResultSetMetaData metaData;
		try {
			conn = dba.getConnection();
			pstmt = conn.createStatement();

			resultSet = pstmt.executeQuery(sqlText);
			metaData = resultSet.getMetaData();
			int cntcol = metaData.getColumnCount();
			String classname, colname;
			//row: label,type
			for (int i = 1; i <= cntcol; i++) {
				classname = metaData.getColumnClassName(i);
				// The label is used instead of the name so that aliases from the select appear in
				// the ini.
				colname = metaData.getColumnLabel(i);//alias
				metaData.getColumnName(i);
				metaData.getColumnType(i);
				metaData.getColumnTypeName(i);
				row=new Object[2];//label,type
				row[0] = colname;
				row[1] = classname;
				results.add(row);
				row = null;
			}
		} catch (final Exception e) {
			e.printStackTrace();
			return results;
		} finally {
			ResourceCloser.close(pstmt, logMode);
			ResourceCloser.close(resultSet, logMode);
		}
		return results;
	}
}
