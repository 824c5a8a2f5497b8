/*
 * Revalidates and repaints the graph pane and, when it has a scroll pane, repaints the viewport,
 * the scroll pane and any row header. Revalidation comes first, so the repaints use the updated
 * layout.
 */
package selrotia.diag;

import javax.swing.JViewport;

class PaneRepaintTask implements Runnable
{
  final GraphPane pane;
  
  PaneRepaintTask(GraphPane pane)
  {
      this.pane = pane;
  }
  
  @Override
  public void run()
  { 
      pane.revalidate();
      
      pane.repaint();
      
      if (pane.scrollPane != null) 
      {
          pane.scrollPane.getViewport().repaint();
          pane.scrollPane.repaint();

          // redraw row header area as well
          JViewport vp = pane.scrollPane.getRowHeader(); 
          if(vp != null)
          {
              vp.repaint();
          }
      }
  }
}
