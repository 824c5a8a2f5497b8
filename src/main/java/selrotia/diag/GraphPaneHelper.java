/*
 * Static helpers for graph views that build a pane panel, fit the zoom to the visible area,
 * reshape nodes during a drag and select nodes by id. zoomActiveFrame and zoomInternalFrame
 * measure the viewport plus any visible scroll bars and pass that size to zoomToFit, which scales
 * from the graph bounds and clamps the result between GraphPane.minZoom and 1.0. reshapeNode reads
 * the pane's pressPoint and extendSelection, so the caller's mouse handling must have set them for
 * the current drag. It hands extra state to table nodes through static Table_Node fields.
 */
package selrotia.diag;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;
import selrotia.diag.node.Table_Node;
import selrotia.turtle.ProzessViewPane;
import selrotia.turtle.TurtleProcessFrame;
import selrotia.turtle.TurtleViewPane;

/**
 * Helper class for creating GraphPane with RowHeader, zooming, reshaping and selecting nodes.
 */
public class GraphPaneHelper {


	/**
	 * Create a panel that contains the GraphPane and Rollen_RowHeader.
	 * 
	 * @param inGraph
	 * @return
	 */
	public static JPanel createGraphPanel(Graph inGraph) {

		// The panel is not opaque so the container's background shows through; the pane fills the
		// center and the row header sits to its west.
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);

		GraphPane gPane = new GraphPane();
		gPane.setGraph(inGraph, true);
		panel.add(gPane, BorderLayout.CENTER);

		Rollen_RowHeader rowHeader = new Rollen_RowHeader(gPane);
		panel.add(rowHeader, BorderLayout.WEST);
		// Storing the pane and header as client properties under "GP" and "RRH" lets callers get
		// them back from the returned panel.
		panel.putClientProperty("GP", gPane);
		panel.putClientProperty("RRH", rowHeader);

