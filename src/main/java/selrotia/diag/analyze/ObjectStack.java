/*
 * Last-in-first-out stack kept in a Vector whose last element is the top; null pushes are ignored,
 * so a null from pop or peek means the stack is empty.
 */
package selrotia.diag.analyze;

import java.util.Vector;

public class ObjectStack {

	private Vector elements = null;

	public ObjectStack() {
		elements = new Vector();
	}

	public Object push(Object o) {
		if (o == null) {
			return o;
		}

		elements.add(o);
		return o;
	}

	public Object pop() {
		Object o = null;

		int size = elements.size();
		if (size > 0) {
			o = elements.remove(size - 1);
		}

		return o;
	}

	public Object peek() {
		Object o = null;

		int size = elements.size();
		if (size > 0) {
			o = elements.get(size - 1);
		}

		return o;
	}

	public boolean isEmpty() {
		if (elements.size() == 0) {
			return true;
		}

		return false;
	}

	public void clear() {
		elements.clear();
	}
}
