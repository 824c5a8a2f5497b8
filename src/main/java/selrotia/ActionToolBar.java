/*
 * Abstract Swing toolbar that builds its contents from a list of entries. Strings are read as
 * component specs, a name with optional options after a colon, and become separators, glue or
 * subclass-made components; other objects are added directly, each into row 0 of a TableLayout.
 * Components made by name are kept in a name map for lookup and enabling, and those with the
 * Enable option also go into a toggle map that setData switches on for non-null data and off for
 * null. Clicks reach actionPerformed, which packs combo or button selection state into a
 * name-value map and forwards the command to the handler given to setActionHandler.
 */
package selrotia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import app.gui.ConditionChecker;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.ToolbarButton;
import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;
import app.util.ArrayUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

public abstract class ActionToolBar extends JToolBar implements ConditionChecker, ActionListener {

    /**
     * Name to component for every non-null result of createComponent reached through
     * addSpecComponent; a repeated name replaces the earlier map entry, but both components stay
     * on the toolbar.
     */
    private Map componentsByName; 
    /**
     * Subset of componentsByName created with the Enable option; setToggleComponentsEnabled walks
     * only this map, so buttons without that option never change through setData.
     */
    private Map toggleComponentsByName; 
    /**
     * Last value given to setData; only whether it is null matters inside this class.
     */
    private Object data; 

    /**
     * Three-slot wrapper that addComponent reuses for a single object; only slot 0 is ever
     * written, so slots 1 and 2 stay null and a bare component always gets size -2 and alignment
     * "C C".
     */
    private Object[] argBuffer = new Object[3]; 


    /**
     * Target of every check call; while it is null, check returns false and clicks have no effect.
     */
    private ConditionChecker actionHandler; 


    public ActionToolBar() {
        super();
        // The toolbar cannot be dragged out; the bevel border replaces the default toolbar border.
        setFloatable(false);
        setBorder(new SingleBevelBorder(0));
        this.componentsByName = new MapUtil.IgnoreCase_String_Map();
        this.toggleComponentsByName = new MapUtil.IgnoreCase_String_Map();
        
        // The layout starts with an empty column array and a single row sized -3; addComponent
        // later puts every component into that row, so this layout must be installed before
        // addItems runs.
        final TableLayout layout = new TableLayout(); 
        final double[] c = {}; 
        final double[] r = { -3 }; 
        layout.setMode(1); 
        layout.setSizes(c, r); 
        setLayout(layout); 
    }

    
    /* 
     * Hoehe der ersten Zeile = bevorzugte Hoehe der Toolbar + adjustHeight
     */
    public void adjustHeight(int adjustHeight) {
        // Reads the preferred size of the current contents, so it only means something after the
        // items are added; for example a preferred height of 28 with adjustHeight 2 sets row 0 to
        // 30, and with any other layout manager nothing changes.
        LayoutManager layout = this.getLayout(); 
        Dimension orgPrefSize = getPreferredSize(); 
        
        if (orgPrefSize != null && (layout instanceof TableLayout)) {
                ((TableLayout) layout).setRowHeight(0, orgPrefSize.height + adjustHeight); 
        }
                  
    }

    
    /**
     * @param list Strings werden als Komponentenbeschreibung ausgewertet, alles andere wird direkt hinzugefuegt  
     */
    public void addItems(ArrayList list) {
        // A null list adds nothing; items are added in list order, empty strings are skipped, and
        // a non-string that is neither a Component nor an Object[] starting with one is dropped
        // silently because addComponent returns null for it.
        if (list != null) { 
            for (Iterator it = list.iterator(); it.hasNext();) {
                Object item = it.next(); 
                if (item instanceof String) {
                    String specComponentName = (String) item; 
                    if (specComponentName != null && specComponentName.length() > 0) {
                        addSpecComponent(specComponentName); 
                    }
                } else {
                    this.addComponent(item); 
                }
            }
        }
    }
    
