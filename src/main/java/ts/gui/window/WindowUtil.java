package ts.gui.window;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import app.gui.BusyIndicator;
import ts.gui.graphic.Geom_Util;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

public final class WindowUtil
{

	public static int	defaultScreenWidth     = 1024;
	public static int	defaultScreenHeight     = 768;

	private static Rectangle screenBounds;
	private static Dimension	screenSize;
	private static JFrame		defaultFrame;

	private static final int	shakeCount			= 7 * 2;
	private static final int	shakeDistance		= 5;
	
	
	// index of default screen
	private static Integer defaultScreenIndex;
	
	// ID string of default screen
	private static String defaultScreenId;
	
	// smallest found GraphicsDevice bounds
	private static Rectangle smallestScreenBounds;
	
	
	
	
	private WindowUtil()
	{
	}

	public static boolean isWindowShowing( Window w )
	{
		boolean showing = false;

		if ( w != null )
		{
			showing = w.isShowing();
		}

		return showing;
	}

	/**
	 * center the window on the bounds of the screen it belongs to
	 */
	public final static void centerWindow( Window w )
	{
		if ( w != null )
		{
			Rectangle screenBounds = getScreenBounds(w);
			
			// center on screen
			Dimension wQ = w.getSize();

			// Uses integer halves: a 1920 wide screen at x 0 and a 600 wide window gives x = 660;
			// a window larger than the screen gets a negative offset.
			int x = screenBounds.x + ( screenBounds.width - wQ.width ) / 2;
			int y = screenBounds.y + ( screenBounds.height - wQ.height ) / 2;

			w.setLocation( x, y );
		}
	} // end static centerWindow ...
	

	/**
	 * center child window on parent bounds, but limit to screen area
	 */
	public final static void centerOnParent( Window parent, Window child )
	{
		// A window is never centered on itself; a parent that is not showing has no screen
		// location, so the child is left where it is.
		if ( parent != null && child != null && parent != child )
		{
			if ( parent.isShowing() )
			{
				Point pP = parent.getLocationOnScreen( );

				Dimension pQ = parent.getSize( );
				Dimension cQ = child.getSize( );

				int x=(pQ.width-cQ.width)/2 + pP.x;
				int y=(pQ.height-cQ.height)/2 + pP.y;

				// Clamps only the top-left corner to 0,0, which ignores screens at negative
				// coordinates; keepOnScreen below then clamps to the child's own screen.
				if ( x < 0 ) x = 0;
				if ( y < 0 ) y = 0;

				child.setLocation( x, y );

				keepOnScreen( child );
			}
			else
			{
				System.out.println("WindowUtil: parent.isShowing FALSE: "+parent.getClass());
			}
		}
	} // end static centerOnParent ...
	

	/**
	 * center a window relative to another window or a give component;
	 * child will be centered relative to given component, but limited to screen size
	 * 
	 * @param component is the window to center relative to (maybe null)
	 * @param window is the window to center
	 * @param options if true: if no central component for centering is given,
	 * 		center child window in screen area (otherwise keep unchanged)
	 */
	public static final void positionRelativeTo( Component component, Window window, boolean options )
	{
		if ( window == null )
		{
			return;
		}
		
		// if call to setLocationRelativeTo(...)
		// success; no further position needed
		boolean doLayoutPosition = true;
		
		Window centralWindow = null;
		
		if( component instanceof Window )
		{
			centralWindow = ( Window ) component;
		}
		else
		{
			if ( component == null )
			{
				// do nothing: will later position in screen center
			}
			else
			{
				// component is not a window, but maybe call setLocationRelativeTo()
				if( window instanceof JDialog )
				{
					((JDialog)window).setLocationRelativeTo(component);
					doLayoutPosition = false;
				}
				else
				{
					centralWindow = SwingUtilities.windowForComponent( component );
				}
			}
		}
		
		if ( doLayoutPosition )
		{
			if ( centralWindow == null )
			{
				if ( options )
				{
					centerWindow( window );
				}
			}
			else
			{
				centerOnParent( centralWindow, window );
			}
		}
	} // end public static positionRelativeTo(Component, Window, boolean)
	

	/**
	 * center a window relative to another window or a give component;
	 * child will be centered relative to given component, but limited to screen size
	 * 
	 * @param component is the window to center relative to (maybe null)
	 * @param window is the window to center
	 */
	public final static void positionRelativeTo( Component component, Window window )
	{
		boolean options = false;
		positionRelativeTo( component, window, options );
	} // end public static void positionRelativeTo( Component, Window )


	public final static void setOffsetLocation( Window parent, Window child, int offsetX, int offsetY )
	{
		if ( parent != null && child != null )
		{
			// offset frame location from mainframe
			int x = parent.getX() + offsetX;
			int y = parent.getY() + offsetY;

			child.setLocation( x, y );
			keepOnScreen( child );
		}
	}

	/**
	 * @param targetWindow is the window to modify
	 * @param bounds is an array of exactly 4 values (x,y,width,height)
	 * @param ignoreAncestor is true: ignore ancestor, even if window is a child window
	 * @param keepOnScreen is true: limit resulting bounds to screen area
	 * @param usePreferredSize is true: get preferred size for target window and set bounds
	 * 	for target window at least to specified preferred size values	
	 * @return true if window bounds were set, otherwise false
	 */
	public static boolean applyBounds( Window targetWindow, int[] bounds, boolean ignoreAncestor,
										boolean keepOnScreen, boolean usePreferredSize  )
	{
		boolean applied = false;
		
		if ( targetWindow == null || bounds == null || bounds.length != 4 )
		{
			return applied;
		}
		
		int x 		= bounds[ 0 ];
		int y 		= bounds[ 1 ];
		int width 	= bounds[ 2 ];
		int height 	= bounds[ 3 ];
		

		Window windowAncestor = ( ignoreAncestor ? null 
				: SwingUtilities.getWindowAncestor( targetWindow ) );
		// Stored x and y of a child window are offsets from its ancestor (see getBoundsString), so
		// they are turned back into screen coordinates here; the reference width and height are
		// read but unused.
		if ( windowAncestor != null )
		{
			int refX 			= windowAncestor.getX();
			int refY 			= windowAncestor.getY();
			
			int refWidth 		= windowAncestor.getWidth();
			int refHeight		= windowAncestor.getHeight();

			x = refX + x;
			y = refY + y;
		}
		
		
		// The preferred size acts as a floor: stored 300x200 with preferred 400x150 gives 400x200.
		if ( usePreferredSize )
		{
			Dimension preferredSize = targetWindow.getPreferredSize();
			int prefWidth 	= preferredSize.width;
			int prefHeight 	= preferredSize.height;
			
			width = ( width < prefWidth ? prefWidth : width);
			height= ( height < prefHeight ? prefHeight : height);
		}
		
		
		// Size is clamped to the screen before position, so the shift below can never move x left
		// of screenX: a 1200 wide window at x 900 on a 1024 wide screen at 0 becomes 1024 wide at
		// x 0.
		if ( keepOnScreen )
		{
			Rectangle screenBounds = getScreenBounds(targetWindow);
			
			int screenX				= screenBounds.x;
			int screenY				= screenBounds.y;
			int screenWidth 		= screenBounds.width;
			int screenHeight		= screenBounds.height;
			
			if ( x < screenX )	x = screenX;
			if ( y < screenY )	y = screenY;
			
			if ( width > screenWidth )	width = screenWidth;
			if ( height > screenHeight )	height = screenHeight;
			
			if ( ( x + width) > (screenX + screenWidth) )
			{
				x = x - ( (x + width) - (screenX + screenWidth) );
			}
			
			if ( ( y + height) > (screenY + screenHeight) )
			{
				y = y - ( (y + height) - (screenY + screenHeight) );
			}
		}
		
		targetWindow.setBounds( x, y, width, height );
		applied = true;
		
		return applied;
	} // end public static boolean applyBounds(Window, int[], boolean, boolean, boolean)
	

