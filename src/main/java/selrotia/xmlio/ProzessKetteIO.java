/*
 * Holds a process chain as XML properties plus an ordered list of element paths. importObj reads
 * XML first and falls back to the COLUMNS section of an ini file only when LastError reports a SAX
 * parse exception. getZielCount derives a count from the GRAPH.ZIEL property.
 */
package selrotia.xmlio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import ts.util.inifile.TSIniFile;

import selrotia.kennzahl.Keza_Util;

public class ProzessKetteIO extends AbstractXMLPropertiesIO
{
	private List <String> m_elementList = new ArrayList <String>();

	public Properties getProps () {return super.getProps ();}
	public void setProps (Properties props) {super.setProps (props);}
	public void clearProps () {super.clearProps ();}
	public boolean getUpdateXmlAuthor () {return super.getUpdateXmlAuthor ();}

	public List <String> getElementList ()
	{
		return m_elementList;
	}
	public void setElementList (List <String> elementList)
	{
		if (elementList != null)
		{
			// When the caller passes this object's own list, it is copied first, because the clear
			// below would otherwise empty the source before it is read.
			if (elementList == m_elementList)
			{
				ArrayList list = new ArrayList ();
				for (Iterator i = elementList.iterator (); i.hasNext ();)
				{
					list.add ((String)i.next ());
				}
				elementList = list;
			}
			m_elementList.clear ();
			for (Iterator i = elementList.iterator (); i.hasNext ();)
			{
				m_elementList.add ((String) i.next ());
			}
		}
		else
		{
			m_elementList.clear ();
		}
	}

	public ProzessKetteIO importObj (String file, boolean toTrim, int lineOpt)
	{
		AbstractXMLObjIO obj = this;
	    obj = super.importXMLObj (file, getClass (), toTrim, lineOpt);
	    // Fallback fuer *.ini-Dateien mit ProzessKettenDaten
		if ((obj == null) && (LastError != null) && (LastError.indexOf ("org.xml.sax.SAXParseException") > -1))
		{
			TSIniFile f = new TSIniFile ();
			if (f.read (file, true, 0))
			{
				TSIniFile.Section section = f.getSection ("COLUMNS");
				if (section != null)
				{
					// TreeMap with Integer keys sorts the columns numerically, so 10.Diag comes
					// after 2.Diag instead of before it as text order would put it.
					TreeMap map = new TreeMap ();
					TsProperties props = section.toTsProperties ();
					for (Iterator i = props.keyIterator (); i.hasNext ();)
					{
						String key = (String) i.next ();
						// Only keys like 3.Diag count: the number before .Diag gives the position,
						// and 3.Type picks the folder prefix, e.g. 3.Diag=a.xml with 3.Type=DIAG
						// gives PROZESSE/a.xml.
						if ((key == null) || !key.endsWith (".Diag")) continue;
						String keyItem = StringUtil.stripTrailingString (key, ".Diag", false);
						Integer num = NumberUtil.convertTo_Integer (keyItem, (Integer) null);
						if (num == null) continue;
						String fileValue = props.getProperty (key, "");
						String typeValue = props.getProperty (keyItem + ".Type", "");
						if (typeValue.equals ("DIAG")) map.put (num, "PROZESSE" + "/" + fileValue);
						else if (typeValue.equals ("TEXT")) map.put (num, "TEXTE" + "/" + fileValue);
						if (typeValue.equals ("IMAGE")) map.put (num, "BILDER" + "/" + fileValue);
					}

					// The fallback result is a new object whose element list is filled from the
					// sorted map; no properties are set on it here.
					ProzessKetteIO obj2 = new ProzessKetteIO ();
					for (Iterator iter = map.keySet ().iterator (); iter.hasNext ();)
					{
						Object key = iter.next ();
						String value = (String) map.get (key);
						obj2.m_elementList.add (value);
					}
					int i = 0;
					obj = obj2;	// erfolgreich!
				}
			}
		}

		// Null when both the XML import and the ini fallback fail.
		return (obj !=null) ? ((ProzessKetteIO)obj) : null;
	}
	public int getZielCount ()
	{
		int count = 0;
		
		// pruefen, ob Keza-Code-Werte aktiviert sind!
		if (!Keza_Util.PK_KEZA_ENABLED) return count;

		String ziel = StringUtil.toString (getProps ().getProperty ("GRAPH.ZIEL", null), true, "");
		if ((ziel != null) && (ziel.length () > 0))
		{
			// One more than the number of | separators, e.g. A|B|C gives 3; an empty or missing
			// value or a disabled Keza switch gives 0.
			count = 1 + StringUtil.occurrencesOf (ziel, "|") ;
		}
		return count;
	}
}
