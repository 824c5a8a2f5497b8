/*
 * Source kinds that exportProzessBild picks and passes to the progress dialog.
 */
package selrotia.export_prozessbild;

public enum ProcessImageKind {
	P_T, PK, PM;
	
	private static final ProcessImageKind[] ALL_VALUES = new ProcessImageKind[] {
		ProcessImageKind.P_T, ProcessImageKind.PK, ProcessImageKind.PM
	};
}
