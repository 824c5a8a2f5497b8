package app.gui;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

// //////////////////////////////////////////////////////////////////////////
// / SwingUtils
// //////////////////////////////////////////////////////////////////////////

public class SwingUtils {

	// ////////////////////////////////////////////////////////
	// / Static Methods
	// ////////////////////////////////////////////////////////

	/**
	 * Execute the {@code run()} method of the provided {@code Runnable} within
	 * the awt Event Thread (if it is not already).
	 * <P>
	 * This will wait for the {@code Runnable} execution to be completed,
	 * this does <I><U>not</U></I> 'fire and forget.'
	 * 
	 * @see  invokeLater({@code Runnable})
	 */
	public static void invokeAndWait( Runnable r ) {
		// Runs inline when already on the event thread, because SwingUtilities.invokeAndWait
		// throws if called from that thread.
		try {
			if ( SwingUtilities.isEventDispatchThread() ) {
				r.run();
			}
			else {
				SwingUtilities.invokeAndWait( r );
			}
		}
		catch ( final Exception ex ) {
			// Any failure, including an exception thrown by the Runnable or an interrupt while
			// waiting, is swallowed and the caller gets no signal.
			;
		}
	}

	/**
	 * Execute the {@code run()} method of the provided {@code Runnable} within
	 * the awt Event Thread (if it is not already).
	 * <P>
	 * This is essentially the same as the {@link SwingUtilities#invokeLater}
	 * method, except that it will run it immediately if it is already within
	 * the awt Event Thread.
	 * <P>
	 * This does <I><U>not</U></I> wait for the {@code Runnable} execution to
	 * be completed.
	 * 
	 * @see  invokeAndWait({@code Runnable})
	 */
	public static void invokeLater( Runnable r ) {
		// On the event thread the Runnable runs before this returns, so callers cannot rely on it
		// being deferred until after their own code.
		if ( SwingUtilities.isEventDispatchThread() ) {
			r.run();
		}
		else {
			SwingUtilities.invokeLater( r );
		}
	}

	// ////////////////////////////////////////////////////////
	// / Mouse Methods
	// ////////////////////////////////////////////////////////

	/**
	 * Is this "right" Mouse Event? Wrapper for {@link SwingUtilities#isRightMouseButton}.
	 */
	public static boolean isRightButton( MouseEvent e ) {
		// A null event counts as no button pressed rather than throwing.
		if ( e == null ) {
			return false;
		}
		return SwingUtilities.isRightMouseButton( e );
	}

	/**
	 * Is this "left" Mouse Event? Wrapper for {@link SwingUtilities#isLeftMouseButton}.
	 */
	public static boolean isLeftButton( MouseEvent e ) {
		if ( e == null ) {
			return false;
		}
		return SwingUtilities.isLeftMouseButton( e );
	}

	/**
	 * Is this "middle" Mouse Event?  Wrapper for {@link SwingUtilities#isMiddleMouseButton}.
	 */
	public static boolean isMiddleButton( MouseEvent e ) {
		if ( e == null ) {
			return false;
		}
		return SwingUtilities.isMiddleMouseButton( e );
	}

	/**
	 * Is the CTRL key pressed during the Mouse Event?
	 */
	public static boolean isCtrlDown( InputEvent e ) {
		if ( e == null ) {
			return false;
		}
		// Uses the extended modifier mask; the older CTRL_MASK bits are not in getModifiersEx, so
		// mixing the two would always test false.
		return (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0;
	}

	/**
	 * Is the SHIFT key pressed during the Mouse Event?
	 */
	public static boolean isShiftDown( InputEvent e ) {
		if ( e == null ) {
			return false;
		}
		return (e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0;
	}

	/**
	 * Is the ALT key pressed during the Mouse Event?
	 */
	public static boolean isAltDown( InputEvent e ) {
		if ( e == null ) {
			return false;
		}
		return (e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0;
	}

	// ////////////////////////////////////////////////////////
	// / Miscellaneous
	// ////////////////////////////////////////////////////////

	public static String directionName( int direction ) {
		// Any value other than the four compass constants, such as CENTER or a diagonal, yields
		// "?".
		String s = "?";
		switch ( direction ) {
			case SwingConstants.EAST :
				s = "EAST";
				break;
			case SwingConstants.WEST :
				s = "WEST";
				break;
			case SwingConstants.NORTH :
				s = "NORTH";
				break;
			case SwingConstants.SOUTH :
				s = "SOUTH";
				break;
		} // switch
		return s;
	} // directionName()

} // SwingUtils
