/*
 * Resolves the PROZESS.NAME column from the row, where the collector stores the process or text
 * path built from the diagram file; node index and column are ignored.
 */
package selrotia.prozessanalyse;

class ProzessNameResolver extends PropertyResolver
{
    final PropertyResolver parent;
    //--------------------------------------------------------------------------


    ProzessNameResolver(PropertyResolver parent) {
        this.parent = parent;
    }
    //--------------------------------------------------------------------------


    @Override
    public Object resolve(ProzessRow row, int nodeIndex, int column)
    {
        return ProzessRow.getValue(row, "PROZESS.NAME");
    }
    //---------------------------------------------------------------
}
