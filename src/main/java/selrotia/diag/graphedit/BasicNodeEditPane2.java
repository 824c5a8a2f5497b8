/*
 * Swing panel that edits one diagram node: optional type, role and duration rows plus a long-text
 * row that switches between a plain text area and an RTF editor. buildLayout must run first; it
 * creates the components, registers the panel with ProjectChangeMgr and calls projectChanged,
 * which shows the RTF toggle only when a project property enables it. load fills the fields from a
 * map holding "NODE" and "GRAPH", and getProperties4 and exportToTableColumns read them back under
 * keys such as NODE.LANGTEXT. actionPerformed moves those key/value rows through the clipboard for
 * copy, cut, delete and paste, and checkData checks the long text against a project length limit.
 */
package selrotia.diag.graphedit;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Properties;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.OverlayPanel;
import ts.gui.tablelayout2.TableLayout;
import app.util.ClipboardHelper;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.barchart_in_table.DurationInputPanel;
import selrotia.barchart_in_table.TimeUnit2;
import selrotia.diag.EditUtil;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.rtf.rtfeditor.RtfEditorFactory;
import selrotia.rtf.rtfeditor.RtfEditorPanel;

class BasicNodeEditPane2 extends JPanel implements ActionListener, TableEditable, ProjectChangeListener
{
   /**
    * Shared by all instances; each set holds one keystroke, and both are given to every text area
    * so Tab and Shift+Tab move focus.
    */
   private static Set forwardTraversalKeys = new HashSet(1);
   private static Set backwardTraversalKeys = new HashSet(1);
   static
   {
      forwardTraversalKeys.add(KeyStroke.getKeyStroke("TAB"));
      backwardTraversalKeys.add(KeyStroke.getKeyStroke("shift TAB"));
   }

   /**
    * Set by load and used as the node for the diagramGraph fallback when the map carries no graph.
    */
   private Node currentNode;
   /**
    * Assigned once in the static block at the end of the class; load asks it for the node
    * description only when no graph was passed in.
    */
   private static final Diagram_Graph diagramGraph;

   private JTextField typeField;
   private JTextField roleField;
   private OverlayPanel  langPanel;
   JToggleButton rtfToggle;
   private JLabel textLangLabel;
   private OverlayPanel textPanel;
   private JScrollPane scrollPane;
   private JTextArea textArea;
   private RtfEditorPanel rtfEditor;


   ActionListener actionListener;


   /**
    * Stays null unless buildLayout was called with withDuration, so duration keys are neither
    * exported nor imported otherwise.
    */
   DurationInputPanel durationField;


   public BasicNodeEditPane2()
   {
      // No layout manager here; buildLayout installs the TableLayout.
      super(null);
   }

   /**
    * Filled lazily by checkData with NODE.LANGTEXT only, so that key alone is length-checked.
    */
   private List propertyNames;

