/*
 * Stores running numeric figures in private fields and exposes each one only through static
 * get/set pairs that take the holder as their first argument. Every setter returns the value it
 * assigned, so a caller can update a field and use the result in one expression.
 */
package selrotia.barchart_in_table;

/**
 * Per-item accumulator holding a sum, a minimum and maximum, a count, the last value and the widest
 * label width, reached only through static accessors.
 */
final class ValueHolder {
	ValueHolder() {
	}

	private double sum  = 0;
	/**
	 * Double.MIN_VALUE is the smallest positive double, not the most negative one, so min and max
	 * both start at about 4.9e-324.
	 */
	private double minValue = Double.MIN_VALUE;
	private int count  = 0;
	private double last = 0;
	private double maxValue = Double.MIN_VALUE;
	private int width = 0;
	private double widestValue = 0;

	static double getSum(ValueHolder theObject) {
		return theObject.sum;
	}

	static double setSum(ValueHolder theObject, double value) {
		return theObject.sum = value;
	}

	static double getMinValue(ValueHolder theObject) {
		return theObject.minValue;
	}

	static double setMinValue(ValueHolder theObject, double value) {
		return theObject.minValue = value;
	}

	static int getCount(ValueHolder theObject) {
		return theObject.count;
	}

	/**
	 * Example: setCount(h, getCount(h) + 1) on a fresh holder stores and returns 1.
	 */
	static int setCount(ValueHolder theObject, int value) {
		return theObject.count = value;
	}

	static double setLast(ValueHolder theObject, double value) {
		return theObject.last = value;
	}

	static double getLast(ValueHolder theObject) {
		return theObject.last;
	}

	/**
	 * getMin/setMin and getMinValue/setMinValue read and write the same minValue field, so each
	 * pair sees the other's updates.
	 */
	static double getMin(ValueHolder theObject) {
		return theObject.minValue;
	}

	static double setMin(ValueHolder theObject, double value) {
		return theObject.minValue = value;
	}

	static double getMax(ValueHolder theObject) {
		return theObject.maxValue;
	}

	static double setMax(ValueHolder theObject, double value) {
		return theObject.maxValue = value;
	}

	static int getWidth(ValueHolder theObject) {
		return theObject.width;
	}

	static int setWidth(ValueHolder theObject, int value) {
		return theObject.width = value;
	}

	static double getWidestValue(ValueHolder theObject) {
		return theObject.widestValue;
	}

	static double setWidestValue(ValueHolder theObject, double value) {
		return theObject.widestValue = value;
	}
}
