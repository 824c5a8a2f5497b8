package selrotia.bildeditor;

import java.util.HashMap;
import java.util.Map;

import app.util.MapUtil;

/**
 * Das Bild-Dokument eines Bild-Rahmens: merkt sich die geladene Verweisdatei (INI.PATH),
 * damit das Bild neu geladen werden kann.
 */
public class ImagePanel extends ImageDocument {
	/** Pfad der zuletzt geladenen Verweisdatei */
	private String iniPath;

	public ImagePanel() { }

	/** setzt den Namen der Bilddatei, auf die die Verweisdatei zeigt */
	public void setImageName(String name) {
		loadFromFile(name);
	}

	/**
	 * Laedt die Verweisdatei INI.PATH; mit SAVEREFFILE false wird sie stattdessen fuer den
	 * gesetzten Bildnamen geschrieben.
	 */
	public boolean load(Map values) {
		// A null map counts as empty, so SAVEREFFILE defaults to true and the map is applied.
		if (values == null) values = new HashMap(0);
		if (!MapUtil.evalTo_boolean(values, "SAVEREFFILE", true)) {
			return applyDefaults(values);
		}
		return applyAll(values, true);
	}

	@Override
	public boolean applyAll(Map values, boolean isIniMode) {
		boolean rc = super.applyAll(values, isIniMode);
		// Only a non-null INI.PATH replaces the remembered path, whatever super returned.
		if (values != null && values.get("INI.PATH") != null) {
			iniPath = (String) values.get("INI.PATH");
		}
		return rc;
	}

	/** liefert den Namen der Bilddatei, auf die die Verweisdatei zeigt */
	public String getImageFileName(String refFile) {
		return getValue(refFile);
	}

	/** laedt das Bild der zuletzt geladenen Verweisdatei neu */
	public void refresh() {
		// Nothing was loaded yet, so there is nothing to reload.
		if (iniPath == null) return;
		Map values = new HashMap();
		values.put("INI.PATH", iniPath);
		// Goes through applyAll, which stores the same path again.
		applyAll(values, true);
	}
}
