package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import app.util.MapUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.filetreewalk.FileTreeTabbedPane;

/**
 * Auswahl einer Datei des Projekts (Prozessmodell, Prozesskette, Prozess, Text) aus den
 * Explorer Baeumen in einem modalen Dialog. Nach showDialog steht die Auswahl in selectedFile.
 */
public class FileSelectPane extends JPanel {

	/**
	 * Index-aligned with TYPES: TYPES[i] selects the tree SUBDIRS[i]; both arrays must keep the
	 * same order and length.
	 */
	private static final String[] SUBDIRS = { "PROZESSMODELLE", "PROZESSKETTEN", "PROZESSE", "TEXTE" };
	private static final String[] TYPES = { "PM", "PK", "P", "T" };

	private final String domainName;
	FileTreeTabbedPane fileTree;
	JOptionPane optionPane;
	JDialog dialog;

	/** die ausgewaehlte Datei oder null */
	public File selectedFile;

	public FileSelectPane(String domainName) {
		super(new BorderLayout());
		this.domainName = domainName;
		fileTree = new FileTreeTabbedPane(domainName);
		add(fileTree, BorderLayout.CENTER);
	}

	/**
	 * Legt die Baeume an: Prozessmodelle, Prozessketten, Prozesse, Texte und den fuenften Baum.
	 */
	public void addExplorerTabs(boolean pm, boolean pk, boolean p, boolean t, boolean b) {
		fileTree.addExplorerTabs(pm, pk, p, t, b);
		fileTree.refreshPopupMenus(false);
		fileTree.refreshTreeModels(domainName);
	}

	/**
	 * Schaltet die Baeume (Prozessmodelle, Prozessketten, Prozesse, Texte) frei; der erste
	 * freigeschaltete wird angezeigt.
	 */
	public void enableTabs(boolean pm, boolean pk, boolean p, boolean t) {
		// Indexed like SUBDIRS.
		boolean[] enabled = { pm, pk, p, t };
		boolean selected = false;
		for (int i = 0; i < SUBDIRS.length; i++) {
			int idx = fileTree.getTabIndex(SUBDIRS[i]);
			// A tree that was not added has no tab; its flag is ignored.
			if (idx < 0) {
				continue;
			}
			fileTree.setEnabledAt(idx, enabled[i]);
			// Only the first enabled tab is selected; if none is enabled, the current selection
			// stays.
			if (enabled[i] && !selected) {
				fileTree.setSelectedIndex(idx);
				selected = true;
			}
		}
	}

	/**
	 * PATH: die vorgewaehlte Datei (relativ zum Projekt), TYPE: PM, PK, P oder T.
	 */
	public void importData(Map data) {
		// A missing or unknown TYPE selects no tab and ignores PATH.
		String type = MapUtil.evalTo_String(data, "TYPE", null);
		String path = MapUtil.evalTo_String(data, "PATH", null);
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(type)) {
				fileTree.selectTab(SUBDIRS[i]);
				// An empty PATH only selects the tab.
				if (path != null && path.length() > 0) {
					preselect(SUBDIRS[i], new File(path));
				}
			}
		}
	}

	private void preselect(String subDir, File file) {
		// A relative path is taken from the project folder, e.g. "PROZESSE/a" becomes
		// <projectDir>/PROZESSE/a.
		if (!file.isAbsolute()) {
			file = new File(SelroTiaProps.Instance().getProjectDir(), file.getPath());
		}
		DefaultMutableTreeNode node = FileTreeTabbedPane.findCachedNode(domainName, file.getAbsolutePath());
		// Only files already in the tree cache can be preselected; otherwise nothing happens.
		if (node != null && fileTree.getTree(subDir) != null) {
			// Queued on the event thread so the selection runs after the current event.
			SwingUtilities.invokeLater(new TreePathSelector(this, fileTree.getTreeModel(subDir), node, fileTree.getTree(subDir)));
		}
	}

	/**
	 * Zeigt den Dialog modal.
	 * @return JOptionPane.OK_OPTION, wenn eine Datei gewaehlt wurde, sonst CLOSED_OPTION
	 */
	public int showDialog(Component parent, File preselected) {
		// Cleared so a choice from an earlier call does not leak into this one.
		selectedFile = null;
		if (preselected != null) {
			// The file is tried in every tree, because its type is not known here.
			for (String subDir : SUBDIRS) {
				preselect(subDir, preselected);
			}
		}

		JButton okButton = new JButton(SelroTiaMsg.Instance().Get("&OK"));
		okButton.addActionListener(new SelectTreeNodeListener(this));
		JButton cancelButton = new JButton(SelroTiaMsg.Instance().Get("&Abbrechen"));
		cancelButton.addActionListener(new CancelListener(this));

		optionPane = new JOptionPane(this, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
				new Object[] { okButton, cancelButton }, okButton);
		dialog = optionPane.createDialog(parent, SelroTiaMsg.Instance().Get("&Datei_auswaehlen"));
		dialog.setResizable(true);
		dialog.setVisible(true);
		// setVisible blocks until the modal dialog closes; the dialog is then disposed.
		dialog.dispose();

		Object value = optionPane.getValue();
		// OK needs both the YES value and a chosen file; every other case, including closing the
		// window, gives CLOSED_OPTION.
		boolean ok = Integer.valueOf(JOptionPane.YES_OPTION).equals(value) && selectedFile != null;
		return ok ? JOptionPane.OK_OPTION : JOptionPane.CLOSED_OPTION;
	}
}
