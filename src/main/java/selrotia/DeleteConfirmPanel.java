/*
 * Shows a modal confirmation whose body is one shared panel with a caption, an icon label, a
 * message and two checkboxes, and turns the answer into a bit mask of what to delete.
 * confirmDelete builds the panel on first use and reuses it, so checkbox states carry over from
 * one call to the next. Button captions are switched to Ok and Cancel only around the dialog call.
 */
package selrotia;

import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;

class DeleteConfirmPanel extends JPanel
{
  private JLabel deleteLabel;
  private JLabel iconLabel;
  private JLabel messageLabel;
  private AbstractButton elementCheckBox;
  private AbstractButton referenceCheckBox;
  /**
   * Bit flags combined by confirmDelete: with both boxes ticked the result is 1 | 2 = 3, and with
   * none ticked or on cancel it is 0.
   */
  public static final int MODE_NONE       = 0;
  public static final int MODE_ELEMENT    = 1;
  public static final int MODE_REFERENCES = 2;
  
  private static DeleteConfirmPanel instance; // gemeinsame Instanz fuer alle Typen
  
  /**
   * Starts with no layout manager; the label and checkbox fields stay null until buildLayout runs,
   * so the panel must be built before confirmDelete touches them.
   */
  DeleteConfirmPanel() { super(null); }

  final void buildLayout() 
  { setLayout(null);
		
    // One column and five rows, one row for each of the five components added below.
    TableLayout tl = new TableLayout();
    double col[]= { -2.0 };
    double row[]= { -2.0, -2.0, -2.0, -2.0, -2.0 };
    tl.setHGap(4);
    tl.setVGap(6);
    tl.setSizes(col,row);
    setLayout(tl);  
        
    deleteLabel = new JLabel();
    String text = GuiMessages.Instance().Get("&Delete");
    deleteLabel.setText(text);
	ImageIcon icon = ImageMgr.Instance().getImageIcon("/ts/gui/images/Remove.gif");
    deleteLabel.setIcon(icon);
    deleteLabel.setHorizontalAlignment(SwingConstants.LEFT);
    TableLayout.addComponent(this, 0, 0, null, deleteLabel);  
    
    iconLabel = new JLabel();
    iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
    TableLayout.addComponent(this, 0, 1, null, iconLabel);  
    
    messageLabel = new JLabel();
    messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
    TableLayout.addComponent(this, 0, 2, null, messageLabel);  
    
    elementCheckBox = new JCheckBox();
    text = SelroTiaMsg.Instance().Get("Element_loeschen");
    elementCheckBox.setText(text);
    // Both boxes start ticked; because the panel is shared, later dialogs show whatever the user
    // left them at.
    elementCheckBox.setSelected(true);
    TableLayout.addComponent(this, 0, 3, null, elementCheckBox);  
    
    referenceCheckBox = new JCheckBox();
    text = SelroTiaMsg.Instance().Get("Referenzen_loeschen");
    referenceCheckBox.setText(text);
    referenceCheckBox.setSelected(true);
    text = SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten_Verwandte_Prozesse_entfernen");
    referenceCheckBox.setToolTipText(text);
    TableLayout.addComponent(this, 0, 4, null, referenceCheckBox);  
    
    // Applies the configured text-field font to the panel's JComponent children.
    Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    TSGuiUtil.setFontForClass(this, JComponent.class, font, true);
    
    int VSPACE = 8;
    setBorder(new EmptyBorder(VSPACE, VSPACE, VSPACE, VSPACE));
  }
  
  /**
   * Returns a MODE_ bit mask: OK adds MODE_ELEMENT and MODE_REFERENCES for each ticked box, while
   * Cancel or closing the window returns MODE_NONE.
   */
  public static int confirmDelete(Component parent, String caption, Icon icon, String message)
  { int returnValue = MODE_NONE;
    if (instance == null)
    { instance = new DeleteConfirmPanel();
      instance.buildLayout();
    }
    instance.iconLabel.setIcon(icon);
    instance.iconLabel.setText(caption);
    instance.messageLabel.setText(message);
  
    String title = GuiMessages.Instance().Get("&Element_loeschen");
    
    // showConfirmDialog blocks until the dialog closes, so the Ok/Cancel captions apply only to
    // this dialog; restoreButtonTexts runs straight after it.
    OptionPaneDefaults.restoreButtonDefaults();
    OptionPaneDefaults.setButtonText("yes", GuiMessages.Instance().Get("&Ok"));
    OptionPaneDefaults.setButtonText("no", GuiMessages.Instance().Get("&Cancel"));
    int option = JOptionPane.showConfirmDialog(parent, instance,
      title, JOptionPane.YES_NO_OPTION,
      JOptionPane.QUESTION_MESSAGE, null);
    OptionPaneDefaults.restoreButtonTexts();
    
    // JOptionPane's OK_OPTION and YES_OPTION are both 0, so this matches the Yes button shown here
    // with the Ok caption; closing the window gives CLOSED_OPTION and falls through.
    if (option == JOptionPane.OK_OPTION)
    { // Ziel- und Kommandotyp auslesen
      boolean modeElement = instance.elementCheckBox.isSelected();
      boolean modeReferences = instance.referenceCheckBox.isSelected();
      if (modeElement) returnValue |= MODE_ELEMENT;    
      if (modeReferences) returnValue |= MODE_REFERENCES;    
    } 
    
    return returnValue;
  }
}
