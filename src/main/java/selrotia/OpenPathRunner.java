/*
 * Opens a path taken from SelroTia_Version_Mgr, preferring the open path over the pko path when it
 * is non-empty, and strips its quotes first. The raw path is tried first, then its decoded form;
 * on success the file is opened and the file trees are rebuilt. On failure the runner tests
 * whether the path's directory prefix is a project directory. If it is, it warns the user,
 * switches the project and notifies project-change listeners, then updates the title and status.
 * Otherwise it only shows a warning naming the missing file and, when there is one, its directory.
 */
package selrotia;

import javax.swing.JFrame;

import app.gui.GuiMessages;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowUtil;
import app.util.EncodeUtil;
import app.util.File_Util;
import selrotia.filetreewalk.FileTreeTabbedPane;

final class OpenPathRunner
  implements Runnable
{
  final SelroTiaDesktopPane loader;
  final JFrame owner;
  final Main_Frame mainFrame;
  
  OpenPathRunner(SelroTiaDesktopPane loader, JFrame owner, Main_Frame mainFrame)
  {
    this.loader = loader;
    this.owner = owner;
    this.mainFrame = mainFrame;
  }
  
  public void run()
  {
    String pkopath;
    pkopath = SelroTia_Version_Mgr.Instance().getPkoPath();
    String otherPath = SelroTia_Version_Mgr.Instance().getOpenPath();
    String text1 = pkopath;
    if(otherPath != null && otherPath.length() > 0)
    {
      text1 = otherPath;
    }
    System.out.println("eyt_path0a: "+text1);
    pkopath = SelroTia_Version_Mgr.stripQuotes(text1);
    System.out.println("eyt_path0b: "+pkopath);
    if(pkopath != null && pkopath.length() > 0)
    {
      if(this.loader != null)
      {
        boolean isvalid = false;
        isvalid = this.loader.canOpenInViewer(pkopath);
        System.out.println("eyt_path1: "+pkopath+": "+isvalid);
        if(isvalid)
        {
          isvalid = true;
        }
        else
        {
          // Only when the raw path cannot be opened is the decoded form tried; if it works it
          // replaces pkopath for the open call below.
          String text2 = EncodeUtil.decodeOrDefault(pkopath, pkopath);
          isvalid = this.loader.canOpenInViewer(text2);
          System.out.println("eyt_path2 (urldecode): "+text2+": "+isvalid);
          if(isvalid)
          {
            pkopath = text2;
            isvalid = true;
          }
        }
        if(isvalid)
        {
          int ret = this.loader.openFileFromPath(pkopath);
          System.out.println("openFileInVIEWER: ret="+ret);
          int ret_status = 0;
          // The rebuild runs only when a tree pane instance exists.
          if(FileTreeTabbedPane.getInstance() != null)
          {
            FileTreeTabbedPane.getInstance().rebuildTrees(null);
          }
        }
        // The window is raised before any warning, so the dialogs below show over it.
        WindowUtil.bringToFront(this.owner);
        if(!isvalid && pkopath != null && pkopath.length() > 0 && this.loader != null)
        {
          String cur_pdir = SelroTiaUtil.Instance().extractDirPrefix(pkopath, null);
          if(SelroTiaUtil.Instance().checkProjectDir(cur_pdir, null, null, null))
          {
            String pdir2 = File_Util.Instance().convertFileSeparator(cur_pdir, true);
            String[] text = new String[] {
              "+ "+SelroTiaMsg.Instance().Get("&Projektpfad_gefunden"),
              pdir2,
              "- "+GuiMessages.getInstance().Get("&File_not_found"),
              pkopath
            };
            MessageDialogs.showWarning(this.owner, text);
            String old_pdir = SelroTiaProps.Instance().getProjectDir();
            System.out.println("change_project_to.2="+cur_pdir);
            // Order matters: the directory is stored, the properties are reloaded by init, and
            // only then are listeners such as IdPropertyDefaults and IgnoreListLoader notified, so
            // they read the new project's settings.
            SelroTiaProps.Instance().setProjectDir(cur_pdir);
            SelroTiaProps.Instance().init();
            ProjectChangeMgr.Instance().notifyProjectChanged();
            this.mainFrame.updateTitle();
            this.mainFrame.updateStatusLabel();
          }
          else
          {
            String pdir2 = File_Util.Instance().convertFileSeparator(cur_pdir, true);
            String[] text;
            // With no directory prefix, the warning names only the missing file.
            if(pdir2 != null && pdir2.length() > 0)
            {
              text = new String[] {
                SelroTiaMsg.Instance().Get("&Projektpfad_nicht_gefunden"),
                pdir2,
                GuiMessages.getInstance().Get("&File_not_found"),
                pkopath
              };
            }
            else
            {
              text = new String[] {
                GuiMessages.getInstance().Get("&File_not_found"),
                pkopath
              };
            }
            MessageDialogs.showWarning(this.owner, text);
          }
        }
      }
    }
  }
  
} /* class */
