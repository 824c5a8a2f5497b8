/*
 * Hands out SingleBevelBorder instances through one lazily created factory. RAISED and LOWERED
 * each reuse a single cached border, and any other style gets a fresh border on every call.
 */
package app.gui.border;

public class BevelBorderFactory {
    private static BevelBorderFactory instance;
    private SingleBevelBorder raisedBorder;
    private SingleBevelBorder loweredBorder;

    public static BevelBorderFactory getInstance() {
        if (instance == null) {
            instance = new BevelBorderFactory();
        }

        return instance;
    }

    private BevelBorderFactory() {
    }

    /**
     * A cached border keeps the highlight and shadow it first derived from a component background,
     * so every component sharing it paints with those first colours.
     */
    public SingleBevelBorder getBorder(int style) {
        if (style == SingleBevelBorder.RAISED) {
            if (this.raisedBorder == null) {
                this.raisedBorder = new SingleBevelBorder(SingleBevelBorder.RAISED);
            }

            return this.raisedBorder;
        } else if (style == SingleBevelBorder.LOWERED) {
            if (this.loweredBorder == null) {
                this.loweredBorder = new SingleBevelBorder(SingleBevelBorder.LOWERED);
            }

            return this.loweredBorder;
        } else {
            return new SingleBevelBorder(style);
        }
    }
}
