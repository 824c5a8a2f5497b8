/*
 * Runnable that, when run, rechecks whether the file of its text editor frame may be edited, by
 * passing the frame with fixed flags to FileEditInfo.checkFileEditable.
 */
package selrotia.texteditor;

import selrotia.FileEditInfo;

class FrameRefreshTask
   implements Runnable
{
  final TextEditorInternalFrame frame;
  
  FrameRefreshTask(TextEditorInternalFrame frame)
  {
    this.frame = frame;
  }
  
  @Override
  public void run()
  {
    FileEditInfo.checkFileEditable(frame, null, true, true);
  }
}
