/*
 * Runs a desktop window in which configuration files of the current project are edited in internal
 * frames, with an overview frame for the project and menus that route to this class's methods.
 * Editor frames are kept in openFrames under their canonical path; editFile adds them, and
 * vetoableChange, called whenever one is about to close, asks to save unsaved changes, can veto
 * the close, removes the entry and writes the frame's settings to CfgEditorIni. openProject
 * switches projects: it closes every editor frame, which runs vetoableChange again, then sets the
 * new project directory and rebuilds the overview. A change to the exchange file monitored by
 * propertyStore reaches onFileChanged, which can request a project switch from outside. At
 * startup, createMainFrame checks the Java version and the single-instance lock, picks the project
 * directory and builds the window, and openStartupWindow then opens either the overview or the
 * project chooser.
 */
package selrotia.cfgeditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import app.gui.AbstractMenuBar;
import app.gui.FontMgr;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.LookAndFeelUtil;
import app.gui.MnemonicUtil;
import app.gui.OptionPaneDefaults;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.AllDirectoriesFilter;
import ts.gui.filechooser.PathFileChooser;
import ts.gui.graphic.Geom_Util;
import ts.gui.window.DialogUtil;
import ts.gui.window.KeyDispatchWindow;
import ts.gui.window.TsSplashScreen;
import ts.gui.window.WindowUtil;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.JavaVersion;
import app.util.MainArgs;
import app.util.PropertyStore;
import app.util.SingleInstanceLock;
import app.util.SystemOutLogger;
import app.util.TsProperties;
import app.util.Win_SpecialFolders;
import ts.util.filemonitor.FileChangeEvent;
import ts.util.filemonitor.FileChangeListener;
import ts.util.inifile.TSIniFile.Section;

import lorravan.gui.bpk2.EditorHost;
import lorravan.gui.bpk2.EditorMenus;
import lorravan.gui.common.functable.TableActionHandler;
import lorravan.gui.common.functable.dialog.TableInsertEmptyRowsDialog;

import selrotia.ET_Dir;
import selrotia.ExploreIcons;
import selrotia.MessageDialogs;
import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.desktop.FrameLayout;
import selrotia.filechooser.ProjectFileChooser;

/**
 *
 * <p>Overview
 * <ul>
 *   <li>Menue Datei
 *   <ul>
 *     <li>Speichern</li>
 *   <li>ProjectDir waehlen
 *     </li>
 *   </ul>
 *   </li>
 * </ul>
 *
 *
 */
public class CFGE_Frame extends JFrame implements EditorHost, VetoableChangeListener, PropertyStore , FileChangeListener {

	public static final String CFG_EDITOR_NAME = "CFG-Editor";
	/**
	 * Built once when the class loads and used for the window title, dialog titles and the splash
	 * screen.
	 */
	public static final String appTitle = SelroTiaMsg.Instance().Get("&AppName(R)") + " " + CFG_EDITOR_NAME;

	private static final String VERSION = "1.0";

	public static String TOOL_ICON_PATH = "/selrotia/cfgeditor/images/tool16.gif";

	private JMenuBar menuBar;

	private JDesktopPane desktop;

	/**
	 * True when the constructor's directory check or a later openProject succeeded; openTableFrame
	 * does nothing while it is false, and openStartupWindow uses it to choose between overview and
	 * chooser.
	 */
	private boolean projectLoaded;

	/**
	 * JDesktopPane paints higher layers above lower ones, so help stays above dialogs and dialogs
	 * above editor and overview frames.
	 */
	final static Integer EDITOR_LAYER = Integer.valueOf(5);;
	final static Integer DIALOG_LAYER = Integer.valueOf(6);
	final static Integer HELP_LAYER = Integer.valueOf(7);

	/**
	 * Watches the exchange file; its change events arrive in onFileChanged, which reads the
	 * request through readProperties.
	 */
	private ExchangeFileMonitor propertyStore;

	/**
	 * open frames indexed by Path
	 */
	private Map openFrames = new HashMap();

	/**
	 * Built on the first openProject and then reused, so its start directory and dialog bounds are
	 * set only once.
	 */
	private PathFileChooser projectChooser;

	/**
	 * Created on first use and added to the desktop again whenever it is no longer a child of it.
	 */
	private HelpFrame helpFrame;

	/**
	 * The project overview; set to null on a project switch so openTableFrame builds a new one for
	 * the new project.
	 */
	private CfgOverviewFrame tableFrame;

	/**
	 * Built on the first setFunctionTable call and kept for later calls.
	 */
	private TableInsertEmptyRowsDialog insertRowsDialog;

	/**
	 * Set to true in createMainFrame after the UI font defaults have been changed.
	 */
	public static boolean fontsOverridden;

