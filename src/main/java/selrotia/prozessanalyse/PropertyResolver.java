/*
 * Maps a column path to a resolver whose resolve returns the value shown for a row. The base class
 * is a lazily created shared instance whose resolve returns null, and resolverFor either hands
 * back the receiver or builds a subclass tied to one fixed row key.
 */
package selrotia.prozessanalyse;

import app.util.StringUtil;

/**
 * Liefert anhand des Spaltennamens
 * den darzustellenden Wert zurück.
 */
class PropertyResolver 
{
    private static PropertyResolver instance;
    //---------------------------------------------------------------


    /** liefer immer die gleiche Instanz */
    public static PropertyResolver getInstance() 
    {
        if (instance == null)
            instance = new PropertyResolver();
        return instance;
    }
    //---------------------------------------------------------------


    public PropertyResolver resolverFor(String columnPath, boolean parsePK) 
    {
        // Null, empty or whitespace-only paths, and paths matching no case below, return the
        // receiver; on the shared base instance its resolve then yields null.
        PropertyResolver res = this;
        String path = (columnPath != null) ? columnPath.trim() : null;
        if ((path == null) || (path.length() <= 0)) path = null;
        if (path == null) return res;


        // With parsePK set, every non-blank path maps to AllResolver whatever its name; otherwise
        // CATEGORY. paths match by prefix and the others by whole name, each match creating a new
        // resolver.
        if (parsePK == true) res = new AllResolver(this);
        else {
            if (StringUtil.equals(path, "POS", true) == true)
                res = new PosResolver(this);
            else if (StringUtil.equals(path, "PROZESS.NAME", true) == true)
                res = new ProzessNameResolver(this);
            else if (StringUtil.equals(path, "ROW.TYPE", true) == true)
                res = new RowTypeResolver(this);
            else if (StringUtil.equals(path, "GRAPH.COLOR_IN_PK", true) == true)
                res = new ColorResolver(this);
            else if (StringUtil.equals(path, "LOCAL_LINKS", true) == true)
                res = new LocalLinksResolver(this);
            else if (StringUtil.startsWithOptionalCase(path, "CATEGORY.", true))
                res = new CategoryResolver(this, path);
        }

        return res;
    }
    //---------------------------------------------------------------


    public Object resolve(ProzessRow row, int nodeIndex, int column)
    {
        return null;
    }
    //---------------------------------------------------------------
}
