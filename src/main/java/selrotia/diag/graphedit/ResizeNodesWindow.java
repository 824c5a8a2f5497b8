/*
 * Shows a dialog with width and height fields plus on/off toggles, and resizes the selected nodes
 * of a graph pane to one common size. loadParams takes the pane and the sizes of the first and
 * last selected nodes, then fills the fields from one of them; a check box that sets refSelected
 * decides which. validateSize checks the typed values against the pane's snap limits and stores
 * them in newWidth and newHeight. applyResize reads those stored values, so validateSize must
 * succeed first. It snaps the reference node's bounds to settle the final size and applies that
 * size to each selected node.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;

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
import selrotia.diag.GridSnapUtil;
import selrotia.diag.node.Node;

public class ResizeNodesWindow extends WindowPlacement
                          implements ActionListener {
   private ImportPreviewDialog dialog;
   AttributeComponents attribComponent;
   GraphPane graphPane;

   byte[] origGraphBytes;

   private AbstractButton refCheckBox;
   private boolean refSelected;

   /**
    * Sizes of the FIRST_NODE and LAST_NODE entries, truncated to int, or 0 when a node was
    * missing; updateDimensionFields shows one of the two pairs.
    */
   private int firstNodeWidth;
   private int firstNodeHeight;
   private int lastNodeWidth;
   private int lastNodeHeight;

   /**
    * Set only by a successful validateSize; applyResize uses them as the target size, so they stay
    * 0 until validation has passed once.
    */
   private int newWidth;
   private int newHeight;

   private TsProperties props;

   {
      // Created for each instance, so setProperties can merge into it without a null check.
      props = new TsProperties();
   }

   /**
    * It returns false in case of unsuccessful operation.
    */
   public boolean initialize() {
      // Loads the definition text through IOUtil and SelroTiaMsg into a toggle-state component,
      // with no condition checker registered. Returns false and drops the component when the
      // definition fails to load.
      attribComponent = new ToggleStateAttribComp( this );
      attribComponent.setStrict( false );

      String ini = null;
      String localIniName = "/selrotia/diag/graphedit/ini";
      String localFileName = "selrotia.Graph_NodeGroesseAnpassen.ini";
      String encoding = null;
      int waitSeconds = 1;
      ini = IOUtil.Instance().readTextResource( localIniName, localFileName, encoding, waitSeconds, false );
      String propsString = SelroTiaMsg.Instance().getText( ini );
      if(!attribComponent.loadDefinition( propsString )) {
          attribComponent = null;
          return false;
      }
      JComponent content = attribComponent.getComponent();
      int n = 4;
      content.setBorder( BorderFactory.createEmptyBorder( n, n, n, n ) );

      // Font für Textkomponenten aus Einstellung ermitteln
      Font f = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null );
      // nun die Font Anpassung für alle JComponent
      attribComponent.setFont( JComponent.class, f, true );

      // Without this optional check box, refSelected stays false and the fields always show the
      // last node's size.
      AbstractButton cb = attribComponent.getButton( "REF.CB" );
      if(cb != null) {
         cb.setText( SelroTiaMsg.Instance().Get( "&zuletzt_markiertes_Element" ) );
         cb.addActionListener( this );
         refCheckBox = cb;
      }
      return true;
   }

   public JComponent getContentComponent() {
      return (attribComponent != null) ? attribComponent.getComponent() : null;
   }

   @Override
   public void actionPerformed( ActionEvent event ) {
      String src = (event != null) ? event.getActionCommand() : null;

      // Only the reference check box is handled, and other commands are ignored. Toggling it swaps
      // the caption between the last-marked and first-marked texts and refills the size fields
      // from the matching node.
      if(refCheckBox != null && StringUtil.equals( refCheckBox.getActionCommand(), src, false )) {
         boolean checked= refCheckBox.isSelected();
         String s1, s2;
         s1 = s2 = SelroTiaMsg.Instance().Get( "&zuletzt_markiertes_Element" );
         if(checked) {
             s1 = SelroTiaMsg.Instance().Get( "&zuerst_markiertes_Element" );
         }
         refCheckBox.setText( s1 );
         refSelected = checked;
         updateDimensionFields();
      }
   }

   /**
    * invoked passing the parent component
    */
   public void showDialog( Component parentComponent ) {
      DialogSpec spec = new DialogSpec( parentComponent );
      setSavedWindow( spec.getWindow() );
      if(getContentComponent() != null) {
         if(spec.hasFrameOwner()) {
            dialog = new ImportPreviewDialog( this, spec.getFrameOwner() );
         }
         else {
            dialog = new ImportPreviewDialog( this, spec.getDialogOwner() );
         }
         String title = SelroTiaMsg.Instance().Get( "&Graph_NodeGroesseAnpassen_Dlg.Title" );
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
    * Reads FIRST_NODE, LAST_NODE, GRAPHPANE and ORIG_GRAPH_BYTES, each with null as the fallback.
    * It keeps only the two nodes' sizes rather than the nodes themselves, then fills the fields.
    */
   public void loadParams( Map params ) {
	  Node nd1 = (Node)MapUtil.getInstance( params, "FIRST_NODE", Node.class, null );
	  Node nd2 = (Node)MapUtil.getInstance( params, "LAST_NODE", Node.class, null );
	  graphPane = (GraphPane)MapUtil.getInstance( params, "GRAPHPANE", GraphPane.class, null );
      byte[] byteBlock = (byte[])MapUtil.getInstance( params, "ORIG_GRAPH_BYTES", byte[].class, null );
      origGraphBytes = byteBlock;
      Rectangle2D bnd1 = (nd1 != null)? nd1.getBoundsRef() : null;
      // The int cast truncates, so a width of 80.7 is stored as 80; a missing node gives 0.
      firstNodeWidth = (bnd1 != null)? (int)bnd1.getWidth() : 0;
      firstNodeHeight = (bnd1 != null)? (int)bnd1.getHeight() : 0;
      Rectangle2D bnd2 = (nd2 != null)? nd2.getBoundsRef() : null;
      lastNodeWidth = (bnd2 != null)? (int)bnd2.getWidth() : 0;
      lastNodeHeight = (bnd2 != null)? (int)bnd2.getHeight() : 0;
      updateDimensionFields();
   }

   /**
    * Writes the first node's size when refSelected is true and the last node's otherwise, both as
    * strings; it does nothing unless initialize succeeded.
    */
   private void updateDimensionFields() {
      if(attribComponent != null) {
         int w = (refSelected)? firstNodeWidth : lastNodeWidth;
         int h = (refSelected)? firstNodeHeight : lastNodeHeight;
         attribComponent.setValue( "WIDTH", (Object)Integer.toString( w ) );
         attribComponent.setValue( "HEIGHT", (Object)Integer.toString( h ) );
      }
   }

   /**
    * for after use
    */
   public void reset() {
      graphPane = null; // not needed any more
      origGraphBytes = null;
   }

   public boolean validateSize() {
	  int w = 0;
      int h = 0;
      // The limits array is read as minimum width, minimum height, maximum width and maximum
      // height, in that order.
      int[] limits = GridSnapUtil.getSnapLimits( graphPane );
      int minX = limits[ 0 ];
      int minY = limits[ 1 ];
      int maxX = limits[ 2 ];
      int maxY = limits[ 3 ];
      boolean invalidData = false;
      Map outProps = attribComponent.getValues( false, true );

      // A missing WIDTH or HEIGHT entry falls back to 0, which fails the check whenever the
      // minimum is above 0.
      w = MapUtil.evalTo_1String2int( outProps, "WIDTH", 0 );
      if((w < minX) || (w > maxX)) {
    	  invalidData = true;
      }
      h = MapUtil.evalTo_1String2int( outProps, "HEIGHT", 0 );
      if((h < minY) || (h > maxY)) {
    	  invalidData = true;
      }
      // The message lists both ranges even when only one value is out of range. On failure,
      // newWidth and newHeight keep their earlier values.
      if(invalidData) {
    	  String[] arr;
         arr = new String[ 2 ];
         arr[ 0 ] = SelroTiaMsg.Instance().Get( "&Breite" ) + " min. " + minX + ", max. " + maxX;
         arr[ 1 ] = SelroTiaMsg.Instance().Get( "&Hoehe" ) + " min. " + minY + ", max. " + maxY;
         MessageDialogs.showInvalidInput( getContentComponent(), arr );
         return false;
      }
      newWidth = w;
      newHeight = h;
      return true;
   }

   /**
    * Toggles that are absent from the definition count as on; with both toggles off, nothing
    * changes.
    */
   final void applyResize() {
      if(graphPane == null || graphPane.getGraph() == null) {
    	  return;
      }
      AbstractButton cb;
      cb = attribComponent.getButton( "WIDTH_ON" );
      boolean widthOn = (cb != null) ? cb.isSelected() : true;
      cb = attribComponent.getButton( "HEIGHT_ON" );
      boolean heightOn = (cb != null) ? cb.isSelected() : true;
      if(!widthOn && !heightOn) {
    	  return;
      }
      // rectAll is filled once, from the reference node, and snapped to settle the size that all
      // nodes receive.
      Rectangle2D rectAll = new Rectangle2D.Double();
      int w2 = newWidth;
      int h2 = newHeight;
      Node ndChanged = null;
      int w = -1;
      int h = -1;
      Collection ntSet = graphPane.getSelectedItems();
      int nodeCount = (ntSet != null)? ntSet.size() : 0;
      // With the box checked, the first Node of the selection is the reference. Otherwise the list
      // copy is walked from its end, so the last Node comes first. The reference itself is resized
      // in the same pass.
      if(refSelected) {
         Iterator itr = ntSet.iterator();
         while(itr.hasNext()) {
            Object obj = itr.next();
            if(obj instanceof Node) {
               Node nd = (Node)obj;
               if(ndChanged == null) {
                  ndChanged = nd;
                  Rectangle2D bnds = nd.getBoundsRef();
                  double x = bnds.getX();
                  int ow = (int)bnds.getWidth();
                  double y = bnds.getY();
                  int oh = (int)bnds.getHeight();
                  // A dimension that is toggled off keeps the reference's own value. For example,
                  // with newWidth 120, height off and a reference of 80 by 40, the rectangle is
                  // set to 120 by 40 before snapping.
                  if(widthOn == false) {
                     w2 = ow;
                  }
                  if(heightOn == false) {
                     h2 = oh;
                  }
                  rectAll.setFrame( x, y, w2, h2 );
                  GridSnapUtil.snapBounds( graphPane, rectAll, w2, h2 );
                  w = (int)rectAll.getWidth(); // either changed or original
                  h = (int)rectAll.getHeight(); // either changed or original
               }
               // Nodes are resized only when the snapped size is positive in both directions;
               // otherwise the loop changes nothing.
               if(w > 0 && h > 0) {
                  Rectangle2D bnds = nd.getBoundsRef();
                  int ow = (int)bnds.getWidth();
                  int oh = (int)bnds.getHeight();
                  // For a dimension that is toggled off, each node keeps its own value rather than
                  // taking the reference's.
                  int w3 = (widthOn)? w : ow;
                  int h3 = (heightOn)? h : oh;
                  GridSnapUtil.snapNode( graphPane, nd, w3, h3 );
                  applySize( nd, w3, h3 );
               }
            }
         }
      }
      else { // last selected first
         List l = new ArrayList( ntSet );
         ListIterator li = l.listIterator( l.size() ); // hinten anfangen
         while(li.hasPrevious()) {
            Object obj = li.previous();
            if(obj instanceof Node) {
               Node nd = (Node)obj;
               if(ndChanged == null) {
                  ndChanged = nd;
                  Rectangle2D bnds = nd.getBoundsRef();
                  double x = bnds.getX();
                  int ow = (int)bnds.getWidth();
                  double y = bnds.getY();
                  int oh = (int)bnds.getHeight();
                  if(widthOn == false) {
                	  w2 = ow;
                  }
                  if(heightOn == false) {
                	  h2 = oh;
                  }
                  rectAll.setFrame( x, y, w2, h2 );
                  GridSnapUtil.snapBounds( graphPane, rectAll, w2, h2 );
                  w = (int)rectAll.getWidth(); // either changed or original
                  h = (int)rectAll.getHeight(); // either changed or original
               }
               if(w > 0 && h > 0) {
                  Rectangle2D bnds = nd.getBoundsRef();
                  int ow = (int)bnds.getWidth();
                  int oh = (int)bnds.getHeight();
                  int w3 = (widthOn)? w : ow;
                  int h3 = (heightOn)? h : oh;
                  GridSnapUtil.snapNode( graphPane, nd, w3, h3 );
                  applySize( nd, w3, h3 );
               }
            }
         }
      }
      // Layout, repaint and the modified flag follow even when no node was resized.
      if(graphPane.getGraph() != null) {
         graphPane.getGraph().layout();
      }
      graphPane.repaintMe();
      graphPane.setModified( true );
   }

   /**
    * Passes the size to the node as NODE.WIDTH and NODE.HEIGHT properties; point nodes are left
    * unchanged.
    */
   private void applySize( Node nd, int w, int h ) {
      Properties props = new Properties();
      props.setProperty( "NODE.WIDTH", String.valueOf( w ) );
      props.setProperty( "NODE.HEIGHT", String.valueOf( h ) );
      boolean pointNode = nd.is_Point_Node();
      if(!pointNode) {
          nd.updateDimensionFromProps( props );
          nd.updateFromNodeProps();
      }

   }

   @Override
   public TsProperties getProperties() {
      return super.getProperties();
   }

   @Override
   public void setProperties( TsProperties tsProps ) {
      // Merges the given properties into this window's own props before passing them to the
      // superclass.
      this.props.addAll( tsProps );

      super.setProperties( tsProps );
   }

}
