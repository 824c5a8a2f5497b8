/*
 * Encodes a zigzag edge with three additions after the default properties. A connectorPointsString
 * statement is written only when that text is non-empty. A setOutOrientation statement passes the
 * current orientation and false. A no-argument setDrawStringsNewMethod call is written last, so
 * decoding runs it after the other two.
 */
package selrotia.diag.persistence;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Statement;

import selrotia.diag.edge.ZigZag_Edge;

public class ZigZag_Edge_PersistenceDelegate extends DefaultPersistenceDelegate {
    @Override
    protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder out) {
        super.initialize(type, oldInstance, newInstance, out);

        ZigZag_Edge edge = (ZigZag_Edge) oldInstance;

        String cps = edge.connectorPointsString();
        if (cps != null && cps.length() > 0) {
            Statement s = new Statement(oldInstance, "connectorPointsString", new Object[] { cps });
            out.writeStatement(s);
        }

        Integer out_o = edge.getOutOrientation();
        out.writeStatement(new Statement(oldInstance, "setOutOrientation", new Object[] { out_o, Boolean.FALSE }));

        out.writeStatement(new Statement(oldInstance, "setDrawStringsNewMethod", new Object[] {}));
    }
}
