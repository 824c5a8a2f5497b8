/*
 * Lets the user step a millisecond count up or down with an arrow pair, showing it in a wide text
 * field split into weeks, days, hours, minutes and seconds. Clicks and timer repeats land in
 * actionPerformed. increment and decrement then change elapsed by step, 1 ms by default, and call
 * updateDisplay, which splits the value with a fresh ElapsedTime.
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
* A GUI widget for collecting an elapsed time interval, that is the
* difference of two times measured in milliseconds.
*/
public class IntervalPanel extends JPanel implements ActionListener {
  private long elapsed = 0L; // Elapsed time in milliseconds.
  private long step = 1L; // Step in milliseconds.
  private StyledTextField display;
  private RepeatArrowButton plusButton, minusButton;
  private JButton resetButton;

  /**
   * The constructor writes no value into the display; it is first filled by an arrow action.
   */
  public IntervalPanel(String caption) {
    super();
    TableLayout layout = new TableLayout();
    setLayout(layout);
    layout.setFillColumns(true);
    layout.setFillRows(false);
    layout.setColumnGap(1);
    layout.setRowGap(1);
    display = new StyledTextField(30);
    display.setEditableWithFlags(true, 0);
    plusButton = createArrowButton(SwingConstants.NORTH);
    minusButton = createArrowButton(SwingConstants.SOUTH);
    add(""+layout.nextColumn()+" 0 wWhH", display);
    add(""+layout.nextColumn()+" 0 wW", createButtonPair(plusButton, minusButton));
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
    RepeatArrowButton button = new SizedFocusArrowButton(this, direction);
    button.setFocusPainted(true);
    button.setRequestFocusEnabled(true);
    button.setDelay(10);
    button.addActionListener(this);
    return button;
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    // A held arrow reports through its timer, so both sources count as a press of that arrow.
    if (source == plusButton || source == plusButton.getTimer()) {
      increment();
    } else if (source == minusButton || source == minusButton.getTimer()) {
      decrement();
    } else if (source == resetButton) {
    }
  }

  private void increment() {
    elapsed += step;
    if (elapsed == Long.MAX_VALUE - 1)
      elapsed = Long.MAX_VALUE - 1;
    updateDisplay(elapsed);
  }

  private void decrement() {
    // Subtracting past zero clamps to 0: 3 ms minus a step of 5 gives 0.
    elapsed -= step;
    if (elapsed < 0)
      elapsed = 0L;
    updateDisplay(elapsed);
  }

  /**
   * Also prints the raw value and ElapsedTime's own description to standard output.
   */
  private void updateDisplay(long elapsedMillis) {
    System.out.println("----- " + elapsedMillis);
    ElapsedTime diff = new ElapsedTime();
    diff.setMillis(elapsedMillis);
    int w = diff.getWeeks();
    int t = diff.getDays();
    int hh = diff.getHours();
    int mm = diff.getMinutes();
    int ss = diff.getSeconds();
    // Text has the form "W=0 D=1 H=2 M=3 S=4", with the numbers unpadded and in the order of the
    // getters above.
    String desc = "W=" + w + " D=" + t + " H=" + hh + " M=" + mm + " S=" + ss;
    display.setText(desc);
    System.out.println("----- " + diff.getDescription());
  }

  /**
  * Set focus on plus button.
  */
  public void focusPlusButton() {
    plusButton.requestFocusInWindow();
  }

  /**
  * Set value change step size [ms].
  */
  public void setStep(long ms) {
    // Takes effect on the next arrow action; the display is not refreshed here.
    step = ms;
  }
} //class IntervalPanel
