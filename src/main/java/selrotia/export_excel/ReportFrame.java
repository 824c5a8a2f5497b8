/*
 * JFrame with a string key and a free data field, plus a static lookup. The lookup scans every
 * window that Window.getWindows reports and returns the ReportFrames whose key equals the given
 * one. The constructors only pass their arguments on to JFrame, so a frame's key stays null, and
 * the frame cannot match, until setKey is called.
 */
package selrotia.export_excel;

import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

/**
 * Frame that can be found among the open windows by its key.
 */
public class ReportFrame extends JFrame {
	private String key;
	public Object data;
	
	public ReportFrame() throws HeadlessException {
		super();
	}

	public ReportFrame(GraphicsConfiguration gc) {
		super(gc);
	}

	public ReportFrame(String title, GraphicsConfiguration gc) {
		super(title, gc);
	}

	public ReportFrame(String title) throws HeadlessException {
		super(title);
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public static List<ReportFrame> findByKey(String key) {
		List<ReportFrame> result = new ArrayList<ReportFrame>();
		// A null or empty key returns an empty list. Otherwise frames whose key was never set
		// could be matched.
		if (key == null || key.length() < 1) {
			return result;
		}
		
		// knownFrames lets each frame be examined at most once during a scan.
		Set<JFrame> knownFrames = new HashSet<JFrame>();
		Window windows[] = Window.getWindows();
		int max = windows == null ? 0 : windows.length;
		for (int idx = 0; idx < max; ++idx) {
			Window win = windows[idx];
			if (!(win instanceof JFrame)) {
				continue;
			}
			
			JFrame frm = (JFrame) win;
			if (knownFrames.contains(frm)) {
				continue;
			}

			knownFrames.add(frm);
			Class<?> mycls = frm.getClass();
			// This also accepts subclasses of ReportFrame.
			if (ReportFrame.class.isAssignableFrom(mycls)) {
				ReportFrame rfrm = (ReportFrame) frm;
				String rkey = rfrm.getKey();
				
				if (rkey != null && rkey.equals(key)) {
					result.add(rfrm);
				}
			}
		}

		return result;
	}
	
}
