/*
 * Stand-in for a part of the maker's licence library (no registry serves it): the markers and
 * the encoding that ts.winutil uses to frame an error report.
 */
package ts.tslm;

public interface LineConstants {
	String ENCODING = "UTF-8";
	String NEW_LINE = System.getProperty("line.separator", "\n");
	String USER_INFO_BEGIN = "--- user info ---" + NEW_LINE;
	String USER_INFO_END = "--- end of user info ---" + NEW_LINE;
	String CODE_BEGIN = "--- code ---" + NEW_LINE;
	String CODE_END = "--- end of code ---" + NEW_LINE;
}
