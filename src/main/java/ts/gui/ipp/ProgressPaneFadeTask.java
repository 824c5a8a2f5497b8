/*
 * Same fade and rotate loop as PaneFadeTask, but for InfiniteProgressPanel, reading its fixedSize,
 * barsCount, barShapes, rampDelay and fps and writing its alpha. A fade-in ramps alpha up to 255
 * over rampDelay ms and then rotates one bar spacing per frame until interrupted. A fade-out
 * rotates at once and ends when alpha reaches 0. Only a panel without fixedSize is then hidden and
 * loses its mouse listener.
 */
package ts.gui.ipp;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

class ProgressPaneFadeTask implements Runnable {
    
    private boolean fadingIn = true;
    
	final InfiniteProgressPanel target;
	
    protected ProgressPaneFadeTask( InfiniteProgressPanel target, boolean fadeIn) {
    	this.target=target;
        this.fadingIn = fadeIn;
    }
    
    public void run()
    {
    	{
    		// The rotation center is taken once at thread start, from fixedSize or else the
    		// current size. A later resize does not move it.
    		int w = (target.fixedSize == null ? target.getWidth() : target.fixedSize.width);
    		int h = (target.fixedSize == null ? target.getHeight() : target.fixedSize.height);

            /*
             * Configure transformers used in fading process
             */
            final Point2D.Double center = new Point2D.Double((double) w/2, (double) h/2);
            
            final AffineTransform rotate45 = AffineTransform.getRotateInstance(
                        (2 * Math.PI) / target.barsCount, 
                        center.getX(), 
                        center.getY()
            );

            boolean rotate = ! fadingIn;
            long time = System.currentTimeMillis();
            // A zero ramp delay would divide by zero in the alpha formulas, so it becomes 1.
            int delay = target.rampDelay == 0 ? 1 : target.rampDelay;
            
            while(!Thread.interrupted())
            {
                if (rotate) {
                	int count = ( target.barShapes != null ? target.barShapes.length : 0 );
		            for (int i = 0; i < count; i++) {
		               target.barShapes[i].transform(rotate45);
		            }
                }
                
                target.repaint();		
			
                if ( fadingIn ) { // fade in
    	            if (target.alpha < 255) {
    	            	long tnow = System.currentTimeMillis();
    	                // With a 300 ms delay, 60 ms gives 255·60/300 = 51. With delay 1, the
    	                // first frame after 1 ms already reaches 255 and starts rotation.
    	                target.alpha = (int) (255 * (tnow-time)/delay);
    	                if (target.alpha >= 255) {
    	                    target.alpha = 255;
    	                    rotate = true;
    	                }
    	            }
                }
                else { // fade out
    	            if (target.alpha > 0) {
    	            	long tnow = System.currentTimeMillis();
    	                // For example, 200 ms into a 300 ms fade-out gives 255-170 = 85.
    	                target.alpha = (int) (255 - 255 * (tnow-time)/delay);
    	                if (target.alpha <= 0) {
    	                    target.alpha = 0;
    	                	break;
    	                }
    	            }
                }
    
                try {
                    // The task sleeps 10 ms per step while fading in without rotating, and
                    // 1000/fps ms once rotating, for example 66 ms at 15 fps.
                    long sleeptime = !rotate ? 10 : (int)(1000.0f/target.fps);
                    Thread.sleep(sleeptime);
                }
                catch(InterruptedException exc) {
                    break;
                }
                
                Thread.yield();
            }
            
            if ( ! fadingIn) {
                target.repaint();
                
                // A panel with a fixed size stays visible at alpha 0 and keeps its listener.
                if ( target.fixedSize == null) {
                    target.setVisible(false);
                    target.removeMouseListener(target);
                }
            }
    	}
    }
}
