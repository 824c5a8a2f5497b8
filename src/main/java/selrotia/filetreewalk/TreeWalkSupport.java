/*
 * Declares an empty public class with no fields or methods.
 */
package selrotia.filetreewalk;

public class TreeWalkSupport {
}
