/*
 * Button whose tooltip text is read from owner.filterState on each query; with no filter state it
 * returns null, so Swing shows no tooltip.
 */
package selrotia.searchresources;

import javax.swing.JButton;

class TooltipButton extends JButton
{
   final CategoryAnalyzePane owner;
   
   TooltipButton(CategoryAnalyzePane theOwner)
   {
      super();
      owner = theOwner;
   }//konstruktor

   public String getToolTipText()
   { 
      if (owner.filterState == null) return null;
      return owner.filterState.getToolTipText(); 
   }//getToolTipText
   
}//class TooltipButton
