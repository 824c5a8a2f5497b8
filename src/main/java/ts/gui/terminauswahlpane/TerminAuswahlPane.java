/*
 * Edits a from/to date range whose layout is built from an ini resource, with components found by
 * names such as TERMIN.VON and TERMIN.BIS. Every button created here sends its component name as
 * action command to actionPerformed, which passes it to check. check fills fields, opens the start
 * or end dialog, or switches a side on or off, and then refreshes the day-count label through
 * updateDuration. Both dialogs are created lazily and take their saved state from properties that
 * loadState fills and saveState writes back. init must run first, since it binds the label and
 * fields that the other methods use.
 */
package ts.gui.terminauswahlpane;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import app.gui.ConditionChecker;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import app.gui.ToggleIconButton;
import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.attribcomp2.TableLayoutAttributes;
import ts.gui.window.DialogSpec;
import ts.gui.window.ParentDialog;
import app.util.CalendarUtil;
import app.util.DateFormatUtil;
import app.util.FormatUtil;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.Point2;
import app.util.StringUtil;
import app.util.TsProperties;

/*:
@.keyword gui
*/

public class TerminAuswahlPane 
	extends AttributeComponents 
	implements ActionListener, ConditionChecker {

/**
 * Created on the first TERMIN.SELECT.VON with an enabled from field, then reused.
 */
private ParentDialog startDialog;
/**
 * Created once by ensureEndDialog, either when the end date is picked or when a start date is
 * confirmed.
 */
private ParentDialog endDialog;
/**
 * Bound by init by component name; each may be null when the layout lacks it, and every use checks
 * for that.
 */
protected JLabel durationLabel;
protected JTextComponent fromField;
protected JTextComponent toField;
/**
 * When true, the two field labels become toggle buttons that switch their side off; init sets it
 * before building the layout because createOther reads it.
 */
private boolean ignoreDates;
/**
 * Collects everything loadState receives; the dialogs read their prefixed subsets only when they
 * are created, so a later load does not reach a dialog that already exists.
 */
private TsProperties properties = new TsProperties();

public TerminAuswahlPane() {
	}

/**
 * alternativeIni switches to the second layout resource. Returns false when the layout cannot be
 * built, leaving the fields unbound.
 */
public boolean init(boolean alternativeIni, boolean ignoreDates) {
	this.ignoreDates = ignoreDates;
	String propertyFileContent = null;
	if (propertyFileContent == null) {
		String resourceBundleName = "ts.TerminAuswahl_Pane";
		String packageName = "/ts/gui/terminauswahlpane/ini";
		String baseFileName = resourceBundleName + ".ini";
		if (alternativeIni)
			baseFileName = "ts.TerminAuswahl_Pane2.ini";
		propertyFileContent = IOUtil.Instance().readTextResource(packageName, baseFileName, (String)null, 0);
		}
	if (!buildLayout(GuiMessages.getInstance().load(propertyFileContent)))
		return false;
	this.durationLabel = findLabel("TERMIN.DAUER");
	this.fromField = findTextField("TERMIN.VON");
	this.toField = findTextField("TERMIN.BIS");
	// Gives every component in the pane the text-field font.
	setFontForClass(JComponent.class, UIManager.getFont("TextField.font"), true);
	// Without toggle labels, both fields and their select buttons start disabled and the duration
	// label is emptied.
	if (!ignoreDates)
		setDateFieldsEnabled(false);
	return true;
	}

@Override
public Object createOther(String componentName, int cellHeight, int cellWidth) {
	if (StringUtil.equals(componentName, "TERMIN.RESET", true))
		return createButton(componentName, GuiMessages.getInstance().Get("&Reset"), "/ts/gui/images/New.gif", null);
	if (StringUtil.equals(componentName, "TERMIN.HOME", true))
		return createButton(componentName, GuiMessages.getInstance().Get("&Heute"), "/ts/gui/images/Home.gif", null);
	if (StringUtil.equals(componentName, "TERMIN.SELECT.VON", true))
		return createButton(componentName, GuiMessages.getInstance().Get("&Datum_auswaehlen"), "/ts/gui/images/Calendar.gif", null);
	if (StringUtil.equals(componentName, "TERMIN.SELECT.BIS", true))
		return createButton(componentName, GuiMessages.getInstance().Get("&Datum_auswaehlen"), "/ts/gui/images/Calendar.gif", null);
	// With ignoreDates the label cell becomes a toggle button showing the cell's text; its action
	// command is its name, so a click reaches the TERMIN.BIS.LBL branch of check.
	if (StringUtil.equals(componentName, "TERMIN.BIS.LBL", true)) {
		String buttonText = getLabelText(cellWidth, cellHeight);
		if (this.ignoreDates) {
			String tipObj = GuiMessages.getInstance().Get("&Datum_ignorieren");
			ToggleIconButton toggleButton = new ToggleIconButton();
			toggleButton.setToggleMode(true);
			AbstractButton button = createButton(componentName, tipObj, null, toggleButton);
			button.setText(buttonText);
			return button;
			}
		JLabel label = createLabel(componentName, cellHeight, cellWidth);
		label.setText(buttonText);
		return label;
		}
	// Same as the end label, for the from side, handled in check under TERMIN.VON.LBL.
	if (StringUtil.equals(componentName, "TERMIN.VON.LBL", true)) {
		String durationText = getLabelText(cellWidth, cellHeight);
		if (this.ignoreDates) {
			String tipObj = GuiMessages.getInstance().Get("&Datum_ignorieren");
			ToggleIconButton toggleButton = new ToggleIconButton();
			toggleButton.setToggleMode(true);
			AbstractButton button = createButton(componentName, tipObj, null, toggleButton);
			button.setText(durationText);
			return button;
			}
		JLabel label = createLabel(componentName, cellHeight, cellWidth);
		label.setText(durationText);
		return label;
		}
	return super.createOther(componentName, cellHeight, cellWidth);
	}

/**
 * Reuses the given button, such as a toggle, or makes a new JButton; the action command set here
 * is what check dispatches on.
 */
private AbstractButton createButton(String command, String tip, String imagePath, AbstractButton button) {
	if (button == null)
		button = new JButton();
	if (imagePath != null)
		button.setIcon(ImageMgr.Instance().getImageIcon(imagePath));
	if (tip != null)
		button.setToolTipText(tip);
	prepareButton(button);
	button.addActionListener(this);
	button.setActionCommand(command);
	return button;
	}

@Override
public void applyState(boolean enabled, boolean visible) {
	boolean fromSelected = false;
	boolean toSelected = false;
	AbstractButton fromButton = findButton("TERMIN.VON.LBL");
	if (fromButton != null)
		fromSelected = fromButton.isSelected();
	AbstractButton toButton = findButton("TERMIN.BIS.LBL");
	if (toButton != null)
		toSelected = toButton.isSelected();
	super.applyState(enabled, visible);
	if (fromButton != null && fromSelected) {
		fromButton.setSelected(fromSelected);
		setFromEnabled(false);
		}
	if (toButton != null && toSelected) {
		toButton.setSelected(toSelected);
		setToEnabled(false);
		}
	updateDuration();
	}

/**
 * s must be accepted by FormatUtil.createDateFormat as a date format; it is then written as the
 * cell text of both date fields, which loadState uses as the display format. Returns false,
 * changing nothing, for null, empty or rejected input.
 */
public boolean setDateValue(String s) {
	if (s == null || s.length() <= 0)
		return false;
	if (FormatUtil.createDateFormat(s, (Locale)null, (DateFormat)null) == null)
		return false;
	TableLayoutAttributes layout = getAttributes();
	if (layout != null) {
		Point2 point = getPosition("TERMIN.VON");
		if (point != null)
			layout.setName(s, point.y, point.x);
		}
	if (layout != null) {
		Point2 point = getPosition("TERMIN.BIS");
		if (point != null)
			layout.setName(s, point.y, point.x);
		}
	return true;
	}

/**
 * Builds the end dialog once, on the root component's dialog or frame, and restores its
 * EndDateDlg. state from properties; later calls do nothing.
 */
private void ensureEndDialog() {
	if (this.endDialog == null) {
		DialogSpec spec = new DialogSpec(getRootComponent());
		this.endDialog =
			  (spec.isDialog() ? 
				(ParentDialog)new AuswahlDialog(this, spec
					.getDialog()) : 
				(ParentDialog)new AuswahlDialog(this, spec
					.getFrame()));
		String title = GuiMessages.getInstance().Get("&TerminAuswahl_Pane.TerminfensterBis");
		this.endDialog.setTitle(title);
		this.endDialog.pack();
		TsProperties state = this.properties.subsetStartingWith("EndDateDlg.", false, true);
		this.endDialog.setState(state);
		}
	}

/**
 * Returns null when no component has that name or when its value is not a Date.
 */
public Date getDate(String componentName) {
	Date value = null;
	JComponent component = getJComponent(componentName);
	if (component == null)
		return value;
	Object valueObj = getValueOf(componentName, false, false, null);
	if (valueObj instanceof Date)
		value = (Date)valueObj;
	return value;
	}

/**
 * False when no component has that name.
 */
public boolean isFieldEnabled(String componentName) {
	boolean rcOut = false;
	JComponent component = getJComponent(componentName);
	if (component == null)
		return rcOut;
	rcOut = component.isEnabled();
	return rcOut;
	}

@Override
public void actionPerformed(ActionEvent evt) {
	if (evt == null)
		return;
	String command = evt.getActionCommand();
	Map eventMap = new HashMap();
	eventMap.put("EVT", evt);
	check(command, eventMap);
	}

@Override
public boolean check(String checkName, Map actionMap) {
	// resetValues may clear the toggle buttons, so their selection is saved and restored, keeping
	// the on/off choice across a reset.
	if (StringUtil.equals(checkName, "TERMIN.RESET", true)) {
		boolean fromSelected = false;
		boolean toSelected = false;
		AbstractButton fromButton = findButton("TERMIN.VON.LBL");
		if (fromButton != null)
			fromSelected = fromButton.isSelected();
		AbstractButton toButton = findButton("TERMIN.BIS.LBL");
		if (toButton != null)
			toSelected = toButton.isSelected();
		resetValues();
		clearDuration();
		if (fromButton != null)
			fromButton.setSelected(fromSelected);
		if (toButton != null)
			toButton.setSelected(toSelected);
		return true;
		}
	// Fills only fields that are enabled and empty with the current time, and a date already set
	// stays. Example: with from empty and to at 05.03, from becomes now and to stays 05.03.
	if (StringUtil.equals(checkName, "TERMIN.HOME", true)) {
		Date def = now();
		Map fieldValues = getValues(false, false);
		if (this.fromField != null && this.fromField.isEnabled()) {
			Object valueObj = fieldValues.get("TERMIN.VON");
			if (valueObj == null)
				fieldValues.put("TERMIN.VON", def);
			}
		if (this.toField != null && this.toField.isEnabled()) {
			Object valueObj = fieldValues.get("TERMIN.BIS");
			if (valueObj == null)
				fieldValues.put("TERMIN.BIS", def);
			}
		applyValues(fieldValues);
		updateDuration();
		return true;
		}
	// The picker opens only for an enabled from field; its reset date is now, and it starts at the
	// current from date, or at now when that is empty.
	if (StringUtil.equals(checkName, "TERMIN.SELECT.VON", true)) {
		if (this.fromField != null && this.fromField.isEnabled()) {
			if (this.startDialog == null) {
				DialogSpec spec = new DialogSpec(getRootComponent());
				this.startDialog =
					  (spec.isDialog() ? 
						(ParentDialog)new AuswahlDialog(this, spec
							.getDialog()) : 
						(ParentDialog)new AuswahlDialog(this, spec
							.getFrame()));
				String title = GuiMessages.getInstance().Get("&TerminAuswahl_Pane.TerminfensterVon");
				this.startDialog.setTitle(title);
				this.startDialog.pack();
				TsProperties state = this.properties.subsetStartingWith("StartDateDlg.", false, true);
				this.startDialog.setState(state);
				}
			Date now = now();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(now);
			this.startDialog.getContent().setResetDate(calendar);
			Date fromTime = getDate("TERMIN.VON");
			if (fromTime == null)
				fromTime = now;
			calendar.setTime(fromTime);
			this.startDialog.getContent().setDate(calendar);
			this.startDialog.setVisible(true);
			}
		if (this.startDialog != null && this.startDialog.isConfirmed()) {
			Calendar calendar = this.startDialog.getContent().getDate();
			// The end dialog is created if needed and is given the chosen date as well.
			ensureEndDialog();
			this.endDialog.getContent().setDate(calendar);
			if (calendar != null) {
				Date selDate = calendar.getTime();
				Map fieldValues = getValues(false, false);
				// The from field takes the chosen date, and the to field takes it only when empty.
				// Example: choosing 10.04 with to empty sets both fields, and the label stays
				// empty because the range is zero days.
				if (this.fromField != null && this.fromField.isEnabled()) {
					fieldValues.put("TERMIN.VON", selDate);
					}
				if (this.toField != null && this.toField.isEnabled()) {
					Object valueObj = fieldValues.get("TERMIN.BIS");
					if (valueObj == null)
						fieldValues.put("TERMIN.BIS", selDate);
					}
				applyValues(fieldValues);
				}
			}
		updateDuration();
		return true;
		}
	// Mirror of the start case: the end picker starts at the current to date, or at now.
	if (StringUtil.equals(checkName, "TERMIN.SELECT.BIS", true)) {
		if (this.toField != null && this.toField.isEnabled()) {
			ensureEndDialog();
			Date now = now();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(now);
			this.endDialog.getContent().setResetDate(calendar);
			Date toTime = getDate("TERMIN.BIS");
			if (toTime == null)
				toTime = now;
			calendar.setTime(toTime);
			this.endDialog.getContent().setDate(calendar);
			this.endDialog.setVisible(true);
			}
		if (this.endDialog != null && this.endDialog.isConfirmed()) {
			Calendar calendar = this.endDialog.getContent().getDate();
			if (calendar != null) {
				Date selDate = calendar.getTime();
				Map fieldValues = getValues(false, false);
				// Here the to field takes the chosen date, and the from field is filled only when
				// empty.
				if (this.fromField != null && this.fromField.isEnabled()) {
					Object valueObj = fieldValues.get("TERMIN.VON");
					if (valueObj == null)
						fieldValues.put("TERMIN.VON", selDate);
					}
				if (this.toField != null && this.toField.isEnabled())
					fieldValues.put("TERMIN.BIS", selDate);
				applyValues(fieldValues);
				}
			}
		updateDuration();
		return true;
		}
	// Toggle label for the to side. When TSGuiUtil.isSpecialAction reports the event, the
	// selection is flipped here too; afterwards the to field is enabled exactly when the button is
	// not selected.
	if (StringUtil.equals(checkName, "TERMIN.BIS.LBL", true)) {
		AbstractButton button = findButton(checkName);
		if (button != null) {
			ActionEvent event = (ActionEvent)MapUtil.getInstance(actionMap, "EVT", ActionEvent.class, null);
			if (TSGuiUtil.isSpecialAction(event))
				button.setSelected(!button.isSelected());
			setToEnabled(!button.isSelected());
			}
		return true;
		}
	// Same handling for the from side.
	if (StringUtil.equals(checkName, "TERMIN.VON.LBL", true)) {
		AbstractButton button = findButton(checkName);
		if (button != null) {
			ActionEvent event = (ActionEvent)MapUtil.getInstance(actionMap, "EVT", ActionEvent.class, null);
			if (TSGuiUtil.isSpecialAction(event))
				button.setSelected(!button.isSelected());
			setFromEnabled(!button.isSelected());
			}
		return true;
		}
	return false;
	}

/**
 * Switches the from field and its select button together; because updateDuration reads only
 * enabled fields, a disabled side leaves the label empty.
 */
private void setFromEnabled(boolean enabled) {
	JTextComponent textComponent = findTextField("TERMIN.VON");
	if (textComponent != null)
		textComponent.setEnabled(enabled);
	setEnabledById("TERMIN.SELECT.VON", enabled);
	if (!enabled)
		clearDuration();
	updateDuration();
	}

/**
 * Same as setFromEnabled, for the to side.
 */
private void setToEnabled(boolean enabled) {
	JTextComponent textComponent = findTextField("TERMIN.BIS");
	if (textComponent != null)
		textComponent.setEnabled(enabled);
	setEnabledById("TERMIN.SELECT.BIS", enabled);
	if (!enabled)
		clearDuration();
	updateDuration();
	}

private void setDateFieldsEnabled(boolean enabled) {
	setFromEnabled(enabled);
	setToEnabled(enabled);
	}

private void setVisibleByName(String componentName, boolean visible) {
	JComponent component = getJComponent(componentName);
	if (component != null)
		component.setVisible(visible);
	}

/**
 * The icon buttons of the pane stay small: narrow margins and no focus border.
 */
private void prepareButton(AbstractButton button) {
	button.setMargin(new Insets(1, 1, 1, 1));
	button.setFocusPainted(false);
	}

private void clearDuration() {
	if (this.durationLabel != null)
		this.durationLabel.setText("");
	}

/**
 * Reads only enabled fields, and the label stays empty unless both fields hold dates. The order
 * check compares full timestamps, so a same-day range whose from time is later shows the Invalid
 * text.
 */
public void updateDuration() {
	if (this.durationLabel != null) {
		Date fromTime = null;
		Date toTime = null;
		if (this.fromField != null && this.fromField.isEnabled())
			fromTime = getDate("TERMIN.VON");
		if (this.toField != null && this.toField.isEnabled())
			toTime = getDate("TERMIN.BIS");
		String durationText = "";
		if (fromTime != null && toTime != null) {
			if (fromTime.getTime() > toTime.getTime()) {
				durationText = GuiMessages.getInstance().Get("&Invalid");
			} else {
				// Times of day are cleared so that whole calendar days are counted. Example: 01.03
				// to 04.03 gives 3 plus the Tage text; one day uses Tag; zero days leaves the
				// label empty.
				Calendar c1 = Calendar.getInstance();
				Calendar c2 = Calendar.getInstance();
				c1.setTime(fromTime);
				c2.setTime(toTime);
				CalendarUtil.clearTime(c1);
				CalendarUtil.clearTime(c2);
				int duration = CalendarUtil.daysBetween(c1, c2);
				if (duration >= 0) {
					durationText = "";
					if (duration > 0) {
						durationText = durationText + duration + " ";
						durationText = (duration == 1) ? 
							(durationText + GuiMessages.getInstance().Get("&Tag")) : 
							(durationText + GuiMessages.getInstance().Get("&Tage"));
						}
					}
				}
			}
		this.durationLabel.setText(durationText);
		}
	}

/**
 * Single source of the current time for the Heute button and for the dialogs' reset dates.
 */
public Date now() {
	return new Date(System.currentTimeMillis());
	}

/**
 * A created dialog reports its live state; otherwise the loaded EndDateDlg. or StartDateDlg.
 * subset is passed through, so a dialog that was never opened keeps its stored state.
 */
public TsProperties saveState() {
	TsProperties rcOut = new TsProperties();
	String prefix = "EndDateDlg.";
	if (this.endDialog != null) {
		rcOut.putAllWithPrefix(prefix, this.endDialog.getState());
		} else {
		TsProperties dialogState = this.properties.subsetStartingWith(prefix, false, true);
		rcOut.putAllWithPrefix(prefix, dialogState);
		}
	prefix = "StartDateDlg.";
	if (this.startDialog != null) {
		rcOut.putAllWithPrefix(prefix, this.startDialog.getState());
		} else {
		TsProperties dialogState = this.properties.subsetStartingWith(prefix, false, true);
		rcOut.putAllWithPrefix(prefix, dialogState);
		}
	// Dates are written as dd.MM.yyyy, the pattern loadState parses, with an empty string for no
	// date; the enabled flags are stored beside them.
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	rcOut.setBoolean("TERMIN.VON.ENABLED", isFieldEnabled("TERMIN.VON"));
	Date fromTime = getDate("TERMIN.VON");
	rcOut.setString("TERMIN.VON", (fromTime != null) ? 
			dateFormat.format(fromTime) : 
			"");
	rcOut.setBoolean("TERMIN.BIS.ENABLED", isFieldEnabled("TERMIN.BIS"));
	Date toTime = getDate("TERMIN.BIS");
	rcOut.setString("TERMIN.BIS", (toTime != null) ? 
			dateFormat.format(toTime) : 
			"");
	return rcOut;
	}

/**
 * Merges into the stored properties for later dialog creation. A missing enabled key means
 * enabled; the toggle label is shown whether the field is enabled or not. Stored dates are parsed as
 * dd.MM.yyyy and redisplayed using the cell text as format; anything unparseable leaves the field
 * empty.
 */
public void loadState(TsProperties properties) {
	if (properties == null)
		return;
	this.properties.addAll(properties);
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	if (this.fromField != null) {
		boolean fromEnabled = properties.getProperty("TERMIN.VON.ENABLED", true);
		// Enabling comes first; setFromEnabled recomputes the duration before the text below is
		// set.
		setFromEnabled(fromEnabled);
		setVisibleByName("TERMIN.VON.LBL", true);
		String dateString = properties.getProperty("TERMIN.VON", "");
		this.fromField.setText("");
		Date date = DateFormatUtil.parseDate(dateFormat, dateString, null);
		if (date != null) {
			TableLayoutAttributes layout = getAttributes();
			if (layout != null) {
				Point2 point = getPosition("TERMIN.VON");
				if (point != null) {
					// The cell text at the field's position, as set by setDateValue, serves as the
					// output pattern.
					String format = layout.getName(point.y, point.x, null);
					format = DateFormatUtil.formatDate(format, date, null, "");
					this.fromField.setText(format);
					}
				}
			}
		}
	if (this.toField != null) {
		boolean toEnabled = properties.getProperty("TERMIN.BIS.ENABLED", true);
		setToEnabled(toEnabled);
		setVisibleByName("TERMIN.BIS.LBL", true);
		String dateString = properties.getProperty("TERMIN.BIS", "");
		this.toField.setText("");
		Date date = DateFormatUtil.parseDate(dateFormat, dateString, null);
		if (date != null) {
			TableLayoutAttributes layout = getAttributes();
			if (layout != null) {
				Point2 point = getPosition("TERMIN.BIS");
				if (point != null) {
					String format = layout.getName(point.y, point.x, null);
					format = DateFormatUtil.formatDate(format, date, null, "");
					this.toField.setText(format);
					}
				}
			}
		}
	// The label stays empty after loading, even when both dates are set, until updateDuration runs
	// again, for example through applyState or a button.
	clearDuration();
	}
}
