/*
 * Exports project diagrams, process chains and texts as HTML pages, most of them built around a
 * client-side image map over a rendered PNG. The four public export methods import the source and
 * fill a page template through StringUtil.interpolate with a title, a header, an image tag, a map,
 * popup menus and dialog divs, then write the page as UTF-8. buildMap walks a graph, emits the
 * area elements and records popup entries in graphPopupMenus and nodePopupMenus.
 * buildCategoryMenus or buildPopupMenus must run after it, because they turn those entries into
 * menus whose ids match the areas' data-popupmenu values. Dialog divs pile up in dialogBuffer
 * until the export method copies them into the page and calls reset.
 */
package selrotia.imagemap;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import app.gui.GuiMessages;
import app.gui.HtmlUtil;
import app.util.File_Util;
import app.util.FileUrlUtil;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.Pair;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.URLUtil;
import ts.util.ptypes.IntList;

import selrotia.CategoryMessages;
import selrotia.ET_Dir;
import selrotia.HtmlText;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.RefPath;
import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.EditUtil;
import selrotia.diag.Rollen_RowHeader;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.Graph_Util;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.util.ProcessChainUtil;
import selrotia.util.ProzessModell_Util;
import selrotia.xmlio.ProzessKetteIO;
import selrotia.xmlio.TextIO;

/**
 * The instance keeps per-page state between buildMap, the menu builders and reset, so it builds
 * one page at a time.
 */
class ImageMapExporter {
	/**
	 * Used only by resolveFileTarget to log network-path conversions; a null pane is tolerated
	 * there.
	 */
	ImageMapExportPane logger;

	/**
	 * Keyed by the "popupmenuN" id that the matching area carries; the linked map keeps menus in
	 * area order, and buildMap clears both maps on entry.
	 */
	private Map<String,ExportSettings> graphPopupMenus = new LinkedHashMap<>();
	private Map<String,ExportSettings> nodePopupMenus = new LinkedHashMap<>();

	private static DecimalFormat zeroFormat = new DecimalFormat("0");

	/**
	 * Shared scratch map for ${name} placeholders; each use clears it first, so a template sees
	 * only the keys put for it.
	 */
	private Map<String,String> replacements = new HashMap<>();
	
	/**
	 * Target attribute for generated links; "_blank" opens a new window, and setOpenInNewWindow
	 * switches it to "_self".
	 */
	private String linkTarget = "_blank";
	
	/**
	 * Category menu labels longer than this are cut with "..."; the constructor replaces the
	 * default of 64 with a project property.
	 */
	private int tooltipMaxLength = 64;
	
	/**
	 * Base name of the project directory, set by every export method before any link is built; it
	 * feeds the page-not-found URL.
	 */
	private String projectName;
	/**
	 * URL segment put in front of in-project links as "/folder/...", so it has to be set through
	 * setProjectFolder before exporting.
	 */
	String projectFolder;

	/**
	 * Passed to CheckState.queryCheckState; in DEFAULT mode an unchecked target is dropped or
	 * pointed at the page-not-found URL.
	 */
	CheckStateMode checkMode = CheckStateMode.DEFAULT;

	/**
	 * Numbers the dialog divs "dialog_N"; the same number goes into the template's IDX and the
	 * displayDialog call, so the two must agree.
	 */
	private int dialogCounter;
	/**
	 * Collects the dialog divs from buildMap and resolveTooltipTarget until the export method
	 * places them into ${dialoglist}.
	 */
	private StringBuilder dialogBuffer = new StringBuilder();

	/**
	 * Reads the tooltip length from the project properties, falling back to 64 when the property
	 * is absent.
	 */
	ImageMapExporter(ImageMapExportPane logger) {
		this.logger = logger;
		this.tooltipMaxLength =  
			TsProperties.getIntProperty(SelroTiaProps.Instance().getProjectProps(),"IDPROPERTY.DISPLAY.TURTLE.CATEGORY.TOOLTIP.LEN",64);
	}

	void setOpenInNewWindow(boolean b) {
		linkTarget = b ? "_blank" : "_self";
	}

	/**
	 * Called by each export method after it has read dialogBuffer, so the next page starts its
	 * dialogs again at dialog_1.
	 */
	void reset() {
		dialogCounter = 0;
		dialogBuffer.delete(0, dialogBuffer.length());
	}

	void setProjectFolder(String s) {
		projectFolder = s;
	}

