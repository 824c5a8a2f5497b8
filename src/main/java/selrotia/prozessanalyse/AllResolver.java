/*
 * Resolver that resolverFor returns when parsePK is true; resolve ignores node index and column
 * and returns the row object itself rather than one of its values.
 */
package selrotia.prozessanalyse;

class AllResolver extends PropertyResolver
{
    final PropertyResolver parent;
    //--------------------------------------------------------------------------


    AllResolver(PropertyResolver parent) {
        this.parent = parent;
    }
    //--------------------------------------------------------------------------


    @Override
    public Object resolve(ProzessRow row, int nodeIndex, int column)
    {
        return row;
    }
    //---------------------------------------------------------------
}