	public CFGE_Frame( String projectDir ){
		super();
		this.setTitle( appTitle );

		if( projectDir != null )
			this.setTitle( appTitle + " : " + projectDir  );

		// The result decides whether a project counts as loaded; a null or invalid directory
		// leaves projectLoaded false.
		this.projectLoaded = SelroTiaUtil.Instance().checkProjectDir( projectDir, null, null, appTitle );
		// The desktop must exist before menus and listeners can lead to frames being added to it.
		this.initDesktop();
		this.initMenuBar();
		// Makes this frame the EditorHost target of the shared EditorMenus actions used by the
		// Edit and Table menus.
		EditorMenus.getInstance().setTarget( this );

	  String propertySetName = this.getName2();
		// Registered under the fixed name from getName2; createMainFrame later calls
		// attachProperties for this frame.
		PropertySetRegistry.getInstance().register( propertySetName, this );

		this.propertyStore = new ExchangeFileMonitor();
		// The listener is added last, once desktop and menus exist, since onFileChanged may open
		// the project and its frames.
		this.propertyStore.addListener( this );
	}

	protected void initMenuBar(){
		// Set up the menu bar.
		this.menuBar = new JMenuBar();
		this.menuBar.setOpaque( true );

		JMenu fileMenu = this.createFileMenu();
		JMenu editMenu = this.createEditMenu();
		JMenu tableMenu = this.createTableMenu();
		JMenu helpMenu = this.createHelpMenu();

		// Menus appear left to right in the order they are added here.
		this.menuBar.add( fileMenu );
		this.menuBar.add( editMenu );
		this.menuBar.add( tableMenu );
		this.menuBar.add( helpMenu );

		this.setJMenuBar( this.menuBar );

		return;
	}

	protected JMenu createFileMenu(){

		String st2 = null;
		st2 = GuiMessages.getInstance().Get( "&Datei" );
		JMenu menu = new JMenu( st2 );

		String menuBarEntryId = null;

		menuBarEntryId = "DATEI.PROJEKT_AUSWAHL";
		JMenuItem projectItem = AbstractMenuBar.newMenuItem( menuBarEntryId, SelroTiaMsg.Instance().Get( "&Datei.Projektauswahl" ) + "...", ExploreIcons.projectPath, null, null, null, null );

		JMenuItem overviewItem = AbstractMenuBar.newMenuItem( menuBarEntryId, SelroTiaMsg.Instance().Get( "&Datei.Uebersicht" ), null, null, null, null, null );

		menuBarEntryId = "DATEI.BEENDEN";
		JMenuItem exitItem = AbstractMenuBar.newMenuItem( menuBarEntryId, GuiMessages.getInstance().Get( "&Beenden" ), "/ts/gui/images/Exit.gif", null, null, null, null );

		menuBarEntryId = "DATEI.SPEICHERN";
		JMenuItem saveItem = AbstractMenuBar.newMenuItem( menuBarEntryId, SelroTiaMsg.Instance().Get( "&Datei.Speichern" ), "/selrotia/images/Save.gif", null, "Ctrl", "s", "s" );

		projectItem.addActionListener( new ProjectSelectListener( this ) );

		overviewItem.addActionListener( new OverviewListener( this ) );

		exitItem.addActionListener( new ExitListener( this ) );

		saveItem.addActionListener( new FrameSaveListener( this ) );

		// Items are added in a different order than they were created: overview, save, project
		// selection, exit.
		menu.add( overviewItem );
		menu.add( saveItem );

		menu.addSeparator();

		// Insert Choose Project dir
		menu.add( projectItem );

		menu.addSeparator();

		menu.add( exitItem );

		return menu;
	}

	protected JMenu createEditMenu(){
		JMenuItem mi2 = null;

		String st2 = null;
		st2 = GuiMessages.getInstance().Get( "&Edit" );
		JMenu menu = new JMenu( st2 );

		// Each item is built from a shared Action, so its text and enabled state follow that
		// Action.
		mi2 = new JMenuItem( EditorMenus.getInstance().getUndoAction() );
		mi2 = menu.add( mi2 );

		mi2 = new JMenuItem( EditorMenus.getInstance().getRedoAction() );
		mi2 = menu.add( mi2 );

		menu.addSeparator();

		mi2 = new JMenuItem( EditorMenus.getInstance().getCutAction() );
		mi2 = menu.add( mi2 );

		mi2 = new JMenuItem( EditorMenus.getInstance().getCopyAction() );
		mi2 = menu.add( mi2 );

		mi2 = new JMenuItem( EditorMenus.getInstance().getPasteAction() );
		mi2 = menu.add( mi2 );

		menu.addSeparator();

		mi2 = new JMenuItem( EditorMenus.getInstance().getInsertAction() );
		menu.add( mi2 );

		// the preferences item is created but not added to the menu
		mi2 = new JMenuItem( "Preferences..." );
		mi2.addActionListener( new PreferencesListener( this ) );

		return menu;
	}

	protected JMenu createTableMenu(){

		JMenuItem mi2;

		String st2 = null;
		st2 = SelroTiaMsg.Instance().Get( "&Tabelle" );
		JMenu menu = new JMenu( st2 );

		// Row and column actions are added as Actions; only the check item gets its own listener.
		menu.add( EditorMenus.getInstance().getTableRowAction() );

		menu.add( EditorMenus.getInstance().getTableColumnAction() );

		menu.addSeparator();


		{
			String menuBarEntryId = "PRUEFEN";
			mi2 = AbstractMenuBar.newMenuItem( menuBarEntryId, SelroTiaMsg.Instance().Get( "&Pruefen" ), null, null, null, null, null );
			menu.add( mi2 );
			mi2.addActionListener( new CheckListener( this ) );
		}

		return menu;
	}

