/*
 * A SingleBevelBorder whose no-argument constructor picks RAISED instead of the parent's LOWERED.
 */
package app.gui.border;

public class RaisedBevelBorder extends SingleBevelBorder {
    public RaisedBevelBorder() {
        super(RAISED);
    }

    public RaisedBevelBorder(int style) {
        super(style);
    }
}