	/**
	 * replace windows location so it is limited by screen size
	 */
	public static void keepOnScreen( Window w )
	{
		if ( w == null )
		{
			return;
		}

		Rectangle wR = w.getBounds();

		if ( wR == null )
		{
			return;
		}

		int x = wR.x;
		int y = wR.y;
		
		int w_width = wR.width;
		int w_height = wR.height;
		
		int scr_x;
		int scr_y;
		int scr_w; 
		int scr_h;
		
		// get rectangle for screen
		Rectangle rS = getScreenBounds(w);
		scr_x = rS.x;
		scr_y = rS.y;
		scr_w = rS.width;
		scr_h = rS.height;

		if ( x < scr_x )
		{
			x = scr_x;
		}

		if ( y < scr_y )
		{
			y = scr_y;
		}

		// Runs after the left clamp, so for a window wider than the screen this overrides it and x
		// can end up left of scr_x.
		if ( ( x + w_width ) > ( scr_x + scr_w ) )
		{
			x = x - ( ( x + w_width ) - ( scr_x + scr_w ) );
		}

		if ( ( y + w_height ) > ( scr_y + scr_h ) )
		{
			y = y - ( ( y + w_height ) - ( scr_y + scr_h ) );
		}

		w.setLocation( x, y );

	} // end public static void keepOnScreen(Window)


	/**
	 * Returns the component itself if it is a Frame, otherwise the nearest Frame among its
	 * containment parents; null input or no match gives null. The next four methods follow the
	 * same walk for their own types.
	 */
	public final static Frame getParentFrame( Component c )
	{
		if ( c == null )
		{
			return (Frame) c;
		}

		if ( c instanceof Frame )
		{
			return (Frame) c;
		}
		else
		{
			for (;;)
			{
				c = c.getParent();

				if ( c == null )
				{
					break;
				}
				else
				{
					if ( c instanceof Frame )
					{
						return (Frame) c;
					}
				}
			} // end for ...

			return null;
		}
	} // end public static Frame getParentFrame(Component)


	
	public final static JFrame getParentJFrame( Component c )
	{
		if ( c == null )
		{
			return (JFrame) c;
		}

		if ( c instanceof JFrame )
		{
			return (JFrame) c;
		}
		else
		{
			for (;;)
			{
				c = c.getParent();

				if ( c == null )
				{
					break;
				}
				else
				{
					if ( c instanceof JFrame )
					{
						return (JFrame) c;
					}
				}
			} // end for ...

			return null;
		}
	} // end public static JFrame getParentJFrame(Component)


	
	public final static Dialog getParentDialog( Component c )
	{
		if ( c == null )
		{
			return (Dialog) c;
		}

		if ( c instanceof Dialog )
		{
			return (Dialog) c;
		}
		else
		{
			for (;;)
			{
				c = c.getParent();

				if ( c == null )
				{
					break;
				}
				else
				{
					if ( c instanceof Dialog )
					{
						return (Dialog) c;
					}
				}
			} // end for ...

			return null;
		}
	} // end final static Dialog getParentDialog(Component)


	public final static JDialog getParentJDialog( Component c )
	{
		if ( c == null )
		{
			return (JDialog) c;
		}

		if ( c instanceof JDialog )
		{
			return (JDialog) c;
		}
		else
		{
			for (;;)
			{
				c = c.getParent();

				if ( c == null )
				{
					break;
				}
				else
				{
					if ( c instanceof JDialog )
					{
						return (JDialog) c;
					}
				}
			} // end for ...

			return null;
		}
	} // end final static JDialog getParentJDialog( Component )


	public final static JViewport getParentViewport( Component c )
	{
		if ( c == null )
		{
			return (JViewport) c;
		}

		if ( c instanceof JViewport )
		{
			return (JViewport) c;
		}
		else
		{
			for (;;)
			{
				c = c.getParent();

				if ( c == null )
				{
					break;
				}
				else
				{
					if ( c instanceof JViewport )
					{
						return (JViewport) c;
					}
				}
			} // end for ...

			return null;
		}
	} // end final static JViewport getParentViewport(Component)
	

	
	
	/**
	 * A null dimension yields 10x10; non-positive minimums leave that axis unchanged. A new
	 * Dimension is always returned and the argument is never modified.
	 */
	public static Dimension ensureMinimumSize( Dimension dimension, int minWidth, int minHeight )
	{
		int dimWidth = 10;
		int dimHeight = 10;
		
		if( dimension != null )
		{
			dimWidth = dimension.width;
			dimHeight = dimension.height;
			
			if( minWidth > 0 )
			{
				if( dimension.width < minWidth )
				{
					dimWidth = minWidth;
				}
			}
			if( minHeight > 0 )
			{
				if( dimension.height < minHeight )
				{
					dimHeight = minHeight;
				}
			}
		}
		
		return new Dimension( dimWidth, dimHeight );
	}
	
	
	/**
	 * scale current window to a fraction of the screen size (fractions not greater than 0
	 * are taken as 1.0); the window's preferred size is kept as minimum
	 */
	public static void scaleWindow( Window window, double widthFraction, double heightFraction )
	{
		if( window != null )
		{
			Rectangle screeenBounds = getScreenBounds(window);
			Dimension preferredSize = window.getPreferredSize();
			
			double screenBoundsWidth = (double)screeenBounds.width;
			double screenBoundsHeight = (double)screeenBounds.height;
			
			double widthFactor = ( widthFraction > 0 ? widthFraction : 1 );
			double heightFactor = ( heightFraction > 0 ? heightFraction : 1 );
			
			int newWidth = (int)( screenBoundsWidth * widthFactor );
			int newHeight = (int)( screenBoundsHeight * heightFactor );
			
			// The preferred size wins over the fraction: at 0.5 of a 1280x1024 screen the window
			// is 640x512 unless it prefers more.
			window.setSize( ( newWidth < preferredSize.width ? preferredSize.width : newWidth ),
					(newHeight < preferredSize.height ? preferredSize.height : newHeight) );
		}
	}
	

	/**
	 * get window for given component (get window ancestor or itself if component 
	 * already is a window)
	 */
	public static Window getWindow( Component c )
	{
		Window window = null;
		
		if( c != null )
		{
			// nullable:
			Window windowParent = null;
			
			if( c instanceof Window )
			{
				window = (Window)c;
			}
			else
			{
				// maybe null
				windowParent = SwingUtilities.windowForComponent(c);
				
				window = windowParent;
			}
		}
		
		return window;
	} //end public static Window getWindow(Component)
	
	
	/**
	 * get top level window for given component (maybe window or other component);
	 * if component is within a dialog, this will be returned, if the dialog 
	 * is within a frame, the frame is returned, otherwise maybe null is returned
	 */
	public static Window getTopLevelWindow( Component c )
	{
		Window window = null;
		
		if( c != null )
		{
			Window windowParent = SwingUtilities.windowForComponent(c);
			
			if( c instanceof Window )
			{
				if( windowParent == null )
				{
					window = (Window)c;
				}
				else
				{
					// get window ancestor of ancestor
					window = getTopLevelWindow( windowParent );
				}
			}
			else
			{
				if( windowParent == null )
				{
					window = null;
				}
				else
				{
					// get window ancestor of ancestor
					window = getTopLevelWindow( windowParent );
				}
			}
		}
		
		return window;
	} // end public static Window getTopLevelWindow(Component)

	
	/**
	 * get the window a dialog opened from the given component is owned by: the component's
	 * window, or the default frame if there is none
	 */
	public static Window getOwnerWindow( Component c )
	{
		Window w = getWindow( c );
		return ( w != null ? w : getDefaultFrame() );
	} // end public static Window getOwnerWindow(Component)


	/**
	 * get the frame a dialog opened from the given component is owned by; null if the component
	 * is not within a frame
	 */
	public static Frame getOwnerFrame( Component c )
	{
		return getParentFrame( c );
	} // end public static Frame getOwnerFrame(Component)


	/**
	 * get the owner of the given window, or the window of the given component
	 */
	public static Window getParentWindow( Component c )
	{
		if( c instanceof Window )
		{
			return ((Window)c).getOwner();
		}
		return getWindow( c );
	} // end public static Window getParentWindow(Component)


	/**
	 * get the active window if it is the given frame or one of the windows it owns; otherwise null
	 */
	public static Window getActiveWindow( JFrame frame )
	{
		Window active = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		for( Window w = active; w != null; w = w.getOwner() )
		{
			if( w == frame )
			{
				return active;
			}
		}
		return null;
	} // end public static Window getActiveWindow(JFrame)


