/*
 * Works out and prepares the application's working directories once per process. These are a
 * log/ini directory under the user's home (or the current directory as fallback), a temp
 * subdirectory under java.io.tmpdir that also holds a SingleInstanceLock file, and an EasyTurtle
 * folder under the user's documents directory. Instance() builds the singleton and runs init on
 * first access, so every getter returns paths fixed at that moment. etTempDir and documentsDir
 * stay null when their directory can't be set up. clearEtTempDir removes the temp files that
 * EtTempFileFilter accepts.
 */
package selrotia;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;

import app.util.DateFormatUtil;
import app.util.File_Util;
import app.util.PathUtil;
import app.util.SingleInstanceLock;
import selrotia.demoproject.DemoProjectInstaller;

/**
 * easyTurtle directories.
 */
public class ET_Dir {
	
   private String logIniDir;
   private String documentsDir;
   private String etTempDir;

   /**
    * Singleton holder, filled on the first Instance() call.
    */
   private static ET_Dir instance;

   /**
    * Only the first call constructs the object and runs init; later calls return the same object
    * and do not look at the file system again.
    */
   public static ET_Dir Instance() {
      if( instance == null ) {
          instance = new ET_Dir();
          instance.init();
      }
      return instance;
   }

   /** use ET_Dir.Instance() */
   private ET_Dir() {
   }

   private final void init() {
	  // Stays false unless the home-based .easyTurtle directory ends up existing, writable and a
	  // directory; while false, the fallback below sets logIniDir.
	  boolean easyTurtleDirPresent = false;
	   
      String userName = System.getProperty( "user.name", "" );
      System.out.println( "ET_Dir: user.name=" + userName );
      
      String userHome = System.getProperty( "user.home", "" );
      System.out.println( "ET_Dir: user.home=" + userHome );
      
      String userDir = System.getProperty( "user.dir", "" );
      System.out.println( "ET_Dir: user.dir=" + userDir );

	  if( userHome != null && userHome.length() > 0 ) {
         File easyTurtleDir = new File( userHome + "/.easyTurtle" );
         // If any of the three checks fails, createDemoProject runs before mkdir. When the path
         // exists but is a file or is read-only, mkdir returns false and the re-check below
         // rejects it.
         if( !easyTurtleDir.exists() || !easyTurtleDir.canWrite() || !easyTurtleDir.isDirectory() ) {
            //new empty dir .easyTurtle: install demo project:
            DemoProjectInstaller.createDemoProject();
            boolean created = false;
            try {
               created = easyTurtleDir.mkdir();
            }
            catch( RuntimeException misc ){
               System.out.println( "ERR_164115387256.catched: " + misc );
            }
            System.out.println( "" + easyTurtleDir + ": " + created );
         }
         
	     // Checked again after the creation attempt, because mkdir may have returned false or
	     // thrown.
	     if( easyTurtleDir.exists() && easyTurtleDir.canWrite() && easyTurtleDir.isDirectory() ) {
	        logIniDir = File_Util.Instance().getCanonicalPath( easyTurtleDir.getPath(), false, 1 );
	        System.out.println( "ET_Dir: logIniDir: " + logIniDir );			
	        easyTurtleDirPresent = true;
	     }
	     else {
	        System.out.println( "ET_Dir: invalid_directory: " + easyTurtleDir );
	     }
	  }
	  
	  if( !easyTurtleDirPresent ) {
         // Fallback is the canonical form of the current working directory, so logIniDir is set on
         // every path through init.
         logIniDir = File_Util.Instance().getCanonicalPath( ".", false, 1 );
		 System.out.println( "ET_Dir: using_default_logIniDir: " + logIniDir );
	  }
	  

	  // Uses "." as the temp root when java.io.tmpdir is not set.
	  final String tmpRootDir = System.getProperty( "java.io.tmpdir", "." );
	  final String rootDirCanonicalPath = File_Util.Instance().getCanonicalPath( tmpRootDir, false, 0 );
	  final String etTmpDirPath = rootDirCanonicalPath + "/easyturtle" + "/";
	  // etTempDir is assigned only when the easyturtle subdirectory exists or is created;
	  // otherwise it stays null and clearEtTempDir returns at once.
	  if( !File_Util.Instance().createSubdirectory(
			 rootDirCanonicalPath, "easyturtle", 1 ) )
	  {
         AppLogger.logger.warning( "ET_Dir: can_not_create: " + etTmpDirPath );
	  }
	  else {
		  etTempDir = etTmpDirPath;
		  // Lock file et.tmp in the temp directory, stamped with the current time to the minute
		  // using the pattern below.
		  String lockFilename = etTmpDirPath + "et.tmp"; 
		  File lockFile = new File( lockFilename );
		  final String lockDateFormat = "yyyy-MM-dd-HH:mm";
		  String lockDate = DateFormatUtil.formatDate(
		    lockDateFormat, new Date(), null, "" );
		  SingleInstanceLock lock =
		   new SingleInstanceLock( lockFile, lockDate );
		  lock.tryAcquire();
	  }
	  
	  
	  // documentsDir stays null unless the documents directory passes isDirectory3 and its
	  // EasyTurtle subfolder passes the second check.
	  String documentsDirPath = File_Util.Instance().getUserMyDocumentsDirectory();
      System.out.println( "ET_Dir: 'My Documents' : " + documentsDirPath );
      
      if( documentsDirPath != null && documentsDirPath.length() > 0 ) {
         File documentsDir2 = new File(documentsDirPath);		 		 
         Path p = PathUtil.toPath( documentsDir2 );		 
         if( File_Util.Instance().isDirectory3( p, false ) ) {
            File documentsDir3 = new File( documentsDir2, "EasyTurtle" );
            if( !documentsDir3.exists() ) {
               boolean made = documentsDir3.mkdir();
               System.out.println("" + documentsDir3 + "" + made );
            }
            
            p = PathUtil.toPath( documentsDir3 );
            // The subfolder check passes true for the test-file flag, where the parent check
            // passed false; only a subfolder that passes is stored, canonicalized.
            boolean useTestFile = true;
            if( !File_Util.Instance().isDirectory3( p, useTestFile ) ) {
               System.out.println( "WARN ET_Dir.init(): " + documentsDir3 + ": directory_not_writeable." );
            }
            else {
               documentsDir = File_Util.Instance().getCanonicalPath2(
                documentsDir3, true, 0 );
            }            
         }
      }
   }

