/*
 * Resolves the ROW.TYPE column from the row, where the collector stores P for process diagrams and
 * T for transaction diagrams; node index and column are ignored.
 */
package selrotia.prozessanalyse;

class RowTypeResolver extends PropertyResolver
{
    final PropertyResolver parent;
    //--------------------------------------------------------------------------


    RowTypeResolver(PropertyResolver parent) {
        this.parent = parent;
    }
    //--------------------------------------------------------------------------


    @Override
    public Object resolve(ProzessRow row, int nodeIndex, int column)
    {
        return ProzessRow.getValue(row, "ROW.TYPE");
    }
    //---------------------------------------------------------------
}