	// names under which callers use the methods of this class
	public static Rectangle adjustToScreen( Rectangle rect ) { return clipToScreen( rect ); }
	public static Dimension computeRelativeSize( Component c, double frWidth, double frHeight ) { return getFractionOfScreenSize( c, frWidth, frHeight ); }
	public static Dimension getScaledScreenSize( Component c, double frWidth, double frHeight ) { return getFractionOfScreenSize( c, frWidth, frHeight ); }
	public static JDialog findParentDialog( Component c ) { return getParentJDialog( c ); }
	public static JFrame findParentFrame( Component c ) { return getParentJFrame( c ); }
	public static Window findWindow( Component c ) { return getWindow( c ); }
	public static JFrame getOffscreenFrame() { return getDefaultFrame(); }
	public static void toFront( JFrame frame ) { bringToFront( frame ); }
	

	/**
	 * get window for given component; then check (recursively) if that window owns
	 * any showing window, the first showing one in the owned window list is preferred 
	 */
	public static Window getTopmostOwnedWindow( Component c )
	{
		Window window = null;
		
		Window windowParent = WindowUtil.getWindow(c);
		
		if( windowParent != null )
		{
			Window[] ownedWindows = windowParent.getOwnedWindows();
			
			if( ownedWindows == null || ownedWindows.length <= 0 )
			{
				window = windowParent;
			}
			else
			{
				boolean foundChild = false;
				
				Window ownedWindow;
				Window ownedChild;
				
				// search from first owned window to last
				for( int childIndex=0; childIndex < ownedWindows.length; childIndex++ )
				{
					ownedWindow = ownedWindows[childIndex];
					
					if( ownedWindow != null )
					{
						if( ownedWindow.isShowing() )
						{
							ownedChild = getTopmostOwnedWindow(ownedWindow);
							window = ownedChild;
							
							foundChild = true;
							
							// get out of loop:
							break;
						}
					}
				} // end for index child

				if( !foundChild )
				{
					window = windowParent;
				}
			} // end else if owner num > 0
		
		}
		
		return window;
	} // end public static Window getTopmostOwnedWindow(Component)
	

	/**
	 * get topmost owned window of given component if it is a 'BusyIndicator' instance
	 * 
	 * @return null if no applicable owner found
	 */
	public static BusyIndicator getTopmostAppWindow( Component c )
	{
		BusyIndicator appWindow = null;
		
		// get top most owned window of parent window:
		Window topmostWindow = getTopmostOwnedWindow(c);
		
		if( topmostWindow != null )
		{
			if( topmostWindow instanceof BusyIndicator )
			{
				appWindow = (BusyIndicator)topmostWindow;
			}
		}
		
		return appWindow;
	} // end public static BusyIndicator getTopmostAppWindow(Component)
	
	
	/**
	 * get ancestor for given component
	 */
	public static Window getAncestorWindow( Component c )
	{
		// For a JComponent the walk starts above its root pane, so the result is the window
		// holding that pane; a non-Swing component that is itself a Window is not returned,
		// because only its parents are checked.
		Component rootComponent;
		
		if ( c instanceof JComponent )
		{
			JComponent jc = (JComponent)c;
			
			// could also use container.getTopLevelAncestor()
			rootComponent = jc.getRootPane();
		}
		else
		{
			rootComponent = c;
		}
		
		if( rootComponent != null )
		{
			for(;;)
			{
				rootComponent = rootComponent.getParent();
				
				if( rootComponent == null )
				{
					break;
				}
				else if( rootComponent instanceof Window )
				{
					// when we find the first Window we'll break here
					return (Window)rootComponent;
				}
			}
		}
		
		return null;
	} // end public static Window getAncestorWindow(Component)
	

	public static List findComponentsOfType( Component c, Class type )
	{
		return findComponentsOfType( new Component[]{ c }, type );
	}
	
	public static List findComponentsOfType( Component array[], Class type )
	{
		List list = new ArrayList();
		
		Map componentMap = findComponentMap( array, type );
		
		list.addAll( componentMap.values() );
		
		return list;
	}
	

	public static Map findComponentMap( Component c, Class type )
	{
		return findComponentMap( new Component[]{ c }, type );
	}
	
	/**
	 * The map is keyed by identity of each component, so a component reached both as a child and
	 * through an owned window is counted once; owned windows are searched as well as contained
	 * components. A null element in the array throws NullPointerException.
	 */
	public static Map findComponentMap( Component array[], Class type )
	{
		Map map = new HashMap();
		
		if( array == null || type == null )
		{
			return map;
		}
		
		Component component;
		
		int num = array.length;
		
		for( int index=0; index < num; index++ )
		{
			component = array[ index ];
			
			Class cls = component.getClass();
			
			if( type.isAssignableFrom( cls ) )
			{
				map.put( component, component );
			}
			
			Component[] cc = null;
			Window[] ww = null;
			
			if( component instanceof Container )
			{
				Container container  =(Container)component;
				
				cc = container.getComponents();
				if( cc != null )
				{
					Map subMap = findComponentMap( cc, type );
					map.putAll( subMap );
				}
			}
			
			if( component instanceof Window )
			{
				Window window = (Window)component;
				
				ww = window.getOwnedWindows();
				if( ww != null )
				{
					Map subMap = findComponentMap( ww, type );
					map.putAll( subMap );
				}
			}
			
			
		} // end for index ...
		
		return map;
	} // end public static Map findComponentMap(Component[], Class)
	
	
	
	/**
	 * Cached after the first call and never refreshed, so display changes made after the first
	 * lookup are not picked up; the display mode of the default device is tried first, then the
	 * Toolkit.
	 */
	private static Rectangle getDefaultScreenBounds()
	{
		if ( screenBounds == null )
		{
			Dimension tmpSize = getScreenSizeFromGraphicsEnvironmentDisplayMode();
			
			if( tmpSize != null )
			{
				screenBounds = new Rectangle();
				screenBounds.setFrame( 0, 0, tmpSize.width, tmpSize.height );
			}
		}

		if ( screenBounds == null )
		{
			// From here on screenBounds is non-null, so the fallback below to defaultScreenWidth x
			// defaultScreenHeight is never reached; a Toolkit size of null leaves an empty
			// rectangle at 0,0.
			screenBounds = new Rectangle();
		
			Toolkit toolkit = Toolkit.getDefaultToolkit();
	
			if ( toolkit != null )
			{
				Dimension tmpD = toolkit.getScreenSize();
				if ( tmpD != null )
				{
					screenBounds.setFrame( 0, 0, tmpD.width, tmpD.height );
				}
			}
	
			if ( screenBounds == null )
			{
				screenBounds = new Rectangle( defaultScreenWidth, defaultScreenHeight );
			}
		}
		
		return screenBounds;
	} // end private static Rectangle getDefaultScreenBounds()
	
	
	/**
	 * get screen bounds for given component, maybe null is passed (take default screen)
	 */
	public static Rectangle getScreenBounds( Component c )
	{
		Rectangle defaultScreenBounds = getDefaultScreenBounds();
		
		if( c == null )
		{
			return defaultScreenBounds; 
		}
		
		GraphicsConfiguration graphicsConfiguration = c.getGraphicsConfiguration();
		
		if( graphicsConfiguration == null )
		{
			return defaultScreenBounds;
		}
		
		Rectangle tmpBounds = graphicsConfiguration.getBounds();
		if( tmpBounds == null )
		{
			return defaultScreenBounds;
		}
		
		return tmpBounds;
	} // end public static Rectangle getScreenBounds(Component)

