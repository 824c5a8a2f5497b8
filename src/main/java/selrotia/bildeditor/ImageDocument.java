/*
 * Holds one image for display and reads or writes its reference through BildIO as a ConfigHandler.
 * reset must run first, because it builds the panel, the ImageLabel and the scroll pane that the
 * getters and loadImage use. applyAll reads INI.PATH, imports the BildIO entry, takes its image
 * path and then either only records it or loads it into the label. applyDefaults writes imagePath
 * back through BildIO under the new INI.PATH, copying the image file first when saving under a new
 * name. imagePath is the state shared by these steps.
 */
package selrotia.bildeditor;

import java.awt.BorderLayout;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.MapUtil;

import selrotia.ConfigHandler;
import selrotia.SelroTiaUtil;
import selrotia.xmlio.BildIO;

public class ImageDocument extends ConfigHandler {
	// Komponenten
	private JPanel panel;
	private JScrollPane scrollPane;
	private ImageLabel imageLabel;
	private String imagePath;

	public ImageDocument() { }

	@Override
	public void reset() {
		// Each call replaces the panel and label, so components fetched earlier are no longer the
		// displayed ones.
		panel = new JPanel(new BorderLayout());
		imageLabel = new ImageLabel();
		// Right after the label is created this is never null; the local variable shadows the
		// field, which is only set here.
		JScrollPane scrollPane = createScrollPane();
		if (scrollPane != null) {
			this.scrollPane = scrollPane;
			panel.add(this.scrollPane, BorderLayout.CENTER);
		}
	}

	private JScrollPane createScrollPane() {
		if (imageLabel != null) {
			return new JScrollPane(imageLabel);
		}
		return null;
	}

