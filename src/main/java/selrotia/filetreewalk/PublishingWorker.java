/*
 * Exposes SwingWorker's protected publish so other classes can send chunks.
 */
package selrotia.filetreewalk;

import javax.swing.SwingWorker;

abstract class PublishingWorker<T, V> extends SwingWorker<T, V> {

    public void publishValues(Object... chunks) {
        super.publish((V[]) chunks);
    }
}
