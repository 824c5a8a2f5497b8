/*
 * Public class with no members and no behaviour.
 */
package selrotia.search2;

public class SearchPlaceholder {
}
