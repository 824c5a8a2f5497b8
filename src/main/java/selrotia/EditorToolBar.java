/*
 * Concrete editor toolbar whose constructor picks a button set by program mode, checking viewer,
 * then read-only, then editor, and writes each button as a spec string for addItems. In editor
 * mode it also embeds a graph toolbar, and when the navi pane manager supplies a panel, a glue and
 * that panel are added after everything else. createComponent turns each name into a button with
 * its own action command and registers many of them with ComponentStateManager. The goto-home
 * button takes its path, text and icon from an ini configuration, and PathOpenListener handles its
 * clicks.
 */
package selrotia;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import app.util.File_Util;
import app.util.ImageUtil;
import app.util.StringUtil;
import app.util.TsProperties;

public class EditorToolBar extends selrotia.ActionToolBar {
    
    public EditorToolBar() { 
        super(); 
        
    	// Only the first true flag counts: viewer wins over read-only, and read-only over editor;
    	// if none is set, only the leading spacer and the navi panel can be added.
    	boolean BOOL_EDITOR = SelroTia_Version_Mgr.Instance().isEDITOR(); 
        boolean BOOL_VIEWER = SelroTia_Version_Mgr.Instance().isViewer(); 
        boolean BOOL_READONLY = SelroTia_Version_Mgr.Instance().isReadOnly(); 
        
        ArrayList list = new ArrayList();
        
        Object[] gapData = null; 
        // Leading 5 x 1 spacer with size -2 and a null alignment, so addComponent uses "C C".
        Component gapBuf = Box.createRigidArea(new Dimension(5, 1)); 
        double value = -2; 
        list.add(new Object[] {gapBuf, new Double(value), gapData}); 
        
        if (BOOL_VIEWER) {
    	 	list.add("Oeffnen_VIEWER");
        	// A 16-pixel vertical separator: the line plus equal gaps on both sides, as computed
        	// in addSpecComponent.
        	list.add("VSeparator:" + "Width" + "=" + 16); 
            list.add("SuchenImProjekt"); 
    	 	list.add("PROZESSANALYSE");
        } else if (BOOL_READONLY) {
    	 	list.add("Oeffnen");
        	list.add("VSeparator:" + "Width" + "=" + 16); 
            list.add("Kopieren"); 
        	list.add("VSeparator:" + "Width" + "=" + 16); 
            list.add("SuchenImProjekt"); 
    	 	list.add("PROZESSANALYSE");
        } else if (BOOL_EDITOR) {
            list.add("Oeffnen");
    	 	list.add("Speichern");
    	 	list.add("Speichern_Als");
        	list.add("VSeparator:" + "Width" + "=" + 16); 
            list.add("Ausschneiden");
        	list.add("Kopieren");
            list.add("Einfuegen"); 
        	list.add("VSeparator:" + "Width" + "=" + 16); 
            list.add("Rueckgaengig");
        	list.add("Wiederherstellen");
        	list.add("VSeparator:" + "Width" + "=" + 16); 
            list.add("SuchenImProjekt"); 
    	 	list.add("PROZESSANALYSE");
        	list.add("VSeparator:" + "Width" + "=" + 16); 

        	// The graph toolbar is stored in SelroTiaProps under "GRAPH.TOOLBAR" for other code to
        	// reach, added as a plain component, which keeps it out of getComponent, and
        	// registered with ComponentStateManager.
        	selrotia.diag.GraphToolBar gBeberToolBar = new selrotia.diag.GraphToolBar();
        	SelroTiaProps.Instance().putValue("GRAPH.TOOLBAR", gBeberToolBar);
        	list.add(gBeberToolBar);
        	ComponentStateManager.getInstance().addAlways(gBeberToolBar);
        	ComponentStateManager.getInstance().addDynamic(gBeberToolBar);
        	ComponentStateManager.getInstance().addToLevelsTwo(gBeberToolBar); 
            
        	list.add("VSeparator:" + "Width" + "=" + 8); 
        	// This toggle is created just before the goto button, so in editor mode its height
        	// becomes lastButton and sets the goto button height.
        	list.add("Toggle_Point_Node_invisible"); 
            
        	// A horizontal 8 x 1 separator used as space before the goto button.
        	list.add("Separator:" + "Width" + "=" + 8); 
        	list.add("Goto_Easyturtle_Home_Projekt"); 
        }
        
        // NaviPane einblenden
        selrotia.pknavipane.PkNaviPaneManager.getInstance().addActionListener(this); 
        selrotia.pknavipane.PkNaviPaneManager.getInstance().initialize(); 
        
        JComponent pknavi = selrotia.pknavipane.PkNaviPaneManager.getInstance().getPanel() ; 
        
        if (pknavi != null) {
            gapData = null; 
            value = -1; 
            // The glue with size -1 is placed before the panel, which comes after all the other
            // list entries.
            list.add(new Object[] {Box.createHorizontalGlue(), new Double(value), gapData}); 
            // Komponente
            gapData = null; 
            gapBuf = pknavi; 
            value = -2; 
            // The panel gets size -2 and alignment "F C" instead of the default "C C".
            Object[] data = {gapBuf, new Double(value), "F C"};  
            list.add(data); 

            selrotia.pknavipane.PkNaviPaneManager navipanemanager = selrotia.pknavipane.PkNaviPaneManager.getInstance();
            
            ComponentStateManager.getInstance().addAlways(navipanemanager);

            // The navi manager is registered for the process-chain level only, not for all levels.
            ComponentStateManager.getInstance().addToLevel(navipanemanager, SelroTiaUtil.typeProcessChain);
            
        }

        // createComponent runs for each spec here, so the later getComponent lookups must come
        // after this call.
        this.addItems(list); 
        // Row 0 becomes the preferred height of the finished contents plus 2.
        this.adjustHeight(2); 

        // Each of these lookups returns null when the current mode did not create the button, and
        // the registration is then skipped; Kopieren is not added as dynamic, unlike the other
        // four.
        JComponent comp = this.getComponent("Ausschneiden"); 
        if (comp != null) {
        	ComponentStateManager.getInstance().addAlways(comp);
        	ComponentStateManager.getInstance().addDynamic(comp);
        	ComponentStateManager.getInstance().addToAllLevels(comp); 
        }
        comp = this.getComponent("Kopieren"); 
        if (comp != null) {
        	ComponentStateManager.getInstance().addAlways(comp);
        	ComponentStateManager.getInstance().addToAllLevels(comp); 
        }
        comp = this.getComponent("Einfuegen"); 
        if (comp != null) {
        	ComponentStateManager.getInstance().addAlways(comp);
        	ComponentStateManager.getInstance().addDynamic(comp);
        	ComponentStateManager.getInstance().addToAllLevels(comp); 
        }
        
        comp = this.getComponent("Rueckgaengig"); 
        if (comp != null) {
        	ComponentStateManager.getInstance().addAlways(comp);
        	ComponentStateManager.getInstance().addDynamic(comp);
        	ComponentStateManager.getInstance().addToAllLevels(comp); 
        }
        comp = this.getComponent("Wiederherstellen"); 
        if (comp != null) {
        	ComponentStateManager.getInstance().addAlways(comp);
        	ComponentStateManager.getInstance().addDynamic(comp);
        	ComponentStateManager.getInstance().addToAllLevels(comp); 
        }
        
    }
    
    
    /*
     * zuletzt erzeugter Button; seine Hoehe bestimmt die Hoehe des Goto-Buttons
     */
    JComponent lastButton = null;
    
    
    @Override
    public JComponent createComponent(String componentNameOrig) {
        // The common buttons come first, so Ausschneiden, Kopieren, Einfuegen and Beenden use
        // their key as the action command, while the names below map to commands such as
        // "DATEI.OEFFNEN"; unknown names return null.
        JComponent comp = null; 
        
        if ((comp = this.createCommonButton(componentNameOrig)) != null) {
            return comp; 
        }
        
        if (StringUtil.equals(componentNameOrig, "Oeffnen", true)) {
             comp = createButton("DATEI.OEFFNEN", SelroTiaMsg.Instance().Get("&Datei." + "Oeffnen"), "/selrotia/images/" + "Open.gif", this); 
             return comp; 
        } else if (StringUtil.equals(componentNameOrig, "Oeffnen_VIEWER", true)) {
       	     // Same tooltip and icon as Oeffnen, but a separate command, DATEI.OEFFNEN_VIEWER, and
       	     // "..." added to the tooltip.
       	     comp = createButton("DATEI.OEFFNEN_VIEWER", SelroTiaMsg.Instance().Get("&Datei." + "Oeffnen") + "...", "/selrotia/images/" + "Open.gif", this); 
       	     return comp; 
        }
        else if (StringUtil.equals(componentNameOrig, "Speichern", true)) {
            // The save button also becomes lastButton and is registered at the image level as well
            // as at all levels.
            comp = createButton("DATEI.SPEICHERN", SelroTiaMsg.Instance().Get("&Datei." + "Speichern"), "/selrotia/images/" + "Save.gif", this); 

            if (comp != null) {
                    lastButton = comp; 
                	ComponentStateManager.getInstance().addAlways(comp);
                	ComponentStateManager.getInstance().addDynamic(comp);
                	ComponentStateManager.getInstance().addToAllLevels(comp); 
                	ComponentStateManager.getInstance().addToLevel(comp, SelroTiaUtil.typeImage); 
            }

            return comp; 
        } else if (StringUtil.equals(componentNameOrig, "Speichern_Als", true)) {
            comp = createButton("DATEI.SPEICHERN_ALS", SelroTiaMsg.Instance().Get("&Datei." + "Speichern_Als"), "/selrotia/images/" + "SaveAs.gif", this); 

            if (comp != null) {
                lastButton = comp; 
            	ComponentStateManager.getInstance().addAlways(comp);
            	ComponentStateManager.getInstance().addDynamic(comp);
            	ComponentStateManager.getInstance().addToAllLevels(comp); 
            }

            return comp; 
        }
        
        else if (StringUtil.equals(componentNameOrig, "Toggle_Point_Node_invisible", true)) {
        	    // Made through ComponentUtil rather than createButton, so this toolbar's
        	    // actionPerformed is not attached here; it starts selected, is stored in
        	    // SelroTiaProps under "Toggle_Point_Node_invisible.obj" and is driven by
        	    // PointNodeToggleListener.
        	    comp = ComponentUtil.createToggleButton(null, SelroTiaMsg.Instance().Get("&Ansicht." + "Toggle_Point_Node_invisible"), "/selrotia/images/" + "Preview02.gif");
            	((JToggleButton)comp).setSelected(true); 
                SelroTiaProps.Instance().putValue("Toggle_Point_Node_invisible.obj", (JToggleButton)comp); 
    	        ((JToggleButton)comp).addActionListener(new PointNodeToggleListener(this, (JToggleButton)comp));

                if (comp != null) {
                        lastButton = comp; 
                }

               return comp; 
        			
        } else 
        
        if (StringUtil.equals(componentNameOrig, "Goto_Easyturtle_Home_Projekt", false)) {
		     // Without a non-empty PATH nothing is created, so the method returns null and no goto
		     // button appears.
		     TsProperties ini = SelroTia_Out_Ini_Cfg.Instance().getGotoHomeProjectProperties(); 
		     String path = ini.getProperty("PATH", null); 
			 if (path != null && path.length() >= 1) {
			 	 // The path is stored in the canonical form returned by File_Util.
			 	 path = File_Util.Instance().getCanonicalPath(path, false, 0); 
		         String text = ini.getProperty("TEXT", null); 
	        	 String tooltext = null; 
	        	 ImageIcon icon = null; 
        	 
		         comp = ComponentUtil.createButton(text, tooltext, null);
		         this.gotoButton = (JButton) comp; 
		         
		         // updateGotoToolTip reads this client property back for the tooltip.
		         this.gotoButton.putClientProperty("PATH", path); 
		         this.gotoButton.setContentAreaFilled(false);
		         
		         String iconIni = ini.getProperty("ICON", null); 
		         // ICON is relative to the jar directory; for example ICON=img/home.png loads
		         // jarDir + "/img/home.png".
		         if (iconIni != null && iconIni.length() > 0) {
		        	 String jarDirPath = SelroTiaJar.Instance().getJarDir(); 
		        	 icon = ImageUtil.loadIconWithScale(jarDirPath + "/" + iconIni, jarDirPath); 
		         }
		         
		         // The fallback icon is used only when there is neither an icon nor text, so the
		         // button never ends up blank; a button with text but no icon shows text only.
		         if (icon == null && (text == null || text.length() < 1)) {
		   	         icon = ImageMgr.Instance().getImageIcon("/ts/gui/images/Undo2.gif"); 
		         }
		         this.gotoButton.setIcon(icon); 
		         
		         updateGotoToolTip(); 

		                // Example: a lastButton preferred height of 24 gives the goto button 34;
		                // if no earlier button set lastButton, its height is left as is.
		                if (comp != null && this.lastButton != null) {
	                        int ht = this.lastButton.getPreferredSize().height;
	                        TSGuiUtil.setPreferredHeight(gotoButton, ht + 10) ; 
		                }

		         this.gotoButton.addActionListener(new PathOpenListener(this));
			 }
	         
            return comp; 
        } else if (StringUtil.equals(componentNameOrig, "SuchenImProjekt", true)) {
             // Uses the name itself as the action command.
             comp = createButton("SuchenImProjekt", GuiMessages.getInstance().Get("&" + "Suchen") + "...", "/ts/gui/images/Find.gif", this); 
             return comp; 
        } else if (StringUtil.equals(componentNameOrig, "PROZESSANALYSE", true)) {
             comp = createButton("DATEI.PROZESSANALYSE", SelroTiaMsg.Instance().Get("&Analyse") + "...", "/selrotia/images/msg.gif", this); 
             // Kept so that code outside this class can hide or show the analysis button.
             this.processAnalysisButton = comp; 
             return comp; 
        } else if (StringUtil.equals(componentNameOrig, "Rueckgaengig", true)) {
             // Undo and redo use their names as action commands.
             comp = createButton("Rueckgaengig", GuiMessages.getInstance().Get("&" + "Undo"), "/ts/gui/images/Editor_Undo.gif", this); 
             return comp; 
        } else if (StringUtil.equals(componentNameOrig, "Wiederherstellen", true)) {
             comp = createButton("Wiederherstellen", GuiMessages.getInstance().Get("&" + "Redo"), "/ts/gui/images/Editor_Redo.gif", this); 
             return comp; 
        } else
            return null; 
    }
    
   
    /**
     * Set only when the goto button is created; null otherwise.
     */
    JButton gotoButton; 

    /** The analysis button; MenuHelper hides it when the completeness check is switched off. */
    JComponent processAnalysisButton; 
    
    /*
     * Tooltip des Goto-Buttons als HTML-Tabelle mit Text und Projektpfad
     */
    void updateGotoToolTip() {
	     // Does nothing before the goto button exists; the list holds two one-cell rows, the
	     // localized label first and then the stored path, which is null if no path was set.
	     if (gotoButton == null) {
	    	 return; 
	     }
         String path = (String) gotoButton.getClientProperty("PATH"); 
         List tables = new ArrayList(); 
         String[] strings = new String[] {SelroTiaMsg.Instance().Get("&etprj.Goto_Easyturtle_Projekt")}; 
         tables.add(strings); 
         strings = new String[] {path}; 
         tables.add(strings); 
         String htmlToolTip = org.jsoup.HtmlTableBuilder.createTableFromStringArrays(null, tables, false, null, null, null, null, false, null); 
         gotoButton.setToolTipText(htmlToolTip); 
    }

}
