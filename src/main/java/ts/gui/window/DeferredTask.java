/*
 * Runnable that, when run, restores focus on the owning AppContext's window.
 */
package ts.gui.window;

class DeferredTask implements Runnable {
	final AppContext owner;

	DeferredTask(AppContext owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.window.restoreFocus();
	}
}
