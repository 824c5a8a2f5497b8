/*
 * Edits the image symbol of a node in a modal dialog with OK and Cancel buttons. initPanel must
 * run before openWindow, because openWindow places the pane that initPanel creates. importData
 * loads the node's NODE.IMAGEPATH and its parsed NODE.IMAGEFLAGS into the pane, show blocks until
 * a button hides the dialog, and applyToNode writes the pane's values back as a path and a flags
 * string. The confirmed flag records whether OK closed the dialog and is reset on each import and
 * each show; modified is set by OK or by setWindowModified.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import app.util.MapUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.diag.node.Node;

/**
 * Dialog fuer das Symbol einer Bild Node (ImageEditPane mit OK und Abbrechen).
 * Die Node Properties sind NODE.IMAGEPATH und NODE.IMAGEFLAGS.
 */
public class ImageNodeEditDialog implements ActionListener {

	private ImageEditPane pane;
	private JDialog dialog;
	private JButton okButton;
	private boolean confirmed;
	private boolean modified;

	public void initPanel() {
		pane = new ImageEditPane();
		pane.initialize(true, true, 0);
		pane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
	}

	public void openWindow(Frame owner) {
		// The dialog is modal, so setVisible(true) in show returns only after actionPerformed
		// hides it.
		dialog = new JDialog(owner, true);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(SelroTiaMsg.Instance().Get("&OK"));
		JButton cancelButton = new JButton(SelroTiaMsg.Instance().Get("&Abbrechen"));
		// Only OK gets an explicit action command; the cancel button keeps the default command
		// taken from its label, and actionPerformed tells the two apart by this command.
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		buttons.add(okButton);
		buttons.add(cancelButton);
		dialog.getContentPane().add(pane, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
	}

	public void setWindowEnabled(boolean enabled) {
		if (okButton != null) okButton.setEnabled(!enabled ? true : enabled);
	}

	public void setWindowModified(boolean modified) {
		this.modified = modified;
	}

	public void setWindowTitle(String title) {
		if (dialog != null) dialog.setTitle(title);
	}

	/**
	 * NODE: die Node, deren Symbol gezeigt wird.
	 */
	public void importData(Map values) {
		// With no node, or a node without properties, the pane gets an empty IMAGEPATH and
		// putAllParsed receives null.
		Node node = (Node) MapUtil.getInstance(values, "NODE", Node.class, null);
		Properties nProps = node != null ? node.getNodeProps() : null;
		TsProperties p = new TsProperties();
		p.setProperty("IMAGEPATH", nProps != null ? nProps.getProperty("NODE.IMAGEPATH", "") : "");
		p.putAllParsed(nProps != null ? nProps.getProperty("NODE.IMAGEFLAGS", null) : null);
		pane.load(p.getProperties());
		// A new import starts unconfirmed, so isConfirmed reflects only an OK pressed after it.
		confirmed = false;
	}

	/** Zeigt den Dialog modal. */
	public void show() {
		confirmed = false;
		if (dialog != null) dialog.setVisible(true);
	}

	/** Mit OK geschlossen. */
	public boolean isConfirmed() {
		return confirmed;
	}

	public boolean isModified() {
		return modified;
	}

	/**
	 * Schreibt das Symbol in die Properties der Node.
	 */
	public void applyToNode(Node node) {
		if (node == null) return;
		Properties nProps = node.getNodeProps();
		// A node without properties gets a fresh Properties object here so the image keys have
		// somewhere to be stored.
		if (nProps == null) {
			nProps = new Properties();
			node.setNodeProps(nProps);
		}
		TsProperties imageProps = new TsProperties(pane.getProperties4());
		// IMAGEPATH is removed from imageProps so that mapString in the next line contains only
		// the remaining flag entries.
		nProps.setProperty("NODE.IMAGEPATH", String.valueOf(imageProps.removeKey((Object) "IMAGEPATH")));
		nProps.setProperty("NODE.IMAGEFLAGS", imageProps.mapString());
		node.updateFromNodeProps();
	}

	public void actionPerformed(ActionEvent e) {
		// Any button other than OK counts as cancel and clears confirmed.
		confirmed = "OK".equals(e.getActionCommand());
		if (confirmed) {
			pane.ensureImageInProject();
			// Only OK marks the dialog modified; cancel leaves the earlier value as it was.
			modified = true;
		}
		dialog.setVisible(false);
	}
}
