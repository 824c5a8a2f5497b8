package ts.gui.glasspane;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;

import javax.swing.JButton;
import javax.swing.JPanel;

import app.gui.GuiMessages;

/**
 * Half transparent panel with a cancel button in its middle, laid over the content of a GlassPane
 * while a task runs. It takes every mouse event, so the content below cannot be used.
 */
public class GlassCancelPanel extends JPanel {
	private final JButton cancelButton;
	private final boolean disableOnCancel;

	/**
	 * @param disableOnCancel the button is disabled once pressed, until the next task starts
	 * @param buttonWidth width of the button, or -1 for its natural width
	 */
	public GlassCancelPanel(boolean disableOnCancel, int buttonWidth) {
		super(new GridBagLayout());
		this.disableOnCancel = disableOnCancel;
		// Not opaque, so the half transparent fill in paintComponent lets the content show
		// through.
		setOpaque(false);
		// Empty listeners make this panel the target of every mouse click and move, so none reach
		// the content below.
		addMouseListener(new MouseAdapter() { });
		addMouseMotionListener(new MouseAdapter() { });
		cancelButton = new JButton(GuiMessages.getInstance().Get("&Abbrechen"));
		// Zero or less keeps the natural width; the height is always the natural one.
		if (buttonWidth > 0)
			cancelButton.setPreferredSize(new Dimension(buttonWidth, cancelButton.getPreferredSize().height));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only disables the button. Listeners added through getCancelButton must do the
				// actual cancelling.
				if (GlassCancelPanel.this.disableOnCancel)
					cancelButton.setEnabled(false);
			}
		});
		add(cancelButton);
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public JButton getButton() {
		return getCancelButton();
	}

	public JButton getStopButton() {
		return getCancelButton();
	}

	/**
	 * Enables the button again.
	 */
	public void reset() {
		cancelButton.setEnabled(true);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Paints on a copy, so the composite does not carry over into the painting of the
		// children.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}
}
