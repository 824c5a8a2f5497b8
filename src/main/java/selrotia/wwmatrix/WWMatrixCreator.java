/*
 * Turns the interaction matrix chosen in WwMatrixDialog into a new process diagram.
 * runInBackground starts generateMatrix on a daemon thread while a progress dialog is shown.
 * generateMatrix takes node, helper and edge templates from a template file or a bundled resource,
 * fills a WWMatrixFactory from the dialog's options and asks it for a TableModel. readMatrixRows
 * turns that model into MatrixRow objects, buildDiagram clones one node per row and one edge per
 * filled cell into a diagram loaded from an empty template, and applyLayout positions them before
 * the diagram is opened in the desktop pane. The one-element cancelFlag array is shared by the
 * progress dialog handling, the factory and the build loops.
 */
package selrotia.wwmatrix;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.table.TableModel;

import ts.gui.ipp.ProgressDialog;
import ts.gui.window.MessageDialogs;
import app.util.File_Util;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;
import app.util.TsProperties;

import selrotia.Main_Frame;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.graphlayout.GraphLayoutUtil;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.rtf.rtfeditor.RtfEditorFactory;
import selrotia.rtf.rtfeditor.RtfEditorPanel;

/**
 * This class creates a new diagram from the Wechselwirkungen-Matrix values.
 */
public class WWMatrixCreator
{
    /**
     * Recreated on each generateMatrix run; addProcessNode reads its colorByPath map when colors
     * are enabled.
     */
    WWMatrixFactory options;
    
    /**
     * Bundled template graph, loaded from the resource only while this field is null and reused on
     * later runs; a template file named in the properties is imported fresh each time and is not
     * stored here.
     */
    Graph templateGraph;
    /**
     * The diagram being built; buildDiagram assigns it, and addProcessNode and connectNodes add to
     * it, so they may only be called after that assignment.
     */
    Diagram_Graph diagram;
    /**
     * Prototypes that are cloned for every process node, the helper node and every edge; all three
     * are reset to null at the start of generateMatrix and filled from findTemplateNodes.
     */
    Basic_Node templateNode;
    Basic_Node helperNodeTemplate;
    ZigZag_Edge edgeTemplate;
    
    /**
     * True when no start path was chosen; buildDiagram then labels the helper node with the
     * project directory's base name instead of the diagram name.
     */
    boolean noName;
    private boolean useColorInPK;
    /**
     * Reused editor, needed only to apply a text color to a node's RTF text in addProcessNode.
     */
    private RtfEditorPanel rtfOptions = RtfEditorFactory.createEditor(null, false, false, false, false, false);
    
    /**
     * Number of trailing path segments kept for node labels; zero or below keeps labels as the
     * full process path. It is set from the depth combo, which yields -1 if its item is not a
     * number.
     */
    int pathDepth = 0;
    
    ProgressDialog progressDialog;
    
    /**
     * A one-element array, so the same mutable flag can be handed to the factory and read by the
     * worker thread; WWMatrixTask clears it at start and runInBackground sets it when the user
     * cancels.
     */
    boolean[] cancelFlag = new boolean[1];
    
    /**
     * Shared by all instances for the RTF conversions in setNodeText.
     */
    private static JTextPane rtfPane;
    
    
    static {
        // The RTF editor kit is registered before the pane is created and given the "text/rtf"
        // content type.
        RTF_Util.register_SelroTia_RTFEditorKit();
        rtfPane = new JTextPane();
        rtfPane.setContentType("text/rtf");
    }
    