	/**
	 * Builds the <map name="map"> element that buildImageTag's usemap="#map" refers to, or "" when
	 * the graph is not a Diagram_Graph or has no bounds. With withGraphInfo it first adds header
	 * areas for graph references, the graph title and the swimlane roles. It then adds node areas,
	 * each with reference popups, long-text dialogs and navigation links. Every area takes the
	 * next areaCounter value in its id.
	 */
	private String buildMap(
		  Graph graph, 
		  boolean withGraphInfo, 
		  boolean withProzessRefs, 
		  String imgRef, 
		  int imgWidth, 
		  int imgHeight,
		  int xOff,
		  int yOff
	) {
		// The menu builders read these maps after this call, so entries from a previous page must
		// not survive.
		graphPopupMenus.clear();
		nodePopupMenus.clear();

		String ret = "";
		Diagram_Graph diagramGraph = null;

		if ( graph instanceof Diagram_Graph ) {
			diagramGraph = (Diagram_Graph)graph;
		}
		if ( diagramGraph == null ) {
			return ret;
		}

		StringBuilder buffer = new StringBuilder();
		buffer.append("<map name=\"map\">");
		buffer.append(StringUtil.LSEP);

		Rectangle2D bounds = graph.getBounds(null, 0);
		if ( bounds == null ) {
			return ret;
		}

		double nodesW = bounds.getWidth();
		double nodesH = bounds.getHeight();
		// The image has a header strip of height yOff above the nodes, so the full drawn height is
		// the nodes' height plus yOff.
		double nodesH2 = nodesH + yOff;

		double xF = imgWidth/nodesW;
		double yF = imgHeight/nodesH2;

		double widthXF = (imgWidth * (nodesH2/nodesW));
		widthXF = NumberUtil.roundToInteger(widthXF);
		widthXF = widthXF/nodesH2;
		xF = widthXF;

		// Both scale factors end up as 1.0, so every coordinate below is a graph coordinate plus
		// the xOff/yOff offsets.
		xF = yF = 1.0;

		// Shared by all area kinds: the first area built becomes area1, or title1, and its popup
		// becomes popupmenu1.
		int areaCounter =  0;

		String projectDir = SelroTiaProps.Instance().getProjectDir();

		// Path of the diagram as a process, or as a process model when withProzessRefs is set; it
		// names the graph popup entry and titles the graph dialog.
		String basePKPath = SelroTiaUtil.Instance().buildProcessPath(imgRef, null);

		if ( withProzessRefs ) {
			basePKPath = SelroTiaUtil.Instance().buildProcessModelPath(imgRef, null);			
		}
		
		Properties gp = graph.getGraphProps();
		
		// Graph-level references get one area over the right half of the header strip, from the
		// middle of the width to its end.
		if ( withGraphInfo && gp != null ) {
			if ( graph.hasExtraGraphInfo() ) {
				boolean withExtraInfo = true;
				boolean withExtInfo = false;
				List picList = Graph_Util.getAllReferences(null, graph, withExtraInfo, withExtInfo, null);
				int nrOfPicts = picList != null ? picList.size() : 0;
				if ( nrOfPicts > 0 ) {
					ExportSettings expSet = null;
					double x = 0.0;
					double y = 0.0;
					double w = bounds.getWidth();   // use whole width
					double h = yOff;
					// Example: bounds width 800 and yOff 40 give csxi 401, iy1 0, ix2 800 and a
					// bottom of 0+40, so coords "401,0,800,40".
					int csxi = (int)(xF * x + (w/2+1) + 0);
					int iy1 = (int)(yF * y + 0);
					int ix2 = (int)(xF * w);
					int iy2 = (int)(yF * h);
					String coords = "" + csxi + "," + iy1 +
							"," + ix2 + "," + (iy1+iy2);

					areaCounter = areaCounter + 1;
					expSet = new ExportSettings();
					expSet.name = basePKPath;
					expSet.directory = "popupmenu" + areaCounter;
					// The copy of the graph properties is what buildCategoryMenus later reads the
					// category values from.
					expSet.properties = new TsProperties(gp);
					graphPopupMenus.put(expSet.directory, expSet);
					// By default the area opens the popup menu whose <ul id> equals ${id}; the
					// href "#" keeps the browser on the page.
					String areaStr2 = "<area href=\"#\" shape=\"rect\" coords=\"${coords}\" id=\"area" + areaCounter + "\" data-popupmenu=\"${id}\">";
					// With exactly one reference the area links to it directly instead, but the
					// popup entry stays registered in graphPopupMenus.
					if ( nrOfPicts == 1 ) {
						boolean linkable = true;
						RefPath picPath = (RefPath)picList.get(0);
						String picRef = picPath.ref;
						String picImgPath = picPath.path;
						if ( picImgPath == null ) {
							picImgPath = picRef;
						}
						
						String picTitle = picImgPath;
						
						// A non-URL path is linked only when it lies below projectDir. It is made
						// project-relative, put under the project folder, and .eyt becomes .html
						// for the exported page. Example: projectDir "/p", path
						// "/p/PROZESSE/a.eyt" and folder "web" give "/web/PROZESSE/a.html" with
						// the title "PROZESSE/a.eyt".
						if ( !URLUtil.isURL(picImgPath, 0) ) {
							linkable = false;
							if ( StringUtil.startsWith(picImgPath, projectDir, true) ) {
								/* picture within project */
								linkable = true;
								picImgPath = StringUtil.stripLeadingString(picImgPath, projectDir, true);
								picImgPath = StringUtil.trimLeadingCharsDefault(picImgPath, "/");
								picTitle = picImgPath;
								picRef = '/' + projectFolder + '/' + picImgPath;
								if ( StringUtil.endsWith(picRef, ".eyt", false) ) {
									picRef = StringUtil.stripTrailingString(picRef, ".eyt", false);
									picRef = picRef + ".html";
								}
							}
						}
						
						if ( linkable ) {
							String picTooltip = picTitle;
							
							if ( StringUtil.endsWith(picTitle, ".eyt", false) ) {
								picTooltip = File_Util.Instance().removeExtension(picTitle);
							}
							
							areaStr2= "<area href=\"" + htmlEscaped(picRef) + "\" target=\"" + linkTarget + "\" shape=\"rect\" coords=\"${coords}\" id=\"area" + areaCounter
								+ "\"\" class=\"p_ttt\" title=\"" + htmlEscaped(picTooltip) + "\">";
						}
					}

					// The direct-link form has no ${id}, so only ${coords} is filled in that case.
					this.replacements.clear();
					this.replacements.put("id", expSet.directory);
					this.replacements.put("coords", coords);
					String linkStr = StringUtil.interpolate(areaStr2, this.replacements, "");
					buffer.append(linkStr);
					buffer.append(StringUtil.LSEP);
				}
			}
		}
		
		// Title area: the tooltip joins the process owner and the plain text of GRAPH.TEXT with
		// <hr>, then escapes the result for the title attribute.
		if ( withGraphInfo && gp != null ) {
			String ownerInfo = SelroTiaHelper.resolveGraphText(graph, "");
			boolean withOwnerInfo = ownerInfo != null && ownerInfo.length() > 0;
			String dbsgs = gp.getProperty("GRAPH.TEXT", "");
			boolean withDBSGS = dbsgs != null && dbsgs.length() > 0;

			if ( withOwnerInfo == true || withDBSGS == true ) {
				String tooltip = "";
				if ( withOwnerInfo == true ) {
					String ownerLabel = CategoryMessages.getInstance().Get("GRAPH.PROZESSOWNER.TXT");
					tooltip = ownerLabel + ": " + ownerInfo;
				}
				if ( withDBSGS == true ) {
					String dbsg = HtmlText.extractText(dbsgs, false, null);
					if ( tooltip.length() > 0 ) {
						tooltip += "<hr>";
					}
					tooltip += dbsg;
				}
				tooltip = HtmlUtil.escapeHtml(tooltip);

				double x = 0.0;
				double y = 0.0;
				// The area spans half the graph width plus twice xOff. Example: width 800 and xOff
				// 10 give ix2 = 400 + 20 = 420, so coords "0,0,420,40" when yOff is 40.
				double w = bounds.getWidth() / 2.0;   // use half width
				double h = yOff;
				int ix1 = (int)(xF * x + 0);
				int iy1 = (int)(yF * y + 0);
				int ix2 = (int)(xF * w + (xOff+xOff));
				int iy2 = (int)(yF * h);
				String coords = "" + ix1 + "," + iy1 +
						"," + ix2 + "," + (iy1+iy2);

				// Without GRAPH.TEXT the click calls displayDialog with an empty id; with it a
				// numbered dialog is built from Dialog_Div4_Template with IDX, TXT and POW.
				String dialogLink = "javascript:displayDialog('');";
				
				if ( withDBSGS == true ) {
					// put text into popup div
					dialogCounter += 1;

					String txt = HtmlText.extractText(dbsgs, false, null);
					
					String ksid = ownerInfo;
					ksid = HtmlUtil.escapeHtml(ksid);
	
					String dialog4 = IndexHtmlWriter.loadTemplate("Dialog_Div4_Template.html");
					TsProperties dProps4 = new TsProperties();
					dProps4.setInt("IDX", dialogCounter);
					dProps4.setProperty("TXT", txt);
					dProps4.setProperty("POW", ksid);
	
					dialog4 = StringUtil.interpolate(dialog4, dProps4.getProperties(), "");
	
					dialogBuffer.append(dialog4);
					dialogBuffer.append(StringUtil.LSEP);
					// The path is encoded with jsStringContent because it sits inside a
					// single-quoted JavaScript string within the href attribute.
					dialogLink = "javascript:displayDialog('dialog_" + dialogCounter + "', '" + jsStringContent(basePKPath) + "');";
				}

				areaCounter = areaCounter + 1;
				String areaStr2 = "<area href=\"" + dialogLink + "\" shape=\"rect\" coords=\"${coords}\" id=\"title" + areaCounter
					+ "\" class=\"p_ttt\" title=\"${ttt}\">";
				this.replacements.clear();
				this.replacements.put("ttt", tooltip);
				this.replacements.put("coords", coords);
				String linkStr = StringUtil.interpolate(areaStr2, this.replacements, "");
				buffer.append(linkStr);
				buffer.append(StringUtil.LSEP);
			}
			
			// One rect per swimlane role in the left column of width SWIMLANE_LEFT_WIDTH, starting
			// below the header strip. Example: yOff 40 and row heights 100 and 80 give
			// "0,40,W,140" and "0,140,W,220". The role list, the id-flag list and the height list
			// are read by the same index, so they must have equal length.
			boolean withRolleRows = graph.isRollenEnabled();
			if ( withRolleRows == true ) {
				double x = 0.0;
				double y = yOff;
				List rolleList = diagramGraph.getRolleList();
				List rolleIdList = diagramGraph.getRolleIdList();
				IntList rowHeightList = diagramGraph.getRowHeightList();
	
				int nrOfRolleRows = rolleList != null ? rolleList.size() : 0;
				
				String tooltip = "";
				for ( int iy=0; iy<nrOfRolleRows; iy+=1 ) {
					String rolle = (String)rolleList.get(iy);
					Boolean isId = (Boolean)rolleIdList.get(iy);
					// For an ID role the tooltip joins its KTXT, TXT and REF display texts with
					// <hr>. Example: KTXT "QM", TXT "QM" and REF "" leave the set {"QM", ""}, so
					// the tooltip is "QM<hr>".
					if ( isId ) {
						String ktxt = IdProperty_Mgr.Instance().getDisplayTextForID("KTXT", false, "GRAPH.ROLLE", rolle);
						String txt = IdProperty_Mgr.Instance().getDisplayTextForID("TXT", false, "GRAPH.ROLLE", rolle);
						String ref = IdProperty_Mgr.Instance().getDisplayTextForID("REF", false, "GRAPH.ROLLE", rolle);

						// a set drops texts that are equal
						LinkedHashSet<String> idSet = new LinkedHashSet<>();
						idSet.add(StringUtil.toString(ktxt, true, ""));
						idSet.add(StringUtil.toString(txt, true, ""));
						idSet.add(StringUtil.toString(ref, true, ""));

						int idCounter = 0;
						StringBuilder sb = new StringBuilder();
						for ( String s : idSet ) {
							if ( idCounter > 0 ) {
								sb.append("<hr>");
							}
							sb.append(s);
							idCounter += 1;
						}

						tooltip = sb.toString();
					}
					else {
						tooltip = rolle;
					}
					
					// Escaped here because the tooltip text goes into a title attribute.
					tooltip = HtmlUtil.escapeHtml(tooltip);

					String dialogLink = "javascript:displayDialog('');";
					int rowHeight = rowHeightList.get(iy);
					double y1 = y;
					y += rowHeight;
					double x1 = x;
					double x2 = Rollen_RowHeader.SWIMLANE_LEFT_WIDTH;

					int ix1 = (int)(xF * x1 + 0);
					int iy1 = (int)(yF * y1 + 0);
					int ix2 = (int)(xF * x2);
					int iy2 = (int)(yF * y);
					String coords = "" + ix1 + "," + iy1 +
							"," + ix2 + "," + iy2;

					areaCounter = areaCounter + 1;
					String areaStr2 = "<area href=\"" + dialogLink + "\" shape=\"rect\" coords=\"${coords}\" id=\"title" + areaCounter
						+ "\" class=\"p_ttt\" title=\"${ttt}\">";
					this.replacements.clear();
					this.replacements.put("ttt", tooltip);
					this.replacements.put("coords", coords);
					String linkStr = StringUtil.interpolate(areaStr2, this.replacements, "");
					buffer.append(linkStr);
					buffer.append(StringUtil.LSEP);
				}
			}
		}

		// A null node collection is treated as empty, so the map still gets its closing tag.
		Collection gnodes = graph.getNodes();
		
		if ( gnodes == null ) {
			gnodes = new ArrayList<>();
		}

		int nrOfNodes = gnodes != null ? gnodes.size() : 0;
		Node[] nodeArray = (Node[])gnodes.toArray(new Node[nrOfNodes]);

		// Goes from the last node to the first; where areas overlap, the browser uses the first
		// matching area, so a node later in the collection wins.
		for (int ix=nrOfNodes-1; ix > -1; ix-=1) {

			Node anode = nodeArray[ix];
			
			if ( anode == null ) {
				continue;
			}

			boolean realNode = anode.isRealNode();

			// Process pages give areas only to real nodes; model pages keep virtual nodes as well.
			if ( withGraphInfo && !realNode ) {
				continue;
			}

			Rectangle2D nodeB = anode.getBoundsRef();

			Properties props = anode.getNodeProps();
			if ( props == null ) {
				props = new Properties();
			}

			boolean popupAdded = false;
			
			// Node references get a poly area over the lower-right triangle of the node box.
			// Example: a node at 100,50 of size 60x30 with xOff 10 and yOff 40 gives ix1 110, iy1
			// 90, ix2 170 and iy2 120, so coords "110,120,170,120,170,90".
			if ( anode.hasExtraNodeInfo() ) {
				List picList = Node_Util.getAllReferences(anode);
				
				int nrOfPicts = picList != null ? picList.size() : 0;
				
				if ( nrOfPicts > 0 ) {
					ExportSettings expSet = null;

					props.getProperty("NODE.TEXT", "");
					
					double x = nodeB.getX();
					double y = nodeB.getY();
					double w = nodeB.getWidth();
					double h = nodeB.getHeight();

					int ix1 = (int)(xF * x + xOff);
					int iy1 = (int)(yF * y + yOff);
					int ix2 = ix1 + (int)(xF * w);
					int iy2 = iy1 + (int)(yF * h);
					String coords = "" + ix1 + "," + iy2 +
							"," + ix2 + "," + iy2 +
							"," + ix2 + "," + iy1;

					areaCounter = areaCounter + 1;
					
					expSet = new ExportSettings();
					// The node's plain text names the entry; buildCategoryMenus passes it on as
					// the dialog title for this node's category values.
					String text = getNodeTooltip(props);
					expSet.name = text;					
					expSet.directory = "popupmenu" + areaCounter;
					expSet.properties = new TsProperties(props);
					nodePopupMenus.put(expSet.directory, expSet);
					
					popupAdded = true; // added node popup menu
					
					String areaStr2 = "<area href=\"#\" shape=\"poly\" coords=\"${coords}\" id=\"areap" + areaCounter + "\" data-popupmenu=\"${id}\">";
					// As for graph references, a single reference becomes a direct link, while the
					// popup entry still stays in nodePopupMenus.
					if ( nrOfPicts == 1 ) {
						boolean linkable = true;
						RefPath picPath = (RefPath)picList.get(0);
						String picRef = picPath.ref;
						String picImgPath = picPath.path;
						if ( picImgPath == null ) {
							picImgPath = picRef;
						}

						String picTitle = picImgPath;

						if ( !URLUtil.isURL(picImgPath, 0) ) {
							linkable = false;
							if ( StringUtil.startsWith(picImgPath, projectDir, true) ) {
								/* picture within project */
								linkable = true;
								picImgPath = StringUtil.stripLeadingString(picImgPath, projectDir, true);
								picImgPath = StringUtil.trimLeadingCharsDefault(picImgPath, "/");
								picTitle = picImgPath;
								picRef = '/' + projectFolder + '/' + picImgPath;
								if ( StringUtil.endsWith(picRef, ".eyt", false) ) {
									picRef = StringUtil.stripTrailingString(picRef, ".eyt", false);
									picRef = picRef + ".html";
								}
							}
						}

						if ( linkable ) {
							String picTooltip = picTitle;
							
							if ( StringUtil.endsWith(picTitle, ".eyt", false) ) {
								picTooltip = File_Util.Instance().removeExtension(picTitle);
							}

							areaStr2= "<area href=\"" + htmlEscaped(picRef) + "\" target=\"" + linkTarget + "\" shape=\"poly\" coords=\"${coords}\" id=\"areap" + areaCounter
									+ "\"\" class=\"p_ttt\" title=\"" + htmlEscaped(picTooltip) + "\">";
						}
					}

					this.replacements.clear();
					this.replacements.put("id", expSet.directory);
					this.replacements.put("coords", coords);
					String linkStr = StringUtil.interpolate(areaStr2, this.replacements, "");

					buffer.append(linkStr);
					buffer.append(StringUtil.LSEP);
				}
			}

			if ( props != null ) {

				// Role of the swimlane under the node box; virtual nodes get no role in their
				// tooltip.
				String rolle = EditUtil.getSwimlaneRolleText(graph, nodeB, true);
				boolean withRolle = rolle != null && rolle.length() > 0;

				if ( realNode == false ) {
					withRolle = false;
				}

				String langText = props.getProperty("NODE.LANGTEXT", "");
				langText = StringUtil.toString(langText, true, "");

				boolean withLangText = langText != null && langText.length() > 0;

				if ( withRolle || withLangText ) {
					String tooltip = "";

					if ( withRolle ) {
						tooltip += rolle;
					}

					String html = HtmlText.extractText(langText, true, null);

					if ( tooltip.length() > 0 ) {
						tooltip += "<hr>";
					}
					tooltip += html;
					tooltip = HtmlUtil.escapeHtml(tooltip);

					double x = nodeB.getX();
					double y = nodeB.getY();
					double w = nodeB.getWidth();
					double h = nodeB.getHeight();

					int ix1 = (int)(xF * x + xOff);
					int iy1 = (int)(yF * y + yOff);
					int ix2 = ix1 + (int)(xF * w);
					int iy2 = iy1 + (int)(yF * h);

					// The long-text area covers the upper-left triangle, (ix1,iy2), (ix1,iy1),
					// (ix2,iy1), so it and the lower-right reference area split the box along its
					// diagonal and both stay clickable. For the node above this gives
					// "110,120,110,90,170,90".
					String coords = "" + ix1 + "," + iy2 +
							"," + ix1 + "," + iy1 +
							"," + ix2 + "," + iy1;

					String dialogLink = "javascript:displayDialog('');";

					// The long text gets a Dialog_Div3 dialog holding the escaped role; the dialog
					// title is the node's plain text, encoded for the JavaScript string.
					if ( langText != null && langText.length() > 0 ) {
						String aname = getNodeTooltip(props);

						String iname = rolle;
						
						iname = HtmlUtil.escapeHtml(iname);

						dialogCounter += 1;

						String txt = HtmlText.extractText(langText, false, null);

						String dialog3 = IndexHtmlWriter.loadTemplate("Dialog_Div3_Template.html");
						TsProperties dProps3 = new TsProperties();
						dProps3.setInt("IDX", dialogCounter);
						dProps3.setProperty("TXT", txt);
						dProps3.setProperty("ROLLE", iname);

						dialog3 = StringUtil.interpolate(dialog3, dProps3.getProperties(), "");

						dialogBuffer.append(dialog3);
						dialogBuffer.append(StringUtil.LSEP);
						dialogLink = "javascript:displayDialog('dialog_" + dialogCounter + "', '" + jsStringContent(aname) + "');";
					}

					areaCounter = areaCounter + 1;
					String areaStr2 = "<area href=\"" + dialogLink + "\" shape=\"poly\" coords=\"${coords}\" id=\"title" + areaCounter
							+ "\" class=\"p_ttt\" title=\"${ttt}\">";
					this.replacements.clear();
					this.replacements.put("ttt", tooltip);
					this.replacements.put("coords", coords);
					String linkStr = StringUtil.interpolate(areaStr2, this.replacements, "");
					buffer.append(linkStr);
					buffer.append(StringUtil.LSEP);
				}
			}

			// On process pages navigation areas are added only for real nodes that have no
			// reference popup, and only when withProzessRefs is set; model pages skip this check.
			if ( withGraphInfo ) {

				/* only for process modell */
				
				if ( realNode == false || popupAdded == true || withProzessRefs == false ) {
					continue;
				}
			}

			// resolveReferenceLink puts the target type into navList and returns the link, which
			// is stored as NODE.REFTO; buildPopupMenus later reads both keys.
			if ( ProzessModell_Util.hasPkOpen(props) ) {
				int ptypeVal = ProzessModell_Util.getTypeCodeFromMap(props);
				TsProperties navList = new TsProperties(props);

				String link = resolveReferenceLink(ptypeVal, props, navList);
				
				if ( link != null ) {
					if ( link.endsWith("null") ) {
						boolean nullLink = true;
					}
					
					navList.setProperty("NODE.REFTO", link);

					double x = nodeB.getX();
					double y = nodeB.getY();
					double w = nodeB.getWidth();
					double h = nodeB.getHeight();

					int ix1 = (int)(xF * x + xOff);
					int iy1 = (int)(yF * y + yOff);
					int ix2 = ix1 + (int)(xF * w);
					int iy2 = iy1 + (int)(yF * h);
					// The same lower-right triangle as the reference area; since withLinkArea is
					// true, the area always ends up as a direct poly link, and the navList entry
					// is still registered for the popup menus.
					String coords = "" + ix1 + "," + iy2 +
							"," + ix2 + "," + iy2 +
							"," + ix2 + "," + iy1;

					areaCounter = areaCounter + 1;
					
					ExportSettings expSet = new ExportSettings();
					expSet.directory = "popupmenu" + areaCounter;
					expSet.properties = navList;
					nodePopupMenus.put(expSet.directory, expSet);
					
					popupAdded = true; // added node popup menu
					
					String areaStr2 = "<area href=\"#\" shape=\"rect\" coords=\"${coords}\" id=\"areapm" + areaCounter + "\" data-popupmenu=\"${id}\">";

					boolean withLinkArea = true;

					if ( withLinkArea ) {
						boolean linkable = true;

						String refTo = link;

						boolean inProject = true;

						// Project targets below the document folder are linked unchanged, others
						// get .html. Example with docDir "DOKUMENT" and folder "web":
						// "DOKUMENT/x.pdf" becomes "/web/DOKUMENT/x.pdf" and "PROZESSE/a" becomes
						// "/web/PROZESSE/a.html".
						if ( URLUtil.isURL(refTo, 0) == true ) {
							inProject = false;
						}

						if ( inProject ) {
							String docDir = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
							String ref = projectDir + '/' + refTo;
							
							if ( StringUtil.startsWith(ref, projectDir + '/' + docDir, true) ) {
								/* documents are linked as they are */
								refTo = '/' + projectFolder + '/' + refTo;
							}
							else {
								refTo = '/' + projectFolder + '/' + refTo + ".html";				
							}
						}

						if ( linkable ) {
							String tt = link;
							if ( StringUtil.endsWith(tt, ".eyt", false) ) {
								tt = File_Util.Instance().removeExtension(link);
							}

							areaStr2= "<area href=\"" + htmlEscaped(refTo) + "\" target=\"" + linkTarget + "\" shape=\"poly\" coords=\"${coords}\" id=\"areapm" + areaCounter
								+ "\"\" class=\"p_ttt\" title=\"" + htmlEscaped(tt) + "\">";
						}
					}

					this.replacements.clear();
					this.replacements.put("id", expSet.directory);
					this.replacements.put("coords", coords);
					String linkStr = StringUtil.interpolate(areaStr2, this.replacements, "");
						
					buffer.append(linkStr);
					buffer.append(StringUtil.LSEP);
				}
			}
		}

		buffer.append("</map>");
		buffer.append(StringUtil.LSEP);

		ret = buffer.toString();

		return ret;
	}

