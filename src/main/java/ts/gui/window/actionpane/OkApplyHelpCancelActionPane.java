/*
 * Builds a fixed pane with Ok, Apply, Cancel and Help buttons. It ignores the static flags and
 * uses the toolkit TableLayout rather than the one the other panes use. The buttons go into an
 * inner panel with spacer cells between them, and that panel is this pane's only child. Neither
 * setButtonWeights nor getPreferredSize is overridden, so weights are ignored and no status bar
 * handling runs.
 */
package ts.gui.window.actionpane;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

import app.gui.GuiMessages;
import toolkit.gui.tablelayout.TableLayout;

class OkApplyHelpCancelActionPane extends AbstractActionPane{
	
	public OkApplyHelpCancelActionPane(List additionalButtons) {
		super();
		TableLayout pnButtonsUsed = new TableLayout();
		pnButtonsUsed.setEqualWidths(true);
		pnButtonsUsed.setHorizontalGap(4);
		pnButtonsUsed.setVerticalGap(3);
	
		JPanel pnButtons = new JPanel();
		pnButtons.setLayout(pnButtonsUsed);

		this.primaryButton = new JButton(GuiMessages.getInstance().Get("&Ok"));
		this.applyButton = new JButton(GuiMessages.getInstance().Get("&Apply"));
		this.helpButton = new JButton(GuiMessages.getInstance().Get("&Help"));
		this.cancelButton = new JButton(GuiMessages.getInstance().Get("&Cancel"));

		// x starts at -1 so the first ++x yields column 0; it is set back to -1 at each new row.
		int x = -1;
		int y = 0;

		// Row 0 holds only a 1x4 spacer that gives a margin above the buttons; row 2 gives the
		// same margin below.
		pnButtons.add((++x) + " " + y + " hH", Box.createRigidArea(new Dimension(1,4)));
		x = -1;
		y += 1;
		// Row 1 alternates spacers and buttons: columns 1, 3, 5 and 7 hold Ok, Apply, Cancel and
		// Help, with 4-pixel-wide spacers between them and 1-pixel spacers at both ends.
		pnButtons.add((++x) + " " + y + " hHw", Box.createRigidArea(new Dimension(1,1)));
		pnButtons.add((++x) + " " + y + " hH", this.primaryButton);
		pnButtons.add((++x) + " " + y + " hHw", Box.createRigidArea(new Dimension(4,1)));
		pnButtons.add((++x) + " " + y + " hH", this.applyButton);
		pnButtons.add((++x) + " " + y + " hHw", Box.createRigidArea(new Dimension(4,1)));
		pnButtons.add((++x) + " " + y + " hH", this.cancelButton);
		pnButtons.add((++x) + " " + y + " hHw", Box.createRigidArea(new Dimension(4,1)));
		pnButtons.add((++x) + " " + y + " hH", this.helpButton);
		pnButtons.add((++x) + " " + y + " hHw", Box.createRigidArea(new Dimension(1,1)));
		x = -1;
		y += 1;
		pnButtons.add((++x) + " " + y + " hH", Box.createRigidArea(new Dimension(1,4)));

		// Gleiche Breite fuer alle vier Schalter
		Vector<Component> equalWidthComponents = new Vector<Component>();
		equalWidthComponents.add(primaryButton);
		equalWidthComponents.add(this.applyButton);
		equalWidthComponents.add(this.cancelButton);
		equalWidthComponents.add(this.helpButton);
		// Registering the four buttons here, together with setEqualWidths above, has the layout
		// give them one common width.
		pnButtonsUsed.setEqualWidthComponents(equalWidthComponents);

		setLayout(new TableLayout());	
		add("0 0 tH", pnButtons);

	}
}
