/*
 * Pairs a Font with a display name; equals, hashCode and toString use only the name, so two
 * entries with the same name but different fonts are equal. parseFonts builds such entries from
 * "name=spec" lines.
 */
package selrotia.diag.graphedit;

import java.awt.Font;
import java.util.HashSet;
import java.util.Vector;

import app.gui.FontMgr;
import app.util.StringUtil;

public class NamedFont {
	private Font font;
	private String name;

	public NamedFont(Font font, String name) {
		this.font = font;
		// A null name is stored as "", so equals never meets null.
		this.name = (name != null ? name : "");
	}

	public String getName() {
		return name;
	}

	public void setName(String s) {
		this.name = (s != null ? s : "");
	}

	public String toString() {
		return getName();
	}

	public boolean equals(Object oth) {
		if (this == oth) {
			return true;
		}
		if (oth instanceof NamedFont) {
			NamedFont f = (NamedFont) oth;
			return (this.name.equals(f.name));
		}
		return false;
	}

	public int hashCode() {
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		return (sb.toString().hashCode());
	}

	/**
	 * Returns null for a null or empty vector, otherwise a vector that may be empty. The first
	 * line for a name claims it even if its font fails to parse, so later lines with that name are
	 * skipped; lines that do not split into at least two parts on "=" are ignored.
	 */
	public static Vector parseFonts(Vector v) {
		int len = (v != null ? v.size() : 0);
		if (len > 0) {
			HashSet keyset = new HashSet();
			Vector fontvec = new Vector();
			String line = null;
			String[] a = null;
			Font font;
			String name;
			String linex;
			int i = 0;
			for (i = 0; i < len; i++) {
				line = (String) v.get(i);
				if (line != null && line.length() > 0) {
					line = line.trim();
					if (line != null && line.length() > 0) {
						a = StringUtil.split(line, "=");
						if (a != null && a.length > 1) {
							name = a[0];
							if (keyset.add(name) == true) {
								linex = a[1];
								font = FontMgr.Instance().parse(linex, null);
								if (font != null) {
									fontvec.add(new NamedFont(font, name));
								}
							}
						}
					}
				}
			}
			return fontvec;
		}
		return null;
	}

}
