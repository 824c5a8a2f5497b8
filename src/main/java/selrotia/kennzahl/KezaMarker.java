/*
 * Declares an empty, package-private class with no fields or methods.
 */
package selrotia.kennzahl;

class KezaMarker
{
}
///:~
