package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.filechooser.FileSystemView;

import ts.gui.window.MessageDialogs;
import app.util.File_Util;
import app.util.StringUtil;

class StartServerListener implements ActionListener {
	final WebServerPanel serverPane;
	final ServerControlPane controlPane;
	
	StartServerListener(ServerControlPane controlpane, WebServerPanel serverpane) {
		this.controlPane = controlpane;
		this.serverPane = serverpane;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		System.out.println("ImageMap_WebServer_Pane.ServerControlPane WSRUN");
		// A server that is still alive is left as it is, so repeated clicks do not start a second
		// one.
		if  (controlPane.serverPane.serverInfo != null && controlPane.serverPane.serverInfo.isAlive()) 
			return;
		String baseUrl = controlPane.serverPane.baseUrlField.getText();
		URL url = null;
		String msg = null;
		try {
			url = new URL(baseUrl);
		} catch(MalformedURLException e) {
			msg = e.toString();
		}
		// A malformed URL leaves url null, and the exception text becomes the message shown.
		if (url == null) {
			MessageDialogs.showMessage(controlPane.serverPane, msg);
			return;
		}
		int port = url.getPort();
		String host = url.getHost();
		String rootpath = controlPane.serverPane.documentRootChooser.getDirectory();
		// The checks below run on the canonical form of the chosen directory, while the first
		// error message shows the path as it was entered.
		String canonicalPath = File_Util.Instance().getCanonicalPath(rootpath, true, 0);
		// Any path that begins with the value of the windir environment variable, compared
		// ignoring case, counts as the Windows directory.
		boolean windir = StringUtil.startsWithOptionalCase(canonicalPath, System.getenv("windir"), true);
		boolean isfilesystem = FileSystemView.getFileSystemView().isFileSystemRoot(new File(canonicalPath));
		// refuse the Windows directory and file system roots as document root
		if (windir || isfilesystem) {
			MessageDialogs.showInvalidPath(controlPane.serverPane, "'" + rootpath + "'");
			return;
		}
		if (! File_Util.Instance().isReadableDirectory(canonicalPath)) {
			MessageDialogs.showInvalidPath(controlPane.serverPane, "'" + canonicalPath + "'");
			return;
		}
		// Output from an earlier run is cleared before the new server starts writing to it.
		controlPane.serverPane.outputPane.setText("");
		controlPane.serverPane.serverInfo = 
				new WebServer(controlPane.serverPane, "127.0.0.1", port, new File(canonicalPath), false);
		boolean ok = false;
		try {
			// start can throw, for instance when the port is already in use; ok then stays false
			// and the stop icon is shown.
			controlPane.serverPane.serverInfo.start(WebServer.SOCKET_READ_TIMEOUT, false);
			ok = true;
		} catch (Exception e) {
			controlPane.serverPane.runInUi("webserver failed: " + e.getMessage());
			e.printStackTrace();
		}
		// This is logged on both paths, so a failure shows both the error text and "started:
		// false".
		controlPane.serverPane.runInUi("webserver started: " + ok);
		controlPane.serverPane.statusLabel.setIcon(
				(ok) ? controlPane.serverPane.runIcon : controlPane.serverPane.stopIcon);
	}
}
