package app.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import app.gui.border.SingleBevelBorder;

/**
* Extented JButton, which provides a simple mouse-over and border-on-push
* effect. The button also suppresses the focus and is not focusable.
*/
public class ToolbarButton extends JButton 
  implements MouseListener {
   
   /**
    * Bevel type 0 is used for the raised hover look and 1 for the lowered pressed look.
    */
   private static final Border raisedBorder = new SingleBevelBorder(0);
   
   private static final Border loweredBorder = new SingleBevelBorder(1);
   
   private static final Border paddingBorder = new EmptyBorder(1,1,1,1);
   
   /**
    * Same size as the bevel borders, so changing state does not shift the icon.
    */
   private static final Border blankBorder = new EmptyBorder(1,1,1,1);
   
   /**
   * A border displayed when the button is hovered by the mouse.
   */
   private Border hoverBorder;
   
   /**
   * A border displayed when the button is pressed.
   */
   private Border pressedBorder;
   
   /**
   * The border displayed idle (when the button doesn't have control).
   */
   private Border idleBorder;
   
   /**
   * Holds true while the button is being pointed by the mouse.
   */
   private boolean hovered = false;
   
   /**
   * Constructs a button to be used for the toolbar.
   */
   public ToolbarButton() {
      super();
      init();
   }
   
   /**
   * Constructs a button from Action object to be used for the toolbar.
   * The action's text label is not shown on the button.
   * @param action the action to use to create the button
   * @see #ToolbarButton(javax.swing.Action, boolean)
   */
   public ToolbarButton(Action action) {
      this(action, false);
   }
   
   /**
   *
   * @param action the action to use to create the button
   * @param keepText if false, the button's text is cleared.
   * @see #ToolbarButton(javax.swing.Action)
   */
   public ToolbarButton(Action action, boolean keepText) {
      super(action);
      if (keepText==false) {
         setText("");
      }
      init();
   }
   
   /**
   * Initialize the button, create borders, set margin and add the 
   * required event listener to implement button-pressed and mouse-
   * over functionality.
   */
   private final void init() {
      hoverBorder = BorderFactory.createCompoundBorder(raisedBorder, paddingBorder);
      pressedBorder = BorderFactory.createCompoundBorder(loweredBorder, paddingBorder);
      idleBorder = BorderFactory.createCompoundBorder(blankBorder, paddingBorder);
      
      // Set internal margin, so that icons don't hurt edges.
      setMargin(new java.awt.Insets(2,2,2,2));
      
      setBorder(idleBorder);
      addMouseListener(this);
      // Along with isFocusable returning false, this keeps toolbar clicks from taking focus away
      // from the working component.
      this.setRequestFocusEnabled(false);
      this.setFocusCycleRoot(true);
   }
   
   public boolean isFocusable() {
      return false;
   }
   
   /**
   * MouseListener method.
   */
   public void mousePressed(MouseEvent e) {
      // The pressed border shows only while the mouse is over the button, so a press that began
      // elsewhere has no effect.
      if (hovered && isEnabled()) {
         setBorder(pressedBorder);
      }
   }
   
   /**
   * MouseListener method.
   */
   public void mouseReleased(MouseEvent e) {
      if (hovered && isEnabled()) {
         setBorder(hoverBorder);
      }
   }
   
   /**
   * MouseListener method.
   */
   public void mouseClicked(MouseEvent e) {
   }
   
   /**
   * MouseListener method.
   */
   public void mouseEntered(MouseEvent e) {
      if (isEnabled()) {
         hovered = true;
         setBorder(hoverBorder);
      }
   }
   
   /**
   * MouseListener method.
   */
   public void mouseExited(MouseEvent e) {
      // While disabled the state is not reset, so hovered may remain true from before the button
      // was disabled.
      if (isEnabled()) {
         hovered = false;
         setBorder(idleBorder);
      }
   }
   
   /**
   * Overrided to set the border to idle border, thus reset the 
   * button's border state in case it was modified by a previous 
   * hovered/pressed state.
   */
   public void addNotify() {
      // A button re-added after being removed while hovered would otherwise keep a stale border.
      super.addNotify();
      hovered = false;
      setBorder(idleBorder);
   }
   
   /**
   * Sets the button up from the properties of the given Action,
   * ignoring its mnemonic.
   * @param action the Action associated with this button
   */
   protected void configurePropertiesFromAction(Action action) {
      // MnemonicKey is listed but skipped, so no mnemonic is ever applied from the action. A null
      // action clears text, tooltip, icon and command and enables the button.
      String propertyName[] = {"MnemonicKey", "Name", "ShortDescription", "SmallIcon", "ActionCommandKey", "enabled"};
      for (int i=0; i<propertyName.length; i++) {
         String propName = propertyName[i];
         if (propName==null || propName.equals("MnemonicKey")) continue;
         if (propName.equals("Name")) {
            setText(action!=null ? (String)action.getValue(propName) : null);
         }
         else if (propName.equals("ShortDescription")) {
            setToolTipText(action!=null ? (String)action.getValue(propName) : null);
         }
         else if (propName.equals("SmallIcon")) {
            setIcon(action!=null ? (Icon)action.getValue(propName) : null);
         }
         else if (propName.equals("ActionCommandKey")) {
            setActionCommand(action!=null ? (String)action.getValue(propName) : null);
         }
         else if (propName.equals("enabled")) {
            setEnabled(action!=null ? action.isEnabled() : true);
         }
      }
   }

}
