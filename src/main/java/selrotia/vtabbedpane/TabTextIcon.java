/*
 * Draws a text label as a Swing icon, either stacked one character per line or turned a quarter
 * turn, sized from a watched component's font. The constructor chooses the orientation with
 * detectOrientation, measures with computeMetrics, then listens to the component so that font
 * changes and setText calls remeasure through refreshMetrics. The per-character arrays are filled
 * and read only in the stacked case.
 */
package selrotia.vtabbedpane;

import java.awt.Component;

public class TabTextIcon implements javax.swing.Icon, java.beans.PropertyChangeListener {
	String text;
	String[] chars;
	int[] charWidths;
	int[] charKinds;
	int width, height;
	int lineHeight, descent;
	int orientation;
	int requestedOrientation;
	Component component;
	
	static final int KIND_NORMAL = 0;
	static final int KIND_SMALL_KANA = 1;
	static final int KIND_PUNCTUATION = 2;
	
	public static final int ORIENT_AUTO = 0;
	public static final int ORIENT_STACKED = 1;
	public static final int ORIENT_LEFT = 2;
	public static final int ORIENT_RIGHT = 4;
	
	static final String SMALL_KANA_CHARS = "\u3041\u3043\u3045\u3047\u3049\u3063\u3083\u3085\u3087\u308e\u30a1\u30a3\u30a5\u30a7\u30a9\u30c3\u30e3\u30e5\u30e7\u30ee\u30f5\u30f6", PUNCTUATION_CHARS = "\u3001\u3002";
	/**
	 * The FLAG constants equal the matching ORIENT values 1, 2 and 4, so ALL_FLAGS is 7 and
	 * ROTATED_FLAGS is 6.
	 */
	static final int FLAG_STACKED = 1, ALL_FLAGS = FLAG_STACKED | ORIENT_LEFT | ORIENT_RIGHT, FLAG_RIGHT = 4;
	static final int ROTATED_FLAGS = ORIENT_LEFT | ORIENT_RIGHT, FLAG_LEFT = 2;
	static final double QUARTER_TURN = Math.toRadians(90);
	
	/**
	 * 根据文本自动检测显示方向。
	 */
	public TabTextIcon(Component comp, String text) {this(comp, text, ORIENT_AUTO);}
	/**
	 * @param orientation 显示方向，使用 <code>ORIENT_XXX</code> 常量。
	 */
	public TabTextIcon(Component comp, String text, int orientation) {
		this.component = comp;
		this.text = text;
		this.requestedOrientation = orientation;
		this.orientation = detectOrientation(text, orientation);
		computeMetrics();
		this.component.addPropertyChangeListener(this);
	}
	public void setText(String text) {
		this.text = text;
		// The requested orientation is passed back in, so an explicit choice survives unless the new
		// text holds CJK characters.
		this.orientation = detectOrientation(text, this.requestedOrientation);
		refreshMetrics();
	}
	@Override
	public void propertyChange(java.beans.PropertyChangeEvent evt) {
		if ("font".equals(evt.getPropertyName()))
			refreshMetrics();
	}
	void refreshMetrics() {
		int oldWidth = getIconWidth(), oldHeight = getIconHeight();
		computeMetrics();
		// Invalidates only when the measured size changed, so the component's layout is redone
		// only then.
		if (oldWidth != getIconWidth() || oldHeight != getIconHeight())
			component.invalidate();
	}
	void computeMetrics() {
		java.awt.FontMetrics metrics = component.getFontMetrics(component.getFont());
		lineHeight = metrics.getAscent() + metrics.getDescent();
		descent = metrics.getDescent();
		// In stacked mode the width is the widest glyph and the height is one lineHeight per
		// character plus one descent; three characters at ascent 12 and descent 3 give a
		// lineHeight of 15 and a height of 48.
		if (orientation == FLAG_STACKED) {
			int length = text.length();
			char[] chars = new char[length];
			text.getChars(0, length, chars, 0);
			width = 0;
			this.chars = new String[length];
			charWidths = new int[length];
			charKinds = new int[length];
			for (int i = 0; i < length; i++) {
				char c = chars[i];
				charWidths[i] = metrics.charWidth(c);
				if (charWidths[i] > width) width = charWidths[i];
				this.chars[i] = new String(chars, i, 1);
				if (SMALL_KANA_CHARS.indexOf(c) >= 0) charKinds[i] = KIND_SMALL_KANA;
				else if (PUNCTUATION_CHARS.indexOf(c) >= 0) charKinds[i] = KIND_PUNCTUATION;
				else charKinds[i] = KIND_NORMAL;
			}
			height = lineHeight * length + descent;
		} else {
			// In rotated mode the icon is one line across and the string width plus 10 long, which
			// leaves 5 pixels at each end.
			width = lineHeight;
			height = metrics.stringWidth(text) + 10;
		}
	}
	
