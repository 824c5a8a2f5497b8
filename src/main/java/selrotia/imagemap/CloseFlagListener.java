/*
 * Sets element zero of the owning export pane's stopFlag array to true as soon as the listened
 * window begins closing.
 */
package selrotia.imagemap;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseFlagListener extends WindowAdapter {

    final ImageMapExportPane owner;

    CloseFlagListener(ImageMapExportPane parent) {
        super();
        owner = parent;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        owner.stopFlag[0] = true;
    }
}
