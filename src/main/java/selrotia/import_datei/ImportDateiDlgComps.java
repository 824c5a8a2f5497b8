/*
 * Component factory used while the dialog's resource text is built: HEADLINE becomes a label
 * showing the import image, and IMPORTDATEICOMP creates the import component and hands it to the
 * dialog's importComp; other commands yield null.
 */
package selrotia.import_datei;

import ts.gui.attribcomp2.AttributeComponents;
import app.util.StringUtil;

class ImportDateiDlgComps extends AttributeComponents
{
	final ImportDateiDlg dlg;		// Member-Zugriff dlg.xxx
	
	
	ImportDateiDlgComps(ImportDateiDlg dlg)
	{
		super();
		
		this.dlg = dlg;	// für umschlossene Klasse
	}


	@Override
	public Object createComponent(String cmd, int style, int index)
	{
		if(StringUtil.equals(cmd, "HEADLINE", true))
		{
			Object icon;
			//
			icon = createLabelAt(index, style, null, "/selrotia/images/Import.gif");
			return icon;
		}
		else
		if(StringUtil.equals(cmd, "IMPORTDATEICOMP", true))
		{
			dlg.importComp = new ImportDateiComp();
			return dlg.importComp;
		}
		
		return null;
	}


}
