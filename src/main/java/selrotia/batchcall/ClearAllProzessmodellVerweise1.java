/*
 * Batch launcher: the one-argument main passes this class name and its arguments to
 * JarClassLoader.runMain2, and the two-argument overload clears the process-model references.
 */
package selrotia.batchcall;

import com.calvevan.jarloader.JarClassLoader;

import selrotia.util.ProzessModell_Util;

public class ClearAllProzessmodellVerweise1 {

	/**************************************************************************
	 * Startet das JarClassLoader-Programm
	 **************************************************************************/
	public static void main (String[] args) {
		JarClassLoader.runMain2(ClearAllProzessmodellVerweise1.class.getName(), args, "SelroTiaJCL", "ClearAllProzessmodellVerweise1", null);
	}

	public static void main (String[] args, Object obj) {
		// Forwards the arguments unchanged and ignores obj.
		ProzessModell_Util.deactivateAllPkOpen(args);
	}
}
