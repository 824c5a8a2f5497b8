/*
 * Resolves text keys into values read from one loaded graph, its file and its nodes.
 * fetchDataForKey dispatches on the key's prefix and suffix: exact path and name keys,
 * GRAPH.NUMNODES, FILE date and size, graph properties, per-node rolle text, node text, node
 * properties and XML properties. A SUM(a+b) key recurses once per term. Keys ending in .ASOBJECT
 * yield typed objects instead of display strings. List-valued properties are split by
 * evalCategoryForKey, which uses the shared m_ipa flags to turn IDs into display text for the
 * categories in m_catSet.
 */
package selrotia.diag.graph;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import ts.tables.attribtable.BasicTableAttributes;
import app.util.DateFormatUtil;
import app.util.File_Util;
import app.util.StringUtil;
import app.util.Tuple4;

import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaUtil;
import selrotia.diag.node.Abstract_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

/**
 * Utility class for extracting information from Graph objects.
 */
public class GraphDataUtil01
{
    /**
     * Category postfixes, leading dot included, for which evalCategoryForKey checks each list
     * token for ID-to-text conversion; any other postfix returns the raw tokens.
     */
    private static Set<String> m_catSet = new HashSet<String>();

    static
    {
        m_catSet.add(".ID");
        m_catSet.add(".TXT");
        m_catSet.add(".KTXT");
        m_catSet.add(".REF");
    }


    /**
     * Per-token ID flags, refilled by evalCategoryForKey from a property's .ID companion before
     * its tokens are read; as an instance field it is shared by all calls on the same object.
     */
    private IdProperty_Array m_ipa = new IdProperty_Array();



