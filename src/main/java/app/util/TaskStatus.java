package app.util;

/**
 * Execution states of a task.
 * 
 */
public enum TaskStatus {

    /**
     * States after RUNNING describe how execution ended.
     */
    NOT_STARTED, RUNNING, INTERRUPTED, KILLED, TIMEOUT, EXECUTION_ERROR, COMPLETED;

}
