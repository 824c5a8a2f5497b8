/*
 * Reads a text resource from the package of a given class and returns its lines joined by a chosen
 * separator, or the fallback when reading can't start or fails.
 */
package ts.winutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import ts.tslm.LineConstants;

public class ResourceTextReader {

    /**
     * A null class or empty filename returns the fallback at once. For a class in ts.winutil and
     * "help.txt", the path is "/ts/winutil/help.txt"; a class without a package uses the filename
     * as given. Lines are joined without a trailing separator, so "a", "b" gives "a"+newLine+"b".
     * The text replaces the fallback only after the whole resource has been read.
     */
    public static String readResource(
      Class rootClass,
      String filename,
      String newLine,
      String fallback )
    {
        String text = fallback;

        if( rootClass == null || filename == null || filename.length() < 1 ) {
            return text;
        }

        String rootPath = null;
        Package rootPackage = rootClass.getPackage();
        if( rootPackage != null ) {
            rootPath = rootPackage.getName();
        }
        if( rootPath != null ) {
            rootPath = rootPath.replaceAll("\\.", "/");
        }

        // A null separator falls back to LineConstants.NEW_LINE.
        if( newLine == null ) {
            newLine = LineConstants.NEW_LINE;
        }

        String resourcePath = rootPath == null ? filename : "/" + rootPath + "/" + filename;

        InputStream rs = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            rs = rootClass.getResourceAsStream( resourcePath );
            // The reader uses the platform default charset. A missing resource makes
            // getResourceAsStream return null, the reader constructor throws, and the catch below
            // leaves the fallback in place.
            isr = new InputStreamReader( rs );
            br = new BufferedReader( isr );

            int lineCount = 0;
            StringBuffer sb = new StringBuffer();
            String line = null;
            while( ( line = br.readLine() ) != null ) {
                if( lineCount > 0 ) {
                    sb.append( newLine );
                }
                sb.append( line );
                lineCount++;
            }
            text = sb.toString();
        }
        catch( Exception ex ) {
            ex.printStackTrace();
        }
        finally {
            try {
                // Closing the BufferedReader also closes the wrapped reader and stream.
                if( br != null ) {
                    br.close();
                }
            }
            catch( IOException ior2 ) {
            }
        }

        return text;
    }

}
