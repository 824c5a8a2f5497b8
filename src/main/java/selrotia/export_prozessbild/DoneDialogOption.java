/*
 * Two options for ExportResultDialog's constructor. ProzessbildExporter passes CLOSE.
 */
package selrotia.export_prozessbild;

public enum DoneDialogOption {
	CLOSE, CONTINUE_CANCEL;
	
	private static final DoneDialogOption[] ALL_VALUES = new DoneDialogOption[] {
			CLOSE, CONTINUE_CANCEL
	};
	
}
