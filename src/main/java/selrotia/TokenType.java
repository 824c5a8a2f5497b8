/*
 * Four token kinds used as plain constants without fields or methods.
 */
package selrotia;

public enum TokenType {
    ID,  // Identifier
    REF,
    TXT,
    KTXT

}
