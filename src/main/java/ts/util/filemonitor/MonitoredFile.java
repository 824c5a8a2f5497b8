package ts.util.filemonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.Timer;

import app.util.TsProperties;

/**
 * A file that is watched for changes: once a listener is added, the file's modification time
 * is checked every second and the listeners are told of each change. The file holds
 * properties, which {@link #readProperties(int)} reads.
 */
public class MonitoredFile
{
	/** Check interval in milliseconds */
	public static final int CHECK_INTERVAL = 1000;

	private String fileName;
	private List<FileChangeListener> listeners = new ArrayList<FileChangeListener>();
	private Timer timer;
	private long lastModified;

	/**
	 * @param fileName name of the file in the directory given by {@link #getBasePath()}
	 */
	public MonitoredFile(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Directory of the file; null for the working directory.
	 *
	 * @return String
	 */
	protected String getBasePath() {
		return null;
	}

	/**
	 * @return the watched file
	 */
	public File getFile() {
		String base = getBasePath();
		// Without a base path, the name is resolved against the working directory.
		return (base != null) ? new File(base, fileName) : new File(fileName);
	}

	/**
	 * Add a listener; the first one starts the watching.
	 *
	 * @param l the listener
	 */
	public synchronized void addListener(FileChangeListener l) {
		// Null and already added listeners are ignored, so each listener is told once per change.
		if (l == null || listeners.contains(l))
			return;
		listeners.add(l);
		if (timer == null) {
			// The baseline is taken when watching starts, so the file's state at that moment is
			// not reported as a change.
			lastModified = getFile().lastModified();
			// A Swing Timer fires on the event dispatch thread, so check() and the listeners run
			// there.
			timer = new Timer(CHECK_INTERVAL, e -> check());
			timer.start();
		}
	}

	/**
	 * Compare the modification time with the last one and tell the listeners of a change.
	 */
	protected void check() {
		File file = getFile();
		long modified = file.lastModified();
		// Only equality is tested, so an older time, or 0 for a deleted file, counts as a change
		// too.
		if (modified == lastModified)
			return;
		lastModified = modified;
		FileChangeEvent evt = new FileChangeEvent(this, file, modified);
		List<FileChangeListener> copy;
		synchronized (this) {
			// The copy is taken under the same lock as addListener, and listeners are called on
			// the copy. A listener added during notification is not called for this event.
			copy = new ArrayList<FileChangeListener>(listeners);
		}
		for (FileChangeListener l : copy)
			l.onFileChanged(evt);
	}

	/**
	 * Read the properties held in the file.
	 *
	 * @param debugLevel 0 = quiet, else errors are printed
	 * @return the properties, null if the file can not be read
	 */
	public TsProperties readProperties(int debugLevel) {
		File file = getFile();
		// A missing file or a directory gives null without printing anything.
		if (!file.isFile())
			return null;
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			// Properties.load from a stream reads the text as ISO 8859-1.
			p.load(in);
		} catch (IOException ioex) {
			if (debugLevel > 0)
				System.out.println("ERR_MonitoredFile_readProperties_catched: " + ioex);
			return null;
		}
		return new TsProperties(p);
	}
}
