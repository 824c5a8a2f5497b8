/*
 * Builds a Swing view of a process chain: a top strip with the chain between two label columns, a
 * center area with input box, content view and output box, and a bottom strip of category panels,
 * each registered in infoPanels under a "<NAME>.INFO" key. Events from the chain pane, popup menus
 * and view arrive through actionPerformed and go to check, which dispatches on a command string. A
 * click on a chain item loads that element's file (graphic, text or image), groups its properties
 * by category, fills the enabled info panels and shows the content. An edit runs a shared static
 * dialog, saves, reloads, reselects and notifies listeners. initLayout must run before any of
 * this, and currentFile must be set before editing or reloading.
 */
package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import app.gui.ConditionChecker;
import app.gui.TSGuiUtil;
import app.gui.border.BevelBorderFactory;
import app.gui.border.GradientBorder;
import app.gui.border.ShadowBorder;
import ts.gui.tablelayout2.TableLayoutUtil;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowUtil;
import app.util.MapUtil;
import app.util.StringUtil;

import selrotia.CategoryMessages;
import selrotia.Main_Frame;
import selrotia.CategoryShortNames;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.SelroTia_Version_Mgr;
import selrotia.bildeditor.ImageDocument;
import selrotia.pknavipane.PkNaviPaneManager;
import selrotia.texteditor.TextEditor;
import selrotia.xmlio.ParseGraphXML;
import selrotia.xmlio.ProzessKetteIO;

/**
 * The pane implements both ActionListener and ConditionChecker, so Swing action events and direct
 * string-command calls end up in the same check dispatcher; the child panes and menus built in
 * initLayout get this pane as their listener.
 */
