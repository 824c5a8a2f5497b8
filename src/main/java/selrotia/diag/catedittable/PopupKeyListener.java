/*
 * Key handling for the combo-box cell editor. Alt+Up or Alt+Down toggles the popup. Enter ends the
 * edit once the popup is closed. Escape closes an open popup and cancels the edit. Presses with
 * Ctrl, Shift or AltGr held are ignored.
 */
package selrotia.diag.catedittable;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Key-Listener fuer den ComboBoCellEditor um Alt+Pfeiltaste, Esc und Enter abzuarbeiten.
 * 
 */
class PopupKeyListener implements KeyListener
{
  final CategoryEditTable cell;
  final EditComboBox comboBox;
  final ComboBoxCellEditor editor;
  PopupKeyListener(ComboBoxCellEditor cellEditor, CategoryEditTable cc, EditComboBox cb)
  {
    editor = cellEditor;
    cell = cc;
    comboBox = cb;
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyPressed(KeyEvent e)
  {
    if (e == null)
      return;
    CategoryEditTable gt = editor.owner;
    char ch = e.getKeyChar();
    boolean ctrl = e.isControlDown();
    boolean shift = e.isShiftDown();
    boolean alt = e.isAltDown();
    boolean altGraph = e.isAltGraphDown();
    int keyCode = e.getKeyCode();
    int modifiers = e.getModifiersEx();
    // Any of Ctrl, Shift or AltGr makes the listener return at once, so those combinations never
    // toggle, commit or cancel.
    boolean controlFack = (ctrl | shift | altGraph);

    if (controlFack)
      return; // mit Strg-Leer/L etc. nicht pruefen.
    // Only Alt with the Up or Down arrow counts here; the popup flips between open and closed.
    boolean shiftLeer = alt && (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN);
    if (shiftLeer)
    {
      System.out.println("space");
      boolean popVisi = comboBox.isPopupVisible();
      comboBox.setPopupVisible(!popVisi);
      return;
    }

    if (alt == false && keyCode == KeyEvent.VK_ENTER)
    {
      System.out.println("enter");
      KeyListener[] vals = comboBox.getKeyListeners();
      int valsLen = (vals != null ? vals.length : 0);
      // Enter with the popup open returns without stopping the edit; only Enter with the popup
      // closed commits the cell.
      if (!comboBox.isPopupVisible())
      {
        editor.stopCellEditing();
      }
      return;
    }

    // ESC: Popup schliessen und Eingabe annulieren
    if (alt == false && keyCode == KeyEvent.VK_ESCAPE)
    {
      System.out.println("escape");
      // Escape with the popup already closed does nothing here.
      if (comboBox.isPopupVisible())
      {
        comboBox.setPopupVisible(false);
        editor.cancelCellEditing();
      }
      return;
    }
    return;

  }
}

// EOF
