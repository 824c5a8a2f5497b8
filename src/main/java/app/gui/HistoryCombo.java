package app.gui;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import app.util.TsProperties;
import ts.util.inifile.TSIniFile;

/**
 * Adapter um Combo Box mit Historienfunktion.
 * 
 * 
 */
public class HistoryCombo
{
	// ....................................................................... member

	private JComboBox comboBox;
	private DefaultComboBoxModel model;

	/** Anzahl Eintraege im Auswahlmenu */
	private int maxHistory = 25;

	/** Editor Instanz der Combobox */
	private ComboBoxEditor editor;

	int width = 40;
	boolean notifyOnSelect = true;

	// ................................................................ constructors

	/** Erzeuge eine Historien-Combobox */
	public HistoryCombo()
	{
		// Erzeuge das Model
		model = new DefaultComboBoxModel();

		// Erzeuge die Combo-Box

		comboBox = new ComboBoxWithHistory(this, model);
		comboBox.setEditable(true);
		// Shows 6 rows at a time, separate from maxHistory, which caps the number of stored
		// entries.
		comboBox.setMaximumRowCount(6);

		editor = comboBox.getEditor();

		// Every selection is fed back into the history unless notifyOnSelect is false.
		comboBox.addItemListener( new SelectionListener(this, null ) );

		return;
	}

	// .................................................................. methods

	/** Hole die Referenz auf die Komponente "ComboBox" */
	public JComboBox getComboBox()
	{
		return comboBox;
	}

	public void setEnabled( boolean value )
	{
		comboBox.setEnabled ( value );
	}
	
	public void selectAll()
	{
		if ( editor != null )
		{
			editor.selectAll();
		}
	}

	public void setText ( String text )
	{
		if ( editor != null )
		{
			String txt = ( text != null ) ? text : "";
			editor.setItem(txt);
		}
	}

	public String getText()
	{
		String text = "";

		if ( editor != null )
		{
			Object obj = editor.getItem();
			String item = ( obj != null ) ? obj.toString() : text;
			text = ( item != null ) ? item : text;
		}
		
		return text;
	}

	/** Fuege den uebergebenen String in das Combo-Model ein */
	public void addToHistory ( Object item )
	{
		if ( item == null ) 
		{
			return;
		}
		
		// Duplicates by equals are ignored and keep their position; new items go first, and the
		// oldest is dropped once the list has more than maxHistory entries.
		if ( model.getIndexOf( item ) < 0 )
		{
			model.insertElementAt(item, 0);
			
			int size = model.getSize();
			if ( size > maxHistory )
			{
				// Only one entry is removed per insertion, so lowering maxHistory does not trim an
				// existing longer list.
				model.removeElementAt(size - 1);
			}
		}
	}

	/** Fuege den Text des Combo-Box-Editiers dem Model hinzu, falls er nicht vorhanden ist */
	public void addCurrentToHistory()	
	{
		if ( editor != null )
		{
			// Nur eindeutige Werte hinzufuegen
			addToHistory(editor.getItem());			
		}
	}

	/** Setze die Anzahl der angezeigten Eintraege in der Auswahlliste */
	public void setMaxRowCount ( int count )
	{
		comboBox.setMaximumRowCount(count);
	}

	/** Setze zulaessige Anzahl an Eintraegen */
	public void setMaxHistory ( int count )
	{
		maxHistory = count;
		return;
	}

	/** Setze die Breite der Combobox */
	public void setWidth ( int width )
	{
		this.width = width;

		return;
	}

	/** Speichere die Eintraege der History Box in den Properties */
	public TsProperties saveProperties()
	{
		TsProperties props = new TsProperties();

		// The edited text is added first so an unsubmitted entry is saved too.
		addCurrentToHistory();
		StringBuffer sb = new StringBuffer();
		Object item;
		int nanzEintraege = model.getSize();
		for ( int i = 0; i < nanzEintraege; i++ )
		{
			item = model.getElementAt(i);				
			// Entries are escaped because ";" separates them in the stored value.
			sb.append( TSIniFile.escape(item, true) );
			if ( i < nanzEintraege - 1 )
			{
				sb.append(";");
			}
		}
		props.setValue("Items", sb.toString() );

		// Die aktuelle Auswahl speichern nicht vergessen

		Object selItem = comboBox.getSelectedItem();
		if ( selItem != null )
		{
			props.setValue("SelItem", selItem );
		}

		return props;
	}

	/** Lade die Eintraege der History Box aus den Properties */
	public void loadProperties( TsProperties props )
	{
		if ( props == null )
		{
			return;
		}

		String sValue = props.getProperty( "Items", null ); 
		if ( sValue != null && sValue.length() > 0 )
		{
			Object[] objItems = TSIniFile.splitToArray(sValue, ";", true, true);
			// A new model replaces the old one, so history entries added earlier are lost, and the
			// loaded list is not cut to maxHistory.
			model = new DefaultComboBoxModel(objItems);
			comboBox.setModel(model);
		}

		String sSelItem = props.getProperty( "SelItem", null ); 
		if ( sSelItem != null && sSelItem.length() > 0 )
		{
			// Selecting an item triggers the selection listener, which may add it to the history
			// again.
			comboBox.setSelectedItem(sSelItem);				
		}

		return;
	}
}
