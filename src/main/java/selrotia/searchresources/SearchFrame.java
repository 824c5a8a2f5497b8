/*
 * Frame that calls owner.stopSearches after every setVisible call, whether showing or hiding, once
 * the frame's visibility has changed.
 */
package selrotia.searchresources;

import javax.swing.JFrame;

class SearchFrame extends JFrame
{
    final SearchPane owner;
    
    public SearchFrame(SearchPane theOwner, String title)
    {
       super(title);
       owner = theOwner;
    }//konstruktor
    
    public void setVisible(boolean yes)
    {
       super.setVisible(yes);
       owner.stopSearches();
    }//setVisible
    
}//class SearchFrame
