package ts.winutil;

/**
 * Entry point that runs the system info tool in copy mode and exits.
 */

public final class SysInfoCopyMain
{
   /**
    * The main entry of the executable
    */
	public static void main(String[] args) {
   	SysInfoTool.runCopy(null);
    	// The process exits right away so that no thread left running can keep the JVM alive.
    	System.exit(0);
   }

}
