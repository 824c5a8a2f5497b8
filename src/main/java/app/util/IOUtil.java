package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.file.FileSystem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ts.util.inifile.TSIniFile;

public class IOUtil {
    private String[] classPathEntries = null;
    private String lineSeparator = System.getProperty("line.separator");
    private String errorMessage;
    // Singelton (make sure, there is only a single instance per JVM)
    private static IOUtil instance = null;
    public static final String UTF8_BOM = "\uFEFF";
    /**
     * Lazily created; errorMessage is shared by all callers and holds only the last failure. It is
     * not cleared on success.
     */
    public static IOUtil Instance() { if (instance==null) instance = new IOUtil(); return instance; }
    private IOUtil() {}
    
    public String getErrorMessage() { return errorMessage; }
    
    // ------------------------------------------------------------------
    // Read/write Zip/Jar files
    // ------------------------------------------------------------------

    /**
     * Extracts the Contents of an archive.
     *
     * @param archiveName   The name of the Archive. This could be a .zip archive
     *                      or a .jar archive.
     * @param destDirectory The destination directory where the Files will be
     *                      extracted into.
     * @param verbosity     Output level.
     */
    public final boolean unzipFile(String archiveName, String destDirectory, int verbosity) {
        // Null or empty archive or destination names are rejected before any file access.
        if ((archiveName == null) || "".equals(archiveName) || (destDirectory == null) || "".equals(destDirectory)) {
            errorMessage = "ERR_49647571232_invalid_parameter";
            if (verbosity > 0) System.out.println(errorMessage);
            return false;
        }

        File destDir = new File(destDirectory);
        // The destination must already exist and be writable; it is never created here.
        if (!destDir.canWrite()) {
            errorMessage = "ERR_49647571232_destdir_not_writeable: <" + destDirectory + ">";
            if (verbosity > 0) System.out.println(errorMessage);
            return false;
        }
        ZipFile zipFile = null;
        try {
            String destDirName = destDir.getPath();
            zipFile = new ZipFile(archiveName);

            // Collect the directories and the file entries of the archive
            int cntEntries = 0;
            final List dirNames = new ArrayList();
            final List fileEntries = new ArrayList();
            for (Enumeration enumeration = zipFile.entries(); enumeration.hasMoreElements();) {
                final ZipEntry entry = (ZipEntry) enumeration.nextElement();
                if (entry != null) {
                    final String destName = destDirName + File.separator + entry.getName();
                    // Every entry is checked before anything is written, so one entry that
                    // resolves outside the destination aborts the whole extraction with nothing
                    // extracted. For example, "../x.txt" under "/out" resolves to "/x.txt" and is
                    // rejected.
                    if (!isInsideDirectory(destDir, destName)) {
                        throw new IOException("entry_outside_destdir: <" + entry.getName() + ">");
                    }
                    if (entry.isDirectory()) {
                        dirNames.add(destName);
                    } else {
                        fileEntries.add(entry);
                    }
                }
                // Counts every enumerated element, including null entries, and is not used for the
                // result.
                cntEntries++;
            }

            // Extract Directories (sorted before creating them)
            String[] hDirnames = (String[]) dirNames.toArray(new String[dirNames.size()]);
            // mkdir creates only one level, so a nested directory can only be created after its
            // parent exists. The order this comparator gives decides whether the nested mkdir
            // calls succeed.
            Arrays.sort(hDirnames, Comparator.comparingInt(String::length));
            for (int i = 0; i < hDirnames.length; i++) {
                String dirName = hDirnames[i];
                File destDirItem = new File(dirName);
                // mkdir also returns false when the directory already exists, so an existing
                // directory is logged as an error. The extraction still goes on.
                if (destDirItem.mkdir()) {
                    if (verbosity > 0) System.out.println("Extracting directory: <" + dirName + ">");
                } else {
                    if (verbosity > 0) System.out.println("ERROR: Extracting directory: <" + dirName + ">");
                }
            }

            // Extract Files (no sorting necessary)
            ZipEntry[] hFileEntries = (ZipEntry[]) fileEntries.toArray(new ZipEntry[fileEntries.size()]);
            for (int i = 0; i < hFileEntries.length; i++) {
                ZipEntry entry = hFileEntries[i];
                final String destName = destDirName + File.separator + entry.getName();
                // copyStream closes both streams, so each output file is released before the next
                // entry is opened. A failed copy is only logged and does not stop the loop.
                if (copyStream(zipFile.getInputStream(entry), new BufferedOutputStream(new FileOutputStream(destName)), verbosity)) {
                    if (verbosity > 0) System.out.println("Extracting file: <" + destName + ">");
                } else {
                    if (verbosity > 0) System.out.println("ERROR: Extracting file: <" + destName + ">");
                }
            }
            // true means every entry was visited; individual directory or file failures above are
            // only printed.
            return true;
        } catch (Exception e) {
            errorMessage =  "ERR_49647571232.catched_unzip_<" + archiveName + ">: " + e;
            if (verbosity > 0) System.out.println(errorMessage);
            if (verbosity > 1) e.printStackTrace();
        } finally {
            // Runs on success, on rejection and on error alike, so the archive handle is always
            // released.
            closeZipFile(zipFile);
        }
        return false;
    }


    /**
     * Both paths are made canonical first, so ".." segments and redundant separators are resolved
     * before comparing. Only the base itself or a path below it passes.
     */
    private static boolean isInsideDirectory(File baseDir, String path) throws IOException {
        String base = baseDir.getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // The trailing separator keeps a sibling with a longer name from matching. For example,
        // base "/out" must not accept "/outside/a", which merely shares the text prefix "/out".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * Copies a Stream to another Stream until the source is at its end.
     * <p/>
     * Caution: the Streams are closed at the end.
     *
     * @param source    Sourcestream for reading.
     * @param target    Targetstream for writing.
     *
     * @return  <code>true</code> if everything worked fine, <code>false</code> otherwise.
     */
    public final boolean copyStream(InputStream source, OutputStream target, int verbosity) {
        if (source == null || target == null) {
            return false;
        }
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = source.read(buffer)) >= 0) {
                target.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            errorMessage = "ERR_49803137036.catched: " + e;
            if (verbosity > 0) System.out.println(errorMessage);
            return false;
        } finally {
            close(source);
            close(target);
        }
    }


