package app.util;

/**
 * Runs detectEdition of its owner on a separate thread.
 */
class VersionQueryTask implements Runnable {

	final WindowsEdition owner;

	VersionQueryTask(WindowsEdition owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {

		// Run cmd /c ver to query the version of windows.
		owner.detectEdition();

	}

}
