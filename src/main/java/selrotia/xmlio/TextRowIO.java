/*
 * Reads a tab-separated .ini text table into rows of four strings: id, reference, text and key
 * text. loadIniFile builds an ordered id list and a map from id to column values, then walks the
 * ids in file order to build String[4] rows and stores them through setRows. importObj loads the
 * object from XML instead.
 */
package selrotia.xmlio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ArrayUtil;
import app.util.IOUtil;
import app.util.StringUtil;

public class TextRowIO extends AbstractXMLObjIO
{
	private List rows = new ArrayList ();		// Zeilen

	public List getRows ()
	{
		return rows;
	}
	/**
	 * Null is replaced with an empty list, so rows is never null.
	 */
	public void setRows (List rows)
	{
		this.rows = (rows != null) ? rows : new ArrayList ();
	}

	public boolean loadIniFile (String iniFileName, int pretty)
	{
		final int COL_ID  = 0;
		final int COL_REF = 1;
		final int COL_TXT = 2;
		final int COL_KTXT = 3;

		ArrayList listOfIds = new ArrayList ();
		// Map (id->map (refId, textId, textValue, keyTextValue))
		HashMap mapOfTextRows = new HashMap ();

		// 1. Datei lesen
		if ((iniFileName != null) && (iniFileName.length () > 0))
		{
			// Only names ending in .ini are read; any other name returns false and leaves rows
			// untouched. A null or empty name skips reading and ends with rows set to an empty
			// list.
			if (!StringUtil.endsWithOptionalCase (iniFileName, ".ini", true))
				return false;
			String delimiterStr = "\t";
			// Lines are split on the platform line separator and columns on tabs; blank or
			// whitespace-only lines are skipped.
			String nl = System.getProperty ("line.separator");
			String text = IOUtil.Instance ().readTextFile (iniFileName, 0);
			String[] lines = StringUtil.split (text, nl);
			int linesNum = (lines != null) ? lines.length : 0;

			String line;
			String tValue = null;
			for (int i = 0; i < linesNum; i++)
			{
				line = lines [i];
				if ((line == null) || (line.length () <= 0)) continue;
				tValue = line.trim ();
				if ((tValue == null) || (tValue.length () <= 0)) continue;

				String[] parts = StringUtil.split (tValue, delimiterStr);
				int partsNum = (parts != null) ? parts.length : 0;
				if (partsNum == 0) continue;

				// Text in maximal 4 Spalten
				if (partsNum == 1)
				{
					// A single-column line uses its value for all four columns, e.g. B2 becomes
					// {B2, B2, B2, B2}.
					String val = StringUtil.trim (parts [0]);
					if ((val != null) && (val.length () > 0))
					{
						String refId = val;
						String textValue = val;
						String keyTextValue = val;

						// Duplicate ids keep the first line seen; later lines with the same id are
						// ignored.
						Object prev = mapOfTextRows.get (refId);
						if (prev == null)
						{
							listOfIds.add (refId);
							int idx = listOfIds.size () - 1;
							// ("IDX", "REF", "TXT", "KTXT")
							// Temp-Map erzeugen
							HashMap itemMap = new HashMap (4);
							itemMap.put ("IDX", Integer.valueOf (idx));
							itemMap.put ("REF", val);
							itemMap.put ("TXT", textValue);
							itemMap.put ("KTXT", keyTextValue);

							mapOfTextRows.put (refId, itemMap);
						}
					}
				}

				else if (partsNum > 1)
				{
					// Columns are taken by position, e.g. A1<tab>R1<tab>Hello<tab>Key gives id A1,
					// reference R1, text Hello and key text Key; columns past the fourth are not
					// read.
					String col0 = (String) ArrayUtil.getElement (parts, COL_ID);
					String col1 = (String) ArrayUtil.getElement (parts, COL_REF);
					String col2 = (String) ArrayUtil.getElement (parts, COL_TXT);
					String col3 = (String) ArrayUtil.getElement (parts, COL_KTXT);

					String refId = StringUtil.trim (col0);
					String textId = StringUtil.trim (col1);
					String textValue = StringUtil.trim (col2);
					String keyTextValue = StringUtil.trim (col3);

					// A line whose first column is empty after trimming produces no row.
					if ((refId != null) && (refId.length () > 0))
					{
						Object prev = mapOfTextRows.get (refId);
						if (prev == null)
						{
							listOfIds.add (refId);
							int idx = listOfIds.size () - 1;
							// ("IDX", "REF", "TXT", "KTXT")
							// Temp-Map erzeugen
							HashMap itemMap = new HashMap (4);
							itemMap.put ("IDX", Integer.valueOf (idx));
							itemMap.put ("REF", textId);
							itemMap.put ("TXT", textValue);
							itemMap.put ("KTXT", keyTextValue);

							mapOfTextRows.put (refId, itemMap);
						}
					}
				}
			}
			// Leerzeile am Anfang
			if (listOfIds.size () > 0)
			{
				String s = (String) listOfIds.get (0);
				if ((s != null) && (s.length () > 0)) listOfIds.add (0, "");
			}
		}

		// ("IDX", "REF", "TXT", "KTXT")
		// Tabelle jetzt verfuegbar
		// Felder befuellen:
		ArrayList rowsArr = new ArrayList ();
		String textId = null;
		// Ids are walked in insertion order, so rows keep the order of their first appearance in
		// the file.
		for (int i = 0; i < listOfIds.size (); i++)
		{
			textId = (String) listOfIds.get (i);
			Map textMap = (Map) mapOfTextRows.get (textId);
			if (textMap != null)
			{
				String refId = (String) textMap.get ("REF");
				String textValue = (String) textMap.get ("TXT");
				String keyTextValue = (String) textMap.get ("KTXT");

				String[] cols = new String [] {textId, refId, textValue, keyTextValue};
				rowsArr.add (cols);
			}
		}

		// Each load replaces the whole row list with a new one.
		setRows (rowsArr);
		return true;
	}

	public TextRowIO importObj (String iniFileName, boolean toTrim, int pretty)
	{
		AbstractXMLObjIO obj = this;
	    obj = super.importXMLObj (iniFileName, getClass (), toTrim, pretty);
		return (obj !=null) ? ((TextRowIO)obj) : null;
	}
}
