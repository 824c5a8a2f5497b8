package selrotia.prozessanalyse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Paint;

import javax.swing.JTable;
import javax.swing.ListCellRenderer;

import app.gui.ColorMgr;
import app.gui.GuiMessages;
import ts.gui.jpattern.PaintIcon;
import ts.gui.jpattern.PaintListRenderer;
import ts.tables.table0.tablecellrenderer0.AbstractCellRenderer;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTia_Out_Ini_Cfg;
import selrotia.diag.EditUtil;

/**
 * Show Color property as JPattern (name and icon)
 */

class ColorPatternCellRenderer extends AbstractCellRenderer implements ProjectChangeListener {

    private JTable table;

    private PaintListRenderer patternRenderer;

    private PaintIcon swatch;

    public ColorPatternCellRenderer() {

	// Liste der Farben bei Projektwechsel aktualisieren
	ProjectChangeMgr.Instance().registerProjectChangeListener(this);

	initPatternRenderer();

	// Use PaintIcon to render JPattern icons and to return names for patterns
	int height = 12;
	int width = 32;
	swatch = new PaintIcon(width, height);
	setText("");
	setHorizontalAlignment(LEFT);
	setHorizontalTextPosition(RIGHT);
	setVerticalAlignment(CENTER);
    }

    private final void initPatternRenderer() {

	// Init ComboBox model with predefined patterns/colors
	// from ini file GRAPH.COLOR_IN_PK.ini
	String predefinedPatterns = "GRAPH.COLOR_IN_PK.ini";
	// This is the label for the null colour; it is empty when colour-in-PK status is active.
	String nullText = SelroTiaMsg.Instance().Get("&keine");
	
	// no text for the null value if the status is active
	if ( SelroTia_Out_Ini_Cfg.Instance().isColorInPkStatus() )
	    nullText ="";
	
	ListCellRenderer ren = EditUtil.readJPaintComboBox(predefinedPatterns, nullText, null, GuiMessages.getInstance()).getRenderer();
	// If the combo renderer is of another type, patternRenderer keeps its earlier value (or null),
	// and names come out empty.
	if (ren instanceof PaintListRenderer) {
	  patternRenderer = (PaintListRenderer) ren;
	}
    }

    private String paintName(Paint paint) {
	if ((table == null) || (patternRenderer == null)) return null;
	// A swatch showing the table background means no colour, so no name is given.
	if (paint == table.getBackground()) return null;
	return patternRenderer.nameOf(paint, null);
    }

    @Override
    public String getToolTipText() {
	return paintName(swatch.getPaint());
    }

    // AbstractRenderer
    
    /**
     * Format the value to render.
     *
     * @param value value to render
     * @return value text
     */
    @Override
    public String formatValue(Object value) {
	ProzessRow row = (ProzessRow) value;
	// The value must be a ProzessRow. Missing, unparsable or unnamed colours all yield the empty
	// string.
	Object col = ProzessRow.getValue(row, "GRAPH.COLOR_IN_PK");
	String colString = (col != null) ? col.toString() : null;
	if (colString == null) return "";
	Color color = ColorMgr.Instance().parse(colString, null);
        if (color == null) return ""; 
        if (patternRenderer == null) return "";
	return patternRenderer.nameOf(color, "");
    }

    /**
     * Set the value to render.
     *
     * @param value value to render
     */
    @Override
    protected void setValue(Object value) {
	// Returns early until the first getTableCellRendererComponent call has captured the table.
	if (table == null) return;
	Paint colPaint = swatch.getPaint();
	if (table.getBackground() == colPaint) {
	  setIcon(null);
	} else {
	  setIcon(swatch);
	}
	setText(paintName(colPaint));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

      	if (this.table == null) {
	  // The first table is kept for good, and the swatch height is set from its row height minus a
	  // 4 pixel margin (20 becomes 16). Sharing this renderer across tables uses the first table's
	  // values.
	  this.table = table;
	  int rowHeight = table.getRowHeight();
	  swatch.setHeight(rowHeight - 4);
	}

	Color paint = table.getBackground();
	// Non-Color values show the table background, which setValue treats as no colour.
	if (value instanceof Color) paint = (Color) value;
	swatch.setPaint(paint);

	return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
    }

    /**
     * Project change notification
     */
    @Override
    public void projectChanged() {
	initPatternRenderer();
    }

}
