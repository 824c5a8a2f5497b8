/*
 * SwingWorker that builds the main frame off the event thread and shows it when done. On the event
 * thread, done calls ThreadUtil.sleep(1203) and then hides the splash screen. It then shows the
 * frame and opens the startup window. If creation threw an exception or returned null, it exits
 * with status -34 instead.
 */
package selrotia.cfgeditor;

import javax.swing.SwingWorker;

import ts.gui.window.TsSplashScreen;
import app.util.ThreadUtil;

final class StartupWorker extends javax.swing.SwingWorker<CFGE_Frame, Integer> {
	final String[] args;
	final TsSplashScreen splash;

	StartupWorker(String[] args, TsSplashScreen splash) {
		this.args = args;
		this.splash = splash;
	}

	protected CFGE_Frame doInBackground() throws Exception {
		CFGE_Frame ret = null;
		ret = CFGE_Frame.createMainFrame(args);
		return ret;
	}

	protected void done() {
		if (splash != null) {
			ThreadUtil.sleep(1203);
			splash.getSplashWindow().setVisible(false);
			System.out.println("SplashScreen done.");}
		CFGE_Frame jframe = null;
		try {
			jframe = get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jframe != null)	{
			jframe.setVisible(true);
			CFGE_Frame.openStartupWindow(jframe);
		} else {
			System.out.println("ERROR: jframe = NULL");
			System.exit(-34);}}}
