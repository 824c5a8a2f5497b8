/*
 * Body of the worker thread: stores compute()'s result, clears the holder even if compute()
 * throws, then queues the done callback on the Swing event thread.
 */
package app.gui;

import javax.swing.SwingUtilities;

class BackgroundTaskRunnable implements Runnable
{
    final Runnable done;
    final BackgroundTask task; 
    BackgroundTaskRunnable( BackgroundTask task, Runnable done)
    {
        this.task = task;
        this.done = done;
    }
    @Override
    public void run()
    {
        try
        {
            task.setResult( task.compute() );
        } 
		finally 
		{
            task.threadHolder.clearThread();
        }
        SwingUtilities.invokeLater( done );
    }
}
