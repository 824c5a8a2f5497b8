/*
 * Startup dialog shown for the demo version, with a fixed message text. Its default button gets a
 * countdown listener driven by a repeating timer. Escape and Enter handling is switched off and
 * the dialog cannot be resized.
 */
package selrotia;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import app.gui.ActionTimer;
import ts.gui.window.InfoDialog;

final class DemoStartupWindow extends InfoDialog {

  private static String readme = SelroTia_Version.Instance().getWindowTitle();
    private static String[] messageText = {
            "  ",
            "  ",
        "             Demo-Version              ",
        "  ",
        "  ",
    };

    DemoStartupWindow(JFrame p) {
        super(p, messageText, null);
    }



    @Override
    protected void installWindowListener() {
    }

    @Override
    public void buildContent2() {
        super.buildContent2();

        AbstractButton btn = this.getActionPane().getDefaultButton();
        if (btn != null) {
           final String txt = btn.getText();
           // A one-element array so the listener can change the count, which starts at 11.
           final int[] cnt = new int[]{11};
           //-- Timer --
           int del = 850;
           int idel = 10;
           ActionTimer tim = new ActionTimer();
           tim.setDelay(del);
           tim.setInitialDelay(idel);
           tim.setRepeats(true);
           tim.setCoalesce(false);
           tim.addActionListener(new CountdownButtonListener(this, cnt, btn, txt, tim));
           if (!tim.isRunning()) {
              tim.start();
           }
        }

        disableEscape();
        disableEnter();

        setResizable(false);
    }
}
