/*
 * Opens the file named on the command line after -open, or after -pko when -open is absent, in the
 * main frame's desktop if one exists. The main window is then brought to the front whether or not
 * a file was opened.
 */
package selrotia;

import ts.gui.window.WindowUtil;
import app.util.CommandLineArgs;

class OpenFileArgRunner
  implements Runnable
{
  final CommandLineArgs options;
  final Main_Frame frame;
  
  OpenFileArgRunner(Main_Frame frame, CommandLineArgs options)
  {
    this.frame = frame;
    this.options = options;
  }
  
  public void run()
  {
    String openfile = this.options.getParameterForArg("-open", null);
    if(openfile == null)
    {
      openfile = this.options.getParameterForArg("-pko", null);
    }
    if(openfile != null && this.frame.desktop != null)
    {
      this.frame.desktop.openFileFromPath(openfile);
    }
    WindowUtil.bringToFront(this.frame.mainWindow);
  }
} /* class */
