/*
 * Redraws zigzag edge paths with small quadratic arcs that jump over the points where they cross
 * other such paths. Each element flattens its source path into cached segment records. The static
 * calcIntersectionPoints tests each element against every element with a lower list index,
 * collects crossing points per segment, and rebuilds the jump path after each opponent. draw then
 * strokes the jump path or falls back to the source path. Arc size, direction and whether jumps
 * are made at all come from static fields that every instance shares.
 */
package selrotia.diag.edge;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ts.gui.graphic.ArrowHead;
import ts.gui.graphic.ArrowHead.Style;
import ts.gui.graphic.Geom_Util;

/**
 * A path that is redrawn with small arcs (jumps) where it crosses other paths.
 */
public class ISectPathEle {
	/**
	 * createIntersectionPathsAll sets this to the decimal index of the edge in its input list, and
	 * draw shows it in the arrow label.
	 */
	public String m_id;
	
	/**
	 * Source path; both segmentation and the fallback drawing read it.
	 */
	public Path2D m_stdPath;	
	
	/** Intersection point map. key:segIndex
	 */
	public Map<Integer, List<Point2D>> m_iptMap = new HashMap<>();
	
	/**
	 * A null value leaves the Graphics2D paint unchanged, because setPaint ignores null.
	 */
	public Paint m_pathPaint;

	/**
	 * Stays null until calcIntersectionPoints runs; draw then falls back to m_stdPath.
	 */
	private Path2D m_isectPath;

	/**
	 * Segments of m_stdPath in path order; a record's list position equals its segIdx, and
	 * m_iptMap keys rely on that.
	 */
	private List<SegEle> m_segList = new ArrayList<>();
	/**
	 * Guards against re-segmenting; only the static calcIntersectionPoints clears it.
	 */
	private boolean m_segListDone;
	
	
	public Stroke m_stroke;
	/**
	 * Used only when m_stroke is null.
	 */
	public static BasicStroke m_defaultStroke = new BasicStroke(1f);
	
	/**
	 * Minimum distance, compared with Math.abs, required between a gap end and the next segment's
	 * start before certain arcs are drawn in multi-segment paths.
	 */
	public int m_radius;
	
	/**
	 *  Intersection arc width.
	 */
	public static double m_gapW = 16;

	/**
	 * Ratio of the intersection arc height to the arc width.
	 */
	public static double m_gapWidthHeightPercent = 0.8;
	/**
	 * Evaluated once at class initialisation, so a later change to m_gapW or the percent does not
	 * update it; the defaults give 16 * 0.8 = 12.8.
	 */
	public static double m_gapH = m_gapW * m_gapWidthHeightPercent;

	/**
	 * When false, horizontal arcs bend toward smaller y and vertical arcs toward larger x.
	 */
	public static boolean m_arcRight = false;


	
	public static double m_flatness = 0.5;

	/**
	 * Passed to segmentation as arcGap; at the default 0, lines are neither shortened nor dropped.
	 */
	public static double m_arcRadius = 0;

	/**
	 * When false, calcIntersectionPoints returns at once and draw uses m_stdPath.
	 */
	public static boolean m_isectMode = true;
	
	
	public ISectPathEle() {
	}

