/*
 * Builds the confirmation panel shown before orphan files (mode 0) or orphan IDs (mode 1) are
 * removed, and shows it in a modal JOptionPane dialog. The constructor assembles an HTML warning
 * with an ${ELECOUNT} placeholder and an options area for a log file. showDialog fills the
 * placeholder from elementCount, which must be set before the call, and returns the pane's value
 * once the dialog closes. The custom Apply and Cancel row replaces the pane's standard buttons,
 * its listeners receive this panel, and checkLogFile checks the chosen log file.
 */
package selrotia.searchresources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.HtmlUtil;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.FileChooserComponent;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import app.util.File_Util;
import app.util.MainArgs;
import app.util.ResourceContents;
import app.util.StringUtil;
import app.util.Win_SpecialFolders;

import selrotia.MessageDialogs;
import selrotia.SelroTiaMsg;

/**
 * JPanel für Options für OrphanFile- und OrphanId- Remover
 * 
 */
public class LostFileOrIdRemoveQueryPanel extends JPanel
{
	/**
	 * content wird als Message im OptionPane angezeigt
	 */
	JComponent content;

	/**
	 * Titel bzw. Beschreibung für den Remover-Vorgang
	 */
	String title;

	/**
	 * 0: orphan-file, 1: orphan-id
	 */
	int mode;

	/**
	 * Created only for mode 0 or 1, and showDialog rewrites its text on every call.
	 */
	private JLabel messageLabel;
	/**
	 * Nachrichttext html für den Messagelabel mit Platzhalter ${ELECOUNT}
	 */
	private String messageHtml;

	// ------------------- South: Swing
	private JPanel optionsPanel;
	boolean logRequired;
	FileChooserComponent logFileChooser;
	JTextField extensionField;
	JCheckBox overwriteBox;

	JOptionPane optionPane;
	private JPanel buttonPanel;
	private JButton cancelButton;

	private JPanel southPanel;

	/**
	 * Substituted for ${ELECOUNT} each time showDialog runs; it stays 0 unless assigned before
	 * that.
	 */
	int elementCount;

	// ------------------------------- Konstrukteur

	LostFileOrIdRemoveQueryPanel(int mode)
	{
		super(new BorderLayout(0, 10));
		this.mode = mode;

		// Only modes 0 and 1 set title, messageHtml and messageLabel, and showDialog needs all
		// three, so mode must be one of these two.
		if (mode == 0)
		{
			// ====================== Lost File ====================
			this.title = SelroTiaMsg.Instance().Get("&Verwaiste_Dateireferenzen_entfernen");

			StringBuilder htmlBuff = new StringBuilder();
			// Resource lines are converted by HtmlUtil.toHtml and joined with <br>, with no break
			// before the first one; lines A and B give A<br>B.
			htmlBuff.append("<html></head><body>");

			List<String> lines = ResourceContents.readLines("/selrotia/searchresources/html/Verwaiste_Dateien_info1.txt");

			for (int i = 0; i < lines.size(); i++)
			{
				if (i > 0)
					htmlBuff.append("<br>");

				htmlBuff.append(HtmlUtil.toHtml(lines.get(i)));
			}

			htmlBuff.append("<br>");
			htmlBuff.append("<br>");
			String warn = SelroTiaMsg.Instance().Get("&ACHTUNG: Der Vorgang kann NICHT rueckgaengig gemacht werden !");
			htmlBuff.append("<b>" + HtmlUtil.toHtml(warn) + "</b>");

			htmlBuff.append("<br>");
			htmlBuff.append("<br>");

			// The placeholder stays literal in messageHtml so that showDialog can insert a new
			// count on every call.
			htmlBuff.append("${ELECOUNT} Elemente ausgewählt, " + this.title + " ?");

			htmlBuff.append("</body></html>");

			messageHtml = htmlBuff.toString();

			JLabel messageLabel = ComponentUtil.createLabel(messageHtml, null);
			this.messageLabel = messageLabel;

			messageLabel.setVerticalAlignment(SwingConstants.TOP);

			add(messageLabel, BorderLayout.CENTER);
		}

		// Same construction as mode 0, only with the ID title and the ID resource text.
		if (mode == 1)
		{
			// ====================== Lost Ids ====================
			this.title = SelroTiaMsg.Instance().Get("&Verwaiste_IDs_entfernen");

			StringBuilder htmlBuff = new StringBuilder();
			htmlBuff.append("<html></head><body>");

			List<String> lines = ResourceContents.readLines("/selrotia/searchresources/html/Verwaiste_IDs_info1.txt");
			for (int i = 0; i < lines.size(); i++)
			{
				if (i > 0)
					htmlBuff.append("<br>");

				htmlBuff.append(HtmlUtil.toHtml(lines.get(i)));
			}

			htmlBuff.append("<br>");
			htmlBuff.append("<br>");
			String warn = SelroTiaMsg.Instance().Get("&ACHTUNG: Der Vorgang kann NICHT rueckgaengig gemacht werden !");
			htmlBuff.append("<b>" + HtmlUtil.toHtml(warn) + "</b>");

			htmlBuff.append("<br>");
			htmlBuff.append("<br>");

			htmlBuff.append("${ELECOUNT} Elemente ausgewählt, " + this.title + " ?");

			htmlBuff.append("</body></html>");

			messageHtml = htmlBuff.toString();

			JLabel messageLabel = ComponentUtil.createLabel(messageHtml, null);
			this.messageLabel = messageLabel;

			messageLabel.setVerticalAlignment(SwingConstants.TOP);

			add(messageLabel, BorderLayout.CENTER);
		}

		// ---------- South
		add(buildOptionsPanel(), BorderLayout.SOUTH);

		// Gives every JComponent inside the UIManager text-field font, including the options panel
		// added just above.
		Font f = UIManager.getFont("TextField.font");
		TSGuiUtil.setFontDeep(this, JComponent.class, f, true);

		// ----------------------- Content
		content = this;
	}

