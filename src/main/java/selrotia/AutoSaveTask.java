/*
 * Background loop that, every par.timeoutMs, walks the frames returned by the main panel and saves
 * each one that passes the read-only, modified and file-path checks. It shares state with
 * SelroTia_AutoSaver: the one-element reqRestartFlag array ends the loop when set, and
 * SelroTia_AutoSaver.LOCK serialises the save step.
 */
package selrotia;

import app.util.FileLogger;
import app.util.ThreadUtil;

class AutoSaveTask implements Runnable {

  final SelroTia_AutoSaver par;

  AutoSaveTask(SelroTia_AutoSaver par){
    this.par = par;
  }

  @Override
  public void run(){

    int i, len;
    EditorDocument frame; 
    String filename;
    // Clearing the flag first means a stop request left over from an earlier run does not end this
    // run at once.
    par.reqRestartFlag[0] = false;
    String s;
    while(!ThreadUtil.firstElementTrue(par.reqRestartFlag)){
      ThreadUtil.sleep(par.timeoutMs);
      // Checked again after the sleep so that a stop requested while sleeping skips the scan.
      if(ThreadUtil.firstElementTrue(par.reqRestartFlag)){
        break;
      }
      SelroTiaDesktopPane mainPanel = SelroTiaProps.Instance().getMainPanel();
      if(mainPanel == null){
        // Without a main panel there is nothing to scan, so the loop waits for the next period.
        continue;
      }
      String curTime = FileLogger.timestamp();

      EditorDocument[] frames = mainPanel.findFramesByKeys(
                                       SelroTia_AutoSaver.excludedModes);
      len = frames != null ? frames.length : 0;
      System.out.println(curTime + " SelroTia_AutoSaver: check_open_iframes: len: " + len);      
      for(i=0; i < len; i++){
        if(ThreadUtil.firstElementTrue(par.reqRestartFlag)){
          System.out.println("SelroTia_AutoSaver.done");
          return;
        }
        frame = frames[i];
        if(frame == null){
          continue;
        }
        if(!frame.isReadOnly()){
          continue;
        }
        if(!frame.isModified()){
          continue;
        }
        filename = frame.getFilePath();
        if(filename == null || filename.length() < 1){
          continue;
        }
        synchronized(SelroTia_AutoSaver.LOCK){

          // isModified is checked again inside the lock because the frame may have been saved
          // elsewhere between the first check and taking the lock.
          if(frame.isModified()){
            s = "SelroTia_AutoSaver: found modified IFrame: " + filename 
              + ":  try to save..."
              ;
            System.out.println(s);
            boolean saveFlag = mainPanel.saveFrame(frame, true);
            s = "SelroTia_AutoSaver: found modified IFrame: " + filename 
              + ": " + saveFlag + ": save done."
              ;
            System.out.println(s);
          }

        }//sync		
        // Checked after each frame so that a stop request takes effect before the rest of the
        // array is processed.
        if(ThreadUtil.firstElementTrue(par.reqRestartFlag)){
          System.out.println("SelroTia_AutoSaver.done");
          return;
        }
      }//for
    }//while(!restartPending...
    System.out.println("SelroTia_AutoSaver.done");
    return;
  }//run
}//AutoSaveTask