	public static Dimension getScreenSizeFromGraphicsEnvironmentDisplayMode()
	{
		Dimension screenSize = null;
		
		try
		{
			GraphicsEnvironment g = GraphicsEnvironment.getLocalGraphicsEnvironment();
	    
			GraphicsDevice device = g.getDefaultScreenDevice( );
	    
			DisplayMode displayMode = device.getDisplayMode( );
			
			screenSize = new Dimension( displayMode.getWidth( ), displayMode.getHeight( ) );
	    
			int dpi = getScreenResolutionDPI();
	    
			System.out.println( "GraphicsEnvironment ScreenSize: " +
					displayMode.getWidth( ) + "x" + displayMode.getHeight( ) +
					" (" + displayMode.getBitDepth( ) + "), refresh rate: " +
					displayMode.getRefreshRate( ) + ", dpi: " + dpi );
    
		}
		catch (HeadlessException ex)
		{
			System.out.println( "GraphicsEnvironment ScreenSize: FAILED: " + ex );
		}
		
		return screenSize;
	} // end public static Dimension getScreenSizeFromGraphicsEnvironmentDisplayMode()
	
	
	/**
	 * Cached for the whole run like screenBounds; each fallback prints the size it settled on
	 * together with the DPI.
	 */
	public static Dimension getScreenSize()
	{
		if ( screenSize == null )
		{
			screenSize = getScreenSizeFromGraphicsEnvironmentDisplayMode();
		}
		
		if( screenSize == null )
		{
			Toolkit toolkit = Toolkit.getDefaultToolkit();
	
			if ( toolkit != null )
			{
				Dimension tmpD = toolkit.getScreenSize();
				if ( tmpD != null )
				{
					screenSize = tmpD;
				}
			}
	
			int dpi = getScreenResolutionDPI();
			
			if ( screenSize == null )
			{
				screenSize = new Dimension( defaultScreenWidth, defaultScreenHeight );
				
				System.out.println( "Toolkit.getScreenSize returns null, using default: " +
						defaultScreenWidth + "x" + defaultScreenHeight + " dpi: " + dpi );
			}
			else
			{
				System.out.println("Toolkit.getScreenSize: " + screenSize.width +
						"x" + screenSize.height + " dpi: " + dpi );
			}
		}

		return screenSize;
	} // end public static Dimension getScreenSize()


	/**
	 * get dimension of screen size from Toolkit
	 */
	public static Dimension getScreenSizeFromToolkit()
	{
		Dimension tmpD = null;
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		if ( toolkit != null )
		{
			tmpD = toolkit.getScreenSize();
			if ( tmpD != null )
			{
				int dpi = getScreenResolutionDPI();
				
				System.out.println("Toolkit.getScreenSize: " + tmpD.width +
						"x" + tmpD.height + " dpi: " + dpi );
			}
		}
		
		return tmpD;
	}
	
	
	/**
	 * get width of screen (display resolution)
	 */
	public static int getScreenWidth()
	{
		int screenWidth = defaultScreenWidth;
		Dimension dim = getScreenSize();
		if( dim != null )
		{
			screenWidth = dim.width;
		}
		
		return screenWidth;
	} // end public static int getScreenWidth()
	
	
	/**
	 * get height of screen (display resolution)
	 */
	public static int getScreenHeight()
	{
		int screenHeight = defaultScreenHeight;
		Dimension dim = getScreenSize();
		if( dim != null )
		{
			screenHeight = dim.height;
		}
		
		return screenHeight;
	} // end public static int getScreenHeight()
	
	
	/**
	 * get screen resolution in dpi
	 */
	public static int getScreenResolutionDPI()
	{
		// -1 means no Toolkit was available.
		int dpi = -1;
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		if ( toolkit != null )
		{
			dpi = toolkit.getScreenResolution();
		}

		return dpi;
	} // end public static int getScreenResolutionDPI()
	
	
	/**
	 * get aspect ratio value for current screen
	 */
	public static double getScreenAspectRatio()
	{
		return getScreenWidth()/(double)getScreenHeight();
	} // public static double getScreenAspectRatio()
	
	
	/**
	 * return a dimension object with computed size of screen in fraction width/height;
	 * note: if a fraction is greater than 1.0 that one will be set to 1.0 
	 */
	public static Dimension getFractionOfScreenSize( Component component, double frWidth, double frHeight )
	{
		Rectangle screenBounds = getScreenBounds(component);
		
		// Fractions are clamped to 0.0 through 1.0: 1.5 of an 800 wide screen gives 800, and -0.2
		// gives 0.
		double tmpFrWidth = ( frWidth < 0 ? 0.0 : frWidth );
			   tmpFrWidth = ( tmpFrWidth > 1.0 ? 1.0 : tmpFrWidth ); 
		double tmpFrHeight = ( frHeight < 0 ? 0.0 : frHeight );
			   tmpFrHeight = ( tmpFrHeight > 1.0 ? 1.0 : tmpFrHeight );
		
		int w = (int)( screenBounds.width * tmpFrWidth );
		int h = (int)( screenBounds.height * tmpFrHeight );

		return new Dimension( w, h );
	} // end public static Dimension getFractionOfScreenSize(component, double, double)
	
	
	/**
	 * get a fraction of screen size dimension, limited to given maximum width and height
	 */
	public static Dimension getBoundedFractionSize( Component component, 
		double frWidth, int maxWidth, double frHeight, int maxHeight )
	{
		Dimension dimension = getFractionOfScreenSize(component, frWidth, frHeight);
		
		if( dimension.width > maxWidth )
		{
			dimension.width = maxWidth;
		}
		if( dimension.height > maxHeight )
		{
			dimension.height = maxHeight;
		}
		
		return dimension;
	} // end public static Dimension getBoundedFractionSize(Component, double, int, double, int)


	/**
	 * clamp bounds string, if one of width or height is less than window's preferred size
	 */
	public static String clampBoundsString( Window window, String bounds )
	{
		String newValue = bounds;
		
		if( window == null )
		{
			// return original String
			return newValue;
		}
		
		Dimension preferredSize = window.getPreferredSize();
		int prefWidth = (preferredSize != null ? preferredSize.width : -1);
		int prefHeight = (preferredSize != null ? preferredSize.height : -1);
		
		// Bounds strings are separated by ";" as written by getBoundsString; fewer than four
		// parsed values leave the string unchanged.
		Object[] stringArray = (Object[]) StringUtil.tokenize((Object) bounds, ";", false);
		int[] values = NumberUtil.toIntArray(stringArray, (int[]) null, true);
		
		if( values != null && values.length > 3 )
		{
			// x,y 	= bounds[0], bounds[1]
			int boundsWidth 			= values[2];
			int boundsHeight			= values[3];
			
			// Only width and height are raised to the preferred size; x and y are copied as they
			// are, and a string that already fits is returned as it was given, not re-formatted.
			if( boundsWidth < prefWidth || boundsHeight < prefHeight )
			{
				int newWidth = (boundsWidth < prefWidth ? prefWidth : boundsWidth);
				int newHeight = (boundsHeight < prefHeight ? prefHeight : boundsHeight);
				
				int x 		= values[0];
				int y 		= values[1];
				
				StringBuffer sbuf;
				sbuf = new StringBuffer();
				sbuf.append( x );
				sbuf.append( ";" );
				sbuf.append( y );
				sbuf.append( ";" );
				sbuf.append( newWidth );
				sbuf.append( ";" );
				sbuf.append( newHeight );
				
				newValue = sbuf.toString();
			}
			
		} // end if values...

		return newValue;
	} // end public static String clampBoundsString(Window, String)
	

	/**
	 * get bounds of window relative to ancestor; if no ancestor exists (given window is a top-level window)
	 * then window's bounds are returned
	 */
	public static String getBoundsString( Window w )
	{
		return getBoundsString(w, false);
	}

	/**
	 * get bounds of window; if ignoreParent is false then get bounds relative to parent window 
	 */
	public static String getBoundsString( Window w, boolean ignoreParent )
	{
		String boundsString = "";
		
		if( w != null )
		{
			Window windowAncestor = null;
			
			windowAncestor = ( ignoreParent ? null 
					: SwingUtilities.getWindowAncestor( w ) );

			String x="",y="",width="",height="";
			
			if( windowAncestor == null )
			{
				x = ""+w.getX();
				y = ""+w.getY();
			}
			else
			{
				x = ""+( w.getX() - windowAncestor.getX() );
				y = ""+( w.getY() - windowAncestor.getY() );
			}
			
			width = ""+w.getWidth();
			height = ""+w.getHeight();
			
			boundsString = StringUtil.join( new String[]{ x, y, width, height }, ";" );
		}
		
		return boundsString;
	} // end public static String getBoundsString(Window, boolean)
	


	/**
	 * restore bounds for window from a string of form x;y;width;height;
	 * if bounds cannot be applied, the window is positioned relative to its owner
	 */
	public static boolean restoreBounds( Window w, String boundsString, boolean usePreferredSize )
	{
		return restoreBounds(w, (w != null ? w.getOwner() : null), boundsString, false, usePreferredSize );
	}
	
	
	/**
	 * restore bounds for window from a string of form x;y;width;height;
	 * if bounds cannot be applied, the window is positioned relative to its owner
	 */
	public static boolean restoreBounds( Window w, String boundsString, 
									boolean ignoreAncestor, boolean usePreferredSize )
	{
		return restoreBounds(w, (w != null ? w.getOwner() : null), boundsString, ignoreAncestor, usePreferredSize );
	}
	

