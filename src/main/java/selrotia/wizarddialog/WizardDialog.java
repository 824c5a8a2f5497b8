/*
 * Generic wizard dialog that shows one WizardPane at a time above a Previous/Next/Finish/Cancel
 * strip and keeps the panes reached in a list indexed by step. The panes steer it: hasNext and
 * canFinish set the Next and Finish buttons, getNextPane supplies a new step, canRedisplayNext
 * decides whether a stored later pane is reused, and onReturn runs on the pane being returned to.
 * initialize must run before the dialog is shown, since it builds the buttons. Each showing
 * restarts at step 0.
 */
package selrotia.wizarddialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import app.gui.GuiMessages;

public class WizardDialog extends JDialog implements ActionListener {

  /**
   * Set from the current pane by finish; initialize and cancel clear it.
   */
  private Object result;
  private int stepIndex;
  private WizardPane currentPane;
  /**
   * Entry i holds the pane for step i. Entries after the current step survive going back, so they
   * can be reused.
   */
  private List panes;
  private JButton previousButton;
  private JButton nextButton;
  private JButton finishButton;
  private JButton cancelButton;
  private boolean cancelled;
  private String titlePrefix = "";

  public WizardDialog(JDialog parent, boolean modal, String title, WizardPane firstPane) {
    super(parent, title, modal);
    initialize(firstPane);
  }

  public WizardDialog(JFrame parent, boolean modal, String title, WizardPane firstPane) {
    super(parent, title, modal);
    initialize(firstPane);
  }

  /**
   * These two constructors skip initialize, so the caller must run it before use.
   */
  public WizardDialog(JDialog parent, boolean modal, String title) {
    super(parent, title, modal);
  }

  public WizardDialog(JFrame parent, boolean modal, String title) {
    super(parent, title, modal);
  }

