/*
 * Plain mutable holder for an action's icon, text, tooltip and enabled flag. Paired getters and
 * setters read and write each value with no validation and no change notification. The no-argument
 * constructor leaves the icon, text and tooltip null.
 */
package app.gui;

import javax.swing.Icon;

// //////////////////////////////////////////////////////////////////////////
// / ActionInfo
// //////////////////////////////////////////////////////////////////////////

/**
 * ActionInfo
 */
public class ActionInfo {

    // ////////////////////////////////////////////////////////
    // / Member Variables
    // ////////////////////////////////////////////////////////
   
    private javax.swing.Icon icon;
    private String text;
    private String tooltip;
    /**
     * Starts true under both constructors, and only setEnabled changes it.
     */
    private boolean enabled = true;

    // ////////////////////////////////////////////////////////
    // / Constructor
    // ////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public ActionInfo() {
        super();
    } // ActionInfo();

    /**
     * Constructor
     */
    public ActionInfo( Icon icon, String text, String tooltip ) {
        // Stores the three values as given, including nulls, while enabled keeps its default of
        // true.
        this.icon = icon;
        this.text = text;
        this.tooltip = tooltip;
    } // ActionInfo()

    public Icon getIcon() {
        return icon;
    } // getIcon()

    public void setIcon( Icon icon ) {
        // Replaces the icon with no check, so a null is stored as given.
        this.icon = icon;
    } // setIcon()

    public String getText() {
        return text;
    } // getText()

    public void setText( String text ) {
        this.text = text;
    } // setText()

    public String getTooltip() {
        return tooltip;
    } // getTooltip()

    public void setTooltip( String tooltip ) {
        this.tooltip = tooltip;
    } // setTooltip()

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled( boolean enabled ) {
        this.enabled = enabled;
    }

} // ActionInfo
