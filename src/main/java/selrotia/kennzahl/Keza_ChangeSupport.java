/*
 * Lazily created singleton that holds the listeners for indicator changes; fireKezaChanged calls
 * kezaChanged on each registered listener.
 */
package selrotia.kennzahl;

import java.util.HashSet;
import java.util.Set;

/**
 *
 * Registriert alle interessierten Objekte fuer Kennzahlen-Change-Events.
 * <ol>
 * <li> Informiert alle angemeldeten Empfänger über die Änderung.</li>
 * </ol>
 */
public final class Keza_ChangeSupport
{
    private Set<ChangeListener> listeners;
    ///////////////////////////////////////////////////////////////////////////

    public static Keza_ChangeSupport Instance()
    {
        // Created on the first call and reused by every later call.
        if(instance == null) instance = new Keza_ChangeSupport();
        return instance;
    }

    private Keza_ChangeSupport()
    {
        listeners = new HashSet<ChangeListener>();
    }
    private static Keza_ChangeSupport instance;
    ///////////////////////////////////////////////////////////////////////////

    public void registerKezaChangeListener(ChangeListener ks_listener)
    {
        // A null listener is ignored, and the HashSet keeps one entry per equal listener, so
        // registering it twice still gives a single notification.
        if(ks_listener != null) listeners.add(ks_listener);
    }

    public void unregisterKezaChangeListener(ChangeListener ks_listener)
    {
        if(ks_listener != null) listeners.remove(ks_listener);
    }
    /*------------------------------------------------------------------------------------*/

    /**
     * Den Empfaengern wird der Wechsel der Kennzahlen "angesagt".
     */
    public void fireKezaChanged()
    {
        int size = listeners.size();
        // Listeners are called in HashSet order, not in registration order. A listener that
        // registers or unregisters inside kezaChanged makes this loop throw
        // ConcurrentModificationException.
        for(ChangeListener listener : listeners)
        {
            if(listener != null)
            {
                listener.kezaChanged();
            }
        }
    }
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Implementierende Objekte behandeln das "change event".
     */
    public interface ChangeListener
    {
       void kezaChanged();
    }
}
