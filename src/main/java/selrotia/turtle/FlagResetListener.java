package selrotia.turtle;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;

/**
 * Makes the chain renderer read its display settings again when another project is opened.
 */
class FlagResetListener implements ProjectChangeListener {

  FlagResetListener() {
    ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }

  @Override
  public void projectChanged() {
    // The next render then reads the settings of the newly opened project.
    IndexedNameRenderer.settingsLoaded = false;
  }
}
