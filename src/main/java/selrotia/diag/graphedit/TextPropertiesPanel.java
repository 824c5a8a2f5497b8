/*
 * Edits the formatted text of a node, NODE.TEXT, in an RTF editor and exchanges it with the
 * clipboard as a table of key and value rows. initialize stores the listener, builds the editor
 * and registers the listener for NODE_CHANGED. load fills the editor from the node in the map, and
 * getProperties4 and exportToTableColumns read its RTF back. The context menu commands in
 * actionPerformed build on the table methods: copy exports, paste parses the clipboard text and
 * imports it, and cut runs copy and then delete.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Properties;

import javax.swing.JPanel;

import app.util.ClipboardHelper;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.diag.node.Node;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.rtf.rtfeditor.RtfEditorFactory;
import selrotia.rtf.rtfeditor.RtfEditorPanel;

/**
 * Die Seite "Bezeichnung" einer Node: der formatierte Text der Node (NODE.TEXT) im RTF Editor.
 * buildLayout muss vor load und den Tabellen-Methoden laufen.
 */
class TextPropertiesPanel extends JPanel implements TableEditable, ActionListener
{
   /** das Panel, in dem die Seite steht (Node bearbeiten) */
   BasicNodeEditPanel parentPanel;

   /** erhaelt NODE_CHANGED */
   PropertyChangeListener listener;

   /** der Editor des Node-Textes */
   RtfEditorPanel textPane;

   public TextPropertiesPanel()
   {
      super(new BorderLayout());
   }

   /**
    * Baut die Seite und meldet NODE_CHANGED an den Listener.
    */
   public boolean initialize(PropertyChangeListener aListener)
   {
      listener = aListener;
      // If the build fails, initialize returns before the listener is registered.
      if (!buildLayout(aListener))
         return false;
      if (aListener != null)
         addPropertyChangeListener("NODE_CHANGED", aListener);
      return true;
   }

   public boolean buildLayout(PropertyChangeListener owner)
   {
      textPane = RtfEditorFactory.createEditor(null, true, true, false, false, false);
      textPane.addObserver((Observer)textPane);
      add(textPane, BorderLayout.CENTER);
      return true;
   }

   public void load(Map m)
   {
      Node node = (Node)MapUtil.getInstance(m, "NODE", Node.class, null);
      // Without a node, an empty Properties object yields an empty text.
      Properties props = node != null ? node.getNodeProps() : new Properties();

      // The editor is reset to the default document before the node's text is set, so nothing from
      // an earlier load remains.
      textPane.setDocumentText(RTF_Util.DEFAULT_RTF);
      textPane.setRtfText(props.getProperty("NODE.TEXT", ""), true, true);
      textPane.refreshView();
   }

   public Properties getProperties4()
   {
      TsProperties p = new TsProperties();
      p.setProperty("NODE.TEXT", textPane.getRtfText());
      return p.getProperties();
   }

   public String[] checkData()
   {
      return null;
   }

   /**
    * Zeilen {Schluessel, Wert}: der Wert von NODE.TEXT wird an der Einfuegemarke eingefuegt.
    */
   public void importFromTableColumns(List columns)
   {
      // A null list is treated as having no rows.
      int rows = columns != null ? columns.size() : 0;
      for (int row = 0; row < rows; row++)
      {
         Object[] rowArray = (Object[])columns.get(row);
         // Rows with fewer than two cells or with another key are skipped; each NODE.TEXT row is
         // inserted at the caret, so several matching rows add their texts one after another.
         if (rowArray == null || rowArray.length < 2) continue;
         if (!"NODE.TEXT".equals(StringUtil.toStringOrDefault(rowArray[0], null))) continue;

         String s = StringUtil.toStringOrDefault(rowArray[1], "");
         // RTF values go through getTextAs first, the same conversion RtfTextPane uses for plain
         // display.
         if (RTF_Util.Instance().isRTFText(s))
            s = RTF_Util.Instance().getTextAs(s, true, false, "");
         textPane.insertText(s, false, true);
      }
   }

   public List exportToTableColumns()
   {
      List r = new ArrayList();
      // Exactly one row is returned, so copy always puts a single NODE.TEXT row holding the full
      // RTF on the clipboard.
      r.add(new Object[] { "NODE.TEXT", textPane.getRtfText() });
      return r;
   }

   /**
    * Kontextmenue der Seite: NODE.COPY, NODE.CUT, NODE.DELETE und NODE.PASTE ueber die
    * Zwischenablage als Tabelle {Schluessel, Wert}.
    */
   public void actionPerformed(ActionEvent e)
   {
      if (e == null)
         return;
      String ac = e.getActionCommand();

      if ("NODE.COPY".equals(ac))
      {
         // The same 1 is passed to parseTable in NODE.PASTE, so copied text can be pasted back
         // into this page.
         String text = ClipboardHelper.getInstance().toTabText(exportToTableColumns(), 1);
         ClipboardHelper.getInstance().setClipboardText(text);
      }
      else if (StringUtil.startsWith(ac, "NODE.DELETE"))
      {
         // Any command starting with NODE.DELETE clears the text, which is why cut can send
         // NODE.DELETE;CUT.
         textPane.setDocumentText(RTF_Util.DEFAULT_RTF);
         textPane.refreshView();
      }
      else if ("NODE.CUT".equals(ac))
      {
         // Copy runs before delete so the text reaches the clipboard before it is cleared.
         actionPerformed(new ActionEvent(this, 0, "NODE.COPY"));
         actionPerformed(new ActionEvent(this, 0, "NODE.DELETE;CUT"));
      }
      else if ("NODE.PASTE".equals(ac))
      {
         String text = ClipboardHelper.getInstance().getClipboardText((String)null);
         // With no clipboard text, nothing is pasted.
         if (text != null)
            importFromTableColumns(ClipboardHelper.getInstance().parseTable(text, 1));
      }
   }
}
