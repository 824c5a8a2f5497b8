/*
 * Tracks who is editing a project file by writing a small properties file for each document into
 * an info directory under the project, holding the user name, host name and file path. initInfoDir
 * must run first: it sets enabled and infoDir, and every other method returns a neutral result
 * while tracking is off. checkFileEditable creates the info file on first open, accepts the
 * current user's own entry, and otherwise asks whether to continue despite another user's entry.
 * removeInfo deletes an entry only for the user and host that wrote it.
 */
package selrotia;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import app.gui.GuiMessages;
import ts.gui.window.MessageDialogs;
import app.util.File_Util;
import app.util.NetUtil;
import app.util.StringUtil;
import app.util.TsProperties;

public class FileEditInfo
{
	public static boolean enabled = false;
	public static String infoDir = null;

	/**
	 * The user name and host name fall back to "?", so this side of the owner comparison is never
	 * null.
	 */
	private static String userName = System.getProperty("user.name", "?");
	private static String hostName = NetUtil.getLocalHostName();
	static
	{ if ((hostName == null) || (hostName.length() < 1))
	    hostName = "?";
	}
    private static boolean useHash;

	/**
	 * Resets tracking and turns it back on only when FILE_EDITOR_INFO is set and the info
	 * directory (default ".fileinfo" under the project) can be created and passes the directory
	 * check; otherwise it logs and stays disabled, though infoDir stays set.
	 */
	public static void initInfoDir()
	{
		enabled = false;
		infoDir = null;

		if (!SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS","FILE_EDITOR_INFO", false))  return;

		String projectDir = SelroTiaProps.Instance().getProjectDir();
		String infoDirName = SelroTiaProps.Instance().getString("PROJECTPROPS","FILE_EDITOR_INFO_DIR", ".fileinfo");
		infoDir = projectDir + "/" + infoDirName;
		if (File_Util.Instance().createDirectories(infoDir, 1) != null)
		{
			if (File_Util.Instance().isDirectoryPath(infoDir, true))
			{
				enabled = true;				
			}			  
			else
			{	System.out.println("SelroTia_FileEditInfo.initInfDir: " + infoDir + ", directory_not_writable");    
		    }
		}	
		useHash = SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS","FILE_EDITOR_INFO_HASH", false);
        useHash = true;
    }

	//------------------------------------------------------------------------
	// Private Helferlein
	//------------------------------------------------------------------------
	private static String infoFilePath(String filePath)
	{
		// Builds infoDir/<prefix><name>.inf with a prefix chosen by document type. With hashing
		// on, a process named a/b becomes P_ plus the decimal hashCode of "a/b", which can be
		// negative; without hashing it becomes P_a_b.inf.
		String pureName = null;
		String prefix = null;
		String infoName = null;
		String  infoPath = null;
		int retType[] = new int[1];

		// Name aus Pfad holen inkl. Prefix
		pureName = SelroTiaUtil.Instance().convertFullPathToName(filePath, retType);

		// Prefix fuer File-Info-Datei
		switch(retType[0])
		{
		case SelroTiaUtil.typeProcessChain:
			prefix = "PK_";
			break;

		case SelroTiaUtil.typeProcess:
			prefix = "P_";
			break;

		case SelroTiaUtil.typeText:
			prefix = "T_";
			break;

		case SelroTiaUtil.typeProcessModel:
			prefix = "PM_";
			break;
		}

		// Types other than the four listed leave prefix null, so the method returns null and
		// callers treat the file as untracked.
		if (prefix != null)
		{	if (useHash)
		    { infoName = prefix + pureName.hashCode();
		      infoPath = infoDir + "/" + infoName + ".inf";
		    }
		    else
		    { String hexName = StringUtil.replaceChar(pureName, '/', '_');    
			  infoName = prefix + hexName;
		      infoPath = infoDir + "/" + infoName + ".inf";
		    }
		}

		return infoPath;
	}

	//------------------------------------------------------------------------
	// Info-Datei erstellen
	//------------------------------------------------------------------------
	public static boolean saveInfo(String filePath)
	{
    	// Writes User, Host and File entries to the info file; returns false when tracking is off,
    	// the path is null or the type is untracked, and otherwise returns the save result.
    	boolean ok = false;
    	
		if (!enabled)  return(ok);
		if (filePath == null)  return(ok);

		String infoPath = infoFilePath(filePath);
		if (infoPath != null)
		{
			TsProperties t = TsProperties.create("User", userName, "Host", hostName, "File", filePath);
			ok = t.saveToFile(infoPath);
		}	

		return(ok);
	}

	//------------------------------------------------------------------------
	// Info-Datei loeschen
	//------------------------------------------------------------------------
	public static boolean removeInfo(String filePath)
	{
	  // Returns false without deleting when another user or host wrote the entry, so one user
	  // never removes another user's entry.
	  boolean ok = false;
		String infoPath = null;

		if (!enabled)  return(ok);
		if (filePath == null)  return(ok);

		// Nur User-Host-Kombination darf Info-Datei loeschen
		if (isOwnedByCurrentUser(filePath))
		{	infoPath = infoFilePath(filePath);
			if (infoPath != null)
			{
				ok = File_Util.Instance().deleteFile(infoPath, 0);		
			}	
		}
		return ok;
	}

	/**
	 * Returns true whenever there is nothing to compare (tracking off, null path, untracked type).
	 * Otherwise the stored user and host must both match, compared as "user*host", for example
	 * "u1*h1" against "u1*h1"; missing entries read as "?".
	 */
	public static boolean isOwnedByCurrentUser(String filePath)
	{	String fileUser, fileHost;
		boolean rc;
		
		if (!enabled)  return(true);
		if (filePath == null)  return(true);

		String infoPath = infoFilePath(filePath);
		if (infoPath == null)  return(true);

		TsProperties t = TsProperties.fromFile(infoPath);
		fileUser = t.getProperty("User", "?");
		fileHost = t.getProperty("Host", "?");
		rc = (fileUser + "*" + fileHost).equals(userName + "*" + hostName);
		return rc;
	}

	/**
	 * Returns true when the caller may edit: tracking is off, this is not the editor variant,
	 * there is no path, the type is untracked, there is no info file yet, or the entry is the
	 * current user's own. Otherwise the user decides in a dialog.
	 */
	public static boolean checkFileEditable(EditorDocument doc, String filePath, boolean closeFrame, boolean saveInfoOnOk)
	{	boolean     ok = false;
		String dummy;
		boolean infoIsActive;
		TsProperties t;

		if (!enabled)  return(true);

		// In any variant other than the editor, the check passes without touching info files.
		if (!SelroTia_Version_Mgr.Instance().isEDITOR())  return(true);
		
		// Projektinformation wird ggf. aus Doc entnommen
		if ((filePath==null) && (doc!=null))
		  filePath = doc.getFilePath();
		  
		if (filePath == null)  return(true);

		dummy = infoFilePath(filePath);
		if (dummy == null)  return(true);

		infoIsActive = File_Util.Instance().isFile(dummy);
		System.out.println("checkFileEditInfo filePath: "+filePath+" active: "+infoIsActive);
		
		// With no info file yet, this user claims the document and may edit.
		if (!infoIsActive)
		{
			saveInfo(filePath);   // Info-Datei einrichten
			ok = true;
		}
		else
		{
			if (isOwnedByCurrentUser(filePath))
		    {	ok = true;
		    }
		    else
		    {
    			t = TsProperties.fromFile(dummy);
    			String fileUser = t.getProperty("User", "?");      
    			String fileHost = t.getProperty("Host", "?");      
    			// Dialog lines: the prefixed path, a heading, the current holder as host@user, and
    			// the continue question.
    			dummy = SelroTiaUtil.Instance().getPathWithPrefix(filePath, null);
    			String[] message = 
    			  { dummy,
    				  SelroTiaMsg.Instance().Get("&Aktuelle_Bearbeiter_Information:"),
    				  "\u2022" + "  " + fileHost + "@" + fileUser, 
    				  SelroTiaMsg.Instance().Get("&Weiter_?"),
                      "  "
    			  };
          
    			int cancel = MessageDialogs.askConfirm(SelroTiaProps.Instance().getMainWindow(), GuiMessages.Instance().Get("&Hinweis"), null, 
    			  JOptionPane.OK_CANCEL_OPTION, message);
    				 
    			// OK lets editing go ahead and, if saveInfoOnOk is set, writes this user's entry
    			// over the other one. Cancel returns false and, when closeFrame is set, closes the
    			// document's frame.
    			ok = (cancel == JOptionPane.OK_OPTION) ;
    			if (ok)
    			{ if (saveInfoOnOk)
    			  { saveInfo(filePath);   // Info-Datei ueberschreiben
    			  }
    			}
    			else
    			{
    			  if (closeFrame && (doc != null))
    			  { try 
              { JInternalFrame frame = doc.getFrame();
                if (frame != null)
    			        frame.setClosed(true);
    			    } 
    			    catch (PropertyVetoException ex) 
              { ex.printStackTrace();
              } 
            }
    		  }
    		}  
		}
		return(ok);
	}
}