	protected JMenu createHelpMenu(){

		String st2 = null;
		st2 = SelroTiaMsg.Instance().Get( "&Hilfe" );
		JMenu menu = new JMenu( st2 );

		String menuBarEntryId = null;
		menuBarEntryId = "HILFE.UEBER";
		JMenuItem aboutItem = AbstractMenuBar.newMenuItem( menuBarEntryId, SelroTiaMsg.Instance().Get( "&Ueber" ) + "...", "/selrotia/images/Info.gif", null, null, null, "b" );

		menuBarEntryId = "HILFE.INHALT";
		JMenuItem contentsItem = AbstractMenuBar.newMenuItem( menuBarEntryId, SelroTiaMsg.Instance().Get( "&Hilfe_Inhalt" )+  "..." , null, null, null, null, "b" );

		aboutItem.addActionListener( new AboutListener( this ) );

		contentsItem.addActionListener( new HelpContentsListener( this ) );

		// only the about item is shown
		menu.add( aboutItem );

		return menu;
	}

	protected void initDesktop(){
		this.desktop = new JDesktopPane();

		// In outline mode a dragged frame is drawn only as an outline and is repainted at its new
		// place when released.
		this.desktop.setDragMode( JDesktopPane.OUTLINE_DRAG_MODE );

		this.getContentPane().add( this.desktop );

		return;
	}

	/**
	 * Asks for confirmation and exits the application.
	 */
	public void confirmExit(){

		int r;
		String title =null;
		title = appTitle;
		r = -1;

		// Guards against a null map; the loop stops at the first editor frame with unsaved
		// changes.
		Iterator it = this.openFrames != null ? this.openFrames.keySet().iterator(): null;

		CfgEditorFrame iframe;

		boolean unsaved_files = false;
		while( it !=null && it.hasNext() ) {
			String path = ( String )it.next();
			iframe = ( CfgEditorFrame )this.openFrames.get( path );

			if( iframe.panel.isModified() ){
				unsaved_files = true;
				break;
			}
		}

		if( unsaved_files ) {

			String objs[]={
							SelroTiaMsg.Instance().Get( "&Aenderungen_wurden_nicht_gespeichert"),
							SelroTiaMsg.Instance().Get( "&Trotzdem_beenden"+ "?" )
					};

			// Warns about unsaved changes instead of asking the plain exit question.
			r = JOptionPane.showConfirmDialog( this, objs, title, JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null
			);
			// Any answer other than Yes, including closing the dialog, keeps the application
			// running.
			if( r ==JOptionPane.YES_OPTION ) {
				this.exitApplication();
			}

		}
		else {

			String msg = SelroTiaMsg.Instance().Get( "&Beenden?" );
			String rawdata[]={
					msg
			};

			String imagePath = "/selrotia/images/Exit.gif";
			ImageIcon icon = ImageMgr.Instance().getImageIcon( imagePath );
			int x = JOptionPane.showConfirmDialog( this, rawdata, title,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					icon
			);

			// 0 is JOptionPane.YES_OPTION; No or closing the dialog keeps the application running.
			if( x ==0 ) {
				this.exitApplication();
			}
		}


		return;
	}

	private void exitApplication(){
		// The section is removed and appended again so it holds only the current project
		// directory, which createMainFrame reads back on the next start.
		String sectionName = "LastProjectPath";
		CfgEditorIni.getInstance().removeSection( sectionName );
		Section section = CfgEditorIni.getInstance().appendSection( sectionName );

		String projectDir = SelroTiaProps.Instance().getProjectDir();
		TsProperties props = new TsProperties();
		props.putString( sectionName, projectDir );
		section.putProperties( props, true );

		// All ini data is written before System.exit ends the process.
		CfgEditorIni.getInstance().saveAll();
		System.exit( 0 );   // Exit application.

	}

	/**
	 *
	 * @param file
	 */
	public void editFile( File file ){

		System.out.println( "CFGE_Frame.do_editFile() file=" + file );

		if( file == null ){
			return;
		}

		// Canonical paths make two spellings of the same file share one entry, so a file is never
		// opened in two frames.
		String path = File_Util.Instance().getCanonicalPath2( file, true,0 );

		CfgEditorFrame iframe0 = ( CfgEditorFrame )this.openFrames.get( path );

		if( iframe0 != null ){
			try {

				// An iconified frame is restored before it is brought to the front and selected.
				iframe0.setIcon( false );
				iframe0.setVisible( true );
				iframe0.toFront();
				iframe0.setSelected( true );
			} catch( PropertyVetoException pve ) {
			}
			return;
		}

		CfgEditorFrame iframe = new CfgEditorFrame( file );
		iframe.initialize();
		// Registering before adding makes every later close of this frame pass through
		// vetoableChange.
		iframe.addVetoableChangeListener( this );
		this.openFrames.put( path, iframe );

		this.desktop.add( iframe, CFGE_Frame.EDITOR_LAYER );
		try {
			iframe.setVisible( true );
			iframe.setSelected( true );

			// Frames that restored saved bounds keep them; only new ones are cascaded.
			if( !iframe.boundsRestored ){
				FrameLayout.cascadeFrame( this.desktop, iframe );
			}
		} catch( PropertyVetoException pve ) {
		}


		return;
	}