    /**
     * Runs the diagram generation in a background thread while the progress dialog is shown.
     */
    void runInBackground(
            WwMatrixDialog matrixDialog,
            TsProperties properties)
    {
        // The dialog is created, texted and sized on the first call only; later calls reuse it
        // unchanged.
        if(progressDialog == null)
        {
            ProgressDialog x = ProgressDialog.create(SelroTiaProps.Instance().getMainWindow());
            progressDialog = x;
            
            Map vars = ProgressDialog.getVariables();
            String message = SelroTiaMsg.Instance().Get("&WWMatrix.Title");
            vars.put("TEXT", message + "...");
            x.setVariables(vars);
            x.updateFromVariables();
            x.pack();
        }
        
        // The task runs generateMatrix and then hides the progress dialog, which releases the
        // blocking setVisible call below.
        Runnable myTask = new WWMatrixTask(this, matrixDialog, properties);
        Thread thread = new Thread(myTask);
        thread.setName("createWWMatrisAsProzess");
        // A daemon thread does not keep the JVM alive if the application exits during generation.
        thread.setDaemon(true);
        thread.start();
        
        // Blocks until the dialog is hidden again by the task
        progressDialog.setVisible(true);
        
        progressDialog.setVisible(false);

        // Cancelling only sets the shared flag; generateMatrix and buildDiagram check it between
        // steps, so a step already under way runs to its end first.
        final boolean cancelled = progressDialog.isCancelled();
        if(cancelled)
        {
            cancelFlag[0] = true;
            return;
        }
    }
        

