/*
 * Installs a graph into its pane with the flag set to true, and then clears the main frame flag.
 * The flag is cleared only after setGraph returns.
 */
package selrotia.diag;

import selrotia.MainFrameUtil;
import selrotia.diag.graph.Graph;

class GraphRefreshTask implements Runnable
{
  final GraphPane pane;
  final Graph graph;
  
  GraphRefreshTask(GraphPane pane, Graph graph)
  {
      this.pane = pane;
      this.graph = graph;
  }
  
  @Override
  public void run()
  { 
      pane.setGraph(graph, true);

      MainFrameUtil.setMainFrameFlag(false);
  }
}