	/**
	 * restore bounds for a window from a string of form x;y;width;height
	 * 
	 * @param w is the window for which to set bounds
	 * @param refComponent is the component to position the window relative to if bounds cannot be applied
	 * @param boundsString is a string of this format: x;y;width;height
	 * @param usePreferredSize is true: get preferred size for window and set bounds
	 * 	to at least specified preferred size values
	 */
	public static boolean restoreBounds( Window w, Component refComponent,
									String boundsString, boolean usePreferredSize )
	{
		return restoreBounds(w, refComponent, boundsString, false, usePreferredSize);
	}
	
	
	/**
	 * restore bounds for a window from a string of form x;y;width;height,
	 * relative to window ancestor if not ignoreAncestor
	 * 
	 * @param w is the window for which to set bounds
	 * @param refComponent is the component to position the window relative to if bounds cannot be applied
	 * @param boundsString is a string of this format: x;y;width;height
	 * @param ignoreAncestor is true: ignore ancestor, even if window is a child window
	 * @param usePreferredSize is true: get preferred size for window and set bounds
	 * 	to at least specified preferred size values
	 */
	public static boolean restoreBounds( Window w, Component refComponent, 
											String boundsString, boolean ignoreAncestor,
											boolean usePreferredSize  )
	{
		boolean applied = false;

		if( w == null )
		{
			return applied;
		}

		// Restored bounds are always clamped to the screen, so a string saved on a larger or
		// detached monitor cannot place the window out of view.
		boolean keepOnScreen = true;
		
		Object[] stringArray = (Object[]) StringUtil.tokenize((Object) boundsString, ";", false);
		int[] bounds = NumberUtil.toIntArray(stringArray, (int[]) null, true);
		
		applied = applyBounds(w, bounds, ignoreAncestor, keepOnScreen, usePreferredSize);
		
		// Unparseable or short strings fall back to placement near refComponent, without centering
		// on screen when refComponent is null.
		if( !applied )
		{
			positionRelativeTo( refComponent, w );
		}
		
		Rectangle newBounds = w.getBounds();
		
		return applied;
	} // end public static boolean restoreBounds(Window, Component, String, boolean, boolean)
	
		
	/**
	 * get nearest parent frame of given component; default frame if component is null
	 */
	public static Frame getParentFrameOrDefault( Component c )
	{
		Frame frame;

		if ( c == null )
		{
			frame = getDefaultFrame();
		}
		else if ( c instanceof Frame )
		{
			frame = (Frame) c;
		}
		else
		{
			frame = getParentFrame( c.getParent() );
		}

		return frame;
	} // end public static Frame getParentFrameOrDefault(Component)


	/**
	 * get given component if it is a frame or dialog, otherwise the window of its parent;
	 * default frame if component is null
	 */
	static Window getWindowOrDefault( Component c )
	{
		Window w;

		if ( c == null )
		{
			w = getDefaultFrame( );
		}
		else if ( c instanceof Frame )
		{
			w = (Frame) c;
		}
		else if ( c instanceof Dialog )
		{
			w = (Dialog) c;
		}
		else
		{
			w = getWindow( c.getParent( ) );
		}

		return w;
	}


	/**
	 * get desktop pane that is the nearest ancestor of given component
	 */
	public static JDesktopPane getDesktopPane( Component c )
	{
		JDesktopPane desktopPane;

		if ( c == null )
		{
			desktopPane = null;
		}
		else if ( c instanceof JDesktopPane )
		{
			desktopPane = (JDesktopPane) c;
		}
		else
		{
			desktopPane = getDesktopPane( c.getParent( ) );
		}

		return desktopPane;
	} // end public static JDesktopPane getDesktopPane(Component)


	/**
	 * Created lazily once and reused as the owner of last resort for getParentFrameOrDefault and
	 * getWindowOrDefault.
	 */
	public static JFrame getDefaultFrame()
	{
		if ( defaultFrame == null )
		{
			defaultFrame = new DefaultJFrame( );
		}

		return defaultFrame;
	}


	/**
	 * set given frame's extended state to a non-iconified state and temporarily set to 'on top' state
	 */
	public static void bringToFront( JFrame frame )
	{
		if ( frame == null )
		{
			return;
		}

		// Focusable and always-on-top are set only for the duration of toFront and restored
		// afterwards, so the frame keeps its own settings once raised.
		boolean oldFocusable = frame.isFocusable( );

		// bring window to front: we need focusable
		frame.setFocusable( true );

		// de-iconify
		frame.setExtendedState( frame.getExtendedState( ) & ~ JFrame.ICONIFIED );

		boolean isAlwaysOnTopSupported = frame.isAlwaysOnTopSupported( );
		boolean isAlwaysOnTop		  = false;

		if ( isAlwaysOnTopSupported )
		{
			isAlwaysOnTop = frame.isAlwaysOnTop( );
			frame.setAlwaysOnTop( true );
		}

		// raises the top-level window this component belongs to
		frame.toFront( );
		frame.repaint( );

		// reset focusable
		frame.setFocusable( oldFocusable );


		if ( isAlwaysOnTopSupported )
		{
			frame.setAlwaysOnTop( isAlwaysOnTop );
		}
	}


	/**
	 * show (if not showing) and bring to front the given frame; the frame's extended state will be set to non-iconified state and
	 * possibly set to 'on top' state
	 */
	public static void showAndBringToFront( JFrame frame )
	{
		if ( frame == null )
		{
			return;
		}

		if ( ! frame.isVisible( ) )
		{
			frame.setVisible( true );
		}

		bringToFront( frame );
	}


	/**
	 * wait until window w is visible;
	 *
	 * @param delay is time to wait after each check
	 */
	public static void waitUntilShowing( Window w, long delay )
	{
		if ( w == null )
		{
			return;
		}

		// Non-positive delays fall back to 167 milliseconds between checks.
		if ( delay < 1 )
		{
			delay = 167;
		}

		for( ;;  )
		{
			ThreadUtil.sleep( delay );

			if ( w.isShowing( ) )
			{
				break;
			}
		}
	} // end public static void waitUntilShowing(Window, long)


	/**
	 * Sleeps on the calling thread for about 14 * 4 * 10 ms, the window ending where it started;
	 * getLocationOnScreen throws if the window is not showing, which is caught and printed.
	 */
	public static void shakeWindow( Window window )
    {
		if ( window == null )
		{
			return;
		}

        try
		{
            int origXLoc = window.getLocationOnScreen( ).x;
            int origYLoc = window.getLocationOnScreen( ).y;

            for ( int i = 0; i < shakeCount; i++ )
			{
                Thread.sleep( 10 );
                window.setLocation( origXLoc, origYLoc + shakeDistance );
                Thread.sleep( 10 );
                window.setLocation( origXLoc, origYLoc - shakeDistance );
                Thread.sleep( 10 );
                window.setLocation( origXLoc + shakeDistance, origYLoc );
                Thread.sleep( 10 );
                window.setLocation( origXLoc, origYLoc );
            }
        }
		catch ( Exception e )
		{
            System.out.println("ERR_219439157456: " + e);
        }
    }

	public static void setWindowTitle( Window w, String title )
	{
		if ( w == null   )
		{
			return;
		}

		if ( title == null )
		{
			title = "";
		}

		// Only JDialog and JFrame have titles here; other windows are left alone, and
		// getWindowTitle returns the given default for them.
		if ( isJDialog( w ) )
		{
			( (JDialog) w ).setTitle( title );
		}
		else if ( isJFrame( w ) )
		{
			( (JFrame) w ).setTitle( title );
		}
	} // end public static void setWindowTitle(Window, String)


	public static String getWindowTitle( Window w, String title )
	{
		if ( w == null   )
		{
			return title;
		}

		if ( isJDialog( w ) )
		{
			title = ( (JDialog) w ).getTitle( );
		}
		else if ( isJFrame( w ) )
		{
			title = ( (JFrame) w ).getTitle( );
		}

		return title;
	} // end public static String getWindowTitle(Window, String)


	/**
	 * get content pane for given window (only for JDialog and JFrame, otherwise null)
	 */
	public static Container getContentPane2( Window w )
	{
		Container contentPane = null;

		if ( w == null   )
		{
			return null;
		}

		if ( isJDialog( w ) )
		{
			contentPane = ( (JDialog) w ).getContentPane( );
		}
		else if ( isJFrame( w ) )
		{
			contentPane = ( (JFrame) w ).getContentPane( );
		}

		return contentPane;
	} // end public static Container getContentPane2(Window)


