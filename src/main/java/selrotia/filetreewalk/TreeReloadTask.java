/*
 * Runnable that asks the given panel to rebuild its trees, passing null.
 */
package selrotia.filetreewalk;

final class TreeReloadTask implements Runnable {
	final FileTreeTabbedPane panel;

	TreeReloadTask(FileTreeTabbedPane panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.rebuildTrees(null);
	}
}
