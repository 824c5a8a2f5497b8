/*
 * Resolves the POS column from the row, where the collector stores the 1-based pane column a
 * diagram came from, e.g. column 0 gives POS 1; node index and column are ignored.
 */
package selrotia.prozessanalyse;

class PosResolver extends PropertyResolver
{
    final PropertyResolver parent;
    //--------------------------------------------------------------------------


    PosResolver(PropertyResolver parent) {
        this.parent = parent;
    }
    //--------------------------------------------------------------------------


    @Override
    public Object resolve(ProzessRow row, int nodeIndex, int column)
    {
        return ProzessRow.getValue(row, "POS");
    }
    //---------------------------------------------------------------
}
