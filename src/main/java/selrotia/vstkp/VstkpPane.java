/*
 * Hosts the completeness check window. buildUi loads the layout from an ini resource, builds the
 * components through VstkpComponentFactory and wraps them in a glass pane with a cancel button; on
 * failure attribs is set to null and startAudit and fillGraph then return early. The APPLY command
 * starts an AuditWorker thread that fills each table through fillGraph. STOPME, or any setVisible
 * call on the frame, calls stopAudit to raise the shared stop flag. Window bounds and per-table
 * settings are saved and restored through the PropertyStore methods, and a project change clears
 * all results.
 */
package selrotia.vstkp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.gui.CursorUtil;
import app.gui.ConditionChecker;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.glasspane.GlassCancelPanel;
import ts.gui.glasspane.GlassPane;
import ts.gui.window.WindowUtil;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.ObservableNotifier;
import app.util.PropertyStore;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.FrameGroupController;
import selrotia.Main_Frame;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.util.TableContextMenu;

/**
 * Anzeige des Vollständigkeitsprüfdialogs
 */
public class VstkpPane extends JPanel implements ConditionChecker, ActionListener, Observer, ChangeListener, PropertyStore, ProjectChangeListener {

  JTabbedPane tabs;

  /** Zeilen - ID-Ressourcendateinamen */
  String[] graphNames = {
    "GRAPH.AUDIT",
    "GRAPH.NORM"
  };

  /** Zeilen - Ergebnislisten-Panels. */
  VstkpTable[] graphs = new VstkpTable[graphNames.length];

  private AttributeComponents attribs;

  /**
   * Index i in rowHeights and maxRowHeights matches graphNames[i] and graphs[i]; buildUi stores
   * each table's default row height here and a fixed maximum of 500.
   */
  private int[] rowHeights = new int[graphNames.length];

  private int[] maxRowHeights = new int[graphNames.length];

  /**
   * startAudit refuses to start while this reports active; AuditWorker blocks and unblocks it
   * around each run.
   */
  GlassPane glassPane;

  /** Prozess starten/stoppen */
  private Thread worker;

  /** Prozess stoppen */
  boolean[] stopFlags = new boolean[1];

  /**
   * Created by the first showWindow call and null until then.
   */
  public JFrame frame;

  private String identifier;

  /**
   * Collects every property set passed to setProperties.
   */
  private TsProperties properties = new TsProperties();

  /**
   * Ctor.
   */
  public VstkpPane() {
    super(null);
    // Registration with PropertySetRegistry and with ProjectChangeMgr happens at construction,
    // before buildUi has built anything.
    setName2("selrotia.VSTKP_Pane");
    ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }

  /**
   * Must run before the pane is used; returns false and sets attribs to null when the layout can't
   * be loaded.
   */
  public boolean buildUi() {

    this.setLayout( new java.awt.BorderLayout() );

    attribs = new VstkpComponentFactory(this);

    String id = "selrotia.VSTKP_Pane";
    String pre_file_version = "";
    String file_layout_version = "";

    String layout = null;

    // layout is always null here, so the ini resource named after id is always read.
    if ( layout == null ) {
      layout = IOUtil.Instance().readTextResource( "/selrotia/vstkp/ini", id + pre_file_version + file_layout_version + ".ini", (String)null, 0 );
    }

    // Layout in String umwandeln, um Messages aufzubereiten
    String layout2 = SelroTiaMsg.Instance().load( layout );

    // Attribut-Komponenten aufbauen
    if ( !attribs.load( layout2 ) ) {
      attribs = null;
      return false;
    }

    {
      Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
      attribs.setFontForClass( JComponent.class, font, true );
    }

    attribs.addActionListener( (ActionListener)this );

    // Ergebnis-Listen-Panels
    int graphCount = graphs != null ? graphs.length : 0;
    // Each existing table gets a context menu and a link back to this pane; its current row height
    // becomes the lower bound that stateChanged enforces.
    for (int i = 0; i < graphCount; i++) {
      VstkpTable vst = graphs[i];
      if (vst != null) {
        TableContextMenu popup = new TableContextMenu(false, true);
        popup.setPane(vst);
        vst.addPopupItems((JPopupMenu)popup);
        vst.setDialog(this);

        // Default
        int rowHeight = vst.getAttributiveTable().getTable().getRowHeight();
        rowHeights[i] = rowHeight;
        maxRowHeights[i] = 500;
      }
    }

    // GlassPane bei Prüfungsabbruch
    glassPane = new GlassPane();
    // The cancel button sends STOPME to actionPerformed, which stops the audit.
    GlassCancelPanel glass = new GlassCancelPanel(true, -1 );
    JButton button = glass.getButton();
    button.addActionListener( this );
    button.setActionCommand( "STOPME" );
    glassPane.addComponent( (Component)glass );

    JComponent panel = attribs.getContentPanel();
    glassPane.addComponent( panel );

    this.add( glassPane, java.awt.BorderLayout.CENTER );

    setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

    Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    TSGuiUtil.setFontForClass( tabs, JComponent.class, font, true );

    return true;
  }

