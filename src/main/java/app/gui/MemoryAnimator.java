/*
 * Runs an endless loop that writes the memory text, prefixed by the next progress frame, into the
 * pane's text field every 1.2 seconds. The one-element arrays are shared with the creator: fc
 * holds the frame index and tc flips on each pass.
 */
package app.gui;

import app.util.ThreadUtil;
import app.util.TsGC_Util;

class MemoryAnimator implements Runnable {
    private final MemoryInfoPane pane;

    private final boolean tc[];

    private final int fc[];

    MemoryAnimator(MemoryInfoPane pane, int fc[], boolean tc[]) {
        this.pane = pane;
        this.fc = fc;
        this.tc = tc;
    }

    @Override
    public void run() {
        System.out.println("MemoryInfoPane.run");
        while (true) {
            String text = TsGC_Util.gcText();
            text = MemoryInfoPane.progressFrames[fc[0]] + " " + text;
            fc[0]++;
            // Wraps the frame index, e.g. with four frames, index 4 goes back to 0.
            if (fc[0] >= MemoryInfoPane.progressFrames.length) {
                fc[0] = 0;
            }
            pane.textField.setText(text);
            pane.textField.repaint();
            tc[0] = !tc[0];
            ThreadUtil.sleep(1200L);
        }
    }
}
