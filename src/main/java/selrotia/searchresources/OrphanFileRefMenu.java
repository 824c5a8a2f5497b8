package selrotia.searchresources;

import javax.swing.JMenuItem;

import app.util.StringUtil;

import selrotia.SelroTiaMsg;

/** Menu for orphaned file references.
*/
@SuppressWarnings("serial")
class OrphanFileRefMenu extends selrotia.util.TableContextMenu
{

   /**
    * Not used inside this menu.
    */
   final LostFileAnalyzePane owner;
   /** Eine Instanz erzeugen.
   */
   OrphanFileRefMenu(LostFileAnalyzePane owner, boolean okMenuKeys, boolean printMenuKeys)
   {
      super( okMenuKeys, printMenuKeys);
      this.owner= owner;
   } // OrphanFileRefMenu

   /** Menueintrag zu einem Menuekey erzeugen.
   *   @param s Menuekey
   *   @return der Menueintrag.
   */
   @Override
   public JMenuItem createMenuItem(String s)
   {
      // Keys the base menu knows are handled there first; only unknown keys reach the
      // orphan-reference entry below.
      JMenuItem m= super.createMenuItem( s);
      if( m != null)
      {
         return m;
      } // if
      // The third argument to StringUtil.equals is true; the menu key is fixed and its label is
      // localized.
      if( StringUtil.equals( s, "Verwaiste_Dateireferenzen_entfernen", true))
      {
         String s1= SelroTiaMsg.Instance().Get( "&Verwaiste_Dateireferenzen_entfernen");
         return newMenuItem( "Verwaiste_Dateireferenzen_entfernen", s1+ "...", "/ts/gui/images/Remove.gif", this);
      } // if
      // Returns null for any key that neither the base menu nor this one knows.
      return m;
   } // createMenuItem
} // class OrphanFileRefMenu