  /**
   * Observer
   */
  @Override
  public void update(Observable obs, Object message) {
    Map map = ObservableNotifier.asMap(message);
    ObservableNotifier.getSource(map);
    ObservableNotifier.getMessage(map);
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    Object source = e != null ? e.getSource() : null;
    if( source instanceof GraphSlider ) {
      GraphSlider slider = (GraphSlider)source;
      VstkpTable table = slider.graph;
      int tableCnt = slider.graphIndex;
      int value = slider.getValue();
      if( table != null ) {
        // Higher slider values give shorter rows: value 0 gives the maximum of 500, 50 gives 250,
        // and 100 gives 0, which is raised to the table's default height.
        double factor = value / 100.0;
        double rowHeight = maxRowHeights[tableCnt] - maxRowHeights[tableCnt] * factor;
        if( rowHeight < rowHeights[tableCnt] ) {
          rowHeight = rowHeights[tableCnt];
        }

        table.getAttributiveTable().getTable().setRowHeight( (int)rowHeight );
        table.getAttributiveTable().getTable().repaint();
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void projectChanged() {
    // Clears the overall status and empties every table, so the previous project's results
    // disappear.
    StatusPanel statusPanel = (StatusPanel)attribs.getComponent("TOTALRESULT");
    if( statusPanel != null ) {
      statusPanel.reset();
    }
    int graphCount = graphs != null ? graphs.length : 0;
    for (int i = 0; i < graphCount; i++) {
      VstkpTable graph = graphs[i];
      if (graph != null) {
        fillGraph(null, graph);
        graph.resultPanel.reset();
      }
    }
  }

  /**
   * Vollstaendigkeitspruefung starten
   */
  public void startAudit() {
    // Returns without starting when the UI wasn't built, the glass pane is active, a worker is
    // still alive or the project directory is invalid.
    if(attribs == null) {
      return;
    }
    if( glassPane.isActive() ) {
      return;
    }
    VstkpPane pane = this;
    boolean running = pane.worker != null && pane.worker.isAlive();
    if( running ) {
      return;
    }

    SelroTiaProps selroTiaProps = SelroTiaProps.Instance();
    selroTiaProps.getProjectDir();
    boolean projectValid = selroTiaProps.isProjectDirValid();
    if (!projectValid) {
      return;
    }

    // Old results are cleared before the thread starts, so a stopped run leaves its tables empty
    // rather than stale.
    StatusPanel statusPanel = (StatusPanel)attribs.getComponent("TOTALRESULT");
    if (statusPanel != null) {
      statusPanel.reset();
    }
    int graphCount = graphs != null ? graphs.length : 0;
    for (int i = 0; i < graphCount; i++) {
      fillGraph(null, graphs[i]);
    }

    boolean licensed = SelroTiaUtil.Instance().isLicensedVersion();

    AuditWorker r = new AuditWorker(pane, licensed, statusPanel);
    pane.worker = new Thread(r);
    pane.worker.setName( "vstkp" );
    // As a daemon thread it does not keep the JVM running at exit.
    pane.worker.setDaemon( true );
    pane.worker.start();

  }

  /**
   * Ergebnisliste eintragen
   * @param ResultList Ergebnisdaten, Zeilen unter dem Schlüssel "TABLEDATA"
   * @param graph Ergebnistabelle
   */
  public void fillGraph(Map ResultList, VstkpTable graph) {
    // A null ResultList becomes an empty map with no TABLEDATA, so the table gets no rows;
    // startAudit and projectChanged clear tables this way.
    if(attribs == null) {
      return;
    }
    // Tabellen füllen
    if( graph == null ) {
      return;
    }

    Map dataMap = ResultList != null ? ResultList : new HashMap();

    Vector records = new Vector();
    Map hm1;

    hm1 = MapUtil.getMap(dataMap, "TABLEDATA", (Map)null);
    if( hm1 != null ) {
      int aktZeile = 0;

      Iterator ite1 = hm1.entrySet().iterator();
      while( ite1.hasNext() ) {
        Map.Entry entry1 = (Map.Entry)ite1.next();
        String key1 = (String)entry1.getKey(); // id
        Map value1 = (Map)entry1.getValue();

        if( value1 != null ) {
          ResultRow rec = new ResultRow();

          // POS counts every entry from 1, including entries with a null row, so entries a, b with
          // a null value, and c get POS 1 and 3; the number is written into the caller's row map.
          value1.put( "POS" , aktZeile+1 );

          rec.values = value1;

          records.add( rec );
        }

        aktZeile++;
      }
    }

    // Ergebnis in Tabelle eintragen
    if( graph != null ) {
      graph.applyReference((Object)dataMap);
      HashMap ctx = new HashMap();
      ctx.put( "REFOBJ",records);
      ctx.put("PARA0", "DATAVEC");
      graph.runWork(ctx);
    }
    return;
  }

  /**
   * Aktion starten
   * @param e ActionEvent
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    String id = e != null ? e.getActionCommand() : null;

    // Benutzerabbruch-Panel
    if( "STOPME".equals( id ) ) {
      stopAudit();
      return;
    }

    check(id, null);
  }

/**
 * Den Prüfvorgang starten
 * @param id id
 * @return true wenn erkannt
 */
  @Override
  public boolean check(String id, Map ctx) {
    System.out.println( "-----VSTKP_Pane.performAction.id=" + id );

    // Only APPLY is handled: it starts the audit and returns true, and any other id returns false.
    if( StringUtil.equals( id, "APPLY", true ) ) {
      Map args = new HashMap();

      startAudit();
      return true;
    }

    return false;
  }

  /**
   * Stoppt den Prozess
   */
  final void stopAudit() {
    // stopFlags is a one-element array so that the worker and ReferenceIndex see the same flag; it
    // stays set until the next AuditWorker run clears it.
    stopFlags[0] = true;
    int graphCount = graphs != null ? graphs.length : 0;
    for( int i=0; i<graphCount; i++) {
      VstkpTable graph = graphs[i];
      if( graph != null ) {
        // Each table is also asked to stop its own work.
        graph.requestStop();
      }
    }

  }

  public void showWindow(JFrame myParentFrame) {
    boolean initial = frame == null;
    // The frame is built, sized, placed and registered only on the first call; later calls only
    // restore its bounds and show it.
    if( initial ) {
      String title = SelroTiaMsg.Instance().Get("&Vollstaendigkeitspruefung");
      frame = new VstkpFrame(this, title);
      frame.setIconImages( Main_Frame.iconImages );
      frame.getContentPane().add(this);
      frame.pack();

      FrameGroupController.getInstance().addFrame( frame );

      WindowUtil.scaleWindow(frame, 0.6, 0.5);

      frame.setLocationRelativeTo(myParentFrame);

      PropertySetRegistry.getInstance().attachProperties(this);

      int rebused = 0;
    }

    WindowUtil.restoreWindowBounds(frame, myParentFrame);

    // VstkpFrame.setVisible also calls stopAudit, so showing the window raises the stop flag as
    // well.
    frame.setVisible( true );
    WindowUtil.bringToFront(frame);

    CursorUtil.resetCursors(frame);
  }

  /**
   * @see app.util.PropertyStore#setName2(String)
   */
  @Override
  public void setName2(String name) {
    identifier = name;

    PropertySetRegistry.getInstance().register(identifier, this);
  }

  /**
   * @see app.util.PropertyStore#getName2()
   */
  @Override
  public String getName2() {
    return identifier;
  }

  /**
   * @see app.util.PropertyStore#getProperties()
   */
  @Override
  public TsProperties getProperties() {
    TsProperties props = new TsProperties();
    // frame is still null here when showWindow has never run.
    props.putString("WinBounds", WindowUtil.getBoundsString(frame));
    int graphCount = graphs != null ? graphs.length : 0;
    for (int i = 0; i < graphCount; i++) {
      VstkpTable graph = graphs[i];
      if (graph != null) {
        TsProperties tableProps = graph.getProperties();
        // trennt die Werte der einzelnen Tabellen
        if (i > 0) {
          // With two tables, the first keeps plain keys and the second's keys get the affix ".1";
          // setProperties selects them again with the same string.
          tableProps = TsProperties.withAffix(tableProps, "." + i, true);
        }
        props.addAll(tableProps);
      }
    }
    return props;
  }

  /**
   * @see app.util.PropertyStore#setProperties(TsProperties)
   */
  @Override
  public void setProperties(TsProperties prop) {
    // The incoming set is merged into properties before anything else happens.
    properties.addAll(prop);
    if (prop == null) {
      return;
    }

    // Bounds are applied only once the frame exists; before the first showWindow they are not
    // applied here.
    if (frame != null) {
      String winBounds = prop.getProperty("WinBounds", null);
      JFrame parent = SelroTiaProps.Instance().getMainWindow();
      WindowUtil.restoreBounds(frame, parent, winBounds, true);
    }

    int graphCount = graphs != null ? graphs.length : 0;
    for (int i = 0; i < graphCount; i++) {
      VstkpTable graph = graphs[i];
      if (graph != null) {
        // Table 0 receives the whole set, including the keys meant for the other tables.
        TsProperties tableProps = prop;
        // trennt die Werte der einzelnen Tabellen
        if (i > 0) {
          tableProps = TsProperties.filterByPrefix(tableProps, "." + i, true, false);
        }
        graph.setProperties(tableProps);
      }
    }
  }

}
