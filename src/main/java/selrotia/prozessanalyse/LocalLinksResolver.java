/*
 * Resolves the LOCAL_LINKS column from the row, where the collector's summary stores a Boolean
 * saying whether every enabled, present category has only IDs in its ID list; node index and
 * column are ignored.
 */
package selrotia.prozessanalyse;

class LocalLinksResolver extends PropertyResolver
{
    final PropertyResolver parent;
    //--------------------------------------------------------------------------


    LocalLinksResolver(PropertyResolver parent) {
        this.parent = parent;
    }
    //--------------------------------------------------------------------------


    @Override
    public Object resolve(ProzessRow row, int nodeIndex, int column)
    {
        return ProzessRow.getValue(row, "LOCAL_LINKS");
    }
    //---------------------------------------------------------------
}