    /**
     * @param specComponentName Name, optional gefolgt von ":Option1=Wert,Option2"  
     * @return Created component oder null 
     */
    public JComponent addSpecComponent(String specComponentName) {
        
        // A null or empty spec adds nothing and returns null.
        if (specComponentName == null || specComponentName.length() < 1) {
            return null; 
        }
        // Options are recognized only when the colon is at index 1 or later; ":x" gives pos 0, so
        // the whole string stays the name.
        int pos = StringUtil.indexOf(specComponentName, ':');
        boolean containsOptions = (pos > 0);  
        String componentName = specComponentName; 
        HashMap hashMap = new MapUtil.IgnoreCase_String_Map(0); 
        
        if (containsOptions) {
	        // Example: "VSeparator:Width=16" gives the name "VSeparator", the options "Width=16"
	        // and the map {Width -> "16"}.
	        componentName = StringUtil.substring(specComponentName, 0, pos); 
	        String options = StringUtil.substringFrom(specComponentName, pos+1); 
	        String[] sarray = StringUtil.split(options, ","); 
	        if (sarray != null) {
		        for (int idx = 0; idx < sarray.length; idx ++) {
		            String item = sarray[idx]; 
		                // Each comma part is split at "="; a part with a value stores the first
		                // two pieces, and a part without one, such as "Enable", is stored with
		                // "T", so only its presence counts.
		                String[] sarray2 = StringUtil.split(sarray[idx], "="); 
		                if (sarray2 != null && sarray2.length > 1) { 
		                   hashMap.put(sarray2[0], sarray2[1]); 
		                } else { // fixe Option 
		                hashMap.put(item, "T"); 
		                }
		        }	            
	        }
        }
        // optionale Vorgaben wurden extrahiert und abgelegt

        if (StringUtil.startsWith(specComponentName, "Separator", true)) {
            // The branches below test the full spec by prefix, so any spec beginning with
            // "Separator" becomes a separator; separators, vertical separators and glue are never
            // put in the name maps, and they return null. The width stays -1 unless the Width
            // option converts, and the current value is passed to convertTo_int as the second
            // argument.
            int separatorWidth = -1; // normal
            if (containsOptions) {
                String separatorWidthStr = (String) hashMap.get("Width");
                separatorWidth = NumberUtil.convertTo_int(separatorWidthStr, separatorWidth); 
            }
            // Only a positive width sets an explicit size; for example "Separator:Width=8" adds an
            // 8 x 1 separator, while Width=0, a negative width or no option uses the default size.
            if (separatorWidth > 0) {
                    this.addComponent(createSeparator(new Dimension(separatorWidth, 1))); 
            } else {
                this.addComponent(createSeparator((Dimension) null)); // default
            }
            return null; 
        } else if (StringUtil.startsWith(specComponentName, "VSeparator", true)) {
            // For a vertical separator, Width is the total space taken by the line plus both side
            // gaps, 4 by default.
            int separatorWidth = 4; // normal
            if (containsOptions) {
                String separatorWidthStr = (String) hashMap.get("Width");
                separatorWidth = NumberUtil.convertTo_int(separatorWidthStr, separatorWidth); 
            }
            
            /*
             * Hoehe des Separators = Hoehe der Toolbar
             */
            Dimension d = this.getPreferredSize();
            int sepHeight = 1; 
            if (d != null) {
                    sepHeight = d.height; 
            }
            
            // vertikaler Seperator
            JSeparator vsep = new JSeparator() {
				public Dimension getPreferredSize() {
                    return super.getPreferredSize();
            	}
            }; 
            vsep.setOrientation(SwingConstants.VERTICAL);

            // Preferred width of the separator line in vertical orientation, taken before the size
            // is fixed below; falls back to 1.
            Dimension orgPrefSize = vsep.getPreferredSize();
            int sepWidth = 1; 
            if (orgPrefSize != null) {
                sepWidth = orgPrefSize.width; 
            }
            // Restbreite wird gleichmaessig auf beide Seiten verteilt
            double seitenGapBreite = (separatorWidth - sepWidth)/2.0; 
            int gap = (int) seitenGapBreite; 
            // Fixes the line to its own width and the toolbar height found above.
            vsep.setPreferredSize(new Dimension(sepWidth, sepHeight)); 
            
            if (gap > 0) {
                this.addComponent(createSeparator(new Dimension(gap, 1))); 
            }
            this.addComponent(vsep); 
            if (gap > 0) {
                this.addComponent(createSeparator(new Dimension(gap, 1))); 
            }

            return null; 
            
        } else if (StringUtil.startsWith(specComponentName, "HorizontalGlue", true)) {
            this.addComponent(Box.createHorizontalGlue()); 
            return null; 
        } else { 
            // Every other name goes to the subclass without its options; a null result means an
            // unknown name, and then nothing is added or registered.
            JComponent comp = createComponent(componentName); 
            if (comp != null) {
	            this.componentsByName.put(componentName, comp); 
            }
            
            if (comp != null) {
                this.addComponent(comp); 
            }
            
            // The Enable option with any value sets the flag; it does not change the enabled state
            // now, because only a later setData or setToggleComponentsEnabled call does that.
            if (comp != null) { // mit Option "Enable" wird der Button ueber setData() aktiviert
                boolean enable = false; 
                if (containsOptions) {
	                String enableStr = (String) hashMap.get("Enable"); 
	                if (enableStr != null) {
	                        enable = !enable; 
	                }
                }
                if (enable) { 
	                this.toggleComponentsByName.put(componentName, comp);                     
                }
            }
            
            return comp; 
        }
         
    }
    

