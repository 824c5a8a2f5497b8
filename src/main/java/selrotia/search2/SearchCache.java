/*
 * Base class for a search table that loads lazily. Subclasses fill the store in loadEntries, and
 * search loads once before it queries the store. stop() sets a flag that the load loop checks, and
 * reset() empties the table so the next search reloads it.
 */
package selrotia.search2;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import app.util.Stoppable;

import selrotia.IdProperty_Array;

abstract class SearchCache implements Stoppable {
	/**
	 * Shared by every graph in a load; subclasses reset it with setIdText for each graph.
	 */
	protected IdProperty_Array idProperties = new IdProperty_Array();
	protected boolean loaded;
	protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	protected SearchStore store;

	/**
	 * SearchTask sets the flag back to false before each search, so a stop only ends the load that
	 * is running.
	 */
	protected boolean[] stopped = new boolean[1];

	SearchCache(SearchStore store) {
		stopped[0] = false;
		this.store = store;
	}

	public void addChangeListener(PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener(l);
	}
	public void removeChangeListener(PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener(l);
	}
	@Override
	public void stop() {
		stopped[0] = true;
	}
	/**
	 * Clears the store table through clearTable and forces a reload on the next search.
	 */
	public void reset() {
		store.clearTable();
		loaded = false;
	}

	protected abstract void loadEntries();

	/**
	 * The first call loads in the calling thread before the query.
	 */
	public List search(String input) {
		if (!loaded) {
			loadEntries();
		}
		return store.search(input);
	}
}
