/*
 * Callback that calls the task's onStart(), queued by the worker after compute() finishes.
 */
package app.gui;

class BackgroundTaskStarter implements Runnable
{
    final BackgroundTask task; 
    BackgroundTaskStarter( BackgroundTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.onStart();
    }
}
