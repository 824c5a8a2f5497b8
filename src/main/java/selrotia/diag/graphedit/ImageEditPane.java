/*
 * Edits a symbol image through check boxes, a file field, size spinners and an offset pane, which
 * together map to the property keys in KEYS. initialize must run before any other method, because
 * it creates every component the others use. reset, load and the check box actions all end in
 * refresh, which enables the other controls only while the use-symbol box is checked. Values come
 * in through load or importFromTableColumns and go out through getProperties4 or
 * exportToTableColumns. The table import merges its rows into the current values and then reloads
 * them.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import app.util.File_Util;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.AnchorOffsetPane;

/**
 * Auswahl eines Symbols (Bilddatei) fuer eine Node bzw. eine Position einer Edge: verwenden,
 * Datei, Originalgroesse, Seitenverhaeltnis, Transparenz, Groesse und Versatz.
 * Die Properties heissen USESYMBOL, IMAGEPATH, UOI, KAR, UT, W, H, H_ALIGN, V_ALIGN, XOFF, YOFF.
 */
public class ImageEditPane extends JPanel implements TableEditable, ActionListener {

	/** Projektverzeichnis der Bilder, in das ein ausgewaehltes Bild kopiert wird. */
	private static final String IMAGE_DIR = "BILDER";

	/**
	 * importFromTableColumns accepts only rows whose key is in this list, and exportToTableColumns
	 * emits rows in this order.
	 */
	private static final String[] KEYS = { "USESYMBOL", "IMAGEPATH", "UOI", "KAR", "UT", "W", "H", "H_ALIGN", "V_ALIGN", "XOFF", "YOFF" };

	/**
	 * These component fields stay null until initialize runs, and each later initialize call
	 * replaces them with new instances.
	 */
	public AbstractButton useSymbolButton;
	public AbstractButton useOriginalButton;
	public AbstractButton keepRatioButton;
	public AbstractButton transparentButton;
	public FileField fileChooser;
	public SpinnerSizePanel sizePanel;
	public AnchorOffsetPane offsetPane;

	/**
	 * Baut das Panel.
	 * @param withAlign mit Ausrichtung (sonst nur Versatz)
	 * @param withSize mit Groesse
	 * @param mode Modus des Versatz Panels
	 */
	public void initialize(boolean withAlign, boolean withSize, int mode) {
		// init and layoutComponents both end up here, so clearing first makes a repeated call
		// rebuild the panel instead of adding a second copy.
		removeAll();
		setLayout(new BorderLayout(4, 4));

		useSymbolButton = new JCheckBox(SelroTiaMsg.Instance().Get("&Symbol_verwenden"));
		// Only the use-symbol and original-size boxes call refresh, since they are the only boxes
		// that change which controls are enabled.
		useSymbolButton.addActionListener(this);
		fileChooser = new FileField();

		JPanel flags = new JPanel(new GridLayout(0, 1));
		useOriginalButton = new JCheckBox(SelroTiaMsg.Instance().Get("&Originalgroesse"));
		keepRatioButton = new JCheckBox(SelroTiaMsg.Instance().Get("&Seitenverhaeltnis_beibehalten"));
		transparentButton = new JCheckBox(SelroTiaMsg.Instance().Get("&Transparenz"));
		useOriginalButton.addActionListener(this);
		flags.add(useOriginalButton);
		flags.add(keepRatioButton);
		flags.add(transparentButton);

		sizePanel = new SpinnerSizePanel();
		sizePanel.build(true, true);
		// When hidden, the size panel is still built, and its spinner values are still loaded and
		// saved.
		sizePanel.setVisible(withSize);

		offsetPane = new AnchorOffsetPane(mode, withAlign);

		JPanel top = new JPanel(new BorderLayout(4, 4));
		top.add(useSymbolButton, BorderLayout.NORTH);
		top.add(fileChooser, BorderLayout.CENTER);

		JPanel center = new JPanel(new BorderLayout(4, 4));
		center.add(flags, BorderLayout.NORTH);
		center.add(sizePanel, BorderLayout.CENTER);
		center.add(offsetPane, BorderLayout.SOUTH);

		add(top, BorderLayout.NORTH);
		add(center, BorderLayout.CENTER);
		// reset touches every component, so it has to come after they are all created.
		reset();
	}

