/*
 * Copies values between a property map and a JTabbedPane whose tabs each hold an ArrayEditorFonts
 * inside a JScrollPane; tabs of any other kind are skipped. Each editor's key names a map entry
 * with its values joined by "|", and the entry under key + ".ID" holds one flag character per
 * value that decides the editor's text mode. setComponentValue splits an entry across the editor's
 * ValueEditors, and getComponentValue joins them back with any "|" inside a value escaped.
 * joinStrings is a separate helper that joins an array with spaces.
 */
package selrotia.diag.graphedit;

import java.awt.Component;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;

import app.util.StringUtil;

import selrotia.IdProperty_Array;
import selrotia.diag.arrayeditor.ArrayEditorFonts;
import selrotia.diag.arrayeditor.ValueEditor;

public class GraphEditUtil {
	/**
	 * Setzen des Propertysets. Die JComponent Komponente enthält als
	 * Kinder die Eingabefelder für die Eigenschaften. Darin werden die Inhalte
	 * gesetzt.
	 */

	public static boolean setComponentValue(String key, int weights,
			int anchor, JComponent comp, Object value) {
		// Returns true for any tabbed pane, even one without editor tabs; every other component
		// yields false and is left untouched.
		if (comp instanceof JTabbedPane) {
			System.out
					.println("-----selrotia.diag.graphedit.Graph_Edit_Util.setComponentValue");
			JTabbedPane tabPane = (JTabbedPane) comp;
			Map m = null;
			if (value instanceof Map) {
				m = (Map) value;
			}
			long starttime = System.currentTimeMillis();
			IdProperty_Array idprop = new IdProperty_Array();
			int tabCount = tabPane.getTabCount();
			Component tabComp;
			JScrollPane scrollPane;
			JViewport vp;
			Component editorComp;
			ArrayEditorFonts editor;
			for (int i = 0; i < tabCount; i++) {
				tabComp = tabPane.getComponentAt(i);
				if (tabComp instanceof JScrollPane) {
					scrollPane = (JScrollPane) tabComp;
					vp = (scrollPane != null ? scrollPane.getViewport() : null);
					editorComp = (vp != null ? vp.getView() : null);
					if (editorComp instanceof ArrayEditorFonts) {
						editor = (ArrayEditorFonts) editorComp;
						String idkey;
						String s0 = editor.getKey();
						// Every editor is reset, also when value is not a Map and nothing is
						// filled in afterwards.
						editor.reset();
						if (m != null) {
							idkey = s0 + ".ID";
							String obj = (String) m.get(s0);
							String ownerInput = (obj != null ? obj.toString()
									: "");
							String idinput = (String) m.get(idkey);
							// The whole ID string is handed over once; isTextIdAt(k) then picks
							// the flag for part k.
							idprop.setIdText(idinput);
							if (ownerInput != null && ownerInput.length() > 0) {
								String x = ownerInput;
								String[] a;
								int len2;
								// E.g. "a|b|c" gives len2 = 3, so editors 0 to 2 are ensured and
								// set; an empty or missing entry sets none.
								a = StringUtil.split(x, "|");
								len2 = (a != null ? a.length : 0);
								System.out
										.println("---Graph_Edit_Util.len2="
												+ len2);
								int k;
								String s;
								ValueEditor edi;
								for (k = 0; k < len2; k++) {
									s = a[k];
									editor.ensureEditor(k);
									edi = editor.getEditor(k);
									if (edi != null) {
										edi.setTextMode(idprop.isTextIdAt(k));
										// A value refused in the chosen mode is retried in
										// non-text mode, prefixed by a dagger and "ID_"; the
										// retry's result is not checked.
										if (edi.trySetValue(s) == false) {
											edi.setTextMode(false);
											edi
													.trySetValue("\u2020 ID_"
															+ s);
										}
									}
								}
							}
						}
					}
				}
			}
			long millis = System.currentTimeMillis() - starttime;
			System.out.println("---Graph_Edit_Util.1: millis=" + millis);
			return true;
		}
		return false;
	}

	public static void getComponentValue(String key, Object root,
			int leftOverlap, int rightOverlap, Map m) {
		if (m != null && root instanceof JTabbedPane) {
			JTabbedPane tabPane = (JTabbedPane) root;
			int tabCount = tabPane.getTabCount();
			Component tabComp;
			JScrollPane scrollPane;
			JViewport vp;
			Object editorComp;
			ArrayEditorFonts editor;
			for (int i = 0; i < tabCount; i++) {
				tabComp = tabPane.getComponentAt(i);
				if (tabComp instanceof JScrollPane) {
					scrollPane = (JScrollPane) tabComp;
					vp = (scrollPane != null ? scrollPane.getViewport() : null);
					editorComp = (vp != null ? vp.getView() : null);
					if (editorComp instanceof ArrayEditorFonts) {
						editor = (ArrayEditorFonts) editorComp;
						String s0 = editor.getKey();
						int len = editor.getEditorCount();
						StringBuffer sb = new StringBuffer();
						StringBuffer idsb = new StringBuffer();
						int k;
						ValueEditor edi;
						Object o;
						String line;
						boolean idflag;
						// Null or empty values add neither text nor an ID flag, so the ID string
						// holds one character per non-empty value: '1' for text mode, '0'
						// otherwise.
						for (k = 0; k < len; k++) {
							edi = editor.getEditor(k);
							o = edi.getValue();
							idflag = !edi.isTextMode();
							line = (o != null ? o.toString() : null);
							if (line != null && line.length() > 0) {
								sb.append(StringUtil.replace(line, "|", "\\|"));
								// The separator follows each non-empty value except the last
								// editor's, so an empty last editor leaves a trailing "|": "a",
								// "b", "" gives "a|b|", which is cut below to "a|b".
								if (k < len - 1) {
									sb.append("|");
								}
								idsb.append(idflag == false ? '1' : '0');
							}
						}
						line = sb.toString();
						// Ein unmaskiertes "|" am Ende entfernen.
						if (StringUtil.endsWith(line, "\\|") == false
								&& StringUtil.endsWith(line, "|") == true) {
							line = StringUtil.substring(line, 0, line.length() - 1);
						}
						// Both entries are written even when all editors are empty, then as empty
						// strings.
						m.put(s0, line);
						m.put(s0 + ".ID", idsb.toString());
					}
				}
			}
		}
	}
	
	/**
	 * Joins the elements with single spaces, e.g. {"a", "b"} gives "a b"; a null array gives "".
	 */
	public static String joinStrings(String[] a, int charLen) {
		StringBuffer sb = new StringBuffer();
		int len = (a != null ? a.length : 0);
		int charLenEff = (charLen > 0 ? charLen : 1);
		String ownerName;
		for (int k = 0; k < len; k++) {
			ownerName = a[k];

			sb.append(ownerName);
			if (k<len-1) {
				sb.append(" ");
			}
		}
		return sb.toString();
	}
}