	public static void copyIconImage( JFrame target, JFrame source )
	{
		if ( target == null  || source == null)
		{
			return;
		}

		Image iconImage = source.getIconImage( );

		if ( iconImage == null )
		{
			return;
		}

		target.setIconImage( iconImage );
	}


	public static boolean isJDialog( Object obj )
	{
		return ( obj instanceof JDialog );
	}

	public static boolean isJFrame(Object obj)
	{
		return ( obj instanceof JFrame );
	}

	public static boolean isWindow( Object obj )
	{
		return ( obj instanceof Window );
	}


	/**
	 * set preferred size for given component to fraction of screen size in width and height;
	 * if a fraction is negative, then this dimension is unchanged
	 *
	 * @param frWidth is the width fraction of screen size
	 * @param frHeight is the height fraction of screen size
	 */
	public static void setPreferredFractionSize( JComponent c, double frWidth, double frHeight )
	{
		if ( c == null   )
		{
			return;
		}

		Dimension d = c.getPreferredSize();

		Rectangle bounds = getScreenBounds( c );

		// These locals shadow the static default screen sizes; they hold the bounds of the
		// component's own screen.
		double defaultScreenWidth = bounds.width;
		double defaultScreenHeight = bounds.height;

		// A negative fraction keeps the current preferred width or height; zero gives a size of 0.
		int width = frWidth >= 0 ? (int)( defaultScreenWidth * frWidth ) : d.width;
		int height = frHeight >= 0 ? (int)( defaultScreenHeight * frHeight ) : d.height;

		c.setPreferredSize( new Dimension( width, height ) );
	} // end public static void setPreferredFractionSize(JComponent c, double frWidth, double frHeight)


	/**
	 * get bounds string for given rectangle in form "x<sep>y<sep>width<sep>height";
	 *
	 * @param rect is the rectangle to get description string for
	 * @param sep is the separator string (maybe null => use ";")
	 * @param defaultValue is the string to return if rect is null
	 * @return stringified bounds as described above
	 */
	public static String rectangleToString( Rectangle rect, String sep, String defaultValue )
	{
		String retStr = defaultValue;

		if ( rect == null )
		{
			return retStr;
		}

		if ( sep == null )
		{
			sep = ";";
		}

		StringBuilder sBuf = new StringBuilder( );

		sBuf.append( rect.x );
		sBuf.append( sep );
		sBuf.append( rect.y );
		sBuf.append( sep );
		sBuf.append( rect.width );
		sBuf.append( sep );
		sBuf.append( rect.height );

		retStr = sBuf.toString( );

		return retStr;
	} // end public static String rectangleToString(Rectangle, String, String)


	/**
	 * generate rectangle from a String of substituted values x;y;width;height
	 * if toks.length < 4, then defaultDialogBounds is returned
	 */
	public static Rectangle parseRectangle( String stringDescription, String sep, Rectangle defaultDialogBounds )
	{
		Rectangle retRect = defaultDialogBounds;

		if ( stringDescription == null || stringDescription.length( ) < 1)
		{
			return retRect;
		}

		String[] toks = StringUtil.split( stringDescription, ";");

		int toks_len = 0;

		if ( toks != null )
		{
			toks_len = toks.length;
		}

		if ( toks_len < 4 )
		{
			// invalid tokens: return defaultBounds
			return retRect;
		}

		int[] values = NumberUtil.toIntArray( (Object[]) toks, (int[])null, true );

		if ( values == null || values.length < 4 )
		{
			// invalid values: return defaultBounds
			return retRect;
		}

		retRect = new Rectangle( values[ 0 ], values[ 1 ], values[ 2 ], values[ 3 ] );

		return retRect;
	} // end public static Rectangle parseRectangle(String, String, Rectangle)


	/**
	 * re-apply window's current bounds, clamped to screen area and at least to window's preferred size
	 */
	public static void restoreWindowBounds( Window window, Window ancestor )
	{
		if( window == null )
		{
			return;
		}
		
		// Re-applies the window's own bounds with preferred-size and screen clamping, so a window
		// that grew off screen or shrank below its preferred size is corrected.
		String defaultStrBounds = WindowUtil.rectangleToString( window.getBounds(), ";", null );
		
		// use modified bounds to clamp bounds to screen area
		WindowUtil.restoreBounds( window, ancestor, defaultStrBounds, true, true );
	}
	
	
	public static void restoreWindowBounds( Window window )
	{
		restoreWindowBounds( window, null );
	}
	
	
	/**
	 * clip (copy of) given rectangle at current screen size
	 */
	public static Rectangle clipToScreen( Rectangle rect )
	{
		Rectangle retRect = rect;

		if ( rect == null )
		{
			return retRect;
		}

		retRect = new Rectangle( rect );

		int x = retRect.x;
		int y = retRect.y;
		int width = retRect.width;
		int height = retRect.height;

		Rectangle screenBounds =getScreenBounds(null);
		if( screenBounds == null )
		{
			return retRect;
		}
		
		// Despite the names these are the screen origin and size of the default screen, as in
		// keepOnScreen; a copy is clipped and the argument stays unchanged.
		int screenWidth = screenBounds.x;
		int screenHeight = screenBounds.y;
		int screenMaxWidth = screenBounds.width;
		int screenMaxHeight = screenBounds.height;
		
		
		if ( x < screenWidth )
		{
			x = screenWidth;
		}

		if ( y < screenHeight )
		{
			y = screenHeight;
		}

		if ( width > screenMaxWidth)
		{
			width = screenMaxWidth;
		}
		if ( height > screenMaxHeight )
		{
			height = screenMaxHeight;
		}

		if ( ( x + width ) > ( screenWidth + screenMaxWidth) )
		{
			x = x - ( ( x + width ) - ( ( screenWidth + screenMaxWidth) ) );
		}

		if ( ( y + height ) > ( screenHeight + screenMaxHeight) )
		{
			y = y - ( ( y + height ) - ( ( screenHeight + screenMaxHeight) ) );
		}

		retRect.setFrame( x, y, width, height );

		return retRect;
	} // end public static Rectangle clipToScreen(Rectangle)
	
	
	public static boolean hasModalDialogShowing()
	{
		boolean retValue = false;
		
		Window[] windows = Window.getWindows();
		
		if( windows != null )
		{
			for( int index=0; index < windows.length; index++ )
			{
				Window window = windows[index];
				if( window != null )
				{
					if( window.isShowing() && window instanceof Dialog )
					{
						if( ((Dialog)window).isModal() )
						{
							retValue = true;
							break;
						}
					}
				}
			}
		}
		
		return retValue;	
	}

	public static void locateRelativeTo( Window window, Component refComponent )
	{
		if ( ( window == null ) || ( refComponent == null ) )
		{
			return;
		}

		window.setLocationRelativeTo( refComponent );
	}

