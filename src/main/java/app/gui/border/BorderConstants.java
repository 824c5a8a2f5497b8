/*
 * Shared integer codes for bevel style, gradient direction and a bit mask of sides and rounded
 * corners, read by CornerBorder and ThreeDBorder through the interface.
 */
package app.gui.border;

public interface BorderConstants {
    public static final int RAISED = 0;
    public static final int LOWERED = 1;
    public static final int OUTER = 0;
    public static final int INNER = 1;
    public static final int FLAT = 0;
    /**
     * Side and corner values are distinct powers of two so they can be OR-ed into one mask; FLAT,
     * RAISED and OUTER all equal zero.
     */
    public static final int TOP_SIDE = 2;
    public static final int BOTTOM_SIDE = 4;
    public static final int RIGHT_SIDE = 8;
    public static final int LEFT_SIDE = 16;
    public static final int TOP_LEFT_CORNER = 32;
    public static final int BOTTOM_LEFT_CORNER = 64;
    public static final int TOP_RIGHT_CORNER = 128;
    public static final int BOTTOM_RIGHT_CORNER = 256;
    /**
     * 2 + 4 + 8 + 16 = 30, every side bit; CornerBorder passes it as its side mask.
     */
    public static final int DEFAULT_SIZE = 30;
    /**
     * 32 + 64 + 128 + 256 = 480, every corner bit.
     */
    public static final int DEFAULT_FLAGS = 480;
}
