/*
 * Builds a new project on disk under a chosen parent folder. It creates a top-level folder and one
 * subfolder per name in SelroTiaUtil.allTypeDirNames. It then adds a cfg folder filled from the
 * jar resource folder selrotia/projectnew/cfgdata and a Symbole folder filled from
 * selrotia/projectnew/extradata/Symbole. createProject runs these steps in this order and stops
 * early if the top folder or a type folder fails. The project path is kept in projectPath, which
 * createDirectory uses as its base, so createProject must run before createDirectory or
 * getProjectPath.
 */
package selrotia.projectnew;

import java.awt.Component;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import ts.gui.window.MessageDialogs;
import app.util.ExtractFromJar;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.PathUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;

/**
 * Anlegen eines neuen Easyturtle-Projektes: Projektverzeichnis mit den Typ-Unterverzeichnissen,
 * dem Verzeichnis 'cfg' mit den Konfigurationsdateien und dem Verzeichnis 'Symbole'.
 */
public class ProjectCreator {

private String projectPath;

public ProjectCreator(){}

/**
 * Returns true once the top folder and every type folder exist; the cfg and Symbole steps run
 * afterwards and do not change the result.
 */
public boolean createProject(String parentPath,String pname,Component parent,int debugLevel){
  boolean success = false;
  
  // A null or empty parent path or project name returns false without showing a dialog.
  if(parentPath==null||parentPath.length()<1)return success;
  if(pname==null||pname.length()<1)return success;
  File pf = new File(parentPath,pname);
  
  System.out.println("start creating project: "+pf);
  
  //Toplevel-Verzeichnis erzeugen:
  if(!File_Util.Instance().createSubdirectory(parentPath,pname,debugLevel)){
    MessageDialogs.showMessage(parent,SelroTiaMsg.Instance().Get("&projectnew.Verzeichnis_kann_nicht_erstellt_werden"),"'"+pf+"'");
    return success;
    }
    
  projectPath = pf.getPath();  
  File actualProjectFile = new File(projectPath);
  
  //Prüfung ob Projekt-Dir-File auch wirklich ein Verzeichnis ist:
  if(!File_Util.Instance().isDirectory3(PathUtil.toPath(actualProjectFile),true)){
    MessageDialogs.showMessage(parent,SelroTiaMsg.Instance().Get("&projectnew.Verzeichnis_kann_nicht_erstellt_werden"),"'"+pf+"'");
    return false;
    } 
    
  // Unterverzeichnisse erzeugen:
  int ntdir = 0;
  String[] dirnames = SelroTiaUtil.allTypeDirNames;
  if(dirnames!=null)ntdir = dirnames.length;
  int ncreated = 0;
  // Stops at the first type folder that cannot be made, so ncreated stays below ntdir (for example
  // 2 of 5) and the method returns false without a message. A null name array gives ntdir 0, and
  // the check then passes.
  for(int i=0;i<ntdir;i++){
    if(!createDirectory(dirnames[i],debugLevel))break;
    else ++ncreated;
    }
  if(ncreated!=ntdir)return success;
  
  //CFG-Dateien erzeugen:
  if(1==1){
    String jarSourceFileName = null;
    String resourceDirInJar = "selrotia/projectnew/cfgdata";
    String localTargetDirName = projectPath+"/cfg";
    // Copies the resource folder's content into projectPath/cfg; the outcome does not feed into
    // success.
    new ExtractFromJar().extractFromJar(jarSourceFileName,resourceDirInJar,localTargetDirName,debugLevel);
    }        
    
  //Verzeichnis 'Symbole' mit Standard-Symbolen zum Prozesszeichnen einfüllen:
  if(1==1){
    createDirectory("Symbole",debugLevel);
    String jarSourceFileName = null;
    String resourceDirInJar = "selrotia/projectnew/extradata/Symbole";
    String localTargetDirName = projectPath+"/Symbole";
    new ExtractFromJar().extractFromJar(jarSourceFileName,resourceDirInJar,localTargetDirName,debugLevel);
    }
    
  
  success = true;  
  return success;
  }//createProject


/**
 * Reads one file from the class-path folder /selrotia/projectnew/cfgdata fully into memory and
 * writes all its bytes to the path given as toDir, which is opened as a file. Any exception is
 * caught and yields false; it is printed when debugLevel is above 0, with a stack trace above 1.
 */
private boolean extractConfig(String fileName,String toDir,int debugLevel){
  boolean success = false;
  
  String resource = "/selrotia/projectnew/cfgdata/"+fileName;
  Reader inreader=null;
  InputStream inspeicher=null;
  FileOutputStream fos=null;
  OutputStream outspeicher=null;
  
  try{
    inspeicher = this.getClass().getResourceAsStream(resource);
    
    byte[] buffer = IOUtil.Instance().readStreamAsBytes(inspeicher, debugLevel);
    int size = buffer.length;
    fos = new FileOutputStream(toDir);
    outspeicher = new DataOutputStream(fos);
    int offs = 0;
    int nbytes = size;
    outspeicher.write(buffer,offs,nbytes);  
    success = true;    
    }
  catch(Exception e){
    String errText = "ERR_82464800167b_catched: "+e;
    if(debugLevel>0){
      System.out.println(errText);
      }
    if(debugLevel>1){
      e.printStackTrace();
      }
    }
  finally{
    // The close calls run on success and on failure, so the input stream and both output layers
    // are released either way.
    IOUtil.Instance().closeReader(inreader,debugLevel);   
    IOUtil.Instance().closeInputStream(inspeicher,debugLevel); 
    IOUtil.Instance().closeOutputStream(outspeicher,debugLevel);  
    IOUtil.Instance().closeOutputStream(fos,debugLevel);
    }
    
  
  return success;
  }


/**
 * Creates dir directly below projectPath, so it only works after createProject has set
 * projectPath.
 */
private boolean createDirectory(String dir,int debugLevel){
  return File_Util.Instance().createSubdirectory(projectPath,dir,debugLevel);
  }
  

/**
 * Stays null until createProject has passed the top-folder step.
 */
public String getProjectPath(){
  return projectPath;
  }

}//ProjectCreator
