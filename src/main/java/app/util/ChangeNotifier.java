/*
 * Marks an Observable as changed and notifies its observers in one call, passing a parameter
 * through.
 */
package app.util;

import java.util.Observable;

/**
 * ObservableObject Helper for notifyChanged()
 * 
 */

class ChangeNotifier extends Observable
{

final ObservableNotifier owner;

ChangeNotifier(ObservableNotifier owner) {
    this.owner = owner;
}

public void notifyChanged(Object param) {
    // notifyObservers informs no one unless the changed flag is set first.
    setChanged();
    notifyObservers(param);
}

}
