/*
 * Reads a tab-separated .ini text table into four parallel column lists of ids, references, texts
 * and key texts, where index i of each list belongs to the same row. loadIniFile parses the lines
 * into an ordered id list and an id-to-columns map, then fills the four lists in id order and
 * stores them through the setters. Getters hand out copies and setters copy their input, so
 * callers never hold the internal lists.
 */
package selrotia.xmlio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ArrayUtil;
import app.util.IOUtil;
import app.util.StringUtil;

public class TextTableIO extends AbstractXMLObjIO
{
	/**
	 * loadIniFile keeps these four the same length; callers using the setters one by one must keep
	 * them aligned themselves.
	 */
	private ArrayList ids = new ArrayList();
	private ArrayList refs = new ArrayList();
	private ArrayList texts = new ArrayList();
	private ArrayList keyTexts = new ArrayList();

	public List getIds ()
	{
		return copyList (ids);
	}
	public void setIds (List ids)
	{
		this.ids = toArrayList (ids);
	}

	public List getRefs ()
	{
		return copyList (refs);
	}
	public void setRefs (List refs)
	{
		this.refs = toArrayList (refs);
	}

	public List getTexts ()
	{
		return copyList (texts);
	}
	public void setTexts (List texts)
	{
		this.texts = toArrayList (texts);
	}

	public List getKeyTexts ()
	{
		return copyList (keyTexts);
	}
	public void setKeyTexts (List keyTexts)
	{
		this.keyTexts = toArrayList (keyTexts);
	}

	/**
	 * ArrayList.clone is a shallow copy: the list is new but its elements are shared.
	 */
	private List copyList (ArrayList a)
	{
		return (List) a.clone ();
	}

	/**
	 * Copies element by element into a fresh ArrayList; null yields an empty list, so the fields
	 * are never null.
	 */
	private ArrayList toArrayList (List list)
	{
		ArrayList result = new ArrayList ();
		if (list != null)
		{
			for (int i = 0; i < list.size (); i++)
			{
				result.add (list.get (i));
			}
		}
		return result;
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
			// Only names ending in .ini are read; any other name returns false and leaves the
			// columns untouched. A null or empty name skips reading and ends with all four lists
			// empty.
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
					// A single-column line uses its value for all four columns, e.g. B2 gives B2
					// in ids, refs, texts and keyTexts.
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
					// Columns are taken by position, e.g. A1<tab>R1<tab>Hello<tab>Key adds A1 to
					// ids, R1 to refs, Hello to texts and Key to keyTexts; columns past the fourth
					// are not read.
					String col0 = (String) ArrayUtil.getElement (parts, COL_ID);
					String col1 = (String) ArrayUtil.getElement (parts, COL_REF);
					String col2 = (String) ArrayUtil.getElement (parts, COL_TXT);
					String col3 = (String) ArrayUtil.getElement (parts, COL_KTXT);

					String refId = StringUtil.trim (col0);
					String textId = StringUtil.trim (col1);
					String textValue = StringUtil.trim (col2);
					String keyTextValue = StringUtil.trim (col3);

					// A line whose first column is empty after trimming adds nothing to any list.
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

		// The new lists are filled completely before any setter runs, so a load replaces all four
		// columns together.
		ArrayList idsArr = new ArrayList ();
		ArrayList refsArr = new ArrayList ();
		ArrayList textsArr = new ArrayList ();
		ArrayList keyTextsArr = new ArrayList ();

		// Tabelle jetzt verfuegbar
		// Felder befuellen:
		String textId = null;
		for (int i = 0; i < listOfIds.size (); i++)
		{
			textId = (String) listOfIds.get (i);
			Map textMap = (Map) mapOfTextRows.get (textId);
			if (textMap != null)
			{
				String refId = (String) textMap.get ("REF");
				String textValue = (String) textMap.get ("TXT");
				String keyTextValue = (String) textMap.get ("KTXT");

				// Reihenfolge direkt nach IDS
				idsArr.add (textId);
				refsArr.add (refId);
				textsArr.add (textValue);
				keyTextsArr.add (keyTextValue);
			}
		}

		setIds (idsArr);
		setRefs (refsArr);
		setTexts (textsArr);
		setKeyTexts (keyTextsArr);
		return true;
	}

	/**
	 * Returns the object importXMLObj built for this class, or null.
	 */
	public TextTableIO importObj (String iniFileName, boolean toTrim, int pretty)
	{
		AbstractXMLObjIO obj = this;
	    obj = super.importXMLObj (iniFileName, getClass (), toTrim, pretty);
		return (obj !=null) ? ((TextTableIO)obj) : null;
	}
}
