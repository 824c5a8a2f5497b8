/*
 * Provides type-to-select for a combo box: a typed character moves the selection to the next item
 * whose text starts with that character, ignoring case, and wraps around to the top. install()
 * attaches an instance to a combo, and Swing then calls selectionForKey. When the combo's renderer
 * is an ElementRenderer with an id property, items are compared by the display text that
 * IdProperty_Mgr returns for that id. Otherwise each item's own toString is used.
 */
package selrotia.diag;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import selrotia.IdProperty_Mgr;
import selrotia.ValueHolder;
import selrotia.diag.arrayeditor.ElementRenderer;

public class ComboBoxKeySelector implements JComboBox.KeySelectionManager
{
    /**
     * Stays null until setComboBox is called; while it is null, only plain model matching is done.
     */
    private JComboBox comboBox;
    
    public void setComboBox(JComboBox combo)
    {
        comboBox = combo;
    }
    
    /**
     * Returns the index to select, or -1 when no item matches.
     */
    public int selectionForKey(char aKey, ComboBoxModel aModel)
    {
        // Display-text matching needs both the renderer's type and its id property; if either is
        // missing, the raw item text is matched instead.
        if (comboBox == null || !(comboBox.getRenderer() instanceof ElementRenderer)) {
            return selectionForKeyInModel(aKey,aModel);
        }
        
        ElementRenderer rend = (ElementRenderer) comboBox.getRenderer();
        ValueHolder idProp = rend.getIdProperty();
        if (idProp == null) {
            return selectionForKeyInModel(aKey,aModel);
        }
        
        return selectionForKeyByText(aKey, aModel, idProp);
    }
    
    /**
     * Same search as selectionForKeyInModel, but each item's text is first mapped through
     * IdProperty_Mgr using the renderer's id and the editor combo keyword.
     */
    private int selectionForKeyByText(char aKey, ComboBoxModel aModel, ValueHolder idProp)
    {
        String id = idProp.getValue();
        String keyword = "IDPROPERTY.DISPLAY.EDITOR.COMBOBOX.TXT";
        int selectedIndex = -1;
        
        Object selectedObject = aModel.getSelectedItem();
        String sel = selectedObject != null ? selectedObject.toString() : null;
        
        Object selectedDisplay = IdProperty_Mgr.Instance().getDisplayTextForID(
                keyword, true, id, sel );
        
        // Finds the current selection's index by comparing the returned display objects with ==,
        // so a match needs the very same object, not an equal one. If no display text is found for
        // the selection, the search starts at index 0.
        if (selectedDisplay != null) {
            int n = aModel.getSize();
            for (int j = 0; j < n; j++) {
                
                Object obj = aModel.getElementAt(j);
                String test = (obj != null) ? obj.toString() : null;

                Object item = IdProperty_Mgr.Instance().getDisplayTextForID(
                        keyword, true, id, test );
                
                if (item != null && selectedDisplay == item) {
                    selectedIndex = j;
                    break;
                }
            }
        }
        
        char key = (""+aKey).toLowerCase().charAt(0);
        int start = selectedIndex+1;
        
        // search from the item after the selection, then wrap around
        int n = aModel.getSize();
        for (int i=start; i < n; i++) {
            
            Object testObj = aModel.getElementAt(i);
            String test = (testObj != null) ? testObj.toString() : null;
            
            Object item = IdProperty_Mgr.Instance().getDisplayTextForID(
                    keyword, true, id, test );
            
            // Items whose display text is null or empty are skipped.
            if (item != null && item.toString() != null) {
                
                String testStr = item.toString().toLowerCase();
                if (testStr.length() > 0) {
                    char test2 = testStr.charAt(0);
                    if (test2 == key) {
                        return i;
                    }
                }
            }
        }
        for (int i=0; i < start; i++) {
            
            Object testObj = aModel.getElementAt(i);
            String test = (testObj != null) ? testObj.toString() : null;
            
            Object item = IdProperty_Mgr.Instance().getDisplayTextForID(
                    keyword, true, id, test );
            
            if (item != null && item.toString() != null) {
                
                String testStr = item.toString().toLowerCase();
                if (testStr.length() > 0) {
                    char test2 = testStr.charAt(0);
                    if (test2 == key) {
                        return i;
                    }
                }
            }
        }
        
        return -1;
    }
    
    /**
     * Items are compared against the key by the first character of their lowercased toString. For
     * example, with model [apple, Banana, avocado], apple selected and key 'A': the key becomes
     * 'a', start is 1, Banana fails, and index 2 is returned. Pressing 'A' again starts at 3,
     * finds nothing in the first loop, and the wrapped loop returns 0.
     */
    public int selectionForKeyInModel(char aKey, ComboBoxModel aModel)
    {
        int selectedIndex = -1;
        Object selectedObject = aModel.getSelectedItem();
        if (selectedObject != null) {
            int n = aModel.getSize();
            for (int j = 0; j < n; j++) {
                // The selection is located by identity (==). With no selection, the start is 0 and
                // the second loop has nothing to scan.
                if (selectedObject == aModel.getElementAt(j)) {
                    selectedIndex = j;
                    break;
                }
            }
        }
        
        char key = (""+aKey).toLowerCase().charAt(0);
        int start = selectedIndex+1;
        
        int n = aModel.getSize();
        for (int i=start; i < n; i++) {
            Object testObj = aModel.getElementAt(i);
            if (testObj != null && testObj.toString() != null) {
                
                String test = testObj.toString().toLowerCase();
                if (test.length() > 0) {
                    char test2 = test.charAt(0);
                    if (test2 == key) {
                        return i;
                    }
                }
            }
        }
        // The wrapped pass covers indices before start, including the current selection, so a sole
        // match is selected again.
        for (int i=0; i < start; i++) {
            Object testObj = aModel.getElementAt(i);
            if (testObj != null && testObj.toString() != null) {
                
                String test = testObj.toString().toLowerCase();
                if (test.length() > 0) {
                    char test2 = test.charAt(0);
                    if (test2 == key) {
                        return i;
                    }
                }
            }
        }
        
        return -1;
    }
    
    /**
     * A null combo is ignored. Each call installs a new selector bound to that combo.
     */
    public static void install(JComboBox combo)
    {
        if (combo != null) {
            ComboBoxKeySelector ks = new ComboBoxKeySelector();
            ks.setComboBox(combo);
            combo.setKeySelectionManager(ks);
        }
    }
}
