package app.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.gui.border.SingleBevelBorder;
import ts.gui.icon.PaintIcon;
import toolkit.gui.tablelayout.TableLayout;
import app.util.CalendarUtil;
import app.util.DateFormatUtil;

/**
 * DateChooser ermoeglicht mit einer Darstellung des Kalenders die Auswahl 
 * eines Tages. Mit zwei Kalendern (Start und Ende) kann auch ein Zeitraum 
 * dargestellt werden.
 */
public class DateChooser implements ActionListener {

	/**
	 * Enthaelt die Zeichenelemente der Komponente als Subkomponenten.
	 */
	JPanel panel;

	/**
	 * Label fuer die Darstellung des ausgewaehlten Datums.
	 */
	private JLabel dateLabel;

	/**
	 * Label mit der Jahresanzeige.
	 */
	private JLabel yearLabel;

	/**
	 * Label mit der Monatsanzeige.
	 */
	private JLabel monthLabel;

	/**
	 * Das Formatierungsmuster der Datumsrepraesentation.
	 */
	private String dateFormat;

	// Buttons
	/**
	 * Der Arrow-Button fuer weiter zurueck um ein Jahr.
	 */
	private RepeatArrowButton yearPrevButton;

	/**
	 * Der Arrow-Button fuer weiter nach vorne um ein Jahr.
	 */
	private RepeatArrowButton yearNextButton;

	/**
	 * Der Arrow-Button fuer weiter zurueck um einen Monat.
	 */
	private RepeatArrowButton monthPrevButton;

	/**
	 * Der Arrow-Button fuer weiter nach vorne um einen Monat.
	 */
	private RepeatArrowButton monthNextButton;

	/**
	 * Der reset-Button (setzt auf das Reset-Datum (Default: Aktuelles Datum) zurueck).
	 */
	private JButton resetButton;

	/**
	 * Die eigentliche Tagesanzeige.
	 */
	private CalendarPanel dayGrid;

	/**
	 * Kalender-Softwarebasis.
	 */
	Calendar calendar;

	/**
	 * Der zweite Kalender zur Behandlung von Datumsbereichen.
	 */
	Calendar secondCalendar;

	/**
	 * Der ausgewaehlte Tag des Monats.
	 */
	int dayOfMonth;

	/**
	 * Der zweite Tag im Monat. Parallel zu dayOfMonth zu sehen.
	 */
	int dayOfMonth2;

	/**
	 * Der Wochentag des Monatsersten (wird bei jeder Auffrischung neu 
	 * ermittelt).
	 */
	int firstWeekday;

	/**
	 * Anzahl der Stunden in einem Tag.
	 */
	private static final int HOURS_PER_DAY = 24;

	/**
	 * Tage pro Monat fuer allgemeine Jahre.
	 */
	static final int[] DAYS_PER_MONTH = {
		31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
	};

	/**
	 * Tage pro Monat fuer Schaltjahre.
	 */
	static final int[] DAYS_PER_MONTH_LEAP = {
		31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
	};

	/**
	 * Array mit den Namen der Monate (uebernommen von getMonths).
	 */
	private static String[] monthNames;

	/**
	 * Kurznamen der Wochentage.
	 */
	static String[] weekdayNames;

	/**
	 * Hervorhebungsfarbe.
	 */
	static Color highlightColor = ColorMgr.Instance().getColor(255, 10, 10);

	/**
	 * Textfarbe.
	 */
	static Color textColor = Color.BLACK;

	/**
	 * Reset-Datum (Default: aktuelles Datum), aenderbar durch setResetDate.
	 */
	Calendar resetCalendar = Calendar.getInstance();

	/**
	 * DateFormatSymbols.
	 */
	private DateFormatSymbols dateFormatSymbols;

	/**
	 * Erzeugt Komponente, die ein Datum darstellt und editieren laesst.
	 */
	public DateChooser() {

		calendar = (Calendar.getInstance());
		// The second calendar starts as an independent copy, so moving one never shifts the other.
		secondCalendar = (Calendar) calendar.clone();

		buildUi();
	} // konstruktor()