	/**
	 *
	 * @param projectDir
	 */
	public void openProject( String projectDir ){
		System.out.println( "CFGE_Frame.do_openProject()" );

		JFrame f;
		f = this;

		// The current project directory, used as the chooser's start folder and to detect a choice
		// of the same project.
		String pd = SelroTiaProps.Instance().getProjectDir();
		System.out.println( "old_pd=" + pd );

		if( this.projectChooser == null ){
			this.projectChooser = PathFileChooser.createFileChooser( ProjectFileChooser.class, true );

			AllDirectoriesFilter filter = new AllDirectoriesFilter();

			this.projectChooser.setAcceptAllFileFilterUsed( false );
			this.projectChooser.addChoosableFileFilter( filter );

			File fp = null;

			String rootDir = null;

			if( pd != null && pd.length() > 0 ){
				rootDir = pd;
			}
			else {
				// Without a current project the chooser starts in the MyDocuments folder, or in
				// "." as the given default.
				rootDir = Win_SpecialFolders.getFolderPath( "MyDocuments", "." );
			}
			fp = new File( rootDir );

			// set current directory
			this.projectChooser.setSelectedFile( fp );

			if( f != null ){
				// The dialog gets 40% of the screen in each direction, e.g. 768x432 on a 1920x1080
				// screen, centered on this frame and clipped to the screen.
				Dimension prefSiz = WindowUtil.getFractionOfScreenSize( (Component) null, 0.4, 0.4 );

				// set preferred size of dialog
				this.projectChooser.dialogBounds = new Rectangle( prefSiz );

				// center dialog to parent
				Rectangle parentBounds = f.getBounds();

				this.projectChooser.dialogBounds = Geom_Util.centerRectangle( this.projectChooser.dialogBounds, parentBounds );
				this.projectChooser.dialogBounds = WindowUtil.clipToScreen( this.projectChooser.dialogBounds );
			}

		}

		String msg;
		msg = GuiMessages.getInstance().Get( "&Verzeichnis_auswaehlen" );

		// A directory passed in counts as approved, so no dialog is shown; only a null projectDir
		// opens the chooser.
		int retVal = projectDir != null ? JFileChooser.APPROVE_OPTION : this.projectChooser.showDialog( f, msg );
		if( retVal != JFileChooser.APPROVE_OPTION ){
			// dialog canceled
			return;
		}

		File selDir = projectDir != null ? new File( projectDir ) : this.projectChooser.getSelectedFile();
		System.out.println( "CFGE_Frame.doProjektAuswahl selDir=" + selDir );
		if( selDir == null ){
			return;
		}

		// Canonical form is both compared with the old directory and stored as the new one.
		String new_pd0 = File_Util.Instance().getCanonicalPath2( selDir, true, 0 );

		// Choosing the current project again changes nothing and keeps all frames open.
		if( File_Util.Instance().isSameFile( pd, new_pd0 ) ){
			return;
		}
		String appTitel = CFGE_Frame.appTitle;
		// projectLoaded is only updated once the new directory is set, so an invalid choice keeps
		// the current project usable.
		boolean dok = SelroTiaUtil.Instance().checkProjectDir( new_pd0, this, null, appTitel );
		if( !dok ){
			return;
		}

		// need collect list because jframe list will be updated when jframe is closed
		boolean changed = false;

		ArrayList children = new ArrayList();
		CfgEditorFrame iframe;
		Iterator it = this.openFrames != null ? this.openFrames.keySet().iterator() : null;
		while( it != null && it.hasNext() ) {
			String path2 = (String)it.next();
			iframe = ( CfgEditorFrame )this.openFrames.get( path2 );
			children.add( iframe );

			if( iframe.panel.isModified() ){
				changed = true;
			}

		}

		if( changed ){
			String title;
			String msg0;
			String msg1;
			title = SelroTiaMsg.Instance().Get("&Datei.Projektauswahl");

			msg0 = SelroTiaMsg.Instance().Get( "&Aenderungen_wurden_nicht_gespeichert");
			msg1 = SelroTiaMsg.Instance().Get( "&Trotzdem_weiter?");

			String o[]={
					msg0,
					msg1
			};


			int r;

			r = JOptionPane.showConfirmDialog( this, o, title, JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null
			);
			// No or closing the dialog aborts before any frame has been closed.
			if( r != JOptionPane.YES_OPTION ){
				return;
			}
		}

		{
			boolean ex = false;

			// close child windows.
			int count = children != null ? children.size() : 0;
			for( int i = 0; i < count; ++i ) {
				iframe = ( CfgEditorFrame )children.get( i );

				try {
					// Each close runs vetoableChange, which may ask again about a modified frame;
					// a veto stops the loop, leaving frames closed so far closed and the old
					// project in place.
					iframe.setClosed( true );
				} catch( PropertyVetoException e ) {
					ex = true;
					break;
				}
			}

			if( ex ){
				return;
			}

		}

		// The project changes only after every editor frame has closed.
		SelroTiaProps.Instance().setProjectDir( new_pd0 );
		this.projectLoaded = true;

		String pd2 = SelroTiaProps.Instance().getProjectDir();
		System.out.println( "new_pd2=" + pd2 );

		this.setTitle( CFGE_Frame.appTitle + " : " + pd2 );

		if( this.tableFrame != null ){
			// close table frame
			try {
				// The overview frame has no vetoable listener from this class, so its close is not
				// asked about.
				this.tableFrame.setClosed( true );
			} catch( PropertyVetoException e ) {
			}

		}

		// reset
		this.tableFrame = null;

		// Builds and shows a new overview for the new project, since projectLoaded is now true.
		this.openTableFrame();

		return;
	}

