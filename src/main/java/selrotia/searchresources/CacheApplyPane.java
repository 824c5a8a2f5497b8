/*
 * Builds a one-row strip with an optional cache checkbox, a cache-clear button and an apply
 * button, and turns their clicks into action events for the listener given at construction. The
 * cache controls appear only when the version manager is not read-only; without them APPLY is
 * passed on unchanged. When the checkbox is off, APPLY is preceded by a synthetic CACHECLEAR
 * event, and every toggle of the checkbox also sends CACHECLEAR. A project change, received
 * through the registration made in the constructor, switches the cache off again without sending
 * any event.
 */
package selrotia.searchresources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Version_Mgr;

/**
 * Parameterzeile fuer Cache und Ausfuehren.
 */
public class CacheApplyPane extends JPanel implements ActionListener, ProjectChangeListener
{
   /**
    * Receives the forwarded APPLY and CACHECLEAR events; when it is null those events are dropped.
    */
   private ActionListener listener;

   /**
    * Null whenever the last build ran without cache controls, and the event handlers use that null
    * to tell the two layouts apart; it is non-null only together with clearButton, since both are
    * created under the same condition.
    */
   AbstractButton cacheCheckBox;
   private AbstractButton clearButton;
   AbstractButton applyButton; // Button zum Ausfuehren.

   public CacheApplyPane(ActionListener listener)
   {
      super(null); // setlayout
      this.listener = listener;
      ProjectChangeMgr.Instance().registerProjectChangeListener(this);
   }
   
   public void refresh()
   {
      // Cache controls are offered only when the version manager is not read-only.
      boolean cacheEnabled  = !SelroTia_Version_Mgr.Instance().isReadOnly();
      buildLayout(cacheEnabled);
   }
   
   public void buildLayout(boolean cacheEnabled)
   {
      // A refresh builds the strip anew, without the controls of the last build.
      removeAll();
      // Reset so that a build without cache controls keeps no references to the old ones, because
      // actionPerformed and projectChanged read null as meaning there is no cache.
      cacheCheckBox = null;
      clearButton = null;
      TableLayout tbl = new TableLayout();
      double[] cols = new double[0];
      double[] rows = new double[] { -2.0 };
      tbl.setHGap(1);
      tbl.setVGap(2);
      tbl.setColumnsAndRows(cols, rows);
      this.setLayout(tbl);

      // Cache einmal schalten
      if (cacheEnabled)
      {
         int rowIndex = TableLayout.addColumn(this, -2.0);
         cacheCheckBox = new JCheckBox();
         String cacheText = SelroTiaMsg.Instance().Get("&Cache");
         String toolTip = SelroTiaMsg.Instance().Get("&Cache_verwenden");
         cacheCheckBox.setToolTipText(toolTip);
         // The cache starts switched off, which matches the clear button being disabled below.
         cacheCheckBox.setSelected(false);
         cacheCheckBox.setActionCommand("CACHETOGGLE");
         cacheCheckBox.addActionListener(this);
         TableLayout.addComponent(this, rowIndex-1, 0, null, cacheCheckBox);
      }

      // Kommandos loeschen (alle gecachten Zuordnungen löschen)
      if (cacheEnabled)
      {
         int rowIndex  = TableLayout.addColumn(this, -2.0);
         clearButton = new JButton();
         Insets margins = clearButton.getMargin();
         // Halves the side margins and sets top and bottom to 1, so a left margin of 14, for
         // example, becomes 7.
         if (margins != null)
            clearButton.setMargin(new Insets(1, margins.left/2, 1, margins.right/2));
         String toolTip = SelroTiaMsg.Instance().Get("&Cache_leeren");
         clearButton.setToolTipText(toolTip);
         ImageIcon ic = ImageMgr.Instance().getImageIcon("/selrotia/images/cache_clear.gif");
         clearButton.setIcon(ic);
         // The clear button is enabled only while the checkbox is selected; CACHETOGGLE and
         // projectChanged keep the two in step.
         clearButton.setEnabled(false);
         clearButton.setActionCommand("CACHECLEAR");
         clearButton.addActionListener(this);
         TableLayout.addComponent(this, rowIndex-1, 0, null, clearButton);
      }

      // Abstand
      if (cacheEnabled)
      {
         int rowIndex = TableLayout.addColumn(this, -2.0);
         Dimension d = new Dimension(12, 1);
         Component filler = Box.createRigidArea(d);
         TableLayout.addComponent(this, rowIndex-1, 0, null, filler);
      }

      // Execute-Button erzeugen
      {
         int rowIndex = TableLayout.addColumn(this, -2.0);
         JButton button = new JButton();
         this.applyButton = button;
         button.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Apply.gif"));
         button.setText("");
         button.setToolTipText(GuiMessages.getInstance().Get("&Execute"));
         button.addActionListener(this);
         button.setActionCommand("APPLY");
         Insets margins = button.getMargin();
         if (margins != null)
            button.setMargin(new Insets(1, margins.left/2, 1, margins.right/2));
         TableLayout.addComponent(this, rowIndex-1, 0, null, button);
      }

      // Font nachsetzen
      Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
      // Runs last so the configured font reaches every control created above.
      TSGuiUtil.setFontForClass(this, Component.class, font, true);
   }

   /**
    * Ereignisbearbeitung.
    */
   @Override
   public void actionPerformed(ActionEvent event)
   {
      if ( (event==null)
         || (event.getSource()==null) )
      {
         return;
      }

      Object source = event.getSource();
      String command = event.getActionCommand();
      ActionEvent newEvent;

      if ("APPLY".equals(command))
      {
         if (listener == null)
            return;
         // Without a checkbox the cache counts as kept, so no clear event is sent.
         boolean keepCache = true; // Default, wenn keine Checkbox existiert.
         if (cacheCheckBox != null)
         {
            keepCache = cacheCheckBox.isSelected();
         }
         // The synthetic clear event goes out before the original APPLY, so the listener drops its
         // cached data before it runs.
         if (!keepCache)
         {
            // Cache löschen stimulieren:
            newEvent = new ActionEvent(clearButton, ActionEvent.ACTION_PERFORMED, "CACHECLEAR");
            listener.actionPerformed(newEvent);
         }
         listener.actionPerformed(event);
         return;
      }

      if ("CACHETOGGLE".equals(command))
         {
            if (cacheCheckBox == null)
               return;
   
            System.out.println("CacheApply_Pane.actionPerformed_CACHETOGGLE");
            
            boolean cacheIsOn = cacheCheckBox.isSelected();
            boolean cTextIsOn = clearButton.isEnabled();
            // clearButton is non-null here because it is created together with the checkbox.
            clearButton.setEnabled(cacheIsOn);
            // Any toggle, on or off, also asks the listener to drop its cached data, so a newly
            // enabled cache starts empty.
            if (listener != null)
            {
               // Cache löschen stimulieren:
               newEvent = new ActionEvent(clearButton, ActionEvent.ACTION_PERFORMED, "CACHECLEAR");
               listener.actionPerformed(newEvent);
            }
            return;
         }
      if ("CACHECLEAR".equals(command))
      {
         // Clear clicks are forwarded only while cache controls exist.
         if (cacheCheckBox == null)
            return;

         if (listener == null)
            return;
         listener.actionPerformed(event);
         return;
      }

   }
   
   /**
    * Bei jedem Projektwechsel wird der Cache abgeschaltet.
    */
   @Override
   public void projectChanged()
   {
      if (cacheCheckBox != null)
      {
         // Resets only the controls; no event reaches the listener.
         clearButton.setEnabled(false);
         cacheCheckBox.setSelected(false);
      }
   }

}
