/*
 * Exposes the DbAdapter operations by forwarding each call to a DbAdapterImpl that is created on
 * the first connect. Until connect has run, every other method returns null or -1, or does
 * nothing.
 */
package selrotia.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.List;
import java.util.Map;

public class DatabaseFacade implements DbAdapter {

    private DbAdapterImpl adapter;


    @Override
    public int connect(Map props) {
        int errCode = -400;

        // The adapter is created once and then reused, so a later connect calls init again on the
        // same adapter instead of replacing it.
        if (adapter == null)
            adapter = new DbAdapterImpl(this, null);

        return adapter.init(props);
    }


    @Override
    public List query(String query) {
        if(adapter == null)
            return null;

        return adapter.query(query);
    }

    @Override
    public Object queryScalar(String query) {
        if(adapter == null)
            return null;

        return adapter.queryValue(query);
    }

    @Override
    public int executeUpdate(String query) {
        if(adapter == null)
            return -1;

        return adapter.execute(query);
    }


    @Override
    public List getLastErrors() {
        if(adapter == null)
            return null;

        // Returns the error list of the underlying SqlDatabase, which the adapter hands out
        // through its getTables method.
        return adapter.getTables();
    }


    @Override
    public DatabaseMetaData getMetaData() {
        return (adapter != null
                                ? adapter.getMetaData()
                                : null);
    }

    @Override
    public void disconnect() {
        if (adapter != null)
            adapter.close();
    }

    @Override
    public Connection getConnection() {
        return (adapter != null
                                ? adapter.getConnection()
                                : null);
    }

}
