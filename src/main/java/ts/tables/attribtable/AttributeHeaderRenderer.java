/*
 * Draws header cells of an AttributeTable with the inherited shared label, centered and framed by
 * the look-and-feel header border. Colors, font and border apply to the whole header and come from
 * the table's attributes, with the JTableHeader's values as fallback. Text then goes through the
 * inherited updateRenderer, so the tooltip and multi-line flags apply here too.
 */
package ts.tables.attribtable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;

/**
 * Subclass for the HeaderRenderer for a attributed table.
 */
public class AttributeHeaderRenderer extends AttributeCellRenderer
{
    public AttributeHeaderRenderer()
    {
        super();
        
        // This replaces the parent's empty border, so getDefaultBorder returns the header cell
        // border.
        setDefaultBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // Alignment is set only here; the render method never changes it.
        getRenderer().setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    { 
        BasicTableAttributes tabTypes = null;
        Color           fgColor  = null;
        Color           bgColor  = null;
        Font            font     = null;
        Border          border   = null;
        
        JComponent renderer = getRenderer();
        
        tabTypes = ((AttributeTable)table).getAttributes();

        if ( tabTypes != null )
        {
            fgColor = tabTypes.getHeaderFgOr( (Color)null);
            bgColor = tabTypes.getHeaderBgOr( (Color)null);
            font    = tabTypes.getHeaderFontOr( (Font)null);
            border  = tabTypes.getHeaderBorder( (Border)null);
        }

        if ( table != null )
        {
            JTableHeader currHeader = table.getTableHeader();

            // Without a header, the label keeps the colors and font from the previous call.
            if ( currHeader != null )
            {
                renderer.setForeground( (fgColor != null) ? fgColor : currHeader.getForeground() );
                renderer.setBackground( (bgColor != null) ? bgColor : currHeader.getBackground() );
                renderer.setFont( (font != null) ? font : currHeader.getFont() );
            }
        }
        
        // Unlike cell rendering, hasFocus does not affect the border.
        renderer.setBorder( (border != null) ? border : getDefaultBorder()  );
        updateRenderer (table, value, isSelected, hasFocus, row, column);
        
        return renderer;
    }
}
