/*
 * Shows a Swing dialog that collects a target directory, a start element and four copy options,
 * runs a project export on a background thread, and shows the export's progress in a log area.
 * setupDialog builds the form and must run before display. The form sits inside a GlassPane whose
 * stop button sends "STOPME", with the run and close buttons below it. actionPerformed handles
 * directory choosing, stopping, closing, running and copying the log. A run checks or creates the
 * target directory and confirms overwriting an existing project folder before it starts an
 * ExportTask thread, whose messages reach update and are appended on the Swing event thread. The
 * target directory is persisted under key "CDir", and a project change clears the start element
 * and the log.
 */
package selrotia.project_export;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.PropertySetRegistry;
import app.gui.SwingUtils;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.AllDirectoriesFilter;
import ts.gui.filechooser.PathFileChooser;
import ts.gui.glasspane.GlassCancelPanel;
import ts.gui.glasspane.GlassPane;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageDialogs;
import app.util.ClipboardHelper;
import app.util.File_Util;
import app.util.PropertyStore;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.graphedit.FileSelectPane;

/**
 * Extends JOptionPane so that createDialog can supply the JDialog, whose content setupDialog then
 * replaces completely.
 */
public class ProjectExportPane
	extends JOptionPane
	implements DocumentListener,
			   ActionListener,
			   KeyListener,
			   PropertyStore,
			   Observer,
			   ProjectChangeListener
{

	private JDialog dialog = null;
	private JButton runButton = null;
	private JButton closeButton = null;
	private JButton copyButton = null;
	private JPanel panel = null;
	/**
	 * Shared blocking state: close, Escape and run all do nothing while it reports isBlocking.
	 */
	GlassPane glassPane = null;
	/**
	 * Set to true by the stop button and reset to false at the start of every run.
	 */
	boolean stopRequested = false;
	private PathFileChooser fileChooser;
	private JTextField targetDirField;
	JCheckBox copyProjectBox;
	JCheckBox copyRefsBox;
	JCheckBox copyJavaBox;
	JCheckBox copyProgramBox;
	JTextArea logArea;
	Font font = new Font("Arial", Font.PLAIN, 12);
	/**
	 * Created on the first invalid target directory and reused for every later query.
	 */
	private TargetDirPanel warningPanel = null;
	/**
	 * The current export thread; while it is alive, further run clicks are ignored.
	 */
	Thread worker = null;
	JTextField startElementField;
	FileSelectPane diagramEditor;

	public ProjectExportPane() {
		super();
		// projectChanged touches fields that only setupDialog creates, so setupDialog must run
		// before any project change is reported to this listener.
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}

	/**
	 * The order matters: buildPanel must create glassPane before it is added to the dialog, and
	 * the key listeners and fonts are applied last so that they reach every child that has been
	 * built.
	 */
	public final void setupDialog(Component parentComp) {
		buildPanel();
		JPanel buttonPanel = buildButtonPanel();
		dialog = createDialog(parentComp, SelroTiaMsg.Instance().Get("&Projekt_exportieren"));
		// Removes the message and option components that JOptionPane put into the dialog, leaving
		// room for this pane's own layout.
		dialog.getContentPane().removeAll();
		dialog.getContentPane().add(this.glassPane, java.awt.BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
		dialog.setResizable(true);
		// Window closing is left to ExportWindowListener instead of hiding the dialog
		// automatically.
		int defaultCloseOperation = JDialog.DO_NOTHING_ON_CLOSE;
		dialog.setDefaultCloseOperation(defaultCloseOperation);
		dialog.addWindowListener(new ExportWindowListener(this));
		dialog.pack();
		// Registers this pane with the property registry; getProperties and setProperties exchange
		// the target directory under key CDir.
		PropertySetRegistry.getInstance().attachProperties(this);
		dialog.setLocationRelativeTo(dialog.getParent());
		dialog.setVisible(false);
		Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.setFontForClass(dialog, JComponent.class, font, true);
		// Installs this pane as key listener on every component, so Escape pressed in any field
		// reaches keyPressed.
		TSGuiUtil.addListenersRecursive((KeyListener)this, (ContainerListener)null, (Component)dialog);
	}

	/**
	 * Builds the form row by row: each addRow result minus one addresses the row just added, and
	 * that index is where the row's components are placed.
	 */
	private void buildPanel() {
		panel = new JPanel();
		panel.setLayout(null);
		int bw = 10;
		Border border = BorderFactory.createEmptyBorder(bw, bw, 2*bw, bw);
		panel.setBorder(border);
		glassPane = new GlassPane();
		GlassCancelPanel pan = new GlassCancelPanel(true, -1);
		JButton stopBtn = pan.getStopButton();
		stopBtn.addActionListener(this);
		// actionPerformed recognises this button by its command rather than its source, because
		// the button belongs to GlassCancelPanel.
		stopBtn.setActionCommand("STOPME");
		glassPane.setGlassComponent((Component)pan);
		glassPane.setMainComponent(panel);
		TableLayout layout = new TableLayout();
		// column specs: -2.0 = preferred size, -1.0 = fill
		final double[][] LAYOUT_SPECS = {
			{ -2.0, -1.0, -2.0, -2.0 },
			{ }
		};
		int cols = 2;
		layout.setColumnCount(cols);
		int rows = 4;
		layout.setRowCount(rows);
		layout.setLayoutSpecs(LAYOUT_SPECS[0], LAYOUT_SPECS[1]);
		panel.setLayout(layout);
		int vgap = 6;
		int py = TableLayout.addRow(panel, -2.0);
		JLabel label = ComponentUtil.createIconLabel(
			"Projekt exportieren, externe Referenzen kopieren/anpassen, Minimal-Applikation erstellen",
			null, "/selrotia/images/Export.gif");
		// The heading label spans two columns.
		TableLayout.addComponent(panel, 0, py-1, 2, 1, null, label);
		py = TableLayout.addRow(panel, -2.0);
		TableLayout.addCell(panel, 0, py-1, null, Box.createVerticalStrut(vgap));
		// px starts at -1 and is incremented before each placement, so the label, field and
		// chooser button land in columns 0, 1 and 2.
		int px = -1;
		py = TableLayout.addRow(panel, -2.0);
		px++;
		String msg = SelroTiaMsg.Instance().Get("&Zielverzeichnis") + ":";
		label = ComponentUtil.createLabel(msg, (String)null);
		TableLayout.addComponent(panel, px, py-1, 1, 1, null, label);
		px++;
		int columns = 22;
		msg = SelroTiaMsg.Instance().Get("&Zielverzeichnis");
		JTextField tf = ComponentUtil.createTextField2(true, columns, msg);
		this.targetDirField = tf;
		TableLayout.addComponent(panel, px, py-1, 1, 1, null, tf);
		px++;
		JButton btn = ComponentUtil.createButton("...", GuiMessages.getInstance().Get("&Verzeichnis_auswaehlen"), null);
		btn.setActionCommand("OPEN_DIRECTORYCHOOSE_DIALOG");
		btn.addActionListener(this);
		TableLayout.addComponent(panel, px, py-1, 1, 1, null, btn);
		py = TableLayout.addRow(panel, -2.0);
		// Unlike the row above, this row uses fixed columns 0 to 3 for label, field, browse button
		// and clear button.
		label = ComponentUtil.createLabel("Start Element" + ":", "Element, dass beim Start geöffnet wird");
		TableLayout.addComponent(panel, 0, py-1, 1, 1, null, label);
		tf = ComponentUtil.createTextField(false, 14);
		TableLayout.addComponent(panel, 1, py-1, 1, 1, null, tf);
		this.startElementField = tf;
		btn = ComponentUtil.createButton("...", SelroTiaMsg.Instance().Get("&Auswahl"), null);
		ComponentUtil.setMargin(btn, 0, +5, 0, +4);
		TableLayout.addComponent(panel, 2, py-1, 1, 1, null, btn);
		// Browse and clear are handled by their own listener objects, which receive this pane, not
		// by actionPerformed.
		btn.addActionListener(new BrowseActionListener(this));
		btn = ComponentUtil.createButton("", SelroTiaMsg.Instance().Get("&Auswahl_loeschen"), "/ts/gui/images/Remove.gif");
		ComponentUtil.setMargin(btn, 0, +1, 0, +1);
		TableLayout.addComponent(panel, 3, py-1, 1, 1, null, btn);
		btn.addActionListener(new ClearActionListener(this));
		py = TableLayout.addRow(panel, -2.0);
		TableLayout.addCell(panel, 0, py-1, null, Box.createVerticalStrut(vgap));
		py = TableLayout.addRow(panel, -2.0);
		this.copyProjectBox = ComponentUtil.createCheckBox("Projekt kopieren", null, null);
		// All four copy options start selected.
		this.copyProjectBox.setSelected(true);
		TableLayout.addComponent(panel, 0, py-1, 3, 1, null, this.copyProjectBox);
		py = TableLayout.addRow(panel, -2.0);
		this.copyRefsBox = ComponentUtil.createCheckBox("Externe Referenzen kopieren/anpassen", null, null);
		this.copyRefsBox.setSelected(true);
		TableLayout.addComponent(panel, 0, py-1, 3, 1, null, this.copyRefsBox);
		py = TableLayout.addRow(panel, -2.0);
		this.copyJavaBox = ComponentUtil.createCheckBox("Java Runtime kopieren", null, null);
		this.copyJavaBox.setSelected(true);
		TableLayout.addComponent(panel, 0, py-1, 3, 1, null, this.copyJavaBox);
		py = TableLayout.addRow(panel, -2.0);
		this.copyProgramBox = ComponentUtil.createCheckBox("Programm kopieren", null, null);
		this.copyProgramBox.setSelected(true);
		TableLayout.addComponent(panel, 0, py-1, 3, 1, null, this.copyProgramBox);
		py = TableLayout.addRow(panel, -2.0);
		msg = "Protokoll" + ":";
		label = ComponentUtil.createLabel(msg, (String)null);
		TableLayout.addComponent(panel, 0, py-1, 1, 1, null, label);
		// Icon-only button whose click copies the whole log; actionPerformed matches it by source.
		this.copyButton = new JButton();
		this.copyButton.setMargin(new Insets(0, 2, 0, 2));
		msg = GuiMessages.getInstance().Get("&Copy");
		copyButton.setText("");
		copyButton.setToolTipText("Protokoll kopieren (Clipboard)");
		ImageIcon icon = ImageMgr.Instance().getImageIcon("/ts/gui/images/Copy.gif");
		copyButton.setIcon(icon);
		copyButton.addActionListener(this);
		TableLayout.addComponent(panel, 1, py-1, 2, 1, "R C", copyButton);
		// A weight of -1.0 makes the log row take up all extra height when the dialog is resized.
		double weightY = -1.0;
		py = TableLayout.addRow(panel, weightY);
		logArea = new JTextArea(20 /*rows*/, 60 /*columns*/);
		logArea.setEditable(true);
		logArea.setLineWrap(false);
		JScrollPane logScrollPane = new JScrollPane(logArea);
		TableLayout.addComponent(panel, 0, py-1, 3, 1, null, logScrollPane);
	}

	/**
	 * Returns the bottom row holding run and close; both report to actionPerformed, which tells
	 * them apart by source.
	 */
	private JPanel buildButtonPanel() {
		JPanel buttonPanel = new JPanel();
		runButton = new JButton();
		String msg = GuiMessages.getInstance().Get("&Execute");
		runButton.setText(msg);
		ImageIcon icon = ImageMgr.Instance().getImageIcon("/ts/gui/images/Apply.gif");
		runButton.setIcon(icon);
		buttonPanel.add(runButton);
		runButton.addActionListener(this);
		closeButton = new JButton();
		msg = GuiMessages.getInstance().Get("&Close");
		closeButton.setText(msg);
		buttonPanel.add(closeButton);
		closeButton.addActionListener(this);
		return buttonPanel;
	}

	// interface javax.swing.event.DocumentListener

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
	}

	// interface java.awt.event.ActionListener
	@Override
	public void actionPerformed(ActionEvent e) {
		// Commands are checked first (directory chooser, STOPME), then the sources close, run and
		// copy; an event that matches none of these is ignored.
		if (e == null)
			return;
		String actionCommand = e.getActionCommand();
		System.out.println("Project_Export_Pane.actionPerformed(): " + actionCommand);
		Object src = e.getSource();
		if (src == null)
			return;
		if ("OPEN_DIRECTORYCHOOSE_DIALOG".equals(actionCommand)) {
			// The chooser is created once, with the accept-all filter turned off so that only
			// directories are offered.
			if (null == fileChooser) {
				boolean openMode = true;
				fileChooser = PathFileChooser.createFileChooser(PathFileChooser.class, openMode);
				AllDirectoriesFilter dirFilter = new AllDirectoriesFilter();
				fileChooser.setAcceptAllFileFilterUsed(false);
				fileChooser.addChoosableFileFilter( dirFilter );
				String tfs = targetDirField.getText();
				File selFile = new File(tfs);
				fileChooser.setSelectedFile(selFile);
			}
			// The chooser is resynchronised from the field on every open, so text typed after the
			// first open is respected.
			String dir2 = StringUtil.toString(targetDirField.getText(), true, "");
			if ((dir2 != null) && (dir2.length() > 0)) {
				File fileToSelect = new File(dir2);
				fileChooser.setSelectedFile(fileToSelect);
				fileChooser.ensureFileIsVisible(fileToSelect);
			}
			String msg = GuiMessages.getInstance().Get("&Verzeichnis_auswaehlen");
			int returnVal = fileChooser.showDialog(this, msg);
			if (returnVal != JFileChooser.APPROVE_OPTION)
				return;
			File selectedDir = fileChooser.getSelectedFile();
			System.out.println("seldir=" + selectedDir);
			if (selectedDir == null)
				return;
			// The field receives the canonical form of the chosen directory.
			String canonicalPath = File_Util.Instance().getCanonicalPath2(selectedDir, true, 0);
			targetDirField.setText(canonicalPath);
			return;
		}
		if ("STOPME".equals(actionCommand)) {
			// The stop request both sets the flag and interrupts a live worker; a thread that is
			// already interrupted is not interrupted again.
			stopRequested = true;
			if (worker != null) {
				if (worker.isAlive()  &&  (!worker.isInterrupted())) {
					worker.interrupt();
				}
			}
			return;
		}
		if (src == closeButton) {
			if (glassPane.isBlocking())
				return;
			hideDialog();
			return;
		}

		if (src == runButton) {
			System.out.println("Project_Export_Pane.actionPerformed() start");
			// A live worker means an export is still running, so a second click does nothing.
			if (worker != null) {
				if (worker.isAlive()) {
					return;
				}
			}
			if (glassPane.isBlocking())
				return;
			stopRequested = false;
			String targetDir = StringUtil.toString(targetDirField.getText(), true, "");
			// A target that is not an existing directory triggers an OK/Cancel query; cancelling
			// aborts the run, and a failed creation shows an invalid-path message and aborts.
			boolean ok = File_Util.Instance().isDirectoryPath(targetDir, true);
			if (!ok) {
				if (warningPanel == null) {
					warningPanel = new TargetDirPanel(this);
				}
				String targetDirectory = File_Util.Instance().getCanonicalPath(targetDir, true, 0);
				int messageType = JOptionPane.QUESTION_MESSAGE;
				int optionType = JOptionPane.OK_CANCEL_OPTION;
				String title = GuiMessages.getInstance().Get("&Query");
				int choice = JOptionPane.OK_OPTION;
				// icon is the JOptionPane field inherited by this pane.
				int result = JOptionPane.showConfirmDialog(this.glassPane, warningPanel,
					title, optionType, messageType, icon);
				if (result != choice)
					return;
				if (File_Util.Instance().createDirectories(targetDirectory, 0) == null) {
					MessageDialogs.showInvalidPath(glassPane, targetDirectory);
					return;
				}
			}
			String oldProjectDir = SelroTiaProps.Instance().getProjectDir();
			// Without a current project directory there is nothing to export, and the run stops
			// without any message.
			if ((oldProjectDir == null) || (1 > oldProjectDir.length())) {
				return;
			}
			// The exported project folder is the target directory plus the old project's folder
			// name; for example, project folder Demo exported to target X gives X/Demo, and if
			// that already exists the user must confirm.
			File oldProjectDirFile = new File(oldProjectDir);
			String name = oldProjectDirFile.getName();
			File targetDirFile = new File(targetDir);
			File newProjectDirFile = new File(targetDirFile, name);
			String newProjectDir = newProjectDirFile.getPath();
			ok = File_Util.Instance().isDirectory2(newProjectDir);
			if (ok) {
				String[] msgs = {
					SelroTiaMsg.Instance().Get("&Verzeichnis_existiert_bereits"),
					newProjectDir,
					GuiMessages.getInstance().Get("&Trotz_Warnung_fortfahren")
				};
				int retval = MessageDialogs.askConfirm(this.glassPane, null, null, JOptionPane.WARNING_MESSAGE, msgs);
				if (retval != JOptionPane.YES_OPTION)
					return;
			}
			// The task receives the old project directory and the target directory, not the
			// computed new project path; a daemon thread does not keep the JVM running.
			ExportTask task = new ExportTask(this, oldProjectDirFile, targetDirFile);
			worker = new Thread(task);
			worker.setName("project_export");
			worker.setDaemon(true);
			worker.start();
			return;
		}
		if (src == copyButton) {
			String text = logArea.getText();
			ClipboardHelper.getInstance().copyText(text);
			return;
		}
	}

	/**
	 * Stores the canonical form of the given path in the target field.
	 */
	public void setTargetDirectory(String targetDir) {
		targetDir = StringUtil.toString(targetDir, true, "");
		String canonicalPath = File_Util.Instance().getCanonicalPath(targetDir, true, 0);
		targetDirField.setText(canonicalPath);
	}

	// interface java.util.Observer

	@Override
	public void update(Observable target_Observable, Object messageObject) {
		// Null messages are dropped; every other message is logged through its toString.
		if (messageObject == null)
			return;
		// Observer messages come from the worker thread. They are handed to the EDT and appended
		// to the log.
		this.appendLogLater(messageObject.toString());
		return;
	}

	/**
	 * Wraps the text in an AppendLogTask and passes it to SwingUtils.invokeLater instead of
	 * writing to logArea directly.
	 */
	final void appendLogLater(final String text) {
		Runnable task = new AppendLogTask(this, text);
		SwingUtils.invokeLater(task);
		return;
	}

	// interface selrotia.ProjectChangeListener

	@Override
	public void projectChanged() {
		// Only the start element and the log are cleared; the target directory is kept for the
		// next project.
		startElementField.setText("");
		logArea.setText("");
		return;
	}

	public void display() {
		// Does nothing before setupDialog has created the dialog.
		if (dialog == null)
			return;
		System.out.println("Project_Export_Pane.showDialog()");
		dialog.setVisible(true);
	}

	/**
	 * Drops the worker reference without interrupting the thread.
	 */
	final void hideDialog() {
		dialog.setVisible(false);
		worker = null;
	}

	// interface java.awt.event.KeyListener

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e == null)
			return;
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			System.out.println("Project_Export_Pane.keyPressed() VK_ESCAPE");
			// Escape is ignored while the glass pane is blocking, the same guard that close uses.
			if (glassPane.isBlocking())
				return;
			hideDialog();
			return;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	// interface app.util.PropertyStore

	@Override
	public TsProperties getProperties() {
		// Builds a new property set that holds only the trimmed target directory.
		TsProperties properties = new TsProperties();
		String p = StringUtil.toString(targetDirField.getText(), true, "");
		properties.setValue("CDir", p);
		return properties;
	}

	@Override
	public void setProperties(TsProperties properties) {
		if (properties == null)
			return;
		// A missing CDir entry leaves the field unchanged.
		String p = properties.getProperty("CDir", null);
		if (p != null)
			this.targetDirField.setText(p);
	}

	@Override
	public void setName2(String name) {
	}

	@Override
	public String getName2() {
		return "Project_Export";
	}

}
