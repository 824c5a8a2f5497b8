package selrotia.search2;

/** record for a row in the keword table
 */
public class KeywordEntry extends SearchEntry {
	/** part of a composite identification of a table row (together with
	 * dirname and process_name) */
	public String text;
	/**
	 * All keywords of the same process, joined with ", ".
	 */
	public String allText;

	public String toString() {
		return ""+text+"-"+allText+super.toString();
	}
}
