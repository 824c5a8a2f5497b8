/*
 * Vertical, centred, opaque grey label used to draw role names; instances come only from create(),
 * which records each one in allLabels. When the display flag is set, the current text is taken as
 * a role id and is replaced by its display text from the id manager just before painting. If no
 * display text is found, the id is kept.
 */
package selrotia.diag;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import app.gui.border.ThreeDBorder;
import ts.gui.ui.VerticalLabelUI;

import selrotia.IdProperty_Mgr;

public class Rollen_VerticalLabel extends JLabel {

	static Font dialogFont = new Font("Dialog",  Font.PLAIN, 10);
	
	static Font defaultFont = null;  
	
	private static RollenVerticalLabelChangeListener uiProjectListener = null;
	
	private boolean useDisplayText = false;

	static List<Rollen_VerticalLabel> allLabels = new ArrayList<>();
	public static Rollen_VerticalLabel create() {
		Rollen_VerticalLabel vl = new Rollen_VerticalLabel();
		allLabels.add(vl);
		return vl;
	}
	
	private Rollen_VerticalLabel() {
    this.setUI( VerticalLabelUI.createUI( this, false));
		// The listener is created and triggered with the first label, before setFont, so
		// defaultFont is read only after that call returns.
		if (uiProjectListener==null)
		{
			uiProjectListener = new RollenVerticalLabelChangeListener();
			uiProjectListener.projectChanged();		
		}
		this.setBorder(new ThreeDBorder(0, 1));
    this.setHorizontalAlignment(SwingConstants.CENTER);
    this.setFont(defaultFont);
    this.setOpaque(true);
    this.setBackground(new Color(222, 222, 222));
    this.setText("");
	}
	
	public void setUseDisplayText(boolean inFlag) {
		this.useDisplayText = inFlag;
	}
	
	public void paintComponent(Graphics g) {
		if (this.useDisplayText == true) {
			String rolleId = this.getText();
			String displayText = IdProperty_Mgr.Instance().getDisplayTextForID("IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true, "GRAPH.ROLLE", rolleId);
			if (displayText != null) {
				this.setText(displayText);
			}
		}
		super.paintComponent(g);
	}

}
