/*
 * Swing table whose rows each hold one category value, edited in a single value column that may be
 * flanked by per-row remove/add, select, free-text and open button columns. initEditTable picks
 * one of seven column layouts by mode and registers, for each column, a pair of renderers in
 * renderers and a pair of editors in editors. getCellRenderer and getCellEditor then pick from
 * that pair, switching in modes 0 and 3 by whether the cell's CellData is an id. setRows fills the
 * value column and checks ids against knownIds, which projectChanged reloads from IdProperty_Mgr
 * for propertyName; collectRows, getFilledRowCount and toProperties read the values back out.
 * initEditTable must run before the other methods, because they rely on model, mode, valueColumn
 * and the registered editors.
 */
package selrotia.diag.catedittable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import app.gui.ColorMgr;
import app.gui.ImageMgr;
import app.gui.GuiMessages;
import app.gui.MnemonicUtil;
import app.gui.MultiLineToolTip;
import app.util.BooleanUtil;
import app.util.ClipboardHelper;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.VectorUtil;
import ts.util.ptypes.IntHashtable;
import ts.tables.table.TableStyler;
import ts.tables.table.TableUtils;

import selrotia.IdProperty_Mgr;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.arrayeditor.ElementRenderer;

/**
 * Tabelle, um Zeilen (Kategorien) bearbeiten zu können.
 */
public class CategoryEditTable extends JTable implements KeyListener, ProjectChangeListener {

   /**
    * Key used both to look up the known ids in IdProperty_Mgr and as the property name written by
    * toProperties; when it is null or empty, toProperties returns empty properties and id tooltips
    * are not built.
    */
   protected String propertyName;

   // Zeichnung ---------
   IntHashtable renderers = new IntHashtable();
   /**
    * Keyed by column index; each entry here and in renderers is a two-element array. Slot 0 holds
    * the normal editor and slot 1 the one used for id cells of the value column in modes 0 and 3;
    * slot 1 may be null.
    */
   IntHashtable editors = new IntHashtable();
   private Border border;
   // Daten -------------
   /**
    * Tabellendatenmodell
    */
   protected EditTableModel model;
   /**
    * Modus für Bearbeitung (0..6), bestimmt Spalten, Renderer und Editoren.
    */
   int mode;
   /**
    * <code>true</code> -&gt; Es werden +/- Buttons angezeigt<br>
    */
   boolean withButtons;
   /**
    * Index of the column whose cells hold the CellData; 2 when the two +/- columns come first,
    * otherwise 0, and always 0 in mode 3.
    */
   protected int valueColumn;
   // Properties -----------
   private Set knownIds = new HashSet();
   // Darstellung ----------
   protected static Font font;
   /**
    * Zeilenhöhe in Pixeln
    */
   private static int rowHeight = -1;
   /**
    * Spaltenbreite für schmale Spalten
    */
   private static int narrowWidth;
   /**
    * Zuletzt bearbeitete Zeile (wird in editCellAt() gesetzt). setRows() fügt dahinter ein.
    */
   private int editingRow = -1;
   ButtonAction helper;
   /**
    * Hintergrundfarbe für hervorgehobene Felder
    */
   static Color highlightColor;
   /**
    * Das gerade in processKeyBinding() verarbeitete KeyEvent
    */
   private KeyEvent currentKeyEvent;

   /**
    * Dedup keys filled by collectRows when rowExpansion is set; cleared at the start of each such
    * call, so afterwards its size equals the number of distinct rows just collected.
    */
   private Set seenKeys = new HashSet();

   static {
      // Shared by all instances and computed once per class: the default background of a fresh
      // panel, scaled by 1.125 through ColorMgr; createHighlightedFieldRenderer uses it as
      // fallbackBackground.
      Color c = new JPanel().getBackground();
      highlightColor = ColorMgr.Instance().scale(c, 1.125);
   }

   /**
    * Only records the property name and subscribes to project changes; the table has no model,
    * renderers or editors until initEditTable is called.
    */
   public CategoryEditTable(String propName) {
      super();
      propertyName = propName;
      // Registering here lets projectChanged reload knownIds and the combo items whenever the
      // project switches, for as long as this table exists.
      ProjectChangeMgr.Instance().registerProjectChangeListener(this);
   }

   public String getPropertyName() {
      return propertyName;
   }

