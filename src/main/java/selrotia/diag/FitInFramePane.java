/*
 * Lets the user choose when diagrams are fitted automatically and whether fitting uses window
 * width, height or both. Two radio groups hold the choices: each button stores its enum constant
 * under the MODE client property, and actionPerformed copies that constant into the static fitMode
 * or frameFitMode, so every instance shares the same setting. syncSelection clicks the buttons
 * matching the static modes by enum ordinal, which requires each group to hold its buttons in the
 * enum's declaration order. openDialog wraps the pane in an OK/Cancel dialog that is built once
 * and reused.
 */
package selrotia.diag;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

import app.gui.ComponentUtil;
import app.gui.DialogOptionPane;
import app.gui.IndexedButtonGroup;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import app.util.NumberUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * Customize pane for the 'fit-in-frame' function.
 */
public class FitInFramePane extends JPanel implements ActionListener
{
	/**
	 * Shared by every instance; syncSelection reads these fields and actionPerformed writes them.
	 */
	public static AutoFitMode fitMode = AutoFitMode.NEVER;
	public static FrameFitMode frameFitMode = FrameFitMode.DEFAULT;
	/**
	 * syncSelection indexes both groups by enum ordinal, so buttons must be added in declaration
	 * order: NEVER, ALWAYS, WHENOPEN here and DEFAULT, FRAME_WIDTH, FRAME_HEIGHT below.
	 */
	IndexedButtonGroup fitModeGroup = new IndexedButtonGroup();
	IndexedButtonGroup frameFitGroup = new IndexedButtonGroup();
	private DialogOptionPane fitDialog;
	
