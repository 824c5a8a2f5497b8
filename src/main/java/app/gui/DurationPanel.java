/*
 * Edits a non-negative duration held in milliseconds, shown in one text field as
 * days:hours:minutes with optional seconds. The value changes through an up/down arrow pair and an
 * optional reset button. Arrow clicks and repeat-timer ticks add or subtract step, one minute by
 * default. Every change goes through setElapsed, which applies the optional bounds, formats the
 * text and only then stores the value. The setters configure step, bounds and the reset target
 * without redrawing the field.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import toolkit.gui.tablelayout.TableLayout;
import app.util.ElapsedTime;

/**
* A GUI widget for collecting an elapsed time interval.
* Elapsed time is modeled internally as milliseconds.
*/
public class DurationPanel extends JPanel implements ActionListener {
  private long elapsedMillis = 0L; // Elapsed time in milliseconds.
  private long step = 60000L; // Step in milliseconds.
  private ElapsedTime elapsedParts = new ElapsedTime();
  private StyledTextField display;
  private RepeatArrowButton upButton, downButton;
  private boolean showSeconds;
  /**
   * Value the reset button applies; 0 unless setResetMillis changes it.
   */
  private long resetMillis = 0L;  // for reset button
  /**
   * A bound of -1 or below turns that side off; values outside an active bound are rejected, not
   * clamped.
   */
  private long minMillis = -1L, maxMillis = -1L;
  private JButton resetButton;

  /**
   * Seconds appear only when showSeconds is set, and the reset button is added as a third column
   * only when withReset is set. The constructor writes no value into the display.
   */
  public DurationPanel(boolean showSeconds, boolean withReset) {
    super();
    this.showSeconds = showSeconds;
    TableLayout layout = new TableLayout();
    setLayout(layout);
    layout.setFillColumns(true);
    layout.setFillRows(false);
    layout.setColumnGap(1);
    layout.setRowGap(1);
    display = new StyledTextField(10);
    display.setEditableWithFlags(true, 0);
    upButton = createArrowButton(SwingConstants.NORTH);
    downButton = createArrowButton(SwingConstants.SOUTH);
    add("" + layout.nextColumn() + " 0 hH", display);
    add("" + layout.nextColumn() + " 0 wW", createButtonPair(upButton, downButton));
    if (withReset) {
      resetButton = new SquareArrowButton(this, 0);
      resetButton.addActionListener(this);
      add("" + layout.nextColumn() + " 0 wW", resetButton);
    }
  }

  private JPanel createButtonPair(JButton button1, JButton button2) {
    JPanel panel = new JPanel();
    TableLayout layout = new TableLayout();
    layout.setRowGap(0);
    panel.setLayout(layout);
    panel.add("0 0 wWhH", button1);
    panel.add("0 1 wWhH", button2);
    return panel;
  }

  private RepeatArrowButton createArrowButton(int direction) {
    RepeatArrowButton button = new FocusableSizedArrowButton(this, direction);
    button.setFocusPainted(false);
    button.setRequestFocusEnabled(true);
    button.setDelay(100);
    button.addActionListener(this);
    return button;
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    // A held arrow reports through its timer, so both the button and its timer count as that
    // button.
    if (source == upButton || source == upButton.getTimer()) {
      increment();
    } else if (source == downButton || source == downButton.getTimer()) {
      decrement();
    } else if (source == resetButton) {
      setElapsed(resetMillis);
    }
  }

  private void increment() {
    long millis = getElapsed() + step;
    if (millis == Long.MAX_VALUE - 1) millis = Long.MAX_VALUE - 1;
    setElapsed(millis);
  }

  private void decrement() {
    // Going below zero clamps to 0: 30000 minus a 60000 step gives 0. If a minimum above 0 is set,
    // setElapsed then rejects that 0 and the value stays put.
    long millis = getElapsed() - step;
    if (millis < 0) millis = 0L;
    setElapsed(millis);
  }

  /**
  * Sets the value and shows it in display.
  */
  public void setElapsed(long millis) {
    try {
      // Rejected values return before anything changes. With maxMillis 3600000 and the value
      // already there, an up step to 3660000 is ignored and 3600000 remains.
      if (minMillis > -1 && millis < minMillis) return;
      if (maxMillis > -1 && millis > maxMillis) return;
      elapsedParts.reset();
      elapsedParts.setMillis(millis);
      elapsedParts.getWeeks();
      int days = elapsedParts.getDays();
      int hours = elapsedParts.getHours();
      int minutes = elapsedParts.getMinutes();
      int seconds = elapsedParts.getSeconds();
      // Days are not padded, while hours, minutes and seconds get two digits: days 1, hours 5,
      // minutes 7 give "1:05:07".
      String desc = "" + days + ":";
      if (hours < 10)
        desc += ("0" + hours);
      else
        desc += hours;
      desc += ":";
      if (minutes < 10)
        desc += ("0" + minutes);
      else
        desc += minutes;
      if (showSeconds) {
        desc += ":";
        if (seconds < 10)
          desc += ("0" + seconds);
        else
          desc += seconds;
      }
      display.setText(desc);
      // The value is stored only after the text is set, so an exception while formatting keeps the
      // old value. The catch below prints that exception to standard error.
      this.elapsedMillis = millis;
    } catch (Exception ex) {
      System.err.println(ex);
    }
  }

  /**
  * Set focus to up button.
  */
  public void focusUpButton() {
    upButton.requestFocusInWindow();
  }

  /**
  * Set value change step size [ms].
  */
  public void setStep(long ms) {
    step = ms;
  }

  /**
  * Returns the modeled time.
  */
  public long getElapsed() {
    return elapsedMillis;
  }

  /**
  * Sets the value the reset button returns to.
  */
  public void setResetMillis(long value) {
    resetMillis = value;
  }

  /**
  * Sets the minimum modeled time.
  */
  public void setMinMillis(long value) {
    minMillis = value;
  }

  /**
  * Sets the maximum modeled time.
  */
  public void setMaxMillis(long value) {
    maxMillis = value;
  }
} //class DurationPanel
