/*
 * Shows a dialog with six buttons that line up the selected nodes of a graph pane against one
 * reference node by left, right, top or bottom edges, or by vertical or horizontal centres. The
 * expected call order is initialize, then loadParams to hand over the graph pane, then showDialog
 * to build the dialog and show to display it; reset drops the pane afterwards. Button clicks reach
 * actionPerformed, which passes the action command to check, and check maps it to an operation
 * code for alignNodes. A check box sets refSelected, which picks whether the first or the last
 * selected node is the reference.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;

import app.gui.ConditionChecker;
import app.gui.FontMgr;
import app.gui.ImageMgr;
import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.GraphPane;
import selrotia.diag.Grid;
import selrotia.diag.GridMgr;
import selrotia.diag.node.Node;

/**
 * Anzeige des Diagramms, in dem Grafzeichenelemente in 
 * der Ausrichtung umgestellt werden k\u00F6nnen (horizontal/vertikal).
 */
public class AlignNodesWindow extends WindowPlacement
                              implements ConditionChecker, ActionListener {
   /**
    * Created by showDialog and null until then, so show, isOkEnabled, isCancelEnabled,
    * isDialogShowing and bringToFront each test it before use.
    */
   private UndoPreviewDialog dialog;
   /**
    * Form built from the ini definition; it is set to null when the definition fails to load,
    * which makes getContentComponent return null.
    */
   AttributeComponents attribComponent;

   /**
    * Byte block handed in through loadParams under ORIG_GRAPH_BYTES; this class only stores it,
    * and reset clears it.
    */
   byte[] origGraphBytes;

   /**
    * Pane whose selection gets aligned; it is null before loadParams and again after reset, and in
    * that state alignNodes returns without doing anything.
    */
   GraphPane graphPane;

   private AbstractButton refCheckBox;
   /**
    * Mirror of the check box state: true takes the first node in the selection order as the
    * reference, false takes the last.
    */
   private boolean refSelected;

   /**
    * Sie liefert false falls Initialisierung nicht erfolgreich.
    */
   public boolean initialize() {
      // Loads the form definition text through IOUtil, passes it through SelroTiaMsg.getText and
      // feeds it to the attribute component. On failure it returns false and leaves no component,
      // so showDialog builds no dialog and show reports a view error.
      attribComponent = new DefaultButtonsAttribComp( this );
      attribComponent.setStrict( false );

      String ini = null;
      String localIniName = "/selrotia/diag/graphedit/ini";
      String localFileName = "selrotia.Graph_NodeAusrichten.ini";
      String encoding = null;
      int waitSeconds = 1;
      ini = IOUtil.Instance().readTextResource( localIniName, localFileName, encoding, waitSeconds, false );
      String propsString = SelroTiaMsg.Instance().getText( ini );
      if(!attribComponent.loadDefinition( propsString )) {
         attribComponent = null;
         return false;
      }
      // Registering this object lets the component call check with element names, which is the
      // same path that button clicks take.
      attribComponent.setConditionChecker( this );
      JComponent content = attribComponent.getComponent();
      int n = 4;
      content.setBorder( BorderFactory.createEmptyBorder( n, n, n, n ) );

      // Font f\u00FCr Textkomponenten aus Einstellung ermitteln
      Font f = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null );

      // nun die Font Anpassung f\u00FCr alle JComponent
      attribComponent.setFont( JComponent.class, f, true );
      // The check box is optional in the definition; without it refCheckBox stays null,
      // refSelected stays false, and the last selected node is always the reference.
      AbstractButton cb = attribComponent.getButton( "REF.CB" );
      if(cb != null) {
         cb.setText( SelroTiaMsg.Instance().Get( "&zuletzt_markiertes_Element" ) );
         cb.addActionListener( this );
         refCheckBox = cb;
      }
      // The three arrays are parallel: index i gives the element name, its icon file and its
      // caption. ico and text must be at least as long as buttons and must keep the same order.
      String buttons[] = { "LB", "RB", "VZ", "OB", "UB", "HZ" };
      String ico[] = { "AlignLeft.gif", "AlignRight.gif", "AlignCenterVertical.gif", "AlignTop.gif", "AlignBottom.gif", "AlignCenterHorizontal.gif" };
      String text[] = { SelroTiaMsg.Instance().Get( "&Links_buendig" ), SelroTiaMsg.Instance().Get( "&Rechts_buendig" ), SelroTiaMsg.Instance().Get( "&Vertikal_zentriert" ),
                        SelroTiaMsg.Instance().Get( "&Oben_buendig" ),  SelroTiaMsg.Instance().Get( "&Unten_buendig" ),  SelroTiaMsg.Instance().Get( "&Horizontal_zentriert" ) };
      for(int i=0; i < buttons.length; ++i) {
         Object obj = attribComponent.getElement( buttons[ i ] );
         // Elements that are missing from the definition, or that are not buttons, are skipped
         // without any message.
         if(obj instanceof AbstractButton) {
            AbstractButton b = (AbstractButton)obj;
            b.setFont( FontMgr.Instance().createFont( "Dialog", Font.PLAIN, 11 ) );
            b.setHorizontalTextPosition( AbstractButton.CENTER );
            b.setVerticalTextPosition( AbstractButton.BOTTOM );
            b.setIcon( ImageMgr.Instance().getImageIcon( "/selrotia/diag/images/"+ico[ i ] ) );
            b.setText( text[ i ] );
            b.addActionListener( this /*ActionListener*/ );
         }
      }
      return true;
   }

   public JComponent getContentComponent() {
      return (attribComponent != null) ? attribComponent.getComponent() : null;
   }

   @Override
   public void actionPerformed( ActionEvent event ) {
      // A null event yields a null command, which check rejects.
      String src = (event != null) ? event.getActionCommand() : null;
      check( src, null );
   }

   @Override
   public boolean check( String target, Map params ) {
      if(target == null) {
         return false;
      }
      else if(target.length() < 1) {
         return false;
      }
      else if(StringUtil.equals( "LB", target, true )) {
         alignNodes( 0 );
         return true;
      }
      else if(StringUtil.equals( "RB", target, true )) {
         alignNodes( 1 );
         return true;
      }
      else if(StringUtil.equals( "OB", target, true )) {
         alignNodes( 2 );
         return true;
      }
      else if(StringUtil.equals( "UB", target, true )) {
         alignNodes( 3 );
         return true;
      }
      else if(StringUtil.equals( "VZ", target, true )) {
         alignNodes( 4 );
         return true;
      }
      else if(StringUtil.equals( "HZ", target, true )) {
         alignNodes( 5 );
         return true;
      }
      else if(refCheckBox != null && StringUtil.equals( refCheckBox.getActionCommand(),
                                                        target, false )) {
         boolean checked= refCheckBox.isSelected();
         String s1, s2;
         s1 = s2 = SelroTiaMsg.Instance().Get( "&zuletzt_markiertes_Element" );
         if(checked) {
            s1 = SelroTiaMsg.Instance().Get( "&zuerst_markiertes_Element" );
         }
         refCheckBox.setText( s1 );
         refSelected = checked;
         return true;
      }
      else {
         return false;
      }
   }

   /**
    * Moves every selected node except the reference so that one coordinate matches the reference
    * bounds. The other coordinate and each node's size stay as they were, and any result below
    * zero is clamped to zero.
    */
   private void alignNodes( int op ) {
      if(graphPane == null) {
         return;
      }
      Collection ntSet = graphPane.getSelectedItems();
      int nodeCount = (ntSet != null) ? ntSet.size() : 0;
      // Fewer than two selected items leaves nothing to align against.
      if(nodeCount < 2) {
return;
      }
      Node refNode = null;
      List nodes = new ArrayList();
      Iterator itr;
      // With the box checked, the reference is the first Node in the selection's iteration order.
      // Otherwise the copied list is walked from its end, so the last Node becomes the reference.
      // Items that are not nodes are ignored on both paths.
      if(refSelected) {
         itr = ntSet.iterator();
         while(itr.hasNext()) {
            Object obj = itr.next();
            if(obj instanceof Node) {
               Node nd = (Node)obj;
               nodes.add( nd );
               if(refNode == null) {
                  refNode = nd;
               }
            }
         }
      }
      else {
         List l = new ArrayList( ntSet );
         ListIterator li = l.listIterator( l.size() ); // hinten anfangen
         while(li.hasPrevious()) {
            Object obj = li.previous();
            if(obj instanceof Node) {
               Node nd = (Node)obj;
               nodes.add( nd );
               if(refNode == null) {
                  refNode = nd;
               }
            }
         }
      }
      // The selection can hold two items but still fewer than two nodes, for example one node and
      // one item that is not a node.
      if((refNode == null) || (nodes.size() < 2)) {
          System.out.println("less_than_2_nodes_selected.");
         return;
      }
      // A copy of the reference bounds is taken before any node moves, and every branch below
      // reads only this copy.
      Rectangle2D origRefBnds = (Rectangle2D)refNode.getBoundsRef().clone();
      if(op == 0) { // LB
         for(int i=0; i < nodes.size(); ++i) {
            Node nd = (Node)nodes.get( i );
            if(nd == refNode) {
               continue;
            }
            // The node moves through setFrame on the rectangle that getBoundsRef returns, with its
            // width and height passed back unchanged.
            Rectangle2D bnds = nd.getBoundsRef();
            double x = origRefBnds.getX();
            double y = bnds.getY();
            x = (x < 0)? 0 : x;
            y = (y < 0)? 0 : y;
            bnds.setFrame( x, y, bnds.getWidth(), bnds.getHeight() );
         }
      }
      else if(op == 1) { // RB
         for(int i=0; i < nodes.size(); ++i) {
            Node nd = (Node)nodes.get( i );
            if(nd == refNode) {
               continue;
            }
            Rectangle2D bnds = nd.getBoundsRef();
            // Right edges: if the reference maxX is 200 and a node sits at x 50 with width 80
            // (maxX 130), dx is 70 and the node's x becomes 120.
            double dx = origRefBnds.getMaxX() - bnds.getMaxX();
            double x = bnds.getX() + dx;
            double y = bnds.getY();
            x = (x < 0)? 0 : x;
            y = (y < 0)? 0 : y;
            bnds.setFrame( x, y, bnds.getWidth(), bnds.getHeight() );
         }
      }
      else if(op == 2) { // OB
         for(int i=0; i < nodes.size(); ++i) {
            Node nd = (Node)nodes.get( i );
            if(nd == refNode) {
               continue;
            }
            Rectangle2D bnds = nd.getBoundsRef();
            double x = bnds.getX();
            double y = origRefBnds.getY();
            x = (x < 0)? 0 : x;
            y = (y < 0)? 0 : y;
            bnds.setFrame( x, y, bnds.getWidth(), bnds.getHeight() );
         }
      }
      else if(op == 3) { // UB
         for(int i=0; i < nodes.size(); ++i) {
            Node nd = (Node)nodes.get( i );
            if(nd == refNode) {
               continue;
            }
            Rectangle2D bnds = nd.getBoundsRef();
            // Bottom edges work like right edges on the y axis: the shift is the difference
            // between the two maxY values.
            double dy = origRefBnds.getMaxY() - bnds.getMaxY();
            double x = bnds.getX();
            double y = bnds.getY() + dy;
            x = (x < 0)? 0 : x;
            y = (y < 0)? 0 : y;
            bnds.setFrame( x, y, bnds.getWidth(), bnds.getHeight() );
         }
      }
      else if(op == 4) { // VZ
         for(int i=0; i < nodes.size(); ++i) {
            Node nd = (Node)nodes.get( i );
            if(nd == refNode) {
               continue;
            }
            Rectangle2D bnds = nd.getBoundsRef();
            // Centre shift: a reference centreX of 100 and a node at x 40 with width 40 (centre
            // 60) give dx 40, so x becomes 80.
            double dx = origRefBnds.getCenterX() - bnds.getCenterX();
            double x = bnds.getX() + dx;
            // With grid snapping on, only the new x is snapped; the point's y is a dummy 0 and is
            // discarded.
            if(Grid.snapEnabled) {
               Point2D p = new Point2D.Double();
               dx = dx - 0.001;
               p.setLocation( x, 0/*y*/);
               GridMgr.Instance().getGrid().snapPoint( p );
               x = p.getX();
            }
            double y = bnds.getY();
            x = (x < 0)? 0 : x;
            y = (y < 0)? 0 : y;
            bnds.setFrame( x, y, bnds.getWidth(), bnds.getHeight() );
         }
      }
      else if(op == 5) { // HZ
         int dummy = 0;
         for(int i=0; i < nodes.size(); ++i) {
            Node nd = (Node)nodes.get( i );
            if(nd == refNode) {
               continue;
            }
            Rectangle2D bnds = nd.getBoundsRef();
            double x = bnds.getX();
            double dy = origRefBnds.getCenterY() - bnds.getCenterY();
            double y = bnds.getY() + dy;
            if(Grid.snapEnabled) {
               Point2D p = new Point2D.Double();
               // Only y is snapped here, and the value handed to the grid is 0.001 less than the
               // computed y; x is a dummy 0.
               p.setLocation( 0/*x*/, y - 0.001 );
               GridMgr.Instance().getGrid().snapPoint( p );
               y = p.getY();
            }
            x = (x < 0)? 0 : x;
            y = (y < 0)? 0 : y;
            bnds.setFrame( x, y, bnds.getWidth(), bnds.getHeight() );
         }
      }
      // After the moves the graph is laid out again, repainted and flagged as modified; this
      // happens for every operation code, even one with no matching branch.
      if(graphPane.getGraph() != null) {
         graphPane.getGraph().layout();
      }
      graphPane.repaintMe();
      graphPane.setModified( true );
   }

   /**
    * invoked passing the parent component
    */
   public void showDialog( Component parentComponent ) {
      DialogSpec spec = new DialogSpec( parentComponent );
      setSavedWindow( spec.getWindow() );

      if(getContentComponent() != null) {
         if(spec.hasFrameOwner()) {
            dialog = new UndoPreviewDialog( this, spec.getFrameOwner() );
         }
         else {
            dialog = new UndoPreviewDialog( this, spec.getDialogOwner() );
         }
         String title = SelroTiaMsg.Instance().Get( "&Graph_NodeAusrichten_Dlg.Title" );
         dialog.setTitle( title );
         dialog.getContentPane().add( getContentComponent(), BorderLayout.CENTER );
         dialog.pack(); // size for what's inside
      }
   }

   /**
    * invoked after showDialog(. . .)
    */
   public void show() {
      if((getContentComponent() == null) || (dialog == null)) {
          MessageDialogs.showViewError( getSavedWindow() );
          return;
      }
      if(SelroTia_Version_Mgr.Instance().isReadOnly()) {
         dialog.setEditable( false );
      }
      else {
         dialog.setEditable( true );
      }
      show( dialog );
   }

   public boolean isOkEnabled() {
      return (dialog != null)? dialog.isOkEnabled() : false;
   }

   public boolean isCancelEnabled() {
      return (dialog != null)? dialog.isCancelEnabled() : false;
   }

   /**
    * Reads the graph pane and the original byte block from the map under GRAPHPANE and
    * ORIG_GRAPH_BYTES, each with null as the fallback. Call it before the buttons are used,
    * because alignNodes needs the pane.
    */
   public void loadParams( Map params ) {
      graphPane = (GraphPane)MapUtil.getInstance( params, "GRAPHPANE", GraphPane.class, null );
      byte[] byteBlock = (byte[])MapUtil.getInstance( params, "ORIG_GRAPH_BYTES", byte[].class, null );
      origGraphBytes = byteBlock;
   }

   /**
    * for after use
    */
   public void reset() {
      // Clears both references taken by loadParams; alignment clicks after this do nothing until
      // loadParams runs again.
      origGraphBytes = null;
      graphPane = null; // not needed any more
   }

   @Override
   public TsProperties getProperties() {
      return super.getProperties();
   }

   @Override
   public void setProperties( TsProperties tsProps ) {
      super.setProperties( tsProps );
   }

   public boolean isDialogShowing() {
      return (dialog != null)? dialog.isShowing() : false;
   }

   public void bringToFront() {
      if(dialog != null) {
         dialog.toFront();
      }
   }

}