	/**
	 * Panel für Dialog-Options
	 * @return aufgebautes optionsPanel
	 */
	private JPanel buildOptionsPanel()
	{
		// Built once, and later calls return the cached panel.
		if (optionsPanel != null)
			return optionsPanel;

		JPanel panel0 = null;
		int flt = 1;

		panel0 = TableLayout.createPanel(new double[] { -2.0, -1.0, -2.0 }, new double[] {}, 0, 2);
		// mw is addRow's result minus one; it is passed with positions 0, 1 and 2 from the row
		// counter for the log box, the chooser and the overwrite box.
		int mw = TableLayout.addRow(panel0, -2.0) - 1;

		int row = -1;

		row++;

		// ------------------------- Logfile- SaveAs
		JCheckBox logFileBox = ComponentUtil.createCheckBox("Protokolldatei", "Protokolldatei schreiben", null);
		logFileBox.addActionListener(new CheckBoxToggleListener(this, logFileBox));
		TableLayout.addComponent(panel0, row, mw, flt, flt, null, logFileBox);

		row++;
		FileChooserComponent saveAsChooser0 = new FileChooserComponent();
		saveAsChooser0.setOpenMode(false);

		String defDir = Win_SpecialFolders.getFolder("MyDocuments", ".");
		// Default log path in the MyDocuments folder, with "." passed to getFolder as its second
		// argument; for folder D, mode 1 gives D, separator, Protokoll_IDs.log, and mode 0 gives
		// Protokoll_Files.log.
		String sn = defDir + File.separator + "Protokoll" + (mode == 0 ? "_Files" : "_IDs") + ".log";
		saveAsChooser0.setPath(sn);

		this.logFileChooser = saveAsChooser0;
		final AbstractButton btn0 = saveAsChooser0.getButton("FILE.CHOOSER");
		// The listener is attached only when the chooser returns a FILE.CHOOSER button.
		if (btn0 != null)
			btn0.addActionListener(new FileChooserListener(this, saveAsChooser0));

		TableLayout.addComponent(panel0, row, mw, flt, flt, null, saveAsChooser0.getPanel());

		// --------------- overwrite
		row++;
		JCheckBox overwriteBox = ComponentUtil.createCheckBox(null, GuiMessages.getInstance().Get("&SaveAsFile.Ueberschreiben"), null);
		this.overwriteBox = overwriteBox;
		// Starts ticked and disabled, so the user cannot untick it here, and checkLogFile checks
		// the path only while it is ticked.
		overwriteBox.setSelected(true);
		overwriteBox.setEnabled(false);
		TableLayout.addComponent(panel0, row, mw, flt, flt, null, overwriteBox);

		// ------------------------- Save-As.extension for test -------------------
		if (MainArgs.Instance().hasArg("-test"))
		{
			// row restarts at -1, so the label and the field take positions 0 and 1 with the newly
			// added testRow.
			row = -1;
			int testRow = TableLayout.addRow(panel0, -2.0) - 1;
			row++;
			String msg = "save_as_extension";
			JLabel lab = ComponentUtil.createLabel(msg, null);
			TableLayout.addComponent(panel0, row, testRow, flt, flt, null, lab);

			JTextField extensionField = ComponentUtil.createTextField(true, 10,
					"Dateinamenserweiterung bspw: '.txt', 'txt': orig: abc.eyt -> abc.txt gespeichert, orig Datei bleibt unverändert (für Test)");
			this.extensionField = extensionField;
			row++;
			TableLayout.addComponent(panel0, row, testRow, flt, flt, null, extensionField);

		}
		// ------------------------------- Fenstergröße besonders berücksichtigen
		Dimension dlgDim = WindowUtil.getScaledScreenSize(null, 0.25, 0.20);
		TSGuiUtil.applyWidth(panel0, dlgDim.width);

		return this.optionsPanel = panel0;

	}// buildOptionsPanel()

