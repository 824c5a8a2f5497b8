package selrotia.barchart_in_table;

/** Knoten des Graphen der Pfadsuche, benannt durch seinen Index. */
class Vertex {
	final int index;

	Vertex(int index) {
		this.index = index;
	}

	@Override
	public String toString() {
		// The text PathSearch.toString prints, e.g. V3 for index 3.
		return "V" + index;
	}
}
