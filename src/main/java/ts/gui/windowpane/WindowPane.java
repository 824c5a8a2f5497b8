package ts.gui.windowpane;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Window content split in two: the main component on top and a titled info component below it,
 * which can be shown and hidden.
 */
public class WindowPane extends JPanel {
	private final JSplitPane splitPane;
	private final JPanel infoPanel = new JPanel(new BorderLayout());
	private final JLabel infoTitle = new JLabel();
	private int dividerSize;

	public WindowPane() {
		super(new BorderLayout());
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// All extra height goes to the main component; the info part keeps its height when the
		// window grows.
		splitPane.setResizeWeight(1.0);
		splitPane.setOneTouchExpandable(false);
		// Kept so the divider gets its size back after being hidden at size 0.
		dividerSize = splitPane.getDividerSize();
		infoTitle.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		infoPanel.add(infoTitle, BorderLayout.NORTH);
		splitPane.setBottomComponent(infoPanel);
		add(splitPane, BorderLayout.CENTER);
		setInfoVisible(false);
	}

	/**
	 * Puts the main component on top and the info component with its title below.
	 */
	public void addContent(JComponent main, String infoName, JComponent info) {
		splitPane.setTopComponent(main);
		infoTitle.setText(infoName != null ? infoName : "");
		BorderLayout layout = (BorderLayout) infoPanel.getLayout();
		java.awt.Component old = layout.getLayoutComponent(BorderLayout.CENTER);
		// Without removal the old component would stay a child of the panel; a null info leaves
		// the area empty.
		if (old != null)
			infoPanel.remove(old);
		if (info != null)
			infoPanel.add(info, BorderLayout.CENTER);
		revalidate();
	}

	public void setInfoVisible(boolean visible) {
		// Only a change from hidden to shown resets the divider, so a call while shown keeps a
		// divider the user has moved.
		if (visible && !infoPanel.isVisible()) {
			infoPanel.setVisible(true);
			splitPane.setDividerSize(dividerSize);
			splitPane.resetToPreferredSizes();
		}
		else if (!visible) {
			infoPanel.setVisible(false);
			splitPane.setDividerSize(0);
		}
	}

	public boolean isInfoVisible() {
		return infoPanel.isVisible();
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}
}
