package app.gui;

// //////////////////////////////////////////////////////////////////////////
// / FocusUtil
// //////////////////////////////////////////////////////////////////////////

public final class FocusUtil {

	// //////////////////////////////////////////////////////////////////////////
	// / Static Members
	// //////////////////////////////////////////////////////////////////////////

	private static HeaderCellBorder headerCellBorder;
	private static TransferFocusListener transferFocusListener;

	// //////////////////////////////////////////////////////////////////////////
	// / Constructor (Private)
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor (private)
	 */
	private FocusUtil() {
	}

	// //////////////////////////////////////////////////////////////////////////
	// / Static Methods
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * If the Focus Owner is part of the subtree specified, return the Focus
	 * Owner. If not found, then return null.
	 * 
	 * @param comp The root component (and all its contained child components)
	 *            to search in.
	 * @return The current focus owner component.
	 */
	public static java.awt.Component getFocusOwnerWithin( java.awt.Component comp ) {
		final java.awt.KeyboardFocusManager kfm = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager();
		final java.awt.Component focusOwner0 = kfm.getFocusOwner();
		java.awt.Component focusOwner = focusOwner0;

		while ( focusOwner != null ) {
			if ( focusOwner == comp ) {
				return focusOwner0;
			}
			focusOwner = (focusOwner instanceof java.awt.Window) ? null : focusOwner.getParent();
		} // while

		return null;
	} // getFocusOwnerWithin()

	/**
	 * Get the shared instance of the {@link HeaderCellBorder}
	 */
	public static HeaderCellBorder getHeaderCellBorder() {
		// Lazily created and not synchronized; intended for use on the event thread, where a
		// second instance cannot be built.
		if ( headerCellBorder == null ) {
			headerCellBorder = new HeaderCellBorder( null );
		}
		return headerCellBorder;
	} // getHeaderCellBorder

	public static TransferFocusListener getTransferFocusListener() {
		if ( transferFocusListener == null ) {
			transferFocusListener = new TransferFocusListener( null );
		}
		return transferFocusListener;
	}

} // FocusUtil
