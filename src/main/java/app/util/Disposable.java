package app.util;

/**
 * Something that holds resources to be let go when it is no longer used.
 */
public interface Disposable {

    /**
     * The object is not meant to be used after this call.
     */
    public void dispose();

}
