/*
 * Modal single-button dialog that prints an exception's stack trace into a read-only scrollable
 * text area beside a warning icon. It is built once in the constructor, and the button is
 * relabelled Ok.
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

public class ExceptionDialog extends SingleActionWindow {
	protected Exception exception;	
	protected JLabel iconLabel;
	/**
	 * This initializer runs only after the superclass constructors return, so the area does not
	 * exist while SingleActionWindow.buildContent runs.
	 */
	protected JTextArea textArea = new JTextArea(5, 20);

	protected JScrollPane scrollPane;

	public ExceptionDialog(Frame frame, Exception ex) {
		super(frame);
		textArea.setEditable(false);
		scrollPane = new JScrollPane(textArea, 
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
		);		
		this.exception = ex;
		// buildUi calls printStackTrace on the exception, so ex must not be null.
		buildUi();
	}
	public ExceptionDialog(Dialog dialog, Exception ex) {
		super(dialog);
		textArea.setEditable(false);
		scrollPane = new JScrollPane(textArea, 
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
		);		
		this.exception = ex;
		buildUi();
	}
	private void buildUi() {
		JPanel panel = new JPanel();
		getContentPane().add(panel, java.awt.BorderLayout.CENTER);
		// The warning icon is used here, not the error icon, with a 20-pixel empty border on every
		// side.
		Icon errorIcon = IconCache.getInstance().getIcon2("OptionPane.warningIcon");
		iconLabel = new JLabel(errorIcon);
		iconLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		getContentPane().add(iconLabel, java.awt.BorderLayout.WEST);		
		setTitle(GuiMessages.getInstance().Get("&Exception"));
		TableLayout tableLayout = new TableLayout();
		double[] row = { -1.0 };
		double[] col = { };
		tableLayout.setRowGap(2);
		tableLayout.setColumnGap(2);
		tableLayout.setSizes(row, col);
		panel.setLayout(tableLayout);
		// Stack trace
		String detailsText = GuiMessages.getInstance().Get("&Details");
		JLabel detailsLabel = new JLabel(detailsText + ":");
		TableLayout.addRow(panel, 0, -2.0, null, detailsLabel);
		TableLayout.addRow(panel, 0, -1.0, null, scrollPane);
		// The trace is rendered through a PrintWriter over a StringWriter and appended as one
		// string.
		java.io.StringWriter buf = new java.io.StringWriter();
		java.io.PrintWriter pw = new java.io.PrintWriter(buf);
		exception.printStackTrace(pw);
		textArea.append(buf.toString()); 
		// Margin
		TableLayout.addRow(panel, 0, -2.0, null, javax.swing.Box.createVerticalStrut(8));
		// Button text
		String title = GuiMessages.getInstance().Get("&Ok");
		// actionPane was created by the SingleActionWindow constructor before this runs.
		actionPane.getPrimaryButton().setText(title);
		// Uniform font
		java.awt.Font font = javax.swing.UIManager.getFont("TextField.font");
		TSGuiUtil.setFontForClass(panel, null, font, true);
	}
}
