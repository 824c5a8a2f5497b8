/*
 * Edits an hour and minute held as a TimeOfDay. Each value has a text field flanked by up/down
 * arrow buttons, and an optional home button restores a base time. Each step reads the current
 * values back out of TimeOfDay.toString by parsing it with the shared "{0}:{1}" MessageFormat. It
 * then adjusts one part with wrap-around, builds a new TimeOfDay and refreshes only the changed
 * field. Both constructors run buildLayout, which creates the controls and starts at 12:00;
 * bindKeys can be called afterwards to add Alt shortcuts.
 */
package app.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.ParsePosition;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import toolkit.gui.tablelayout.TableLayout;
import app.util.TimeOfDay;

/**
* A GUI widget for collecting a TimeOfDay.
*/
public class TimeOfDayPanel extends JPanel implements ActionListener {
  /** Currently modeled time. */
  private TimeOfDay time;
  /** Time to return the widget to, e.g. now. */
  private TimeOfDay baseTime;
  private StyledTextField hourField, minuteField;
  private RepeatArrowButton hourUpButton, hourDownButton, minuteUpButton, minuteDownButton;
  private JButton homeButton;
  /**
   * Defaults kept by the no-argument constructor: home button shown, left-aligned.
   */
  private boolean showHomeButton = true, rightAligned = false;
  private static final String EMPTY_PREFIX = "";
  private static final String EMPTY_SUFFIX = "";
  /**
   * One format shared by all instances. Its last argument takes the rest of the string, so "9:05"
   * parses to "9" and "05".
   */
  private static final MessageFormat TIME_FORMAT = new MessageFormat(EMPTY_PREFIX + "{0}:{1}" + EMPTY_SUFFIX);

  public TimeOfDayPanel() {
    super();
    buildLayout();
  }

  /**
   * Both flags are assigned before buildLayout because it reads them for the alignment and for
   * whether the home button exists.
   */
  public TimeOfDayPanel(boolean showHomeButton, boolean rightAligned) {
    this.showHomeButton = showHomeButton;
    this.rightAligned = rightAligned;
    buildLayout();
  }

  private void buildLayout() {
    TableLayout layout = new TableLayout();
    setLayout(layout);
    layout.setFillColumns(true);
    layout.setFillRows(false);
    layout.setColumnGap(1);
    layout.setRowGap(1);
    final String digits = "0123456789";
    hourField = new StyledTextField(null, null, 6);
    hourField.applyFlags(0);
    minuteField = new StyledTextField(null, null, 6);
    minuteField.applyFlags(0);
    hourUpButton = createArrowButton(SwingConstants.NORTH);
    hourUpButton.setToolTipText(GuiMessages.getInstance().Get("&TimeHM.+1Stunde"));
    hourDownButton = createArrowButton(SwingConstants.SOUTH);
    hourDownButton.setToolTipText(GuiMessages.getInstance().Get("&TimeHM.-1Stunde"));
    minuteUpButton = createArrowButton(SwingConstants.NORTH);
    minuteUpButton.setToolTipText(GuiMessages.getInstance().Get("&TimeHM.+1Minute"));
    minuteDownButton = createArrowButton(SwingConstants.SOUTH);
    minuteDownButton.setToolTipText(GuiMessages.getInstance().Get("&TimeHM.-1Minute"));
    if (showHomeButton) {
      homeButton = ButtonFactory.createButton("/ts/gui/images/Home.gif");
      String name = GuiMessages.getInstance().Get("&TimeHM.Reset");
      homeButton.setToolTipText(name);
      homeButton.addActionListener(this);
    }
    int i = 0;
    String alignment = (rightAligned ? "r" : "");
    // The leading 1x1 rigid area carries the "r" alignment when rightAligned is set. Columns then
    // run: filler, hour arrows, hour field, colon, minute field, minute arrows, and finally the
    // spacer and home button.
    add(i++ +" 0 " + alignment, Box.createRigidArea(new Dimension(1, 1)));
    add(i++ +" 0 wW", hourUpButton);
    add(i++ +" 0 wW", hourDownButton);
    add(i++ +" 0 wWhH", hourField);
    JLabel hmSep = new JLabel(":");
    hmSep.setForeground(Color.BLACK);
    hmSep.setHorizontalTextPosition(SwingConstants.CENTER);
    hmSep.setHorizontalAlignment(SwingConstants.CENTER);
    add(i++ +" 0 wWhH", hmSep);
    add(i++ +" 0 wWhH", minuteField);
    add(i++ +" 0 wW", minuteUpButton);
    add(i++ +" 0 wW", minuteDownButton);
    if (showHomeButton) {
      add(i++ +" 0 wWhW", Box.createRigidArea(new Dimension(5, 1)));
      add(i++ +" 0 wWhH", homeButton);
    }
    // Base and current time start as the same 12:00 object. The base still stays 12:00 because
    // steps replace time with a new TimeOfDay instead of changing it, so home returns to 12:00
    // until setBaseTime is called.
    baseTime = new TimeOfDay(12, 0);
    setBaseTime(baseTime);
    setTime(baseTime);
  }

