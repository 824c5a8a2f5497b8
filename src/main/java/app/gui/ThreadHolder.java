/*
 * Shares one thread reference between a task and its worker. Synchronized get and clear make a
 * cleared reference visible to every thread.
 */
package app.gui;

/**
 * A holder for a Thread.
 */
class ThreadHolder
{
    private Thread thread; // --- GuardedBy("this")
    
    ThreadHolder( Thread thread )
    {
        this.thread = thread; 
    }

    synchronized Thread getThread()
    {
        return thread;    
    }

    synchronized void clearThread()
    {
        thread = null;
    }
}