   /**
    * Baut die Tabelle je nach Modus mit Renderern und Editoren auf.
    *
    * @param theMode s.o. mode
    * @param theWithButtons <code>true</code>, wenn +/- Buttons angezeigt werden sollen
    * @param mapName Name für Renderer und Editor der Wertespalte in Modus 4
    * @param firstComponent Komponente für den Renderer der Wertespalte (Modus 1 ohne Buttons, 5 und 6)
    * @param secondEditor Komponente für den Auswahl- bzw. Komponenteneditor
    */
   public final void initEditTable(int theMode, boolean theWithButtons, String mapName, JComponent firstComponent, JComponent secondEditor) {
      System.out.println("init_CategoryEditTable mode=" + theMode);
      // mode must be assigned before the create* calls below, because createBrowseRenderer reads
      // it to choose between an icon and the '...' text.
      mode = theMode;
      withButtons = theWithButtons;

      // Any running edit is cancelled, the selection cleared and the old editor component removed
      // first, so a re-init never leaves an editor from the previous layout attached to the table.
      TableUtils.cancelEditing(this);
      clearSelection();
      removeEditor();

      Component ccomp = this.getEditorComponent();
      if (ccomp != null) {
         this.remove(ccomp);
      }

      // On a repeat call the existing model is reused: its rows are dropped, its column count
      // stays as first created, and no empty row is added back, so setRows is needed to refill it.
      if (model != null) {
         model.setRowCount(0);
      }

      // font and the row metrics are static: they are loaded on the first initEditTable of any
      // instance and shared by every later table.
      if (font == null) {
         font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
      }
      this.setFont(font);
      // rowHeight -1 marks the metrics as not yet computed; they then become 22 pixels and
      // narrowWidth (int)(0.8 * 22) = 17 pixels, which applyColumnSizes uses for the button
      // columns.
      if (rowHeight == -1) {
         rowHeight = 22;
         narrowWidth = (int) (0.8 * rowHeight);
         int w = 0;
         FontMetrics fm = this.getFontMetrics(font);
         if (fm != null) {
            w = SwingUtilities.computeStringWidth(fm, " + ");
         }
      }
      this.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
      int ar = this.getAutoResizeMode();
      int rh = this.getRowHeight();
      this.setRowHeight(rowHeight);
      this.setIntercellSpacing(new Dimension(1, 1));
      boolean ss = this.getAutoscrolls();
      this.setAutoscrolls(true);
      // Row and column selection together, combined with single selection, make one cell the unit
      // of selection; keyPressed finds that cell through getSelectedRow and getSelectedColumn.
      this.setColumnSelectionAllowed(true);
      this.setRowSelectionAllowed(true);
      // The key handlers work only on the single selected cell.
      this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // Default position of the value column; the mode 3 branch overrides it to 0.
      valueColumn = withButtons ? 2 : 0;
      // Mode 0 with buttons builds six columns: remove, add, the value (text field, or a combo box
      // for id data), select on one click, the free-text toggle, and open on one click.
      if (mode == 0) {

         if (withButtons) {
            // col0
            int col = 0;
            renderers.putValue(col, new TableCellRenderer[] { createRemoveRenderer(), null });
            editors.putValue(col, new TableCellEditor[] { createRemoveEditor(), null });
            // col1
            col = 1;
            renderers.putValue(col, new TableCellRenderer[] { createAddRenderer(), null });
            editors.putValue(col, new TableCellEditor[] { createAddEditor(), null });
            // col2
            col = 2;
            // The second slot renders and edits id data with a combo box whose items
            // projectChanged fills; getCellRenderer and getCellEditor choose the slot row by row
            // from CellData.isId.
            renderers.putValue(col, new TableCellRenderer[] { createFieldRenderer(), createSelectRenderer() });
            editors.putValue(col, new TableCellEditor[] { createTextEditor(), createComboEditor() });
            // col3
            col = 3;
            renderers.putValue(col, new TableCellRenderer[] { createBrowseRenderer(), null });
            // Select column: a button editor carrying action command SELECT that starts after one
            // click.
            editors.putValue(col, new TableCellEditor[] { createSelectEditor(1, secondEditor), null });
            // col4
            col = 4;
            renderers.putValue(col, new TableCellRenderer[] { createFreeTextRenderer(), null });
            editors.putValue(col, new TableCellEditor[] { createToggleEditor(), null });
            // col5
            col = 5;
            renderers.putValue(col, new TableCellRenderer[] { createOpenRenderer(), null });
            editors.putValue(col, new TableCellEditor[] { createOpenEditor(1), null });
         }
         else {
            // col0
            int col = 0;
            // Without buttons, mode 0 has only the value column and an open button; a double click
            // on the value starts an OPEN button editor instead of a text editor.
            renderers.putValue(col, new TableCellRenderer[] { createFieldRenderer(), null });
            editors.putValue(col, new TableCellEditor[] { createOpenEditor(2), null });
            // col1
            col = 1;
            renderers.putValue(col, new TableCellRenderer[] { createOpenRenderer(), null });
            editors.putValue(col, new TableCellEditor[] { createOpenEditor(1), null });
         }
      }
      else if (mode == 1) {
         // Mode 1 with buttons shows the related process as text; the value cell starts its SELECT
         // editor on a double click, and the browse column starts its editor on a single click.
         if (withButtons) {
            // col0
            int col = 0;
            renderers.putValue(col, new TableCellRenderer[] { createRemoveRenderer(), null });
            editors.putValue(col, new TableCellEditor[] { createRemoveEditor(), null });
            // col1
            col = 1;
            renderers.putValue(col, new TableCellRenderer[] { createAddRenderer(), null });
            editors.putValue(col, new TableCellEditor[] { createAddEditor(), null });
            // col2
            col = 2;
            renderers.putValue(col, new TableCellRenderer[] { createRelatedProcessRenderer(), null });
            editors.putValue(col, new TableCellEditor[] { createSelectEditor(2, secondEditor), null });
            // col3
            col = 3;
            renderers.putValue(col, new TableCellRenderer[] { createBrowseRenderer(), null });
            editors.putValue(col, new TableCellEditor[] { createSelectEditor(1, secondEditor), null });

         }
         else {
            // col0
            int col = 0;
            // Mode 1 without buttons renders the value through the supplied firstComponent and
            // opens it on a double click.
            renderers.putValue(col, new TableCellRenderer[] { createComponentRenderer(firstComponent), null });
            editors.putValue(col, new TableCellEditor[] { createOpenEditor(2), null });
            // col1
            col = 1;
            renderers.putValue(col, new TableCellRenderer[] { createOpenRenderer(), null });
            editors.putValue(col, new TableCellEditor[] { createOpenEditor(1), null });
         }
      }
      /* mode 2 = default, 3 = nur 1x eingeben  */
      else if (mode == 2) {
         // col0
         int col = 0;
         // Mode 2 is remove, add and a plain text field; these three columns are built whether or
         // not withButtons is set.
         renderers.putValue(col, new TableCellRenderer[] { createRemoveRenderer(), null });
         editors.putValue(col, new TableCellEditor[] { createRemoveEditor(), null });
         // col1
         col = 1;
         renderers.putValue(col, new TableCellRenderer[] { createAddRenderer(), null });
         editors.putValue(col, new TableCellEditor[] { createAddEditor(), null });
         // col2
         col = 2;
         renderers.putValue(col, new TableCellRenderer[] { createFieldRenderer(), null });
         editors.putValue(col, new TableCellEditor[] { createTextEditor(), null });
      }
      else if (mode == 3) {
         // col0=0
         int col = 0;
         // Mode 3 repeats mode 0's value, select, free-text and open columns without the +/-
         // buttons, starting at column 0; setRows keeps only one entry in this mode.
         renderers.putValue(col, new TableCellRenderer[] { createFieldRenderer(), createSelectRenderer() });
         editors.putValue(col, new TableCellEditor[] { createTextEditor(), createComboEditor() });
         // col1=3
         col = 1;
         renderers.putValue(col, new TableCellRenderer[] { createBrowseRenderer(), null });
         editors.putValue(col, new TableCellEditor[] { createSelectEditor(1, secondEditor), null });
         // col2=4
         col = 2;
         renderers.putValue(col, new TableCellRenderer[] { createFreeTextRenderer(), null });
         editors.putValue(col, new TableCellEditor[] { createToggleEditor(), null });
         // col3=5
         col = 3;
         renderers.putValue(col, new TableCellRenderer[] { createOpenRenderer(), null });
         editors.putValue(col, new TableCellEditor[] { createOpenEditor(1), null });

         valueColumn = 0;
      }
      else if (mode == 4) {
         // col0
         int col = 0;
         renderers.putValue(col, new TableCellRenderer[] { createRemoveRenderer(), null });
         editors.putValue(col, new TableCellEditor[] { createRemoveEditor(), null });
         // col1
         col = 1;
         renderers.putValue(col, new TableCellRenderer[] { createAddRenderer(), null });
         editors.putValue(col, new TableCellEditor[] { createAddEditor(), null });
         // col2
         col = 2;
         // Renderer and editor of the mode 4 value column are both built with the same mapName.
         renderers.putValue(col, new TableCellRenderer[] { createLabelRenderer(mapName), null });
         editors.putValue(col, new TableCellEditor[] { createLabelEditor(mapName), null });
      }
      else if (mode == 5) {
         // col0
         int col = 0;
         renderers.putValue(col, new TableCellRenderer[] { createRemoveRenderer(), null });
         editors.putValue(col, new TableCellEditor[] { createRemoveEditor(), null });
         // col1
         col = 1;
         renderers.putValue(col, new TableCellRenderer[] { createAddRenderer(), null });
         editors.putValue(col, new TableCellEditor[] { createAddEditor(), null });
         // col2
         col = 2;
         // Mode 5 wraps firstComponent for display and edits through secondEditor.
         renderers.putValue(col, new TableCellRenderer[] { createWrappedRenderer(firstComponent), null });
         editors.putValue(col, new TableCellEditor[] { this.createComponentEditor(secondEditor), null });

      }
      else if (mode == 6) {
         // col0
         int col = 0;
         renderers.putValue(col, new TableCellRenderer[] { createRemoveRenderer(), null });
         editors.putValue(col, new TableCellEditor[] { createRemoveEditor(), null });
         // col1
         col = 1;
         renderers.putValue(col, new TableCellRenderer[] { createAddRenderer(), null });
         editors.putValue(col, new TableCellEditor[] { createAddEditor(), null });
         // col2
         col = 2;
         renderers.putValue(col, new TableCellRenderer[] { createComponentRenderer(firstComponent), null });
         // The mode 6 value column gets no editor in either slot, so getCellEditor returns null
         // for it and JTable's editCellAt does not start an edit there.
         editors.putValue(col, new TableCellEditor[] { null, null });
         // col3
         col = 3;
         renderers.putValue(col, new TableCellRenderer[] { createBrowseRenderer(), null });
         editors.putValue(col, new TableCellEditor[] { createSelectEditor(1, secondEditor), null });

      }

      if (model == null) {
         // The column count is the number of columns registered in renderers, e.g. 6 for mode 0
         // with buttons; the first model starts with one row that holds an empty CellData in the
         // value column.
         int colc = renderers.size();
         model = new EditTableModel(this, colc);

         this.setModel(model);

         Vector row = VectorUtil.createSized(colc);
         CellData cd = new CellData();
         row.set(valueColumn, cd);
         model.addRow(row);
      }

      this.setPreferredScrollableViewportSize(new Dimension(100, 80));
      // Kopfzeile ausblenden
      JTableHeader header = this.getTableHeader();
      // Column reordering is turned off and the header is removed, so column indices stay fixed,
      // as the per-column renderer and editor tables require.
      if (header != null) {
         header.setReorderingAllowed(false);
         this.setTableHeader(null);
      }

      this.applyColumnSizes();

      // Lets the editor component take focus when a keystroke starts editing, so that typed
      // characters go into the editor.
      this.setSurrendersFocusOnKeystroke(true);

      // keyPressed adds clipboard, delete and clear-all shortcuts on top of the table's key
      // bindings.
      this.addKeyListener(this);

      // Fills knownIds and the combo editor's items now that the editors exist; before the mode
      // branches above, findComboEditor would not find a combo editor.
      this.projectChanged();
   }