	/**
	 * Überprüft, obs ein Logfile geben muss, ob Angabe korrekt ist
	 * @return true: ja
	 */
	final boolean checkLogFile()
	{
		// Returns true without any check when no log is required or the overwrite box is unticked.
		if (this.logRequired == false)
			return true;

		if (overwriteBox.isSelected() == false)
			return true;

		String value = this.logFileChooser.getPath();
		value = StringUtil.toString(value, true, "");
		// A null or empty canonical path counts as no log file given; a directory is rejected, an
		// existing file needs a confirmed overwrite, and a path that does not exist yet is
		// accepted.
		final String fname = File_Util.Instance().getCanonicalPath(value, true, 0);
		if (fname == null || fname.length() < 1)
		{
			String errText = SelroTiaMsg.Instance().Get("&Keine Protokolldatei angegeben");
			JOptionPane.showMessageDialog(this, errText, null, JOptionPane.ERROR_MESSAGE, null);
			return false;
		}

		final boolean dir = File_Util.Instance().isDirectory(fname);
		final boolean file = File_Util.Instance().isFile(fname);
		if (dir || file)
		{
			if (dir)
			{
				String errText = SelroTiaMsg.Instance().Get("&Auswahl ist ein Verzeichnis");
				JOptionPane.showMessageDialog(this, errText, null, JOptionPane.ERROR_MESSAGE, null);
				return false;
			}

			if (file)
			{
				// Datei existiert bereits: Überschreiben bestätigen lassen
				final int ret0 = MessageDialogs.confirmOverwrite(this, fname);
				// Any answer other than Yes, including closing the confirmation, rejects the
				// choice.
				if (ret0 != JOptionPane.YES_OPTION)
					return false;

				return true;
			}
			return false;
		}

		return true;
	}

