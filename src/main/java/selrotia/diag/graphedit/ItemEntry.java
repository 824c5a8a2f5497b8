package selrotia.diag.graphedit;

/**
 * Ein Eintrag der Auswahl "Verweis auf": angezeigt wird label, value ist der Schluessel
 * (REFIS...), tooltip die Kurz-Id (PM, PK, P, T, EXT, ETPRJ, NONE).
 */
class ItemEntry
{
	String label;
	String value;
	String tooltip;

	@Override
	public String toString()
	{
		// A list or combo box shows label, not value.
		return label;
	}
}
