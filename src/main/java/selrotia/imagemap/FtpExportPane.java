/*
 * Export panel for FTP. It holds a read-out of the configured server name, a button that opens an
 * FTP settings dialog, a subdirectory field, a button that opens the file selection dialog, and a
 * history pane below. FTP settings are kept in ftpupload.properties in the log ini directory.
 * setSettings loads them, the settings dialog replaces them on OK, and getSettings writes them
 * back. The file selection is rendered to JSON before its dialog opens, so a cancel can put it
 * back.
 */
package selrotia.imagemap;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import app.util.TsProperties;

import selrotia.ET_Dir;
import selrotia.SelroTiaProps;

class FtpExportPane extends BaseExportPane implements ActionListener {
		JTextComponent pathField;
		JButton browseButton;
		JTextField subDirField;
		/**
		 * Built on first use and then reused, so the dialog keeps its fields between openings.
		 */
		FtpUploadPane ftpSettings;
		/**
		 * Filled from the properties file by setSettings, replaced on OK in the settings dialog,
		 * and saved by getSettings when it is not empty.
		 */
		TsProperties settings = new TsProperties();
		
		FtpExportPane() {
			int border = 2;
			this.setBorder(BorderFactory.createEmptyBorder(border, border, border, border));

			TableLayout layout = new TableLayout();
			// -2.0: preferred size, -1.0: fill
			double [] cols = { -2.0, -1.0, -2.0 };
			// Rows start empty; each addRow appends one, and row-1 is used as the index of the row
			// just added.
			double [] rows = {}; 

			layout.setHGap(4);
			layout.setVGap(4);
			layout.setSizes(cols, rows);
			this.setLayout(layout);
			
			int row = TableLayout.addRow(this, -2.0);
			String label = "FTP Server:";
			TableLayout.addComponent(this, 0, row-1, 1, 1, null, 
					ComponentUtil.createLabel(label, (String) null));
			JTextField field = ComponentUtil.createTextField2(false, 10, null);
			TableLayout.addComponent(this, 1, row-1, 1, 1, null, field);
			// This field only shows the "name" entry of the FTP settings; the browse button next
			// to it updates it.
			pathField = field;
			
			JButton btn = ComponentUtil.createButton("...", GuiMessages.getInstance().Get("&Auswahl"), null);
			btn.addActionListener(this);
			// A fixed 24x20 size keeps the "..." button small beside the field.
			btn.setPreferredSize(new Dimension(24, 20));
			TableLayout.addComponent(this, 2, row-1, 1, 1, null, btn);
			browseButton = btn;
			
			row = TableLayout.addRow(this, -2.0);
			label = "Unterverzeichnis:";
			TableLayout.addComponent(this, 0, row-1, 1, 1, null, 
					ComponentUtil.createLabel(label, (String) null));
			field = ComponentUtil.createBorderedTextField(true, 20, "ggf. abweichendes Unterverzeichnis eintragen");
			subDirField = field;
			TableLayout.addComponent(this, 1, row-1, 1, 1, null, field);

			row = TableLayout.addRow(this, -2.0);
			label = GuiMessages.getInstance().Get("&Auswahl") + ":";
			TableLayout.addComponent(this, 0, row-1, 1, 1, null, 
					ComponentUtil.createLabel(label, (String) null, null));
			btn = ComponentUtil.createButton("  ...  ", GuiMessages.getInstance().Get("&Auswahl"), null);
			// The OPTIONS command identifies this button in actionPerformed, while the browse
			// button is matched by its source.
			btn.setActionCommand("OPTIONS");
			btn.addActionListener(this);
			TableLayout.addComponent(this, 1, row-1, 1, 1, "L C", btn);
			
			// The files panel is created here but not placed in the layout; it appears only inside
			// the selection dialog.
			optionsPane = new FilesPanel();
			// This last row has fill size, so the history pane spanning all three columns takes
			// the remaining height.
			row = TableLayout.addRow(this, -1.0);
			statusPane = new HistoryPanel();
			TableLayout.addComponent(this, 0, row-1, 3, 1, null, statusPane);

			// The font is applied after all child components have been added, so the ones already
			// created receive it.
			Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
			TSGuiUtil.setFontForClass(this, JComponent.class, font, true);
		}
		
		
				// ----- Interface Actionlistener ....
		@Override
		public void actionPerformed(ActionEvent E) {
			// The options button is recognized by its action command and the browse button by
			// identity; null events, null sources and other events are ignored.
			if (E == null) 
				return;
			String command = E.getActionCommand();
			Object source = E.getSource();
			if (source == null)
				return;
			if ("OPTIONS".equals(command)) {
				System.out.println("ImageMap_ExportFtp_Pane.actionPerformed() OPTIONS");
				// The libraries box state and the selection rendered as JSON are captured before
				// the dialog opens, so a cancel can restore them.
				boolean states = optionsPane.librariesBox.isSelected();
				String json = optionsPane.render(null);
				// An empty JSON object means nothing was rendered, so the tree is rebuilt and
				// rendered once more before the snapshot is kept.
				if (json.equals("{}")) {
					// force reload from disk
					optionsPane.fileBrowser.reloadTree();
					json = optionsPane.render(null);
				}
				FilesPanel comp = optionsPane;
				String title = GuiMessages.getInstance().Get("&Auswahl");
				Icon icon = null;
				// The hierarchy listener stays on the panel only while the dialog is open; button
				// defaults are restored once it closes.
				HierarchyListener listener = OptionPaneDefaults.installHierarchyListener(optionsPane);
				int reply = JOptionPane.showConfirmDialog(this, comp, title,
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, icon);
				OptionPaneDefaults.restoreButtonDefaults();
				optionsPane.removeHierarchyListener(listener);
				System.out.println("reply=" + reply);
				if (reply != JOptionPane.OK_OPTION) {
					// restore the selection from before the dialog
					this.optionsPane.librariesBox.setSelected(states);
					this.optionsPane.test(json, null);
					return;
				}
				// On OK the choices made in the dialog simply stay in the files panel.
				return;
			} else if (source == this.browseButton) {
				ET_Dir edir = ET_Dir.Instance();
				String dir = edir.getLogIniDir2();
				TsProperties props = new TsProperties();
				String path = dir + "/ftpupload.properties";
				
				// First use builds the dialog and seeds it with the current settings.
				if (ftpSettings == null) {
					ftpSettings = new FtpUploadPane();
					ftpSettings.buildUi();
					ftpSettings.setProperties(settings);
				}
				// The password is hidden again each time before the dialog is shown.
				ftpSettings.hidePassword();
				String title = "Ftp Upload Einstellungen";
				FtpUploadPane comp = ftpSettings;
				Icon icon = null;
				OptionPaneDefaults.restoreButtonDefaults();
				int reply = JOptionPane.showConfirmDialog(this, comp, title,
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, icon);
				OptionPaneDefaults.restoreButtonTexts();
				// Any reply other than OK, closing the window included, keeps the old settings.
				if (reply != JOptionPane.OK_OPTION) 
					return;
				// Settings are replaced as a whole by the dialog's values, and the server field
				// shows their "name" entry, or empty text if there is none.
				this.settings.clear();
				this.settings.addAll(ftpSettings.getProperties());
				String name = this.settings.getProperty("name", "");
				this.pathField.setText(name);
				int ndiff = 0;
				return;
			}
		}
		
		/**
		 * Saves non-empty FTP settings to ftpupload.properties, then returns new properties with
		 * only SubDir; a field reading images gives {SubDir=images}.
		 */
		public TsProperties getSettings() {
			TsProperties props = new TsProperties();
			if (settings.size() > 0) {
				String dir = ET_Dir.Instance().getLogIniDir2();
				String path = dir + "/ftpupload.properties";
				settings.saveToFile(path);
			}
			props.setValue("SubDir",  this.subDirField.getText());
			return props;
		}
		
		/**
		 * Loads the FTP settings from the same file and shows their name; a null argument leaves
		 * everything unchanged.
		 */
		public void setSettings(TsProperties props) {
			if (props == null)
				return;
			if (this.settings != null) {
				ET_Dir edir = ET_Dir.Instance();
				String dir = edir.getLogIniDir2();
				String path = dir + "/ftpupload.properties";
				settings.load(path);
				String name = settings.getProperty("name", "");
				this.pathField.setText(name);
			}
			String subdir = props.getProperty("SubDir", null);
			if (subdir != null && subdir.length() > 0) {
				
			}
		}

			
}
