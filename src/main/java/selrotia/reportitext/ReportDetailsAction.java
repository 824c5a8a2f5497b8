/*
 * Swing action labelled with the given command string that keeps a settings panel reference; when
 * triggered, it prints a fixed trace line to standard output.
 */
package selrotia.reportitext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReportDetailsAction extends AbstractAction
  {
  final ReportDetailSettingsPanel settings;

  ReportDetailsAction(ReportDetailSettingsPanel settings, String cmd)
    {
    super(cmd);
    this.settings = settings;
    }

  @Override
  public void actionPerformed(ActionEvent e)
    {
    System.out.println("ProzessReport_Details_Settings.createTable().new AbstractAction() {...}.actionPerformed()");
    }
  } // class ReportDetailsAction
// EOF
