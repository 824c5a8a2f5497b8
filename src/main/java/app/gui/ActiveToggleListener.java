/*
 * Relays a click on an ActiveToggle's check box to setActive, so every listed component follows
 * the box's new selected state.
 */
package app.gui;

class ActiveToggleListener implements java.awt.event.ActionListener {

    final ActiveToggle owner;

    ActiveToggleListener( ActiveToggle toggle ) {
        this.owner = toggle;
    }
    
    public void actionPerformed( java.awt.event.ActionEvent ev ) {
        final boolean b = owner.checkBox.isSelected();
        owner.setActive( b );
    } // actionPerformed()
}
