/*
 * Declares an empty package-private class with no members.
 */
package selrotia.db;

class DbPlaceholderOne {
}