	/**
	 *
	 */
	public void showHelpContents(){

		System.out.println( "CFGE_Frame.doHelpContents()" );

		if( this.helpFrame == null ){

			this.helpFrame = new HelpFrame();
		}

		// Re-adds the help frame when it has been removed from the desktop, e.g. after being
		// closed.
		if( TSGuiUtil.findChild( this.desktop, this.helpFrame ) == null ){

			this.desktop.add( this.helpFrame, CFGE_Frame.HELP_LAYER );

		}

		boolean maximize = false;
		try {
			this.helpFrame.setIcon( false );
			this.helpFrame.setVisible( true );
			this.helpFrame.toFront();
			this.helpFrame.setSelected( true );
		} catch( PropertyVetoException pve ) {
			System.out.println( pve );
		}

	}

	/**
	 * MainFrame - show About <br>
	 *
	 */
	public void showAbout2(){

		String appTitel = CFGE_Frame.appTitle;

		String[] rawdata ={appTitle + " Version " + VERSION};

		// Shows title and VERSION, e.g. the app title followed by "Version 1.0".
		JOptionPane.showMessageDialog( this, rawdata, appTitel, JOptionPane.INFORMATION_MESSAGE, DialogUtil.getInformationIcon() );

		return;
	}

	/**
	 * Opens the tool dialog.
	 */
	public void showOptionsDialog(){

		// A new tool panel is built, sized and centered on this frame on every call.
		CfgToolPanel frame0 = new CfgToolPanel( this );

		frame0.pack();
		frame0.setLocationRelativeTo( this );

		frame0.setVisible( true );

		return;
	}

	public void openTableFrame(){

		if( !this.projectLoaded ){
			return;
		}

		// Built once per project; buildTree fills it before it is added to the desktop.
		if( this.tableFrame == null ){
			this.tableFrame = new CfgOverviewFrame( this );
			this.tableFrame.buildTree();

			this.desktop.add( this.tableFrame, CFGE_Frame.EDITOR_LAYER );

		}

		try {

			this.tableFrame.setVisible( true );
			this.tableFrame.setSelected( true );

			// Moved to the top-left corner each time it is shown.
			this.tableFrame.setLocation( 0, 0 );
		} catch( PropertyVetoException pve ) {
		}

	}

	public void closeSelectedFrame(){

		// Saves the selected editor through saveFrame and leaves it open; if the overview, help or
		// no frame is selected, nothing happens.
		JInternalFrame selFrame = this.desktop.getSelectedFrame();

		if( selFrame instanceof CfgEditorFrame ){
			CfgEditorFrame iframe = ( CfgEditorFrame )selFrame;
			this.saveFrame( iframe );
		}
		return;
	}

	@Override
	public void vetoableChange( PropertyChangeEvent e ) throws PropertyVetoException {

		String prop_name = e.getPropertyName();
		Object new_value = e.getNewValue();

		// Only a request to close a frame matters; every other vetoable property change passes
		// unchanged.
		boolean iframe_close = ( "closed".equals( prop_name ) && Boolean.TRUE.equals( new_value ) );

		if( iframe_close ){
			System.out.println( "CFGE_Frame.vetoableChange(): iframe_close" );
		}

		if( iframe_close ){

			{
				// Only editFile registers this listener, so the source is always an editor frame.
				CfgEditorFrame iframe = ( CfgEditorFrame )e.getSource();

				if( iframe.panel.isModified() ){

					String title = SelroTiaMsg.Instance().Get( "&Datei.Speichern" );
					Object objs[]={
							iframe.file.getPath(),
							SelroTiaMsg.Instance().Get( "&Aenderungen_wurden_nicht_gespeichert" ),
							SelroTiaMsg.Instance().Get( "&Jetzt_speichern?" )
					};

					// Yes saves, No closes without saving, and Cancel or closing the dialog keeps
					// the frame open.
					int st = JOptionPane.showConfirmDialog( iframe, objs, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE );

					if( st == JOptionPane.YES_OPTION ){

						if( !iframe.panel.checkDuplicateKeys() && iframe.panel.exportData() ){
							// saved: the title loses its '*', so the settings below keep the plain name
							iframe.panel.setModified( false );
						}
						else {

							MessageDialogs.showSaveError( iframe, iframe.file.getPath() );

							// The veto keeps the frame open and in openFrames, and in openProject
							// it stops the switch.
							throw new PropertyVetoException( "iframe_closed_canceled", e );
						}

					}
					else if( st == JOptionPane.CLOSED_OPTION || st == JOptionPane.CANCEL_OPTION ){

						throw new PropertyVetoException( "iframe_closed_canceled", e );
					}
				}

				// Same canonicalization as in editFile, so the removed key matches the one stored
				// there.
				String path = File_Util.Instance().getCanonicalPath2( iframe.file, true, 0 );
				this.openFrames.remove( path );

				{
					String psn = iframe.getName2();
					// The frame's section is replaced as a whole with its current settings, under
					// the name from the frame's getName2.
					CfgEditorIni.getInstance().removeSection( psn );
					Section section = CfgEditorIni.getInstance().appendSection( psn );

					TsProperties props = iframe.getProperties();
					section.putProperties( props, true );

				}

			}

		}
	}

