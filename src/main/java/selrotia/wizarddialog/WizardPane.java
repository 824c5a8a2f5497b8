/*
 * Abstract base for one wizard step panel. Subclasses give its result, say whether Next and Finish
 * are allowed, supply or reuse the next pane, and react when returned to.
 */
package selrotia.wizarddialog;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public abstract class WizardPane extends JPanel {

  private WizardDialog dialog;

  protected WizardPane(LayoutManager lm) {
    super(lm);
  }

  public WizardDialog getDialog() {
    return dialog;
  }

  public void setDialog(WizardDialog dialog) {
    this.dialog = dialog;
  }

  public abstract Object getResult();

  public abstract void onReturn();

  public abstract boolean canRedisplayNext();

  public abstract boolean canFinish();

  public abstract WizardPane getNextPane();

  public abstract boolean hasNext();
}
