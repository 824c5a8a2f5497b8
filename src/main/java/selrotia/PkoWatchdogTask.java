/*
 * Runs the polling loop for PkoViewerWatcher on its own thread. After an initial pause it repeats
 * the following steps: while the main frame is the active window, it reads a requested .eyt path,
 * opens it in read-only or viewer mode and brings the frame to the front. It then deletes the
 * input file and sleeps.
 */
package selrotia;

import java.awt.Window;

import ts.gui.window.WindowUtil;
import app.util.ThreadUtil;

class PkoWatchdogTask implements Runnable
{
  final PkoViewerWatcher owner;

  PkoWatchdogTask(final PkoViewerWatcher _owner)
  {
    owner = _owner;
  }

  /**
   * Loop that checks for request creating .eyt files.
   */
  @Override
  public void run()
  {
    // delete possibly old protocol file
    owner.deleteFile(owner.watchFiles[0]);
    // Waits 4000 ms before the first poll; the frame is looked up inside the loop, so it may still
    // be missing at first.
    long initialDelay = 4000;
    System.out.println("initial_delay:" + initialDelay);
    ThreadUtil.sleep(initialDelay);
    // The loop has no exit condition; it ends only when the JVM exits.
    while (true)
    {
      // assure ptr to frame
      if (owner.frame == null)
      {
        Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
        owner.frame = ((mainFrame != null) ? mainFrame.getFrame() : null);
      }
      if (owner.frame != null)
      {
        boolean isFocusOwner = false;
        Window activeWin = WindowUtil.getActiveWindow(owner.frame);
        isFocusOwner = (owner.frame == activeWin);
        // The input file is read only while the main frame is the active window.
        if (isFocusOwner)
        {
          // read etviewer_inp.txt for update command
          String eytPath = owner.readEytPath(owner.watchFiles[0]);
          if ((eytPath != null) && (eytPath.length() > 0))
          {
            System.out.println("SelroTiaPKOViewerWatcher.startPKOWatchdog().new " +
                    "Runnable() {...}.run() " + eytPath);
            // guarantee ptr to file mgr
            if (owner.mainFrame == null)
            {
              Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
              // The desktop pane is looked up only when a path has been found, and it is kept once
              // found.
              owner.mainFrame = (mainFrame != null) ? mainFrame.getView() : null;
            }
            if (owner.mainFrame != null)
            {
              boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
              boolean isViewer = SelroTia_Version_Mgr.Instance().isViewer();
              // In other modes a found path is used up, because the input file is deleted, but it
              // is not opened.
              if (isReadOnly || isViewer)
              {
                // A path of exactly *.eyt only brings the frame to the front and opens nothing.
                if (("*.eyt").equals(eytPath))
                {
                  WindowUtil.toFront(owner.frame);
                }
                else
                {
                  owner.mainFrame.openFileFromPath(eytPath);
                  WindowUtil.toFront(owner.frame);
                }
              }
            }
          }
        }
      }
      // always delete etviewer_inp.txt to suppress double handling,
      // when foreground detection does not work
      owner.deleteFile(owner.watchFiles[0]);
      ThreadUtil.sleep(2211);
    }
  }

}
