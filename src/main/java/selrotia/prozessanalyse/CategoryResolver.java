/*
 * Resolves any column path starting with CATEGORY. by using the whole path as the row key, e.g.
 * CATEGORY.NORM, the key under which ProzessanalyseCollector's summary stores that flag; node
 * index and column are ignored.
 */
package selrotia.prozessanalyse;

class CategoryResolver extends PropertyResolver
{
    final PropertyResolver parent;
    final String           categoryKey;
    //--------------------------------------------------------------------------


    CategoryResolver(PropertyResolver parent, String path) {
        this.parent = parent;
        categoryKey = path;
    }
    //--------------------------------------------------------------------------


    @Override
    public Object resolve(ProzessRow row, int nodeIndex, int column)
    {
        return ProzessRow.getValue(row, categoryKey);
    }
    //---------------------------------------------------------------
}
