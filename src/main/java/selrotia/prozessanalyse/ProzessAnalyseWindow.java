/*
 * Frame that holds the analysis tab pane and stops the host's running tasks each time it is shown
 * or hidden.
 */
package selrotia.prozessanalyse;

import javax.swing.JFrame;

class ProzessAnalyseWindow extends JFrame {
    final ProzessAnalyseTabPane host;

    public ProzessAnalyseWindow(final ProzessAnalyseTabPane host, final String title) {
        super(title);
        this.host = host;
    }

    @Override
    public void setVisible(boolean x) {
        super.setVisible(x);
        host.stopRunningTasks();
    }
}