    /**
     * Convert the Matrix values from WwMatrixDialog to a diagram.
     */
    void generateMatrix(
            WwMatrixDialog matrixDialog,
            TsProperties properties)
    {
        // A null dialog leaves nothing to read, so the run ends without a message.
        if(matrixDialog == null) return;

        // Null properties become an empty set, which selects the bundled template and leaves
        // colors off.
        if(properties == null) properties = new TsProperties();
               
        JFrame parent = SelroTiaProps.Instance().getMainWindow();

        templateNode = null;
        helperNodeTemplate = null;
        edgeTemplate = null;
        
        // A non-empty "template" property names a diagram file; a relative name is resolved
        // against the project directory, e.g. "t/x.eyt" becomes "<projectDir>/t/x.eyt".
        String templateName = properties.getProperty("template", null);
        if( (templateName != null) &&
            (templateName.length() > 0) )
        {
            if(File_Util.Instance().isAbsolutePath(templateName) == false)
            {
                String root = SelroTiaProps.Instance().getProjectDir();
                templateName = root + "/" + templateName;
            }
            // An unreadable file or a graph without nodes leaves all templates null, so the edge
            // check below reports the template as invalid.
            if(File_Util.Instance().isReadableFile(templateName))
            {
                Graph templateGraph2 = GraphExportUtil.Instance().importGraph(templateName, true);
                WWTemplateNodes result = findTemplateNodes(templateGraph2);
                if(result != null)
                {
                    templateNode = result.startNode;
                    helperNodeTemplate = result.helperNode;
                    edgeTemplate = result.edge;
                }
            }
            
            // The edge is checked first, so a template lacking both edge and node is reported as
            // having no connection. The progress dialog is hidden before each message so the
            // message is not shown while it is still up.
            if(edgeTemplate == null)
            {
            String[] message = new String[]
            {
               SelroTiaMsg.Instance().Get("&WWMatrix.Ungueltige_Vorlage"),
               SelroTiaMsg.Instance().Get("&WWMatrix.Ungueltige_Vorlage.enthaelt_keine_Verbindung"),
               "'" + templateName + "'"
            };
            if(progressDialog != null) progressDialog.setVisible(false);
            MessageDialogs.showMessage(parent, message);
            return;
            }
            
            if(templateNode == null)
            {
            String[] message = new String[]
            {
               SelroTiaMsg.Instance().Get("&WWMatrix.Ungueltige_Vorlage"),
               SelroTiaMsg.Instance().Get("&WWMatrix.Ungueltige_Vorlage.enthaelt_keinen_Prozessschritt"),
               "'" + templateName + "'"
            };
            if(progressDialog != null) progressDialog.setVisible(false);
            MessageDialogs.showMessage(parent, message);
            return;
            }
        }
        else
        {
            // Template from resources
            if(templateGraph == null)
            {
                // An import failure is printed and leaves templateGraph null, so findTemplateNodes
                // returns null and the check below shows the invalid-template message.
                String resourcePath = "/selrotia/wwmatrix/template/WWMatrix_As_Prozess_Template.eyt";
                InputStream is = null;
                try
                {
                    is = getClass().getResourceAsStream(resourcePath);
                    templateGraph = GraphExportUtil.Instance().importGraph(is, null);
                }
                catch(Exception x) { System.out.println("ERR_204477532438: " + x); }
                finally
                { 
                    // Closing in finally releases the resource stream whether or not the import
                    // throws.
                    try { if(is != null) is.close(); }
                    catch(IOException dummy) { }               
                }
            }
            WWTemplateNodes result = findTemplateNodes(templateGraph);
            if(result != null)
            {
                templateNode = result.startNode;
                helperNodeTemplate = result.helperNode;
                edgeTemplate = result.edge;
            }
            if( (templateNode == null) ||
                (edgeTemplate == null) )
            {
            String[] message = new String[]
            {
               SelroTiaMsg.Instance().Get("&WWMatrix.Ungueltige_Vorlage"),
               "'intern'"
            };
            if(progressDialog != null) progressDialog.setVisible(false);
            MessageDialogs.showMessage(parent, message);
            return;
            }
        }
        
        if( (templateNode != null) &&
            (edgeTemplate != null) )
        {
            ;
        }
        else
        {
            // This should not happen.
            return;
        }

        // skipGraphRecursion and includeProzesse are fixed on, includeProzessketten off, and CSV,
        // console and clipboard output are turned off, so the table model is the only result; the
        // remaining options come from the dialog's checkboxes and list panel.
        options = new WWMatrixFactory();
        options.uniqueEntries = matrixDialog.processPanel.reduceMultiRelationsBox.isSelected();
        options.skipGraphRecursion = true;

        options.removeEmpty = matrixDialog.processPanel.hideWithoutInteractionBox.isSelected();
        options.skipMissingFiles = matrixDialog.processPanel.hideInvalidBox.isSelected(); 
        options.excludeWwFiles = matrixDialog.processPanel.ignoreWWPrefixBox.isSelected();
        
        String startPath = matrixDialog.listPanel.getSelectedPath();
        int sourceType = matrixDialog.listPanel.getSelectedLimit();
        
        // Without a start path the helper node is named after the project directory.
        noName = StringUtil.toString(startPath,true,"").length() < 1;
        
        options.useSelectedName = matrixDialog.listPanel.isDirectorySelected();
        options.selectedName = startPath;
        
        options.sourceType = sourceType;
        
        options.includeProzesse = true;
        options.includeProzessketten = false;

        // The same property decides both whether the factory records colors and whether
        // addProcessNode applies them.
        useColorInPK = properties.getProperty("USE_COLOR_IN_PK", false);
        options.recordColors = useColorInPK;

        options.csvPath = null;
        options.printToConsole = false;
        options.copyToClipboard = false;
        
        
        // The start path also names the diagram; without one "Alle Prozesse" is used, and the name
        // feeds both the helper node label and the file path set below.
        String diagramName = startPath;
        if( (diagramName == null) ||
            (diagramName.length() < 1) )
        {
            diagramName = "Alle Prozesse";
        }

        // The factory gets the shared flag, so a cancel can end model creation; a null model ends
        // the run without a message.
        TableModel model = options.createTableModel(cancelFlag);
        
        if(model == null) return;

        if(ThreadUtil.firstElementTrue(cancelFlag)) return;

        // For example a selected "2" keeps the last two path segments in labels; a non-numeric
        // item gives -1, which keeps full paths. pathDepth must be set before readMatrixRows,
        // which reads it.
        int depth = NumberUtil.convertTo_int(matrixDialog.templatePanel.depthCombo.getSelectedItem(), -1);
        pathDepth = depth; 

        List<MatrixRow> matrixRows = readMatrixRows(model);
        
        // An empty matrix ends the run with an info message instead of opening an empty diagram.
        if( (matrixRows == null) ||
            (matrixRows.size() < 1) )
        {
            // No matrix
            String[] message = new String[]
            {
               SelroTiaMsg.Instance().Get("&WWMatrix.Keine_Wechselwirkungen")
            };
            if(progressDialog != null) progressDialog.setVisible(false);
            MessageDialogs.showInfo(parent, message);
            return;
        }
        
        // The returned diagram is the object buildDiagram also stored in the diagram field; this
        // local only shadows the field. The flag check after it discards a diagram whose loops
        // were cut short by a cancel.
        Diagram_Graph diagram = buildDiagram(matrixRows, diagramName);
        
        if(diagram == null) return;
        
        if(ThreadUtil.firstElementTrue(cancelFlag)) return;
        
        // Layout runs before the diagram is opened, so the frame shows the final positions.
        applyLayout(diagram);
        
        SelroTiaDesktopPane mainpane = SelroTiaProps.Instance().getMainPanel();
        if(mainpane == null) return;
        
        GraphInternalFrame diagramFrame = mainpane.openDiagram(diagram);
        if(diagramFrame == null) return;
        
        GraphPane diagramPane = diagramFrame.getGraphPane();
        if(diagramPane == null) return;
        
        // Marked modified because the diagram exists only in memory and has not been saved.
        diagramPane.setModified(true);
        
        // Modify the diagram's path:
        //
        String root = SelroTiaProps.Instance().getProjectDir();
        // The file path puts a "WW-"-prefixed base name in the directory of
        // "<projectDir>/PROZESSE/<diagramName>.eyt"; for diagram name "A/B" that directory is
        // ".../PROZESSE/A". The title uses the project-relative path with a trailing ".eyt"
        // removed and a leading "*" for unsaved.
        String prevPath = root + "/PROZESSE/" + diagramName + ".eyt";
        String prevBasename = File_Util.Instance().getBaseName2(prevPath);
        String basename = "WW-" + prevBasename;
        String dirName = File_Util.Instance().getDirName(prevPath);
        String path = dirName + "/" + basename;
        diagramFrame.setFilePath(path);
        String title2 = SelroTiaUtil.convertAbsPathToRelativePath(path, 200, "");
        title2 = StringUtil.stripTrailingString(title2, ".eyt", true);
        diagramFrame.setTitle("*" + SelroTiaMsg.Instance().Get("&Prozess") + " " + title2);
        diagramFrame.updateTitleText();
        diagramFrame.dirty = true;

    }
    