	/**
	 * Maps a node type code to a link relative to the project, under the folder of its type, and
	 * records the type tag (PM, PK, P, EXT, ETPRJ or T) in navList. A literal "null" link is
	 * treated as missing, and null is returned when no link is found. Example: the process model
	 * "Main" gives "PROZESSMODELLE/Main" with the tag PM. A null navList is replaced by a local
	 * one, so the tags are then dropped.
	 */
	private String resolveReferenceLink(int ptypeVal, Properties props, TsProperties navList) {
		String ret = null;

		String projectDir = SelroTiaProps.Instance().getProjectDir();
		
		if ( navList == null ) {
			navList = new TsProperties();
		}

		if ( ptypeVal == SelroTiaUtil.typeProcessModel ) { 
			ret = ProzessModell_Util.getProzessmodellLink(props);
			
			if ( StringUtil.equals(ret, "null", false) ) {
				ret = null;
			}
			
			if ( ret != null && ret.length() > 0 ) {

				// prepare navlist

				ret = "PROZESSMODELLE/" + ret;
				navList.setProperty("NODE.REFTO.TYPE", "PM");
			}
		}
		else if ( ptypeVal == SelroTiaUtil.typeProcessChain ) {
			ret = ProzessModell_Util.getProzessketteLink(props);
			
			if ( StringUtil.equals(ret, "null", false) ) {
				ret = null;
			}
			
			if ( ret != null && ret.length() > 0 ) {
				ret = "PROZESSKETTEN/" + ret;
				navList.setProperty("NODE.REFTO.TYPE", "PK");

				// prepare prozesskette file
				
				String myPkPath = ret;
	            // For a chain that exists and is not unchecked, the node's element is looked up in
	            // the chain, and its index becomes a "#idx" fragment in buildPopupMenus.
	            String fullPath = projectDir + '/' + myPkPath + ".eyt";
	            
	            if ( File_Util.Instance().fileExists(fullPath) && CheckState.queryCheckState(fullPath, checkMode) != CheckState.UNCHECKED ) {
					String pfSource = ProzessModell_Util.getEleValueFromMap(props);
	            		
		            if ( pfSource != null && pfSource.length() > 0 ) {
						int idx = ProcessChainUtil.indexOfElement(myPkPath, pfSource);
						if ( idx > -1 ) {
							navList.setInt("NODE.REFTO.ELE.IDX", idx);
						}
					}
	            }
			}
		}
		else if ( ptypeVal == SelroTiaUtil.typeProcess ) {
			ret = ProzessModell_Util.getProzessLink(props);
			
			if ( StringUtil.equals(ret, "null", false) ) {
				ret = null;
			}

			if ( ret != null && ret.length() > 0 ) {
				ret = "PROZESSE/" + ret;
				navList.setProperty("NODE.REFTO.TYPE", "P");
			}
		}
		else if ( ptypeVal == SelroTiaUtil.typeExtern ) {
			ret = ProzessModell_Util.getExtLink(props);
			
			if ( StringUtil.equals(ret, "null", false) ) {
				ret = null;
			}

			// External links get no type folder; ProzessModell_Util.resolveDocPath decides the
			// final form.
			ret = ProzessModell_Util.resolveDocPath(ret, true, ret);
			
			if ( ret != null && ret.length() > 0 ) {
				navList.setProperty("NODE.REFTO.TYPE", "EXT");				
			}
		}
		else if ( ptypeVal == SelroTiaUtil.typeEtProject ) {
			boolean noProcessing = false;
			// Project references use the raw pk-open value, with no folder prefix.
			ret = ProzessModell_Util.getPkOpenValueFromMap(props, noProcessing);
			
			if ( StringUtil.equals(ret, "null", false) ) {
				ret = null;
			}
			
			if ( ret != null && ret.length() > 0 ) {
				navList.setProperty("NODE.REFTO.TYPE", "ETPRJ");
			}
		}
		else if ( ptypeVal == SelroTiaUtil.typeText ) {
			ret = ProzessModell_Util.getTaskLink(props);
			
			if ( StringUtil.equals(ret, "null", false) ) {
				ret = null;
			}

			if ( ret != null && ret.length() > 0 ) {
				ret = "TEXTE/" + ret;				
				navList.setProperty("NODE.REFTO.TYPE", "T");
			}
		}

		return ret;
	}

