/*
 * Modal single-button dialog that shows an error message and, in a read-only scrollable text area,
 * its detail lines, with the look-and-feel error icon on the left. The content is built once in
 * the constructor, and the button from SingleActionWindow is relabelled Close.
 */
package ts.gui.window;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import app.gui.IconCache;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;

public class ErrorDialog extends SingleActionWindow {
	private JLabel iconLabel;	
	private JTextArea textArea;
	private JScrollPane scrollPane;
	private String message;
	private String[] details;

	public ErrorDialog(Frame frame, String message, String[] details) {
		super(frame);
		this.message = message;
		this.details = details;
		buildUi();
	}
	public ErrorDialog(Dialog dialog, String message, String[] details) {
		super(dialog);
		this.message = message;
		this.details = details;
		buildUi();
	}
	/**
	 * Runs after the SingleActionWindow constructor has already created actionPane, which the
	 * relabelling near the end depends on.
	 */
	private final void buildUi() {
		textArea = new JTextArea(4, 24);
		textArea.setEditable(false);
		textArea.setLineWrap(false);
		scrollPane = new JScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Layout
		JPanel panel = new JPanel();
		getContentPane().add(panel, java.awt.BorderLayout.CENTER);
		Icon errorIcon = IconCache.getInstance().getIcon2("OptionPane.errorIcon");
		iconLabel = new JLabel(errorIcon);
		iconLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		getContentPane().add(iconLabel, java.awt.BorderLayout.WEST);		
		setTitle(GuiMessages.getInstance().Get("&Error"));
		TableLayout tableLayout = new TableLayout();
		double[] row = { -1.0 };
		double[] col = { };
		tableLayout.setRowGap(2);
		tableLayout.setColumnGap(2);
		tableLayout.setSizes(row, col);
		panel.setLayout(tableLayout);
		// Error message
		String msg = "";
		// A null message becomes an empty label.
		msg = message != null ? message : msg;
		JLabel messageLabel = new JLabel();
		messageLabel.setText("" + msg);
		TableLayout.addRow(panel, 0, -2.0, null, messageLabel);
		// Details label
		JLabel detailsLabel = new JLabel();
		detailsLabel.setText(GuiMessages.getInstance().Get("&Details") + ":");
		TableLayout.addRow(panel, 0, -2.0, null, detailsLabel);
		TableLayout.addRow(panel, 0, -1.0, null, scrollPane);
		// Detail lines
		String[] list = details;
		// Details are joined with the platform line separator and no trailing one, so {"a", "b"}
		// gives a, separator, b; null or empty details leave the area empty.
		String str = System.getProperty("line.separator");
		StringBuffer buf = new StringBuffer();
		int length = list != null ? list.length : 0;
		for (int i = 0; i < length; i++) {	
			buf.append(list[i]);
			if (i < length - 1) {
				buf.append(str);
			}
		}
		textArea.append(buf.toString()); 
		// Moving the caret to the start scrolls the area to the first detail line.
		textArea.setCaretPosition(0);
		// Margin
		TableLayout.addRow(panel, 0, -2.0, null, javax.swing.Box.createVerticalStrut(8));
		// Button text
		String title = GuiMessages.getInstance().Get("&Close");
		actionPane.getPrimaryButton().setText(title);
		// Uniform font
		java.awt.Font font = javax.swing.UIManager.getFont("TextField.font");
		TSGuiUtil.setFontForClass(panel, null, font, true);
	}
}