    /**
     * Two passes over the graph: nodes are placed with grid settings (numcols 5, gridw 100, gridh
     * 60, spacing 30), then every edge is routed as one segment between node centers, after which
     * the edges are passed to layoutEdgeCenterToBounds and parallel edges are grouped and
     * validated.
     */
    void applyLayout(Graph graph)
    {
        GraphLayoutUtil layoutUtil = new GraphLayoutUtil();
        
        TsProperties layout = new TsProperties();
        layout.set("clusterlayoutdir", "NS");
        layout.set("gridw", "100");
        layout.set("gridh", "60");
        layout.set("gridspacew", "30");
        layout.set("gridspaceh", "30");
        layout.set("layout_key", "layout-L-NS");
        layout.set("numcols", "5");
        layout.set("numrows", "");
        layout.set("nodeorder", "2");
        layout.set("sortasc", "F");  
        layoutUtil.layoutNodes(graph, layout);
        
        layout = new TsProperties();
        layout.set("segment_count", "1");
        layout.set("segment_hv_idx", "0");
        layout.set("segment_out_orient", "0"); 
        layout.set("start_connection_direction", "center");
        layout.set("end_connection_direction", "center"); 
        layout.set("segment_count", "1");
        layoutUtil.layoutEdges(graph.getEdges(), layout);
        
        Collection edges = graph.getEdges();
        layoutUtil.layoutEdgeCenterToBounds(edges, null);
        
        List edgeGroups = layoutUtil.groupParallelEdges(edges);
        layoutUtil.validateGroups(edgeGroups);
        int dummy=0;
    }
    
    
    /**
     * Finds the first real node with a ZigZag_Edge, its edge and the first helper node of the template.
     */
    public static WWTemplateNodes findTemplateNodes(Graph templateDiagram)
    {
        // Returns null for a null graph or one without nodes; otherwise a result whose fields may
        // each be null, which callers must check.
        WWTemplateNodes result = null;
        if(templateDiagram == null) return result;
        
        Basic_Node templateNode = null;
        Basic_Node helperNodeTemplate = null;
        ZigZag_Edge edgeTemplate = null;

        Collection nodes = templateDiagram.getNodes();
        // Nodes are scanned in position order, so "first" means first by position, not by
        // insertion.
        List sortedNodes = new DiagAnalyze2().sortNodesByPosition(nodes, false);
        int numNodes = (sortedNodes != null ? sortedNodes.size() : 0);

        if(numNodes < 1) return result;

        Node node;
        String nodeId;
        Basic_Node basicNode;
        boolean isRealNode;
            
        nextNode:
        for(int i=0; i<numNodes; i++)
        {
            node = (Node)sortedNodes.get(i);
            nodeId = Node_Util.getNodeId(node, "-");
            if(node instanceof Basic_Node)
            {
                basicNode = (Basic_Node)node;
            }
            else
            {
                // Skip nodes that are no Basic_Node
                continue nextNode;
            }
            isRealNode = basicNode.isRealNode();

            // Only the first real node that has a ZigZag_Edge is taken, together with that edge; a
            // real node with only other edge types is passed over and the next one tried. Node and
            // edge are set together, so a result with a node always has an edge.
            if( (templateNode == null) &&
                isRealNode)
            {
                List edges = templateDiagram.getEdgesForNode(basicNode);
                int numEdges = (edges != null ? edges.size() : 0);
                for(int j=0; j<numEdges; j++)
                {
                    Edge ed = (Edge)edges.get(j);
                    if(ed instanceof ZigZag_Edge)
                    {
                        edgeTemplate = (ZigZag_Edge)ed;
                        templateNode = basicNode;
                        break;
                    }
                }
            }
            // The helper template is the first non-real Basic_Node by position, chosen
            // independently of the edge search.
            if(helperNodeTemplate == null)
            {
                if(isRealNode == false)
                {
                    helperNodeTemplate = basicNode;
                }
            }
        }
        
        result = new WWTemplateNodes();
        result.startNode = templateNode;
        result.helperNode = helperNodeTemplate;
        result.edge = edgeTemplate;
        return result;
    }
    
    