	public void init(boolean withAlign, boolean withSize, int mode) {
		initialize(withAlign, withSize, mode);
	}

	public void layoutComponents(boolean withAlign, boolean withSize, int mode) {
		initialize(withAlign, withSize, mode);
	}

	/** Kein Symbol, Originalgroesse, Seitenverhaeltnis, Transparenz. */
	public void reset() {
		useSymbolButton.setSelected(false);
		fileChooser.text.setText("");
		useOriginalButton.setSelected(true);
		keepRatioButton.setSelected(true);
		transparentButton.setSelected(true);
		offsetPane.setProperties(null);
		refresh();
	}

	/** Gibt die Felder frei, die zum Zustand der Schalter passen. */
	public void refresh() {
		boolean use = useSymbolButton.isSelected();
		fileChooser.setEnabledState(use);
		useOriginalButton.setEnabled(use);
		keepRatioButton.setEnabled(use);
		transparentButton.setEnabled(use);
		// The size spinners are editable only when a symbol is used and original size is off; with
		// use on and original size on, they stay disabled.
		boolean size = use && !useOriginalButton.isSelected();
		// The spinners are checked for null here, in load and in getProperties4, so a size panel
		// without them is tolerated.
		if (sizePanel.widthSpinner != null) sizePanel.widthSpinner.setEnabled(size);
		if (sizePanel.heightSpinner != null) sizePanel.heightSpinner.setEnabled(size);
		offsetPane.setEnabled(use);
	}

	public void actionPerformed(ActionEvent e) {
		refresh();
	}

	public void load(Map m) {
		// The map is copied as strings, skipping null values. Missing keys then fall back to no
		// symbol, an empty path, original size, ratio and transparency on, and width and height 1.
		TsProperties p = new TsProperties();
		if (m != null) {
			for (Object k : m.keySet()) {
				Object v = m.get(k);
				if (v != null) p.setProperty(k.toString(), v.toString());
			}
		}
		useSymbolButton.setSelected(p.getProperty("USESYMBOL", false));
		fileChooser.text.setText(p.getProperty("IMAGEPATH", ""));
		useOriginalButton.setSelected(p.getProperty("UOI", true));
		keepRatioButton.setSelected(p.getProperty("KAR", true));
		transparentButton.setSelected(p.getProperty("UT", true));
		if (sizePanel.widthSpinner != null) sizePanel.widthSpinner.setValue(p.getProperty("W", 1));
		if (sizePanel.heightSpinner != null) sizePanel.heightSpinner.setValue(p.getProperty("H", 1));
		// The offset pane receives the whole property set and reads its own keys from it.
		offsetPane.setProperties(p.getProperties());
		refresh();
	}

	public Properties getProperties4() {
		// Starting from the offset pane's saved properties makes the result carry those keys
		// together with the symbol keys.
		TsProperties p = new TsProperties(offsetPane.getSavedProperties());
		p.setProperty("USESYMBOL", String.valueOf(useSymbolButton.isSelected()));
		p.setProperty("IMAGEPATH", fileChooser.text.getText().trim());
		p.setProperty("UOI", String.valueOf(useOriginalButton.isSelected()));
		p.setProperty("KAR", String.valueOf(keepRatioButton.isSelected()));
		p.setProperty("UT", String.valueOf(transparentButton.isSelected()));
		if (sizePanel.widthSpinner != null) p.setProperty("W", String.valueOf(sizePanel.widthSpinner.getValue()));
		if (sizePanel.heightSpinner != null) p.setProperty("H", String.valueOf(sizePanel.heightSpinner.getValue()));
		return p.getProperties();
	}

