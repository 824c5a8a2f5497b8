/*
 * Declares an empty package-private class that carries no fields or methods.
 */
package selrotia.searchresources;

class ConstructorTag {
}