    /**
     * Fills the same roles as findTemplateNodes, but without position sorting and with three
     * independent searches: the first ZigZag_Edge anywhere, the first real node and the first
     * non-real node in the graph's iteration order, so the edge need not touch the node.
     */
    static WWTemplateNodes findTemplateNodesFallback(Graph templateDiagram)
    {
        WWTemplateNodes result = null;
        if(templateDiagram == null) return result;
        
        Basic_Node templateNode = null;
        Basic_Node helperNodeTemplate = null;
        ZigZag_Edge edgeTemplate = null;

        if(edgeTemplate == null)
        {
            Iterator iter = templateDiagram.getEdges().iterator();
              
            Edge edge;
            while(iter.hasNext())
            {
                edge = (Edge)iter.next();
                if(edge instanceof ZigZag_Edge)
                {
                    edgeTemplate = (ZigZag_Edge)edge;
                    break;
                }
            }
        }

        if(templateNode == null)
        {
            Iterator iter = templateDiagram.getNodes().iterator();
              
            Basic_Node bn;
            Node node;
            while(iter.hasNext())
            {
                node = (Node)iter.next();
                if(node instanceof Basic_Node)
                {
                    bn = (Basic_Node)node;
                    if(bn.isRealNode())
                    {
                        templateNode = bn;
                        break;
                    }
                }
            }
        }

        if(helperNodeTemplate == null)
        {
            Iterator iter = templateDiagram.getNodes().iterator();
              
            Basic_Node bn;
            Node node;
            while(iter.hasNext())
            {
                node = (Node)iter.next();
                if(node instanceof Basic_Node)
                {
                    bn = (Basic_Node)node;
                    if(bn.isRealNode() == false)
                    {
                        helperNodeTemplate = bn;
                        break;
                    }
                }
            }
        }
        
        
        result = new WWTemplateNodes();
        result.startNode = templateNode;
        result.helperNode = helperNodeTemplate;
        result.edge = edgeTemplate;
        return result;
    }
    

    
    
