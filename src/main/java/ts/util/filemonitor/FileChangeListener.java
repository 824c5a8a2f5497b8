package ts.util.filemonitor;

import java.util.EventListener;

/**
 * Listener told when a monitored file changes.
 */
public interface FileChangeListener extends EventListener
{
	/**
	 * Called on the event dispatch thread after the file was changed, created or deleted.
	 *
	 * @param e the change
	 */
	void onFileChanged(FileChangeEvent e);
}
