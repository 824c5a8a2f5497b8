package ts.tables.tablerowfilter;

// empty marker class without members
class EmptyHolder
{

}