    /**
     * Called from buildDiagram with the row's processName as shortProcessName and its shortName as
     * fullName, so the label is the shortened path when pathDepth is set and the full process name
     * otherwise.
     */
    Basic_Node addProcessNode(String shortProcessName,
                              String fullName,
                              int col,
                              int row)
    {
        Basic_Node bn = (Basic_Node)templateNode.clone();
        setNodeText(bn, shortProcessName, fullName);
        
        Properties nodeProps = bn.getNodeProps();
        // The template's existing VPROZESS list is kept and the new entry is put in front, e.g.
        // list [X] and process "A/B" give "P:A/B" followed by X, joined with bars.
        List<String> list = SelroTiaUtil.Instance().getVProzessList(bn);
        if(list == null) list = new ArrayList<>();
        
        String newEntry = "P:" + shortProcessName;
        
        list.add(0, newEntry);
        String value = SelroTiaUtil.Instance().joinWithBar(list);
        nodeProps.setProperty("NODE.VPROZESS", value);
        
        if(useColorInPK)
        {
            // Colors are looked up by the absolute path of "<process>.eyt"; a stored value "F|T"
            // sets fill color F and, when a second part exists, text color T, applied through
            // rtfOptions to the node's RTF text.
            String absPath = SelroTiaUtil.buildAbsolutePath(shortProcessName+".eyt", 200, "");
            String colorKey = options.colorByPath.get(absPath);
            if( (colorKey != null) &&
                (colorKey.length() > 0) )
            {
                String[] x = StringUtil.split(colorKey, "|");
                int numx = (x != null ? x.length : 0);
                if(numx > 0)
                {
                    String fillColor = x[0];
                    nodeProps.setProperty("NODE.FILLCOLOR", fillColor);
                }
                if(numx > 1)
                {
                    String textColor = x[1];
                    String textX = nodeProps.getProperty("NODE.TEXT", "");
                    rtfOptions.setRtfText(textX);
                    rtfOptions.setTextColor(textColor);
                    String textY = rtfOptions.getRtfText();
                    nodeProps.setProperty("NODE.TEXT", textY);
                }
            }
        }
        
        int dummy = 0;
        
        // The node is refreshed from the changed properties before it is added, so the diagram
        // gets the new text and colors.
        bn.updateFromNodeProps();
        
        // buildDiagram passes the same position (10,10) for every process node; placement is left
        // to applyLayout.
        Point p = new Point(col, row);
        
        diagram.addNode(bn, p);
        
        return bn;
    }
        

    /**
     * Sets NODE.TEXT by the first of three rules that applies; fullName falls back to shortName
     * and then to "".
     */
    private void setNodeText(
            Basic_Node bn,
            String shortNameOrNull,
            String fullNameOrNull)
    {
        String fullName = fullNameOrNull;
        String shortName = shortNameOrNull;

        if(fullName == null) fullName = shortName;
        if(fullName == null) fullName = "";
        
        boolean processed = false;
        Properties nodeProps = bn.getNodeProps();
        
        String currentText = nodeProps.getProperty (
                     "NODE.TEXT",
                     "");
        
        // 1. Prüfe, ob die Node explizit mit ${NODE.TEXT} definiert wurde:
        if(processed == false)
        {
            // A literal substring test: RTF escapes braces with backslashes, so a "${NODE.TEXT}"
            // placeholder in the template's RTF text is stored in this escaped form, and
            // interpolation with escaped delimiters replaces it with fullName while keeping the
            // rest of the text.
            if(currentText.contains("$\\{NODE.TEXT\\}"))
            {
                Map<String,String> attr = new HashMap<>();
                attr.put("NODE.TEXT", fullName);
                String newText = StringUtil.interpolate(currentText, attr, null, "", "$\\{", "\\}");
                nodeProps.setProperty("NODE.TEXT", newText);
                processed = true;
            }
        }
        
        // 2. Ersetze alleinstehenden Text durch die neuen Texte:
        //
        if(processed == false)
        {
            // Existing RTF is loaded into the shared pane, replaced there by fullName as plain
            // text, and read back as RTF.
            if(RTF_Util.Instance().isRTFText(currentText))
            {
                RTF_Util.Instance().convertFromRTFText(rtfPane, currentText, 0);
                RTF_Util.Instance().convertFromPlainText(rtfPane, fullName, false, 0);
                String newText = RTF_Util.Instance().convertToRTFText(rtfPane, false);
                nodeProps.setProperty("NODE.TEXT", newText);
                processed = true;
            }
        }
        
        if(processed == false)
        {
            // Plain or empty template text is replaced by a minimal RTF document in the Dialog
            // font at 11 points, since RTF's \fs counts half-points.
            String txt = "{\\rtf1\\ansi{\\fonttbl\\f0\\fnil Dialog;}\\f0\\fs22\\i0\\b0\\ul0\\cf0 " + fullName + "\\par}";
            nodeProps.setProperty("NODE.TEXT", txt);
            processed = true;
        }
        
        
        int dummy = 0;
    }
    