    /**
     * @param obj Komponente oder Array {Komponente, Groesse, Ausrichtung}  
     * @return Created component  
     */
    public Component addComponent(Object obj) {
        // A null object adds nothing and returns null.
        if (obj == null) {
            return null; 
        }
        // An array argument must be an Object[] of the form {component, size, alignment}; any
        // other array type fails the cast, and an empty array adds nothing.
        Object[] ar = this.argBuffer; 
        if (obj.getClass().isArray()) {
        	ar = (Object[]) obj; 
        } else {
            ar[0] = obj; 
        }
        
        int ar_len = 0; 
        if (ar != null) {
            ar_len = ar.length; 
        }
        if (ar_len > 0) {
            Object item = ArrayUtil.get(ar, 0);
            if (item instanceof Component) { 
                Component comp = (Component) item;
                // The size comes from a Number in slot 1 as a double, for example Double(-1) gives
                // -1.0, otherwise -2; the alignment is the toString of slot 2, otherwise "C C".
                double value = -2; 
                Object wobj = ArrayUtil.get(ar, 1); 
                if (wobj instanceof Number) {
                        value = ((Number) wobj).doubleValue(); 
                }
                
                String align = "C C"; 
                wobj = ArrayUtil.get(ar, 2); 
                if (wobj != null) {
                        align = wobj.toString(); 
                }
                
                // Every component goes into row 0, so the toolbar forms one line in the order of
                // the calls.
                int cr = 0; 
                TableLayout.addCell(this, cr, value, align, comp); 
                
                return comp; 
            }
        }
        
        // Reached when the first element is not a Component; nothing is added.
        return null; 
    }
    
    
    /**
     * The separator line runs across the toolbar: a horizontal toolbar gets a vertical separator
     * and a vertical toolbar a horizontal one. A null size leaves the separator at its default
     * size, and the orientation is fixed only at creation.
     */
    private JToolBar.Separator createSeparator(Dimension size) { 
        JToolBar.Separator separator = new JToolBar.Separator(size); 
        if (this.getOrientation() == SwingConstants.VERTICAL) {
            separator.setOrientation(SwingConstants.HORIZONTAL); 
        }else {
            separator.setOrientation(SwingConstants.VERTICAL); 
        }
        return separator; 
    }


    @Override
    public void actionPerformed(ActionEvent evt) {
        // The command is trimmed, and a null or blank command is ignored. A JComboBox source sends
        // SELOBJ (selected item) and SELIDX (-1 when nothing is selected); an AbstractButton sends
        // SELECTED, its isSelected state; any other source sends a null map.
        String cmd = (evt != null ? evt.getActionCommand() : null); 
        System.out.println("--xx3--ActionCommand=" + cmd); 
        
        if (cmd != null) {
            cmd = cmd.trim();
        }
            
        if (cmd != null && cmd.length() > 0) {
            if (evt != null) {
                if (evt.getSource() instanceof JComboBox) {
                        JComboBox comboBox = (JComboBox) evt.getSource(); 
                        Object selectedItem = comboBox.getSelectedItem(); 
                        Integer selectedIndex = comboBox.getSelectedIndex(); 

                        Map nvp = new MapUtil.IgnoreCase_String_Map(2); 
                        nvp.put("SELOBJ", selectedItem); 
                        nvp.put("SELIDX", selectedIndex); 
                        check(cmd, nvp); 
                        return; 
                } 
                else if (evt.getSource() instanceof AbstractButton) {
                    Boolean b = (((AbstractButton)evt.getSource()).isSelected() ? Boolean.TRUE : Boolean.FALSE);
                    Map nvp = new MapUtil.IgnoreCase_String_Map(1);
                    nvp.put("SELECTED", b); 
                    check(cmd, nvp); 
                    return; 
                }
            }                     
            
            check(cmd, null); 
        }
    }
    
    
    @Override
    public boolean check(String key, Map nameValuePairs) {
        // Returns the handler's answer, or false when no handler is set.
        if (this.actionHandler != null) {
            return this.actionHandler.check(key, nameValuePairs); 
        }
        return false; 
    }
    
    
    /**
     * Subclasses return a component for a bare name without options, or null for names they do not
     * know; addSpecComponent calls it once for each spec, which can happen inside a subclass
     * constructor.
     */
    public abstract JComponent createComponent(String componentNameOrig); 
    