		return panel;
	}


	/**
	 * zoom to fit in width and height. Width or height can be -1, meaning wildcard.
	 * 
	 * @param inGraphPane GraphPane
	 * @param inMaxWidth  maximum width
	 * @param inMaxHeight maximum height
	 * @param addRowHeader flag to add RowHeader size to width
	 */
	public static void zoomToFit(GraphPane inGraphPane, double inMaxWidth, double inMaxHeight, boolean addRowHeader) {
		if (inGraphPane == null) {
			return;
		}

		// A limit below 1 is a wildcard; with both limits as wildcards there is nothing to fit, so
		// the zoom stays as it is.
		if ((inMaxWidth < 1) && (inMaxHeight < 1)) {
			return;
		}

		double zoom = inGraphPane.getZoom();

		Graph graph = inGraphPane.getGraph();
		// Only an Abstract_Graph supplies the bounds used below; any other graph, or none at all,
		// leaves the zoom unchanged.
		if (!(graph instanceof Abstract_Graph)) {
			return;
		}

		Abstract_Graph aGraph = (Abstract_Graph) graph;
		Rectangle2D graphBounds = aGraph.getBounds(null, 0);
		double gradWH = graphBounds.getWidth();
		double gradHT = graphBounds.getHeight();

		double graphPaneOffsetX = inGraphPane.getGraphMinX();
		double graphPaneOffsetY = inGraphPane.getGraphMinY();

		// A negative minimum offset reduces the extent to fit, for example a width of 800 with a
		// minimum X of -50 gives 750.
		if (graphPaneOffsetX < 0) {
			gradWH += graphPaneOffsetX;
		}
		if (graphPaneOffsetY < 0) {
			gradHT += graphPaneOffsetY;
		}
		
		// The swimlane header width is added only when rollen are enabled and getRolleList returns
		// a non-empty list, so content and header share the width.
		if (addRowHeader) {
			// if rollen defined show the graph content besides row header
			boolean hasRollen = aGraph.isRollenEnabled();
			List rList = aGraph.getRolleList();
			int rSize = 0;
			if (rList != null) {
				rSize = rList.size();
			}
			boolean hasRolleList = rSize > 0;
			if (hasRollen && hasRolleList)	{
				gradWH += Rollen_RowHeader.SWIMLANE_LEFT_WIDTH;
			}
		}

		// Width decides when it is above 1, height alone is used only when width is below 1, and
		// with both the width zoom is replaced by the height zoom if it would overflow the height.
		// Example: limits 1000 by 300 and a 2000 by 800 graph give 0.5 by width, 0.5 times 800 is
		// 400, above 300, so the zoom becomes 300 / 800 = 0.375. A zero graph width yields
		// Infinity, which the clamp below turns into 1.0.
		double newMaxZoom = zoom;
		if (inMaxWidth > 1) {
			newMaxZoom = (inMaxWidth / gradWH) * 1.0;
		}
		if (inMaxWidth < 1) {
			if (inMaxHeight > 1) {
				newMaxZoom = (inMaxHeight / gradHT) * 1.0;
			}
		}
		if (inMaxWidth > 1) {
			if (inMaxHeight > 1) {
				if ((newMaxZoom * gradHT) > inMaxHeight) {
					newMaxZoom = (inMaxHeight / gradHT) * 1.0;
				}
			}
		}

		// The result is clamped to GraphPane.minZoom at the low end and 1.0 at the high end, so
		// fitting never enlarges past full size.
		if (newMaxZoom < GraphPane.minZoom) {
			newMaxZoom = GraphPane.minZoom;
		}
		if (newMaxZoom > 1.0) {
			newMaxZoom = 1.0;
		}

		inGraphPane.setZoom(newMaxZoom);
	}
	

	/**
	 * Zoom (Fit) active graph internal frame to current screen size.
	 */
	public static void zoomActiveFrame() {
		SelroTiaProps props = SelroTiaProps.Instance();
		SelroTiaDesktopPane desktopPane = props.getMainPanel();
		// Without a main desktop panel there is no active frame to fit.
		if (desktopPane == null) {
			return;
		}

		JInternalFrame activeFrame = desktopPane.getSelectedFrame();
		// Graph frames go through zoomInternalFrame; turtle process frames are fitted inline only
		// when their view panel shows type "P" and has both a graph pane and a scroll pane, and
		// other frame types are ignored.
		if (activeFrame instanceof GraphInternalFrame) {
			GraphInternalFrame graphFrame = (GraphInternalFrame) activeFrame;
			zoomInternalFrame(graphFrame);
		} else if (activeFrame instanceof TurtleProcessFrame) {
			TurtleProcessFrame processFrame = (TurtleProcessFrame) activeFrame;
			TurtleViewPane processPanel = processFrame.getProcessPanel();
			ProzessViewPane viewPanel = null;
			if (processPanel != null) {
				viewPanel = processPanel.getViewPanel();
			}
			if (viewPanel != null) {
				if ("P".equals(viewPanel.getCurrentType())) {
					GraphPane graphPane = viewPanel.getCurrentGraphPane();
					JScrollPane scrollPane = viewPanel.getGraphScrollPane();
					if ((graphPane != null) && (scrollPane != null)) {
						//--- get height of horizontal scroll bar
						JScrollBar hsb = scrollPane.getHorizontalScrollBar();
						// Visible scroll bar sizes are added back so the fit targets the whole
						// scroll pane area rather than the area left beside the bars.
						int hsbHeight = 0;
						if ((hsb != null) && hsb.isVisible()) {
							hsbHeight = hsb.getHeight();
						}
						//--- get width of vertical scroll bar
						JScrollBar vsb = scrollPane.getVerticalScrollBar();
						int vsbWidth = 0;
						if ((vsb != null) && vsb.isVisible()) {
							vsbWidth = vsb.getWidth();
						}
						JViewport viewPort = scrollPane.getViewport();
						Rectangle visRect = viewPort.getVisibleRect();
						zoomToFit(graphPane, visRect.width + vsbWidth, visRect.height + hsbHeight,true);
						// After the zoom change the viewport, scroll pane and view panel are
						// revalidated and repainted so their layout picks up the new graph size.
						viewPort.revalidate();
						scrollPane.revalidate();
						viewPanel.revalidate();
						viewPort.repaint();
						scrollPane.repaint();
						viewPanel.repaint();
					}
				}
			}
		}
	}


	/**
	 * Zoom (Fit) graphInternalFrame to current frame size.
	 * 
	 * @param graphInternalFrame GraphInternalFrame
	 */
	public static void zoomInternalFrame(GraphInternalFrame graphInternalFrame) {
		if (graphInternalFrame == null) {
			return;
		}
		GraphPane graphPane = graphInternalFrame.getGraphPane();
		if (graphPane == null) {
			return;
		}
		// A frame without a graph pane or a scroll pane is skipped, since both are needed to
		// measure and to zoom.
		JScrollPane scrollPane = graphInternalFrame.getScrollPane();
		if (scrollPane == null) {
			return;
		}
		//--- get height of horizontal scroll bar
		JScrollBar hsb = scrollPane.getHorizontalScrollBar();
		int hsbHeight = 0;
		if ((hsb != null) && hsb.isVisible()) {
			hsbHeight = hsb.getHeight();
		}
		//--- get width of vertical scroll bar
		JScrollBar vsb = scrollPane.getVerticalScrollBar();
		int vsbWidth = 0;
		if ((vsb != null) && vsb.isVisible()) {
			vsbWidth = vsb.getWidth();
		}
		JViewport viewPort = scrollPane.getViewport();
		Rectangle visRect = viewPort.getVisibleRect();
		int maxWidth = visRect.width + vsbWidth;
		int maxHeight = visRect.height + hsbHeight;
		// FitInFramePane.frameFitMode can turn one limit into the -1 wildcard: FRAME_WIDTH fits
		// the width only, FRAME_HEIGHT the height only, and DEFAULT fits both.
		switch (FitInFramePane.frameFitMode) {
		case DEFAULT:
			break;
		case FRAME_WIDTH:
			maxHeight = -1;
			break;
		case FRAME_HEIGHT:
			maxWidth = -1;
			break;
		}
		zoomToFit(graphPane, maxWidth, maxHeight,true);
		graphPane.repaintMe();
	}


	/**
	 * Reshape the node while dragging. The grid is considered.
	 * 
	 * @param gPane GraphPane the node belongs to
	 * @param inNode Node
	 * @param inX x coordinate of mouse pointer
	 * @param inY y coordinate of mouse pointer
	 * @param m_reshapeNodeOrigBounds bounds of the node before reshaping
	 * @param m_reshapeDir grabber direction
	 * @param newColOrRow reshape mode passed to table nodes
	 */
	public static void reshapeNode(GraphPane gPane,
			Node inNode, double inX, double inY, Rectangle2D m_reshapeNodeOrigBounds, int m_reshapeDir,
			boolean newColOrRow) {
		if (gPane == null) {
			return;
		}
		if (inNode == null) {
			return;
		}
		if (m_reshapeNodeOrigBounds == null) {
			return;
		}

		// A pointer with a negative x or y ends the call with no change.
		if (inX < 0) {
			return;
		}
		if (inY < 0) {
			return;
		}

		Table_Node tableNode = null;
		if (inNode instanceof Table_Node) {
			tableNode = (Table_Node) inNode;
		}

		// The pane is flagged as dragged before any size check, so the flag is set even when the
		// reshape below is skipped.
		gPane.dragged = true;

		//calculate the coordinates relative to the origin of the dragged action
		double localX = inX - gPane.pressPoint.getX();
		double localY = inY - gPane.pressPoint.getY();

		//calculate corresponding relative coordinates (snap to grid)
		double[] correctedRelPoint = GridMgr.Instance().snapCoordinates(localX, localY);

		double paramX = correctedRelPoint[0];
		double paramY = correctedRelPoint[1];

		// New bounds start from the bounds saved when the drag began, not from the node's current
		// ones, so each drag event recomputes from the same base.
		double nodeX = m_reshapeNodeOrigBounds.getX();
		double nodeY = m_reshapeNodeOrigBounds.getY();
		double nodeW = m_reshapeNodeOrigBounds.getWidth();
		double nodeH = m_reshapeNodeOrigBounds.getHeight();

		// get min & max size limits for snap
		int[] limits = GridSnapUtil.getSnapLimits(gPane);
		// The minimum sizes come from GridSnapUtil.getSnapLimits, which takes them from the grid
		// spacing when spacing is above 1.
		double minWidth = limits[0];
		double minHeight = limits[1];
		double maxWidth = limits[2];
		double maxHeight = limits[3];

		boolean doReshape = true;

		// Dragging the west edge moves the left side and keeps the right one; a result narrower
		// than the minimum skips the reshape for this event instead of clamping, for example an
		// original width of 40 and a snapped offset of 35 give 5, and with a minimum of 10 nothing
		// changes.
		if (m_reshapeDir == Grabber.RESHAPE_W) {
			nodeW -= paramX;
			nodeX += paramX;
			if (nodeW < minWidth) {
				doReshape = false;
			}
		} else if (m_reshapeDir == Grabber.RESHAPE_E) {
			// East and south edges grow or shrink by the offset and are clamped to the minimum by
			// the common code further down.
			nodeW += paramX;
		} else if (m_reshapeDir == Grabber.RESHAPE_S) {
			nodeH += paramY;
		} else if (m_reshapeDir == Grabber.RESHAPE_N) {
			// The north edge works like the west one: the top moves, the bottom stays, and a too
			// small height means no reshape.
			nodeY += paramY;
			nodeH -= paramY;
			if (nodeH < minHeight) {
				doReshape = false;
			}
		} else if (m_reshapeDir == Grabber.RESHAPE_NW) {
			// Corner branches reshape the node themselves, so doReshape is cleared to avoid a
			// second reshape at the end; a too narrow width is clamped and x is moved so the right
			// edge keeps its original place.
			doReshape = false;
			nodeW -= paramX;
			nodeX += paramX;
			if (nodeW < minWidth) {
				nodeW = minWidth;
				nodeX = m_reshapeNodeOrigBounds.getX() + m_reshapeNodeOrigBounds.getWidth() - nodeW;
			}

			nodeH -= paramY;
			nodeY += paramY;

			// keep constant aspect ratio
			if (gPane.extendSelection) {
				double h = nodeW * m_reshapeNodeOrigBounds.getHeight() / m_reshapeNodeOrigBounds.getWidth();
				double[] calculatedSize = GridMgr.Instance().snapCoordinates(0, h);
				nodeH = calculatedSize[1];
				nodeY = m_reshapeNodeOrigBounds.getY() + m_reshapeNodeOrigBounds.getHeight() - nodeH;
			}

			if (nodeH < minHeight) {
				nodeH = minHeight;
				nodeY = m_reshapeNodeOrigBounds.getY() + m_reshapeNodeOrigBounds.getHeight() - nodeH;
			}
			if (tableNode != null) {
				// Table nodes get the original bounds through the static Table_Node field before
				// reshape_Table_Node, which receives the two edge directions of this corner along
				// with the raw offsets and newColOrRow.
				Table_Node.m_reshapeNodeOrigBounds = m_reshapeNodeOrigBounds;
				Table_Node.reshape_Table_Node(
					tableNode,
					nodeX,
					nodeY,
					nodeW,
					nodeH,
					paramX,
					paramY,
					Grabber.RESHAPE_N,
					Grabber.RESHAPE_W,
					newColOrRow);
			} else {
				inNode.reshape(nodeX, nodeY, nodeW, nodeH);
			}
		} else if (m_reshapeDir == Grabber.RESHAPE_NE) {
			doReshape = false;
			nodeW += paramX;
			// For the north-east corner the left edge is fixed, so clamping the width needs no
			// change of x.
			if (nodeW < minWidth) {
				nodeW = minWidth;
			}

			nodeH -= paramY;
			nodeY += paramY;

			// keep constant aspect ratio
			if (gPane.extendSelection) {
				double h = nodeW * m_reshapeNodeOrigBounds.getHeight() / m_reshapeNodeOrigBounds.getWidth();
				double[] calculatedSize = GridMgr.Instance().snapCoordinates(0, h);
				nodeH = calculatedSize[1];
				nodeY = m_reshapeNodeOrigBounds.getY() + m_reshapeNodeOrigBounds.getHeight() - nodeH;
			}

			if (nodeH < minHeight) {
				nodeH = minHeight;
				nodeY = m_reshapeNodeOrigBounds.getY() + m_reshapeNodeOrigBounds.getHeight() - nodeH;
			}
			if (tableNode != null) {
				Table_Node.m_reshapeNodeOrigBounds = m_reshapeNodeOrigBounds;
				Table_Node.reshape_Table_Node(
					tableNode,
					nodeX,
					nodeY,
					nodeW,
					nodeH,
					paramX,
					paramY,
					Grabber.RESHAPE_N,
					Grabber.RESHAPE_E,
					newColOrRow);
			} else {
				inNode.reshape(nodeX, nodeY, nodeW, nodeH);
			}
		} else if (m_reshapeDir == Grabber.RESHAPE_SW) {
			doReshape = false;
			nodeW -= paramX;
			nodeX += paramX;
			if (nodeW < minWidth) {
				nodeW = minWidth;
				nodeX = m_reshapeNodeOrigBounds.getX() + m_reshapeNodeOrigBounds.getWidth() - nodeW;
			}

			// For the south-west corner the top edge is fixed, so the height grows downward and y
			// keeps its original value.
			nodeH += paramY;

			// keep constant aspect ratio
			if (gPane.extendSelection) {
				double h = nodeW * m_reshapeNodeOrigBounds.getHeight() / m_reshapeNodeOrigBounds.getWidth();
				double[] calculatedSize = GridMgr.Instance().snapCoordinates(0, h);
				nodeH = calculatedSize[1];
			}

			if (nodeH < minHeight) {
				nodeH = minHeight;
			}
			if (tableNode != null) {
				Table_Node.m_reshapeNodeOrigBounds = m_reshapeNodeOrigBounds;
				Table_Node.reshape_Table_Node(
					tableNode,
					nodeX,
					nodeY,
					nodeW,
					nodeH,
					paramX,
					paramY,
					Grabber.RESHAPE_S,
					Grabber.RESHAPE_W,
					newColOrRow);
			} else {
				inNode.reshape(nodeX, nodeY, nodeW, nodeH);
			}
		} else if (m_reshapeDir == Grabber.RESHAPE_SE) {
			// The south-east corner keeps x and y; non-table nodes leave doReshape set and are
			// clamped and reshaped by the common code below, while table nodes are clamped and
			// reshaped here.
			nodeW += paramX;
			nodeH += paramY;

			// keep constant aspect ratio
			if (gPane.extendSelection) {
				double h = nodeW * m_reshapeNodeOrigBounds.getHeight() / m_reshapeNodeOrigBounds.getWidth();
				double[] calculatedSize = GridMgr.Instance().snapCoordinates(0, h);
				nodeH = calculatedSize[1];
			}

			if (tableNode != null) {
				if (nodeW < minWidth) {
					nodeW = minWidth;
				}
				if (nodeH < minHeight) {
					nodeH = minHeight;
				}
				Table_Node.m_reshapeNodeOrigBounds = m_reshapeNodeOrigBounds;
				Table_Node.reshape_Table_Node(
					tableNode,
					nodeX,
					nodeY,
					nodeW,
					nodeH,
					paramX,
					paramY,
					Grabber.RESHAPE_S,
					Grabber.RESHAPE_E,
					newColOrRow);
				doReshape = false;
			}
		}

		// The common path clamps both sizes to the minimum; it runs for the four edges, unless an
		// edge check above cleared it, and for a south-east drag of a non-table node.
		if (doReshape) {
			if (nodeW < minWidth) {
				nodeW = minWidth;
			}

			if (nodeH < minHeight) {
				nodeH = minHeight;
			}

			// pass the reshape state to the table node for side reshapes
			if ((tableNode != null)
				&& ((m_reshapeDir == Grabber.RESHAPE_S)
					|| (m_reshapeDir == Grabber.RESHAPE_N)
					|| (m_reshapeDir == Grabber.RESHAPE_E)
					|| (m_reshapeDir == Grabber.RESHAPE_W))) {
				// For edge drags of a table node the mode (1 when newColOrRow is set, else 0), the
				// direction and the original bounds are published in static Table_Node fields just
				// around the reshape call.
				Table_Node.m_reshapeMode = newColOrRow ? 1 : 0;
				Table_Node.m_reshapeDir = m_reshapeDir;
				Table_Node.m_reshapeNodeOrigBounds = m_reshapeNodeOrigBounds;
			}

			inNode.reshape(nodeX, nodeY, nodeW, nodeH);

			if (tableNode != null) {
				// The static table state is cleared right after the reshape so a later reshape of
				// any node does not see stale values.
				Table_Node.m_reshapeDir = null;
				Table_Node.m_reshapeMode = 0;
				Table_Node.m_reshapeNodeOrigBounds = null;
			}
		}
	}


	/**
	 * select all nodes found on the id list found in the map
	 * 
	 * @param gPane GraphPane to process
	 * @param inMapPoint map holding the list of node ids to select
	 * @param inClearSelectionFirst flag if before select nodes the selection is
	 *        cleared
	 */
	public static void selectNodesFromMap(GraphPane gPane, Map inMapPoint, boolean inClearSelectionFirst) {
		if (gPane == null) {
			return;
		}

		// Clearing happens before the map is checked, so a null map with the flag set still
		// empties the selection.
		if (inClearSelectionFirst) {
			gPane.clearSelection();
		}

		if (inMapPoint == null) {
			return;
		}

		// Only a non-empty List under "NODE_IDS_TO_SELECT_LIST" whose first element is a String is
		// used; any other content selects nothing.
		Object nodesListObj = inMapPoint.get("NODE_IDS_TO_SELECT_LIST");
		if (nodesListObj instanceof List) {
			List localList = (List) nodesListObj;
			int tempListSize = localList != null ? localList.size() : 0;
			if (tempListSize > 0) {
				Object oneNodeID = localList.get(0);
				if (oneNodeID instanceof String) {
					//we have a list of ids
					gPane.selectNodeIds((Collection) localList, false);
					List selectionList = gPane.getSelectedNodes();
					int selectionListSize = selectionList != null ? selectionList.size() : 0;

					if (selectionListSize > 0) {
						Node firstEditNode = (Node) selectionList.get(0);
						Rectangle2D nodeBounds = firstEditNode.getBoundsRef();
						int nodeMarginSize = Grabber.GRABBER_SIZE;
						// The rectangle grows by Grabber.GRABBER_SIZE on every side, so with
						// margin g a node at x, y of size w by h gives x - g, y - g, w + 2g, h +
						// 2g and its grabbers fall inside the scrolled area.
						Rectangle visRect =
							new Rectangle(
								(int) (nodeBounds.getX() - nodeMarginSize),
								(int) (nodeBounds.getY() - nodeMarginSize),
								(int) (nodeBounds.getWidth() + 2 * nodeMarginSize),
								(int) (nodeBounds.getHeight() + 2 * nodeMarginSize));
						gPane.scrollRectToVisible(visRect);
					}
					// The pane is repainted whenever a String id list was given, even if no node
					// matched.
					gPane.repaint();
				}
			}
		}
	}

}
