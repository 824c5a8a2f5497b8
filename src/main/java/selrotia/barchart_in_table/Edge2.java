package selrotia.barchart_in_table;

/** Gerichtete Kante der Pfadsuche von Knoten-Index <code>from</code> nach <code>to</code>. */
class Edge2 {
	/**
	 * The id is fixed at creation. from, to and weight are set afterwards.
	 */
	final int id;
	int from;
	int to;
	/** Gewicht (Dauer) der Kante */
	double weight;

	Edge2(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return from + "->" + to + "[" + weight + "]";
	}
}
