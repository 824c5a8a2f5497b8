package selrotia.vtabbedpane;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * tabPlacement 为 <code>JTabbedPane.LEFT</code> 或 <code>JTabbedPane.RIGHT</code> 时垂直显示选项卡文本。
 */
public class VerticalTabbedPane extends JTabbedPane {
    boolean vertical;
    public VerticalTabbedPane() {this(JTabbedPane.TOP);}
    public VerticalTabbedPane(int tabPlacement) {
        super(tabPlacement);
        // Only LEFT and RIGHT placements count as vertical.
        vertical = tabPlacement == JTabbedPane.LEFT || tabPlacement == JTabbedPane.RIGHT;
        setUI(new OrientedTabbedPaneUI(vertical));
    }

    @Override
    public void addTab(String title, Component component) {
        addTab(title, null, component);
    }

    @Override
    public void addTab(String title, Icon icon, Component component) {
        // Vertical panes store a null title and draw the label through a TabLabelIcon; horizontal
        // ones keep the title and the icon.
        super.insertTab(vertical ? null : title, vertical ? new TabLabelIcon(title, icon, getTabPlacement() == JTabbedPane.RIGHT) : icon, component, null, getTabCount());
    }
}
