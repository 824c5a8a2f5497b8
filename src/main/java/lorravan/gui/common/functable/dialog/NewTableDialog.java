/*
 * Asks for the row count of a new table using an AttributeComponents form loaded from
 * NewTable_Dlg.ini in the ini folder of this class's package. initTable must run first. If loading
 * fails, getPanel returns null, show then builds no window, and commit shows a message instead.
 * The ROWS field starts at 25, is saved and restored under the property key Rows, and getRowCount
 * turns it into an integer, with -1 when no number results. A WARNING flag switches the headline
 * label between normal and warning text and icon.
 */
package lorravan.gui.common.functable.dialog;

import lorravan.gui.common.functable.FunctableMessages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

import app.gui.PropertySetRegistry;
import app.gui.GuiMessages;
import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.window.DialogSpec;
import ts.gui.window.DialogUtil;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.TsProperties;

/**
 *  Selector for the number of rows of a new table.
 */
public class NewTableDialog extends WindowPlacement
{
	private SelectRowsDialog dialogWindow;
	AttributeComponents attributes;
	/**
	 * Upper bound, exclusive, used by validateRowCount.
	 */
	private int maxRows = 1000;

	/**
	 * Text and icon that the HEADLINE label shows when WARNING is false.
	 */
	String normalHeadline;
	javax.swing.Icon normalIcon;

	/**
	 * Text and icon that the HEADLINE label shows when WARNING is true.
	 */
	String warningHeadline;
	javax.swing.Icon warningIcon;
	
	public NewTableDialog()
	{
		super();
	}
	
	public boolean initTable()
	{			
		attributes = new HeadlineAttribComponent(this);
					  attributes.setEditable(false);

	 	String metaInfoString = null;
	 	String resourceKey = "NewTable_Dlg";
 		if ( metaInfoString == null )
		{					
			String packageName = StringUtil.getPackageName(this.getClass(),"/","");
			String iniLocation = "/" + packageName + "/ini";
			String iniFileName = resourceKey + ".ini";
			System.out.println("metainfo: " + iniLocation + "/" + iniFileName);

			String encoding = null;
			boolean useTemp = false;
			metaInfoString = IOUtil.Instance().readTextResource(iniLocation,iniFileName,encoding,1,useTemp);
		}		
		// Passes the ini text through the message catalog's getText before the form loads it.
		metaInfoString =  FunctableMessages.getInstance().getText(metaInfoString);
	 		
		boolean ok = attributes.load(metaInfoString);
		if ( ok==false)
		{
			// Resetting to null makes getPanel return null, and every other method then treats the
			// form as absent.
			attributes = null;
			return false;
		}
		else
		{					
			JComponent root = attributes.getRootComponent();
			int ui = 8;
			root.setBorder(BorderFactory.createEmptyBorder(ui,ui,ui,ui));
			{
				// Initial row count of 25; setProperties replaces it when stored properties are
				// applied.
				attributes.setValue("ROWS",(Object)"25");
			}
			{
				Font font = UIManager.getFont("TextField.font");
				attributes.applyFont(JComponent.class,font,true); //on JComponent only
			}				
		}		
		return true;		
	}

	public javax.swing.JComponent getPanel()
	{
		return (attributes!=null? attributes.getRootComponent() : null );
	}
	
	public void show(Component c)
	{
		DialogSpec options = new DialogSpec(c);
		setRememberBounds(options.isRememberBounds());
    	if ( this.getPanel() != null )
    	{
	    	dialogWindow = ( options.isParentFrameBased() ? new SelectRowsDialog(this, options.getFrameWindow() )
					: new SelectRowsDialog(this, options.getDialogWindow() ) );
	
			String title = FunctableMessages.getInstance().Get("&NewTable.Title");
			this.dialogWindow.setTitle(title);
			dialogWindow.getContentPane().add(this.getPanel(), BorderLayout.CENTER);		
			dialogWindow.pack();					
			PropertySetRegistry.getInstance().attachProperties(this);
		}
    }
	
	public void commit()
	{	
		if ( this.getPanel() != null )
		{
			show(this.dialogWindow);
		}
		else
		{
			// Without a form, shows a cannot-open message over the saved window instead of
			// building the dialog.
			String msg = GuiMessages.getInstance().Get("&Ansicht_kann_nicht_geoeffnet_werden");
			DialogUtil.showMessage(this.getSavedWindow(),msg);
		}
	}
	
	
    public boolean isConfirmed() 		{return ( this.dialogWindow!=null ? this.dialogWindow.isConfirmed() : false );};
	public boolean isCancelled() 		{return ( this.dialogWindow!=null ? this.dialogWindow.isCancelled() : true);	};
	
	public Map getSettings()
	{
		// Holds ROWS only when the form exists; otherwise the map is empty.
		Map settings = new HashMap();
				
		if (attributes!=null)	
		{
			settings.put("ROWS", attributes.getValue("ROWS",(String)null));
		}
		return settings;
	}
	public int getRowCount() 
	{
					int result = -1;
					// For example, ROWS "25" gives 25. When evalToNumber returns null, as it may
					// for an empty map, the result stays -1.
					Number number =  MapUtil.evalToNumber(getSettings(),"ROWS",null);
					if ( number != null ) result = number.intValue();
					return result;
	}	
	
	public boolean validateRowCount()
	{
		boolean result = true;
		if ( attributes != null )
		{
			int rows = getRowCount();
			// Accepts 0 up to maxRows minus 1. For example, 1000 is rejected with the message "0
			// <= 1000 < 1000", and an unparsable -1 is rejected too. Without a form the check
			// passes.
			if ( rows < 0 || rows >= maxRows)
			{
				String[] arr = {"0 <= " + rows + " < " + maxRows};
				MessageDialogs.showInvalidInput(this.getPanel(),arr);
				result = false;
			}
		}				
		return result;
	}	
	
	public TsProperties getProperties()
	{
		TsProperties result = super.getProperties();
		// Stores -1 when the field holds no number.
		int rows = getRowCount();
		// Saved under "Rows" and read back by setProperties into the ROWS field, so the last
		// choice persists.
		result.putProperty("Rows",""+rows);
		return result;
	}

	public void setProperties(TsProperties properties)
	{
		super.setProperties(properties);
		if ( properties != null )
		{
			if ( this.attributes != null )
			{
				// A missing Rows key gives the empty string, which clears the field. This only
				// happens when initTable has already built the form.
				this.attributes.setValue("ROWS",(Object)properties.getProperty("Rows",""));
			}
		}
	}
	
	public void updateHeadline(Map settings)
	{
		if (attributes == null) return;
		JLabel valueField = attributes.getLabel("HEADLINE");				
		if ( valueField == null) return;
		// An absent flag counts as false, so the normal headline is shown.
		boolean warning = MapUtil.evalTo_boolean(settings,"WARNING",false);
		Icon icon = warning ? warningIcon : normalIcon;
		String s = warning ? warningHeadline : normalHeadline;
		valueField.setIcon(icon);
		valueField.setText(s);
	}

	public boolean init()
	{
		return initTable();
	}

	/**
	 * Builds the dialog window over the given table.
	 */
	public void setTable(Component table)
	{
		show(table);
	}

	/**
	 * Takes the WARNING flag of the map for the headline.
	 */
	public void setProperties(Map settings)
	{
		updateHeadline(settings);
	}

	public void showDialog()
	{
		commit();
	}

	public int getNumberOfRows()
	{
		// Same as getRowCount, so the result is -1 when the field holds no number.
		return getRowCount();
	}
}
