/*
 * Editor factory that ignores the given value and always returns a new SearchFilterPane built with
 * 1. When that pane has a search text field, an ApplyDialogListener bound to this factory and the
 * pane receives the field's action events.
 */
package selrotia.searchresources;

import selrotia.diag.arrayeditor.ArrayEditorFonts;
import selrotia.diag.arrayeditor.ValueEditor;

class SearchFlagEditorFactory extends ArrayEditorFonts
{
   final SearchKeywordsPane owner;
   
   SearchFlagEditorFactory(SearchKeywordsPane theOwner)
   {
      owner = theOwner;
   }//konstruktor

   @Override
   public ValueEditor createEditor(Object value)
   {
      //erzeugt dialogfeld fuer filterarten
      SearchFilterPane pane = new SearchFilterPane(1);
      if (pane.searchTextField != null)
      {
         pane.searchTextField.addActionListener(new ApplyDialogListener(this, pane));
      }
      return pane;
   }//createEditor

}//class SearchFlagEditorFactory