	/**
	 * Returns null when there are no segments or no crossings; callers then keep m_stdPath.
	 */
	private Path2D createNewPath(List<SegEle> segList, Map<Integer, List<Point2D>> iptMap) {
		Path2D ret = null;
		
		int segSize = (segList != null) ? segList.size() : 0;
		if (segSize < 1) {
			return ret;
		}
		int iptSize = (iptMap != null) ? iptMap.size() : 0;
		if (iptSize < 1) {
			return ret;
		}
		
		
		// Single-segment path: crossings are bridged along the segment's direction of travel,
		// whatever its angle.
		if (segSize == 1) {
			SegEle segEle1 = segList.get(0);
			int segIndex1 = segEle1.segIdx;
			double x1 = segEle1.x1, y1 = segEle1.y1, x2 = segEle1.x2, y2 = segEle1.y2;
			
			List<Point2D> iptAry1 = iptMap.get(0);
			int ary1Size = (iptAry1 != null) ? iptAry1.size() : 0;
			if (ary1Size > 1) {
				// Orders crossings by distance from the segment start, so the gaps are laid out in
				// travel order.
				Collections.sort(iptAry1, new MyPointComparator2(x1, y1));
			}
			
			Path2D path = new Path2D.Double(Path2D.WIND_NON_ZERO);
			path.moveTo(x1, y1);
			
			for (int mm = 0; mm < ary1Size; mm++) {
				Point2D ipt = iptAry1.get(mm);
				double ix = ipt.getX(), iy = ipt.getY();
				
				Point2D pre = path.getCurrentPoint();
				double px = pre.getX(), py = pre.getY();
				
				double nx = x2, ny = y2;
				// The next reference point is the following crossing only for points before the
				// last two; otherwise it is the segment end.
				if (mm < (ary1Size -2)) {
					Point2D nxtPoint = iptAry1.get(mm + 1);
					nx = nxtPoint.getX();
					ny = nxtPoint.getY();
				}
				
				// if an edge is too short, ignore intersection gap drawing.
				boolean drawGap = true;
				// Is the distance between intersection point and previous POINT smaller than 'gapW'/2 ?
				double d1 = Geom_Util.computeLength(px, py, ix, iy);
				// With m_gapW 16, a crossing within 8 units of the current point or of the next
				// reference point gets no arc and stays a plain crossing.
				if (d1 <= (m_gapW /2)) {
					drawGap = false;
				}
				// Is the distance between intersection point and next POINT small enough?
				double d2 = Geom_Util.computeLength(nx, ny, ix, iy);
				if (d2 <= (m_gapW /2)) {
					drawGap = false;
				}
				if (drawGap == false) {
					continue;
				}
				
				// Angle of the direction from the current path point to the crossing; the gap is
				// centred on the crossing along that direction.
				double angle = Geom_Util.computeAngleRadian(px, py, ix, iy);
				double gsx0 = ix - ((m_gapW/2) * Math.cos(angle));
				double gsy0 = iy - ((m_gapW/2) * Math.sin(angle));

				double gsx1 = ix + ((m_gapW/2) * Math.cos(angle));
				double gsy1 = iy + ((m_gapW/2) * Math.sin(angle));
				
				// Control point offset perpendicular by m_gapH; at angle 0 the gap runs from ix-8
				// to ix+8 and the control point sits at (ix, iy-12.8) when m_arcRight is false.
				double gcx0 = ix - (((m_arcRight==true)?1:-1) * m_gapH * Math.sin(angle));
				double gcy0 = iy + (((m_arcRight==true)?1:-1) * m_gapH * Math.cos(angle));
				
				path.lineTo(gsx0, gsy0);
				
				// A quadratic curve reaches half the control offset, so the default arc rises 6.4
				// units.
				path.quadTo(gcx0, gcy0, 
							gsx1, gsy1);
			}
			
			// Always ends at the true segment end, whether or not any arc was drawn.
			path.lineTo(x2, y2);

			int bbb1 = 0;
			
			ret = path;
			
			return ret;
		}
		
		
		// Multi-segment path: arcs are placed only on horizontal or vertical crossings, tested
		// against the current path point.
		if (segSize > 1) {
			Path2D path = new Path2D.Double(Path2D.WIND_NON_ZERO);
			
			for (int sIdx = 0; sIdx < segSize; sIdx++) {
				SegEle segEle1 = segList.get(sIdx);
				int segIndex1 = segEle1.segIdx;
				double x1 = segEle1.x1, y1 = segEle1.y1, x2 = segEle1.x2, y2 = segEle1.y2;
				// For a cubic record these are its two control points and its end point.
				double cx1 = segEle1.x1, cy1 = segEle1.y1, cx2 = segEle1.x2, cy2 = segEle1.y2, cx3 = segEle1.x3, cy3 = segEle1.y3;
				double nx = x2, ny = y2;
				Line2D line = segEle1.line;
				
				int gapWH = m_radius;
				
				
				boolean isFirst = (sIdx == 0);
				boolean hasNext = (sIdx < (segSize -1));
				if (hasNext == true) {
					SegEle nextSeg = segList.get(sIdx + 1);
					// The next segment's start is the line start, or for a cubic its end point
					// x3/y3.
					nx = (nextSeg.line != null) ? nextSeg.x1 : nextSeg.x3;
					ny = (nextSeg.line != null) ? nextSeg.y1 : nextSeg.y3;
				}
				
				if (sIdx == 0) {
					path.moveTo(x1, y1);
				}
				
				// Keyed by list position, which equals segIdx.
				List<Point2D> iptAry1 = iptMap.get(sIdx);
				int ary1Size = (iptAry1 != null) ? iptAry1.size() : 0;
				
				// Sort the intersection points along the segment direction.
				if (ary1Size > 1) {
					Point2D pre = path.getCurrentPoint();
					double px = pre.getX(), py = pre.getY();

					Point2D ipt0 = iptAry1.get(0);
					double x0 = ipt0.getX(), y0 = ipt0.getY();
					
					// If the first crossing shares y with the current point, the points are sorted
					// by x; if it shares x, they are sorted by y. Each sort is reversed for EtoW
					// or StoN, so the points follow travel order. Any other case falls back to
					// ascending x.
					MyPointComparator1 comparator = m_pointXStdCompa;
					if (y0 == py) {
						comparator = (segEle1.segDir == SegDir.WtoE) ? m_pointXStdCompa : m_pointXRevCompa;
					} else if (x0 == px) {
						comparator = (segEle1.segDir == SegDir.NtoS) ? m_pointYStdCompa : m_pointYRevCompa;
					}
					
					Collections.sort(iptAry1, comparator);
				}
				for (int mm = 0; mm < ary1Size; mm++) {
					Point2D ipt = iptAry1.get(mm);
					double ix = ipt.getX(), iy = ipt.getY();
					
					Point2D pre = path.getCurrentPoint();
					double px = pre.getX(), py = pre.getY();
					
					double halfGap = m_gapW / 2;
					
					// is horizontal line ?
					if (py == iy) {
						// line is horizontal.
						int sign = (segEle1.segDir == SegDir.WtoE) ? 1 : -1;
						// sign makes gsx0 the gap end met first while travelling; for EtoW the gap
						// runs from ix+8 to ix-8.
						double gsx0 = ix - (sign * halfGap);
						double gsy0 = iy;

						double gsx1 = ix + (sign * halfGap);
						double gsy1 = iy;
						
						double gcx0 = ix;
						// The horizontal arc is always vertical in offset, by m_gapH.
						double gcy0 = iy + (((m_arcRight==true)?1:-1) * m_gapH);
						
						
						boolean drawArc = false;

						// The do/while(false) allows a break to leave the checks early; drawArc
						// stays false for a first segment that is a cubic.
						do {
							// First segment: the gap must start more than 10 units past the
							// shortened line start and end before its end.
							if (isFirst == true) {
								if (line != null) {
									if (	(gsx0 > (line.getX1() + 10))
											&& 
											(gsx1 < line.getX2())
									) {
										drawArc = true;
									}

									break;
								}
							} else {
								// Middle line segments compare the gap ends with the shortened
								// line ends; middle cubics require the gap end to lie at least
								// m_radius from the next segment's start in x.
								if (hasNext == true) {
									if (line != null) {
										if (	(gsx0 < (line.getX1()) )
												&& 
												(gsx1 > line.getX2())
										) {
											drawArc = true;
										}
									} else {
										double xd = nx - gsx1;
										if (Math.abs(xd) >= gapWH) {
											drawArc = true;
										}
									}
								} else {
									// Last segment: the mirror of the first-segment test, with the
									// 10-unit margin at the line end.
									if (line != null) {
										if (	(line.getX1() > gsx0)
												&& 
												((line.getX2() + 10) < gsx1)
										) {
											drawArc = true;
										}
									}
								}
							}
						} while (false);

						// Without an arc the crossing is drawn straight through by the closing
						// lineTo or curveTo.
						if (drawArc) {
							path.lineTo(gsx0, gsy0);
							path.quadTo(gcx0, gcy0, gsx1, gsy1);
						}
						
					}
					

					// is vertical line ?
					if (px == ix) {
						// line is vertical.
						int sign = (segEle1.segDir == SegDir.NtoS) ? 1 : -1;
						// Same gap construction along y; sign follows NtoS versus StoN.
						double gsx0 = ix;
						double gsy0 = iy - (sign * halfGap);

						double gsx1 = ix;
						double gsy1 = iy + (sign * halfGap);
						
						// Note the opposite sign choice from the horizontal case: with m_arcRight
						// false, the control point is at ix+12.8.
						double gcx0 = ix + (((m_arcRight==true)?-1:1) * m_gapH);
						double gcy0 = iy;

						{
							// Vertical arcs only need the gap end to lie at least m_radius, in y,
							// from the next segment's start.
							double yd = ny - gsy1;
							if (Math.abs(yd) >= gapWH) {
								path.lineTo(gsx0, gsy0);
								path.quadTo(gcx0, gcy0, gsx1, gsy1);
							}
						}
					}
				}
				
				// Finishes at the unshortened end, so shortening affects only crossing detection
				// and arc tests, never the drawn geometry.
				if (line != null) {
					path.lineTo(x2, y2);
				} else {
					path.curveTo(cx1, cy1, cx2, cy2, cx3, cy3);
				}
				
				int bbb1 = 0;
			}
			
			
			ret = path;
			
		}
		
		
		return ret;
	}

	
	
	
	/**
	 * Parameter flatness plays no part in the result; the iterator is requested without
	 * flattening, so curves arrive as SEG_CUBICTO.
	 */
	private void convertPathToSegmentList(double flatness, double arcGap) {
		// The flag is set before the work, so a null m_stdPath still counts as done and leaves an
		// empty list.
		if (m_segListDone == true) {
			return;
		}
		m_segListDone = true;
		
		String id = this.m_id;
		
		m_segList.clear();
		if (m_stdPath == null) {
			return;
		}
		
		PathIterator pathIt = m_stdPath.getPathIterator(null);
		
		int segIndex = 0;
		double x1 = 0, y1 = 0;
		
		
		float[] fBuf = new float[6];
		
		while (pathIt.isDone() == false) {
			int segType = pathIt.currentSegment(fBuf);
			
			// Segment types other than move, line and cubic add nothing and leave the current
			// point unchanged.
			switch (segType) {
				case PathIterator.SEG_MOVETO: {
					x1 = fBuf[0];
					y1 = fBuf[1];
					
					break;
				}
				
				case PathIterator.SEG_LINETO: {
					// Line end points, shortened by 'arcGap' on both ends.
					double x0 = x1, y0 = y1, ex0 = fBuf[0], ey0 = fBuf[1];
					
					double x2s = 1, y2s = 1;
					// -1 when the line heads toward larger x or y, so the adjustments below pull
					// both ends inward; with arcGap 5, (0,0)-(100,0) becomes (5,0)-(95,0).
					x2s = (ex0 > x0) ? -1 : 1;
					y2s = (ey0 > y0) ? -1 : 1;
					
					
					boolean validSeg = true;
					// Lines no longer than arcGap are dropped without an index, keeping list
					// positions equal to segIdx; the current point still advances.
					if (arcGap > 0) {
						double d1 = Geom_Util.computeLength(x0, y0, ex0, ey0);
						
						if (d1 <= arcGap) {
							validSeg = false;
						}
					}
					
					if (validSeg == true) {
						if (ey0 == y1) {	// H-Line
							x0 -= (x2s * arcGap);
							ex0 += (x2s * arcGap);
						}
						// Tested after any horizontal change to ex0, so a horizontal line with
						// nonzero arcGap never also takes this branch.
						if (ex0 == x1) {	// V-Line
							y0 -= (y2s * arcGap);
							ey0 += (y2s * arcGap);
						}
						
						Line2D.Double d1Line = new Line2D.Double(x0, y0, ex0, ey0);
						
						SegEle segEle = new SegEle();
						segEle.segIdx = segIndex;
						segEle.line = d1Line;
						segEle.x1 = x1;
						segEle.y1 = y1;
						// x1..y2 keep the unshortened ends; only line holds the shortened copy.
						segEle.x2 = fBuf[0];
						segEle.y2 = fBuf[1];

						// segDir is set only for axis-aligned lines; diagonal lines keep null.
						if (x1 == fBuf[0]) { // V-Line
							segEle.segDir = (y1 >= fBuf[1]) ? SegDir.StoN : SegDir.NtoS;
						}
						
						if (y1 == fBuf[1]) { // H-Line
							segEle.segDir = (x1 <= fBuf[0]) ? SegDir.WtoE : SegDir.EtoW;
						}
						

						m_segList.add(segEle);
						
						segIndex++;
					}
					
					x1 = fBuf[0];
					y1 = fBuf[1];
					
					break;
				}
				
				// The curve's start is not stored; it is the previous current point in the path.
				case PathIterator.SEG_CUBICTO: {
					SegEle segEle = new SegEle();
					segEle.segIdx = segIndex;
					segEle.line = null;
					segEle.x1 = fBuf[0];
					segEle.y1 = fBuf[1];
					segEle.x2 = fBuf[2];
					segEle.y2 = fBuf[3];
					segEle.x3 = fBuf[4];
					segEle.y3 = fBuf[5];
					
					m_segList.add(segEle);
					
					x1 = fBuf[4];
					y1 = fBuf[5];
					
					segIndex++;
					
					break;
				}
			}
			
			pathIt.next();
		}
	}
	
	
	
