/*
 * Pairs a graph loaded from a file with its absolute and relative paths. createFromFile sets path
 * to the given path so loadGraphFromFile can import from it, then replaces it with the canonical
 * absolute path and derives relPath. A graph that does not load as an Abstract_Graph is replaced
 * by one shared NullGraph, which isNullGraph and createFromFile detect. Equality and hashing use
 * the first non-null of path, relPath and graph.
 */
package selrotia.diag.graph;

import app.util.File_Util;

import selrotia.SelroTiaUtil;

public class GraphPath
{

    /**
     * Absolute path.
     */
    public String path;

    /**
     * Relative path.
     */
    public String relPath;


    public Graph graph;

    /**
     * One shared sentinel for failed loads, so createFromFile can test by identity.
     */
    static private NullGraph m_nullGraph = new NullGraph();


    static public GraphPath createFromFile(String relPath)
    {
        GraphPath gp = null;

        GraphPath gp2;
        Graph g;
        String abs, rel;

        gp2 = new GraphPath();
        gp2.path = relPath;
        g = gp2.loadGraphFromFile();
        // A failed load returns null, not a GraphPath holding the sentinel.
        if (g == m_nullGraph) return gp;

        gp2.graph = g;
        abs = File_Util.Instance().getCanonicalPath(relPath, false, 0);

        // relPath is derived from the canonical absolute path and the type detected from the given
        // path.
        rel = SelroTiaUtil.convertAbsPathToRelativePath(abs, SelroTiaUtil.detectTypeFromPath(relPath), relPath);
        gp2.path = abs;
        gp2.relPath = rel;

        gp = gp2;

        return gp;
    } //createFromFile()



    public Graph loadGraphFromFile()
    {
        // Imports from whatever path holds at call time and overwrites graph; a loaded
        // Abstract_Graph then applies its graph properties through updateFromGraphProps.
        graph = GraphExportUtil.Instance().importGraph(path, true);
        if (graph instanceof Abstract_Graph)
        {
            Abstract_Graph ag = (Abstract_Graph) graph;
            ag.updateFromGraphProps();
        }
        else
        {
            graph = m_nullGraph;
        }

        return graph;
    } //loadGraphFromFile()



    public boolean isNullGraph()
    {
        return (graph instanceof NullGraph);
    }




    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof GraphPath))
            return false;
        GraphPath other = (GraphPath) obj;
        // Fields are compared in the order path, relPath, graph. hashCode uses the same order,
        // so two objects that are equal by path get the same hash.
        if (path != null)
        {
            return path.equals(other.path);
        }
        if (relPath != null)
        {
            return relPath.equals(other.relPath);
        }
        if (graph != null)
        {
            return (graph == other.graph);
        }
        return false;
    } //equals()




    @Override
    public int hashCode()
    {
        if (path != null)
        {
            return path.hashCode();
        }
        else if (relPath != null)
        {
            return relPath.hashCode();
        }
        else if (graph != null)
        {
            return graph.hashCode();
        }
        return super.hashCode();
    } //hashCode()



    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("GraphPath: ");
        // The relative path is shown when set, else the absolute one, else the default Object
        // text.
        if (relPath != null)
        {
            sb.append(relPath);
        }
        else if (path != null)
        {
            sb.append(path);
        }
        else
        {
            sb.append(super.toString());
        }

        return sb.toString();
    } //toString()

} //GraphPath
