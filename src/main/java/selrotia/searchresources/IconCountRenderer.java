/*
 * Number renderer that adds UsageProcessPane's activeIcon beside any cell holding a positive
 * Integer. It clears the icon for zero, negative or null values, because the same component is
 * reused for every cell it paints.
 */
package selrotia.searchresources;

import java.awt.Component;

import javax.swing.JTable;

import ts.tables.table0.tablecellrenderer0.NumberFormatRenderer;

class IconCountRenderer extends NumberFormatRenderer
   {
    
    final UsageProcessPane owner;
    
    
    
    IconCountRenderer(UsageProcessPane owner,String tip)
       {
        super(tip);
        this.owner = owner;
       } // IconCountRenderer
    
    
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int col)
       {
        super.getTableCellRendererComponent(table, value, selected, hasFocus, row, col);
        // A cell value that is not an Integer or null fails this cast with a ClassCastException.
        Integer val = (Integer)value;
        
   mICON:  if(val!=null && val.intValue() > 0)
               {
                setIcon(UsageProcessPane.activeIcon);
               } // if 
             else
               {
                setIcon(null);
               } // else 
        return this;
      } //getTableCellRendererComponent
   
   } // class IconCountRenderer