    /**
     * Requires buildDiagram to have set the diagram field first; both ends use connection index 0.
     */
    ZigZag_Edge connectNodes(Node node1, Node node2)
    {
        ZigZag_Edge newEdge = (ZigZag_Edge)edgeTemplate.clone();
        
        diagram.connect(newEdge, node1, node2);
        
        newEdge.setStartConnectIdx(0);
        newEdge.setEndConnectIdx(0);
        
        return newEdge;
    }



    /**
     * Returns null if there are no rows, no node or edge template, the empty template cannot be
     * downloaded, or it does not import as a Diagram_Graph. All nodes are created in a first pass
     * so the second pass can use any row, including later ones, as an edge target.
     */
    Diagram_Graph buildDiagram(List<MatrixRow> matrixRows, String diagramName)
    {
        Diagram_Graph result = null;
        
        int numRows = (matrixRows != null ? matrixRows.size() : 0);
        if(numRows < 1) return result;

        if(templateNode == null) return result;

        if(edgeTemplate == null) return result;
        
        String tmpFilePath = null;
        File tmpFile = null;
        {
            boolean complete = false;

            try
            {
                // The empty process template is copied to a temp file and imported from that path;
                // the file is deleted when the download fails or after the import.
                tmpFile = File.createTempFile("TMP_P_", ".eyt");
                String templateName = "Empty_P.eyt";

                URL url = Main_Frame.getTemplateUrl(templateName);
                complete = File_Util.Instance().downloadFile(url, tmpFile);
            }
            catch(IOException x)
            {
                x.printStackTrace();
            }
            if(complete == false)
            {
                File_Util.Instance().deleteFile(tmpFile, 0);
                return result;
            }
            
            tmpFilePath = tmpFile.getPath();
        }
        
        Graph g = GraphExportUtil.Instance().importGraph(tmpFilePath, true);
        if(g instanceof Diagram_Graph) ;
        else
        {
            // keine Fehlermeldung
            return result;
        }
        diagram = (Diagram_Graph)g;
        
        result = diagram;

        File_Util.Instance().deleteFile(tmpFile, 0);
        
        String graphType = diagram.getGraphProps().getProperty("_.TYPE", null);
        String newGraphType = "P";
        // The new diagram is typed "P" whatever type the template carried.
        diagram.setGraphType(newGraphType);
        
        // The helper node keeps the template's position and is labeled with the diagram name, or
        // with the project directory's base name when no start path was chosen.
        if(helperNodeTemplate != null)
        {
            Basic_Node bn = (Basic_Node)helperNodeTemplate.clone();
            Rectangle2D r = bn.getBoundsRef();
            Point2D.Double p = new Point2D.Double(r.getX(), r.getY());
            diagram.addNode(bn, p);
            String fullName = diagramName;
            if(fullName == null) fullName = "?";
            if(noName)
            {
                String base = SelroTiaProps.Instance().getProjectDir();
                base = File_Util.Instance().getBaseName2(base);
                fullName = base;
            }
            setNodeText(bn, "", fullName);
        }

        Node node;
        Basic_Node basicNode;
        Basic_Node node1;
        Basic_Node node2;
        
        Map<String,Basic_Node>map1 = new HashMap<>();
        String processName1;
        for(int i=0; i<numRows; i++)
        {
            if(ThreadUtil.firstElementTrue(cancelFlag)) break;
 
            MatrixRow currentRow = matrixRows.get(i);

            processName1 = currentRow.processName;
            node = addProcessNode(processName1, currentRow.shortName, 10, 10);
            basicNode = (Basic_Node)node;
            // Keyed by processName; a duplicate name replaces the earlier entry, leaving the
            // earlier node in the diagram without edges.
            map1.put(processName1, basicNode);
        }
        
        Map<Basic_Node,Basic_Node>mapNodes = new HashMap<>();
        Map<String,Basic_Node>mapNodes2 = new HashMap<>();
        List connectedNames;
        int numConnected;
        int cn;
        for(int rowIdx=0; rowIdx<numRows; rowIdx++)
        {
            if(ThreadUtil.firstElementTrue(cancelFlag)) break;
            
            MatrixRow currentRow = matrixRows.get(rowIdx);
            processName1 = currentRow.processName;
            node1 = map1.get(processName1);
            connectedNames = currentRow.columns;
            numConnected = connectedNames != null ? connectedNames.size() : 0;
            
            for(cn=0; cn<numConnected; cn++)
            {
                // Column headers are looked up among the rows' process names, so each edge runs
                // from this row's node to the node of the row named like that column.
                processName1 = (String)connectedNames.get(cn);
                node2 = map1.get(processName1);
                ZigZag_Edge ze = connectNodes(node1, node2);
            
            }
            
            int dummy = 0;
        }

        // Ids are refreshed once, after all nodes and edges are added.
        diagram.updateNodeEdgeIds();
        
        return result;
    }
    

