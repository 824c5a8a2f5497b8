/*
 * Starts an external browser process off the event thread and, if launching throws, prints the
 * trace and shows a message naming the browser and the full command line.
 */
package selrotia.imagemap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import app.gui.GuiMessages;
import ts.gui.window.MessageDialogs;

class BrowserProcessRunner implements Runnable {
	final ProcessBuilder builder;
	final String[] command;
	final OpenBrowserListener browserListener;
	
	BrowserProcessRunner(OpenBrowserListener browserlistener, ProcessBuilder builder, String[] command) {
		this.browserListener = browserlistener;
		this.builder = builder;
		this.command = command;
	}
	
	@Override
	public void run() {
		boolean ok = false; OutputStream stream = null;
		try {
			// The process is only launched and never waited on, so success means the executable
			// could be started, not that the page loaded.
			builder.start();
			ok = true;
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) 
				try { stream.close(); } catch(IOException e) {}
		}
		if (! ok) {
			String[] msg = new String[] {GuiMessages.getInstance().Get("&Web_Browser"), Arrays.toString(command) };
			// The dialog is parented to the web server panel, reached through the listener's
			// control pane.
			MessageDialogs.showMessage(browserListener.controlPane.serverPane, msg);
			return;
		}
	}
}
