/*
 * Batch launcher: main goes through JarClassLoader.runMain2, and the two-argument overload hands
 * the arguments to WebExportMain.main.
 */
package selrotia.batchcall;

import com.calvevan.jarloader.JarClassLoader;

import selrotia.imagemap.WebExportMain;

public class WebExport1 {

	/**************************************************************************
	 * Startet das JarClassLoader-Programm
	 **************************************************************************/
	public static void main (String[] args) {
		JarClassLoader.runMain2(WebExport1.class.getName(), args, "SelroTiaJCL", "WebExport1", null);
	}

	public static void main (String[] args, Object obj) {
		// obj is ignored; only the arguments are passed on.
		WebExportMain.main(args);
	}
}