// ------------------------------------------------------------------
// File Abstraction
// ------------------------------------------------------------------

    /**
     * Helper method to copy a File.
     *
     * @param pathInput       Name of the input file.
     * @param pathOutput      NAme of the output file.
     *
     * @return  <code>true</code> if everything workes fine, <code>false</code> otherwise.
     */
    public boolean copyFile2(String pathInput, String pathOutput, int verbosity) {
        return copyFile7(pathInput, pathOutput, true, false, true, verbosity);
    }
    public boolean copyFile(File pathInput, File pathOutput, int verbosity) {
        return copyFile8(pathInput, pathOutput, true, false, true, verbosity);
    }
    public boolean copyFile5(String pathInput, String pathOutput, boolean overwrite, boolean changeTime, int verbosity) {
        return copyFile7(pathInput, pathOutput, overwrite, changeTime, true, verbosity);
    }
    public boolean copyFile4(File pathInput, File pathOutput, boolean overwrite, boolean changeTime, int verbosity) {
        return copyFile8(pathInput, pathOutput, overwrite, changeTime, true, verbosity);
    }

    /**
     * Helper method to copy a File, overwriting the target.
     *
     * @param pathInput       Name of the input file.
     * @param pathOutput      NAme of the output file.
     * @param checkTimestamp  If true, the files are checked and the parent directory is created before copying.
     * @param verbosity       Verbosität.
     *
     * @return  <code>true</code> if everything workes fine, <code>false</code> otherwise.
     */
    public final boolean copyFile3(String pathInput, String pathOutput, boolean checkTimestamp, int verbosity) {
        return copyFile7(pathInput, pathOutput, true, false, checkTimestamp, verbosity);
    }

    public final boolean copyFile6(File pathInput, File pathOutput, boolean checkTimestamp, int verbosity) {
        return   copyFile8(pathInput, pathOutput, true, false, checkTimestamp, verbosity);
    }

    /**
     * Helper method to copy a File.
     *
     * @param pathInput       Name of the input file.
     * @param pathOutput      NAme of the output file.
     * @param changeTime      If true, the timestamp of the new file will keep the source timestamp.
     *                        If false, the file will have the default timestamp on creation.
     * @param verbosity       Verbosität.
     *
     * @return  <code>true</code> if everything workes fine, <code>false</code> otherwise.
     */
    public final boolean copyFile7(String pathInput, String pathOutput, boolean overwrite, boolean changeTime, boolean checkTimestamp, int verbosity) {
        // Null or empty names fail here with their own error code before any File is built.
        boolean ok = false;
        if (pathInput != null && pathInput.length() > 0 && pathOutput != null && pathOutput.length() > 0) {
            ok = copyFile8(new File(pathInput), new File(pathOutput), overwrite, changeTime, checkTimestamp, verbosity);
        } else {
            errorMessage =  "ERR_49799350110a copyFile_<" + pathInput + "> to <" + pathOutput + ">";
            if (verbosity > 0) System.out.println(errorMessage);
        }
        return ok;
    }

    /**
     * Helper method to copy a File.
     *
     * @param pathInput       Name of the input file.
     * @param checkTimestamp  Check for filetimestamp.
     *
     * @return  <code>true</code> if everything workes fine, <code>false</code> otherwise.
     */
    public final boolean copyFile8(File pathInput, File pathOutput, boolean overwrite, boolean changeTime, boolean checkTimestamp, int verbosity) {
        boolean result = false;
        File pathIn = pathInput;
        File pathOut = pathOutput;
        if (pathIn == null || pathOut == null) {
            errorMessage =  "ERR_49799350110b copyFile_<" + pathInput + "> to <" + pathOutput + ">";
            if (verbosity > 0) System.out.println(errorMessage);
            return result;
        }
        // With checkTimestamp false, none of the existence, identity, age or directory checks
        // below run. The copy opens the target directly, and FileOutputStream truncates any
        // existing file.
        if (checkTimestamp) {
            if (pathIn == null || pathOut == null || (!pathIn.exists()) || (!pathIn.isFile())) {
                errorMessage =  "ERR_49799350110d copyFile_<" + pathIn + "> to <" + pathOut + ">";
                if (verbosity > 0) System.out.println(errorMessage);
                return result;
            }
            File pathTmp1 = File_Util.Instance().getCanonicalFile3(pathIn);
            File pathTmp2 = File_Util.Instance().getCanonicalFile3(pathOut);
            if (pathTmp1 == null || pathTmp2 == null) {
                // not (!) an error
                return result;
            }
            // The same canonical file for source and target returns false without an error
            // message. Opening the target for writing would otherwise truncate the source before
            // it is read.
            if (pathTmp1.equals(pathTmp2)) {
                // not (!) an error: identical file
                return result;
            }
            pathIn = pathTmp1;
            pathOut = pathTmp2;

            String pathInput2 = pathIn.getAbsolutePath();
            String pathOutput2 = pathOut.getAbsolutePath();
            if (pathInput2 == null || pathOutput2 == null) {
                // not (!) an error
                return result;
            }
            // With overwrite false, the copy is skipped only when the target is strictly newer. An
            // equal timestamp still copies.
            if (!overwrite) {
                // Do not overwrite newer target
                boolean exist1 = pathIn.exists();
                boolean exist2  = pathOut.exists();
                if (exist1 && exist2) {
                    // more newer as pathIn, do not overwrite
                    if (pathOut.lastModified() > pathIn.lastModified()) {
                        return result;
                    }
                }
            }
            if (overwrite) {
                // Delete the old target if exist
                if (pathOut.exists() && pathOut.isFile()) {
                    // The result of delete is not checked; the later FileOutputStream truncates
                    // the target anyway.
                    pathOut.delete();
                }
            }

            // Warn on long path names
            int maxPathLenMin = 252;
            if (pathOutput2.length() > maxPathLenMin) {
                System.out.println("WARN_121174886097: pathname=" + pathOutput2);
                System.out.println("WARN_121174886097: pathname > " + maxPathLenMin + " chars !");
            }

            // Get or create the parent directory if needed
            File pathOut2 = pathOut;
            File parent = pathOut2.getParentFile();
            if (parent != null && !parent.exists()) {
                String pathParentdir = parent.getPath();
                // A null result from createDirectories is taken as failure to create the missing
                // parent chain.
                File parentDir = File_Util.Instance().createDirectories(pathParentdir, verbosity);
                if (parentDir == null) {
                    errorMessage =  "ERR_49799350110c can_not_create_directory: " + parent;
                    if (verbosity > 0) System.out.println(errorMessage);
                    return result;
                }
            }
        }
        FileInputStream  fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(pathIn);
            fos = new FileOutputStream(pathOut);
            byte[] buffer = new byte[1024];
            int len = 0;
            while( (len = fis.read(buffer)) != -1 ){
                fos.write(buffer,0,len);
            }
            // Applied only when changeTime is set, so the target carries the source's modification
            // time instead of the copy time.
            if (changeTime) pathOut.setLastModified(pathIn.lastModified());
            result = true;
        } catch (Exception ex) {
            // Any I/O failure leaves result false. The finally block still closes both files, so a
            // partially written target may remain.
            errorMessage =  "ERR_49799350110 copyFile_<" + pathIn + "> to <" + pathOut + ">: " + ex;
            if (verbosity > 0) System.out.println(errorMessage);
            if (verbosity > 1) ex.printStackTrace();
        } finally {
            close(fis);
            close(fos);
        }
        return result;
    }

/**
 * Reads a textfile and precise delivers, how many lines.
 *
 * @param pathFilename   Name of the file to read.
 * @param newLine        Expected newLine characters. If this parameter is null,
 *                       the current system newLine will be used.
 * @param row            Array, which gives the number of rows back.
 *                       The target array i.e. have to be initialized correct,
 *                       so that a value can be deposited. If the array is null or
 *                       empty, the number of rows in the file can not be determined.
 *
 * @return  Content of the file.
 */
