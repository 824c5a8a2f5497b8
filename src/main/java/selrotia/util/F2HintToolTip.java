package selrotia.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import app.gui.FontMgr;
import app.gui.TSGuiUtil;
import app.gui.border.SideLineBorder;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import app.util.ObservableNotifier;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * Außer einer Komponente und einem Text wird beim Anzeigen ein Hinweis auf die F2-Taste hinzugefügt,
 * mit der Informationen zur Komponente angezeigt werden.
 */
public class F2HintToolTip extends JToolTip {

	/** Anzuzeigende Komponente */
	private JComponent component;

	/** Label für F2-Hinweis */
	private JLabel hintLabel;
	
	/** Label für Hinweis, daß der Text nicht vollständig angezeigt wird. */
	private JLabel moreLabel;
	
	/** Rand für das Hinweis-Label */
	private Border hintBorder = new SideLineBorder(Color.BLACK, new Insets(1,0,0,0));
	
	/** Rand für das "Mehr..."-Label, wenn der Text beschnitten wird */
	private Border moreBorder = new EmptyBorder(1,0,0,0);

	/** Rand für leere Label */
	private Border emptyBorder = new EmptyBorder(0,0,0,0);

	/** Die Höhe des "Weiter..."-Labels */
	private int moreHeight;

	/** Die Zeile für den "Weiter..."-Text */
	private int moreRow;

	/** Der für den Weiter...-Text verwendete Constraint */
	private String moreConstraint;
	
	/** Standardfont */
	public static Font defaultFont;

	static {
		defaultFont = new JLabel().getFont();
	}	
	
	/** Font für Hinweise */
	private static Font hintFont = FontMgr.Instance().createFont("Dialog", Font.PLAIN, 10);

	/** Der zuletzt gesetzte Text */
	private String tipText;
	
	/** Die angemeldeten Observer */
	ObservableNotifier observers;
	
	/** Aktion für F2 */
	public FocusPopupAction f2Action;

	/**
	 * Setzt die anzuzeigende Komponente und baut das Layout mit den Hinweis-Labels auf.
	 * (JToolTip.setComponent bleibt für die Komponente, zu der der Tooltip gehört.)
	 * @param comp die anzuzeigende Komponente
	 */
	public void setContentLabel(JComponent comp) {
		// The F2 binding is installed only if an observer was registered before this call;
		// addObserver after setContentLabel leaves F2 unbound.
		if (observers != null) {
			int iExperiment = -1;
			InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			ActionMap actionMap = getActionMap();
			if (inputMap != null  &&  actionMap != null) {
				KeyStroke key_f2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
				// Removing first makes repeated calls replace the F2 entry instead of stacking
				// bindings.
				inputMap.remove(key_f2);
				inputMap.put(key_f2, "press_f2_for_focus");
				f2Action = new FocusPopupAction(this);
				actionMap.put("press_f2_for_focus", f2Action);
			}
		}
		
		// Fixed at 1, so the TableLayout branches always run and the BorderLayout branches never
		// do.
		int subType = 1;
		
		// A null component changes nothing, and setTipText then falls back to plain JToolTip text.
		if (comp != null) {
			this.component = comp;

			Font textFieldFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
			if (textFieldFont != null) {
				this.component.setFont(textFieldFont);
			}
			
			if (subType == 0) {
				setLayout(new BorderLayout());
				add(this.component, BorderLayout.CENTER);
			}
			if (subType == 1) {
				TableLayout layout = new TableLayout();
				// One column and three rows: the component fills the rest, the "Weiter..." and
				// hint rows take their preferred height.
				double layoutColumnSizes[] = {-1};
				double layoutRowSizes[] = {-1, -2, -2};
				layout.setHGap(0);
				layout.setVGap(0);
				layout.setSizes(layoutColumnSizes, layoutRowSizes);
				setLayout(layout);
				// die eigentliche Componente
				TableLayout.addAt(this, 0, 0, null, this.component);
			}
			 
			JLabel hintLabel = new JLabel();
			hintLabel.setText(SelroTiaMsg.Instance().Get("&Info_F2_druecken"));
			hintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			hintLabel.setFont(hintFont);
			hintLabel.setBorder(hintBorder);
			// Größe beeinflussen, damit das Label schön angezeigt wird.
			Dimension d = hintLabel.getPreferredSize();			
			// The 15 extra pixels of width keep the right-aligned hint from touching the tooltip
			// edge.
			hintLabel.setPreferredSize(new Dimension(d.width + 15, d.height));
			this.hintLabel = hintLabel;
			
			if (subType == 1) {				
				JLabel moreLabel = new JLabel();
				moreLabel.setText("Weiter...");
				moreLabel.setHorizontalAlignment(SwingConstants.LEFT);
				moreLabel.setBorder(emptyBorder);
				d = moreLabel.getPreferredSize();			
				// Height of the initial one-line text, kept before the label text is replaced.
				moreHeight = d.height;
				moreLabel.setPreferredSize(new Dimension(d.width + 15, d.height));
				this.moreLabel = moreLabel;
			}
			
			if (subType == 0) {
				// das Hinweislabel anzeigen
				add(this.hintLabel, BorderLayout.SOUTH);
			}
			if (subType == 1) {
				int row = 0;
				// Zeile für den "Weiter..."-Text, wird je nach Bedarf angezeigt
				row++;
				// Must stay equal to the row the "Weiter..." label is added to, since setTipText
				// removes that row by this index.
				moreRow = 1;
				this.moreConstraint = TableLayout.createConstraint(0, row, 1, 1, null);				
				TableLayout.addWithConstraint(this, this.moreConstraint, this.moreLabel);
				row++;
				TableLayout.addAt(this, 0, row, null, this.hintLabel);
			}
		}
	}
	