public class TurtleViewPane extends JPanel implements ConditionChecker, ActionListener
  {
    // static members
    //hold the instance of the one edit session for this class
    private static ProzessKetteEditDialog editSession = null;

    //protected instance data
    // data for the layout of the TurtleView_Pane
    private TurtlePane kettePanel;
    /**
     * Center display for the selected element's diagram, text or image; a click in it on an
     * element is sent back to check as an open request.
     */
    private ProzessViewPane viewPanel;

    /**
     * Path of the process-chain file shown here; package-visible and set through setCurrentFile.
     * The edit command imports and saves under this path and reloadCurrent reloads it, so it must
     * be set before either runs.
     */
    String currentFile;

    //data of the current selection
    private int selectedIdx;
    /**
     * selectedIdx, selectedFile and selectedType are written only by the MOUSECLICKED branch of
     * check: they are first reset to -1/null and filled only when the clicked item has a file of
     * type P, T or B. Before the first click selectedIdx holds the int default 0.
     */
    private String selectedFile;
    private String selectedType;

    /**
     * Parsed process chain: replaced on every loadChain call with whatever the chain pane handed
     * back, and after a saved edit by the object the edit dialog produced.
     */
    ProzessKetteIO prozessKette;

    /**
     * Separate listener registry; the overridden add, remove and firePropertyChange methods below
     * use it instead of the registry inherited from JPanel.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);


    //
    //static data

    // some drawing parameters depending on screen-resolution
    private static int rowHeight, colWidth, boxWidth;

    //static initializations
    static
        {
            // Runs once when the class loads, so every instance shares these sizes; a change of
            // screen size afterwards is not picked up.
            double sa = WindowUtil.getScreenAspectRatio();
            Dimension dim = WindowUtil.getFractionOfScreenSize((Component) null, 0.0819672131147541, 1/17d);
            // rowHeight is a third of the computed height, e.g. a height of 63 pixels gives 21;
            // every info row and every chain row is fixed to it, while colWidth fixes the width of
            // the side columns.
            rowHeight = (int)((double) dim.height / 3d);
            colWidth = dim.width;
            // boxWidth is first scaled by the screen aspect ratio and then set to rowHeight, so
            // the input and output boxes end up exactly rowHeight wide.
            boxWidth = (int)(sa * (double)rowHeight);
            boxWidth = rowHeight;
        }

    // used TurtleView components to display the relevant GraphLo-properties of the selected element
    private Map<String, TurtleViewComponent> infoPanels = new HashMap<>();


    /**
     * Only the BorderLayout is set here; the child panels exist after initLayout, so until then
     * getKettePanel and getViewPanel return null and check skips the steps that need them.
     */
    public TurtleViewPane()
        {
            super(new BorderLayout());
        }


    /**
     * initialize the layout of the components in the pane
     */
    public void initLayout()
        {
            // Each create call registers its info panels, and createChainPanel and createViewPanel
            // also assign kettePanel and viewPanel, which later event handling uses; after all
            // three calls 16 info panels are registered.
            JPanel chainPane = createChainPanel();
            JPanel viewPane = createViewPanel();
            JPanel bottomPane = createBottomPanel();

            //Add the components.
            add(chainPane, BorderLayout.NORTH);
            add(viewPane, BorderLayout.CENTER);
            add(bottomPane, BorderLayout.SOUTH);

            int p = 1;
            BorderFactory.createEmptyBorder(p, p, p, p);
        }


    /**
     * Builds a one-column panel with one TitleLabelPanel per entry, labelled with the message for
     * compNames[i] and registered in infoPanels under infoKeys[i]. infoKeys must be at least as
     * long as compNames, otherwise the loop fails on the missing index; a null compNames gives a
     * panel with no rows. A key already in the map is overwritten, so the panel built last
     * receives later updates.
     */
    private  JPanel createColumn(String[] compNames, String[] infoKeys)
       {
          int nrow = (compNames != null) ? compNames.length : 0;
          double[] cols = {-1d}; //1 column
          // Every row gets the same size code -1 as the single column, so all rows are laid out
          // alike.
          double[] rows = new double[nrow];  // n rows
          for (int i = 0; i < nrow; i++)
              rows[i] = -1d;   //each row: only one cell

          JPanel panel = TableLayoutUtil.createPanel(cols, rows, 0,  0);

          for (int i = 0; i < nrow; i++)
              {
                TitleLabelPanel labelPanel = new TitleLabelPanel();
                labelPanel.init();
                String compName = compNames[i];
                String infoKey = infoKeys[i];
                // The visible label is the translated text for the component name, while
                // setNodeName stores the raw info key such as "NORM.INFO", which is also the key
                // passed to updatePopupMenu later.
                labelPanel.setLabelText(CategoryMessages.getInstance().Get(compName));
                labelPanel.setNodeName(infoKey);
                this.infoPanels.put(infoKey, labelPanel);

                labelPanel.setBorder(BevelBorderFactory.getInstance().getBorder(0));
                // Fixing the height to rowHeight keeps the stacked side columns aligned with the
                // chain pane, whose height is a multiple of rowHeight.
                TSGuiUtil.setFixedHeight(labelPanel, rowHeight);
                TableLayoutUtil.addComponent(panel, 0, i,  1, 1, null,  labelPanel);
              }

          return panel;
       } //end createColumn()


    /**
     * Same as createColumn, but the panels sit side by side in one row: entry i goes to column i
     * of row 0, each column has size code -1 and each panel is still fixed to rowHeight in height.
     */
    private  JPanel createRow(String[] compNames, String[] infoKeys)
       {
          int ncol = (compNames != null) ? compNames.length : 0;
          double[] cols = new double[ncol];  // n columns
          double[] rows = {-1d};  // 1 row
          for (int i = 0; i < ncol; i++)
              cols[i] = -1d;

          JPanel panel = TableLayoutUtil.createPanel(cols, rows, 0,  0);

          for (int i = 0; i < ncol; i++)
              {
                TitleLabelPanel labelPanel = new TitleLabelPanel();
                labelPanel.init();
                String compName = compNames[i];
                String infoKey = infoKeys[i];
                labelPanel.setLabelText(CategoryMessages.getInstance().Get(compName));
                labelPanel.setNodeName(infoKey);
                this.infoPanels.put(infoKey, labelPanel);

                labelPanel.setBorder(BevelBorderFactory.getInstance().getBorder(0));
                TSGuiUtil.setFixedHeight(labelPanel, rowHeight);
                TableLayoutUtil.addComponent(panel, i, 0,  1, 1, null,  labelPanel);
              }

          return panel;
       } //end createRow()


    /**
     * Top strip: three label panels on the left, the chain pane in the center and three label
     * panels on the right.
     */
    private  JPanel createChainPanel()
       {
         JPanel panel = new JPanel(new BorderLayout());
         // maxCount records the longest side column; both sides hold 3 entries, so the chain pane
         // is fixed to 3 * rowHeight, e.g. 63 pixels for a rowHeight of 21, matching the stacked
         // labels beside it.
         int maxCount = 0;

         String[] compNames = {"GRAPH.UDOKUMENT.KTXT", "GRAPH.EQUIPMENT.KTXT", "GRAPH.EQUIPMENT.NOTFALL.KTXT"};
         String[] infoKeys = {"UDOKUMENT.INFO", "EQUIPMENT.INFO", "EQUIPMENT.NOTFALL.INFO"};
         if (compNames.length > maxCount)
             maxCount = compNames.length;

         JPanel subPanel = createColumn(compNames, infoKeys);
         TSGuiUtil.setFixedWidth(subPanel, colWidth);
         panel.add(subPanel, BorderLayout.WEST);
         //--------

         //middle part
         this.kettePanel = new TurtlePane();
         // If init fails the chain pane is still added to the strip, but it gets no listener,
         // popup menu or click actions, so none of its events reach check.
         if (this.kettePanel.init())
            {
              this.kettePanel.setListener(this);
              //set popup-menu on chain-items
              ProcessChainMenu chainPopup = new ProcessChainMenu();
              chainPopup.init();
              this.kettePanel.setPopupMenu(chainPopup);
              chainPopup.setListener(this);
              //set the actions for editing the chain and for selecting chain-items
              this.kettePanel.setDoubleClickAction(this, "PROZESSKETTE.BEARBEITEN");
              this.kettePanel.setClickAction(this, "MOUSECLICKED");
              //set border of chain-panel
              if (1 == 0)
                {
                  GradientBorder gradientBorder = new GradientBorder(1, 0, 4, 25);
                  this.kettePanel.setChainBorder(gradientBorder);
                }
        } //end if kettePane success

        panel.add(this.kettePanel, BorderLayout.CENTER);
        //---------
        compNames = new String[]{"GRAPH.NORM.KTXT", "GRAPH.ROLLE.KTXT", "GRAPH.ROLLE.NOTFALL.KTXT"};
        infoKeys = new String[]{"NORM.INFO", "ROLLE.INFO", "ROLLE.NOTFALL.INFO"};
        if (compNames.length > maxCount)
           maxCount = compNames.length;
        subPanel = createColumn(compNames, infoKeys);
        TSGuiUtil.setFixedWidth(subPanel, colWidth);
        panel.add(subPanel, BorderLayout.EAST);


        //give a fixed value to the height of the chain-panel
        TSGuiUtil.setFixedHeight(this.kettePanel, maxCount * rowHeight);

        //-----------------
        return  panel;
       } // end createChainPanel()


    /**
     * Center area in three cells: input box on the left, the content view in the middle, output
     * box on the right; both boxes are fixed to boxWidth.
     */
    private  JPanel createViewPanel()
       {
          //create TableLayout with fixed offset for columns and filled cells for all columns
          double col[] = {-2d, -1d, -2d};
          double row[] = {-1d};
          JPanel panel = TableLayoutUtil.createPanel(col, row, 0,  0);


          NavButtonPanel hobj = new NavButtonPanel();
          hobj.init();
          hobj.setLabelText(CategoryMessages.getInstance().Get("GRAPH.INPUT.KTXT"));
          String infoKey = "INPUT.INFO";
          hobj.setNodeName(infoKey);
          // The input and output boxes are registered like the category panels, so resetInfoPanels
          // disables them along with the rest.
          this.infoPanels.put(infoKey, hobj);
          hobj.setBorder(BevelBorderFactory.getInstance().getBorder(0));

          TSGuiUtil.setFixedWidth(hobj, boxWidth);
          TableLayoutUtil.addComponent(panel, 0, 0,  1, 1, null,  hobj);

        // view the resulting graph in the middle
         this.viewPanel = new ProzessViewPane();
         // When buildComponents fails the view is still placed in the middle cell, but without
         // action listener, popup menu or open handler.
         if (this.viewPanel.buildComponents())
            {
              this.viewPanel.setActionListener(this);
              //set popup-menu on view
              ProcessViewMenu viewPopup = new ProcessViewMenu();
              this.viewPanel.setPopupMenu(viewPopup);
              viewPopup.setListener(this);
              //add a listener for the open-element event
              this.viewPanel.setClickHandler(this, "PROZESSVIEW.PROZESS.ELEMENT_OEFFNEN");

              //set border of the view-panel
              int p = 10;
              // The border is cleared first; the branches below may replace it depending on p.
              this.viewPanel.setBorder(null);
              if (p == 0)
                {
                  GradientBorder gb = new GradientBorder(1, 0, 4, 25);
                  this.viewPanel.setBorder(gb);
                }
               else if (p == 1)
                 {
                  int borderThickness = 4;
                  Color bColor = GradientBorder.darken(Color.LIGHT_GRAY, 35.0);
                  ShadowBorder sb = new ShadowBorder(borderThickness, bColor, 4);
                  this.viewPanel.setBorder(sb);
                }

            } //end if success


          TableLayoutUtil.addComponent(panel, 1, 0,  1, 1, null,  this.viewPanel);

          hobj = new NavButtonPanel();
          hobj.init();
          hobj.setLabelText(CategoryMessages.getInstance().Get("GRAPH.OUTPUT.KTXT"));
          infoKey = "OUTPUT.INFO";
          hobj.setNodeName(infoKey);
          this.infoPanels.put(infoKey, hobj);
          hobj.setBorder(BevelBorderFactory.getInstance().getBorder(0));

          TSGuiUtil.setFixedWidth(hobj, boxWidth);
          TableLayoutUtil.addComponent(panel, 2, 0,  1, 1, null,  hobj);
         return panel;
       } // end createViewPanel()


    /**
     * Bottom strip: two-entry columns on the left and right and a four-entry row in the center,
     * registering the eight category keys from KENNZAHL to DOKUMENT.NOTFALL used by the selection
     * handling.
     */
    private  JPanel createBottomPanel()
       {
         JPanel panel = new JPanel(new BorderLayout());

         String[] compNames = {"GRAPH.KENNZAHL.KTXT", "GRAPH.KENNZAHL.NOTFALL.KTXT"};
         String[] infoKeys = {"KENNZAHL.INFO", "KENNZAHL.NOTFALL.INFO"};
         JPanel subPanel = createColumn(compNames, infoKeys);
         TSGuiUtil.setFixedWidth(subPanel, colWidth);
         panel.add(subPanel, BorderLayout.WEST);
         //--------

         //middle part
         compNames = new String[]{"GRAPH.WERKZEUG.KTXT", "GRAPH.CHANCE.KTXT", "GRAPH.RISIKO.KTXT", "GRAPH.AUDIT.KTXT"};
         infoKeys = new String[]{"WERKZEUG.INFO", "CHANCE.INFO", "RISIKO.INFO", "AUDIT.INFO"};

         JPanel subPanelRow = createRow(compNames, infoKeys);
         panel.add(subPanelRow, BorderLayout.CENTER);

         //---------
         compNames = new String[]{"GRAPH.DOKUMENT.KTXT", "GRAPH.DOKUMENT.NOTFALL.KTXT"};
         infoKeys = new String[]{"DOKUMENT.INFO", "DOKUMENT.NOTFALL.INFO"};
         subPanel = createColumn(compNames, infoKeys);
         TSGuiUtil.setFixedWidth(subPanel, colWidth);
         panel.add(subPanel, BorderLayout.EAST);

         //-----------------
         return  panel;
       } // end createBottomPanel()


     /**
      * Arranges the same eight bottom categories differently, with the same info keys; if it runs
      * after createBottomPanel, its panels replace those entries in infoPanels and the earlier
      * panels no longer receive updates.
      */
     private JPanel createAlternatePanel()
       {
         JPanel panel = new JPanel(new BorderLayout());

         String[] compNames = {"GRAPH.KENNZAHL.KTXT", "GRAPH.KENNZAHL.NOTFALL.KTXT", "GRAPH.CHANCE.KTXT", "GRAPH.RISIKO.KTXT"};
         String[] infoKeys = {"KENNZAHL.INFO", "KENNZAHL.NOTFALL.INFO", "CHANCE.INFO", "RISIKO.INFO"};
         JPanel subPanel = createColumn(compNames, infoKeys);
         TSGuiUtil.setFixedWidth(subPanel, colWidth);
         panel.add(subPanel, BorderLayout.WEST);

         //middle part
        JPanel subPanelRow = createRow(new String[]{"GRAPH.AUDIT.KTXT"}, new String[]{"AUDIT.INFO"});
         panel.add(subPanelRow, BorderLayout.CENTER);

         //---------
         subPanel = createColumn(new String[]{"GRAPH.DOKUMENT.KTXT", "GRAPH.DOKUMENT.NOTFALL.KTXT", "GRAPH.WERKZEUG.KTXT"}, new String[]{"DOKUMENT.INFO", "DOKUMENT.NOTFALL.INFO", "WERKZEUG.INFO"});
         TSGuiUtil.setFixedWidth(subPanel, colWidth);
         panel.add(subPanel, BorderLayout.EAST);

         //-----------------
         return  panel;
       } // end createAlternatePanel()


     /**
      * Puts all eight bottom categories into a single row; as with the other builders, its info
      * keys overwrite any entries registered before.
      */
     private JPanel createAllPanel()
       {
        String[] compNames = new String[]{"GRAPH.KENNZAHL.KTXT", "GRAPH.KENNZAHL.NOTFALL.KTXT", "GRAPH.WERKZEUG.KTXT", "GRAPH.CHANCE.KTXT", "GRAPH.RISIKO.KTXT", "GRAPH.AUDIT.KTXT", "GRAPH.DOKUMENT.KTXT", "GRAPH.DOKUMENT.NOTFALL.KTXT"};
        String[] infoKeys = new String[]{"KENNZAHL.INFO", "KENNZAHL.NOTFALL.INFO", "WERKZEUG.INFO", "CHANCE.INFO", "RISIKO.INFO", "AUDIT.INFO", "DOKUMENT.INFO", "DOKUMENT.NOTFALL.INFO"};

        JPanel subPanelRow = createRow(compNames, infoKeys);

         return  subPanelRow;
       } //end createAllPanel()


    /**
     * Null until initLayout has created the chain pane.
     */
    public TurtlePane getKettePanel()
        {
            return this.kettePanel;
        }


    /**
     * Null until initLayout has created the view.
     */
    public ProzessViewPane getViewPanel()
        {
            return this.viewPanel;
        }


    /**
     * Chain from the last loadChain call or saved edit; null before any load.
     */
    public ProzessKetteIO getProzessKette()
         {
            return this.prozessKette;
         }


    /**
     * Listeners go to changeSupport, so they only receive what this class's firePropertyChange
     * forwards there.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener)
       {
        changeSupport.addPropertyChangeListener(listener);
       } // end addPropertyChangeListener()


    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener)
       {
        changeSupport.removePropertyChangeListener(listener);
       } // end removePropertyChangeListener()


    /**
     * Only events named "UPDATE_ZIELE_DISPLAY" are forwarded; any other property name passed to
     * this override is dropped. PropertyChangeSupport sends nothing when old and new values are
     * equal and non-null.
     */
    @Override
    public void firePropertyChange(String propetyChangeEvent, Object oldZiele, Object newZiele)
       {
        if ("UPDATE_ZIELE_DISPLAY".equals(propetyChangeEvent))
          this.changeSupport.firePropertyChange("UPDATE_ZIELE_DISPLAY", oldZiele, newZiele);
       } // end firePropertyChange()


    //
    //implementations of  >ActionListener< interface's abstract methods

    /* used to get actions of TurtlePane and its sub components */
    @Override
    public void actionPerformed(ActionEvent e)
        {
            // A null event yields a null id, which check rejects with false.
            String msgId = null;
            if (e != null)
                msgId = e.getActionCommand();
            this.check(msgId, null);
        }

    /* used to get actions of TurtlePane and its sub components */
    @Override
    public boolean check(String id, Map params)
         {
            // Returns true when a known command was handled, including early exits such as missing
            // edit rights or an unready frame; it returns false for an empty or null id, for the
            // column-width commands and for unknown ids.
            System.out.println("TurtleView_Pane.performAction id=" + id);
            if (id == null || id.length() < 1)
                  return false;

            boolean b = false;
            // Alias used as parent component for the edit dialog and the error messages.
            TurtleViewPane panel = this;

            if (StringUtil.equals(id, "MOUSECLICKED", true))
                {   //-----handle the selection of a chain-item
                  System.out.println("-----TurtleView_Pane.performAction.MOUSECLICKED");
                  // The old selection is cleared before anything is loaded, so if the clicked item
                  // has no file or an unknown type, the panels and the view stay empty instead of
                  // showing the previous element.
                  this.resetInfoPanels();
                  if (this.viewPanel != null)
                      this.viewPanel.clear();

                  this.selectedIdx = -1;
                  this.selectedFile = null;
                  this.selectedType = null;

                  Map m = (params != null) ? params : new HashMap();
                  // A missing IDX gives -1; the value, even -1, is stored as current page in the
                  // shared navigation manager before any file is touched.
                  int idx = MapUtil.getInt(m, "IDX", -1);
                  // save as current page in shared object
                  PkNaviPaneManager.getInstance().setCurrentPage(idx);
                  if (idx > -1)
                      {
                        String typ = MapUtil.evalTo_String(m, "TYPE", null);
                        String diag = MapUtil.evalTo_String(m, "DIAG", null);
                        // Nothing is loaded when IDX is negative or DIAG is absent; the click
                        // still counts as handled below.
                        if (diag != null)
                            {
                              if (StringUtil.equals(typ, "P", false))
                                {// graphic file
                                  // A path without the suffix gets ".eyt" appended, e.g. "step1"
                                  // becomes "step1.eyt"; the text and image branches and
                                  // showResult apply the same rule.
                                  if (!StringUtil.endsWithOptionalCase(diag, ".eyt", true))
                                          diag += ".eyt";
                                  this.selectedIdx = idx;
                                  this.selectedFile = diag;
                                  this.selectedType = "P";

                                  ParseGraphXML pxml = new ParseGraphXML();
                                  pxml.parseFile(diag, true);
                                  // The parser maps each property key to a list of values; a null
                                  // result is replaced by an empty map, so the code below runs
                                  // with no categories and all rows stay disabled.
                                  Map<String, List<String>> graphProps = pxml.getCompleteGraphProps();
                                  if (graphProps == null)
                                      graphProps = new HashMap<>(0);
                                  List<String> list = (graphProps != null) ? graphProps.get("GRAPH.NZ") : null;
                                  int x = (list != null) ? list.size() : 0;
                                  // Only the first GRAPH.NZ entry is used, and null is passed when
                                  // there is none; this call comes before every isCategoryEnabled
                                  // query below.
                                  String nzName = (x > 0) ? list.get(0) : null;
                                  SelroTia_Graph_NZ.Instance().prepareGraphNZ(nzName);
                                  if (this.kettePanel != null)
                                     this.kettePanel.showProperties(idx, graphProps);

                                  if (graphProps != null)
                                    {
                                      String keyL, ar[];
                                      int k, n;
                                      String rolle;
                                      List<String> value, valueID;
                                      // props2 maps a category name to a two-element array: index
                                      // 0 holds the values, index 1 the IDs.
                                      HashMap<String, ArrayList[]> props2 = new HashMap<>();
                                      ArrayList[] propsForCategory = null;
                                      String group = null;
                                      for (String key: graphProps.keySet())
                                          {
                                            if (key != null)
                                                {
                                                  // ID lists are not turned into categories; they are
                                                  // fetched below as key + ".ID" for their value key.
                                                  // NODE.ROLLE is left out of the grouping.
                                                  if (key.endsWith(".ID"))
                                                      continue;
                                                  if ("NODE.ROLLE".equals(key))
                                                      continue;
                                                  //process the properties
                                                  value = graphProps.get(key);
                                                  if (key != null && value != null)
                                                      {
                                                        // The key is split at its first dot:
                                                        // "NODE.DOKUMENT.NOTFALL" gives group "NODE" and
                                                        // category "DOKUMENT.NOTFALL", which later matches
                                                        // the info key "DOKUMENT.NOTFALL.INFO". A key
                                                        // without a dot becomes its own category under group
                                                        // DEFAULT.
                                                        k = StringUtil.indexOf(key, '.');
                                                        group = "DEFAULT";
                                                        rolle = key;
                                                        if (k > -1)
                                                          {
                                                            group = StringUtil.substring(key, 0, k);  //groupID
                                                            rolle = StringUtil.substringFrom(key, k+1);
                                                          }
                                                        //add to main structure
                                                        propsForCategory = props2.get(rolle);
                                                        // Keys from different groups that share a category
                                                        // are merged: the values of "A.NORM" and "B.NORM"
                                                        // land in one NORM list, in the map's iteration
                                                        // order.
                                                        if (propsForCategory == null)
                                                            {
                                                              propsForCategory = new ArrayList[]{new ArrayList<>(), new ArrayList<>()};
                                                              props2.put(rolle, propsForCategory);
                                                            }
                                                        //propsForCategory : index 0=values, 1=IDs
                                                        propsForCategory[0].addAll(value);
                                                        //and get the IDs for the value
                                                        valueID = graphProps.get(key + ".ID");
                                                        // IDs are appended only when the companion ".ID" key
                                                        // exists in the map.
                                                        if (valueID != null)
                                                            propsForCategory[1].addAll(valueID);
                                                      }
                                                  }
                                          } //end for all keys in the graphProps

                                      //re-organize categories
                                      //(1) if Dokument is DISABLED, remove its values
                                      if (props2.containsKey("DOKUMENT") && !SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.DOKUMENT"))
                                          {
                                            // A category switched off for the current NZ setting
                                            // is dropped here, so its values never reach a panel.
                                            props2.remove("DOKUMENT");
                                            props2.remove("DOKUMENT.ID");
                                          }

                                      //(2) if Vprozess is DISABLED, remove its values
                                      if (props2.containsKey("VPROZESS") && !SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.VPROZESS"))
                                          {
                                            // VPROZESS is dropped the same way when its category
                                            // is off; the merge below then finds nothing to add.
                                            props2.remove("VPROZESS");
                                            props2.remove("VPROZESS.ID");
                                          }

                                      //(3) if Vprozess is ENABLED, add its values to DOKUMENT
                                      if (props2.containsKey("VPROZESS") && SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.VPROZESS"))
                                          {
                                            // VPROZESS values are shown in the DOKUMENT panel:
                                            // DOKUMENT [d1] and VPROZESS [v1, v2] give [d1,
                                            // "----------", v1, v2], with ID "0" at the separator;
                                            // the separator is added only when VPROZESS has at
                                            // least one value.
                                            propsForCategory = props2.get("DOKUMENT");
                                            ArrayList[] propsForVProzess = props2.get("VPROZESS");
                                            //get values from VPROZESS and add to the values for DOKUMENT
                                            ArrayList[] propsMerged = new ArrayList[]{ new ArrayList<>(), new ArrayList<>()};
                                            if (propsForCategory != null)
                                                {
                                                  propsMerged[0].addAll(propsForCategory[0]);
                                                  //and get the IDs for the value
                                                  if (propsForCategory[1] != null)
                                                      propsMerged[1].addAll(propsForCategory[1]);
                                                 }
                                            if ((propsForVProzess != null) && (propsForVProzess[0] != null) && (propsForVProzess[0].size() > 0))
                                                {
                                                  propsMerged[0].add("----------");  //add a separator
                                                  propsMerged[1].add("0");  //dummy-ID
                                                  //add value of vprozess
                                                  propsMerged[0].addAll(propsForVProzess[0]);
                                                  //and get the IDs for the value
                                                  if (propsForVProzess[1] != null)
                                                      propsMerged[1].addAll(propsForVProzess[1]);
                                                 }
                                            //add result
                                            props2.put("DOKUMENT", propsMerged);
                                          } //end DOKUMENT and VPROZESS

                                      //display in gui-components
                                      //first: enable/disable rows
                                      TurtleViewComponent infoCompo;
                                      boolean active;
                                      // The rows to switch come from CategoryShortNames; VPROZESS
                                      // is taken out because its values are shown in the DOKUMENT
                                      // row.
                                      List<String> ar2 = CategoryShortNames.getInstance().listDisplayNames(true, true, false);
                                      ar2.remove("VPROZESS");  //VPROZESS is a part of Dokument
                                      for (n = 0, ar = ar2.toArray(new String[0]); n < ar.length; n++)
                                          {
                                            //get the key
                                            keyL = ar[n];
                                            // Each name becomes an info key, e.g. "AUDIT" gives
                                            // "AUDIT.INFO"; names with no registered panel are
                                            // skipped.
                                            keyL += ".INFO";
                                            infoCompo = this.infoPanels.get(keyL);
                                            if (infoCompo != null)
                                                {
                                                  String category = "GRAPH." + ar[n];
                                                  active = SelroTia_Graph_NZ.Instance().isCategoryEnabled(category);
                                                  // The DOKUMENT row is enabled when either DOKUMENT
                                                  // or VPROZESS is enabled, since it may hold the
                                                  // merged values.
                                                  if (StringUtil.equals(ar[n], "DOKUMENT", false))
                                                    {
                                                      boolean active2 = SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.VPROZESS");
                                                      active = active || active2;
                                                    }
                                                  infoCompo.setLabelEnabled(active);
                                                } //end if component found
                                          } // end for all groups


                                      //second: set display-values for the enabled components
                                      for (String key2 : props2.keySet())
                                        {//for all groups with values
                                          // Only rows enabled in the first pass get values, so
                                          // data for a disabled category stays in props2 and is
                                          // not shown.
                                          if ("DEFAULT".equals(key2))
                                              continue;
                                          propsForCategory = props2.get(key2);
                                          keyL = key2 + ".INFO";
                                          infoCompo = this.infoPanels.get(keyL);
                                          if (infoCompo != null && infoCompo.isLabelEnabled())
                                              {//if available and enabled
                                                infoCompo.updatePopupMenu(keyL, propsForCategory);
                                              }
                                          //end for all groups
                                        }
                                    } //end if have graphProps

                                  // DIAG is written back with its suffix; m may be the caller's
                                  // own params map, which is therefore changed. showResult also
                                  // reads IDX from m.
                                  m.put("DIAG", diag);
                                  m.put("TYPE", typ);
                                  //set and display in component
                                  this.showResult(m);
                                  b = true; // finished
                                }
                              else if (StringUtil.equals(typ, "T", false))
                                {// text file
                                  // Text elements go through a fresh TextEditor; their properties
                                  // are grouped the same way, but ".ID" and NODE.ROLLE keys are
                                  // not skipped and no DOKUMENT/VPROZESS handling takes place.
                                  System.out.println("-----TurtleView_Pane.performAction.text");
                                  if (!StringUtil.endsWithOptionalCase(diag, ".eyt", true))
                                          diag += ".eyt";
                                  this.selectedIdx = idx;
                                  this.selectedFile = diag;
                                  this.selectedType = "T";
                                  TextEditor currMgr = new TextEditor();
                                  currMgr.setUpEditor();
                                  HashMap hmParams = new HashMap();
                                  hmParams.put("INI.PATH", diag);
                                  // The load result decides whether properties are shown and
                                  // whether text reaches the view; on failure TEXT is put as null.
                                  boolean suc = currMgr.load(hmParams, true);
                                  currMgr.setFormatBarVisible(false);

                                  if (suc)
                                    {
                                      Map<String, List<String>> graphProps = currMgr.getPropertyLists();
                                      if (graphProps == null)
                                          graphProps = new HashMap<>(0);
                                      List<String> list = (graphProps != null) ? graphProps.get("GRAPH.NZ") : null;
                                      int x = (list != null) ? list.size() : 0;
                                      String nzName = (x > 0) ? list.get(0) : null;
                                      SelroTia_Graph_NZ.Instance().prepareGraphNZ(nzName);
                                      if (this.kettePanel != null)
                                        this.kettePanel.showProperties(idx, graphProps);

                                      if (graphProps != null)
                                        {
                                          String keyL, ar[];
                                          int k, n;
                                          boolean active = false;
                                          List<String> value, valueID;
                                          HashMap<String, ArrayList[]> props2 = new HashMap<>();
                                          ArrayList[] propsForCategory = null;
                                          String group = null, rolle;
                                          for (String key: graphProps.keySet())
                                              {
                                                if (key != null)
                                                    {
                                                      //process the properties
                                                      value = graphProps.get(key);
                                                      if (key != null && value != null)
                                                          {
                                                            // Same first-dot split as for graphics; here an ID
                                                            // key such as "NODE.NORM.ID" becomes a category
                                                            // "NORM.ID", for which no panel exists.
                                                            k = StringUtil.indexOf(key, '.');
                                                            group = "DEFAULT";
                                                            rolle = key;
                                                            if (k > -1)
                                                              {
                                                                group = StringUtil.substring(key, 0, k);  //groupID
                                                                rolle = StringUtil.substringFrom(key, k+1);
                                                              }
                                                            //add to main structure
                                                            propsForCategory = props2.get(rolle);
                                                            if (propsForCategory == null)
                                                                {
                                                                  propsForCategory = new ArrayList[]{new ArrayList<>(), new ArrayList<>()};
                                                                  props2.put(rolle, propsForCategory);
                                                                }
                                                            //propsForCategory : index 0=values, 1=IDs
                                                            propsForCategory[0].addAll(value);
                                                            //and get the IDs for the value
                                                            valueID = graphProps.get(key + ".ID");
                                                            if (valueID != null)
                                                               propsForCategory[1].addAll(valueID);
                                                          }
                                                      }
                                              } //end for all keys in the graphProps


                                          //display in gui-components
                                          //first: enable/disable rows
                                          TurtleViewComponent infoCompo;
                                          // For text elements only the NORM and AUDIT rows can be
                                          // switched on; all other rows were disabled by
                                          // resetInfoPanels and so get no values below.
                                          List<String> ar2 = new ArrayList<>();
                                          ar2.add("NORM");
                                          ar2.add("AUDIT");

                                          for (n = 0, ar = ar2.toArray(new String[0]); n < ar.length; n++)
                                            {
                                              //get the key
                                              keyL = ar[n];
                                              keyL += ".INFO";
                                              infoCompo = this.infoPanels.get(keyL);
                                              if (infoCompo != null)
                                                  {
                                                    String category = "GRAPH." + ar[n];
                                                    active = SelroTia_Graph_NZ.Instance().isCategoryEnabled(category);
                                                    infoCompo.setLabelEnabled(active);
                                                  } //end if component found
                                            } // end for all groups


                                          //second: set display-values for the enabled components
                                          for (String key2 : props2.keySet())
                                            {//for all groups with values
                                              propsForCategory = props2.get(key2);
                                              if ("DEFAULT".equals(key2))
                                                  continue;
                                              keyL = key2 + ".INFO";
                                              infoCompo = this.infoPanels.get(keyL);
                                              if (infoCompo != null && infoCompo.isLabelEnabled())
                                                  {//if available and enabled
                                                    infoCompo.updatePopupMenu(keyL, propsForCategory);
                                                  }
                                              //end for all groups
                                            }
                                        } //end if have graphProps
                                    } //end if loaded

                                  // The RTF text is read even when loading failed but is only
                                  // passed on when suc is true; the editor itself goes along as
                                  // TEXT_MGR so the view can display through it.
                                  String msg = currMgr.getRtfText();
                                  Map m2 = new HashMap();
                                  m2.put("TEXT", suc ? msg : null);
                                  m2.put("DIAG", diag);
                                  m2.put("TYPE", typ);
                                  m2.put("IDX", idx);
                                  m2.put("TEXT_MGR", currMgr);

                                  //set and display in component
                                  this.showResult(m2);
                                  b = true; // finished
                                }
                              else if (StringUtil.equals(typ, "B", false))
                                {   // bild file
                                  // Image elements load into an ImageDocument; no property panels
                                  // are filled, so every info row stays disabled after the reset.
                                  System.out.println("-----TurtleView.performAction.bild");
                                  if (!StringUtil.endsWithOptionalCase(diag, ".eyt", true))
                                          diag += ".eyt";
                                  this.selectedIdx = idx;
                                  this.selectedFile = diag;
                                  this.selectedType = "B";

                                  ImageDocument bmgr = new ImageDocument();
                                  bmgr.reset();
                                  HashMap loadParams = new HashMap();
                                  loadParams.put("INI.PATH", diag);
                                  // The file is named through INI.PATH; the icon is passed to the
                                  // view as getIcon returns it.
                                  bmgr.applyAll(loadParams, true);

                                  Map hmParams = new HashMap();
                                  ImageIcon icon = bmgr.getIcon();
                                  hmParams.put("IMAGE", icon);
                                  hmParams.put("DIAG", diag);
                                  hmParams.put("TYPE", typ);
                                  hmParams.put("IDX", idx);
                                  //set and display in component
                                  this.showResult(hmParams);
                                  b = true; // finished
                                }
                            }
                      }
                  // Every MOUSECLICKED is reported as handled, whether or not a file was loaded.
                  b = true; // selection finished
                }
             else if (StringUtil.equals(id, "PROZESSKETTE.BEARBEITEN", true))
                {   //edit the process-chain
                  // Without editor mode or enough capacity, the command ends as handled without
                  // opening the dialog.
                  if (!SelroTia_Version_Mgr.Instance().isEDITOR())
                     return true;

                  if (!SelroTiaUtil.Instance().hasCapacityForType(100, 0))
                      return true;

                  //get the chain-pk for this panel
                  String s = this.currentFile;
                  // get the currently selected desktop of the main panel
                  SelroTiaDesktopPane paneMain_tab = SelroTiaProps.Instance().getMainPanel();
                  JInternalFrame current = (paneMain_tab != null) ? paneMain_tab.getSelectedFrame() : null;
                  // Only a selected TurtleProcessFrame that is not ready for chain editing blocks
                  // the edit; other frame types or no frame at all let it continue.
                  if (current instanceof TurtleProcessFrame)
                    {
                      if (!((TurtleProcessFrame) current).isReadyForChainEdit())
                          return true;
                    }

                  //create the edit dialog once
                  if (this.kettePanel != null)
                    {
                      // The dialog is static, so one instance with its tabs is shared by all panes
                      // and built on first use only.
                      if (editSession == null)
                        {
                          editSession = new ProzessKetteEditDialog();
                          editSession.initTabs();
                        }

                      // ============ saves the selected index
                      int selectedIdx = this.kettePanel.getSelectedIndex();
                      // The dialog imports the chain from currentFile; the index read just before
                      // is used to reselect after saving.
                      ProzessKetteIO pk = editSession.importFrom(s);
                      int size = 0;
                      if (pk != null)
                          size = pk.getZielCount();
                      // The change check below runs after showDialog returns.
                      editSession.showDialog(panel);
                      editSession.applyVersionState();
                      // An unchanged dialog ends here without saving or reloading.
                      if (!editSession.hasChanges())
                        {
                          b = true;
                          return b;
                        }
                      else
                        {
                          System.out.println("-----TurtleView.performAction:PROZESSKETTE.BEARBEITEN_save: " + s);
                          // collectData builds the edited chain; a null result leads to the error
                          // message further down.
                          pk = editSession.collectData();
                          //save the process-chain
                          if (pk != null)
                            {
                              // The chain is saved under the same path it was imported from; if
                              // saving fails the view and panels are left as they were.
                              if (!pk.exportXMLObj(s, 1))
                                {
                                  selrotia.MessageDialogs.showSaveError(panel, this.currentFile);
                                  return true;
                                }

                              //update the list in the turtle and the fields
                              if (this.viewPanel != null)
                                  this.viewPanel.clear(); //clear the viewPanel
                              this.resetInfoPanels(); //clear the current information panels

                              // re-load the complete process-chain into the turtle-panel
                              if (this.loadChain(this.currentFile))
                                 {
                                   // Reselection walks down from the old index until selectItem
                                   // succeeds: old index 5 in a chain now holding 3 items tries 5,
                                   // 4, 3 and stops at 2. If even 0 fails, a last call with -1
                                   // ends the loop; an old index of -1 selects item 0.
                                   if (selectedIdx < 0)
                                       this.kettePanel.selectItem(0);
                                   else
                                     {
                                      //select the new process-chain-element(if possible) step-by-step
                                      while (!this.kettePanel.selectItem(selectedIdx) && selectedIdx > -1)
                                          selectedIdx--;
                                     }
                                 }

                              // Replaces the chain set by loadChain with the dialog's object. The
                              // event below uses a fresh Object as old value, which never equals
                              // pk, so it is always sent.
                              this.prozessKette = pk;

                              //inform listeners that a new/modified prozesskette is available
                              firePropertyChange("UPDATE_ZIELE_DISPLAY", new Object(), pk);
                            }
                          else
                            {
                              String msg;
                              msg = SelroTiaMsg.Instance().Get("&Prozesskette_konnte_nicht_angelegt_werden");
                              MessageDialogs.showError(panel, msg);
                            }
                       } //end if pk succeeded
                    } //end if(kettePanel)
                 b = true; // Prozesskette bearbeiten finished
                } //end if edit chain
             else if (StringUtil.equals(id, "PROZESSKETTE.PROZESS.ELEMENT_OEFFNEN", true))
                {   //
                  // The chain popup's open request hands DIAG from params as FILE.PATH to the main
                  // frame's EXPLORER.OEFFNEN command; a missing DIAG gives a null path.
                  if (this.kettePanel != null)
                    {
                      Main_Frame mf = null;
                      mf = SelroTiaProps.Instance().getMainFrame();
                      if (mf != null)
                        {
                          Object diag = (params != null) ? params.get("DIAG") : null;
                          String path = (diag != null) ? diag.toString() : null;
                          Map hm = new HashMap();
                          hm.put("FILE.PATH", path);
                          mf.check("EXPLORER.OEFFNEN", hm);
                        }
                    }
                  b = true; // open element finished
               } //end if open-element-request
            else if (StringUtil.equals(id, "PROZESSVIEW.PROZESS.ELEMENT_OEFFNEN", true))
                {   //
                  if (this.viewPanel != null)
                    {
                      // Here the path comes from the view's current element instead of from
                      // params.
                      String path = this.viewPanel.getCurrentPath();
                      Main_Frame mf = null;
                      mf = SelroTiaProps.Instance().getMainFrame();
                      if (mf != null)
                        {
                          Map hm = new HashMap();
                          hm.put("FILE.PATH", path);
                          mf.check("EXPLORER.OEFFNEN", hm);
                        }
                    }
                  b = true; // open element finished
                } //end if open-item
            else
                {
                  // The column commands rescale the chain columns by 1.15 or 0.85; b stays false
                  // for them, as for unknown ids, which are only printed.
                  if (StringUtil.equals(id, "PROZESSKETTE.COLWIDTH.PLUS", true) && this.kettePanel != null)
                      this.kettePanel.scaleColumns(1.15d); //widen the columns by 15 %
                  if (StringUtil.equals(id, "PROZESSKETTE.COLWIDTH.MINUS", true) && this.kettePanel != null)
                      this.kettePanel.scaleColumns(0.85d); //narrow the columns by 15 %

                  System.out.println("-----TurtleView001.performAction??? " + id);
                  System.out.println("-----TurtleView001.performAction??? " + params);
                }

            return b;
         } //end check



    /**
     * Sends the loaded content to the view by TYPE. The position is passed one-based with the
     * chain's item count as total, e.g. IDX 2 in a chain of 7 items becomes 3 of 7.
     */
    private void showResult(Map params)
       {
          if (this.viewPanel != null)
              {
                // This local holds the item count of the chain, used as the total passed to the
                // view.
                int selectedIdx = this.kettePanel.getItemCount();
                int idx = MapUtil.getInt(params, "IDX", -1);
                String typ = MapUtil.evalTo_String(params, "TYPE", null);
                String diag = MapUtil.evalTo_String(params, "DIAG", null);
                // Without type or path nothing is displayed and the view stays cleared.
                if (typ != null && diag != null)
                  {
                    if (StringUtil.equals(typ, "P", false))
                      {// graphical process
                        if (!StringUtil.endsWithOptionalCase(diag, ".eyt", true))
                                diag += ".eyt";
                        this.viewPanel.displayDiagram(diag, idx+1,  selectedIdx);
                      }
                   else if (StringUtil.equals(typ, "T", false))
                        {  // text
                          String msg = MapUtil.evalTo_String(params, "TEXT", null);
                          if (!StringUtil.endsWithOptionalCase(diag, ".eyt", true))
                                diag += ".eyt";
                          // TEXT_MGR is the TextEditor put into the map by the text branch of
                          // check.
                          TextEditor mgr = (TextEditor) MapUtil.getValue2(params, "TEXT_MGR", (Object) null);
                          this.viewPanel.displayText(msg, mgr, diag, idx+1,  selectedIdx);
                        }
                   else if (StringUtil.equals(typ, "B", false))
                        {  // bild
                            ImageIcon icon = (ImageIcon) MapUtil.getInstance(params, "IMAGE", ImageIcon.class, null);
                            if (!StringUtil.endsWithOptionalCase(diag, ".eyt", true))
                                diag += ".eyt";
                            this.viewPanel.displayImage(icon, diag, idx+1,  selectedIdx);
                        }
                  }
              }
       } //end showResult


    //
    //specific functions

    /* resets the fields of the info-panels */
    private void resetInfoPanels()
       {
         // Every registered panel, input and output boxes included, loses its popup values and is
         // disabled; the selection handling relies on this to start from all rows disabled.
         for (String key: this.infoPanels.keySet())
             {//reset panels
                TurtleViewComponent obj = this.infoPanels.get(key);
                obj.updatePopupMenu(null, null);
                obj.setLabelEnabled(false);
             }  //end for each infoPanel
       } //end reset


    /* reset the complete view: clear the chain-panel */
    public void reset()
       {
         // Unlike reloadCurrent, this clears the chain pane too and loads nothing.
         this.resetInfoPanels();
         if (this.viewPanel != null)
             this.viewPanel.clear();
         if (this.kettePanel != null)
             this.kettePanel.clear();
       } //end reset


    /* this methode is used to clear and reload a process-chain without changing the file-name
       all contents are complete recreated
     */
    public void reloadCurrent()
       {
         // Reloads currentFile and reselects with the same downward walk used after an edit; the
         // info panels stay empty until the next item click.
         this.resetInfoPanels();
         if (this.viewPanel != null)
             this.viewPanel.clear();
         if (this.kettePanel != null)
            {
              // ============ saves the selected index
              int selectedIdx = this.kettePanel.getSelectedIndex();
              if (this.loadChain(this.currentFile))
                  {
                    if (selectedIdx < 0)
                        this.kettePanel.selectItem(0);
                    else
                        {
                          while (!this.kettePanel.selectItem(selectedIdx) && selectedIdx > -1)
                             selectedIdx--;
                        }
                  }
            }
       } //end reload


    /* this methode reloads a new process-chain-file and display it in the top-panel */
    public boolean loadChain(String fileName)
       {
         // The one-element array serves as output parameter for the parsed chain; prozessKette
         // takes pk[0] even when the load reports failure. Without a chain pane the result is
         // false and prozessKette is kept.
         ProzessKetteIO pk[] = new ProzessKetteIO[1];
         boolean b = false;
         if (this.kettePanel != null)
            {
              b = this.kettePanel.loadChain(fileName, pk);
              this.prozessKette = pk[0];
            }
         return b;
       } //end load


    /**
     * Delegates to the chain pane; false when it does not exist.
     */
    public boolean selectItem(int i)
       {
         boolean b = false;
         if (this.kettePanel != null)
             b = this.kettePanel.selectItem(i);
         return b;
       } //end selectItem


    /**
     * Selects the chain item matching filePath through the chain pane; false when there is no
     * chain pane.
     */
    public boolean selectByName(String filePath)
      {
        boolean b = false;
        if (this.kettePanel != null)
            b = this.kettePanel.selectByName(filePath);
        return b;
      } //end selectByName


    /**
     * Only stores the path; nothing is loaded until loadChain or reloadCurrent runs.
     */
    public void setCurrentFile(String id)
        {
            this.currentFile = id;
        }


    public String getCurrentFile()
        {
            return this.currentFile;
        }


    /**
     * -1 after a click that loaded nothing, otherwise the clicked index.
     */
    public int getSelectedIdx()
       {
         return this.selectedIdx;
       } //end getter


    public String getSelectedFile()
        {
         return this.selectedFile;
       } //end getter


    public String getSelectedType()
       {
         return this.selectedType;
       } //end getter


} // end class
