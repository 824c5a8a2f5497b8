/*
 * Declares an empty final class that has no fields or methods.
 */
package selrotia.util;

public final class Placeholder
{
}
