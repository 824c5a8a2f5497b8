package app.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 *<code>

 * Makes a label blink by switching its foreground or background color on a timer.
 *

 ColorBlinker blinker=new ColorBlinker();
 blinker.configure(myLabel,null,0); //0=background
 blinker.start(750);

 ...
 blinker.stop();

 </code>

 */
public class ColorBlinker implements ActionListener {
    private Color originalColor;
    private Color flashColor;
    private JLabel label;
    private boolean flashOn;
    private boolean running;
    private Timer timer;
    /**
     * Every value but 1 selects the background, including 0.
     */
    private int target; //1=foreground, otherwise background


/**
 * Creates a new ColorBlinker object.
 */
public ColorBlinker() {
}


/**
 * Prepare the label for blinking (flashing).
 *
 * @param label JLabel the label on which to operate
 * @param flashColor Color
 *        <pre>the color to flash; if null, it is derived from the label's current color</pre>
 * @param target: 1 foreground; any other value background
 */
public void configure(JLabel label, Color flashColor, int target) {
    // label must not be null; its current color is read at once and later restored by stop.
    this.target = target;
    this.label = label;

    if (this.target == 1 ) {
        this.originalColor = label.getForeground();
        this.flashColor = flashColor;

        if (this.flashColor == null) {
            // A missing flash color is derived by scaling the current color, 1.5 for text and 1.1
            // for background.
            this.flashColor = ColorMgr.Instance().scale(this.originalColor, 1.5d);
        }
    } else {
        this.originalColor = label.getBackground();
        this.flashColor = flashColor;

        if (this.flashColor == null) {
            this.flashColor = ColorMgr.Instance().scale(this.originalColor, 1.1d);
        }
    }
}


/**
 * Start the blinker
 *
 * @param waitMs number of milliseconds between color changes.
 */
public void start(int waitMs) {
    // A second start while running is ignored, so the first interval stays in effect.
    if (!this.running) {
        this.timer = new Timer(waitMs, this);
        this.timer.start();
        this.running = true;
    }
}


/**
 * Stop the blinker, drop the timer and restore the original color.
 */
public void stop()
{
    // Restoring the original color puts the label back even if stop falls on a flash tick.
    if (this.running && (this.timer != null)) {
        this.timer.stop();
        this.timer = null;

        if (this.target == 1 ) {
            this.label.setForeground(originalColor);
        } else {
            this.label.setBackground(originalColor);
        }

        this.running = false;
    }
}


/**
 * Toggles between the flash color and the original color.
 *
 * @param e the timer event
 */
@Override
public void actionPerformed(ActionEvent e) {
    // The timer fires on the Swing event thread, so the label is changed there.
    this.flashOn = !this.flashOn;

    Color colorUsed = (this.flashOn) ? flashColor : originalColor;
    if (this.target == 1 ) {
        this.label.setForeground(colorUsed);
    } else {
        this.label.setBackground(colorUsed);
    }
}
}
