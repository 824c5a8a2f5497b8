/*
 * Lazily creates one shared logger that writes lines to a file. The path comes from the static
 * logFileName, defaulting to "dbaccess.log", and relative names resolve under the user's home
 * directory or the current directory. Set logFileName before the first getInstance call, since
 * later changes are ignored.
 */
package ts.dbaccess;

import java.io.File;

import app.util.File_Util;
import app.util.FileLogger;

public class DbLogger {

	public static String logFileName=null;
	
	private static final String userHome = System.getProperty("user.home");
	
	private FileLogger logger;
	private String logPath;
	
	private static DbLogger instance;

	private DbLogger(){}
	
	public static DbLogger getInstance() {
		if(instance==null){
			instance=new DbLogger();
			instance.initLogger();
		}
		return instance;
	}
	
	private void initLogger() {
		String logfile=logFileName;
		if(logfile==null || logfile.length()<1){
			logfile="dbaccess.log";
		}
		final boolean absolutePath = File_Util.Instance().isAbsolutePath(logfile);
		final String prefix = ((userHome!=null && userHome.length()>0)?userHome	: ".");		
		final String path;
		if(absolutePath){
			path=logfile;
		}else{
			// For example, "dbaccess.log" with home "/home/u" gives "/home/u/dbaccess.log".
			path=prefix+File.separator+logfile;						
		}
		logPath=path;
		logger=new FileLogger(path);
	}

	public String getLogPath(){
		return this.logPath;
	}
	
	public void log(final String pMsg){
		logger.writeLine(pMsg);
	}
}
