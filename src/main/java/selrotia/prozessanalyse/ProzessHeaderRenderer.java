/*
 * Draws each column header of the analysis table as a small, left-aligned HTML label that also
 * shows the sort arrow, at twice the default header height. It hooks into SortHeaderCellRenderer
 * by replacing label creation, leaving out the separate sort icon label and setting text and icon
 * per column.
 */
package selrotia.prozessanalyse;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import app.gui.ImageMgr;
import ts.tables.table0.tablecellrenderer0.SortHeaderCellRenderer;
import app.util.StringUtil;

class ProzessHeaderRenderer extends SortHeaderCellRenderer {
    private String dotImagePath =
        ImageMgr.Instance().getImageUrl("/selrotia/prozessanalyse/images/Dot_1x1.gif", "");
    /** URL des kleinen, "up"-großen Symbols */
    private String upImagePath = ImageMgr.Instance().getImageUrl("/selrotia/prozessanalyse/images/Up.gif", "");
    /** URL des kleinen, "down"-großen Symbols */
    private String downImagePath =
        ImageMgr.Instance().getImageUrl("/selrotia/prozessanalyse/images/Down.gif", "");

    private Icon upIcon = ImageMgr.Instance().getImageIcon("/selrotia/prozessanalyse/images/Up.gif");
    private Icon downIcon = ImageMgr.Instance().getImageIcon("/selrotia/prozessanalyse/images/Down.gif");

    private static String htmlTemplate = "<html><body>"
        + "<p align=\"left\"><font size=\"2\">" + "@@@TEXT@@@";

    public ProzessHeaderRenderer() {
        super();
    }

    /**
     * Labels für diesen Header anlegen
     */
    @Override
    protected void createLabel() {
        // Text and icon are aligned to the top left, with the text to the right of the icon.
        label = new JLabel();
        label.setOpaque(false);
        label.setHorizontalTextPosition(SwingConstants.RIGHT);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setVerticalTextPosition(SwingConstants.TOP);
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setBorder(leftPaddingBorder);

        this.add(label, BorderLayout.CENTER);
    }

    /**
     * Kein eigenes Label für das Sortiersymbol, das Symbol erscheint im Haupt-Label
     */
    @Override
    protected void createSortIconLabel() {}

    /**
     * Wert einfügen, HTML Code einbauen
     *
     * @param table Die Tabelle
     * @param value Object
     */
    protected void setCellValue(JTable table, Object value) {
        String sTemp = null;
        // A null header value gives an empty title.
        String sTemp2 = (value == null) ? "" : value.toString();
        sTemp = StringUtil.replaceAll(htmlTemplate, "@@@TEXT@@@", sTemp2);

        label.setText(sTemp);
    }

    @Override
    protected void updateSortIcon(int columnIndex) {
        // Ascending shows the Down icon, descending the Up icon, and an unsorted column no icon.
        if (SORT_ASCENDING == getSortState(columnIndex)) {
            label.setIcon(downIcon);
        } else
                if (SORT_DESCENDING == getSortState(columnIndex)) {
            label.setIcon(upIcon);
        } else {
            label.setIcon(null);
        }
    }

    /**
     * Wird aufgerufen, um die bevorzugten Größen des Headers abzufragen
     *
     * @return Dimension
     */
    @Override
    public Dimension getPreferredSize() {
        // Doubles only the height, for example 20 to 40 pixels, and keeps the width.
        Dimension dimension = super.getPreferredSize();
        dimension = new Dimension(dimension.width,
            dimension.height * 2);
        return dimension;
    }

}