	/**
	 * Plain text of NODE.TEXT from its RTF form, fit for attributes and JavaScript strings:
	 * newlines become spaces and quotes are removed. Example: "Check\n'order'" becomes "Check
	 * order".
	 */
	private String getNodeTooltip(Properties props) {
		String ret;
		String vtxt = MapUtil.evalTo_String(props, "NODE.TEXT", "");
		ret = RTF_Util.Instance().getTextAs(vtxt, true, false, "");
		ret = StringUtil.toString(ret, true, "");

		ret = ret.replaceAll("\n", " ");
		ret = ret.replaceAll("\'", "");
		ret = ret.replaceAll("\"", "");
		return ret;
	}

	/**
	 * Null passes through as null, so callers that concatenate it get the text "null".
	 */
	private static String htmlEscaped(String s) {
		return s != null ? HtmlUtil.escapeHtml(s) : null;
	}

	/* encodes a value as content of a single-quoted javascript string within an html attribute */
	private static String jsStringContent(String s) {
		String v = String.valueOf(s);
		StringBuilder sb = new StringBuilder(v.length());
		for (int i=0; i<v.length(); i+=1) {
			char c = v.charAt(i);
			if ( Character.isLetterOrDigit(c) || c == ' ' || c == '/' || c == '.' || c == '-' || c == '_' ) {
				sb.append(c);
			}
			else {
				sb.append(String.format("\\u%04x", (int)c));
			}
		}
		return sb.toString();
	}

	/**
	 * Navigation menus for process model pages: one <ul id="popupmenuN"> per entry that carries
	 * NODE.REFTO.TYPE, each with one submenu named after the type and holding a single link.
	 * Returns "" when the map is empty or no entry has a type.
	 */
	private String buildPopupMenus(Map<String,ExportSettings> menuMap) {
		String ret = "";

		int mapSize = menuMap.size();
		if ( mapSize < 1 ) {
			return ret;
		}

		StringBuilder buffer = new StringBuilder();

		String projectDir = SelroTiaProps.Instance().getProjectDir();

		boolean created = false;

		Set<String> menuNames = menuMap.keySet();
		for (String bregex0: menuNames) {
			ExportSettings expSet = menuMap.get(bregex0);
			TsProperties props = expSet.properties;

			// Entries added only for references, without a navigation type, produce no menu here.
			if ( props.getProperty("NODE.REFTO.TYPE", null) == null ) {
				continue;
			}

			buffer.append("<ul id=\"" + bregex0 + "\" class=\"jqpopupmenu\">");
			buffer.append(StringUtil.LSEP);

			String refTo = props.getProperty("NODE.REFTO", null);
			String refType = props.getProperty("NODE.REFTO.TYPE", null);
			String refLabel = refType;
			String refTitle = refType;
			String postfix = "";
			boolean unknown = false;
			String hrefPostfix = ".html";

			boolean isURL = false;

			// Models, processes and texts show the link without its type folder, and are marked
			// unknown when their .eyt file is unchecked.
			if ( "PM".equals(refType) ) {
				refTitle = StringUtil.stripLeadingString(refTo, "PROZESSMODELLE/", false);
				refLabel = SelroTiaMsg.Instance().Get("&Prozessmodell");
				CheckState checkState = CheckState.queryCheckState(projectDir+'/'+refTo+".eyt", checkMode);
				
				if ( checkState == CheckState.UNCHECKED ) {
					unknown = true;
				}
			}
			else if ( "P".equals(refType) ) {
				refTitle = StringUtil.stripLeadingString(refTo, "PROZESSE/", false);
				refLabel = SelroTiaMsg.Instance().Get("&Prozess");
				CheckState checkState = CheckState.queryCheckState(projectDir+'/'+refTo+".eyt", checkMode);
				
				if ( checkState == CheckState.UNCHECKED ) {
					unknown = true;
				}
			}
			else if ( "PK".equals(refType) ) {
				refTitle = StringUtil.stripLeadingString(refTo, "PROZESSKETTEN/", false);
				refLabel = SelroTiaMsg.Instance().Get("&Prozesskette");
				int idx = props.getProperty("NODE.REFTO.ELE.IDX", -1);
				
				if ( idx > -1 ) {
					postfix = "#" + idx;
				}
				else {
					CheckState checkState = CheckState.queryCheckState(projectDir+'/'+refTo+".eyt", checkMode);
					if ( checkState == CheckState.UNCHECKED ) {
						unknown = true;
					}
				}

			}
			else if ( "EXT".equals(refType) ) {
				isURL = URLUtil.isURL(refTo, 0);
				
				if ( isURL == false ) {
					File_Util fileUtil = File_Util.Instance();
					String refTo2 = refTo;
					refTo2 = fileUtil.convertFileSeparator(refTo2, false);
					if ( refTo2 == null ) {
						refTo2 = "";
					}
					
					if ( refTo2.startsWith("//") ) {
						refTo = "file:///" + refTo2;
						
						isURL = true;
					}
					else if ( fileUtil.isAbsolutePath(refTo) ) {
						refTo = "file://" + refTo2;
						
						isURL = true;
					}
				}
				
				refTitle = refTo;
				
				refLabel = GuiMessages.getInstance().Get("&Ressource");
				hrefPostfix = "";
			}
			else if ( "ETPRJ".equals(refType) ) {
				isURL = URLUtil.isURL(refTo, 0);
				if ( isURL == false ) {
				
					File_Util fileUtil = File_Util.Instance();
					String refTo2 = refTo;
					refTo2 = fileUtil.convertFileSeparator(refTo2, false);
					if ( refTo2 == null ) {
						refTo2 = "";
					}
	
					if ( refTo2.startsWith("//") ) {
						refTo = "file:///" + refTo2;
	
						isURL = true;
					}
					else if ( fileUtil.isAbsolutePath(refTo) ) {
						refTo = "file://" + refTo2;
	
						isURL = true;
					}
				}
	
				refTitle = refTo;
				
				refLabel = SelroTiaMsg.Instance().Get("&etprj.Easyturtle_Projekt");
				hrefPostfix = "";				
			}
			else if ( "T".equals(refType) ) {
				refTitle = StringUtil.stripLeadingString(refTo, "TEXTE/", false);
				refLabel = SelroTiaMsg.Instance().Get("&Text");
				CheckState checkState = CheckState.queryCheckState(projectDir+'/'+refTo+".eyt", checkMode);
				
				if ( checkState == CheckState.UNCHECKED ) {
					unknown = true;
				}
			}

			buffer.append("<li><a href=\"#\">" + refLabel + "</a>");
			buffer.append(StringUtil.LSEP);
			buffer.append("<ul>");
			buffer.append(StringUtil.LSEP);

			String refTarget = linkTarget;
			
			// Links that are not URLs go under the project folder with suffix and fragment.
			// Example: chain "PROZESSKETTEN/k" with index 2 gives "/web/PROZESSKETTEN/k.html#2".
			if ( this.projectFolder != null ) {
				if ( isURL == false ) {
					refTo = "/" + this.projectFolder + '/' + refTo + hrefPostfix + postfix;
				}
			}

			// An unchecked target replaces the link with the page-not-found URL, while the title
			// keeps naming the original target.
			if ( unknown ) {
				refTo = getPageNotFoundUrl();
			}

			buffer.append("<li><a href=\"" + htmlEscaped(refTo)  + "\" target=\"" + refTarget + "\">" + htmlEscaped(refTitle) + "</a></li>");
			buffer.append(StringUtil.LSEP);

			buffer.append("</ul>");
			buffer.append(StringUtil.LSEP);
			buffer.append("</li>");
			buffer.append(StringUtil.LSEP);

			buffer.append("</ul>");
			buffer.append(StringUtil.LSEP);

			created = true;
		}

		if ( created == true ) {
			ret = buffer.toString();
		}

		return ret;
	}

