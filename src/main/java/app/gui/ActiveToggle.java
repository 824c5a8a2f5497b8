package app.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

// //////////////////////////////////////////////////////////////////////////
// / ActiveToggle
// //////////////////////////////////////////////////////////////////////////

/**
 * A check box that enables or disables a list of components.
 */

public class ActiveToggle {

    // //////////////////////////////////////////////////////////////////////////
    // / Member Variables
    // //////////////////////////////////////////////////////////////////////////

    public JCheckBox checkBox;
    public List<JComponent> components = new ArrayList<JComponent>();

    // //////////////////////////////////////////////////////////////////////////
    // / Constructor
    // //////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public ActiveToggle() {
        // The same localized text is passed as both label and second argument of createCheckBox.
        final String txt = GuiMessages.getInstance().Get( "&Aktiv" );
        checkBox = ComponentUtil.createCheckBox( txt, txt, null );
        
        checkBox.setHorizontalTextPosition( SwingConstants.LEFT );
        // Starts selected, but the listed components are not touched until setActive or a click.
        checkBox.setSelected( true );
        checkBox.addActionListener( new ActiveToggleListener( this ) );
    }

    /**
     * Set this Active Toggle to being enabled (active) or disabled (inactive).
     */
    public void setActive( boolean b ) {
        checkBox.setSelected( b );
        for ( int nComp = 0; nComp < components.size(); nComp++ ) {
            JComponent comp = components.get( nComp );
            if ( comp != null ) {
                comp.setEnabled( b );
            }
        }
    } // setActive();

    /**
     * Is this Active Toggle enabled (active) or disabled (inactive)?
     */
    public boolean isActive() {
        return checkBox.isSelected();
    } // isActive()

} // ActiveToggle
