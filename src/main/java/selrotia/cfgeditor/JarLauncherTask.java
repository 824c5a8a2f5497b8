/*
 * Runnable that starts CFGE_Frame's main method through JarClassLoader.runMain2 with the stored
 * arguments.
 */
package selrotia.cfgeditor;

import com.calvevan.jarloader.JarClassLoader;

final class JarLauncherTask implements Runnable {
	final String[] args;

	JarLauncherTask(String[] strings) {
		args = strings;
	}

	@Override
	public void run() {
		JarClassLoader.runMain2(CFGE_Frame.class.getName(), args, "SelroTiaJCL", "CFGE", null);
	}
}