   /**
    * Setzt die Breiten der schmalen Spalten je nach Modus.
    */
   private void applyColumnSizes() {

      // Columns are fixed by passing the same width as all three limits to TableStyler. With the
      // default metrics that is 17 pixels for the +/- and free-text columns and 22 for the select
      // and open columns; the value column takes the remaining width under
      // AUTO_RESIZE_ALL_COLUMNS.
      int rowH = CategoryEditTable.rowHeight;
      int narrowW = CategoryEditTable.narrowWidth;

      int colCnt = this.getColumnCount();
      int width = narrowW;
      if (withButtons) {

         if (mode == 0) {
            width = narrowW;
            TableStyler.getInstance().setColumnWidthLimits(this, 0, width, width, width); // +/-
            TableStyler.getInstance().setColumnWidthLimits(this, 1, width, width, width); // +/-

            width = rowH;
            TableStyler.getInstance().setColumnWidthLimits(this, 3, width, width, width); // Auswahl

            width = narrowW;
            TableStyler.getInstance().setColumnWidthLimits(this, 4, width, width, width); // Freitext

            width = rowH;
            TableStyler.getInstance().setColumnWidthLimits(this, 5, width, width, width); // Öffnen
         }
         else if (mode == 1 || mode == 6) {
            width = narrowW;
            TableStyler.getInstance().setColumnWidthLimits(this, 0, width, width, width); // +/-
            TableStyler.getInstance().setColumnWidthLimits(this, 1, width, width, width); // +/-

            width = rowH;
            TableStyler.getInstance().setColumnWidthLimits(this, 3, width, width, width); // Auswahl

         }
         else if (mode == 2) {
            width = narrowW;
            TableStyler.getInstance().setColumnWidthLimits(this, 0, width, width, width); // +/-
            TableStyler.getInstance().setColumnWidthLimits(this, 1, width, width, width); // +/-
         }
         else if (mode == 3) {
            width = rowH;
            // In mode 3 column 0 is the value column, so only columns 1 to 3 get fixed widths.
            TableStyler.getInstance().setColumnWidthLimits(this, 1, width, width, width); // Auswahl

            width = narrowW;
            TableStyler.getInstance().setColumnWidthLimits(this, 2, width, width, width); // Freitext

            width = rowH;
            TableStyler.getInstance().setColumnWidthLimits(this, 3, width, width, width); // Öffnen
         }
         else if (mode == 4) {
            width = narrowW;
            TableStyler.getInstance().setColumnWidthLimits(this, 0, width, width, width); // +/-
            TableStyler.getInstance().setColumnWidthLimits(this, 1, width, width, width); // +/-
         }
         else if (mode == 5) {
            width = narrowW;
            TableStyler.getInstance().setColumnWidthLimits(this, 0, width, width, width); // +/-
            TableStyler.getInstance().setColumnWidthLimits(this, 1, width, width, width); // +/-
         }
      }
      else {
         // Spalte 1 mit Öffnen-Button
         width = rowH;
         // Without buttons, column 1 is the open button column of the mode 0 and mode 1 layouts
         // and is fixed to the row height.
         TableStyler.getInstance().setColumnWidthLimits(this, 1, width, width, width);
      }

   }

   /**
    * @return den RemoveRenderer
    */
   private TableCellRenderer createRemoveRenderer() {
      // A RowButton only draws the '-' cell; under JTable a click goes to the cell editor, here
      // the ButtonCellEditor from createRemoveEditor with action command REM.
      RowButton button = new RowButton(this);

      button.setMargin(new Insets(0, 0, 0, 0));
      button.setFont(font);
      button.setText("-");
      button.setToolTipText(SelroTiaMsg.Instance().Get("&Zeile_entfernen"));
      return button;
   }

   private TableCellRenderer createAddRenderer() {
      // Same construction as the remove renderer but with '+'; clicks reach the editor from
      // createAddEditor, whose command is ADD.
      RowButton button = new RowButton(this);
      button.setMargin(new Insets(0, 0, 0, 0));
      button.setFont(font);
      button.setText("+");
      button.setToolTipText(SelroTiaMsg.Instance().Get("&Zeile_hinzufuegen"));
      return button;
   }

   private TableCellRenderer createSelectRenderer() {
      // Differs from createFieldRenderer only in the boolean passed to ComboCellRenderer and in
      // its tooltip; it is placed in slot 1, the slot used for id data.
      ComboCellRenderer cbren = new ComboCellRenderer(this, true);
      cbren.setMargin(new Insets(0, 0, 0, 0));
      cbren.setFont(font);
      cbren.setColumns(28);
      cbren.setToolTipText(SelroTiaMsg.Instance().Get("&Auswahl_Element"));
      return cbren;
   }

   private TableCellRenderer createFieldRenderer() {
      // Slot 0 renderer for text values in modes 0, 2 and 3; keyPressed accepts paste, cut, delete
      // and typing only where the renderer is a ComboCellRenderer like this one.
      ComboCellRenderer cbren = new ComboCellRenderer(this, false);
      cbren.setMargin(new Insets(0, 0, 0, 0));
      cbren.setFont(font);
      cbren.setColumns(28);
      return cbren;
   }

   private TableCellRenderer createHighlightedFieldRenderer() {
      ComboCellRenderer cbren = new ComboCellRenderer(this, false);
      // Setting fallbackBackground marks the cell as highlighted; keyPressed refuses paste, cut
      // and typing on cells whose renderer has it set.
      cbren.fallbackBackground = highlightColor;
      cbren.setMargin(new Insets(0, 0, 0, 0));
      cbren.setFont(font);
      cbren.setColumns(28);
      return cbren;
   }

   private TableCellRenderer createRelatedProcessRenderer() {
      // TextCellRenderer without a component; it only carries the related-process tooltip in mode
      // 1.
      DefaultTableCellRenderer cbren = new TextCellRenderer(this, null);
      cbren.setFont(font);
      cbren.setToolTipText(SelroTiaMsg.Instance().Get("&Verwandter_Prozess"));
      return cbren;
   }

   protected TableCellRenderer createComponentRenderer(JComponent component) {
      // Protected so callers can supply the display component; used for the value column in mode 1
      // without buttons and in mode 6.
      DefaultTableCellRenderer cbren = new TextCellRenderer(this, component);
      cbren.setFont(font);
      return cbren;
   }

