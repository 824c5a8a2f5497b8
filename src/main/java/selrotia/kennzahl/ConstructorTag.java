/*
 * Empty class passed as the extra argument of an EntryHolder constructor.
 */
package selrotia.kennzahl;

class ConstructorTag {
}
