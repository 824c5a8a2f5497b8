/*
 * A modeless dialog for editing rendering hints that passes its apply and OK actions to the owning
 * SelroTia_RenderingHints_Dlg. Setup relabels the default button as a reset button. Apply loads
 * the quality hint set from the SelroTia_RenderingHints singleton into the owner, then has the
 * owner apply its changes. OK reads the owner's current hints, prints them while the owner's
 * static updating flag is set, and calls cancel. After that the owner applies changes only when
 * the dialog is not modal. Because setup makes the dialog modeless, that path runs unless the
 * modality is changed later.
 */
package selrotia.rendering;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import ts.gui.window.BaseDialog2;

/**
 * Dialog for editing rendering hints. It always forwards apply and OK to the owning
 * SelroTia_RenderingHints_Dlg.
 */
class HintsDialog extends BaseDialog2
{
  final SelroTia_RenderingHints_Dlg owner;
 
  /**
   * Both constructors run setupDialog after the owner is stored.
   */
  HintsDialog(SelroTia_RenderingHints_Dlg p_owner, Frame p_frame)
  {
  	super(p_frame);
  	owner = p_owner;
  	setupDialog();
  }

  
  HintsDialog(SelroTia_RenderingHints_Dlg p_owner, Dialog p_dialog)
  {
  	super(p_dialog);
  	owner = p_owner;
  	setupDialog();
  }
  
  
  private void setupDialog() 
  {
  	// Modeless, so isModal() returns false in onOk and the owner's changes are applied there
  	// unless the modality is changed later.
  	setModalityType(ModalityType.MODELESS);
  	
  	// The action pane may have no default button; the text and icon are replaced only when one
  	// exists.
  	JButton btnDefault = getActionPane().getDefaultButton();
  	if (btnDefault != null)
  	{
  		GuiMessages gMsg = GuiMessages.getInstance();
  	  String s = gMsg.Get("&Default");
  	  ImageIcon icon = ImageMgr.Instance().getImageIcon("/ts/gui/images/Reset.gif");
  	  btnDefault.setText(s);
  	  btnDefault.setIcon(icon);
  	}
  }
  
  	
  @Override
  public void onApply()
	{
  	// Apply always uses the singleton's quality preset. The hints are set on the owner first, so
  	// applyChanges sees them.
  	SelroTia_RenderingHints rHints = SelroTia_RenderingHints.Instance();
  	RenderingHints hints = rHints.getQualityRenderingHints();
  	owner.applyRenderingHints(hints);
  	owner.applyChanges();
  	
  	
  	super.onApply();
	} // end public void onApply()
  
  
  @Override
  public void onOk()
	{
    System.out.println("SelroTia_RenderingHints_Dlg.okIt()");
    
  	// The hints are read only so they can be printed while the updating flag is set.
  	RenderingHints hints = owner.getRenderingHints();
  	if (SelroTia_RenderingHints_Dlg.updating)
  	{
    	String s = SelroTia_RenderingHints_Dlg.hintsToString(hints);
    	System.out.println(s);
  	}
  	
  	cancel();
    // A modal dialog is just hidden; a modeless one makes the owner apply its changes after cancel
    // has run.
    if (this.isModal() == true)
    {
      this.setVisible(false);
    } else 
    {
    	owner.applyChanges();
    }
	} // end public void onOk()
}