	/**
	 * Returns the reference submenu for an entry's own navigation target, or null when withRefMenu
	 * is false or no link resolves. A throwaway navList is passed, so the stored entry is not
	 * changed. Models, chains and processes get their localized label, other types "?". The link
	 * text is the part after the first '/'. External and project references stay URLs or become
	 * file URLs, with no .html suffix.
	 */
	private String buildReferenceMenu(boolean withRefMenu, TsProperties navList) {
		String ret = null;
		
		if ( withRefMenu == true ) {
			Properties props = navList.getProperties();
			int ptypeVal = ProzessModell_Util.getTypeCodeFromMap(props);
			
			String refTo = resolveReferenceLink(ptypeVal, props, new TsProperties());

			if ( refTo != null ) {
				
				if ( refTo.endsWith("null") ) {
					boolean nullLink = true;
				}
				
				String refMenuLabel = "?";
				String refTo2 = HtmlUtil.escapeHtml(StringUtil.substringAfterChar(refTo, '/'));
				
				int nodeType = ptypeVal;
				if ( nodeType == SelroTiaUtil.typeProcessModel ) {
					refMenuLabel = SelroTiaMsg.Instance().Get("&Prozessmodell");
				}
				else if ( nodeType == SelroTiaUtil.typeProcessChain ) {
					refMenuLabel = SelroTiaMsg.Instance().Get("&Prozesskette");
				}
				else if ( nodeType == SelroTiaUtil.typeProcess ) {
					refMenuLabel = SelroTiaMsg.Instance().Get("&Prozess");
				}
				
				String ttt = HtmlUtil.escapeHtml(refMenuLabel);				

				String em = "/" + this.projectFolder + '/' + refTo + ".html";
				if ( ptypeVal == SelroTiaUtil.typeExtern || ptypeVal == SelroTiaUtil.typeEtProject ) {
					em = URLUtil.isURL(refTo, 0) ? refTo : File_Util.Instance().isAbsolutePath(refTo) ? "file://" + File_Util.Instance().convertFileSeparator(refTo, false) : "/" + this.projectFolder + '/' + refTo;
				}
				String rep = "_self";

				StringBuilder buffer = new StringBuilder();
				buffer.append("<li><a href=\"#\">" + ttt + "</a>" + StringUtil.LSEP);
				buffer.append("<ul>" + StringUtil.LSEP);
				buffer.append("<li><a href=\"" + htmlEscaped(em)  + "\" target=\"" + rep + "\">" + refTo2 + "</a></li>" + StringUtil.LSEP);

				buffer.append("</ul>" + StringUtil.LSEP);

				ret = buffer.toString();
			}
		}
		
		return ret;
	}