    /**
     * Extract the data presented by the given key from the graph of the given path.
     * 
     * @return  String for simple content, Integer, Date or String arrays for other keys,
     *          and null when the key does not match any Graph parameter.
     */
    public Object fetchDataForKey(GraphPath graphPath, String key, 
                                  BasicTableAttributes attrs)
    {
        // Stays null for a null path, an empty key or a key that no branch matches.
        Object rd = null;

        if (graphPath == null) return rd;

        if ((key == null) || (key.length() < 1)) return rd;

        // A key such as SUM(NODE.A.COUNT+GRAPH.B.COUNT) is handled before the graph is checked:
        // each term is fetched recursively and only Integer results are added, so a term yielding
        // a String, an array or null adds nothing, and the result is 0 when no term yields a
        // number.
        if (key.startsWith("SUM(") && key.endsWith(")") && key.contains("+"))
        {
            Object od;
            String[] tokens;
            int suo, len, i;
            String s;

            suo = 0;
            key = StringUtil.stripLeadingString(key, "SUM(", false);
            key = StringUtil.stripTrailingString(key, ")", false);

            // The split argument is a regular expression, hence the escaped plus; each term then
            // goes through StringUtil.toString with an empty default before the recursive call.
            tokens = key.split("\\+");
            len = (tokens != null) ? tokens.length : 0;
            if (len > 0)
            {
                for (i=0; i<len; i++)
                {
                    s = StringUtil.toString(tokens[i], true, "");
                    od = fetchDataForKey(graphPath, s, attrs);
                    if (od instanceof Integer)
                    {
                        suo = suo + (Integer) od;
                    }
                }
            }

            rd = suo;

            return rd;
        }

        Graph g = graphPath.graph;
        if (g == null) return rd;

        // A path whose graph failed to load holds the shared NullGraph sentinel, which offers no
        // data.
        if (graphPath.isNullGraph()) return rd;

        // Besides the NullGraph sentinel, GraphPath.loadGraphFromFile only stores Abstract_Graph
        // instances, which this cast relies on.
        Abstract_Graph ag = (Abstract_Graph) g;

        // Absolute path, used below by the FILE keys.
        String p = graphPath.path;

        boolean dataDone = false;

        if (key.equals("GRAPH.PATH") || key.equals("GRAPH.ABSPATH"))
        {
            rd = graphPath.path;
            dataDone = true;
        }
        else if (key.equals("GRAPH.RELPATH"))
        {
            rd = graphPath.relPath;
            dataDone = true;
        }
        else if (key.equals("GRAPH.DIR") || key.equals("ABSDIR"))
        {
            rd = graphPath.relPath;
            dataDone = true;
        }
        else if (key.equals("GRAPH.RELDIR"))
        {
            String rp, dir;

            // The directory part of the relative path; a missing directory or '.' becomes an empty
            // string, so a graph at the top of the relative tree yields an empty string.
            rp = graphPath.relPath;
            dir = File_Util.Instance().getDirName(rp);
            if (dir == null) dir = "";
            if (dir.equals(".")) dir = "";
            rd = dir;
            dataDone = true;
        }
        else if (key.equals("GRAPH.NAME"))
        {
            rd = File_Util.Instance().getBaseName2(graphPath.path, true);
            dataDone = true;
        }
        else  // Below the return type depends on optional '.ASOBJECT' extension.
        {
            String k2;
            // For example GRAPH.NUMNODES.ASOBJECT gives Integer 12 where GRAPH.NUMNODES gives the
            // string 12; k2 is the key without the suffix and stays empty otherwise.
            boolean asObj = key.endsWith(".ASOBJECT");

            k2 = "";
            if (asObj)
            {
                k2 = StringUtil.stripTrailingString(key, ".ASOBJECT", false);
            }

            // Checked before the general GRAPH. branch, which would otherwise read NUMNODES as a
            // property key. The count covers every node the graph returns, pseudo nodes included.
            if (key.startsWith("GRAPH.NUMNODES"))
            {
                int cnt;
                Collection coll;

                coll = g.getNodes();
                cnt = (coll != null) ? coll.size() : 0;

                rd = asObj ? (Integer) cnt : String.valueOf(cnt);
            }
            else if (key.startsWith("FILE.LASTMODIFIEDDATE"))
            {
                File f;
                Date d;
                long tim;

                f = new File(p);
                if (asObj)
                {
                    tim = File_Util.Instance().getLastModifiedMillis(f, true);
                    // A non-positive timestamp means no date, so null is returned instead of an
                    // epoch date.
                    rd = (tim > 0) ? new Date(tim) : null;
                }
                else
                {
                    d = File_Util.Instance().getFileDate(f, true);
                    // Formatted with the default date-time format, passing an empty string as the
                    // fallback.
                    rd = DateFormatUtil.formatDate(DateFormatUtil.DEF_DATETIME_FMT, d, "");
                }
            }
            else if (key.startsWith("FILE.SIZEKB"))
            {
                File f;

                f = new File(p);
                if (asObj)
                {
                    rd = File_Util.Instance().getFileSizeKB(f);
                }
                else
                {
                    rd = File_Util.Instance().getFileSizeKB(f, "");
                }
            }
            else if (key.startsWith("GRAPH."))
            {
                Properties props;

                props = g.getGraphProps();
                // A .COUNT key gives the number of list entries in the graph property:
                // GRAPH.ASSETS.COUNT reads GRAPH.ASSETS and returns its token count as an Integer,
                // 0 for an empty or missing value.
                if (key.endsWith(".COUNT"))
                {
                    String k2b, pv;
                    ArrayList<String> al;
                    int listSize;
                    Object plo;

                    k2b = StringUtil.stripTrailingString(key, ".COUNT", false);
                    pv = props.getProperty(k2b, "");  // Convert property value into ArrayList:
                    al = SelroTiaUtil.Instance().convertFromPropertyString(pv);
                    listSize = (al != null) ? al.size() : 0;
                    plo = listSize;
                    rd = plo;
                    dataDone = true;
                }
                else if (asObj)
                {
                    // k2 is the key without .ASOBJECT, so the raw property string or null is
                    // returned.
                    rd = props.getProperty(k2, null);
                }
                else
                {
                    String[] sar;

                    // The whole key goes to evalCategoryForKey, which splits it into property key
                    // and category postfix and returns the tokens as a String array.
                    sar = evalCategoryForKey(key, props);
                    rd = sar;
                }
            } //  "GRAPH."
            else if (key.startsWith("NODE.IS_IN_ROLLE."))  // Collect the rolle text of each real node.
            {
                String rolle;
                Collection<Node> coll;
                int rows, rolleRows;
                String rx;
                String[] ra;

                // The remainder after the prefix is the category passed on for rolle ID
                // conversion.
                rolle = key.substring("NODE.IS_IN_ROLLE.".length());

                coll = ag.getNodes();
                rows = (coll != null) ? coll.size() : 0;
                // Sized by all nodes but filled only for real nodes, in order, so when pseudo
                // nodes exist the trailing entries stay null.
                ra = new String[rows];

                if (rows > 0)
                {
                    rolleRows = 0;
                    for (Node n : coll)
                    {
                        if (!n.isRealNode()) continue;

                        // The node's top-left corner picks its swimlane; a node outside any lane
                        // gets an empty string.
                        rx = getNodeRolleTextForCategory(ag, n, rolle);
                        if (rx == null) rx = "";

                        ra[rolleRows] = rx;
                        ++rolleRows;
                    } // for all nodes
                }

                rd = ra;
            } //  "NODE.IS_IN_ROLLE."
            else if (key.equals("NODE.TEXT")) // Return array with text of each node.
            {
                Collection<Node> coll;
                int rows, rolleRows;
                String s;
                String[] ra;

                coll = g.getNodes();
                rows = (coll != null) ? coll.size() : 0;
                // Sized and filled as in the rolle branch above: one entry per real node, trailing
                // entries null.
                ra = new String[rows];

                if (rows > 0)
                {
                    rolleRows = 0;
                    for (Node n2 : coll)
                    {
                        if (!n2.isRealNode()) continue;

                        // Node text is taken as plain text, then passed through the StringUtil
                        // helpers for whitespace and for the '-' character.
                        s = Node_Util.getNodeTextAsPlainText(n2, false, "", "");
                        s = StringUtil.stripAllWhitespace(s);
                        s = StringUtil.stripCertainChar(s, '-');
                        ra[rolleRows] = s;
                        ++rolleRows;
                    }
                }

                rd = ra;
            } //  "NODE.TEXT"
            else if (key.startsWith("NODE.")) // Collect value in the required category from each node.
            {
                String k2b, pv;
                ArrayList<String> al;
                int listSize, nodeCnt, rows;
                Collection<Node> coll;
                Properties props;
                String[] sar;
                String fullKey, propertyKey;
                String category;

                fullKey = key;
                propertyKey = fullKey;
                category = "";

                dataDone = false;
                // NODE.X.COUNT sums, over all real nodes that have properties, the number of list
                // tokens in property NODE.X; for example two nodes holding 3 and 2 tokens give
                // Integer 5.
                if (fullKey.endsWith(".COUNT"))
                {
                    int totalCount;

                    k2b = StringUtil.stripTrailingString(fullKey, ".COUNT", false);
                    totalCount = 0;
                    coll = g.getNodes();
                    nodeCnt = (coll != null) ? coll.size() : 0;
                    if (nodeCnt > 0)
                    {
                        for (Node n3 : coll)
                        {
                            if (!n3.isRealNode()) continue;

                            props = n3.getNodeProps();
                            if (props == null) continue;

                            pv = props.getProperty(k2b, "");  // Convert property value into ArrayList:
                            al = SelroTiaUtil.Instance().convertFromPropertyString(pv);
                            listSize = (al != null) ? al.size() : 0;
                            totalCount += listSize;
                        }
                    }
                    rd = totalCount;
                    dataDone = true;
                } //  "NODE...COUNT"

                if (!dataDone)
                {
                    int fullKeyCnt, ix;

                    // Only keys with at least two dots carry a category: NODE.ASSETS.REF splits
                    // into NODE.ASSETS and .REF, while NODE.ASSETS keeps the whole key and no
                    // category.
                    fullKeyCnt = StringUtil.occurrencesOf(fullKey, ".");
                    ix = -1;
                    if (fullKeyCnt > 1)
                    {
                        ix = fullKey.lastIndexOf(".");
                    }
                    if (ix > -1)
                    {
                        propertyKey = fullKey.substring(0, ix);
                        category = fullKey.substring(ix);  // Case-sensitive.
                    }

                    // Known node property names get one token array per real node; any other NODE.
                    // key is read as one plain string per node.
                    if (Abstract_Node.NODE_PROP_INI_NAMES_SET.contains(propertyKey))
                    {
                        rd = null; // Array mit Array-Elementen
                        coll = g.getNodes();
                        rows = (coll != null) ? coll.size() : 0;
                        // Rows are skipped for pseudo nodes, and a node whose evaluated list is
                        // empty leaves its row null while its index still advances.
                        String[][] suad = new String[rows][];

                        if (rows > 0)
                        {
                            int rix;

                            rix = 0;

                            for (Node n4 : coll)
                            {
                                if (!n4.isRealNode()) continue;

                                props = n4.getNodeProps();

                                // With .ASOBJECT each row is a one-element array holding the raw
                                // value of the key without suffix, or null.
                                if (asObj)
                                {
                                    pv = props.getProperty(k2, null);
                                    String[] sa = { pv };
                                    suad[rix] = sa;
                                }
                                else
                                {
                                    sar = evalCategoryForKey(fullKey, props);
                                    int cnt2;

                                    cnt2 = (sar != null) ? sar.length : 0;
                                    if (cnt2 > 0)
                                    {
                                        suad[rix] = sar;
                                    }
                                }

                                ++rix;
                            } // for all nodes
                            // With no nodes at all, rd stays null rather than an empty array.
                            rd = suad;
                        } //  nodeCnt > 0
                    }
                    else  // Any other NODE. item: one plain String per node.
                    {
                        coll = g.getNodes();
                        rows = (coll != null) ? coll.size() : 0;
                        String[] sa = new String[rows];
                        String pv2, k2d;

                        k2d = fullKey;

                        if (rows > 0)
                        {
                            int rix;

                            rix = 0;
                            for (Node n5 : coll)
                            {
                                if (!n5.isRealNode()) continue;

                                props = n5.getNodeProps();

                                // The full key, including any dot postfix, is used as the property
                                // name, with an empty string for missing values.
                                pv2 = props.getProperty(k2d, "");
                                sa[rix] = pv2;

                                ++rix;
                            } // for all nodes
                            rd = sa;
                        } //  nodeCnt > 0
                    } // Any other NODE. item
                }
            } //  "NODE."
            else if (key.startsWith("XML."))
            {
                Properties props;

                props = g.getGraphProps();
                // XML. keys are read directly from the graph properties, empty when absent.
                rd = props.getProperty(key, "");
            }
        }

        return rd;
    } //GraphDataUtil01.fetchDataForKey()




