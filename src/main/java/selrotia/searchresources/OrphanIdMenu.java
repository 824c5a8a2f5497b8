package selrotia.searchresources;

import javax.swing.JMenuItem;

import app.util.StringUtil;

import selrotia.SelroTiaMsg;

/** Menu for orphaned ids.
*/
@SuppressWarnings("serial")
class OrphanIdMenu extends selrotia.util.TableContextMenu
{

   /**
    * Not used inside this menu.
    */
   final LostIdAnalyzePane owner;

   /** create an instance.
   */
   OrphanIdMenu(LostIdAnalyzePane owner, boolean okMenuKeys, boolean printMenuKeys)
   {
      super( okMenuKeys, printMenuKeys);
      this.owner= owner;
   } // OrphanIdMenu

   /** create a menu item for menu key.
   *   @param s menu key
   */
   @Override
   public JMenuItem createMenuItem(String s)
   {
      // The base menu is asked first, so its keys cannot be overridden here.
      JMenuItem m= super.createMenuItem( s);
      if( m != null)
      {
         return m;
      } // if
      // NOTE: hard-coded
      if( StringUtil.equals( s, "Verwaiste_IDs_entfernen", true))
      {
         String s1= SelroTiaMsg.Instance().Get( "&Verwaiste_IDs_entfernen");
         // The trailing "..." marks an entry that leads to a further step.
         return newMenuItem( "Verwaiste_IDs_entfernen", s1+ "...", "/ts/gui/images/Remove.gif", this);
      } // if
      // Returns null for keys that neither menu knows.
      return m;
   } // createMenuItem

} // class OrphanIdMenu
