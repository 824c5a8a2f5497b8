/*
 * After sleeping 500 via ThreadUtil, checks the configured project directory with the main frame
 * as dialog owner and the app name as title. The explorer trees are rebuilt only when that check
 * passes.
 */
package selrotia;

import app.util.ThreadUtil;

class ProjectCheckRunner
  implements Runnable
{
  final Main_Frame frame;
  
  ProjectCheckRunner(Main_Frame frame)
  {
    this.frame = frame;
  }
  
  public void run()
  {
    int n_delay = 500;
    ThreadUtil.sleep(n_delay);

    String cur_ppath = SelroTiaProps.Instance().getProjectDir();
    String appTitle = SelroTiaMsg.Instance().Get("&AppName");
    if(SelroTiaUtil.Instance().checkProjectDir(cur_ppath, this.frame.getFrame(), null, appTitle))
    {
      this.frame.explorerPane.rebuildTrees(null);
    }
  }
  
} /* class */
