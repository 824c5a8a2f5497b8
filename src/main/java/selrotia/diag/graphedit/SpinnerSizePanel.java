/*
 * Lets the user enter a positive whole-number width and height in horizontal spinners, either of
 * which can be left out at build time. build must be called before the getters and setters. A
 * spinner that was not built makes its getter return an empty string, its enabled check return
 * false and its setter do nothing. User edits fire a NODE_CHANGED property change, while setWidth
 * and setHeight raise the updating flag so that values loaded by code are not reported.
 */
package selrotia.diag.graphedit;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.gui.NumericSpinnerModel;
import app.gui.SpinnerUtil;
import app.gui.TSGuiUtil;
import ts.gui.horizontalspinner.HorizontalSpinner;
import ts.gui.tablelayout2.TableLayout;
import app.util.NumberUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

public class SpinnerSizePanel extends JPanel implements ChangeListener
{
	private JLabel widthLabel;
	private JLabel heightLabel;
	public SpinnerNumberModel widthModel;
	public SpinnerNumberModel heightModel;
	/**
	 * True while setWidth or setHeight writes a value, so stateChanged does not report that write
	 * as a user change.
	 */
	private boolean updating;
	
	public JSpinner widthSpinner = null;
	public JSpinner heightSpinner = null;
	
	// ------------------------------------------------
	// Konstruktoren
	// ------------------------------------------------
	public SpinnerSizePanel()
	{
		// The TableLayout is installed in build.
		super(null);
	}
	
	// ----------------------------------------------------
	// build() 
	// ----------------------------------------------------
	public boolean build(boolean withWidth, boolean withHeight)
	{
		TableLayout layout = new TableLayout();
		
		double cols[] = {};
		double rows[] = { -2.0 };
		
		int top = 4;
		layout.setHGap(top);
		layout.setVGap(1);
		
		layout.setColumnsAndRows(cols,rows);
		this.setLayout(layout);
		
		if (withWidth)
		{
			// Label
			widthLabel = new JLabel();
			String wt = SelroTiaMsg.Instance().Get("&Breite.VS");
			wt += ": ";
			widthLabel.setText(wt);
			
			wt = SelroTiaMsg.Instance().Get("&Breite");
			widthLabel.setToolTipText(wt);
			
			int x;
			double y;
			x=0;
			y = -2.0;
			TableLayout.addComponent(this, x, y, "L C", widthLabel);
			
			// Spinner
			widthModel = new SpinnerNumberModel(1,1,Integer.MAX_VALUE,1);
			widthModel.addChangeListener(this);
			JSpinner sp = new HorizontalSpinner(widthModel, 1);
			SpinnerUtil.setFormatPattern(sp,"0");
			this.widthSpinner = sp;
			
			x = 0;
			y = -1.0;
			TableLayout.addComponent(this, x, y, null, sp);
		}
		
		if (withHeight)
		{
			// Label
			heightLabel = new JLabel();
			String wt = SelroTiaMsg.Instance().Get("&Hoehe.VS");
			wt += ": ";
			heightLabel.setText(wt);
			
			wt = SelroTiaMsg.Instance().Get("&Hoehe");
			heightLabel.setToolTipText(wt);
			
			int x;
			double y;
			x=0;
			y = -2.0;
			TableLayout.addComponent(this, x, y, "L C", heightLabel);
			
			// Spinner
			heightModel = new NumericSpinnerModel(1,1,Integer.MAX_VALUE,1);
			heightModel.addChangeListener(this);
			JSpinner sp = new HorizontalSpinner(heightModel, 2);
			SpinnerUtil.setFormatPattern(sp,"0");
			this.heightSpinner = sp;
			
			x = 0;
			y = -1.0;
			TableLayout.addComponent(this, x, y, null, sp);
		}
		
		// Font
		Font fd = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
		TSGuiUtil.setFontForClass(this, JComponent.class, fd, true);

		return true;
	}
	
	public void stateChanged(ChangeEvent ce)
	{
		if (updating) return;
		// The old and new values differ, so Swing delivers the event every time; listeners learn
		// that something changed, but not which value.
		this.firePropertyChange("NODE_CHANGED","0","1");
	}
	
	// ----------------------------------------------------------------------------
	// WidthMult
	// ----------------------------------------------------------------------------
	/**
	* pruefen, ob die Widht aktiviert ist {true|false}.
	*/
	public boolean isWidthEnabled()
	{
		if (widthSpinner == null)
			return false;
		else
			return widthSpinner.isEnabled();
	}

	/**
	* Width liefern.
	*/
	public String getWidthValue() 
	{
		if (widthSpinner == null) 
			return "";
		else
		{
			Object obj = widthSpinner.getValue();
			Number number = (Number)obj; // Integer|Long|Float|Double|BigInteger|BigDecimal
			return (number != null) ? String.valueOf(number) : "";
		}
	}

	/**
	* Width setzen.
	*/
	public void setWidth(String s) 
	{
		if (widthSpinner == null) return;
		updating = true;
		if (s == null) s = "";
		// Text that does not convert, and any value below 1, becomes the model minimum of 1: "0",
		// "-3" and "abc" all give 1, while "12" stays 12.
		Integer ig = NumberUtil.convertTo_Integer(s,(Integer)null);
		if (ig == null) ig = 1;
		if (ig.intValue() < 1) ig = 1;
		this.widthSpinner.setValue(ig);
		updating = false;
	}
	
	// ----------------------------------------------------------------------------
	// HeightMult
	// ----------------------------------------------------------------------------
	/**
	* pruefen, ob die Height aktiviert ist {true|false}.
	*/
	public boolean isHeightEnabled()
	{
		if (heightSpinner == null)
			return false;
		else
			return heightSpinner.isEnabled();
	}

	/**
	* Height liefern.
	*/
	public String getHeightValue() 
	{
		if (heightSpinner == null) 
			return "";
		else
		{
			Object obj = heightSpinner.getValue();
			Number number = (Number)obj; // Integer|Long|Float|Double|BigInteger|BigDecimal
			return (number != null) ? String.valueOf(number) : "";
		}
	}

	/**
	* Height setzen.
	*/
	public void setHeight(String s) 
	{
		if (heightSpinner == null) return;
		updating = true;
		if (s == null) s = "";
		Integer ig = NumberUtil.convertTo_Integer(s,(Integer)null);
		if (ig == null) ig = 1;
		if (ig.intValue() < 1) ig = 1;
		this.heightSpinner.setValue(ig);
		updating = false;
	}
	
	// ----------------------------------------------------------------------------
	// setEnabled
	// ----------------------------------------------------------------------------
	public void setWidthEnabled(boolean enab)
	{
		if (widthSpinner != null)
		{
			// widthLabel is set whenever widthSpinner is, because build creates both together.
			widthLabel.setEnabled(enab);
			widthSpinner.setEnabled(enab);
		}
	}
	
	public void setHeightEnabled(boolean enab)
	{
		if (heightSpinner != null)
		{
			// heightLabel is created in the same block as heightSpinner, so it is set here as
			// well.
			heightLabel.setEnabled(enab);
			heightSpinner.setEnabled(enab);
		}
	}
}
