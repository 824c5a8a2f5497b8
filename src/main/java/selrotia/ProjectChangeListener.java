package selrotia;

/**
 * Callback run by ProjectChangeMgr when the current project changes.
 */
public interface ProjectChangeListener {
  void projectChanged();
}
