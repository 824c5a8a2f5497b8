/*
 * Batch launcher through JarClassLoader.runMain2. Its two-argument main performs no removal and
 * prints only the menu path for removing lost IDs.
 */
package selrotia.batchcall;

import com.calvevan.jarloader.JarClassLoader;

public class LostIdRemove1 {

	/**************************************************************************
	 * Startet das JarClassLoader-Programm
	 **************************************************************************/
	public static void main (String[] args) {
		JarClassLoader.runMain2(LostIdRemove1.class.getName(), args, "SelroTiaJCL", "LostIdRemove1", null);
	}

	public static void main (String[] args, Object obj) {
		// Prints a hint only; args and obj are not read.
		System.out.println ("Bitte benutzen: Projekt - Analyse - Verwaiste ID's: dort Popupmenue: Verwaiste ID's entfernen");
	}
}