	/**
	 * Popup menus for category values: each entry gets a <ul> with its id, an optional reference
	 * submenu and one submenu per enabled category that has values. The result is "" unless some
	 * entry produced a category submenu or withRefMenu was set.
	 */
	private String buildCategoryMenus(ArrayList categoryList, boolean withRefMenu, Map<String,ExportSettings> menuMap) {
		String ret = "";

		int mapSize = menuMap.size();

		if ( mapSize < 1 ) {
			return ret;
		}

		StringBuilder buffer = new StringBuilder();

		boolean created = false;

		Set<String> menuNames = menuMap.keySet();
		for (String bregex0: menuNames) {
			ExportSettings expSet = menuMap.get(bregex0);
			TsProperties props = expSet.properties;
			String nodeName = expSet.name;

			buffer.append("<ul id=\"" + bregex0 + "\" class=\"jqpopupmenu\">");
			buffer.append(StringUtil.LSEP);

			if ( withRefMenu ) {
				String refMenu = buildReferenceMenu(withRefMenu, props);
				if ( refMenu != null ) {
					buffer.append(refMenu);
				}
				
				created = true;
			}

			IdProperty_Array idAr = new IdProperty_Array();

			int catSize = categoryList.size();
			for (int i=0; i<catSize; i+=1) {
				String catPref = (String)categoryList.get(i);

				if ( false == SelroTia_Graph_NZ.Instance().isCategoryEnabled(catPref) ) {
					continue;  /* unchecked category */
				}

				String cidn = catPref + ".ID";

				String cval = props.getProperty(catPref, null);

				if ( cval == null || cval.length() < 1 ) {
					continue;
				}

				String cidval = props.getProperty(cidn, null);

				if ( cval == null || cval.length() < 1 ) {
					continue;
				}

				// A category value holds several targets separated by '|'. The ".ID" property,
				// loaded into idAr, marks which positions are IDs to be resolved through
				// IdProperty_Mgr.
				String[] splittet = StringUtil.split(cval, "|");

				int nrOfValues = splittet != null ? splittet.length : 0;

				if ( nrOfValues < 1 ) {
					continue;
				}

					// A submenu is written for this category, so the result is returned even if
					// every value is later dropped.
					created = true;
					
					// idAr is shared by all categories, so it is reloaded here before the
					// positions are looked up.
					idAr.setIdText(cidval);

					String ctxt = CategoryMessages.getInstance().Get(catPref + ".KTXT");

					buffer.append("<li><a href=\"#\">" + ctxt + "</a>");
					buffer.append(StringUtil.LSEP);
					buffer.append("<ul>");
					buffer.append(StringUtil.LSEP);

					for (int ix=0; ix<nrOfValues; ix+=1) {
						String href = splittet[ix];
						boolean isIdRef = idAr.isTextIdAt(ix);

						// resolveTooltipTarget returns {link, label}; null means the value is
						// skipped and the submenu just gets no entry for it.
						String[] result = resolveTooltipTarget(href, nodeName, isIdRef, catPref);

						if ( result == null || result.length < 2 ) {
							continue;
						}

						String link = result[0];
						String label = result[1];
						
						if ( label == null ) {
							boolean noLabel = true;
						}
						
						// Labels keep only their last path segment and are cut to
						// tooltipMaxLength. Example: "DOKUMENT/sub/report.pdf" becomes
						// "report.pdf".
						if ( label != null ) {
							File_Util fu = File_Util.Instance();

							String converted = fu.convertFileSeparator(label, false);
							int ix2 = converted.lastIndexOf("/");
							if ( ix2 > -1 ) {
								label = converted.substring(ix2+1);
							}

							if ( label.length() > tooltipMaxLength ) {								
								label = StringUtil.truncate(label, tooltipMaxLength, "...");
							}
						}

						String target = linkTarget;

						// Dialog links stay in the page. Other non-URL links are project paths
						// starting with '/', so only the folder is put before them, for example
						// "/web/NORM/iso.pdf". In DEFAULT mode an unchecked one goes to the
						// page-not-found URL instead.
						if ( link.contains("javascript:displayDialog") ) {
							target = "_self";
						}
						else if ( this.projectFolder != null ) {
							if ( URLUtil.isURL(link, 0) == false ) {
								boolean isUnchecked = false;
								
								if ( checkMode == CheckStateMode.DEFAULT ) {
									isUnchecked = ImageMap_Util.isExportUnchecked(link);
								}
								
								if ( isUnchecked ) {
									link = getPageNotFoundUrl();
								}
								else {
									ImageMap_Util.isProjectFile(link);
									
									link = '/' + this.projectFolder + link; 
								}
							}
							else if ( !FileUrlUtil.isFileUrl(link) ) {
								// Web URLs are labelled with the URL itself, or with the ID's
								// display text when the value is an ID.
								label = link;
								
								if ( isIdRef == true ) {
									label = IdProperty_Mgr.Instance().getDisplayTextForID("IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true, catPref, href);
								}
							}
						}
						buffer.append("<li><a href=\"" + htmlEscaped(link) + "\" target=\"" + target + "\">" + htmlEscaped(label) + "</a></li>");
						buffer.append(StringUtil.LSEP);
					}

					buffer.append("</ul>");
					buffer.append(StringUtil.LSEP);
					buffer.append("</li>");
					buffer.append(StringUtil.LSEP);
			}

			buffer.append("</ul>");
			buffer.append(StringUtil.LSEP);
		}

		if ( created == true ) {
			ret = buffer.toString();
		}

		return ret;
	}
	
	/**
	 * 0: ref, 1: tooltip
	 */
	private String[] resolveTooltipTarget(String tip, String nodeName, boolean isIdRef, String catPref) {
		String[] ret = null;

		String tip2 = StringUtil.toString(tip, true, "");

		if ( tip2 == null || tip2.length() < 1 ) {
			return ret;
		}

		String[] args = new String[2];

		String projectDir = SelroTiaProps.Instance().getProjectDir();

		boolean handled = false;

		if ( nodeName == null ) {
			nodeName = "";
		}

		// The ID's display text is the label and REF is the target. A URL is linked directly, a
		// project file through resolveFileTarget, and anything else opens a Dialog_Div2 dialog
		// with the escaped ID, REF, KTXT, TXT and category text. An empty REF leaves the value
		// unhandled, so the plain-text dialog is used.
		if ( isIdRef == true ) {
			String ref = tip2;
			String tooltipKkl = IdProperty_Mgr.Instance().getDisplayTextForID("IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true, catPref, tip2);

			if ( tooltipKkl == null ) {
				tooltipKkl = tip2;
			}

			ref = IdProperty_Mgr.Instance().getTextForID(catPref, tip2, "REF", null);

			if ( ref != null && ref.length() > 0 ) {
				if ( URLUtil.isURL(ref, 0) ) {
					args[0] = ref;
					args[1] = tooltipKkl;

					handled = true;
				}
				else {
					String[] result = resolveFileTarget(ref, catPref);
					
					if ( result != null && result.length  >= 2 ) {
						args[0] = result[0];
						args[1] = tooltipKkl;

						handled = true;
					}
					else {
						String id0 = tip2;
						id0 = HtmlUtil.escapeHtml(id0);
						String ref0 = ref;
						ref0 = HtmlUtil.escapeHtml(ref0);
						String ktxt0 = IdProperty_Mgr.Instance().getTextForID(catPref, tip2, "KTXT", null);
						ktxt0 = HtmlUtil.escapeHtml(ktxt0);
						String txt0 = IdProperty_Mgr.Instance().getTextForID(catPref, tip2, "TXT", null);
						txt0 = HtmlUtil.escapeHtml(txt0);
						
						String cat0 = CategoryMessages.getInstance().Get(catPref + ".TXT");
						dialogCounter += 1;

						StringUtil.replaceAll(tip2, "\"", "");

						String dialog2 = IndexHtmlWriter.loadTemplate("Dialog_Div2_Template.html");
						TsProperties dProps2 = new TsProperties();
						dProps2.setInt("IDX", dialogCounter);
						dProps2.setProperty("ID", id0);
						dProps2.setProperty("REF", ref0);
						dProps2.setProperty("KTXT", ktxt0);
						dProps2.setProperty("TXT", txt0);
						dProps2.setProperty("CAT", cat0);

						dialog2 = StringUtil.interpolate(dialog2, dProps2.getProperties(), "");

						String dialogLink = "javascript:displayDialog('dialog_" + dialogCounter + "', '" + jsStringContent(nodeName) + "');";

						args[0] = dialogLink;
						args[1] = tooltipKkl;

						dialogBuffer.append(dialog2);
						dialogBuffer.append(StringUtil.LSEP);

						handled = true;
					}
				}
			}
		}
		else if ( StringUtil.equals(catPref, "GRAPH.VPROZESS", false) || StringUtil.equals(catPref, "NODE.VPROZESS", false) ) {
				// Example: a process text whose path, after projectDir is stripped, is
				// "/PROZESSE/a/b.eyt" gives the link "/PROZESSE/a/b.html" and the label "a/b".
				int pathType = SelroTiaUtil.Instance().detectTypeFromVProzessText(tip2, -1);

				String ppath = SelroTiaUtil.Instance().getFullPathFromVProzessText(tip2);
				ppath = StringUtil.stripLeadingString(ppath, projectDir, true);

				File_Util fu = File_Util.Instance();

				String tootl = fu.removeExtension(ppath);

				String kkl = "?";
				if ( pathType == SelroTiaUtil.typeProcess ) {
					kkl = StringUtil.stripLeadingString(tootl, "/PROZESSE/", true);
				}
				else if ( pathType == SelroTiaUtil.typeProcessChain ) {
					kkl = StringUtil.stripLeadingString(tootl, "/PROZESSKETTEN/", true);
				}

				/* path of vprozess is a file in project */

				args[0] = tootl + ".html";
				args[1] = kkl;

				handled = true;
		}
		else {
			// A URL's label is its host and path; if java.net.URL rejects it, the URL text itself
			// stays the label.
			if ( URLUtil.isURL(tip2, 0) ) {
				String kkl = tip2;

				try {
					kkl = URLUtil.urlToHostPath(new URL(tip2));
				} catch (MalformedURLException ex) {
					// keep the url itself as label
				}

				args[0] = tip2;
				args[1] = kkl;

				handled = true;
			}
			else {
				/* file within project, no url */

				String[] result = resolveFileTarget(tip2, catPref);
				
				if ( result != null && result.length  >= 2 ) {
					args[0] = result[0];
					args[1] = result[1];

					handled = true;
				}
			}
		}

		if ( handled == false ) {
			/* show the plain value in a popup dialog */
			dialogCounter += 1;

			String txt1 = HtmlUtil.escapeHtml(tip2);
			String cat1 = CategoryMessages.getInstance().Get(catPref + ".TXT");

			String dialog1 = IndexHtmlWriter.loadTemplate("Dialog_Div1_Template.html");
			TsProperties dProps1 = new TsProperties();
			dProps1.setInt("IDX", dialogCounter);
			dProps1.setProperty("TXT", txt1);
			dProps1.setProperty("CAT", cat1);

			dialog1 = StringUtil.interpolate(dialog1, dProps1.getProperties(), "");

			args[0] = "javascript:displayDialog('dialog_" + dialogCounter + "', '" + jsStringContent(nodeName) + "');";
			args[1] = tip2;

			dialogBuffer.append(dialog1);
			dialogBuffer.append(StringUtil.LSEP);
		}

		ret = args;

		return ret;
	}
	
	/**
	 * Returns {project-relative path, file name without extension} for a file target, the pair
	 * {URI, raw path} for a network path, or null. Blank input and .eyt files are rejected.
	 * Otherwise the path must pass hasPathType 3 or 4 and be relative. It is looked for first in
	 * the folder named by the category prefix, then in the document folder.
	 */
	private String[] resolveFileTarget(String tip2, String prefix) {
		String[] ret;
	
		if ( tip2 == null || tip2.length() < 1
			  || prefix == null || prefix.length() < 1
		) {
			return null;
		}
		
		if ( StringUtil.endsWith(tip2, ".eyt", true) ) {
			return null;
		}
		
		File_Util fu = File_Util.Instance();

		if ( fu.isNetworkPath(tip2) ) {
            String linkRef = URLUtil.pathToUriString(tip2, 0);           
            
			if ( logger != null ) {
				logger.logMessage("convert: " + tip2 + " => " + linkRef, MessageLevel.MSG);
			}
			ret = new String[2];
			ret[0] = linkRef;
			ret[1] = tip2;
		}
		else {
			boolean hm3f = fu.hasPathType(tip2, 3);
			boolean hm4f = fu.hasPathType(tip2, 4);

			if ( !hm3f && !hm4f ) {
				return null;
			}

			if ( fu.isAbsolutePath(tip2) ) {
				return null;
			}

			String projectDir = SelroTiaProps.Instance().getProjectDir();

			// the category prefix after the first dot names the folder
			String fullPath = prefix;
			int ix = prefix.indexOf(".");
			if ( ix > -1 ) {
				fullPath = StringUtil.substringFrom(prefix, ix+1);
			}

			fullPath = fullPath + '/' + tip2;

			fullPath = fu.convertFileSeparator(fullPath, false);
			
			String projRoot = projectDir != null ? projectDir + '/' : "";
			fullPath = projRoot + fullPath;

			File file = new File(fullPath);
            fullPath = file.getPath();

			CheckState checkState = CheckState.queryCheckState(fullPath, checkMode);
            
            // Only DEFAULT mode rejects an unchecked path here, while the document-folder retry
            // below rejects an unchecked path in every mode.
            if ( checkState == CheckState.UNCHECKED && checkMode == CheckStateMode.DEFAULT ) {
				return null;
			}

			fullPath = fu.convertFileSeparator(fullPath, false);

			boolean b_file = false;
			
           b_file = fu.isFile(file.getPath());
			
            if ( b_file == false ) {
				/* try in the document folder */

				String docDir = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");

				String pathDoc = projectDir + '/' + docDir;
				String fullPath2 = pathDoc + '/' + tip2;

				File filePath = new File(fullPath2);
				fu.normalizeFile(filePath);

				String tip3 = docDir + '/' + tip2;
				tip3 = fu.convertFileSeparator(tip3, false);

				fullPath = fullPath2;

				fullPath = fu.convertFileSeparator(fullPath, false);
				
				checkState = CheckState.queryCheckState(fullPath, checkMode);
				
				if ( checkState == CheckState.UNCHECKED ) {
					return null;
				}
				
				b_file = fu.fileExists(fullPath);
			}

            if ( b_file ) {
				ret = new String[2];
                ret[0] = StringUtil.stripLeadingString(fullPath, projectDir, true);
				ret[1] = fu.removeExtension(tip2);
			}
			else {
				/* file not exists */
				return null;
			}
		}

		return ret;
	}

	/**
	 * name is the dialog title (graph path or node text), directory is the popup menu id and map
	 * key, and properties holds the values the menu builders read.
	 */
	private class ExportSettings {
		String name;
		String directory;
		TsProperties properties;
	}

	/**
	 * A null or empty title shows as "?"; the owner follows after a colon, and both are escaped.
	 */
	private String buildHeader(String title, String ownerInfo) {
		String name = StringUtil.toString(title, true, "?");
		String header;
		if ( ownerInfo != null && ownerInfo.length() > 0 ) {
			header = "<h3>" + HtmlUtil.escapeHtml(name) + ":" + HtmlUtil.escapeHtml(ownerInfo) + "</h3>";
		}
		else {
			header = "<h3>" + HtmlUtil.escapeHtml(name) + "</h3>";
		}
		return header;
	}

	/**
	 * usemap="#map" ties the image to the <map name="map"> from buildMap; the path is escaped for
	 * the src attribute.
	 */
	private String buildImageTag(String imgPath, int imgWidth, int imgHeight) {
		String path = StringUtil.toString(imgPath, true, "?");
		path = File_Util.Instance().convertFileSeparator(path, false);
		String imgStr = "<img src=\"${imgpath}\" width=\"${width}\" height=\"${height}\" border=\"1\" id=\"image1\" hidefocus=\"true\" usemap=\"#map\">";
		replacements.clear();
		replacements.put("imgpath", HtmlUtil.escapeHtml(path));
		replacements.put("width", String.valueOf(imgWidth));
		replacements.put("height", String.valueOf(imgHeight));
		return StringUtil.interpolate(imgStr, replacements, "");
	}
	
	/* builds a "../.." prefix for the folder depth of csv below projectDir */
	private String relativePathPrefix(String projectDir, String csv) {
		String a = csv;
		
		File_Util fu = File_Util.Instance();
		
		a = fu.convertFileSeparator(a, false);
		a = StringUtil.stripLeadingString(a, projectDir, true);
				
		String prefix = "";
		int count = 0;
		
		a = fu.getDirName(a);
		int precount = StringUtil.occurrencesOf(a, "/");
		
		StringBuilder prefixBuffer = new StringBuilder();
		for (int ix=0; ix<precount; ix+=1) {
			if ( count > 0 ) {
				prefixBuffer.append("/");
			}
			count += 1;
			
			prefixBuffer.append("..");
		}

		prefix = prefixBuffer.toString();

		return prefix;
	}
	
	/**
	 * Set on first use, after which the cached URL is reused even if projectName later changes.
	 */
	boolean pageNotFoundSet;

	private String pageNotFoundUrl;
	
	private String getPageNotFoundUrl() {
		if ( pageNotFoundSet == false ) {
			pageNotFoundSet = true;
			pageNotFoundUrl = "/" + projectName + "/js/PageNotFound.html";
		}
		return pageNotFoundUrl;
	}

	/**
	 * Builds a process page, or a model-style one when isProzessmodell is set. It returns false
	 * when a path is blank, the project has no name, the graph fails to import, the PNG fails to
	 * render or the page fails to write. Category menus cover the graph and the nodes, and node
	 * menus get a reference submenu only for models.
	 */
	public boolean exportProzess(String path, String destPath, String destImgPath, boolean isProzessmodell, boolean overwrite) {
		boolean ret = false;

		if ( path == null || path.length() < 1 ) {
			return ret;
		}

		if ( destPath == null || destPath.length() < 1 ) {
			return ret;
		}

		if ( destImgPath == null || destImgPath.length() < 1 ) {
			return ret;
		}

		String projectDir = SelroTiaProps.Instance().getProjectDir();
		projectName = File_Util.Instance().getBaseName2(projectDir);
		
		if ( projectName == null || projectName.length() < 1 ) {
			return ret;
		}
		
		String relProjPath = relativePathPrefix(projectDir, path);

		boolean ignoreSdbc = false;

		Graph graph = GraphExportUtil.Instance().importGraph(path, !ignoreSdbc);

		System.out.println("importGraph: " + path + ": " + (graph != null));
		
		if ( graph == null ) {
			System.out.println("ERROR: invalid graph");
			return ret;
		}

		String ownerInfo = SelroTiaHelper.resolveText(graph, "");
		
		Properties gprops = graph.getGraphProps();

        // Prepares the category enable state from the graph properties; buildCategoryMenus later
        // asks isCategoryEnabled for each category.
        SelroTia_Graph_NZ.Instance().prepareGraphNZ(gprops);
		
        Pair pair = SelroTiaUtil.buildIdPropertyPair(path, graph, false, null);
        
        Dimension preferredSize = null;
        RenderingHints htmlHints = null;
        boolean ok = GraphExportUtil.Instance().exportGraphImage(graph, destImgPath, "png", preferredSize, htmlHints, (String)pair.first, 0);
        
		System.out.println("exportGraphImage: " + destImgPath + ": " + ok);
		
        if ( !ok ) {
			return ret;
		}

		String htmlText;

		String pageTemplate = IndexHtmlWriter.loadTemplate("Prozess_Template.html");

		// The page declares the export constants as image size; with buildMap's unit scale, areas
		// match the PNG as long as it is drawn at graph scale plus these offsets.
		int imgWidth = GraphExportUtil.EXPORT_WIDTH;
		int imgHeight = GraphExportUtil.EXPORT_HEIGHT;

		int xOff = GraphExportUtil.EXPORT_XOFF;
		int yOff = GraphExportUtil.EXPORT_YOFF;
		
		Map<String, String> data = new HashMap<>();

		String compactPath = (String)pair.first;

		String title;
		String resBase;
		
		title = SelroTiaUtil.Instance().getPathWithPrefix(path, null);
		data.put("title", title);
		
		String headerValue = buildHeader(title, ownerInfo);
		data.put("header", headerValue);

		String basePKPath = SelroTiaUtil.Instance().buildProcessPath(path, null);
		resBase = "/" + this.projectFolder + "/PROZESSE/" + basePKPath + ".png";

		if ( isProzessmodell ) {
			basePKPath = SelroTiaUtil.Instance().buildProcessModelPath(path, null);
			resBase = "/" + this.projectFolder + "/PROZESSMODELLE/" + basePKPath + ".png";
		}

		String imageValue = buildImageTag(
				resBase,
				imgWidth,
				imgHeight
				);

		data.put("image", imageValue);

		String mapValue = buildMap(
				graph, 
				true, 
				isProzessmodell,
				path,
				imgWidth,
				imgHeight,
				xOff,
				yOff
				);

		data.put("map", mapValue);

		data.put("project", projectName);
		// The second put replaces the first, so ${project} receives the project folder.
		data.put("project", this.projectFolder);

		data.put("relpath", relProjPath);

		ArrayList clist = Diagram_Graph.GRAPH_PROP_INI_NAMES;

		String popupValue = buildCategoryMenus(clist, false, graphPopupMenus);
		data.put("graphpopupmenue", popupValue);

		clist = Basic_Node.NODE_PROP_INI_NAMES;

		popupValue = buildCategoryMenus(clist, isProzessmodell, nodePopupMenus);
		data.put("nodepopupmenues", popupValue);

		// The dialogs must be read before reset clears the buffer, and after every menu builder,
		// because menus can add dialogs too.
		data.put("dialoglist", dialogBuffer.toString());

		reset();
		
		htmlText = StringUtil.interpolate(pageTemplate, data, "");
		
		boolean ok1 = IOUtil.Instance().writeTextFileUtf8(htmlText, destPath, overwrite, 0);
		
		System.out.println("createFromProzess: wrote_out_html: " + destPath  + ": " + ok1);
		
		if ( ok1 ) {
			ret = true;
		}

		return ret;
	}
	
	/**
	 * Builds a process model page: buildMap runs without graph info, so there are no header areas
	 * and virtual nodes count too, and buildPopupMenus gives navigation menus only. It returns
	 * false on the same failures as exportProzess.
	 */
	public boolean exportProzessmodell(String path, String destPath, String destImgPath, boolean overwrite) {
		boolean ret = false;

		if ( path == null || path.length() < 1 ) {
			return ret;
		}

		if ( destPath == null || destPath.length() < 1 ) {
			return ret;
		}

		if ( destImgPath == null || destImgPath.length() < 1 ) {
			return ret;
		}

		String projectDir = SelroTiaProps.Instance().getProjectDir();
		projectName = File_Util.Instance().getBaseName2(projectDir);
		
		if ( projectName == null || projectName.length() < 1 ) {
			return ret;
		}
		
		String relProjPath = relativePathPrefix(projectDir, path);

		boolean ignoreSdbc = false;

		Graph graph = GraphExportUtil.Instance().importGraph(path, !ignoreSdbc);

		System.out.println("importGraph: " + path + ": " + (graph != null));
		
		if ( graph == null ) {
			System.out.println("ERROR: invalid graph");
			return ret;
		}

		String ownerInfo = SelroTiaHelper.resolveText(graph, "");
		
        Pair pair = SelroTiaUtil.buildIdPropertyPair(path, graph, false, null);
        
        Dimension preferredSize = null;
        RenderingHints htmlHints = null;
        boolean ok = GraphExportUtil.Instance().exportGraphImage(graph, destImgPath, "png", preferredSize, htmlHints, (String)pair.first, 0);
        
		System.out.println("createFromProzessmodell: exportGraphImage: " + destImgPath + ": " + ok);
		
        if ( !ok ) {
			return ret;
		}

		String htmlText;

		String pageTemplate = IndexHtmlWriter.loadTemplate("Prozess_Template.html");

		int imgWidth = GraphExportUtil.EXPORT_WIDTH;
		int imgHeight = GraphExportUtil.EXPORT_HEIGHT;

		int xOff = GraphExportUtil.EXPORT_XOFF;
		int yOff = GraphExportUtil.EXPORT_YOFF;
		
		Map<String, String> data = new HashMap<>();

		String compactPath = (String)pair.first;

		String title;
		String resBase;
		
		title = SelroTiaUtil.Instance().getPathWithPrefix(path, null);
		data.put("title", title);
		
		String headerValue = buildHeader(title, ownerInfo);
		data.put("header", headerValue);

		resBase = SelroTiaUtil.Instance().buildProcessModelPath(path, null);
		resBase = "/" + this.projectFolder + "/PROZESSMODELLE/" + resBase + ".png";

		String imageValue = buildImageTag(
				resBase,
				imgWidth,
				imgHeight
				);

		data.put("image", imageValue);

		String mapValue = buildMap(
				graph, 
				false, 
				true,
				path,
				imgWidth,
				imgHeight,
				xOff,
				yOff
				);

		data.put("map", mapValue);

		data.put("project", projectName);
		data.put("project", this.projectFolder);

		data.put("relpath", relProjPath);

		String popupValue = buildPopupMenus(nodePopupMenus);
		data.put("nodepopupmenues", popupValue);

		data.put("dialoglist", dialogBuffer.toString());

		reset();

		htmlText = StringUtil.interpolate(pageTemplate, data, "");
		
		boolean ok1 = IOUtil.Instance().writeTextFileUtf8(htmlText, destPath, overwrite, 0);
		
		System.out.println("createFromProzessmodell: wrote_out_html: " + destPath  + ": " + ok1);
		
		if ( ok1 ) {
			ret = true;
		}

		return ret;
	}

	/**
	 * Writes a chain page: a numbered list of links to the chain's elements, with no image or map.
	 * An element whose .eyt exists and is not unchecked links to its exported page. An unchecked
	 * one links to the page-not-found URL, and a missing one links to "#tabs-0", which adds a
	 * "page not found" div to the page.
	 */
	public boolean exportProzessketten(String path, String destPath, String destImgPath, boolean overwrite) {
		boolean ret = false;

		if ( path == null || path.length() < 1 ) {
			return ret;
		}

		if ( destPath == null || destPath.length() < 1 ) {
			return ret;
		}

		String projectDir = SelroTiaProps.Instance().getProjectDir();
		this.projectName = File_Util.Instance().getBaseName2(projectDir);
		
		if ( projectName == null || projectName.length() < 1 ) {
			return ret;
		}
		
		String relProjPath = relativePathPrefix(projectDir, path);

		String pageTemplate = IndexHtmlWriter.loadTemplate("PK_Template.html");
        
        boolean notFound = false;
		
		String htmlText;
		StringBuilder listBuffer = new StringBuilder();

		ProzessKetteIO emptyIo = new ProzessKetteIO();
		// A chain that fails to import is exported from an empty ProzessKetteIO, so the page still
		// gets written with no items.
		ProzessKetteIO tio = emptyIo.importObj(path, true, 0);
		if ( tio == null ) {
			tio = emptyIo;
		}

		List pelist = tio.getElementList();
		int nrOfElements = pelist != null ? pelist.size() : 0;

		for (int ix=0; ix<nrOfElements; ix+=1) {
			String elePath = (String)pelist.get(ix);
			if ( elePath == null || elePath.length() < 1 ) {
				continue;
			}

			StringBuilder itemBuffer = new StringBuilder();

            String fullPath = projectDir + '/' + elePath + ".eyt";

            boolean unchecked = CheckState.queryCheckState(fullPath, checkMode) == CheckState.UNCHECKED;
            
            boolean isFileInProject = File_Util.Instance().fileExists(fullPath);

            if ( unchecked ) {
				isFileInProject = false;
			}
                        
            int ptypeInt = SelroTiaUtil.Instance().detectTypeFromDirPrefix(elePath);
            
            String ctxt = SelroTiaUtil.Instance().stripTypeDirPrefix(elePath);
            String ktxt = SelroTiaUtil.Instance().getLocalizedTypeName(ptypeInt, "");

            String dokText = "";
            String owner = "";
            
            // Process elements contribute the plain text of GRAPH.TEXT, and processes and texts
            // contribute their owner to the tooltip.
            if ( isFileInProject == true ) {
				/* file in same project exists */
				
	            Object otargetText = null; 
				
				if ( ptypeInt == SelroTiaUtil.typeProcess ) {
					Graph graph = GraphExportUtil.Instance().importGraph(fullPath, true);
					otargetText = graph;
					
					itemBuffer.append("<li><a href=\"");
					if ( graph != null ) {
						String dbsg = graph.getGraphProps().getProperty("GRAPH.TEXT", "");
						dokText = HtmlText.extractText(dbsg, false, null);
					}
				}
				else if ( ptypeInt == SelroTiaUtil.typeText ) {					
					TextIO textio = new TextIO().importObj(fullPath, true, 0);
					if ( textio != null ) {
						otargetText = textio.getProps();
					}
				
					itemBuffer.append("<li><a href=\"");
				}
				else if ( ptypeInt == SelroTiaUtil.typeImage ) {					
					itemBuffer.append("<li><a href=\"");
				}

				owner = SelroTiaHelper.resolveText(otargetText, "");
				
				itemBuffer.append("/" + this.projectFolder + "/");
				itemBuffer.append(HtmlUtil.escapeHtml(elePath));
				itemBuffer.append(".html");
			}
			else {
				/* file in same project not exists */

				if ( unchecked == true ) {
					String pageNotFoundUrl = getPageNotFoundUrl();
					itemBuffer.append("<li><a href=\"" + pageNotFoundUrl);
				}
				else {
					itemBuffer.append("<li><a href=\"#tabs-0");
					notFound = true;
				}
			}
            
            boolean withOwnerText = owner != null && owner.length() > 0;
            boolean withDokText = dokText != null && dokText.length() > 0;

			// Example tooltip before escaping: "<type><br>name<br>Owner: X<hr>doc text". Items are
			// numbered from 1.
			String ttt = ktxt + "<br>" + ctxt;										 

			if ( withOwnerText ) {				
				String addtt = CategoryMessages.getInstance().Get("GRAPH.PROZESSOWNER.TXT");
				ttt += "<br>" + addtt + ": " + owner;										 
			}

			if ( withDokText ) {				
				ttt += "<hr>" + dokText;
			}

			ttt = HtmlUtil.escapeHtml(ttt);

			itemBuffer.append("\" class=\"pk_ttt\" title=\"" + ttt);
			itemBuffer.append("\">");
			itemBuffer.append((ix + 1) + ". ");
			itemBuffer.append(htmlEscaped(ctxt));
			itemBuffer.append("</a></li>");
			itemBuffer.append(StringUtil.LSEP);
			
			String item = itemBuffer.toString();

			listBuffer.append(item);
		}

		listBuffer.append(StringUtil.LSEP);

		String items = listBuffer.toString();

		Map<String, String> data = new HashMap<>();

		String title;
		title = SelroTiaUtil.Instance().getPathWithPrefix(path, null);
		
		data.put("title", title);
		data.put("header", buildHeader(title, null));

		File_Util.Instance().getBaseName2(path, true);

		data.put("project", projectName);
		data.put("project", this.projectFolder);
		data.put("relpath", relProjPath);

		// These puts replace the earlier ones, so ${header} receives the bare title, not the <h3>
		// header.
		data.put("title", title);
		data.put("header", title);

		data.put("items", items);
		String div0 = notFound ? "<div id=\"tabs-0\"><p>page not found</p></div>" : "";
		data.put("tabs-0", div0);

		htmlText = StringUtil.interpolate(pageTemplate, data, "");
		
		boolean ok1 = IOUtil.Instance().writeTextFileUtf8(htmlText, destPath, overwrite, 0);
		
		System.out.println("createFromProzesskette: wrote_out_html: " + destPath  + ": " + ok1);
		
		if ( ok1 ) {
			ret = true;
		}      

		return ret;
	}
	
	/**
	 * Builds a text page: ImageMap_Util renders the text to a temporary HTML file, the template
	 * receives one rect area over the whole info image, and the area opens a menu of the
	 * GRAPH.NORM and GRAPH.AUDIT values. Afterwards the paragraphs of the temporary file go after
	 * the last div of the filled page. It returns false when the info image, the conversion, the
	 * template or the parse fails.
	 */
	public boolean exportText(String path, String destPath, boolean overwrite) {
		boolean ret = false;

		if ( path == null || path.length() < 1 ) {
			return ret;
		}

		if ( destPath == null || destPath.length() < 1 ) {
			return ret;
		}

		String projectDir = SelroTiaProps.Instance().getProjectDir();
		projectName = File_Util.Instance().getBaseName2(projectDir);
		
		if ( projectName == null || projectName.length() < 1 ) {
			return ret;
		}
		
		String relProjPath = relativePathPrefix(projectDir, path);

		Rectangle infoBounds;
		
		if ( ImageMap_Util.getInfoImagePath() == null ) {
			return ret;
		}
		
		infoBounds = ImageMap_Util.getInfoImageRect();
		
		if ( infoBounds == null ) {
			return ret;
		}
			
		int imgWidth = infoBounds.width;
		int imgHeight = infoBounds.height;
		
		String pageTemplate = IndexHtmlWriter.loadTemplate("Prozess_Template.html");
        
		String tempHtmlPath = ET_Dir.Instance().getEtTempDir()+"/ET_WebExp_text_tmp.html";
		TextIO[] returnedIos = new TextIO[1];
		boolean ok = ImageMap_Util.convertTextToHtml(path, tempHtmlPath, returnedIos, false, overwrite);
        if ( !ok || returnedIos == null || returnedIos.length < 1 ) {
			return ret;
		}

        TextIO textIo = returnedIos[0];

        Properties props = textIo.getProps();

        SelroTia_Graph_NZ.Instance().prepareGraphNZ(props);

		String ownerInfo = SelroTiaHelper.resolveText(props, "");

		Map<String, String> data = new HashMap<>();

		String headerValue = "";
		String title;
		
		title = SelroTiaUtil.Instance().getPathWithPrefix(path, null);
		data.put("title", title);

		headerValue = buildHeader(title, ownerInfo);
		data.put("header", headerValue);
        
		String compactPath = SelroTiaUtil.Instance().buildTextPath(path, null);

		String resBase = "/" + this.projectFolder + "/TEXTE/" + compactPath + ".png";
		
		String imageValue = buildImageTag(
			resBase,
			imgWidth,
			imgHeight
		);

		data.put("image", imageValue);
		
		StringBuilder mapBuffer = new StringBuilder();
		mapBuffer.append("<map name=\"map\">");
		mapBuffer.append(StringUtil.LSEP);
		// The area covers the whole image and opens popupmenu0, the single entry built below.
		mapBuffer.append("<area href=\"#\" shape=\"rect\" coords=\"0,0," + imgWidth + "," + imgHeight + "\" data-popupmenu=\"popupmenu0\">");
		mapBuffer.append(StringUtil.LSEP);
		mapBuffer.append("</map>");
		mapBuffer.append(StringUtil.LSEP);

		String mapValue = mapBuffer.toString();
		data.put("map", mapValue);
		
		data.put("project", projectName);
		data.put("project", this.projectFolder);

		data.put("relpath", relProjPath);

		ArrayList clist = new ArrayList<>();
		if ( SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.NORM") ) {
			clist.add("GRAPH.NORM");
		}
		if ( SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.AUDIT") ) {
			clist.add("GRAPH.AUDIT");
		}

		ExportSettings expSett = new ExportSettings();
		expSett.directory = "popupmenu0";
		expSett.properties = new TsProperties(props);
		
		Map<String,ExportSettings> menuMap = new LinkedHashMap<>();
		menuMap.put(expSett.directory, expSett);
		
		String popupValue = buildCategoryMenus(clist, false, menuMap);
		data.put("graphpopupmenue", popupValue);

		// Without any category menu the clickable image has no purpose, so the image and the map
		// are left out.
		if ( popupValue == null || popupValue.length() < 1 ) {
			data.put("map", "");
			data.put("image", "");
		}

		data.put("nodepopupmenues", "");
		
		data.put("dialoglist", dialogBuffer.toString());

		reset();
		
		String htmlText = StringUtil.interpolate(pageTemplate, data, "");

		if ( htmlText == null || htmlText.length() < 1 ) {
			return ret;
		}

		String charsetName = "UTF-8";
		Document doc0 = null;
		try {
		    doc0 = Jsoup.parse(new File(tempHtmlPath), charsetName);
		} catch (IOException ex) {
			System.out.println("ERR_459871600641: " + tempHtmlPath + " charSetName=" + charsetName);
			ex.printStackTrace();
		}

		if ( doc0 == null ) {
			return ret;
		}

		Elements ebody = doc0.select("body");
	
		int gcount = ebody != null ? ebody.size() : 0;
		
		if ( gcount < 1 ) {
			return ret;
		}
		
		Element body = ebody.get(0);
		
		// Uses <p> elements, falling back to <span> when the body has none; their inner HTML is
		// joined with <br>.
		Elements paras = body.getElementsByTag("p");

		int pcount = paras != null ? paras.size() : 0;
		
		if ( pcount < 1 ) {
			paras = body.getElementsByTag("span");
			
			body.html();
		}
		
		if ( paras != null ) {			
			Document doc = Jsoup.parse(htmlText);
			
			if ( doc == null ) {
				return ret;
			}

			ebody = doc.select("body");
			gcount = ebody != null ? ebody.size() : 0;
			
			if ( gcount < 1 ) {
				return ret;
			}

			Elements divs2 = ebody.get(0).getElementsByTag("div");
			
			if ( divs2 == null ) {
				return ret;
			}

			paras.html();
			
			StringBuilder htmlList = new StringBuilder();
			
			for (int ix=0; ix<paras.size(); ix+=1) {
				
				if ( ix > 0 ) {
					htmlList.append("<br>" + StringUtil.LSEP);
				}				
				
				Element elem = paras.get(ix);
				
				htmlList.append(elem.html());
			}
			htmlList.append(StringUtil.LSEP);
			
			String str = htmlList.toString();

			/* the text paragraphs follow the last div of the page */
			divs2.last().after(str);

			htmlText = doc.toString();

			boolean ok1 = IOUtil.Instance().writeTextFileUtf8(htmlText, destPath, overwrite, 0);
			
			System.out.println("createFromText: wrote_out_html: " + destPath  + ": " + ok1);

			ret = ok1;
		}
		
		return ret;
	}
}