   /**
    * withType adds the type row, withRole the role row and withDuration the duration row. Fields
    * for rows that are skipped stay null, and every later method tests them before use.
    */
   public boolean buildLayout(boolean withType, boolean withRole, boolean withDuration)
   {
      // The long-text and duration rows are added with this value, the same -2 that the type and
      // role rows pass literally.
      int i = -2;
      // Field cells get a null constraint, while labels are placed with "L C" or "L T".
      final String B = null;
      TableLayout tableLayout = new TableLayout();
      double[] columnSizes = { -2.0D, -1.0D };
      double[] rowSizes = {};

      tableLayout.setHGap(2);
      tableLayout.setVGap(2);
      tableLayout.setSizes(columnSizes, rowSizes);

      setLayout(tableLayout);

      if(withType)
      {
         // The new row's index is k-1, the value passed to addComponent.
         int k = TableLayout.addRow(this, -2.0D);
         {
            JLabel label = new JLabel();
            label.setText(SelroTiaMsg.Instance().Get("&Typ") + ": ");
             TableLayout.addComponent(this,0,k-1, 1, 1,"L C",label );
         }

         typeField = ComponentUtil.createTextField2(false, 0, null);
         TableLayout.addComponent(this,1,k-1, 1, 1,B,typeField );
      }

      if(withRole)
      {
         int k = TableLayout.addRow(this, -2.0D);
         {
            JLabel label = new JLabel();
            label.setText(SelroTiaMsg.Instance().Get("&Rolle") + ": ");
             TableLayout.addComponent(this,0,k-1, 1, 1,"L C",label );
         }

         roleField = ComponentUtil.createTextField2(false, 0, null);
         TableLayout.addComponent(this,1,k-1, 1, 1,B,roleField );
      }

      // This row is always built, so rtfToggle, textLangLabel, textArea, scrollPane and rtfEditor
      // are non-null after buildLayout, and later methods use them without null checks.
      if(true)
      {
         int k = TableLayout.addRow(this, i);
         {
            rtfToggle = ComponentUtil.createToggleButton(SelroTiaMsg.Instance().Get("&Text_lang") + ":", SelroTiaMsg.Instance().Get("&Nur_Text_oder_Formattierter_Text"), null);
            rtfToggle.addActionListener(new RtfToggleListener(this));
            textLangLabel = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Text_lang") + ":", (String)null);

            // Toggle and label overlap in one cell and only one is visible: the toggle when RTF is
            // enabled, the plain label otherwise. Both are hidden or shown again by projectChanged
            // at the end of buildLayout.
            langPanel = new OverlayPanel();
            langPanel.add(rtfToggle);
            langPanel.add(textLangLabel);
            rtfToggle.setVisible(false);
            textLangLabel.setVisible(!rtfToggle.isVisible());

            TableLayout.addComponent(this,0,k-1, 1, 1,"L T",langPanel );
         }

         // Holds the scroll pane and the RTF editor on top of each other; setRtfVisible shows
         // exactly one of them.
         textPanel = new OverlayPanel();
         TableLayout.addComponent(this,1,k-1, 1, 1,B,textPanel );
         {
            textArea = new JTextArea(4, 10);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            // Replaces the text area's default, where Tab inserts a tab character, so that Tab and
            // Shift+Tab move focus instead.
            textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, this.forwardTraversalKeys);
            textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, this.backwardTraversalKeys);

            ComponentUtil.installPopupMenu(textArea);

            scrollPane = new JScrollPane(textArea);
            // Both scroll bars show only as needed; lines wrap, so the horizontal one stays hidden.
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

           textPanel.add(scrollPane);

            // RTF Editor
            this.rtfEditor = RtfEditorFactory.createEditor(null, true, true, false, false, false);
            rtfEditor.addObserver((Observer)rtfEditor);
            textPanel.add(rtfEditor);

            scrollPane.setVisible(true);
            rtfEditor.setVisible(false);

         }
      }

      if(withDuration)
      {
         int k = TableLayout.addRow(this, i);
         {
            JLabel label = new JLabel();
            label.setText(SelroTiaMsg.Instance().Get("&Verweilzeit") + ": ");
             TableLayout.addComponent(this,0,k-1, 1, 1,"L C",label );
         }

         durationField = new DurationInputPanel();
         durationField.buildLayout();
         TableLayout.addComponent(this,1,k-1, 1, 1,"L C",durationField );
      }

      SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);

      final ProjectChangeMgr mgr = ProjectChangeMgr.Instance();
      {
         mgr.registerProjectChangeListener(this);
      }

      // Applies the current project setting at once; the registration above only covers later
      // changes.
      projectChanged();

      return true;
   }


   /**
    * Switches the long-text row between plain and RTF mode. It returns at once when the toggle is
    * hidden or the mode is already the one asked for. Text is copied across only when the target
    * editor is empty. For example, switching to RTF with an empty RTF editor copies the text
    * area's content into it, while a non-empty RTF editor keeps its old content and the text area
    * is simply hidden.
    */
   void setRtfVisible(boolean wantRtf)
   {
      if(rtfToggle.isVisible() == false)
         return;

      boolean isRtf = rtfEditor.isVisible();

      if(isRtf == wantRtf)
         return;

      if( ! isRtf && wantRtf)
      {
         if(StringUtil.toString(rtfEditor.getPlainText(), true, "").length() < 1)
         {
            String text = textArea.getText();
            rtfEditor.setDocumentText(RTF_Util.DEFAULT_RTF);
            rtfEditor.setDocumentText(text);
            rtfEditor.refreshView();
         }

      }

      else if(isRtf && ! wantRtf)
      {
         // Going back to plain mode, the RTF editor's plain text is copied only if the text area
         // is empty.
         if(textArea.getText().length() < 1)
         {
            String text = StringUtil.toString(rtfEditor.getPlainText(), true, "");
            textArea.setText(text);
            textArea.setCaretPosition(0);
         }

      }

      scrollPane.setVisible( ! wantRtf);
      rtfEditor.setVisible(wantRtf);
      rtfToggle.setSelected(wantRtf);

   }


   /**
    * Commands: copy exports the panel's rows as tab text, delete clears the long text and
    * duration, cut runs copy then delete, and paste feeds clipboard rows to
    * importFromTableColumns.
    */
   public void actionPerformed(ActionEvent e)
   {
      if(e == null)
         return;
      String ac = e.getActionCommand();
      System.out.println("Basic_Node_Edit_Page3v6_Pane.actionPerformed() ac=" + ac);

      if("NODE.COPY".equals(ac))
      {
         List columns = this.exportToTableColumns();
         String text = ClipboardHelper.getInstance().toTabText(columns, 1);
         ClipboardHelper.getInstance().setClipboardText(text);
         return;
      }

      else if(StringUtil.startsWith(ac, "NODE.DELETE"))
      {
         rtfEditor.setDocumentText(RTF_Util.DEFAULT_RTF);
         rtfEditor.setDocumentText("");
         rtfEditor.refreshView();
         textArea.setText("");
         textArea.setCaretPosition(0);

         if(this.durationField != null)
            this.durationField.reset();
         return;
      }

      else if("NODE.CUT".equals(ac))
      {
         // Copy must run before delete, or the clipboard would receive the already cleared values.
         this.actionPerformed(new ActionEvent(this, 0, "NODE.COPY"));
         this.actionPerformed(new ActionEvent(this, 0, "NODE.DELETE;CUT"));
         return;
      }

      else if("NODE.PASTE".equals(ac))
      {
         String text = ClipboardHelper.getInstance().getClipboardText((String)null);
         // Nothing is changed when the clipboard holds no text.
         if(text == null)
            return;

         List l = ClipboardHelper.getInstance().parseTable(text, 1);
         this.importFromTableColumns(l);
         return;
      }
   }


   /**
    * Reads PROJECTPROPS/NODE.LANGTEXT_RTF_ENABLED, defaulting to false.
    */
   public void projectChanged()
   {
      final SelroTiaProps props = SelroTiaProps.Instance();
      final String category = "PROJECTPROPS";
      final String key = "NODE.LANGTEXT_RTF_ENABLED";
      final boolean rtfEnabled = props.getBooleanProperty(category, key, false);
      // Must run while the toggle is still visible: setRtfVisible does nothing once the toggle is
      // hidden, so a panel in RTF mode would stay in RTF mode.
      if( ! rtfEnabled)
         setRtfVisible(false);
      rtfToggle.setVisible(rtfEnabled);
      textLangLabel.setVisible( ! rtfToggle.isVisible());
   }


   /**
    * Each list element is an Object[] row whose column 0 is a key and column 1 its value; later
    * columns are ignored. Only NODE.LANGTEXT, NODE.VWZ_VAL and NODE.VWZ_UNIT are applied, so type
    * and role rows produced by exportToTableColumns are skipped on import.
    */
   public void importFromTableColumns(List columns)
   {
      if(columns == null || columns.size() < 1)
         return;

      int rows = columns != null ? columns.size() : 0;
      for (int row = 0; row < rows; row++)
      {
         Object[] rowArray = (Object[])columns.get(row);
         int w = rowArray != null ? rowArray.length : 0;
         String property = null;
         for (int col = 0; col < w; col++)
         {
            String s1 = StringUtil.toStringOrDefault(rowArray[col], null);
            if (col == 0)
            {
               // A row with an empty or null key leaves property null, so its value is skipped.
               if (s1 != null && s1.length() > 0)
                  property = s1;
            }
            else if (col == 1 && property != null)
            {
               // A missing or empty value becomes "", so for duration keys an empty value is still
               // passed on.
               String s2 = s1 != null && s1.length() > 0 ? s1 : "";
               if ("NODE.LANGTEXT".equals(property))
               {
                  // The text is converted to fit the current mode, RTF for the editor and plain
                  // for the text area, and is inserted at the cursor instead of replacing the
                  // whole text.
                  boolean isRtf = RTF_Util.Instance().isRTFText(s2);
                  if (rtfEditor.isVisible())
                  {
                     if ( ! isRtf)
                        s2 = RTF_Util.Instance().getTextAs(s2, false, false, "");
                     rtfEditor.insertText(s2, false, true);
                  }

                  else
                  {
                     if (isRtf)
                        s2 = RTF_Util.Instance().getTextAs(s2, true, false, "");

                     // With no selection, start equals end and the text is just inserted at the
                     // caret.
                     int selStart = textArea.getSelectionStart();
                     int selEnd = textArea.getSelectionEnd();
                     textArea.replaceRange(s2, selStart, selEnd);
                  }
               }

               else if (this.durationField != null && "NODE.VWZ_VAL".equals(property))
                  this.durationField.setValue(s2);

               else if (this.durationField != null && "NODE.VWZ_UNIT".equals(property))
                  this.durationField.setUnitByName(s2);
            }
         }
      }
   }


   /**
    * Rows come out in a fixed order: type, role, long text, then duration value and unit, each
    * only when its field exists. NODE.LANGTEXT carries RTF source only when the toggle is both
    * visible and selected.
    */
   public List exportToTableColumns()
   {
      List r = new ArrayList();
      if (typeField != null)
      {
         String key = "NODE.TYPE";
         String typeValue = typeField.getText();
         r.add(new Object[] { key, typeValue });
      }
      if (roleField != null)
      {
         String key = "NODE.ROLLE";
         String roleValue = roleField.getText();
         r.add(new Object[] { key , roleValue });
      }

      if(true)
      {
         String key = "NODE.LANGTEXT";
         if(rtfToggle.isSelected() && rtfToggle.isVisible())
         {
            String text = rtfEditor.getRtfText();
            r.add(new Object[] { key, text });
         }

         else
         {
            String text = textArea.getText();
            r.add(new Object[] { key, text });
         }
      }

      if(this.durationField != null)
      {
         String valKey = "NODE.VWZ_VAL";
         Double val = this.durationField.getValue(false);
         r.add(new Object[] { valKey, val });

         String unitKey = "NODE.VWZ_UNIT";
         String unit = this.durationField.getUnitName();
         r.add(new Object[] { unitKey, unit });
      }

      return r;
   }


   public void load(Map m)
   {
      // Either entry may be missing. With no node, an empty Properties is used, so the long text
      // is cleared and the duration stays at its reset value.
      final Node node = (Node)MapUtil.getInstance(m, "NODE", Node.class, null);
      final Graph graph = (Graph)MapUtil.getInstance(m, "GRAPH", Graph.class, null);

      currentNode = node;
      Properties props = currentNode != null ? currentNode.getNodeProps() : new Properties();

      // Both editors are emptied first, so setRtfVisible's copy-when-empty step carries nothing
      // over from the node shown before.
      textArea.setText("");
      textArea.setCaretPosition(0);
      rtfEditor.setDocumentText(RTF_Util.DEFAULT_RTF);
      rtfEditor.setDocumentText("");
      rtfEditor.refreshView();
   
      String text = props.getProperty("NODE.LANGTEXT", "");
      final boolean isRtf = RTF_Util.Instance().isRTFText(text);
      setRtfVisible(isRtf);

      // When RTF is disabled, setRtfVisible returned early and the toggle is hidden, so even RTF
      // text is loaded as raw text into the text area.
      if (rtfToggle.isSelected() && rtfToggle.isVisible())
      {
         rtfEditor.setDocumentText(RTF_Util.DEFAULT_RTF);
         rtfEditor.setDocumentText(text);
         rtfEditor.refreshView();
      }
      else
      {
         textArea.setText(text);
         textArea.setCaretPosition(0);
      }

      // The editor definition is passed on even when absent, as null.
      text = props.getProperty("LT_RTFEDEF", null);
      rtfEditor.setEditorDefinition(text);
      rtfEditor.refreshView();

      // Dauer / Verweilzeit
      if (durationField != null)
      {
         // Reset for every load; a stored value and unit replace it below only when a node was
         // given.
         durationField.setUnit(TimeUnit2.HRS);
         durationField.setValue("");
      }
      if(node != null && roleField != null)
      {
         // The role shown is computed from the swimlane under the node's bounds, not read from a
         // stored NODE.ROLLE property.
         String role = EditUtil.getSwimlaneRolleText(graph, node.getBoundsRef(), true);
         roleField.setText(role);
      }

      if (graph != null && typeField != null)
      {
         String nodeDescr = graph.getNodeDescription(node);
         typeField.setText(nodeDescr);
      }
      else if (diagramGraph != null && typeField != null)
      {
         String nodeDescr = diagramGraph.getNodeDescription(currentNode);
         typeField.setText(nodeDescr);
      }

      if (node != null && durationField != null)
      {
         String s = props.getProperty("NODE.VWZ_VAL", "");
         durationField.setValue(s);

         s = props.getProperty("NODE.VWZ_UNIT", "");
         durationField.setUnitByName(s);
      }
   }


   /**
    * Builds the same values as exportToTableColumns, plus LT_RTFEDEF, and returns them as plain
    * Properties.
    */
   public Properties getProperties4()
   {
      TsProperties p = new TsProperties();

      if(typeField != null)
         p.setProperty("NODE.TYPE", typeField.getText());
      if(roleField != null)
         p.setProperty("NODE.ROLLE", roleField.getText());

      if(this.rtfToggle.isSelected() && this.rtfToggle.isVisible())
         p.setProperty("NODE.LANGTEXT", rtfEditor.getRtfText());
      else
         p.setProperty("NODE.LANGTEXT", textArea.getText());

      p.setProperty("LT_RTFEDEF", rtfEditor.getEditorDefinition());

      if(durationField != null)
      {
         p.setProperty("NODE.VWZ_VAL", durationField.getValue(false));
         p.setProperty("NODE.VWZ_UNIT", durationField.getUnitName());
      }

      return p.getProperties();
   }


   /**
    * Returns null when every checked value fits, or else a two-element array of messages. The
    * limit comes from NODEPROPS.TEXT.LENGTH in the project properties, and -1 (also the default)
    * means no limit.
    */
   public String[] checkData()
   {
      String[] errors = null;
      int maxLength = TsProperties.getIntProperty(SelroTiaProps.Instance().getProjectProps(), "NODEPROPS.TEXT.LENGTH", -1);

      Properties props = this.getProperties4();
      if(props == null)
         return errors;

      TsProperties p = new TsProperties(props);

      if(propertyNames == null)
      {
         propertyNames = new ArrayList();
         this.propertyNames.add("NODE.LANGTEXT");
      }

      p = p.subsetByKeys(propertyNames);
      Iterator it = p.keyIterator();
      while(it.hasNext())
      {
         String key = (String)it.next();
         String str = p.getProperty(key, null);
         // The value is split on pipes and each piece is checked alone. With a limit of 10,
         // "abc|0123456789X" fails on its second piece of 11 characters. In RTF mode the checked
         // text is the RTF source, so markup counts toward the length.
         String[] items = SelroTiaUtil.splitPipeList(str);
         int n = items != null ? items.length : 0;

         for(int i = 0; i < n; i++)
         {
            String item = items[i];
            int lt = item != null ? item.length() : 0;
            if(maxLength > -1 && lt > maxLength)
            {
               System.out.println("too_long: " + key);
               errors = new String[] { GuiMessages.getInstance().Get("&Ungueltige_Eingabe"), SelroTiaMsg.Instance().Get("&error.Properties_Anzahl_Zeichen") };
               return errors;
            }
         }
      }

      return errors;
   }


   static
   {
      // Runs once when the class loads, after the traversal-key block above, which comes first in
      // the source.
      diagramGraph = new Diagram_Graph();
   }

}