    /**
     * Extract the content for a category postfix after the last '.' in the full key
     * from the given properties set.
     * The property value is split into its token list. If there are more than one '.' in
     * full key, the string up to the last '.' is used as a property key for the 'props'
     * argument.
     * The categories allow for conversion from an ID to the displayed text.
     * 
     * @param   fullKey  Combination of the property key and the category postfix, like 'ASSETS.REF'
     * @param   props    Properties to read the value from
     * @return  The tokens as an array, or null when there are none.
     */
    private String[] evalCategoryForKey(String fullKey, Properties props)
    {
        String[] sar = null;
        if (fullKey == null) return sar;

        int kCnt, ix;
        String propertyKey, category, pv;

        propertyKey = fullKey;
        category = "";  // Case sensitive
        kCnt = StringUtil.occurrencesOf(fullKey, ".");
        ix = -1;
        if (kCnt > 1)
        {
            ix = fullKey.lastIndexOf(".");
        }
        // Same split rule as in fetchDataForKey: fewer than two dots leave the category empty,
        // which leads to the plain-token branch.
        if (ix > -1)
        {
            propertyKey = fullKey.substring(0, ix);
            category = fullKey.substring(ix);
        }

        String[] sa;
        sa = null;
        if (m_catSet.contains(category))
        {
            ArrayList<String> al;
            int listSize;
            String catText, iv;

            // The category without its leading dot, such as REF, is passed to the ID manager as
            // the kind of text to look up.
            catText = category.substring(1);

            // Check if this is an ID column
            pv = props.getProperty(propertyKey + ".ID", "");
            // The companion property, such as ASSETS.ID for ASSETS, sets the per-position ID
            // flags; this must happen before the loop reads them through isTextIdAt.
            m_ipa.setIdText(pv);

            pv = props.getProperty(propertyKey, "");
            // Convert property value into ArrayList:
            al = SelroTiaUtil.Instance().convertFromPropertyString(pv);
            listSize = al.size();
            // With no tokens sa stays null, in this branch and the plain one below.
            if (listSize > 0)
            {
                sa = new String[listSize];
                for (ix=0; ix<listSize; ix++)
                {
                    iv = al.get(ix);
                    // Only positions flagged as IDs are replaced by looked-up text, with an empty
                    // default; others keep the raw token.
                    if (m_ipa.isTextIdAt(ix))
                    {
                        sa[ix] = IdProperty_Mgr.Instance().getTextForID(propertyKey, iv, catText, "");
                    }
                    else
                    {
                        sa[ix] = iv;
                    }
                } //for
            }
        }
        else
        {
            ArrayList<String> al;
            int listSize;
            String iv;

            pv = props.getProperty(propertyKey, "");
            al = SelroTiaUtil.Instance().convertFromPropertyString(pv);
            listSize = al.size();
            if (listSize > 0)
            {
                sa = new String[listSize];
                for (ix=0; ix<listSize; ix++)
                {
                    iv = al.get(ix);
                    sa[ix] = iv;
                }
            }
        }

        return sa;
    } //GraphDataUtil01.evalCategoryForKey()




