/*
 * Builds the wizard's one-row strip of Previous, Next, Finish and Cancel buttons, with localized
 * labels on all four and icons on Previous and Next. The panel only creates and places the
 * buttons; WizardDialog fetches them through the getters and gives them action commands, listeners
 * and enabled states.
 */
package selrotia.wizarddialog;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import ts.gui.tablelayout2.TableLayout;

class ButtonPanel extends JPanel {

  private JButton previousButton;
  private JButton nextButton;
  private JButton finishButton;
  private JButton cancelButton;

  public ButtonPanel() {
    // The null layout is replaced by the TableLayout set below once the columns are defined.
    super(null);
    // Column widths: four button columns of 0.225 and two spacer columns of 0.05, one between Next
    // and Finish and one between Finish and Cancel, adding up to 1.0.
    double f = 0.225D;
    TableLayout tablelayout = new TableLayout();
    double pl1[] = { f, f, 0.050000000000000003D, f, 0.050000000000000003D, f };
    double pl2[] = { -2D };
    tablelayout.setHGap(2);
    tablelayout.setColumnsAndRows(pl1, pl2);
    setLayout(tablelayout);
    previousButton = new JButton();
    String str = GuiMessages.getInstance().Get("&Wizard.Previous");
    previousButton.setText(str);
    ImageIcon imageicon = ImageMgr.Instance().getImageIcon(
        "/selrotia/wizarddialog/images/Previous.gif");
    previousButton.setIcon(imageicon);
    nextButton = new JButton();
    String str2 = GuiMessages.getInstance().Get("&Wizard.Next");
    nextButton.setText(str2);
    ImageIcon imageicon2 = ImageMgr.Instance().getImageIcon(
        "/selrotia/wizarddialog/images/Next.gif");
    nextButton.setIcon(imageicon2);
    // The text sits left of the icon, so the Next arrow comes after the label.
    nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
    // Finish and Cancel get text only, no icon.
    finishButton = new JButton();
    String str3 = GuiMessages.getInstance().Get("&Wizard.Finish");
    finishButton.setText(str3);
    cancelButton = new JButton();
    String str4 = GuiMessages.getInstance().Get("&Wizard.Cancel");
    cancelButton.setText(str4);
    TableLayout.addCell(this, 0, 0, null, previousButton);
    TableLayout.addCell(this, 1, 0, null, nextButton);
    // One-pixel rigid areas fill the spacer columns so they hold only empty space.
    TableLayout.addCell(this, 2, 0, null, Box.createRigidArea(new Dimension(1, 1)));
    TableLayout.addCell(this, 3, 0, null, finishButton);
    TableLayout.addCell(this, 4, 0, null, Box.createRigidArea(new Dimension(1, 1)));
    TableLayout.addCell(this, 5, 0, null, cancelButton);
  }

  public JButton getPreviousButton() {
    return previousButton;
  }

  public JButton getNextButton() {
    return nextButton;
  }

  public JButton getFinishButton() {
    return finishButton;
  }

  public JButton getCancelButton() {
    return cancelButton;
  }

}
