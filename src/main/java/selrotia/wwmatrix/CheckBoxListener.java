/*
 * Keeps the browse button's enabled state tied to the template check box. On every action event it
 * reads the owner's check box and enables the button exactly when the box is selected, so both
 * must exist on the owner before the first event.
 */
package selrotia.wwmatrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxListener implements ActionListener
{
  // ------Variables -----------
  final TemplateExportPanel owner;
   

	///////////////////////////////////////////////////////////////////////////////////
	// ----Constructor -----------
	///////////////////////////////////////////////////////////////////////////////////
	
	CheckBoxListener(TemplateExportPanel owner) 
	{
	  this.owner = owner;
	}

	///////////////////////////////////////////////////////////////////////////////////
	// ----Methods -----------
	///////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void actionPerformed(ActionEvent e)
  {
    boolean enabled = owner.templateCheckBox.isSelected();
    
    owner.browseButton.setEnabled(enabled);
  }
}