   private TableCellRenderer createBrowseRenderer() {
      RowButton button = new RowButton(this);

      button.setMargin(new Insets(0, 0, 0, 0));
      button.setFont(font);
      button.setToolTipText(SelroTiaMsg.Instance().Get("&Auswahl"));
      button.setText("...");
      // In mode 1 the browse button shows a tree icon instead of '...'; this relies on mode having
      // been assigned before the renderer is built.
      if (mode == 1) {
         button.setIcon(ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Tree_14.gif"));
         button.setText("");
      }
      return button;
   }

   private TableCellRenderer createFreeTextRenderer() {
      // TextRenderer for the free-text column, which createToggleEditor's check box edits.
      TextRenderer cbren = new TextRenderer(this);
      cbren.setMargin(new Insets(0, 0, 0, 0));
      cbren.setFont(font);
      cbren.setToolTipText(SelroTiaMsg.Instance().Get("&Eingabe_freier_Text"));
      return cbren;
   }

   private TableCellRenderer createOpenRenderer() {
      // Open button drawn with an icon and no text; its OPEN editor comes from createOpenEditor.
      RowButton button = new RowButton(this);

      button.setMargin(new Insets(0, 0, 0, 0));
      button.setFont(font);
      button.setToolTipText(GuiMessages.getInstance().Get("&Oeffnen"));
      button.setIcon(ImageMgr.Instance().getImageIcon("/selrotia/images/run_exec2.gif"));
      button.setText("");
      return button;
   }

   private TableCellRenderer createLabelRenderer(String mapName) {
      // The renderer and the editor of mode 4 are built with the same mapName, so display and
      // editing use the same name.
      CategoryCellRenderer catRen = new CategoryCellRenderer(this, mapName);
      catRen.setFont(font);
      return catRen;
   }

   protected TableCellRenderer createWrappedRenderer(JComponent component) {
      // Mode 5 display wrapper around firstComponent; editing goes through createComponentEditor
      // with secondEditor.
      CellRenderer catRen = new CellRenderer(this, component);
      catRen.setFont(font);
      return catRen;
   }

   // Editoren -------

   private TableCellEditor createRemoveEditor() {

      // Button editor for the remove column, tagged with action command REM.
      ButtonCellEditor editor = new ButtonCellEditor(this);
      editor.setMargin(new Insets(0, 0, 0, 0));
      editor.setFont(font);
      editor.setText("-");

      editor.setActionCommand("REM");

      return editor;
   }

   private TableCellEditor createAddEditor() {
      // Button editor for the add column, tagged with action command ADD.
      ButtonCellEditor editor = new ButtonCellEditor(this);
      editor.setMargin(new Insets(0, 0, 0, 0));
      editor.setFont(font);
      editor.setText("+");
      editor.setActionCommand("ADD");
      return editor;
   }

   private TableCellEditor createComboEditor() {
      // Slot 1 editor for id data; projectChanged and setRows locate it through findComboEditor
      // and replace its combo model on every project change.
      ComboBoxCellEditor cbcE = new ComboBoxCellEditor(this);
      cbcE.setMargin(new Insets(0, 0, 0, 0));
      cbcE.setFont(font);
      return cbcE;
   }

   private TableCellEditor createTextEditor() {

      // Slot 0 text editor; setCellEditor selects its whole text when editing starts, and
      // keyPressed fills or empties it for paste, cut and delete.
      TextFieldCellEditor cteE = new TextFieldCellEditor(this);
      cteE.setMargin(new Insets(0, 0, 0, 0));
      cteE.setFont(font);
      return cteE;
   }

   private TableCellEditor createLabelEditor(String mapName) {
      // Mode 4 value editor, built with the same mapName as its renderer.
      CategoryCellEditor catEd = new CategoryCellEditor(this, mapName);
      catEd.setFont(font);
      return catEd;
   }

   protected TableCellEditor createComponentEditor(JComponent component) {
      // Protected so callers can supply the editing component; used for the mode 5 value column.
      ComponentCellEditor catEd = new ComponentCellEditor(this, component);
      catEd.setFont(font);
      return catEd;
   }

   protected TableCellEditor createSelectEditor(int numberOfClicks, JComponent component) {
      // SELECT button editor; numberOfClicks sets how many clicks start it: 1 for the browse
      // columns and 2 for the value column in mode 1.
      ButtonCellEditor cbcE = new ButtonCellEditor(this);
      cbcE.setMargin(new Insets(0, 0, 0, 0));
      cbcE.setFont(font);
      cbcE.setActionCommand("SELECT");
      cbcE.getClickCountToStart();
      cbcE.setClickCountToStart(numberOfClicks);

      return cbcE;

   }

   private TableCellEditor createToggleEditor() {
      // Check-box editor tagged TOGGLE, used in the free-text column of modes 0 and 3.
      CheckBoxCellEditor cbcE = new CheckBoxCellEditor(this);
      cbcE.setMargin(new Insets(0, 0, 0, 0));
      cbcE.setFont(font);
      cbcE.setActionCommand("TOGGLE");
      return cbcE;
   }

   private TableCellEditor createOpenEditor(int numberOfClicks) {
      // OPEN button editor; the value column of modes 0 and 1 without buttons uses 2 clicks so
      // that a single click only selects the cell, while the open button column uses 1 click.
      ButtonCellEditor cbcE = new ButtonCellEditor(this);
      cbcE.setMargin(new Insets(0, 0, 0, 0));
      cbcE.setFont(font);
      cbcE.setActionCommand("OPEN");
      cbcE.getClickCountToStart();
      cbcE.setClickCountToStart(numberOfClicks);
      return cbcE;
   }

   // ------------------------------------------------------------------------
   // ---------- Actions
   // ------------------------------------------------------------------------
   /**
    * Reagiert, wenn das Projekt geändert wird: lädt die Ids neu und setzt sie in den ComboBox-Editor.
    */
   @Override
   public void projectChanged() {
      // Also called by initEditTable, so it runs once per layout and again on every project
      // change.
      String pd = SelroTiaProps.Instance().getProjectDir();
      System.out.println("CategoryEditTable.projectChanged() pd=" + pd);
      System.out.println("CategoryEditTable.projectChanged() : " + this.propertyName);

      // IdProperty_Mgr is notified first, so the id list fetched for propertyName belongs to the
      // new project; a missing list is treated as empty.
      IdProperty_Mgr.Instance().projectChanged();

      Vector list = IdProperty_Mgr.Instance().getIdVectorForName(propertyName);

      if (list == null) {
         list = new Vector();
      }
      // knownIds mirrors the list so setRows can detect unknown ids; it is replaced, not merged,
      // on each change.
      this.knownIds.clear();
      this.knownIds.addAll(list);

      ComboBoxCellEditor cBoxEd;
      // The combo gets a new model each time, so ids of the previous project leave its items;
      // without a combo editor only knownIds is updated.
      DefaultComboBoxModel model = new DefaultComboBoxModel(list);
      cBoxEd = this.findComboEditor();
      if (cBoxEd != null) {
         JComboBox comboBox = (JComboBox) cBoxEd.getComponent();
         comboBox.setModel(model);
      }
   }

   /**
    * Sucht in den definierten Editoren der Tabelle, ob es einen ComboBox-CellEditor gibt.<br>
    *
    * @return null oder ComboBoxEditor
    */
   private ComboBoxCellEditor findComboEditor() {
      ComboBoxCellEditor cBoxEd = null;
      // Scans column keys 0 to size-1 and both slots of each, returning the first
      // ComboBoxCellEditor; among the layouts built by initEditTable, only modes 0 and 3 contain
      // one.
      int size = this.editors.size();
      for (int idx = 0, len = size; idx < len; idx++) {
         TableCellEditor[] rowEditor = (TableCellEditor[]) this.editors.getValue(idx);
         for (int i = 0; i < rowEditor.length; i++) {
            TableCellEditor editor = rowEditor[i];
            if (editor instanceof ComboBoxCellEditor) {
               cBoxEd = (ComboBoxCellEditor) editor;
               return cBoxEd;
            }
         }
      }
      return cBoxEd;
   }

   // ------------------------------------------------------------------------
   // ---------- Methoden
   // ------------------------------------------------------------------------

   /**
    * Tooltip für die Wertespalte.
    */
   @Override
   public String getToolTipText(MouseEvent evt) {
      // Only the value column gets a computed tooltip; other columns, or a point outside any row,
      // fall back to super and thus to the renderer tooltips.
      if (evt == null) {
         return null;
      }
      Point p = evt.getPoint();
      if (p == null) {
         return null;
      }
      int column = this.columnAtPoint(p);
      if (column == valueColumn) {
         int row = this.rowAtPoint(p);
         if (column > -1 && row > -1) {
            TableCellRenderer cellRend = this.getCellRenderer(row, column);
            // prepareRenderer is called only to learn which renderer component this row uses,
            // which decides between the combo path and the generic path.
            Component rendComp = this.prepareRenderer(cellRend, row, column);
            if (rendComp instanceof ComboCellRenderer) {
               ComboCellRenderer comboR = (ComboCellRenderer) rendComp;
               CellData data = (CellData) this.getValueAt(row, column);
               if (data != null) {
                  // Text data shows its own text; id data shows the tooltip that ElementRenderer
                  // builds from the id and propertyName, and nothing special when propertyName is
                  // null.
                  if (data.isId == false) {
                     return data.values[0];
                  }
                  else {
                     String id = data.values[1];
                     String id2 = data.values[1];

                     if (this.propertyName != null) {
                        return ElementRenderer.getTooltipText(id2, this.propertyName, null);
                     }
                  }
               }

            }
            else {

               CellData data = (CellData) this.getValueAt(row, column);
               if (data != null) {
                  String text0 = data.values[0];
                  // Text that starts with '{' and ends with '}' is turned into the tooltip by
                  // RolleCellEditorPane.getRolleText, whatever the mode.
                  if (text0 != null && text0.startsWith("{") && text0.endsWith("}")) {
                     return RolleCellEditorPane.getRolleText(data);

                  }
                  if (data.isId == false) {
                     String text = data.values[0];
                     // In mode 6 the text is a map string; its ZID entry is the id passed to
                     // ElementRenderer for the tooltip.
                     if (this.mode == 6) {
                        Map attribMap = StringUtil.convertMapStringToMap(text);
                        String rolleText = (String) attribMap.get("ZID");
                        return ElementRenderer.getTooltipText(rolleText, this.propertyName, null);
                     }

                     return text;
                  }
                  else {
                     String id = data.values[1];
                     String id2 = data.values[1];
                     if (this.propertyName != null) {
                        return ElementRenderer.getTooltipText(id2, this.propertyName, null);
                     }
                  }
               }

            }
         }
      }

      return super.getToolTipText(evt);
   }

   @Override
   public TransferHandler getTransferHandler() {
      // A new TableTransferHandler is returned on every call rather than a stored one.
      return new TableTransferHandler();
   }

   @Override
   protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
      // The event is kept only while the binding runs, so that editCellAt, when reached from a
      // binding, can see which key started the edit; it is reset to null afterwards.
      currentKeyEvent = e;
      boolean ret = super.processKeyBinding(ks, e, condition, pressed);
      currentKeyEvent = null;
      return ret;
   }