    /**
     * Extract the values of all rolles of this graph in the given category.
     * Rolles flagged as IDs are converted into their display text.
     * 
     * @return  May be an empty set.
     */
    private Set<String> getGraphRolleValuesForCategory(Abstract_Graph g, String category)
    {
        // Insertion-ordered set: rolles keep their list order and equal display texts collapse
        // into one entry.
        Set<String> ss = new LinkedHashSet<String>();
        List<String> props;

        props = g.getRolleList();

        List<Boolean> isIdList;
        int cnt9;
        String s9, rolle;
        boolean isId;

        isIdList = g.getRolleIdList();

        if (props != null)
        {
            cnt9 = props.size();
        }
        else
        {
            cnt9 = 0;
        }

        if (cnt9 < 1) return ss;

        for (int row9=0; row9<cnt9; row9++)
        {
            rolle = props.get(row9);
            // The ID flag list is read at the same index, so it must be at least as long as the
            // rolle list.
            isId = isIdList.get(row9);

            if (isId)
            {
                // ID rolles are converted to display text in the given category for the
                // GRAPH.ROLLE property.
                s9 = IdProperty_Mgr.Instance().getDisplayTextForID(category, false, "GRAPH.ROLLE", rolle);
            }
            else
            {
                s9 = rolle;
            }

            ss.add(s9);
        } // for each rolle of this graph
            
        return ss;
    } //GraphDataUtil01.getGraphRolleValuesForCategory()


    
    /**
     * Find the swimlane rolle at the top-left corner of the given node and return its text.
     * Rolle IDs are converted into their display text in the given category.
     * 
     * @param   node    A (pseudo) node
     * @param   rolle   Category used for the ID conversion
     * @return  null when graph, node, its bounds or the rolle is missing
     */
    private String getNodeRolleTextForCategory(Abstract_Graph g, Node node, String rolle)
    {
        String rol = null;
        String pv9;

        if (g == null) return rol;
        if (node == null) return rol;

        Rectangle2D nb = node.getBoundsRef();
        if (nb == null) return rol;

        Tuple4 tco;
        Point2D.Double nodePoint;

        // Only the upper-left point of the bounds is tested, so a node overlapping a lane boundary
        // is assigned by that point alone.
        nodePoint = new Point2D.Double(nb.getX(), nb.getY());
        tco = g.findSwimlaneRolle(nodePoint);
        if (tco == null) return rol;

        // The tuple carries the rolle value first and its ID flag second; a null flag is treated
        // as not an ID.
        pv9 = (String) tco.m_obj0;
        Boolean isId = (Boolean) tco.m_obj1;

        if ((isId != null) && isId)
        {
            rol = IdProperty_Mgr.Instance().getDisplayTextForID(rolle, false, "GRAPH.ROLLE", pv9);
        }
        else
        {
            rol = pv9;
        }

        return rol;
    } //getNodeRolleTextForCategory()


} //GraphDataUtil01
