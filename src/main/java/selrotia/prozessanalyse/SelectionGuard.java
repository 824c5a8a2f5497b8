/*
 * Keeps a combo box off ProcessTypeCellRenderer.SEPARATOR_ITEM: when that item is chosen,
 * actionPerformed restores the last other selection. It only acts once added as the combo's
 * ActionListener.
 */
package selrotia.prozessanalyse;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class SelectionGuard implements ActionListener
{
    private JComboBox    comboBox;
    private Object       lastSelection;


    public SelectionGuard(JComboBox comboBox) 
    {
        this.comboBox = comboBox;
        // On an empty combo box index 0 is out of range and Swing throws IllegalArgumentException.
        comboBox.setSelectedIndex(0);
        lastSelection = comboBox.getSelectedItem();
    }
    

    @Override
    public void actionPerformed(ActionEvent e) 
    {
        Object sel = comboBox.getSelectedItem(); 
        if ( (sel != null) && (sel == ProcessTypeCellRenderer.SEPARATOR_ITEM)) {
            comboBox.setSelectedItem(lastSelection);
        }
        else lastSelection = sel;
    }
    //--------------------------------------------------------------------------

}
