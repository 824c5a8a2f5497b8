package ts.gui.jstatusbar;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * One cell of the status line: the component in a lowered frame.
 */
public class StatusBarCell extends JPanel {

	public StatusBarCell(JComponent comp) {
		super(new BorderLayout());
		// Bevel outside, with 2 pixels of empty space left and right inside it.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(0, 2, 0, 2)));
		add(comp, BorderLayout.CENTER);
	}
}
