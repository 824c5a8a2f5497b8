package app.util;

class AsyncTaskThread extends Thread {

    final SingleInstanceLock task;
    
    AsyncTaskThread(SingleInstanceLock task) {
        super();
        this.task = task;
    }
    
    // This code will not run in the Event Dispatch Thread (EDT).
    @Override
    public void run() {
        // The lock, channel and file are released before the lock file is deleted.
        task.closeQuietly(task.raf, task.lock, task.channel);
        task.deleteLockFile();
    }

}
