/*
 * Adds tabs and builds JTabbedPane instances so that LEFT and RIGHT placements show their titles
 * turned through a TabLabelIcon, while other placements keep plain titles. addTab chooses its path
 * from the pane's current placement, so the placement must be set before tabs are added.
 */
package selrotia.vtabbedpane;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * 增强的 TabbedPane 辅助类。
 * 用于能够居中或水平显示 TabLabel。
 */
public class TabbedPaneHelper {
    /**
     * 向 JTabbedPane 中增加一个 Tab 页。
     * 单行显示或以正向(右下-左上)垂直显示。
     */
    public static void addTab(JTabbedPane tabbedPane, String title, Component component) {
        int tabPlacement = tabbedPane.getTabPlacement();
        switch (tabPlacement) {
        default: tabbedPane.addTab(title, null, component); break;
        case JTabbedPane.RIGHT: case JTabbedPane.LEFT:
            // Side tabs store a null title; the title and icon are painted by TabLabelIcon, turned
            // clockwise only for RIGHT.
            tabbedPane.addTab(null,
                    new TabLabelIcon(title, tabPlacement == JTabbedPane.RIGHT), component);
            break;}
    }
    /**
     * 向 JTabbedPane 中增加一个 Tab 页。
     * 显示时带有图标。
     * 单行显示或以正向(右下-左上)垂直显示。
     */
    public static void addTab(JTabbedPane tabbedPane, String title, Icon icon, Component component) {
        int tabPlacement = tabbedPane.getTabPlacement();
        switch (tabPlacement) {
        default: tabbedPane.addTab(title, icon, component); break;
        case JTabbedPane.RIGHT: case JTabbedPane.LEFT:
            tabbedPane.addTab(null,
                    new TabLabelIcon(title, icon, tabPlacement == JTabbedPane.RIGHT), component);
            break;}
    }
    
    public static JTabbedPane createTabbedPane(int tabPlacement) {
        switch (tabPlacement) {
        case JTabbedPane.RIGHT: case JTabbedPane.LEFT: {
            Object textIconGap = UIManager.get("TabbedPane.textIconGap");
            Insets tabInsets = UIManager.getInsets("TabbedPane.tabInsets");
            // The pane's UI reads these defaults while the JTabbedPane constructor installs it, so
            // they are set just before construction and put back right after, leaving later panes
            // unaffected. The new insets swap each side with its neighbour, so (2, 4, 1, 4)
            // becomes (4, 2, 4, 1).
            UIManager.put("TabbedPane.textIconGap", 1);
            UIManager.put("TabbedPane.tabInsets", new Insets(
                    tabInsets.left, tabInsets.top, tabInsets.right, tabInsets.bottom));
            
            JTabbedPane tabbedPane = new JTabbedPane(tabPlacement);
            
            UIManager.put("TabbedPane.textIconGap", textIconGap);
            UIManager.put("TabbedPane.tabInsets", tabInsets);
            return tabbedPane;}
        default: return new JTabbedPane(tabPlacement);
        }
    }
}
