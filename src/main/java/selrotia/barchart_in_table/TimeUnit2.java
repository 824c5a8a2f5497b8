/*
 * Lists duration units, each with a localized label fetched from GuiMessages once, when the enum
 * is initialized, and a one-letter suffix. parse maps a stored constant name back to a unit and
 * defaults to HRS.
 */
package selrotia.barchart_in_table;

import app.gui.GuiMessages;

public enum TimeUnit2 {
	SECS(GuiMessages.getInstance().Get("&Sekunden"), "s"),
	MINS(GuiMessages.getInstance().Get("&Minuten"),   "m"),
	HRS(GuiMessages.getInstance().Get("&Stunden"), "h"),
	DAYS(GuiMessages.getInstance().Get("&Tage"),    "d");

	TimeUnit2(String label, String suffix) {
		this.label = label;
		this.suffix = suffix;
	}

	public String getLabel() {
		return this.label;
	}

	public String getSuffix() {
		return this.suffix;
	}

	@Override
	public String toString() {
		return getLabel();
	}

	public String getKey() {
		return name();
	}

	/**
	 * will never return null
	 */
	public static TimeUnit2 parse(String s) {
		// This is the result for null or unmatched input, so parse never yields null. Matching is
		// exact and case-sensitive on name(), so a localized label does not match.
		TimeUnit2 unit = HRS;

		if (s == null) {
			return unit;
		}

		if (s.equals(SECS.name())) {
			unit = SECS;

		} else if (s.equals(MINS.name())) {
			unit = MINS;

		} else if (s.equals(HRS.name())) {
			unit = HRS;

		} else if (s.equals(DAYS.name())) {
			unit = DAYS;
		}

		return unit;
	}

	private String label;
	private String suffix;

	private final static TimeUnit2[] VALUES = { SECS, MINS, HRS, DAYS };

}
