/*
 * Modal single-button dialog that lists one or more messages as labels, each with an optional
 * icon, next to a bordered information icon. addNotify builds the content lazily through
 * buildContent2 when the window becomes displayable, so setStyled and setIcons called after
 * construction still apply. A built flag limits the build to one run, and setMessage triggers it
 * early so the labels exist before their text changes.
 */
package ts.gui.window;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.IconCache;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.ui.CustomLabelUI;
import app.util.ArrayUtil;

public class InfoDialog extends SingleActionWindow {	
	protected JLabel iconLabel = new JLabel();
	private JLabel[] labels;
	private String[] messages;
	private Icon[] icons;
	/**
	 * Read only during the build; changing it afterwards does not affect existing labels.
	 */
	private boolean styled = true;
	private boolean built = false;
	/**
	 * Minimum preferred width in pixels, applied by getPreferredSize.
	 */
	public static final int WIDTH = 220;
	public InfoDialog(Frame frame, String[] messages, Icon[] icons) {
		super(frame);
		this.messages = messages;
		this.icons = icons;
	}
	public InfoDialog(Dialog dialog, String[] messages, Icon[] icons) {
		super(dialog);
		this.messages = messages;
		this.icons = icons;
	}
	public InfoDialog(Frame frame, String message) {
		super(frame);
		this.messages = new String[1];
		this.messages[0] = message;
	}
	public InfoDialog(Dialog dialog, String message) {
		super(dialog);
		this.messages = new String[1];
		this.messages[0] = message;
	}	
	public void addNotify() {
		// Builds the content before the superclass makes the window displayable.
		buildContent2();
		super.addNotify();
	}	
	public void reset() { resetState(); }
	public boolean wasCanceled() { return isCancelled(); }
	public void setStyled(boolean styled) {
		this.styled = styled;
	}	
	public Dimension getPreferredSize() {
		Dimension ds = super.getPreferredSize();
		return WindowUtil.ensureMinimumSize(ds, WIDTH, -1);
	}	
	public void setIcon(Icon icon) {
		iconLabel.setIcon(icon);
	}
	public void setIcons(Icon[] icons) {
		this.icons = icons;
	}
    /**
     * Out-of-range indexes are ignored and a null message empties the label; for example, with two
     * messages index 2 does nothing.
     */
    public void setMessage(int index, String message) {
    	this.buildContent2();
    	JLabel[] labels0 = this.getLabels();
		int length = labels0 != null ? labels0.length : 0;
		if (index < 0 || index >= length) {
			return;
		}
		labels0[index].setText(message != null ? message : "");
    }
	public JLabel[] getLabels() {
		return labels;
	}	
	public void buildContent2()	{
		// Later calls from addNotify, setMessage or subclass overrides return here.
		if (this.built) return;
		this.built = true;
		// Layout
		JPanel panel = new JPanel();
		getContentPane().add(panel, java.awt.BorderLayout.CENTER);
		panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 8));
		Icon errorIcon = IconCache.getInstance().getIcon2("OptionPane.informationIcon");
		iconLabel.setIcon(errorIcon);
		int margin = 8;
		javax.swing.border.Border sbeb =
			javax.swing.BorderFactory.createEmptyBorder(margin, margin, margin, margin);
		javax.swing.border.Border mleb =
			javax.swing.BorderFactory.createEmptyBorder(margin, margin, margin, margin);
		javax.swing.border.Border sbbb = new SingleBevelBorder(1);
		// Icon border from outside in: an 8-pixel empty margin, a single bevel, then another
		// 8-pixel margin.
		javax.swing.border.Border b0 = new javax.swing.border.CompoundBorder(sbeb, sbbb);
		javax.swing.border.Border b1 = new javax.swing.border.CompoundBorder(b0, mleb);
		iconLabel.setBorder(b1);
		getContentPane().add(iconLabel, java.awt.BorderLayout.WEST);		
		setTitle(GuiMessages.getInstance().Get("&Info"));
		TableLayout tableLayout = new TableLayout();
		double[] row = { -3.0 };
		double[] col = { };
		tableLayout.setColumnGap(0);
		tableLayout.setRowGap(5);
		tableLayout.setSizes(row, col);
		panel.setLayout(tableLayout);
		// Strings
		String[] list = messages;
		int length0 = list != null ? list.length : 0;
		// With no messages the array is empty and no message rows are added.
		labels = new JLabel[length0];
		for (int i = 0; i < length0; i++) {
			// An 8-pixel-high rigid area is added before the first and after the last message;
			// with one message both surround it.
			if (i == 0) {
				java.awt.Component comp = Box.createRigidArea(new java.awt.Dimension(1, 8));
				TableLayout.addRow(panel, 0, -2.0, "L C", comp);
			}
			String msg = messages[i];
			JLabel messageLabel = new JLabel();
			labels[i] = messageLabel;
			if (styled) {
				messageLabel.setUI((CustomLabelUI)CustomLabelUI.createUI(messageLabel));
			}
			messageLabel.setText(msg);
			// Icons are matched to messages by index; ArrayUtil.getElement is given an icons array that
			// may be null or shorter than the messages.
			Icon icon = (Icon) ArrayUtil.getElement(icons, i);
			messageLabel.setIcon(icon);
			TableLayout.addRow(panel, 0, -2.0, "L C", messageLabel);
			if (i == length0 - 1) {
				java.awt.Component comp = Box.createRigidArea(new java.awt.Dimension(1, 8));
				TableLayout.addRow(panel, 0, -2.0, "L C", comp);
			}			
		}
		// Button text
		String title = GuiMessages.getInstance().Get("&Ok");
		// actionPane exists because the SingleActionWindow constructor built it before addNotify
		// could run.
		actionPane.getPrimaryButton().setText(title);
		// Uniform font
		java.awt.Font font = javax.swing.UIManager.getFont("TextField.font");
		TSGuiUtil.setFontForClass(panel, null, font, true);
	}	
}