    /**
     * move window to east screen edge (margin from right) or to north position (margin as y)
     */
    public static void snapToEdge( Window window, int edge, int margin )
    {
        if( window == null ) {
            return;
        }

        Rectangle bounds;
        bounds = window.getBounds( );
        // Uses the cached default screen size, so EAST snaps to the right edge of the primary
        // display only, and y stays unchanged; other edge values leave the bounds as they are.
        Dimension screen_size = getScreenSize();

        if ( edge == SwingConstants.EAST )
        {
            bounds.setFrame( screen_size.width - bounds.getWidth() - margin,
                                   bounds.getY(),
                                   bounds.getWidth(),
                                   bounds.getHeight() );
        } else if (edge == SwingConstants.NORTH) {
            bounds.setFrame( bounds.getX(),
                             margin,
                             bounds.getWidth(),
                             bounds.getHeight());
        }

        window.setBounds(bounds);
    }
	
	
	public static List<JFrame> getAllJFrames()
	{
	    List<JFrame> list = new ArrayList<JFrame>();
	    
	    JFrame listFrame;
	    
	    // The set guards against the same frame being listed twice by Window.getWindows.
	    Set<JFrame> checkedFrames = new HashSet<JFrame>();
	    
	    Window[] windows = Window.getWindows();
	    
	    int len = (windows != null ? windows.length : 0);
	    
	    for( int index=0; index < len; index++ )
	    {
	        if( ( windows[ index ] instanceof JFrame ) )
	        {
	            listFrame = (JFrame)windows[ index ];
	            
	            if( !checkedFrames.contains( listFrame ) )
	            {
	                checkedFrames.add( listFrame );
	                
	                list.add( listFrame );
	            }
	        }
	    }
	    
	    return list;
	}
	
	
	public static List<JFrame> getJFramesByTitle( String title )
	{
	    List<JFrame> list = new ArrayList<JFrame>();
	    
	    JFrame listFrame;
	    
	    Set<JFrame> checkedFrames = new HashSet<JFrame>();
	    
	    Window[] windows = Window.getWindows();
	    
	    int len = (windows != null ? windows.length : 0);
	    
	    String listTitle;
	    
	    for( int index=0; index < len; index++ )
	    {
	        if( ( windows[ index ] instanceof JFrame ) )
	        {
	            listFrame = (JFrame)windows[ index ];
	            
	            if( !checkedFrames.contains( listFrame ) )
	            {
	                checkedFrames.add( listFrame );

	                listTitle = listFrame.getTitle();
	                
	                // check for null  or equal:
	                if( ( listTitle == null && title == null ) || 
	                        ( listTitle != null && listTitle.equals( title ) ) ) 
	                {
	                    list.add( listFrame );
	                }
	            }
	        }
	    }
	    
	    return list;
	}
	
	
	/**
	 * get a list of top level JFrame instances that are assignable to the given class type
	 */
	public static  <T> List<T> getWindowsOfType( Class<T> clazzType )
	{
	    List<T> list = new ArrayList<T>();
	    
	    if( clazzType == null )
	    {
	        return list;
	    }
	    
	    JFrame listFrame;
	    
	    Set<JFrame> checkedFrames = new HashSet<JFrame>();
	    
	    Window[] windows = Window.getWindows();
	    
	    int len = (windows != null ? windows.length : 0);
	    
	    for( int index=0; index < len; index++ )
	    {
	        if( ( windows[ index ] instanceof JFrame ) )
	        {
	            listFrame = (JFrame)windows[ index ];
	            
	            if( !checkedFrames.contains( listFrame ) )
	            {
	                checkedFrames.add( listFrame );
	                
	                Class<?> frameClazz = listFrame.getClass();
	                if( clazzType.isAssignableFrom( frameClazz ) )
	                {
	                    // clazzType is assignable from windows[index] class
	                    list.add( (T)listFrame );
	                }
	            }
	        }
	    }
	    
	    return list;
	}
	
	

	/**
	 * The index is cached only once the default device is found in the list; the scan also fills
	 * smallestScreenBounds, which stays null until this method has run.
	 */
	public static int getDefaultScreenIndex()
	{
		if( defaultScreenIndex != null )
		{
			return defaultScreenIndex;
		}
		
		int defaultIndex = 0;
		
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		if( ge == null )
		{
			return defaultIndex;
		}
		
		GraphicsDevice[] graphicsDevices = ge.getScreenDevices();
		int graphicsDevicesNum = ( graphicsDevices != null ? graphicsDevices.length : 0 );
		
		if( graphicsDevicesNum < 1 )
		{
			return defaultIndex;
		}
		
		GraphicsDevice defaultScreenDevice = ge.getDefaultScreenDevice();
		
		if( defaultScreenDevice == null )
			return defaultIndex;
		
		String defaultScreenDeviceId = defaultScreenDevice.getIDstring();
		
		String screenId;
		GraphicsDevice graphicsDevice;
		
		for( int index=0; index < graphicsDevicesNum; index++ )
		{
			graphicsDevice = graphicsDevices[index];
			
			if( graphicsDevice != null )
			{
				boolean isDefaultScreen = graphicsDevice.equals( defaultScreenDevice );
				if( isDefaultScreen )
				{
					defaultIndex = index;
					defaultScreenId = graphicsDevice.getIDstring();
					defaultScreenIndex = defaultIndex;
				}
				
				screenId = graphicsDevice.getIDstring();
				
				GraphicsConfiguration graphicsConfiguration = graphicsDevice.getDefaultConfiguration();
				if( graphicsConfiguration != null )
				{
					Rectangle bounds = graphicsConfiguration.getBounds();
					
					String boundsString = Geom_Util.rectangleToString(bounds);
					
					System.out.println( "GraphicsDevice[" + index + "]: " + 
							screenId + " Bounds: "+ boundsString + " " + 
							(isDefaultScreen ? "=defaultscreen" : "") );
					
					// remember smallest GraphicsDevice bounds
					if( smallestScreenBounds == null )
					{
						smallestScreenBounds = bounds;
					}
					else if( bounds.width < smallestScreenBounds.width ||
							 bounds.height < smallestScreenBounds.height )
					{
						smallestScreenBounds = bounds;
					}
				}
			}
		} // end for index
		
		return defaultIndex;
	} // end public static int getDefaultScreenIndex()

	
	/**
	 * get smallest screen bounds found
	 */
	public static Rectangle getSmallestScreenBounds()
	{
		// Called only to ensure the scan that fills smallestScreenBounds has run.
		int index = getDefaultScreenIndex();
		return smallestScreenBounds;
	}

	
	/**
	 * get bounds of default screen device (e.g. main screen)
	 */
	public static Rectangle getDefaultDeviceBounds()
	{
		Rectangle bounds = new Rectangle();
		
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		if( ge == null )
		{
			return bounds;
		}
		
		GraphicsDevice[] graphicsDevices = ge.getScreenDevices();
		int graphicsDevicesNum = ( graphicsDevices != null ? graphicsDevices.length : 0 );
		
		if( graphicsDevicesNum < 1 )
		{
			return bounds;
		}
		
		int defaultIndex = getDefaultScreenIndex();

		GraphicsDevice graphicsDevice = graphicsDevices[defaultIndex];
		
		if( graphicsDevice == null )
			return bounds;
		
		GraphicsConfiguration graphicsConfiguration = graphicsDevice.getDefaultConfiguration();
		if( graphicsConfiguration == null )
		{
			return bounds;
		}
		
		Rectangle tmpBounds = graphicsConfiguration.getBounds();
		bounds.setFrame( tmpBounds.x, tmpBounds.y, tmpBounds.width, tmpBounds.height );
		
		return bounds;
		
	} // end public static Rectangle getDefaultDeviceBounds()
	
	
	public static Rectangle getDeviceBounds( int graphicsDeviceIndex )
	{
		Rectangle bounds = getDefaultDeviceBounds();
		
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		if( ge == null )
		{
			return bounds;
		}
		
		GraphicsDevice[] graphicsDevices = ge.getScreenDevices();
		int graphicsDevicesNum = ( graphicsDevices != null ? graphicsDevices.length : 0 );
		
		if( graphicsDevicesNum < 1 )
		{
			return bounds;
		}
		
		int defaultIndex = getDefaultScreenIndex();

		GraphicsDevice graphicsDevice = graphicsDevices[defaultIndex];
		
		
		// An index outside the device list falls back to the default screen, so -1 means the
		// default screen.
		if( graphicsDeviceIndex > -1 && graphicsDeviceIndex < graphicsDevicesNum )
		{
			graphicsDevice = graphicsDevices[graphicsDeviceIndex];
		}
		
		if( graphicsDevice == null )
			return bounds;
		
		GraphicsConfiguration graphicsConfiguration = graphicsDevice.getDefaultConfiguration();
		if( graphicsConfiguration == null )
		{
			return bounds;
		}
		
		Rectangle tmpBounds = graphicsConfiguration.getBounds();
		bounds.setFrame( tmpBounds.x, tmpBounds.y, tmpBounds.width, tmpBounds.height );
		
		return bounds;
		
	} // end public static Rectangle getDeviceBounds( int )
	
	
	/**
	 * move window to screen by offsetting its location with the target screen's origin
	 * 
	 * @return (new) bounds for window, maybe null if window is null
	 */
	public static Rectangle moveWindowToScreen( int targetScreenIndex, Window window )
	{
		if( window == null )
		{
			return null;
		}
		
		Rectangle bounds = getDeviceBounds( targetScreenIndex );
		
		// offset window location by screen origin
		window.setLocation( bounds.x + window.getX(), bounds.y + window.getY() );
		
		// note: maybe now the bounds of window are larger the size of rectangle
		
		Rectangle newBounds = window.getBounds();
		
		
		return newBounds;
	} // end public static Rectangle moveWindowToScreen( int, Window )
	
	
	
	
	public static int getScreenIndexOfWindow( Window window )
	{
		return getScreenIndex( window );
	}