	/**
	 * @return eine Meldung, wenn ein Symbol verwendet wird, die Datei aber fehlt; sonst null
	 */
	public String[] checkData() {
		// With the symbol off there is nothing to check. A blank or nonexistent path yields one
		// message quoting the raw field text.
		if (!useSymbolButton.isSelected()) return null;
		File f = imageFile();
		if (f == null || !f.isFile()) {
			return new String[] { SelroTiaMsg.Instance().Get("&Bilddatei_nicht_gefunden") + ": " + fileChooser.text.getText() };
		}
		return null;
	}

	private File imageFile() {
		String path = fileChooser.text.getText().trim();
		if (path.length() < 1) return null;
		File f = new File(path);
		// A relative path is resolved against the project directory.
		return f.isAbsolute() ? f : new File(SelroTiaProps.Instance().getProjectDir(), path);
	}

	/**
	 * Ein Bild ausserhalb des Projekts wird in das Bilder Verzeichnis des Projekts kopiert und
	 * relativ zum Projekt eingetragen.
	 */
	public void ensureImageInProject() {
		File f = imageFile();
		if (f == null || !f.isFile()) return;
		String projectDir = SelroTiaProps.Instance().getProjectDir();
		File project = new File(projectDir).getAbsoluteFile();
		// The separator is appended so that a sibling folder such as /p/proj2 does not count as
		// inside /p/proj. A file inside, such as /p/proj/BILDER/a.png, becomes BILDER/a.png with
		// forward slashes.
		if (f.getAbsolutePath().startsWith(project.getAbsolutePath() + File.separator)) {
			fileChooser.text.setText(f.getAbsolutePath().substring(project.getAbsolutePath().length() + 1).replace(File.separatorChar, '/'));
			return;
		}
		File targetDir = new File(project, IMAGE_DIR);
		targetDir.mkdirs();
		if (File_Util.Instance().copyFileToDir(targetDir.getAbsolutePath(), f.getAbsolutePath(), 0)) {
			fileChooser.text.setText(IMAGE_DIR + "/" + f.getName());
		}
	}

	/**
	 * Zeilen {Property, Wert}; andere Properties werden uebergangen.
	 */
	public void importFromTableColumns(List columns) {
		if (columns == null) return;
		// Starting from the current values means keys absent from the table keep the panel's
		// state. A null value becomes an empty string, and rows shorter than two cells or with a
		// null key are skipped.
		Properties p = getProperties4();
		for (Object o : columns) {
			Object[] row = (Object[]) o;
			if (row == null || row.length < 2 || row[0] == null) continue;
			for (String k : KEYS) {
				if (k.equals(row[0].toString())) p.setProperty(k, row[1] != null ? row[1].toString() : "");
			}
		}
		// load applies the merged values and refreshes the enabled states.
		load(p);
	}

	public List exportToTableColumns() {
		List rows = new ArrayList();
		Properties p = getProperties4();
		for (String k : KEYS) {
			// Keys with no value, such as W and H when the spinners are missing, are left out of
			// the rows.
			if (p.getProperty(k) != null) rows.add(new Object[] { k, p.getProperty(k) });
		}
		return rows;
	}

	/**
	 * Dateiname mit Knopf fuer die Dateiauswahl.
	 */
	public static class FileField extends JPanel implements ActionListener {
		final JTextField text = new JTextField(20);
		private final JButton browse = new JButton("...");

		FileField() {
			super(new BorderLayout(4, 0));
			setBorder(BorderFactory.createEmptyBorder());
			add(new JLabel(SelroTiaMsg.Instance().Get("&Datei")), BorderLayout.WEST);
			add(text, BorderLayout.CENTER);
			add(browse, BorderLayout.EAST);
			browse.addActionListener(this);
		}

		/** Das Textfeld "FILENAME". */
		public JTextComponent getTextComponent(String id) {
			// Any id other than FILENAME yields null.
			return "FILENAME".equals(id) ? text : null;
		}

		void setEnabledState(boolean b) {
			text.setEnabled(b);
			browse.setEnabled(b);
		}

		public void actionPerformed(ActionEvent e) {
			// The chooser opens in the project directory and stores an absolute path;
			// ensureImageInProject can turn it into a project-relative one later.
			JFileChooser chooser = new JFileChooser(SelroTiaProps.Instance().getProjectDir());
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				text.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		}
	}
}
