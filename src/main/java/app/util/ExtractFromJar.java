package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.security.CodeSource;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
<h3><code>ExtractFromJar</code></h3>
This class extracts file entries from a Jar file based on an entry name.<br>
*/
public class ExtractFromJar {

/*****************************************************************************************
Extract a single file from a .jar.<br>
@param  inJarPath jar path to file to be extracted
@param  outputPath output path
@return <code>true</code> - extracted ok
*/
public static boolean extractFileFromJar
  ( final String inJarPath,
    final String outputPath
  ) {
// init
  boolean rv= false;

// open, copy
  InputStream is= null;
  OutputStream os= null;
  try {
    // Expects a jar: URL naming one entry, e.g. jar:file:/a.jar!/dir/f.txt, so that the cast to
    // JarURLConnection works.
    final URL url= new URL( inJarPath );
    final JarURLConnection con= (JarURLConnection) ( url.openConnection() );
    final JarFile jar= con.getJarFile();
    final JarEntry entry= con.getJarEntry();

    is= new BufferedInputStream( jar.getInputStream( entry ) );//get the input stream
    os= new BufferedOutputStream( new FileOutputStream( outputPath) );
    final byte[] buf= new byte[ 2048 ];
    while ( true ) {
      int nBytes;
      nBytes= is.read( buf );
      // A return of 0 also stops the copy, although read on a non-empty buffer only returns 0 when
      // it is at the end.
      if ( nBytes <= 0 ) {
        break;
      }
      os.write( buf, 0, nBytes );
    } //end while more bytes are available
    os.flush();
    rv= true;
  } //end try
  catch ( Exception ex ) {
    ex.printStackTrace();
  }
  finally {
    // Both streams are closed on success and on failure; after an exception a partial output file
    // may remain.
    IOUtil.Instance().close( is );
    IOUtil.Instance().close( os );
  }
  return rv;
} //end extract()

/*****************************************************************************************
Extract from a directory contained in the application's JAR file.<br>
@param  homeDir jar file or home directory; if null, the location of this class is used
@param  entryDir directory in the jar file from which files are to be extracted
@param  outputDir directory into which the files are to be extracted
@param  verbosity verbosity flag
@return success flag
*/
public boolean extractFromJar
  ( final String homeDir,
    final String entryDir,
    final String outputDir,
    final int verbosity
  ) {
// args ok ?
  boolean rv= false;
  if ( entryDir == null || entryDir.length() < 1 ) { return rv; }
  if ( outputDir == null || outputDir.length() < 1 ) { return rv; }

// restore file from jar
  try {
    String pathInfo= homeDir;
    if ( pathInfo == null ) {
      final CodeSource src= this.getClass().getProtectionDomain().getCodeSource();
      // Only encoded spaces are decoded; other percent escapes stay in the path.
      final String jarpath= src.getLocation().getPath().replaceAll( "%20", " " );
      pathInfo= StringUtil.stripChar( jarpath, '/' );
      System.out.println( "home=" + pathInfo );
    } //end if must derive

    if ( pathInfo.toLowerCase().endsWith( ".jar" ) ) {
      final JarFile jar= new JarFile( pathInfo );
      final Enumeration enumer= jar.entries();

      // The length of entryDir, used to cut the "entryDir/" prefix off
      // entry names.
      final int entryDirLength= entryDir.length();
      int nCreated= 0;

      while ( enumer.hasMoreElements() ) {
        final java.util.zip.ZipEntry entry= (java.util.zip.ZipEntry) enumer.nextElement();
        final String entryName= entry.getName();

// must extract ?
        if ( entryName.indexOf( entryDir ) < 0 ) { continue; }

// strip to file name
        final String fileName2create= entryName.substring( entryDirLength+1 );

// save plain files only (skip the directory itself and sub-directories)
        if ( fileName2create != null && fileName2create.length() >= 1 && fileName2create.indexOf( '/' ) <= -1
            && createFromEntry( jar, entry, outputDir, fileName2create, verbosity ) ) {
          nCreated++;
        }
      } //end while more elements
      // In the jar case success means only that the jar was read, regardless of nCreated.
      rv= true;
    } //end is jar file
    else {
      final File dir= new File( pathInfo, entryDir );
      final File []files= File_Util.Instance().listAllFilesInDirectoryAsArray( dir, false, null );
      
      final int nFiles= ( files != null ) ? files.length : 0;
      int nCreated= 0;
      for ( int ss= 0 ; ss < nFiles ; ss++ ) {
        final File file= files[ ss ];
        final String fileName= file.getName();
        final File outFile= new File( outputDir, fileName );
        final boolean isCreated= IOUtil.Instance().copyFile( file, outFile, verbosity );
        if ( verbosity > 0 ) {
          System.out.println( "created: " + outFile + " : " + isCreated );
        }
        if ( isCreated ) { nCreated++; }
      } //end for-each file
      
      // In the directory case every listed file must copy; an empty directory counts as success.
      rv= ( nCreated == nFiles );
    } //end is directory
  } //end try
  catch ( Exception ex ) {
    System.out.println( "ERR_228666007738a: " +ex );
    if ( verbosity > 0 ) {
      ex.printStackTrace();
    }
  }
  
  return rv;
} //end extractFromJar()

/**
Create the file from the entry.<br>
@param  jar JAR file
@param  entry JAR file entry
@param  outputDir output directory
@param  fileName file to be created from the extracted data
@param  verbosity verbosity flag
@return success flag
*/
private boolean createFromEntry
  ( final JarFile jar,
    final ZipEntry entry,
    final String outputDir,
    final String fileName,
    final int verbosity
  ) {
// init
  boolean rv= false;

// create
  final File newFile= new File( outputDir, fileName );

// save
  InputStream is= null;
  OutputStream os= null;
  try {
    is= new BufferedInputStream( jar.getInputStream( entry ) );
    os= new BufferedOutputStream( new FileOutputStream( newFile ) );
    final byte[] buf= new byte[ 2048 ];
    while ( true ) {
      final int nBytes= is.read( buf );
      if ( nBytes <= 0 ) { break; }
      os.write( buf, 0, nBytes );
    } //end while more bytes are available
    rv= true;
  } //end try
  catch ( Exception ex ) {
    System.out.println( "ERR_228666007738b: " +ex );
    if ( verbosity > 0 ) {
      ex.printStackTrace();
    }
  }
  finally {
    // Output is closed first so buffered data is flushed before the input is released.
    IOUtil.Instance().close( os );
    IOUtil.Instance().close( is );
  }
  
  if ( verbosity > 0 ) {
    System.out.println( "created: " + newFile + " : " + rv );
  }

  return rv;
} //end createFromEntry()

/*****************************************************************************************
Main CLI method.<br>
@param args arguments
*/

public static void main
  ( final String []args
  ) {
// debug
  System.out.println( "ExtractFromJAR_Test.main()" );

  final boolean isJAR_EMB_TEST= true;
  
// jar file or home directory; null derives it from this class's location
  String fileStrip= "properties.jar";
  if ( isJAR_EMB_TEST ) {
    // With a null home, the location of this class is used.
    fileStrip= null;
  } //end if EMB_TEST
      
// directory in the jar file from which files are to be extracted
  String entryDir= null;
  if ( isJAR_EMB_TEST ) {
    entryDir= "selrotia/projectnew/cfgdata";
  } //end if EMB_TEST
  else {
    entryDir= "ts/gui/images";
  } //end if mainstream

// directory into which the files are to be extracted
  final String outputDir= "xxx";

// do operation
  final ExtractFromJar restorer= new ExtractFromJar();
  final boolean isOK= restorer.extractFromJar( fileStrip, entryDir, outputDir, 1 );
  int rv= ( isOK ) ? 0 : -1;

// system.exit()
  System.exit( rv );
} //end main

} //end class ExtractFromJar
