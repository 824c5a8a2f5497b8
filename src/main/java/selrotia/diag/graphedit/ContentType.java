package selrotia.diag.graphedit;

/**
 * Die Arten der Verweise, die mit dem Datei-Auswahldialog gewaehlt werden.
 */
enum ContentType
{
	/**
	 * The same four ids appear as TYPES in FileSelectPane.
	 */
	PM, PK, P, T
}
