/*
 * Sets up an ImageMapExportPane by hand for a local export of a SmallProject and runs ExportTask
 * synchronously or on its own thread. The results are checked on disk, over HTTP and in the status
 * text. exportPane wires the pane's fields and the static ImageMapCheckBoxPane.sharedInstance,
 * whose check states decide which folders get exported. tearDown stops the server, clears that
 * static and restores the project, so later tests start clean.
 */
package selrotia.imagemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SmallProject;
import selrotia.filetreewalk.FileTreeTabbedPane;

/**
 * The web export of a small project into a folder (the work ExportTask does for the export pane),
 * the built-in web server serving that folder, and the FTP upload failing on a closed port.
 */
public class WebExportTest {

	/**
	 * A new folder for each test, deleted after it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SmallProject project;
	private WebServer server;

	/**
	 * sharedInstance is static and would otherwise carry this test's tree into later tests.
	 */
	@After
	public void tearDown() throws Exception {
		if (server != null) server.stop();
		ImageMapCheckBoxPane.sharedInstance = null;
		if (project != null) project.restore();
	}

	/** The export pane set up for a local export the way doWebExport does it behind its licence check. */
	private ImageMapExportPane exportPane(File target) throws Exception {
		// awaitScan blocks until the file tree scan ends, before the check-box tree is loaded from
		// it below.
		project = new SmallProject(tmp.newFolder("projects"));
		FileTreeTabbedPane.createWithTabs(true, true, true, true, true).awaitScan();
		ImageMapExportPane pane = new ImageMapExportPane();
		pane.buildLayout();
		pane.projectDir = project.dir.getPath();
		pane.exportPanelHolder = new ExportLocalPane();
		pane.statusHolder = pane.exportPanelHolder.statusPane;
		// The export reads folder check states through this shared instance. The folder test
		// unchecks BILDER here, and the export then leaves it out.
		ImageMapCheckBoxPane.sharedInstance = pane.exportPanelHolder.optionsPane.fileBrowser;
		ImageMapCheckBoxPane.sharedInstance.reloadTree();
		// The target is stored as a canonical path. The export writes into a subfolder named by
		// exportDirName.
		pane.targetDir = target.getCanonicalPath();
		pane.exportDirName = "Web";
		pane.exporter.checkMode = CheckStateMode.DEFAULT;
		return pane;
	}

