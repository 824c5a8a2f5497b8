/*
 * Empty type with no members; BlinkLoop takes it as an unused argument to select its
 * package-visible constructor.
 */
package selrotia;

class ConstructorMarker extends Object
{
}
