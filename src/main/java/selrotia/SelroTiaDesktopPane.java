/*
 * Manages the editor windows inside one JDesktopPane: diagrams (process models and processes),
 * process chains, texts and images, each shown as an internal frame. Frames are kept in an
 * opening-ordered list that is mirrored by radio items in the window menu, and they are also
 * indexed by a string key so that opening the same file again activates the existing frame.
 * Opening runs openFile → addInternalFrame → registerFrame, and closing runs closeFrame →
 * forgetFrame, which must undo the list entry, the menu item and both key maps together. Menu
 * actions work on the selected frame and are dispatched by frame class to GraphPane,
 * TurtleViewPane or TextEditor. Save, save-as, import, clipboard copy and paste, and the exports
 * keep keys, menu texts and file trees in step after a file gets a new path.
 */
package selrotia;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyVetoException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.DefaultDesktopManager;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import app.gui.AbstractMenuBar;
import app.gui.GuiMessages;
import app.gui.ImageDesktopPane;
import app.gui.ImageMgr;
import app.gui.IndexedButtonGroup;
import ts.gui.filechooser.ExtensionFileFilter;
import ts.gui.filechooser.FileChooserBase;
import ts.gui.window.WindowUtil;
import app.util.BooleanUtil;
import app.util.BrowserLauncher;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.ImageUtil;
import app.util.MapUtil;
import app.util.PropertiesUtil;
import app.util.StringLexer;
import app.util.StringUtil;
import app.util.URLUtil;

import selrotia.desktop.FrameLayout;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.GraphPaneHelper;
import selrotia.diag.GraphPropertiesDialog;
import selrotia.diag.GridMgr;
import selrotia.diag.PrintDialog;
import selrotia.diag.analyze.ZigZagAnalyzer;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZagUtil;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graphedit.NodeAlignDialog;
import selrotia.diag.graphedit.NodeResizeDialog;
import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.filetreewalk.FileTreeView;
import selrotia.import_datei.ImportDateiDlg;
import selrotia.kennzahl.Keza_ChangeSupport;
import selrotia.pknavipane.PkNaviPaneManager;
import selrotia.pxitext.TextResult;
import selrotia.pxitext.PxExportPanel;
import selrotia.pxitext.ProzessPdfExport;
import selrotia.reportitext.ReportGenerator;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.tsvn.TortoiseSvn;
import selrotia.turtlemodell.TurtleModelExporter;
import selrotia.xmlio.ProzessKetteIO;

/**
 * Type codes used below:
 * 500 process model ("PM"), 100 process chain ("PK"), 200 process ("P"),
 * 300 text ("T"), 400 image ("B")
 */
public class SelroTiaDesktopPane implements ActionListener
{
   /**
    * The Swing desktop that holds every internal frame. It stays null until initDesktop runs,
    * which is why most accessors here check it before use or fall back to an empty result.
    */
   JDesktopPane desktopPane;
   
   /**
    * list of open EditorDocument frames
    */
   private ArrayList openFrames = new ArrayList();
   
   /**
    * Buttongroup  "&Fenster"-Menu
    *      um den Index des selektierten Items herauszufinden
    */
   private IndexedButtonGroup windowMenuModel = new IndexedButtonGroup();
   
   /**
    * frames by frame key
    */
   private Map<String,JInternalFrame> framesByKey = new HashMap<String,JInternalFrame>();
   
   /**
    * frame keys by frame
    */
   private Map<JInternalFrame,String> keysByFrame = new HashMap<JInternalFrame,String>();
   
   /**
    * Created on the first call of openFileDialog and reused afterwards, so its directory, filter
    * and dialog settings carry over between calls.
    */
   private FileChooserBase openFileChooser;
   /**
    * Built, named and opened once in importFile; later imports reuse the same dialog and read its
    * values again.
    */
   private ImportDateiDlg importDialog;
   /**
    * Created once in saveAsDialog; its file filters are cleared on every call so that each save-as
    * offers only the filter for the current frame's type.
    */
   private FileChooserBase saveAsChooser;
   /**
    * Instance switch read by isMaximizeNewFrames; the static alwaysOpenFrameMaximized takes
    * precedence whenever it is true.
    */
   private boolean maximizeNewFrames;
   /**
    * Created, initialized and shown on the first editGraphicalProperties call, and registered with
    * SelectionBroadcaster only at that moment; later calls only refill its data.
    */
   private GraphPropertiesDialog propertiesDialog;
   
   /**
    * Static, so one resize dialog is shared by every instance of this class; it is created and
    * attached to the parent frame on first use.
    */
   private static NodeResizeDialog nodeResizeDialog;
   /**
    * Static counterpart of nodeResizeDialog for alignment, likewise created once and then reused
    * with fresh parameters.
    */
   private static NodeAlignDialog nodeAlignDialog;
   
   /**
    * Set by closeFrame only when a close is refused with the message user_canceled_close;
    * closeAllFrames clears it before its loop and stops at the first refusal.
    */
   private boolean closeVetoed;
   /**
    * Lazily created DefaultDirChooser for exportFile; title, button text and the disabled
    * accept-all filter are set only when it is created.
    */
   private FileChooserBase exportChooser;
   /**
    * Lazily created chooser for openProcessDialog, limited to files and to the eyt filter.
    */
   private FileChooserBase openProcessChooser;
   /**
    * Static guard for startBackgroundTask, so the background work starts at most once for all
    * instances.
    */
   private static boolean startupStarted;
   private static final boolean SHOW_FRAME_DEBUG = false;
   
   /**
    * system clipboard
    */
   private Clipboard clipboard;
   /**
    * Lazily created chooser for openReport that offers only PDF files.
    */
   private FileChooserBase reportChooser;
   /**
    * Export settings dialog for exportTurtle, built once so the user's last settings are offered
    * again on the next export.
    */
   private PxExportPanel turtleExportDialog;

   /**
    * Checkbox shown inside the add-children confirmation; it is created once, starts selected, and
    * then keeps the user's last choice between calls.
    */
   private JCheckBox relateLastMarkedBox;
   
   /**
    * true if frames opened maximized
    */
   public static boolean alwaysOpenFrameMaximized = BooleanUtil.getBooleanSystemProperty("alwaysOpenFrameMaximized", false);

   /**
    * get the UI for the DesktopPane
    * @return
    */
   public JComponent getComponent()
   {
      // Returns the desktop itself, which also serves as the parent component for most message
      // dialogs here; null before initDesktop.
      return desktopPane;
   }
   
   /**
    * get the DesktopPane
    * @return
    */
   public JDesktopPane getDesktopPane()
   {
      return desktopPane;
   }
   
   /**
    * find open InternalFrames
    * @return an array of open InternalFrames
    */
   public JInternalFrame[] getAllFrames()
   {
      // An empty array rather than null before initDesktop, so callers can loop over the result
      // without a null check.
      return desktopPane != null ? desktopPane.getAllFrames() : new JInternalFrame[0];
   }

   /**
    * find frames for a frame type
    * @param key
    * @return
    */
   public JInternalFrame[] findFramesByKey(String key) {
      // Matches on each EditorDocument's frame type (such as "PM" or "T"), not on the keys held in
      // framesByKey. Frames of other classes are skipped, and a null key gives an empty array.
      ArrayList matches = new ArrayList();
      
      if (key != null)
      {
         JInternalFrame[] frames = desktopPane != null ? desktopPane.getAllFrames() : new JInternalFrame[0];
         int total = frames != null ? frames.length : 0;
         
         for (int i = 0; i < total; i++) {
            JInternalFrame eachframe = frames[i];
            if (eachframe instanceof EditorDocument && key.equals(((EditorDocument)eachframe).getFrameType())) {
               matches.add(eachframe);
            }
         } // for frames
      } // if key != null
      
      return (JInternalFrame[])matches.toArray(new JInternalFrame[matches.size()]);
   }

   /**
    * get the frames by a set of frame types
    * @param keySet
    * @return array of EditorDocuments
    */
   public EditorDocument[] findFramesByKeys(Set<String> keySet) {
      ArrayList<EditorDocument> matches = new ArrayList<EditorDocument>();
      
      // A null or empty set returns an empty array without scanning the desktop. The variable
      // total is then reused for the number of frames.
      int total = keySet != null ? keySet.size() : 0;
      
      if (total  > 0)
      {
         JInternalFrame[] frames = desktopPane != null ? desktopPane.getAllFrames() : new JInternalFrame[0];
         total = frames != null ? frames.length : 0;
         
         for (int i = 0; i < total; i++) {
            JInternalFrame eachframe = frames[i];
            if (eachframe instanceof EditorDocument) {
               EditorDocument eframe = (EditorDocument)eachframe;
               if (keySet.contains(eframe.getFrameType())) {
                  matches.add(eframe);
               }
            }
         } // for frames
      }
      
      return matches.toArray(new EditorDocument[matches.size()]);
   }

   /**
    * find active InternalFrame
    * @return the active InternalFrame or none
    */
   public JInternalFrame getSelectedFrame()
   {
      return desktopPane != null ? desktopPane.getSelectedFrame() : null;
   }

   
   /**
    * find active InternalFrame
    * @return the active InternalFrame or none
    */
   public EditorDocument getSelectedEditorFrame()
   {
      JInternalFrame iframe = desktopPane != null ? desktopPane.getSelectedFrame() : null;
      return iframe != null ? (EditorDocument)iframe : null;
   }
   
   /**
    * initialize the DesktopPane
    * @return boolean if succeeded
    */
   public final boolean initDesktop()
   {
      WaggingTailDesktopPane impl = new WaggingTailDesktopPane();
      impl.startWagging();
      desktopPane = impl; 
            
      // The desktop manager is replaced only while it is still the Swing default; the
      // DiagramDesktopManager gets this object so it can call back into it.
      if (desktopPane.getDesktopManager() instanceof DefaultDesktopManager)
      {
         DiagramDesktopManager cDeskMan = new DiagramDesktopManager(this);
         this.desktopPane.setDesktopManager(cDeskMan);
      }
            
      /**
       * init desktopPane Image
       */
      if (desktopPane instanceof ImageDesktopPane)
      {
         ImageDesktopPane cpanel = (ImageDesktopPane)desktopPane;
         
         // imgType is fixed at 0, so the transparent background image is the one loaded, at its
         // natural size.
         int imgType = 0;  // 0..4
         
         if (imgType == 0)
         {
            // transparent
            ImageIcon imgicon = ImageMgr.Instance().getImageIcon("/selrotia/images/Background_Turtle_Transparent.png");
            if (imgicon != null)
            {
               // Not stretched: the image keeps its own size on the desktop background. A missing
               // image leaves the background untouched.
               cpanel.setImageStretched(false);
               cpanel.setBackgroundImage(imgicon); 
            }
         }
         else
         if (imgType == 1)
         {
            ImageIcon imgicon = ImageMgr.Instance().getImageIcon("/selrotia/images/easyturtle_640x480.png");
            if (imgicon != null)
            {
               cpanel.setImageStretched(true);
               cpanel.setBackgroundImage(imgicon);
            } 
         }
         else
         if (imgType == 2)
         {
            ImageIcon imgicon = ImageMgr.Instance().getImageIcon("/selrotia/images/4iT_gross.gif");
            if (imgicon != null)
            {
               cpanel.setImageStretched(true);
               cpanel.setBackgroundImage(imgicon);
            }
         }
         else
         if (imgType == 3)
         {
            ImageIcon imgicon = null;
            
            imgicon = ImageMgr.Instance().getImageIcon("/selrotia/images/Background_007.jpg");
            if (imgicon != null)
            {
               cpanel.setImageStretched(true);
               cpanel.setBackgroundImage(imgicon);
            }
         }
         else
         if (imgType == 4)
         {
            ImageIcon imgicon = ImageMgr.Instance().getImageIcon("/selrotia/images/gear1.gif");
            if (imgicon != null)
            {
               cpanel.setImageStretched(true);
               cpanel.setBackgroundImage(imgicon);
            }
         } // gear
      }

      // In live drag mode Swing repaints the whole frame content while it is being dragged, rather
      // than drawing only an outline.
      desktopPane.setDragMode(JDesktopPane.LIVE_DRAG_MODE);
      
      return true;
   }

   
   /**
    * open a frame for a diagram
    * @param diaGraph the graph as base for a new GraphInternalFrame
    * @return the newly created frame
    */
   public GraphInternalFrame openDiagram(Graph diaGraph)
   {
      // Returns null when the graph is null, when the editor mode is off, or when the frame limit
      // is reached (canOpenMoreFrames then shows its notice).
      GraphInternalFrame frame = null;

      if (diaGraph == null)
         return frame;
      
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return frame;
      
      if (canOpenMoreFrames(true))
      {
      GraphInternalFrame gframe = new GraphInternalFrame(diaGraph, this);
      
      ImageIcon icon = ExploreIcons.pIcon;
      // The process icon is the default; only a graph detected as a process model gets the model
      // icon.
      int gtype = SelroTiaUtil.detectGraphTypeFromGraph(diaGraph, 0);
      if (gtype == SelroTiaUtil.typeProcessModel)
         icon = ExploreIcons.pmIcon;
      
      gframe.setFrameIcon(icon);
      
      // mark it as "unknown"
      gframe.setFilePath(null);
      
      gframe.getSize();

      // A null property map takes every default in addInternalFrame: resizable, closable,
      // maximizable, iconifiable, not iconified, and a maximize flag that is true only when
      // isMaximizeNewFrames is. No key is registered, so openFile and getFrameByKey cannot find
      // this frame.
      addInternalFrame((JInternalFrame)gframe, (Map)null);
      frame = gframe;
      }
      return frame;
   }

   /**
    * a new Selrotia diagram
    * @param type
    */
   public void newDiagram(String type)
   {
      // The type string is set on a fresh Diagram_Graph before opening; openDiagram then picks the
      // icon from the type it detects.
      Graph pgraph = new Diagram_Graph();
      pgraph.setGraphType(type);
      this.openDiagram(pgraph);
   }

   /**
    * a new Text editor
    */
   public void newTextEditor()
   {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return;
      
      if (canOpenMoreFrames(true))
      {
      // Same order as the text branch of openFile (initEditor, owner, icon, path), but with a null
      // path, and no key is registered for the unsaved text.
      selrotia.texteditor.TextEditorInternalFrame tframe = new selrotia.texteditor.TextEditorInternalFrame();
      tframe.initEditor();
      tframe.setOwner(this);
      tframe.setFrameIcon(ExploreIcons.tIcon);
      
      tframe.setFilePath((String)null);
      
      addInternalFrame((JInternalFrame)tframe, (Map)null);
      }
   }
   
   /**
    * a new Picture editor
    */
   public void newPictureEditor()
   {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return;
      
      if (canOpenMoreFrames(true))
      {
      // Same steps as the image branch of openFile but without loading or sizing, and with a null
      // path and no key.
      selrotia.bildeditor.ImageInternalFrame bframe = new selrotia.bildeditor.ImageInternalFrame();
      bframe.initContent();
      bframe.setManager(this);
      bframe.setFrameIcon(ExploreIcons.bIcon);
      
      bframe.setFilePath((String)null);
      
      addInternalFrame((JInternalFrame)bframe, (Map)null);
      }
   }
   
