/*
 * Keeps one shared table of connector-point schemes and converts between connector indices and
 * points on a node's bounding rectangle. Each scheme name maps to fractions along one side. A
 * connector index holds the side in its thousands digit (2 north, 3 east, 4 south, 5 west) and the
 * position in that scheme's fraction array in the remainder. The exact values 100, 200, 300, 400
 * and 500 stand for the center and the midpoints of north, east, south and west.
 * evalConnectionPoint turns an index into a point, the two-argument evalConnectIdx picks the index
 * nearest a point, and the three-argument overload carries an index from one scheme into another.
 */
package selrotia.diag.node;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.util.NumberUtil;

import selrotia.diag.DiagUtil;

public final class NCPScheme {

    /**
     * Scheme name to fraction array, filled once in the constructor and only read afterwards;
     * HashMap key order is arbitrary, which is why getNodeConnectorPointsCountArr sorts.
     */
    private Map m_schemaMap = new HashMap();
    private static NCPScheme m_instance;

    /**
     * Built on the first call; every later call returns the same table.
     */
    public static NCPScheme Instance() {
        if (m_instance == null) m_instance = new NCPScheme();
        return m_instance;
    }

    /**
     * Scheme "N" holds N/4 fractions k/(N/4+1) for k = 1..N/4, so the number in the name counts
     * the points over all four sides; e.g. "8" gives 1/3 and 2/3 on each side, "12" gives 1/4, 1/2
     * and 3/4.
     */
    private NCPScheme() {
        // One point per side, at the exact middle.
        double[] arr = {0.5};
        m_schemaMap.put("4", arr);
        double divStep;
        double[] d_arr;
        divStep = 1.0D / 3.0D;
        d_arr = new double[2];
        for (int ii=0; ii < d_arr.length; ii++) d_arr[ii] = (ii + 1) * divStep;
        m_schemaMap.put("8", d_arr);
        divStep = 1.0D / 4.0D;
        d_arr = new double[3];
        for (int ii=0; ii < d_arr.length; ii++) d_arr[ii] = (ii + 1) * divStep;
        m_schemaMap.put("12", d_arr);
        divStep = 1.0D / 5.0D;
        d_arr = new double[4];
        for (int ii=0; ii < d_arr.length; ii++) d_arr[ii] = (ii + 1) * divStep;
        m_schemaMap.put("16", d_arr);
        divStep = 1.0D / 6.0D;
        d_arr = new double[5];
        for (int ii=0; ii < d_arr.length; ii++) d_arr[ii] = (ii + 1) * divStep;
        m_schemaMap.put("20", d_arr);
        divStep = 1.0D / 7.0D;
        d_arr = new double[6];
        for (int ii=0; ii < d_arr.length; ii++) d_arr[ii] = (ii + 1) * divStep;
        m_schemaMap.put("24", d_arr);
        divStep = 1.0D / 8.0D;
        d_arr = new double[7];
        for (int ii=0; ii < d_arr.length; ii++) d_arr[ii] = (ii + 1) * divStep;
        m_schemaMap.put("28", d_arr);
        divStep = 1.0D / 9.0D;
        d_arr = new double[8];
        for (int ii=0; ii < d_arr.length; ii++) d_arr[ii] = (ii + 1) * divStep;
        m_schemaMap.put("32", d_arr);
        divStep = 1.0D / 10.0D;
        d_arr = new double[9];
        for (int ii=0; ii < d_arr.length; ii++) d_arr[ii] = (ii + 1) * divStep;
        m_schemaMap.put("36", d_arr);
        divStep = 1.0D / 11.0D;
        d_arr = new double[10];
        for (int ii=0; ii < d_arr.length; ii++) d_arr[ii] = (ii + 1) * divStep;
        m_schemaMap.put("40", d_arr);
    }

    /**
     * Used as the fallback by getDivsForSchemeName and by the scheme-translating evalConnectIdx
     * when no source scheme is given.
     */
    public String getDefaultSchemeName() {
        return "4";
    }

    /**
     * Null is answered with false before the map is consulted.
     */
    public boolean isValidSchemeKey(String key) {
        return (key != null) ? m_schemaMap.containsKey(key) : false;
    }

