/*
 * Keeps process models and processes consistent after an item in the explorer is renamed, moved or
 * deleted. A caller first asks the user with showQueryDialog, which also records the owner
 * component. It then prepares a progress dialog with showUpdateDialog and calls one of the public
 * update entry points. Each entry point turns the event map into old and new paths, starts a
 * daemon worker thread running a task object, shows the stored progress dialog and copies its
 * cancel state into the shared cancelFired array. All entry points share one worker field, so
 * while a task runs every further request is dropped. The package-private updateGraph* and
 * update*InFrames methods rewrite node link properties, either in a given graph or in every open
 * frame found under a key, and their loops stop early once cancelFired is set.
 */
package selrotia.pservice;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import ts.gui.ipp.ProgressDialog;
import ts.gui.window.MessageDialogs;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.util.ProzessModell_Util;

/**
 * singleton für notifications an Frames, wenn sich im PE was verändert hat.
 * startet PRO AUFTRAG EINEN NEUEN Worker-Thread (z. B. {@link ProzessKetteRefUpdateTask});
 * läuft noch ein Worker, wird der auftrag ignoriert.
 */
public final class ExplorerChangeManager {

  /**
   * Progress dialogs reused by key, where the key is the owner's string form plus the dotted path;
   * entries are never removed here, so each key keeps its dialog for the life of the singleton.
   */
  private Map<String, ProgressDialog> dialogCache = new HashMap<>();
  /**
   * Parent for dialogs, set only by showQueryDialog; showUpdateDialog reads it both as the dialog
   * parent and as part of the cache key.
   */
  private Component owner;
  
  /**
   * The single background thread shared by every update entry point; each entry returns at once
   * while it is alive, so only one reference update runs at a time.
   */
  private Thread worker;
  
  private static ExplorerChangeManager instance;

  public static ExplorerChangeManager getInstance() {
    // Created lazily on the first call; the constructor is private, so this is the only way to
    // obtain the instance.
    if (instance == null) {
      instance = new ExplorerChangeManager();
    }
    return instance;
  }
  
  private ExplorerChangeManager() {
  }

  /**
   * The dialog most recently prepared by showUpdateDialog; every update entry point shows it after
   * starting the worker, so showUpdateDialog must be called before any of them.
   */
  ProgressDialog progressDialog;
  
  public void showUpdateDialog(String dotPath) {
    
    // Key example: an owner whose string form is "F" and dotPath "a.b" give "Fa.b"; a different
    // owner or path builds and caches a new dialog.
    String ckey = app.util.StringUtil.toString(owner, true, "") + dotPath;
    
    ProgressDialog pd = dialogCache.get(ckey);
    
    // First use of this key: the dialog is created, given its text through a props map,
    // initialized and sized before being cached.
    if (pd == null) {
      pd = ProgressDialog.create(owner);
      dialogCache.put(ckey, pd);
      
      Map pdprops = ProgressDialog.createDefaultProps();
      String title = SelroTiaMsg.Instance().Get("&Aktualisieren") + "...";
      pdprops.put("TEXT", title + "\n" + dotPath);
      pd.setDialogProps(pdprops);
      pd.initDialog();
      pd.pack();
    }
    else {
      // A cached dialog only gets its text replaced and is reset before reuse, so it is not
      // rebuilt.
      String title = SelroTiaMsg.Instance().Get("&Aktualisieren") + "...";
      pd.setText(title + "\n" + dotPath);      
      pd.reset();
    }
    
    // The chosen dialog becomes the one the next update entry point shows.
    progressDialog = pd;
  }
  
  public boolean showQueryDialog(Component owner, String... text) {
    
    System.out.println("ExplorerChangeMgr.showQueryDialog()");
    
    // Remembered for showUpdateDialog, so the query must come first for the progress dialog to get
    // this parent and cache key.
    this.owner = owner;
    
    boolean yes = false;
    
    List<String> wlist = Arrays.asList(text);
    List<String> nlist = new ArrayList<>(wlist);
    // The localized question goes in front of the caller's lines, which follow in their order; the
    // copy is needed because Arrays.asList returns a fixed-size list that rejects add.
    nlist.add(0, SelroTiaMsg.Instance().Get("&Aktualisieren?"));
    
    int yesno = MessageDialogs.askConfirm(owner, null, null, JOptionPane.QUESTION_MESSAGE
                                         , nlist.toArray(new String[nlist.size()]));
    
    // Any result other than YES_OPTION yields false.
    if (yesno == JOptionPane.YES_OPTION) {yes = true;}
    
    return yes;
  }
  