  /**
  * Binds Alt key strokes to the arrow buttons and the home button.
  */
  public void bindKeys() {
    // Alt+Up and Alt+Down go to the hour buttons, Alt+Right and Alt+Left to the minute buttons,
    // and Alt+H to the home button, each with the same remaining arguments.
    MnemonicUtil.bindKeyStroke(hourUpButton, "Alt", "Up",
      null, "FocusedWindow", null);
    MnemonicUtil.bindKeyStroke(hourDownButton, "Alt", "Down",
      null, "FocusedWindow", null);
    MnemonicUtil.bindKeyStroke(minuteUpButton, "Alt", "Right",
      null, "FocusedWindow", null);
    MnemonicUtil.bindKeyStroke(minuteDownButton, "Alt", "Left",
      null, "FocusedWindow", null);
    MnemonicUtil.bindKeyStroke(homeButton, "Alt", "H",
      null, "FocusedWindow", null);
  }

  private RepeatArrowButton createArrowButton(int direction) {
    RepeatArrowButton button = new FocusableArrowButton(this, direction);
    button.setFocusPainted(true);
    button.setRequestFocusEnabled(true);
    if (button instanceof RepeatArrowButton)
      button.setDelay(100);
    // The command text embeds the SwingConstants value, giving "direction1" for NORTH and
    // "direction5" for SOUTH. actionPerformed matches on the source object instead.
    button.setActionCommand("direction" + direction);
    button.addActionListener(this);
    return button;
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    // A held arrow reports through its timer, so both sources count as a press of that arrow.
    if (source == hourUpButton || source == hourUpButton.getTimer()) {
      incrementHour();
    } else if (source == hourDownButton || source == hourDownButton.getTimer()) {
      decrementHour();
    } else if (source == minuteUpButton || source == minuteUpButton.getTimer()) {
      incrementMinute();
    } else if (source == minuteDownButton || source == minuteDownButton.getTimer()) {
      decrementMinute();
    } else if (source == homeButton) {
      setTime(baseTime);
    }
  }

  private void incrementHour() {
    String timeValue = time.toString();
    // Requires toString to yield "hour:minute". Otherwise parseParts returns null and indexing it
    // throws NullPointerException, and a non-numeric part makes Integer.valueOf throw
    // NumberFormatException.
    int hour = Integer.valueOf(hourOf(timeValue));
    ++hour;
    // Hours wrap from 23 to 0 while the minute is kept, so 23:40 becomes 0:40.
    if (hour == 24)
      hour = 0;
    int minute = Integer.valueOf(minuteOf(timeValue));
    time = new TimeOfDay(hour, minute);
    hourField.setText(hour + "");
  }

  private void decrementHour() {
    String timeValue = time.toString();
    int hour = Integer.valueOf(hourOf(timeValue));
    --hour;
    // Hour 0 wraps to 23 with the minute unchanged.
    if (hour < 0)
      hour = 23;
    int minute = Integer.valueOf(minuteOf(timeValue));
    time = new TimeOfDay(hour, minute);
    hourField.setText(hour + "");
  }

  private void incrementMinute() {
    String timeValue = time.toString();
    int hour = Integer.valueOf(hourOf(timeValue));
    int minute = Integer.valueOf(minuteOf(timeValue));
    ++minute;
    // The minute wrap does not carry into the hour: 12:59 becomes 12:00.
    if (minute == 60)
      minute = 0;
    time = new TimeOfDay(hour, minute);
    minuteField.setText(minute + "");
  }

  private void decrementMinute() {
    String timeValue = time.toString();
    int hour = Integer.valueOf(hourOf(timeValue));
    int minute = Integer.valueOf(minuteOf(timeValue));
    --minute;
    if (minute < 0) {
      minute = 59;
    }
    time = new TimeOfDay(hour, minute);
    String s = minute + "";
    // One-digit minutes get a leading zero here, so 5 shows as "05".
    if (s.length() == 1) {
      s = "0" + s;
    }
    minuteField.setText(s + "");
  }

  /**
  * Set focus to default action button.
  */
  public void focusDefaultButton() {
    hourUpButton.requestFocusInWindow();
  }

  /**
  * Returns the modeled time.
  */
  public TimeOfDay getTime() {
    return time;
  }

  /**
  * Sets the modeled time.
  */
  public void setTime(TimeOfDay t) {
    // Keeps the reference and rewrites both fields without padding, so 8:05 shows as "8" and "5".
    time = t;
    String timeValue = t.toString();
    int hour = Integer.valueOf(hourOf(timeValue));
    int minute = Integer.valueOf(minuteOf(timeValue));
    hourField.setText(hour + "");
    minuteField.setText(minute + "");
  }

  /**
  * Sets the time to return the widget to, e.g. now.
  */
  public void setBaseTime(TimeOfDay t) {
    // Only stored; the display changes when the home button passes it to setTime.
    baseTime = t;
  }

  /**
  * Return the hour portion of the given string.
  */
  private String hourOf(String timeValue) {
    return (String) (parseParts(timeValue))[0];
  }

  /**
  * Return the minute portion of the given string.
  */
  private String minuteOf(String timeValue) {
    return (String) (parseParts(timeValue))[1];
  }

  /**
  * Parse the hour and minute parts from the given "hour:minute"
  * string. If the value does not match, return null.
  */
  private static Object[] parseParts(String value) {
    // MessageFormat.parse with a ParsePosition returns null instead of throwing when the text does
    // not match, and that null is passed on. A match yields one element per argument, here two, as
    // strings.
    Object[] parts = null;
    parts = TIME_FORMAT.parse(value, new ParsePosition(0));
    return ((parts != null) && (parts.length >= 1)) ? parts : null;
  }
} //class TimeOfDayPanel
