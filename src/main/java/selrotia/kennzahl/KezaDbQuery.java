/*
 * Reads IST values from the SQLite file keza_db.sqlite in the config directory, one table per key
 * figure, ordered by its ZEIT column. Callers call open, then queryIstValues for each key, then
 * close; open only connects while neither connection nor statement is held. A project change drops
 * the connection, so the next open uses the new project's directory. queryIstValues reduces each
 * table to its last two values.
 */
package selrotia.kennzahl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

class KezaDbQuery
implements ProjectChangeListener
{
    private Connection  connection;
    private Statement   statement;

    
    KezaDbQuery()
    {
        ProjectChangeMgr.Instance().registerProjectChangeListener(this);
    }

    
    public void open()
    {
        if(null == this.connection && null == this.statement)
        {
            String cfgDir = SelroTiaProps.Instance().getCfgDir();
            //TODO: db_path als property       
            this.connection = KezaDbUtil.openConnection(cfgDir+"/keza_db.sqlite");
            try {
                this.statement = this.connection.createStatement();
            }
            catch(SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Always returns a pair and needs at least two rows: values 3.0, 5.0, 4.0 in ZEIT order give
     * curIst 4.0 and lastIst 5.0, while zero or one row, or any exception, leave both null.
     */
    public IstValuePair queryIstValues(String columnName)
    {
        IstValuePair retpair = new IstValuePair();
        String tablename = columnName; //column vs table!
        try
        {
            List<Double> values = this.queryIstList(tablename);
            int size = values != null ? values.size() : 0;
            if(size > 1)
            {
                retpair.curIst = values.get(size-1); //last
                retpair.lastIst = values.get(size-2); //last-1 
                System.out.println("Keza_DbQuery.queryIstValues(): "+tablename+": "+retpair);
            }
            else
            {
                System.out.println("Keza_DbQuery.queryIstValues(): "+tablename+" no_data");
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return retpair;
    }
    
    
    public void close()
    {
        KezaDbUtil.closeConnection(connection);
        this.connection = null;
        this.statement = null;
    }

    
    /**
     * Returns an empty list when there is no connection or statement or the table does not exist.
     * A SQL NULL in IST comes back from getDouble as 0.0.
     */
    private List<Double> queryIstList(String tablename)
    throws Exception
    {
        List<Double> result = new ArrayList<Double>();
        // Wraps the name in double quotes as a SQL identifier unless it already starts and ends
        // with one, so K1 is queried as "K1".
        if(!tablename.startsWith("\"") || !tablename.endsWith("\""))
            tablename = "\"" + tablename + "\""; 
        if(null == connection)
        {
            KezaDbUtil.closeConnection(connection);
            System.out.println("Keza_DbQuery: ERR: no_connection");
            return result;
        }
        if(null == statement)
        {
            KezaDbUtil.closeConnection(connection);
            System.out.println("Keza_DbQuery: ERR: no_statement");
            return result;
        }
        if(!KezaDbUtil.tableExists(connection, statement, tablename))
        {
            System.out.println("Keza_DbQuery.updateTable() table_does_not_exist: "+tablename);
        }
        else
        {
            
            String stmtstr = "select IST from "+tablename+" order by ZEIT";
            System.out.println("stmt:"+stmtstr);
            ResultSet rs = statement.executeQuery(stmtstr);
            while(rs.next())
            {
                result.add(rs.getDouble("IST"));
            }
            rs.close();
        }
        
        return result;
    }

    
    /**
     * Nulling both fields is what lets the next open pass its check and reconnect.
     */
    @Override
    public void projectChanged()
    {
        KezaDbUtil.closeConnection(connection);
        connection = null;
        statement = null;
    }
}
///:~