    /**
     * Column 0 holds the process path; each other column whose cell in a row is non-null adds that
     * column's header to the row's columns list. A model with one column or fewer gives an empty
     * list.
     */
    List<MatrixRow> readMatrixRows(TableModel model)
    {
        List<MatrixRow> result = new ArrayList<>();
        if(model == null) return result;
        
        int numRows = model.getRowCount();
        int numCols = model.getColumnCount();
        if(numCols <= 1) return result;
        
        Object cellValue;
        String fullName = null;
        String processName; // name or path

        for(int rowIdx=0; rowIdx<numRows; rowIdx++)
        {
            processName = (String)model.getValueAt(rowIdx, 0);

            fullName = null;
            // Keeps the last pathDepth segments: "A/B/C/D" with depth 2 gives startPos 2 and
            // "C/D"; a depth larger than the segment count keeps the whole path. With depth zero
            // or below shortName stays null.
            if( (pathDepth > 0) )
            {
                // Anzahl der Pfadebenen ermitteln und Path abschneiden:
                StringBuilder sb = new StringBuilder();
                final String[] parts = processName.split("/");
                final int numParts = (parts != null ? parts.length : 0);
                final int startPos = numParts - pathDepth;
                int added = 0;
                for(int i=0; i<numParts; i++)
                {
                    if(i < startPos) continue;
                    if(added > 0) sb.append("/");
                    sb.append(parts[i]);
                    added++;
                }
                fullName = sb.toString();
            }
                
            MatrixRow newRow = new MatrixRow();
            newRow.processName = processName;
            newRow.shortName = fullName;
            result.add(newRow);
            
            int dummy = 0;
        }

        String columnName;
        for(int rowIdx=0; rowIdx<numRows; rowIdx++)
        {
            MatrixRow currentRow = result.get(rowIdx);
            processName = currentRow.processName;
            
            for(int colIdx=1; colIdx<numCols; colIdx++)
            {
                columnName = model.getColumnName(colIdx);
                    
                cellValue = model.getValueAt(rowIdx, colIdx);
                
                // The cell's content is not inspected; any non-null value counts as a link to that
                // column's process.
                if(cellValue == null) continue;
                currentRow.columns.add(columnName);
            }
            
            int dummy2 = 0;
        }
        
        
        return result;
    }
    

}