public String readTextFileWithLineCount(String pathFilename, String newLine, int[] row, int verbosity) {
    String result = null;
    if (pathFilename != null && pathFilename.length() >= 1) {
        String newLine2 = newLine != null ? newLine : lineSeparator;
        int cnt = 0;
        // row[0] is reset to 0 first, so a failed read reports zero lines rather than a stale
        // count.
        if (row != null && row.length > 0) {
            row[0] = cnt;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(pathFilename));
            String line = "";
            StringBuffer sbFile = new StringBuffer();
            // Every line, including the last, is followed by newLine2. For example, a file
            // "a\r\nb" gives "a" + newLine2 + "b" + newLine2 and a count of 2, whatever the
            // original line endings were.
            while ((line = br.readLine()) != null) {
                sbFile.append(line);
                sbFile.append(newLine2);
                cnt++;
            }
            result = sbFile.toString();
            if (row != null && row.length > 0) {
                row[0] = cnt;
            }
        } catch (Exception ex) {
            errorMessage =  "ERR_79462174819a_catched: " + ex;
            if (verbosity > 0) System.out.println(errorMessage);
            if (verbosity > 1) ex.printStackTrace();
        } finally {
            closeReader(br);
        }
    }
    return result;
}
    /**
     * Lines are rejoined with PrintWriter.println, so the result uses the system line separator
     * and ends with one.
     */
    public String readTextFile(String pathFilename, int verbosity) {
        String result = null;
        if (pathFilename != null && pathFilename.length() > 0) {
            BufferedReader br = null;
            PrintWriter pwOut = null;
            try {
                FileReader inputFile = new FileReader(pathFilename);
                br = new BufferedReader(inputFile);
                StringWriter sw = new StringWriter();
                pwOut = new PrintWriter(sw);
                String line = "";
                while ((line = br.readLine()) != null) {
                    pwOut.println(line);
                }
                result = sw.toString();
            } catch (Exception ex) {
                errorMessage =  "ERR_133109772721_catched: " + ex;
                if (verbosity > 0) System.out.println(errorMessage);
                if (verbosity > 1) ex.printStackTrace();
            } finally {
                closeWriter(pwOut);
                closeReader(br);
            }
        }
        return result;
    }

    public String readFileAsString(String pathFilename, int verbosity) {
        String result = null;
        if (pathFilename != null && pathFilename.length() > 0) {
            DataInputStream in = null;
            try {
                FileInputStream fstream = new FileInputStream(pathFilename);
                // Get the object of DataInputStream
                in = new DataInputStream(fstream);
                // The buffer size comes from available() on the freshly opened file stream. The
                // bytes are decoded with the platform default charset.
                byte[] buffer = new byte[in.available()];
                in.readFully(buffer);
                result = new String(buffer, 0, buffer.length);
            } catch (Exception ex) {
                errorMessage =  "ERR_79462174819_catched: " + ex;
                if (verbosity > 0) System.out.println(errorMessage);
                if (verbosity > 1) ex.printStackTrace();
            } finally {
                closeInputStream(in, verbosity);
            }
        }
        return result;
    }

    public boolean writeBytesFile(String content, String pathFilename, int verbosity) {
        boolean result = false;
        if (content != null && pathFilename != null && pathFilename.length() > 0) {
            DataOutputStream out = null;
            try {
                FileOutputStream fstream = new FileOutputStream(pathFilename);
                out = new DataOutputStream(fstream);
                // DataOutputStream.writeBytes keeps only the low eight bits of each char, so
                // characters above 255 are not written as themselves.
                out.writeBytes(content);
                result = true;
            } catch (Exception ex) {
                errorMessage =  "ERR_79462174819a_catched: " + ex;
                if (verbosity > 0) System.out.println(errorMessage);
                if (verbosity > 1) ex.printStackTrace();
            } finally {
                closeOutputStream(out, verbosity);
            }
        }
        return result;
    }

    public boolean writeFileWithEncoding(String content, String pathFilename, int verbosity) {
        boolean result = false;
        if (content != null && pathFilename != null && pathFilename.length() > 0) {
            Writer wrt = null;
            try {
                FileOutputStream fstream = new FileOutputStream(pathFilename);
                // The charset comes from EncodeUtil rather than a parameter; the flush pushes
                // buffered text out before the finally block closes the writer.
                String encoding = EncodeUtil.getDefaultEncoding();
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fstream, encoding);
                wrt = new BufferedWriter(outputStreamWriter);
                wrt.write(content);
                wrt.flush();
                result = true;
            } catch (Exception ex) {
                errorMessage =  "ERR_79462174819b_catched: " + ex;
                if (verbosity > 0) System.out.println(errorMessage);
                if (verbosity > 1) ex.printStackTrace();
            } finally {
                closeWriter(wrt, verbosity);
            }
        }
        return result;
    }

    /**
     * Reads a resource file and gives back its content as a <code>String</code>.
     * The file is searched with a path like this: <classpackage>/<subdir>/<filename>
     * ATTENTION: the Filenames needs subdir using slash instead of backslash
     * if running under Windows OS (windows is automatically adapted to /)
     *
     * @param xClass        Any Class, which is members of the package where the textfile lies.
     * @param resourcePath  Path of the file below the package, for example "config/info.txt".
     *                      Subdir with more as one element needs to be separated by slash "/"
     * @param newLine       Expected Newline-character. If null is given here, the default
     *                      newline is used.
     *
     * @return String with the content of the file.
     */
    public String readResourceFile(Class xClass, String resourcePath, String newLine, int verbosity) {
        resourcePath = File_Util.Instance().convertFileSeparator(resourcePath, false);

        String subDir_redefined = StringUtil.trimLeadingCharDefault(resourcePath, '/');
        String subDir2 = null;
        String fileName2 = subDir_redefined;
        int pos = StringUtil.lastIndexOfChar(subDir_redefined,'/');
        if (pos > 0) {
            subDir2 = StringUtil.substringPaddedSpaces(subDir_redefined, 0, pos);
            fileName2 = StringUtil.substringFrom(subDir_redefined, pos + 1);
        }
        return readResourceFile(xClass, subDir2, fileName2, newLine, verbosity);
    }
    /**
     * Reads a resource file and gives back its content as a <code>String</code>.
     * The file is searched with a path like this: <classpackage>/<subdir>/<filename>
     *
     * @param xClass   Any Class, which is members of the package where the textfile lies.
     * @param subDir   Description to create an oderner für the file, for example
     *                 "config". This parameter can be null or empty.
     * @param fileName     Der Name of the file.
     * @param newLine  Expected Newline-character. If null is given here, the default
     *                 newline is used.
     *
     * @return String with the content of the file.
     */
    public String readResourceFile(Class xClass, String subDir, String fileName, String newLine, int verbosity) {
        String result = null;
        String newLine2 = newLine != null ? newLine : lineSeparator;

        String resource = null;
        String pathSubdir = (subDir != null) ? subDir : "";
        if (xClass != null && fileName != null && fileName.length() > 0) {
            Package xPackage = xClass.getPackage();
            if (xPackage != null) {
                String name = xPackage.getName();
                // For example, package app.util with subDir "config" and "info.txt" gives
                // "/app/util/config/info.txt". The leading slash makes the lookup absolute from
                // the classpath root.
                resource = "/" + StringUtil.replaceChar(name,'.','/') + "/"+pathSubdir+"/"+fileName;
                BufferedReader br = null;
                try {
                    // getResourceAsStream returns null for a missing resource. The reader
                    // construction then throws, and the catch turns that into a null result.
                    InputStream inputStream = xClass.getResourceAsStream(resource);
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    br = new BufferedReader(inputStreamReader);
                    StringBuffer sbFile = new StringBuffer();
                    String lineTxt = "";
                    while ((lineTxt = br.readLine()) != null) {
                        sbFile.append(lineTxt);
                        sbFile.append(newLine2);   // using callerdefined newline
                    }
                    result = sbFile.toString();
                } catch (Exception ex) {
                    errorMessage =  "ERR_82464800167_catched: " + ex;
                    if (verbosity > 0) System.out.println(errorMessage);
                    if (verbosity > 1) ex.printStackTrace();
                } finally {
                    closeReader(br, verbosity);
                }
            }
        }
        // The warning shows the composed resource path when one was built, otherwise the raw
        // parts, because a null class, package or name never builds one.
        if (verbosity > 0 && result == null) {
            if (resource != null) {
                System.out.println("WARN_82464800167a_Resourcefile_not_found_<" + resource + ">");
            } else {
                System.out.println("WARN_82464800167b_Resourcefile_not_found_<" +  pathSubdir + ", " + fileName + ">");
            }
        }
        return result;
    }

    public String readTextResource(String dir, String fileName, String newLine, int verbosity) {
        return readTextResource(dir, fileName, newLine, verbosity, true);
    }
    /**
     * dir may be given in package form with dots or as a slash path; both end up as an absolute
     * slash path.
     */
    public String readTextResource(String dir, String fileName, String newLine, int verbosity, boolean localized) {
        String result = null;
        if (dir != null && fileName != null && fileName.length() > 0) {
            String newLine2 = newLine != null ? newLine : lineSeparator;

            InputStream inputStream = null;
            if (StringUtil.contains(dir, '.')) {
                dir = StringUtil.replaceChar(dir, '.', '/');
            }
            if (!StringUtil.startsWith(dir, "/")) {
                dir = "/" + dir;
            }
            String resource = dir + "/" + fileName;
            // When a locale string is available, the name gets a suffix before the extension. For
            // example, "help.txt" with locale "de" looks up "dir/help_de.txt".
            if (localized) {
                String locStr = LocaleUtil.englishCodeOrEmpty(null);
                if (locStr != null && locStr.length() > 0) {
                    String base = File_Util.Instance().getBaseName2(fileName, true);
                    String ext  = File_Util.Instance().getFileExtension(fileName);
                    resource = dir + "/" + base + "_" + locStr + "." + ext;
                }
            }
            boolean gotIt = false;
            BufferedReader br = null;
            try {
                inputStream = getClass().getResourceAsStream(resource);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                br = new BufferedReader(inputStreamReader);
                StringBuffer sbFile = new StringBuffer();
                String lineTxt = "";
                while ((lineTxt = br.readLine()) != null) {
                    // Each line is unescaped individually, so an escape sequence cannot span two
                    // lines.
                    sbFile.append(unescapeJava(lineTxt));
                    sbFile.append(newLine2);   // using callerdefined newline
                }
                result = sbFile.toString();
                gotIt = true;
            } catch (Exception ex) {
                errorMessage =  "ERR_82464800167b_catched: " + ex;
                if (verbosity > 0) System.out.println(errorMessage);
                if (verbosity > 1) ex.printStackTrace();
            } finally {
                closeReader(br, verbosity);
            }
            if (verbosity > 0 && result == null) {
                if (resource != null) {
                    System.out.println("WARN_82464800167ba_Resourcefile_not_found_<" + resource + ">");
                } else {
                    System.out.println("WARN_82464800167bb_Resourcefile_not_found_<" +  dir + ", " + fileName + ">");
                }
            }
            // A failed localized lookup retries exactly once without localization. The retry
            // passes localized=false, so it cannot recurse further.
            if (!gotIt && localized) {
                return readTextResource(dir, fileName, newLine2, verbosity, false);
            }
        }
        return result;
    }
    
    /**
     * Builds a "jar:" URL of the form "jar:file:/path/app.jar!/conf/x.ini". The entry path is
     * forced to start with "/" as the jar URL syntax needs.
     */
    public TsProperties loadIniFromJar(String jarPath, String iniPathInJar, String iniSection,  int verbosity) {
    	BufferedReader br = null;
        if (jarPath != null && iniPathInJar != null && iniSection != null) {
        	try {
	    		String fileUrlStr = new File(jarPath).toURI().toURL().toString();
	    		
	    		if (!iniPathInJar.startsWith("/")) iniPathInJar = "/" + iniPathInJar;
	            URL iniUrl = new URL("jar:" + fileUrlStr + "!" + iniPathInJar);
	            InputStream inputStream = iniUrl.openConnection().getInputStream();
	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	            br = new BufferedReader(inputStreamReader);
	            StringBuffer sbFile = new StringBuffer();
	            String lineTxt = "";
	            while ((lineTxt = br.readLine()) != null) {
	            	// Lines are trimmed and blank lines dropped before the text is handed to
	            	// TSIniFile.
	            	lineTxt = lineTxt.trim();
	            	if (lineTxt.length() > 0) {
	            		sbFile.append(lineTxt);
	            		sbFile.append(lineSeparator);
	            	}
	            }
	            String iniFileContent = sbFile.toString();
		    	// An empty or all-blank ini returns null, just like a parse failure or a missing
		    	// section source.
		    	if (iniFileContent == null || iniFileContent.length() <= 0) {
		    		return null;
		    	}
		    	TSIniFile iniFile = new TSIniFile();
		    	boolean ok2 = iniFile.loadFromString(iniFileContent, true, 0);
		    	if (!ok2) {
		    		return null;
		    	}
		    	TsProperties tsProps = iniFile.toTsProperties(iniSection);
		    	return tsProps;
        	} catch (Exception ex) {
	        	errorMessage = "WARN_110989855240_IOUtil: " + ex;
	            if (verbosity > 0) System.out.println(errorMessage);
	        } finally {
	        	closeReader(br, verbosity);
	        }
        }
        return null;
    }
    
    /**
     * On success the caller owns the returned stream and must close it; nothing here closes it.
     */
    public InputStream openJarEntryStream(String jarPath, String entryPath, int verbosity) {
        if (jarPath == null || entryPath == null) {
            return null;
        }
        try {
            String fileUrlStr = new File(jarPath).toURI().toURL().toString();

            if (!entryPath.startsWith("/")) {
                entryPath = "/" + entryPath;
            }
            URL iniUrl = new URL("jar:" + fileUrlStr + "!" + entryPath);
            InputStream inputStream = iniUrl.openConnection().getInputStream();
            return inputStream;
        } catch (Exception ex) {
            errorMessage = "WARN_110989855240b.catched.IOUtil: " + ex;
            if (verbosity > 0) {
                System.out.println(errorMessage);
                if (verbosity > 1) ex.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Closes the given stream through the reader, so the caller's stream is unusable afterwards.
     * Lines are rejoined with the system separator.
     */
    public String readStreamAsString(InputStream inputStream, int verbosity) {
        String result = null;
        if (inputStream != null) {
            BufferedReader br = null;
            PrintWriter pwOut = null;
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                br = new BufferedReader(inputStreamReader);
                StringWriter sw = new StringWriter();
                pwOut = new PrintWriter(sw);
                String line = "";
                while ((line = br.readLine()) != null) {
                    pwOut.println(line);
                }
                result = sw.toString();
            } catch (Exception ex) {
                errorMessage = "ERR_134482922869.catched.IOUtil: " + ex;
                if (verbosity > 0) {
                    System.out.println(errorMessage);
                    if (verbosity > 1) ex.printStackTrace();
                }
            } finally {
                closeWriter(pwOut, verbosity);
                closeReader(br, verbosity);
            }
        }
        return result;
    }

    /**
     * Also closes the caller's stream. Closing the ByteArrayOutputStream has no effect on the
     * already copied result.
     */
    public byte[] readStreamAsBytes(InputStream inputStream, int verbosity) {
        byte[] result = null;
        if (inputStream != null) {
            BufferedInputStream bis = null;
            ByteArrayOutputStream baos = null;
            try {
                bis = new BufferedInputStream(inputStream);
                baos = new ByteArrayOutputStream();
                int bytesRead = -1;
                byte[] bytes = new byte[256];
                while ((bytesRead = bis.read(bytes)) != -1) {
                    baos.write(bytes, 0, bytesRead);
                }
                result = baos.toByteArray();
            } catch (Exception ex) {
                errorMessage = "ERR_134482922869a.catched.IOUtil: " + ex;
                if (verbosity > 0) {
                    System.out.println(errorMessage);
                    if (verbosity > 1) ex.printStackTrace();
                }
            } finally {
                closeInputStream(bis, verbosity);
                closeOutputStream(baos, verbosity);
            }
        }
        return result;
    }

    /**
     * Read a file into a Vector (reads the textFile as lines into the Vector)
     *
     * @param filePathname  Pathfilename to read
     * @return the trimmed, non-empty lines of the file
     */
    public Vector<String> readLinesFromFile(String filePathname, String newLine, String addEmptyLineOnFirstRow, int verbosity) {
        newLine = newLine != null ? newLine : lineSeparator;
        String content = Instance().readFileAsString(filePathname, verbosity);
        String[] hLines = StringUtil.split(content, newLine);
        int anz = hLines != null ? hLines.length : 0;

        Vector lines = new Vector();
        for (int i = 0; i < anz; i++) {
            String line = hLines[i];
            // Empty and whitespace-only lines are dropped, and kept lines are trimmed, so
            // blank-line positions are not preserved.
            if (line != null && line.length() > 0) {
                line = line.trim();
                if (line != null && line.length() > 0) {
                    lines.add(line);
                }
            }
        }
        if (addEmptyLineOnFirstRow != null && lines.size() > 0) {
            String s = (String) lines.get(0);
            if (s != null && s.length() > 0) {
                lines.add(0, "");
            }
        }
        return lines;
    }

    /**
     * Reads a textfile from the jarfile in a vector. The file is
     * located in directory "dir" + file "fileName".
     * Each trimmed, non-empty row is added with Java escapes unescaped.
     *
     * @param dir   xDirectory and package location like this: xxx.yyy.dir
     * @param fileName   Name of the file to load (e.g. "info.txt")
     *
     * @return The content of the file as a vector.
     */
    public Vector<String> readTextFileFromJarInVector(String dir, String fileName, String newLine, String addEmptyLineOnFirstRow, int verbosity, boolean localized) {
        Vector v = new Vector();
        if (dir == null || fileName == null || fileName.length()<= 0) return v;

        String newLine2 = newLine != null ? newLine : lineSeparator;

        InputStream inputStream = null;
        if (StringUtil.contains(dir, '.')) {
            dir = StringUtil.replaceChar(dir, '.', '/');
        }
        if (!StringUtil.startsWith(dir, "/")) {
            dir = "/" + dir;
        }
        String resource = dir + "/" + fileName;
        if (localized) {
            String locStr = LocaleUtil.englishCodeOrEmpty(null);
            if (locStr != null && locStr.length() > 0) {
                String base = File_Util.Instance().getBaseName2(fileName, true);
                String ext  = File_Util.Instance().getFileExtension(fileName);
                resource = dir + "/" + base + "_" + locStr + "." + ext;
            }
        }
        boolean gotIt = false;
        BufferedReader br = null;
        try {
            inputStream = getClass().getResourceAsStream(resource);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            br = new BufferedReader(inputStreamReader);
            String lineTxt = "";
            while ((lineTxt = br.readLine()) != null) {
                lineTxt = lineTxt.trim();
                if (lineTxt != null && lineTxt.length() > 0) {
                    v.add(unescapeJava(lineTxt));
                }
            }
            if (addEmptyLineOnFirstRow != null && v.size() > 0) {
                String s = (String) v.get(0);
                if (s != null && s.length() > 0) {
                    v.add(0, "");
                }
            }
            gotIt = true;
        } catch (Exception ex) {
            errorMessage =  "ERR_82464800167c_catched: " + ex;
            if (verbosity > 0) System.out.println(errorMessage);
            if (verbosity > 1) ex.printStackTrace();
        } finally {
            closeReader(br, verbosity);
        }
        if (verbosity > 0 && v == null) {
            if (resource != null) {
                System.out.println("WARN_82464800167ba_Resourcefile_not_found_<" + resource + ">");
            } else {
                System.out.println("WARN_82464800167bb_Resourcefile_not_found_<" +  dir + ", " + fileName + ">");
            }
        }
        if (!gotIt && localized) {
            // dir is already converted to an absolute slash path at this point; passing it again
            // changes nothing because it has no dots and starts with "/".
            return readTextFileFromJarInVector(dir, fileName, newLine2, addEmptyLineOnFirstRow, verbosity, false);
        }
        return v;

    }

    // ------------------------------------------------------------------
    // Java Classpath access
    // ------------------------------------------------------------------

    /**
     * Determine and preserve Java classpath Entries.
     * 
     * @return zero or more than zero classpath Entries
     */
    public String[] getClassPathEntries() {
        // Computed lazily and kept for the life of the instance. An empty or missing class path
        // yields null, which is recomputed on each call.
        if (classPathEntries == null) {  // Not found till now, retrive classpath entries and store in array
            classPathEntries = splitClassPath(System.getProperty("java.class.path"));
        }
        return classPathEntries;
    }

    private String[] splitClassPath(String classPathPar) {
        if (classPathPar != null && classPathPar.length() > 0) {
            String pathSep = File.pathSeparator;
            // StringTokenizer skips empty tokens, so ";;" or a trailing separator produces no
            // empty entries.
            StringTokenizer tokenizer = new StringTokenizer(classPathPar, pathSep);
            String[] result = new String[tokenizer.countTokens()];
            int index = 0;
            while (tokenizer.hasMoreTokens()) {
                result[index++] = tokenizer.nextToken();
            }
            return result;
        }
        return null;
    }

    /**
     * Searches the given file in the java classpath and gives the resulted
     * path, so that the File could be accessed with constructors as FileInputStream
     * or FileOutputStream.
     * If the file isn't found, null will be returned. If the path is found
     * if will be returned a unified full-qualified canonical FileName.
     *
     * @param fileNameOnly   Name of file to find (filename, present in java classpath)
     *
     * @return null => file is not found, otherwise the full-qualified pathfilename in the classpath
     */
    public String findInClassPath(String fileNameOnly) {
        String[] paths = getClassPathEntries();
        return findInPaths(fileNameOnly, paths);
    }

    /**
     * Searches the given file in a list of paths for its parent directory. The file could than be acessed i.e. with <code>FileInputStream</code>.
     *
     * @param fileNameOnly   Name of file to find (only filename with extension). No path
     * @param paths          Array with directories to search in
     *
     * @return null => file is not found, otherwise the full-qualified pathfilename in the classpath
     */
    public String findInPaths(String fileNameOnly, String[] paths) {
        String entry  = null;
        // Directories are searched in array order and the first hit wins, so for the class path
        // the earliest entry takes precedence.
        int cnt = paths != null ? paths.length : 0;
        for (int i = 0; i < cnt; i++) {
            String path  = paths[i];
            String found = findFileInDirectory(fileNameOnly, path);
            if (found != null) {
                entry = found;
                break;
            }
        }
        return entry;
    }

    /**
     * Scans a directory and searches the file. Returns the full-qualified path or null, if the file is not found.
     *
     * @param fileName  Filename to search for (Name ohne Directory)
     * @param xDir      Directory to search in.
     *
     * @return null, if the file is not found in the given directory, otherwise the full-qualified pathfilename
     */
    public String findFileInDirectory(String fileName, String xDir) {
        String resultPath = null;
        if (fileName != null && fileName.length() > 0) {
            if (xDir != null && xDir.length() > 0) {
                String path = xDir;
                path = File_Util.Instance().resolveCanonicalPath(path, null, true, 1);
                if (path != null && path.length() > 0) {
                    // The separator is added only when missing, so "dir" and "dir/" build the same
                    // path.
                    if (!path.endsWith(File.separator)) {
                        path += File.separator;
                    }
                    path = path+fileName;
                    File entry = new File(path);
                    // Only an existing, readable regular file counts; directories with the name
                    // are ignored.
                    if (entry.exists() && entry.isFile() && entry.canRead()) {
                        resultPath = File_Util.Instance().resolveCanonicalPath(path, null, true, 1);
                    }
                }
            }
        }
        return resultPath;
    }

    public boolean isJarResourceAvailable(String jarPath, String entryPath) {
        if (jarPath == null || entryPath == null) {
            return false;
        }
        try {
            URL jarUrlTmp = new File(jarPath).toURI().toURL();
            URL jarUrl = new URL(jarUrlTmp.getProtocol(), jarUrlTmp.getHost(), jarUrlTmp.getPort(), jarUrlTmp.getFile());

            if (!entryPath.startsWith("/")) {
                entryPath = "/" + entryPath;
            }
            URL iniUrl = new URL("jar:" + jarUrl.toString() + "!" + entryPath);
            InputStream inputStream = iniUrl.openConnection().getInputStream();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    // ------------------------------------------------------------------
    // Save/restore of object in- and outputstreams
    // ------------------------------------------------------------------

    /**
     * Reads a zipEntry from the Zip-file and return it as a byte array.
     * Automatically closes all output- and input resources.
     *
     * @param entryName   Name of the entry to read.
     * @param zipfile     Zip-file resource.
     * @param verbosity   Detail output level.
     *
     * @return bytes of the given file (ZipEntry)
     */
    public byte[] readZipEntry(String entryName, ZipFile zipfile, int verbosity) {
        if (zipfile == null) {
            return null;
        }
        ZipEntry mzipentry = zipfile.getEntry(entryName);
        if (mzipentry == null) {
            return null;
        }
        DataInputStream entryInStream = null;
        try {
            InputStream dz = zipfile.getInputStream(mzipentry);
            entryInStream = new DataInputStream(dz);
            // The array is sized from the entry's declared size, and readFully must fill it
            // completely or an IOException is thrown and null is returned.
            byte[] bc1 = new byte[(int) mzipentry.getSize()];
            entryInStream.readFully(bc1);
            return bc1;
        } catch (IOException e) {
            if (verbosity > 1) e.printStackTrace();
        } finally {
            closeInputStream(entryInStream, verbosity);
        }
        return null;
    }

    private static int hexDigitValue(char digit) {
        int result = -1;
        switch (digit) {
            case '0': result = 0; break;
            case '1': result = 1; break;
            case '2': result = 2; break;
            case '3': result = 3; break;
            case '4': result = 4; break;
            case '5': result = 5; break;
            case '6': result = 6; break;
            case '7': result = 7; break;
            case '8': result = 8; break;
            case '9': result = 9; break;
            case 'a':
            case 'A': result = 10; break;
            case 'b':
            case 'B': result = 11; break;
            case 'c':
            case 'C': result = 12; break;
            case 'd':
            case 'D': result = 13; break;
            case 'e':
            case 'E': result = 14; break;
            case 'f':
            case 'F': result = 15; break;
        }
        return result;
    }

    public String unescapeJava(String pStr) {

        if (pStr == null || pStr.length() < 1) {
            return pStr;
        }

        int len = pStr.length();
        StringBuffer outBuf = new StringBuffer(len);
        for (int i = 0; i < len; i++) {
            char c = pStr.charAt(i);
            if (c == '\\') { // Escape sequence

                i++;
                if (i < len) {
                    c = pStr.charAt(i);
                    switch (c) {
                        case 'u': {
                            int v = 0;
                            boolean unicodeOk = false;
                            if (i + 4 < len) {
                                for (int j = 3; v >= 0 && j >= 0; j--) {
                                    int d = hexDigitValue(pStr.charAt(i + 4 - j));
                                    if (d == -1) {
                                        v = -1; // Invalid hex digits: abort!
                                    } else {
                                        v |= d << (j<<2);
                                    }
                                }

                                if (v >= 0) {
                                    outBuf.append((char) v);
                                    i += 4;
                                    unicodeOk = true;
                                }
                            }
                            if (!unicodeOk) {
                                outBuf.append(c); // Unrecognized syntax: keep the character
                            }
                            break;
                        }

                        case 't':  outBuf.append('\t');    break;  // \t
                        case 'f':  outBuf.append('\f');    break;
                        case 'n':  outBuf.append('\n');    break;
                        case 'r':  outBuf.append('\r');    break;
                        default:   outBuf.append(c);       break;
                    }
                }
            } else {
                outBuf.append(c);
            }
        }
        return outBuf.toString();
    }

    // ------------------------------------------------------------------
    // NLS support (read/write any encoding)
    // ------------------------------------------------------------------

    /**
     * Reads every possible file and liefert content with NLS-encoding as String, where possible.
     * Special characters in the given encoding are applied.
     *
     * @param pathFilename  Name of the file to read.
     * @param encoding      Needed encoding. It is i.a. "UTF-8" or "ISO-8859-1". If nothing is specified here, the platform encoding is used.
     * @param verbosity     Verbosity
     *
     * @retun  null when errors occured, otherwise the read file content.
     */
    public String readFileWithEncoding(String pathFilename , String encoding, int verbosity) {
        if (pathFilename == null || pathFilename.length() <= 0) {
            return null;
        }

        String result = null;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        PrintWriter pwOut = null;
        try {
            fis = new FileInputStream(pathFilename);
            isr = null;
            if (encoding == null) {
                isr = new InputStreamReader(fis);
            } else {
                isr = new InputStreamReader(fis, encoding);
            }
            br = new BufferedReader(isr);
            StringWriter sw = new StringWriter();
            pwOut = new PrintWriter(sw);
            String line = "";
            while ((line = br.readLine()) != null) {
                pwOut.println(line);
            }
            return sw.toString();
        } catch (Exception ex) {
            errorMessage =  "ERR_133109772721f_catched: " + ex;
            if (verbosity > 0) System.out.println(errorMessage);
            if (verbosity > 1) ex.printStackTrace();
        } finally {
            closeWriter(pwOut, verbosity);
            closeReader(br, verbosity);
            closeReader(isr, verbosity);
            closeInputStream(fis, verbosity);
        }
        return null;
    }

    /**
     * Writes the given lines to the file, separated by line separators.
     *
     * @param pathFilename  Name of the file to add outputs
     * @param encoding      Encoding of the file. If null is given here, the platform encoding is used.
     * @param lines         Contains data for the lines.
     * @param verbosity     Verbosity
     *
     * @return true on success, false otherwise
     */
    public boolean writeLines(Vector lines, String pathFilename, String encoding, int verbosity) {
        return writeLines(lines, pathFilename, encoding, false, verbosity);
    }
    /**
     * Writes the given lines to the file, separated by line separators.
     *
     * @param pathFilename  Name of the file to add outputs
     * @param encoding      Encoding of the file. If null is given here, the platform encoding is used.
     * @param lines         Contains data for the lines.
     * @param append        If true, the lines are appended to the file.
     * @param verbosity     Verbosity
     *
     * @return true on success, false otherwise
     */
    public boolean writeLines(Vector lines, String pathFilename, String encoding, boolean append, int verbosity) {
        return writeLines(lines, pathFilename, encoding, append, true, verbosity);
    }
    /**
     * Writes the given lines to the file, separated by line separators.
     *
     * @param pathFilename  Name of the file to add outputs
     * @param encoding      Encoding of the file. If null is given here, the platform encoding is used.
     * @param lines         Contains data for the lines.
     * @param append        If true, the lines are appended to the file.
     * @param verbosity     Verbosity
     *
     * @return true on success, false otherwise
     */
    public boolean writeLines(Vector lines, String pathFilename, String encoding, boolean append, boolean isTrim, int verbosity) {
        boolean result = false;
        StringBuilder sb = new StringBuilder();
        int anz = lines != null ? lines.size() : 0;
        for (int i = 0; i < anz; i++) {
            Object obj = lines.get(i);
            if (i > 0) {
                sb.append(StringUtil.LSEP);
            }
            sb.append(StringUtil.toString(obj, isTrim, ""));
        }
        String content = sb.toString();
        result = writeTextFile2(content, pathFilename, encoding, append, verbosity);
        return result;
    }

    /**
     * Writes the given inputString to the file, replacing an existing file.
     *
     * @param inputString Data to be save
     * @param pathFilename  Name of the file to add outputs
     * @param encoding      Encoding of the file. If null is given here, the platform encoding is used.
     * @param verbosity     Verbosity
     *
     * @return true on success, false otherwise
     */
    public boolean writeTextFile(String inputString, String pathFilename, String encoding, int verbosity) {
        return writeTextFile2(inputString, pathFilename, encoding, false, verbosity);
    }
    /**
     * Writes the Stringcontent to a textfile. If the textfile already exist, it's replaced unless append is set.
     *
     * @param inputString The StringContent, that is to write in the textfile.
     * @param pathFilename  Name of the file to add outputs
     * @param encoding      Encoding of the file. If null is given here, the platform encoding is used.
     * @param verbosity     Verbosity
     * @param append yes/no
     *
     * @return true on success, false otherwise
     */
    public boolean writeTextFile2(String inputString, String pathFilename, String encoding, boolean append, int verbosity) {
        if (pathFilename == null || pathFilename.length() < 1) {
            return false;
        }
        String strContent = inputString != null ? inputString : "";
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        boolean result = false;
        try {
            fos = new FileOutputStream(pathFilename, append);
            if (encoding == null) {
                osw = new OutputStreamWriter(fos);
            } else {
                osw = new OutputStreamWriter(fos, encoding);
            }
            bw = new BufferedWriter(osw);
            bw.write(strContent);
            bw.flush();
            result = true;
        } catch (Exception ex) {
            if (verbosity > 0) System.out.println("ERR_133109772721g_catched: " + ex);
            if (verbosity > 1) ex.printStackTrace();
        } finally {
            closeWriter(bw, verbosity);
            closeWriter(osw, verbosity);
            closeOutputStream(fos, verbosity);
        }
        return result;
    }

    /**
     * This method tests whether the textfile contains a UTF-8 Byte Order Mark (BOM) and
     * returns the boolean result.
     *
     * @param f File to check for UTF-8 BOM.
     *
     * @return true, if file has UTF-8 BOM, otherwise false.
     */
    public boolean hasUtf8Bom(File f) {
        boolean result = false;
        if (f == null) {
            return result;
        }
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(f);
            isr = new InputStreamReader(fis,"UTF-8");
            br = new BufferedReader(isr);
            String line = br.readLine();
            if (line.startsWith(UTF8_BOM)) {
                result = true;
            }
        } catch (Exception ex) {
            // return false
        } finally {
            closeReader(br);
            closeReader(isr);
            close(fis);
        }
        return result;
    }

    /**
     * This method strips the UTF-8 Byte Order Mark (BOM) in a textfile, returning a new StringContent.
     *
     * @param rawContent The raw file content as String, for example a StringBuffer.
     *
     * @return The rawContent stripped off any UTF-8 BOM.
     */
    public static String stripUtf8Bom(String rawContent) {
        String result = rawContent;
        if (rawContent != null && rawContent.startsWith(UTF8_BOM)) {
            return rawContent.substring(UTF8_BOM.length());
        }
        if (rawContent == null || rawContent.length() < 3) {
            return result;
        }
        String bomCandidate = rawContent.substring(0,3);
        if (ByteUtil.toHexUpper(bomCandidate.getBytes()).equals("EFBBBF"))
            result = rawContent.substring(3);
        return result;
    }

    /**
     * Creates a textfile in UTF-8 encoding. Optional with UTF-8 BOM.
     *
     * @param inputString The StringContent, that is to write in the textfile.
     * @param pathFilename  Name of the file to add outputs
     * @param withBom  If true=> Textfile starts with UTF-8 BOM, otherwise false.
     * @param verbosity     Verbosity
     *
     * @return true on success, false otherwise
     */
    public boolean writeTextFileUtf8(String inputString, String pathFilename, boolean withBom, int verbosity) {
        boolean result = false;
        if (pathFilename == null || pathFilename.length() < 1) {
            return result;
        }
        String strContent = inputString != null ? inputString : "";
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
            fos = new FileOutputStream(pathFilename);
            osw = new OutputStreamWriter(fos, "UTF-8");
            bw = new BufferedWriter(osw);
            // Any BOM already in the content is removed before writing one, so the file does not
            // start with two marks. The target is always replaced, never appended.
            if (withBom) {
                strContent = stripUtf8Bom(strContent);
                bw.write(UTF8_BOM);
            }
            bw.write(strContent);
            bw.flush();
            result = true;
        } catch (Exception ex) {
            if (verbosity > 0) System.out.println("ERR_133109772721h_catched: " + ex);
            if (verbosity > 1) ex.printStackTrace();
        } finally {
            closeWriter(bw, verbosity);
            closeWriter(osw, verbosity);
            closeOutputStream(fos, verbosity);
        }
        return result;
    }

    /**
     * Methode to load a properties file like a propertyfile, but without default functionality.
     * Each key is breaked by the first unescaped "=" in a keyvalue-pair.
     *
     * @param pathFilename  Name of the propertyfile to load.
     * @param props         Instance of the propertiesobject as result from this method.
     * @param encoding      Encoding for file
     * @param append        If true, existing properties are kept, otherwise they are cleared first.
     *
     * @return true, if the properties file was analyzable and successfully loaded, false otherwise.
     */
    public boolean loadLikeProperties(String pathFilename, Properties props, String encoding, boolean append, int verbosity) {
        boolean result = false;
        if (pathFilename == null || pathFilename.length() < 1) {
            return result;
        }
        if (props == null) {
            return result;
        }
        FileInputStream fis = null;
        try {
            // The stream opened here is closed both by the stream overload and by the finally
            // below; the second close has no effect.
            fis = new FileInputStream(pathFilename);
            return loadLikeProperties(fis, props, encoding, append, verbosity);
        } catch (FileNotFoundException ex2) {
            if (verbosity > 0) System.out.println("loadLikeProperties_file_not_found: " + pathFilename);
            if (verbosity > 1) ex2.printStackTrace();
        } finally {
            close(fis);
        }
        return result;
    }

    /**
     * Methode to load a properties-Inputstream like a propertyfile, but without default functionality.
     * Each key is breaked by "=" und \= in a keyvalue-pair.
     *
     * @param is        Inputstream to load
     * @param props     Instance of the propertiesobject as result from this method.
     * @param encoding  Encoding of the stream
     * @param append    If true, existing properties are kept, otherwise they are cleared first.
     * @return True for read load was an success, otherwise false.
     */
    public boolean loadLikeProperties(InputStream is, Properties props, String encoding, boolean append, int verbosity) {
        boolean isOK = false;
        if (is == null) return isOK;
        if (props == null) return isOK;
        // With append false, props is cleared before reading, so a read failure leaves it empty
        // rather than unchanged.
        if (!append) {
            props.clear();
        }

        InputStreamReader inst = null;
        BufferedReader br = null;
        try {
            if (encoding == null) {
                inst = new InputStreamReader(is);
            } else {
                inst = new InputStreamReader(is, encoding);
            }
            br = new BufferedReader(inst);
            String line = null;
            // Each line is associated to another pair Property-ID and Property-Value
            while ((line = br.readLine()) != null) {

                // Trim the line.
                line = StringUtil.toString(line, true, "");

                int linelength = line != null ? line.length() : 0;
                if (linelength < 1) continue;
                // Skip Comments
                if (line.startsWith("#")) continue;

                // Find the first =
                int posEqual = -1;
                boolean backSlashFound = false;
                // The scan starts at index 1, so a line beginning with "=" has no key and is
                // skipped. For example, "a\=b=c" sets key "a=b" to value "c".
                for (int i=1; i < linelength; i++) {

                    char c = line.charAt(i);
                    if (!backSlashFound ) {
                        if (c == '=' && line.charAt(i-1) == '\\') {
                            backSlashFound = true;
                        }
                    }

                    if (c == '=' && line.charAt(i-1) != '\\') {
                        posEqual = i;
                        break;
                    }
                }

                if (posEqual < 0) {
                    continue;
                }

                String key = line.substring(0,posEqual);
                if (key != null && backSlashFound == true) {
                    key = key.replaceAll("\\\\=","=");
                }

                // Strip the escaping "\" out of the property-Keys.
                if (key != null && key.length() > 0) {
                    // The escaped characters ":", "#", "!" and space lose their backslash in the
                    // key only; the value is stored as written after the first "=".
                    key = key.replaceAll("\\\\:", ":")
                             .replaceAll("\\\\#","#")
                             .replaceAll("\\\\!", "!")
                             .replaceAll("\\\\ ", " ");
                }

                if (key != null && key.length() > 0) {
                    String value = "";
                    if (line.length() > posEqual+1) {
                        value = line.substring(posEqual+1);
                    }
                    // Now add the the keypair of Strings
                    props.setProperty(key, value);
                }
            }
            isOK = true;
        } catch (Exception ex) {
            if (verbosity > 0) System.out.println("ERROR: loadLikeProperties: " + ex);
            if (verbosity > 1) ex.printStackTrace();
        } finally {
            closeReader(br);
            closeReader(inst);
            close(is);
        }
        return isOK;
    }
    
    /**
     * Lines are concatenated without any separator. For example, "a\nb" returns "ab".
     */
    public static String readAllLines(InputStream inputStream) {
    	if (inputStream == null) {
    		return null;
    	}
    	BufferedReader reader = null;
    	StringBuilder builder = new StringBuilder();
    	try {
    		reader = new BufferedReader(new InputStreamReader(inputStream));
    		String currentLine;
    		while ((currentLine = reader.readLine()) != null) {
    			builder.append(currentLine);
    		}
    		
    	} catch (IOException e) {
    		e.printStackTrace();
    	} finally {
    		if (reader != null) {
    			try {
    				reader.close();
    			} catch (IOException e) {
                    // Nothing to be done
                }
    		}
    	}
    	return builder.toString();    	
    }

    /**
     * Opens in append mode, creating the file if needed, and ends the line with the system
     * separator.
     */
    public void appendLine(String line, String fileName) {
		PrintWriter out = null;
		try {
			out = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
			out.println(line);
		} catch (IOException e) {
			System.out.println(e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
    
    /**
     * Shifts the remaining bytes forward over the first line and truncates the tail. For example,
     * a 100-byte file whose first line with terminator is 10 bytes ends up 90 bytes long.
     */
    public static void removeFirstLine(String fileName) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(fileName, "rw");
        //Initial write position
        long writePosition = raf.getFilePointer();
        raf.readLine();
        // Shift the next lines upwards.
        long readPosition = raf.getFilePointer();

        byte[] buff = new byte[1024];
        int n;
        while (-1 != (n = raf.read(buff))) {
            // Reading and writing share one file pointer, so it must jump between the write and
            // read positions on every block.
            raf.seek(writePosition);
            raf.write(buff, 0, n);
            readPosition += n;
            writePosition += n;
            raf.seek(readPosition);
        }
        raf.setLength(writePosition);
        raf.close();
    }

    /**
     * All objects go into one stream and must be read back in the same order with a single
     * ObjectInputStream. Any failure returns an empty array, never null.
     */
    public byte[] serialize(Object... objects) {
        byte[] result = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(bos);
            int anz = objects != null ? objects.length : 0;
            for (int i = 0; i < anz; i++) {
                objectOutputStream.writeObject(objects[i]);
            }
            objectOutputStream.flush();
            result = bos.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(objectOutputStream);
        }
        return result != null ? result : new byte[0];
    }

    /**
     * The single-argument close helpers use verbosity 1, so close failures are printed but never
     * thrown.
     */
    public void close(InputStream inputstream) {
        closeInputStream(inputstream,1);
    }
    public void closeInputStream(InputStream inputstream, int verbosity) {
        if (inputstream != null) {
            try {
                inputstream.close();
            } catch (java.io.IOException ex) {
                if (verbosity > 0) System.out.println("ERR_155650893990i.catched: " + ex);
            }
        }
    }
    public void close(OutputStream output) {
        closeOutputStream(output,1);
    }
    public void closeOutputStream(OutputStream outputstream, int verbosity) {
        if (outputstream != null) {
            try {
                outputstream.close();
            } catch (java.io.IOException ex) {
                if (verbosity > 0) System.out.println("ERR_155650893990o.catched: " + ex);
            }
        }
    }
    public void closeReader(Reader input) {
        closeReader(input, 1);
    }
    public void closeReader(Reader input, int verbosity) {
        if (input != null) {
            try {
                input.close();
            } catch (java.io.IOException ex) {
                if (verbosity > 0) System.out.println("ERR_155650893990r.catched: " + ex);
            }
        }
    }
    public void closeWriter(Writer output) {
        closeWriter(output, 1);
    }
    public void closeWriter(Writer output, int verbosity) {
        if (output != null) {
            try {
                output.close();
            } catch (java.io.IOException ex) {
                if (verbosity > 0) System.out.println("ERR_155650893990w.catched: " + ex);
            }
        }
    }
    public void closeZipFile(ZipFile zipfile) {
        closeZipFile(zipfile, 1);
    }
    public void closeZipFile(ZipFile zipfile, int verbosity) {
        if (zipfile != null) {
            try {
                zipfile.close();
            } catch (java.io.IOException ex) {
                if (verbosity > 0) System.out.println("ERR_155650893990z.catched: " + ex);
            }
        }
    }

    public void closeFileChannel(FileChannel fc) {
        closeFileChannel(fc, 1);
    }
    public void closeFileChannel(FileChannel fc, int verbosity) {
        if (fc != null) {
            try {
                fc.close();
            } catch (java.io.IOException ex) {
                if (verbosity > 0) System.out.println("ERR_155650893990fc.catched: " + ex);
            }
        }
    }

    public void closeFileSystem(FileSystem fileSystem) {
        closeFileSystem(fileSystem, 1);
    }
    public void closeFileSystem(FileSystem fileSystem, int verbosity) {
        if (fileSystem != null) {
            try {
                fileSystem.close();
            } catch (java.io.IOException ex) {
                if (verbosity > 0) System.out.println("ERR_155650893990fc.catched: " + ex);
            }
        }
    }

    /**
     * Start of outsourced main
     */
    public static void main(String[] args) {

        MainArgs.Instance().setMainArgs(args);
        if (MainArgs.Instance().hasArg("-convertToUTF8")) {
			// Convert textfile from local to UTF-8
			String pathName = MainArgs.Instance().getParameterForArg("-i", null);
			String fileName = File_Util.Instance().getBaseName2(pathName);
			String dizContent = IOUtil.Instance().readFileWithEncoding(pathName, null, 0);
            String pathDir = MainArgs.Instance().getParameterForArg("-odir", null);
			String pathFilename = pathDir + File.separator + fileName;
			IOUtil.Instance().writeTextFile(dizContent, pathFilename, "UTF-8", 2);
			return;
		}

    }    // End of outsourced main


    // The members below are further names under which callers reach the members above; each
    // hands on to the one that does the work.

    public String readFile(String pathFilename, String encoding, int verbosity) {
        return readFileWithEncoding(pathFilename, encoding, verbosity);
    }

    public boolean writeFile(String content, String pathFilename, boolean verbose, int verbosity) {
        return writeFileWithEncoding(content, pathFilename, verbose ? Math.max(verbosity, 1) : verbosity);
    }

    public boolean writeText(String content, String pathFilename, boolean verbose, int verbosity) {
        return writeFile(content, pathFilename, verbose, verbosity);
    }

    public Vector<String> readLines(String filePathname, String newLine, String addEmptyLineOnFirstRow, int verbosity) {
        return readLinesFromFile(filePathname, newLine, addEmptyLineOnFirstRow, verbosity);
    }

    public Vector<String> readTextFileInVector(String filePathname, String newLine, String addEmptyLineOnFirstRow, int verbosity) {
        return readLinesFromFile(filePathname, newLine, addEmptyLineOnFirstRow, verbosity);
    }

    public String readResource(String dir, String fileName, String newLine, int verbosity, boolean localized) {
        return readTextResource(dir, fileName, newLine, verbosity, localized);
    }

    public String readResourceText(String dir, String fileName, String newLine, int verbosity, boolean localized) {
        return readTextResource(dir, fileName, newLine, verbosity, localized);
    }

    public String readText(String dir, String fileName, String newLine, int verbosity, boolean localized) {
        return readTextResource(dir, fileName, newLine, verbosity, localized);
    }

    public String findResource(Class xClass, String subDir, String fileName, String newLine, int verbosity) {
        return readResourceFile(xClass, subDir, fileName, newLine, verbosity);
    }

    public boolean loadProperties(String pathFilename, Properties props, String encoding, boolean append, int verbosity) {
        return loadLikeProperties(pathFilename, props, encoding, append, verbosity);
    }

    public void closeQuietly(Writer output) {
        closeWriter(output);
    }

    /** The text without a leading UTF-8 byte order mark. */
    public static String normalizeText(String rawContent) {
        return stripUtf8Bom(rawContent);
    }

}
