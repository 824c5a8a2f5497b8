package ts.gui.graphic;

import java.awt.BasicStroke;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import app.util.NumberUtil;

/**
 * 缓存{@linkplain BasicStroke}对象：每种{@linkplain DashStyle}样式对应数组strokeWidths中的每个线宽。
 * 
 * <pre>
 * 如果在缓存中找不到所需线宽的笔触，则根据整数线宽的已有笔触的属性重新创建一个笔触对象并放入缓存。
 * </pre>
 * 
 * @see BasicStroke
 * @see DashStyle
 * 
 */
public final class TsBasicStrokeCache {

	/**
	 * Lazy creation with no locking; calls from several threads at once can build more than one
	 * instance.
	 */
	private static TsBasicStrokeCache instance = null;

	/**
	 * 返回TsBasicStrokeCache的唯一实例，第一次调用时创建并填充缓存。
	 */
	public static TsBasicStrokeCache Instance() {
		if (instance == null) {
			instance = new TsBasicStrokeCache();
			//实例化了一个instance，然后填充缓存
			instance.populateCache();
		}
		return instance;
	}

	/**
	 * 此stroke类将要创建的线宽
	 */
	private int[] strokeWidths = { 1, 2, 3, 4, 5 };

	/**
	 * 一个缓存为了包含笔触。
	 * <p>Its key is the combination of{@linkplain DashStyle} ordinal
	 * and stroke width.
	 * </p> 
	 */
	private Map<String, BasicStroke> strokeCache;

	/**
	 * 格式化线宽数字，用于生成缓存的键。
	 * 
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	private TsBasicStrokeCache() {
		strokeCache = new HashMap<String, BasicStroke>();
	}

	/**
	 * @param dashStyleId
	 * @param strokeWidth
	 * @return a map key for given parameters
	 */
	private String buildKey(int dashStyleId, float strokeWidth) {
		StringBuilder sb = new StringBuilder();
		sb.append(dashStyleId);
		sb.append("-");
		sb.append(decimalFormat.format(strokeWidth));
		return sb.toString();
	}