	/**
	 * Erzeugt Komponente, die ein Datum darstellt und editieren laesst. Initial 
	 * wird das vorgegebene Datum dargestellt.
	 * 
	 * @param date Das darzustellende Datum.
	 */
	public DateChooser(Calendar date) {

		if (date != null) {
			// Cloned so later navigation never changes the caller's Calendar; with a null date
			// both calendars stay null and buildUi fails at the DAY_OF_MONTH read.
			calendar = (Calendar) date.clone();
			secondCalendar = (Calendar) date.clone();
		}

		buildUi();
	} // konstruktor(date)

	/**
	 * Erzeugt Komponente, die 2 Datumswerte darstellt und editieren laesst. Jeweils 
	 * wird Startwert und Endwert uebergeben.
	 * 
	 * @param start Startdatum
	 * @param end Enddatum
	 */

	public DateChooser(Calendar start, Calendar end) {

		// Each bound is guarded on its own; a null start or end leaves that calendar null, and
		// buildUi then fails when it reads the day of month.
		if (start != null) {
			calendar = (Calendar) start.clone();
		}

		if (end != null) {
			secondCalendar = (Calendar) end.clone();
		}

		buildUi();
	} // konstruktor(start,end)
	
	
	/**
	 * Definiert die innere Oberflaeche.
	 */
	private final void buildUi() {

		panel = (new JPanel(new BorderLayout()));
		panel.setBorder(new SingleBevelBorder());
		dateFormatSymbols = DateFormatSymbols.getInstance();

		// monthNames and weekdayNames are static, so every new chooser overwrites the arrays
		// shared by all instances with the current default locale.
		monthNames = createMonthNames();
		weekdayNames = CalendarUtil.shortWeekdayNamesFromMonday();

		panel.setOpaque(false);

		// navigation panel
		{
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BorderLayout());
			JPanel monNavPanel;

			// navigationpanel
			{
				monNavPanel = new JPanel();
				TableLayout layout = new TableLayout();
				layout.setRowGap(0);
				monNavPanel.setLayout(layout);
				buttonPanel.add(monNavPanel, BorderLayout.CENTER);

			} // navigationpanel

			// month buttons
			// ---------------------------------------------------
			{	
				// Monat zurueck
				monthPrevButton = createArrowButton(SwingConstants.WEST);
				String tmp = GuiMessages.getInstance().Get("&Monat_zurueck");
				monthPrevButton.setToolTipText(tmp);
				MnemonicUtil.bindKeyStroke(monthPrevButton,
					"Alt", 
					"Left", 
					"left", 
					"FocusedWindow", 
					this
				);
				monNavPanel.add("0 0 lwW", monthPrevButton);
				
				// Monatstext
				monthLabel = new JLabel("wwwwwwwwwwwwww");
				monthLabel.setForeground(textColor);
				monthLabel.setOpaque(false);
				monthLabel.setHorizontalAlignment(SwingConstants.CENTER);
				monNavPanel.add("1 0 cwW", monthLabel);
				
				// Monat vor
				monthNextButton = createArrowButton(SwingConstants.EAST);
				tmp = GuiMessages.getInstance().Get("&Monat_vor");
				monthNextButton.setToolTipText(tmp);
				MnemonicUtil.bindKeyStroke(	monthNextButton,
					"Alt", 
					"Right", 
					"right", 
					"FocusedWindow", 
					this
				);
				monNavPanel.add("2 0 rwW", monthNextButton);
			}
			// month buttons
			// ---------------------------------------------------

			// year buttons
			// ---------------------------------------------------
			{	
				// Jahr zurueck
				yearPrevButton = createArrowButton(SwingConstants.WEST);
				String tmp = GuiMessages.getInstance().Get("&Jahr_zurueck");
				yearPrevButton.setToolTipText(tmp);
				MnemonicUtil.bindKeyStroke(	yearPrevButton,
					"Ctrl+Alt", 
					"Left", 
					"left2", 
					"FocusedWindow", 
					this
				);
				monNavPanel.add("0 1 lwW", yearPrevButton);
				
				// Jahrestext
				yearLabel = new JLabel();
				yearLabel.setForeground(textColor);
				yearLabel.setOpaque(false);
				yearLabel.setHorizontalAlignment(SwingConstants.CENTER);
				monNavPanel.add("1 1 cwW", yearLabel);

				// Jahr vor
				yearNextButton = createArrowButton(SwingConstants.EAST);
				tmp = GuiMessages.getInstance().Get("&Jahr_vor");
				yearNextButton.setToolTipText(tmp);
				MnemonicUtil.bindKeyStroke(	yearNextButton,
					"Ctrl+Alt", 
					"Right", 
					"right2", 
					"FocusedWindow", 
					this
				);
				monNavPanel.add("2 1 rwW", yearNextButton);
			}
			// year buttons
			// ---------------------------------------------------


			monNavPanel.add("0 2", Box.createRigidArea(new Dimension(1, 4)));

			// Textfeld und resetButton
			{
				JPanel datePanel = new JPanel();
				TableLayout layout = new TableLayout();
				layout.setColumnGap(2);
				datePanel.setLayout(layout);
				datePanel.setBorder(BorderFactory.createEmptyBorder(0,2,0,2));

				// Textfeld (Datumsdarstellung)
				{	
					dateLabel = new JLabel("Date", SwingConstants.CENTER);
					dateLabel.setForeground(ColorMgr.Instance().getColor(
						0, 0, 255)); // Blau
					dateLabel.setBackground(dateLabel.getBackground().brighter());
					dateLabel.setOpaque(true);
					dateLabel.setBorder(new SingleBevelBorder());
					datePanel.add("0 0", dateLabel);
				}

				// resetButton (Zuruecksetzmoeglichkeit)
				{
					// Icon definieren
					ImageIcon image = ImageMgr.Instance().loadIcon(
						DateChooser.class, 
						"Home.gif"
					);
					Icon icon;
					if (image != null) {
						icon = image;
					} else {
						icon = new PaintIcon(16);
					}

					// Button definieren
					resetButton = new NonFocusableButton(this, icon);
					resetButton.setRequestFocusEnabled(false);
					resetButton.setMargin(new Insets(0, 0, 0, 0));
					resetButton.addActionListener(this);

					// Tooltip
					String toolTip = GuiMessages.getInstance().Get("&DateChooser.Reset");
					resetButton.setToolTipText(toolTip);

					MnemonicUtil.bindKeyStroke(	resetButton,
						"Alt", 
						null, 
						"home", 
						"FocusedWindow", 
						this
					);
					datePanel.add("1 0 wW", resetButton);
				}

				monNavPanel.add("0 3 3 1", datePanel);
			}

			panel.add(buttonPanel, BorderLayout.NORTH);
		} // navigation panel