    /**
     * A null or unknown name falls back to the default scheme, so with the table built by the
     * constructor the result is never null.
     */
    public double[] getDivsForSchemeName(String schemeName) {
        double[] retArr = (double[])m_schemaMap.get(schemeName);
        if (retArr == null) {
            String defName = getDefaultSchemeName();
            retArr = (double[])m_schemaMap.get(defName);
        }
        return retArr;
    }

    /**
     * Keys are parsed to int and sorted numerically, giving "4", "8", ..., "36", "40"; a text sort
     * would place "40" right after "4". A key that fails to parse would become -1 and sort first.
     */
    public String[] getNodeConnectorPointsCountArr() {
        String[] retArr = new String[m_schemaMap.size()];
        int[] d_arr = new int[retArr.length];

        int count = 0;
        // The counter advances in the loop header, one slot per key.
        for (Iterator it = m_schemaMap.keySet().iterator(); it.hasNext(); count++) {
            d_arr[count] = NumberUtil.convertTo_int(it.next(), -1);
        }

        Arrays.sort(d_arr);

        for (int ii=0; ii < d_arr.length; ii++)
            retArr[ii] = String.valueOf(d_arr[ii]);

        return retArr;
    }

    /**
     * Unlike getDivsForSchemeName there is no fallback here: an unknown name gives -1.
     */
    public int getDivCountForSchemeName(String schemeName) {
        int ret = -1;
        double[] arr = (double[])m_schemaMap.get(schemeName);
        if (arr != null) ret = arr.length;
        return ret;
    }

    // Returns the direction code (0 = center, 1 = north, 3 = east, 5 = south, 7 = west)
    public int detectDirection(int idx) {
        // Negative indices count as center. Below 1000 only the exact codes 100 to 500 are
        // recognized; from 1000 up the thousands digit decides, e.g. 3002 gives 3 (east). Any
        // other value, such as 150, 1500 or 6000, gives 0.
        if (idx < 0) return 0;
        int div = idx / 1000;
        if (div == 0) {
            if (idx == 100) return 0;
            else if (idx == 200) return 1;
            else if (idx == 300) return 3;
            else if (idx == 400) return 5;
            else if (idx == 500) return 7;
        } else {
            if (div == 2) return 1;
            else if (div == 3) return 3;
            else if (div == 4) return 5;
            else if (div == 5) return 7;
        }
        return 0;
    }

    /**
     * Gives the remainder below the thousands digit, e.g. 4002 gives 2; codes below 1000 give -1,
     * which evalConnectionPoint treats as a request for the midpoint.
     */
    public int detectDivArrayIdx(int idx) {
        if (idx < 0) return -1;
        int div = idx / 1000;
        if (div == 0) return -1;
        return idx - (div * 1000);
    }

    /**
     * Writes the point into p_out and returns true; returns false for null or negative input, a
     * node without bounds, or an index beyond the scheme's fraction array.
     */
    public boolean evalConnectionPoint(Node node, int connectIdx, Point2D p_out) {
        if ((node == null) || (connectIdx < 0) || (p_out == null)) return false;
        int connectDir = detectDirection(connectIdx);
        int divArrayIdx = detectDivArrayIdx(connectIdx);
        double[] divs = getDivsForSchemeName(node.getNodeConnectorPointSchemeName());
        int divsCount = (divs != null) ? divs.length : 0;
        if (divsCount < 1) return false;
        if (divArrayIdx < 0) { // The mid-point is requested
            // Odd counts pick the exact middle element, even counts the upper of the two middle
            // ones: 3 fractions give index 1, 4 give index 2, the single-fraction scheme "4" gives
            // 0.
            if (divsCount % 2 != 0) divArrayIdx = ((divsCount+1) / 2) - 1;
            else divArrayIdx = divsCount/2;
        }
        // Rejects e.g. 2005 on scheme "8", which has only two fractions.
        if (divArrayIdx >= divsCount) return false;
        Rectangle2D bds = node.getBoundsRef();
        if (bds == null) return false;
        // For direction 0 the side length stays 0 and the second switch leaves the point at the
        // bounds center, so code 100 always yields the center.
        double side = 0.0D;
        switch (connectDir) {
            case 1:
            case 5:
                side = bds.getMaxX() - bds.getMinX();
                break;
            case 3:
            case 7:
                side = bds.getMaxY() - bds.getMinY();
                break;
        }
        // North and south measure from minX, east and west from minY. E.g. scheme "8", index 3001,
        // bounds 100 high: divs[1] = 2/3, pos is about 66.7, and the point is (maxX, minY + 66.7).
        double pos = side * divs[divArrayIdx];
        double p_x = bds.getCenterX(); double p_y = bds.getCenterY();
        switch (connectDir) {
            case 1: p_x = bds.getMinX() + pos; p_y = bds.getMinY(); break;
            case 3: p_x = bds.getMaxX(); p_y = bds.getMinY() + pos; break;
            case 5: p_x = bds.getMinX() + pos; p_y = bds.getMaxY(); break;
            case 7: p_x = bds.getMinX(); p_y = bds.getMinY() + pos; break;
        }
        p_out.setLocation(p_x, p_y);
        return true;
    }

