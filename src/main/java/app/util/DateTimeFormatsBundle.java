/*
 * List resource bundle that maps keys for date-time, date and time formats, graded VS to VL or H
 * to HMS, to pattern strings.
 */
package app.util;

import java.util.ListResourceBundle;

public class DateTimeFormatsBundle extends ListResourceBundle {
	
	/**
	 * Date and time format patterns by key.
	 * 
	 */
	
	static final Object[][] CONTENTS =
	{
		{ "&DateTime.VS", "MM/dd/yy HH:mm" },
		{ "&DateTime.S", "MM/dd/yy hh:mm a" },
		{ "&DateTime.M", "MMM dd, yyyy hh:mm a" },
		{ "&DateTime.L", "E, MMM dd, yyyy hh:mm a" },
		{ "&DateTime.VL", "EEEE, MMMM dd, yyyy hh:mm a" },
		
		{ "&Date.VS", "MM/dd/yy" },
		{ "&Date.S", "MM/dd/yy" },
		{ "&Date.M", "MMM dd, yyyy" },
		{ "&Date.L", "E, MMM dd, yyyy" },
		{ "&Date.VL", "EEEE, MMMM dd, yyyy" },
		
		{ "&Time.H", "hh a" },
		{ "&Time.HM", "hh:mm a" },
		{ "&Time.HMS", "hh:mm:ss a" },
	};

	/**
	 * Returns the format table.
	 */
	public Object[][] getContents() {
		// Returns the static table itself, not a copy.
		return CONTENTS;
	}
	
}
