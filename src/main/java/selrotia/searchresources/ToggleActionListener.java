package selrotia.searchresources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//action schaltet feldbearbeitungsfeatures aus/an, je nach gewaehltem format
class ToggleActionListener implements ActionListener
{
   final ExportColumnsPane owner;
   
   ToggleActionListener(ExportColumnsPane theOwner)
   {
      owner = theOwner;
   }//konstruktor
   
   public void actionPerformed(ActionEvent ae)
   {
      // Index 0 of the format group disables the target directory fields and the open-file check.
      // Every other format enables them.
      boolean dirEnabled = owner.formatGroup.getSelectedIndex() == 0;
	  owner.targetDirChooser.setFieldsEnabled(!dirEnabled);
      owner.openFileCheck.setEnabled(!dirEnabled);
   }//actionPerformed
	
}//class ToggleActionListener