	/**
	 * Defaults to 0 when the component has no configuration or matches no raster screen, so 0 is
	 * not proof that the component is on the first screen.
	 */
	public static int getScreenIndex( Component comp )
	{
		int screenIndex = 0;
		
		if( comp == null )
		{
			return screenIndex;
		}
		
		GraphicsConfiguration graphicsConfiguration = comp.getGraphicsConfiguration();
		if( graphicsConfiguration == null )
		{
			return screenIndex;
		}
		
		GraphicsDevice compDevice = graphicsConfiguration.getDevice();
		
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		if( ge == null )
		{
			return screenIndex;
		}
		
		String defaultScreenDeviceId = ge.getDefaultScreenDevice().getIDstring();
		
		GraphicsDevice item;
		
		GraphicsDevice[] graphicsDevices = ge.getScreenDevices();
		int graphicsDevicesNum = ( graphicsDevices != null ? graphicsDevices.length : 0 );
		
		if( graphicsDevicesNum < 1 )
		{
			return screenIndex;
		}
		
		
		int graphicsDeviceType;
		
		for( int index=0; index < graphicsDevicesNum; index++ )
		{
			item = graphicsDevices[index];
			
			if( item != null )
			{
				graphicsDeviceType = item.getType();
				
				// only raster screens matching the component's device
				boolean matchedDevice = graphicsDeviceType == GraphicsDevice.TYPE_RASTER_SCREEN
						&& item.equals( compDevice );
				if( matchedDevice )
				{
					screenIndex = index;
					break;
				}
			} // end if item != null
		} // end for index
		
		return screenIndex;
	} // end public static int getScreenIndex( Component )
	
	
	public static GraphicsConfiguration getScreenConfiguration( int graphicsDeviceIndex )
	{
		GraphicsConfiguration configuration = null;
		
		
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		if( ge == null )
		{
			return configuration;
		}
		
		GraphicsDevice[] graphicsDevices = ge.getScreenDevices();
		int graphicsDevicesNum = ( graphicsDevices != null ? graphicsDevices.length : 0 );
		
		if( graphicsDevicesNum < 1 )
		{
			return configuration;
		}
		
		GraphicsDevice graphicsDevice = null;
		
		if( graphicsDeviceIndex > -1 && graphicsDeviceIndex < graphicsDevicesNum )
		{
			graphicsDevice = graphicsDevices[graphicsDeviceIndex];
		}
		
		if( graphicsDevice == null )
			return configuration;
		
		configuration = graphicsDevice.getDefaultConfiguration();
		
		return configuration;
	} // end public static GraphicsConfiguration getScreenConfiguration( int )
	

	public static Insets getScreenInsetsByIndex( int screenIndex )
	{
		// default graphics configuration of the screen with given index:
		GraphicsConfiguration graphicsConfiguration = getScreenConfiguration( screenIndex );
		
		Insets insets = getScreenInsets( graphicsConfiguration );
		
		return insets;
	}
	
	
	/**
	 * get screen insets from specified graphics configuration
	 */
	public static Insets getScreenInsets( GraphicsConfiguration graphicsConfiguration )
	{
		Insets insets = new Insets( 0, 0, 0, 0 );
		
		if( graphicsConfiguration == null )
		{
			return insets;
		}
		
		Toolkit tk = Toolkit.getDefaultToolkit();
		if( tk == null )
		{
			return insets;
		}
		
		insets = tk.getScreenInsets( graphicsConfiguration );
		
		return insets;
	} // end public static Insets getScreenInsets( GraphicsConfiguration )
	
	
	/**
	 * get bounds at origin with component's preferred size, using the specified values
	 * as minimum width and height
	 */
	public static Rectangle getPreferredBounds( Component component, int minWidth, int minHeight )
	{
		Rectangle bounds = new Rectangle();
		
		if( component == null )
		{
			return bounds;
		}
		
		Dimension preferredSize = component.getPreferredSize();
		
		int preferredWidth 	= preferredSize.width;
		int preferredHeight = preferredSize.height;
		
		int useWidth 		= ( minWidth < preferredWidth ? preferredWidth : minWidth );
		int useHeight 		= ( minHeight < preferredHeight ? preferredHeight : minHeight );
		
		bounds.setRect( 0, 0, useWidth, useHeight );
		
		return bounds;
	} // end public static Rectangle getPreferredBounds(Component, int, int)
	

	/**
	 * get rectangle that fits to current graphics device's bounds
	 * 
	 * @param graphicsDeviceIndex is maybe -1 (use default screen)
	 */
	public static Rectangle fitRectangleToScreen( int graphicsDeviceIndex, Rectangle rect )
	{
		Rectangle deviceBounds = WindowUtil.getDeviceBounds( graphicsDeviceIndex );
		
		int screenWidth = deviceBounds.width;
		int screenHeight = deviceBounds.height;
		
		int rectX		= rect.x;
		int rectY 		= rect.y;
		int rectWidth 	= rect.width;
		int rectHeight 	= rect.height;
		
		int x 			= ( rectX < deviceBounds.x ? deviceBounds.x : rectX );
		int y 			= ( rectY < deviceBounds.y ? deviceBounds.y : rectY );
		int width 		= ( rectWidth > screenWidth ? screenWidth : rectWidth );
		int height		= ( rectHeight > screenHeight ? screenHeight : rectHeight ); 
		
		// After the width is capped, this shift keeps x at the screen's left edge or beyond: x 900,
		// width 300 on an 1024 wide screen at 0 gives x 724.
		x 				= ( ( x + width > deviceBounds.x + screenWidth ) ? ( deviceBounds.x + screenWidth - width ) : x );
		y 				= ( ( y + height > deviceBounds.y + screenHeight ) ? ( deviceBounds.y + screenHeight - height ) : y );
		
		Rectangle newRect = new Rectangle( x, y, width, height );
		
		return newRect;
	} // end public static Rectangle fitRectangleToScreen( int, Rectangle )
	
	
	/**
	 * fit window to current graphics device's screen bounds,
	 * 
	 * @param graphicsDeviceIndex is maybe -1 (use default screen)
	 */
	public static Rectangle fitWindowToScreen( int graphicsDeviceIndex, Window window )
	{
		if( window == null )
		{
			return null;
		}
		
		Rectangle bounds = window.getBounds();
		Rectangle newBounds = fitRectangleToScreen( graphicsDeviceIndex, bounds);
		window.setBounds( newBounds );
		
		return window.getBounds();
	} // end public static Rectangle fitWindowToScreen( int, Window )
	
	
	public static void main( String[] argv )
	{
		System.out.println( "WindowUtil.main()" );
		
		Rectangle screenBounds = getScreenBounds( null );
		System.out.println( "Screen Bounds: " + screenBounds );
		
		int res = Toolkit.getDefaultToolkit().getScreenResolution();
		System.out.println( "scrennresolution: " + res + " dots/inch" );

		GraphicsEnvironment ge;
		ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[ ] gs = ge.getScreenDevices();
		for (int j = 0, n = gs.length; j < n; j++) {
		    GraphicsDevice gd = gs[j];
		    GraphicsConfiguration[ ] gc = gd.getConfigurations();

		    for (int i = 0; i < gc.length; i++) {
		    	Rectangle bounds = gc[i].getBounds( );

		    	ColorModel colorModel = gc[i].getColorModel();

		    	System.out.println( "" + bounds.getX( ) + "," +
			       bounds.getY( ) + " " +
			       bounds.getWidth( ) + "x" +
			       bounds.getHeight( ) + " " + colorModel );
		    }

		} // end for

		Rectangle2D.Double total = new Rectangle2D.Double( );

		ge = GraphicsEnvironment.getLocalGraphicsEnvironment( );
		gs = ge.getScreenDevices( );
		for (int j = 0, n = gs.length; j < n; j++) {
		    GraphicsDevice gd = gs[j];
		    GraphicsConfiguration[ ] gc = gd.getConfigurations( );
		    for (int i = 0; i < gc.length; i++) {
			Rectangle2D.union( total, gc[i].getBounds( ), total );
		    }
		}

		System.out.println( "Total Screen Bounds: " + total );
		
		

	} // end public static void main(String[])

}
