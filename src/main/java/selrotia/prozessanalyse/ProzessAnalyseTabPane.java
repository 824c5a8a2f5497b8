/*
 * Builds a panel of analysis tabs, choosing which tabs exist from the program edition, and saves
 * and restores each tab's settings under its own key affix. buildUi has to run first: it creates
 * the tab pane and the panes, wraps them in a glass pane whose cancel button stops running tasks,
 * and only then registers for project changes. show creates the frame on its first call and reuses
 * it on later calls. getProperties and setProperties pass settings to each pane that exists, and
 * projectChanged adds or removes the diagram tab according to a project property.
 */
package selrotia.prozessanalyse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import app.gui.CursorUtil;
import app.gui.NamedTabbedPane;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.glasspane.GlassCancelPanel;
import ts.gui.glasspane.GlassPane;
import ts.gui.window.WindowUtil;
import app.util.Cancelable;
import app.util.PropertyStore;
import app.util.ResourceContents;
import app.util.Stoppable;
import app.util.TsProperties;

import selrotia.FeatureFlags;
import selrotia.FrameGroupController;
import selrotia.Main_Frame;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.analyze.DiagAnalyzePane;
import selrotia.searchresources.CategoryAnalyzePane;
import selrotia.searchresources.DwellTimePane;
import selrotia.searchresources.InputOutputCheckPane;
import selrotia.searchresources.LostFileAnalyzePane;
import selrotia.searchresources.LostIdAnalyzePane;
import selrotia.searchresources.ProcessUsagePanel;
import selrotia.searchresources.SymbolCheckPane;
import selrotia.searchresources.UsageProcessPane;

/**
 * Hauptfenster zur Ausgabe der Ergebnisse nach der 
 * Überprüfung aller Prozesse auf fehlerhafte Attribute etc.
 */
