/*
 * Builds the centered row of Start, Stop and Browser buttons with a status icon label for the web
 * server panel, and wires each button to a listener that gets this pane and the server panel.
 */
package selrotia.imagemap;

import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;

class ServerControlPane extends JPanel {
	final WebServerPanel serverPane; 
	
	ServerControlPane(WebServerPanel serverpane) {
		// Centered flow layout with 15-pixel horizontal and 5-pixel vertical gaps.
		super(new FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));
		this.serverPane = serverpane;
		JButton start = ComponentUtil.createButton(GuiMessages.getInstance().Get("&Start"),
				null, "/ts/gui/images/run_exec.gif");
		// Narrow side margins keep the icon buttons compact; the Stop and Browser buttons use the
		// same margins.
		start.setMargin(new Insets(0,2,0,2));
		add(start);
		start.addActionListener(new StartServerListener(this, serverpane));
		JButton stop = ComponentUtil.createButton(GuiMessages.getInstance().Get("&Stop"),
				null,  "/ts/gui/images/Terminate.gif");
		stop.setMargin(new Insets(0,2,0,2));
		add(stop);
		stop.addActionListener(new StopServerListener(this, serverpane));
		String label = null;
		String tooltip = null;
		String imagename = "/ts/gui/images/Success.gif";
		JLabel status = ComponentUtil.createLabel(label, tooltip);
		add(status);
		// The label is given to the server panel, whose start and stop listeners switch it between
		// the run and stop icons; it starts showing the stopped state.
		serverPane.statusLabel = status;
		serverPane.statusLabel.setIcon(serverPane.stopIcon);
		// browser
		JButton browser = ComponentUtil.createButton(GuiMessages.getInstance().Get("&Browser"),
				null,  "/selrotia/imagemap/images/open_browser.gif");
		browser.setMargin(new Insets(0,2,0,2));
		add(browser);
		browser.addActionListener(new OpenBrowserListener(this, serverpane));
	}
}
