/*
 * Batch launcher: main goes through JarClassLoader.runMain2, and the two-argument overload hands
 * the arguments to SelroTia_StatCfg.main.
 */
package selrotia.batchcall;

import com.calvevan.jarloader.JarClassLoader;

import selrotia.statcfg.SelroTia_StatCfg;

public class StatCfg {

	/**************************************************************************
	 * Startet das JarClassLoader-Programm
	 **************************************************************************/
	public static void main (String[] args) {
		JarClassLoader.runMain2(StatCfg.class.getName(), args, "SelroTiaJCL", "StatCfg", null);
	}

	public static void main (String[] args, Object obj) {
		// obj is ignored; only the arguments are passed on.
		SelroTia_StatCfg.main(args);
	}
}
