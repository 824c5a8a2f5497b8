package ts.gui.jstatusbar;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * End of the status line: the component with the resize corner on its right.
 */
public class StatusBarPanel extends JPanel {

	/**
	 * @param border border around the panel, or null for none
	 */
	public StatusBarPanel(JComponent comp, Border border) {
		super(new BorderLayout());
		setBorder(border);
		if (comp != null)
			add(comp, BorderLayout.CENTER);
		// Fixed at 14 by 14. EAST keeps its preferred width, while the component in CENTER takes
		// the rest.
		add(new StatusBarCorner(new Dimension(14, 14)), BorderLayout.EAST);
	}
}
