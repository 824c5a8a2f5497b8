/*
 * A category edit table that draws each cell with a KennzahlCellRenderer and edits it through a
 * custom component editor. It can export its rows as a single property: the rows it collects are
 * joined with "|" under the table's property name.
 */
package selrotia.diag.catedittable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import selrotia.SelroTiaProps;

/**
 * display grid of property settings
 */
public class PropertyCacheTable extends CategoryEditTable
{
	static Map<String, String> propertyCache = new HashMap<>();
	
	/** ct */
	public PropertyCacheTable(String propName)
    {
        super(propName);
        // The font is static and shared, so only the first table to find it null loads it from the
        // project properties.
        if (font == null) font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        setFont(font);
    }
	
	/**
	 * create the renderer for a component
	 */
	protected TableCellRenderer createComponentRenderer(JComponent component)
	{ 
		KennzahlCellRenderer ren;
		
		ren = new KennzahlCellRenderer(this, component);
		ren.setFont(font);
		
		return ren;
	}
   	 	
    /**
     * create a cell editor for the given component
     */
    protected TableCellEditor createSelectEditor(int mode2, JComponent jc)
    {
    	TableCellEditor editor = null;
		CustomComponentCellEditor cce = new CustomComponentCellEditor(this, jc);
		cce.setValue(font);
		editor = cce;     		
   		
   		return editor;
    }
    
    /**
	 * return the property definitions
	 * @return the properties
	 */
	public Properties toProperties()
	{
		Properties val = new Properties();
		int i, columnCount;
		String finalString;
		
		// no property selected?
		if (propertyName == null || propertyName.length() < 1) return val;
		
		ArrayList<String> items = new ArrayList<String>();
 		// Fills items with the strings of the table's rows.
 		collectRows(true, true, items, null, false);
 		
 		int k =0;
  		
		columnCount = (items != null) ? items.size() : 0;
 			
			 
		if (columnCount > 0)
		{
			StringBuilder builder = new StringBuilder();
			// Joins the items with "|" between them, for example ["a", "b", "c"] becomes "a|b|c".
			for (i = 0; i < columnCount; i++)
			{
				if (i > 0) 
				{
					builder.append('|');
				}
				builder.append(items.get(i));
			}
			
			finalString = builder.toString();
			// A join that comes out empty, such as a single empty item, sets no property at all.
			if (finalString != null && finalString.length() > 0) 
			{ val.setProperty(propertyName, finalString); }	
		}
		
		return val;
	}
    
}
