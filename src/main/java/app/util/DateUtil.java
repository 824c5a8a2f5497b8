package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Hilfsfunktionen für Date-Typen.
 */
public final class DateUtil {

	/**
	 * A public, non-final, mutable Date, so any caller can change the shared instance with
	 * setTime.
	 */
	public static Date EPOCH = new Date(0L);

	// ---------------- Zeitumrechnungen ----------------

	/**
	 * Gibt die Zeit in Millisekunden zurück, oder einen Default falls null.
	 *
	 * @param date        Das Date-Objekt (darf null sein).
	 * @param defaultTime Der Rückgabewert, falls date == null.
	 * @return Zeit in Millisekunden oder defaultTime.
	 */
	public static long timeOrDefault(Date date, long defaultTime) {
		return date != null ? date.getTime() : defaultTime;
	}

	/**
	 * Wie timeOrDefault, aber mit Long-Boxing.
	 *
	 * @param date        Das Date-Objekt (darf null sein).
	 * @param defaultTime Der Default-Wert (darf null sein).
	 * @return Long-Zeit oder defaultTime.
	 */
	public static Long timeOrDefaultBoxed(Date date, Long defaultTime) {
		return date != null ? Long.valueOf(date.getTime()) : defaultTime;
	}

	/**
	 * Liefert die um die Sommerzeit korrigierte Zeit eines Date in der
	 * Standard-Zeitzone.
	 */
	public static long getDstAdjustedTime(Date date) {
		// A null date yields 0, which is indistinguishable from the epoch itself.
		if (date == null) return 0L;
		long time = date.getTime();
		// Adds the zone's DST savings only while the date falls in daylight time, e.g. one hour,
		// +3600000 ms, for a typical summer date.
		if (TimeZone.getDefault().inDaylightTime(date)) {
			time += TimeZone.getDefault().getDSTSavings();
		}
		return time;
	}

	// ---------------- Zeit-Formatierung/Parsing ----------------

	/**
	 * Rundet eine Uhrzeit (HH:MM) auf volle 5-Minuten-Intervalle.
	 * Beispiel: "08:13" => "08:15".
	 *
	 * @param time         Die Uhrzeit als String "HH:MM".
	 * @param defaultValue Fallback, falls parsing fehlschlägt.
	 * @return Gerundete Uhrzeit als String.
	 */
	public static String roundToFiveMinutes(String time, String defaultValue) {
		String result = defaultValue;
		if (time != null && time.length() >= 1) {
			String[] arr = StringUtil.split(time, ":");
			if (arr != null && arr.length >= 2) {
				String prestr = arr[0];
				String minstr = arr[1];
				int min = NumberUtil.convertTo_int(minstr, -1);
				// Out-of-range minutes and unparsable minutes return defaultValue unchanged.
				if (min >= 0 && min <= 59) {
					int newmin = 0;
					// Rounds to the nearest 5: 02 -> 00, 03 -> 05, 57 -> 55. From 58 on the hour
					// increments, "9:58" -> "10:00", and "23:58" becomes "24:00" with no day wrap.
					if (min < 3) {
						newmin = 0;
					} else if (min < 8) {
						newmin = 5;
					} else if (min < 13) {
						newmin = 10;
					} else if (min < 18) {
						newmin = 15;
					} else if (min < 23) {
						newmin = 20;
					} else if (min < 28) {
						newmin = 25;
					} else if (min < 33) {
						newmin = 30;
					} else if (min < 38) {
						newmin = 35;
					} else if (min < 43) {
						newmin = 40;
					} else if (min < 48) {
						newmin = 45;
					} else if (min < 53) {
						newmin = 50;
					} else if (min < 58) {
						newmin = 55;
					} else {
						int pre = NumberUtil.convertTo_int(prestr, 0);
						pre++;
						prestr = String.valueOf(pre);
						newmin = 0;
					}
					String newminstr = String.valueOf(newmin);
					if (newmin < 10) {
						newminstr = "0" + newminstr;
					}
					result = prestr + ":" + newminstr;
				}
			}
		}
		return result;
	}

	/**
	 * Berechnet die Differenz zwischen zwei Zeiten als String.
	 *
	 * @param startTime     Startzeit als String.
	 * @param endTime       Endzeit als String.
	 * @param timeformat    Das SimpleDateFormat-Format (z.B. "HH:mm").
	 * @param defaultValue  Fallback.
	 * @return Differenz als String, oder Default.
	 */
	public static String diffTimeString(String startTime, String endTime, String timeformat, String defaultValue) {
		String result = defaultValue;
		if (startTime != null && startTime.length() >= 1 && endTime != null && endTime.length() >= 1) {
			String tf = timeformat != null ? timeformat : "HH:mm";
			SimpleDateFormat format = new SimpleDateFormat(tf);
			// Both times are parsed in GMT so the difference holds no zone or DST offset. A
			// difference of 90 minutes then formats back as "01:30". Differences of 24 hours or
			// more wrap under "HH".
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			try {
				Date d1 = format.parse(startTime);
				Date d2 = format.parse(endTime);
				long diff = Math.abs(d1.getTime() - d2.getTime());
				result = format.format(new Date(diff));
			} catch (ParseException e) {
				System.out.println("ERR_236097937108a: " + e);
			}
		}
		return result;
	}

