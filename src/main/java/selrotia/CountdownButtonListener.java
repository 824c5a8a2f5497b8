/*
 * Timer listener that counts down a shared one-element counter on a button. Each tick shows the
 * remaining number with the button disabled; once the count drops below zero, it restores the
 * original text, enables the button and stops the timer.
 */
package selrotia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import app.gui.ActionTimer;

class CountdownButtonListener implements ActionListener {

    final int[] remaining;
    final AbstractButton button;
    final String txtOrig;
    final ActionTimer timer;
    final DemoStartupWindow demowin;

    CountdownButtonListener(DemoStartupWindow demowin, int[] remaining, AbstractButton button, String txtOrig, ActionTimer timer) {
      this.demowin = demowin;
      this.remaining = remaining;
      this.button = button;
      this.txtOrig = txtOrig;
      this.timer = timer;
    }

    /**
       Invoked when the Timer action event occurs.
    */
      public void actionPerformed(ActionEvent e) {
        remaining[0]--;
        // With remaining starting at 3, the button shows 2, 1 and 0, and the fourth tick restores
        // it.
        if(remaining[0] < 0){
          button.setText(txtOrig);
          button.setEnabled(true);
          button.repaint();
          timer.stop();
        }
        else {
          button.setText(remaining[0] + "");
          button.setEnabled(false);
        }
      }//actionPerf
    }
