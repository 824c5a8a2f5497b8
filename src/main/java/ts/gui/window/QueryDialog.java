/*
 * A question dialog that shows one or more message lines beside an icon, with the primary and
 * cancel buttons relabelled Yes and No. Each constructor stores the messages and builds the
 * layout. Only after that does it swap in the optional icon, because iconLabel exists only once
 * buildLayout has run. Confirming runs apply and cancelling runs discard, and both then hide the
 * dialog.
 */
package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import app.gui.GuiMessages;
import app.gui.IconCache;
import app.gui.TSGuiUtil;
import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.ui.CustomLabelUI;

public class QueryDialog extends BaseDialog2 {
	protected String[] messages;
	protected JLabel iconLabel;
	
	public QueryDialog(Frame owner, String[] messages) {
		this(owner, messages, null);
	}

	public QueryDialog(Dialog owner, String[] messages) {
		this(owner, messages, null);
	}
	
	/**
	 * A null icon keeps the default question icon set in buildLayout.
	 */
	public QueryDialog(Frame owner, String[] messages, Icon icon) {
		super(owner);
		this.messages = messages;
		buildLayout();
		if (icon != null)
			setMessageIcon(icon);
	}

	public QueryDialog(Dialog owner, String[] messages, Icon icon) {
		super(owner);
		this.messages = messages;
		buildLayout();
		if (icon != null)
			setMessageIcon(icon);
	}

	public QueryDialog(Frame owner, String message) {
		this(owner, message, null);
	}

	public QueryDialog(Dialog owner, String message) {
		this(owner, message, null);
	}
	
	public QueryDialog(Frame owner, String message, Icon icon) {
		super(owner);
		// A single message is wrapped in a one-element array so that buildLayout handles both
		// forms the same way.
		messages = new String[1];
		messages[0] = message;
		buildLayout();
		if (icon != null)
			setMessageIcon(icon);
	}

	public QueryDialog(Dialog owner, String message, Icon icon) {
		super(owner);
		messages = new String[1];
		messages[0] = message;
		buildLayout();
		if (icon != null)
			setMessageIcon(icon);
	}
	
	@Override
	public void confirm() {
		// apply runs before the dialog is hidden, so its effects happen while the dialog still
		// exists on screen.
		apply();
		setVisible(false);
	}

	@Override
	public void cancel() {
		discard();
		setVisible(false);
	}
	
	@Override
	public Dimension getPreferredSize() {
		// Passes the superclass's preferred size through WindowUtil.ensureMinimumSize with 220 as
		// the minimum.
		return WindowUtil.ensureMinimumSize(super.getPreferredSize(), 220, -1);
	}
	
	/**
	 * Valid only after buildLayout, because iconLabel is null until then.
	 */
	public void setMessageIcon(Icon icon) {
		iconLabel.setIcon(icon);
	}
	
	private final void buildLayout() {
		JPanel contentPane = new JPanel(null);
		getContentPane().add(contentPane, BorderLayout.CENTER);

		Icon icon = IconCache.getInstance().getIcon2("OptionPane.questionIcon");
		iconLabel = new JLabel(icon);
		Border b1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		Border b2 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		SingleBevelBorder b3 = new SingleBevelBorder(1);
		CompoundBorder b4 = new CompoundBorder(b1, b3);
		CompoundBorder b5 = new CompoundBorder(b4, b2);
		iconLabel.setBorder(b5);
		getContentPane().add(iconLabel, BorderLayout.WEST);

		setTitle(GuiMessages.getInstance().Get("&Query"));
		contentPane.setBorder(BorderFactory.createEmptyBorder(8, 2, 8, 2));
		TableLayout contentLayout = new TableLayout();
		double[] cols = {-1.0};
		double[] rows = {};
		contentLayout.setHGap(2);
		contentLayout.setVGap(6);
		contentLayout.setSizes(cols, rows);
		contentPane.setLayout(contentLayout);
		
		// The row sizes start empty, and each message adds one row. A null array gives no rows,
		// and a null entry becomes an empty label, so {"A", null} yields two rows: "A" and "".
		int n = messages != null ? messages.length : 0;
		for (int i = 0; i < n; ++i) {
			String message = messages[i];
			if (message == null)
				message = "";
			JLabel label = new JLabel();
			label.setUI((CustomLabelUI)CustomLabelUI.createUI(label));
			label.setText(message);
			// Every label gets the CustomLabelUI set just above before its text is assigned.
			TableLayout.addRow(contentPane, 0, -2.0, null, label);
		}
		
		String text = GuiMessages.getInstance().Get("&Yes");
		// actionPane is inherited; its primary button becomes Yes and its cancel button becomes
		// No.
		actionPane.getPrimaryButton().setText(text);
		text = GuiMessages.getInstance().Get("&No");
		actionPane.getCancelButton().setText(text);
		
		Font font = UIManager.getFont("TextField.font");
		// Runs after all labels are added, so the TextField font reaches every message label.
		TSGuiUtil.setFontForClass(contentPane, null, font, true);
	}
}
