package selrotia.imagemap;

/**
 * Marker type, used only as the parameter of the package-private ExportSettings constructor.
 */
class BuilderTag {
}
