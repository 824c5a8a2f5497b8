/*
 * Batch launcher that goes through JarClassLoader.runMain2. Its two-argument main removes nothing
 * and only prints which menu path to use instead.
 */
package selrotia.batchcall;

import com.calvevan.jarloader.JarClassLoader;

public class LostFileRemove1 {

	/**************************************************************************
	 * Startet das JarClassLoader-Programm
	 **************************************************************************/
	public static void main (String[] args) {
		JarClassLoader.runMain2(LostFileRemove1.class.getName(), args, "SelroTiaJCL", "LostFileRemove1", null);
	}

	public static void main (String[] args, Object obj) {
		// Prints a hint only; args and obj are not read.
		System.out.println ("Bitte benutzen: Projekt - Analyse - Verwaiste Dateien: dort Popupmenue: Verwaiste Dateireferenzen entfernen");
	}
}
