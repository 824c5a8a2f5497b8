package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.gui.border.SingleBevelBorder;
import ts.gui.icon.PaintIcon;
import ts.gui.icon.TriangleArrowIcon;
import ts.gui.ui.CustomLabelUI;

/**
 * A header renderer panel that shows the column text and a sort icon.
 */

class SortHeaderRenderer extends JPanel
    implements TableCellRenderer
{
    
    //--------------------------------------------------------------------
    //	Fields, Constants
    //--------------------------------------------------------------------
    
    private JLabel textLabel;
    private JLabel iconLabel;
    
    /**
     * Maps a view column index to its Integer sort state; created only by buildLayout, so the int
     * constructor leaves it null until that runs.
     */
    protected Hashtable sortStates;

    public static boolean showBorders = false;
    public static final int SORT_NONE       = 0;
    public static final int SORT_ASCENDING  = 1;
    public static final int SORT_DESCENDING = 2;

    //--------------------------------------------------------------------
    // Icons
    //--------------------------------------------------------------------
    public static final Icon ICON_ASCENDING  = new TriangleArrowIcon(
      11, SwingConstants.NORTH, false, false);
    public static final Icon ICON_DESCENDING = new TriangleArrowIcon(
      11, SwingConstants.SOUTH, false, false);
    public static final Icon ICON_NONE       = new PaintIcon();
    
    //--------------------------------------------------------------------
    // Borders
    //--------------------------------------------------------------------
    public static final Border CELL_BORDER   = new SingleBevelBorder(0);
    
    private boolean useTableFont = true;
    
    //--------------------------------------------------------------------
    //	Constructors
    //--------------------------------------------------------------------
    
    /**
     * Create a default rendererComponent.
     */
    public SortHeaderRenderer() {
        super();
        this.setRequestFocusEnabled(false);
        buildLayout();
    }

    public SortHeaderRenderer(boolean useTableFont) {
        super();
        this.setRequestFocusEnabled(false);
        this.useTableFont = useTableFont;
        buildLayout();
    }

    /**
     * Create a rendererComponent without building its layout.
     */
    protected SortHeaderRenderer(int dummy) {
      super();
      this.setRequestFocusEnabled(false);
  }

    @Override
    public boolean isFocusable() {
      return true;
    }
    
    //--------------------------------------------------------------------
    //	Layout, Initialization
    //--------------------------------------------------------------------
    
    protected void buildLayout() {
        this.sortStates = new Hashtable();
        this.setOpaque(true);
        this.setLayout(new BorderLayout());
        createTextLabel();
        createIconLabel();
    }
    
    protected void createTextLabel() {
        this.textLabel = new JLabel();
        this.textLabel.setUI((CustomLabelUI) CustomLabelUI.createUI(this.textLabel));
        this.textLabel.setVerticalTextPosition(SwingConstants.CENTER);
        this.textLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        this.textLabel.setOpaque(false);
        if (showBorders)
            this.textLabel.setBorder(new SingleBevelBorder());
        this.add(this.textLabel, BorderLayout.CENTER);
    }
    
    protected void createIconLabel() {
        this.iconLabel = new JLabel(ICON_NONE, SwingConstants.CENTER);
        this.iconLabel.setOpaque(false);
        if (showBorders)
            this.iconLabel.setBorder(new SingleBevelBorder());
        this.add(this.iconLabel, BorderLayout.EAST);
    }
    
    //--------------------------------------------------------------------
    //	Implementation of the INTERFACE TableCellRenderer
    //--------------------------------------------------------------------
    
    /**
     * Provide the rendering component for the specified table cell
     * value.
     *
     * @param table       the JTable calling this method
     * @param value       the value to assign to the header component
     * @param isSelected  is this cell selected
     * @param hasFocus    does this cell have focus
     * @param row         the row of the cell to render
     * @param column      the column of the cell to render
     * @return            a rendering component
     */
    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
    {
        updateLabels(table, value);
        // The icon follows the stored state of this column, not the cell value.
        updateIcon(column);
        
        // ----------------------------
        // update the tooltip
        if(table != null && table.getTableHeader() != null) {
            boolean ttByHeaderValue = true;
            TableColumnModel cm = table.getTableHeader().getColumnModel();
            // The bounds check keeps getColumn from being called with an index outside the model.
            if (cm != null && (column > -1 && column < table.getColumnCount())) {
                TableColumn tc = cm.getColumn(column);
                if(tc != null) {
                    String text = null;
                    if(ttByHeaderValue) {
                        Object o = tc.getHeaderValue();
                        if(o != null) {
                            text = o.toString();
                        }
                    } else {
                        // tooltip by cell index base
                        text = table.getColumnName(column);
                    }
                    if(text != null && text.length() > 0) {
                        this.setToolTipText(text);
                    } else {
                        this.setToolTipText(null);
                    }
                }
            }
        }
        
        return this;
    }
    
    protected void updateLabels(JTable table, Object value) {
        String text = (value == null) ? "" : value.toString();
        this.textLabel.setText(text);
        
        if (table != null) {
          if (this.useTableFont) {
            this.textLabel.setFont(table.getFont());
            this.textLabel.setForeground(table.getForeground());
          } else {
            this.textLabel.setFont(this.getFont());
            this.textLabel.setForeground(this.getForeground());
            this.textLabel.setBackground(this.getBackground());
          }
        }
    }

    protected void updateIcon(int column) {
        if (this.iconLabel != null) {

          if ( SORT_ASCENDING == getSortState(column)) {

                this.iconLabel.setIcon(ICON_ASCENDING);

          } else if (SORT_DESCENDING == getSortState(column)) {

                this.iconLabel.setIcon(ICON_DESCENDING);

          } else {
                this.iconLabel.setIcon(ICON_NONE);
          }
        }
    }

    /**
     * Set the sort state of a given column. The state is independent from
     * the value currently shown in the cell.
     * @param column number of the cell (this is *not* the model index, it is 
     * the column of the corresponding component)
     * @param state sort state
     * @see SortHeaderRenderer#SORT_NONE
     * @see SortHeaderRenderer#SORT_ASCENDING
     * @see SortHeaderRenderer#SORT_DESCENDING
     */
    public void setSortState(int column, int state) {
      // Negative columns are ignored and leave the current state untouched.
      if(column < 0) {
        return;
      }
      this.sortStates.clear();
      this.sortStates.put(column, state);
    }

    public void toggleSortState(int column) {
        if(column < 0)
            return;
        // First toggle gives ascending, then it alternates ascending and descending; never back to
        // none.
        Object state = this.sortStates.get(column);
        if( state == null )
            state = SORT_ASCENDING;
        else if( ((Integer)state).intValue() == SORT_ASCENDING )
            state = SORT_DESCENDING;
        else
            state = SORT_ASCENDING;
        this.sortStates.clear();
        this.sortStates.put(column, state);
    }
    
    public int getSortState(int column) {
        Object state = this.sortStates.get(column);
        int sort;
        
        if( state == null )
            sort = SORT_NONE;
        else switch( ((Integer)state).intValue() ) {
        case SORT_DESCENDING:
            sort = SORT_DESCENDING;
            break;
        case SORT_ASCENDING:
            sort = SORT_ASCENDING;
            break;
        // Unknown stored values show as unsorted.
        default:
            sort = SORT_NONE;
        }
        
        return sort;
    }
    
    //--------------------------------------------------------------------
    //	Overriding JComponent
    //--------------------------------------------------------------------
    /**
     * Sets this component enabled or disabled.
     * This method calls also setEnabled() on its child components.
     *
     * @param enabled  true if this component should be enabled, false otherwise
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(this.textLabel != null)
            this.textLabel.setEnabled(enabled);
        if(this.iconLabel != null)
            this.iconLabel.setEnabled(enabled);
    }
    
    public void setUseTableFont(boolean useTableFont) {
    	this.useTableFont = useTableFont;
    }
}
