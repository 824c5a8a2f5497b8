/*
 * Internal desktop frame that shows one process or process-model graph. The constructor wraps a
 * GraphPane in a scroll pane, adds a Rollen_RowHeader and a ProzessInfoRowPane only for graphs
 * that are not process models, forwards viewport mouse events to the pane, and binds letter keys
 * to the pane's tools. The title is rebuilt from the file path, the modified state and the graph's
 * process-owner property, with setFilePath handing off to updateTitleText for the owner part.
 * Closing the frame drops its edit info and registry entry and, for process models, unregisters
 * each node's ZieleDisplay from Keza_ChangeSupport.
 */
package selrotia.diag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.InternalFrameEvent;

import app.gui.SwingUtils;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.StringUtil;

import selrotia.FeatureFlags;
import selrotia.FileEditInfo;
import selrotia.GlobalProjectSettings;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.ZielInternalFrame;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Keza_ZieleDisplay;
import selrotia.kennzahl.Keza_ChangeSupport;
import selrotia.turtlemodell.TurtleModelExporter;
import selrotia.turtlemodell.TurtleModellSettingsPane;

public class GraphInternalFrame extends ZielInternalFrame implements DiagramFrame, MouseListener, MouseMotionListener {

    /**
     * Pane that owns the graph; modified state, frame type, title, read-only state and reloading
     * are all derived from the graph it holds.
     */
    GraphPane graphPane;
    private JScrollPane scrollPane;
    /**
     * Stays null when the frame was built with a null graph or a process-model graph, so every use
     * must check it first, as updateTitleText does.
     */
    public ProzessInfoRowPane toolBar;
    /**
     * Registry that this frame removes itself from in internalFrameClosed.
     */
    SelroTiaDesktopPane frameRegistry;
	


    public boolean dirty;

    public boolean enabled = true;

    /**
     * Order matters here: the pane and scroll pane are wired first, then setGraph loads the graph
     * and saveUndoState records it, and key bindings come last once the tool provider is known. A
     * null graph is accepted; it only gets no toolbar and no row header.
     */
    public GraphInternalFrame( Graph graph, SelroTiaDesktopPane registry ) {
        frameRegistry = registry;

        // Detected with GlobalProjectSettings.PM_EXTENSION as second argument, while the other
        // methods pass 0; the result decides whether row header and toolbar are added.
        int type = SelroTiaUtil.detectGraphTypeFromGraph( graph, GlobalProjectSettings.PM_EXTENSION );
        graphPane = new GraphPane();
        graphPane.setOwnerFrame( this );

        /*	Assoziiertes ToolProvider mit dem Graph fuer das Panel (GraphPane) setzen	*/
        ToolProvider theToolBar = (ToolProvider) SelroTiaProps.Instance().getRawValue( "GRAPH.TOOLBAR" );
        // The provider comes from the global props under GRAPH.TOOLBAR; if that entry is null, no
        // tool shortcuts are bound at the end of the constructor.
        graphPane.setToolProvider( theToolBar );

        JScrollPane scrollPane = new JScrollPane( graphPane );
        this.scrollPane = scrollPane;
        scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );

        // Process models get neither row header nor ProzessInfoRowPane, so toolBar stays null and
        // getRowHeaderView returns null for them.
        if ( graph != null && type != SelroTiaUtil.typeProcessModel )
        {
            scrollPane.setRowHeaderView( new Rollen_RowHeader( graphPane ) );

            toolBar = new ProzessInfoRowPane();
            toolBar.layoutComponents();

            this.getContentPane().add( toolBar, BorderLayout.NORTH );
        }
        if ( scrollPane.getViewport() != null ) {
            JViewport vp = scrollPane.getViewport();
            /* color */
            vp.setBackground( GraphPane.BACKGROUND_COLOR );

            // Events that the viewport itself receives are passed to graphPane through the mouse
            // handlers of this frame.
            vp.addMouseListener( this );
            vp.addMouseMotionListener( this );
            graphPane.setScrollPane( scrollPane );
        }

