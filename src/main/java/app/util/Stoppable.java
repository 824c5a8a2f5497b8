package app.util;

/**
 * A task that can be asked to stop.
 */
public interface Stoppable {

    /** Asks the task to stop; it ends at its next check. */
    public void stop();

}
