/*
 * Shows a selection row above a result table and searches the project's model, process and text
 * files for entries of the chosen category. The row holds a category combo, four object-type
 * checkboxes, an options button, a status label and a cache/apply strip. APPLY from the strip
 * calls runAnalysis, which reads the current selection and starts a SearchRunnable on a background
 * thread. collectCategory picks the subdirectories to scan, and parseDirectory parses each file,
 * turning every piece of the category's text lists into a SearchItem in the sorted results map.
 * Parsed files stay in parseCache, keyed by canonical path, until a CACHECLEAR event or a project
 * change empties it. initUi creates the controller, table and controls that the other methods rely
 * on.
 */
package selrotia.searchresources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import app.gui.ComboBoxes;
import app.gui.ComponentUtil;
import app.gui.ConditionChecker;
import app.gui.CustomComboBox;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.MnemonicUtil;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table.MultiSelectTable;
import app.util.File_Util;
import app.util.Stoppable;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.CategoryMessages;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.prozessanalyse.ProzessAnalyseTabPane;
import selrotia.util.TableContextMenu;
import selrotia.xmlio.AbstractGraphParser;
import selrotia.xmlio.ParseGraphXML;
import selrotia.xmlio.TextGraphParser;

/**
 * Kategorieanalyse-Reiter, Kategorie und Ermittlung,
 * Anzeigen der Ergebnis-Liste.
 * <BR>
 * Die Liste ist als <code>JTable</code> angelegt,
 * mit der Moeglichkeit, die Eintraege zu exportieren.
 */
