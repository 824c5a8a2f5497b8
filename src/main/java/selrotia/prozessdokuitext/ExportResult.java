package selrotia.prozessdokuitext;

import java.io.File;

/**
 * Result of one step of the process documentation export: the process it was made from, the PDF
 * it wrote and a message for the result list.
 */
class ExportResult {
	/**
	 * Until a step fills them in, these are false and null.
	 */
	boolean success;
	String message;
	/** the process the step worked on */
	String inputPath;
	/** the PDF written, or null */
	File file;
}
