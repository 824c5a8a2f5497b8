package selrotia.db;

/**
 *  Marker type for the package-private constructor of DbAdapterImpl.
 */
class AccessTag {
}