  public final void initialize(WizardPane firstPane) {
    result = null;
    currentPane = firstPane;
    stepIndex = 0;
    panes = new ArrayList();
    panes.add(firstPane);
    setContentPane(createButtonPanel());
    String stepstr = GuiMessages.getInstance().Get("&Step");
    String titlePrefix2 = titlePrefix != null && titlePrefix.length() > 0? titlePrefix + ": ": "";
    // Example: prefix 'Wizard' at step index 0 gives 'Wizard: ' plus the Step message and ' 1'. An
    // empty prefix drops the 'Wizard: ' part.
    setTitle(titlePrefix2 + stepstr + " " + (stepIndex + 1));
    // Doing nothing on close lets the window listener alone decide, and it routes closing
    // through cancel().
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new DialogWindowListener(this));
  }
  
  public void setTitlePrefix(String titlePrefix) {
    this.titlePrefix = (titlePrefix != null? titlePrefix: "");
  }

  public Object getResult() {
    return result;
  }

  public int getStepIndex() {
    return 0;
  }

  private boolean hasPreviousStep() {
    return stepIndex > 0;
  }

  private boolean canGoNext() {
    return currentPane.hasNext();
  }

  public boolean canFinish() {
    return currentPane.canFinish();
  }

  public WizardPane getPane(int i) {
    // Out-of-range indices give null, which goNext and goPrevious treat as no stored pane.
    if (i <= -1 || i >= panes.size())
      return null;
    else
      return (WizardPane)panes.get(i);
  }

  public void actionPerformed(ActionEvent actionEvent) {
    String actionCommand = actionEvent.getActionCommand();
    // The commands match those set in createButtonPanel; any other command is ignored.
    if (actionCommand.equals("nextButton"))
        goNext();
    else
      if (actionCommand.equals("previousButton"))
          goPrevious();
      else
        if (actionCommand.equals("finishButton"))
            finish();
        else
          if (actionCommand.equals("cancelButton"))
              cancel();
  }

  public void goPrevious() {
    if (stepIndex > 0) {
      WizardPane prevPane = getPane(stepIndex - 1);
      if (prevPane != null) {
        prevPane.onReturn();
        getContentPane().remove(currentPane);
        getContentPane().add(prevPane);
        stepIndex--;
        currentPane = prevPane;
        String stepstr = GuiMessages.getInstance().Get("&Step");
        String titlePrefix2 = titlePrefix != null && titlePrefix.length() > 0? titlePrefix + ": ": "";
        setTitle(titlePrefix2 + stepstr + " " + (stepIndex + 1));
        updateButtons();
        // pack lays the new pane out, then the old size is restored so the window does not resize.
        Dimension size = getSize();
        pack();
        setSize(size);
        repaint();
      }
    }
  }

  public void goNext() {
    // Example: after going back from step 1 to step 0, pane 1 is still stored. The current pane's
    // canRedisplayNext then decides between reusing it and asking getNextPane for a new one.
    WizardPane nextPane = getPane(stepIndex + 1);
    if (nextPane != null) {
      if (!currentPane.canRedisplayNext())
        nextPane = currentPane.getNextPane();
    } else {
      nextPane = currentPane.getNextPane();
    }
    stepIndex++;
    if (stepIndex < panes.size())
      panes.set(stepIndex, nextPane);
    else
      panes.add(nextPane);
    getContentPane().remove(currentPane);
    getContentPane().add(nextPane);
    currentPane = nextPane;
    String stepstr = GuiMessages.getInstance().Get("&Step");
    String titlePrefix2 = titlePrefix != null && titlePrefix.length() > 0? titlePrefix + ": ": "";
    setTitle(titlePrefix2 + stepstr + " " + (stepIndex + 1));
    updateButtons();
    Dimension size = getSize();
    pack();
    setSize(size);
    repaint();
  }

  public void finish() {
    // Only stores the result; hiding the dialog is left to overrides.
    result = currentPane.getResult();
  }

  public void cancel() {
    result = null;
    cancelled = true;
    setVisible(false);
  }

  public void setVisible(boolean visible) {
    // Index -1 makes goNext land on step 0, normally reusing pane 0, and refresh the title and
    // buttons.
    if (visible) {
      cancelled = false;
      stepIndex = -1;
      goNext();
    }
    super.setVisible(visible);
  }

  public void updateButtons() {
    previousButton.setEnabled(stepIndex > 0);
    nextButton.setEnabled(canGoNext());
    finishButton.setEnabled(canFinish());
    cancelButton.setEnabled(true);
  }

  public boolean isCancelled() {
    return cancelled;
  }

  private JPanel createButtonPanel() {
    int len = 4;
    JPanel retPanel = new JPanel(new BorderLayout());
    retPanel.setBorder(BorderFactory.createEmptyBorder(len, len, len, len));
    // Reads entry 0 of panes, so the list must be filled first, as initialize does.
    Object firstObj = panes.get(0);
    if (firstObj instanceof JComponent) {
      retPanel.add((JComponent)firstObj, "Center");
    }
    ButtonPanel buttonPanel = new ButtonPanel();
    cancelButton = buttonPanel.getCancelButton();
    cancelButton.setActionCommand("cancelButton");
    cancelButton.addActionListener(this);
    cancelButton.setEnabled(true);
    previousButton = buttonPanel.getPreviousButton();
    previousButton.setActionCommand("previousButton");
    previousButton.addActionListener(this);
    // Previous and Finish start disabled and Next enabled until updateButtons asks the pane.
    previousButton.setEnabled(false);
    nextButton = buttonPanel.getNextButton();
    nextButton.setActionCommand("nextButton");
    nextButton.addActionListener(this);
    nextButton.setEnabled(true);
    finishButton = buttonPanel.getFinishButton();
    finishButton.setActionCommand("finishButton");
    finishButton.addActionListener(this);
    finishButton.setEnabled(false);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
    retPanel.add(buttonPanel, "South");
    return retPanel;
  }
}