  /**
   * Anlaufpunkt wenn im PE eine Prozesskette umbenannt, verschoben oder gelöscht wurde.
   * aktualisiert die PK-Referenzen in allen PM (wenn möglich)
   * aktualisiert die PK-Referenzen in offenen Graphen.
   */
  public void updatePKsAfterRename(Map<String, String>pkEvent, final boolean[] cancelFired) {

    // The request is silently dropped while any earlier worker is still running, and cancelFired
    // is left untouched in that case.
    if ((worker != null) && worker.isAlive()) {
      return;
    }
    
    System.out.println("ExplorerChangeMgr.updatePKsAfterRename()");
    
    String old_path = StringUtil.toString(pkEvent.get("OLD.PATH"), true, "");
    String old_name = StringUtil.toString(pkEvent.get("OLD.NAME"), true, "");
    String new_path = StringUtil.toString(pkEvent.get("NEW.PATH"), true, "");
    String new_name = StringUtil.toString(pkEvent.get("NEW.NAME"), true, "");
    
    // A trailing slash is added only to non-empty paths, so an empty path stays empty and an item
    // at the top level is addressed by its name alone.
    if ((old_path.length() > 0) && ! old_path.endsWith("/")) {old_path += "/";}
    if ((new_path.length() > 0) && ! new_path.endsWith("/")) {new_path += "/";}
    
    // Only the exact value "T" marks a delete; an absent value falls back to "F", and anything
    // else also counts as not a delete.
    boolean is_delete = app.util.StringUtil.toString(pkEvent.get("ISDELETE"), true, "F")
                                           .equals("T");
    // A relocation means the normalized folder changed, compared ignoring case: old "a/b" and new
    // "a/c" become "a/b/" and "a/c/", so is_relocate is true, while "A/B" to "a/b" is not a
    // relocation. A delete is never a relocation.
    boolean is_relocate = is_delete? false : ((new_path != null) && ! new_path.equalsIgnoreCase(old_path))? true : false;
    
    // The task gets this manager and the same cancelFired array, so the dialog side and the worker
    // side see one flag.
    ProzessKetteRefUpdateTask workerTask = new ProzessKetteRefUpdateTask(this, cancelFired
                                                                 , old_path, old_name, new_path, new_name, is_delete, is_relocate);
    worker = new Thread(workerTask);
    worker.setName("updatePK_References");
    // Daemon, so a still-running update does not keep the JVM alive on exit.
    worker.setDaemon(true);
    worker.start();
    
    // The dialog is shown and hidden right after the worker starts; its cancel state is read only
    // after setVisible(true) returns.
    progressDialog.setVisible(true);
    progressDialog.setVisible(false);
    
    // A cancel in the dialog is passed on through the shared array, which the update loops check;
    // this code only ever sets the flag to true, never back to false.
    if (progressDialog.isCanceled()) {
      cancelFired[0] = true;
    }
  }
  
  /**
   * Anlaufpunkt wenn im PE ein PM umbenannt, verschoben oder gelöscht wurde.
   * aktualisiert die PK-Referenzen in allen PM (wenn möglich)
   * aktualisiert die PK-Referenzen in offenen Graphen.
   */
  public void updatePmPkReferences(Map<String, String>pmEvent, final boolean[] cancelFired) {

    // Same single-worker guard as updatePKsAfterRename.
    if ((worker != null) && worker.isAlive()) {
      return;
    }
    
    System.out.println("ExplorerChangeMgr.updatePM_PK_References()");
    
    String mode = StringUtil.toString(pmEvent.get("MODE"), true, "");
    boolean is_delete = app.util.StringUtil.toString(pmEvent.get("ISDELETE"), true, "F")
                                          .equals("T");
    // Directory mode means the event names a folder, and every link below it is rewritten by
    // prefix; otherwise only links equal to the old path change.
    boolean is_dirchanged = mode.equals("DIR_CHANGED");

    String name = StringUtil.toString(pmEvent.get("OLD.NAME"), true, "");
    String path_old = StringUtil.toString(pmEvent.get("OLD.PATH"), true, "");
    String name_new = StringUtil.toString(pmEvent.get("NEW.NAME"), true, "");
    String path_new = StringUtil.toString(pmEvent.get("NEW.PATH"), true, "");

    // Slashes are added only in directory mode. Example: DIR_CHANGED with OLD.PATH "a", OLD.NAME
    // "b", NEW.PATH "c", NEW.NAME "d" gives old_path "a/b" and new_path "c/d"; with an empty path
    // the name alone is used.
    if (is_dirchanged) {
      if (! path_old.endsWith("/")) {path_old += "/";}
      if (! path_new.endsWith("/")) {path_new += "/";}
    }
    String old_path = (path_old.length() > 0)? (path_old + name) : name;
    String new_path = (path_new.length() > 0)? (path_new + name_new) :  name_new;
    
    String home_dir = SelroTiaProps.Instance().getProjectDir();
    String pm_dir = home_dir + "/PROZESSMODELLE";
    if ((pm_dir == null) || (pm_dir.length() < 1)) {
      return;
    }
    
    // Unlike the chain case, the task receives the combined full paths and the directory flag
    // rather than separate paths and names.
    PmPkRefUpdateTask workerTask = new PmPkRefUpdateTask(this, cancelFired
                                                         , old_path, new_path, is_dirchanged, is_delete);
    worker = new Thread(workerTask);
    worker.setName("updatePM_PK_References");
    worker.setDaemon(true);
    worker.start();
    
    // Same show-then-read-cancel sequence as updatePKsAfterRename.
    progressDialog.setVisible(true);
    progressDialog.setVisible(false);
    
    if (progressDialog.isCanceled()) {
      cancelFired[0] = true;
    }
  }
  