	/**
	 * 填充笔触缓存
	 * 
	 */
	private void populateCache() {

		BasicStroke baseStroke = new BasicStroke(1.0f,
				BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

		int cap = baseStroke.getEndCap();// CAP_BUTT
		int join = baseStroke.getLineJoin();// 默认是尖角
		float miterLimit = baseStroke.getMiterLimit();// miterlimit
		float dp = baseStroke.getDashPhase();// dashOffset

		// The dash base grows by 1.6 per width, so dashes scale with the line: 2.0 for width 1,
		// 3.6 for width 2.
		float maxDash = 2.0f;

		int size1 = (strokeWidths != null) ? strokeWidths.length : 0;
		for (int i = 0; i < size1; i++) {
			int width = strokeWidths[i];
			// create new strokes
			BasicStroke s1 = new BasicStroke(width, cap, join, miterLimit, null, dp);// 除了线宽,其余和baseStroke的一样
			// The keys rely on DashStyle ordinals, so the enum order must stay fixed.
			String key = buildKey(DashStyle.SOLID.ordinal(), width);//DashStyle.SOLID的ordinal()值为0
			strokeCache.put(key, s1);
			// DashArray,将线变为虚线，并且根据 DashStyle来设置虚线的样式,dp是 dashOffset
			float[] da = { 2.0f * maxDash, 2.0f * maxDash };
			BasicStroke s2 = new BasicStroke(width, cap, join, miterLimit, da, dp);
			key = buildKey(DashStyle.DASHED1.ordinal(), width);
			strokeCache.put(key, s2);

			float[] da2 = { 3.0f * maxDash, 1.3f * maxDash };
			BasicStroke s3 = new BasicStroke(width, cap, join, miterLimit, da2, dp);
			key = buildKey(DashStyle.DASHED2.ordinal(), width);
			strokeCache.put(key, s3);

			float[] da3 = { 1.3f * maxDash, 1.3f * maxDash };
			BasicStroke s4 = new BasicStroke(width, cap, join, miterLimit, da3, dp);
			key = buildKey(DashStyle.DASHED3.ordinal(), width);
			strokeCache.put(key, s4);

			float[] da4 = { 0.8f * maxDash, 2.4f * maxDash };
			BasicStroke s5 = new BasicStroke(width, cap, join, miterLimit, da4, dp);
			key = buildKey(DashStyle.DASHED4.ordinal(), width);
			strokeCache.put(key, s5);

			float[] da5 = { 3.0f * maxDash, 1.5f * maxDash, 0.5f * maxDash,
					1.5f * maxDash };
			//along with an array of alternating dash lengths
			BasicStroke s6 = new BasicStroke(width, cap, join, miterLimit, da5, dp);
			key = buildKey(DashStyle.DASHED5.ordinal(), width);
			strokeCache.put(key, s6);

			maxDash += 1.6f;
		}
		strokeCache.size();
		size1 = 0;
	}

	/**
	 * @return the count of stroke widths
	 */
	public int getWidthCount() {
		return strokeWidths.length;
	}

	/**
	 * @return the copy of stroke widths supported by this class instance
	 */
	public int[] getStrokeWidths() {
		int[] widths = new int[strokeWidths.length];
		System.arraycopy(strokeWidths, 0, widths, 0, strokeWidths.length);
		return widths;
	}

	/**
	 * @return the count of dash styles
	 */
	public int getStyleCount() {
		return DashStyle.values().length;// 6种笔的样式
	}

	/**
	 * @return the cached BasicStroke objects of width 1
	 * for every dash style
	 */
	public BasicStroke[] getStrokesForAllStyles() {
		int length = getStyleCount();
		BasicStroke[] result = new BasicStroke[length];

		for (int i = 0; i < length; i++) {
			// Width 1 is used for every style; null entries appear if width 1 is not cached.
			String key = buildKey(i, 1);
			result[i] = strokeCache.get(key);
		}
		return result;
	}

	/**
	 * Retrieve a particular BasicStroke.
	 * 
	 * @param dashStyle ordinal of the {@linkplain DashStyle} enum type
	 * @param width in pixel
	 * @return the stroke
	 */
	public BasicStroke getStrokeFor(int dashStyle, int width) {
		String key = buildKey(dashStyle, width);
		BasicStroke br = strokeCache.get(key);

		return br;
	}

	/**
	 * Retrieve a particular stroke or 
	 * a new one when it isn't found in cache.
	 * 
	 * The new stroke copies the cached stroke for
	 * the integer part of the width and is put into the cache.
	 * 
	 * This method won't find a stroke, when not even 
	 * that default stroke exists.
	 * 
	 * @param dashStyle ordinal of the {@linkplain DashStyle} enum type
	 * @param width in pixel
	 * @return the stroke
	 */
	public BasicStroke getStrokeByIndex(int dashStyle, float width) {
		String key = buildKey(dashStyle, width);
		BasicStroke br = strokeCache.get(key);

		//try to find default stroke, when no special stroke exists
		if (br==null && dashStyle>-1 && dashStyle<getStyleCount()) {
			// The cast truncates, so 2.7 falls back to the width 2 stroke; the copy keeps that
			// stroke's own width, not the requested one, and is stored under the requested key.
			String defaultKey = buildKey(dashStyle, (int) width);
			BasicStroke brDefault = strokeCache.get(defaultKey);
			if (brDefault!=null) {
				float myWidth = brDefault.getLineWidth();
				int myCap = brDefault.getEndCap();
				int myJoin = brDefault.getLineJoin();
				float myMiterlimit = brDefault.getMiterLimit();
				float[] myDashes = brDefault.getDashArray();
				float myDashPhase = brDefault.getDashPhase();

				br = new BasicStroke(myWidth, myCap, myJoin, myMiterlimit, myDashes, myDashPhase);
				strokeCache.put(key, br);
			}
		}
		return br;
	}

	/**
	 * Retrieve a particular BasicStroke.
	 * 
	 * @param dashStyle the {@linkplain DashStyle}
	 * @param width in pixel
	 * @return the stroke or null if dashStyle is null
	 */
	public BasicStroke getStroke(DashStyle dashStyle, float width) {
		BasicStroke br = null;

		if (dashStyle==null) {
			return br;
		}

		return getStrokeByIndex(dashStyle.ordinal(), width);
	}

	/**
	 * Rechnet den gegebenen Double Wert auf einen Wert um, 
	 * der unter Bezugnahme der gegebenen stroke-width in pixel scharf darstellbar ist. <p>
	 * Bei ungerader stroke-width zeigt der Wert auf die Mitte eines Pixels (x.5), <br>
	 * bei gerader stroke-width auf eine ganze Zahl. <br>
	 * Bei einer stroke-width kleiner 1 bleibt der Wert unverändert.
	 * 
	 * @param value
	 * @param strokeWidth
	 * @return the converted value
	 */
	public static double convertValueTo05Pixel(double value, float strokeWidth) {
		double rv = value;
		//0-1 stroke width
		if (strokeWidth<1) {//Value bleibt unverändert
			return rv;
		}
		// With odd widths the value is moved to the middle of a pixel, e.g. 10.25 to 10.5 and
		// 10.75 to 10.5; with even widths to a whole number, e.g. 4.5 to 4.0.
		double vNachKommaStellen = NumberUtil.getNachkommastellen(value);
		//ungerade stroke width
		if (strokeWidth % 2 != 0) {
			//Nachkommastellen < 0.5
			if (vNachKommaStellen < 0.5) {
				//abrunden, z.B. 10.25 -> 10
				rv = Math.floor(value);
				//+ 0.5 zum Ergebnis hinzu
				rv += 0.5;
			} else {//z.B. 0.75 rundet auf 1.0
				rv = Math.ceil(value);
				//0.5 -
				rv -= 0.5;
			}
			//gerade stroke width
		} else if (strokeWidth % 2 == 0) {
			// Fractional widths 1 or above that are neither odd nor even integers, e.g. 1.5, fall
			// through unchanged.
			if (vNachKommaStellen <= 0.5) {//Rundet ab auf Value 4.5-> 4.0
				rv = Math.floor(value);
			} else {//es wird aufgerundet: 5.75 -> 6.0
				rv = Math.ceil(value);
			}
		}

		return rv;
	}
}
