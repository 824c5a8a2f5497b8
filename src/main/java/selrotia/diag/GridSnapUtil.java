package selrotia.diag;

import java.awt.geom.Rectangle2D;

import selrotia.diag.node.Node;

/**
 * Helper Class for Limits of snap functionality.
 */
public class GridSnapUtil {

	/**
	 * The scratch rectangle and the limits array are shared statics, so these methods are not
	 * re-entrant and callers must not keep or change the returned array.
	 */
	private static Rectangle2D scratchRect = new Rectangle2D.Double();

	private static int minWidth = 2;
	private static int minHeight = 2;
	private static int maxWidth = 6000;
	private static int maxHeight = 6000;

	private static int[] limits = { minWidth, minHeight, maxWidth, maxHeight };


	/**
	 * Snap node bounds to the grid.
	 * 
	 * @param graphPane GraphPane the node belongs to
	 * @param node Node to snap
	 * @param minNodeWidth minimum node width
	 * @param minNodeHeight minimum node height
	 */
	public static void snapNode(GraphPane graphPane, Node node, int minNodeWidth, int minNodeHeight) {

		if (node == null) {
			return;
		}

		if (node.is_Point_Node()) {
			return;
		}

		Rectangle2D bounds = node.getBoundsRef();

		//snapBounds
		snapBounds(graphPane, bounds, minNodeWidth, minNodeHeight);
	}


	/**
	 * Snap bounds to the grid.
	 * 
	 * @param graphPane GraphPane to calculate the bounds limits
	 * @param bounds Bounds
	 * @param minNodeWidth minimum node width
	 * @param minNodeHeight minimum node height
	 */
	public static void snapBounds(GraphPane graphPane, Rectangle2D bounds, int minNodeWidth, int minNodeHeight) {

		if (bounds == null) {
			return;
		}

		//get min & max size limits for snap
		int[] limits = getSnapLimits(graphPane);
		int minWidth = limits[0];
		int minHeight = limits[1];
		int maxWidth = limits[2];
		int maxHeight = limits[3];


		//ensure valid node sizes
		int nodeWidth = minNodeWidth < minWidth ? minWidth : minNodeWidth;
		nodeWidth = nodeWidth > maxWidth ? maxWidth : nodeWidth;
		int nodeHeight = minNodeHeight < minHeight ? minHeight : minNodeHeight;
		nodeHeight = nodeHeight > maxHeight ? maxHeight : nodeHeight;

		//snap node
		scratchRect.setFrame(bounds.getX(), bounds.getY(), nodeWidth, nodeHeight);
		GridMgr.Instance().getGrid().snap(scratchRect);
		int newNodeW = (int) scratchRect.getWidth();
		int newNodeH = (int) scratchRect.getHeight();

		//ensure valid node sizes
		int w1 = newNodeW < minWidth ? minWidth : newNodeW;
		w1 = w1 > maxWidth ? maxWidth : w1;
		int h1 = newNodeH < minHeight ? minHeight : newNodeH;
		h1 = h1 > maxHeight ? maxHeight : h1;

		bounds.setFrame(bounds.getX(), bounds.getY(), w1, h1);
	}


	/**
	 * Get minimum node width.
	 * 
	 * @param graphPane GraphPane
	 * @return int minimum node width
	 */
	public static int getMinWidth(GraphPane graphPane) {
		int[] limits = getSnapLimits(graphPane);
		return limits[0];
	}


	/**
	 * Get minimum node height.
	 * 
	 * @param graphPane GraphPane
	 * @return int minimum node height
	 */
	public static int getMinHeight(GraphPane graphPane) {
		int[] limits = getSnapLimits(graphPane);
		return limits[1];
	}


	/**
	 * Get maximum node width.
	 * 
	 * @param graphPane GraphPane
	 * @return int maximum node width
	 */
	public static int getMaxWidth(GraphPane graphPane) {
		int[] limits = getSnapLimits(graphPane);
		return limits[2];
	}


	/**
	 * Get maximum node height.
	 * 
	 * @param graphPane GraphPane
	 * @return int maximum node height
	 */
	public static int getMaxHeight(GraphPane graphPane) {
		int[] limits = getSnapLimits(graphPane);
		return limits[3];
	}


	/**
	 * Get snap limits.
	 * 
	 * @param graphPane GraphPane
	 * @return int[4] min_w, min_h, max_w, max_h
	 */
	public static int[] getSnapLimits(GraphPane graphPane) {
		Grid grid = GridMgr.Instance().getGrid();

		if (grid != null) {
			double gridSpacingX = grid.getSpacingX();
			double gridSpacingY = grid.getSpacingY();

			// Grid spacing above 1 sets the minimum size; the maximum is rounded down to a
			// multiple of it, e.g. spacing 7 gives 6000/7*7 = 5999.
			int defMinNodeWidth = gridSpacingX > 1 ? (int) gridSpacingX : minWidth;
			int defMinNodeHeight = gridSpacingY > 1 ? (int) gridSpacingY : minHeight;
			int defMaxNodeWidth = maxWidth / defMinNodeWidth * defMinNodeWidth;
			int defMaxNodeHeight = maxHeight / defMinNodeHeight * defMinNodeHeight;

			limits[0] = defMinNodeWidth;
			limits[1] = defMinNodeHeight;
			limits[2] = defMaxNodeWidth;
			limits[3] = defMaxNodeHeight;
		} else {
			limits[0] = minWidth;
			limits[1] = minHeight;
			limits[2] = maxWidth;
			limits[3] = maxHeight;
		}

		return limits;
	}

}
