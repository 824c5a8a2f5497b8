package selrotia.searchresources;

import javax.swing.JComboBox;

//jcomponent fuer die anzeige von erklaerungen zu den verwendeten symbolen
class TooltipComboBox extends JComboBox
{
    final SearchFilterPane owner;
    
    TooltipComboBox(SearchFilterPane theOwner)
    {
       super();
       owner = theOwner;
    }//konstruktor
    
    /**
     * The tooltip is looked up from the selected match mode. It is null when no label exists for
     * that mode.
     */
    public String getToolTipText()
    {  
       Object item = getSelectedItem();
       return SearchLabels.matchModeLabels.get(item);
    }//getToolTipText

}//class TooltipComboBox
