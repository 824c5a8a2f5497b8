package selrotia.ziptools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.StringUtil;

import selrotia.ziptools.zip.ZipEntry2;
import selrotia.ziptools.zip.ZipReader;
import selrotia.ziptools.zip.ZipWriter;

/**
 * Zip/Unzip utility
 */
public class ZipUtil {

    private String[] names;
    private String fileSeparator = System.getProperty("file.separator");
    private String pathSeparator = System.getProperty("path.separator");
    private String lineSeparator = System.getProperty("line.separator");

    private static ZipUtil instance;

    /**
     * Lazy singleton without synchronization, like JarUtil2.
     */
    public static ZipUtil getInstance() {
        if (instance == null) {
            instance = new ZipUtil();
        }
        return instance;
    }

    private ZipUtil() {
    }

    /**
     * Creates a Zip archive with the provided parameters.
     *
     * @param srcDir source directory path
     * @param recursive true if folder contents are to be included recursively
     * @param destPath archive target path
     * @param overwrite true to overwrite an existing archive with the same name
     * @param comment Zip archive comment (null means no comment at all)
     * @param logLevel 0=no error output, >0=show errors
     * @return success
     */
    public boolean zipDirectory(String srcDir, boolean recursive,
                                String destPath, boolean overwrite,
                                String comment, int logLevel) {
        // check params
        if ((srcDir == null) || (srcDir.length() < 1)) {
            return false;
        }
        if ((destPath == null) || (destPath.length() < 1)) {
            return false;
        }
        String canonicalPath = File_Util.Instance().getCanonicalPath(destPath, true, 1);
        String dirName = File_Util.Instance().getDirName(canonicalPath);
        File destFil = new File(destPath);
        File destDir = new File(dirName);
        boolean canWriteToDir = destDir.exists() && destDir.canWrite();
        if (!canWriteToDir) {
            return false;
        }
        if (!overwrite && destFil.exists()) {
            return false;
        }
        // check input dir
        File srcDirFil = new File(srcDir);
        if (!(srcDirFil.exists() && srcDirFil.canRead())) {
            return false;
        }
        String srcDirTag = srcDirFil.getName();
        String srcDirPath = File_Util.Instance().getCanonicalPath(srcDirFil.getPath(), true, 1);
        // the archive must not be placed inside the source directory
        if (StringUtil.contains(canonicalPath, srcDirPath + File.separator, true)) {
            return false;
        }
        // lookup files
        File[] files = File_Util.Instance().listAllFilesInDirectoryAsArray(srcDirFil, recursive, null);
        int nFiles = files != null ? files.length : 0;
        if (nFiles < 1) {
            return false;
        }
        int nAccessUnreadableFailed = 0;
        boolean success = false;
        FileOutputStream fos = null;
        ZipWriter zout = null;
        try {
            fos = new FileOutputStream(destFil);
            zout = new ZipWriter(fos);
            // Entry names are encoded with the Cp850 code page, so names outside it may not
            // round-trip.
            zout.setEncoding("Cp850");
            // comment
            if ((comment != null) && (comment.length() > 0)) {
                zout.setComment(comment);
            }
            // files
            for (int i = 0; i < nFiles; i++) {
                File fil = files[i];
                String filName = fil.getName();
                String filPath = fil.getPath();
                // Here the canonical path uses log level 1, unlike the jar version.
                String filPathCnc = File_Util.Instance().getCanonicalPath(filPath, true, 1);
                String filPathRel = StringUtil.stripLeadingString(filPathCnc, srcDirPath, false);
                // insert dir name to all entries root
                filPathRel = srcDirTag + filPathRel;
                ZipEntry2 zipEntry = new ZipEntry2(filPathRel);
                zipEntry.setTime(fil.lastModified());
                zout.putNextEntry(zipEntry);
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(fil);
                    final int buffer_size = 1024;
                    byte[] buffer = new byte[buffer_size];
                    int count;
                    while ((count = fis.read(buffer, 0, buffer.length)) > 0) {
                        zout.write(buffer, 0, count);
                    }
                } catch (Exception ex) {
                    nAccessUnreadableFailed++;
                    if (logLevel > 0) {
                        System.out.println("ERR_49803137036z1: " + ex);
                    }
                } finally {
                    IOUtil.Instance().close(fis);
                }
                zout.closeEntry();
            }
            success = true;
        } catch (Exception ex) {
            if (logLevel > 0) {
                System.out.println("ERR_49803137036z2: " + ex);
            }
        } finally {
            IOUtil.Instance().close(zout);
            IOUtil.Instance().close(fos);
        }
        if (nAccessUnreadableFailed > 0) {
            return false;
        }
        return success;
    }

    /**
     * Reads all contents of a zip archive into a Map&lt;String entryName,
     * String fileContent&gt;
     *
     * @param zipPath
     * @return Entries as Map
     */
    public static Map<String, String> readEntries(String zipPath) {
        // Null path or a read error returns an empty or partial map, never null.
        Map<String, String> mapOut = new HashMap<>();
        if (zipPath == null) {
            return mapOut;
        }
        ZipReader zipReader = null;
        Reader reader = null;
        try {
            zipReader = new ZipReader(zipPath);
            Enumeration<ZipEntry2> entries = zipReader.getEntries();
            while (entries.hasMoreElements()) {
                ZipEntry2 zipEntry = entries.nextElement();
                // Each entry is decoded with the platform default charset; empty entries map to
                // "".
                String str = readStream(zipReader.getInputStream(zipEntry), null, "");
                // Duplicate entry names keep only the last content read.
                mapOut.put(zipEntry.getName(), str);
            }
        } catch (IOException ex) {
            System.out.println("ERR_134495302378.catched: " + ex);
        } finally {
            closeQuietly(zipReader);
            IOUtil.Instance().closeReader(reader);
        }
        return mapOut;
    }

    /**
     * Reads a particular zip entry to String
     *
     * @param zipPath
     * @param entryName
     * @param fileFallbackIfZipFail try to read the same path if file (instead
     * of zip content if it is file)
     * @param defaultValue return if read fails or null inputs detected
     * @return read string
     */
    public static String readEntry(String zipPath, String entryName,
                                   boolean fileFallbackIfZipFail, String defaultValue) {
        // The default is returned for null names, unreadable archives, missing entries and IO
        // errors.
        String strOut = defaultValue;
        if (entryName == null) {
            return strOut;
        }
        // Try to read the same path if file instead
        if (fileFallbackIfZipFail) {
            // Here the entry name is treated as a plain file path; if that file is readable, the
            // zip is never consulted, even when reading it returns null.
            boolean isReadableFile = File_Util.Instance().isReadableFile(entryName);
            if (isReadableFile) {
                String text = IOUtil.Instance().readFileWithEncoding(entryName, null, 0);
                if (text != null) {
                    strOut = text;
                }
                return strOut;
            }
        }
        // null not allowed in remaining test block
        if (zipPath == null) {
            return strOut;
        }
        boolean isReadableFile = File_Util.Instance().isReadableFile(zipPath);
        if (isReadableFile) {
            ZipReader zipReader = null;
            Reader reader = null;
            try {
                zipReader = new ZipReader(zipPath);
                ZipEntry2 zipEntry = zipReader.getEntry(entryName);
                if (zipEntry != null) {
                    // An entry that exists but is empty yields "", not the default.
                    String str = readStream(zipReader.getInputStream(zipEntry), null, "");
                    strOut = str;
                }
            } catch (IOException ex) {
                System.out.println("ERR_134495302379.catched: " + ex);
            } finally {
                closeQuietly(zipReader);
                IOUtil.Instance().closeReader(reader);
            }
            return strOut;
        }
        return strOut;
    }

    /**
     * Creates a Zip archive from the input files
     *
     * @param destPath Target for the output
     * @param srcFiles files to add, each stored under its file name
     * @return File representation of resulting zip archive (null on failure)
     */
    public static File createZipArchive(final String destPath, List<File> srcFiles) {
        // Always logs the destination, even for invalid input.
        System.out.println("ZipUtil.createZipArchive: " + destPath);
        File destFile = null;
        if ((destPath == null) || (destPath.length() < 1)) {
            return destFile;
        }
        // A null list gives zero files, so an empty archive is still written and returned.
        int nFiles = srcFiles != null ? srcFiles.size() : 0;
        destFile = new File(destPath);
        byte[] buf = new byte[1024];
        ZipWriter zout = null;
        try {
            zout = new ZipWriter(destFile);
            // process entries
            for (int i = 0; i < nFiles; i++) {
                File srcFile = srcFiles.get(i);
                // Unreadable files, non-files and null items are skipped without failing the
                // archive.
                if ((srcFile == null) || !(srcFile.canRead() && srcFile.isFile())) {
                    System.out.println("ZipUtil.createZipArchive_ignore: " + srcFile);
                    continue;
                }
                // Only the base name is stored, so two sources with the same name collide within
                // one archive.
                String srcTag = srcFile.getName(); // entryName
                String srcCanonicalPath = File_Util.Instance().getCanonicalPath2(srcFile, false, 0);
                FileInputStream fin = null;
                try {
                    // file to zip
                    fin = new FileInputStream(srcCanonicalPath);
                    // store file to zip
                    zout.putNextEntry(new ZipEntry2(srcTag));
                    int readCount;
                    while ((readCount = fin.read(buf)) > 0) {
                        zout.write(buf, 0, readCount);
                    }
                    zout.closeEntry();
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                } finally {
                    IOUtil.Instance().close(fin);
                }
            }
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
            // Null is returned only when the writer itself fails; a partial file may remain on
            // disk.
            destFile = null;
        } finally {
            IOUtil.Instance().close(zout);
        }
        return destFile;
    }

    public static void closeQuietly(final ZipReader zf) {
        // The one-argument form logs close errors by default.
        closeQuietly(zf, 1);
    }

    public static void closeQuietly(final ZipReader zf, final int logLevel) {
        if (zf != null) {
            try {
                zf.close();
            } catch (IOException ex) {
                if (logLevel > 0) {
                    System.out.println("ERR_155650893990y.catched: " + ex);
                }
            }
        }
    }

    private static String readStream(final InputStream is, String charsetName, String defaultValue) {
        if (is == null) {
            return defaultValue;
        }
        final Scanner scanner = (charsetName != null) ? new Scanner(is, charsetName) : new Scanner(is);
        // "\\A" makes the whole stream a single token
        scanner.useDelimiter("\\A");
        // An empty stream has no token, so the default is returned.
        String stringOut = scanner.hasNext() ? scanner.next() : defaultValue;
        // Closing the scanner also closes the entry stream passed in.
        scanner.close();
        return stringOut;
    }

}
