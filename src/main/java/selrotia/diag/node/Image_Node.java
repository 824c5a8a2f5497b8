/*
 * A node that shows an image through an Image_Node_Util delegate and is tagged with NODE.CTYPE
 * "Image_Node". It is not a real node, takes no edges, and its size is not taken from properties.
 */
package selrotia.diag.node;

import java.awt.Graphics2D;
import java.util.Properties;

import selrotia.diag.graph.Graph;

public class Image_Node extends Basic_Node {

	/**
	 * Shared by all instances; null turns the filter off.
	 */
	private static String m_ignoreDrawIfPathContains;

	public Image_Node() {
		super.m_imageDelegate = new Image_Node_Util(0);
		this.setMultiLineStringRef(null);
		{
			Properties props = this.getNodeProps();
			if (props != null) {
				// The property is already present when updateFromNodeProps runs.
				props.setProperty("NODE.CTYPE", "Image_Node");
			}
		}
		updateFromNodeProps();
	}

	@Override
	public boolean canResizeX() {
		// The size is fixed while the delegate shows the original image.
		return !m_imageDelegate.m_useOrigImage;
	}

	@Override
	public boolean canResizeY() {
		return !m_imageDelegate.m_useOrigImage;
	}

	@Override
	public boolean canEdgeConnect() {
		return false;
	}

	@Override
	public boolean isRealNode() {
		return false;
	}
	
	@Override
	public Object clone(){
		return (Image_Node) super.clone();
	}		

	@Override
	public void updateDimensionFromProps(Properties props) {

	}

	@Override
	public void draw(Graphics2D g, Graph graph) {
		// An image whose path contains the fragment set by setIgnoreDrawIfPathContains is skipped.
		String path = getNodeProps().getProperty("NODE.IMAGEPATH", null);
		if (m_ignoreDrawIfPathContains != null && path != null && path.contains(m_ignoreDrawIfPathContains))
			return;
		super.drawImage(g);
	}

	public final static void setIgnoreDrawIfPathContains(String s) {
		m_ignoreDrawIfPathContains = s;
	}

}
