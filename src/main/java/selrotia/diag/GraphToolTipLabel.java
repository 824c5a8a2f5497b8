package selrotia.diag;

import java.awt.event.MouseEvent;
import java.util.Observer;

import javax.swing.FocusManager;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

import selrotia.SelroTiaFocusManager;
import selrotia.diag.graph.Graph;
import selrotia.util.F2HintToolTip;

class GraphToolTipLabel extends JLabel {

    final ProzessInfoRowPane rowPane;

    GraphToolTipLabel( final ProzessInfoRowPane rowPane ) {
        super();
        this.rowPane = rowPane;

        /*	Zieltext-Anzeiger	- registrieren fuer Tooltips	*/
        ToolTipManager.sharedInstance().registerComponent( this );

	/*	MouseListener zur Auswahl via Mausklick	*/
        this.addMouseListener( new ProzessInfoRowMouseAdapter( this, rowPane ) );
    }


    /* fuer den Zieltext-Label im Row-Pane	
     */
    @Override
    public JToolTip createToolTip() {
        F2HintToolTip tip = new F2HintToolTip();
        tip.setComponent( this );

        /*	Beobachter installieren	*/
        tip.addObserver( (Observer) rowPane );

        FocusManager focusManager = FocusManager.getCurrentManager();
        if ( focusManager instanceof SelroTiaFocusManager ) {
            SelroTiaFocusManager zFmgr = (SelroTiaFocusManager) focusManager;
            // The focus manager keeps only the latest tooltip. Each new tooltip replaces the one
            // stored before it.
            zFmgr.toolTip = tip;	// Referenz auf eigene Instanz merken	
        }
        JLabel tipLabel = new JLabel();
        tipLabel.setHorizontalAlignment( JLabel.LEFT );
        tipLabel.setVerticalAlignment( JLabel.TOP );
        tip.setContentLabel( tipLabel );

        return tip;
    }


    /* liefert true, wenn einer der beiden Anzeiger des Row-Panes sichtbar ist
     */
    public boolean isGraphShowing() {
        boolean istOrg = rowPane.tooltipPopup != null ? rowPane.tooltipPopup.isShowing() : false;
        boolean istMod = rowPane.popupMenu != null ? rowPane.popupMenu.isShowing() : false;
        return 	istOrg || istMod;
    }


    @Override
    public String getToolTipText( MouseEvent event ) {
        String value = null;

        if ( event == null ) {
            return value;	// fertig
        }

        /*  nur bei aktivierten Tooltips ausgeben	*/
        if	( !EditUtil.tooltipsEnabled ) {
            return value;
        }

            /* nur dann den Text anzeigen, wenn keiner der beiden Anzeiger sichtbar ist
                 */
            if ( isGraphShowing() ) {
                return value;
            }

            /*	falls kein Graphpane da ist	*/
            if	( rowPane.graphPane == null ) {
                return value;
            }

            Graph graph = rowPane.graphPane.getGraph();

            /*	falls kein Graph vorliegt	*/
            if	( graph == null ) {
                return value;
            }

            value =  EditUtil.getGraphTooltip( graph );
            return	value;
    }
}


// EOF
