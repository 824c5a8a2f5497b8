package selrotia.diag;

/**
 * Kind of frame-fit mode: defaults, height and width.
 */
public enum FrameFitMode
{
	/**
	 * Ordinals must match the order of the frame-fit buttons in FitInFramePane.
	 */
	DEFAULT,
    FRAME_WIDTH,
    FRAME_HEIGHT;
}