	/**
	 * @param g
	 * @param showPoints
	 * @param showArrows
	 * @param eleIndex
	 */
	public void draw(Graphics2D g, boolean showPoints, boolean showArrows, int eleIndex) {
		// Paint and stroke are saved and put back, so the caller's Graphics2D state is unchanged
		// afterwards.
		Paint restore = g.getPaint();
		
		g.setPaint(m_pathPaint);
		
		// Falls back to the source path when jump mode is off or no jump path has been built yet.
		Path2D path = (m_isectMode) ? m_isectPath : m_stdPath;
		
		if (path == null) {
			path = m_stdPath;
		}
		
		Stroke restoreStroke = g.getStroke();
		g.setStroke((m_stroke != null) ? m_stroke : m_defaultStroke);
		
		g.draw(path);
		
		g.setStroke(restoreStroke);

		
		if (showPoints == true) {
			// Segments are built on demand, so labels work even if calcIntersectionPoints never
			// ran.
			convertPathToSegmentList(m_flatness, m_arcRadius);
			
			List<SegEle> segEleList = m_segList;
			int size = (segEleList != null) ? segEleList.size() : 0;
			
			int index = 0;
			for (index = 0; index < size; index++) {
				SegEle segEle = segEleList.get(index);
				
				// Labels each segment start, which for a cubic record is its first control point;
				// the last segment's end is labelled below.
				g.drawString(String.valueOf(segEle.x1 + "," + segEle.y1), (float)segEle.x1, (float)segEle.y1);
				
				if (index == (size -1)) {
					g.drawString(String.valueOf(segEle.x2 + "," + segEle.y2), (float)segEle.x2, (float)segEle.y2);
				}
			}
		}
		
		if (showArrows) {
			convertPathToSegmentList(m_flatness, m_arcRadius);
			
			List<SegEle> segEleList = m_segList;
			int size = (segEleList != null) ? segEleList.size() : 0;

			if (size > 0) {
				SegEle lastSegEle = segEleList.get(size-1);
				// The arrow follows the last segment's shortened line, from P1 to P2.
				Line2D lineTo = lastSegEle.line;
				
				Point2D lineP1 = lineTo.getP1();
			    Point2D lineP2 = lineTo.getP2();
	
	    		ArrowHead arrow = new ArrowHead(Style.FILLED_TRIANGLE, 12, 8);
	            arrow.draw(g, lineP1, lineP2, this.m_pathPaint);

	            double wd = 12;
	            
	            g.setColor(Color.BLACK);
		    	// setColor changes the paint, which the final setPaint restores.
		    	g.drawString(String.valueOf("[" + eleIndex + "]" + ":" + m_id), (float)(lineP2.getX() + wd), (float)(lineP2.getY() + wd));
			}
    		
		}
		
		g.setPaint(restore);
	}
	
	

