package app.util;

/**
 * A task that can be cancelled.
 */
public interface Cancelable {

    /**
     * Implementations decide what cancelling stops and how soon it takes effect.
     */
    public void cancel();

}
