/*
 * Runs one web export on a worker thread, either uploading over FTP or writing to a local target
 * directory. It first sets the global IN_WEB_EXPORT flag and the busy glass pane and clears the
 * status pane. The actual work goes to exporter.exportProject, with a connected FTPClient or with
 * null, and progress is logged through exporter.logMessage. After either branch it logs the end,
 * clears the busy state, resets the stop flag and exportThread, and clears IN_WEB_EXPORT.
 */
package selrotia.imagemap;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPException;

import app.util.File_Util;

class ExportTask implements Runnable {
  final boolean ftpUpload;
  final ImageMapExportPane exporter;

  ExportTask(final ImageMapExportPane exporter, final boolean ftpUpload) {
    this.exporter = exporter;
    this.ftpUpload = ftpUpload;
  }

  @Override
  public void run() {
    ImageMap_Util.IN_WEB_EXPORT = true;
    exporter.glassPane.setBusy(true);
    exporter.statusHolder.outputPane.setText("");

    String dirname = File_Util.Instance().getBaseName2(exporter.projectDir);
    exporter.logMessage(exporter.exportLabel + ": " + dirname + ": Start...", MessageLevel.MSG);

    if (ftpUpload) {
      String dirname2 = (exporter.ftpPanel.settings.getProperty("name", "?"));
      exporter.logMessage("Ziel: FTP Upload: " + dirname2 + ": /" + dirname, MessageLevel.MSG);

      FTPClient ftpClient = new FTPClient();
      try {
        String host = exporter.ftpPanel.settings.getProperty("server", "");
        // The port falls back to 21, the standard FTP control port, when the settings have none.
        int port = exporter.ftpPanel.settings.getProperty("port", 21);

        exporter.logMessage("try to connect: " + dirname2, MessageLevel.MSG);
        String[] welcome = ftpClient.connect(host, port);
        // A null welcome array counts as zero lines.
        final int maxi = welcome != null ? welcome.length : 0;
        for (int i = 0; i < maxi; i++)
          exporter.logMessage("ftp server welcome: " + welcome[i], MessageLevel.MSG);

        final boolean connected = ftpClient.isConnected();
        // Login and export happen only if connect left the client connected. Otherwise the branch
        // goes straight on to the closing log lines.
        if (connected) {

          String user = exporter.ftpPanel.settings.getProperty("user", "");
          String pass = exporter.ftpPanel.settings.getProperty("pass", "");
          exporter.logMessage("try to login: " + dirname2, MessageLevel.MSG);
          // The stored password is passed through FtpUploadPane.decrypt before login.
          ftpClient.login(user, FtpUploadPane.decrypt(pass));

          boolean auth = ftpClient.isAuthenticated();
          boolean supports = ftpClient.isResumeSupported();
          // The server's current directory after login is kept in exporter.selectedName.
          exporter.selectedName = ftpClient.currentDirectory();
          exporter.logMessage("cwd: " + exporter.selectedName, MessageLevel.MSG);

          exporter.exportProject(ftpClient);
        }

      } catch (Exception exc) {
        String msg = exc.toString();
        // FTP errors log only their message, while other exceptions log their toString, which
        // includes the class name.
        if (exc instanceof FTPException)
          msg = "FTPException: " + exc.getMessage();
        exporter.logMessage("ERR: " + msg, MessageLevel.ERR);
        exc.printStackTrace();
      } finally {
        // Logout and disconnect run in finally, even after a failed export. Errors raised while
        // closing are ignored.
        if (ftpClient != null && ftpClient.isConnected())
          try {
            exporter.logMessage("FTP logout", MessageLevel.MSG);
            ftpClient.logout();
            exporter.logMessage("FTP disconnect", MessageLevel.MSG);
            ftpClient.disconnect(true);
          } catch (Exception exc) {
          }
      }
    } else {
      exporter.logMessage("Ziel: Directory: " + exporter.targetDir, MessageLevel.MSG);
      try {
        final CheckStateMode settings = exporter.exporter.checkMode;
        // In this mode only files reachable from the start page are exported. ReferenceCollector
        // returns them grouped by type name and honours the stop flag. Any other mode passes a
        // null selection.
        if (settings == CheckStateMode.SINGLEELEMENTALLREFERENCES) {
          String startpage = exporter.getStartPage();
          final ReferenceCollector collector = new ReferenceCollector();
          exporter.selectedFiles = collector.collectFiles(startpage, exporter.stopFlag);
          final int maxi = 0;
        } else
          exporter.selectedFiles = null;
        exporter.exportProject((FTPClient) null);
      } catch (Exception ex1) {
        exporter.logMessage("ERR: " + ex1.toString(), MessageLevel.ERR);
        ex1.printStackTrace();
      }
    }

    exporter.logMessage(exporter.exportLabel + ": Ende.", MessageLevel.MSG);
    exporter.glassPane.setBusy(false);
    // Clears a pending stop request and the thread reference once the run is over.
    exporter.stopFlag[0] = false;
    exporter.exportThread = null;
    ImageMap_Util.IN_WEB_EXPORT = false;
  }
}
