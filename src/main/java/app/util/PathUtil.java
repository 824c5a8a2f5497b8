/*
 * Null-tolerant wrappers around java.nio path creation and conversion. Each method returns null,
 * or the caller's default for the two ...Or methods, when given null. The converting methods also
 * catch any exception from the underlying call, print it to standard error and return null, so
 * callers check for null instead of handling exceptions.
 */
package app.util;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PathUtil
{

    public static Path get(String first, String... more)
    {
        Path outPath = null;
        // A null first element returns null; a null later element or invalid characters raise an
        // exception that is printed and also yields null.
        if (first == null) return (outPath);
        try
        { outPath = Paths.get(first, more); }
        catch (Exception e)
        { System.err.println("Path_Util ERROR: get: catched: " + e); }
        return (outPath);
    }

    public static Path get(URI uri)
    {
        Path outPath = null;
        if (uri == null) return (outPath);
        try
        { outPath = Paths.get(uri); }
        catch (Exception e)
        { System.err.println("Path_Util ERROR: get URI: catched: " + e); }
        return (outPath);
    }

    public static Path get(URL url)
    {
        Path outPath = null;
        if (url == null) return (outPath);
        // The URL is first turned into a URI, and a URL with unescaped characters such as spaces
        // fails there and gives null.
        try
        { outPath = Paths.get(url.toURI()); }
        catch (Exception e)
        { System.err.println("Path_Util ERROR: get URL: catched: " + e); }
        return (outPath);
    }

    public static Path toPath(File inputFile)
    {
        Path outPath = null;
        if (inputFile == null) return (outPath);
        // A path the default file system cannot represent throws here, and that case gives null.
        try
        { outPath = inputFile.toPath(); }
        catch (Exception e)
        { System.err.println("Path_Util ERROR: toPath: catched: " + e); }
        return (outPath);
    }

    public static File toFile(Path path)
    {
        File outFile = null;
        if (path == null) return (outFile);
        // Only paths of the default file system convert; others, such as paths inside a zip file
        // system, give null.
        try
        { outFile = path.toFile(); }
        catch (Exception e)
        { System.err.println("ERROR: toFile: catched: " + e); }
        return (outFile);
    }

    public static String pathStringOr(Path inputPath, String defaultString)
    {
        String outPathStr = defaultString;
        if (inputPath != null)
        { outPathStr = inputPath.toString(); }
        return (outPathStr);
    }

    public static String parentStringOr(Path path, String defaultString)
    {
        String outStr = defaultString;
        if (path != null)
        {
            // getParent returns null for a root or a single-name relative path, so a/b gives a,
            // while a alone gives the default.
            Path parentPath = path.getParent();
            if (parentPath != null)
            { outStr = parentPath.toString(); }
        }
        return (outStr);
    }

    public static Path toAbsolutePath(Path inputPath)
    {
        Path outPath = null;
        if (inputPath == null) return (outPath);
        // A relative path is resolved against the current working directory.
        try
        { outPath = inputPath.toAbsolutePath(); }
        catch (Exception e)
        { System.err.println("Path_Util ERROR: toAbsolutePath: catched: " + e); }
        return (outPath);
    }

    public static String toAbsolutePathString(Path inputPath)
    {
        String outStr = null;
        if (inputPath == null) return (outStr);
        // Same as toAbsolutePath but returns the text, with null on null input or failure.
        try
        { outStr = inputPath.toAbsolutePath().toString(); }
        catch (Exception e)
        { System.err.println("Path_Util ERROR: toAbsolutePathString: catched: " + e); }
        return (outStr);
    }

}
