/*
 * Declares an empty public class with no fields or methods.
 */
package app.gui;

public class ReservedPlaceholder
{
}
