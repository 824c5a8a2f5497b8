/*
 * Resolves the GRAPH.COLOR_IN_PK column by reading that key from the row, the key under which the
 * collector's summary holds a parsed Color; node index and column are ignored.
 */
package selrotia.prozessanalyse;

class ColorResolver extends PropertyResolver
{
    final PropertyResolver parent;
    //--------------------------------------------------------------------------


    ColorResolver(PropertyResolver parent) {
        this.parent = parent;
    }
    //--------------------------------------------------------------------------


    @Override
    public Object resolve(ProzessRow row, int nodeIndex, int column)
    {
        return ProzessRow.getValue(row, "GRAPH.COLOR_IN_PK");
    }
    //---------------------------------------------------------------
}