   /**
    * Über die Tastatur wird nur mit Leertaste oder F2 die Bearbeitung gestartet.
    */
   @Override
   public boolean editCellAt(int row, int column, EventObject e) {
      // Edits started by a key binding pass only for a pressed space or F2. When currentKeyEvent
      // is null, as for mouse edits and direct calls, no filter applies.
      if (currentKeyEvent != null) {
         int id = currentKeyEvent.getID();
         int key = currentKeyEvent.getKeyCode();
         boolean isF2orSpace = id == KeyEvent.KEY_PRESSED && (key == KeyEvent.VK_SPACE || key == KeyEvent.VK_F2);
         if (isF2orSpace == false) {
            return false;
         }
      }
      boolean isEditing = super.editCellAt(row, column, e);
      if (isEditing) {
         // Remembered so that setRows with replaceValues false inserts new rows after this one.
         editingRow = row;
      }
      // When an edit of the value column starts from the keyboard or with no event, a combo
      // editor's popup is toggled, and in mode 1 F2 clicks the button editor straight away.
      if (isEditing && column == valueColumn && (e == null || e instanceof KeyEvent)) {
         if (editorComp instanceof JComboBox) {
            JComboBox box = (JComboBox) editorComp;
            boolean open = !box.isPopupVisible();
            box.setPopupVisible(open);
         }
         else if (mode == 1 && currentKeyEvent != null && currentKeyEvent.getID() == KeyEvent.KEY_PRESSED
               && currentKeyEvent.getKeyCode() == KeyEvent.VK_F2 && editorComp instanceof JButton) {
            JButton button = (JButton) editorComp;
            button.doClick();
         }
      }

      return isEditing;
   }

   @Override
   public void setCellEditor(TableCellEditor newce) {
      // After the editor is installed, any text it holds is fully selected so typing replaces it;
      // for a DefaultCellEditor the check is made on its component.
      super.setCellEditor(newce);
      if (newce instanceof JTextComponent) {
         ((JTextComponent) newce).selectAll();
      }
      else if (newce instanceof DefaultCellEditor) {
         DefaultCellEditor dce = (DefaultCellEditor) newce;
         Component c = dce.getComponent();
         if (c instanceof JTextComponent) {
            ((JTextComponent) c).selectAll();
         }
      }
   }

   // ------------------------------------------------------------------------
   // ---------- Getter & Setter
   // ------------------------------------------------------------------------

   /**
    * In Modus 0 und 3 bestimmt das ID-Flag der Zelldaten in der Wertespalte,
    * welcher Editor verwendet wird.
    */
   @Override
   public TableCellEditor getCellEditor(int row, int col) {

      TableCellEditor tmpEditor = null;
      // Slot 0 is the default; only the value column in modes 0 and 3 switches to slot 1 for id
      // data. A null entry, as in the mode 6 value column, means there is no editor.
      TableCellEditor[] cellEditors = (TableCellEditor[]) this.editors.getValue(col);
      tmpEditor = cellEditors[0];

      if (col == valueColumn) {
         CellData data = (CellData) this.getValueAt(row, col);
         if (mode == 0 || mode == 3) {
            tmpEditor = cellEditors[data.isId ? 1 : 0];
         }
      }
      return tmpEditor;
   }

   @Override
   public TableCellRenderer getCellRenderer(int row, int column) {
      TableCellRenderer tmpRenderer = null;
      // Same slot choice as getCellEditor, except that a null CellData in the value column keeps
      // the slot 0 renderer.
      TableCellRenderer[] cellRenderer = (TableCellRenderer[]) this.renderers.getValue(column);
      tmpRenderer = cellRenderer[0];

      if (column == valueColumn) {
         EditTableModel editTableModel = this.model;
         CellData data = (CellData) this.getValueAt(row, column);
         if (data != null) {
            if (mode == 0 || mode == 3) {
               tmpRenderer = cellRenderer[data.isId ? 1 : 0];
            }
         }
      }

      return tmpRenderer;

   }

