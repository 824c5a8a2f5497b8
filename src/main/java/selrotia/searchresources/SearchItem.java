/*
 * Holds one search hit: a file path with its derived base name, a numeric type code, and display
 * texts such as raw text, details, remark, location and label. Folder and type name are computed
 * on demand from path and type through SelroTiaUtil. Equality and hash code rest on toString, i.e.
 * folder, type name and base name. Two hits for the same file and type are therefore equal
 * whatever their other fields hold, so hash sets keep only one of them.
 */
package selrotia.searchresources;

import java.util.List;
import java.util.Map;

import app.util.File_Util;
import app.util.StringUtil;

import selrotia.SelroTiaUtil;

/**
 * diese Klasse stellt ein Standardformat fuer Suchergebnis-Elemente bereit.
 */
class SearchItem implements Cloneable {
	
	private String filePath;
	private String baseName;
	private int category;
	private int level;
	private boolean selected;
	private int type;
	private String rawText;
	private String notes;
	private String remark;
	private String location;
	private String label;
	private String details;
	
	public Map<String, Object> properties;

	List<String> elements;

	// payload enthaelt Zusatzinfo
	public Object payload;

	public SearchItem() {}
	
	public void setFilePath(String _filePath) {
		filePath = _filePath;
		// A null path leaves the previous base name in place, and that name still takes part in
		// equals and hashCode.
		if (filePath != null) { 
			baseName = File_Util.Instance().getBaseName2(_filePath, true);
		}
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setType(int _type) {
		type = _type;
	}

	/**
	 * A null Integer leaves the current type unchanged instead of failing on unboxing.
	 */
	public void setType(Integer _type) {
		if (_type == null) {
			return;
		}
		type = (int) _type;
	}
	
	public int getType() {
		return type;
	}
	
	public void setLevel(int _level) {
		level = _level;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setCategory(int _category) {
		category = _category;
	}

	public int getCategory() {
		return category;
	}

	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean _selected) {
		selected = _selected;
	}
	
	public String getBaseName() {
		return baseName;
	}
	
	public String getTypeName() {
		String typeName = SelroTiaUtil.Instance().getLocalizedTypeName(type, null);
		return typeName;
	}

	public String getFolder() {
		String folder = SelroTiaUtil.Instance().buildPathForType(filePath, null, type);
		// Example: if buildPathForType yields "TEXTE/sub/doc", the folder is "TEXTE/sub"; with no
		// slash it is empty.
		int loc = StringUtil.lastIndexOfString(folder, "/");
		folder = loc > -1 ? folder.substring(0, loc) : "";
		return folder;
	} 

	public void setRawText(String _rawText) {
		rawText = _rawText;
	}
	
	public String getRawText() {
		return rawText;
	}

	public void setNotes(String _notes) {
		notes = _notes;
	}
	
	public String getNotes() {
		return notes;
	}
	
	public void setRemark(String _remark) {
		remark = _remark;
	} 
	
	public String getRemark() {
		return remark;
	}

	public void setLocation(String _location) {
		location = _location ;
	} 
	
	public String getLocation() {
		return location;
	}
	
	public void setLabel(String _label) {
		label = _label ;
	} 
	
	public String getLabel() {
		return label;
	}
	
	public void setDetails(String _details) {
		details = _details;
	}
	
	public String getDetails() {
		return details;
	}
	
	/**
	 * This string is the key for equals and hashCode, so changing its parts changes which hits
	 * count as duplicates.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getFolder());
		sb.append("|");
		sb.append(getTypeName());
		sb.append("|");
		sb.append(baseName);
		return sb.toString();
	}
	
	public String toFullString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getFolder());
		sb.append("|");
		sb.append(getTypeName());
		sb.append("|");
		sb.append(baseName);
		sb.append("|");
		sb.append(rawText);
		sb.append("|");
		sb.append(details);
		sb.append("|");
		sb.append(remark);
		sb.append("|");
		sb.append(location);
		sb.append("|");
		sb.append(label);
		return sb.toString();
	}
	
	public String toExtendedString() {
		StringBuilder sb = new StringBuilder();
		sb.append(toFullString());
		sb.append("|");
		sb.append(properties);
		return sb.toString();
	}
	
	/**
	 * The hash depends on filePath and type, so changing either after the item was put into a hash
	 * set or map makes it unfindable there.
	 */
	public int hashCode() {
		return toString().hashCode();
	}
	
	public boolean equals(Object o) {
		if (o instanceof SearchItem) {
			SearchItem other = (SearchItem) o;
			return toString().equals(other.toString());
		}
		return false;
	}
	
	// flache Kopie: die Liste elements wird nicht kopiert, sondern geteilt
	public Object clone() {
		SearchItem copy;
		try {
			// Object.clone already copies every field, so properties and payload are shared with
			// the original just like elements; the assignments below repeat that copy.
			copy = (SearchItem) super.clone();
			copy.filePath = this.filePath;
			copy.baseName = this.baseName;
			copy.category = this.category;
			copy.level = this.level;
			copy.selected = this.selected;
			copy.type = this.type;
			copy.rawText = this.rawText;
			copy.notes = this.notes;
			copy.remark = this.remark;
			copy.location = this.location;
			copy.label = this.label;
			copy.details = this.details;
			copy.elements = this.elements;
			return copy;
		}
		catch (CloneNotSupportedException cx) {
			cx.printStackTrace();
		}
		// Reached only if cloning fails, in which case the caller gets null.
		return null;
	}

}
