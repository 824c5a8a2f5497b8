/*
 * Icon with a label and a key; equality and hash use only the key, and an entry with a null key
 * equals nothing, not even itself.
 */
package selrotia.diag.graphedit;

import javax.swing.Icon;

public class NamedIcon {
	public String label;
	public String key;
	public Icon icon;

	public boolean equals(Object other) {
		if (other instanceof NamedIcon) {
			NamedIcon ni = (NamedIcon) other;
			if (key != null && key.equals(ni.key)) {
				return true;
			}
		}
		return false;
	}

	public int hashCode() {
		StringBuilder sb = new StringBuilder();
		sb.append(key);
		return (sb.toString().hashCode());
	}
}
