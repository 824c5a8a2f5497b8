/*
 * Empty type that only adds a parameter to the comparators' package-visible constructors.
 */
package ts.tables.table;

class ConstructorTag {

}
