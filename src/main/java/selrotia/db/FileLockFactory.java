package selrotia.db;

import java.io.File;

import app.util.NetUtil;
import app.util.SingleInstanceLock;

public class FileLockFactory
{
  /**
  * create lock for the given lock-file if not already locked
  * @param lockPath the full path to the lock-file
  * @return the lock-object, or null if the path is already locked
  */
  public static SingleInstanceLock acquireLock(String lockPath)
  {
  // Stays null for an empty or null path as well as for a path already locked.
  SingleInstanceLock singleLock = null;

  if (lockPath != null && lockPath.length() > 0)
  {
    String nl = System.getProperty("line.separator");

    String host = NetUtil.getLocalHostName();
    String user = System.getProperty("user.name");

    // The lock file records which host and user hold it, one KEY=value entry per line.
    StringBuffer fileStrBuf = new StringBuffer();
    fileStrBuf.append("HOST="+host+nl);
    fileStrBuf.append("USER="+user+nl);

    String infoStr = fileStrBuf.toString();

    SingleInstanceLock testLock = new SingleInstanceLock(new File(lockPath), infoStr);
    // The returned lock is held by the caller; dropping it without release leaves the path locked.
    if (!testLock.isLocked())
    {
      singleLock =  testLock;
    }
    else
      System.out.println(lockPath+ " : already_locked.");
  }

  return singleLock;
  }
}
