/*
 * Selects and focuses an internal frame, optionally maximises it, and for graph frames zooms the
 * graph to fit when the user property TOGGLE_GRAPHFITINFRAME_WHENOPEN is true.
 */
package selrotia;

import javax.swing.JInternalFrame;

import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPaneHelper;

class InternalFrameActivator implements Runnable {

    final JInternalFrame frame;
    final boolean maximize;
    final SelroTiaDesktopPane par;

    InternalFrameActivator(SelroTiaDesktopPane par, JInternalFrame frame, boolean maximize){
      this.par = par;
      this.frame = frame;
      this.maximize = maximize;
    }

    public void run(){
      try{
      frame.setSelected(true);
      frame.requestFocusInWindow();
      if(maximize){
        System.out.println("SelroTia_DesktopPane.addInternalFrame() maximize_iframe");
        try{
          frame.setMaximum(true);
        }
        catch(Exception ex){
          // A failed setMaximum is only logged; the desktop manager is still asked to maximise the
          // frame.
          System.out.println("SelroTia_DesktopPane.addInternalFrame_catched: " + ex);
        }
        par.desktopPane.getDesktopManager().maximizeFrame(frame);
      }

      if(frame instanceof GraphInternalFrame){
        // The property defaults to false, so graphs keep their zoom unless the property is
        // switched on.
        boolean smode = SelroTia_UserProperties.Instance().properties.getProperty("TOGGLE_GRAPHFITINFRAME_WHENOPEN", false);
        if(smode){
          GraphInternalFrame gframe = (GraphInternalFrame)frame;
          GraphPaneHelper.zoomInternalFrame(gframe);
        }
      }
      }catch(Exception e){ e.printStackTrace(); }
    }
  }//activator
