/*
 * Runs compute() on a thread created in the constructor and returns its result through get(). The
 * thread reference lives in a shared ThreadHolder: the worker clears it when compute() ends, and
 * cancel() clears it early. get() joins until the holder is empty, then reads the synchronized
 * result. Once compute() returns, onStart() is queued on the Swing event thread.
 */
package app.gui;

/*
    A worker thread and handle to compute an object asynchronously  
*/
public abstract class BackgroundTask
{
    private Object result;   // --- GuardedBy("this")
    private Thread thread;
    ThreadHolder threadHolder;

    protected synchronized Object getResult()
    {
        return result;    
    }

    final synchronized void setResult( Object r )           // Package-private 
    {
        result = r;
    }

    public abstract Object compute();

    public void onStart()
    {
        ;
    }

	/**
	 * Interrupts the worker if it is still held, then empties the holder, so a later get() returns
	 * the stored result at once, which may still be null.
	 */
	public void cancel()
	{
	    final Thread t = threadHolder.getThread();
	    if( t != null )
	    {
	        t.interrupt();    
	    }
	    threadHolder.clearThread();
	}

    /**
     * Loops because the holder is re-read after each join. An interrupt while waiting restores the
     * flag and yields null instead of a result.
     */
    public Object get()
    {
        while( true )
        {
            final Thread t =  threadHolder.getThread();
            if( t == null  )
                return getResult();
            try
            {
                t.join();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    /**
     * Constructor, creates thread.
     */
    public BackgroundTask()
    {
        Runnable s = new BackgroundTaskStarter( this );
        Runnable r = new BackgroundTaskRunnable( this, s );
        Thread t = new Thread(r);
        threadHolder = new ThreadHolder( t );
    }

    /**
     * Starts thread.
     */
    public void start()
    {
        final Thread t =  threadHolder.getThread();
        if( t != null )
            t.start();
    }
}
