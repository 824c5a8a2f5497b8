/*
 * Runs one process image export, reading its settings from the owner's progress dialog and
 * choosing what to export by the given ProcessImageKind. A single P_T item is exported directly as
 * graph or text editor; a single PM item is exported alone or, with boxOnly set, expanded to every
 * graph and text it refers to; PK collects graph and text references of a TurtleProcessFrame's
 * file. The outcome goes to done[0], and the owner's progress window is hidden at the end.
 * owner.cancelled is reset at the start and passed to the reference collectors.
 */
package selrotia.export_prozessbild;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import ts.gui.window.MessageDialogs;
import app.util.File_Util;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.ET_Dir;
import selrotia.EditorDocument;
import selrotia.RefPath;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.texteditor.TextEditor;
import selrotia.turtle.TurtleProcessFrame;
import selrotia.util.ProcessChainUtil;
import selrotia.util.ProzessModell_Util;

// =================================================================================================

/** 
 * Runs the process image export with the settings of the progress dialog.
 */
class ExportTask implements Runnable {

  // === Attributes ================================================================================

  /** Set to true if the export succeeded. */
  final boolean[] done;
  
  /**
   * Parent for the directory error dialog.
   */
  final Component parent;

  final ProcessImageKind mode;
  
  /**
   * Entries are Object[] pairs of an item and its path; the PM box-only and PK branches change
   * this list in place.
   */
  final ArrayList  items;

  /**
   * Used only by PK, which reads references from it when it is a TurtleProcessFrame.
   */
  final EditorDocument target;
  
  final ProzessbildExporter owner;

  
  // === Constructor ===============================================================================
  
  ExportTask( ProzessbildExporter owner, Component parent, boolean[] done, ProcessImageKind mode, ArrayList items, EditorDocument target ){
    super();
    this.owner = owner;
    this.parent = parent;
    this.done = done;
    this.mode = mode;
    this.items = items;
    this.target = target;
    }

  
  // === Public Methods ============================================================================
  