   /**
    * Trägt Zeilen in die Tabelle ein. In Modus 3 wird nur der erste Eintrag übernommen.<br>
    * Gibt es einen ComboBox-Editor, werden unbekannte Ids als Text "\u2020 ID_..." eingetragen.
    *
    * @param values Neue Daten (CellData-Elemente)
    * @param replaceValues <code>true</code> -&gt; vorhandene Zeilen werden ersetzt,<br>
    *    <code>false</code> -&gt; die Zeilen werden hinter der zuletzt bearbeiteten Zeile eingefügt bzw. angehängt;
    *    ist die einzige vorhandene Zeile leer, wird ersetzt
    */
   public void setRows(List values, boolean replaceValues) {
      // Editing and selection are cleared first, because the rows about to change may include the
      // one being edited.
      TableUtils.cancelEditing(this);
      clearSelection();
      removeEditor();

      // Ohne Daten wird eine leere Zeile eingetragen
      if (values == null || values.size() < 1) {
         // Null or empty input becomes one empty CellData, so this method always leaves at least
         // one row.
         values = new ArrayList();
         CellData editor = new CellData();
         values.add(editor);
      }

      ComboBoxCellEditor cBoxEd;
      JComboBox cBox = null;

      // The id checks below run only when a combo editor exists, which among the built layouts
      // means modes 0 and 3.
      cBoxEd = this.findComboEditor();
      if (cBoxEd != null) {
         cBox = (JComboBox) cBoxEd.getComponent();
      }
      int rowToInsert = -1;
      if (replaceValues == true) { /* do nothing */
      }
      else {

         // Ist die einzige Zeile leer, wird ersetzt
         if (this.model.getRowCount() == 1 && values.size() > 0) {
            // If the table holds a single row whose shown value (the id or the text, chosen by
            // isId) trims to empty, the call restarts with replaceValues true, so appending to a
            // blank table replaces the blank row instead of keeping it.
            CellData data = (CellData) this.model.getValueAt(0, this.valueColumn);
            if (data != null) {
               int firstCol = data.isId ? 1 : 0;
               String firstVal = data.values[firstCol];
               firstVal = StringUtil.trim(firstVal);
               if (firstVal == null || firstVal.length() < 1) {
                  replaceValues = true;
                  setRows(values, replaceValues);
                  return;
               }
            }
         }

         // Rows are inserted after the last edited row only if that row is not the last one:
         // editingRow 2 of 5 rows inserts at 3, 4, and so on, while editingRow 4 of 5 appends.
         if (editingRow > -1) {
            if (editingRow + 1 < this.model.getRowCount()) {
               rowToInsert = editingRow + 1;
            }
         }
      }

      if (replaceValues) {
         this.model.setRowCount(0);
      }
      int colc = this.model.getColumnCount();
      int len = values.size();

      for (int idx = 0; idx < len; idx++) {
         CellData data = (CellData) values.get(idx);
         if (data == null) {
            data = new CellData();
         }

         if (cBox != null) {
            // Id data whose id is not in knownIds becomes text made of the prefix string, 'ID_'
            // and the id, with isId false; text data only loses an unknown id. The CellData
            // objects in values are changed in place.
            String id = data.values[1];
            if (id == null) {
               id = "";
            }
            if (knownIds.contains(id) == false) {
               if (data.isId) {
                  String newId = "\u2020 ID_" + id;
                  data.values[0] = newId;
                  data.values[1] = "";
                  data.isId = false;
               }
               else {
                  data.values[1] = "";
               }

            }
         }

         // Each new row holds the CellData only at valueColumn.
         Vector row = VectorUtil.createSized(colc);
         row.set(this.valueColumn, data);
         if (replaceValues) {
            this.model.addRow(row);
         }
         else if (rowToInsert > -1) {
            // rowToInsert advances so that several values keep their order after the edited row.
            this.model.insertRow(rowToInsert, row);
            rowToInsert++;
         }
         else {
            this.model.addRow(row);
         }
         // Mode 3 holds a single value, so only the first entry is used and the rest are ignored.
         if (mode == 3) {
            break;
         }
      }

      // A whole-table change event is fired once all rows are in place, followed by layout and
      // repaint.
      TableModelEvent evt = new TableModelEvent(this.model);
      this.model.fireTableChanged(evt);
      this.revalidate();
      this.repaint();
      if (replaceValues) {
         // After a replace, the first row is selected and the insertion point is cleared, so the
         // next append goes to the end.
         this.setRowSelectionInterval(0, 0);
         this.editingRow = -1;
      }
      this.requestFocusInWindow();
   }

   // ------------------------------------------------------------------------
   // ---------- implement KeyListener
   // ------------------------------------------------------------------------

   @Override
   public void keyPressed(KeyEvent e) {
      // Runs as a KeyListener, which Swing calls before the key bindings, so currentKeyEvent is
      // null here and the editCellAt calls below are not limited to space and F2.
      if (e == null || e.isConsumed()) {
         return;
      }
      JTable refTable = this;

      char chr = e.getKeyChar();
      boolean ctrlKey = e.isControlDown();
      boolean bCtrlAltControl = ctrlKey || e.isAltDown() || e.isAltGraphDown();
      boolean isMeta = e.isMetaDown();
      int ekey = e.getKeyCode();
      boolean bModifier = e.getModifiersEx() != 0;
      boolean isControl = MnemonicUtil.isNavigationKey(ekey);
      boolean isCtrlAndOnly = ctrlKey && !e.isShiftDown() && !e.isAltDown() && !e.isAltGraphDown();
      // Keys without a character, such as F2 or the arrow keys whose key char is CHAR_UNDEFINED,
      // stop here and are left to the key bindings.
      if (!Character.isDefined(chr)) {
         return;
      }
      else if (isCtrlAndOnly == true && ekey == KeyEvent.VK_V) {
         System.out.println("Ctrl+V");

         // Ctrl+V pastes into the selected value cell only if the cell is editable, is drawn by a
         // non-highlighted ComboCellRenderer and is edited by a text field. The clipboard text
         // replaces the editor's text and reaches the model only when editing stops.
         int rLead = refTable.getSelectedRow();
         int cLead = refTable.getSelectedColumn();

         // Button columns and other non-value columns ignore paste.
         if (cLead != this.valueColumn) {
            return;
         }
         if (refTable.isCellEditable(rLead, cLead) == false) {
            return;
         }

         TableCellRenderer ren = refTable.getCellRenderer(rLead, cLead);
         if ((ren instanceof ComboCellRenderer) == false) {
            return;
         }
         ComboCellRenderer comboRen = (ComboCellRenderer) ren;
         if (comboRen.fallbackBackground != null) {
            return;
         }
         // Starting the edit here also installs the editor, so getCellEditor() below returns the
         // one that is active for this cell.
         if (refTable.editCellAt(rLead, cLead) == false) {
            return;
         }
         TableCellEditor edi = refTable.getCellEditor();
         if ((edi instanceof TextFieldCellEditor) == false) {
            return;
         }
         TextFieldCellEditor cedi = (TextFieldCellEditor) edi;
         JTextField textEd = ((JTextField) cedi.getComponent());
         String text2 = ClipboardHelper.getInstance().getClipboardText((String) null);
         if (text2 != null) {
            textEd.setText(text2);
            refTable.repaint();
         }
      }
      else if (isCtrlAndOnly == true && (ekey == KeyEvent.VK_C || ekey == KeyEvent.VK_X)) {
         System.out.println("Ctrl+C, Ctrl+X");

         // Ctrl+C and Ctrl+X copy the cell text produced by TableUtils.getCellText to the system
         // clipboard; Ctrl+X then opens the text editor and empties it, under the same checks as
         // paste.
         int rLead = refTable.getSelectedRow();
         int cLead = refTable.getSelectedColumn();

         System.out.println(rLead + "--" + cLead);

         if (cLead != this.valueColumn) {
            return;
         }
         TableCellRenderer ren = refTable.getCellRenderer(rLead, cLead);
         if ((ren instanceof ComboCellRenderer) == false) {
            return;
         }
         ComboCellRenderer comboRen = (ComboCellRenderer) ren;

         String text = null;
         text = TableUtils.getCellText(refTable, refTable.getValueAt(rLead, cLead), rLead, cLead);

         System.out.println(text);
         Toolkit toolkit = Toolkit.getDefaultToolkit();
         Clipboard clipboard = toolkit.getSystemClipboard();
         if (clipboard == null) {
            return;
         }
         StringSelection strSel = new StringSelection(text);

         clipboard.setContents(strSel, strSel);
         String text2 = ClipboardHelper.getInstance().getClipboardText((String) null);
         System.out.println("text2=" + text2);

         // Copy ends here; cut goes on to clear the cell.
         if (ekey == KeyEvent.VK_C) {
            return;
         }
         if (refTable.isCellEditable(rLead, cLead) == false) {
            return;
         }

         if (comboRen.fallbackBackground != null) {
            return;
         }

         if (refTable.editCellAt(rLead, cLead) == false) {
            return;
         }

         TableCellEditor edi = refTable.getCellEditor();
         if ((edi instanceof TextFieldCellEditor) == false) {
            return;
         }
         TextFieldCellEditor cedi = (TextFieldCellEditor) edi;
         ((JTextField) cedi.getComponent()).setText("");
      }
      else if (ekey == KeyEvent.VK_DELETE) {
         JTable table2 = this;
         int rLead = this.getSelectedRow();
         int cLead = this.getSelectedColumn();

         // Delete empties a text value cell by starting its text field editor and clearing it; the
         // model changes only when that edit is stopped.
         if (cLead != this.valueColumn) {
            return;
         }

         if (table2.isCellEditable(rLead, cLead) == false) {
            return;
         }

         TableCellRenderer ren = this.getCellRenderer(rLead, cLead);
         if ((ren instanceof ComboCellRenderer)) {
            ComboCellRenderer comboRen = (ComboCellRenderer) ren;
            TableCellEditor edi = table2.getCellEditor(rLead, cLead);
            if (edi instanceof ComboBoxCellEditor) {
               JComboBox combo = ((JComboBox) ((ComboBoxCellEditor) edi).getComponent());
               int itemCount = combo.getItemCount();
               Object elAt0 = itemCount > 0 ? combo.getItemAt(0) : null;
               String firstItem = StringUtil.toStringOrDefault(elAt0, "");
            }
            else if (edi instanceof TextFieldCellEditor) {
               TextFieldCellEditor tfEdi = (TextFieldCellEditor) edi;
               boolean editing = table2.editCellAt(rLead, cLead);
               if (editing == false) {
                  return;
               }
               // The active editor must be the same text editor looked up for this cell before it
               // is cleared.
               TableCellEditor edi2 = table2.getCellEditor();
               if (edi2 != tfEdi) {
                  return;
               }
               ((JTextField) tfEdi.getComponent()).setText("");
            }
         }
      }
      else if (bCtrlAltControl == false && isControl == false && ekey != KeyEvent.VK_ENTER) {
         // Any other plain key on a non-highlighted text value cell starts editing; because focus
         // is surrendered on keystroke, the editor receives the following input.
         JTable table2 = this;
         int rLead = this.getSelectedRow();
         int cLead = this.getSelectedColumn();

         if (cLead != this.valueColumn) {
            return;
         }

         if (table2.isCellEditable(rLead, cLead) == false) {
            return;
         }

         TableCellRenderer ren = this.getCellRenderer(rLead, cLead);
         if (!((ren instanceof ComboCellRenderer))) {
            return;
         }

         ComboCellRenderer comboRen = (ComboCellRenderer) ren;
         if (comboRen.fallbackBackground != null) {
            return;
         }

         if (table2.editCellAt(rLead, cLead) == false) {
            return;
         }

      }
      else if (this.mode != 3 && ctrlKey == true && e.isShiftDown() == true && ekey == KeyEvent.VK_SPACE) {
         // Ctrl+Shift+Space on the remove button in column 0 clears the table down to one empty
         // row through setRows; mode 3 is excluded because its column 0 is the value column.
         JTable table2 = this;
         int rLead = this.getSelectedRow();
         int cLead = this.getSelectedColumn();

         if (cLead != 0) {
            return;
         }

         if (table2.isCellEditable(rLead, cLead) == false) {
            return;
         }

         TableCellEditor edi = table2.getCellEditor(rLead, cLead);
         if (!(edi instanceof ButtonCellEditor)) {
            return;
         }

         ButtonCellEditor bedi = (ButtonCellEditor) edi;
         AbstractButton but = (AbstractButton) bedi.getComponent();

         System.out.println("remove_all");
         setRows(new ArrayList(), true);

      }

   }

