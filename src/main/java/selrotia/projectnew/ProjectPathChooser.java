/*
 * Directory-and-name chooser for a new project that fills its fields with defaults. The directory
 * is the parent folder of the current project, or the special folder looked up under the key
 * MyDocuments with '.' as fallback when no project is set, and the name is ProjektNeu.
 */
package selrotia.projectnew;

import java.io.File;

import ts.gui.filechooser.FilePathPanel;
import app.util.StringUtil;
import app.util.Win_SpecialFolders;

import selrotia.SelroTiaProps;

class ProjectPathChooser extends FilePathPanel{
  final ProjectNewPane pane;

  ProjectPathChooser(ProjectNewPane pane,String buttonSelectDir_Text,String projectDirsTitle,String labelFileName_Text,String titleSetFileName,boolean fixExtension,boolean allowSubdirs){
    super(buttonSelectDir_Text,projectDirsTitle,labelFileName_Text,titleSetFileName,fixExtension,allowSubdirs);
    this.pane = pane;
    }
  
  /**
   * Setzt das uebergeordnete Verzeichnis des aktuellen Projektes (sonst 'MyDocuments')
   * und den Standard-Projektnamen.
   */
  @Override
  public void resetDirectory(){
    // Default-Verzeichnis:
    String projectDir = SelroTiaProps.Instance().getProjectDir();
    String defaultDir = null;
    File file3 = null;
    // With a current project such as C:\Work\Alpha, the default becomes its parent C:\Work, so the
    // new project sits beside it. A project path without a parent gives null from getParent.
    if(projectDir!=null&&projectDir.length()>0){
      defaultDir = projectDir;
      file3 = new File(projectDir);
      String parentDir = file3.getParent();
      defaultDir = parentDir;
      }
    else{ 
      String key = "MyDocuments";
      String defaulT = ".";
      defaultDir = Win_SpecialFolders.getFolderPath(key,defaulT);
      }
    String filepath = StringUtil.toString(defaultDir,true,"");
    directoryField.setText(filepath);  
    
    // Default-Dateiname:
    String filename = "ProjektNeu";
    // The name field is always reset to ProjektNeu, even when a project of that name already
    // exists in the directory.
    fileNameField.setText(filename);
    }
  
  }//ProjectPathChooser
