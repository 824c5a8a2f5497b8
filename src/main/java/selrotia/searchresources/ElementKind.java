/*
 * Enumerates nineteen process element kinds; ALL holds the same constants in declaration order.
 */
package selrotia.searchresources;

enum ElementKind {
	PROZESSOWNER,
	UDOKUMENT, NORM,
	EQUIPMENT,
	EQUIPMENT_NOTFALL,
	INPUT,
	OUTPUT,
	KENNZAHL,
	KENNZAHL_NOTFALL,
	AUDIT,
	DOKUMENT,
	DOKUMENT_NOTFALL,
	VPROZESS,
	ROLLE,
	ROLLE_NOTFALL,
	WERKZEUG,
	SCHLAGWORT,
	CHANCE,
	RISIKO
	;
	
	private static final ElementKind[] ALL = {
		PROZESSOWNER,
		UDOKUMENT, NORM,
		EQUIPMENT,
		EQUIPMENT_NOTFALL,
		INPUT,
		OUTPUT,
		KENNZAHL,
		KENNZAHL_NOTFALL,
		AUDIT,
		DOKUMENT,
		DOKUMENT_NOTFALL,
		VPROZESS,
		ROLLE,
		ROLLE_NOTFALL,
		WERKZEUG,
		SCHLAGWORT,
		CHANCE,
		RISIKO
	};
	
}