	/**
	 * @param arrowList
	 */
	public static void createIntersectionPathsAll(List<Edge> arrowList) {
		List<ISectPathEle> isectPathEleList = new ArrayList<>();
		List<Edge> zigzagList = new ArrayList<>();
		
		int arrowSize = (arrowList != null) ? arrowList.size() : 0;
		// Only zigzag edges take part; ids keep the edge's index in arrowList, so skipped edges
		// leave gaps in the numbering.
		for (int index = 0; index < arrowSize; index++) {
			Edge curArrow = arrowList.get(index);
			
			ZigZag_Edge zigzagArrow = null;
			if (curArrow.isZigZagEdge() == false) {
				continue;
			}
			zigzagArrow = (ZigZag_Edge)curArrow;
			int m_radius = zigzagArrow.getRadius();
			
			ISectPathEle isectPathEle = new ISectPathEle();
			isectPathEle.m_id = String.valueOf(index);
			isectPathEle.m_stdPath = zigzagArrow.createPath(m_radius);
			isectPathEle.m_pathPaint = null;
			isectPathEle.m_stroke = null;
			isectPathEle.m_radius = zigzagArrow.getRadius();
			
			isectPathEleList.add(isectPathEle);
			zigzagList.add(zigzagArrow);
		}
		
		
		// Fills m_isectPath for every collected element.
		calcIntersectionPoints(isectPathEleList);
		
		
		
		int pathSize = (isectPathEleList != null) ? isectPathEleList.size() : 0;
		for (int index = 0; index < pathSize; index++) {
			ISectPathEle pathEle = isectPathEleList.get(index);
			ZigZag_Edge zzArrow = (ZigZag_Edge) zigzagList.get(index);
			
			Path2D path = pathEle.m_isectPath;
		}
	}
	
	
	/**
	 *   Cannot use bounds rectangle for calculating overlay area. Use Path !!!
	 *   
	 * @param eleList
	 */
	public static void calcIntersectionPoints(List<ISectPathEle> eleList) {
		// With jump mode off, existing jump paths and crossing maps are left untouched.
		if (m_isectMode == false) {
			return;
		}
		
		
		int disable = 0;
		
		int eleSize = (eleList != null) ? eleList.size() : 0;
		
		// Clears earlier results and forces re-segmentation, so repeated runs neither accumulate
		// points nor reuse stale geometry.
		for (int eleIndex = (eleSize -1); eleIndex > -1; eleIndex--) {
			ISectPathEle curPathEle = eleList.get(eleIndex);
			curPathEle.m_iptMap.clear();
			curPathEle.m_isectPath = null;
			curPathEle.m_segListDone = false;
		}
		
		// Each element is tested only against lower indices: with three elements, 2 is tested
		// against 1 and 0, 1 against 0, and 0 against none. The lowest element therefore keeps its
		// plain path, and later ones jump over earlier ones.
		for (int i1 = (eleSize -1); i1 > -1; i1--) {
			ISectPathEle curPathEle = eleList.get(i1);
			for (int i2 = (eleSize -2) - disable; i2 > -1; i2--) {
				ISectPathEle opponentPathEle = eleList.get(i2);
				curPathEle.calcIntersectionPoints(opponentPathEle);
			}
			
			// Elements without crossings draw their source path.
			if (curPathEle.m_isectPath == null) {
				curPathEle.m_isectPath = curPathEle.m_stdPath;
			}
			
			disable++;
		}

	}