		// Read before the grid is built, because the CalendarPanel created next and refresh()
		// below use the selected days.
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		dayOfMonth2 = secondCalendar.get(Calendar.DAY_OF_MONTH);

		dayGrid = new CalendarPanel(this);
		dayGrid.setOpaque(false);
	
		TableLayout dayLayout = new TableLayout();
		JPanel dayOuterPanel = new JPanel(dayLayout);
		panel.setOpaque(false);
		dayOuterPanel.add("0 0 wWhH", dayGrid);
		panel.add(dayOuterPanel, BorderLayout.CENTER);

		Font tmp = dayOuterPanel.getFont();

		if (tmp != null) {
			tmp = FontMgr.Instance().createFont(
				tmp.getName(), 
				Font.BOLD, 
				tmp.getSize()
			);
			dayOuterPanel.setFont(tmp);
		}

		// The format must be set before refresh(), which formats the date label with it.
		dateFormat = GuiMessages.getInstance().Get("&DateChooser.DateFmt");

		// Last step: refresh() touches dateLabel, yearLabel, monthLabel and dayGrid, so all of
		// them must exist by now.
		refresh();
		
	} // buildUi()

	/**
	 * Liefert die Oberflaeche.
	 * 
	 * @return die JComponent.
	 */
	public JComponent getComponent() {
		return panel;
	} // getComponent()

	/**
	 * Erzeugen der Buttons (basierend auf ArrowButton).
	 * 
	 * @param orientation Ausrichtung
	 * @return Der ArrowButton
	 */
	private RepeatArrowButton createArrowButton(int orientation) {

		RepeatArrowButton but;

		but = new NonFocusArrowButton(this, orientation);
		// Delay of 100 for the repeat timer of a held arrow button; each timer tick arrives in
		// actionPerformed like a click.
		but.setDelay(100);
		but.addActionListener(this);
		return but;
	} // createArrowButton(orientation)

	/**
	 * Gibt bei Doppelklick das aktuelle Datum aus.
	 * 
	 */
	public void onDoubleClick() {

		System.out.println("-----doubleClickPerformed=" + getDate());

	} // onDoubleClick

	/**
	 * Liefert eine Kopie des interessierenden Datums.
	 * 
	 * @return das Datum
	 */
	public Calendar getDate() {
		// A clone, so callers cannot move the displayed month without going through refresh().
		return ((Calendar) calendar.clone());
	} // getDate()

	/**
	 * Liefert aktuellen Tag.
	 * 
	 * @return aktueller Tag
	 */
	private int getDayOfMonth() {
		return dayOfMonth;
	} // getDayOfMonth()


	/**
	 * Liefert aktuellen Monat.
	 * 
	 * @return aktueller Monat
	 */
	final int getMonth() {
		return calendar.get(Calendar.MONTH);
	} // getMonth()


	/**
	 * Liefert aktuelles Jahr.
	 * 
	 * @return aktuelles Jahr
	 */
	final int getYear() {
		return calendar.get(Calendar.YEAR);
	} // getYear()


	/**
	 * Setzt interessierendes Datum.
	 * 
	 * @param date Datumswert
	 */
	public void setDate(Calendar date) {

		if (date != null) {
			calendar = (Calendar) date.clone();
			// Both day markers are set to the same day, so a previous range collapses to a single
			// day; secondCalendar is not touched here.
			dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
			dayOfMonth2 = date.get(Calendar.DAY_OF_MONTH);
			refresh();
		}
		else {
			System.err.println("ERR_38748742320_Calendar_==_NULL");
		}

	} // setDate(date)


	/**
	 * Setzt interessierenden Datumsbereich.
	 * 
	 * @param start Startdatum
	 * @param end Enddatum
	 */
	public void setDateRange(Calendar start, Calendar end) {

		// Both bounds are needed; if either is null nothing changes and only an error line is
		// printed.
		if (start != null && end != null) {
			// Only the start calendar is stored; the end only contributes its day of month to
			// dayOfMonth2.
			calendar = (Calendar) start.clone();
			dayOfMonth = start.get(Calendar.DAY_OF_MONTH);
			dayOfMonth2 = end.get(Calendar.DAY_OF_MONTH);
			refresh();
		}
		else {
			System.err.println("ERR_38748772193_Calendar_==_NULL");
		}

	} // setDateRange(start, end)


	/**
	 * Setzt Format des Datums auf den Textfeldern.
	 * 
	 * @param dateFormat String mit dem Format
	 */
	public void setDateFormat(String dateFormat) {

		if (dateFormat != null) {
			this.dateFormat = dateFormat;
			refresh();
		}
		else {
			System.out.println("ERR_38748823456_DateFormat_==_NULL");
		}

	} // setDateFormat(dateFormat)


	/**
	 * Setzt reset-Datum.
	 * 
	 * @param date Datum
	 */
	public void setResetDate(Calendar date) {

		if (date != null) {
			resetCalendar = (Calendar) date.clone();
		}
		else {
			System.err.println("ERR_38748894659_Calendar_==_NULL");
		}

	} // setResetDate(date)


	/**
	 * Behandelt die Aktionen der Navigations- und Reset-Buttons sowie ihrer 
	 * Tastenkuerzel und Timer.
	 * 
	 * @param e das ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		if (e == null) return;

		Object src = e.getSource();
		if (src != null) {

			// The timer of a held button fires with the timer as source, so each button is matched
			// by itself or its timer. Calendar.add rolls the year over, e.g. January minus one
			// month gives December of the previous year, and clamps the day, e.g. 31 March minus
			// one month gives 28 or 29 February.
			if (src == monthPrevButton
				|| src == monthPrevButton.getTimer()) { // Zurueck
				calendar.add(Calendar.MONTH, -1);
			}

			else if (src == monthNextButton
				|| src == monthNextButton.getTimer()) { // Vor
				calendar.add(Calendar.MONTH, 1);
			}

			else if (src == yearPrevButton
				|| src == yearPrevButton.getTimer()) { // Zurueck
				calendar.add(Calendar.YEAR, -1);
			}

			else if (src == yearNextButton
				|| src == yearNextButton.getTimer()) { // Vor
				calendar.add(Calendar.YEAR, 1);
			}

			else if (src == resetButton) { // Zuruecksetzen
				// setDate already refreshes; the refresh below then runs a second time.
				setDate(resetCalendar);
			}

		}

		// Runs for every event, including unknown sources, so the labels always match the
		// calendar.
		refresh();

	} // actionPerformed(e)


	/**
	 * Ermittelt den Wochentag des Monatsersten und speichert ihn in 
	 * firstWeekday.
	 */
	private void computeFirstWeekday() {
		// The day is saved and restored so the selected date is unchanged after the month's first
		// weekday is probed.
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK uses Calendar's numbering, SUNDAY = 1 through SATURDAY = 7.
		firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
		calendar.set(Calendar.DAY_OF_MONTH, day);
	} // computeFirstWeekday()


	/**
	 * Auffrischen der Darstellung in allen Subkomponenten.
	 */
	final void refresh() {

		Date date = calendar.getTime();

		String str = DateFormatUtil.formatDate(dateFormat, date, null, "");
		dateLabel.setText(str);
		yearLabel.setText(String.valueOf(calendar.get(Calendar.YEAR)));
		// MONTH is 0-based (0 = January), matching the indexes of monthNames.
		monthLabel.setText(monthNames[calendar.get(Calendar.MONTH)]);
		computeFirstWeekday();
		dayGrid.repaint();
		
	} // refresh()


	/**
	 * Statische Methode, die 'True' liefert, wenn es sich um ein Schaltjahr 
	 * handelt.
	 * 
	 * @param forYear Jahr
	 * @return True wenn Schaltjahr
	 */
	public static boolean isLeapYear(int forYear) {
		// Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
		return (forYear % 4 == 0) && (forYear % 100 != 0)
			|| (forYear % 400 == 0);
	} // isLeapYear(forYear)

	/**
	 * Delegiert Fokus-Anforderung an die dayGrid.
	 */
	public void requestGridFocus() {
		dayGrid.requestFocusInWindow();
	} // requestGridFocus()

	/**
	 * Liefert dayGrid.
	 * @return CalendarPanel
	 */
	public CalendarPanel getDayGrid() {
		return dayGrid;
	}
	
	/*---------------------------------------------------------------------------
	*
	* private
	*
	*--------------------------------------------------------------------------*/

	/**
	 * erzeugt Name-Array fuer die Namen der Monate aus den DateFormatSymbols.
	 * 
	 * @return Das String-Array der Monatsnamen
	 */
	private String[] createMonthNames() {
		String mon[] = new String[12];
		String nam[] =
			dateFormatSymbols != null ? dateFormatSymbols.getMonths() : null;
		// Copies indexes up to 11, so a source with 7 to 11 entries would throw; getMonths can
		// hold a 13th, empty entry, which is dropped here. With no names, all twelve slots stay
		// null.
		if (nam != null && nam.length >= 7) {
			mon[0] = nam[0];
			mon[1] = nam[1];
			mon[2] = nam[2];
			mon[3] = nam[3];
			mon[4] = nam[4];
			mon[5] = nam[5];
			mon[6] = nam[6];
			mon[7] = nam[7];
			mon[8] = nam[8];
			mon[9] = nam[9];
			mon[10] = nam[10];
			mon[11] = nam[11];
		}
		return mon;
	} // createMonthNames()

} // class DateChooser