    /**
     * Any code other than 0, 1, 3, 5 or 7 gives "?".
     */
    public String directionToString(int directionId) {
        String ret = "?";
        if (directionId == 0) ret = "_center_";
        else if (directionId == 1) ret = "_north_";
        else if (directionId == 3) ret = "_east_";
        else if (directionId == 5) ret = "_south_";
        else if (directionId == 7) ret = "_west_";
        return ret;
    }

    /**
     * Returns 100 on every path, whether or not a candidate point is hit; it leaves the shared
     * DiagUtil.SENSITIVE_RECT framed at the last tested point.
     */
    public int evalConnectIdxXXXX(Node node, Point2D point) {
        int ret = 100;
        if ((node == null) || (point == null)) return ret;
        Rectangle2D bds = node.getBoundsRef();
        if (bds == null) return ret;
        double[] divs = getDivsForSchemeName(node.getNodeConnectorPointSchemeName());
        int divsCount = (divs != null) ? divs.length : 0;
        if (divsCount < 1) return ret;
        double pos = 0.0D;
        double p_x = 0.0D; double p_y = 0.0D;
        for (int sideCounter=0; sideCounter < 4; sideCounter++) {
            double side = 0.0D;
            switch (sideCounter) {
                case 0:
                case 1: side = bds.getMaxX() - bds.getMinX(); break;
                case 2:
                case 3: side = bds.getMaxY() - bds.getMinY(); break;
            }
            for (int divCounter=0; divCounter < divsCount; divCounter++) {
                pos = side * divs[divCounter];
                switch (divCounter) {
                    case 0: p_x = bds.getMinX() + pos; p_y = bds.getMinY(); break;
                    case 1: p_x = bds.getMinX() + pos; p_y = bds.getMaxY(); break;
                    case 2: p_x = bds.getMaxX(); p_y = bds.getMinY() + pos; break;
                    case 3: p_x = bds.getMinX(); p_y = bds.getMinY() + pos; break;
                }
                // setFrame keeps the rectangle's current size and moves its top-left corner onto
                // the candidate point before the containment test.
                DiagUtil.SENSITIVE_RECT.setFrame(p_x, p_y, DiagUtil.SENSITIVE_RECT.getWidth(), DiagUtil.SENSITIVE_RECT.getHeight());
                if (DiagUtil.SENSITIVE_RECT.contains(point)) return 100;
            }
        }
        return ret;
    }

