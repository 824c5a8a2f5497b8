/*
 * Lists the chart modes, each pairing its constant name, which serves as a key, with a display
 * label that toString returns. parse turns a stored key back into a mode and falls back to
 * VzwOverview.
 */
package selrotia.barchart_in_table;

public enum ChartMode {
	VzwOverview("Übersicht: Verweilzeiten Prozess"),
	POnly("Max. Durchlaufzeit/Krit. Pfad: ohne Verw.Prozesse"),
	PVP1Level("Max. Durchlaufzeit/Krit. Pfad: Verw.Prozesse 1-Ebene"),
	PVPIgnoreCycles("Max. Durchlaufzeit/Krit. Pfad: Zyklen ignorieren"),
	Dlz2("Max. Durchlaufzeit/Krit. Pfad: Dlz-2 (ohne VP, alle Nodes)"),
	Dlz3("Max. Durchlaufzeit/Krit. Pfad: Dlz-3 (ohne VP, nur krit.Pfad Nodes)"),
	PVPNLevel("Max. Durchlaufzeit/Krit. Pfad: N-Ebenen");

	ChartMode(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	@Override
	public String toString() {
		return getLabel();
	}

	/**
	 * Returns the constant name, which is the form parse matches against.
	 */
	public String getKey() {
		return name();
	}

	/**
	 * will never return null
	 */
	public static ChartMode parse(String s) {
		// This is the result for null or unmatched input, so parse never returns null. Matching
		// uses name(), so a label from toString or getLabel is not recognized.
		ChartMode mode = VzwOverview;

		if (s == null) {
			return mode;
		}

		if (s.equals(VzwOverview.name())) {
			mode = POnly;

		} else if (s.equals(POnly.name())) {
			mode = POnly;

		} else if (s.equals(PVPIgnoreCycles.name())) {
			mode = PVPIgnoreCycles;

		} else if (s.equals(Dlz2.name())) {
			mode = Dlz2;

		} else if (s.equals(Dlz3.name())) {
			mode = Dlz3;

		} else if (s.equals(PVP1Level.name())) {
			mode = PVP1Level;

		} else if (s.equals(PVPNLevel.name())) {
			mode = PVPNLevel;
		}

		return mode;
	}

	private String label;

	private final static ChartMode[] VALUES = { VzwOverview, POnly, PVP1Level, PVPIgnoreCycles, Dlz2, Dlz3, PVPNLevel };

}
