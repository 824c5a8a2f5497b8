/*
 * Export variants. ProzessbildExporter creates its progress dialog with DEFAULT.
 */
package selrotia.export_prozessbild;

public enum ExportType {
	DEFAULT,
	AUDITEXPORT;
	
	private static final ExportType[] ALL_VALUES = new ExportType[] {
		DEFAULT, AUDITEXPORT
	};
	
}