	/**
	 * When no key repeats it writes the file and clears the modified flag, else it shows a save
	 * error.
	 */
	private void saveFrame( final CfgEditorFrame iframe ){

		{
			{
				// A true from checkDuplicateKeys means a repeated key, so exportData runs only
				// when none is found; a failed export also shows the error.
				if( !iframe.panel.checkDuplicateKeys() && iframe.panel.exportData() ){
					//
					iframe.panel.setModified( false );
				}
				else {

					MessageDialogs.showSaveError( iframe, iframe.file.getPath() );
				}
			}
		}
		return;
	}

	/**
	 *
	 */
	private void runSelectedTableAction(){

		JInternalFrame selFrame = this.desktop.getSelectedFrame();

		if( selFrame instanceof CfgEditorFrame ){
			CfgEditorFrame iframe = ( CfgEditorFrame )selFrame;
			// Runs the shared table row action with the selected editor as event source and an
			// empty command; nothing runs without a selected editor.
			EditorMenus.getInstance().getTableRowAction().actionPerformed( new ActionEvent( iframe, ActionEvent.ACTION_PERFORMED, "" ) );
		}
		return;
	}

	/**
	 *
	 */
	private void saveSelectedFrame(){

		JInternalFrame selFrame = this.desktop.getSelectedFrame();

		if( selFrame instanceof CfgEditorFrame ){
			CfgEditorFrame iframe = ( CfgEditorFrame )selFrame;

			// Leaves saving to the panel, unlike saveFrame, which checks keys and updates the
			// modified flag here.
			iframe.panel.save();

		}
		return;
	}

	/**
	 * Revalidate current frame
	 */
	final void refreshSelectedFrame() {

		JInternalFrame selFrame = this.desktop.getSelectedFrame();

		if( selFrame instanceof CfgEditorFrame ){
			CfgEditorFrame iframe = ( CfgEditorFrame )selFrame;

			// Only the duplicate-key check runs; its result is not used here.
			iframe.panel.checkDuplicateKeys();

		}
		return;
	}

	@Override
	public TableActionHandler getFunctionTable(){

		// Returns the selected editor's panel, or null when no editor frame is selected.
		AgkTableManager f = null;
		JInternalFrame selFrame = this.desktop.getSelectedFrame();

		if( selFrame instanceof CfgEditorFrame ){
			CfgEditorFrame iframe = ( CfgEditorFrame )selFrame;
			f = iframe.panel;
		}

		return f;
	}

	@Override
	public void exit(){}

	@Override
	public void showMessage( String msg ){}

	@Override
	public void showAbout(){}

	@Override
	public void setFunctionTable( final TableActionHandler th ){

		System.out.println( "MainFrame.displayTableInsertEmptyRowsDialog()" );

		// Shows the insert-empty-rows dialog for the selected editor and inserts into the handler
		// th; without a selected editor or with a null th nothing happens.
		JInternalFrame selFrame = this.desktop.getSelectedFrame();

		if( !(selFrame instanceof CfgEditorFrame ) ) {

		}
		else {
			CfgEditorFrame iframe = ( CfgEditorFrame )selFrame;
			AgkTableManager f = iframe.panel;

			if( th != null ){


				// The dialog window is built only on the first call; close() shows it modally on
				// every call, and each showing starts with a fresh result.
				if( this.insertRowsDialog == null ){
					this.insertRowsDialog = new TableInsertEmptyRowsDialog();
					this.insertRowsDialog.buildPanel();
					this.insertRowsDialog.show( f.getComponent() );
				}

				this.insertRowsDialog.close();
				boolean confirmed = this.insertRowsDialog.isConfirmed();
				if( confirmed ){
					boolean above = this.insertRowsDialog.isAboveSelected();
					boolean selected = this.insertRowsDialog.isSelectionMode();

					int rows = this.insertRowsDialog.getRowCount();
					// The row count from the dialog is passed only outside selection mode: 3 rows
					// give insertEmptyRows(3, -1, above), while selection mode gives
					// insertEmptyRows(-1, -1, above).
					int r = -1;
					if( !selected ){
						r = rows;
					}
					th.insertEmptyRows( r, -1, above );
				}

			}
		}


		return;
	}

	@Override
	public java.awt.Component getParentComponent(){
		return this;
	}

