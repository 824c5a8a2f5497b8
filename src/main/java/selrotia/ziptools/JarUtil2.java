/*
 * Builds jar archives in three ways: by walking a source directory, from a list of relative entry
 * names under a base folder, and by rewriting an existing jar with extra entries added. Each
 * method checks its inputs and returns false before opening any output stream. It then writes
 * folder entries before file entries and copies file bytes in 1024-byte chunks. A file that cannot
 * be read still leaves an entry in the archive, but the call then returns false. appendToJar moves
 * the original jar to a temp file beside it, copies its manifest and entries into a new archive at
 * the original path, and on an exception puts the original back.
 */
package selrotia.ziptools;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.StringUtil;

/**
 * Jar archive utility
 */
public class JarUtil2 {

    private String[] names;
    private String fileSeparator = System.getProperty("file.separator");
    private String pathSeparator = System.getProperty("path.separator");
    private String lineSeparator = System.getProperty("line.separator");

    private static JarUtil2 instance;

    /**
     * The instance is created on the first call and the same object is returned after that; the
     * private constructor stops callers from making others.
     */
    public static JarUtil2 getInstance() {
        if (instance == null) {
            instance = new JarUtil2();
        }
        return instance;
    }

    private JarUtil2() {
    }

    /**
     * Creates a Zip/Jar archive with the provided parameters.
     *
     * @param srcDir source directory path
     * @param recursive true if folder contents are to be included recursively
     * @param filter FileFilter object
     * @param destPath archive target path
     * @param zipFolders true to add folder entries
     * @param overwrite true to overwrite an existing archive with the same name
     * @param comment Zip/Jar archive comment (null means no comment at all)
     * @param logLevel 0=no error output, >0=show errors
     * @return success
     */
    public boolean zipDirectory(String srcDir, boolean recursive, FileFilter filter,
                                String destPath, boolean zipFolders, boolean overwrite,
                                String comment, int logLevel) {
        // check params
        if ((srcDir == null) || (srcDir.length() < 1)) {
            return false;
        }
        if ((destPath == null) || (destPath.length() < 1)) {
            return false;
        }
        // The destination is made canonical so that its parent folder can be checked and so that
        // it can be compared with the canonical source path below.
        String canonicalPath = File_Util.Instance().getCanonicalPath(destPath, true, 1);
        String dirName = File_Util.Instance().getDirName(canonicalPath);
        File destFil = new File(destPath);
        File destDir = new File(dirName);
        // The parent folder must already exist and be writable, while the archive file itself need
        // not exist yet.
        boolean canWriteToDir = destDir.exists() && destDir.canWrite();
        if (!canWriteToDir) {
            return false;
        }
        // Without overwrite, an existing destination ends the call; with overwrite, opening the
        // FileOutputStream below truncates it.
        if (!overwrite && destFil.exists()) {
            return false;
        }
        File srcDirFil = new File(srcDir);
        // check input dir
        if (!(srcDirFil.exists() && srcDirFil.canRead())) {
            return false;
        }
        // The last name element of the source path is put in front of every entry name, so the
        // archive has one root folder named after the source directory.
        String srcDirTag = srcDirFil.getName();
        // Example for the check below: with source /data/docs, a destination /data/docs/out.jar
        // contains "/data/docs/" and is rejected, while /data/docs2.jar does not match because of
        // the trailing separator.
        String srcDirPath = File_Util.Instance().getCanonicalPath(srcDirFil.getPath(), true, 1);
        // the archive must not be placed inside the source directory
        if (StringUtil.contains(canonicalPath, srcDirPath + File.separator, true)) {
            return false;
        }
        // dirs
        List<File> dirs = null;
        // Folder entries are collected only when zipFolders is set; otherwise nDirs stays 0 and
        // empty directories do not appear in the archive.
        if (zipFolders) {
            dirs = File_Util.Instance().listDirectories(srcDirFil, recursive, filter);
        }
        int nDirs = dirs != null ? dirs.size() : 0;
        // files
        File[] files = File_Util.Instance().listAllFilesInDirectoryAsArray(srcDirFil, recursive, filter);
        int nFiles = files != null ? files.length : 0;
        // With nothing to archive the call returns false before the destination is created.
        if ((nDirs < 1) && (nFiles < 1)) {
            return false;
        }
        // Counts files whose content could not be read; each such file still gets an entry,
        // possibly empty or partial.
        int nAccessUnreadableFailed = 0;
        boolean success = false;
        FileOutputStream fos = null;
        JarOutputStream zout = null;
        try {
            // Opening the stream creates or truncates the destination, so a failure from here on
            // can leave a partial archive on disk.
            fos = new FileOutputStream(destFil);
            zout = new JarOutputStream(fos);
            // comment
            if ((comment != null) && (comment.length() > 0)) {
                zout.setComment(comment);
            }
            // folders
            for (int i = 0; i < nDirs; i++) {
                File fil = dirs.get(i);
                String filPath = fil.getPath();
                String filPathCnc = File_Util.Instance().getCanonicalPath(filPath, true, 0);
                // Example: canonical /data/docs/a/b.txt with srcDirPath /data/docs becomes
                // "/a/b.txt", and with the tag "docs" the entry name becomes "docs/a/b.txt".
                String filPathRel = StringUtil.stripLeadingString(filPathCnc, srcDirPath, false);
                // insert dir name to all entries root
                filPathRel = srcDirTag + filPathRel;
                // folder entries end with "/"
                String filPathRel2 = filPathRel + "/";
                // The trailing "/" marks the entry as a folder inside the archive.
                JarEntry zipEntry = new JarEntry(filPathRel2);
                zipEntry.isDirectory();
                zipEntry.setTime(fil.lastModified());
                // The entry is opened and closed right away, so a folder entry holds no data.
                zout.putNextEntry(zipEntry);
                zout.closeEntry();
            }
            // files
            for (int i = 0; i < nFiles; i++) {
                File fil = files[i];
                String filPath = fil.getPath();
                String filPathCnc = File_Util.Instance().getCanonicalPath(filPath, true, 0);
                String filPathRel = StringUtil.stripLeadingString(filPathCnc, srcDirPath, false);
                // insert dir name to all entries root
                filPathRel = srcDirTag + filPathRel;
                // File entries are named the same way as folders, but without the trailing "/".
                JarEntry zipEntry = new JarEntry(filPathRel);
                zipEntry.setTime(fil.lastModified());
                // The entry is opened before the file is read, so a read failure leaves an entry
                // holding whatever bytes were already copied.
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
                    // The failure is counted instead of thrown, so the remaining files are still
                    // written.
                    nAccessUnreadableFailed++;
                    if (logLevel > 0) {
                        System.out.println("ERR_49803137036z1: " + ex);
                    }
                } finally {
                    IOUtil.Instance().close(fis);
                }
                // The entry is closed even after a read failure, which keeps the stream ready for
                // the next entry.
                zout.closeEntry();
            }
            // Set only when both loops finish without an exception escaping to the outer catch.
            success = true;
        } catch (Exception ex) {
            if (logLevel > 0) {
                System.out.println("ERR_49803137036z2: " + ex);
            }
        } finally {
            // Closing the jar stream writes the end of the archive; the file stream is closed
            // after that.
            IOUtil.Instance().close(zout);
            IOUtil.Instance().close(fos);
        }
        // Any unreadable file makes the result false, even though success is true and the archive
        // exists.
        if (nAccessUnreadableFailed > 0) {
            return false;
        }
        return success;
    }

    /**
     * Creates a Zip/Jar archive from the provided entries.
     *
     * @param srcDir base source directory path
     * @param entries collection of entries IO Paths
     * @param destPath Zip/Jar archive target path
     * @param overwrite true to overwrite an existing archive with the same name
     * @param comment Zip/Jar archive comment (null or empty string equals no comment)
     * @param logLevel 0=no error output, >0=show errors
     * @return success
     */
    public boolean zipEntries(String srcDir, Collection<String> entries, String destPath,
                              boolean overwrite, String comment, int logLevel) {
        // check params
        boolean success = false;
        // Only the destination is required here; a null or empty srcDir falls back to "." below.
        if ((destPath == null) || (destPath.length() < 1)) {
            return false;
        }
        String canonicalPath = File_Util.Instance().getCanonicalPath(destPath, true, 0);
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
        if ((srcDir == null) || (srcDir.length() < 1)) {
            // An empty base means entry files are looked up relative to the current working
            // directory.
            srcDir = ".";
        }
        // The base gets a trailing "/" so that srcDir + entryItem forms a path; for example "base"
        // and "a/b.txt" give "base/a/b.txt".
        srcDir = File_Util.Instance().convertFileSeparator(srcDir, false);
        if (!(srcDir.endsWith("/"))) {
            srcDir += "/";
        }
        // sort entries
        Set<String> setDirs = new HashSet<>();
        Set<String> setFils = new HashSet<>();
        // entries must not be null, since iterating a null collection throws NullPointerException
        // outside the try block.
        for (String item : entries) {
            if ((item != null) && (item.length() >= 1)) {
                // Names ending in "/" become folder entries and all others become file entries;
                // null and empty names are skipped, and the HashSets drop duplicates and leave the
                // write order unspecified.
                if (item.endsWith("/")) {
                    setDirs.add(item);
                } else {
                    setFils.add(item);
                }
            }
        }
        int nDirs = setDirs != null ? setDirs.size() : 0;
        int nFiles = setFils != null ? setFils.size() : 0;
        int nAccessUnreadableFailed = 0;
        FileOutputStream fos = null;
        JarOutputStream zout = null;
        try {
            // Unlike zipDirectory, an entry list with no usable names still produces an empty
            // archive, and the call returns true.
            fos = new FileOutputStream(destFil);
            zout = new JarOutputStream(fos);
            // comment
            if ((comment != null) && (comment.length() > 0)) {
                zout.setComment(comment);
            }
            // folders
            for (String entryItem : setDirs) {
                JarEntry zipEntry = new JarEntry(entryItem);
                zipEntry.isDirectory();
                // File.lastModified returns 0 for a path that does not exist, so a folder with no
                // matching directory on disk gets that time.
                zipEntry.setTime(new File(srcDir + entryItem).lastModified());
                zout.putNextEntry(zipEntry);
                zout.closeEntry();
            }
            // files
            for (String entryItem : setFils) {
                JarEntry zipEntry = new JarEntry(entryItem);
                // The entry keeps the name it was given, and only the disk lookup gets the srcDir
                // prefix; "a/b.txt" under "base/" is read from base/a/b.txt and stored as a/b.txt.
                File fil = new File(srcDir + entryItem);
                zipEntry.setTime(fil.lastModified());
                zout.putNextEntry(zipEntry);
                FileInputStream fis = null;
                try {
                    // A missing file throws here after its entry is already open, so the archive
                    // gets an empty entry and the call returns false.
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
     * Appends entries to an existing Jar archive file
     *
     * @param jarFile the Jar archive file
     * @param srcDir string URI of source archive base folder
     * @param entries collection of entries IO Paths
     * @param logLevel 0=no error output, >0=show errors
     * @return success
     */
    public boolean appendToJar(File jarFile, String srcDir, Collection<String> entries, int logLevel) {
        boolean success = false;
        // A null jar or an empty entry collection returns false without touching the jar.
        if (jarFile == null) {
            return success;
        }
        int nFiles = entries != null ? entries.size() : 0;
        if (nFiles < 1) {
            return success;
        }

        // create a temporary file
        File tempFile = null;
        try {
            // The temp file is created in the jar's own folder, so the rename below stays within
            // that folder; a null suffix gives the default ".tmp".
            tempFile = File.createTempFile(jarFile.getName(), null, jarFile.getAbsoluteFile().getParentFile());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (tempFile == null) {
            System.out.println("JarUtil2.appendFilesToJar: could not create temp file");
            return success;
        }
        // free the temp path so the source archive can be renamed to it
        tempFile.delete();

        // From here until the new archive is opened, the original path holds no file; if the
        // rename fails, the jar is left as it was.
        boolean renameOk = jarFile.renameTo(tempFile);
        if (!renameOk) {
            System.out.println("JarUtil2.appendFilesToJar: could not rename source file");
            return success;
        }
        if ((srcDir == null) || (srcDir.length() < 1)) {
            srcDir = ".";
        }
        srcDir = File_Util.Instance().convertFileSeparator(srcDir, false);
        if (!(srcDir.endsWith("/"))) {
            srcDir += "/";
        }
        // sort entries
        Set<String> setDirs = new HashSet<>();
        Set<String> setFils = new HashSet<>();
        // Entries are sorted as in zipEntries; if every name is null or empty, the jar is
        // rewritten with only its existing content.
        for (String item : entries) {
            if ((item != null) && (item.length() >= 1)) {
                if (item.endsWith("/")) {
                    setDirs.add(item);
                } else {
                    setFils.add(item);
                }
            }
        }
        int nDirs = setDirs != null ? setDirs.size() : 0;
        nFiles = setFils != null ? setFils.size() : 0;
        byte[] buf = new byte[1024];
        int nFilesFailed = 0;
        JarInputStream zin = null;
        JarOutputStream jos = null;
        try {
            zin = new JarInputStream(new FileInputStream(tempFile));
            // The manifest read from the original is given to the new output stream, which writes
            // it as the first entry of the new archive.
            Manifest manifest = zin.getManifest();
            jos = manifest != null ? new JarOutputStream(new FileOutputStream(jarFile), manifest)
                    : new JarOutputStream(new FileOutputStream(jarFile));

            // copy existing entries
            JarEntry entry = zin.getNextJarEntry();
            while (entry != null) {
                try {
                    // Recompressing can change the compressed size, and a stored size that does
                    // not match makes the zip stream throw; -1 lets the stream work the size out
                    // itself.
                    entry.setCompressedSize(-1);
                    jos.putNextEntry(entry);
                    // write bytes to jar archive
                    int bytesRead = zin.read(buf);
                    // read returns -1 at the end of the current entry, which ends the copy for
                    // that entry.
                    while (bytesRead > -1) {
                        jos.write(buf, 0, bytesRead);
                        bytesRead = zin.read(buf);
                    }
                    jos.closeEntry();
                } catch (Exception ex) {
                    System.out.println("catched: " + ex.toString());
                    // Rethrowing sends control to the outer catch, which restores the original
                    // jar.
                    throw ex;
                }
                entry = zin.getNextJarEntry();
            }
            // folders
            for (String entryItem : setDirs) {
                // Failures on folder entries are ignored and do not affect the result; for
                // example, a name already in the jar throws a duplicate entry ZipException and is
                // skipped.
                try {
                    JarEntry zipEntry = new JarEntry(entryItem);
                    zipEntry.isDirectory();
                    zipEntry.setTime(new File(srcDir + entryItem).lastModified());
                    jos.putNextEntry(zipEntry);
                    jos.closeEntry();
                } catch (Exception ex) {
                    // entry skipped
                }
            }
            // files
            for (String entryItem : setFils) {
                try {
                    // A file that fails here, for example through a duplicate name or a missing
                    // file, is counted and makes the call return false.
                    JarEntry zipEntry = new JarEntry(entryItem);
                    File fil = new File(srcDir + entryItem);
                    zipEntry.setTime(fil.lastModified());
                    jos.putNextEntry(zipEntry);
                    // write file content
                    InputStream readInput = new FileInputStream(fil);
                    int len = readInput.read(buf);
                    while (len > -1) {
                        jos.write(buf, 0, len);
                        len = readInput.read(buf);
                    }
                    // close
                    jos.closeEntry();
                    readInput.close();
                } catch (Exception ex) {
                    // entry skipped; the call then reports failure
                    nFilesFailed++;
                }
            }
            // cleanup
            tempFile.delete();
            // The temp copy is deleted only after every entry is written; the finally block then
            // closes jos, which completes the archive.
            return nFilesFailed < 1;
        } catch (Exception ex) {
            // The restore path closes both streams first, so that the partial output can be
            // deleted and the temp file renamed back to the jar's path.
            ex.printStackTrace();
            IOUtil.Instance().close(jos);
            IOUtil.Instance().close(zin);
            jarFile.delete();
            tempFile.renameTo(jarFile);
            return success;
        } finally {
            IOUtil.Instance().close(jos);
            IOUtil.Instance().close(zin);
        }
    }

}
