package selrotia;

import org.junit.Test;

/**
 * The ready layout's "checking" cell (StatusBarManager.setAnimating) runs while the program checks
 * and stops when it is done.
 */
public class StatusBarManagerTest {

    /** A stop right after the start ends the animation thread. */
    @Test(timeout = 20000)
    public void stopRightAfterStartEndsTheAnimation() throws Exception {
        StatusBarManager bar = StatusBarManager.getInstance();
        bar.initReadyLayout();
        for (int i = 0; i < 50; i++) {
            bar.setAnimating(true);
            Thread thread = bar.animThread;
            bar.setAnimating(false);
            thread.join();
        }
    }
}