   /**
    * Returns the stored path unchanged, while getLogIniDir canonicalizes it again and can append a
    * slash.
    */
   public String getLogIniDir2() {
	  return logIniDir;
   }

   public String getLogIniDir( boolean addSlash ) {
      return File_Util.Instance().getCanonicalPath(
        logIniDir, addSlash, 0 );
   }
   
   public String getDocumentsDir() {
	  return documentsDir;
   }

   public String getEtTempDir() {
      return etTempDir;	   
   }

   
   /**
    * Does nothing when etTempDir was never set. Only files accepted by EtTempFileFilter are
    * deleted, and a failed or throwing delete just leaves that file in place.
    */
   public void clearEtTempDir() {
       if( etTempDir == null || etTempDir.length() < 1 ) {
           return;
       }
       File tempDir = new File( etTempDir );
       if( tempDir != null && tempDir.exists() ) {
           File[] tempFiles = tempDir.listFiles( new EtTempFileFilter(this) );
           // listFiles returns null on an I/O error, which is handled here as zero files.
           int fileCount = tempFiles != null ? tempFiles.length : 0;
           for( int aa = 0; aa < fileCount; aa++ ) {
               File tf = tempFiles[aa];
               if( tf != null ) {
                   try {
                       tf.delete();                            
                   }
                   catch(Exception ignored){
                   }
               }
           }
       }            
   }

}
