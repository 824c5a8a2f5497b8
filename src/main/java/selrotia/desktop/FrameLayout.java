/*
 * Arranges the internal frames of a JDesktopPane: restoring, maximizing or iconifying all of them,
 * cascading, tiling in columns, rows or a grid, and cycling the selection. Each public method
 * reads the pane's frames itself and returns early on a null pane or when there are no frames. The
 * tiling methods first make sure a frame is selected and put it in slot 0 of their working array,
 * so it gets a fixed place in the layout. Errors from setIcon, setMaximum or setSelected on single
 * frames are swallowed, so one vetoing frame does not stop the others being arranged.
 */
package selrotia.desktop;

import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class FrameLayout {
	/**
	 * Pixel offset per component, used by cascadeFrame both for the position and for how much the
	 * frame is shrunk.
	 */
	private static final int CASCADE_STEP = 16;
	/**
	 * Lower bound on the count when cascadeFrame shrinks a frame, so even a nearly empty pane
	 * takes at least 80 pixels off each dimension.
	 */
	private static final int MIN_CASCADE_COUNT = 5;


	public static void deiconifyAll(final JDesktopPane desktop) {
		if (desktop == null)
			return;
		final JInternalFrame allframes[] = desktop.getAllFrames();
		final int count = allframes != null ? allframes.length : 0;
		if (count < 1)
			return;

		// Remembered so that, after every icon is restored and raised, the previously selected
		// frame ends up selected and on top again.
		final JInternalFrame selectedFrame = desktop.getSelectedFrame();

		for (int i = 0; i < count; i++) {
			final JInternalFrame f = allframes[i];
			if (f.isIcon()) {
				try {
					f.setIcon(false);
					f.toFront();
				}catch(Exception _e) {/*ec-ignore*/}
			}
		}

		if (selectedFrame != null) {
			try {
				selectedFrame.setSelected(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			selectedFrame.toFront();
		}
	}

	public static void maximizeAll(final JDesktopPane desktop) {
		if (desktop == null)
			return;
		final JInternalFrame allframes[] = desktop.getAllFrames();
		final int count = allframes != null ? allframes.length : 0;
		if (count < 1)
			return;
		final JInternalFrame selectedFrame = desktop.getSelectedFrame();

		for (int i = 0; i < count; i++) {
			final JInternalFrame f = allframes[i];
			try {
				f.setIcon(false);
				// setIcon(false) comes first so iconified frames are restored before they are
				// maximized.
				f.setMaximum(true);
				f.moveToFront();
			}catch(Exception _e) {/*ec-ignore*/}
		}
		if (selectedFrame != null) {
			try {
				selectedFrame.setSelected(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			selectedFrame.toFront();
		}
	}

	public static void iconifyAll(final JDesktopPane desktop) {
		if (desktop == null)
			return;
		final JInternalFrame allframes[] = desktop.getAllFrames();
		final int count = allframes != null ? allframes.length : 0;
		if (count < 1)
			return;

		final JInternalFrame selectedFrame = desktop.getSelectedFrame();

		for (int i = 0; i < count; i++) {
			JInternalFrame f = allframes[i];
			if (!f.isIcon()) {
				try {
					f.setIcon(true);
				}catch(Exception _e) {/*ec-ignore*/
					
				}
			}
		}
		if (selectedFrame != null) {
			try {
				selectedFrame.setSelected(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
		}
	}

	public static void cascadeFrames(final JDesktopPane desktop) { 
		if (desktop == null)
			return;
		final JInternalFrame allframes[] = desktop.getAllFrames();
		final int count = allframes != null ? allframes.length : 0;
		if (count < 1)
			return;
		
		desktop.getSelectedFrame();

		int x = 0;

		for (int i = 0; i < count; i++) {
			final JInternalFrame f = allframes[i];
			try {
				f.setMaximum(false);
				f.setIcon(false);
				f.moveToFront();
			}catch(Exception _e) {/*ec-ignore*/}
			// cascadeFrame sets the size from the pane's component count; setLocation below then
			// replaces its position with a 20-pixel diagonal step per frame, e.g. 0,0 then 20,20
			// then 40,40.
			cascadeFrame(desktop, f);

			f.setLocation(x, x);
			x = x + 20;
		}
	}

	public static void tileVertical(final JDesktopPane desktop) {
		if (desktop == null)
			return;
		final JInternalFrame allframes[] = desktop.getAllFrames();
		final int count = allframes.length;
		if (count < 1)
			return;
		final JInternalFrame[] frames = new JInternalFrame[count];

		int start = 0;
		// With no selection the first frame is restored and selected; if that is vetoed or fails,
		// nothing is tiled.
		if (desktop.getSelectedFrame() == null) {
			try {
				allframes[0].setIcon(false);
				allframes[0].setSelected(true);
			}catch(Exception _e) {/*ec-ignore*/
				return;
			}
		}
		// The selected frame takes slot 0 and so becomes the leftmost column; the loop fills the
		// other slots in pane order.
		frames[0] = desktop.getSelectedFrame();
		start = 1;

		for (int i = 0; i < allframes.length; i++) {
			if (allframes[i] == frames[0])
				continue;
			else {
				frames[start++] = allframes[i];
			}
		}

		int x = 0;
		int y = 0;
		// Integer division gives equal widths, e.g. an 800-pixel pane with 3 frames gives 266
		// each, spanning 798 pixels; every frame gets the full pane height.
		final int width = desktop.getWidth() / frames.length;
		int lastWidth = width;

		if ((frames.length - 1) > 0)
			lastWidth = desktop.getWidth() - width * (frames.length - 1);

		int height = desktop.getHeight();
		int lastHeight = height;

		for (int i = 0; i < frames.length; i++) {
			JInternalFrame f = frames[i];

			try {
				f.setMaximum(false);
				f.setIcon(false);
				f.moveToFront();
			}catch(Exception _e) {/*ec-ignore*/}
			if (i < frames.length) {
				frames[i].setLocation(x, y);
				frames[i].setSize(width, height);
				x = x + width;
			} else {
				frames[i].setLocation(x, y);
				frames[i].setSize(lastWidth, lastHeight);
			}
		}

	}

	public static void tileHorizontal(final JDesktopPane desktop) {
		if (desktop == null)
			return;
		final JInternalFrame allframes[] = desktop.getAllFrames();
		final int count = allframes != null ? allframes.length : 0;
		if (count < 1)
			return;
		final JInternalFrame[] frames = new JInternalFrame[count];

		int start = 0;
		if (desktop.getSelectedFrame() == null) {
			try {
				allframes[0].setIcon(false);
				allframes[0].setSelected(true);
			}catch(Exception _e) {/*ec-ignore*/
				return;
			}
		}
		frames[0] = desktop.getSelectedFrame();
		start = 1;

		for (int i = 0; i < count; i++) {
			if (allframes[i] == frames[0])
				continue;
			else {
				frames[start++] = allframes[i];
			}
		}

		final int fwidth = desktop.getWidth();
		final int numframes = frames != null ? frames.length : 0;
		// Row height, e.g. a 600-pixel pane with 4 frames gives 150 each; the selected frame in
		// slot 0 becomes the top row.
		final int fheight = desktop.getHeight() / numframes;
		final int flastheight = numframes > 1 ? (desktop.getHeight() - fheight * (numframes - 1)) : fheight;

		int y = 0;
		for (int i = 0; i < numframes; i++) {
			try {
				frames[i].setMaximum(false);
				frames[i].setIcon(false);
				frames[i].moveToFront();
			}catch(Exception _e) {/*ec-ignore*/}
			if (i < numframes) {
				frames[i].setLocation(0, y);
				frames[i].setSize(fwidth, fheight);
				y = y + fheight;
			} else {
				frames[i].setLocation(0, y);
				frames[i].setSize(fwidth, flastheight);
			}
		}
	}

	public static void tileGrid(final JDesktopPane desktop) { 
		if (desktop == null)
			return;
		final JInternalFrame allframes[] = desktop.getAllFrames();
		final int count = allframes != null ? allframes.length : 0;
		if (count < 1)
			return;
		final JInternalFrame frames[] = new JInternalFrame[count];

		int loc = 0;
		if (desktop.getSelectedFrame() == null) {
			try {
				allframes[0].setIcon(false);
				allframes[0].setSelected(true);
			}catch(Exception _e) {/*ec-ignore*/
				return;
			}
		}
		frames[0] = desktop.getSelectedFrame();
		loc = 1;

		// initialize the frames array
		for (int i = 0; i < count; i++) {
			if (allframes[i] == frames[0])
				continue;
			else {
				frames[loc++] = allframes[i];
			}
		}

		int frameCount = frames.length;
		if (frameCount < 1)
			return;
		// gs is the column count, the integer square root of the frame count; each column starts
		// with gs frames.
		int gs = (int) Math.sqrt(frameCount);		 
		// create an array holding the number of frames stacked in each column
		int[] xSpanArray = new int[gs];		 
		for (int i = 0; i < gs; i++) {
			xSpanArray[i] = gs;
		}		 
		int c = gs;
		// Frames beyond gs*gs are added one per column from the rightmost leftward, wrapping back
		// to the right; e.g. 5 frames give gs=2 and columns of 2 and 3 frames.
		int extra = frameCount - (gs * gs);
		while (extra > 0) {
			c = c - 1;
			xSpanArray[c] = xSpanArray[c] + 1;
			if (c < 1) {
				c = gs;
			}
			extra = extra - 1;
		}		 

		int x = 0;
		int y = 0;
		int j = 0;
		int cnt = 0;
		int startWidth = 0;
		int startHeight = 0;
		startWidth = desktop.getWidth() / gs;
		startHeight = desktop.getHeight() / xSpanArray[j];
		// Frames are placed from the last slot backward, filling each column top to bottom, so the
		// selected frame in slot 0 lands at the bottom of the rightmost column; each column's
		// height is split evenly among its own frames.
		for (int i = frameCount - 1; i > -1; i--) {
			JInternalFrame f = frames[i];
			try {
				f.setMaximum(false);
				f.setIcon(false);
				f.moveToFront();
			}catch(Exception _e) {/*ec-ignore*/}
			frames[i].setLocation(x, y);
			frames[i].setSize(startWidth, startHeight);
			cnt++;
			y = y + startHeight;
			if (cnt == xSpanArray[j]) {
				cnt = 0;
				y = 0;
				j++;
				x = x + startWidth;
				// After the last column j equals gs, so it must not be used as an index.
				if (j != gs) {
					startHeight = desktop.getHeight() / xSpanArray[j];
				}
			}
		}
	}	 

	public static void selectNextFrame(final JDesktopPane desktop) {
		if (desktop == null)
			return;
		final JInternalFrame allframes[] = desktop.getAllFrames();
		final int count = allframes != null ? allframes.length : 0;
		if (count < 2)
			return;
		// Frames are compared with the current selection by identity; if none is selected, nothing
		// changes.
		for (int i = 0; i < count; i++) {
			if (allframes[i] == desktop.getSelectedFrame()) {
				// select the following frame, wrapping around to the first
				i++;
				if (i == count) {
					i = 0;
				}
				try {
					allframes[i].setSelected(true);
				}catch(Exception _e) {/*ec-ignore*/}
				return;
			}
		}
	}

	public static void cascadeFrame(final JDesktopPane desktop, final JInternalFrame f) {
		if (f==null || desktop == null)
			return;
		int locx, locy;
		int compCount = desktop.getComponentCount();
		int cxsize = desktop.getWidth();
		int cysize = desktop.getHeight();
		// With e.g. an 800x600 pane holding 3 components, offcomps is 16*5=80, the frame goes to
		// 48,48 and gets 720x520; its size never drops below half the pane.
		int offcomps = CASCADE_STEP * Math.max(MIN_CASCADE_COUNT, compCount);
		locx = CASCADE_STEP * compCount;
		locy = CASCADE_STEP * compCount;
		f.reshape(locx, locy, Math.max(cxsize / 2, cxsize - offcomps), Math.max(cysize / 2, cysize - offcomps));
	}

}