	/** Constructor */
	public FitInFramePane()
	{
		super(null);
		buildLayout();
	}
	private void buildLayout()
	{
		TableLayout layout = new TableLayout();
		double x00[] = new double[]{-1.0}; // one column
		double y00[] = new double[]{}; 
		layout.setColumnCount(4);
		layout.setRowCount(4);
		layout.setSizes(x00, y00);
	    setLayout(layout);
	    JRadioButton rb1 = ComponentUtil.createRadioButton(SelroTiaMsg.Instance().Get("&Nie_einpassen"), null, null);
	    rb1.putClientProperty("MODE", AutoFitMode.NEVER);
	    rb1.addActionListener(this);
	    fitModeGroup.add(rb1);
	    TableLayout.addRowComponent(this, 0, -2.0, null, rb1);
	    JRadioButton rb2 = ComponentUtil.createRadioButton(SelroTiaMsg.Instance().Get("&Immer_einpassen"), null, null);
	    rb2.putClientProperty("MODE", AutoFitMode.ALWAYS);
	    rb2.addActionListener(this);
	    fitModeGroup.add(rb2);
	    TableLayout.addRowComponent(this, 0, -2.0, null, rb2);
	    JRadioButton rb3 = ComponentUtil.createRadioButton(SelroTiaMsg.Instance().Get("&Nur_beim_Oeffnen_einpassen"), null, null);
	    rb3.putClientProperty("MODE", AutoFitMode.WHENOPEN);
	    rb3.addActionListener(this);
	    fitModeGroup.add(rb3);
	    TableLayout.addRowComponent(this, 0, -2.0, null, rb3);
	    // The separator is only a layout row and joins neither group, so it does not shift any
	    // button index.
	    TableLayout.addRowComponent(this, 0, -2.0, null, new JPopupMenu.Separator());
	    JRadioButton rb5 = ComponentUtil.createRadioButton(SelroTiaMsg.Instance().Get("&Einpassen_Fenster-breite/-hoehe"), null, null);
	    rb5.putClientProperty("MODE", FrameFitMode.DEFAULT);
	    rb5.addActionListener(this);
	    frameFitGroup.add(rb5);
	    TableLayout.addRowComponent(this, 0, -2.0, null, rb5);
	    JRadioButton rb6 = ComponentUtil.createRadioButton(SelroTiaMsg.Instance().Get("&Einpassen_Fensterbreite"), null, null);
	    rb6.putClientProperty("MODE", FrameFitMode.FRAME_WIDTH);
	    rb6.addActionListener(this);
	    frameFitGroup.add(rb6);
	    TableLayout.addRowComponent(this, 0, -2.0, null, rb6);
	    JRadioButton rb7 = ComponentUtil.createRadioButton(SelroTiaMsg.Instance().Get("&Einpassen_Fensterhoehe"), null, null);
	    rb7.putClientProperty("MODE", FrameFitMode.FRAME_HEIGHT);
	    rb7.addActionListener(this);
	    frameFitGroup.add(rb7);
	    TableLayout.addRowComponent(this, 0, -2.0, null, rb7);
	    TableLayout.addRowComponent(this, 0, -2.0, null, Box.createVerticalStrut(8));
	    
	    Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
	    TSGuiUtil.setFontForClass(this, JComponent.class, font, true);
	    
	    // The clicks run actionPerformed, so the enabled state of the frame-fit buttons is set up
	    // along with the selection.
	    syncSelection();
	}
	/** Listener for button clicks. */
    @Override
    public void actionPerformed(ActionEvent e)
    {
    	if(e==null) return;
    	Object so = e.getSource();
    	// Only this pane's own buttons are registered, so the source is a JComponent; its MODE
    	// type decides which static field changes.
    	Object modeObject = ((JComponent)so).getClientProperty("MODE");
    	System.out.println("Graph_FitInFrame_Pane.actionPerformed mode: "+modeObject);
    	// Every click first re-enables the frame-fit buttons, and only NEVER disables them again,
    	// e.g. choosing ALWAYS after NEVER makes the width and height choices usable again.
    	frameFitGroup.setAllEnabled(true);
    	if(modeObject instanceof AutoFitMode)
    	{
    		AutoFitMode af = (AutoFitMode)modeObject;
    		if(af==AutoFitMode.NEVER) 
    		{
    			frameFitGroup.setAllEnabled(false);
    			fitModeGroup.getButton(0).setEnabled(true);
    		}
    		fitMode = af;
    	}
    	else if(modeObject instanceof FrameFitMode)
    	{
    		frameFitMode = (FrameFitMode)modeObject;
    	}
    }
    /** Clicks the buttons matching the current modes. */
    public void syncSelection()
    {
    	// Frame-fit is clicked before fit mode because every click re-enables the frame-fit group;
    	// clicking NEVER last leaves that group disabled, while the reverse order would enable it
    	// again.
    	int absIndex = frameFitMode.ordinal();
    	AbstractButton button = frameFitGroup.getButton(absIndex);
    	button.doClick();
    	absIndex = fitMode.ordinal();
    	button = fitModeGroup.getButton(absIndex);
    	button.doClick();
    }
    /** Opens the settings dialog.
     * @param owner the owning/invoking window.
     * @return <code>true</code> when confirmed.
     */
    public boolean openDialog(Component owner)
    {
    	boolean retVal = false;
    	Object retObj = null;
    	System.out.println("Graph_FitInFrame_Pane.openDialog()");
    	// Syncs only before the first dialog is built; later openings show whatever buttons were
    	// last clicked.
    	if(fitDialog==null) syncSelection();
    	if(fitDialog==null)
    	{
    		String title = SelroTiaMsg.Instance().Get("&Prozess_Einpassen_Einstellungen");
    		fitDialog = new IconChoiceEditor(this, this, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, null, null);
    		JDialog jd = fitDialog.createDialog(owner, title);
    		jd.setResizable(true);
    		Dimension prefSize = jd.getPreferredSize();
    		// Widens the dialog by a quarter, e.g. a 400 px preferred width becomes 500, and makes
    		// that the minimum size.
    		jd.setPreferredSize(new Dimension((int)(prefSize.width*1.25), prefSize.height));
    		jd.setMinimumSize(jd.getPreferredSize());
    		Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    		TSGuiUtil.setFontForClass(jd, JComponent.class, font, true);
    	}
    	fitDialog.showDialog(true);
    	retObj = fitDialog.getValue();
		System.out.println("retobj="+retObj);
		// Only a result equal to OK_OPTION returns true; Cancel, closing the window or any other
		// value returns false.
		int iVal = NumberUtil.convertTo_int(retObj, -1);
		if(iVal==JOptionPane.OK_OPTION)
		{
			retVal = true;
		}
    	return retVal;
    }
}
