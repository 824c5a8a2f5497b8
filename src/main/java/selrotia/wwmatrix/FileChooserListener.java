/*
 * Handles the browse action for a template path. The file chooser lives on the owning panel and is
 * created and configured only on the first click, so later clicks reuse it. The chooser shows only
 * "eyt" files and starts in the project directory. The current field text, if any, is preselected,
 * with a relative path resolved against the project directory. After a selection, the path is
 * canonicalized, directories are ignored, and the result is written back relative to the project
 * directory.
 */
package selrotia.wwmatrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import ts.gui.filechooser.ExtensionFileFilter;
import ts.gui.filechooser.FileChooserBase;
import app.util.File_Util;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

class FileChooserListener implements ActionListener
{
	// ------Variables -----------
final TemplateExportPanel owner;
	///////////////////////////////////////////////////////////////////////////////////
	// ----Constructor -----------
	///////////////////////////////////////////////////////////////////////////////////
	
	FileChooserListener(TemplateExportPanel owner) 
	{
		this.owner = owner;
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	// ----Methods -----------
	///////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
  System.out.println("WWMatrix_Option2_Pane.FileChooser");
		
		String projDir = SelroTiaProps.Instance().getProjectDir();
		 
		// Filter, accept-all setting and start directory are applied only here, on first creation.
		if(owner.fileChooser == null)
		{
		  owner.fileChooser = new FileChooserBase(true);
		  owner.fileChooser.showDialog(owner);
		  
		  String text = SelroTiaMsg.Instance().Get("&Prozess_Dateien");
		  
		  String allowedExtensions[] = null;
			
			allowedExtensions = new String[] { "eyt"};
			
		  ExtensionFileFilter filter = new ExtensionFileFilter(allowedExtensions, text);
		  owner.fileChooser.addFileFilter(filter);
		  owner.fileChooser.setAcceptAllEnabled(false);
	   
		  owner.fileChooser.setCurrentDirectory(projDir);
		}

		
		String oldPath = owner.templatePathField.getText();
		String projFullPath = projDir;
		// An empty field leaves the chooser's previous selection in place; a relative field value
		// is taken as relative to the project directory.
		if(oldPath != null && oldPath.length() > 0)
		{
		  File testFile1 = new File(oldPath);
		  boolean absolute = testFile1.isAbsolute();
		  if(absolute)
		  {
		    owner.fileChooser.getChooser().setSelectedFile(testFile1);
		  }
		  else
		  {
		    testFile1 = new File(projDir, oldPath);
		    owner.fileChooser.getChooser().setSelectedFile(testFile1);
		  }
		}
		
		owner.fileChooser.rescan();
	   
			// A dismissed dialog or empty selection returns without touching the field.
			if(owner.fileChooser.isDismissed()) return;
			
			File selectedFilePath = owner.fileChooser.getChooser().getSelectedFile();
			if(selectedFilePath == null)return;
 
			System.out.println("file: " + selectedFilePath);
			
			String path = selectedFilePath.getPath();
			System.out.println("selected1: " + path);
			path= File_Util.Instance().getCanonicalPath(path, false, 0);   //remove dirs of form "xyz/abc/../def/ghi"
			System.out.println("path1: " + path);
			boolean isDir = File_Util.Instance().isDirectory2(path);
			
			// Only files are accepted; a chosen directory leaves the field unchanged.
			if(isDir)
			{
				 return;
			}
  
			// Removes the "projDir/" prefix, e.g. projDir "D:/P" and path "D:/P/PROZESSE/a.eyt"
			// give "PROZESSE/a.eyt", the form the relative branch above resolves again.
			String relPath = StringUtil.stripLeadingString(path, projDir + "/", true);
			System.out.println("selected2: " + relPath);
			owner.templatePathField.setText(relPath);
			
	}

}
