/*
 * Uses an exclusive OS file lock on a .tmp file to tell whether another process holds it. The file
 * sits in the temp directory or user home under the app name, or at an explicitly given location.
 * tryAcquire first probes with isLocked, which takes a lock and drops it at once. It then reopens
 * the file, takes the lock for real, keeps raf, channel and lock open in fields and registers a
 * shutdown-hook thread. release closes those, deletes the file and unregisters the hook.
 */
package app.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class SingleInstanceLock {
	private String appName;
	private File lockFile;
	private String content;
	/**
	 * These stay open while the lock is owned; closing them ends the lock.
	 */
	RandomAccessFile raf;
	FileChannel channel;
	FileLock lock;
	private Thread ReleaseHook;
	private boolean tempDir;
	public SingleInstanceLock(String appName,boolean tempDir){
		this.appName=appName;this.tempDir=tempDir;
		resolveLockFile();
	}
	public SingleInstanceLock(File lockFile,String content){
		this.lockFile=lockFile;this.content=content;
		resolveLockFile();
	}
	public SingleInstanceLock(String dir,String fileName){
		if(fileName!=null){
			// Appends ".tmp" unless the name already ends with it in any case, so "app.lock"
			// becomes "app.lock.tmp" and "x.TMP" stays. This constructor sets the file directly
			// and never calls resolveLockFile.
			if(!fileName.toLowerCase().endsWith(".tmp")){
				fileName=fileName+".tmp";
			}
		}
		lockFile=new File(dir,fileName);
		this.content=null;
	}
	private final void resolveLockFile(){
		if(lockFile==null){
			if(tempDir){
				String tmpdir=System.getProperty("java.io.tmpdir", ".");
				lockFile=new File(tmpdir,appName+".tmp");
			}else{
				String userhome=System.getProperty("user.home", ".");
				lockFile=new File(userhome,appName+".tmp");
			}		
		}
		
	}
	/**
	 * Versucht, die Sperre für die Instanz zu erhalten und hält sie bis zum Beenden
	 * oder bis release().
	 * @return true wenn die Instanz bereits gelockt ist
	 */
	public boolean tryAcquire(){
		boolean result=true;
		// The return value is inverted: true means the lock could not be had, and false means this
		// instance now owns it.
		if(isLocked()){return result;}
		try {
			raf=new RandomAccessFile(lockFile,"rw");
			 channel=raf.getChannel();
			try{
				lock=channel.tryLock();
				if((content!=null) && (content.length()>0)){
					raf.writeBytes(content);
				}
			 }catch (OverlappingFileLockException e) {
				 closeQuietly(raf, lock, channel);
				result=true; 
				return result;
			 }
			 if (this.lock !=null) {
				 result=false;//nicht locked	
				 this.ReleaseHook=new AsyncTaskThread(this);
				 this.ReleaseHook.setName("shutdownhook01");
				 this.ReleaseHook.setDaemon(true);
				 Runtime rt=Runtime.getRuntime();
				 rt.addShutdownHook(ReleaseHook);
			}else{
				closeQuietly(raf, lock, channel);
				result=true; 
			}
		} catch (Exception e) {
			closeQuietly(raf, lock, channel);
			result=true;
		}
		return result;
	} 
	
	public boolean isLocked(){
		boolean result=false;
		FileLock tmpLock=null;
		FileChannel tmpChannel=null;
		try {
			raf=new RandomAccessFile(lockFile,"rw");
			tmpChannel=raf.getChannel();
			try{
				tmpLock=tmpChannel.tryLock();
			 }catch (OverlappingFileLockException e) {		
				closeQuietly(raf, tmpLock, tmpChannel);
				result=true; 
				return result;
			 }
			// Getting the lock here only proves the file is free, so it is released at once.
			if (tmpLock != null) {
				//wird gelockt
				result = false;//nicht locked	
				closeQuietly(raf, tmpLock, tmpChannel); 
			}else{
				closeQuietly(raf, tmpLock, tmpChannel);
				result = true;
			}
		}catch (Exception e) {	
			result=true;
			closeQuietly(raf, tmpLock, tmpChannel);
		}finally{ 
			// Closing again is harmless, since closeQuietly ignores every failure.
			closeQuietly(raf, tmpLock, tmpChannel);
		}
		return result;
	}
	/**
	 * Same as tryAcquire: true when another instance already holds the lock, else the lock is
	 * taken and held.
	 */
	public boolean isAlreadyRunning(){
		return tryAcquire();
	}
	final void closeQuietly(RandomAccessFile raf,FileLock lock,FileChannel channel) {
		try{if(lock!=null)lock.release();}catch(Exception ex){}
		try{if(channel!=null)channel.close();}catch(Exception ex){}
		try{if(raf!=null)raf.close();}catch(Exception ex){}
	}
	final void deleteLockFile(){
		try{if(lockFile!=null)lockFile.delete();}catch(Exception ex){}
	}
	public void release(){
		closeQuietly(raf, lock, channel);
		// Closes first, so no handle of this process is still open on the file when it is deleted.
		deleteLockFile();
		lockFile=null;
		content=null;
		if(ReleaseHook!=null){
			try{
			Runtime rt=Runtime.getRuntime();
			// removeShutdownHook throws IllegalStateException once shutdown has begun, and that
			// exception is swallowed here.
			rt.removeShutdownHook(ReleaseHook);
			int removedHooks=0;
			}catch (Exception e) {	
			}
		}
	}
}
