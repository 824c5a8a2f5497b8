/*
 * Builds the file-import dialog from a text resource and checks the chosen file before OK is
 * accepted. initialize must run first: ImportDateiDlgComps creates the components and stores the
 * ImportDateiComp in importComp. open then places the main panel in an ImportDateiFrame sized by
 * pack, and close shows that frame; the frame's OK handler calls validate. getValues and setValues
 * both go through importComp.
 */
package selrotia.import_datei;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import app.gui.PropertySetRegistry;
import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

public class ImportDateiDlg extends WindowPlacement
{
	// Attribute:
	private ImportDateiFrame frame;			// Dialog
	private AttributeComponents attribComp;	// Komponente
	/**
	 * Set by ImportDateiDlgComps while buildFromText runs; it stays null if the resource has no
	 * IMPORTDATEICOMP entry, and the methods here check for null before using it.
	 */
	ImportDateiComp importComp;
	
	
	public boolean initialize()
	{
		AttributeComponents c;
		String txt, name = "selrotia.ImportDatei_Dlg";
		//
		attribComp = new ImportDateiDlgComps(this);
		c = attribComp;
		c.setScrollable(false);
		//
		// Lade Ini-Datei aus Resource:
		txt = null;
		if(txt == null) {
			IOUtil io = IOUtil.Instance();
			txt = io.readTextResource("/selrotia/import_datei/ini", "selrotia.ImportDatei_Dlg.ini",
					null, 1, false);
		}
		txt = SelroTiaMsg.Instance().getText(txt);
		if(c.buildFromText(txt) == false) {
			// Dropping attribComp makes getPanel return null, so open builds no frame and close
			// reports a view error instead.
			attribComp = null;
			return false;
		}
		
		// lösche bestimmte Inputs:
		if(importComp != null) {
			// Starts each freshly built dialog with an empty file name.
			importComp.setFileName("");
		}

		// setze einen Innenrand (Part-Panel):
		Border border = BorderFactory.createEmptyBorder(4, 4, 8, 4);
		c.getMainPanel().setBorder(border);
		
		// setze globalen GUI-Font für TextFelder:
		SelroTiaProps mp = SelroTiaProps.Instance();
		Font font = mp.getFont("TEXTFIELD.FONT", null);
		c.applyFont(JComponent.class, font, true);

		return true;
	}


	public JComponent getPanel()
	{
		if(attribComp != null)
			return attribComp.getMainPanel();	// gebe Panel zurück
		else
			return null;
	}


	/**
	 * Always returns a fresh map; it is empty when importComp is null or returns no values.
	 */
	public Map getValues()
	{
		Map map = new HashMap();
		//
		// Komponente importComp:
		if(importComp != null)
		{
			Map map2 = importComp.getValues(true, false);
			if(map2 != null)	map.putAll(map2);
		}
		return map;
	}


	public void setValues(Map map)
	{
		// Komponente importComp:
		if(importComp != null)
			importComp.applyValues(map);
	}


	// prüft die Inhalte,
	// antwortet true, wenn ok,
	// sonst Meldung an den User und antwortet false
	//
	public boolean validate()
	{
		Map map = new HashMap();
		String filename;
		//
		map.put("JCOMP", getPanel());
		//
		map = importComp != null ? importComp.getValues(true, false) : null;
		filename = MapUtil.evalTo_String(map, "FILENAME", null);
		// With no FILENAME, an empty path is checked, so the invalid-file message is shown.
		File file = new File(filename != null ? filename : "");			
		// The path must name an existing, readable regular file; a directory, for example, fails
		// isFile and the user sees the invalid-file message.
		if(file.exists() == false
			|| file.isFile() == false
			|| file.canRead() == false)
		{
			String[] arr = new String[]{
				SelroTiaMsg.Instance().Get("&Keine_gueltige_Datei"),
			};
			MessageDialogs.showMessage(getPanel(), arr);
			return false;
		}
		
		return true;
	}


	// holt bzw. setzt die Dialog-Eigenschaften
	//
	@Override
	public TsProperties getProperties()
	{
		TsProperties properties = super.getProperties();
		//
		return properties;
	}
	@Override
	public void setProperties(TsProperties properties)
	{
	}

	
	public void open(Component from)
	{
		DialogSpec dialogSpec = new DialogSpec(from);
		this.setSavedWindow(dialogSpec.getOwnerWindow());
		if(getPanel() != null)
		{
			String title;
			boolean frameOwner;
			//
			frameOwner = dialogSpec.isFrameOwner();
			// The frame's owner matches the kind of owner window that DialogSpec found for the
			// given component.
			frame = frameOwner ? new ImportDateiFrame(this, dialogSpec.getOwnerFrame()) 
					: new ImportDateiFrame(this, dialogSpec.getOwnerDialog());
			title = SelroTiaMsg.Instance().Get("&Datei.Datei_importieren");
			frame.setTitle(title);
			
			frame.getContentPane().add(getPanel(), BorderLayout.CENTER);
			frame.pack();
			PropertySetRegistry.getInstance().attachProperties(this);
		}
	}
	
    
    public void close()
    {
    	// Despite the name, this shows the frame built by open to collect the input, so open must
    	// run first.
    	if(getPanel() != null)
    	{
    		show(frame);	// zeige Dialog und hole User-Eingaben
    	}
    	else
    	{
    		MessageDialogs.showViewError(this.getSavedWindow());
    	}
    }


	public void setTitle(String title)
	{
		if(frame != null)	frame.setTitle(title);
	}


	public boolean isOkPressed()
	{
		// Both answers are false while no frame exists, that is, before open.
		return (frame != null) ? frame.isConfirmed() : false;
	}


	public boolean isCanceled()
	{
		return (frame != null) ? frame.isCancelled() : false;
	}


}