	@Override
	public void paintIcon(Component comp, java.awt.Graphics g, int x, int y) {
		g.setColor(comp.getForeground());
		g.setFont(comp.getFont());
		if (orientation == FLAG_STACKED) {
			int ty = y + lineHeight;
			for (int i = 0; i < chars.length; i++) {
				switch (charKinds[i]) {
					case KIND_NORMAL:
						g.drawString(chars[i], x + (width - charWidths[i]) / 2, ty); break;
					case KIND_SMALL_KANA:
						// Characters in SMALL_KANA_CHARS shift right and up; with lineHeight 15
						// the offset is 5, so the glyph is drawn 2 pixels right and 5 up.
						int offset = lineHeight / 3;
						g.drawString(chars[i], x + offset / 2, ty - offset); break;
					case KIND_PUNCTUATION:
						// Characters in PUNCTUATION_CHARS use two thirds of a line instead;
						// lineHeight 15 gives an offset of 10, so the glyph is drawn 5 pixels
						// right and 10 up.
						offset = lineHeight - lineHeight / 3;
						g.drawString(chars[i], x + offset / 2, ty - offset); break;
				}
				ty += lineHeight;
			}
		} else if (orientation == FLAG_LEFT) {
			// Pivots on the bottom-right corner and turns a quarter left, so the text runs upward
			// from 5 pixels above the bottom, with its baseline descent pixels in from the right
			// edge.
			g.translate(x + width, y + height);
			((java.awt.Graphics2D) g).rotate(-QUARTER_TURN);
			g.drawString(text, 5, -descent);
			((java.awt.Graphics2D) g).rotate(QUARTER_TURN);
			g.translate(-(x + width), -(y + height));
		} else if (orientation == FLAG_RIGHT) {
			// Pivots on the top-left corner and turns a quarter right, so the text runs downward;
			// the reverse rotate and translate then restore the caller's Graphics.
			g.translate(x, y);
			((java.awt.Graphics2D) g).rotate(QUARTER_TURN);
			g.drawString(text, 5, -descent);
			((java.awt.Graphics2D) g).rotate(-QUARTER_TURN);
			g.translate(-x, -y);
		}
	}
	
	@Override
	public int getIconWidth() {return width;}
	@Override
	public int getIconHeight() {return height;}

	
	public static int detectOrientation(String text, int orientation) {
		boolean isCJK = false, isRTL = false;
		int length = text.length();
		char[] chars = new char[length];
		text.getChars(0, length, chars, 0);
		for (int i = 0; i < length; i++) {
			char c = chars[i];
			if (c >= '\u4e00' && c <= '\u9fff' || c >= '\u3400' && c <= '\u4dff' ||
					c >= '\uf900' && c <= '\ufaff' || c >= '\u3040' && c <= '\u309f' ||
					c >= '\u30a0' && c <= '\u30ff')
				isCJK = true;
			if (c >= '\u0590' && c <= '\u05ff' || c >= '\u0600' && c <= '\u06ff' ||
					c >= '\u0700' && c <= '\u074f')
				isRTL = true;
		}
		if (isCJK) return FLAG_STACKED;
		// RTL text is masked with ROTATED_FLAGS, so a stacked request (1 & 6 = 0) falls back to
		// FLAG_LEFT; other text keeps any request with a bit in ALL_FLAGS, and ORIENT_AUTO (0)
		// falls to FLAG_RIGHT.
		if ((orientation & (isRTL ? ROTATED_FLAGS : ALL_FLAGS)) > 0)
			return orientation;
		else return isRTL ? FLAG_LEFT : FLAG_RIGHT;
	}
}
