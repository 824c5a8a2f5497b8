/*
 * Carries out a project export step by step, driven by the check boxes of ProjectExportPane. The
 * glass pane is set busy for the run, which also makes ExportWindowListener ignore close requests.
 * Copying the project comes first and can end the task; then external references, the Java runtime
 * and the program files are handled. Last, a launcher ini is written, but only if the project copy
 * succeeded in this run. Progress goes to the log through pep.appendLogLater, and on the normal
 * path stopRequested and worker are reset on the pane.
 */
package selrotia.project_export;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.File_Util;
import app.util.HashUtil;
import app.util.IOUtil;
import app.util.JarUtil;
import app.util.OS_Util;
import app.util.StringUtil;
import ts.util.inifile.TSIniFile;

import selrotia.SelroTia_Out_Ini_Cfg;

/**
 * Runs the selected export steps in order, reporting progress through pep.appendLogLater.
 */
class ExportTask implements Runnable {
    final File sourceDir;
    final File targetDir;
    final ProjectExportPane pep;


    ExportTask(ProjectExportPane owner, File srcDir, File destDir) {
        pep = owner;
        sourceDir = srcDir;
        targetDir = destDir;
    }


    public void run() {
        pep.glassPane.setBusy(true);
        // The log is cleared directly, while every later line goes through appendLogLater.
        pep.logArea.setText("");
        pep.appendLogLater("Result:");
        Date now = new Date();
        // The format has minutes but no seconds.
        SimpleDateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
        String dateStr = dfmt.format(now);

        String dateCont = "Date: " + dateStr + "\n";
        pep.appendLogLater(dateCont);

        boolean isProjDirExp = false;

        final String srcAbsPath = this.sourceDir.getPath();
        final String dstAbsPath = targetDir.getPath();
        ProjectDeepCopy depCopy = new ProjectDeepCopy();

        // Resolved before any step runs, because both the reference step and the launcher ini use
        // it. It is null when a path is blank, when no project directory is set, or when the
        // target resolves to the currently open project directory.
        String newProjectDir = depCopy.resolveTargetDir(
                  srcAbsPath
                , dstAbsPath
                );

        if (pep.copyProjectBox.isSelected()) {
            pep.appendLogLater("Projekt kopieren");
            pep.appendLogLater("Quelle: " + srcAbsPath);
            pep.appendLogLater("Ziel: " + newProjectDir);
            // The pane is registered as a File_Util observer only around this copy and removed
            // right after it.
            File_Util.Instance().addObserver(pep);
            // copyProject gets the destination parent rather than newProjectDir, because it
            // appends the source folder name itself; both calls resolve to the same folder.
            boolean ok = depCopy.copyProject(srcAbsPath, dstAbsPath);
            File_Util.Instance().removeObserver(pep);
            pep.appendLogLater("Done, result: " + ok);
            if (!ok) {
                // A failed copy sets stopRequested, which makes the check below end the task
                // before any other step.
                pep.stopRequested = true;
            } else {
                isProjDirExp = true;
            }
        }

        // Ends the task before the remaining steps on a failed copy, on a stop request set
        // elsewhere, or when the running thread is interrupted.
        if (pep.stopRequested || Thread.currentThread().isInterrupted()) {
            pep.glassPane.setBusy(false);
            return;
        }

        if (pep.copyRefsBox.isSelected()) {
            pep.appendLogLater("Externe Referenzen kopieren/anpassen");
            ReferenceRenamer refRen = new ReferenceRenamer();

            Date refDate = new Date();
            String tempDir = refDate.toString();
            HashUtil hutil = HashUtil.getInstance();
            String hash = hutil.crc32String(tempDir);
            String repDirName = "docs" + hash;
            String oldResName = "docs6p4kyf4dv51y";

            refRen.addLogObserver(pep);
            // The reference step works inside the newly resolved project folder, not in the source
            // project.
            int ret = refRen.exportDocuments(newProjectDir, oldResName);
            refRen.removeLogObserver(pep);
            System.out.println("Ref_Rename.main() ret=" + ret);
            pep.appendLogLater("Done, Anzahl umbenannte Referenzen: "
                    + ret);

        }// If_Export_doc

        if (pep.copyJavaBox.isSelected()) {
            pep.appendLogLater("Java Runtime kopieren");
            String javaHome = System.getProperty("java.home", null);
            // A missing java.home, or one of three characters or fewer such as a bare drive root
            // like C:\, is only logged, and the runtime is not copied.
            if ((javaHome == null) || (javaHome.length() <= 3)) {
                pep.appendLogLater("Invalid Java Home:" + javaHome);
            } else {
                String targetDirName = dstAbsPath + "/JAVA";
                File_Util.Instance().addObserver(pep);
                // Copies the running JRE into a JAVA folder under the export target, using the
                // same filter as the project copy.
                boolean ok = File_Util.Instance().copyFiles(javaHome,
                        targetDirName, depCopy.fileFilter);
                File_Util.Instance().removeObserver(pep);
                pep.appendLogLater("Done, result: " + ok);
            }// If_Java-Home

        }// If_Java-Export

        if (pep.copyProgramBox.isSelected()) {
            pep.appendLogLater("Programm kopieren");
            // The launcher binary is picked by the bitness of the running JRE and saved as
            // easyTurtleROrun.exe in the export root.
            boolean b64bit = OS_Util.Instance().isJre64bit();
            String sourceEXERes = "/selrotia/project_export/easyTurtleROrun_x32.bin";
            if (b64bit) {
                sourceEXERes = "/selrotia/project_export/easyTurtleROrun_x64.bin";
            }
            URL srcExe = getClass().getResource(sourceEXERes);
            String targetEXEd = dstAbsPath + "/easyTurtleROrun.exe";
            File targetEXE = new File(targetEXEd);
            // getResource returns null when the resource is not on the class path; the outcome of
            // the download is only logged.
            boolean ok = File_Util.Instance().downloadFile(srcExe, targetEXE);
            pep.appendLogLater("copy: " + srcExe + " -> " + targetEXE + " : " + ok);

            boolean jarOk = false;
            String zeditsTargetDir = dstAbsPath + "/program/lib";
            File zEditsLib = File_Util.Instance().createDirectories(zeditsTargetDir, 0);
            pep.appendLogLater("createDirectory: " + zeditsTargetDir + " : " + (zEditsLib != null));

            File srcJarFile = JarUtil.getJarFileForClass(this.getClass());
            String srcJar = (srcJarFile != null) ? srcJarFile.getPath() : null;
            // When no readable jar is found, jarOk stays false and only the log records it.
            if (File_Util.Instance().isReadableFile(srcJarFile) && srcJar != null) {
                jarOk = File_Util.Instance().copyFileToDir(zeditsTargetDir, srcJar,
                        0);
                if (jarOk) {
                    // rename the copied jar to selrotia_out.jar
                    final String srcBaseName1 = File_Util.Instance().getBaseName2(srcJar);
                    // The copied jar is renamed to selrotia_out.jar unless it already has that name.
                    if (!"selrotia_out.jar".equals(srcBaseName1)) {
                        final String fileName = zeditsTargetDir + "/" + srcBaseName1;
                        final String rnPart1 = zeditsTargetDir + "/selrotia_out.jar";
                        jarOk = File_Util.Instance().renameFile(fileName, rnPart1, true, 0);
                    }
                }
            }//If_srcJar
            pep.appendLogLater("copy: " + srcJar + " -> " + zeditsTargetDir + " : " + jarOk);

            String helpPath = SelroTia_Out_Ini_Cfg.Instance().getHelpProjectPath();
            if (helpPath != null && helpPath.length() > 0) {
                String tsDLL = dstAbsPath + "/program/lib/selrotia_out.ini";
                boolean iniExists = File_Util.Instance().fileExists(tsDLL);
                TSIniFile ini = null;
                if (iniExists) {
                    ini = new TSIniFile();
                    ini.read(tsDLL, true, 0);
                } else {
                    ini = new TSIniFile(tsDLL, true);
                }
                ini.appendSection("HELPPROJECT").setEntry("PATH", helpPath, true);
                boolean okWrite = ini.saveToDefaultPath(false);
                pep.appendLogLater("created: " + tsDLL + " : " + okWrite);
            }//If_helpPath

            pep.appendLogLater("Done.");

        }// If_Program-Export

        // Only when the project copy succeeded in this run; otherwise the launcher ini is left
        // untouched.
        if (isProjDirExp) {

            pep.appendLogLater("Aufruf anpassen");
            String targetIniFile = dstAbsPath + "/easyTurtleROrun.ini";
            String baseName = File_Util.Instance().getBaseName2(newProjectDir);
            StringBuilder srhMap = new StringBuilder();
            // Example: for a new project folder whose base name is DEMO and the start element
            // p/start, the content is arg.3=DEMO, arg.7=-open, arg.8=p/start.eyt and
            // arg.9=-noguide, each on its own line.
            srhMap.append("arg.3=" + baseName);
            srhMap.append(StringUtil.LSEP);

            String startElTxt = pep.startElementField.getText();
            if (startElTxt != null && startElTxt.length() > 0) {
                String startElPath = startElTxt + ".eyt";
                srhMap.append("arg.7=-open");
                srhMap.append(StringUtil.LSEP);
                srhMap.append("arg.8=" + startElPath);
                srhMap.append(StringUtil.LSEP);
            }//If_startElement

            srhMap.append("arg.9=-noguide");
            srhMap.append(StringUtil.LSEP);
            String midStr = srhMap.toString();
            boolean ok = IOUtil.Instance().writeFileWithEncoding(srhMap.toString(),
                    targetIniFile, 0);
            pep.appendLogLater("Done, result: " + ok);
        }//If_isProjDirExp

        pep.glassPane.setBusy(false);

        // Cleared on the normal path so that the next run does not begin with a stale stop
        // request.
        pep.stopRequested = false;
        pep.worker = null;

    }// run, ExportTask

}//ExportTask