	/**
	 * Baut die untere Button-Reihe auf, für Übernahme und Abbruch
	 * 
	 * @return aufgebautes buttonPanel
	 */
	private JPanel buildButtonPanel()
	{
		// Built once and cached, like the options panel and the south panel.
		if (this.buttonPanel != null)
			return this.buttonPanel;

		this.buttonPanel = new JPanel();

		List<JButton> ikmButtons0 = new ArrayList<JButton>();

		String labelFromBundle = GuiMessages.getInstance().Get("&Apply");

		JButton ikmApplyButton = ComponentUtil.createButton(labelFromBundle, null, null);
		ikmButtons0.add(ikmApplyButton);

		ikmApplyButton.addActionListener(new ApplyButtonListener2(this, ikmApplyButton));

		labelFromBundle = OptionPaneDefaults.getText("cancel", "CANCEL");
		JButton ikmCancelButton = ComponentUtil.createButton(labelFromBundle, null, null);
		this.cancelButton = ikmCancelButton;
		ikmButtons0.add(ikmCancelButton);

		ikmCancelButton.addActionListener(new CancelListener(this));

		// Gives both buttons the same horizontal size before adding them in list order, Apply
		// first.
		TSGuiUtil.equalizeSizes(false, SwingConstants.HORIZONTAL, ikmButtons0);

		for (int i = 0; i < ikmButtons0.size(); i++)
		{
			JButton button0 = ikmButtons0.get(i);
			this.buttonPanel.add(button0);
		}

		return buttonPanel;
	}// buildButtonPanel()

	/**
	 * Enthält die complette South-Area im Dialog incl. Optionen
	 * 
	 * @return Panel
	 */
	private JPanel buildSouthPanel()
	{
		if (this.southPanel != null)
			return this.southPanel;

		// Only the button row goes in, at its south edge; the options panel sits in this panel
		// itself.
		this.southPanel = new JPanel(new BorderLayout());

		// ------------------ buttonPanel
		this.southPanel.add(buildButtonPanel(), BorderLayout.SOUTH);

		return this.southPanel;

	}// buildSouthPanel()

	/**
	 * Dialog anzeigen
	 * 
	 * @param startC Startkomponente
	 * @return Wert des OptionPane nach Schließen des Dialogs
	 */
	public Object showDialog(Component startC)
	{
		System.out.println("LostFileOrId_Remove_Query_Dlg.showDialog()");

		// The pane is created once; its only option is the south panel, so it shows the custom
		// Apply and Cancel row instead of standard OK and Cancel buttons.
		if (this.optionPane == null)
		{
			int optionType = JOptionPane.OK_CANCEL_OPTION;
			int messageType = JOptionPane.WARNING_MESSAGE;
			Icon idrIcon = null;
			Object[] defaultOptionList = new Object[] { buildSouthPanel() };
			// Read after buildSouthPanel on the previous line has created cancelButton; reversing
			// these two lines would pass null as the initial value.
			JButton defaultButton = this.cancelButton;

			this.optionPane = new JOptionPane(content, messageType, optionType, idrIcon, defaultOptionList, defaultButton);

		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ELECOUNT", String.valueOf(elementCount));

		// Substitutes into the unchanged template each time, so a later call with a new count
		// still finds the placeholder; elementCount 12 gives "12 Elemente ausgewählt, …".
		String text0 = StringUtil.replaceVariables(this.messageHtml, map, "");
		messageLabel.setText(text0);
		String msg = this.title;

		// A new dialog is made on every call; createDialog returns a modal dialog, so setVisible
		// below blocks until it closes.
		JDialog dialog0 = this.optionPane.createDialog(startC, msg);

		Font f = UIManager.getFont("TextField.font");
		// Repeats the font pass on the dialog so the pane parts and the south panel, added after
		// the constructor ran, also get the text-field font.
		TSGuiUtil.setFontDeep(dialog0, JComponent.class, f, true);

		dialog0.setResizable(true);
		dialog0.pack();
		this.cancelButton.requestFocus();

		// Set after pack, so the packed size is kept but the user cannot shrink the dialog below
		// 300 by 200.
		dialog0.setMinimumSize(new Dimension(300, 200));

		dialog0.setLocationRelativeTo(startC);
		dialog0.setVisible(true);

		// Holds whatever value the pane has after closing; closing the window itself sets it to
		// null.
		Object retobj = this.optionPane.getValue();
		System.out.println("retobj=" + retobj);

		// Keeps the size the user left the content at as its preferred size, so pack on a later
		// call reopens the dialog at that size.
		Dimension dim = content.getSize();
		content.setPreferredSize(dim);

		return retobj;
	}// nach showDialog()

}// class LostFileOrIdRemoveQueryPanel
