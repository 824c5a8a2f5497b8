/*
 * Stops the web server if one is alive, logs the stop to the panel and shows the stop icon; when
 * no live server exists, a click does nothing.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopServerListener implements ActionListener {
	final WebServerPanel serverPane;
	final ServerControlPane controlPane;
	
	StopServerListener(ServerControlPane controlpane, WebServerPanel serverpane) {
		this.controlPane = controlpane;
		this.serverPane = serverpane;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		if  (controlPane.serverPane.serverInfo != null && controlPane.serverPane.serverInfo.isAlive()) {
			controlPane.serverPane.serverInfo.stop();
			controlPane.serverPane.runInUi("webserver stopped.");
			controlPane.serverPane.statusLabel.setIcon(controlPane.serverPane.stopIcon);
		}
	}
}