public class ProzessAnalyseTabPane extends JPanel implements ActionListener,
			      PropertyStore,
			      ProjectChangeListener {
    
    /**
     * Created in buildUi; projectChanged dereferences it, which is why the listener registration
     * happens at the end of buildUi and not in the constructor.
     */
    private NamedTabbedPane 		 the_Pane;
    /**
     * Layer over the tab pane that carries the cancel panel; handed out through getGlassPane.
     */
    private GlassPane tabGlassPane;
    /**
     * Each pane field stays null unless its edition check in buildUi created it; stopRunningTasks,
     * getProperties and setProperties rely on that to skip tabs that do not exist.
     */
    private ProzessAnalysePane 		p_AnalyseProject;
    private ProzessAnalysePane 		p_AnalyseFile;
    private CategoryAnalyzePane 	p_CategoryAnalyse;
    private DwellTimePane 		p_VerweilzeitUebersicht;
    private LostIdAnalyzePane 		p_LostIdAnalyse;
    private LostFileAnalyzePane 	p_LostFileAnalyse;
    private SymbolCheckPane 		p_SymbolCheck;
    private InputOutputCheckPane 	p_InputOutputCheck;
    private ProcessUsagePanel 	p_VerwendungP; // Prozessverwendung
    private UsageProcessPane 	p_VerwendungPK; // Prozesskettenverwendung
    private DiagAnalyzePane 		p_DiagAnalyse;
    /**
     * Created by the first show call and reused afterwards; setProperties checks it for null so
     * bounds are only restored on an existing window.
     */
    private JFrame 			the_Frame;
    private String             name; // PropertySet
    /**
     * Collects every property set passed to setProperties, including sets that arrive before the
     * window exists.
     */
    private TsProperties   savedProperty = new TsProperties();
    
    /**
     * Starts with a null layout, which buildUi replaces with BorderLayout; setName2 registers this
     * object with the property registry at construction time, before any tab exists.
     */
    public ProzessAnalyseTabPane() {
	super(null);
	setName2("selrotia.ProzessAnalyse_TabPane");
    }
    
    /**
     * Tabs are added in a fixed order that later steps depend on: the feature-flag steps and the
     * diagram tab use getTabCount()-1 as the index of the tab just added.
     */
    public void buildUi() {
	this.setLayout(new BorderLayout());
	the_Pane = new NamedTabbedPane();  
	the_Pane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

	boolean isEDITOR = SelroTia_Version_Mgr.Instance().isEDITOR();
	boolean isReadO = SelroTia_Version_Mgr.Instance().isReadOnly();
	boolean isViewer = SelroTia_Version_Mgr.Instance().isViewer();
	
	// GlassPane is necessary for cancellation of long-time tasks
	tabGlassPane = new GlassPane();
	GlassCancelPanel panel1 = new GlassCancelPanel(true, -1);
	JButton button = panel1.getCancelButton();
	// The action command set on the next line must equal the string tested in actionPerformed, or
	// pressing cancel does nothing.
	button.addActionListener(this);
	button.setActionCommand("STOPME");
	tabGlassPane.setGlassComponent((Component) panel1);
	
	tabGlassPane.setContent(the_Pane);
	add(tabGlassPane, BorderLayout.CENTER );
		
	// The editor edition gets every tab; read-only and viewer editions get only the category tab,
	// so all other pane fields stay null there.
	if (isEDITOR) {

	    SelroTiaMsg lng = SelroTiaMsg.Instance();
	    String sProjekt = lng.Get("&Projekt");
	    String ProzessAnalyse = lng.Get("&ProzessAnalyse");
	    String title = ProzessAnalyse + " (" + sProjekt + ")";

	    this.p_AnalyseProject = new ProzessAnalysePane(this, AnalyseType.PA_PROJECT);
            this.p_AnalyseProject.initialize();
	    the_Pane.addTab(title, this.p_AnalyseProject);
	}
	
	if (isEDITOR) {

	    SelroTiaMsg lng = SelroTiaMsg.Instance(); 
	    String sDatei = lng.Get("&Datei");
	    String ProzessAnalyse = lng.Get("&ProzessAnalyse");
	    String title = ProzessAnalyse + " (" + sDatei + ")";

	    this.p_AnalyseFile = new ProzessAnalysePane(this, AnalyseType.PA_FILE);
            this.p_AnalyseFile.initialize();

	    the_Pane.addTab(title, this.p_AnalyseFile);

	}
	
	// weitere Tab-Panes (Category Read Only-Version)	
	if (isEDITOR || isReadO || isViewer) {
	    SelroTiaMsg lng = SelroTiaMsg.Instance();
	    String CAT = lng.Get("&Category");
	    String UEB = lng.Get("&Datei.Uebersicht");
	    String text1 = CAT + " - " + UEB;
	    String text2 = lng.Get("&Analyse_bezgl_einer_bestimmten_Kategorie_Bsp_Rolle");

	    this.p_CategoryAnalyse = new CategoryAnalyzePane(this);
            this.p_CategoryAnalyse.initUi();
	    the_Pane.addTab(text1, null, p_CategoryAnalyse, text2);
	}
	
	if (isEDITOR) {
	    SelroTiaMsg lng = SelroTiaMsg.Instance();
	    String VerweilzeitenUebersicht = lng.Get("&Verweilzeiten");
	    String Vz = lng.Get("&Uebersicht welche Prozesse Verweilzeiten enthalten");
	
	    this.p_VerweilzeitUebersicht = new DwellTimePane(this);
            this.p_VerweilzeitUebersicht.init();
	    the_Pane.addTab(VerweilzeitenUebersicht, null, p_VerweilzeitUebersicht, Vz);
	}
	
	if (isEDITOR) {

	    SelroTiaMsg lng = SelroTiaMsg.Instance();   
	    String text1 = lng.Get("&Verwaiste_Ids");
	    String text2 = lng.Get("&Ausgabe_aller_verwaister_IDs");
	    String text3 = lng.Get("&Verwaiste_IDs_entfernen");
	    String text4 = "<html>" + text2 + "<br>" + text3;
		    
	    String tip = ResourceContents.readText("/selrotia/searchresources/html/Verwaiste_IDs_tooltip1.txt");	    

	    this.p_LostIdAnalyse = new LostIdAnalyzePane(this);
            this.p_LostIdAnalyse.initialize();
	    the_Pane.addTab(text1, null, p_LostIdAnalyse, tip);
	}
	
	if (isEDITOR) {

	    SelroTiaMsg lng = SelroTiaMsg.Instance();   
	    String text1 = lng.Get("&Verwaiste_Dateien");	
	    String text2 = lng.Get("&Ausgabe_aller_nicht_lesbarer_Datei_Referenzen");
	    String text3 = lng.Get("&Verwaiste_Dateireferenzen_entfernen");
	    String text4 = "<html>" + text2 + "<br>" + text3;
		    
	    String tip = ResourceContents.readText("/selrotia/searchresources/html/Verwaiste_Dateien_tooltip1.txt");
	    
	    this.p_LostFileAnalyse = new LostFileAnalyzePane(this);
            this.p_LostFileAnalyse.build();
	    the_Pane.addTab(text1, null, p_LostFileAnalyse, tip);
	}
	
	if (isEDITOR) {
	    SelroTiaMsg lng = SelroTiaMsg.Instance();   
	    String text1 = lng.Get("&Symbole");
	    String text2 =  lng.Get("&Verwendung_Symbole_in_Prozessen");
		    
	    this.p_SymbolCheck = new SymbolCheckPane(this);
            this.p_SymbolCheck.init();
	    the_Pane.addTab(text1, null, p_SymbolCheck, text2);
	}
		
	if (isEDITOR) {
	    SelroTiaMsg lng = SelroTiaMsg.Instance();   
	    String text1 = lng.Get("&Input_Output");
	    String text2 = lng.Get("&Verwendung_Input_Output");
		    
	    this.p_InputOutputCheck = new InputOutputCheckPane(this);
            this.p_InputOutputCheck.initialize();
	    the_Pane.addTab(text1, null, p_InputOutputCheck, text2);
	}
		
	// Prozessverwendung
	if (isEDITOR) {
	    SelroTiaMsg lng = SelroTiaMsg.Instance();   
	    String text1 = lng.Get("&Verwendung_Prozesse");
	    String text2 = lng.Get("&Verwendung_Prozesse");
		    
	    this.p_VerwendungP = new ProcessUsagePanel(this);
            this.p_VerwendungP.buildUi();
	    this.the_Pane.addTab(text1, null, p_VerwendungP, text2);
	    
	    // Prozessverwendung abhängig von FEATURE disablen
	    boolean enable = FeatureFlags.isFeatureThree();
	    // Disables both the panel's controls and its tab header; in the editor edition this is the
	    // ninth tab, so getTabCount() is 9 and the index set is 8.
	    TSGuiUtil.setEnabledRecursive((Container) p_VerwendungP, enable);
	    int tabcount=this.the_Pane.getTabCount();
	    this.the_Pane.setEnabledAt  (tabcount-1, enable);	    
	}
	
	// Prozesskettenverwendung
	if (isEDITOR) {
	    SelroTiaMsg lng = SelroTiaMsg.Instance();
	    String text1 = lng.Get("&Verwendung_Prozessketten");
	    String text2 =  lng.Get("&Verwendung_Prozessketten");
		    
	    this.p_VerwendungPK = new UsageProcessPane(this);
            this.p_VerwendungPK.initialize();
	    this.the_Pane.addTab(text1, null, p_VerwendungPK, text2);
	    
	    // Prozesskettenverwendung abhängig von FEATURE disablen
	    boolean enable = FeatureFlags.isFeatureThree();
	    // Same as above for the tenth tab: getTabCount() is 10, so index 9 is enabled or disabled.
	    TSGuiUtil.setEnabledRecursive((Container) p_VerwendungPK, enable);
	    int tabcount=this.the_Pane.getTabCount();
	    this.the_Pane.setEnabledAt  (tabcount-1, enable); 
	}
	
	// Tab with diagram information
	if (isEDITOR) {
	    
	    this.p_DiagAnalyse = new DiagAnalyzePane(this);
	    this.p_DiagAnalyse.buildUi();
	    String text1 = SelroTiaMsg.Instance().Get("&Diagram_Info");	 
	    
	    this.the_Pane.addTab(text1, p_DiagAnalyse);
	    // The diagram pane and its tab index are recorded under the key Diagram_Info so
	    // projectChanged can find, remove and re-add this tab by key rather than by a fixed
	    // position.
	    this.the_Pane.putComponent("Diagram_Info", this.p_DiagAnalyse);
	    this.the_Pane.registerTitle("Diagram_Info", this.the_Pane.getTabCount()-1);
	}
	
	
	    // set font of the text fields used for output of symbol, stream etc. 
	    Font currFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
	    // Applies the font configured under TEXTFIELD.FONT to components of class JComponent
	    // inside the tab pane.
	    TSGuiUtil.setFontForClass(the_Pane, JComponent.class, currFont, true);
	
	
	// Registration comes last because projectChanged uses the_Pane and p_DiagAnalyse; the direct
	// call then applies the current project's DiagAnalyze setting, removing the diagram tab just
	// added when that property is false.
	ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	projectChanged();
    }
    
    public GlassPane getGlassPane() {
	return tabGlassPane;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
	// A null event yields a null command, and any command other than STOPME is ignored.
	String cmd = arg0 != null ? arg0.getActionCommand() : null;
        if ("STOPME".equals(cmd)) {
            // Stop worker
            stopRunningTasks();
            return;
        }
    }    
    
    /**
     * The instanceof tests also fail on null, so panes not built in this edition are skipped;
     * depending on the interface a pane implements, it is either stopped or cancelled.
     */
    final void stopRunningTasks() {
  	
              if (p_AnalyseProject instanceof Stoppable) p_AnalyseProject.stop();
              if (p_AnalyseFile instanceof Stoppable) p_AnalyseFile.stop();
              if (p_CategoryAnalyse instanceof Stoppable) p_CategoryAnalyse.stop();
              if (p_VerweilzeitUebersicht instanceof Stoppable) p_VerweilzeitUebersicht.stop();
           
              if (p_LostIdAnalyse instanceof Cancelable) p_LostIdAnalyse.cancel();
              if (p_LostFileAnalyse instanceof Cancelable) p_LostFileAnalyse.cancel();
              if (p_SymbolCheck instanceof Stoppable) p_SymbolCheck.stop();
              if (p_InputOutputCheck instanceof Cancelable) p_InputOutputCheck.cancel();
        
    }
    
    public void show(JFrame pframe){

	// Frame setup runs only on the first call; later calls skip to restoring bounds and showing
	// the existing frame.
	if (the_Frame == null){

	    SelroTiaMsg lng = SelroTiaMsg.Instance();   
	    String text1 = lng.Get("&ProzessAnalyse");
	    String text2 = lng.Get("&Analyse");

	    the_Frame = new ProzessAnalyseWindow(this, text2);
	    the_Frame.setIconImages(Main_Frame.iconImages);

	    the_Frame.getContentPane().add(this);
	    // Packing first gives the frame its preferred size before scaleWindow is given the
	    // fractions 0.6 and 0.5.
	    the_Frame.pack();

	    FrameGroupController fgc = FrameGroupController.getInstance();
	    // Adds the frame to the shared FrameGroupController instance.
	    fgc.addFrame(the_Frame);
	    WindowUtil.scaleWindow(the_Frame, 0.6, 0.5);
	    // The tabs fix their preferred size, so the window is also kept at least as large as its
	    // controls need: a smaller fraction would put the tool row's last controls outside it.
	    the_Frame.setMinimumSize(the_Frame.getMinimumSize());

	    // Positions the new frame relative to pframe.
	    the_Frame.setLocationRelativeTo(pframe);	    
	    
	    
	    // Register
	    PropertySetRegistry.getInstance().attachProperties(this);

	    int index = 0;

	}

	// Runs on every call, not just the first, before the frame is made visible and brought to the
	// front.
	WindowUtil.restoreWindowBounds(this.the_Frame, pframe);
	the_Frame.setVisible(true);
	WindowUtil.bringToFront(the_Frame);
	
	CursorUtil.resetCursors(the_Frame);

    }
    
    // PropertySet

    @Override
    public void setName2(String name) {
	// Called from the constructor, so this object is registered under its name before buildUi
	// creates any pane.
	this.name=name;
	PropertySetRegistry.getInstance().register(this.name, this);
    }


    @Override
    public String getName2() {
	return this.name;
    }


    /**
     * @see app.util.PropertyStore#getProperties()
     */
    @Override
    public TsProperties getProperties() {
        // Each pane's settings are stored under its own affix string, and setProperties filters by
        // the same strings as prefixes, so the strings in both methods must stay identical; the
        // diagram pane saves no settings.
        TsProperties props = new TsProperties();
        // The frame bounds are saved under WinBounds next to the pane settings.
        props.putValue("WinBounds", WindowUtil.getBoundsString(the_Frame));
        
	if (this.p_AnalyseProject != null) {
            props.addAll(TsProperties.withAffix(p_AnalyseProject.getTableProperties(), "ProzessAnalyzeProject.", false));
	}
	if (this.p_AnalyseFile != null) {
	    props.addAll(TsProperties.withAffix(p_AnalyseFile.getTableProperties(), "ProzessAnalyzeFile.", false));
	}
	if (this.p_CategoryAnalyse != null) {
	    props.addAll(TsProperties.withAffix(p_CategoryAnalyse.getProperties(), "CategoryAnalyze.", false));
	}
	if (this.p_VerweilzeitUebersicht != null) {
	    props.addAll(TsProperties.withAffix(p_VerweilzeitUebersicht.getProperties(), "VerweilzeitenUebersicht.", false));
	}
	if (this.p_LostIdAnalyse != null) {
	    props.addAll(TsProperties.withAffix(p_LostIdAnalyse.getProperties(), "LostIdAnalyze.", false));
	}
	if (this.p_LostFileAnalyse != null) {
	    props.addAll(TsProperties.withAffix(p_LostFileAnalyse.getProperties(), "LostFileAnalyze.", false));
	}
	if (this.p_SymbolCheck != null) {
	    props.addAll(TsProperties.withAffix(p_SymbolCheck.getProperties(), "SymbolCheck.", false));
	}
	if (this.p_InputOutputCheck != null) {
	    props.addAll(TsProperties.withAffix(p_InputOutputCheck.getProperties(), "InputOutputCheck.", false));
	}

	// Prozessverwendung
	if (this.p_VerwendungP != null) {
	    props.addAll(TsProperties.withAffix(p_VerwendungP.getProperties(), "VerwendungP.", false));
        }
	
	// Prozesskettenverwendung
	if (this.p_VerwendungPK != null) {
	    props.addAll(TsProperties.withAffix(p_VerwendungPK.getProperties(), "VerwendungPK.", false));	    
        }	
	
	
        return props;
    }


    /**
     * @see app.util.PropertyStore#setProperties(app.util.TsProperties)
     */
    @Override
    public void setProperties(TsProperties props) {
	// Remember in instance property
	savedProperty.addAll(props);
	
        // The set has already been added to savedProperty at this point, so a null set changes
        // nothing further.
        if (props == null) return;
	TsProperties props1;
	
        if (the_Frame != null) {
            // Bounds are restored only on an existing frame, with the main window as parent and a
            // visibility check; settings applied before the first show do not move any window.
            String bounds = props.getProperty("WinBounds", null);
            JFrame parent = SelroTiaProps.Instance().getMainWindow();
            WindowUtil.restoreBounds(the_Frame, parent, bounds, true /* check visibility */);
        }
	if (this.p_AnalyseProject != null) {
	    // Only keys beginning with the pane's prefix reach that pane, so panes cannot see each
	    // other's settings.
	    props1 = TsProperties.filterByPrefix(props, "ProzessAnalyzeProject.", true, true);
            p_AnalyseProject.setTableProperties(props1);
	}
	 if (this.p_AnalyseFile != null) {
	    props1 = TsProperties.filterByPrefix(props, "ProzessAnalyzeFile.", true, true);
            p_AnalyseFile.setTableProperties(props1);
        }	
	 if (this.p_CategoryAnalyse != null) {
	    props1 = TsProperties.filterByPrefix(props, "CategoryAnalyze.", true, true);
	    this.p_CategoryAnalyse.setProperties(props1);
	}
	 if (this.p_VerweilzeitUebersicht != null) {
	    props1 = TsProperties.filterByPrefix(props, "VerweilzeitenUebersicht.", true, true);
            this.p_VerweilzeitUebersicht.setProperties(props1);
	}	
	 if (this.p_LostIdAnalyse != null) {
	    props1 = TsProperties.filterByPrefix(props, "LostIdAnalyze.", true, true);
            this.p_LostIdAnalyse.setProperties(props1);
	 }
	 if (this.p_LostFileAnalyse != null) {
	    props1 = TsProperties.filterByPrefix(props, "LostFileAnalyze.", true, true);
	    this.p_LostFileAnalyse.setProperties(props1);
	}
	if (this.p_SymbolCheck != null) {
	    props1 = TsProperties.filterByPrefix(props, "SymbolCheck.", true, true);
	    this.p_SymbolCheck.setProperties(props1);
	}	
	 if (this.p_InputOutputCheck != null) {
	    props1 = TsProperties.filterByPrefix(props, "InputOutputCheck.", true, true);
            this.p_InputOutputCheck.setProperties(props1);            
	}
	// Prozessverwendung
	if (this.p_VerwendungP != null) {
	    props1 = TsProperties.filterByPrefix(props, "VerwendungP.", true, true);
	    this.p_VerwendungP.setProperties(props1);
        }
	
	// Prozesskettenverwendung
	if (this.p_VerwendungPK != null) {
	    props1 = TsProperties.filterByPrefix(props, "VerwendungPK.", true, true);
	    // The process-chain usage pane receives its settings through applyProperties, unlike the
	    // other panes, which use setProperties or setTableProperties.
	    this.p_VerwendungPK.applyProperties(props1);            
	}	
	
    }
	
    
    @Override
    public void projectChanged() {
    	// tab Diagram Info is visible if project property DiagAnalyze is true
	if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return;
	
	   boolean DiagAnalyze = SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS", "DiagAnalyze", false);
	   // Although named tabCount, this holds the index registered for the key; a negative value
	   // means the diagram tab is currently absent.
	   int tabCount = this.the_Pane.indexOfTitle("Diagram_Info");
	   // Each branch acts only when the tab state and DiagAnalyze disagree, so repeated
	   // notifications with an unchanged property leave the tabs alone.
	   if ( (tabCount > -1) && (!DiagAnalyze) ) {
	       this.the_Pane.removeTitle("Diagram_Info");
	   }
	   else if ( (tabCount < 0) && (DiagAnalyze) ) {
	       SelroTiaMsg lng = SelroTiaMsg.Instance();
	     
	       String text1 = lng.Get("&Diagram_Info");	 
	    
	       // A re-added tab goes to the end of the tab row, so its new index, getTabCount()-1, is
	       // registered again under the same key.
	       this.the_Pane.addTab(text1, p_DiagAnalyse);
	       this.the_Pane.putComponent("Diagram_Info", this.p_DiagAnalyse);
	       this.the_Pane.registerTitle("Diagram_Info", this.the_Pane.getTabCount()-1);
	   }
   }

}
