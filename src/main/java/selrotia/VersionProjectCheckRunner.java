/*
 * After sleeping 500 via ThreadUtil, checks the configured project directory with the main frame
 * as owner and rebuilds the explorer trees when the check passes. It returns at once without any
 * check when SelroTia_Version_Mgr reports a non-empty pko path after quote stripping.
 */
package selrotia;

import javax.swing.JFrame;

import app.util.ThreadUtil;

class VersionProjectCheckRunner
  implements Runnable
{
  final Main_Frame frame;
  
  VersionProjectCheckRunner(Main_Frame frame)
  {
    this.frame = frame;
  }
  
  public void run()
  {
    int n_delay = 500;
    ThreadUtil.sleep(n_delay);

    String pkoPath;
    pkoPath = SelroTia_Version_Mgr.Instance().getPkoPath();
    pkoPath = SelroTia_Version_Mgr.stripQuotes(pkoPath);
    // Quotes are stripped first, so only a path with real content skips the check; a null or empty
    // result falls through to it.
    if(pkoPath != null && pkoPath.length() > 0)
    {
      return;
    }
    String cur_pdir = SelroTiaProps.Instance().getProjectDir();
    String appTitle = SelroTiaMsg.Instance().Get("&AppName");
    String extraInfo = null;
    JFrame owner = this.frame.getFrame();
    if(SelroTiaUtil.Instance().checkProjectDir(cur_pdir, owner, extraInfo, appTitle))
    {
      this.frame.explorerPane.rebuildTrees(null);
    }
  }
  
} /* class */