	@Override
	public void onFileChanged( final FileChangeEvent e  ){

		System.out.println( "CFGE_Frame.fileChanged() evt="+e );

		if( e == null ){
			return;
		}

		// A null read or a missing CFGEDITOR entry leaves the event without effect; only the value
		// OPEN leads on.
		TsProperties props = propertyStore.readProperties( 0 );
		if( props == null ){
			return;
		}

		String comment = props.getProperty( "CFGEDITOR",null );
		final String OPEN = "OPEN";

		if( OPEN.equals( comment ) ){

			// Brings the window to the front before any question so the dialog is seen.
			WindowUtil.bringToFront( this );

			String pd = SelroTiaProps.Instance().getProjectDir();
			// The comparison is textual; openProject canonicalizes the path and ignores a request
			// for the current project.
			String newProjectDir = props.getProperty( "PROJECT", null );

			// ask only when another project is requested
			if( pd != null && newProjectDir != null && !pd.equals( newProjectDir ) ){
				String title = appTitle;
				String objs[] = new String[]{
					SelroTiaMsg.Instance().Get( "&Neues_Projekt" )+ ":" ,
					newProjectDir,
					SelroTiaMsg.Instance().Get( "&Projekt_wechseln?" )
				};

				int r = JOptionPane.showConfirmDialog( this, objs, title, JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null
				);

				if( r != JOptionPane.YES_OPTION ){
					return;
				}
			}

			// The requested directory is passed on; openProject shows its own dialog only when
			// no directory is given.
			this.openProject( newProjectDir );

		}

		return;
	}

	//###################################################################
	// ### Propertybase
	//###################################################################

	@Override
	public TsProperties getProperties(){
		String value;
		TsProperties props = new TsProperties();

		// Window bounds are the only setting saved, as text under WinBounds.
		value = WindowUtil.getBoundsString( this );
		props.putString( "WinBounds", value );

		return props;
	}

	@Override
	public void setProperties( TsProperties props ){
		// Null properties are ignored, so the current bounds stay.
		if( props == null ){
			return;
		}

		WindowUtil.restoreBounds( this, props.getProperty( "WinBounds", null ), true );
	}

	@Override
	public void setName2( String name ){
	}

	@Override
	public String getName2(){
		// Fixed name used as key in PropertySetRegistry.
		return "CFGE_Frame";
	}


	//###################################################################
	// ### main
	//###################################################################


	/**
	 * main()
	 *
	 * @param args
	 */
	public static void main( String[] args ){
		// Start application on the Event Dispatch Thread (EDT)
		SwingUtilities.invokeLater( new JarLauncherTask( args ) );
	}



	public static void main( String[] args, Object obj ){
		// Arguments are stored first because createSplashScreen and createMainFrame read them from
		// MainArgs.
		MainArgs.Instance().setMainArgs( args );

		if( System.getProperty( "sun.java2d.uiScale", null ) == null ){
		}

		StartupWorker swThread = null;

		TsSplashScreen splash = null;

		// start SplashScreen
		splash = CFGE_Frame.createSplashScreen();

		// The splash is shown before the startup worker begins; it is null when "+intro" was
		// given.
		if( splash != null ){
			splash.getSplashWindow().setVisible( true );
		}

		// The worker gets the arguments and the splash screen.
		swThread = new StartupWorker( args, splash );
		swThread.execute();
	}

