/*
 * Command-line entry point that runs a local web export without dialogs. A daemon thread checks
 * the export feature flag while the program reads the properties file given by -cfg and points the
 * project settings at its Project directory. It then builds the export panes, waits for the file
 * tree scan and calls exportProject with no FTP client, targeting Destination with Subdir as the
 * export directory name. The program exits with 1 for a missing -cfg or Project value, 2 for an
 * unreadable config or a non-directory project, 3 for an export exception and 0 on success.
 */
package selrotia.imagemap;

import it.sauronsoftware.ftp4j.FTPClient;

import app.util.File_Util;
import app.util.MainArgs;
import app.util.NumberUtil2;
import app.util.StringUtil;
import app.util.SystemOutLogger;
import app.util.TsProperties;

import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;
import selrotia.filetreewalk.FileTreeTabbedPane;

public class WebExportMain {

	public static void main(String[] args) {
		final LicenseGateTask gate = new LicenseGateTask();
		// The daemon gate runs alongside startup. If the feature is off, it exits the JVM with
		// status 1 after a short delay.
		final Thread th = new Thread(gate);
		th.setDaemon(true);
		th.start();

		SystemOutLogger.startLogging(args);

		// expects -cfg <properties file> with the keys Project, Subdir and Destination

		final long startmillis = System.currentTimeMillis();
		MainArgs.Instance().setMainArgs(args);

		final String cfgStr = MainArgs.Instance().getParameterForArg("-cfg", null);
		String cfgfile = StringUtil.toString(cfgStr, true, null);
		if (cfgfile == null || cfgfile.length() < 1) {
			System.out.println("error_no_cfg_file_given");
			System.exit(1);
		}
		cfgfile = File_Util.Instance().getCanonicalPath(cfgfile, false, 0);
		if (!File_Util.Instance().isReadableFile(cfgfile)) {
			System.out.println("error_can_not_read_cfg_file: " + cfgStr);
			System.exit(2);
		}
		final TsProperties props = new TsProperties();
		props.loadFileLike(cfgfile, null, false, 0);
		System.out.println("props: " + StringUtil.LSEP + props.toPropertiesString());
		String projectDir = props.getProperty("Project", null);
		if (projectDir == null || projectDir.length() < 1) {
			System.out.println("error_no_project_directory");
			System.exit(1);
		}
		projectDir = File_Util.Instance().getCanonicalPath(projectDir, false, 0);
		if (!File_Util.Instance().isDirectory(projectDir)) {
			System.out.println("error_not_a_directory: " + projectDir);
			System.exit(2);
		}
		System.out.println("project_dir: " + projectDir);
		SelroTiaProps.Instance().setProjectDir(projectDir);
		SelroTiaProps.Instance().init();

		ProjectChangeMgr.Instance().notifyProjectChanged();

		final ImageMapExportPane exporter = new ImageMapExportPane();
		exporter.buildLayout();

		final String subdir = props.getProperty("Subdir", null);
		final String sourcestr = props.getProperty("Destination", null);
		ExportLocalPane pane = new ExportLocalPane();
		// Waits for the scan of the newly created file tree before exporting.
		FileTreeTabbedPane.createWithTabs(true, true, true, true, true).awaitScan();
		exporter.projectDir = projectDir;
		exporter.targetDir = sourcestr;
		exporter.exportDirName = subdir;
		exporter.exportPanelHolder = pane;
		// Installs the option pane's file browser as ImageMapCheckBoxPane.sharedInstance before
		// exportProject runs.
		ImageMapCheckBoxPane.sharedInstance = pane.optionsPane.fileBrowser;

		try {
			exporter.exportProject((FTPClient) null);
		} catch (final Exception e) {
			e.printStackTrace();
			System.exit(3);
		}

		System.out.println("DONE.");
		// Dividing the elapsed milliseconds by 1000 and then by 60 gives minutes with one decimal,
		// so 90000 ms prints 1.5.
		final String dauer = NumberUtil2
				.formatNumber("0.0", (System.currentTimeMillis() - startmillis) / 1000.0 / 60.0, null, "");
		System.out.println("duration: " + dauer + " minutes");

		System.exit(0);
	}
}