	// Getter
	public JComponent getPanel() {
		return panel;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public ImageLabel getImageLabel() {
		return imageLabel;
	}

	// Bild
	public ImageIcon getIcon() {
		// ImageLabel.getImage hides its warning placeholder, so null means no valid image is
		// shown.
		return (imageLabel != null) ? imageLabel.getImage() : null;
	}

	public void setIcon(ImageIcon icon) {
		if (imageLabel != null) {
			imageLabel.setImage(icon);
		}
	}

	public String getImagePath() {
		return imagePath;
	}

	// -------------------------------------------------------------------------

	@Override
	public void loadFromFile(String fullPath) {
		// Bildpfad speichern
		imagePath = fullPath;
	}

	/**
	 * Clears the label and imagePath first, so any failure leaves the warning placeholder and a
	 * null path. full_path is the INI path used as the base, and image_path is resolved against it
	 * under "BILDER". On success the unresolved image_path is stored, not the resolved file name.
	 */
	private boolean loadImage(String full_path, String image_path) {
		// altes Bild löschen
		setIcon((ImageIcon) null);
		imagePath = null;
		if (full_path == null || full_path.length() <= 0) return false;
		if (image_path == null || image_path.length() <= 0) return false;

		File image_file = new File(image_path);
		String image_path_effective = image_path;

		// Bild in Label einbetten
		ImageIcon image_icon = createIcon(SelroTiaUtil.Instance().resolveProjectPath(full_path, image_path, "BILDER"));
		// Needs reset to have run, because imageLabel is used without a null check.
		imageLabel.setImage(image_icon);

		// setImage swaps in the warning icon for a missing or zero-size image, and getImage then
		// returns null, so the load reports false.
		if (imageLabel.getImage() != null) {
			// Bildpfad speichern
			imagePath = image_path_effective;
			return true;
		}
		return false;
	}

	/**
	 * An ImageIcon for a missing or unreadable file reports a width and height of -1 instead of
	 * throwing, so the positive-size check returns null for it as it does for an empty name.
	 */
	public static ImageIcon createIcon(String filename) {
		ImageIcon result = null;
		if (filename != null && filename.length() > 0) {
    		ImageIcon image_icon = new ImageIcon(filename);
    		int icon_width = (image_icon != null) ? image_icon.getIconWidth() : -1;
    		int icon_height = (image_icon != null) ? image_icon.getIconHeight() : -1;
    		if (icon_width > 0 && icon_height > 0) {
    			// Bild hat eine gueltige Groesse
    			result = image_icon;
    		}
		}
    	return (result);
	}

	// -------------------------------------------------------------------------

	@Override
	public String getValue(String id) {
		// id is imported as a BildIO in INI mode; the result is its image path, or null for an
		// empty id or a failed import.
		String result = null;
		if (id != null && id.length() > 0) {
			BildIO bilder = (new BildIO()).importObj(id, true, 1);
			result = (bilder != null) ? bilder.getBildPath(null) : null;
		}
		return result;
	}

	// -------------------------------------------------------------------------

	public void save() {
		// Passes the current imagePath as INI.PATH to applyAll in INI mode, so BildIO imports from
		// that path and the image is loaded again.
		Map values = new HashMap();
		values.put("INI.PATH", imagePath);
		applyAll(values, true);
	}

	@Override
	public boolean applyAll(Map values, boolean isIniMode) {
		// A null map counts as empty, so INI.PATH and the path derived from it end up null.
		if (values == null) values = new HashMap(0);

		// ------------------------------
		// INI-Pfad ermitteln
		String keywords = MapUtil.evalTo_String(values, "INI.PATH", null);

		// ------------------------------
		BildIO bildIo = (new BildIO()).importObj(keywords, isIniMode, 1);
		// Pfad ermitteln
		String full_path = (bildIo != null) ? bildIo.getBildPath(null) : null;

		// ------------------------------
		// Flag ermitteln
		boolean loadRefFile = MapUtil.evalTo_boolean(values, "LOADREFFILE", true);

		// ------------------------------
		// Referenziertes Bild laden
		if (!loadRefFile) {
			// Bildpfad speichern
			imagePath = full_path;
			// With LOADREFFILE false the path is only recorded, and true is returned even when it
			// is null.
			return true;
		}
		// LOADREFFILE defaults to true; loadImage returns false when either path is empty.
		return loadImage(keywords, full_path);
	}

	@Override
	public boolean applyDefaults(Map values) {
		if (values == null) values = new HashMap(0);
		// INI.PATH is the target file for export; an empty value stops the method before anything
		// is written.
		String new_path = (String) values.get("INI.PATH");
		if (new_path == null || new_path.length() < 1) {
			return (false);
		}

		String old_path = imagePath;

		// Example: OLDFILENAME "/a/x.ini", INI.PATH "/b/y.ini", imagePath "pic.png" gives
		// old_image_path "/a/pic.png" and new_image_path "/b/" followed by the new base name and
		// the old extension.
		if (MapUtil.evalTo_boolean(values, "SAVEAS", false)) {
			// Datei wurde kopiert, evtl. neue Endung anpassen
			String org_path = (String) values.get("OLDFILENAME");
			if (org_path == null || org_path.length() < 1) {
				return (false);
			}
			File org_file = new File(org_path);
			File new_file = new File(new_path);
			String new_name = new_file.getName();
			String new_base_name = File_Util.Instance().getBaseName2(new_name, true);
			String org_ext_name = File_Util.Instance().getFileExtension(old_path);
			// Without an extension on the old image path the method returns before imagePath is
			// changed.
			if (org_ext_name == null || org_ext_name.length() < 1) {
				return (false);
			}
			// imagePath takes the new name before the copy, so a failed copy returns false with
			// the new name already stored.
			imagePath = new_base_name + "." + org_ext_name;
			String org_dir_name = org_file.getParent();
			String new_dir_name = new_file.getParent();
			// A path without a parent directory is used as it stands, relative to the working
			// directory.
			String old_image_path = (org_dir_name != null) ? org_dir_name + "/" + old_path : old_path;
			String new_image_path = (new_dir_name != null) ? new_dir_name + "/" + imagePath : imagePath;
			// When both names point to the same file, the copy is skipped.
			if (!File_Util.Instance().isSameFile(old_image_path, new_image_path)) {
				if (!IOUtil.Instance().copyFile2(old_image_path, new_image_path, 1)) {
					return (false);
				}
			}
		}

		// Bild exportieren
		boolean rc = false;
		// Exports a fresh BildIO that carries only imagePath; without SAVEAS, imagePath is written
		// unchanged.
		BildIO bildIo = new BildIO();
		bildIo.setBildPath(imagePath);
		rc = bildIo.exportXMLObj(new_path, 1);
		return (rc);
	}
}
