/*
 * Edits the hour and minute of a java.util.Calendar with two spinner-style controls, each a text
 * field beside a stacked pair of up/down arrow buttons. Every button press, and every tick of a
 * button's repeat timer, arrives in actionPerformed. It rolls the matching field of the held
 * Calendar in place and rewrites only that field's text. setCalendar swaps in a Calendar and
 * refreshes both fields, and getCalendar hands back that same object, so callers read the edited
 * time straight from it.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import toolkit.gui.tablelayout.TableLayout;

/**
* A GUI widget for setting the hour and minute of a Calendar.
*/
public class CalendarTimePanel extends JPanel implements ActionListener {
  /** Currently modeled date. */
  private Calendar calendar;
  /** Date to return the widget to, e.g. now. */
  private Calendar baseCalendar;
  private StyledTextField hourField, minuteField;
  private RepeatArrowButton hourUpButton, hourDownButton, minuteUpButton, minuteDownButton;
  private JButton homeButton;

  public CalendarTimePanel() {
    super();
    TableLayout layout = new TableLayout();
    setLayout(layout);
    layout.setFillColumns(true);
    layout.setFillRows(false);
    layout.setColumnGap(1);
    layout.setRowGap(1);
    hourField = new StyledTextField(6);
    hourField.setEditableWithFlags(true, 0);
    minuteField = new StyledTextField(6);
    minuteField.setEditableWithFlags(true, 0);
    hourUpButton = createArrowButton(SwingConstants.NORTH);
    hourDownButton = createArrowButton(SwingConstants.SOUTH);
    minuteUpButton = createArrowButton(SwingConstants.NORTH);
    minuteDownButton = createArrowButton(SwingConstants.SOUTH);
    add("" + layout.nextColumn() + " 0 wWhH", hourField);
    add("" + layout.nextColumn() + " 0 wW", createButtonPair(hourUpButton, hourDownButton));
    add("" + layout.nextColumn() + " 0 wWhH", minuteField);
    add("" + layout.nextColumn() + " 0 wW", createButtonPair(minuteUpButton, minuteDownButton));
    // The base and the current calendar start as the same object, set to the current time.
    // setCalendar keeps the reference rather than copying it, so rolling the hour or minute also
    // changes the Calendar that baseCalendar points to.
    baseCalendar = Calendar.getInstance();
    setBaseCalendar(baseCalendar);
    setCalendar(baseCalendar);
  }

  /**
   * Stacks the two buttons in one column, rows 0 and 1 with no row gap, so an up/down pair fills a
   * single cell of the outer layout.
   */
  private JPanel createButtonPair(JButton button1, JButton button2) {
    JPanel panel = new JPanel();
    TableLayout layout = new TableLayout();
    layout.setRowGap(0);
    panel.setLayout(layout);
    panel.add("0 0 wWhH", button1);
    panel.add("0 1 wWhH", button2);
    return panel;
  }

  /**
   * This panel is both the listener for the button's actions and the owner object passed to the
   * FocusArrowButton constructor.
   */
  private RepeatArrowButton createArrowButton(int direction) {
    RepeatArrowButton button = new FocusArrowButton(this, direction);
    button.setFocusPainted(true);
    button.setRequestFocusEnabled(true);
    button.setDelay(100);
    button.addActionListener(this);
    return button;
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    // A held button reports through its timer rather than itself, so the source is matched against
    // both; this makes repeats act like clicks.
    if (source == hourUpButton || source == hourUpButton.getTimer()) {
      incrementHour();
    } else if (source == hourDownButton || source == hourDownButton.getTimer()) {
      decrementHour();
    } else if (source == minuteUpButton || source == minuteUpButton.getTimer()) {
      incrementMinute();
    } else if (source == minuteDownButton || source == minuteDownButton.getTimer()) {
      decrementMinute();
    } else if (source == homeButton) {
      setCalendar(baseCalendar);
    }
  }

  private void incrementHour() {
    // Calendar.roll changes one unit without carrying into larger fields, so hour 23 rolls up to 0
    // on the same date and 0 rolls down to 23.
    calendar.roll(Calendar.HOUR_OF_DAY, true);
    hourField.setText(calendar.get(Calendar.HOUR_OF_DAY) + "");
  }

  private void decrementHour() {
    calendar.roll(Calendar.HOUR_OF_DAY, false);
    hourField.setText(calendar.get(Calendar.HOUR_OF_DAY) + "");
  }

  private void incrementMinute() {
    // Rolling minutes stays within the hour: at 10:59 an up step gives 10:00, not 11:00.
    calendar.roll(Calendar.MINUTE, true);
    minuteField.setText(calendar.get(Calendar.MINUTE) + "");
  }

  private void decrementMinute() {
    calendar.roll(Calendar.MINUTE, false);
    minuteField.setText(calendar.get(Calendar.MINUTE) + "");
  }

  /**
  * Set focus to hour up button.
  */
  public void focusDefaultButton() {
    hourUpButton.requestFocusInWindow();
  }

  /**
  * Return internal calendar.
  */
  public Calendar getCalendar() {
    return calendar;
  }

  /**
  * Sets the current calendar.
  */
  public void setCalendar(Calendar cal) {
    calendar = cal;
    DateFormat format = DateFormat.getDateTimeInstance();
    StringBuffer sb = new StringBuffer();
    format.format(calendar.getTime(), sb, new FieldPosition(2));
    // Writes diagnostic output to standard output: first the locale's pattern characters, then the
    // current time in each SimpleDateFormat field listed below.
    DateFormatSymbols symbols = new DateFormatSymbols();
    String patternChars = symbols.getLocalPatternChars();
    System.out.println("----- " + patternChars);
    DateFormat timeFormat = new SimpleDateFormat("G M k H m s S E D F w W a h K z");
    String time = timeFormat.format(calendar.getTime());
    System.out.println(time);

    // Both fields show plain numbers without padding, so 9:05 appears as "9" and "5".
    hourField.setText(calendar.get(Calendar.HOUR_OF_DAY) + "");
    minuteField.setText(calendar.get(Calendar.MINUTE) + "");
  }

  /**
  * Set the base calendar to return to by reset button.
  */
  public void setBaseCalendar(Calendar baseCal) {
    // Only the reference is stored here; nothing is redrawn until a later setCalendar call.
    baseCalendar = baseCal;
  }
} //class CalendarTimePanel
