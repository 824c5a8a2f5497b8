package ts.tables.rhtable;

/**
 * This class is only used for restricted access to the private constructor of
 * HeaderCellBorder.
 */
class ConstructorAccessTag {

}
