/*
 * Stand-in for a part of the maker's licence library (no registry serves it): reads the dates of
 * a licence's values (yyyy-MM-dd).
 */
package ts.tslm.util;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class DateHelper {

	/** Returns true if the value is no date, that is, the term never ends. */
	public static boolean isNever(String value) {
		try {
			LocalDate.parse(value.trim());
			return false;
		} catch (RuntimeException ex) {
			return true;
		}
	}

	/** Returns the days from today until the date; a past date gives a negative count. */
	public static int daysUntil(String value) {
		return (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(value.trim()));
	}
}
