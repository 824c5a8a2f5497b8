/*
 * Editor factory that ignores the given value and returns a new SearchFilterPane built with 0. If
 * the pane has a search text field, the field gets a localized tooltip about the * and ? wildcards
 * and an ApplyButtonListener bound to this factory and the pane.
 */
package selrotia.searchresources;

import selrotia.SelroTiaMsg;
import selrotia.diag.arrayeditor.ArrayEditorFonts;
import selrotia.diag.arrayeditor.ValueEditor;

class SearchTextEditorFactory extends ArrayEditorFonts
{
   final SearchAttributesPane owner;
   
   SearchTextEditorFactory(SearchAttributesPane theOwner)
   {
      owner = theOwner;
   }//konstruktor

   @Override
   public ValueEditor createEditor(Object value)
   {
      //erzeugt dialogfeld fuer filterarten
      SearchFilterPane pane = new SearchFilterPane(0);
      if (pane.searchTextField != null)
      {
         String tip = SelroTiaMsg.Instance().Get("&Suchtext, Wildcards: *, ? moeglich");
         pane.searchTextField.setToolTipText(tip);
         pane.searchTextField.addActionListener(new ApplyButtonListener(this, pane));
      }
      return pane;
   }//createEditor

}//class SearchTextEditorFactory
