/*
 * Lays out the fields of one group as label and field pairs in a padded grid; ConfigurePane adds
 * fields here and later reads them back in order.
 */
package ts.gui.jconfigure;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import ts.gui.ui.CustomLabelUI;

public class PropertyGroupPanel extends JPanel {
    
    private String  groupName;
    
    public PropertyGroupPanel(String groupName) {
        this.groupName = groupName;
        setLayout(new PaddedGridLayout(4,4));
        setBorder(new EmptyBorder(4, 4, 4, 4));
    }
    
    public void addField(String labelText, ConfigField field) {
        if (labelText != null 
            && field != null
            && field instanceof Component) {
            
            // A non-customized field gets an empty label, so every field still has a label before
            // it and the pair order holds.
            labelText = field.isCustomized() ? labelText + ":" : "";
            JLabel label = new JLabel();
            label.setUI((CustomLabelUI) CustomLabelUI.createUI(label));
            
            label.setText(labelText);
            add(label);
            add((Component) field);
            
        }    
    }   
    
    /**
     * Returns the field components; labels and fields are added in pairs.
     */
    public Component[] getFields() {
        // Fields sit at odd indexes, e.g. six components give fields at 1, 3 and 5.
        int COUNT = getComponentCount()/2;
        Component[] c = new Component[COUNT];
        for (int i=0; i<COUNT; i++) {
            c[i] = getComponent(i*2+1);
        }
        return c;
    }
    
}
