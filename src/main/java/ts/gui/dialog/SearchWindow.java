/*
 * Window that hosts the search panel of SearchDialog. OK closes it only after the owner's input
 * check passes, and each showing moves focus to the search-text field with its text selected.
 */
package ts.gui.dialog;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.text.JTextComponent;

import app.gui.GuiMessages;
import ts.gui.window.ActionDialog;

/**
 * The Class <b>SearchWindow</b>
 */
class SearchWindow extends ActionDialog {
  final SearchDialog owner;

  SearchWindow(SearchDialog owner, Frame frame) {
    super(frame);
    this.owner = owner;
    initControls();
  }

  SearchWindow(SearchDialog owner, Dialog dlg) {
    super(dlg);
    this.owner = owner;
    initControls();
  }

  private final void initControls() {
    String props = "&Suchen";
    String text = GuiMessages.getInstance().Get(props);
    setTitle(text);
  }

  /**
   * On Ok-Button.
   */
  @Override
  public void onOk() {

    // On an empty search text, validateInput shows its own error message and returns false, so the
    // window stays open and unconfirmed.
    if (owner.validateInput()) {
      markConfirmed();
      setVisible(false);
    }
  }

  @Override
  protected void onShown() {
    // set focus to component of search text
    JTextComponent jtc = (owner.searchPanel != null) ? owner.searchPanel.getTextComponent("SEARCH.TEXT") : null;
    if (jtc != null) {
      jtc.requestFocusInWindow();
      jtc.selectAll();
    }
  }

}