  /**
   * Changes the node props and the nodes of the graph directly; a graph read from file on the
   * worker thread, an open graph on the event thread. Only graphs detected as type 500 are handled;
   * every other type returns false.
   */
  boolean updateGraphPkLinks(Graph graph, String new_path, String old_path, boolean is_dirchanged, boolean is_delete, final boolean[] cancelFired) {
    
    boolean doUpdateGraph = false;
    
    // Graphs of any other type skip the loop, and the method returns false.
    int detected_pmtype = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0); // PM, PK, P...
    
    if (detected_pmtype == SelroTiaUtil.typeProcessModel) {
      
      Collection nodes = graph.getNodes();
      
      if (nodes == null) {
        return doUpdateGraph;
      }
      
      Iterator nit = nodes.iterator();
      // Cancel is checked before each node; nodes already rewritten stay changed when the loop
      // stops.
      while (nit.hasNext() && ! ThreadUtil.firstElementTrue(cancelFired)) {
        
        Node node_i = (Node )nit.next();
        Properties props_i = (node_i != null)? node_i.getNodeProps() : null;
        if (props_i == null) {continue;}
        
        // Nodes without a chain link are skipped.
        String pk_path = ProzessModell_Util.getProzessketteLink(props_i);
        if ((pk_path == null) || pk_path.length() < 1) {
          continue;
        }

        boolean doUpdateNode = false;
        // The default target is new_path itself, which the exact-match case also uses.
        String pk_newLinkPath = new_path;

        // Directory mode rewrites every link that starts with old_path and keeps the rest:
        // old_path "a/b", new_path "c/d" and link "a/b/x" give "c/d/x". Otherwise the link must
        // equal old_path and is replaced by new_path.
        if (is_dirchanged) {
          if (StringUtil.startsWithOptionalCase(pk_path, old_path, true)) {
            doUpdateNode = true;
            String strip = StringUtil.stripLeadingString(pk_path, old_path, true);
            pk_newLinkPath = new_path + strip;
          }
        }
        else if (StringUtil.equals(pk_path, old_path, false)) {
          doUpdateNode = true;
          pk_newLinkPath = new_path;
        }

        if (doUpdateNode == true) {

          // When NODE.PKOPEN holds a serialized map, its display mode decides the text update and
          // its PK entry is rewritten; without it only the display text is recomputed.
          String pmprops = MapUtil.evalTo_String(props_i, "NODE.PKOPEN", null); // Prüfmapping
          if ((pmprops != null) && (pmprops.length() > 0)) {
            Map pm_props = StringUtil.convertMapStringToMap(pmprops);

            String disptxt = (String )pm_props.get("DISPTXT"); // 0 Pfad, 1 Name
            
            // DISPTXT "0" keeps the node text, and "1" rebuilds it from the new link path when
            // that is non-empty; "2", a missing value or any other value leaves the text as it is.
            if (! "0".equals(disptxt)) {

              if ("1".equals(disptxt) && (pk_newLinkPath != null) && (pk_newLinkPath.length() > 0)) {
                String path_name = Node_Util.updateDisplayText(node_i, pk_newLinkPath, old_path, null);
                if (path_name != null) {
                  props_i.setProperty("NODE.TEXT", path_name);
                }
              } else if ("2".equals(disptxt)) {
              }
            } // if not 0

            // A delete removes the chain link together with the ELE entries tied to it; otherwise
            // PK points at the new path.
            if (is_delete) {
              pm_props.remove("PK");
              // alle abhängigen Werte...
              pm_props.remove("ELE");
              pm_props.remove("ELE_ENABLED");
              pm_props.remove("ELE_TYPE");
              
            }
            else {
              pm_props.put("PK", pk_newLinkPath);  // neuer Pfad...
            }

            // The edited map is serialized back into NODE.PKOPEN, so later reads of the node see
            // the new link.
            pmprops = StringUtil.convertMapToMapString(pm_props, pmprops);
            props_i.setProperty("NODE.PKOPEN", pmprops);
          }
          else { // PM-Props null -> Anzeigetext immer ändern!
            // Without the serialized map the display text is always recomputed, whatever the
            // display mode.
            String path_name = Node_Util.updateDisplayText(node_i, pk_newLinkPath, old_path, null);
            if (path_name != null) {
              props_i.setProperty("NODE.TEXT", path_name);
            }
          }
          
          // Anzeige im laufenden diagramm updaten
          node_i.updateFromNodeProps();
          
          // True once at least one node was rewritten; it stays false when no link matched.
          doUpdateGraph = true;
        }
      }
    }
    return doUpdateGraph;
  }
  
  void updatePkInPmFrames(String new_path, String old_path, boolean is_dirchanged, boolean is_delete, final boolean[] cancelFired) {

    // Without a main panel there are no open frames to update.
    SelroTiaDesktopPane mdp = SelroTiaProps.Instance().getMainPanel();

    if (mdp == null) {
      return;
    }

    // Every frame found under key "PM" is cast to GraphInternalFrame, so only such frames may be
    // registered under that key.
    JInternalFrame[] graphframes = mdp.findFramesByKey("PM");
    int fcount = (graphframes != null)? graphframes.length : 0;

    for (int i = 0; (i < fcount) && ! ThreadUtil.firstElementTrue(cancelFired); i++) {

      GraphPane graphPane = ((GraphInternalFrame )graphframes[i]).getGraphPane();

      if (graphPane == null) {
        continue;
      }
      
      Graph graph = graphPane.getGraph();
      
      if (graph == null) {
        continue;
      }
      
      // The result is ignored here; open graphs are changed in memory, and their nodes refresh
      // their display through updateFromNodeProps.
      updateGraphPkLinks(graph, new_path, old_path, is_dirchanged, is_delete, cancelFired);
    }
  }

  /**
   * Anlaufpunkt wenn im PE ein PM umbenannt, verschoben oder gelöscht wurde.
   * aktualisiert die P-Referenzen in allen PM (wenn möglich)
   * aktualisiert die P-Referenzen in offenen Graphen.
   */
  public void updatePmPReferences(Map<String, String>pmEvent, final boolean[] cancelFired) {

    // Same single-worker guard as the other entry points.
    if ((worker != null) && worker.isAlive()) {
      return;
    }
    
    System.out.println("ExplorerChangeMgr.updatePM_P_References()");
    
    String mode = StringUtil.toString(pmEvent.get("MODE"), true, "");
    boolean is_delete = app.util.StringUtil.toString(pmEvent.get("ISDELETE"), true, "F")
                                          .equals("T");
    boolean is_dirchanged = mode.equals("DIR_CHANGED");
    
    String name = StringUtil.toString(pmEvent.get("OLD.NAME"), true, "");
    String path_old = StringUtil.toString(pmEvent.get("OLD.PATH"), true, "");
    String name_new = StringUtil.toString(pmEvent.get("NEW.NAME"), true, "");
    String path_new = StringUtil.toString(pmEvent.get("NEW.PATH"), true, "");

    if (is_dirchanged) {
      if (! path_old.endsWith("/")) {path_old += "/";}
      if (! path_new.endsWith("/")) {path_new += "/";}
    }
    String old_path = (path_old.length() > 0)? (path_old + name) : name;
    String new_path = (path_new.length() > 0)? (path_new + name_new) :  name_new;
    
    String home_dir = SelroTiaProps.Instance().getProjectDir();
    String pm_dir = home_dir + "/PROZESSMODELLE";
    if ((pm_dir == null) || (pm_dir.length() < 1)) {
      return;
    }
    
    // Same path handling as updatePmPkReferences, but the work is handed to PmPRefUpdateTask for
    // process links.
    PmPRefUpdateTask workerTask = new PmPRefUpdateTask(this, cancelFired
                                                      , old_path, new_path, is_dirchanged, is_delete);
    worker = new Thread(workerTask);
    worker.setName("updatePM_P_References");
    worker.setDaemon(true);
    worker.start();
    
    progressDialog.setVisible(true);
    progressDialog.setVisible(false);
    
    if (progressDialog.isCanceled()) {
      cancelFired[0] = true;
    }
  }
  
  /**
   * Same matching and rewriting as updateGraphPkLinks, but for each node's process link read
   * through getProzessLink and for the P and PDISPTXT entries of the NODE.PKOPEN map.
   */
  final boolean updateGraphPLinks(final Graph graph, String new_path, String old_path, boolean is_dirchanged, boolean is_delete, final boolean[] cancelFired) {

    boolean doUpdateGraph = false;

    int detected_pmtype = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0); // PM, PK, P...

    if (detected_pmtype == SelroTiaUtil.typeProcessModel) {

      Collection nodes = graph.getNodes();

      if (nodes == null) {
        return doUpdateGraph;
      }

      Iterator nit = nodes.iterator();
      while (nit.hasNext() && ! ThreadUtil.firstElementTrue(cancelFired)) {

        Node node_i = (Node )nit.next();
        Properties props_i = (node_i != null)? node_i.getNodeProps() : null;
        if (props_i == null) {continue;}

        String p_path = ProzessModell_Util.getProzessLink(props_i);
        if ((p_path == null) || p_path.length() < 1) {
          continue;
        }

        boolean doUpdateNode = false;
        String p_newLinkPath = new_path;

        if (is_dirchanged) {
          if (StringUtil.startsWithOptionalCase(p_path, old_path, true)) {
            doUpdateNode = true;
            String strip = StringUtil.stripLeadingString(p_path, old_path, true);
            p_newLinkPath = new_path + strip;
          }
        }
        else if (StringUtil.equals(p_path, old_path, false)) {
          doUpdateNode = true;
          p_newLinkPath = new_path;
        }

        if (doUpdateNode == true) {

          String pmprops = MapUtil.evalTo_String(props_i, "NODE.PKOPEN", null); // Prüfmapping

          if ((pmprops != null) && (pmprops.length() > 0)) {

            Map pm_props = StringUtil.convertMapStringToMap(pmprops);

            // Process links have their own display-mode key, PDISPTXT, with the same "0", "1" and
            // "2" handling as DISPTXT.
            String disptxt = (String )pm_props.get("PDISPTXT"); // 0 Pfad, 1 Name

            if (! "0".equals(disptxt)) {

              if ("1".equals(disptxt) && (p_newLinkPath != null) && (p_newLinkPath.length() > 0)) {

                String path_name = Node_Util.updateDisplayText(node_i, p_newLinkPath, old_path, null);

                if (path_name != null) {
                  props_i.setProperty("NODE.TEXT", path_name);
                }
              }
              else if ("2".equals(disptxt)) {
              }
            }

            // A delete drops the process link and its display mode; chain entries in the same map
            // are untouched.
            if (is_delete) {
              pm_props.remove("P"); // alle abhängigen Werte weg
              pm_props.remove("PDISPTXT");
            }
            else {
              pm_props.put("P", p_newLinkPath);  // neuer Pfad...
            }
            // Written back into the same NODE.PKOPEN property that the chain update uses, so both
            // link kinds share one serialized map per node.
            pmprops = StringUtil.convertMapToMapString(pm_props, pmprops);

            props_i.setProperty("NODE.PKOPEN", pmprops);
          }
          else {
            String path_name = Node_Util.updateDisplayText(node_i, p_newLinkPath, old_path, null);
            if (path_name != null) {
              props_i.setProperty("NODE.TEXT", path_name);
            }
          }

          node_i.updateFromNodeProps(); // Anzeige im laufenden diagramm updaten

          doUpdateGraph = true;
        }
      }
    }

    return doUpdateGraph;
  }
  
  /**
   * Same frame walk as updatePkInPmFrames, applying process-link updates to each open graph under
   * key "PM".
   */
  final void updatePInPmFrames(String new_path, String old_path, boolean is_dirchanged, boolean is_delete, final boolean[] cancelFired) {

    SelroTiaDesktopPane mdp = SelroTiaProps.Instance().getMainPanel();
    
    if (mdp == null) {
      return;
    }
    
    JInternalFrame[] graphframes = mdp.findFramesByKey("PM");
    int fcount = (graphframes != null)? graphframes.length : 0;
      
    for (int i = 0; (i < fcount) && ! ThreadUtil.firstElementTrue(cancelFired); i++) {
      
      GraphPane graphPane = ((GraphInternalFrame )graphframes[i]).getGraphPane();
      
      if (graphPane == null) {
        continue;
      }
      
      Graph graph = graphPane.getGraph();
      
      if (graph == null) {
        continue;
      }
      
      updateGraphPLinks(graph, new_path, old_path, is_dirchanged, is_delete, cancelFired);
    }
  }
  
  //-- Ereignisse, PM -> PM Referenzen 

  /**
   * Anlaufpunkt wenn im PE ein PM umbenannt, verschoben oder gelöscht wurde.
   * aktualisiert die PM-Referenzen in allen PM (wenn möglich)
   * aktualisiert die PM-Referenzen in offenen Graphen.
   */
  public void updatePmPmReferences(Map<String, String>pmEvent, final boolean[] cancelFired) {
    
    // Same single-worker guard as the other entry points.
    if ((worker != null) && worker.isAlive()) {
      return;
    }
    
    System.out.println("ExplorerChangeMgr.updatePM_PM_References()");
    
    String mode = StringUtil.toString(pmEvent.get("MODE"), true, "");
    boolean is_delete = app.util.StringUtil.toString(pmEvent.get("ISDELETE"), true, "F")
                                          .equals("T");
    boolean is_dirchanged = mode.equals("DIR_CHANGED");
    
    String fname = StringUtil.toString(pmEvent.get("OLD.NAME"), true, "");
    String path_old = StringUtil.toString(pmEvent.get("OLD.PATH"), true, "");
    String name_new = StringUtil.toString(pmEvent.get("NEW.NAME"), true, "");
    String path_new = StringUtil.toString(pmEvent.get("NEW.PATH"), true, "");

    if (is_dirchanged) {
      if (! path_old.endsWith("/")) {path_old += "/";}
      if (! path_new.endsWith("/")) {path_new += "/";}
    }
    String old_path = (path_old.length() > 0)? (path_old + fname) : fname;
    String new_path = (path_new.length() > 0)? (path_new + name_new) :  name_new;

    String home_dir = SelroTiaProps.Instance().getProjectDir();
    String pm_dir = home_dir + "/PROZESSMODELLE";
    if ((pm_dir == null) || (pm_dir.length() < 1)) {
      return;
    }

    // Same path handling as updatePmPkReferences, with PmPmRefUpdateTask doing the model-to-model
    // work.
    PmPmRefUpdateTask workerTask = new PmPmRefUpdateTask(this, cancelFired
                                                         , old_path, new_path, is_dirchanged, is_delete);
    worker = new Thread(workerTask);
    worker.setName("updatePM_PM_References");
    worker.setDaemon(true);
    worker.start();
    
    progressDialog.setVisible(true);
    progressDialog.setVisible(false);
    
    if (progressDialog.isCanceled()) {
      cancelFired[0] = true;
    }
  }

  /**
   * Variant for links from one model to another: it reads getProzessmodellLink and edits the PM
   * and PMDISPTXT entries of NODE.PKOPEN, with the same prefix or exact matching.
   */
  final boolean updateGraphPmLinks(final Graph graph, String new_path, String old_path, boolean is_dirchanged, boolean is_delete, final boolean[] cancelFired) {

    boolean doUpdateGraph = false;

    int detected_pmtype = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0); // PM, PK, P...

    if (detected_pmtype == SelroTiaUtil.typeProcessModel) {

      Collection nodes = graph.getNodes();

      if (nodes == null) {
        return doUpdateGraph;
      }

      Iterator nit = nodes.iterator();
      while (nit.hasNext() && ! ThreadUtil.firstElementTrue(cancelFired)) {

        Node node_i = (Node )nit.next();
        Properties props_i = (node_i != null)? node_i.getNodeProps() : null;
        if (props_i == null) {continue;}

        String pm_path = ProzessModell_Util.getProzessmodellLink(props_i);
        if ((pm_path == null) || pm_path.length() < 1) {
          continue;
        }

        boolean doUpdateNode = false;
        String pm_newLinkPath = new_path;

        if (is_dirchanged) {
          if (StringUtil.startsWithOptionalCase(pm_path, old_path, true)) {
            doUpdateNode = true;
            String strip = StringUtil.stripLeadingString(pm_path, old_path, true);
            pm_newLinkPath = new_path + strip;
          }
        }
        else if (StringUtil.equals(pm_path, old_path, false)) {
          doUpdateNode = true;
          pm_newLinkPath = new_path;
        }

        if (doUpdateNode == true) {

          String pmprops = MapUtil.evalTo_String(props_i, "NODE.PKOPEN", null); // Prüfmapping

          if ((pmprops != null) && (pmprops.length() > 0)) {

            Map pm_props = StringUtil.convertMapStringToMap(pmprops);

            // Model links use PMDISPTXT as their display-mode key, with "0" keeping the text and
            // "1" rebuilding it.
            String disptxt = (String )pm_props.get("PMDISPTXT"); // 0 Pfad, 1 Name

            if (! "0".equals(disptxt)) {

              if ("1".equals(disptxt) && (pm_newLinkPath != null) && (pm_newLinkPath.length() > 0)) {
                String path_name = Node_Util.updateDisplayText(node_i, pm_newLinkPath, old_path, null);
                if (path_name != null) {
                  props_i.setProperty("NODE.TEXT", path_name);
                }
              }
              else if ("2".equals(disptxt)) {
              }
            }

            // A delete drops the model link and its display mode, leaving the chain and process
            // entries of the same map alone.
            if (is_delete) {
              pm_props.remove("PM"); // alle abhängigen Werte weg
              pm_props.remove("PMDISPTXT");
            }
            else {
              pm_props.put("PM", pm_newLinkPath);  // neuer Pfad...
            }
            pmprops = StringUtil.convertMapToMapString(pm_props, pmprops);

            props_i.setProperty("NODE.PKOPEN", pmprops);
          }
          else {
            String path_name = Node_Util.updateDisplayText(node_i, pm_newLinkPath, old_path, null);
            if (path_name != null) {
              props_i.setProperty("NODE.TEXT", path_name);
            }
          }

          node_i.updateFromNodeProps(); // Anzeige im laufenden diagramm updaten

          doUpdateGraph = true;
        }
      }
    }

    return doUpdateGraph;
  }
  

  /**
   * Same frame walk as the other link updates, calling updateGraphPmLinks for each open graph
   * under key "PM".
   */
  final void updatePmInPmFrames(String new_path, String old_path, boolean is_dirchanged, boolean is_delete, final boolean[] cancelFired) {

    SelroTiaDesktopPane mdp = SelroTiaProps.Instance().getMainPanel();
    
    if (mdp == null) {
      return;
    }
    
    JInternalFrame[] graphframes = mdp.findFramesByKey("PM");
    int fcount = (graphframes != null)? graphframes.length : 0;
    
    for (int i = 0; (i < fcount) && ! ThreadUtil.firstElementTrue(cancelFired); i++) {
      
      GraphPane graphPane = ((GraphInternalFrame )graphframes[i]).getGraphPane();
      
      if (graphPane == null) {
        continue;
      }
      
      Graph graph = graphPane.getGraph();
      
      if (graph == null) {
        continue;
      }
      
      updateGraphPmLinks(graph, new_path, old_path, is_dirchanged, is_delete, cancelFired);
    }
  }

  //-- Ereignisse, V-Prozesse
  
  public void updateVProzesse(Map pEvent, final boolean[] cancelFired, int type, boolean considerkey) {
    
    // Entry point for V-process references; it uses the same worker guard, and type and
    // considerkey go straight to VProzessRefUpdateTask.
    if ((worker != null) && worker.isAlive()) {
      return;
    }

    System.out.println("ExplorerChangeMgr.update_VProzesse()");
    
    String mode = StringUtil.toString(pEvent.get("MODE"), true, "");
    boolean is_delete = app.util.StringUtil.toString(pEvent.get("ISDELETE"), true, "F")
                                          .equals("T");
    boolean is_dirchanged = mode.equals("DIR_CHANGED");
    
    String path_old = StringUtil.toString(pEvent.get("OLD.PATH"), true, "");
    String name_old = StringUtil.toString(pEvent.get("OLD.NAME"), true, "");
    String path_new = StringUtil.toString(pEvent.get("NEW.PATH"), true, "");
    String name_new = StringUtil.toString(pEvent.get("NEW.NAME"), true, "");

    // Same directory-mode slash handling and path joining as the model entry points.
    if (is_dirchanged) {
      if (! path_old.endsWith("/")) {path_old += "/";}
      if (! path_new.endsWith("/")) {path_new += "/";}
    }
    String old_path = (path_old.length() > 0)? (path_old + name_old) : name_old;
    String new_path = (path_new.length() > 0)? (path_new + name_new) :  name_new;

    String home_dir = SelroTiaProps.Instance().getProjectDir();
    String pm_dir = home_dir + "/PROZESSE";
    
    if ((pm_dir == null) || (pm_dir.length() < 1)) {
      return;
    }

    VProzessRefUpdateTask workerTask = new VProzessRefUpdateTask(
                                    this, cancelFired
                                   , old_path, new_path, type, is_dirchanged, considerkey);
    
    worker = new Thread(workerTask);
    worker.setName("updateP_VProzess_References");
    worker.setDaemon(true);
    worker.start();
    
    // Same show-then-read-cancel sequence as the other entry points.
    progressDialog.setVisible(true);
    progressDialog.setVisible(false);
    
    if (progressDialog.isCanceled()) {
      cancelFired[0] = true;
    }
  }

  /**
   * Applies updatePropsVProzesse to each node's props and then to the graph's own props, and
   * returns how many property sets changed: two matching nodes plus matching graph props give 3.
   */
  int updateGraphVProzesse(Graph graph, int detected_pmtype, boolean is_dirchanged, String old_path, String new_path, boolean replace, final boolean[] cancelFired) {

    int anz = 0;
    
    Collection nodes = graph.getNodes();
    int ncount = (nodes != null)? nodes.size() : 0;

    if (ncount > 0) {
      
      Node node_i;
      Iterator nit = nodes.iterator();

      while (nit.hasNext() && ! ThreadUtil.firstElementTrue(cancelFired)) {

        node_i = (Node )nit.next();
        
        if (node_i == null) {
          continue;
        }
        
        boolean ok = updatePropsVProzesse(  node_i.getNodeProps()
                                 , detected_pmtype, is_dirchanged, old_path, new_path, replace);
        if (ok) {anz++;}
      }
    }
    
    // A cancel during the node loop returns 0 even if some nodes were already changed, and the
    // graph props are then left alone.
    if (ThreadUtil.firstElementTrue(cancelFired)) {return 0;}
    
    boolean ok = updatePropsVProzesse(graph.getGraphProps(), detected_pmtype, is_dirchanged, old_path, new_path, replace);
    if (ok) {anz++;}
    
    return anz;
  }

  void updateVProzesseInFrames(int detected_pmtype, boolean is_dirchanged, String old_path, String new_path, boolean replace, final boolean[] cancelFired) {

    SelroTiaDesktopPane mdp = SelroTiaProps.Instance().getMainPanel();
    
    if (mdp == null) {
      return;
    }
    
    // Process frames are looked up under key "P", unlike the "PM" key of the link updates; each
    // one is cast to GraphInternalFrame.
    JInternalFrame[] graphframes = mdp.findFramesByKey("P");
    int fcount = (graphframes != null)? graphframes.length : 0;
      
    for (int i = 0; (i < fcount) && ! ThreadUtil.firstElementTrue(cancelFired); i++) {
      
      GraphPane graphPane = ((GraphInternalFrame )graphframes[i]).getGraphPane();
      
      if (graphPane == null) {
        continue;
      }
      
      Graph graph = graphPane.getGraph();
      
      if (graph == null) {
        continue;
      }
      
      // With replace true, matching entries are rewritten; with false, they are removed.
      updateGraphVProzesse(graph, detected_pmtype, is_dirchanged, old_path, new_path, replace, cancelFired);
    }
  }
  
  /**
   * ersetzt (replace) bzw. entfernt passende V-Prozess-Einträge des gegebenen Typs.
   * @return true, wenn mindestens ein Eintrag geändert wurde
   */
  private boolean updatePropsVProzesse(Properties props
                                 , int detected_pmtype, boolean is_dirchanged, String old_path, String new_path, boolean replace) {

    boolean some = false;

    // Null or empty props yield false without any change.
    if ((props == null) || props.size() < 1) {
      return some;
    }

    String nodevprozess = props.getProperty("NODE.VPROZESS", null);
    String graphvprozess = props.getProperty("GRAPH.VPROZESS", null);

    boolean hasProcessCaller = ((nodevprozess != null) && (nodevprozess.length() > 0))? true : false;
    boolean hasFlowData = ((graphvprozess != null) && (graphvprozess.length() > 0))? true : false;

    if (! hasProcessCaller && ! hasFlowData) {
      return some;
    }

    // NODE.VPROZESS takes precedence, so when a props set holds both keys, only its node entry is
    // updated.
    String vprozess_key = null;
    if (hasProcessCaller) {
      vprozess_key = "NODE.VPROZESS";
    }
    else if (hasFlowData) {
      vprozess_key = "GRAPH.VPROZESS";
    }

    if (vprozess_key == null) {
      return some;
    }

    // The prefix put in front of rewritten entries: "P:" for the process type and "PK:" for the
    // process chain type.
    String key_prefix = null;
    if (detected_pmtype == SelroTiaUtil.typeProcess) {
      key_prefix = "P:";
    }
    if (detected_pmtype == SelroTiaUtil.typeProcessChain) {
      key_prefix = "PK:";
    }

    String svprozess = props.getProperty(vprozess_key, null);

    if ((svprozess == null) || svprozess.length() < 1) { // calls
      return some;
    }

    boolean modified = false;
    // The property string is split into a list; nlist is a copy, so its indices stay aligned with
    // alist while entries are replaced or nulled.
    ArrayList alist = SelroTiaUtil.Instance().convertFromPropertyString(svprozess);
    int alist_size = (alist != null)? alist.size() : 0;

    if (alist_size < 1) {
      return some;
    }

    ArrayList nlist = (ArrayList) alist.clone();

    for (int i = 0; i < alist_size; i++) {

      String text_i = StringUtil.toString(alist.get(i), true, "");
      int ttype = SelroTiaUtil.Instance().detectTypeFromVProzessText(text_i, -1);

      // Only entries whose detected type equals detected_pmtype are considered; all others stay as
      // they are.
      if (ttype == detected_pmtype) {

        String path_i = SelroTiaUtil.Instance().stripTypeFromVProzessText(text_i);

        boolean isMatch = false;
        String nw_text = null;

        // Directory-mode example: old_path "a/", new_path "b/" and entry path "a/x" become
        // key_prefix + "b/x". Otherwise the path must equal old_path and becomes key_prefix +
        // new_path.
        if (is_dirchanged) {
          if (StringUtil.startsWithOptionalCase(path_i, old_path, true)) {
            String strip = StringUtil.stripLeadingString(path_i, old_path, true);
            nw_text = key_prefix + new_path + strip;
            isMatch = true;
          }
        }
        else {
          isMatch = StringUtil.equals(path_i, old_path, true);
          if (isMatch) {
            nw_text = key_prefix + new_path;
          }
        }

        if (isMatch) {
          if (replace) {
            nlist.set(i, nw_text);
            some = true;
            modified = true;
          }
          else {
            // Null marks the entry for removal; it is dropped after the loop, so the index-based
            // loop over alist is not disturbed.
            nlist.set(i, null); // d. i. löschen
            some = true;
            modified = true;
          }
        }
      }
    }

    // jetzt ist ggf. nlist ein verändertes vprozess-array

    if (modified) {
      // alle nichtleeren elemente in eine neue liste, ok auch leere...
      ArrayList olist = new ArrayList();

      // Nulls are filtered out, the remaining entries are joined with joinWithBar and written back
      // under the same key; when every entry was removed, an empty list is joined.
      for (int i = 0; i < nlist.size(); i++) {
        Object oi = nlist.get(i);
        if (oi != null) {olist.add(oi);}
      }

      if (modified) {
        props.setProperty(vprozess_key, SelroTiaUtil.Instance().joinWithBar(olist));
      }
    }

    return some;
  }
}
