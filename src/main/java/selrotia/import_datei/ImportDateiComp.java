package selrotia.import_datei;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.filechooser.FileChooserComponent;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * Attribute panel for the import dialog, built from a text resource; handles the file chooser
 * itself, and the object-type combo box.
 */
public class ImportDateiComp extends AttributeComponents
				implements ActionListener, ItemListener
{
	private FileChooserComponent			fileChooser;		// zeigt eine Datei-Auswahl an
	
	
	public ImportDateiComp()
	{
		super();
		String txt, name = "selrotia.ImportDatei_Comp" ;
		//
		txt = null;
		// txt is always null here, so the ini text is always read from the resource.
		if(txt == null) {
			IOUtil io = IOUtil.Instance();
			txt = io.readTextResource("/selrotia/import_datei/ini", "selrotia.ImportDatei_Comp.ini",
					null, 1, false);
		}
		txt = SelroTiaMsg.Instance().getText(txt);
		// If building from the text fails, no listener or font is applied and the panel stays
		// empty.
		if(buildFromText(txt) == false)		return;
		JComboBox comboBox = getComboBox("OBJECTTYPE");
		if(comboBox != null)		comboBox.addItemListener(this);
		SelroTiaProps mp = SelroTiaProps.Instance();
		Font font = mp.getFont("TEXTFIELD.FONT", null);
		applyFont(JComponent.class, font, true);	// mit Font für Controls vorbelegen
	}


	// ermögliche das spezielle Erzeugen von Components,
	// sind hier die FileChooser-Components, deren Anfragen nun
	// von dieser Klasse zu bearbeiten sind
	//
	@Override
	public Object createComponent(String cmd, int style, int index)
	{
		// bearbeite spezielle Comps:
		if(StringUtil.equals(cmd, "FILECHOOSER", true))
		{
			Object object;
			// Kept in a field so actionPerformed and setFileName can reach the chooser later; each
			// call replaces the previous one.
			fileChooser = new FileChooserComponent();
			object = fileChooser;
			
			AbstractButton btn = fileChooser.getButton("FILE.CHOOSER");
			if(btn != null)
			{
				// This command string is what actionPerformed matches on to open the dialog.
				btn.setActionCommand("OPEN_FILECHOOSER_DIALOG");
				btn.addActionListener(this);
			}
			return object;
		}
		
		return null;
	}


	// ermögliche das Setzen der Combo-Boxen, 
	// ist hier die Objekttyp-Combo-Box, deren Anfragen nun
	// direkt von dieser Klasse zu bearbeiten sind.
	//
	@Override
	public Vector getComboItems(String cmd, int style, int index, Properties properties)
	{
		if(StringUtil.equals(cmd, "OBJECTTYPE", true))
		{
			// Order fixes the combo index: 0 process, 1 text, 2 image.
			String[] arr = new String[]{
				SelroTiaMsg.Instance().Get("&Prozess"),
				SelroTiaMsg.Instance().Get("&Text"),
				SelroTiaMsg.Instance().Get("&Bild"),
			};
			int loop;
			int n = arr != null ? arr.length : 0;

			Vector v = new Vector();
			for(loop = 0; loop < n; loop++)
			{
				v.add(arr[loop]);
			}
			return v;
		}
		
		return null;
	}


	// ermögliche das Setzen von Actions,
	// hier den Aufruf des FileChooser-Dialogs,
	// dessen Anfragen nun direkt von dieser Klasse zu bearbeiten sind
	//
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		String cmd;
		//
		if(e == null || e.getSource() == null)	return;
		//
		e.getSource();
		cmd = e.getActionCommand();
		//
		if(StringUtil.equals(cmd, "OPEN_FILECHOOSER_DIALOG", true) 
			&& fileChooser != null)
		{
			// A null or cancelled result yields no FILENAME, so the current name stays unchanged.
			Map map = fileChooser.chooseFile(null);
			String resultFileName;
			resultFileName = MapUtil.evalTo_String(map, "FILENAME", null);
			if(resultFileName != null)		setFileName(resultFileName);
			return;
		}
	}
	
	
	// fange Items State Changes ab
	//
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if(e == null)		return;
		//
		Object object = e.getSource();
		// The SELECTED branch is empty, so selection changes currently have no effect.
		Object item = e.getItem();
		if(item == null)		return;
		//
		if(e.getStateChange() == ItemEvent.SELECTED)
		{
		}
	}


	// Setzt oder löscht den Dateinamen:
	//
	public void setFileName(String name)
	{
		if(fileChooser != null)
		{
			// Null is turned into an empty string so the chooser field is cleared rather than
			// handed null.
			if(name == null)		name = "";
			fileChooser.setFileName(name);
		}
	}


	// Aktiviert oder deaktiviert das Eingabefeld für den Dateinamen,
	// beim Deaktivieren wird es geleert:
	//
	public void setFileNameEnabled(boolean state)
	{
		JTextComponent target = getTextComponent("FILENAME");
		if(target != null)
		{
			// Cleared before disabling so a disabled field never holds a stale name.
			if(state == false)		target.setText("");
			target.setEnabled(state);
			target.setEditable(state);
		}
	}


}
