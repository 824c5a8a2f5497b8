/*
 * Declares an empty final class with no members.
 */
package ts.tables.table0.tablecellrenderer0;

public final class CellRendererMarker {}
