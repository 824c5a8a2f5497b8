/*
 * The window for the check pane; every setVisible call, whether it shows or hides the window, also
 * stops a running audit.
 */
package selrotia.vstkp;

import javax.swing.JFrame;

class VstkpFrame extends JFrame {

  final VstkpPane pane;

  public VstkpFrame(VstkpPane pane, String title) {
    super(title);
    this.pane = pane;
  }

  @Override
  public void setVisible(boolean state) {
    super.setVisible(state);

    pane.stopAudit();
  }

}