	/**
	 * createMainFrame()
	 *
	 */
	static CFGE_Frame createMainFrame( String[] args ){

		// Sets UI defaults, checks the Java version and the single-instance lock, chooses the
		// project directory, then builds and sizes the window; returns null when another instance
		// holds the lock.
		System.out.println( "CFGE_Frame.main()" );
		{
			// Turn off metal's use of bold fonts
			UIManager.put( "swing.boldMetal", Boolean.FALSE );
			fontsOverridden = true;

			Font f = UIManager.getDefaults().getFont("InternalFrame.titleFont");
			Font font1 = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
			// Internal frame titles use the font configured as TEXTFIELD.FONT.
			UIManager.getDefaults().put( "InternalFrame.titleFont", font1 );
			f = UIManager.getDefaults().getFont("InternalFrame.titleFont");
		}

		List<Image> iconImages0 = null;

		List<Image> loadedImages = SelroTiaHelper.loadImages( "/selrotia/images/topleft/CFG.png" );
		if( loadedImages != null && loadedImages.size() > 0 ){
			// The icon list stays null when no image could be loaded.
			iconImages0 = loadedImages;
		}

		String[] vers = {"1.8.0"};
		boolean suc = false;

		// Below Java 1.8.0 a message shows the found and the required version, and the process
		// exits with status 1.
		suc = JavaVersion.isAtLeast( vers[0] );

		if( suc ==false ){

			String java_version = System.getProperty( "java.version" );

			String msg_string2 = GuiMessages.getInstance().Get( "&error.Benoetigte_Java_Version" )+ ":";

			String[] obja = {GuiMessages.getInstance().Get( "&error.Java_Version_ungueltig" )+ ":", java_version, msg_string2, vers[0]};

			DialogUtil.showMessagesWithImagesAndButton( null, appTitle, obja, iconImages0, GuiMessages.getInstance().Get( "&error.Beenden" ) );

			System.exit( 1 );   // Exit application.
		}

		LookAndFeelUtil.setLookAndFeel( args );

		SystemOutLogger.startLogging( args );

		MnemonicUtil.suppressFlags.remove( "REGISTERKEYSTROKEACTION" );

		JFrame.setDefaultLookAndFeelDecorated( true );
		JDialog.setDefaultLookAndFeelDecorated( true );

		/*
		 * Prevent multiple applications from running
		 */
		if( BooleanUtil.getBooleanSystemProperty( "MCC", true ) ){
			// The lock is used only when the MCC system property is true or unset; the lock file
			// lies in the log/ini directory.
			String lockName = "cfgeditor" + ".tmp";

			String lockFilePath = ET_Dir.Instance().getLogIniDir2() + "/" +lockName;
			final File lockFile2 = new File( lockFilePath );

			String lockContent = "cfg-editor" + System.getProperty( "line.separator" );

			SingleInstanceLock testAppLock = new SingleInstanceLock( lockFile2, lockContent );

			// Another running instance holds the lock, so a warning is shown and null is returned,
			// which openStartupWindow ignores.
			if( testAppLock.isLocked() ){

				OptionPaneDefaults.restoreButtonDefaults();

				String title = CFGE_Frame.appTitle;

				// The OK button is relabelled only for this dialog; the defaults are restored
				// before and after it.
				OptionPaneDefaults.setButtonText( "ok", SelroTiaMsg.Instance().Get( "&error.Beenden" ) );

				String rawData[] = new String[]{
						SelroTiaMsg.Instance().Get( "&error.Applikation_laeuft_bereits" )
				};

				JOptionPane.showMessageDialog( null, rawData, title, JOptionPane.WARNING_MESSAGE, null );

				OptionPaneDefaults.restoreButtonDefaults();

				return null;
			}

		}

		// initialize properties storage
		CfgEditorIni.getInstance();

		final String PARAM_NAME_p = "-p";

		String pd_arg = null;
		// A -p argument takes precedence over the directory saved by exitApplication.
		pd_arg = MainArgs.Instance().getParameterForArg( PARAM_NAME_p, null );

		System.out.println( "pd_arg="+pd_arg );

		if( pd_arg != null && pd_arg.length() > 0 ){
			SelroTiaProps.Instance().setProjectDir( pd_arg );
		}
		else {
			final String LAST_WORKING_DIR = "LastProjectPath";
			final String value;

			String pd0 = SelroTiaProps.Instance().getProjectDir();
			System.out.println( "pd0="+pd0 );

			TsProperties props = CfgEditorIni.getInstance().toTsProperties( LAST_WORKING_DIR );
			value = props.getProperty( LAST_WORKING_DIR, null );

			if( value !=null &&  value.length() >0  ){
				String pd = value;
				// A saved path is used only if it still names a directory; otherwise the project
				// directory stays as it was.
				boolean ok2 = File_Util.Instance().isDirectoryPath( pd, true );
				if( ok2 ){
					SelroTiaProps.Instance().setProjectDir( pd );
				}

			}

		}

		final String projectDir2 = SelroTiaProps.Instance().getProjectDir();
		System.out.println( "pd="+projectDir2 );

		CFGE_Frame frame = new CFGE_Frame( projectDir2 );

		// The close button does nothing on its own; WindowCloseListener sends it to confirmExit so
		// the user is asked first.
		frame.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );

		frame.setIconImages( iconImages0 );

		frame.addWindowListener( new WindowCloseListener( frame ) );

		double numerator = 0.7;
		//Display the window.
		frame.pack();

		{
			int screenHeight;
			int screenWidth;

      Rectangle screenBounds = WindowUtil.getScreenBounds( frame );

			screenHeight = screenBounds.height;
			screenWidth = screenBounds.width;

			// Compound assignment truncates to int, e.g. 1366x768 at 0.7 gives 956x537.
			screenHeight *= numerator;
			screenWidth *= numerator;

			frame.setSize( screenWidth, screenHeight );
		}

		// Runs last, after the default 70% size is set.
		PropertySetRegistry.getInstance().attachProperties( frame );

		return frame;
	}

	static void openStartupWindow( CFGE_Frame frame0 ){

		// A null frame means another instance was running; nothing opens.
		if( frame0 == null ){
			return;
		}

		// With a valid project the overview opens; otherwise the project chooser is shown at once.
		if( frame0.projectLoaded ){
			frame0.openTableFrame();
		}
		else {
			frame0.openProject( null );
		}

		KeyDispatchWindow.altEnterEnabled = true;

		return;
	}

	private static TsSplashScreen createSplashScreen(){
		TsSplashScreen splash = null;

		boolean showSplashScreen = true;

		// The "+intro" argument turns the splash screen off, and null is returned then.
		if( MainArgs.Instance().hasArg( "+intro" ) ){
			showSplashScreen = false;
		}

		if( showSplashScreen ){
			final ImageIcon icon;

			String imagePath = "/selrotia/images/easyturtle_640x480.png";

			icon = ImageMgr.Instance().getImageIcon( imagePath );

			String appTitel = null;

			appTitel = CFGE_Frame.appTitle;

			String[] lines;

			int size = 18;
			Font appTitleFont;
			appTitleFont = FontMgr.Instance().createFont( "Dialog",Font.BOLD, size );

			// Two lines in 18-point bold Dialog: the app title and the version.
			lines = new String[]{
					appTitel,
					"Version " + VERSION
			};


			splash = new TsSplashScreen(icon, lines, appTitleFont, null);

		} // showSplashScreen

		return splash;
	}

} // End of CFGE_Frame