	/**
	 * @param eleTwo
	 */
	private void calcIntersectionPoints(ISectPathEle eleTwo) {
		// Calc segment list.
		convertPathToSegmentList(m_flatness, m_arcRadius);
		// Both lists come from the per-element cache, so each path is segmented once per run.
		eleTwo.convertPathToSegmentList(m_flatness, m_arcRadius);
		
		
		int size1 =  (m_segList != null) ? m_segList.size() : 0;
		int size2 =  (eleTwo.m_segList != null) ? eleTwo.m_segList.size() : 0;
		
		int resultCount = 0;
		
		
		// Every pair of segments is tested, with tolerance 0.001, and points from all opponents
		// accumulate in m_iptMap.
		for (int index1 = 0; index1 < size1; index1++) {
			SegEle thisSeg = this.m_segList.get(index1);
			Line2D thisLine = thisSeg.line;

			
			for (int index2 = 0; index2 <size2; index2++) {
				SegEle thatSeg = eleTwo.m_segList.get(index2);
				
				Line2D thatLine = thatSeg.line;

				Point2D checkResult = Geom_Util.findIntersectionPointOfTwoLines(thisLine, thatLine, 0.001);
				if (checkResult != null) {
					// Add to m_iptMap !
					Integer key = index1;
					
					// Keyed by this element's list position, which createNewPath looks up as sIdx.
					List<Point2D> iptAry = m_iptMap.get(key);
					if (iptAry == null) {
						iptAry = new ArrayList<>();
						m_iptMap.put(key, iptAry);
					}
					iptAry.add(checkResult);
					
					resultCount++;
				}
			}
		}
		
		// The whole jump path is rebuilt from every point collected so far, so the last opponent's
		// call yields the final result.
		if (m_iptMap.size() > 0) {
			Path2D path = createNewPath(this.m_segList, this.m_iptMap);
			m_isectPath = (path != null) ? path : this.m_stdPath;
		}
		
		if (m_isectPath == null) {
			m_isectPath = m_stdPath;
		}
		
		int ttt1 = 0;
	}
	
	
	
	
	
