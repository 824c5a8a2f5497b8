package selrotia.searchresources;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

//action, die den tableExporter des owners ausfuehrt
class RunAction extends AbstractAction
{
   final CategoryAnalyzePane owner;
   
   RunAction(CategoryAnalyzePane theOwner, String name, Icon icon)
   {
      super(name, icon);
      owner = theOwner;
   }//konstruktor
   
   /**
    * Delegates to owner.tableExporter, which must be set before the action fires. A null exporter
    * throws.
    */
   public void actionPerformed(ActionEvent ae)
   {
      owner.tableExporter.showDialog();
   }//actionPerformed

}//class RunAction
