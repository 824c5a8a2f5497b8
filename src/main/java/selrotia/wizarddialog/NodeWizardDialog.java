/*
 * Two-step wizard made of the file selection pane and the selection summary pane, with a localized
 * title prefix. It listens for project changes. When the chosen PATH is excluded by EytFiles, its
 * finish shows a message and keeps the dialog open.
 */
package selrotia.wizarddialog;

import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ts.gui.window.MessageDialogs;
import app.util.MapUtil;

import selrotia.EytFiles;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;

public class NodeWizardDialog extends WizardDialog implements ProjectChangeListener {

  private FileSelectionPane fileSelectionPane;

  SelectionSummaryPane summaryPane;

  public NodeWizardDialog(JDialog parent, boolean procChain, boolean modal) {
    super(parent, modal, "");
    setup(procChain);
  }

  public NodeWizardDialog(JFrame parent, boolean procChain, boolean modal) {
    super(parent, modal, "");
    setup(procChain);
  }

  /**
   * Called from both constructors, which use the superclass constructors that skip initialize.
   * initialize must come before updateButtons because it creates the buttons.
   */
  private final void setup(boolean procChain) {
    String title = SelroTiaMsg.Instance().Get("&Seitenverweis_anlegen");
    setTitlePrefix(title);
    fileSelectionPane = new FileSelectionPane(this, procChain);
    // Built here so it exists before the file pane hands its selection over on Next.
    summaryPane = new SelectionSummaryPane(this);
    initialize(fileSelectionPane);
    updateButtons();
    ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }

  // implementiert das Interface ProjectChangeListener
  public void projectChanged() {
    fileSelectionPane.refresh();
  }

  @Override
  public void finish() {
    super.finish();
    Object result = getResult();
    System.out.println("-----RectDown_Node_WizardDialog.doFinish.result=" + result);
    if (result instanceof Map) {
      Map resultMap = (Map)result;
      String dirPath = MapUtil.evalTo_String(resultMap, "PATH", null);
      // Results that are not maps skip this check, and the dialog simply hides.
      if (EytFiles.isExcluded(dirPath)) {
        String msg1 = SelroTiaMsg.Instance().Get("&Ungueltiges Element ausgewaehlt (moegl. Archiv)");
        MessageDialogs.showMessage(this, msg1);
        return;
      }
    }
    setVisible(false);
  }

}