public class CategoryAnalyzePane extends JPanel implements Stoppable, ActionListener, ConditionChecker,
   ProjectChangeListener, ListSelectionListener
{
   /**
    * Used in parseDirectory to split each entry of a text list into pieces, and in formatEntry to
    * join the fields of a description.
    */
   private static String separator = "|";

   ProzessAnalyseTabPane  processAnalyzer;
   
   // Cache der geparsten Dateien (kanonischer Pfad -> Parser).
   private Map<String,AbstractGraphParser>  parseCache = new HashMap<String,AbstractGraphParser>();
   
   private MultiSelectTable resultTable; // Ergebnistabelle.
   /**
    * Backs the result table: it fills the rows, carries out commands passed through check, and
    * supplies the table used for export and for the Ctrl+E binding.
    */
   AbstractTableHelper controller;
   /**
    * Set by stop and checked before each file in parseDirectory.
    */
   boolean stopped;

   private JComboBox  categoryCombo; // Kategorie, mit der die Verwendung gesucht wird.
   private DefaultComboBoxModel categoryModel;
   private JLabel statusLabel;
   private CacheApplyPane cacheApplyPane;
   
   /**
    * Shared empty fallback for categories without an ID map, so that ID lookups find nothing.
    */
   private static Map emptyMap = new HashMap();

   // Ergebnisse, nach Schluessel sortiert.
   Map<String,SearchItem> results = new TreeMap<String,SearchItem>();

   /**
    * Holds ID descriptions in the form built by formatEntry; parseDirectory removes each one it
    * meets in a file.
    */
   Set<String> pendingIds= new HashSet<String>();

   
   private static Integer maxModelEntries;
   private static Integer maxProcessEntries;
   private static Integer maxTextEntries;

   /**
    * These limits also mark the kind of directory: parseDirectory compares maxEntries with these
    * exact Integer objects by reference to choose the parser, and createEntry stores the same
    * object as the item type.
    */
   static
   {
      maxModelEntries = 500;
      maxProcessEntries = 200;
      maxTextEntries = 300;
   }
   
   // Anzuzeigende Objekttypen
   private JCheckBox[] filterCheckBoxes = new JCheckBox[4];

   /**
    * Holds the output options behind the options button; its elementsBox decides whether files
    * without entries and blank pieces still produce rows.
    */
   OutputOptionsPanel filterState = new OutputOptionsPanel(this); 

   JButton  optionsButton;

   /**
    * At zero, result keys are the path plus the ID or free text, so a repeated key in the same
    * file replaces the earlier row; above zero, each key gets the incremented counter appended.
    */
   long uniqueCounter;

   ExportColumnsPane tableExporter;

   public CategoryAnalyzePane(ProzessAnalyseTabPane  processAnalyzer)
   {
      super(null); // setlayout
      this.processAnalyzer = processAnalyzer;
      // Registered here so that projectChanged empties the table and the cache on every project
      // switch.
      ProjectChangeMgr.Instance().registerProjectChangeListener(this);
   }
   
   public boolean initUi()
   {
      // The controller is created first: its columns are set up before the table handler is built
      // on it, and it receives that handler as tableHelper before initTable runs.
      this.controller = new NodeRefResourceTable();
      this.controller.initColumns();
      
      TableLayout tbl = new TableLayout();
      double[] cols = new double[0];
      double[] rows = new double[] { -2.0, -1.0 };
      tbl.setHGap(1);
      tbl.setVGap(2);
      tbl.setColumnsAndRows(cols, rows);
      this.setLayout(tbl);

      // Zeile 0
      int rowIndex = TableLayout.addColumn(this, -2.0);
      JLabel label = new JLabel();
      String categoryText = SelroTiaMsg.Instance().Get("&Category");
      String einstellungText = GuiMessages.getInstance().Get("&Einstellungen");
      String auswahlText = GuiMessages.getInstance().Get("&Auswahl");
      label.setText(auswahlText + ": ");
      TableLayout.addComponent(this,rowIndex-1, 0, null, label);

      // 1 Kategorie-Auswahl
      rowIndex = TableLayout.addColumn(this, -2.0);
      // The combo lists every ElementKind; runAnalysis turns the selected kind into GRAPH. and
      // NODE. keys.
      categoryModel = ComboBoxes.toComboBoxModel(ElementKind.values());

      CustomComboBox cbx = new CustomComboBox();
      cbx.setAdjustPopupWidth(true);
      cbx.setPopupWidthPadding(4);
      categoryCombo = cbx;
      CacheLabelRenderer renderer;
      renderer =  new CacheLabelRenderer(this);
      categoryCombo.setRenderer(renderer);
      categoryCombo.setEditable(false); // keine freien Einträge.
      categoryCombo.setModel(categoryModel);
      TableLayout.addComponent(this, rowIndex-1, 0, "C C", categoryCombo);

      // 2 Objektauswahl
      rowIndex = TableLayout.addColumn(this, -2.0);
      JPanel cbPanel = new JPanel();
      TableLayout.addComponent(this, rowIndex-1, 0, null, cbPanel);

      // The checkboxes are read by position in runAnalysis and collectCategory: index 0 is models,
      // 1 processes, 2 process steps (node keys) and 3 texts. All four start selected.
      JCheckBox checkBox = new JCheckBox();
      checkBox.setSelected(true);
      cbPanel.add(checkBox);
      checkBox.setText(SelroTiaMsg.Instance().Get("&Prozessmodell"));
      filterCheckBoxes[0] = checkBox;
      
      checkBox = new JCheckBox();
      checkBox.setSelected(true);
      cbPanel.add(checkBox);
      checkBox.setText(SelroTiaMsg.Instance().Get("&Prozess"));
      filterCheckBoxes[1] = checkBox;

      checkBox = new JCheckBox();
      checkBox.setSelected(true);
      cbPanel.add(checkBox);
      checkBox.setText(SelroTiaMsg.Instance().Get("&Prozessschritt"));
      filterCheckBoxes[2] = checkBox;

      checkBox = new JCheckBox();
      checkBox.setSelected(true);
      cbPanel.add(checkBox);
      checkBox.setText(SelroTiaMsg.Instance().Get("&Text"));
      filterCheckBoxes[3] = checkBox;

      cbPanel.add(Box.createHorizontalGlue());

      // 3 Optionsschalter
         rowIndex = TableLayout.addColumn(this, -2.0);
         String objektText = GuiMessages.getInstance().Get("&Optionen");
         String toolTip = null;
         String name = null;
         TooltipButton button = new TooltipButton(this); 
         ToolTipManager.sharedInstance().registerComponent(button);
         
         JButton optionsButton = ComponentUtil.configureButton(button, objektText, toolTip, name, true);
         this.optionsButton = optionsButton;

         // The options button acts through a ConfirmRestoreListener, and filterState's status text
         // is set only once the button exists.
         optionsButton.addActionListener(new ConfirmRestoreListener(this, objektText));
         filterState.updateStatusText();
         
         TableLayout.addComponent(this, rowIndex-1, 0, "C C", optionsButton);

         
      // 5 Statuszeile
         // Anzahl gefundener Objekte, Anzahl markierter Objekte
      rowIndex = TableLayout.addColumn(this, -1.0);
      statusLabel = new JLabel(" ");
      statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      Dimension minSize = statusLabel.getPreferredSize();
      // Fixes the label width at 170 while keeping its natural height.
      statusLabel.setPreferredSize(new Dimension(170, minSize.height));

      TableLayout.addComponent(this, rowIndex-1, 0, "R C", statusLabel);
      
      // 6 Cache und Ausfuehren
      rowIndex = TableLayout.addColumn(this, -2.0);
      cacheApplyPane = new CacheApplyPane(this);
      // Building the strip now decides whether the cache controls appear.
      cacheApplyPane.refresh();
      
      TableLayout.addComponent(this, rowIndex-1, 0, "C C", cacheApplyPane);

      // 7 Listenanzeige = Ergebnisliste
      this.resultTable = new CategoryAnalyzeTableHandler(this, controller);
      // Table-Helper eintragen
      this.controller.tableHelper = this.resultTable;
      this.resultTable.initTable();
      JTable  table = resultTable.getTable();
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      table.setPreferredScrollableViewportSize(new Dimension(100, 80));
      ListSelectionModel selectionModel = table.getSelectionModel();
      // Selection changes update the marked count in the status line.
      selectionModel.addListSelectionListener(this);
      JTableHeader tableHeader = table.getTableHeader();
      if (tableHeader != null)
      {
         tableHeader.setReorderingAllowed(false);
      }

      // Context-Menu addieren
      if (resultTable != null)
      {
         TableContextMenu cm = new TableContextMenu(true, true);
         cm.setActionHandler(this);
         this.resultTable.setPopupMenu(cm);
      }

      
      table.setIntercellSpacing(new Dimension(1,1));
      table.setColumnSelectionAllowed(false);
      table.setRowSelectionAllowed(true);
      table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      
      // Scrollpane: Spalte 0, Zeile 1, ueber alle Spalten.
      JScrollPane scrollPane = resultTable.getScrollPane();
      scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // Placed in row 1 across every column added so far, so this call must follow the last
      // addColumn.
      TableLayout.addSpanningComponent(this, 0, 1, TableLayout.getColumnCount(this), 1, null, scrollPane);

      // Font nachsetzen
      Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
      // Runs after all controls exist so the font reaches each of them.
      TSGuiUtil.setFontForClass(this, Component.class, font, true);
      this.setPreferredSize(new Dimension(500,300));

      // Starts with an empty table and cache; showResults needs the controller, table and status
      // label, so this call comes after all three are created.
      projectChanged();

      JTable tbl2 = controller.getTable();
      
      // Serves the export command on the controller's table.
      tableExporter = new ExportColumnsPane(tbl2);

      JPopupMenu table_Popupmenue = controller.tableHelper.getPopupMenu();

      // Popup um "Exportieren" erweitern, "Auswahl kopieren" entfernen.
      if (table_Popupmenue != null)
      {
         String menuAddText = SelroTiaMsg.Instance().Get("&Daten exportieren");
         Action action;
         action = new RunAction(this, menuAddText+ "...", ImageMgr.Instance().getImageIcon("/selrotia/images/Export.gif") );
         // The export menu item gets Ctrl+E as its accelerator, matching the keyboard binding
         // registered below.
         JMenuItem menuItem = table_Popupmenue.add(action);
         String lbl_ = menuItem.getText();
         MnemonicUtil.setAccelerator(menuItem, "Ctrl", "E");
         
         String tab2Txt = GuiMessages.getInstance().Get("&Auswahl_kopieren");
         // Removes the first item whose text equals the localized copy-selection text; the loop
         // stops there because removing an item shifts the indices of the items after it.
         int imax = table_Popupmenue.getComponentCount();
         for (int i=0; i<imax; i++)
         {
            Component comp = table_Popupmenue.getComponent(i);
            if (comp instanceof JMenuItem)
            {
               String lbl = ((JMenuItem)comp).getText();
               if (tab2Txt.equals(lbl))
               {
                  // remove this one
                  table_Popupmenue.remove(i);
                  break;
               }
            }
         }
      
      }
      
      KeyStroke dataExportKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK, false);
      // Any existing Ctrl+E binding on the table is dropped first, so while the table has focus
      // the key sends the export command to this pane.
      tbl2.unregisterKeyboardAction(dataExportKeyStroke);
      tbl2.registerKeyboardAction(this, "export", dataExportKeyStroke, JComponent.WHEN_FOCUSED);

      return true;
   }

      /**
       * Returns at once if the analyzer's glass pane is busy or no category is selected; otherwise
       * the search runs on its own thread, named categoryanalyze_run, and this method returns
       * without waiting for it.
       */
      private void runAnalysis()
      {
         System.out.println("CategoryAnalyze_Pane.apply()");

         boolean isBusy = false; 
         if (processAnalyzer != null)
         {
            isBusy = processAnalyzer.getGlassPane().isBusy();
         }
         if (isBusy)
            return;

         boolean doModel, doProcess, doText, doNode;
         
         doModel = filterCheckBoxes[0].isSelected();

         doProcess = filterCheckBoxes[1].isSelected();

         doNode = filterCheckBoxes[2].isSelected();

         doText = filterCheckBoxes[3].isSelected();

         ElementKind categoryKind = (ElementKind)categoryCombo.getSelectedItem();
         if (categoryKind == null)
            return;

         // A kind named A_B, for example, gives the category A.B, graphKey GRAPH.A.B and nodeKey
         // NODE.A.B, and its display name is read under GRAPH.A.B.TXT.
         String category = categoryKind.toString().replace('_', '.');
         String graphKey = "GRAPH." + category;
         String nodeKey = "NODE." + category;

         // Bezeichnung ermitteln
         String objectName = CategoryMessages.getInstance().Get(graphKey + ".TXT");
         
         Runnable runnable = new SearchRunnable(this, objectName, doModel, doProcess, doText, graphKey, doNode, nodeKey);
         Thread thread = new Thread(runnable);

         thread.setName("categoryanalyze_run");
         // As a daemon thread it does not keep the JVM running at exit.
         thread.setDaemon(true);
         thread.start();
      }

   /**
    * Each of the four scans runs only when its checkbox is selected and its key belongs to the
    * matching GraphLabelKeys set. Models are read from PROZESSMODELLE, processes and process steps
    * from PROZESSE (steps with nodeCategory), and texts from TEXTE. The limit passed along also
    * decides which parser parseDirectory uses.
    */
   void collectCategory(String category, String nodeCategory)
   {
      // Ermittlung wird unterdrückt, wenn die Filterbedingung keinen(!) Eintrag vorsieht (alle 4 nicht selektiert).

      boolean doModel, doProcess, doText, doNode;
      
      doModel = filterCheckBoxes[0].isSelected();

      doProcess = filterCheckBoxes[1].isSelected();

      doNode = filterCheckBoxes[2].isSelected();

      doText = filterCheckBoxes[3].isSelected();

      if ( (doModel)
         &&  (GraphLabelKeys.processOwnerKeys.contains(category) ) )
      {
         parseDirectory(category, "/PROZESSMODELLE", maxModelEntries);
      }
      
      if ( doProcess 
         && (GraphLabelKeys.graphKeys.contains(category)) )
      {
         parseDirectory(category, "/PROZESSE", maxProcessEntries);
      }

      if ( doNode
         && (GraphLabelKeys.nodeKeys.contains(nodeCategory)) )
      {
         parseDirectory(nodeCategory, "/PROZESSE", maxProcessEntries);
      }
      
      if ( doText 
         && (GraphLabelKeys.normAuditKeys.contains(category) ) )
      {
         parseDirectory(category, "/TEXTE", maxTextEntries);
      }
   }

   /**
    * Parst alle Dateien des Unterverzeichnisses <code>relDir</code>
    * und sammelt die Eintraege der Kategorie in der Ergebnisliste.
    */
   public void parseDirectory(String category, String relDir, Integer maxEntries)
   {
      // The project directory only feeds the log line; the file list comes from the
      // FileTreeTabbedPane singleton, and if that singleton is absent no file is scanned.
      String projectDir = SelroTiaProps.Instance().getProjectDir();
      String dirName = projectDir +  relDir;
      System.out.println("category: parseDir:" +  dirName + ", relDir: " + relDir + ", cat=" + category);
      
      // relDir: /XXX auf XXX kuerzen.
      List files = null;
      if (FileTreeTabbedPane.getInstance() != null)
      {
         String modelDirName = StringUtil.trimLeadingCharsDefault(relDir, "/");
         files = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(modelDirName, null, true);
      }
      int e3 = 0;
      
      int entryCount =  (files != null)  ?  files.size()  :  0; 
      IdProperty_Array idArray = new IdProperty_Array();
      
      StringUtil.startsWith(category, "GRAPH.");
      StringUtil.startsWith(category, "NODE.");
      String graphKey = category;
      // The IDs for each text list are stored under the category key plus .ID, for example
      // GRAPH.A.B.ID.
      String idKey = graphKey + ".ID";
      
      // Liste der IDs für diese Gruppe (Typ/Kategorie) zum 
      // Abgleich vorbereiten.
      
      Map<String,Map<String,Object>> idMap = IdProperty_Mgr.Instance().getMapForName(graphKey);
      if (idMap == null)
         idMap = emptyMap;
      
      // stopped is checked before each file, so stop ends the scan once the current file is done.
      for (int i1=0; (i1<entryCount)  && !stopped; i1++)
      {
         File f = (File)files.get(i1);
         String nodeText;
         nodeText = f.getPath();
         
         // The canonical path is the key of both the parse cache and the result entries.
         String absPath = File_Util.Instance().getCanonicalPath(nodeText, false, 0);

         // Datei parsen (oder aus dem Cache holen).
         AbstractGraphParser parser = parseCache.get(absPath);
         if (parser == null)
         {
            // Compares by reference: the process and model limits select the XML parser and the
            // text limit selects the text parser; any other Integer leaves the parser null, and
            // the file is skipped.
            if ( (maxEntries == maxProcessEntries)  ||  (maxEntries == maxModelEntries) )
            {
               parser = new ParseGraphXML();
            }
            else if ( maxEntries == maxTextEntries )
            {
               parser = new TextGraphParser();
            }
            
            if (parser != null)
            {
               boolean parsed = parser.parseFile(absPath, true);
               int t2 = 0;
            }
            // Kept under the canonical path so later runs reuse the parse until the cache is
            // cleared.
            parseCache.put(absPath, parser);
         }

         if (parser == null)
         {
            // kein Graph verfügbar.
            continue;
         }
         
         Map graphL = parser.getCompleteGraphProps();  

         // A file without graph properties produces no row, even when showAllElements is set.
         if ( (graphL == null) || (graphL.size() < 1))
         {
            continue;
         }

         // Owner and author fall back to an empty string when absent.
         String owner = AbstractGraphParser.getProzessOwner(graphL, "");
         String author = AbstractGraphParser.getXmlAuthor(graphL, "");
         
         List textList = (List)graphL.get(graphKey);
         
         List idList = (List)graphL.get(idKey);
         
         int textCount;
         textCount =  textList != null  ?  textList.size()  : 0;
         
         // When selected, a file without entries still gets one row keyed by its path alone, and
         // blank pieces are kept further down.
         boolean showAllElements = filterState.elementsBox.isSelected();
         if ( (textCount < 1) && showAllElements)
         {
            // nichts gefunden, aber es sollen alle Modellelemente dargestellt werden.
            SearchItem entry = createEntry(absPath, maxEntries, 
               owner, author, "",
               null,
               null
               );
            results.put(absPath, entry);
            updateStatus(results.size());
            continue;
         }
         Abstract_Graph  graph = parser.graph;
         Map nodeMap;
         if (graph != null)
         {
            nodeMap = graph.getIdToNodeMap();
         }
         else
         {
            nodeMap = null;
         }
         
         int idCount = idList != null  ?  idList.size()  :  0;
         
         for (int i2=0; i2<textCount; i2++)
         {
            String text = (String)textList.get(i2);
            // One text can hold several pieces; "a|b", for example, yields a and b, and each piece
            // gets its own row.
            String textRefs[] = StringUtil.split(text, separator);

            int j2, jMax2;
            jMax2 =  (textRefs != null)  ?  textRefs.length : 0;
            
            String resultentryText = null;
            
            String descrTxt;
            String elementTxt;

            // idArray is loaded with the ID entry at the same index as the text, or with null when
            // idList is shorter; isTextIdAt then tells, piece by piece, whether it is an ID.
            idArray.setIdText(StringUtil.getListElementOrDefault(idList, i2, null));
            
            for (j2=0; j2<jMax2; j2++)
            {
               // neuen Zieleintrag erzeugen.
               resultentryText = textRefs[j2];

               if (!showAllElements)
               {
                  // Trim 
                  resultentryText = StringUtil.toString(resultentryText, true, "");
                  if ( (resultentryText == null)
                     ||  (resultentryText.length() < 1) )
                  {
                     // Blank: do not generate an entry.
                     continue;
                  }
               }

               String resultKey; // key used to hold and identify the list entry.

               boolean isTextId =  idArray.isTextIdAt(j2);

               if (isTextId)
               {
                  Map map = null;

                  // Beschreibung aus der Liste der Text-IDs ermitteln;
                  // unbekannte IDs werden markiert.
                  map = idMap.get(resultentryText);
                  // An ID missing from idMap gets a description made of a marker character, ID_
                  // and the raw ID, so 42 appears with ID_42; known IDs are described through
                  // formatEntry.
                  if (map == null)
                  {
                     descrTxt = "\u2020 ID_" + resultentryText;
                  }
                  else
                  {
                     descrTxt = formatEntry(resultentryText, map);
                  }
                  String invalidMarkerText = descrTxt;
                  elementTxt = descrTxt;

                  // Removing the description from pendingIds marks that ID as found.
                  if (pendingIds.remove(invalidMarkerText))
                  {
                     System.out.println("found_and_removed: " + invalidMarkerText);
                  }
                  
                  // For example, path /p/x.xml and ID 42 give the key /p/x.xml:ID=42; with
                  // uniqueCounter at 5 the key becomes /p/x.xml:ID=426.
                  resultKey = absPath + ":ID=" + resultentryText;
                  
                  if (uniqueCounter > 0)
                  {
                     // unique entries are requested:
                     // append the current counter to the key
                     resultKey = resultKey + "" + (++uniqueCounter);
                  }
               }
               else
               {
                  // Es ist ein Freitext.
                  elementTxt = resultentryText;
                  // Free texts use their own key prefix, so a free text equal to an ID still keeps
                  // a separate row.
                  resultKey = absPath + ":FREITEXT=" + resultentryText;
                  if (uniqueCounter > 0)
                  {
                     // unique entries are requested:
                     // append the current counter to the key
                     resultKey = resultKey + "" + (++uniqueCounter);
                  }
               }
               
                  SearchItem entry;
               // elementTxt: bei IDs die Beschreibung, bei Freitexten der Freitext selbst
               entry = createEntry(absPath, maxEntries,
                  owner, author, elementTxt,
                  parser.getJoinedNodeText(nodeMap, category, resultentryText, isTextId),
                  parser.getNodeTextList(nodeMap, category, resultentryText, isTextId)
                  );
               // results is a TreeMap, so the rows are ordered by key, that is by file path and
               // then by ID or text.
               results.put(resultKey, entry);
                  
               // The status count follows the map size after each insert.
               updateStatus(results.size());
            }
            // if j2-Loop
            
         }
         // if i2-Loop
         
      }
      // if i1-loop
      int blu = 0;
   }

   /**
    * Erzeugt einen Ergebniseintrag.
    */
   final SearchItem createEntry(   
      String absPath, Integer maxEntries,
      String owner, String author, String elementText,
      String nodeDescription,
      List<String> nodeTextList   
      )
   {
      // maxEntries becomes the item type, so a row's type shows which kind of directory it came
      // from; the owner goes into the raw text, the author into details and the joined node text
      // into the location.
      SearchItem entry = new SearchItem();
      entry.setFilePath(absPath);
      entry.setType(maxEntries);
      entry.setLabel(null);  // kein Name
      entry.setRawText(owner);
      entry.setDetails(author);
      
      entry.setRemark(elementText);
      entry.setLocation(nodeDescription);
      entry.elements = nodeTextList;

      return entry;
   }

   void showResults(Collection<SearchItem> textList)
   {
      // fillRows returns the number of rows shown, and that number goes straight to the status
      // line.
      int resultCount = this.controller.fillRows(textList);
      updateStatus(resultCount);
   }

   /**
    * Statuszeile fuellen: Anzahl u. markierte Einträge.
    * @param rowCount Anzahl der angezeigten Einträge,
    *    ein negativer Wert bewirkt getRowCount
    */
   private void updateStatus(int rowCount)
   {
      int rowNr;
      
      JTable table = resultTable.getTable();
      // A negative count means the table's current rows are counted instead; selection changes use
      // this.
      if (rowCount < 0)
      {
         rowNr = table.getRowCount();
      }
      else
      {
         rowNr = rowCount;
      }
      
      // For example, 12 rows with 3 selected give the found text, then ": 12 (3)" and five spaces;
      // with nothing selected the bracket is left out.
      int rows[] = table.getSelectedRows();
      int markedNr = (rows != null)  ? rows.length : 0;
      String text = GuiMessages.getInstance().Get("&Gefunden");
      text = text + ": " + rowNr;
      if (markedNr > 0)
      {
         text = text + " (" + markedNr + ")";
      }
      text = text + "     ";
      this.statusLabel.setText(text);
   }
   
   // Implementation of ListSelectionListener
   @Override
   public void valueChanged(ListSelectionEvent e)
   {
      if (e == null)
      {
         return;
      }
      // weitere Ereignisse folgen noch.
      if (e.getValueIsAdjusting())
         return;

      Object src = e.getSource();
      // Only the marked count has changed, so -1 makes updateStatus read the row count from the
      // table.
      updateStatus(-1);
   }
   
   @Override
   public void actionPerformed(ActionEvent e)
   {
      if ( (e==null)
         || (e.getSource()==null) )
         {
         return;
      }

      Object source = e.getSource();

      // Listener kann per ActionCommand referenziert werden.
      String command = e.getActionCommand();
         
      // APPLY comes from the cache strip, possibly right after a CACHECLEAR it sent.
      if ("APPLY".equals(command))
      {
         runAnalysis();
         return;
      }

      if ("CACHECLEAR".equals(command))
      {
         // The next run parses every file again.
         parseCache.clear();
         return;
      }
      
      if ("MARKIERTE_ELEMENTE_OEFFNEN".equals(command))
      {
         if (resultTable != null)
         {
            int[] indices = resultTable.getTable().getSelectedRows();
            // Acts only when at least one row is selected; check replaces CLOSEDLG with "F" before
            // the map reaches the controller.
            if ((indices != null ? indices.length : 0) > 0)
            {
               Map param = new HashMap();
               param.put("CLOSEDLG", Boolean.FALSE);
               this.check("MARKIERTE_ELEMENTE_OEFFNEN", param);
            }
         }
         return;
      }
      
      // Sent by the Ctrl+E binding registered in initUi.
      if ("export".equals(command))
      {
         JTable tbl = controller.getTable();
         tableExporter.showDialog();
         return;
      }
   }
   
   /**
    * Implementation of interface ConditionChecker.
    */
   @Override
   public boolean check(String command, Map searchDataMap)
   {
      if (searchDataMap != null)
      {
         // Any map passed in gets CLOSEDLG set to "F" before the controller sees it; a null map is
         // passed on as null.
         searchDataMap.put("CLOSEDLG", "F");
      }
      boolean done = this.controller.performAction(command, searchDataMap);
      if (done)
         return true;
      return false;
   }

   @Override
   public void stop()
   {
      stopped = true;
   }

   
   /**
    * Bei jedem Projektwechsel werden Ergebnisliste und Cache geleert.
    */
   @Override
   public void projectChanged()
   {
      showResults(new ArrayList());
      parseCache.clear();
   }

   
   /**
    * Adds, for each category key, one formatEntry string for every ID whose ID and properties are
    * both non-null; a category without an ID map adds nothing. These strings have the same form as
    * the descriptions parseDirectory builds for known IDs.
    */
   void collectEntries(Set categories, Set list)
   {
      Iterator i, i2;
      i = categories.iterator();
      while (i.hasNext())
      {
         String key = (String)i.next();
         Map<String,Map<String,Object>> idMap = IdProperty_Mgr.Instance().getMapForName(key);
         if (idMap == null)
            idMap = emptyMap;
         
         i2 = idMap.entrySet().iterator();
         while (i2.hasNext())
         {
            Map.Entry entry = (Map.Entry)i2.next();
            String id = (String)entry.getKey();
            Map props = (Map)entry.getValue();
            if ( (id==null) || (props == null) )
            {
               continue;
            }
            
            String entryText = formatEntry(id, props);
            list.add(entryText);
         }
      }
   }
   
   /**
    * Joins id, REF, TXT and KTXT with the separator, writing missing values as empty; for example,
    * id 7, REF R1, no TXT and KTXT k give 7|R1||k.
    */
   private String formatEntry(String id, Map props)
   {
      StringBuilder sb = new StringBuilder();
      String REF = (String)props.get("REF");
      if (REF == null)
         REF = "";
      String TXT = (String)props.get("TXT");
      if (TXT == null)
         TXT = "";
      String KTXT = (String)props.get("KTXT");
      if (KTXT == null)
         KTXT = "";

      sb.append(id);
      sb.append(separator);
      sb.append(REF);
      sb.append(separator);
      sb.append(TXT);
      sb.append(separator);
      sb.append(KTXT);
      
      return sb.toString();
   }

   /**
    * Properties are read from and applied to the controller; the pane itself keeps none.
    */
   public TsProperties getProperties()
   {
      return this.controller.getProperties();
   }
   public void setProperties(TsProperties props)
   {
      this.controller.applyProperties(props);
   }
   
}
