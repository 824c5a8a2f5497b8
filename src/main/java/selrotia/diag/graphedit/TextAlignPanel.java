/*
 * Offers horizontal and vertical text alignment as two combo boxes, filled from ini resources with
 * one option per line. Callers store the selection as the item index in string form: getHorizontal
 * and getVertical return it, and setHorizontal and setVertical accept it. build must run first,
 * since the combos are created there.
 */
package selrotia.diag.graphedit;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import app.util.IOUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

public class TextAlignPanel extends JPanel
{
	public JComboBox horizontalCombo;
	public JComboBox verticalCombo;
	
	// ------------------------------------------------
	// Konstruktoren
	// ------------------------------------------------
	public TextAlignPanel()
	{
		super(null); // Layout wird erst in setLayout gesetzt
	}
	
	// ----------------------------------------------------
	// build()
	// ----------------------------------------------------
	public boolean build()
	{
		TableLayout layout = new TableLayout();
		
		// Four columns in one row hold the H label, the horizontal combo, the V label and the
		// vertical combo, from left to right.
		double cols[] = { -2.0, -1.0, -2.0, -1.0 };
		double rows[] = { -2.0 };
		
		int top = 4;
		layout.setHGap(top);
		layout.setVGap(1);
		
		layout.setColumnsAndRows(cols,rows);
		this.setLayout(layout);
		
		// horiz-Label
		JLabel label1 = new JLabel();
		label1.setText("H" + ": ");
		int x, y;
		x=0;
		y=0;
		TableLayout.addComponent(this, x, y, "L C", label1);

		// horiz-Combo
		Vector v1 = loadOptions("NODE.H_TEXTALIGNMENT.ini");
		horizontalCombo = new JComboBox(v1);
		String tip = SelroTiaMsg.Instance().Get("&Horizontal");
		horizontalCombo.setToolTipText(tip);
		x = 1;
		y = 0;
		TableLayout.addComponent(this, x, y, null, horizontalCombo);

		// vert-Label
		JLabel label2 = new JLabel();
		label2.setText("V" + ": ");
		x=2;
		y=0;
		TableLayout.addComponent(this, x, y, "L C", label2);
		
		// vert-Combo
		Vector v2 = loadOptions("NODE.V_TEXTALIGNMENT.ini");
		verticalCombo = new JComboBox(v2);
		tip = SelroTiaMsg.Instance().Get("&Vertikal");
		verticalCombo.setToolTipText(tip);
		x = 3;
		y = 0;
		TableLayout.addComponent(this, x, y, null, verticalCombo);

		// Font
		Font fd = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
		TSGuiUtil.setFontForClass(this, JComponent.class, fd, true);

		return true;
	}

	private Vector loadOptions(String filename)
	{
		// Reads the resource, passes it through message translation, then keeps each non-empty
		// trimmed line that does not start with #. Line order becomes index order, so reordering a
		// file changes what stored indices mean.
		Vector v = new Vector();
		String ls = System.getProperty("line.separator");
		String content = IOUtil.Instance().readTextResource("/selrotia/diag/graphedit/ini",filename,null,0,false);
		// Mehrsprachigkeit wird unterstuetzt
		content = SelroTiaMsg.Instance().getText(content);
		String lines[] = StringUtil.split(content,ls);
		int len = (lines != null) ? lines.length : 0;
		for (int i=0; i < len; i++)
		{
			String s = lines[i];
			if (s == null || s.length() <= 0) continue;
			s = s.trim();
			if (s == null || s.length() <= 0) continue;
			if (s.charAt(0) == '#') continue;
			v.add(s);
		}

		return v;
	}
	
	// ----------------------------------------------------------------------------
	// horizontal
	// ----------------------------------------------------------------------------
	public String getHorizontal() 
	{
		// Returns "-1" when nothing is selected, for example when the options file gave no lines.
		return String.valueOf(horizontalCombo.getSelectedIndex());
	}
	public void setHorizontal(String value)
	{
		// Values that do not convert, are negative or reach past the item count leave the
		// selection unchanged; with three options, "2" selects the last one and "3" is ignored.
		int idx = NumberUtil.convertTo_int(value,-1);
		if (idx > -1 && idx < horizontalCombo.getItemCount())
			horizontalCombo.setSelectedIndex(idx);
	}
	
	// ----------------------------------------------------------------------------
	// vertical
	// ----------------------------------------------------------------------------
	public String getVertical() 
	{
		return String.valueOf(verticalCombo.getSelectedIndex());
	}
	public void setVertical(String value)
	{
		int idx = NumberUtil.convertTo_int(value,-1);
		if (idx > -1 && idx < verticalCombo.getItemCount())
			verticalCombo.setSelectedIndex(idx);
	}
	
	// ---------------------------------------------------------------------------------
	// setEnabled
	// ---------------------------------------------------------------------------------
	public void setEnabled(boolean b)
	{
		// The recursive call also disables the labels and combos, because JPanel.setEnabled alone
		// does not change its children.
		super.setEnabled(b);
		TSGuiUtil.setEnabledRecursive(this,b);
	}
}