   @Override
   public void keyReleased(KeyEvent event) {}

   @Override
   public void keyTyped(KeyEvent event) {}

   // ------------------------------------------------------------------------
   // ---------- Properties
   // ------------------------------------------------------------------------

   public Properties toProperties() {
      // Collects the value column and encodes it as properties keyed by propertyName; when that
      // name is null or empty, the result is empty.
      Properties props = new Properties();

      if (this.propertyName == null || this.propertyName.length() < 1) {
         return props;
      }

      boolean isRowHeights = "ROWHEIGHTS".equals(this.propertyName);
      boolean isRowColors = "ROWCOLORS".equals(this.propertyName);
      boolean isGraphRolles = "GRAPH.ROLLE".equals(this.propertyName);
      List values1 = new ArrayList();
      List values2 = new ArrayList();
      boolean setEmptyRow = true;
      // setEmptyRow is passed to collectRows as rowExpansion, where true drops empty and duplicate
      // values; row heights and row colors keep every row in order, empty ones included.
      if (isRowHeights || isRowColors) {
         setEmptyRow = false;
      }
      if (isGraphRolles) {

         // GRAPH.ROLLE also keeps duplicates when the project property GRAPH.ROLLE.MULTI is true;
         // its default is 'F'.
         String multi = SelroTiaProps.Instance().getString("PROJECTPROPS", "GRAPH.ROLLE.MULTI", "F");
         if (BooleanUtil.booleanValue(multi, false)) {
            setEmptyRow = false;
         }
      }
      int rowCount;
      if (isGraphRolles) {

         // For GRAPH.ROLLE, RolleCellEditorPane.collectRowColumns splits the collected values into
         // one list per property name. GRAPH.ROLLE.ID is written as one concatenated string with
         // '0' as the empty value; every other list is joined with '|' and gets no .ID property.
         rowCount = this.collectRows(true, setEmptyRow, values1, values2, false);
         Map currArray = RolleCellEditorPane.collectRowColumns(values1);
         for (String propName : (Set<String>) currArray.keySet()) {
            List distinctNotNullData = (List) currArray.get(propName);
            if (propName.equals("GRAPH.ROLLE.ID")) {
               writeListProperty(props, propName, distinctNotNullData, "0");
            }
            else {
               boolean completelyEmpty = false;
               writeProperty(props, propName, distinctNotNullData, null, completelyEmpty, true);
            }
         }
      }
      else {
         // Other names write the values joined by '|' and, except for ROWHEIGHTS, an .ID property
         // of 1/0 flags; values2 receives flags only in modes 0 and 3, so other modes write no
         // .ID.
         rowCount = this.collectRows(true, setEmptyRow, values1, values2, false);
         String pName = this.propertyName;
         writeProperty(props, pName, values1, values2, isRowHeights, true);
      }
      return props;
   }

   /**
    * Schreibt eine Spalte von Werten nebst Ids in die übergebenen Properties.
    *
    * @param props Ziel. Hier werden propertyName und eventuell propertyName.ID geschrieben
    * @param propertyName Schlüssel in den Properties
    * @param distinctNotNullData Die Zellwerte (Strings)
    * @param distinctNotNullDataIds ID-Flags (<code>Boolean</code>) zu <code>distinctNotNullData</code>
    * @param completelyEmpty <code>true</code> -&gt; keine ".ID"-Eigenschaft schreiben
    * @param intermediateNull <code>true</code> -&gt; Werte werden mit '|' getrennt
    */
   private static void writeProperty(Properties props, String propertyName, List distinctNotNullData, List distinctNotNullDataIds, boolean completelyEmpty, boolean intermediateNull) {
      // Value

      StringBuilder sb = new StringBuilder();
      // Example: values ['a', 'b'] with flags [TRUE, FALSE] give propertyName='a|b' and
      // propertyName.ID='10'. An empty joined string sets nothing, so props keeps any earlier
      // value under that key.
      int size = 0;
      if (distinctNotNullData != null) {
         size = distinctNotNullData.size();
      }

      for (int i = 0; i < size; i++) {
         // Without intermediateNull the values are concatenated with no separator.
         if (intermediateNull && i > 0) {
            sb.append('|');
         }
         // Entries must be Strings; any other type fails this cast.
         sb.append((String) distinctNotNullData.get(i));
      }
      String whatForPropertyZero = sb.toString();
      if (whatForPropertyZero != null && whatForPropertyZero.length() > 0) {
         props.setProperty(propertyName, whatForPropertyZero);
      }
      // ID

      if (completelyEmpty == false) {
         sb = new StringBuilder();
         size = distinctNotNullDataIds == null ? 0 : distinctNotNullDataIds.size();
         for (int i = 0; i < size; i++) {
            sb.append(BooleanUtil.booleanValue((Boolean) distinctNotNullDataIds.get(i), false) ? "1" : "0");
         }
         String whatForPropertyZeroId = sb.toString();
         if (whatForPropertyZeroId != null && whatForPropertyZeroId.length() > 0) {
            props.setProperty(propertyName + ".ID", whatForPropertyZeroId);
         }
      }
   }

