/*
 * Reloads the display configuration whenever the current project changes.
 */
package selrotia.kennzahl;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;

class ProjectChangeHandler implements ProjectChangeListener {
    ProjectChangeHandler() {
        // Registration happens in the constructor, so creating an instance is enough to subscribe.
        ProjectChangeMgr.Instance().registerProjectChangeListener(this);
    }

    @Override
    public void projectChanged() {
        Keza_ZieleDisplayPane.loadDisplayConfig();
    }
}
