/*
 * Opens the running local server in a browser. If the browser panel's second choice is selected,
 * the configured executable is started on a daemon thread with the URL as its argument. Otherwise
 * the system default browser opens the URL. Nothing happens while no server is alive.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import app.gui.GuiMessages;
import ts.gui.window.MessageDialogs;
import app.util.BrowserLauncher;
import app.util.PathUtil;

class OpenBrowserListener implements ActionListener {
	final WebServerPanel serverPane;
	final ServerControlPane controlPane;

	OpenBrowserListener(ServerControlPane controlpane, WebServerPanel serverpane) {
		this.controlPane = controlpane;
		this.serverPane = serverpane;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		// No server object, or one that has stopped, means there is nothing to show, so the click
		// is ignored.
		boolean ignore = controlPane.serverPane.serverInfo == null || ! controlPane.serverPane.serverInfo.isAlive();
		System.out.println("ImageMap_WebServer_Pane.Browser pressed: ignore: " + ignore);
		if (ignore)
			return;
		int port = controlPane.serverPane.serverInfo.getListeningPort();
		String url = "http://localhost:" + port;
		// Index 1 of the check box group selects a custom browser path; a missing browser panel or
		// any other index falls through to the default browser.
		if (controlPane.serverPane.browserPanel != null && controlPane.serverPane.browserPanel.checkBoxGroup.getSelectedIndex() == 1) { 
			String browser = controlPane.serverPane.browserPanel.pathField.getText();
			boolean ok = false;
			if (browser != null && browser.length() > 0) {
				Path path = PathUtil.get(browser);
				// Only a path to an executable file passes; an empty field or a null path leaves
				// ok false and shows the message below.
				if (path != null)
					ok = Files.isExecutable(path);
			}
			if (! ok) {
				String[] msg = new String[] {GuiMessages.getInstance().Get("&Web_Browser"), "Pfad: " + 
						GuiMessages.getInstance().Get("&Keine_ausfuehrbare_Datei") +  ":", browser };
				MessageDialogs.showMessage(controlPane.serverPane, msg);
				return;
			}
			if (browser != null && browser.length() > 0) {
				ProcessBuilder builder = new ProcessBuilder();
				builder.directory(new File("."));
				String[] cmdline = new String[] { browser, url };
				builder.command(cmdline);
				System.out.println("process run: " +  Arrays.toString(cmdline));
				BrowserProcessRunner runner = new BrowserProcessRunner(this, builder, cmdline);
				// The launch runs on its own daemon thread, so starting the process does not block
				// the event thread or keep the JVM alive.
				Thread thread = new Thread(runner);
				thread.setName("open_broswer");
				thread.setDaemon(true);
				thread.start();
				return;
			}
		}
		// Reached whenever no custom browser is selected.
		BrowserLauncher.openInBrowser(url);
	}
}
