/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package selrotia.barchart_in_table;

class AccessTag2 {
}