    /**
     * Handles only the four fixed keys; each button uses the key as its action command and this
     * toolbar as its listener, so a click sends the key to check, and the tooltip text comes from
     * GuiMessages with "&" before the key. Any other key returns null so a subclass can try its
     * own names.
     */
    public JComponent createCommonButton(String key) {
        JComponent result = null; 
        if (StringUtil.equals(key, "Beenden", true)) {
        	result = createButton(key, GuiMessages.getInstance().Get("&" + "Beenden"), "/ts/gui/images/Exit.gif", this); 
        	return result; 
        }
        else if (StringUtil.equals(key, "Ausschneiden", true)) {
          result = createButton(key, GuiMessages.getInstance().Get("&" + "Ausschneiden"), "/ts/gui/images/Cut.gif", this); 
          return result; 
        }
        else if (StringUtil.equals(key, "Kopieren", true)) {
            result = createButton(key, GuiMessages.getInstance().Get("&" + "Kopieren"), "/ts/gui/images/Copy.gif", this); 
            return result; 
         }
        else if (StringUtil.equals(key, "Einfuegen", true)) {
            result = createButton(key, GuiMessages.getInstance().Get("&" + "Einfuegen"), "/ts/gui/images/Paste.gif", this); 
            return result; 
         }
        
        return result; 
    }
    

    /*
     * Buttons mit der Option "Enable" werden aktiviert oder deaktiviert
     */
    public void setToggleComponentsEnabled(boolean enableType) {
        // Sets the enabled state of every JComponent in the toggle map, whatever its name.
        for (Iterator it = this.toggleComponentsByName.entrySet().iterator(); it.hasNext();) { 
                Map.Entry entry = (Map.Entry) it.next(); 
                String componentName = (String) entry.getKey(); 
                Object val = entry.getValue(); 
                if (val instanceof JComponent) {
                        JComponent comp = (JComponent) val; 
                        comp.setEnabled(enableType);
                }
        }
    }


    /**
     * Replaces any earlier handler; passing null stops forwarding.
     */
    public void setActionHandler(ConditionChecker actionHandler) {
        this.actionHandler = actionHandler; 
    }
    
    
    /*
     * Daten werden uebernommen; mit Daten werden die Enable-Buttons aktiviert
     * 
     * param
     *                Object    : oder null  
     */
    public void setData(Object data) {
        // Example: setData(document) enables every Enable button, and setData(null) disables them
        // again.
        this.data = data; 
        
        boolean fileOpen = (data != null);
        this.setToggleComponentsEnabled(fileOpen); 
    }
    
    public Object getData() {
        return this.data; 
    }
    
    
    /**
     * Only components registered by addSpecComponent can be found; an unknown name or a directly
     * added component is ignored.
     */
    public void setComponentEnabled(String componentName, boolean onOff ) {
        if (this.componentsByName != null && componentName != null) {
            JComponent comp = (JComponent) this.componentsByName.get(componentName);
            
            if (comp != null) {
                    comp.setEnabled(onOff); 
            }
        }
    }
    
    
    /**
     * Returns null for a null name or for a name that createComponent never produced.
     */
    public JComponent getComponent(String componentName) {
        if (componentName != null) {
	        JComponent comp = (JComponent) this.componentsByName.get(componentName);
	        if (comp!= null) {
	                return comp; 
	        }
        }
        return null; 
    }


    /*
     * Toolbar-Button mit Tooltip, Icon und Action-Command; null bei leerem key
     */
    public static ToolbarButton createButton(String key, String toolTip, String icon, ActionListener listener) {
        // Nothing is created for a null or empty key; a null tooltip becomes "", the icon is
        // looked up through ImageMgr by resource path, and the key becomes the action command, so
        // actionPerformed forwards it to check.
        ToolbarButton button = null; 
        if (key != null && key.length() > 0) {
            String text = (toolTip != null ? toolTip : ""); 
            button = new ToolbarButton(); 
            button.setToolTipText(text); 
            button.setIcon(ImageMgr.Instance().getImageIcon(icon)); 
            button.setActionCommand(key); 
            if (listener != null) {
                button.addActionListener(listener); 
            }
        }
        return button; 
    }
    
}
