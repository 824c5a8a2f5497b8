/*
 * Opens one file in a cleared desktop: it closes all internal frames, then hands the path to the
 * main frame's explorer double-click handler with a request to maximise the new frame, and finally
 * refreshes the title and status label.
 */
package selrotia;

import java.util.HashMap;
import java.util.Map;

class FileOpenTask2 implements Runnable {

  final String filePath;
  final Main_Frame mainFrame; 
  final SelroTiaDesktopPane par; 

  FileOpenTask2(SelroTiaDesktopPane par, String filePath, Main_Frame mainFrame){
    this.filePath = filePath;
    this.mainFrame = mainFrame;
    this.par = par;
  }
  public void run(){
    try{
    System.out.println("----openFileInVIEWER=" + filePath);
    // The main-frame flag is raised only around the open call.
    MainFrameUtil.setMainFrameFlag(true);

    // simulate a double click on the file in the explorer tree:      
    Map<String, Object> args = new HashMap<String, Object>();
    args.put("FILE.PATH", filePath);
    args.put("IFRAME.SET_MAXIMUM", Boolean.TRUE);
    par.closeAllFrames(false);

    mainFrame.doExplorerDoubleClick(args);
    MainFrameUtil.setMainFrameFlag(false);
    mainFrame.updateTitle();
    mainFrame.updateStatusLabel();
    }catch(Throwable t){
      System.out.println("ERR_228220673887: " + t);
    }
  }
}//openFile...
