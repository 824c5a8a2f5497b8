/*
 * Does the same work as RadioButtonListener on the same owner fields. It reads the selected index
 * of scopeGroup. It recursively enables scopePanel only for index 1 and enables allProcessesLabel
 * only for index 0, so any other index disables both.
 */
package selrotia.wwmatrix;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.gui.TSGuiUtil;

class RadioButtonListener2 implements ActionListener
{

  // ------Variables -----------
  final ScopeSelectionPanel owner;
  ///////////////////////////////////////////////////////////////////////////////////
  // ----Constructor -----------
  ///////////////////////////////////////////////////////////////////////////////////
  
  RadioButtonListener2(ScopeSelectionPanel owner)
  {
    this.owner = owner;
  }

  ///////////////////////////////////////////////////////////////////////////////////
  // ----Methods -----------
  ///////////////////////////////////////////////////////////////////////////////////
 

    @Override
    public void actionPerformed(ActionEvent e)
    {
      int selected = owner.scopeGroup.getSelectedIndex();
      TSGuiUtil.setEnabledRecursive((Container) owner.scopePanel, selected == 1);
      owner.allProcessesLabel.setEnabled(selected == 0);
    }
  }
