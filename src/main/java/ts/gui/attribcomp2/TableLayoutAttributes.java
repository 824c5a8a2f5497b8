package ts.gui.attribcomp2;

import java.text.NumberFormat;
import java.util.Map;

import ts.tables.attribtable.BasicTableAttributes;
import app.util.FormatUtil;
import app.util.NumberUtil;
import app.util.NumberUtil2;
import app.util.StringUtil;
import app.util.TsProperties;
import ts.util.inifile.TSIniFile;
import ts.util.ptypes.IntHashtable;

/**
 * 
 * Attributes of table layout sections, e.g. NCols, Comp, ColSpan, RowSpan, 
 * CJust, LabelFor, Shortcut, ToolTip and Flags.
 *
 */
public class TableLayoutAttributes 
extends BasicTableAttributes {


	private IntHashtable toolTip = new IntHashtable(11);

	private IntHashtable nCols = new IntHashtable(11);

	private IntHashtable comp = new IntHashtable(11);

	private IntHashtable colSpan = new IntHashtable(11);

	private IntHashtable rowSpan = new IntHashtable(11);

	/*-------------------------------------------------------------------------
	 *
	 *	instance variables
	 * 
	 *------------------------------------------------------------------------*/
	private IntHashtable cJust = new IntHashtable(11);


	private IntHashtable labelFor = new IntHashtable(11);

	private IntHashtable shortcut = new IntHashtable(11);

	private TsProperties layoutProperties;

	/**
	 * Flags of the cells (SubstName, NameIsDefVal).
	 */
	private AttribFlags flags = new AttribFlags(this);
	

	/**
	 * Should not contain thousands separator.
	 */
	private static NumberFormat numberFormat;


	/**
	 * @see BasicTableAttributes#loadRow(java.util.Map, int, int)
	 */
	@Override
	public void loadRow(Map map, int row, int icol) {
		
		// The base row is loaded first; then every attribute is read from the same map for this
		// cell.
		super.loadRow(map, row, icol);

		applyFlags(map, row, icol);

		applyNCols(map, row, icol);

		applyComp(map, row, icol);

		applyColSpan(map, row, icol);

		applyRowSpan(map, row, icol);

		applyCJust(map, row, icol);

		applyLabelFor(map, row, icol);

		applyShortcut(map, row, icol);

		applyToolTip(map, row, icol);
		
	}

	/**
	 * Loads the layout properties from the section [TLAYOUT] once.
	 * @param LBFile the ini file
	 * @see BasicTableAttributes#afterLoad(ts.util.inifile.TSIniFile)
	 */
	@Override
	public void afterLoad (
			TSIniFile LBFile) {

		// Loaded once; later calls keep the first properties even with another file.
		if (LBFile != null && layoutProperties == null) {
			// Settings aus dem [TLAYOUT] Teil laden.
			TsProperties properties = 
				LBFile.getSectionProperties("TLAYOUT");

			layoutProperties= new TsProperties(properties);
		}
	}

	/**
	 * 
	 * @return The layout properties, or null if not loaded yet.
	 */
	TsProperties getLayoutProperties () {

		return layoutProperties;
	}

	


	// Methoden-------------------------------------------------------

	public Number getNumber (
			int row, 
			int keyIcol, 
			double value,
			Number defNr) {
		
		Number v = defNr;
		if (isNumeric(row, keyIcol)) {
	
			// numberFormat is the fallback format without grouping, so parsing the formatted value
			// does not trip over thousands separators.
			NumberFormat fmt = 
				FormatUtil.createNumberFormat(
						getPattern(row, keyIcol, null), 
						null,
						numberFormat);
			v = NumberUtil2.formatAndParse(fmt, value, defNr);
		}
		return v;
	}

	/*------------------------------------------------------------
	 *
	 * flag methods
	 *
	 *-----------------------------------------------------------*/

	/**
	 * Returns the boolean flag value for the flag.
	 * @param flagKey e.g. SUBST_NAME_INDEX
	 * @return <code>true</code> flag value is set, <br>
	 * <code>false</code> otherwise.
	 */
	public boolean getBoolean(
			int flagKey, 
			int row, 
			int icol, 
			boolean defVal) {

		return (flags != null ? 
				flags.getBoolean(flagKey, row, icol, defVal) : 
					defVal);
	}

	/**
	 * Sets the boolean value for the flag at row,icol.
	 * @param flagKey Key of the flag, e.g. SUBST_NAME_INDEX.
	 * @param value <code>true</code> (flag is set), 
	 * <code>false</code>
	 * @param row
	 * @param icol
	 */
	public void setBoolean(
			int flagKey, 
			boolean value, 
			int row, 
			int icol) {

		if (flags != null)
			flags.setBoolean(flagKey, value, row, icol);
	}

	/**
	 * Applies the non null flags of the map with the key "Flags" contains a list
	 * separated by semicolon.
	 * @param map Map with flags
	 * @param row
	 * @param icol
	 */
	public void applyFlags(
			Map map, 
			int row, 
			int icol) {

		if (flags != null)
			flags.readFlags(map, row, icol);
	}


	/*------------------------------------------------------------
	 *
	 * NCols
	 *
	 *-----------------------------------------------------------*/
	public void setNCols(
			int value, 
			int row, 
			int icol) {

		setRaw(row, icol, nCols, Integer.valueOf(value));
	}


	/**
	 * 
	 * @param row
	 * @param icol
	 * @param defVal
	 * @return Value of row/col or defVal if not found.
	 */
	public int getNCols(
			int row, 
			int icol, 
			int defVal) {

		Integer value = (Integer) getRaw(row, icol, nCols, null);

		return (value != null ?  value.intValue() : defVal);
	}

	/**
	 * Reads the value with the key "NCols" from the map and sets it.
	 * @param map
	 * @param row
	 * @param icol
	 */
	public void applyNCols(
			Map map, 
			int row, 
			int icol) {

		if (map != null && icol > -1) {

			String value = (String) map.get("NCols");
			if (value != null) {

				value = value.trim();

				if (value.length() > 0) {

					// -1 marks unparsable text, so invalid or negative counts are never stored.
					int v = NumberUtil.parseInt(value, -1);
					if (v > -1) {

						setNCols(v, row, icol);
					}
				}
			}
		}
	}

	/*------------------------------------------------------------
	 *
	 * comp
	 *
	 *-----------------------------------------------------------*/
	public void setComp(
			String value, 
			int row, 
			int icol) {

		setRaw(row, icol, comp, value);
	}

	/**
	 * 
	 * @param row
	 * @param icol
	 * @param defVal
	 * @return Value of row/col or defVal if not found.
	 */
	public String getComp(
			int row, 
			int icol, 
			String defVal) {

		String value = (String) getRaw(row, icol, comp, null);

		return (value != null ?  value : defVal);
	}

	/**
	 * Reads the value with the key "Comp" from the map and sets it.
	 * @param map
	 * @param row
	 * @param icol
	 */
	public void applyComp(
			Map map, 
			int row, 
			int icol) {

		if (map != null && icol > -1) {

			String value = (String) map.get("Comp");
			if (value != null) {

				value = value.trim();

				if (value.length() > 0) {

					setComp(value, row, icol);
				}
			}
		}
	}

	/*------------------------------------------------------------
	 *
	 * colSpan
	 *
	 *-----------------------------------------------------------*/
	public void setColSpan(
			int value, 
			int row, 
			int icol) {

		setRaw(row, icol, colSpan, Integer.valueOf(value));
	}

	/**
	 * 
	 * @param row
	 * @param icol
	 * @param defVal
	 * @return Value of row/col or defVal if not found.
	 */
	public int getColSpan(
			int row, 
			int icol, 
			int defVal) {

		Integer value = (Integer) getRaw(row, icol, colSpan, null);

		return (value != null ?  value.intValue() : defVal);
	}

	/**
	 * Reads the value with the key "ColSpan" from the map and sets it.
	 * @param map
	 * @param row
	 * @param icol
	 */
	public void applyColSpan(
			Map map, 
			int row, 
			int icol) {

		if (map != null && icol > -1) {

			String value = (String) map.get("ColSpan");
			if (value != null) {

				value = value.trim();

				if (value.length() > 0) {

					// As with NCols, only values of 0 or more are stored.
					int v = NumberUtil.parseInt(value, -1);
					if (v > -1) {

						setColSpan(v, row, icol);
					}
				}
			}
		}
	}


	/*------------------------------------------------------------
	 *
	 * rowSpan
	 *
	 *-----------------------------------------------------------*/
	public void setRowSpan(int value, int row, int icol) {

		setRaw(row, icol, rowSpan, Integer.valueOf(value));
	}

	/**
	 * 
	 * @param row
	 * @param icol
	 * @param defVal
	 * @return Value of row/col or defVal if not found.
	 */
	public int getRowSpan(
			int row, 
			int icol, 
			int defVal) {

		Integer value = (Integer) getRaw(row, icol, rowSpan, null);

		return (value != null ?  value.intValue() : defVal);
	}

	/**
	 * Reads the value with the key "RowSpan" from the map and sets it.
	 * @param map
	 * @param row
	 * @param icol
	 */
	public void applyRowSpan(Map map, int row, int icol) {

		if (map != null && icol > -1) {

			String value = (String) map.get("RowSpan");
			if (value != null) {

				value = value.trim();

				if (value.length() > 0) {

					// As with NCols, only values of 0 or more are stored.
					int v = NumberUtil.parseInt(value, -1);
					if (v > -1) {

						setRowSpan(v, row, icol);
					}
				}
			}
		}
	}

	/*------------------------------------------------------------
	 *
	 * cJust
	 *
	 *-----------------------------------------------------------*/
	public void setCJust(
			String value, 
			int row, 
			int icol) {

		setRaw(row, icol, cJust, value);
	}

	/**
	 * 
	 * @param row
	 * @param icol
	 * @param defVal
	 * @return Value of row/col or defVal if not found.
	 */
	public String getCJust(
			int row, 
			int icol, 
			String defVal) {

		String value = (String) getRaw(row, icol, cJust, null);

		return (value != null ?  value : defVal);
	}

	/**
	 * Reads the value with the key "CJust" from the map, replaces the 
	 * semicolons by blanks and sets it.
	 * @param map
	 * @param row
	 * @param icol
	 */
	public void applyCJust(Map map, int row, int icol) {

		if (map != null && icol > -1) {

			String value = (String) map.get("CJust");
			if (value != null) {

				value = value.trim();

				if (value.length() > 0) {

					// Semicolons turn into blanks, e.g. "l;t" is stored as "l t".
					value = StringUtil.replaceChar(value, ';', ' ');

					setCJust(value, row, icol);
				}
			}
		}
	}



	/*------------------------------------------------------------
	 *
	 * labelFor
	 *
	 *-----------------------------------------------------------*/
	public void setLabelFor(
			String value, 
			int row, 
			int icol) {

		setRaw(row, icol, labelFor, value);
	}

	/**
	 * 
	 * @param row
	 * @param icol
	 * @param defVal
	 * @return Value of row/col or defVal if not found.
	 */
	public String getLabelFor(
			int row, 
			int icol, 
			String defVal) {

		// defVal is passed to getRaw itself rather than applied afterwards as in the getters
		// above.
		return  (String) getRaw(row, icol, labelFor, defVal);
	}

	/**
	 * Reads the value with the key "LabelFor" from the map and sets it.
	 * @param map
	 * @param row
	 * @param icol
	 */
	public void applyLabelFor(Map map, int row, int icol) {

		if (map != null && icol > -1) {

			String value = (String) map.get("LabelFor");
			if (value != null) {

				value = value.trim();

				if (value.length() > 0) {

					setLabelFor(value, row, icol);
				}
			}
		}
	}

	/*------------------------------------------------------------
	 *
	 * shortcut
	 *
	 *-----------------------------------------------------------*/
	public void setShortcut(String value, int row, int icol) {

		setRaw(row, icol, shortcut, value);
	}

	/**
	 * 
	 * @param row
	 * @param icol
	 * @param defVal
	 * @return Value of row/col or defVal if not found.
	 */
	public String getShortcut(int row, int icol, String defVal) {

		return  (String) getRaw(row, icol, shortcut, defVal);
	}

	/**
	 * Reads the value with the key "Shortcut" from the map and sets it, 
	 * if it is a single character.
	 * @param map
	 * @param row
	 * @param icol
	 */
	public void applyShortcut(Map map, int row, int icol) {

		if (map != null && icol > -1) {

			String value = (String) map.get("Shortcut");
			if (value != null) {

				value = value.trim();

				// Only a single character is kept; longer or empty values are ignored.
				if (value.length() == 1) {

					setShortcut(value, row, icol);
				}
			}
		}
	}

	/*------------------------------------------------------------
	 *
	 * ToolTip
	 *
	 *-----------------------------------------------------------*/

	/**
	 * Sets the tool tip.
	 * 
	 * @param value 
	 * @param row 
	 * @param icol 
	 */
	public void setToolTip(String value, int row, int icol) {

		setRaw(row, icol, toolTip, value);
	}


	/**
	 * 
	 * @param row
	 * @param icol
	 * @param defVal
	 * @return Value of row/col or defVal if not found.
	 */
	public String getToolTip(int row, int icol, String defVal) {

		return (String) getRaw(row, icol, toolTip, defVal);
	}


	/**
	 * Reads the value with the key "ToolTip" from the map and sets it.
	 * @param map
	 * @param row
	 * @param icol
	 */
	public void applyToolTip(Map map, int row, int icol) {

		if (map != null && icol > -1) {

			String value = (String) map.get("ToolTip");
			if (value != null) {

				value = value.trim();

				// After trim the value is never null, so even an empty tool tip is stored.
				if (value != null) {

					setToolTip(value, row, icol);
				}
			}
		}
	}




	static {

		numberFormat = NumberFormat.getInstance();
		// No grouping, so formatted numbers come out as 1234567 rather than with separators.
		numberFormat.setGroupingUsed(false);
	}
} // class TableLayoutAttributes
