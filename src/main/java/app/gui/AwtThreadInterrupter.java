/*
 * A Runnable that interrupts each live thread whose name starts with "AWT-" and logs each one to
 * standard output first. It keeps the ShutdownManager passed to its constructor.
 */
package app.gui;

import java.util.Map;

class AwtThreadInterrupter implements java.lang.Runnable {
    
    final ShutdownManager owner;
    
    AwtThreadInterrupter( ShutdownManager owner ) {
        this.owner = owner;
    }
    
    public void run() {
        // The key set is a snapshot taken at this call, so threads started afterwards are not
        // visited.
        final Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        for ( Thread t : map.keySet() ) {
            final long lid = t.getId();
            final String sName = t.getName();
            final boolean isAlive = t.isAlive();
            final boolean isDaemon = t.isDaemon();
            if ( isAlive ) {
                if ( sName.startsWith( "AWT-" ) ) {
                    System.out.println( "Thread: " + lid + ": " + sName + ", alive: " + isAlive + ", deamon: " + isDaemon + " -> interrupt" );
                    try {
                        // A failure to interrupt, for example a SecurityException, is printed and
                        // the loop goes on with the remaining threads.
                        t.interrupt();
                    }
                    catch ( Exception ex ) {
                        System.out.println( "WARN_508341614634: " + ex );
                    }
                }
            }
        }
        
    }  // run()
}
