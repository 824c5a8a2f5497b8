/*
 * Runs the animation thread of InfiniteProgressPane by writing the pane's alpha and barAreas
 * directly. A fade-in raises alpha from 0 to 255 over rampDelay ms and then rotates the bars one
 * step per frame until interrupted. A fade-out rotates from the start and lowers alpha to 0. After
 * that it repaints, hides the pane and removes its mouse listener.
 */
package ts.gui.ipp;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

class PaneFadeTask implements Runnable {
    
    private boolean fadingIn = true;
    
	final InfiniteProgressPane target;
	
    protected PaneFadeTask( InfiniteProgressPane target, boolean fadeIn) {
    	this.target=target;
        this.fadingIn = fadeIn;
    }
    
    public void run()
    {
    	{
	        final Dimension d = target.getPreferredSize();
	        final int width = d.width;
	        final int height = d.height;
	       
	        final Point2D.Double center = new Point2D.Double(width/2d, height/2d);
	        
	        // The center of the preferred size matches the size configure used for its final
	        // layout, so the ring turns in place.
	        final AffineTransform rotate45 = 
	            AffineTransform.getRotateInstance((2*Math.PI)/target.barCount, center.getX(), center.getY());
	        
	        boolean rotate = !fadingIn;
	        long time = System.currentTimeMillis();
	        // A rampDelay of 0 is replaced by 1 so the divisions below never divide by zero.
	        int delay = target.rampDelay == 0 ? 1 : target.rampDelay;
	        
	        while(!Thread.interrupted())
	        {
	            if (rotate) {
	            	int count = ( target.barAreas != null ? target.barAreas.length : 0 );
		            for (int i = 0; i < count; i++) {
		                target.barAreas[i].transform(rotate45);
		            }
	            }
	            
	            target.repaint();		
		
	            if ( fadingIn ) { // fade in
		            if (target.alpha < 255) {
		            	long tnow = System.currentTimeMillis();
		                // Alpha comes from the time elapsed since the thread started. For example,
		                // 150 ms of a 300 ms delay gives 255·150/300 = 127.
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
		                // For example, 100 ms of a 300 ms fade-out gives 255-85 = 170. The loop
		                // ends once the result reaches 0 or less.
		                target.alpha = (int) (255 - 255 * (tnow-time)/delay);
		                if (target.alpha <= 0) {
		                    target.alpha = 0;
		                	break;
		                }
		            }
	            }

	            try {
	                // The task polls every 10 ms while it fades without rotating; after that,
	                // frames follow fps.
	                long sleeptime = !rotate ? 10 : (int)(1000f/target.fps);
	                Thread.sleep(sleeptime);
	            }
	            catch(InterruptedException exc) {
	                // An interrupt during sleep ends the loop. Only a fade-out then goes on to
	                // hide the pane.
	                break;
	            }
	            
	            Thread.yield();
	        }
	        
	        if ( ! fadingIn) {
	            target.repaint();
	  
	            target.setVisible(false);
	            target.removeMouseListener(target);
	        }
    	}
    }
}
