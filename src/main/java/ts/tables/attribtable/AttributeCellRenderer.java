/*
 * Draws each cell of an AttributeTable with one shared DefaultTableCellRenderer label. Colors,
 * font, border, alignment and constant text come from the table's BasicTableAttributes, and the
 * table's own settings fill any gaps. getTableCellRendererComponent sets colors and font first,
 * then a focus or default border, then passes the value to updateRenderer for text and tooltip,
 * and finally decides opacity. The same label is reused for every cell, so a value set for one
 * cell stays on it until a later call overwrites it.
 */
package ts.tables.attribtable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * A renderer for a JTable with AttributeTable introductions. 
 *
 */
public class AttributeCellRenderer implements TableCellRenderer
{
    /**
     * The single label returned for every cell; setCellBackground does nothing while it is null.
     */
    private DefaultTableCellRenderer textRenderer = null;
    /**
     * Border for cells that have no focus and no border from the attributes.
     */
    private Border  defaultBorder  = null;
    /**
     * UIManager returns null for keys the look and feel does not define, so these focus values may
     * be null.
     */
    private Border  focusBorder    = null;
    private Color   focusForeground = null;
    private Color   focusBackground = null;

    /**
     * Flag: is the tooltip enabled for the cellrenderer (false by default)
     */
    private boolean tooltipEnabled = false;

    /**
     * Flag: are line breaks in the cell text shown as lines (false by default)
     */
    private boolean multiLine = false;
   
    public AttributeCellRenderer()
    {
        super();

        textRenderer  = new DefaultTableCellRenderer();
        defaultBorder = new EmptyBorder(1,1,1,1);
        
        // This is only the starting border, since every render call replaces it.
        textRenderer.setBorder( defaultBorder );
        
        // Get the default Colors for the Table
        //
        focusBorder     = UIManager.getBorder("Table.focusCellHighlightBorder");
        // Focus colors are read once here, so a later change of look and feel is not reflected.
        focusForeground = UIManager.getColor("Table.focusCellForeground");
        focusBackground = UIManager.getColor("Table.focusCellBackground");
    }

    /**
     * Return the renderer label configured for the given cell.
     */
    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    { 
        BasicTableAttributes tabTypes = null;
        Color           fgColor  = null;
        Color           bgColor  = null;
        Font            font     = null;
        Border          border   = null;
        JLabel renderer = getRenderer();

        // The cast requires an AttributeTable; any other JTable throws ClassCastException.
        tabTypes = ((AttributeTable)table).getAttributes();

        if ( tabTypes != null )
        {
            // A null default means "no attribute", so the code below can fall back to the table's
            // own values.
            fgColor = tabTypes.getForeground(row, column, (Color)null);
            bgColor = tabTypes.getBackground(row, column, (Color)null);
            font    = tabTypes.getFont(row, column, (Font)null);
            border  = tabTypes.getBorder(row, column, (Border)null);

            if ( tabTypes.isConst(row,column) )
            {
                // For constant cells the attribute name is shown instead of the model value; the
                // model itself is left unchanged.
                value = tabTypes.getName(row, column, (String)null); 
            }

            renderer.setHorizontalAlignment( tabTypes.getAlign(row, column, SwingConstants.LEFT) );
        }

        if ( isSelected )
        {
            renderer.setForeground(fgColor != null ? fgColor : table.getSelectionForeground() );
            // Selected cells always take the table's selection background, while an attribute
            // foreground still overrides the selection foreground.
            setCellBackground( row, column, table.getSelectionBackground(), true );
        }
        else 
        {
            renderer.setForeground( fgColor != null ? fgColor : table.getForeground() );
            setCellBackground( row, column, bgColor != null ? bgColor : table.getBackground(), false );
        }

        renderer.setFont( (font != null) ? font : table.getFont() );

        // This runs after the selection coloring, so it can override it. For example, a focused,
        // editable cell with no attribute foreground ends up with the focus foreground and focus
        // background.
        if ( hasFocus )
        {
            renderer.setBorder(getFocusBorder());

            if ( table.isCellEditable( row, column ) )
            {
                renderer.setForeground( fgColor != null ? fgColor : getFocusForeground() );
                setCellBackground( row, column, getFocusBackground(), isSelected );
            }
        }
        else
        {
            // An attribute border is used only when the cell has no focus.
            renderer.setBorder((border != null) ? border : getDefaultBorder());
        }

        updateRenderer (table, value, isSelected, hasFocus, row, column);

        Color rowBg = renderer.getBackground();
        // The label's grandparent is compared. If it is opaque and has the same background (for
        // example both white), the label turns non-opaque and lets the grandparent paint.
        Component parentComp = renderer.getParent();
                
        if ( parentComp != null )
        {
            parentComp = parentComp.getParent();
        }

        // Check Parent for an non-transparent bg-color...
        boolean transparent = ((rowBg != null) && (parentComp != null) && rowBg.equals(parentComp.getBackground()) && parentComp.isOpaque());

        renderer.setOpaque( !transparent );
        
        return renderer;
    }

    /**
     * Only bg is applied, and only to the shared label.
     */
    public void setCellBackground( int row, int col, Color bg, boolean isSel )
    {
        if ( textRenderer == null )
        {
            return;
        }

        textRenderer.setBackground(bg);
    }
    
    /**
     * Utility method: delegates to setRendererText
     */
    public void updateRenderer (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        setRendererText( table, value, isSelected, hasFocus, row, column);
    }

    /**
     * Utility method: updates the renderer according to new value of cell
     */
    public void setRendererText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        DefaultTableCellRenderer renderer = getRenderer();
        // A null value is shown as empty text.
        String textValue = (value == null)  ? "" : value.toString();
       
        if ( multiLine && textValue.indexOf('\n') > -1 )
        {
            // The ampersand is escaped first so that the '&' in "&lt;" is not escaped again. For
            // example, "a<b\nc" becomes "<html>a&lt;b<br>c</html>".
            renderer.setText( "<html>" + textValue.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>" );
        }
        else
        {
            renderer.setText(textValue);
        }
        
        if ( isTooltipEnabled() )
        {
            // The tooltip shows the plain text, not the HTML form.
            renderer.setToolTipText( textValue );
        }
    }

    /**
     * Answer the receiver's label.
     *
     * @return the label
     */
    public DefaultTableCellRenderer getRenderer()
    {
        return textRenderer;
    }

    public Border getDefaultBorder()
    {
        return defaultBorder;
    }

    public void setDefaultBorder(Border defaultBorder)
    {
        this.defaultBorder = defaultBorder;
    }

    public Color getFocusBackground()
    {
        return focusBackground;
    }

    public Color getFocusForeground()
    {
        return focusForeground;
    }

    public Border getFocusBorder()
    {
        return focusBorder;
    }

    public void setFocusBorder(Border focusBorder)
    {
        this.focusBorder = focusBorder;
    }

    public boolean isTooltipEnabled()
    {
        return tooltipEnabled;
    }

    public void setTooltipEnabled(boolean tooltipEnabled)
    {
        this.tooltipEnabled = tooltipEnabled;
    }

    public void setMultiLine(boolean multiLine)
    {
        this.multiLine = multiLine;
    }
}