	/**
	 * Fails with the path in the message when the file is absent. Otherwise it decodes the whole
	 * file as UTF-8.
	 */
	private static String read(File file) throws Exception {
		assertTrue(file + " missing", file.isFile());
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void exportsTheProjectAndServesIt() throws Exception {
		File target = tmp.newFolder("target");
		ImageMapExportPane pane = exportPane(target);
		// run() is called on the test thread, so the export has finished before any assertion. The
		// FTP test passes true instead.
		new ExportTask(pane, false).run();

		File web = new File(target, "Web");
		// Each index page must link one level down: top index to PROZESSMODELLE/index.html, then
		// to Modell1.html, which carries an image map over Modell1.png.
		assertTrue(read(new File(web, "index.html")).contains("PROZESSMODELLE/index.html"));
		assertTrue(read(new File(web, "PROZESSMODELLE/index.html")).contains("Modell1.html"));
		String model = read(new File(web, "PROZESSMODELLE/Modell1.html"));
		assertTrue(model, model.contains("<map") && model.contains("Modell1.png"));
		assertTrue(new File(web, "PROZESSMODELLE/Modell1.png").length() > 0);
		assertTrue(read(new File(web, "PROZESSE/Prozess1.html")).contains("Prozess1.png"));
		assertTrue(new File(web, "PROZESSE/Prozess1.png").length() > 0);
		assertTrue(read(new File(web, "PROZESSKETTEN/Kette1.html")).contains("Prozess1"));
		assertTrue(read(new File(web, "TEXTE/Text1.html")).contains("Hallo Welt"));
		assertTrue(read(new File(web, "BILDER/Bild1.html")).contains("Bild1.png"));
		assertTrue(new File(web, "BILDER/Bild1.png").length() > 0);
		assertTrue(read(new File(web, "js/popupmenu.js")).length() > 0);
		// At the end of the task the pane's thread reference has been cleared and its glass pane
		// is no longer busy.
		assertNull(pane.exportThread);
		assertFalse(pane.glassPane.isBusy());

		// The server of the "Web Server" tab serves the export on a free loopback port.
		int port;
		// Binding to port 0 lets the system pick a free port. The socket is closed again so the
		// server can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		WebServerPanel serverPanel = new WebServerPanel();
		// The server is rooted at target, not at the Web folder, so every URL begins with /Web/.
		server = new WebServer(serverPanel, "localhost", port, target, false);
		server.start(WebServer.SOCKET_READ_TIMEOUT, false);
		assertTrue(server.isAlive());
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:" + port + "/Web/PROZESSMODELLE/index.html").openConnection();
		assertEquals(200, con.getResponseCode());
		try (InputStream in = con.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Modell1.html"));
		}
		con = (HttpURLConnection) new URL("http://localhost:" + port + "/Web/nothing.html").openConnection();
		// A file missing from the export is answered with 404, not an error page with status 200.
		assertEquals(404, con.getResponseCode());
		// An empty task queued behind all earlier events, so log lines already sent to the event
		// thread are in the output pane before it is read.
		SwingUtilities.invokeAndWait(() -> { });
		String log = serverPanel.outputPane.getText();
		assertTrue(log, log.contains("GET /Web/PROZESSMODELLE/index.html 200") && log.contains("/Web/nothing.html 404"));
		server.stop();
		assertFalse(server.isAlive());
	}

	@Test
	public void leavesOutAFolderThatIsUncheckedInTheFileTree() throws Exception {
		File target = tmp.newFolder("target");
		ImageMapExportPane pane = exportPane(target);
		ImageMapCheckBoxPane files = ImageMapCheckBoxPane.sharedInstance;
		// getNodeCache is keyed by path string. The recursive UNCHECKED state covers BILDER and
		// everything under it.
		files.treeModel.setCheckStateRecursive(
				CheckBoxFileSystemModel.getNodeCache(files.treeModel).get(project.dir.getPath() + "/BILDER"), CheckState.UNCHECKED);
		new ExportTask(pane, false).run();

		File web = new File(target, "Web");
		assertFalse(new File(web, "BILDER").exists());
		String index = read(new File(web, "index.html"));
		// The top index must still link TEXTE but no longer mention BILDER at all.
		assertTrue(index, index.contains("TEXTE/index.html") && !index.contains("BILDER"));
		assertTrue(new File(web, "TEXTE/Text1.html").isFile());
	}

	@Test
	public void ftpUploadToAClosedPortEndsInTheErrorLog() throws Exception {
		ImageMapExportPane pane = exportPane(tmp.newFolder("target"));
		int port;
		// The socket is closed before the upload starts, so connecting to this port is refused and
		// the task logs a ConnectException.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		pane.ftpPanel = new FtpExportPane();
		pane.ftpPanel.settings.setProperty("name", "Test");
		pane.ftpPanel.settings.setProperty("server", "localhost");
		pane.ftpPanel.settings.setProperty("port", String.valueOf(port));
		// The thread is stored in the pane the way the task expects. The task itself clears the
		// reference, which the assertNull below checks.
		pane.exportThread = new Thread(new ExportTask(pane, true));
		Thread thread = pane.exportThread;
		thread.start();
		// The 30-second limit makes a hanging upload fail the test instead of blocking it.
		thread.join(30000);
		assertFalse("FTP export hangs", thread.isAlive());
		// Lets log lines already queued to the event thread reach the status pane before its text
		// is read.
		SwingUtilities.invokeAndWait(() -> { });
		String log = pane.statusHolder.outputPane.getText();
		assertTrue(log, log.contains("ERR: java.net.ConnectException"));
		assertTrue(log, log.contains(": Ende."));
		assertNull(pane.exportThread);
		assertFalse(pane.glassPane.isBusy());
	}
}