   /**
    * Encodes each entry as '1' or '0' through BooleanUtil with false as the default; unlike
    * writeProperty, it sets the property even when the result is empty.
    */
   private static void writeBooleanProperty(Properties props, String propertyName, List distinctData) {
      StringBuilder sb = new StringBuilder();
      int size = 0;
      if (distinctData != null) {
         size = distinctData.size();
      }

      for (int i = 0; i < size; i++) {
         boolean val = BooleanUtil.booleanValue(distinctData.get(i), false);
         sb.append(val ? "1" : "0");

      }
      String whatForPropertyZero = sb.toString();
      props.setProperty(propertyName, whatForPropertyZero);
   }

   /**
    * Concatenates the entries without separators, each converted by StringUtil.toString with
    * emptyValue; the property is always set, possibly to an empty string.
    */
   private static void writeListProperty(Properties props, String propertyName, List distinctData, String emptyValue) {
      StringBuilder sb = new StringBuilder();
      int size = 0;
      if (distinctData != null) {
         size = distinctData.size();
      }
      for (int i = 0; i < size; i++) {
         String next = StringUtil.toString(distinctData.get(i), true, emptyValue);
         sb.append(next);
      }
      String whatForPropertyZero = sb.toString();
      props.setProperty(propertyName, whatForPropertyZero);
   }

   // ------------------------------------------------------------------------
   // ---------- Datenaustausch
   // ------------------------------------------------------------------------

   /**
    * Sammelt die Werte der Wertespalte.
    *
    * @param includeNullRows <code>true</code> -&gt; die Texte der Zellen werden gesammelt, leere Zellen (null)
    *    übergangen; <code>false</code> -&gt; die Zelldaten aller Zeilen werden unverändert gesammelt
    * @param rowExpansion <code>true</code> -&gt; leere und doppelte Werte werden ausgelassen
    * @param values1 nimmt die Werte auf, darf null sein
    * @param values2 nimmt in Modus 0 und 3 die ID-Flags (<code>Boolean</code>) auf, darf null sein
    * @param markIds <code>true</code> -&gt; Ids werden in Modus 0 und 3 mit "|*" markiert
    * @return Anzahl der gesammelten Zeilen
    */
   public int collectRows(boolean includeNullRows, boolean rowExpansion, List values1, List values2, boolean markIds) {
      // Editing is ended through TableUtils before reading, so the loop reads values from the
      // model rather than from an open editor.
      TableUtils.stopEditing(this);

      int resultRowCount = 0;
      // Scratch properties used to parse the mode 6 map strings.
      TsProperties props = new TsProperties();

      if (rowExpansion) {
         this.seenKeys.clear();
      }

      int rows = this.getRowCount();

      for (int row = 0; row < rows; row++) {
         CellData data = (CellData) this.getValueAt(row, this.valueColumn);

         // With includeNullRows false, every row's CellData, null included, is added unchanged and
         // counted, with no trimming or dedup.
         if (includeNullRows) {
            if (data != null) {
               int valueIdx = -1;
               String value = null;
               // Modes 0 and 3 take the id or the text according to isId. With rowExpansion, empty
               // values are skipped and the key includes the flag, so 'A' as text and 'A' as id
               // both count, as keys 'A*~#false' and 'A*~#true'.
               if (this.mode == 0 || this.mode == 3) {
                  boolean isId = data.isId;
                  valueIdx = isId ? 1 : 0;
                  value = data.values[valueIdx];
                  value = value != null ? StringUtil.trim(value) : "";
                  if (!rowExpansion || (value != null && value.length() >= 1)) {

                     boolean hasKey = true;
                     if (rowExpansion) {
                        // Werte mit und ohne Id sollen als unterschiedlich erkannt werden
                        String key = value + "*~#" + isId;
                        hasKey = this.seenKeys.add(key);
                     }
                     if (hasKey) {
                        resultRowCount++;
                        // With markIds an id value is returned with '|*' appended, e.g. 'X1|*'.
                        if (markIds && data.isId) {
                           value += "|*";
                        }
                        if (values1 != null) {
                           values1.add(value);
                        }
                        if (values2 != null) {
                           values2.add(data.isId ? Boolean.TRUE : Boolean.FALSE);
                        }
                     }
                  }
               }
               else if (this.mode == 1 || this.mode == 2 || this.mode == 4 || this.mode == 5) {
                  // Modes 1, 2, 4 and 5 dedup on the trimmed text alone.
                  value = data.values[0];
                  value = value != null ? StringUtil.trim(value) : "";
                  if (!rowExpansion || (value != null && value.length() >= 1)) {
                     boolean hasKey = true;
                     if (rowExpansion) {
                        String key = value;
                        hasKey = this.seenKeys.add(key);
                     }
                     if (hasKey) {
                        resultRowCount++;
                        if (values1 != null) {
                           values1.add(value);
                        }
                     }
                  }
               }
               else if (this.mode == 6) {
                  // Mode 6 parses the text as a map string and dedups on its ZID entry, skipping
                  // rows without one, but still returns the whole trimmed text.
                  String value3 = data.values[0];
                  value = value3 != null ? StringUtil.trim(value3) : "";
                  TsProperties.convertMapStringToProperties(value, null, null, props);
                  String ourId = props.getProperty("ZID", null);
                  if (!rowExpansion || (ourId != null && ourId.length() >= 1)) {
                     boolean hasKey = true;
                     if (rowExpansion) {
                        hasKey = this.seenKeys.add(ourId);
                     }
                     if (hasKey) {
                        resultRowCount++;
                        if (values1 != null) {
                           values1.add(value);
                        }
                     }
                  }
               }
            }
         }
         else {
            resultRowCount++;
            if (values1 != null) {
               values1.add(data);
            }
         }
      }

      // With rowExpansion the seenKeys set was cleared and filled in this call, so its size is the
      // number of distinct rows just collected.
      if (includeNullRows && rowExpansion) {
         resultRowCount = this.seenKeys.size();
      }
      return resultRowCount;
   }

   /**
    * More than one row is counted as filled without checking the rows. A single row is checked for
    * a non-blank value, taken by isId in modes 0 and 3 and from the text otherwise; e.g. one row
    * with text '  ' gives 0.
    */
   public int getFilledRowCount() {
      int rows = this.getRowCount();
      if (rows > 1) {
         return rows;
      }
      else if (rows == 0) {
         return 0;
      }

      //  noch den Fall mit 1 Datenrow abdecken
      if (rows == 1) {
         CellData data = (CellData) this.getValueAt(0, this.valueColumn);
         if (data == null) {
            return 0;
         }
         int cnt = 0;
         int valueIdx = -1;
         String value = null;
         if (this.mode == 0 || this.mode == 3) {
            valueIdx = data.isId ? 1 : 0;
            value = data.values[valueIdx];
            value = StringUtil.trim(value);
            if (value != null && value.length() > 0) {
               cnt = 1;
            }
         }
         else if (this.mode == 1 || this.mode == 2 || this.mode == 4 || this.mode == 5 || this.mode == 6) {
            value = data.values[0];
            value = StringUtil.trim(value);
            if (value != null && value.length() > 0) {
               cnt = 1;
            }
         }
         return cnt;
      }
      return 0;
   }

   @Override
   public JToolTip createToolTip() {
      // Uses MultiLineToolTip bound to this table, so the text from getToolTipText is shown by
      // that tooltip class.
      MultiLineToolTip tip = new MultiLineToolTip();
      tip.setComponent(this);
      return tip;
   }

}
