/*
 * A titled section that sits on one side of a JSplitPane, with a dismiss title bar on top and
 * content in the center. Expanding it moves the split's divider so the section keeps its current
 * size, and collapsing it hides the section and shrinks the divider to 0. The remembered divider
 * size lets an expand undo a collapse. An incoming "dismiss" message collapses it.
 */
package ts.gui.windowpane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

import app.gui.DismissPanel;
import app.util.StringUtil;
import app.util.ObservableNotifier;

class SplitSection extends JPanel implements Observer {
	private NestedSplitPane owner;
	private DismissPanel title;
	private JSplitPane split;

	private int dividerSize;

//--- Constructors.
	public SplitSection(NestedSplitPane owner, JSplitPane split) {
		this(owner, split, "");
	}

	public SplitSection(NestedSplitPane owner, JSplitPane split, String title) {
		this.owner = owner;
		this.split = split;
		
		// Kept in a field because a collapse sets the split's divider to 0, and the next expand
		// needs this value back.
		dividerSize = UIManager.getInt("SplitPane.dividerSize");
		this.split.setDividerSize(dividerSize);
		this.title = new DismissPanel(this, title);

		setLayout(new BorderLayout());
		add(this.title, BorderLayout.NORTH);
	}

//--- Methods to read and write components, titles.
	public void setTitle(String newValue) {
		if (null != newValue) {
			title.setTitle(newValue);
			if (!isAncestorOf(title)) {
				add(title, BorderLayout.NORTH);
			}
		}
		// Title is optional: remove it if it's null.
		else {
			remove(title);
		}
	}

	public void addContent(JComponent c) {
		if (null != c) {
			add(c, BorderLayout.CENTER);
		}
	}

	/**
	 * Sets the size of the divider.
	 * 
	 * @param newValue size in pixels of the divider
	 */
	public void setDividerSize(int newValue) {
		split.setDividerSize(newValue);
		dividerSize = newValue;
	}
	
	public void setExpanded(boolean newValue) {
		// Read before the divider is zeroed below, so an expand after a collapse restores the real
		// size.
		int restoredDividerSize = dividerSize;
		if (newValue) {
			Dimension dim = getSize();
			if (split.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
				if (split.getTopComponent() == this) {
					split.setDividerLocation(dim.height);
				} else {
					int splitHeight = split.getSize().height;
					// For a bottom section, the divider is placed above it. With a split 600 high,
					// a section 150 high and a divider of 6, the location is 444.
					split.setDividerLocation(splitHeight - dim.height - restoredDividerSize);
				}
			} else {
				// On the left.
				if (split.getLeftComponent() == this) {
					split.setDividerLocation(dim.width);
				} else
					// On the right.
					{
					int splitWidth = split.getSize().width;
					split.setDividerLocation(splitWidth - dim.width - restoredDividerSize);
				}
			}
		}
		// Hiding the divider when collapsed keeps the user from dragging a divider for an
		// invisible section.
		split.setDividerSize(newValue ? restoredDividerSize : 0);

		setVisible(newValue);
	}

	public int getMinimumHeight() {
		return title.getMinimumSize().height + split.getMinimumSize().height;
	}

	@Override
	public void update(Observable o, Object objArg) {
		Map map = ObservableNotifier.asMap(objArg);
		ObservableNotifier.getSource(map);
		String msg = ObservableNotifier.getMessage(map);
		// Any other message is ignored.
		if (StringUtil.equals(msg, "dismiss", false)) {
			setExpanded(false);
		}
	}
}
