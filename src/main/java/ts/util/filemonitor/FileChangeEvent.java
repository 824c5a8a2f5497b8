package ts.util.filemonitor;

import java.io.File;
import java.util.EventObject;

/**
 * The change of a monitored file.
 */
public class FileChangeEvent extends EventObject
{
	private File file;
	private long lastModified;

	/**
	 * @param source the monitor
	 * @param file the file
	 * @param lastModified its new modification time, 0 if it does not exist
	 */
	public FileChangeEvent(MonitoredFile source, File file, long lastModified) {
		// EventObject throws IllegalArgumentException for a null source.
		super(source);
		this.file = file;
		// This is 0 for a missing file, so deleting the file also produces an event.
		this.lastModified = lastModified;
	}

	/**
	 * @return the changed file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * @return its modification time, 0 if it does not exist
	 */
	public long getLastModified() {
		return lastModified;
	}

	@Override
	public String toString() {
		return "FileChangeEvent[file=" + file + ",lastModified=" + lastModified + "]";
	}
}