   /**
    * editSelectedElement of different type
    * @param arrow 
    */
   public void editSelectedElement(Object obj, boolean arrow)
   {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return;
      
      // Dispatches by the selected frame's class: a diagram edits the given object, a process
      // chain receives the PROZESSKETTE.BEARBEITEN command with an empty map, and a text frame
      // opens its properties dialog. Any other frame is ignored.
      JInternalFrame frame = getSelectedFrame();
      
      if (frame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)frame;
         GraphPane gpane = gframe.getGraphPane();
         gpane.editItem(obj,arrow);
      }
      else
      if (frame instanceof selrotia.turtle.TurtleProcessFrame)
      {
         // kette
         selrotia.turtle.TurtleProcessFrame kframe = (selrotia.turtle.TurtleProcessFrame)frame;
         selrotia.turtle.TurtleViewPane kpanel = kframe.getProcessPanel();
         if (kpanel != null)
         {
            kpanel.check("PROZESSKETTE.BEARBEITEN",new HashMap());
         }
      }
      else
      if (frame instanceof selrotia.texteditor.TextEditorInternalFrame)
      {
         selrotia.texteditor.TextEditorInternalFrame gf = (selrotia.texteditor.TextEditorInternalFrame)frame;
         selrotia.texteditor.TextEditor texteditor = gf.getEditor();
         if (texteditor != null)
         {
            texteditor.showPropertiesDialog(gf);
         }
      }
   }
   
   /**
    * invokeDiagramAction
    */
   public void invokeDiagramAction()
   {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return;
      
      // Only a diagram frame reacts; its pane opens its default context menu.
      JInternalFrame frame = getSelectedFrame();
      if (frame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)frame;
         GraphPane gpane = gframe.getGraphPane();
         
         gpane.showContextMenuDefault();
      }
   }
   
   /**
    * doEigenschaftenDialog
    */
   public void editGraphicalProperties() {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return;
      
      System.out.println("SelroTia_DesktopPane.editGraphicalPropertiesOfSelectedElements()");
      SelroTiaProps.Instance().getMainFrame();
      JFrame frame = SelroTiaProps.Instance().getMainWindow();
      
      JInternalFrame iframe = getSelectedFrame();
      if (!(iframe instanceof GraphInternalFrame))
         return;
      
      GraphInternalFrame gframe = (GraphInternalFrame)iframe;
      
      // Continues only when the frame's isReadOnly() returns true; the same test also guards
      // resizing, aligning, saving and pasting in this class.
      if (!gframe.isReadOnly())
         return;
      
      GraphPane pane = gframe.getGraphPane();
      if (pane == null)
         return;
      
      Graph pgraph = pane.getGraph();
      if (!(pgraph instanceof Abstract_Graph))
         return;
   
      Abstract_Graph graph = (Abstract_Graph)pgraph;
      
      Collection items = pane.getSelectedItems();
      
      int total = items != null ? items.size() : 0;
      // Without any selected item there is nothing to edit, so the dialog is not opened at all.
      if (total < 1)
         // no selection
         return;
      
      Node foundNode = null;
      ZigZag_Edge foundEdge = null;
      
      {
         // Walks a copy of the selection from its end, so the most recently selected Node and
         // ZigZag_Edge are picked; the loop stops once one of each has been found. Either one
         // stays null when the selection has none of that kind.
         ListIterator liter = new ArrayList(items).listIterator(items.size()) ;
         while ( liter.hasPrevious( ))
         {
            Object obj = liter.previous();  // last selected element first
            if (foundNode == null)
            {
               if (obj instanceof Node)
                  foundNode = (Node)obj;
            }
            if (foundEdge == null)
            {
               if (obj instanceof ZigZag_Edge)
                  foundEdge = (ZigZag_Edge)obj;
            }
            
            if (foundNode != null && foundEdge != null)
               break;
         }
      }
      
      String nid = Node_Util.getNodeId(foundNode, "-");
      String eid = ZigZagUtil.getEdgeId(foundEdge, "-");
      
      System.out.println("Node: " + nid + ", Edge: " + eid);
      
      /**
       * Export will catch all dependend items
       */
      byte[] initial_content = GraphExportUtil.Instance().exportToByteArray(pane, foundNode,foundEdge, 0);
      
      
      // Only the first call creates, initializes and shows the dialog and registers it with
      // SelectionBroadcaster; later calls reuse it and only refill its data.
      if (propertiesDialog == null)
      {
         propertiesDialog = new GraphPropertiesDialog();
         propertiesDialog.init();
         propertiesDialog.showDialog(frame);
         SelectionBroadcaster.getInstance().addListener(propertiesDialog);
      } // open propertiesDialog
      
      // Keys the dialog reads: NODE and EDGE (either may be null), the whole selection as ITEMS,
      // the pane, and under ORIG_GRAPH_BYTES the graph exported before any change, kept as a
      // backup.
      Map radarParams = new HashMap();
      radarParams.put("NODE", foundNode);
      
      radarParams.put("EDGE", foundEdge);
      
      radarParams.put("ITEMS", items);
      radarParams.put("GRAPHPANE", pane);
      
      // backup
      radarParams.put("ORIG_GRAPH_BYTES", initial_content);
      
      
      // Data is imported before the dialog is made visible, so it opens already showing the
      // current selection.
      propertiesDialog.importData(radarParams);
      propertiesDialog.showDialogVisible();
      
   } // doEigenschaftenDialog
   
   
   
   /**
    * doResizeNode
    */
   public void resizeSelectedNodes() {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return;
      
      System.out.println("-----SelroTia_DesktopPane.nodeGroesseAnpassen");
      
      
      EditorDocument eframe = getSelectedEditorFrame();
      if (eframe == null)
         return;
      
      // Same gate as in editGraphicalProperties: the resize runs only when isReadOnly() returns
      // true.
      if (!eframe.isReadOnly())
         return;
      
      if (eframe instanceof GraphInternalFrame)
      {
      GraphPane pane = ((GraphInternalFrame)eframe).getGraphPane();
      if (pane.getGraph() == null)
         return;
      
      
      // Created and attached to the parent frame only once; later calls just load new parameters
      // and show it modally.
      if (nodeResizeDialog == null)
      {
         nodeResizeDialog = new NodeResizeDialog();
         
         nodeResizeDialog.initialize();
         
         Frame parentFrame = WindowUtil.getParentFrame(this.getComponent());
         nodeResizeDialog.showDialog((Component)parentFrame);
      }
      
      Collection items = pane.getSelectedItems();
      
      int total = items != null ? items.size() : 0;
      if (total < 1)
         // no selection
         return;
      
      Node first = null;
      // The forward pass finds the first selected Node in selection order, and the reverse pass
      // below finds the last. With a single selected node both refer to the same node.
      for (Object obj : items)   // first selected element first
      {
         if (obj instanceof Node)
         {
            first = (Node)obj;
            break;
         }
      }
      // the last selected node
      Node last = null;
      {
         ListIterator liter = new ArrayList(items).listIterator(items.size()) ;
         while ( liter.hasPrevious( ))
         {
            Object obj = liter.previous();  // last selected element first
            if (obj instanceof Node)
            {
               last = (Node)obj;
               break;
            }
         }
      }
      
      // Reached when the selection holds items but no Node; nothing is exported or shown.
      if (first == null || last == null)
         return;
      
      
      // The modified flag is remembered so that a cancel can restore it exactly, including false
      // for a diagram that was untouched before.
      boolean initial_modified = pane.isModified();
      
      /**
       * Export will catch all dependend items
       */
      byte[] initial_content = GraphExportUtil.Instance().exportToByteArray(pane, null,null, 1);  // work with temps
      
      // The dialog receives the pane, the first and last selected nodes and the backup bytes; the
      // bytes were exported in mode 1, noted as working with temporary properties.
      HashMap radarParams = new HashMap();
      radarParams.put("GRAPHPANE", pane);
      radarParams.put("FIRST_NODE", first);
      radarParams.put("LAST_NODE", last);
      
      // backup
      radarParams.put("ORIG_GRAPH_BYTES", initial_content);
      
      
      nodeResizeDialog.loadParams(radarParams);
      // showModal blocks until the dialog closes, so the checks below see the final choice of the
      // user.
      nodeResizeDialog.showModal();
      
      // after show
      nodeResizeDialog.reset();
      
      // On cancel the graph is rebuilt from the bytes exported before the dialog opened, which
      // drops any live preview, and the modified flag is put back. The temporary properties are
      // cleared in both cases.
      if (nodeResizeDialog.isCancelEnabled())
      {
         // restore modified -> clear temp
         GraphExportUtil.Instance().importFromByteArray(pane, initial_content, null);
         
         pane.setModified(initial_modified);
      }
      
      // clear temps
      GraphExportUtil.Instance().clearTempProperties(pane.getGraph());
      
      // Only OK records an undo step and marks the diagram modified; after a cancel neither
      // happens.
      if (nodeResizeDialog.isOkEnabled())
      {
         pane.saveUndoState();
         pane.setModified(true);
      }
      
      }
   } // doResizeNodeDialog
   
   /**
    * doNodeAlignDistanceDialog
    */
   public void alignSelectedNodes() {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return;
      
      System.out.println("-----SelroTia_DesktopPane.nodeAusrichten");
      
      
      EditorDocument eframe = getSelectedEditorFrame();
      if (eframe == null)
         return;
      
      if (!eframe.isReadOnly())
         return;
      
      if (eframe instanceof GraphInternalFrame)
      {
      GraphPane pane = ((GraphInternalFrame)eframe).getGraphPane();
      if (pane.getGraph() == null)
         return;
      
      
      // Counts selected Nodes and stops at the second one; edges and other items do not count.
      // With fewer than two nodes an info message is shown and the dialog is not opened.
      int nCount = 0;
      boolean readyToGo = false;
      
      Collection items = pane.getSelectedItems();
      
      Iterator it = items.iterator();
      while (it.hasNext())
      {
         Object obj = it.next();
         if (obj instanceof Node)
         {
            ++nCount;
            if (nCount > 1)
            {
               readyToGo = true;
               break;
            }
         }
      }
      
      if (readyToGo == false)
      {
         // info select 2 or more
         String msg = SelroTiaMsg.Instance().Get("&Bitte_mind_2_Elemente_selektieren");
         MessageDialogs.showInfo(this.getComponent(), msg);
         return;
      }
      
      
      
      if (nodeAlignDialog == null)
      {
         nodeAlignDialog = new NodeAlignDialog();
         
         nodeAlignDialog.initialize();
         
         Frame parentFrame = WindowUtil.getParentFrame(this.getComponent());
         nodeAlignDialog.showDialog((Component)parentFrame);
      }
      
      
      // Kept so that a cancel can restore the exact earlier modified state after the backup is
      // re-imported.
      boolean initial_modified = pane.isModified();
      
      /**
       * Export will catch all dependend items
       */
      byte[] initial_content = GraphExportUtil.Instance().exportToByteArray(pane, null,null, 1);  // work with temps
      
      
      HashMap radarParams = new HashMap();
      radarParams.put("GRAPHPANE", pane);
      
      // backup
      radarParams.put("ORIG_GRAPH_BYTES", initial_content);
      
      
      nodeAlignDialog.loadParams(radarParams);
      nodeAlignDialog.showModal();
      
      // after show
      nodeAlignDialog.reset();
      
      // A cancel re-imports the backup taken before the dialog and restores the modified flag,
      // undoing any change made while it was open.
      if (nodeAlignDialog.isCancelEnabled())
      {
         // restore modified -> clear temp
         GraphExportUtil.Instance().importFromByteArray(pane, initial_content, null);
         
         pane.setModified(initial_modified);
      }
      
      // clear temps
      GraphExportUtil.Instance().clearTempProperties(pane.getGraph());
      
      // After OK only an undo state is saved; unlike resizeSelectedNodes, the modified flag is not
      // set here.
      if (nodeAlignDialog.isOkEnabled())
      {
         pane.saveUndoState();
      }
      
      }
      
   } // doNodeAlignDialog
   
   /**
    * doEditDiagramDelete
    */
   public void runEditCommand() {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return;
      
      // For a diagram frame the selected items are removed from the graph; other frame classes are
      // handled below or ignored.
      JInternalFrame frame = getSelectedFrame();
      if (frame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)frame;
         GraphPane gpane = gframe.getGraphPane();
         gpane.removeSelected();
      }
      else
      if (frame instanceof selrotia.texteditor.TextEditorInternalFrame)
      {
         selrotia.texteditor.TextEditorInternalFrame gf = (selrotia.texteditor.TextEditorInternalFrame)frame;
         selrotia.texteditor.TextEditor texteditor = gf.getEditor();
         if (texteditor != null)
         {
            texteditor.pasteText();
         }
      }
   } // EDIT_DELETE
   
   /**
    * run a command on the diagram of the selected frame
    */
   public void runDiagramCommand(int command) {
      // The command number reaches GraphPane.runCommand unchanged; frames other than diagrams
      // ignore it, and no editor-mode check is made here.
      JInternalFrame frame = getSelectedFrame();
      if (frame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)frame;
         GraphPane gpane = gframe.getGraphPane();
         gpane.runCommand(command);
      }
   }
   
   /**
    * doEditDiagramRefresh
    */
   public void refreshView() {
      // Works only on the selected frame: a diagram refreshes its undo state and repaints, a text
      // frame refreshes its edit state, and chains and images are left as they are.
      JInternalFrame frame = getSelectedFrame();
      if (frame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)frame;
         GraphPane gpane = gframe.getGraphPane();
         gpane.refreshUndoState();
         gpane.repaintMe();
      }
      else
      if (frame instanceof selrotia.texteditor.TextEditorInternalFrame)
      {
         selrotia.texteditor.TextEditorInternalFrame gf = (selrotia.texteditor.TextEditorInternalFrame)frame;
         selrotia.texteditor.TextEditor texteditor = gf.getEditor();
         if (texteditor != null)
         {
            texteditor.refreshEditState();
         }
      }
   }
   
   /**
    * doEditDiagramToBack
    * doEditDiagramToFront
    */
   public void setNodeAlignment(boolean toBack, boolean horz) {
      // isReadOnly() is tested twice, first on the EditorDocument and again on the
      // GraphInternalFrame; both must be true before the two flags reach bringSelectionToBack
      // unchanged.
      EditorDocument eframe = getSelectedEditorFrame();
      if (eframe == null)
         return;
      
      if (!eframe.isReadOnly())
         return;
      
      if (eframe instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)eframe;
         if (!gframe.isReadOnly())
            return;
         GraphPane gpane = gframe.getGraphPane();
         gpane.bringSelectionToBack(toBack, horz);
      }
   }
   
   /**
    * doZoomIn
    * doZoomOut
    */
   public void zoomView(int factor) {
      
      boolean failed = false;
      JComponent parentWindow = getComponent();  // this.desktopPane
      
      JInternalFrame frame = getSelectedFrame();
      
      // zoomSteps reports 0 on success, a negative number when the minimum zoom stops it and a
      // positive one at the maximum; that sign selects the message below.
      int zoomError = 0;  // no error
      
      if (frame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)frame;
         GraphPane gpane = gframe.getGraphPane();
         
         zoomError = (gpane != null) ? gpane.zoomSteps(factor) : 0;
         
         failed = zoomError != 0;
         
         gframe.repaint();
      } // isGraphInternalFrame
      else
      if (frame instanceof selrotia.turtle.TurtleProcessFrame)
      {
         selrotia.turtle.TurtleProcessFrame kframe = (selrotia.turtle.TurtleProcessFrame)frame;
         
         selrotia.turtle.TurtleViewPane kpanel = kframe.getProcessPanel();
         selrotia.turtle.ProzessViewPane prozess = (kpanel != null) ? kpanel.getViewPanel() : null;
         
         if (prozess != null)
         {
            // In a process chain frame only a current view of type P has a GraphPane to zoom;
            // other view types leave failed false and show no message.
            String ptype = prozess.getCurrentType();
            if ("P".equals(ptype))
            {
               // IS_Prozess
               GraphPane pane = prozess.getCurrentGraphPane();
               if (pane != null)
               {
                  zoomError = pane.zoomSteps(factor);
                  kframe.repaint();
                  failed = zoomError != 0;
               }
            }
         }
      } // TurtleProcessFrame
      
      
      // Example: zooming out at the smallest scale makes zoomSteps return a negative value, so
      // failed is true and the minimum-zoom info appears; a value of 0 shows nothing.
      if (failed)
      {
         if (zoomError < 0)
         {
            String msg = SelroTiaMsg.Instance().Get("&Minimaler_Zoom");
            MessageDialogs.showInfo(parentWindow, msg);
         }
         else
         if (zoomError > 0)
         {
            // info maximum reached
            String msg = SelroTiaMsg.Instance().Get("&Maximaler_Zoom");
            MessageDialogs.showInfo(parentWindow, msg);
         }
      } // show message if failed
      
   }
   
   /**
    * doResetView
    */
   public void resetView() {
      JInternalFrame frame = getSelectedFrame();
      
      // Resets zoom in the same two places zoomView can zoom; in a process chain the view is
      // repainted even when its type P view has no GraphPane.
      if (frame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)frame;
         GraphPane gpane = gframe.getGraphPane();
         
         if (gpane != null)
            gpane.resetZoom();
      } // isGraphInternalFrame
      else
      if (frame instanceof selrotia.turtle.TurtleProcessFrame)
      {
         selrotia.turtle.TurtleProcessFrame kframe = (selrotia.turtle.TurtleProcessFrame)frame;
         
         selrotia.turtle.TurtleViewPane kpanel = kframe.getProcessPanel();
         selrotia.turtle.ProzessViewPane prozess = (kpanel != null) ? kpanel.getViewPanel() : null;
         
         if (prozess != null)
         {
            String ptype = prozess.getCurrentType();
            if ("P".equals(ptype))
            {
               // IS_Prozess
               GraphPane pane = prozess.getCurrentGraphPane();
               if (pane != null)
               {
                  pane.resetZoom();
               }
               
               prozess.repaint();
            }
         }
      } // TurtleProcessFrame
      
   } // doResetView
   
   /**
    * 
    * @return boolean true when more frames can be opened
    */
   public boolean canOpenMoreFrames(boolean showMessage)
   {
      // The value of nomore is returned as it is: true while the count is below the limit, false
      // at or above it.
      boolean nomore = false;
      
      // Only frames in openFrames are counted, that is EditorDocument frames added through
      // addInternalFrame. Example: with 31 open the call returns true; with 32 it returns false
      // and, if showMessage is set, shows a three-line notice naming 32.
      int maxframes = 32;
      
      int count = openFrames.size();
      if (count >= maxframes)
      {
         if (showMessage)
         {
            // info maximum reached
            String[] parts = new String[] {
                  SelroTiaMsg.Instance().Get("&info.maxIFrames.Maximale_Anzahl_geoeffneter_Fenster_ist_ueberschritten"),
                  SelroTiaMsg.Instance().Get("&info.maxIFrames.0.Maximal_koennen")  + " " + maxframes + " " + SelroTiaMsg.Instance().Get("&info.maxIFrames.1.Fenster_geoeffnet_werden."),
                  SelroTiaMsg.Instance().Get("&info.maxIFrames.2.Bitte_schliessen_Sie_unbenutzte_Fenster")
                  };
            
            MessageDialogs.showInfo(this.getComponent(), parts);
         }
         
         nomore = false;
      }
      else
      {
         nomore = true;
      }
      
      return nomore;
   } // canOpenMoreFrames
   
   /**
    * add InternalFrame to window structure
    * @param iframe
    * @param iprops javax.swing.InternalFrame Properties
    */
   public void addInternalFrame(JInternalFrame iframe, Map iprops)
   {
      // Only EditorDocument frames are accepted, and a frame already in openFrames is ignored, so
      // a second call for the same frame adds no second menu item.
      if (!(iframe instanceof EditorDocument))
         return;
      if (desktopPane == null)
         return;
      
      if (openFrames.contains(iframe))
         return;
      
      EditorDocument ezFrame = (EditorDocument)iframe;
      
      /**
       * Set properties from Post-Calls
       */
      iframe.setResizable(MapUtil.evalTo_boolean(iprops, "IFRAME.SET_RESIZABLE", true));
      iframe.setClosable(MapUtil.evalTo_boolean(iprops, "IFRAME.SET_CLOSABLE", true));
      iframe.setMaximizable(MapUtil.evalTo_boolean(iprops, "IFRAME.SET_MAXIMIZABLE", true));
      iframe.setIconifiable(MapUtil.evalTo_boolean(iprops, "IFRAME.SET_ICONIFIABLE", true));
      
      // desktop property
      boolean maxframe = MapUtil.evalTo_boolean(iprops, "IFRAME.SET_MAXIMUM", false);
      
      // A null map yields the default written in each call above. The global maximize switch
      // overrides an IFRAME.SET_MAXIMUM of false, so the map cannot turn maximizing off while the
      // switch is on.
      if (this.isMaximizeNewFrames())  // open all frames maximized
         maxframe = true;
      
      boolean iconframe = MapUtil.evalTo_boolean(iprops, "IFRAME.SET_ICON", false);
      
      iframe.pack();
      iframe.setVisible(true);
      
      // cascade frame
      FrameLayout.cascadeFrame(desktopPane, iframe);
      
      // add frame
      desktopPane.add(iframe);
      
      /**
       * add the frame to the list
       */
      openFrames.add(iframe);
      
      /**
       * index of the add
       */
      int lastidx = openFrames.size()-1;
      // The frame's state holds its index in openFrames. That index equals the index of its radio
      // button in windowMenuModel because both are appended here in the same call; renameFrame and
      // the save-as paths use it to find the item, and forgetFrame renumbers it after a removal.
      ezFrame.setState(lastidx);
      
      /**
       * Add a menuItem for the frame to the  "&Fenster"-Menu
       */
      String fpath = ezFrame.getFilePath();
      String ftype = ezFrame.getFrameType();
      String ficonPath = null;
      String fnameText = null;
      
      // The frame type picks the icon path and the menu text. For a type other than PM, PK, P, T
      // and B both stay null, and the item is created with null text and icon path.
      if ("PM".equals(ftype))
      {
         ficonPath = ExploreIcons.pmPath;
         fnameText = SelroTiaUtil.Instance().buildProcessModelPath(fpath,null);
      }
      else
      if ("PK".equals(ftype))
      {
         ficonPath = ExploreIcons.pkPath;
         fnameText = SelroTiaUtil.Instance().buildProcessChainPath(fpath,null);
      }
      else
      if ("P".equals(ftype))
      {
         ficonPath = ExploreIcons.pPath;
         fnameText = SelroTiaUtil.Instance().buildProcessPath(fpath,null);
      }
      else
      if ("T".equals(ftype))
      {
         ficonPath = ExploreIcons.tPath;
         fnameText = SelroTiaUtil.Instance().buildTextPath(fpath,null);
         
      }
      else
      if ("B".equals(ftype))
      {
         ficonPath = ExploreIcons.bPath;
         fnameText = SelroTiaUtil.Instance().buildImagePath(fpath,null);
      }
      
      // Each item fires the Wiederherstellen_Fenster command to this object, and actionPerformed
      // maps the selected button index back to the frame at the same position in openFrames.
      JRadioButtonMenuItem windowMenuItem = AbstractMenuBar.newRadioMenuItem("Wiederherstellen_Fenster", fnameText, ficonPath, true, this);
      
      windowMenuModel.add(windowMenuItem);
      
      
      // add item to menu
      JMenu windowMenu = SelroTiaProps.Instance().getWindowMenu();
      if (windowMenu != null)
      {
         // The separator is added before the first window item only, when the group has just
         // reached one button; forgetFrame removes the last menu entry again when the group drops
         // to zero.
         if (windowMenuModel.getButtonCount() == 1)
            windowMenu.addSeparator();
         windowMenu.add(windowMenuItem);
         
         windowMenu.getItemCount();
      }
      
      if (iconframe)
      {
         // Iconifying happens here, before the queued activation below runs.
         setFrameIconified(iframe, true);
      }
      
      int frcount = desktopPane.getComponentCount();
      
      System.out.println("SelroTia_DesktopPane.addInternalFrame() count=" + frcount);
      
      // toFront and selected in last phase
      InternalFrameActivator activator = new InternalFrameActivator(this, iframe, maxframe);
      SwingUtilities.isEventDispatchThread();
      
      // Raising, selecting and the maximize flag are passed to InternalFrameActivator and queued
      // with invokeLater, so they run on the event thread after the current event and after the
      // frame has been added to the desktop.
      SwingUtilities.invokeLater(activator);
      
   } // addInternalFrame
   
   
   /**
    * Select next or previous internal frame in the order of opening
    * @param isnext
    */
   public void selectNextFrame(boolean isnext)
   {
      System.out.println("-----SelroTia_DesktopPane.nextIFrame.next=" + isnext);
      
      // Uses opening order from openFrames, not the desktop's stacking order; with one frame or
      // none nothing changes.
      if (openFrames != null && openFrames.size() > 1)
      {
      JInternalFrame iframeActive = getSelectedFrame();  // selected
      if (iframeActive != null)
      {
      int total = openFrames.size();
      int foundIdx = openFrames.indexOf(iframeActive);
      
      // Wraps at both ends. Example: with 4 frames and the active one at index 3, next gives 4,
      // which wraps to 0; previous from index 0 gives -1, which wraps to 3. An active frame
      // missing from openFrames has index -1, so next selects index 0.
      int idx2focus = isnext ? foundIdx + 1 : foundIdx - 1;
      
      if (idx2focus > total-1)
         idx2focus = 0;
      else
      if (idx2focus < 0)
         idx2focus = total-1;
      
      // Any exception, including a veto while deiconifying or selecting, is swallowed; steps that
      // already ran stay in effect.
      try
      {
         JInternalFrame tobeActive = (JInternalFrame)openFrames.get(idx2focus);
         tobeActive.setIcon(false);
         
         tobeActive.toFront(); //ensure it is non-obscured
         
         tobeActive.setSelected(true);
      }
      catch (Exception exc)
      {
      }
      }
      }
   }
   
   /**
    * cycle all frames
    * @param forward
    */
   public void cycleFrames(boolean forward)
   {
      // Uses the order of getAllFrames instead of openFrames, and forward moves to the lower
      // index. Example: with 3 frames and the selected one at index 0, forward gives -1, which
      // wraps to 2.
      JInternalFrame[] all_frames = getAllFrames();
      
      int total = all_frames.length;
      
      if (total < 2)
         return;
      
      JInternalFrame selected = getSelectedFrame();
      if (selected == null)
         return;
      
      // This print loop and the one after the switch list only GraphInternalFrame paths and change
      // nothing.
      System.out.println("---vorher:");
      {
         for (int i=0; i < total; i++)
         {
            JInternalFrame frame = all_frames[i];
            if (frame instanceof GraphInternalFrame)
            {
               String path = ((GraphInternalFrame)frame).getFilePath();
               System.out.println(i + ": " + path);
            }
         }
      }
      
      for (int i=0; i < total; i++)
      {
         JInternalFrame frame = all_frames[i];
         if (frame != selected)
            continue;
         
         // Only the selected frame triggers a switch, and the break after it ensures exactly one
         // frame is activated.
         int idx2focus = forward ? i - 1 : i + 1;
         
         if (idx2focus > total-1)
            idx2focus = 0;
         else
         if (idx2focus < 0)
            idx2focus = total-1;
         
         try
         { 
            all_frames[idx2focus].setIcon(false);
            all_frames[idx2focus].toFront(); // ensure it is non-obscured
            all_frames[idx2focus].setSelected(true);
         }
         catch (PropertyVetoException ex)
         {
            System.out.println("ERR: nextIFrame ex=" + ex);
         }
         
         // nur 1 Frame selektieren
         break;
      }
      
      {
         System.out.println("---nachher:");
         for (int i=0; i < total; i++)
         {
            JInternalFrame frame = all_frames[i];
            if (frame instanceof GraphInternalFrame)
            {
               String path = ((GraphInternalFrame)frame).getFilePath();
               System.out.println(i + ": " + path);
            }
         }
      }
   } // cycleFrame
   
   /**
    * maximize the selected frame; a false argument does nothing
    */
   public void maximizeFrame(boolean windowMaximized)
   {
      JInternalFrame selectedFrame = getSelectedFrame();
      
      if (selectedFrame != null && windowMaximized)
      {
         try
         {
            // A PropertyVetoException from setMaximum is ignored, leaving the frame in its earlier
            // state.
            selectedFrame.setMaximum(windowMaximized);
         }
         catch (PropertyVetoException ex)
         {
         }
      }
   }
   
   /**
    * closeActiveFrame
    * @return boolean if succeeded
    */
   public boolean closeSelectedFrame()
   {
      JInternalFrame frm = getSelectedFrame();  // selected
      return closeFrame(frm);
   }
   
   /**
    * close a frame
    * @param iframe
    * @return boolean success
    */
   public boolean closeFrame(JInternalFrame iframe)
   {
      // A null frame counts as closed, so closeSelectedFrame returns true when nothing is
      // selected.
      if (iframe == null)
         return true;   // quasi is closed
      
      boolean success = false;
      
      try
      {
         // setClosed may be vetoed by the frame. Only after it succeeds does forgetFrame clear the
         // key maps, the list entry and the menu item, so a refused close keeps the frame fully
         // registered.
         iframe.setClosed(true);
         forgetFrame(iframe);
         success = true;
      }
      catch (PropertyVetoException ex)
      {
         // Cannot close iframe
         if ("user_canceled_close".equals(ex.getMessage()))
         {
            System.out.println("----------PropertyVetoException.ex=" + ex);
            
            // Only this veto message sets the flag; other vetoes just make the method return false
            // and let closeAllFrames continue.
            closeVetoed = true;
         }
      }
      
      return success;
   } // closeIFrame
   
   /**
    * closeIFrameAll
    */
   public void closeAllFrames(boolean keepActive)
   {
      System.out.println("-----SelroTia_DesktopPane.closeIFrameAll");
      JInternalFrame activeFrame = getSelectedFrame();
      
      // keepActive only matters when a frame is selected; with no selection every frame becomes a
      // candidate.
      boolean keepFrame = keepActive;
      if (activeFrame == null)
         keepFrame = false;
      
      JInternalFrame[] frms = getAllFrames();
      int total = frms != null ? frms.length : 0;
      
      ArrayList frmList = new ArrayList();
      ArrayList newList = new ArrayList();
      
      for (int i=0; i < total; i++)
      {
         JInternalFrame iframe = frms[i];
         if (keepFrame && iframe == activeFrame)
            continue;
         
         // Frames that are not EditorDocuments are never collected and therefore stay open.
         if (iframe instanceof EditorDocument)
         {
            EditorDocument ezframe = (EditorDocument)iframe;
            
            if (ezframe.isModified())
            {
               frmList.add(iframe);
            }
            else
            {
               newList.add(iframe);
            }
         }
      }
      
      // modified frames first, unmodified ones after them
      frmList.addAll(newList);
      

      // After the merge the order is all modified frames first, then the unmodified ones. Example:
      // frames A (clean), B (modified) and C (clean) are closed in the order B, A, C.
      total = frmList.size();
      closeVetoed = false;
      
      for (int i=0; i < total; i++)
      {
         JInternalFrame iframe = (JInternalFrame)frmList.get(i);
         
         if (iframe instanceof EditorDocument)
         {
            EditorDocument ezframe = (EditorDocument)iframe;

            // A modified frame is deiconified, raised and selected before closeFrame runs; errors
            // from these steps are ignored.
            if (ezframe.isModified())
            {
               // selectiere Frame
               try
               {
                  iframe.setIcon(false);
                  iframe.toFront(); //ensure it is non-obscured
                  iframe.setSelected(true);
               }
               catch (Exception ex)
               {
               }
            }
         }
         
         closeFrame(iframe);
         
         // The loop stops at the first close refused with user_canceled_close; frames later in the
         // list stay open.
         if (closeVetoed)
            break;
            
         closeVetoed = false;
         
      } // for
   } // closeIFrameAll
   
   
   /**
    * close the frame registered for a key
    * @param absPath
    */
   public boolean closeFrameByKey(String absPath)
   {
      // The argument is looked up as a registered key, built in openFile as title plus type
      // suffix; an unknown key counts as closed. Unlike closeFrame, a veto here does not set
      // closeVetoed.
      JInternalFrame iframe = getFrameByKey(absPath);
      if (iframe == null)
         return true;   // quasi is closed
      
      boolean success = false;
      
      try
      {
         iframe.setClosed(true);
         forgetFrame(iframe);
         success = true;
      }
      catch (PropertyVetoException ex)
      {
         // Cannot close iframe
      } // on error
      
      return success;
   } // closeIFrameByKey
   
   /**
    * forgetFrame
    * @param iframe
    */
   public void forgetFrame(JInternalFrame iframe)
   {
      if (iframe != null)
      {
         // The key entries are removed first. A frame never registered has a null key, and
         // removing null from a HashMap that holds no null key changes nothing.
         String key = keysByFrame.get(iframe);
         framesByKey.remove(key);
         keysByFrame.remove(iframe);
         
         // Menu:  Clean up
         int frmidx = openFrames.indexOf(iframe);
         openFrames.remove(iframe);
         // The frames after it move up one place, so their state follows their new index.
         for (int i = frmidx; i > -1 && i < openFrames.size(); i++)
            ((EditorDocument)openFrames.get(i)).setState(i);
         
         // The button at the frame's former index is the one created for it in addInternalFrame;
         // removing it shifts later buttons down by one, just as removal shifted openFrames.
         AbstractButton button = windowMenuModel.getButton(frmidx);
         
         windowMenuModel.removeButton(frmidx);
         
         // find Menu, Item
         if (button != null)
         {
            JMenu windowMenu = SelroTiaProps.Instance().getWindowMenu();
            if (windowMenu != null)
            {
               windowMenu.remove(button);
               
               // Separator is last Item
               if (windowMenuModel.getButtonCount() == 0)
               {
                  // remove Separator if last
                  int lastIdx = windowMenu.getItemCount()-1;
                  // With no window item left, the last menu entry is the separator added together
                  // with the first item, so it is removed by index.
                  if (lastIdx > -1)
                     windowMenu.remove(lastIdx);
               }
            }
         }
      }
   } // forgetIFrame
   
   /**
    * hasModifiedFrames
    * @return boolean true if frames not saved
    */
   public boolean hasModifiedFrames()
   {
      boolean mod = false;
      
      // Stops at the first modified EditorDocument; frames of other classes are not checked.
      JInternalFrame[] frms = getAllFrames();
      int total = frms != null ? frms.length : 0;
      
      for (int i=0; i < total; i++)
      {
         JInternalFrame iframe = frms[i];
         
         if (iframe instanceof EditorDocument)
         {
            EditorDocument ezframe = (EditorDocument)iframe;
            
            if (ezframe.isModified())
            {
               mod = true;
               break;
            }
         }
      } // for Frames
      
      return mod;
   }
   
   /**
    * Rename Frame after async save
    */
   public void renameFrame(String oldKey, String newKey, String newPath)
   {
      // Looks up the frame by oldKey; if none is registered, or it is not an EditorDocument,
      // nothing changes.
      JInternalFrame iframe = getFrameByKey(oldKey);
      
      if (iframe instanceof EditorDocument)
      {
         EditorDocument ezframe = (EditorDocument)iframe;
         
         // update path and key
         if (ezframe instanceof selrotia.turtle.TurtleProcessFrame)
         {
            selrotia.turtle.TurtleProcessFrame kframe = (selrotia.turtle.TurtleProcessFrame)iframe;
            kframe.getFilePath();
            
            kframe.setFilePath(newPath);
            
            
            // The key actually registered for the frame is removed rather than oldKey itself, then
            // newKey is stored in both maps so they stay inverse to each other.
            String registeredKey = keysByFrame.get(kframe);
            framesByKey.remove(registeredKey);
            keysByFrame.remove(kframe);
            
            framesByKey.put(newKey, kframe);
            keysByFrame.put(kframe, newKey);
            
            // sync prozesskette
            kframe.getProcessPanel().setCurrentFile(newPath);
         }
         else
         {
            ezframe.getFilePath();
            
            ezframe.setFilePath(newPath);
            
            
            String registeredKey = keysByFrame.get(iframe);
            framesByKey.remove(registeredKey);
            keysByFrame.remove(iframe);
            
            framesByKey.put(newKey, iframe);
            keysByFrame.put(iframe, newKey);
         }
         
         // WindowMenuModel Update
         int frmidx = ezframe.getState();
         if (frmidx > -1)
         {
            AbstractButton button = windowMenuModel.getButton(frmidx);
            if (button != null)
            {
               String menuTxt = null;
               
               // evaluate Type
               int ptype = SelroTiaUtil.detectTypeFromPath(newPath);
               
               if (ptype == SelroTiaUtil.typeProcessModel)
               {
                  menuTxt = SelroTiaUtil.Instance().buildProcessModelPath(newPath,null);
               }
               if (ptype == SelroTiaUtil.typeProcessChain)
               {
                  menuTxt = SelroTiaUtil.Instance().buildProcessChainPath(newPath,null);
               }
               if (ptype == SelroTiaUtil.typeProcess)
               {
                  menuTxt = SelroTiaUtil.Instance().buildProcessPath(newPath,null);
               }
               if (ptype == SelroTiaUtil.typeText)
               {
                  menuTxt = SelroTiaUtil.Instance().buildTextPath(newPath,null);
               }
               if (ptype == SelroTiaUtil.typeImage)
               {
                  menuTxt = SelroTiaUtil.Instance().buildImagePath(newPath,null);
               }
               
               button.setText(menuTxt);
            }
         } // fi Item has index
         
      }
      
   } // renameIFrame
   
   /**
    * doFensterKaskadiert
    */
   public void arrangeFramesCascade()
   {
      // These arrange methods call FrameLayout helpers that do not match their menu names, so
      // each menu entry runs the helper shown, not the one its name suggests.
      FrameLayout.deiconifyAll(desktopPane);
   }

   /**
    * doFensterNebenEinander
    */
   public void arrangeFramesTileHorizontal()
   {
      FrameLayout.maximizeAll(desktopPane);
   }

   /**
    * doFensterUntereinander
    */
   public void arrangeFramesTileVertical()
   {
      FrameLayout.iconifyAll(desktopPane);
   }

   /**
    * doFensterIconsAnordnen
    */
   public void arrangeFramesIcons()
   {
      FrameLayout.cascadeFrames(desktopPane);
   }

   /**
    * doFensterMinimierteArrangieren
    */
   public void arrangeFramesMinimized()
   {
      FrameLayout.tileVertical(desktopPane);
   }

   /**
    * doFensterZurucksetzen
    */
   public void arrangeFramesRestored()
   {
      FrameLayout.tileHorizontal(desktopPane);
   }

   /**
    * doFensterStandardWerten
    */
   public void arrangeFramesDefault()
   {
      FrameLayout.tileGrid(desktopPane);
   }

   public void refreshAllFrames()
   {
      // Every frame on the desktop is refreshed, whether or not it is an EditorDocument.
      JInternalFrame[] all_frames = getAllFrames();
      
      int total = all_frames != null ? all_frames.length : 0;
      
      for (int i = 0; i < total; i++)
      {
         refreshFrame(all_frames[i]);
      }
   }
   
   public void refreshFrame(JInternalFrame iframe)
   {
      if (iframe == null)
         return;
      
      // revalidate requests a new layout and repaint a redraw; Swing carries out both later on the
      // event thread.
      iframe.revalidate();
      iframe.repaint();
   }
   
   /**
    * repaint the desktop
    */
   public void repaintDesktop()
   {
      if (desktopPane != null)
         desktopPane.repaint();
   }
   
   /**
    * resetTurtle
    */
   public void resetAllTurtles()
   {
      JInternalFrame[] all_frames = getAllFrames();
      
      int total = all_frames != null ? all_frames.length : 0;
      
      for (int i = 0; i < total; i++)
      {
         JInternalFrame eachframe = all_frames[i];
         if (eachframe instanceof EditorDocument)
         {
            // Only process chain frames are touched; each reloads its current item through its
            // TurtleViewPane.
            if (eachframe instanceof selrotia.turtle.TurtleProcessFrame)
            {
               selrotia.turtle.TurtleProcessFrame kframe = (selrotia.turtle.TurtleProcessFrame)eachframe;
               
               selrotia.turtle.TurtleViewPane kpanel = kframe.getProcessPanel();
               if (kpanel != null)
               {
                  kpanel.reloadCurrent();
               }
            } // KettenFrame
         }
      }
   }
   
   /**
    * ReloadProcessModels
    */
   public void updateProcessModels()
   {
      JInternalFrame[] all_frames = getAllFrames();
      
      int total = all_frames != null ? all_frames.length : 0;
      
      for (int i = 0; i < total; i++)
      {
         JInternalFrame eachframe = all_frames[i];
         if (eachframe instanceof EditorDocument)
         {
            if (eachframe instanceof GraphInternalFrame)
            {
               GraphInternalFrame gframe = (GraphInternalFrame)eachframe;
               GraphPane gpane = gframe.getGraphPane();
               
               // A frame whose pane is null passes a null graph to the type detection; only frames
               // detected as process models reload their graph.
               int gtype = SelroTiaUtil.detectGraphTypeFromGraph(gpane != null ? gpane.getGraph() : null,0);
               if (gtype == SelroTiaUtil.typeProcessModel)
               {
                  gframe.reloadGraph();
               }
               
            }
         }
      }
   }
   
   /**
    * ReloadProcesses
    */
   public void updateProcesses()
   {
      JInternalFrame[] all_frames = getAllFrames();
      
      int total = all_frames != null ? all_frames.length : 0;
      
      for (int i = 0; i < total; i++)
      {
         JInternalFrame eachframe = all_frames[i];
         if (eachframe instanceof EditorDocument)
         {
            if (eachframe instanceof GraphInternalFrame)
            {
               GraphInternalFrame gframe = (GraphInternalFrame)eachframe;
               GraphPane gpane = gframe.getGraphPane();
               
               int gtype = SelroTiaUtil.detectGraphTypeFromGraph(gpane != null ? gpane.getGraph() : null,0);
               if (gtype == SelroTiaUtil.typeProcess)
               {
                  gframe.reloadGraph();
               }
               
            }
         }
      }
   }
   
   /**
    * reload texts
    */
   public void updateTexts()
   {
      JInternalFrame[] all_frames = getAllFrames();
      
      int total = all_frames != null ? all_frames.length : 0;
      
      for (int i = 0; i < total; i++)
      {
         JInternalFrame eachframe = all_frames[i];
         if (eachframe instanceof EditorDocument)
         {
            if (eachframe instanceof selrotia.texteditor.TextEditorInternalFrame)
            {
               selrotia.texteditor.TextEditorInternalFrame eframe = (selrotia.texteditor.TextEditorInternalFrame)eachframe;
               selrotia.texteditor.TextEditor texteditor = eframe.getEditor();
               if (texteditor != null)
               {
                  texteditor.reload();
               }
            }
         }
      }
   }
   
   /**
    * updateAll
    * reload PM, PK, P, T
    */
   public void updateAll()
   {
      // Order: process models, then process chains, then processes, then texts; image frames are
      // not reloaded.
      this.updateProcessModels();
      this.resetAllTurtles();
      this.updateProcesses();
      this.updateTexts();
   }
   
   /**
    * find the frame showing a path and reload its content
    */
   public boolean saveFrameByKey(String path)
   {
      boolean found = false;
      
      // Reloads rather than saves: it finds the frame for the path, checks that it shows the same
      // file, and reloads that frame's content. Returns false when no frame is found.
      EditorDocument ezframe = findFrameForPath(path);
      if (ezframe == null)
      {
         return found;
      }
      
      String cmpPath = ezframe.getFilePath();
      // isSameFile guards against a key match for another file; a found frame whose file differs
      // also gives false.
      if (File_Util.Instance().isSameFile(path, cmpPath))
      {
      // RELOAD content
      if (ezframe instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)ezframe;
         GraphPane gpane = gframe.getGraphPane();
         Graph pgraph = gpane != null ? gpane.getGraph() : null;
         
         gframe.reloadGraph();
         found = true;
      }
      else
      if (ezframe instanceof selrotia.texteditor.TextEditorInternalFrame)
      {
         selrotia.texteditor.TextEditorInternalFrame tframe = (selrotia.texteditor.TextEditorInternalFrame)ezframe;
         selrotia.texteditor.TextEditor texteditor = tframe.getEditor();
         if (texteditor != null)
         {
            texteditor.reload();
            found = true;
         }
      }
      else
      if (ezframe instanceof selrotia.turtle.TurtleProcessFrame)
      {
         selrotia.turtle.TurtleProcessFrame kframe = (selrotia.turtle.TurtleProcessFrame)ezframe;
         selrotia.turtle.TurtleViewPane kpanel = kframe.getProcessPanel();
         if (kpanel != null)
         {
            kpanel.reloadCurrent();
            found = true;
         }
      } // KettenFrame
      else
      if (ezframe instanceof selrotia.bildeditor.ImageInternalFrame)
      {
         selrotia.bildeditor.ImageInternalFrame bframe = (selrotia.bildeditor.ImageInternalFrame)ezframe;
         selrotia.bildeditor.ImagePanel bpanel = bframe.getContent();
         if (bpanel != null)
         {
            // An image frame is refreshed through its panel; the result is false when the panel is
            // missing.
            bpanel.refresh();
            found = true;
         }
      } // BildFrame
      }

      return found;
   }

   /**
    * refresh process models, turtles, processes and texts
    */
   public void refreshAll()
   {
      // Like updateAll, but process models and processes only update their nodes from properties
      // instead of reloading, while process chains are still reloaded via resetAllTurtles.
      refreshProcessModels();
      
      resetAllTurtles();
      
      refreshProcesses();
      
      refreshTexts();
   }
   
   
   /**
    * update nodes of open process models from their properties
    */
   public void refreshProcessModels()
   {
      JInternalFrame[] all_frames = getAllFrames();
      
      int total = all_frames != null ? all_frames.length : 0;
      
      for (int i = 0; i < total; i++)
      {
         JInternalFrame eachframe = all_frames[i];
         if (eachframe instanceof EditorDocument)
         {
            if (eachframe instanceof GraphInternalFrame)
            {
               GraphInternalFrame gframe = (GraphInternalFrame)eachframe;
               GraphPane gpane = gframe.getGraphPane();
               
               int gtype = SelroTiaUtil.detectGraphTypeFromGraph(gpane != null ? gpane.getGraph() : null,0);
               if (gtype == SelroTiaUtil.typeProcessModel)
               {
                  gframe.updateNodesFromProps();
               }
               
            }
         }
      }
   }
   

   /**
    * RefreshProcesses
    */
   public void refreshProcesses()
   {
      JInternalFrame[] all_frames = getAllFrames();
      
      int total = all_frames != null ? all_frames.length : 0;
      
      for (int i = 0; i < total; i++)
      {
         JInternalFrame eachframe = all_frames[i];
         if (eachframe instanceof EditorDocument)
         {
            if (eachframe instanceof GraphInternalFrame)
            {
               GraphInternalFrame gframe = (GraphInternalFrame)eachframe;
               GraphPane gpane = gframe.getGraphPane();
               
               int gtype = SelroTiaUtil.detectGraphTypeFromGraph(gpane != null ? gpane.getGraph() : null,0);
               if (gtype == SelroTiaUtil.typeProcess)
               {
                  gframe.updateNodesFromProps();
               }
               
            }
         }
      }
   }

   /**
    * RefreshTexts : only fetches the editors
    */
   public void refreshTexts()
   {
      JInternalFrame[] all_frames = getAllFrames();
      
      int total = all_frames != null ? all_frames.length : 0;
      
      for (int i = 0; i < total; i++)
      {
         JInternalFrame eachframe = all_frames[i];
         if (eachframe instanceof EditorDocument)
         {
            if (eachframe instanceof selrotia.texteditor.TextEditorInternalFrame)
            {
               selrotia.texteditor.TextEditorInternalFrame tframe = (selrotia.texteditor.TextEditorInternalFrame)eachframe;
               tframe.getEditor();
            }
         }
      }
      
   }
   

   @Override
   public void actionPerformed(ActionEvent e)
   {
      // Only the window menu command is handled. The selected radio index in windowMenuModel picks
      // the frame at the same index in openFrames, which relies on addInternalFrame and
      // forgetFrame keeping both in step.
      if (e != null && e.getActionCommand() != null
            && StringUtil.equals(e.getActionCommand(), "Wiederherstellen_Fenster", true))
      {
         e.getSource();
         int currentSelectedIndex = windowMenuModel.getSelectedIndex();
         
         if (currentSelectedIndex > -1)
         {
            try
            {
               // Any exception here, such as an index outside openFrames or a veto, is swallowed
               // and the window stays as it was.
               JInternalFrame iframe = (JInternalFrame)openFrames.get(currentSelectedIndex);
               
               iframe.setIcon(false);
               
               iframe.toFront(); //ensure it is non-obscured
               
               iframe.setSelected(true);
               
            }
            catch (Exception exc)
            {
            }
         }
      }
   } // actionPerformed
   
   /**
    * selectWindowMenuItem
    * @param idx
    */
   public void selectWindowMenuItem(int idx, boolean complete) 
   {
      // Indexes outside the button range and calls with complete set to false do nothing; an index
      // that is already selected is not set again.
      if ((idx > -1) && (idx < windowMenuModel.getButtonCount()))
      {
         if (complete)
         {
            if (windowMenuModel.getSelectedIndex() != idx)
            {
               this.windowMenuModel.setSelectedIndex(idx);
            }
         }
      }
   }

   /**
    * open a file in a new frame, or activate the frame already showing it
    * @return ResultCode
    */
   public ResultCode openFile(String fPath, Map params)
   {
      System.out.println("SelroTia_DesktopPane.openFile: " + fPath);
      
      String projectDir = SelroTiaProps.Instance().getProjectDir();
      System.out.println("SelroTia_DesktopPane.openFile() ProjectDir=" + projectDir);
      
      Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
      // Fails when no main frame exists, since the warnings below are shown on its window.
      if (mainFrame == null)
         return ResultCode.FAIL;
      
      if (fPath == null || fPath.length() < 1)
         return ResultCode.FAIL;
       
      // The path is made canonical before its type is detected, and ensureEytEnding gives the path
      // used for loading, for the title and for the key.
      String normPath = File_Util.Instance().getCanonicalPath(fPath,false,0);
      
      int ptype = SelroTiaUtil.detectTypeFromPath(normPath);
      String absPath = SelroTiaUtil.Instance().ensureEytEnding(normPath);
      
      /**
       * Prozessmodell
       */
      if (ptype == SelroTiaUtil.typeProcessModel)
      {
         // When the capacity check for type 500 fails, the method returns SUCC without opening
         // anything; the frame-limit check below also returns SUCC.
         if (!SelroTiaUtil.Instance().hasCapacityForType(500, 0))
            return ResultCode.SUCC;
         
         String title = SelroTiaUtil.Instance().buildProcessModelPath(absPath,null);
         // The key is the process model title plus .PM; registerFrame stores it and isFrameOpen
         // looks it up, so the same file opens in one frame only.
         String frameKey = title + ".PM";
         
         // isFrameOpen has a side effect: when the frame exists it is deiconified, raised and
         // selected before true is returned. Here params may then also select nodes in it.
         if (isFrameOpen(frameKey))
         {
            JInternalFrame openFrame = getFrameByKey(frameKey);
            if (openFrame instanceof GraphInternalFrame)
            {
               GraphPane gpane = ((GraphInternalFrame)openFrame).getGraphPane();
               
               GraphPaneHelper.selectNodesFromMap(gpane, params, true);
            }
            
            System.out.println("SelroTia_DesktopPane.openFile_PM_alreadyopen: " + absPath);
            return ResultCode.SUCC_ALREADYVISIBLE;
         }
         
         if (!canOpenMoreFrames(true))
            return ResultCode.SUCC;
         
         try
         {
            System.out.println("SelroTia_DesktopPane.openFile_PM: " + absPath);
            
            // A null graph returns FAIL before any frame exists; an exception anywhere in this
            // block returns FAIL as well.
            Graph graph = GraphExportUtil.Instance().importGraph(absPath, true);
            System.out.println("importGraph_done: succ: " + (graph != null));
            
            if (graph == null)
            {
               System.out.println("openFilePM: no_graph_found_in_file: " + absPath);
               return ResultCode.FAIL;
            }
            
            if (graph != null)
            {
               int readXmlVersion = GraphExportUtil.fetchXmlVersion(graph);
               
               graph.setGraphType("PM");
               
               GraphInternalFrame gframe = new GraphInternalFrame(graph, this);

               gframe.setFrameIcon(ExploreIcons.pmIcon);
               
               gframe.setFilePath(absPath);
               
               // open Frame
               addInternalFrame(gframe, params);
               
               GraphPane gpane = gframe.getGraphPane();
               if (gpane != null)
               {
                  GraphPaneHelper.selectNodesFromMap(gpane, params, true);
                  
                  // The pane's interactive flag and the enabled state of the edit button both
                  // follow isReadOnly(): true enables both.
                  boolean readonly = gframe.isReadOnly();
                  gpane.interactive = readonly;
                  if (gframe.toolBar != null && gframe.toolBar.editButton != null)
                  {
                     gframe.toolBar.editButton.setEnabled(readonly);
                  }
               }
               
               registerFrame(gframe, frameKey);
               
               // A file below XML version 3 only gets a warning naming the read version and 3; the
               // frame stays open.
               if (readXmlVersion < 3)
               {
                  String msg = SelroTiaMsg.Instance().Get("&prozessoeffnen.hinweis.Ungueltige_Xml_Version.0");
                  String[] infos = new String[] { msg, "" + readXmlVersion, "3" };
                  MessageDialogs.showWarning(mainFrame.getFrame(),infos);
               }
               
               // A graph with connections that are not all zigzag edges also only gets a warning
               // after opening.
               if (!ZigZagAnalyzer.getInstance().isZigZagOnly(graph))
               {
                  String[] infos = new String[] { 
                        SelroTiaMsg.Instance().Get("&prozessoeffnen.hinweis.Ungueltige_Vebindungen_entdeckt.0"),
                        SelroTiaMsg.Instance().Get("&prozessoeffnen.hinweis.Ungueltige_Vebindungen_entdeckt.1"),
                        SelroTiaMsg.Instance().Get("&prozessoeffnen.hinweis.Ungueltige_Vebindungen_entdeckt.2")
                        };
                  MessageDialogs.showWarning(mainFrame.getFrame(),infos);
               }
            } // graph != null
         }
         catch (Exception exc)
         {
            System.out.println("SelroTia_DesktopPane.openFile_PM_failed: " + exc);
            return ResultCode.FAIL;
         }
         System.out.println("SelroTia_DesktopPane.openFile_PM_success: " + absPath);
         return ResultCode.SUCC;
      } // process model
      
      /**
       * Prozess open
       */
      if (ptype == SelroTiaUtil.typeProcess)
      {
         if (!SelroTiaUtil.Instance().hasCapacityForType(200, 0))
            return ResultCode.SUCC;
         
         String title = SelroTiaUtil.Instance().buildProcessPath(absPath,null);
         String frameKey = title + ".P";
         
         if (isFrameOpen(frameKey))
         {
            JInternalFrame openFrame = getFrameByKey(frameKey);
            if (openFrame instanceof GraphInternalFrame)
            {
               GraphPane gpane = ((GraphInternalFrame)openFrame).getGraphPane();
               
               GraphPaneHelper.selectNodesFromMap(gpane, params, true);
            }
            
            System.out.println("SelroTia_DesktopPane.openFile_P_alreadyopen: " + absPath);
            return ResultCode.SUCC_ALREADYVISIBLE;
         }  // frame already exists
         
         if (!canOpenMoreFrames(true))
            return ResultCode.SUCC;
         
         try
         {
            System.out.println("SelroTia_DesktopPane.openFile_P: " + absPath);
            
            Graph graph = GraphExportUtil.Instance().importGraph(absPath, true);
            
            if (graph == null)
            {
               System.out.println("openFileP: no_graph_found_in_file: " + absPath);
               return ResultCode.FAIL;
            }
            
            if (graph != null)
            {
               int readXmlVersion = GraphExportUtil.fetchXmlVersion(graph); 
               
               graph.setGraphType("P");
               GraphInternalFrame gframe  = new GraphInternalFrame(graph, this);
               
               gframe.setFrameIcon(ExploreIcons.pIcon);
               
               gframe.setFilePath(absPath);
               
               addInternalFrame(gframe, params);
               
               GraphPane gpane = gframe.getGraphPane();
               if (gpane != null)
               {
                  // Unlike the process model branch, a process notifies UPDATE_ZIELE_DISPLAY with
                  // the loaded graph before nodes are selected from params.
                  gpane.notifyChange("UPDATE_ZIELE_DISPLAY", new Object(), graph);
                  
                  GraphPaneHelper.selectNodesFromMap(gpane, params, true);
                  
                  boolean readonly = gframe.isReadOnly();
                  gpane.interactive = readonly;
                  if (gframe.toolBar != null && gframe.toolBar.editButton != null)
                  {
                     gframe.toolBar.editButton.setEnabled(readonly);
                  }
               }
               
               registerFrame(gframe, frameKey);
               
               // Same version warning as for models, but with labelled lines for the read version
               // and the expected version 3.
               if (readXmlVersion < 3)
               {
                  String[] infos = new String[] {
                        SelroTiaMsg.Instance().Get("&prozessoeffnen.hinweis.Ungueltige_Xml_Version.0"),
                        SelroTiaMsg.Instance().Get("&prozessoeffnen.hinweis.Ungueltige_Xml_Version.1") + ": " + readXmlVersion,
                        SelroTiaMsg.Instance().Get("&prozessoeffnen.hinweis.Ungueltige_Xml_Version.2") + ": " + 3
                        };
                  MessageDialogs.showWarning(mainFrame.getFrame(),infos);
               }
               
               if (!ZigZagAnalyzer.getInstance().isZigZagOnly(graph))
               {
                  String[] infos = new String[] { 
                        SelroTiaMsg.Instance().Get("&prozessoeffnen.hinweis.Ungueltige_Vebindungen_entdeckt.0"),
                        SelroTiaMsg.Instance().Get("&prozessoeffnen.hinweis.Ungueltige_Vebindungen_entdeckt.1"),
                        SelroTiaMsg.Instance().Get("&prozessoeffnen.hinweis.Ungueltige_Vebindungen_entdeckt.2")
                        };
                  MessageDialogs.showWarning(mainFrame.getFrame(),infos);
               }
            } // graph != null
         }
         catch (Exception exc)
         {
            System.out.println("SelroTia_DesktopPane.openFile_P_failed: " + exc);
            return ResultCode.FAIL;
         }
         System.out.println("SelroTia_DesktopPane.openFile_P_success: " + absPath);
         return ResultCode.SUCC;
      } // process
      
      /**
       * Kette oeffnen 
       */
      if (ptype == SelroTiaUtil.typeProcessChain)
      {
         if (!SelroTiaUtil.Instance().hasCapacityForType(100, 0))
            return ResultCode.SUCC;
         
         String title = SelroTiaUtil.Instance().buildProcessChainPath(absPath,null);
         String frameKey = title + ".PK";
         
         if (isFrameOpen(frameKey))
         {
            /**
             * Kette ist schon offen: nur initiale Auswahl
             */
            JInternalFrame openFrame = getFrameByKey(frameKey);
            if (openFrame instanceof selrotia.turtle.TurtleProcessFrame)
            {
               selrotia.turtle.TurtleViewPane kpanel = 
                  ((selrotia.turtle.TurtleProcessFrame)openFrame).getProcessPanel();
               if (kpanel != null)
               {
                  // Selection order: by name from PK.INITIAL.SELECT.ELEMENT first, and only when
                  // that is missing or finds nothing, by PK.INITIAL.SELECT.IDX. For an open frame
                  // the index defaults to -1, which selects nothing.
                  boolean selectionDone = false;
                  
                  if (!selectionDone)
                  {
                     String namePart = MapUtil.evalTo_String(
                           params, "PK.INITIAL.SELECT.ELEMENT", null);
                     if (namePart != null && namePart.length() > 0)
                     {
                        selectionDone = kpanel.selectByName(namePart);
                     }
                  }
                  
                  if (!selectionDone)
                  {
                     // KETTEN_INDEX
                     int idx = MapUtil.getInt(params, "PK.INITIAL.SELECT.IDX", -1);
                     if (idx > -1)
                     {
                        kpanel.selectItem(idx);
                     }
                  } // !selected NAME
               } // kpanel
            } // kettenFrame
            
            System.out.println("SelroTia_DesktopPane.openFile_PK_alreadyopen: " + absPath);
            return ResultCode.SUCC_ALREADYVISIBLE;
         } // the frame already exists
         
         if (!canOpenMoreFrames(true))
            return ResultCode.SUCC;
         
         // The panel gets its file and layout before loadChain; a failed load returns FAIL before
         // any frame is created.
         selrotia.turtle.TurtleViewPane panel = new selrotia.turtle.TurtleViewPane();
         
         panel.setCurrentFile(absPath);
         panel.initLayout();
         
         System.out.println("SelroTia_DesktopPane.openFile_PK: " + absPath);
         
         if (!panel.loadChain(absPath))
         {
            System.out.println("openFile: import_prozesskette_failed: " + absPath);
            return ResultCode.FAIL;
         }
         
         selrotia.turtle.TurtleProcessFrame kframe = 
            new selrotia.turtle.TurtleProcessFrame(panel, this);
         
         kframe.setFrameIcon(ExploreIcons.pkIcon);
         
         kframe.setFilePath(absPath);
         
         // open Frame
         addInternalFrame(kframe, params);
         
         ProzessKetteIO prozessKette = panel.getProzessKette();
         
         // The change event carries the loaded chain after the frame has been added.
         panel.firePropertyChange("UPDATE_ZIELE_DISPLAY", new Object(), prozessKette);
         
         
         // SELECT ITEM
         if (panel != null)
         {
            boolean selectionDone = false;
            
            if (!selectionDone)
            {
               String namePart = MapUtil.evalTo_String(
                     params, "PK.INITIAL.SELECT.ELEMENT", null);
               if (namePart != null && namePart.length() > 0)
               {
                  selectionDone = panel.selectByName(namePart);
               }
            }
            
            if (!selectionDone)
            {
               // KETTEN_INDEX
               int idx = MapUtil.getInt(params, "PK.INITIAL.SELECT.IDX", 0);
               if (idx > -1)
               {
                  panel.selectItem(idx);
               }
            } // !selected NAME
         } // panel
         
         registerFrame(kframe, frameKey);
         
         System.out.println("SelroTia_DesktopPane.openFile_PK_success: " + absPath);
         return ResultCode.SUCC;
      } // process chain
      
      /**
       * Text oeffnen
       */
      if (ptype == SelroTiaUtil.typeText)
      {
         if (!SelroTiaUtil.Instance().hasCapacityForType(300, 0))
            return ResultCode.SUCC;
         
         String title = SelroTiaUtil.Instance().buildTextPath(absPath,null);
         String frameKey = title + ".T";
         
         // An already open text frame is only brought forward; params are not applied to it.
         if (isFrameOpen(frameKey))
         {
            System.out.println("SelroTia_DesktopPane.openFile_T_alreadyopen: " + absPath);
            return ResultCode.SUCC_ALREADYVISIBLE;
         }
         
         if (!canOpenMoreFrames(true))
            return ResultCode.SUCC;
         
         System.out.println("SelroTia_DesktopPane.openFile_T: " + absPath);
         
         selrotia.texteditor.TextEditorInternalFrame frame = new selrotia.texteditor.TextEditorInternalFrame();
         frame.initEditor();
         frame.setOwner(this);
         
         // The text is loaded through INI.PATH before the frame is added; a failed load returns
         // FAIL and the frame is never shown.
         HashMap tparams = new HashMap();
         tparams.put("INI.PATH", absPath);
         if (!frame.loadFromMap(tparams))
         {
            System.out.println("openFile: import_text_failed: " + absPath);
            return ResultCode.FAIL;
         }
         
         frame.setFrameIcon(ExploreIcons.tIcon);
         
         frame.setFilePath(absPath);
         
         addInternalFrame(frame, params);
         
         registerFrame(frame, frameKey);
         
         System.out.println("SelroTia_DesktopPane.openFile_T_success: " + absPath);
         return ResultCode.SUCC;
      } // text
      
      /**
       * Bild oeffnen
       */
      if (ptype == SelroTiaUtil.typeImage)
      {
         if (!SelroTiaUtil.Instance().hasCapacityForType(400, 0))
            return ResultCode.SUCC;
         
         String title = SelroTiaUtil.Instance().buildImagePath(absPath,null);
         String frameKey = title + ".B";
         
         if (isFrameOpen(frameKey))
         {
            System.out.println("SelroTia_DesktopPane.openFile_B_alreadyopen: " + absPath);
            return ResultCode.SUCC_ALREADYVISIBLE;
         }
         
         if (!canOpenMoreFrames(true))
            return ResultCode.SUCC;
         
         System.out.println("SelroTia_DesktopPane.openFile_B: " + absPath);
         
         selrotia.bildeditor.ImageInternalFrame frame = new selrotia.bildeditor.ImageInternalFrame();
         frame.initContent();
         frame.setManager(this);
         
         HashMap tparams = new HashMap();
         tparams.put("INI.PATH", absPath);
         if (!frame.load(tparams))
         {
            System.out.println("openFile: import_bild_failed: " + absPath);
            return ResultCode.FAIL;
         }
         
         frame.setFrameIcon(ExploreIcons.bIcon);
         
         frame.setFilePath(absPath);
         
         addInternalFrame(frame, params);
         
         if (frame.getContent() != null)
         {
            JComponent imgLabel = frame.getContent().getImageLabel();
            
            // The frame is sized to the image label's preferred size after it is on the desktop; a
            // missing label passes null as the size.
            InternalFrameSizer.sizeToContent(
                  frame, imgLabel != null ? imgLabel.getPreferredSize() : null, frame.getContent().getScrollPane());
         } // bildpanel
         
         registerFrame(frame, frameKey);
         
         System.out.println("SelroTia_DesktopPane.openFile_B_success: " + absPath);
         return ResultCode.SUCC;
      } // image
      
      // Reached for a path whose detected type is none of the five handled types.
      System.out.println("openFile: failed: " + absPath);
      return ResultCode.FAIL;
   } // doOpenReOpen
   
   private boolean isFrameOpen(String frameKey)
   {
      // Returns true only when a frame is registered under the key, and in that case also shows it
      // through showFrame.
      boolean exists = false;
      JInternalFrame openFrame = getFrameByKey(frameKey);
      exists = showFrame(openFrame);
      return exists;
   }
   
   /**
    * deiconify, bring to front and select a frame
    * @param iframe
    */
   public boolean showFrame(JInternalFrame iframe)
   {
      boolean success = false;
      if (iframe != null)
      {
         iframe.isIcon();
         // Vetoes while deiconifying or selecting are ignored; any non-null frame makes the method
         // return true.
         if (iframe.isIcon())
         {
            try
            {
               iframe.setIcon(false);
            }
            catch (PropertyVetoException e)
            {
            }
         }
         
         iframe.toFront(); //ensure it is non-obscured
         try
         {
            iframe.setSelected(true);
         }
         catch (PropertyVetoException exc)
         {
         }
         
         success = true;
      } // frame != null
      return success;
   } // showFrame
   
   /**
    * @return iframe
    */
   public JInternalFrame getFrameByKey(String absPath)
   {
      JInternalFrame iframe = null;
      
      // A null key returns null without touching the map.
      if (absPath == null)
         return iframe;
      
      iframe = framesByKey.get(absPath);
      
      return iframe;
   }
   
   public EditorDocument getEditorFrameByKey(String absPath)
   {
      EditorDocument editorDocument = null;
      
      if (absPath == null)
         return null;
      
      JInternalFrame iframe = framesByKey.get(absPath);
      if (iframe instanceof EditorDocument)
         editorDocument = (EditorDocument)iframe;
      
      return editorDocument;
   }
   
   /**
    * findFrameShownForAbsPath
    * @param absPath
    * @return
    */
   public EditorDocument findFrameForPath(String absPath)
   {
      EditorDocument found = null;
      
      if (absPath == null || absPath.length() < 1)
         return found;
      
      // A trailing .eyt is stripped, the type is detected, and the key is built from the relative
      // path plus the type extension. A frame found under that key is returned only when it is an
      // EditorDocument.
      String strippedPath = StringUtil.stripTrailingString(absPath, ".eyt", true);
      
      int ptype = SelroTiaUtil.detectTypeFromPath(strippedPath);
      
      String relPath = SelroTiaUtil.convertAbsPathToRelativePath(strippedPath, ptype, null);
      
      String frameKey = relPath + SelroTiaUtil.getTypeExtension(ptype, "");
      
      // by key
      JInternalFrame frameObject = framesByKey.get(frameKey);
      
      System.out.println("SelroTia_DesktopPane.getSelroTia_FrameShownForAbsPath: " + frameKey + ": " + (frameObject != null));
      
      if (frameObject instanceof EditorDocument)
         found = (EditorDocument)frameObject;
       
      return found;
   }
   
   /**
    * register Frame
    * @param jinternal
    * @param absPath
    */
   public void registerFrame(JInternalFrame jinternal, String absPath)
   {
      // Null frame or key is ignored. A second call for the same frame with another key adds that
      // key without removing the old one from framesByKey, so renaming code removes the old
      // entries first.
      if (jinternal == null || absPath == null)
         return;
      
      framesByKey.put(absPath, jinternal);
      keysByFrame.put(jinternal, absPath);
   }
   
   /**
    * 
    * @param iframe
    * @param iconified
    * @return
    */
   public boolean setFrameIconified(JInternalFrame iframe, boolean iconified)
   {
      boolean success = false;
      if (iframe == null)
         return success;
      
      // Returns false both when no change is needed and when the change is vetoed; true only after
      // setIcon succeeds.
      if (iframe.isIcon() == iconified)
         return success;
      
      try
      {
         iframe.setIcon(iconified);
         success = true;
      }
      catch (PropertyVetoException exc)
      {
      } // Iconify
      
      return success;
   } // setFrameIconified
   
   /**
    * doExportDatei
    */
   public void exportFile() {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return;
      
      System.out.println("SelroTia_DesktopPane.doExportDatei");
      
      JInternalFrame frame = getSelectedFrame();
      JComponent parentFrame = getComponent();
      
      // Created and configured once; the title, button text and disabled accept-all filter carry
      // over to later exports.
      if (exportChooser == null)
      {
         
         exportChooser = new DefaultDirChooser(this, false);
         String ekey = "selrotia.ExportDlg";
         exportChooser.setName2(ekey);
         
         Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
         
         JFrame mframe = null;
         if (mainframe != null)
            mframe = mainframe.getFrame();
         exportChooser.showDialog((Component)mframe);
         
         String title = SelroTiaMsg.Instance().Get("&Datei.Exportieren");
         exportChooser.setDialogTitle(title);
         
         String approveButtonText = SelroTiaMsg.Instance().Get("&Datei.Exportieren");
         exportChooser.setOkButtonText(approveButtonText);
         
         exportChooser.setAcceptAllEnabled(false);
      } 
      
      // Filters are cleared on every call, so only the RTF filter added below is offered. For
      // frames other than text frames the method ends here.
      exportChooser.clearFileFilters();
      
      // export as RTF
      if (frame instanceof selrotia.texteditor.TextEditorInternalFrame)
      {
         selrotia.texteditor.TextEditorInternalFrame textframe = (selrotia.texteditor.TextEditorInternalFrame)frame;
         
         String filePath = textframe.getFilePath();
         String baseFileName = SelroTiaMsg.Instance().Get("&Text");
         
         String shownName = SelroTiaUtil.Instance().buildTextPath(filePath,baseFileName);
         
         selrotia.texteditor.TextEditor texteditor = textframe.getEditor();
         // The editor's plain text is taken before the chooser opens; a missing editor gives null
         // content.
         String textContent = texteditor != null ? texteditor.getPlainText() : null;
         
         String rtfDesc = SelroTiaMsg.Instance().Get("&RTF_Datei");
         String[] fileExtensions = new String[] { "rtf"};
         ExtensionFileFilter filter = new ExtensionFileFilter(fileExtensions,rtfDesc);
         exportChooser.addFileFilter(filter);
         
         exportChooser.rescan();
         if (exportChooser.isDismissed())
            return;
         
         String filePathToBeSaved = exportChooser.getSelectedFilePath();
         
         if (filePathToBeSaved == null || filePathToBeSaved.length() < 1)
         {
            // no file name choosed
            return;
         }
         
         // .rtf is appended when it is missing; example: a chosen name notes becomes notes.rtf.
         if (! StringUtil.endsWithOptionalCase(filePathToBeSaved, ".rtf", true))
            filePathToBeSaved += ".rtf";
         
         System.out.println("---export.path=" + filePathToBeSaved);
         
         // The outcome message names both the shown source name and the target path, with a
         // success or failure word.
         boolean success = RTF_Util.Instance().writeRtf(filePathToBeSaved,textContent);
         
         if (success)
            MessageDialogs.showSuccess(parentFrame,
                  SelroTiaMsg.Instance().Get("&Export"), "'" + shownName + "'", 
                  SelroTiaMsg.Instance().Get("&nach"), "'" + filePathToBeSaved + "'", 
                  SelroTiaMsg.Instance().Get("&erfolgreich"));
         else
            MessageDialogs.showMessage(parentFrame,
                  SelroTiaMsg.Instance().Get("&Export"),
                  "'" + shownName + "'", SelroTiaMsg.Instance().Get("&nach"), 
                  "'" + filePathToBeSaved + "'",
                  SelroTiaMsg.Instance().Get("&fehlgeschlagen")
                  );
      } // FRAME_TYPE_TEXT
   } // doExportDatei
   

   /**
    * Import Dialog: copy a file of the chosen type into the project
    */
   public void importFile() {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return;
      
      if (!canOpenMoreFrames(true))
         return;
      
      System.out.println("SelroTia_DesktopPane.doImportDatei");
      
      // Mode 1 is passed to copyFile and to deleteFile below.
      int copyMode = 1;
      
      getSelectedFrame();

      JComponent parentFrame = getComponent();
      
      Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
      
      String projectDir = SelroTiaProps.Instance().getProjectDir();
      
      // An invalid project directory ends the import before the dialog appears.
      if (!SelroTiaProps.Instance().isProjectDirValid())
         return;
      
      // Built and opened once; later imports reuse the same dialog.
      if (importDialog == null)
      {
         importDialog = new ImportDateiDlg();
      
         String ekey = "selrotia.ImportDlg";
         importDialog.setName2(ekey);
         importDialog.initialize();
         importDialog.open(parentFrame);
      }
      
      // close is called before the result is read; a cancel ends the import.
      importDialog.close();
      
      if (importDialog.isCanceled())
         return;
      
      /**
       * ImportDateiDlg - result map
       */
      Map params = importDialog.getValues();
      
      String filename = MapUtil.evalTo_String(params, "FILENAME", null);
      String objectType = MapUtil.evalTo_String(params, "OBJECTTYPE", null);
      
      // The converted path is compared below against projectDir joined with '/'-separated folder
      // names.
      String path = File_Util.Instance().convertFileSeparator(filename, false);
      File_Util.Instance().convertFileSeparator(path, true);
      
      System.out.println("---import.path=" + path);
      
      // An object type that detectTypeFromText cannot map gives a negative type and ends the
      // import without a message.
      int ptype = SelroTiaUtil.detectTypeFromText(objectType);
      
      if (ptype < 0)
         return;
      
      // files from the project directory itself are not imported
      boolean validatedOnDisk = true;
      
      // A file already inside the project's folder for its type is refused. Example: a process
      // model under projectDir/PROZESSMODELLE/ gives validatedOnDisk false and the not-allowed
      // message.
      if (ptype == SelroTiaUtil.typeProcessModel)
      {
         validatedOnDisk = !StringUtil.startsWithOptionalCase(path, 
               projectDir + "/PROZESSMODELLE/", true);
      }
      else
      if (ptype == SelroTiaUtil.typeProcessChain)
      {
         validatedOnDisk = !StringUtil.startsWithOptionalCase(path, 
               projectDir + "/PROZESSKETTEN/", true);
      }
      else
      if (ptype == SelroTiaUtil.typeProcess)
      {
         validatedOnDisk = !StringUtil.startsWithOptionalCase(path, 
               projectDir + "/PROZESSE/", true);
      }
      else
      if (ptype == SelroTiaUtil.typeText)
      {
         validatedOnDisk = !StringUtil.startsWithOptionalCase(path, 
               projectDir + "/TEXTE/", true);
      }
      else
      if (ptype == SelroTiaUtil.typeImage)
      {
         validatedOnDisk = !StringUtil.startsWithOptionalCase(path, 
               projectDir + "/BILDER/", true);
      }
      
      if (!validatedOnDisk)
      {
         String msg = SelroTiaMsg.Instance().Get("&Import_aus_Projekt_Verzeichnis_nicht_erlaubt");
         
         MessageDialogs.showMessage(parentFrame, msg);
         
         return;
      }
      
      /**
       * source extension is lowerCased
       */
      String fileExt = File_Util.Instance().getFileExtension(path);
      // A file without an extension yields an empty string, which none of the accepted sets
      // contains.
      fileExt = fileExt != null ? fileExt.toLowerCase() : "";
      
      // Accepted source extensions: eyt for models, chains and processes; eyt, rtf and txt for
      // texts; and for images the formats reported by ImageUtil.
      Set accepted = new HashSet();
      
      if (ptype == SelroTiaUtil.typeProcessModel)
      {
         accepted.add("eyt");
      }
      else
      if (ptype == SelroTiaUtil.typeProcessChain)
      {
         accepted.add("eyt");
      }
      else
      if (ptype == SelroTiaUtil.typeProcess)
      {
         accepted.add("eyt");
      }
      else
      if (ptype == SelroTiaUtil.typeText)
      {
         accepted.add("eyt");
         accepted.add("rtf");
         accepted.add("txt");
      }
      else
      if (ptype == SelroTiaUtil.typeImage)
      {
         String[] supportedFormats = ImageUtil.getSupportedFormats(false);
         int total = supportedFormats != null ? supportedFormats.length : 0;
         for (int i=0; i<total; i++)
         {
            accepted.add(supportedFormats[i]);
         }
      }
      
      if (!accepted.contains(fileExt))
      {
         MessageDialogs.showMessage(parentFrame, 
               SelroTiaMsg.Instance().Get("&Ungueltige_Dateinamenserweiterung"),
               objectType, "'" + fileExt + "'");
         
         return;
      }
      
      /**
       * validation of the file content (process chains are never accepted here)
       */
      boolean isValidFileContent = false;
      
      // Content check: models and processes must import as a graph, texts must load in a test
      // TextEditor with TEST_IMPORT set, and images must produce an icon. A process chain gets no
      // check, keeps false and stops at the unreadable-file message.
      if (ptype == SelroTiaUtil.typeProcessModel)
      {
         isValidFileContent = GraphExportUtil.Instance().importGraph(path,false) != null;
      }
      else
      if (ptype != SelroTiaUtil.typeProcessChain)
      {
         if (ptype == SelroTiaUtil.typeProcess)
         {
            isValidFileContent = GraphExportUtil.Instance().importGraph(path, false) != null;
         }
         else
         if (ptype == SelroTiaUtil.typeText)
         {
            HashMap tparams = new HashMap();
            tparams.put("INI.PATH", path);
            
            // INI.PATH is always set; an .rtf or .txt source also gets RTF.PATH or TXT.PATH so the
            // editor reads it in that format.
            if (StringUtil.endsWithOptionalCase(path, ".eyt", true))
               tparams.put("INI.PATH", path);
            else if (StringUtil.endsWithOptionalCase(path, ".rtf", true))
               tparams.put("RTF.PATH", path);
            else if (StringUtil.endsWithOptionalCase(path, ".txt", true))
               tparams.put("TXT.PATH", path);
            selrotia.texteditor.TextEditor texteditor = new selrotia.texteditor.TextEditor();
            texteditor.setUpEditor();
            tparams.put("TEST_IMPORT", "T");
            isValidFileContent = texteditor.load(tparams, false);
         }
         else
         if (ptype == SelroTiaUtil.typeImage)
         {
            isValidFileContent = selrotia.bildeditor.ImagePanel.createIcon(path) != null;
         }
      }
      
      if (!isValidFileContent)
      {
         MessageDialogs.showMessage(parentFrame, 
               SelroTiaMsg.Instance().Get("&Datei_kann_nicht_gelesen_werden"),
               objectType, path);
         
         return;
      }
      
      System.out.println("-----SelroTia_DesktopPane.doImportDatei>>>>>>>>>> path=" + path);
      
      // rtf and txt are converted into a project text instead of copied
      boolean doCopy = true;
      // The target keeps the source's file name, placed in the project folder for its type.
      File sourcePathFile = new File(path);
      
      String source_file_path = sourcePathFile.getName();
      File targetPathFile = null;
      
      if (ptype == SelroTiaUtil.typeProcessModel)
      {
         targetPathFile = new File(projectDir + "/PROZESSMODELLE/" + source_file_path);
      }
      else
      if (ptype == SelroTiaUtil.typeProcessChain)
      {
         targetPathFile = new File(projectDir + "/PROZESSKETTEN/" + source_file_path);
      }
      else
      if (ptype == SelroTiaUtil.typeProcess)
      {
         targetPathFile = new File(projectDir + "/PROZESSE/" + source_file_path);
      }
      else
      if (ptype == SelroTiaUtil.typeText)
      {
         String tgt_file_path = source_file_path;

         // An .rtf or .txt name is turned into an .eyt name; example: notes.rtf has length 9,
         // cutting 4 characters leaves notes, giving notes.eyt, and doCopy becomes false.
         if (StringUtil.endsWithOptionalCase(tgt_file_path, ".rtf", true))
         {
            String tgt_fileWithoutExt = StringUtil.substringPaddedSpaces(tgt_file_path, 0, 
                  tgt_file_path.length()-".rtf".length());
            tgt_file_path = tgt_fileWithoutExt + ".eyt";
            doCopy = false;
         }
         else if (StringUtil.endsWithOptionalCase(tgt_file_path, ".txt", true))
         {
            String tgt_fileWithoutExt = StringUtil.substringPaddedSpaces(tgt_file_path, 0, 
                  tgt_file_path.length()-".txt".length());
            tgt_file_path = tgt_fileWithoutExt + ".eyt";
            doCopy = false;
         }
         targetPathFile = new File(projectDir + "/TEXTE/" + tgt_file_path);
      }
      else
      if (ptype == SelroTiaUtil.typeImage)
      {
         targetPathFile = new File(projectDir + "/BILDER/" + source_file_path);
      }
      
      if (targetPathFile == null)
      {
         // cancel import
         return;
      }
      
      // When the target exists, any answer other than 0 from the overwrite confirmation cancels
      // the import.
      if (targetPathFile.exists())
      {
         String pathToBeSaved = File_Util.Instance().getCanonicalPath(targetPathFile.getPath(), true, 0);
         if (MessageDialogs.confirmOverwrite(parentFrame, pathToBeSaved) != 0)
            return;
      }
      
      // When doCopy is false (rtf or txt source) no copy is made; the .eyt is written by the
      // conversion further down.
      if (doCopy && !IOUtil.Instance().copyFile(sourcePathFile, targetPathFile, copyMode))
      {
         String msg = SelroTiaMsg.Instance().Get("&Datei_konnte_nicht_kopiert_werden");
         MessageDialogs.showInfo(parentFrame, msg);
         return;
      }
      
      File goodOne = targetPathFile;
      
      if (ptype == SelroTiaUtil.typeProcessModel)
      {
         // The copy is parsed again and deleted when it does not import, so an invalid file does
         // not stay in the project folder.
         if (GraphExportUtil.Instance().importGraph(goodOne.getPath(), false) == null)
         {
            File_Util.Instance().deleteFile(goodOne, copyMode);
            
            String msg = SelroTiaMsg.Instance().Get("&Ungueltige_Prozessmodell_Datei");
            MessageDialogs.showInfo(parentFrame, msg);
            return;
         }
         
         // rebuild tree
         if (mainframe != null && FileTreeTabbedPane.getInstance() != null)
         {
            FileTreeView treaw = mainframe.getProcessModelsTree();
            FileTreeTabbedPane.getInstance().rebuildTreeOf(treaw);
         }
         
         String targetName = StringUtil.stripTrailingString(projectDir + "/PROZESSMODELLE/" + source_file_path, ".eyt", true);
         String[] msg = new String[] {
               "'" + sourcePathFile.getPath() + "'",
               "'" + targetName + "'",
               SelroTiaMsg.Instance().Get("&import.Import_war_erfolgreich"),
               SelroTiaMsg.Instance().Get("&Prozess_oeffnen?")
               };
         
         // An answer of 0 opens the new file through openFile with no params.
         if (MessageDialogs.askConfirm(parentFrame, null, MessageDialogs.getSuccessIcon(), 1, msg) == 0)
         {
            openFile(goodOne.getPath(), (Map)null);
         }
      }
      else
      if (ptype != SelroTiaUtil.typeProcessChain)
      {
         if (ptype == SelroTiaUtil.typeProcess)
         {
            if (GraphExportUtil.Instance().importGraph(goodOne.getPath(), false) == null)
            {
               File_Util.Instance().deleteFile(goodOne, copyMode);
               
               String msg = SelroTiaMsg.Instance().Get("&Ungueltige_Prozess_Datei");
               MessageDialogs.showInfo(parentFrame, msg);
               return;
            }
            
            // rebuild tree
            if (mainframe != null && FileTreeTabbedPane.getInstance() != null)
            {
               FileTreeView treaw = mainframe.getProcessesTree();
               FileTreeTabbedPane.getInstance().rebuildTreeOf(treaw);
            }
            
            String targetName = StringUtil.stripTrailingString(projectDir + "/PROZESSE/" + source_file_path, ".eyt", true);
            String[] msg = new String[] {
                  "'" + sourcePathFile.getPath() + "'",
                  "'" + targetName + "'",
                  SelroTiaMsg.Instance().Get("&import.Import_war_erfolgreich"),
                  SelroTiaMsg.Instance().Get("&Prozess_oeffnen?")
                  };
            
            if (MessageDialogs.askConfirm(parentFrame, null, MessageDialogs.getSuccessIcon(), 1, msg) == 0)
            {
               openFile(goodOne.getPath(), (Map)null);
            }
         }
         else
         if (ptype == SelroTiaUtil.typeText)
         {
            String iframePath = goodOne.getPath();
            
            // Only a successful conversion lets the import go on; a failed load returns without a
            // message.
            boolean converted = true;
            if (!doCopy)
            {
               // convert rtf / txt into the project text
               converted = false;
               String sname = sourcePathFile.getPath();
               
               HashMap tparams = new HashMap();
               // INI.PATH names the new project .eyt, while RTF.PATH or TXT.PATH names the source
               // file that load reads.
               tparams.put("INI.PATH", iframePath);
               
               if (StringUtil.endsWithOptionalCase(sname, ".rtf", true))
                  tparams.put("RTF.PATH", sname);
               else if (StringUtil.endsWithOptionalCase(sname, ".txt", true))
                  tparams.put("TXT.PATH", sname);
               
               selrotia.texteditor.TextEditor texteditor = new selrotia.texteditor.TextEditor();
               texteditor.setUpEditor();
               if (texteditor.load(tparams, false))
               {
                  converted = true;
               }
            }
            
            if (!converted)
               return;
            
            // rebuild tree
            if (mainframe != null && FileTreeTabbedPane.getInstance() != null)
            {
               FileTreeView treaw = mainframe.getTextsTree();
               FileTreeTabbedPane.getInstance().rebuildTreeOf(treaw);
            }
            
            String targetName = StringUtil.stripTrailingString(projectDir + "/TEXTE/" + source_file_path, ".eyt", true);
            String[] msg = new String[] {
                  "'" + sourcePathFile.getPath() + "'",
                  "'" + targetName + "'",
                  SelroTiaMsg.Instance().Get("&import.Import_war_erfolgreich"),
                  SelroTiaMsg.Instance().Get("&Text_oeffnen?")
                  };
            
            if (MessageDialogs.askConfirm(parentFrame, null, MessageDialogs.getSuccessIcon(), 1, msg) == 0
                  && !ResultCode.isSuccess(openFile(iframePath, (Map)null)))
            {
               String title = SelroTiaUtil.Instance().buildTextPath(iframePath,null);
               
               String[] infos = new String[] { 
                     SelroTiaMsg.Instance().Get("&Text"), title,
                     SelroTiaMsg.Instance().Get("&konnte_nicht_geoeffnet_werden")
                     };
               MessageDialogs.showMessage(getComponent(), infos);
               return;
            }
         }
         else
         if (ptype == SelroTiaUtil.typeImage)
         {
            // The suffix found by findFormatSuffix is stripped from the canonical target path and
            // .eyt is appended; that .eyt path is what the ImagePanel loads and what is opened
            // afterwards.
            String ext = ImageUtil.findFormatSuffix(path);
            
            String iframePath = goodOne.getPath();
            String name = StringUtil.stripTrailingString(
                  File_Util.Instance().getCanonicalPath(iframePath, false, 1), ext, true);
            String chartBuffPath = name + ".eyt";
            
            String bname = goodOne.getName();
            selrotia.bildeditor.ImagePanel bpanel = new selrotia.bildeditor.ImagePanel();
            bpanel.setImageName(bname);
            
            HashMap iframeParams = new HashMap();
            iframeParams.put("INI.PATH", chartBuffPath);
            iframeParams.put("SAVEREFFILE", Boolean.FALSE);
            // SAVEREFFILE is passed as false in the load parameters.
            bpanel.load(iframeParams);
            
            // rebuild tree
            if (mainframe != null && FileTreeTabbedPane.getInstance() != null)
            {
               FileTreeView treaw = mainframe.getPicturesTree();
               FileTreeTabbedPane.getInstance().rebuildTreeOf(treaw);
            }
            
            String targetName = StringUtil.stripTrailingString(projectDir + "/BILDER/" + source_file_path, ext, true);
            String[] msg = new String[] {
                  "'" + sourcePathFile.getPath() + "'",
                  "'" + targetName + "'",
                  SelroTiaMsg.Instance().Get("&import.Import_war_erfolgreich"),
                  SelroTiaMsg.Instance().Get("&Bild_oeffnen?")
                  };
            
            if (MessageDialogs.askConfirm(parentFrame, null, MessageDialogs.getSuccessIcon(), 1, msg) == 0)
            {
               // The .eyt path is opened, not the copied image file itself.
               openFile(chartBuffPath, (Map)null);
            }
         }
      }
   } // doImportDatei
   
   /**
    * doOpenDatei
    * @return boolean true if done
    */
   public boolean openFileDialog() {
      
      if (!canOpenMoreFrames(true))
         return false;
      
      JInternalFrame activeFrame = getSelectedFrame();  // active
      
      // Opening is refused while a node's text is being edited in the active diagram.
      if (activeFrame instanceof GraphInternalFrame
            && ((GraphInternalFrame)activeFrame).getGraphPane().isNodeTextEditing())
      {
         return false;
      }
      
      System.out.println("SelroTia_DesktopPane.openFile()");
      
      String projectDir = SelroTiaProps.Instance().getProjectDir();
      
      if (!SelroTiaProps.Instance().isProjectDirValid())
         return false;
      
      // Built once; the start directory is moved into the project only on creation.
      if (openFileChooser == null)
      {
         openFileChooser = new FileChooserBase(true);
         
         String title = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
         openFileChooser.setDialogTitle(title);
         
         String dkey = "selrotia.OpenDlg";
         openFileChooser.setName2(dkey);
         
         Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
         
         JFrame mframe = null;
         if (mainframe != null)
            mframe = mainframe.getFrame();
         
         openFileChooser.showDialog((Component)mframe);
         
         String approveButtonText = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
         openFileChooser.setOkButtonText(approveButtonText);
         
         String description = SelroTiaMsg.Instance().Get("&AppName")  +" " + GuiMessages.getInstance().Get("&Dateien");
         
         String[] fileExtensions = new String[] {"eyt"};
         ExtensionFileFilter fileFilter = new ExtensionFileFilter(fileExtensions,description);
         openFileChooser.addFileFilter(fileFilter);
         
         openFileChooser.setAcceptAllEnabled(false);
         
         openFileChooser.selectFilterAt(0);
         
         String dirPath = openFileChooser.getCurrentDirectoryPath();
            
         // On creation the chooser starts in projectDir unless its remembered directory already
         // lies inside it.
         if (! StringUtil.startsWithOptionalCase(File_Util.Instance().convertFileSeparator(dirPath, false), projectDir, true))
         {
            openFileChooser.setCurrentDirectory(projectDir);
         }
         
      }
      
      openFileChooser.rescan();
      if (openFileChooser.isDismissed())
         return false;
      
      String path = openFileChooser.getSelectedFilePath();
      System.out.println("---openFile open.path=" + path);
      
      if (path == null || path.length() < 1)
      {
         String[] info = new String[] { GuiMessages.getInstance().Get("&Keine_Datei_ausgewaehlt") };
         MessageDialogs.showInfo(desktopPane, info);
         return false;
      } // no file choosed
      
      // Files outside the project are refused with a message naming projectDir; a file without
      // .eyt is refused without a message.
      if (!SelroTiaUtil.Instance().isInProject(path))
      {
         String msg = SelroTiaMsg.Instance().Get("&error.Datei_befindet_sich_ausserhalb_Projekt");
         
         String[] parts = new String[] { msg, projectDir };
         
         MessageDialogs.showMessage(getComponent(), parts);
         return false;
      }
      if (!StringUtil.endsWithOptionalCase(path, ".eyt", true))
      {
         // invalid file type
         return false;
      }
      
      ResultCode importResultX = openFile(path, (Map)null);
      
      return ResultCode.isSuccess(importResultX);
   } // doOpenDatei
   
   /**
    * doOpenProzessDialog
    * @return
    */
   public boolean openProcessDialog() {
      
      if (!canOpenMoreFrames(true))
         return false;
      
      Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
      
      JFrame usedFrame = null;
      if (mainframe != null)
         usedFrame = mainframe.getFrame();
      
      String projectDir = SelroTiaProps.Instance().getProjectDir();
      
      if (openProcessChooser == null)
      {
         openProcessChooser = new FileChooserBase(true);
         
         String title = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
         openProcessChooser.setDialogTitle(title);
         
         String dkey = "selrotia.PKOOpenDlg";
         openProcessChooser.setName2(dkey);
         
         openProcessChooser.showDialog((Component)usedFrame);
         
         String approveButtonText = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
         openProcessChooser.setOkButtonText(approveButtonText);
         
         String description = SelroTiaMsg.Instance().Get("&AppName")  +" " + GuiMessages.getInstance().Get("&Dateien");
         
         String[] fileExtensions = new String[] {"eyt"};
         
         ExtensionFileFilter fileFilter = new ExtensionFileFilter(fileExtensions,description);
         openProcessChooser.addFileFilter(fileFilter);
         
         openProcessChooser.setSelectionMode(0);  // files only
         
         openProcessChooser.setAcceptAllEnabled(false);
         
         openProcessChooser.selectFilterAt(0);
         
      }
      
      // Unlike openFileDialog, the start directory is checked on every call and moved into the
      // project when outside it.
      String dirPath = openProcessChooser.getCurrentDirectoryPath();
      
      if (! StringUtil.startsWithOptionalCase(File_Util.Instance().convertFileSeparator(dirPath, false), projectDir, true))
      {
         openProcessChooser.setCurrentDirectory(projectDir);
      }
      
      openProcessChooser.rescan();
      
      if (openProcessChooser.isDismissed())
         return false;
      
      
      String path = openProcessChooser.getSelectedPath();
      System.out.println("---open.pathxx=" + path);
      
      if (path == null || path.length() < 1)
      {
         String[] info = new String[] { GuiMessages.getInstance().Get("&Keine_Datei_ausgewaehlt") };
         MessageDialogs.showInfo(desktopPane, info);
         return false;
      } // no path
      
      // openFileFromPath returns 0 on success; -7 has already shown its own message, so only the
      // other codes get the not-found warning.
      int ret = openFileFromPath(path);
      if (ret != 0 && ret != -7)
      {
         // Datei nicht gefunden. Wählen Sie eine Easyturtle-Datei
         MessageDialogs.showWarning(usedFrame,
               SelroTiaMsg.Instance().Get("&Datei_nicht_gefunden_Keine_Easyturtle_Datei_eyt"),
               path);
      }
      
      return ret == 0;
   } // doOpenProzessDialog

   /**
    * check whether a path (or file URL) is a readable .eyt file
    * that may be opened in viewer or read-only mode
    * @param path
    * @return boolean
    */
   public boolean canOpenInViewer(String path)
   {
      boolean enabled = false;
      
      // Allowed when read-only mode is on, or otherwise when viewer mode is on; with neither, the
      // method returns false at once.
      boolean readable = SelroTia_Version_Mgr.Instance().isViewer();
      
      if (! SelroTia_Version_Mgr.Instance().isReadOnly())
      {
         if (!readable)
            return enabled;
      }
      
      if (path == null || path.length() < 1)
      {
         return enabled;
      }
      
      // A file URL is turned into a canonical file path. A malformed URL is logged and leaves url
      // null, and a null result from getPathFromUrl keeps the original string.
      if (URLUtil.isURL(path, 0))
      {
         String oldPath = path;
         URL url = null;
         try
         {
            url = new URL(oldPath);
         }
         catch (MalformedURLException e1)
         {
            System.out.println("WARN_332175993787 openFileInVIEWER: " + e1);
         }
         
         String urlPath = File_Util.Instance().getPathFromUrl(url);
         if (urlPath != null)
         {
            path = File_Util.Instance().getCanonicalPath(urlPath, false, 0);
         }
         
         System.out.println("convert: " + oldPath + " -> " + path);
      }
      
      // The path must name a readable file and end with .eyt; only then is true returned.
      boolean existsFile = File_Util.Instance().isReadableFile(path);
      if (!existsFile)
      {
         return enabled;
      }
      
      // check eyt 
      if (!StringUtil.endsWithOptionalCase(path, ".eyt", true))
      {
         return enabled;
      }
      
      enabled = true;
      
      return enabled;
   }
   
   /**
    * open an .eyt file in viewer or read-only mode,
    * switching the project directory if needed
    * @param path file or file URL to open
    * @return 0: success, negative: error code
    */
   public int openFileFromPath(String path)
   {
      // Return codes: 0 opening started, -1 neither read-only nor viewer mode, -5 no main frame,
      // -6 main frame without a window, -2 empty path, -3 not a readable file, -4 not .eyt, -41
      // frame limit reached, -7 path outside any project structure.
      boolean readable = SelroTia_Version_Mgr.Instance().isReadOnly();
      boolean viewable = SelroTia_Version_Mgr.Instance().isViewer();
      
      if (! (readable || viewable))
      {
         return -1;
      }
      
      Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
      if (mainframe == null)
         return -5;
      
      JFrame usedFrame = null;
      if (mainframe != null)
         usedFrame = mainframe.getFrame();
      
      if (usedFrame == null)
         return -6;
      
      
      if (path == null || path.length() < 1)
      {
         return -2; // no valid file selected
      } // no path
      
      if (URLUtil.isURL(path, 0))
      {
         String oldPath = path;
         URL url = null;
         try
         {
            url = new URL(oldPath);
         }
         catch (MalformedURLException e1)
         {
            System.out.println("WARN_332175993787 openFileInVIEWER: " + e1);
         }
         
         String urlPath = File_Util.Instance().getPathFromUrl(url);
         if (urlPath != null)
         {
            path = File_Util.Instance().getCanonicalPath(urlPath, false, 0);
         }
         
         System.out.println("convert: " + oldPath + " -> " + path);
      }
      
      boolean existsFile = File_Util.Instance().isReadableFile(path);
      if (!existsFile)
      {
         return -3; // file not found
      }
      
      // check eyt 
      if (!StringUtil.endsWithOptionalCase(path, ".eyt", true))
         return -4;
      
      if (!canOpenMoreFrames(true))
         return -41;
      
      // top window should be the main frame
      if (usedFrame != WindowUtil.getTopmostOwnedWindow((Component)usedFrame))
      {
         // The check for the topmost window only logs; the open continues.
         System.out.println("warn: top window != mainframe -> ignore");
      }
      
      
      // set project directory from file
      path = File_Util.Instance().getCanonicalPath(path, false, 0);
      // The project directory is derived from the file's path; a null or empty prefix leads to the
      // -7 message below.
      String filePrefix = SelroTiaUtil.Instance().extractDirPrefix(path, null);
      
      if (filePrefix != null && filePrefix.length() >= 1)
      {
         String projectDir = SelroTiaProps.Instance().getProjectDir();
         // A different project directory triggers a full switch: properties are reinitialized,
         // listeners are notified, and the main frame's title and status are updated.
         if (projectDir == null || !StringUtil.equals(projectDir, filePrefix, false))
         {
            System.out.println("-----change_project_to=" + filePrefix);
            SelroTiaProps.Instance().setProjectDir(filePrefix);
            SelroTiaProps.Instance().init();
            
            ProjectChangeMgr.Instance().notifyProjectChanged();
            
            mainframe.updateTitle();
            
            mainframe.updateStatusLabel();
         }
         
         // All frames are closed even when the project did not change; a refused close stops
         // closeAllFrames, but the open still starts.
         closeAllFrames(false);
         
         /**
          * open the file in a background thread
          */
         FileOpenTask2 task = new FileOpenTask2(this, path, mainframe);
         
         // The open runs on a daemon thread named open_pko, so 0 is returned before the file is
         // loaded; it only means the task was started.
         Thread th = new Thread(task);
         th.setName("open_pko");
         th.setDaemon(true);
         th.start();
         
         return 0;
      }
      
      MessageDialogs.showMessage(usedFrame, 
            SelroTiaMsg.Instance().Get("&error.Datei_nicht_innerhalb_gueltiger_Projektstruktur"), 
            "'" + path + "'");
      
      return -7;
   }
   
   
   /**
    * save the selected frame
    * return true = saved
    */
   public boolean saveCurrent(boolean isAutoSave) {
      boolean saved = false;
      
      System.out.println("-----SelroTia_DesktopPane.save isAutosave=" + isAutoSave);
      
      JInternalFrame activeFrame = getSelectedFrame();  // selected
      
      if (!(activeFrame instanceof EditorDocument))
         return saved;
      
      EditorDocument editorFrame = (EditorDocument)activeFrame;
      
      if (!editorFrame.isReadOnly())
         return saved;
      
      GraphInternalFrame selectedGraphFrame = null;
      if (editorFrame instanceof GraphInternalFrame)
      {
         selectedGraphFrame = (GraphInternalFrame)editorFrame;
         
         // A process frame flagged dirty is not saved in place: save-as runs instead, and only a
         // completed save-as clears the flag.
         int gtype = SelroTiaUtil.detectTypeFromPath(selectedGraphFrame.getFilePath());
         if (gtype == SelroTiaUtil.typeProcess && selectedGraphFrame.dirty)
         {
            // dirty process: save as
            saved = saveAsDialog();
            if (saved)
            {
               // remove dirty sign
               selectedGraphFrame.dirty = false;
            }
            
            if (saved)
            {
               GraphPane gpane = selectedGraphFrame.getGraphPane();
               if (gpane != null)
               {
                  // After a successful save the pane calls redoEdit and then saveUndoState; a
                  // failed save leaves the undo state as it was.
                  gpane.redoEdit();
                  gpane.saveUndoState();
               }
            }
            return saved;
         }
      } // Graph Frame
      
      // All other cases go through saveFrame; the undo steps after it apply only to diagram
      // frames.
      saved = saveFrame(editorFrame, isAutoSave);
      
      if (selectedGraphFrame != null && saved)
      {
         GraphPane gpane = selectedGraphFrame.getGraphPane();
         if (gpane != null)
         {
            gpane.redoEdit();
            gpane.saveUndoState();
         }
      }
      
      return saved;
   }  // doDateiSpeichern
   
   /**
    * @param editorFrame
    * @param isAutoSave
    * @return boolean Success
    */
   public boolean saveFrame(EditorDocument editorFrame, boolean isAutoSave)
   {
      if (editorFrame == null)
         return false;
      
      if (!editorFrame.isReadOnly())
         return false;
      
      JInternalFrame activeFrame = editorFrame.getFrame();
      if (activeFrame == null)
         return false;
      
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return false;
      
      JComponent parentFrame = this.getComponent();
      String absPath = editorFrame.getFilePath();
      
      // Without a path, a manual save turns into save-as, while an autosave continues with the
      // null path.
      if (!isAutoSave && absPath == null)
      {
         return this.saveAsDialog();
      }
      
      // Type codes follow the class header: 500 model, 100 chain, 200 process, 300 text, 400
      // image. Each is checked with hasCapacityForType(type, 0), whereas saveAsDialog passes 1.
      int ptype = frameTypeCode(activeFrame);
      
      if (ptype < 0)   // invalid
         return false;
      
      if (ptype == 500)
      {
         if (!SelroTiaUtil.Instance().hasCapacityForType(500, 0))
            return false;
      }
      else
      if (ptype == 100)
      {
         if (!SelroTiaUtil.Instance().hasCapacityForType(100, 0))
            return false;
      }
      else
      if (ptype == 200)
      {
         if (!SelroTiaUtil.Instance().hasCapacityForType(200, 0))
            return false;
      }
      else
      if (ptype == 300)
      {
         if (!SelroTiaUtil.Instance().hasCapacityForType(300, 0))
            return false;
      }
      else
      if (ptype == 400 && !SelroTiaUtil.Instance().hasCapacityForType(400, 0))
      {
         return false;
      }
      
      // An autosave skips the editable check; a manual save needs FileEditInfo.checkFileEditable
      // to accept the frame.
      if (isAutoSave || FileEditInfo.checkFileEditable(editorFrame, null, false, true))
      {
         if (ptype == SelroTiaUtil.typeProcessModel)
         {
            GraphPane gpane = ((GraphInternalFrame)activeFrame).getGraphPane();
            
            Graph graph = (gpane != null) ? gpane.getGraph() : null;
            if (graph == null)
               return false;
            
            // A node text still being edited blocks saving and returns false.
            if (gpane.isNodeTextEditing())
               return false;
    
            Properties graphProps = graph.getGraphProps();
            if (graphProps != null)
            {
               // The PM type is written into the graph properties before the export.
               graphProps.setProperty("_.TYPE", "PM");
            }
            
            boolean writtenSave = GraphExportUtil.Instance().exportGraph(graph, absPath, 1);

            if (writtenSave)
            {
               // On success the pane is marked unmodified and undoEdit is called; a failed
               // autosave shows no dialog.
               gpane.setModified(false);
               gpane.undoEdit();
            }
            if (!writtenSave && !isAutoSave)
               MessageDialogs.showSaveError(parentFrame, absPath, GraphExportUtil.m_lastExportErrorText);
            
            return writtenSave;
         }
         
         if (ptype == SelroTiaUtil.typeProcess)
         {
            System.out.println("SelroTia_DesktopPane.save_P");
            
            GraphPane gpane = ((GraphInternalFrame)activeFrame).getGraphPane();
            
            Graph graph = (gpane != null) ? gpane.getGraph() : null;
            if (graph == null)
               return false;
            
            if (gpane.isNodeTextEditing())
               return false;
            
            boolean writtenSave = GraphExportUtil.Instance().exportGraph(graph, absPath, 1);
            
            if (writtenSave)
            {
               // Turtle reselection, UPDATE_ZIELE_DISPLAY, the Keza change event and
               // TurtleModelExporter run only for manual saves, while refreshAllFrames runs after
               // every successful write.
               if (!isAutoSave)
               {
                  String updateWhat = absPath;
                  
                  updateTurtleSelection(updateWhat, "P");
                  
                  gpane.setModified(false);
                  gpane.undoEdit();
                  
                  gpane.notifyChange("UPDATE_ZIELE_DISPLAY", new Object(), graph);
                  
                  Keza_ChangeSupport.Instance().fireKezaChanged();
                  
                  TurtleModelExporter.exportOnSave(updateWhat, ptype);
               }

               refreshAllFrames();
            } // writtenSave
            
            if (!writtenSave && !isAutoSave)
               MessageDialogs.showSaveError(parentFrame, absPath, GraphExportUtil.m_lastExportErrorText);
            
            return writtenSave;
         }
         
         if (ptype == SelroTiaUtil.typeText)
         {
            selrotia.texteditor.TextEditorInternalFrame textFrame = (selrotia.texteditor.TextEditorInternalFrame)activeFrame;

            HashMap tparams = new HashMap();
            tparams.put("INI.PATH", absPath);
            // Texts are saved through the frame with INI.PATH; on success the process chains
            // showing this text are reselected and the frame is marked unmodified.
            if (!textFrame.save(tparams))
            {
               if (!isAutoSave)
                  MessageDialogs.showSaveError(parentFrame, absPath);
               return false;
            }
            
            updateTurtleSelection(absPath, "T");
            
            textFrame.setModified(false);
            textFrame.setFilePath(textFrame.getFilePath());
            
            return true;
         }
         
         // Process chains and images reach this point and return false; saveFrame writes only
         // models, processes and texts.
         return false;
      } // if editable
      
      return false;
   }
   
   /**
    * save the selected frame under a new name
    */
   public boolean saveAsDialog() {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return false;
      
      JInternalFrame iframe = getSelectedFrame();
      if (!(iframe instanceof EditorDocument))
         return false;
      
      EditorDocument eframe = (EditorDocument)iframe;
      if (!eframe.isReadOnly())
         return false;
      
      JComponent parentFrame = getComponent();  // this.desktopPane
      
      String projectDir = SelroTiaProps.Instance().getProjectDir();
      
      System.out.println("-----SelroTia_DesktopPane.saveAs.1");
      
      if (saveAsChooser == null)
      {
         saveAsChooser = new FileChooserBase(false);
         
         String ekey = "selrotia.SaveAsDlg";
         saveAsChooser.setName2(ekey);
         
         Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
         
         JFrame mframe = null;
         if (mainframe != null)
            mframe = mainframe.getFrame();
         
         saveAsChooser.showDialog((Component)mframe);
         
         String title = SelroTiaMsg.Instance().Get("&Datei.Speichern_Als");
         saveAsChooser.setDialogTitle(title);
         
         saveAsChooser.setOkButtonText(title);
         
         saveAsChooser.setAcceptAllEnabled(false);
      }
      
      // Filters are cleared on every call so each type adds only its own eyt filter below.
      saveAsChooser.clearFileFilters();
      
      System.out.println("-----SelroTia_DesktopPane.saveAs.2");
      
      eframe.getFilePath();
      
      int ptype = frameTypeCode(iframe);
      if (ptype < 0)   // invalid
         return false;
      
      if (ptype == 500)
      {
         if (!SelroTiaUtil.Instance().hasCapacityForType(500, 1))
            return false;
      }
      else
      if (ptype == 100)
      {
         if (!SelroTiaUtil.Instance().hasCapacityForType(100, 1))
            return false;
      }
      else
      if (ptype == 200)
      {
         if (!SelroTiaUtil.Instance().hasCapacityForType(200, 1))
            return false;
      }
      else
      if (ptype == 300)
      {
         if (!SelroTiaUtil.Instance().hasCapacityForType(300, 1))
            return false;
      }
      else
      if (ptype == 400 && !SelroTiaUtil.Instance().hasCapacityForType(400, 1))
      {
         return false;
      }

      // Chains, texts and images are handled in their own blocks; models and processes share the
      // code at the end of the method.
      if (ptype != SelroTiaUtil.typeProcess && ptype != SelroTiaUtil.typeProcessModel)
      {
         if (ptype == SelroTiaUtil.typeProcessChain)
         {
            selrotia.turtle.TurtleProcessFrame kframe = (selrotia.turtle.TurtleProcessFrame)iframe;
            String absPath = kframe.getFilePath();

            // The chooser starts in the file's folder, or in the project's type folder when that
            // folder does not exist, and the current base name is suggested.
            String defaultDir = File_Util.Instance().getDirName(absPath);
            if (! File_Util.Instance().isDirectory2(defaultDir))
            {
               defaultDir = projectDir + "/PROZESSKETTEN";
            }
               
            saveAsChooser.setCurrentDirectory(defaultDir);
            
            String baseFileName = File_Util.Instance().getBaseName2(absPath, true);
            saveAsChooser.setFileNameText(baseFileName);
            
            String fileType = SelroTiaMsg.Instance().Get("&Prozesskette_Datei");
            String[] fileExtensions = new String[] { "eyt"};
            ExtensionFileFilter filter = new ExtensionFileFilter(fileExtensions,fileType);
            saveAsChooser.addFileFilter(filter);
            
            saveAsChooser.rescan();
            if (saveAsChooser.isDismissed())
               return false;
            
            String tpFile = saveAsChooser.getSelectedFilePath();
            
            System.out.println("---saveas.path=" + tpFile);
            
            if (tpFile != null && tpFile.length() >= 1)
            {
               // .eyt is appended when missing; example: a chosen name chainB becomes chainB.eyt.
               if (! StringUtil.endsWithOptionalCase(tpFile, ".eyt", true))
                  tpFile += ".eyt";
               
               // Targets outside the project's folder for the type are refused; the message lists
               // the target, the rule and the default folder.
               if (! SelroTiaUtil.Instance().isInTypeDir(tpFile, SelroTiaUtil.typeProcessChain))
               {
                  MessageDialogs.showInvalidInput(parentFrame, new String[] { tpFile,
                        SelroTiaMsg.Instance().Get("&Speichern_nur_innerhalb_Projektstruktur"),
                        defaultDir });
                  return false; // path not in current project
               }
               
               File extFile = new File(tpFile);
               if (extFile.exists())
               {
                  String pathToBeSaved = File_Util.Instance().getCanonicalPath(extFile.getPath(), true, 0);
                  if (MessageDialogs.confirmOverwrite(parentFrame, pathToBeSaved) != 0)
                     return false;
               }
               
               // The editable check runs on the target path, after any overwrite confirmation.
               if (!FileEditInfo.checkFileEditable(null, tpFile, false, true))
                  return false;
               
               HashMap iframeParams  = new HashMap();
               iframeParams.put("INI.PATH", tpFile);
               iframeParams.put("SAVEAS", Boolean.TRUE);
               
               // SAVEAS true tells the frame's save that this is a save under a new path.
               if (!kframe.saveAs(iframeParams))
               {
                  MessageDialogs.showSaveError(parentFrame, tpFile);
                  return false;
               }
               
               // Keys are rebuilt from paths the same way openFile builds them, so the frame is
               // found again under its new file; the old key comes from the former path.
               String oldKey = SelroTiaUtil.Instance().buildProcessChainPath(absPath,null) + ".PK";
               framesByKey.remove(oldKey);
               keysByFrame.remove(kframe);
               
               String cKey = SelroTiaUtil.Instance().buildProcessChainPath(tpFile,null) + ".PK";
               framesByKey.put(cKey, kframe);
               keysByFrame.put(kframe, cKey);
               
               updateTurtleSelection(tpFile, "PK");
               
               Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
               if (mainframe != null && FileTreeTabbedPane.getInstance() != null)
               {
                  FileTreeView treaw = mainframe.getProcessChainsTree();
                  FileTreeTabbedPane.getInstance().rebuildTreeOf(treaw);
               }
               
               // The window menu item is found through the frame's state index and renamed to the
               // new title.
               int frmidx = kframe.getState();
               if (frmidx > -1)
               {
                  AbstractButton button = windowMenuModel.getButton(frmidx);
                  if (button != null)
                  {
                     button.setText(SelroTiaUtil.Instance().buildProcessChainPath(tpFile,null));
                  }
               }
               
               // The new file is added to Subversion only when TortoiseSvn is available and the
               // path actually changed.
               if (TortoiseSvn.isSvnAvailable() && absPath != null && !absPath.equals(tpFile))
               {
                  TortoiseSvn.addFile(tpFile);
               }
               return true;
            }
            
            // Reached with an empty or null chosen name, which is shown as invalid input.
            MessageDialogs.showInvalidInput(parentFrame, new String[] { tpFile });
            return false;
         } // process chain
         
         if (ptype == SelroTiaUtil.typeText)
         {
            selrotia.texteditor.TextEditorInternalFrame textFrame = (selrotia.texteditor.TextEditorInternalFrame)iframe;
            String absPath = textFrame.getFilePath();
            
            String defaultDir = File_Util.Instance().getDirName(absPath);
            if (! File_Util.Instance().isDirectory2(defaultDir))
            {
               defaultDir = projectDir + "/TEXTE";
            }
            saveAsChooser.setCurrentDirectory(defaultDir);
            
            String baseFileName = File_Util.Instance().getBaseName2(absPath, true);
            saveAsChooser.setFileNameText(baseFileName);
            
            String fileType = SelroTiaMsg.Instance().Get("&Text_Datei");
            String[] fileExtensions = new String[] { "eyt"};
            ExtensionFileFilter filter = new ExtensionFileFilter(fileExtensions,fileType);
            saveAsChooser.addFileFilter(filter);
            
            saveAsChooser.rescan();
            if (saveAsChooser.isDismissed())
               return false;
            
            String tpFile = saveAsChooser.getSelectedFilePath();
            
            System.out.println("---saveas.path=" + tpFile);
            
            if (tpFile != null && tpFile.length() >= 1)
            {
               if (! StringUtil.endsWithOptionalCase(tpFile, ".eyt", true))
                  tpFile += ".eyt";
               
               if (! SelroTiaUtil.Instance().isInTypeDir(tpFile, SelroTiaUtil.typeText))
               {
                  MessageDialogs.showInvalidInput(parentFrame, new String[] { tpFile,
                        SelroTiaMsg.Instance().Get("&Speichern_nur_innerhalb_Projektstruktur"),
                        defaultDir });
                  return false; // path not in current project
               }
               
               File extFile = new File(tpFile);
               if (extFile.exists())
               {
                  String pathToBeSaved = File_Util.Instance().getCanonicalPath(extFile.getPath(), true, 0);
                  if (MessageDialogs.confirmOverwrite(parentFrame, pathToBeSaved) != 0)
                     return false;
               }
               
               if (!FileEditInfo.checkFileEditable(null, tpFile, false, true))
                  return false;
               
               HashMap tparams = new HashMap();
               tparams.put("INI.PATH", tpFile);
               tparams.put("SAVEAS", Boolean.TRUE);
               
               if (!textFrame.save(tparams))
               {
                  MessageDialogs.showSaveError(parentFrame, tpFile);
                  return false;
               }
               
               // Same rekeying as for chains, with the text title and the .T suffix.
               String oldKey = SelroTiaUtil.Instance().buildTextPath(absPath,null) + ".T";
               framesByKey.remove(oldKey);
               keysByFrame.remove(textFrame);
               
               String cKey = SelroTiaUtil.Instance().buildTextPath(tpFile,null) + ".T";
               framesByKey.put(cKey, textFrame);
               keysByFrame.put(textFrame, cKey);
               
               updateTurtleSelection(tpFile, "T");
               
               Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
               if (mainframe != null && FileTreeTabbedPane.getInstance() != null)
               {
                  FileTreeView treaw = mainframe.getTextsTree();
                  FileTreeTabbedPane.getInstance().rebuildTreeOf(treaw);
               }
               
               int frmidx = textFrame.getState();
               if (frmidx > -1)
               {
                  AbstractButton button = windowMenuModel.getButton(frmidx);
                  if (button != null)
                  {
                     button.setText(SelroTiaUtil.Instance().buildTextPath(tpFile,null));
                  }
               }
               
               if (TortoiseSvn.isSvnAvailable() && absPath != null && !absPath.equals(tpFile))
               {
                  TortoiseSvn.addFile(tpFile);
               }
               return true;
            }
            
            MessageDialogs.showInvalidInput(parentFrame, new String[] { tpFile });
            return false;
         } // text
         
         if (ptype == SelroTiaUtil.typeImage)
         {
            selrotia.bildeditor.ImageInternalFrame bframe = (selrotia.bildeditor.ImageInternalFrame)iframe;
            String absPath = bframe.getFilePath();

            String defaultDir = File_Util.Instance().getDirName(absPath);
            if (! File_Util.Instance().isDirectory2(defaultDir))
            {
               defaultDir = projectDir + "/BILDER";
            }

            saveAsChooser.setCurrentDirectory(defaultDir);

            String baseFileName = File_Util.Instance().getBaseName2(absPath, true);
            saveAsChooser.setFileNameText(baseFileName);

            String fileType = SelroTiaMsg.Instance().Get("&Bild_Datei");
            String[] fileExtensions = new String[] { "eyt"};
            ExtensionFileFilter filter = new ExtensionFileFilter(fileExtensions,fileType);
            saveAsChooser.addFileFilter(filter);

            saveAsChooser.rescan();
            if (saveAsChooser.isDismissed())
               return false;

            String tpFile = saveAsChooser.getSelectedFilePath();

            System.out.println("---saveas.path=" + tpFile);

            if (tpFile != null && tpFile.length() >= 1)
            {
               if (! StringUtil.endsWithOptionalCase(tpFile, ".eyt", true))
                  tpFile += ".eyt";

               if (! SelroTiaUtil.Instance().isInTypeDir(tpFile, SelroTiaUtil.typeImage))
               {
                  MessageDialogs.showInvalidInput(parentFrame, new String[] { tpFile,
                        SelroTiaMsg.Instance().Get("&Speichern_nur_innerhalb_Projektstruktur"),
                        defaultDir });
                  return false; // path not in current project
               }

               File extFile = new File(tpFile);
               if (extFile.exists())
               {
                  String pathToBeSaved = File_Util.Instance().getCanonicalPath(extFile.getPath(), true, 0);
                  if (MessageDialogs.confirmOverwrite(parentFrame, pathToBeSaved) != 0)
                     return false;
               }

               // OLDFILENAME hands the former path to the image frame's save; unlike chains and
               // texts, no editable check is made for images.
               HashMap bparams = new HashMap();
               bparams.put("INI.PATH", tpFile);
               bparams.put("OLDFILENAME", absPath);
               bparams.put("SAVEAS", Boolean.TRUE);

               if (!bframe.save(bparams))
               {
                  MessageDialogs.showSaveError(parentFrame, tpFile);
                  return false;
               }

               String oldkey = SelroTiaUtil.Instance().buildImagePath(absPath, null) + ".B";
               framesByKey.remove(oldkey);
               keysByFrame.remove(bframe);

               String cKey = SelroTiaUtil.Instance().buildImagePath(tpFile, null) + ".B";
               framesByKey.put(cKey, bframe);
               keysByFrame.put(bframe, cKey);

               Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
               if (mainframe != null && FileTreeTabbedPane.getInstance() != null)
               {
                  FileTreeView treaw = mainframe.getPicturesTree();
                  FileTreeTabbedPane.getInstance().rebuildTreeOf(treaw);
               }

               int frmidx = bframe.getState();
               if (frmidx > -1)
               {
                  AbstractButton button = windowMenuModel.getButton(frmidx);
                  if (button != null)
                  {
                     button.setText(SelroTiaUtil.Instance().buildImagePath(tpFile, null));
                  }
               }

               // Besides the .eyt, the image file named inside it is added: its name comes from
               // getImageFileName on the new path and is joined with the target folder.
               if (TortoiseSvn.isSvnAvailable() && absPath != null && !absPath.equals(tpFile))
               {
                  TortoiseSvn.addFile(tpFile);

                  // also add the image file referenced by the new path
                  selrotia.bildeditor.ImagePanel bpanel = new selrotia.bildeditor.ImagePanel();
                  String parentPath = new File(tpFile).getParent();
                  String imageFileName = bpanel.getImageFileName(tpFile);
                  String actFilePath = parentPath != null ? parentPath + "/" + imageFileName : imageFileName;

                  TortoiseSvn.addFile(File_Util.Instance().getCanonicalPath(actFilePath, true, 0));
               }
               return true;
            }

            MessageDialogs.showInvalidInput(parentFrame, new String[] { tpFile });
            return false;
         } // image
         
         return false;
      }
      
      // process or process model
      GraphInternalFrame gframe = (GraphInternalFrame)iframe;
      
      GraphPane gpane = gframe.getGraphPane();
      
      Graph graph = (gpane != null) ? gpane.getGraph() : null;
      if (graph == null)
         return false;
      
      // Saving under a new name is refused while a node text is being edited.
      if (gpane.isNodeTextEditing())
         return false;
      
      String absPath = gframe.getFilePath();
      String defaultDir = File_Util.Instance().getDirName(absPath);
      // When the file's folder does not exist, the default is the process folder, or the process
      // model folder for a model.
      if (!File_Util.Instance().isDirectory2(defaultDir))
      {
         defaultDir = projectDir + "/PROZESSE";
         if (ptype == SelroTiaUtil.typeProcessModel)
         {
            defaultDir = projectDir + "/PROZESSMODELLE";
         }
      }
      saveAsChooser.setCurrentDirectory(defaultDir);
      
      String baseFileName = File_Util.Instance().getBaseName2(absPath, true);
      
      saveAsChooser.setFileNameText(baseFileName);
      
      String fileType = SelroTiaMsg.Instance().Get("&Prozess_Datei");
      if (ptype == SelroTiaUtil.typeProcessModel)
      {
         fileType = SelroTiaMsg.Instance().Get("&Prozessmodell_Datei");
      }
      String[] fileExtensions = new String[] { "eyt"};
      ExtensionFileFilter filter = new ExtensionFileFilter(fileExtensions,fileType);
      saveAsChooser.addFileFilter(filter);
      
      saveAsChooser.rescan();
      if (saveAsChooser.isDismissed())
         return false;
      
      saveAsChooser.getSelectedPath();
      
      String tpPath = saveAsChooser.getFileNameText("");
      String tpDir = saveAsChooser.getCurrentDirectoryPath();
      String tpFile = saveAsChooser.getSelectedFilePath();
      // A selected directory is refused, and the message names the folder joined with the typed
      // name.
      boolean isDirObject = saveAsChooser.isSelectedDirectory();
      
      System.out.println("---saveas.path=" + tpFile);
      
      if (isDirObject)
      {
         String tFile = tpDir + File.separator + tpPath;
         MessageDialogs.showInvalidInput(parentFrame, new String[] { tFile });
         return false;
      }
      
      if (tpFile != null && tpFile.length() >= 1)
      {
         if (! StringUtil.endsWithOptionalCase(tpFile, ".eyt", true))
            tpFile += ".eyt";
         
         // Anything that is not a process model is checked against the process folder.
         int modelType = SelroTiaUtil.typeProcess;
         if (ptype == SelroTiaUtil.typeProcessModel)
            modelType = SelroTiaUtil.typeProcessModel;
         
         if (! SelroTiaUtil.Instance().isInTypeDir(tpFile, modelType))
         {
            MessageDialogs.showInvalidInput(parentFrame, new String[] { tpFile,
                  SelroTiaMsg.Instance().Get("&Speichern_nur_innerhalb_Projektstruktur"),
                  defaultDir });
            return false; // path not in current project
         }
         
         File extFile = new File(tpFile);
         if (extFile.exists())
         {
            String pathToBeSaved = File_Util.Instance().getCanonicalPath(extFile.getPath(), true, 0);
            if (MessageDialogs.confirmOverwrite(parentFrame, pathToBeSaved) != 0)
               return false;
         }
         
         if (!FileEditInfo.checkFileEditable(null, tpFile, false, true))
            return false;
         
         String exportPath = tpFile;
         boolean success = GraphExportUtil.Instance().exportGraph(graph, exportPath, 1);
         
         // Only processes update the turtle selection after a successful export; models do not.
         if (success && ptype == SelroTiaUtil.typeProcess)
         {
            updateTurtleSelection(exportPath, "P");
         }
         
         if (!success)
         {
            MessageDialogs.showSaveError(parentFrame, tpFile, GraphExportUtil.m_lastExportErrorText);
            return false;
         }
         
         // The frame takes the new path only after the export succeeded, followed by clearing
         // modified and calling undoEdit.
         gframe.setFilePath(tpFile);
         
         gpane.setModified(false);
         gpane.undoEdit();
         
         if (ptype == SelroTiaUtil.typeProcessModel)
         {
            // Model keys use the .PM suffix, process keys below use .P, matching openFile.
            String oldKey = SelroTiaUtil.Instance().buildProcessModelPath(absPath,null) + ".PM";
            framesByKey.remove(oldKey);
            keysByFrame.remove(gframe);
            
            String cKey = SelroTiaUtil.Instance().buildProcessModelPath(tpFile,null) + ".PM";
            framesByKey.put(cKey, gframe);
            keysByFrame.put(gframe, cKey);
            
            Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
            if (mainframe != null && FileTreeTabbedPane.getInstance() != null)
            {
               FileTreeView treaw = mainframe.getProcessModelsTree();
               FileTreeTabbedPane.getInstance().rebuildTreeOf(treaw);
            }
            
            int frmidx = gframe.getState();
            if (frmidx > -1)
            {
               AbstractButton button = windowMenuModel.getButton(frmidx);
               if (button != null)
               {
                  button.setText(SelroTiaUtil.Instance().buildProcessModelPath(tpFile,null));
               }
            }
         } // PM
         else
         {
            String oldKey = SelroTiaUtil.Instance().buildProcessPath(absPath,null) + ".P";
            framesByKey.remove(oldKey);
            keysByFrame.remove(gframe);
            
            String cKey = SelroTiaUtil.Instance().buildProcessPath(tpFile,null) + ".P";
            framesByKey.put(cKey, gframe);
            keysByFrame.put(gframe, cKey);
            
            Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
            if (mainframe != null && FileTreeTabbedPane.getInstance() != null)
            {
               FileTreeView treaw = mainframe.getProcessesTree();
               FileTreeTabbedPane.getInstance().rebuildTreeOf(treaw);
            }
            
            int frmidx = gframe.getState();
            if (frmidx > -1)
            {
               AbstractButton button = windowMenuModel.getButton(frmidx);
               if (button != null)
               {
                  button.setText(SelroTiaUtil.Instance().buildProcessPath(tpFile,null));
               }
            }
         } // P
         
         if (TortoiseSvn.isSvnAvailable() && absPath != null && !absPath.equals(tpFile))
         {
            TortoiseSvn.addFile(tpFile);
         }
         return true;
      }
      
      MessageDialogs.showInvalidInput(parentFrame, new String[] { tpFile });
      return false;
   } // doSaveAs

   /**
    * save all: only logs the call
    */
   public void saveAll() {
      System.out.println("-----selrotia.SelroTia_DesktopPane.SelroTia_DesktopPane.saveAll");
   }
   
   
   /**
    * reselect the current item in turtle frames showing the given diagram path
    */
   public void updateTurtleSelection(String  path, String type_in)
   {
      // For each process chain frame whose current view type equals type_in and whose selected
      // file equals path, a MOUSECLICKED event carrying the current index, path and type is sent
      // to reselect that item.
      if (path != null && path.length() > 0 && type_in != null && type_in.length() > 0)
      {
         JInternalFrame frames[] = getAllFrames();
         
         int total = frames != null ? frames.length : 0;
         
         for (int i=0; i < total; i++)
         {
            JInternalFrame iframe = frames[i];
            if (iframe instanceof selrotia.turtle.TurtleProcessFrame)
            {
               selrotia.turtle.TurtleProcessFrame kframe = (selrotia.turtle.TurtleProcessFrame)iframe;
               
               selrotia.turtle.TurtleViewPane kpanel = kframe.getProcessPanel();
               
               selrotia.turtle.ProzessViewPane prozess = (kpanel != null) ?kpanel.getViewPanel() : null;
               
               String prozesstype = (prozess != null) ? prozess.getCurrentType() : null;
               if (prozesstype != null && type_in.equals(prozesstype))
               {
                  String prozessPath = kpanel.getSelectedFile();
                  prozess.getCurrentPath();
                  
                  if (StringUtil.equals(path, prozessPath, true))
                  {
                     // ReSelectItemInP
                     int idx = kpanel.getSelectedIdx();
                     String evtCode = "MOUSECLICKED";
                     Map params = new HashMap();
                     params.put("IDX", idx);
                     params.put("DIAG", path);
                     params.put("TYPE", type_in);
                     kpanel.check(evtCode, params);  // reselect
                  }
               }
            }
         }
      }
   } // updateTurtleSelection
   
   
   /**
    * reselect the current item in turtle frames showing a diagram of the given type
    */
   public void refreshTurtleSelection(String  type_in)
   {
         // Unlike updateTurtleSelection, it compares each view's own current path with the chain's
         // selected file, takes no path argument, and repaints every process chain frame.
         JInternalFrame frames[] = getAllFrames();
         
         int total = frames != null ? frames.length : 0;
         
         for (int i=0; i < total; i++)
         {
            JInternalFrame iframe = frames[i];
            if (iframe instanceof selrotia.turtle.TurtleProcessFrame)
            {
               selrotia.turtle.TurtleProcessFrame kframe = (selrotia.turtle.TurtleProcessFrame)iframe;
               
               selrotia.turtle.TurtleViewPane kpanel = kframe.getProcessPanel();
               
               selrotia.turtle.ProzessViewPane prozess = (kpanel != null) ?kpanel.getViewPanel() : null;
               
               String prozesstype = (prozess != null) ? prozess.getCurrentType() : null;
               if (prozesstype != null && type_in.equals(prozesstype))
               {
                  String prozessPath = kpanel.getSelectedFile();
                  String imgKetteDiagram = prozess.getCurrentPath();
                  
                  if (StringUtil.equals(imgKetteDiagram, prozessPath, true))
                  {
                     // ReSelectItemInP
                     int idx = kpanel.getSelectedIdx();
                     String evtCode = "MOUSECLICKED";
                     Map params = new HashMap();
                     params.put("IDX", idx);
                     params.put("DIAG", imgKetteDiagram);
                     params.put("TYPE", type_in);
                     kpanel.check(evtCode, params);  // reselect
                  }
               }
               
               kframe.repaint();
            }
         }
   } // refreshTurtleSelection
   
   
   /**
    * start the background task once; viewer and read-only modes only update the license
    */
   public void startBackgroundTask()
   {
      // After the first call the static flag makes every later call return at once.
      if (startupStarted)
         return;
      
      startupStarted = true;
      
      int startMode = 77;
      
      // Viewer and read-only modes only refresh the license and start no thread.
      if (SelroTia_Version_Mgr.Instance().isViewer())
      {
         SelroTiaUtil.Instance().updateLicense(true);
         return;
      }
      if (SelroTia_Version_Mgr.Instance().isReadOnly())
      {
         SelroTiaUtil.Instance().updateLicense(true);
         return;
      }
      
      if (startMode == 77)
      {
         // StartupChecker runs on a daemon thread, which does not keep the JVM alive when the
         // application exits.
         StartupChecker impl = new StartupChecker(this); 
         Thread th = new Thread(impl);
         th.setDaemon(true);
         th.start();
      }
      else
      {
         FileCheckRunner impl = new FileCheckRunner(this);
         new Thread(impl).setDaemon(true);
      }
   }
   
   
   public void zoomInView()
   {
      JInternalFrame activeFrame = getSelectedFrame();
      if (activeFrame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
         GraphPane gpane = gframe.getGraphPane();
         
         gpane.selectConnected();
         
         gpane.repaintMe();
      }
   }
   
   public void selectReverseConnected()
   {
      JInternalFrame activeFrame = getSelectedFrame();
      if (activeFrame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
         GraphPane gpane = gframe.getGraphPane();
         
         gpane.selectReverseConnected();
         
         gpane.repaintMe();
      }

   }
   
   public void alignViewToGrid()
   {
      JInternalFrame activeFrame = getSelectedFrame();
      if (activeFrame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
         GraphPane gpane = gframe.getGraphPane();
         
         gpane.selectSameType();
         
         gpane.repaintMe();
      }
   }
   
   public void selectAllNodes()
   {
      JInternalFrame activeFrame = getSelectedFrame();
      if (activeFrame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
         GraphPane gpane = gframe.getGraphPane();
         
         gpane.invertSelection();
         
         gpane.repaintMe();
      }
   }
   
   public void clearSelection()
   {
      JInternalFrame activeFrame = getSelectedFrame();
      if (activeFrame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
         GraphPane gpane = gframe.getGraphPane();
         
         gpane.clearSelection();
         
         gpane.repaintMe();
      }
      else
      if (activeFrame instanceof selrotia.texteditor.TextEditorInternalFrame)
      {
         selrotia.texteditor.TextEditorInternalFrame gf = (selrotia.texteditor.TextEditorInternalFrame)activeFrame;
         selrotia.texteditor.TextEditor texteditor = gf.getEditor();
         if (texteditor != null)
         {
            texteditor.clearEditState();
         }
      }

   }
   
   public void relayoutDiagram()
   {
      JInternalFrame activeFrame = getSelectedFrame();
      if (activeFrame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
         GraphPane gpane = gframe.getGraphPane();
         
         gpane.openSelectedLink();
      }
   }
   
   /**
    * Print
    */
   public void printDiagram()
   {
      System.out.println("-----SelroTia_DesktopPane.printDiagram");
      
      JInternalFrame activeFrame = getSelectedFrame();
      if (activeFrame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
         GraphPane gpane = gframe.getGraphPane();
         Graph graph = gpane != null ? gpane.getGraph() : null;
         
         if (graph == null)
            return;
         
         Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();

         if (mainFrame != null)
         {
         // A new PrintDialog is built for the graph on each call, packed and shown; nothing
         // happens without a main frame.
         PrintDialog jpd = new PrintDialog(mainFrame.getFrame(), graph);
         jpd.pack();
         jpd.setVisible(true);
         }
      }
   }
   
   /**
    * system clipboard
    */
   public Clipboard getClipboard()
   {
      // The system clipboard is fetched once and cached for later calls.
      if (clipboard == null)
      {
         Toolkit toolkit = Toolkit.getDefaultToolkit();
         clipboard = toolkit.getSystemClipboard();
      }
      
      return clipboard;
   }
   
   /**
    * read text from clipboard
    * @return
    */
   public String readClipboardText()
   {
      String text = null;
      
      try
      {
         // Returns null when the clipboard holds no string content or reading fails; the error is
         // only logged.
         text = (String) getClipboard().getContents(this).getTransferData(DataFlavor.stringFlavor);
      }
      catch (Exception t)
      {
         System.out.println("ERR_82669745815f_catched: " + t);
      }
      
      return text;
   }
   

   /**
    * paste the given text (or the clipboard text if none) into the selected frame
    */
   public void pasteFromClipboard(String pasteText)
   {
      JInternalFrame activeFrame = getSelectedFrame();
      if (activeFrame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
         if (! gframe.isReadOnly())
            return;

         GraphPane gpane = gframe.getGraphPane();
         Graph pgraph = gpane != null ? gpane.getGraph() : null;
         if (!(pgraph instanceof Abstract_Graph))
            return;

         Abstract_Graph graph = (Abstract_Graph)pgraph;

         System.out.println("SelroTia_DesktopPane.clipboardPaste()");

         try
         {
            // A non-empty argument takes precedence over the clipboard; the text is then parsed by
            // GraphExportUtil into a graph.
            String clip = StringUtil.toString(pasteText != null && pasteText.length() > 0 ? pasteText : this.readClipboardText(), true, "");
            
            if (clip != null && clip.length() > 0)
            {
               StringLexer lexer = new StringLexer(clip);

               Graph copygraph = GraphExportUtil.Instance().importGraph(lexer, null);
               if (copygraph != null)
               {
                  Collection nodeList = copygraph.getNodes();
                  // Nothing is added unless the parsed graph has at least one node; edges on their
                  // own are not pasted.
                  if (nodeList != null && nodeList.size() > 0)
                  {
                     // The old selection is cleared so that afterwards the pasted items are the
                     // ones selected.
                     gpane.clearSelection();
                     
                     Rectangle2D rangeBox = null;
                     
                     for (Node freshNode : (Collection<Node>)nodeList)
                     {
                        // Items are added unchecked and are the very objects held by copygraph,
                        // which is why translating copygraph's nodes below moves the pasted ones.
                        graph.addNodeUnChecked(freshNode);
                        
                        gpane.addToSelection(freshNode);
                        
                        // rangeBox grows to the union of all pasted node and edge bounds, and its
                        // top-left corner is the reference point for the move.
                        if (rangeBox == null)
                           rangeBox = freshNode.getBounds();
                        else
                        {
                           Rectangle2D nodeBox = freshNode.getBoundsRef();
                           if (nodeBox != null)
                              rangeBox.add(nodeBox);
                        }
                     }
                     
                     for (Edge freshEdge : copygraph.getEdges())
                     {
                        graph.addEdgeUnChecked(freshEdge);
                        
                        gpane.addToSelection(freshEdge);
                        
                        if (rangeBox == null)
                           rangeBox = freshEdge.getBounds(null);
                        else
                        {
                           Rectangle2D edgeBox = freshEdge.getBoundsRef(null);
                           if (edgeBox != null)
                              rangeBox.add(edgeBox);
                        }
                     }

                     // move the pasted items to the last pointer position
                     if (rangeBox != null)
                     {
                        Point2D upperLeft = new Point2D.Double(rangeBox.getX(), rangeBox.getY());

                        Point2D lastPoint = gpane.getLastPointerPos();
                        
                        if (lastPoint != null)
                        {
                           // Example: pasted items starting at (100, 40) with the last pointer at
                           // (250, 160) give dx 150 and dy 120; the grid then snaps this offset,
                           // and every node and zigzag edge point is moved by the snapped values.
                           double dx = lastPoint.getX() - upperLeft.getX();
                           double dy = lastPoint.getY() - upperLeft.getY();
                           
                           Point2D offsetPoint = new Point2D.Double(dx, dy);
                           
                           GridMgr.Instance().getGrid().snapPoint(offsetPoint);
                           
                           dx = offsetPoint.getX();
                           dy = offsetPoint.getY();
                           
                           for (Node eachNode : copygraph.getNodes())
                           {
                              eachNode.translate(dx, dy, false);
                           }

                           for (Edge eachEdge : copygraph.getEdges())
                           {
                              if (eachEdge.isZigZagEdge())
                              {
                                 ((ZigZag_Edge)eachEdge).translatePoints(dx,dy);
                              }
                           }
                        } // if valid Point
                     }
                     
                     // A paste marks the diagram modified and records one undo step.
                     gpane.setModified(true);
                     gpane.saveUndoState();
                  } // if
               }
               
               // The pane is repainted even when the text did not yield a graph.
               gpane.repaintMe();
            }
         }
         catch (Exception exc)
         {
            System.out.println("ERR_123616961048b: " + exc);
         }

      }
      else
      if (activeFrame instanceof selrotia.texteditor.TextEditorInternalFrame)
      {
         selrotia.texteditor.TextEditorInternalFrame gf = (selrotia.texteditor.TextEditorInternalFrame)activeFrame;
         selrotia.texteditor.TextEditor texteditor = gf.getEditor();
         if (texteditor != null)
         {
            // A text frame pastes through its editor; frames of other classes ignore the call.
            texteditor.pasteText();
         }
      }
   }
   
   public String copySelection(boolean useClipboard)
   {
      // Returns the exported XML of the selection, or null when nothing could be copied;
      // useClipboard only decides whether it also goes to the clipboard.
      return doCopySelection(useClipboard, false);
   }
   
   public String cutSelection(boolean useClipboard)
   {
      return doCopySelection(useClipboard, true);
   }
   
   /**
    * export the selection as xml text, optionally put it into the clipboard
    * and remove it from the graph
    */
   private String doCopySelection(boolean useClipboard, boolean isCut)
   {
      String copyXml = null;
      
      JInternalFrame activeFrame = getSelectedFrame();
      if (activeFrame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
         GraphPane gpane = gframe.getGraphPane();
         Graph pgraph = gpane != null ? gpane.getGraph() : null;
         if (!(pgraph instanceof Abstract_Graph))
            return copyXml;
   
         Abstract_Graph graph = (Abstract_Graph)pgraph;
   
         System.out.println("SelroTia_DesktopPane.clipboardCopySelection() use_clipboard: " + useClipboard +
                  ", isCut: " + isCut);
         
         // An empty selection returns null before anything is exported.
         Set items = gpane.getSelectedItemSet();
         
         if (items == null || items.size() < 1)
            // no selection
            return copyXml;
         
         Diagram_Graph clipboardGraph = new Diagram_Graph();
         
         // Ids are refreshed first so every selected node and edge has a NODE.ID or EDGE.ID to
         // sort by.
         graph.updateNodeEdgeIds();
         
         // Collect Items sorted by id
         TreeMap nodeItems = new TreeMap();
         // TreeMaps keyed by Integer ids keep the copy in id order; example: nodes with ids 7, 2
         // and 5 are added as 2, 5, 7.
         TreeMap edgeItems = new TreeMap();
         
         for (Object eachItem : items)
         {
            if (eachItem instanceof Node)
            {
               Node node = (Node)eachItem;
               String id = PropertiesUtil.getProperty(node.getNodeProps(), "NODE.ID", null);
               if (id != null)
                  nodeItems.put(Integer.valueOf(id), node);
               continue;
            } // Node
            if (eachItem instanceof Edge)
            {
               Edge edge = (Edge)eachItem;
   
               Node startNode = edge.getStart();
               Node endNode = edge.getEnd();
               
               // An edge is copied only when both its end nodes are selected and it is a
               // ZigZag_Edge; every other edge is dropped.
               if (items.contains(startNode) && items.contains(endNode) && edge.isZigZagEdge())
               {
                  ZigZag_Edge zigzagEdge = (ZigZag_Edge)edge;
                  String id = PropertiesUtil.getProperty(zigzagEdge.getEdgeProps(), "EDGE.ID", "?");
                  if (id != null)
                     edgeItems.put(Integer.valueOf(id), zigzagEdge);
               }
            } // Edge
         } // loop over selection set
         
         for (Node eachItem : (Collection<Node>)nodeItems.values())
         {
            clipboardGraph.addNodeUnChecked(eachItem);
         }
   
         for (Edge eachItem : (Collection<Edge>)edgeItems.values())
         {
            clipboardGraph.addEdgeUnChecked(eachItem);
         }
   
         
         String clip = null;
         try
         {
            ByteArrayOutputStream exportStream = new ByteArrayOutputStream();
            
            // UPDATE_NODE_NUM is a static flag of GraphExportUtil; it is switched off for this
            // export and set back to its earlier value right after.
            boolean pushed_UPDATE_NODE_NUM_Flag = GraphExportUtil.UPDATE_NODE_NUM;
            
            GraphExportUtil.UPDATE_NODE_NUM = false;
            
            GraphExportUtil.Instance().exportGraph(clipboardGraph, exportStream, null, 1);
            
            GraphExportUtil.UPDATE_NODE_NUM = pushed_UPDATE_NODE_NUM_Flag;
            
            clip = new String(exportStream.toByteArray());
            
            // The temporary graph's lists are emptied after the export, so it no longer refers to
            // the live nodes and edges.
            clipboardGraph.getNodes().clear();
            clipboardGraph.getEdges().clear();
         }
         catch (Exception exc)
         {
            System.out.println("ERR_123616961048c1: " + exc);
         }
         
         if (clip == null || clip.length() < 1)
         {
            System.out.println("SelroTia_DesktopPane.clipboardCopySelection_failed1.");
            return copyXml;
         }
         
         // The exported text is imported again, and the pruning below works on this re-imported
         // graph, not on the selected items.
         StringLexer lexer = new StringLexer(clip);
         Graph copygraph = GraphExportUtil.Instance().importGraph(lexer, null);
         if (!(copygraph instanceof Abstract_Graph))
         {
            System.out.println("SelroTia_DesktopPane.clipboardCopySelection_failed2.");
            return copyXml;
         }
         
         Abstract_Graph clipboardDiagram = (Abstract_Graph)copygraph;
         
         /**
          * remove links to nodes outside the copy
          */
         Collection nodes = clipboardDiagram.getNodes();
         
         HashSet nodeSet = new HashSet(nodes);
         
         HashSet pointsToBeRemoved = new HashSet();
         
         // For each copied node: a parent outside the copy is cleared, children outside the copy
         // are collected and removed after the scan so the list is not changed while it is read,
         // and a connector point without an owner edge is marked for removal.
         for (Node eachNode : (Collection<Node>)nodes)
         {
            if (eachNode.is_ConnectorPoint_Node())
            {
               // unused point in clipboard
               ConnectorPoint_Node pointNode = (ConnectorPoint_Node)eachNode;
               if (pointNode.m_ownerEdge == null)
               {
                  pointsToBeRemoved.add(pointNode);
               }
            }
            
            Node parent = eachNode.getParent();
            if (parent != null && !nodeSet.contains(parent))
            {
               eachNode.setParent(null);
            }
            
            List children = eachNode.getChildren();
            
            int items_children = children != null ? children.size() : 0;
            if (items_children > 0)
            {
               ArrayList eraseList = new ArrayList();
               
               for (int n=0; n < items_children; n++)
               {
                  Node childNode = (Node)children.get(n);
                  
                  if (!nodeSet.contains(childNode))
                  {
                     eraseList.add(childNode);
                  }
               }
               
               for (int n=0; n < eraseList.size(); n++)
               {
                  eachNode.removeChild((Node)eraseList.get(n));
               }
            } // HAS CHILDREN
         }
   
         // Marked connector points are removed, then removeAllToBeRemovedObjects finishes the
         // removals before the ids are renumbered.
         for (Node nodeToBeRemoved : (HashSet<Node>)pointsToBeRemoved)
         {
            clipboardDiagram.removeNode(nodeToBeRemoved);
         }
   
         clipboardDiagram.removeAllToBeRemovedObjects();
            
         // Ids are renumbered after the removals, before the final export.
         clipboardDiagram.updateNodeEdgeIds();
            
         try
         {
            ByteArrayOutputStream exportStream = new ByteArrayOutputStream();
            
            GraphExportUtil.Instance().exportGraph(clipboardDiagram, exportStream, null, 1);
            
            String toBeClipboardText = new String(exportStream.toByteArray());
            
            copyXml = toBeClipboardText;
            
            // The XML is returned whether or not it went to the clipboard; the StringSelection is
            // also passed as the clipboard owner.
            if (useClipboard)
            {
               StringSelection sel = new StringSelection(toBeClipboardText);
               getClipboard().setContents(sel, sel);
            }
         }
         catch (Exception exc)
         {
            System.out.println("ERR_123616961048c2: " + exc);
         }

         // A cut removes the original selected items from the live graph only after the copy was
         // made, then lays out, marks modified, repaints and saves undo. A cut whose first export
         // or re-import failed has already returned and removes nothing.
         if (isCut)
         {
            for (Object eachItem : items)
            {
               if (eachItem instanceof Node)
               {
                  graph.removeNode((Node)eachItem);
                  continue;
               }
               if (eachItem instanceof Edge)
               {
                  graph.removeEdge((Edge)eachItem);
               }
            }
            
            graph.layout();
            graph.layout(null,null);
            
            gpane.setModified(true);
            
            gpane.repaintMe();
            
            gpane.saveUndoState();
         }  // Remove from Graph 
         
      }
      else
      if (activeFrame instanceof selrotia.texteditor.TextEditorInternalFrame)
      {
         selrotia.texteditor.TextEditorInternalFrame gf = (selrotia.texteditor.TextEditorInternalFrame)activeFrame;
         selrotia.texteditor.TextEditor texteditor = gf.getEditor();
         if (texteditor != null)
         {
            texteditor.copySelection(isCut);
         }
      }

      return copyXml;
   } // doCopySelection
   
   
   public void createReport()
   {
      System.out.println("-----SelroTia_DesktopPane.doReportErstellen");
      JComponent parentFrame = getComponent();

      ReportGenerator.getInstance().initDialog(parentFrame);
 
      JInternalFrame activeFrame = getSelectedFrame();
      String result = ReportGenerator.getInstance().createReport(activeFrame);
      // The generator returns a map encoded as a string; SUCCESS true opens OUTPATH in the
      // browser, otherwise the raw result string is shown inside the error message.
      Map jobResult = StringUtil.convertMapStringToMap(result);
      
      if (MapUtil.evalTo_boolean(jobResult,"SUCCESS",false))
      {
         String path = MapUtil.evalTo_String(jobResult, "OUTPATH", null);
         path = File_Util.Instance().convertFileSeparator(path, true);
            
         SelroTiaArgs.Instance().hasArg("-test");
         System.out.println("open: " + path);
         BrowserLauncher.openInBrowser(path);
      }
      else
      {
         String destTxt = SelroTiaMsg.Instance().Get("&Datei.Report_erstellen");
         String errorTxt = SelroTiaMsg.Instance().Get("&Datei.Report_konnte_nicht_erstellt_werden");
         String headerTxt = GuiMessages.getInstance().Get("&Error") + ":";
         
         MessageDialogs.showInvalidInputTitled(parentFrame, destTxt,
               new String[] { errorTxt, headerTxt, result});
      }
   } // doReportErstellen
   
   
   /**
    * openReport
    */
   public void openReport()
   {
      System.out.println("-----SelroTia_DesktopPane.doReportOeffnen");
      
      SelroTiaProps.Instance().getProjectDir();
      
      if (reportChooser == null)
      {
         // Built once with a PDF filter and the accept-all option disabled; later calls only
         // rescan it.
         reportChooser = new SelroTiaDirChooser(this, true);
         
         String title = SelroTiaMsg.Instance().Get("&Datei.Report_oeffnen");
         reportChooser.setDialogTitle(title);
         String dkey = "selrotia.Report_Oeffnen_Dlg";
         reportChooser.setName2(dkey);
         
         Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
         
         JFrame mframe = null;
         if (mainframe != null)
            mframe = mainframe.getFrame();
         
         reportChooser.showDialog((Component)mframe);
         
         String approveButtonText = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
         reportChooser.setOkButtonText(approveButtonText);
         
         String description = SelroTiaMsg.Instance().Get("&PDF_Dateien");
         
         String[] fileExtensions = new String[] { "pdf"};
         ExtensionFileFilter fileFilter = new ExtensionFileFilter(fileExtensions,description);
         reportChooser.addFileFilter(fileFilter);
         
         reportChooser.setAcceptAllEnabled(false);
         
         reportChooser.selectFilterAt(0);
      } 
      
      reportChooser.rescan();
      if (reportChooser.isDismissed())
      {
         return;
      }
      
      String path = reportChooser.getSelectedFilePath();
      
      path = File_Util.Instance().convertFileSeparator(path, true);
      
      File outfile = new File(path);
      // Only an existing, readable file is passed to the browser; otherwise an open error names
      // the path.
      if (outfile.exists() && outfile.canRead())
      {
         BrowserLauncher.openInBrowser(path);
         return;
      }
      
      MessageDialogs.showOpenError(getComponent(), path);
   } // doReportOeffnen
   
   /**
    * doTurtleExport
    */
   public void exportTurtle()
   {
      System.out.println("SelroTia_DesktopPane.doTurtleExport()");
      
      Graph externalGraph = null;
      String filePath = null;
      selrotia.turtle.TurtlePane kettenTabs = null;
      String type = null;

      JInternalFrame activeFrame = getSelectedFrame();
      // Type by frame: a process chain with a turtle pane gives .PK and passes that pane, a
      // diagram gives .PM for a process model and .P otherwise and passes its graph. Any other
      // frame, or a chain without a pane, shows an info and stops.
      if (activeFrame instanceof selrotia.turtle.TurtleProcessFrame)
      {
         selrotia.turtle.TurtleProcessFrame kframe = (selrotia.turtle.TurtleProcessFrame)activeFrame;

         selrotia.turtle.TurtleViewPane kpanel = kframe.getProcessPanel();
         kettenTabs = kpanel != null ? kpanel.getKettePanel() : null;
         
         if (kettenTabs != null)
         {
            type = ".PK";
            filePath = kframe.getFilePath();
         }
      }
      else
      if (activeFrame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
         GraphPane gpane = gframe.getGraphPane();
         externalGraph = gpane != null ? gpane.getGraph() : null;
         
         filePath = gframe.getFilePath();
         
         if (SelroTiaUtil.detectGraphTypeFromGraph(externalGraph, 0) == SelroTiaUtil.typeProcessModel)
            type = ".PM";
         else
            type = ".P";
      }
      
      if (type == null)
      {
         String msg = SelroTiaMsg.Instance().Get("&info.Kein_TurtleExport_moeglich");
         MessageDialogs.showInfo(getComponent(), msg);
         return;
      }
      
      JComponent parentFrame = getComponent();
      
      if (turtleExportDialog == null)
      {
         turtleExportDialog = new PxExportPanel();
         
         turtleExportDialog.buildLayout();
      } // init dlg
      
      // The dialog's current values are read, extended with PATH and TYPE and applied before it is
      // shown, so it opens knowing the source; after OK the values are read again.
      Map anyParams_pzar = turtleExportDialog.validateAndBuildParams(false, null);
      anyParams_pzar.put("PATH", filePath);
      anyParams_pzar.put("TYPE", type);
      
      turtleExportDialog.applyParams(anyParams_pzar);
      
      if (!turtleExportDialog.showDialog(parentFrame))
         return;
      
      anyParams_pzar = turtleExportDialog.validateAndBuildParams(false, null);
      
      String targetDir = MapUtil.evalTo_String(anyParams_pzar, "DIRECTORY", null);
      String targetPath = MapUtil.evalTo_String(anyParams_pzar, "PDF_PATH", null);
      String pageSize = MapUtil.evalTo_String(anyParams_pzar, "PAGE_SIZE", null);
      
      String action = turtleExportDialog.getSelection();

      Object sortMode = MapUtil.getValue2(anyParams_pzar, "NODE.SORTMODE", (Object)null);
      
      Boolean concatNodeProperties = MapUtil.evalTo_Boolean(anyParams_pzar, "CONCATENATE", null);
      
      Boolean frontElementsMode = MapUtil.evalTo_Boolean(anyParams_pzar, "FRONT", null);
      
      // The parameter map collects the dialog settings together with the source graph or turtle
      // pane, the parent component and the chosen action as TITLE.
      Map params = new HashMap();
      params.put("CONCATENATE", concatNodeProperties);
      params.put("DIR", targetDir);
      params.put("FRONT", frontElementsMode);
      params.put("NODE.SORTMODE", sortMode);
      params.put("PAGE_SIZE", pageSize);
      params.put("PDF_PATH", targetPath);
      params.put("TYPE", type);
      params.put("PATH", filePath);
      params.put("GRAPH", externalGraph);
      params.put("PKP", kettenTabs);
      params.put("JCOMP", parentFrame);
      params.put("TITLE", action);

      int exportMode = 0;
      TextResult result = new ProzessPdfExport(exportMode).startTurtleExport(params, exportMode);
      
      // An index below 0 without completion shows the failure message; an index of 0 without
      // completion opens the PDF when it exists and is readable. Other results do nothing further.
      if (result.index < 0 && !result.complete)
      {
         MessageDialogs.showMessage(parentFrame, SelroTiaMsg.Instance().Get("&Datei.TurtleExport"), 
               SelroTiaMsg.Instance().Get("&konnte_nicht_ausgefuehrt_werden"), targetPath);
         return;
      }
      
      if (result.index == 0 && !result.complete && File_Util.Instance().isReadableFile(targetPath))
      {
         BrowserLauncher.openInBrowser(targetPath);
      }
   } // doTurtleExport

   /**
    * navigate in the turtle of the selected process chain frame
    * @param command PKNAVI.START, PKNAVI.END, PKNAVI.PREVIOUS, PKNAVI.NEXT or PKNAVI.PKIDX
    */
   void navigateTurtle(String command)
   {
      JInternalFrame activeFrame = getSelectedFrame();
      if (activeFrame instanceof selrotia.turtle.TurtleProcessFrame)
      {
         selrotia.turtle.TurtleViewPane kpanel = ((selrotia.turtle.TurtleProcessFrame)activeFrame).getProcessPanel();
         selrotia.turtle.TurtlePane turtlePane = kpanel != null ? kpanel.getKettePanel() : null;
         if (turtlePane != null)
         {
            int count = turtlePane.getItemCount();
            int current = turtlePane.getSelectedIndex();
            // START and END jump to the ends; PREVIOUS and NEXT are clamped rather than wrapped.
            // Example: with 5 items at index 4, NEXT computes 5 and selects 4; at index 0,
            // PREVIOUS computes -1 and selects 0.
            if (StringUtil.equals(command, "PKNAVI.START", true))
            {
               turtlePane.selectIndex(0);
            }
            else if (StringUtil.equals(command, "PKNAVI.END", true))
            {
               turtlePane.selectIndex(count - 1);
            }
            else if (StringUtil.equals(command, "PKNAVI.PREVIOUS", true))
            {
               int idx = current - 1;
               turtlePane.selectIndex(idx < 0 ? 0 : idx);
            }
            else if (StringUtil.equals(command, "PKNAVI.NEXT", true))
            {
               int idx = current + 1;
               turtlePane.selectIndex(idx > count - 1 ? count - 1 : idx);
            }
            else if (StringUtil.equals(command, "PKNAVI.PKIDX", true))
            {
               // swap with the index stored in the navigation pane
               int storedIdx = PkNaviPaneManager.getInstance().getCurrentPage();
               // PKIDX swaps: the page stored in PkNaviPaneManager is selected and the current
               // index is stored in its place, so a second PKIDX returns to the starting item.
               PkNaviPaneManager.getInstance().setCurrentPage(current);
               turtlePane.selectIndex(storedIdx);
            }
         }
      }
   }
   
   public void enableSelectedFeature()
   {
      JInternalFrame activeFrame = getSelectedFrame();
      if (activeFrame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
         GraphPane gpane = gframe.getGraphPane();
         
         gpane.enableSelectedFeature();
      }
      else
      if (activeFrame instanceof selrotia.texteditor.TextEditorInternalFrame)
      {
         selrotia.texteditor.TextEditorInternalFrame gf = (selrotia.texteditor.TextEditorInternalFrame)activeFrame;
         selrotia.texteditor.TextEditor texteditor = gf.getEditor();
         if (texteditor != null)
         {
            texteditor.setFeatureEnabled(true);
         }
      }
   }
   
   public void disableSelectedFeature()
   {
      JInternalFrame activeFrame = getSelectedFrame();
      if (activeFrame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
         GraphPane gpane = gframe.getGraphPane();
         
         gpane.disableSelectedFeature();
      }
      else
      if (activeFrame instanceof selrotia.texteditor.TextEditorInternalFrame)
      {
         selrotia.texteditor.TextEditorInternalFrame gf = (selrotia.texteditor.TextEditorInternalFrame)activeFrame;
         selrotia.texteditor.TextEditor texteditor = gf.getEditor();
         if (texteditor != null)
         {
            texteditor.setFeatureEnabled(false);
         }
      }
   }
   
   /**
    * save the undo state of the selected diagram
    */
   public void refreshDiagramView()
   {
      JInternalFrame activeFrame = getSelectedFrame();
      if (activeFrame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
         GraphPane gpane = gframe.getGraphPane();
         
         gpane.saveUndoState();
      }
   }
   
   public void placeholderAction()
   {
   }
   
   public void showNodeParentChildInfo()
   {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return;
      
      System.out.println("SelroTia_DesktopPane.nodeInfoChildren()");
      
      JInternalFrame activeFrame = getSelectedFrame();

      if (!(activeFrame instanceof GraphInternalFrame))
         return;
      
      GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
      GraphPane pane = gframe.getGraphPane();
      Graph pgraph = pane != null ? pane.getGraph() : null;
      if (pane == null || pgraph == null)
         return;
      
      Collection items = pane.getSelectedItems();
      
      Node node = null;
      
      {
         // Walks a copy of the selection from its end, so the most recently selected Node is
         // described.
         ListIterator liter = new ArrayList(items).listIterator(items.size()) ;
         while ( liter.hasPrevious( ))
         {
            Object eachItem = liter.previous();  // last selected element first
            if (eachItem instanceof Node)
            {
               node = (Node)eachItem;
               break;
            }
         }
      }
      
      if (node == null)
         return;
      
      StringBuilder mb = new StringBuilder();

      String nodedesc = Node_Util.getNodeTextAsPlainText(node, false, "","");
      if (nodedesc == null || nodedesc.length() < 1)
      {
         nodedesc = node.toString();
      }
      
      mb.append("Node: " + nodedesc);
      mb.append(StringUtil.LSEP);

      Node pn = node.getParent();
      
      // A null parent is passed as it is to getNodeTextAsPlainText; only a non-null parent falls
      // back to toString when its text is empty.
      String parentdesc = Node_Util.getNodeTextAsPlainText(pn, false, "","");

      if (pn != null && (parentdesc == null || parentdesc.length() < 1))
      {
         parentdesc = pn.toString();
      }
      
      mb.append("ParentNode: " + parentdesc);
      mb.append(StringUtil.LSEP);

      List children = node.getChildren();
      
      int items_children = children != null ? children.size() : 0;
      mb.append("children_size: " + items_children);
      mb.append(StringUtil.LSEP);
      

      for (int n=0; n < items_children; n++)
      {
         Node cn = (Node)children.get(n);
         
         String childdesc = Node_Util.getNodeTextAsPlainText(cn, false, "","");

         if (childdesc == null || childdesc.length() < 1)
         {
            childdesc = cn.toString();
         }   
         
         mb.append(n + " ChildNode: " + childdesc);
         mb.append(StringUtil.LSEP);

         // A child whose own parent link is not this node gets a WARNING line, showing parent and
         // child lists that disagree.
         Node childparent = cn.getParent();
         if (childparent != node)
         {
            mb.append(n + "WARNING ParentNode: " + childparent);
            mb.append(StringUtil.LSEP);
         }
      }
      
      mb.append(StringUtil.LSEP);
      
      String message = mb.toString();
      
      JComponent parent = this.getComponent();
      
      // The report goes into a read-only text area of 10 rows by 35 columns, wrapped in a scroll
      // pane.
      JTextArea textArea = new JTextArea(10, 35);
      
      textArea.setEditable(false);
      textArea.setText(message);
      
      JOptionPane.showMessageDialog(parent, new JScrollPane(textArea), "Node Parent <-> Children Info",
            JOptionPane.INFORMATION_MESSAGE, null);
   } // nodeInfoChildren
   
   public void clearAllChildren()
   {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return;
      
      System.out.println("SelroTia_DesktopPane.nodeClearAllChildren()");
      
      JInternalFrame activeFrame = getSelectedFrame();

      if (!(activeFrame instanceof GraphInternalFrame))
         return;
      
      GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
      GraphPane pane = gframe.getGraphPane();
      Graph pgraph = pane != null ? pane.getGraph() : null;
      if (pane == null || pgraph == null)
         return;
      
      int selection = JOptionPane.showConfirmDialog(this.getComponent(), 
            new String[] {SelroTiaMsg.Instance().Get("&assoc.Node_clear_all_Children")}, 
            GuiMessages.getInstance().Get("&Query"), 
            JOptionPane.YES_NO_OPTION);
      
      if (selection != JOptionPane.YES_OPTION)
      {
         return;
      }
      
      Collection nodes = pgraph.getNodes();
      
      int nodes_total = nodes != null ? nodes.size() : 0;

      if (nodes_total < 1)
         return;  // no nodes available
      
      // After a yes answer the children of every node in the graph are cleared, not only those of
      // selected nodes.
      for (Node eachNode : (Collection<Node>)nodes)
      {
         eachNode.removeAllChildNodes();
      }
      pane.setModified(true);
      pane.saveUndoState();
   } // nodeClearAllChildren

   public void removeChildrenOfSelected()
   {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return;
      
      System.out.println("SelroTia_DesktopPane.nodeRemoveChildren()");
      
      JInternalFrame activeFrame = getSelectedFrame();

      if (!(activeFrame instanceof GraphInternalFrame))
         return;
      
      GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
      GraphPane pane = gframe.getGraphPane();
      Graph pgraph = pane != null ? pane.getGraph() : null;
      if (pane == null || pgraph == null)
         return;
      
      int nCount = 0;

      Collection items = pane.getSelectedItems();
      
      int total = items != null ? items.size() : 0;
      
      if (total > 0)
      {
         Iterator it = items.iterator();
         while (it.hasNext())
         {
            // The scan stops at the first Node, so nCount ends as 0 or 1; it only tells whether
            // any node is selected.
            if (it.next() instanceof Node && ++nCount == 1)
               break;
         }
      }
      
      if (nCount < 1)
      {
         // info select 1 or more
         JComponent parent = this.getComponent();
         
         String title = SelroTiaMsg.Instance().Get("&assoc.Node_rem_Children");
         String message = SelroTiaMsg.Instance().Get("&Bitte_mind_1_Element_selektieren");

         JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE, null);
         return;
      }
      
      int selection = JOptionPane.showConfirmDialog(this.getComponent(), 
            new String[] {SelroTiaMsg.Instance().Get("&assoc.Zuordnung_fuer_selektierte_Elemente_aufheben")}, 
            GuiMessages.getInstance().Get("&Query"), 
            JOptionPane.YES_NO_OPTION);
      
      if (selection != JOptionPane.YES_OPTION)
      {
         return;
      }
      
      for (Object obj : items)
      {
         if (!(obj instanceof Node))
            continue;
         
         Node node = (Node)obj;
         
         // A node that has a parent is detached from it; a node without a parent loses all its own
         // children instead.
         Node pn = node.getParent();
         if (pn != null)
         {
            pn.removeChild(node);
         }
         else
         {
            node.removeAllChildNodes();
         }
      }
      pane.setModified(true);
      pane.saveUndoState();

   } // nodeRemoveChildren

   public void addChildrenOfSelected()
   {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
         return;
      
      System.out.println("SelroTia_DesktopPane.nodeAddChildren()");
      
      JInternalFrame activeFrame = getSelectedFrame();

      if (!(activeFrame instanceof GraphInternalFrame))
         return;
      
      GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
      GraphPane pane = gframe.getGraphPane();
      Graph pgraph = pane != null ? pane.getGraph() : null;
      if (pane == null || pgraph == null)
         return;
      
      int nCount = 0;

      Collection items = pane.getSelectedItems();
      
      int total = items != null ? items.size() : 0;
      
      if (total > 1)
      {
         Iterator it = items.iterator();
         while (it.hasNext())
         {
            // The scan stops at the second Node; at least two selected nodes are required to
            // continue.
            if (it.next() instanceof Node && ++nCount == 2)
               break;
         }
      }
      
      if (nCount < 2)
      {
         // info select 2 or more
         JComponent parent = this.getComponent();
         
         String title = SelroTiaMsg.Instance().Get("&assoc.Node_add_Children");
         String message = SelroTiaMsg.Instance().Get("&Bitte_mind_2_Elemente_selektieren");

         JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE, null);
         
         return;
      }
      
      // Created once and selected by default; later calls show it with the user's last choice.
      if (relateLastMarkedBox == null)
      {
         relateLastMarkedBox = new JCheckBox();
         String title = SelroTiaMsg.Instance().Get("&assoc.Bezug_zuletzt_markiertes_Element");
         relateLastMarkedBox.setText(title);
         relateLastMarkedBox.setSelected(true);
      }
      
      int selection = JOptionPane.showConfirmDialog(this.getComponent(), 
            new Object[] {SelroTiaMsg.Instance().Get("&assoc.Node_add_Children"), relateLastMarkedBox}, 
            GuiMessages.getInstance().Get("&Query"), 
            JOptionPane.YES_NO_OPTION);
      
      if (selection != JOptionPane.YES_OPTION)
      {
         return;
      }
      
      // the last marked node, or the first one if the box is not checked
      boolean relateAll = relateLastMarkedBox.isSelected();
      
      // With the box checked the loop runs to the end, so the owner is the last Node in selection
      // order; unchecked, it stops at the first. Example: nodes A, B, C selected in that order
      // make C the owner of A and B when checked, and A the owner of B and C otherwise.
      Node owner = null;
      for (Object obj : items)
      {
         if (!(obj instanceof Node))
            continue;
         
         owner = (Node)obj;
         
         if (!relateAll)
            break;
      }
      
      if (owner == null)
         return;
      
      ArrayList addList = new ArrayList();
      for (Object obj : items)
      {
         if (!(obj instanceof Node) || obj == owner)
            continue;
         
         addList.add(obj);
      }
      
      int add_total = addList.size();
      if (add_total < 1)
         return;
      
      for (int n=0; n < add_total; n++)
      {
         owner.addChild((Node)addList.get(n));
      }

      pane.setModified(true);
      pane.saveUndoState();
   } // nodeAddChildren

   /**
    * type code of a frame: 500, 200, 300, 400, 100 or -1
    */
   public static int frameTypeCode(JInternalFrame activeFrame)
   {
      int typeIndicator = -1;
      
      if (activeFrame == null)
         return typeIndicator;
      
      // Any GraphInternalFrame not detected as a process model counts as a process, including one
      // whose pane or graph is null.
      if (activeFrame instanceof GraphInternalFrame)
      {
         GraphInternalFrame gframe = (GraphInternalFrame)activeFrame;
         GraphPane gpane = gframe.getGraphPane();
         int gtype = SelroTiaUtil.detectGraphTypeFromGraph((gpane != null ? gpane.getGraph() : null), 0);
         
         if (gtype == SelroTiaUtil.typeProcessModel)
            typeIndicator = SelroTiaUtil.typeProcessModel;
         else
            typeIndicator = SelroTiaUtil.typeProcess;
      }
      else
      if (activeFrame instanceof selrotia.texteditor.TextEditorInternalFrame)
      {
         typeIndicator = SelroTiaUtil.typeText;
      }
      else
      if (activeFrame instanceof selrotia.bildeditor.ImageInternalFrame)
      {
         typeIndicator = SelroTiaUtil.typeImage;
      }
      else
      if (activeFrame instanceof selrotia.turtle.TurtleProcessFrame)
      {
         typeIndicator = SelroTiaUtil.typeProcessChain;
      }
      
      return typeIndicator;
   } // getDiagramsType
   
   void placeholderHook()
   {
   }

   public void setTurtleScale(double scale)
   {
      JInternalFrame frames[] = getAllFrames();
      
      int num = frames != null ? frames.length : 0;
      
      for (int n=0; n < num; n++)
      {
         JInternalFrame frame = frames[n];
         
         if (frame instanceof selrotia.turtle.TurtleProcessFrame)
         {
            selrotia.turtle.TurtleProcessFrame kframe = 
               (selrotia.turtle.TurtleProcessFrame)frame;
            
            selrotia.turtle.TurtleViewPane vpanel = kframe.getProcessPanel();
            selrotia.turtle.TurtlePane kpanel = (vpanel != null) ? vpanel.getKettePanel() : null;
            
            if (kpanel != null)
            {
               kpanel.scaleColumns(scale);
            }
         }
      }
   }

   public void setTurtleSpeed(int delay)
   {
      JInternalFrame frames[] = getAllFrames();
      
      int num = frames != null ? frames.length : 0;
      
      for (int n=0; n < num; n++)
      {
         JInternalFrame frame = frames[n];
         
         if (frame instanceof selrotia.turtle.TurtleProcessFrame)
         {
            selrotia.turtle.TurtleProcessFrame kframe = 
               (selrotia.turtle.TurtleProcessFrame)frame;
            
            selrotia.turtle.TurtleViewPane vpanel = kframe.getProcessPanel();
            selrotia.turtle.TurtlePane kpanel = (vpanel != null) ? vpanel.getKettePanel() : null;
            
            if (kpanel != null)
            {
               // The delay value is passed to setColumnWidth on the turtle pane of every process
               // chain frame.
               kpanel.setColumnWidth(delay);
            }
         }
      }
   }

   public boolean isMaximizeNewFrames()
   {
      // The system property alwaysOpenFrameMaximized, read once when the class loads, takes
      // precedence over the instance setting.
      if (alwaysOpenFrameMaximized)
         return true;
      
      return maximizeNewFrames;
   }

   public void setMaximizeNewFrames(boolean maximizeNewFrames)
   {
      this.maximizeNewFrames = maximizeNewFrames;
   }

   
   /**
    * the graph pane of the selected diagram frame
    * @return
    */
   public GraphPane getActiveDiagramPane()
   {
      GraphPane active = null;
      
      JInternalFrame activeFrame = getSelectedFrame();
      
      if (!(activeFrame instanceof EditorDocument))
         return active;
      
      if (!(activeFrame instanceof GraphInternalFrame))
         return active;
      
      active = ((GraphInternalFrame)activeFrame).getGraphPane();
      
      return active;
   }

   
   public Graph getActiveGraph()
   {
      Graph active = null;
      
      GraphPane activePane = this.getActiveDiagramPane();
      // Null when no diagram frame is selected or its pane is missing.
      if (activePane == null)
         return active;
      
      active = activePane.getGraph();
      
      return active;
   }

}
