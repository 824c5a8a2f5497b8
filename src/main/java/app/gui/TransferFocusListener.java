/*
 * Moves keyboard focus from the component that fired the action to the next one in traversal
 * order, ignoring events from non-Component sources.
 */
package app.gui;

class TransferFocusListener implements java.awt.event.ActionListener {
    private TransferFocusListener() {
    }

    public void actionPerformed( java.awt.event.ActionEvent ev ) {
        Object o = ev.getSource();
        if ( o instanceof java.awt.Component ) {
            ( (java.awt.Component) o ).transferFocus();
        }
    } // actionPerformed()

    TransferFocusListener( EmptyMarker marker ) {
        this();
    }
} // TransferFocusListener