        this.getContentPane().add( scrollPane, BorderLayout.CENTER );

        addVetoableChangeListener( new GraphFrameVetoListener( this ) );

        graphPane.setGraph( graph, true );
        graphPane.saveUndoState();	// Graph als speicherbaren Zustand speichern
        
        /* color */
        scrollPane.getViewport().setBackground( GraphPane.BACKGROUND_COLOR );

        // Registers this frame's own propertyChange override, which resyncs the point-node toggle
        // whenever the frame becomes selected.
        addPropertyChangeListener( this );

        // WHEN_IN_FOCUSED_WINDOW lets these shortcuts fire while any component in the window has
        // focus, not only the frame itself.
        InputMap inputMap = this.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
        ActionMap actionMap = this.getActionMap();

        if ( inputMap != null && actionMap != null ) {
            // Plain S without modifiers triggers GraphFrameResetKeyAction.
            inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_S, 0 ), "on_s_pressed" );
            actionMap.put( "on_s_pressed", new GraphFrameResetKeyAction( this ) );
        }

        /*	Action-Listener zuordnen für die Tastatur-Shortcuts	(nur bei aktivem Tool-Provider)	*/
        if ( inputMap != null && actionMap != null && graphPane != null && graphPane.toolProvider != null && graphPane.toolProvider.isEnabled() ) {
            int numItems = graphPane.toolProvider.getItemCount();
            /*	'A'	*/
            int theChar = 'A';
            // Tool i is bound to the letter 'A'+i under the action name on_(i+1)_pressed: with 3
            // items, A, B and C map to on_1_pressed, on_2_pressed and on_3_pressed. Because this
            // loop runs after the S binding, a provider with 19 or more items rebinds S to the
            // 19th tool.
            for ( int i = 0; i < numItems; ++i ) {
                int theIndex = i;

                String theActionName = "on_" + ( theIndex + 1 ) + "_pressed";
                String theActionName2 = KeyStroke.getKeyStroke( theChar, 0 ).toString();

                inputMap.put( KeyStroke.getKeyStroke( theChar, 0 ), theActionName );
                actionMap.put( theActionName, new GraphFrameToolKeyAction( this, i ) );

                ++theChar;
            }
        }
    }


    /**
     * Deferred with invokeLater so the update runs after the current show event has been handled.
     */
    @Override
    public void componentShown( ComponentEvent e ) {
        /* implizites GUI-Update, wenn dieser Frame angezeigt bzw. nach vorne geholt wird */
        SwingUtils.invokeLater( new DeferredFrameUpdate( this ) );
    }


    /* internalFrameClosed()
     */
    @Override
    public void internalFrameClosed( InternalFrameEvent e ) {
        System.out.println( "Graph_InternalFrame.internalFrameClosed()" );

        /* Editoren-Infos der Datei entfernen	*/
        final String theFilePath = getFilePath();
        // Edit info and registry entry are dropped before the early returns, so this happens for
        // every closed frame, read-only or not.
        FileEditInfo.removeInfo( theFilePath );

        frameRegistry.forgetFrame( this );

        /*	Keza-Verfolgung	*/
        if ( SelroTia_Version_Mgr.Instance().isReadOnly() ) {
            return; // Nothing : fertig
        }
        Graph theGraph = graphPane != null ? graphPane.getGraph() : null;
        if ( theGraph == null ) {
            return; // Nothing : fertig
        }
        // Only process models have their nodes' ZieleDisplay objects unregistered; nodes without
        // one are skipped.
        int type = SelroTiaUtil.detectGraphTypeFromGraph( theGraph, 0 );
        if ( type == SelroTiaUtil.typeProcessModel ) {
            System.out.println( "Graph_InternalFrame: Keza_ChangeMgr.Instance().unregisterKezaChangeListener" );
            Collection<Node> nodes = theGraph.getNodes();
            for ( Node node : nodes ) {
                Node_Keza_ZieleDisplay znode = node.getZieleDisplay();

                if ( znode == null ) {
                    continue;
                }
                Keza_ChangeSupport.Instance().unregisterKezaChangeListener( znode );
            }
        }
    }

    public GraphPane getGraphPane() {
        return graphPane;
    }


    public JScrollPane getScrollPane() {
        return scrollPane;
    }


    /**
     * Returns null when there is no row header or its view is not a Rollen_RowHeader, which is the
     * case for process-model frames.
     */
    public Rollen_RowHeader getRowHeaderView() {
        Rollen_RowHeader rowHeaderView = null;
        if ( scrollPane != null && scrollPane.getRowHeader() != null ) {
            Component view = scrollPane.getRowHeader().getView();
            if ( view instanceof Rollen_RowHeader ) {
                rowHeaderView = (Rollen_RowHeader) view;
            }
        }
        return rowHeaderView;
    }


    /* Ueberschreiben, um den Titeltext zusammen zu bauen	*/
    @Override
    public void setFilePath( String filename ) {
        // The title is assembled as: the addon text (Prozess or Prozessmodell message), plus (RO)
        // in editor mode for a file that is not writable, passed to the matching path builder,
        // prefixed with * when the graph is modified; updateTitleText then appends the owner.
        this.filePath = filename;

        /* Dateiname als Titel, je nach Graph-Typ ergaenzt	*/
        boolean graphIsModified = graphPane !=null ? graphPane.isModified() : false;	// geaendert ?

        Graph theGraph = graphPane != null ? graphPane.getGraph() : null;
        boolean isProzessModell = SelroTiaUtil.detectGraphTypeFromGraph( theGraph, 0 ) == SelroTiaUtil.typeProcessModel;
        /* Optionaler Zusatz	*/
        String title_addon = SelroTiaMsg.Instance().Get( "&Prozess" );
        if ( isProzessModell ) {
            title_addon = SelroTiaMsg.Instance().Get( "&Prozessmodell" );
        }

        // editoren ohne schreibzugriff kennzeichnen
        if ( SelroTia_Version_Mgr.Instance().isEDITOR() ) {
            boolean writable = filename != null ? File_Util.Instance().isWritable( filename ) : true;	// bei leeren Namen kein Lese-Zugriff anzeigen
            if ( !writable ) {
                title_addon += " (RO) ";
            }
        }

        /* Ergaenzter Titeltext "piped", egal ob Prozess oder Prozessmodell	*/
        String pipedTitle = isProzessModell ? SelroTiaUtil.Instance().buildProcessModelPath( this.filePath, title_addon ) : SelroTiaUtil.Instance().buildProcessPath( this.filePath, title_addon );

        /* Eventuelle Graph-Aenderungen durch Setzen des "Modified-Flags" darstellen		*/
        if ( graphIsModified ) {
            // The * stays at the start of the title, since updateTitleText keeps everything before
            // the first ':'.
            pipedTitle = "*" + pipedTitle;
        }
        setTitle( pipedTitle );

        /* falls Bedarf, mit dem Graph-Property Prozessverantwortlicher ergaenzen	*/
        updateTitleText();
    }


    /*	updateTitleText()
     * 
     * 	Diese Methode nimmt den Titeltext, so wie aktuell gesetzt, und traegt ggf. nach, was im Properties steht.
     */
    public void updateTitleText() {
        // Repeated calls do not stack owner suffixes: an earlier suffix is cut at the first ':'
        // before the current one is appended. For example, 'Name:Old' with owner value 'New'
        // becomes 'Name:New', and with an empty owner it becomes 'Name'.
        final String 	LOOKUP_PROPNAME = "GRAPH.PROZESSOWNER";

        // Returning here also skips the toolbar refresh at the end of the method.
        if	( graphPane==null || graphPane.getGraph() == null )	{
            return;
        }
			
        /* Titel erst mal mit dem Namen initialisieren	*/
        String pipedTitle = super.getTitle();
		
        /* Titel bis zum ersten ":" verwenden	*/
        String[] tempParts = StringUtil.split( pipedTitle, ":" );
        int 	partsLength = tempParts !=null ? tempParts.length : 0;

        if	( partsLength> 1 ) {
            pipedTitle = tempParts[0];
        }
			
        Graph graph = graphPane.getGraph();
        Properties graphProps = graph.getGraphProps();
			
			
        if	( graphProps != null )	{
            // The raw owner value may be swapped for a display text when the companion .ID
            // property marks its first entry as a text ID.
            String value = graphProps.getProperty( LOOKUP_PROPNAME, null );	// Property prüfen

            /* Wenn ID-gehaltener Text, dann "display-freundlichen" Namen holen	*/
            String propertyId = graphProps.getProperty( LOOKUP_PROPNAME + ".ID", null );	// Property prüfen

            if  ( value != null && value.length()>0 ) {
				
				
                // The lookup only runs for a non-empty value; otherwise the value is left as read.
                IdProperty_Array idProp = new IdProperty_Array( propertyId );
                if ( idProp.isTextIdAt( 0 ) )	{
                    String whatever = IdProperty_Mgr.Instance().getDisplayTextForID( "IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true, LOOKUP_PROPNAME, value );
                    value = whatever;
                }
				
            }
				
            /* der Eintrag kann auch noch leer sein	*/
            int valueLength = StringUtil.lengthOrDefault( value, 0 );
						
            /* "Piper" drum herum	*/
            if ( valueLength>0 ) {
                // Only a value with positive length is appended, so an empty owner leaves the
                // trimmed title alone.
                pipedTitle += ":" + value;
            }
			
        }

        /* FINALE des Titeltextes	*/
        setTitle( pipedTitle );

        if	( toolBar != null ) {
            // The toolbar is handed the pane again on every title update, when a toolbar exists.
            toolBar.setGraphPane( graphPane );
        }
    }


    /* ueberschreiben, um die Kriterien fuer  'graphreload' zu testen
     */
    @Override
    public boolean isModified() {
        // Modified state is taken from graphPane alone; without a pane the frame counts as
        // unmodified.
        boolean modified = graphPane != null ? graphPane.isModified() : false;
        return modified;
    }


    /* Feature 2:
     * diese Methode liefert true fuer 'nicht modifizierbaren' Graph,
     * umgekehrt, wenn die Editierung erlaubt ist, ist der
     * Frame auch editierbar (nicht-RO)
     */
    @Override
    public boolean isReadOnly() {
        // Read-only by default; the frame becomes editable only when feature two is on, the file
        // matches the workbook model for its frame type (200 for P, 500 for PM), and that model's
        // settings are marked editable.
        boolean	isRO = true;	// default, = read-only

        if	( FeatureFlags.isFeatureTwo() )	{
            String value = getFrameType();
            if	( "P".equals( value ) ) {
                boolean wbModelActive = TurtleModelExporter.matchesModelType( 200, getFilePath() );	// unsere Datei ist das Workbook-Modell
                if	( wbModelActive )	{
                    isRO = !TurtleModellSettingsPane.getModelForType( 200 ).editable;
                }
            } else if	( "PM".equals( value ) ) {
                boolean wbModelActive = TurtleModelExporter.matchesModelType( 500, getFilePath() );			// unsere Datei ist das Workbook-Prozessmodell
                if	( wbModelActive )	{
                    isRO = !TurtleModellSettingsPane.getModelForType( 500 ).editable;
                }
            }
        }

        return isRO;
    }


    /*	getFrameType()
     * 	
     * 	return 	"P" fuer Prozess (bzw. noKeza)
     *			"PM" fuer Prozessmodell (bei KeZa)
     */
    @Override
    public String getFrameType() {
        // Anything not detected as typeProcessModel is reported as P.
        String value = "P";
        Graph theGraph = graphPane != null ? graphPane.getGraph() : null;
        int 	graphType = SelroTiaUtil.detectGraphTypeFromGraph( theGraph, 0 );
        if	( graphType == SelroTiaUtil.typeProcessModel ) {
            value = "PM";
        }
        return value;
    }


    public void reloadGraph() {
        GraphPane newGraphPane = getGraphPane();
        if ( newGraphPane == null ) {
            return; // Nothing
        }

        final String currentFilePath = getFilePath();

        // Re-imports from the current file path. If the import returns null the old graph stays;
        // on success the new graph replaces it and becomes the new undo state.
        Graph newGraph = GraphExportUtil.Instance().importGraph( currentFilePath, false );
        if ( newGraph != null ) {
            newGraphPane.setGraph( newGraph, true );
            /* der neue "safe state" wird gesichert	*/
            newGraphPane.saveUndoState();

        }
    }


    /* Die einzelnen properties des Graphs auf Knotenebene übernehmen
     */
    public void updateNodesFromProps() {
        GraphPane graphPane = getGraphPane();
        if ( graphPane == null ) {
            return; // Nothing
        }
        Graph graph = graphPane.getGraph();
        if ( graph == null ) {
            return; // Nothing
        }

        /* alle Props updaten, sodann die Nodes	*/
        graph.updateFromGraphProps();

        /*	Danach jeden Knoten einzeln behandeln	*/
        Collection<Node> nodes = graph.getNodes();
        // Graph-level properties are applied before node-level ones; a null or empty node
        // collection ends the method right after the graph update.
        int nodeLength = nodes != null ? nodes.size() : 0;

        if	( nodeLength < 1 ) {
            return; // Nothing
        }

        for ( Node node : nodes ) {
            node.updateFromNodeProps();
        }
    }


    /* ===== Mouse Events ==== */
    @Override
    public void mouseClicked( MouseEvent e ) {
    }


    @Override
    public void mouseEntered( MouseEvent e ) {
    }


    @Override
    public void mouseExited( MouseEvent e ) {
    }


    /**
     * The mouse handlers pass events unchanged to graphPane; a null event or a missing pane is
     * ignored.
     */
    @Override
    public void mousePressed( MouseEvent e ) {
        if ( e != null && graphPane != null ) {
            graphPane.mousePressed( e );
            return;
        }
    }


    @Override
    public void mouseReleased( MouseEvent e ) {
        if ( e != null && graphPane != null ) {
            graphPane.mouseReleased( e );
            return;
        }
    }


    @Override
    public void mouseDragged( MouseEvent e ) {
        if ( e != null && graphPane != null ) {
            graphPane.mouseDragged( e );
            return;
        }
    }


    @Override
    public void mouseMoved( MouseEvent e ) {
        if ( e != null && graphPane != null ) {
            graphPane.mouseMoved( e );
            return;
        }
    }


    /* ueberschrieben, um bei selected=TRUE das Point-Node-Flag richtig zu setzen
     */
    @Override
    public void propertyChange( PropertyChangeEvent evt ) {
        // super runs first for every event; only a 'selected' change to true, with a pane and a
        // graph present, resyncs the Toggle_Point_Node_invisible button.
        if ( evt == null ) {
            return; // Nothing : fertig
        }

        /*	Superclass	*/
        super.propertyChange( evt );

        String propName = evt.getPropertyName();

        if ( "selected".equals( propName ) ) {
            Object newValue = evt.getNewValue();
            boolean	newBool = BooleanUtil.booleanValue( newValue, false );

            if	( !newBool )	{
                return; // Nothing : fertig
            }

            GraphPane graphPane = getGraphPane();
            if	( graphPane == null ) {
                return; // Nothing : fertig
            }
            Graph graph = graphPane.getGraph();
            if	( graph == null ) {
                return; // Nothing : fertig
            }

            boolean hasPointNodes = graph.isDraw_Point_Node();

            // The button is looked up in the global props; if none is stored there is nothing to
            // sync.
            AbstractButton item = (AbstractButton) SelroTiaProps.Instance().getRawValue( "Toggle_Point_Node_invisible.obj" );

            /* selektieren, wenn _KEINE_ Point-Nodes gezeichnet werden und vice versa			*/
            if	( item != null ) {
                item.setSelected( !hasPointNodes );
            }
        }
    }


}
/* eof */