	/**
	 * Setzt einen neuen Text.
	 * @param p_txt
	 */
	@Override
	public void setTipText(String p_txt) {
		// Stays false when no component is set or setTextOf rejects the text, so the superclass
		// shows it instead.
		boolean bSetText = false;
		if (component != null) {
			if (TSGuiUtil.setTextOf(component, p_txt)) {
				bSetText = true;
				int width = 1;
				int height = 1;
				component.revalidate();
				Dimension d = component.getPreferredSize();
				if (d != null) {
					width = d.width;
					height = d.height;
				}				
				if (hintLabel != null) {
					String s = hintLabel.getText();
					d = hintLabel.getPreferredSize();
					int wHint = d.width; 
					if (wHint > width) {
						width = wHint;
					}
					// The hint row is stacked below the component, so heights add up while the
					// width is the larger of the two.
					height += d.height;
				}				
				// Größe begrenzen				
				Rectangle rectScreen = WindowUtil.getScreenBounds(this);
				double screenWidth = rectScreen.width; 
				double screenHeight = rectScreen.height;
				double widthCorrect = screenWidth * 0.4;
				double heightCorrect = screenHeight * 0.4;
				// Size is capped at 40 % of the screen; on a 1920x1080 screen that gives 768 x 432
				// pixels.
				int maxWidth = (int) widthCorrect;
				int maxHeight = (int) heightCorrect;
				if (moreLabel != null) {
					if (height > maxHeight) {
						// The label is added again on each over-height call, because the else
						// branch may have removed it earlier.
						TableLayout.addWithConstraint(this, this.moreConstraint, this.moreLabel);
						String moreMsg = SelroTiaMsg.Instance().Get("&tooltip.weiter..."); 
						String s = "<html><p>" + moreMsg;
						moreLabel.setText(s);
						moreLabel.setBorder(moreBorder);
						d = moreLabel.getPreferredSize();
						int moreWidth = d.width;
						height += d.height;
					} else if (moreLabel.getParent() == this) {
						// "Weiter..."-Text entfernen, damit er nicht mehr angezeigt wird.
						remove(moreLabel);
						// Removing the label alone would leave its row in the layout, so the row
						// is removed as well.
						TableLayout.removeRow(this, this.moreRow);
					}
				}
				// The cap is applied after adding the "Weiter..." height, so the label's height is
				// part of the capped total.
				if (height > maxHeight) {
					height = maxHeight;
				}
				// eine weitere Berichtigung, damit unten alles entfernt ist, was durch die JToolTip UI bedingt wird.
				setPreferredSize(new Dimension(width + 2, height + 3));
				tipText = p_txt;
			}
		}
		if (! bSetText) {
			// um die Texte, die hier nicht bearbeitet werden gekümmert sich die Superklasse.
			super.setTipText(p_txt);
		}
	}
	
	/**
	 * Liefert den aktuellen F2-Text.
	 * @return
	 */
	public String currentTipText() {
		String sText;
		// With a component, the text is the one last accepted by setTipText, not the superclass
		// tip text.
		if (component != null) {
			sText = tipText;
		} else {
			sText = super.getTipText();
		}
		return sText;
	}
	
	/**
	 * Liefert die bevorzugte Größe des Tooltips.
	 * @return die bevorzugte Größe des Tooltips.
	 */
	@Override
	public Dimension getPreferredSize() {
		return super.getPreferredSize();
	}
	
	/**
     * Observer anmelden
     * @param p_obs
     */
    public void addObserver(java.util.Observer p_obs) {	
    	// Created on first use, so observers stays null until someone registers, which controls
    	// the F2 binding.
    	if (observers == null) {
    		observers = new ObservableNotifier();
    	}
    	observers.addObserver(p_obs);
    }

}
