package app.util;

/**
 * Something whose shown data can be marked as out of date, to be built again when needed.
 */
public interface DirtyMarkable {

    /**
     * Marks only; the data is built again when it is next needed.
     */
    public void markDirty();

}
