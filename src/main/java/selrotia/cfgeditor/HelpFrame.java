/*
 * Internal help window that can be resized, closed, maximized and iconified, placed at 200,25 with
 * a size of 400 by 400 and filled with a HelpPane.
 */
package selrotia.cfgeditor;

import javax.swing.JInternalFrame;
import javax.swing.UIManager;

public class HelpFrame extends JInternalFrame {
    public HelpFrame() {
        super("Help Contents", true, true, true, true); // resizable, closeable, maximizable, iconifiable
        setFrameIcon(UIManager.getIcon("Tree.openIcon"));
        setBounds(200, 25, 400, 400);
        setContentPane(new HelpPane(this));
    }
}