	/**
	 * Compass terms for travel along x (WtoE = increasing x) and y (NtoS = increasing y).
	 */
	private enum SegDir {
		EtoW,
		WtoE,
		StoN,
		NtoS
	}
	
	/**
	 * Either a line, with line set, or a cubic, with line null and x1..y3 holding both controls
	 * and the end.
	 */
	private static class SegEle
	{
		int segIdx;

		Line2D line;
		
		double x1, y1;
		double x2, y2;
		
		double x3, y3;
		
		SegDir segDir;
	}
	

	
	
	/**
	 * Shared comparator instances for ascending or descending x or y order.
	 */
	private static MyPointComparator1 m_pointXStdCompa = new MyPointComparator1(true, false);
	private static MyPointComparator1 m_pointXRevCompa = new MyPointComparator1(true, true);
	private static MyPointComparator1 m_pointYStdCompa = new MyPointComparator1(false, false);
	private static MyPointComparator1 m_pointYRevCompa = new MyPointComparator1(false, true);

	
	private static class MyPointComparator1 implements Comparator<Point2D>
	{
		boolean m_xSort, m_reverse;
		
		/**
		 * @param xSort
		 * @param reverse
		 */
		public MyPointComparator1(boolean xSort, boolean reverse) {
			super();
			this.m_xSort = xSort;
			this.m_reverse = reverse;
		}



