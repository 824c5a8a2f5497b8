package ts.gui.window;

/**
 * A dialog that a DialogCloser can hide.
 */
interface CloseableDialog {
	/**
	 * Same signature as the Component method, so a dialog class satisfies it without extra code.
	 */
	void setVisible(boolean b);
}
