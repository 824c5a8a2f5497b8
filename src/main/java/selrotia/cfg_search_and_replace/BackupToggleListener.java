package selrotia.cfg_search_and_replace;

import app.util.BooleanValue;

/**
 * Boolean value which initializes the backup panel when it is set.
 */
class BackupToggleListener extends BooleanValue {
  
  /**
   * Reads optionsPanel and searcher from the owning pane when the value changes.
   */
  final CfgSearchReplacePane outer;
  
  /**
   * Whether the backup panel has already been built.
   */
  private boolean backupPanelBuilt;
  
  /**
   * Constructor.
   *
   * @param owner
   *          The outer class instance
   */
  BackupToggleListener(CfgSearchReplacePane owner) {
    super();
    this.outer = owner;
  } // new
  
  /**
   * Initializes the backup panel when the value is set to true and the
   * selection index is 1.
   */
  @Override
  public void setValue(boolean value) {
    // The value is stored first, so listeners in the base class see it before the backup panel is
    // built.
    super.setValue(value);
    // Builds the backup panel once, when first set to true and the mode selector index is 1.
    if(value && !backupPanelBuilt && (outer.optionsPanel.buttonGroup.getSelectedIndex() == 1)) {
      // initComponents adds a new sub-panel every call, so it is called only once.
      backupPanelBuilt = true;
      outer.searcher.backupPanel.initComponents();
    }
  } // setValue
  
} // BackupToggleListener
