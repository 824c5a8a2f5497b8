package ts.gui.graphic;

/**
 * 线条虚线样式的枚举
 * 
 * @see Enum
 */
public enum DashStyle {
	/**
	 * Cached strokes are keyed by ordinal, so reordering changes which stroke each style gets.
	 */
	SOLID, DASHED1, DASHED2, DASHED3, DASHED4, DASHED5;	// don't change the order here!
}
