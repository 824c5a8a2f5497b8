/*
 * Adapts an ActionListener into a Swing Action whose action command is fixed when it is built.
 * actionPerformed forwards the event to the listener, and when that listener is also an Action,
 * its values and enabled state are read from it. Calls that would change values or enabled state,
 * or add or remove property listeners, are ignored, so the object keeps the state it was built
 * with.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * An action that forwards to the passed listener and reports the passed action command.
 * 
 * If the listener is itself an Action, its values and enabled state are used.
 */
final class ListenerAction implements Action {

    private final ActionListener listener;
    private final String actionCommand;

    private final Action delegate;

    ListenerAction(final ActionListener listener, final String actionCommand) {
        this.listener = listener;

        // instanceof is false for null, so a null listener also leaves delegate null.
        if (listener instanceof Action) {
            this.delegate = (Action) listener;
        } else {
            this.delegate = null;
        }

        this.actionCommand = actionCommand;
    }

    @Override
    public Object getValue(final String key) {
        if (key == null) {
            return null;
        }

        // The command key is answered before the delegate is asked, so the stored command wins
        // over any command the delegate holds.
        if (key.equals(Action.ACTION_COMMAND_KEY)) {
            return this.actionCommand;
        }

        if (this.delegate != null) {
            return this.delegate.getValue(key);
        } else {
            if (key.equals(Action.NAME)) {
                return "ActionStandin";
            } else {
                return null;
            }
        }
    }

    @Override
    public void putValue(final String key, final Object value) {
    }


    @Override
    public boolean isEnabled() {
        // A null listener reports disabled, which fits actionPerformed doing nothing in that case.
        if (this.listener == null) {
            return false;
        } else if (this.delegate == null) {
            return true;
        } else {
            return this.delegate.isEnabled();
        }
    }

    @Override
    public void setEnabled(final boolean enabled) {
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (this.listener != null) {
            this.listener.actionPerformed(e);
        }
    }

    @Override
    public void addPropertyChangeListener(final PropertyChangeListener listener) {
    }

    @Override
    public void removePropertyChangeListener(final PropertyChangeListener listener) {
    }

}