	/**
	 * Formatiert einen Stundenwert als [h]:mm (z.B. 7.5 -> "7:30")
	 *
	 * @param value        Stundenwert als double.
	 * @param defaultValue (ungenutzt)
	 * @return Zeit als String.
	 */
	public static String formatHours(double value, String defaultValue) {
		String result = defaultValue;
		String strValue = String.valueOf(value);
		// Relies on String.valueOf(double) containing a '.', which always holds, including "7.0".
		// Very large or very small values use exponent notation, e.g. "1.0E10", and yield a wrong
		// result.
		String[] tmparr = StringUtil.split(strValue, ".");
		String pre = tmparr[0];
		String post = tmparr[1];
		int hour = NumberUtil.convertTo_int(pre, 0);
		// 7.5 -> "0.5" * 60 = 30 -> "7:30". A rounded 60 carries into the hour: 7.999 -> "8:00".
		double minDouble = NumberUtil.convertTo_double("0." + post, 0.0);
		minDouble = minDouble * 60.0;
		int min = NumberUtil.roundToInteger(minDouble);
		if (min == 60) {
			min = 0;
			hour++;
		}
		String minStr = (min < 10) ? "0" + min : "" + min;
		result = hour + ":" + minStr;
		return result;
	}

	// ---------------- Date-Utilities (Null-Safe Compare & Random) ----------------

	/**
	 * Null-safe Vergleich zweier Date-Objekte.
	 * Funktioniert wie compareTo, null gilt dabei als kleiner als jedes Datum.
	 */
	public static int compareNullable(Date d1, Date d2) {
		if (d1 == null && d2 == null) return 0;
		if (d1 == null) return -1;
		if (d2 == null) return 1;
		return d1.compareTo(d2);
	}

	/**
	 * Parsed einen String als Date (als Millisekunden-seit-Epoch), falls möglich.
	 */
	public static Date parseMillis(String millisString) {
		if (millisString == null) {
			return null;
		}
		try {
			long l = Long.parseLong(millisString);
			return new Date(l);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * Gibt das "maximale" Datum zurück (null bei null-Collection).
	 */
	public static Date maxOf(Collection<Date> dates) {
		if (dates == null) {
			return null;
		}
		return maxOf(dates.toArray(new Date[dates.size()]));
	}

	/**
	 * Gibt das "maximale" Datum zurück (für Arrays mit evtl. null).
	 */
	public static Date maxOf(Date... dates) {
		// A single element is returned as is, even when it is null. With several elements, nulls
		// are skipped and null is returned only when all are null.
		int len = dates != null ? dates.length : 0;
		if (len < 1) {
			return null;
		}
		if (len == 1) {
			return dates[0];
		}
		TreeSet<Date> sorted = new TreeSet<Date>();
		for (int i = 0; i < len; i++) {
			Date cur = dates[i];
			if (cur == null) {
				continue;
			}
			sorted.add(cur);
		}
		return sorted.size() > 0 ? sorted.last() : null;
	}

	/**
	 * Liefert ein Random-Date zwischen 1990 und 2067.
	 */
	public static Date randomDate() {
		// The upper bound of the range depends on whether RandomUtil.randomInt is inclusive; the
		// day ranges assume it is, since for example 31 must be reachable for January.
		int year = RandomUtil.randomInt(1990, 2067);
		int monthInt = RandomUtil.randomInt(1, 12);
		int dayInt = 0;
		switch (monthInt) {
			case 1: // Jan
			case 3: // Mar
			case 5: // Mai
			case 7: // Jul
			case 8: // Aug
			case 10: // Okt
			case 12: // Dez
				dayInt = RandomUtil.randomInt(1, 31);
				break;
			case 2: // Feb
				if (isLeapYear(year)) {
					dayInt = RandomUtil.randomInt(1, 29);
				} else {
					dayInt = RandomUtil.randomInt(1, 28);
				}
				break;
			default:
				dayInt = RandomUtil.randomInt(1, 30);
				break;
		}
		// Set the month and day separately on a calendar that still holds the current time of day;
		// no intermediate day-overflow occurs because the fields resolve together in getTime.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		// Calendar.MONTH zählt ab 0
		c.set(Calendar.MONTH, monthInt - 1);
		c.set(Calendar.DATE, dayInt);
		return c.getTime();
	}

	/**
	 * Prüft ob das gegebene Jahr ein Schaltjahr ist.
	 */
	public static boolean isLeapYear(int year) {
		// Counts the days in that year using the default calendar, so years before the Gregorian
		// cutover follow Julian rules.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		int diffDays = cal.getActualMaximum(Calendar.DAY_OF_YEAR);
		return diffDays > 365;
	}

	/**
	 * Prüft, ob zwei Zeitpunkte im selben Monat und Jahr liegen.
	 */
	public static boolean isSameMonth(long timeA, long timeB) {
		// Both instants are compared in the default time zone, so two instants near a month
		// boundary can give different answers under different zones.
		Calendar calA = Calendar.getInstance();
		calA.setTimeInMillis(timeA);
		Calendar calB = Calendar.getInstance();
		calB.setTimeInMillis(timeB);
		int yearA = calA.get(Calendar.YEAR);
		int yearB = calB.get(Calendar.YEAR);
		int monthA = calA.get(Calendar.MONTH);
		int monthB = calB.get(Calendar.MONTH);
		return yearA == yearB && monthA == monthB;
	}

	/**
	 * Liefert das "heutige Datum" (nur Tag, ohne Uhrzeit).
	 */
	public static Date todayDate() {
		// Drops the time of day by formatting and reparsing in "dd.MM.yyyy", which gives local
		// midnight of today.
		return DateFormatUtil.parseDateWithPattern(
				"dd.MM.yyyy",
				DateFormatUtil.formatDate(
						"dd.MM.yyyy",
						new Date(),
						null,
						null
				),
				null,
				null
		);
	}
}
