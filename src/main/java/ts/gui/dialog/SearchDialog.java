package ts.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

import app.gui.GuiMessages;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.IOUtil;
import app.util.MapUtil;

/**
 *  The Class <b>SearchDialog</b> shows up to seek a text value.
 */
public class SearchDialog extends WindowPlacement implements ActionListener {

  /**
   * Created in openDialog only after the panel loaded; stays null if openDialog was never called,
   * which isConfirmed and isCancelled treat as neither confirmed nor cancelled.
   */
  private SearchWindow searchWindow;
  /**
   * Package-visible so SearchWindow can reach the search text field when it is shown.
   */
  AttributeComponents searchPanel;

  /**
   * Creates the search panel. Forwarding is ON by default.
   * 
   * @return true, if successful
   */
  public boolean createSearchPanel() {
    searchPanel = new AttributeComponents();

    // set listener to this
    searchPanel.setActionListener(this);
    // Turned off before load, so the panel is built with the non-interactive setting from the
    // start.
    searchPanel.setEnabledFlag(false);

    // load xml content
    String xmlText = null;
    String xmlName = "ts.Search_Dlg";
    // The name is a constant, so this branch always runs; xmlText stays null only if reading the
    // resource fails.
    if (xmlName != null) {
      String dir = "/ts/gui/dialog/ini";
      String name = "ts.Search_Dlg" + ".ini";
      xmlText = IOUtil.Instance().readTextResource(dir, name, null, 1, false);
    }

    // The resource text goes through GuiMessages before parsing, so message keys in the layout are
    // resolved first.
    String sxml = GuiMessages.getInstance().getText(xmlText);
    if (!searchPanel.buildLayout(sxml)) {
      // On a failed load the panel is dropped, so getPanel returns null and showSearch reports a
      // view error instead of opening.
      searchPanel = null;
      return false;
    }

    // set empty border
    JComponent jc = searchPanel.getRootComponent();
    Border b = BorderFactory.createEmptyBorder(4, 4, 4, 4);
    jc.setBorder(b);

    // Forward search is preset here; getParameters also defaults SEARCH.FORWARD to true if the
    // value cannot be read.
    searchPanel.setValue("SEARCH.FORWARD", Boolean.TRUE);

    // -- formatting ---

    // Set to standard font and size
    Font font = UIManager.getFont("TextField.font");
    // Applied after load so it reaches every JComponent the layout created.
    searchPanel.setFontForClass(JComponent.class, font, true);

    return true;
  }

  /**
   * Toggles a button of the search panel on a special action event.
   * 
   * @param e
   *          Event
   */
  public void actionPerformed(ActionEvent e) {
    if (e == null || e.getSource() == null) {
      return;
    }

    // for the checkboxes: toggle the selection on a special action
    if (TSGuiUtil.isSpecialAction(e)) {
      // Only buttons such as checkboxes are flipped; other sources of a special action are
      // ignored.
      if (e.getSource() instanceof AbstractButton) {
        AbstractButton ab = (AbstractButton) e.getSource();
        ab.setSelected(!ab.isSelected());
      }
    }

  }

  /**
   * Gets the panel.
   * 
   * @return Panel
   */
  public JComponent getPanel() {

    return (searchPanel != null) ? searchPanel.getRootComponent() : null;
  }

  /**
   * Open dialog.
   * 
   * @param c Parent
   */
  public void openDialog(Component c) {
    DialogSpec spec = new DialogSpec(c);

    // The bounds are stored even when the panel is missing, so the placement is kept for a later
    // attempt.
    setBoundsString(spec.getBounds());

    if (getPanel() == null) {
      return;
    }

    // The window is owned by the frame or the dialog that DialogSpec found for the parent
    // component.
    searchWindow = spec.isFrameOwner() ? new SearchWindow(this, spec.getFrame()) : new SearchWindow(this,
        spec.getDialog());

    searchWindow.setTitle(GuiMessages.getInstance().Get("&Suchen"));
    // The panel must exist here; openDialog returned earlier when getPanel was null.
    searchWindow.getContentPane().add(getPanel(), BorderLayout.CENTER);
    searchWindow.pack();

    // Registered last, so the properties attach to a window that is already packed.
    PropertySetRegistry.getInstance().attachProperties(this);
  }

  /**
   * Shows the seek window.
   */
  public void showSearch() {

    if (getPanel() != null) {
      // Needs openDialog to have run first; otherwise searchWindow is still null.
      show(searchWindow);
    } else
      MessageDialogs.showViewError(getSavedWindow());
  }

  /**
   * Was OK-Button hit?
   * 
   * @return true, if is confirmed
   */
  public boolean isConfirmed() {
    return (searchWindow != null) ? searchWindow.isConfirmed() : false;
  }

  /**
   * Was cancel button hit?.
   * 
   * @return true, if is cancelled
   */
  public boolean isCancelled() {
    return (searchWindow != null) ? searchWindow.isCancelled() : false;
  }

  // ------------------------- parameters -----------------------------------

  /**
   * Sets the current search parameters.
   * 
   * @param params
   *          Parameters
   */
  public void setParameters(Map params) {
    // With no panel, the call is a no-op and the incoming map is ignored.
    if (searchPanel == null)
      return;

    // Only the search text is taken over; the option checkboxes keep their current state.
    String searchText = MapUtil.evalTo_String(params, "SEARCH.TEXT", null);
    searchPanel.setValue("SEARCH.TEXT", searchText);
  }

  /**
   * Gets the modified search parameters for the next search.
   * 
   * @return Map with search parameters
   */
  public Map getParameters() {
    // Returns null rather than an empty map when the panel failed to load.
    if (searchPanel == null)
      return null;

    Map params = new HashMap();
    String searchText = searchPanel.getText("SEARCH.TEXT", null);
    params.put("SEARCH.TEXT", searchText);
    // Defaults used when a value cannot be read: case option off, forward on, whole-word on.
    params.put("SEARCH.GROSS_KLEIN", searchPanel.getBoolean("SEARCH.GROSS_KLEIN", false));
    params.put("SEARCH.FORWARD", searchPanel.getBoolean("SEARCH.FORWARD", true));
    params.put("SEARCH.NUR_WORT", searchPanel.getBoolean("SEARCH.NUR_WORT", true));

    return params;
  }

  /**
   * Checks the validity of the parameter settings.
   * 
   * @return true, if successful
   */
  public boolean validateInput() {
    if (searchPanel == null)
      return false;

    String tx = searchPanel.getText("SEARCH.TEXT", null);
    // Empty or null text is rejected. A text of only blanks has a length of at least one, so it
    // passes.
    if (tx == null || tx.length() < 1) {
      // The dialog is shown over the panel, which is not null here because searchPanel was checked
      // above.
      MessageDialogs.showInvalidInput(getPanel(), new String[] {
        "" });
      return false;
    }

    return true;
  }

}
