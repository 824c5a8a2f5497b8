/*
 * Wraps a SqlDatabase for DatabaseFacade. init builds and configures the database from a property
 * map and connects it. query, queryValue and execute then strip the leading SQL keyword from a
 * command and pass the rest to the matching SqlDatabase call. The db field is null until init
 * runs, and each method checks it first, returning null or -1 when it is missing. Outside code
 * reaches the private constructor only through the package-private one that takes an AccessTag.
 */
package selrotia.db;

import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.util.BooleanUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

/**
 *  Lowlevel adapter behind the DatabaseFacade class.
 */
class DbAdapterImpl {

    /**
     * Back reference to the facade that created this adapter, set once at construction.
     */
    final DatabaseFacade owner;

    /**
     * Replaced by a new instance on every init call and null before the first one.
     */
    private SqlDatabase db;


    private DbAdapterImpl(DatabaseFacade owner) {
        this.owner = owner;
    }


    public List query(String cmd) {
        String sql;
        List result = null;

        if (db != null) {
            // The SELECT keyword is stripped first, so for "SELECT a FROM t" selectStringRows
            // receives only the text after the keyword.
            sql = StringUtil.stripLeadingString(cmd, "SELECT", true);
            result = db.selectStringRows(sql);
        }

        return result;
    }

    public Object queryValue(String cmd) {
        String sql;
        Object result = null;

        if (db != null) {
            sql = StringUtil.stripLeadingString(cmd, "SELECT", true);

            //Use if just one result (scalar or row only) is selected from the db !
            result = db.selectLong(sql);
        }

        // The value comes straight from selectLong, returned as a plain Object.
        return result;
    }


    /**
     * Dispatches on the leading keyword. INSERT and DELETE turn a boolean success into 1 or 0, and
     * UPDATE returns runUpdate's count. Any other command, or a missing database, leaves the
     * result at -1.
     */
    public int execute(String cmd) {
        String sql;
        int result = -1;

        if (db != null) {
            if (StringUtil.startsWithOptionalCase(cmd, "INSERT", true)) {
                sql = StringUtil.stripLeadingString(cmd, "INSERT", true);
                result = (db.insertStatement(sql) ? 1: 0);
            }
            else if (StringUtil.startsWithOptionalCase(cmd, "UPDATE", true)) {
                sql = StringUtil.stripLeadingString(cmd, "UPDATE", true);
                result = db.runUpdate(sql);
            }
            else if (StringUtil.startsWithOptionalCase(cmd, "DELETE", true)) {
                sql = StringUtil.stripLeadingString(cmd, "DELETE", true);
                result = (db.deleteStatement(sql) ? 1: 0);
            }
        }

        return result;
    }


    public List getTables() {
        return (db != null
                        ? db.errors
                        : null);
    }


    /**
     * Returns 0 once connected, -1 when configure fails and -2 when connect fails. A null map is
     * treated as empty, so every setting falls back to its default.
     */
    public int init(Map props) {
        props = (props != null
                        ? props
                        : new HashMap());

        db = new SqlDatabase();

        if(BooleanUtil.booleanValue(props.get("VERBOSE"), false))
            db.setDebug(true);

        // dbtype stays 0 when DBTYPE is missing or unrecognised. ACCESS gives 1, ORACLE 2,
        // INFORMIX 3 and MYSQL 4, compared ignoring case.
        int dbtype = 0;
        String servername = "";
        String serverdir  = "";
        String querytext  = "";
        String dataname   = "";
        int queryTimeoutSecs = 0;
        Vector errors = null;
        int actCol = 0;
        int updcnt = 0;

        Object dbtypeValue = props.get("DBTYPE");
        String obj = (dbtypeValue != null
                            ? dbtypeValue.toString()
                            : "");

        System.out.println("init <" + obj + ">...");
        if (obj != null) {
            if (obj.equalsIgnoreCase("ACCESS")) {
                dbtype = 1;
            }
            else if (obj.equalsIgnoreCase("INFORMIX")) {
                dbtype = 3;
            }
            else if (obj.equalsIgnoreCase("ORACLE")) {
                dbtype = 2;
            }
            else if (obj.equalsIgnoreCase("MYSQL")) {
                dbtype = 4;
            }
        }

        Object driverValue = props.get("DRIVER");
        String driver = (driverValue != null
                                ? driverValue.toString()
                                : "");

        Object urlValue = props.get("URL");
        String url = (urlValue != null
                                ? urlValue.toString()
                                : "");

        Object userValue = props.get("USER");
        String user = (userValue != null)
                                ? userValue.toString()
                                : "";

        user = user.trim();

        Object pwValue = props.get("PASSWORD");
        String pw = (pwValue != null
                            ? pwValue.toString()
                            : "");

        // The default of -1 stands for no usable value, so the timeout stays 0 unless the value is
        // 0 or more. For example, 30 sets 30 seconds.
        int n = NumberUtil.convertTo_int(props.get("QUERYTIMEOUTSECS"), -1);

        if(n > -1)
            queryTimeoutSecs = n;

        boolean useDriverManager = BooleanUtil.booleanValue(props.get("USEDRIVERMANAGER"), false);
        boolean useNewDriver = BooleanUtil.booleanValue(props.get("USENEWDRIVER"), false);


        URLClassLoader ucl;
        Object classLoaderObj = props.get("URLCLASSLOADER");

        // Only an actual URLClassLoader is installed, and any other object under URLCLASSLOADER is
        // ignored.
        if(classLoaderObj instanceof URLClassLoader) {
            ucl = (URLClassLoader)classLoaderObj;
            db.setClassLoader(ucl);
        }

        // servername is passed as an empty string and errors as null. A failed configure returns
        // before any connection attempt.
        if (!db.configure(dbtype, servername, user, pw, driver, url, queryTimeoutSecs, errors, useDriverManager, useNewDriver)) {
            return -1;
        }

        // Auto-commit is switched off first and turned on only when AUTOCOMMIT is true, so it
        // defaults to off.
        db.setAutoCommit(false);
        boolean autoCommit = BooleanUtil.booleanValue(props.get("AUTOCOMMIT"), false);

        if(autoCommit)
            db.setAutoCommit(autoCommit);

        Object displaytextValue = props.get("DISPLAYTEXT");
        String displaytext = (displaytextValue != null
                                    ? displaytextValue.toString()
                                    : "");

        System.out.println("connect to: <" + displaytext + ">...");
        if (!db.connect())
            return -2;

        System.out.println("SelroTia_dbConnect_Adapter.AdapterImpl.init: connected.");

        return 0;
    }

    public DatabaseMetaData getMetaData() {
        return (db != null
                    ? db.getDatabaseMetaData()
                    : null);

    }

    public void close() {
        if (db != null)
            db.closeConnection();
    }


    public Connection getConnection() {
        return (db != null
                            ? db.getRawConnection()
                            : null);
    }

    private void reset() {
    }

    /**
     * The tag only selects this constructor. It is not stored, and construction delegates to the
     * private constructor with the owner.
     */
    DbAdapterImpl(DatabaseFacade owner, AccessTag tag) {
        this(owner);
    }
}
