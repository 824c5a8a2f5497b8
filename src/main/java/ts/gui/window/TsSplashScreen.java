package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import ts.gui.tablelayout2.TableLayout;

/**
 * Splash screen: the image with the text lines centred below it, in a panel of one column whose
 * rows callers may extend. The panel is shown either in the splash window or in a dialog of the
 * caller's own.
 */
public class TsSplashScreen {
	/** One column, one row for the image and one for each line. */
	public JPanel panel;
	private JWindow window;

	/**
	 * @param pad space above and below each text line, or null for none
	 */
	public TsSplashScreen(Icon icon, String[] lines, Font font, Integer pad) {
		panel = new JPanel();
		TableLayout layout = new TableLayout();
		// One column, with no rows yet; a row is added for each component below.
		layout.setSizes(new double[] { -2.0 }, new double[0]);
		panel.setLayout(layout);
		panel.setBackground(java.awt.Color.WHITE);
		panel.setBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY));
		if (icon != null)
			TableLayout.addRow(panel, 0, -2.0, "C C", new JLabel(icon));
		int gap = (pad != null) ? pad.intValue() : 0;
		int count = (lines != null) ? lines.length : 0;
		for (int i = 0; i < count; i++) {
			// A null line becomes an empty label, so it still takes its row.
			JLabel label = new JLabel(lines[i] != null ? lines[i] : "", SwingConstants.CENTER);
			if (font != null)
				label.setFont(font);
			// With pad 6 each line gets 6 pixels above and below; the 4 pixels at the sides are
			// fixed.
			label.setBorder(BorderFactory.createEmptyBorder(gap, 4, gap, 4));
			TableLayout.addRow(panel, 0, -2.0, "C C", label);
		}
	}

	public static TsSplashScreen create(Icon icon, String[] lines, Font font, Integer pad) {
		return new TsSplashScreen(icon, lines, font, pad);
	}

	/**
	 * The undecorated window that shows the panel, centred on the screen; built on first use.
	 */
	public Window getSplashWindow() {
		// A component has one parent: once the panel is in this window, adding it to another
		// dialog takes it out of here.
		if (window == null) {
			window = new JWindow();
			window.getContentPane().add(panel, BorderLayout.CENTER);
			window.pack();
			// A null reference centres the window on the screen.
			window.setLocationRelativeTo(null);
		}
		return window;
	}
}
