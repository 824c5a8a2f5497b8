/*
 * Three value kinds, TXT, NUM and DATETIME, with no extra data.
 */
package ts.tables.tablerowfilter;

public enum ValueType {TXT, NUM, DATETIME}