		@Override
		public int compare(Point2D o1, Point2D o2) {
			int ret2 = 0;
			double n1 = (m_xSort == true) ? o1.getX() : o1.getY();
			double n2 = (m_xSort == true) ? o2.getX() : o2.getY();
			
			ret2 = Double.compare(n1, n2);
			
			// Negating Double.compare reverses the order.
			ret2 = (m_reverse == true) ? (ret2 * -1) : ret2;
			
			return ret2;
		}
		
	}
	
	

	/**
	 * Orders points by distance from the fixed start point, nearest first.
	 */
	private static class MyPointComparator2 implements Comparator<Point2D>
	{
		double m_sx, m_sy;
		
		public MyPointComparator2(double sx, double sy) {
			m_sx = sx;
			m_sy = sy;
		}
		
		@Override
		public int compare(Point2D o1, Point2D o2) {
			int ret = 0;
			
			double x1 = o1.getX();
			double y1 = o1.getY();
			double x2 = o2.getX();
			double y2 = o2.getY();
			
			double len1 = Geom_Util.computeLength(m_sx, m_sy, x1, y1);
			double len2 = Geom_Util.computeLength(m_sx, m_sy, x2, y2);
			
			ret = Double.compare(len1, len2);

			return ret;
		}
		
	}


	
}
