/*
 * Filter contract that decides whether a given file is accepted.
 */
package selrotia.searchresources;

import java.io.File;

interface FileAcceptor {
	boolean accept(File f);
}
