/*
 * Subclasses the file-path panel so that resetting it fills an empty directory field with the
 * folder path that Win_SpecialFolders reports for "MyDocuments", while keeping owner as a link
 * back to the export pane.
 */
package selrotia.searchresources;

import ts.gui.filechooser.FilePathPanel;
import app.util.StringUtil;
import app.util.Win_SpecialFolders;

//bei leerem verzeichnis wird das verzeichnis 'MyDocuments' eingesetzt
class DefaultDirFileChooser extends FilePathPanel
{
   final ExportColumnsPane owner;
   
   DefaultDirFileChooser(ExportColumnsPane theOwner, String dirbutton, String dirName, 
      String subdirName, String defaultFilename, boolean fileSelectionMode, boolean fileEntry)
	{
      super(dirbutton, dirName, subdirName, defaultFilename, fileSelectionMode, fileEntry);
      owner = theOwner;
   }//konstruktor
   
   @Override
   public void resetDirectory()
   {
      String dir = this.getDirectory();
      // Only a null or empty directory is replaced; any non-empty value, even one naming a folder
      // that does not exist, is left exactly as it is.
      if ((dir == null) || (dir.length() < 1))
      {
         dir = Win_SpecialFolders.getFolderPath("MyDocuments", ".");
         directoryField.setText(StringUtil.toString(dir, true, ""));
      }
   }//resetDirectory
	
}//class DefaultDirFileChooser