  @Override
  public void run(){
    // Cleared first so a cancel left over from an earlier run does not affect this one.
    owner.cancelled[0] = false;
    // -----------------------------------------------------------------------------------
    final String directoryName = owner.progressDialog.folderChooser.directoryField.getText();
    final String fileName = owner.progressDialog.folderChooser.fileNameField.getText();
    final String formatName = StringUtil.toString( owner.progressDialog.formatBox.getSelectedItem(), true, "" );
    // titleCheckBox feeds addGrid, and allProcessesCheckBox feeds boxOnly, which selects the
    // branch taken for PM below.
    final boolean addGrid = owner.progressDialog.titleCheckBox.isSelected();
    final boolean boxOnly = owner.progressDialog.allProcessesCheckBox.isSelected();
    final String targetDir = File_Util.Instance().getCanonicalPath(directoryName, true, 1);
    final String logIniDir = ET_Dir.Instance().getLogIniDir(true);
    // *** the log/ini directory must not be used as export target
    if( StringUtil.equals(targetDir, logIniDir, true) ){
      MessageDialogs.showDirectoryError(parent, logIniDir);
      done[0] = false;
      return;
    }
    // -----------------------------------------------------------------------------------
    ThreadUtil.sleep( 195 );
    // For P_T, item[0] holds a live Graph or TextEditor; any other type exports nothing and leaves
    // done[0] as it was.
    if( mode == ProcessImageKind.P_T && items.size() == 1){
      final Object[] item = (Object[])items.get(0);
      final Object tester = item[0];
      final String path = (String)item[1];
      if( tester instanceof Graph ){
        Graph graph = (Graph)tester;
        if( graph == null ){
          graph = GraphExportUtil.Instance().importGraph(path, true);
          }
        // The single-item exports pass true and path mode 1 as the last two arguments, while
        // exportAll below receives only path mode 1.
        ExportResult exportResult = owner.exportImage( path, directoryName, fileName, graph, formatName, addGrid, true, 1);
        done[0] = exportResult.success;
        }
      else if( tester instanceof TextEditor ){
        TextEditor editor = (TextEditor)tester;
        ExportResult exportResult = owner.exportImage( path, directoryName, fileName, editor, formatName, addGrid, true, 1);
        done[0] = exportResult.success;
        }
      }
    
    // This if is not chained to the P_T one; the else below links only PM and PK.
    if( mode == ProcessImageKind.PM && items.size() == 1 ){
      // Without boxOnly the single PM graph is exported alone, imported from its path when the
      // item holds no graph.
      if( !boxOnly ){
        final Object[] item = (Object[])items.get(0);
        Graph graph = (Graph)item[0];
        final String path = (String)item[1];
        if( graph == null ){
          graph = GraphExportUtil.Instance().importGraph(path, true);
          }
        ExportResult exportResult = owner.exportImage( path, directoryName, fileName, graph, formatName, addGrid, true, 1);
        done[0] = exportResult.success;
        }
      else {
        // *** für alle Graphen im Prozess...
        final Object[] item = (Object[])items.get(0);
        // The list is emptied and refilled with Graph.class or TextEditor.class markers plus
        // paths, so exportAll receives types rather than loaded objects.
        items.clear();
        Graph graph = (Graph)item[0];
        final String path = (String)item[1];
        final GraphPath startGraph = new GraphPath();
        startGraph.path  = path;
        startGraph.graph = graph;
        // Graph references are gathered from the start graph and its path with owner.cancelled
        // passed in; a null result adds nothing.
        List graphPaths = ProzessModell_Util.collectRefsFromGraphPath( startGraph, true, true, true, -1, true, true, owner.cancelled );
        int size = graphPaths != null ? graphPaths.size() : 0;
        for( int i=0; i < size; i++ ){
          final RefPath refPath = (RefPath)graphPaths.get(i);
          final Object[] result = new Object[]{ Graph.class, refPath.path };
          items.add( result );
          }
        // -------------------------------------------------------------------------------
        List editorPaths = ProzessModell_Util.collectTextRefs( graph, true, true, (Object)owner.cancelled );
        size = editorPaths != null ? editorPaths.size() : 0;
        for( int i=0; i < size; i++ ){
          final RefPath refPath = (RefPath)editorPaths.get(i);
          final Object[] result = new Object[]{ TextEditor.class, refPath.path };
          items.add( result );
          }
        // -------------------------------------------------------------------------------
        done[0] = owner.exportAll( items, directoryName, formatName, addGrid, 1 ); 
        }             
      }

    else 
    if( mode == ProcessImageKind.PK ){
      // Only a TurtleProcessFrame target adds references; otherwise exportAll runs on items
      // exactly as passed in.
      if( target instanceof TurtleProcessFrame ){
        final String basePath = ((TurtleProcessFrame)target).getFilePath();
        // Entries are appended without clearing items first, so any items passed in are exported
        // as well.
        List graphPaths = ProcessChainUtil.getPRefs( basePath, false, true, (Object)owner.cancelled );
        int size = graphPaths != null ? graphPaths.size() : 0;
        for( int i=0; i < size; i++ ){
          final RefPath refPath = (RefPath)graphPaths.get(i);
          final Object[] result = new Object[]{ Graph.class, refPath.path };
          items.add( result );
          }
        // -------------------------------------------------------------------------------
        final List editorList = ProcessChainUtil.getTRefs( basePath, false, true, owner.cancelled );
        size = editorList != null ? editorList.size() : 0;
        for( int i=0; i < size; i++ ){
          final RefPath refPath = (RefPath)editorList.get(i);
          final Object[] result = new Object[]{ TextEditor.class, refPath.path };
          items.add( result );
          }
        }
      // -------------------------------------------------------------------------------
      done[0] = owner.exportAll( items, directoryName, formatName, addGrid, 1 ); 
      }
    // -----------------------------------------------------------------------------------
    ThreadUtil.sleep( 195 );                                 
    // Reached for every mode, including P_T and PM with more than one item, which export nothing.
    owner.progressWindow.setVisible( false );
    // -----------------------------------------------------------------------------------
    } // run()

  } // ExportTask ======================================================================================
