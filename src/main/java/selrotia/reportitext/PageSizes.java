/*
 * Maps a small fixed set of page-size names to iText rectangles and back, through one lazily
 * created shared instance. populate fills two maps once: name to rectangle, and a
 * "width-height-rotation" string to name. getSize resolves a name with an A4 or A4-landscape
 * fallback, and getName builds the same key string from a rectangle to find its name.
 * toRotatedName and toUnrotatedName add or strip the "rot" suffix for names known to the map.
 */
package selrotia.reportitext;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * quick lookup of pdf page sizes
 */
public final class PageSizes
{
	public final static Rectangle
		a4Size = PageSize.A4,
		a4Landscape = PageSize.A4.rotate();

	private HashMap
		sizesByName,
		namesBySize;

	private static PageSizes instance;

	public static PageSizes getInstance()
	{
		if (instance == null)
			instance = new PageSizes();
		return (instance);
	}

	public static PageSizes Instance()
	{ return getInstance(); }

	private PageSizes()
	{ populate(); }

	private final void populate()
	{
		sizesByName = new HashMap();
		namesBySize = new HashMap();

		sizesByName.put("A4", a4Size);
		sizesByName.put("A4rot", a4Landscape);
		sizesByName.put("A3", PageSize.A3);
		sizesByName.put("A3rot", PageSize.A3.rotate());

		Set<Map.Entry<String, Rectangle>> entries = sizesByName.entrySet();
		for (Map.Entry<String, Rectangle> entry : entries)
		{
			String key = entry.getKey();
			Rectangle rect = entry.getValue();
			float width = rect.getWidth(),
			height = rect.getHeight();
			int rot = rect.getRotation();
			// The key joins width, height and rotation, so a rotated rectangle gets its own key
			// and maps back to its own name.
			String rectStr = "" + width + "-" + height + "-" + rot;
			namesBySize.put(rectStr, key);
		}
	}

	public Rectangle getSize(String name)
	{
		// The fallback depends on the suffix: "B5rot" (unknown) gives A4 landscape, "B5" or null
		// gives A4, and "A3" gives A3 from the map.
		Rectangle retVal = a4Size;

		if (name != null && name.endsWith("rot"))
			retVal = a4Landscape;

		Rectangle rect = (Rectangle) sizesByName.get(name);
		if (rect != null)
			retVal = rect;
		return (retVal);
	}

	public Rectangle getPageSize(String name)
	{ return getSize(name); }

	public String getName(Rectangle rect)
	{
		// Null or unmatched rectangles give "A4"; a match needs the exact same float width, height
		// and rotation as one of the four stored sizes.
		String retVal = "A4";
		if (rect != null)
		{
			float width = rect.getWidth(),
			height = rect.getHeight();
			int rot = rect.getRotation();
			String rectStr = "" + width + "-" + height + "-" + rot;
			String name = (String) namesBySize.get(rectStr);
			if (name != null)
				retVal = name;
		}
		return (retVal);
	}

	public String toRotatedName(String nonRotatedName)
	{
		String retVal = null;
		String tag = "rot";
		// Only known, unrotated names convert: "A4" gives "A4rot", while "A4rot" or an unknown
		// "Letter" gives null.
		if (nonRotatedName != null && sizesByName.containsKey(nonRotatedName) &&
			!nonRotatedName.endsWith(tag))
			retVal = nonRotatedName + tag;
		return (retVal);
	}

	public String toUnrotatedName(String rotatedName)
	{
		// Unlike toRotatedName, unknown or unrotated names come back unchanged: "A3rot" gives
		// "A3", "A3" stays "A3".
		String retVal = rotatedName;
		String tag = "rot";
		if (rotatedName != null && sizesByName.containsKey(rotatedName) &&
			rotatedName.endsWith(tag))
			retVal = rotatedName.substring(0, rotatedName.length() - tag.length());
		return (retVal);
	}
}
