package app.gui;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import ts.gui.icon.PaintIcon;
import app.util.ImageUtil;

/**
 * This cache holds a set of Icons.
 * The icons are normally fetched from the UIManager.
 * 
 */
public final class IconCache
{
	private Map knownKeys = new HashMap();
	
	private Map iconCache = new HashMap();
	
	private Icon defaultIcon = new PaintIcon();

	/** Single instane of this class.
	 */
	private static IconCache instance = null;

	/** Getter for the single instance.
	 * @return the instance
	 * @description
	 * Getter for the single instance.
	 */
	public static IconCache getInstance()
	{
		if( instance == null )  // getter
			instance = new IconCache();
		return instance;
	}

	/**
	 * Constructor.
	 * @description
	 * Constructor.
	 */
	private IconCache()
	{
		// Only these keys are cached; getIcon2 returns the default icon for any other key without
		// a UIManager lookup.
		knownKeys.put("OptionPane.errorIcon", "OptionPane.errorIcon");
		knownKeys.put("OptionPane.warningIcon", "OptionPane.warningIcon");
		knownKeys.put("OptionPane.informationIcon", "OptionPane.informationIcon");
		knownKeys.put("OptionPane.questionIcon", "OptionPane.questionIcon");
		
		// fill   iconCache with nulls on start
		final int size = knownKeys.size();
		for( Iterator iter=knownKeys.entrySet().iterator(); iter.hasNext() ; )
		{
			Map.Entry entry = (Map.Entry)iter.next();
			iconCache.put( entry.getKey(), null );
		}
	}
	
	public Icon getIcon2(String key)
	{
		Icon cResult = defaultIcon;
		if( iconCache.containsKey(key) )
		{
			Object value = iconCache.get(key);
			cResult = (Icon)value;
			// A null entry means not yet fetched. A missing UIManager icon is cached as the
			// default icon, so the lookup is not repeated.
			if( cResult == null )
			{
				// fetch
				Icon icon = UIManager.getDefaults().getIcon(key);
				if( icon == null )
				{
					cResult = defaultIcon;
				}
				else
				{
					cResult = icon;
				}
				iconCache.put( key, cResult );  // anyway in cache
			}
			else
			{
				// hit
			}
		}
		
		return cResult;
	}

	/** Creates compatible icon for the given component to be displayed on the OS/UI system.
	 * @param key the key in the UIManager
	 * @param component the component, e.g., the JOptionPane to be show
	 * @param deflt the default value
	 * @return the result
	 * @description
	 * Creates compatible icon for the given component
	 * to be displayed on the OS/UI system.
	 */
	public static Icon getIconForComponent( String key, JComponent component, Icon deflt )
	{
		// Every failure step returns deflt. On success the icon is rendered for the component and
		// copied into a new image icon.
		Icon cResult = deflt;

		if( key == null )
			return cResult;
		if( component == null )
			return cResult;

		UIDefaults defaults = UIManager.getDefaults();
		if( defaults == null )
			return cResult;
		
		Icon icon = defaults.getIcon( key );
		if( icon == null )
			return cResult;
		
		final ImageIcon imageIcon = ImageUtil.iconToImageIcon(icon, component);
		if( imageIcon == null )
			return cResult;
		final BufferedImage bufferedImage = ImageUtil.toBufferedImage(imageIcon.getImage());
		if( bufferedImage == null )
			return cResult;
		return new ImageIcon( bufferedImage );
	}
	
}
