/*
 * Keeps a lazily created single registry of project-change listeners. A LinkedHashSet holds each
 * listener once and keeps registration order, and notifyProjectChanged calls projectChanged on
 * each one in that order. Null listeners are ignored when registering and removing.
 */
package selrotia;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ProjectChangeMgr {
	
	private Set<ProjectChangeListener> listeners = new LinkedHashSet<ProjectChangeListener>();
	
	private static ProjectChangeMgr instance = null;
	public static ProjectChangeMgr Instance(){
		if(instance==null){
			instance = new ProjectChangeMgr();
		}
		return instance;
	}
	private ProjectChangeMgr(){
	}
	
	public void registerProjectChangeListener(ProjectChangeListener listener){
		if (listener != null){
			this.listeners.add(listener);
		}
	}
	
	public void unregisterProjectChangeListener(ProjectChangeListener listener){
		if (listener != null){
			this.listeners.remove(listener);
		}
	}
	
	public void notifyProjectChanged() {
		int nListeners = listeners.size();
		for(ProjectChangeListener listener: listeners){
			if (listener != null){
				listener.projectChanged();
			}
		}
	}	
}
