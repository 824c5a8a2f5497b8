package selrotia.diag.edgeedit;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.tables.table.TableUtils;
import app.util.MapUtil;
import app.util.TsProperties;

import selrotia.SelroTiaProps;
import selrotia.diag.edge.ZigZagUtil;
import selrotia.diag.edge.ZigZag_Edge;

/**
 * Panel fuer die Eigenschaft CONNECTORPOINTS einer Edge.
 * Die Verbindungspunkte werden in einer Tabelle mit hoechstens {@code rowLimit} Zeilen bearbeitet.
 *  
 */
public class ConnectorPointsPane extends JPanel {
   
   /**
    * Upper bound for the number of connector points; the add editor refuses to insert beyond it.
    */
   final int rowLimit = 10;
   
   JScrollPane scrollPane;
   JTable table;
   EdgeTableModel model;
   DefaultTableCellRenderer renderer;
   
   ConnectorButton addButton;
   ConnectorButton removeButton;
   
   ButtonCellEditor addEditor;
   ButtonCellEditor removeEditor;
   
   SpinnerCellEditor editor;
   
   /**
    * True while data is being loaded or exported, so other parts of the pane can tell programmatic
    * changes from user edits.
    */
   boolean importing;
   
   static Set<String> knownKeys = new HashSet<>();
   /**
    * Column order: remove button, add button, "S" column, distance; the add editor writes column 2
    * and column 3 by index.
    */
   static String[] columnNames = { "-", "+", "S", "Distanz"};
   
   static {
      knownKeys.add("value");//Wert (value)
   }
      
   /**
    * Instantiates a new zig zag _edge_ connector points pane.
    */
   /**
    * Oeffentlich, damit Tabelle und Listener EDGE_CHANGED im Namen dieser Pane melden koennen.
    */
   @Override
   public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
      super.firePropertyChange(propertyName, oldValue, newValue);
   }

   public ConnectorPointsPane() {
      super (new BorderLayout());
      this.renderer = new EmptyValueRenderer(this);
      this.addButton = createButton("+");
      this.removeButton = createButton("-");
      // Separate editor instances for the "+" and "-" columns, since each keeps its own button and
      // action command.
      this.addEditor = new ButtonCellEditor(this);;
      this.removeEditor = new ButtonCellEditor(this);;
      
      table = new EdgeTable(this);
      scrollPane = new JScrollPane(table);
      this.add(scrollPane, BorderLayout.CENTER);
      
      Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
      TSGuiUtil.setFontForClass(this, JComponent.class, font, true);

      // Client properties let code that only has the component find the edge key and this pane.
      this.putClientProperty("ZZEDGEKEY", "CONNECTORPOINTS");
      this.putClientProperty("CONNECTORPOINTS.PANE", this);
   }

   /**
    * Import the (handled) properties of the given edge
    *
    * @param propMap the map containing the edge
    */
   public void importData(Map propMap) {
      importing = true;
      // An open cell edit is cancelled first, so it is not written into the newly loaded data.
      TableUtils.cancelEditing(this.table); 
      String connectorPoints = null;
      
      ZigZag_Edge edge = (ZigZag_Edge) MapUtil.getInstance(propMap, "EDGE", ZigZag_Edge.class, null);
      // Without an edge, null is passed on and the model loads from no JSON at all.
      if (edge != null) {
         System.out.println("ZigZag_Edge_ConnectorPoints_Pane.importData() Edge: "+ZigZagUtil.getEdgeId(edge, "-"));
         connectorPoints = edge.connectorPointsString();
      }
      model.loadFromJson(connectorPoints);
      model.fireTableDataChanged();
      
      importing = false;
   }
   
   /**
    * Erzeugt eine Properties-Instanz "CONNECTORPOINTS" mit den aktuellen Json-Strings der Verbindungspunkte.
    * @return das Zielobjekt
    */
   public TsProperties exportData() {
      // The flag is also set while exporting, so the toJson call counts as a programmatic access.
      importing = true;
      TsProperties ret = new TsProperties();
      ret.setProperty("CONNECTORPOINTS", model.toJson());
      importing = false;
      return ret;
   }

   private ConnectorButton createButton(String text) {
      ConnectorButton btn = new ConnectorButton(this);
      btn.setMargin(new Insets(0,0,0,0));
      btn.setText(text);
      // Texts other than "+" or "-" leave the button without a tooltip.
      String btnTooltip = null;
      if (text.equals("+")) {
         btnTooltip = GuiMessages.getInstance().Get( "&Einfuegen" ); //plus, einfügen 
      }
      else if (text.equals("-")) {
         btnTooltip = GuiMessages.getInstance().Get( "&Entfernen" ); //minus, löschen
      }
      btn.setToolTipText(btnTooltip);
      return btn;
   }

}
