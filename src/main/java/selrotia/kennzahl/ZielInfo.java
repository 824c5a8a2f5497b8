/*
 * Holds one goal read from GRAPH.ZIEL.ini: its key, long and short text, the key of its key figure
 * as set by KennzahlMgr, and a separate list of key-figure keys.
 */
package selrotia.kennzahl;

import java.util.ArrayList;
import java.util.List;

public class ZielInfo
{
     private String       key = "";               //i. q. column name, (todo: sollte eigentlich eine nummer sein(?))

     private String       text = "";              //langtext aus csv
     private String       shortText = "";         //kurztext aus csv

     /**
      * Resolved through KennzahlMgr.getKennzahl; reload keeps only the key from the last row for
      * this goal.
      */
     private String       kennzahlKey = "";
     private List<String> kennzahlen = new ArrayList<String>();
    
    public ZielInfo()
    {
        super();
    }
    
    
    public String getKey()
    {
        return key;
    }
    
    public void setKey(String key)
    {
        this.key = key;
    }

    public String getText()
    {
        return text;
    }

    /**
     * Unlike KennzahlValue, null is stored as given here and in setShortText.
     */
    public void setText(String text)
    {
        this.text = text;
    }

    public void setShortText(String shortText) 
    {
        this.shortText = shortText;
    }

    public String getShortText()
    {
        return shortText;
    }

    public String getKennzahlKey()
    {
        return kennzahlKey;
    }

    public void setKennzahlKey(String kennzahlKey)
    {
        this.kennzahlKey = kennzahlKey;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this goal; reload does
     * not fill it.
     */
    public List<String> getKennzahlen()
    {
        return kennzahlen;
    }

    public void setKennzahlen(List<String> kennzahlen)
    {
        this.kennzahlen = kennzahlen;
    }
}
///:~
