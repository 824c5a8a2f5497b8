/*
 * Empty package-private class with no fields, constructors or methods.
 */
package selrotia;

class SelroTiaPlaceholder
{
}