    // Evaluates the nearest connection point to the given position
    public int evalConnectIdx(Node node, Point2D point) {
        // Returns 100, the center code, when node, point, bounds or fractions are missing.
        int ret = 100;
        if ((node == null) || (point == null)) return ret;
        Rectangle2D bds = node.getBoundsRef();
        if (bds == null) return ret;
        double[] divs = getDivsForSchemeName(node.getNodeConnectorPointSchemeName());
        int divsCount = (divs != null) ? divs.length : 0;
        if (divsCount < 1) return ret;
        double pos = 0.0D;
        double p_x = 0.0D; double p_y = 0.0D;
        // The offset puts the side into the thousands digit, in the form that detectDirection and
        // detectDivArrayIdx decode.
        int offset = 0;
        int done_connectIdxcToReturn = -1;
        Point2D dp = new Point2D.Double();
        // The strict comparison below keeps the first candidate on a tie, so sides are preferred
        // in the order north, east, south, west and lower division indices first. E.g. bounds
        // (0,0,100,50), scheme "4", point (90,10): north (50,0) is about 41.2 away, east (100,25)
        // about 18.0, south about 56.6, west about 91.2, so 3000 is returned.
        double done_dist = Double.MAX_VALUE;
        for (int sideCounter=0; sideCounter < 4; sideCounter++) {
            double side = 0.0D;
            switch (sideCounter) {
                case 0: offset = 2000; side = bds.getMaxX() - bds.getMinX(); break; // NORTH side
                case 1: offset = 3000; side = bds.getMaxY() - bds.getMinY(); break; // EAST side
                case 2: offset = 4000; side = bds.getMaxX() - bds.getMinX(); break; // SOUTH side
                case 3: offset = 5000; side = bds.getMaxY() - bds.getMinY(); break; // WEST side
            }
            for (int divCounter=0; divCounter < divsCount; divCounter++) {
                pos = side * divs[divCounter];
                switch (sideCounter) {
                    case 0: p_x = bds.getMinX() + pos; p_y = bds.getMinY(); break;
                    case 1: p_x = bds.getMaxX(); p_y = bds.getMinY() + pos; break;
                    case 2: p_x = bds.getMinX() + pos; p_y = bds.getMaxY(); break;
                    case 3: p_x = bds.getMinX(); p_y = bds.getMinY() + pos; break;
                }
                dp.setLocation(p_x, p_y);
                double dist = point.distance(dp);
                if (dist < done_dist) {
                    done_dist = dist;
                    done_connectIdxcToReturn = offset + divCounter;
                }
            }
        }
        // Falls back to the center code if no candidate distance beat the initial maximum.
        if (done_connectIdxcToReturn < 0) done_connectIdxcToReturn = 100;
        return done_connectIdxcToReturn;
    }

    /**
      * Translates a connector index of the given scheme to the
      * connector-point scheme of the node.
    */
    public int evalConnectIdx(Node node, int oldConnectIdx, String nodeIdOrSchemeName_toSwitchTo) {
        // A null node or a negative index returns the center code 100.
        int ret = 100;
        if (node == null || oldConnectIdx < 0)
            return ret;

        // The argument names the scheme the old index was made for; null or empty means the
        // default "4". An unknown name keeps its string but gets the default fractions from
        // getDivsForSchemeName.
        String schemeName = (nodeIdOrSchemeName_toSwitchTo == null || nodeIdOrSchemeName_toSwitchTo.length() <= 0)
            ? getDefaultSchemeName() : nodeIdOrSchemeName_toSwitchTo;
        String nodeConnectorPointSchemeName = node.getNodeConnectorPointSchemeName();
        double[] oldDivs = getDivsForSchemeName(schemeName);
        double[] newDivs = getDivsForSchemeName(nodeConnectorPointSchemeName);
        // Both arrays are non-null because getDivsForSchemeName always falls back to the default
        // scheme.
        int oldDivCount = oldDivs.length;
        int newDivCount = newDivs.length;
        int newDivArrIdx = 0;
        int oldDivArrIdx = 0;
        int oldRevDivArrIdx = 0; // Reversed index

        int oldConnectorSides = oldConnectIdx / 1000;
        // Codes below 1000 are scaled by ten, so 200 becomes 2000 (north, index 0) and 300 becomes
        // 3000.
        if (oldConnectorSides == 0) {
            if (oldConnectorSides == 100) return ret;
            oldConnectIdx = oldConnectIdx * 10;
            oldConnectorSides = oldConnectIdx / 1000;
        }

        // The remainder is the index into the old fraction array, e.g. 4003 gives 3.
        oldDivArrIdx = oldConnectIdx - (oldConnectorSides * 1000);
        if (oldDivArrIdx < 0) oldDivArrIdx = 0;

        oldRevDivArrIdx = oldDivArrIdx;
        oldRevDivArrIdx = (oldDivCount - 1) - oldDivArrIdx;
        // The index is kept as is but clamped to the new scheme's last index; e.g. 3007 carried
        // into "12" (three fractions) becomes 3002.
        newDivArrIdx = oldDivArrIdx;
        if (newDivArrIdx > newDivCount - 1) newDivArrIdx = newDivCount - 1;

        // From scheme "4" the midpoint is carried over as newDivCount/2, the same element
        // evalConnectionPoint chooses for a midpoint: 3 fractions give 1, 4 give 2.
        if (schemeName.equals("4"))
            newDivArrIdx = newDivCount / 2; // Mid-point is requested

        // E.g. 200 from "4" into "8": scaled to 2000, side 2, then 2/2 = 1, so 2001 is returned.
        ret = oldConnectorSides * 1000 + newDivArrIdx;

        return ret;
    }

}
