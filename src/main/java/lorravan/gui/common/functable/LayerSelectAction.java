/*
 * Background task created for a level choice, reading the chooser's window, settings, table,
 * active flag, maximum level and observers directly.
 */
package lorravan.gui.common.functable;

import java.util.Map;

import app.gui.BackgroundTask;
import app.util.ObservableNotifier;

/**
 * Marks the window busy, then on finish shows the rows up to the chosen level and tells observers.
 */
class LayerSelectAction extends BackgroundTask {
  final int layerNumber;
  
  final LevelChooser parent;
  
  LayerSelectAction(LevelChooser ownerArg, int layerNumberArg) {
    this.parent = ownerArg;
    this.layerNumber = layerNumberArg;
  }
  
  @Override
  public Object compute() {
    if (this.parent.window != null)
      this.parent.window.setBusy(true); 
    return null;
  }
  
  @Override
  public void onStart() {
    // Levels are hidden only while the chooser is not active, but observers are told of the new
    // level either way, under EBENEN_NUMBER.
    if (!this.parent.active && this.parent.settings != null && this.parent.table != null)
      this.parent.settings.hideLevels(this.parent.table, this.layerNumber, this.parent.maxLevel); 
    Map map = ObservableNotifier.createMessage(this.parent, "EbenenChooser.ebeneChanged");
    map.put("EBENEN_NUMBER", this.layerNumber);
    this.parent.observers.notifyWithMap(map);
    if (this.parent.window != null)
      this.parent.window.setBusy(false); 
  }
}
