package selrotia.search2;

/** record for a row in the text table
 */
public class TextEntry extends SearchEntry { // Prozesstexte
	/**
	 * The process text that matched.
	 */
	public String text;

	public String toString() {
		return ""+text+"-"+super.toString();
	}
}
