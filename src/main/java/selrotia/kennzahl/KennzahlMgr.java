/*
 * Loads goals and key figures from the project's tab-separated cfg/GRAPH.ZIEL.ini into two sorted
 * maps, then fills each key figure's ist value and trend from the database through KezaDbQuery.
 * getInstance creates the single shared manager, runs reload once and registers it for project
 * changes, so each project switch clears both maps and repeats the whole load. updateKeza can also
 * be rerun on its own to refresh ist values and trends without rereading the file. The getters
 * look keys up in the maps and fall back to the caller's default when a key is absent.
 */
package selrotia.kennzahl;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;

import app.util.ArrayUtil;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.NumberUtil;
import app.util.NumberUtil2;
import app.util.StringUtil;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

public class KennzahlMgr
implements ProjectChangeListener
{
    /**
     * One query helper serves the manager's whole lifetime; it registers itself for project
     * changes as well, and updateKeza opens and closes its connection on each run.
     */
    private KezaDbQuery                 dbQuery = new KezaDbQuery();
    
    /**
     * Goal key to ZielInfo and key-figure key to KennzahlValue; both are TreeMaps, so listZielKeys
     * and listKennzahlKeys return keys in ascending string order.
     */
    private Map<String, ZielInfo>       ziele;
    private Map<String, KennzahlValue>  kennzahlen;

    
    private static KennzahlMgr          instance;

    
    /**
     * reload runs before registration, so the first load happens here and every later one only
     * through projectChanged.
     */
    public static KennzahlMgr getInstance()
    {
        if(null == instance)
        {
            instance = new KennzahlMgr();
            instance.reload();
            ProjectChangeMgr.Instance().registerProjectChangeListener(instance);
        }
        return instance;
    }

    
    private KennzahlMgr()
    {
        super();
        this.ziele = new TreeMap<String, ZielInfo>();           
        this.kennzahlen = new TreeMap<String, KennzahlValue>(); 
    }
    
    
    
    
    private void reload()
    {
        // Both maps are cleared first, so rows removed from the file do not survive a reload; if
        // the file is not readable, they stay empty.
        this.kennzahlen.clear();
        this.ziele.clear();
        //ini. todo: neue deploy-dirs beruecksichtigen.
        String projectDir = SelroTiaProps.Instance().getProjectDir();
        String fullName = projectDir+"/cfg/GRAPH.ZIEL.ini";
        if(File_Util.Instance().isReadableFile(fullName))
        {
            ICsvListReader csvReader = null;
            FileReader fileReader = null;
            try {
                fileReader = new FileReader(fullName);
                // Fields are separated by tabs, quoted with double quotes, and lines end with CR
                // LF.
                CsvPreference csvPrefs =
                    new CsvPreference.Builder('"', '\t', "\r\n").build();
                csvReader = new CsvListReader(fileReader, csvPrefs);
            
                int idx;
                // The first line is consumed as the header and columns are located by their header
                // names; each lookup passes idx, raised to 0 through 6 in turn, as its third
                // argument.
                String[] header = csvReader.getHeader(true);
                int lineCount = header != null ? header.length : 0;
                idx = -1;
                int ZIEL_ID = ArrayUtil.indexOf(header, "ZIEL.ID", ++idx);      
                int ZIEL_KTXT = ArrayUtil.indexOf(header, "ZIEL.KTXT", ++idx); 
                int ZIEL_TXT  = ArrayUtil.indexOf(header, "ZIEL.TXT", ++idx); 
                int KEZA_ID   = ArrayUtil.indexOf(header, "KEZA.ID", ++idx);      
                int KEZA_KTXT = ArrayUtil.indexOf(header, "KEZA.KTXT", ++idx); 
                int KEZA_TXT  = ArrayUtil.indexOf(header, "KEZA.TXT", ++idx); 
                int KEZA_SOLL = ArrayUtil.indexOf(header, "KEZA.SOLL", ++idx); 

                lineCount = 0;
                List<String> line = null;
                while(null != (line = csvReader.read()))
                {
                    // Entries are created only after all three checks pass: a row is skipped when
                    // ZIEL.ID or KEZA.ID comes out empty or KEZA.SOLL gives null from
                    // parseDoubleObject, so a goal without a usable key figure is not added
                    // either.
                    String zielKey = ListUtil.getOrDefaultTyped(line, ZIEL_ID, "");
                    zielKey = StringUtil.toString(zielKey, true, "");
                    if(null == zielKey || zielKey.length() < 1)
                        continue;
                    String zielText = ListUtil.getOrDefaultTyped(line, ZIEL_TXT, "");
                    String zielShortText = ListUtil.getOrDefaultTyped(line, ZIEL_KTXT, "");

                    String kennzahlKey = ListUtil.getOrDefaultTyped(line, KEZA_ID, "");
                    kennzahlKey = StringUtil.toString(kennzahlKey, true, "");
                    if(null == kennzahlKey || kennzahlKey.length() < 1)
                        continue;
                    String kezaText = ListUtil.getOrDefaultTyped(line, KEZA_TXT, "");
                    String kezaShortText = ListUtil.getOrDefaultTyped(line, KEZA_KTXT, "");
                    String kezaSollS  = ListUtil.getOrDefaultTyped(line, KEZA_SOLL, "");
                    Double val = NumberUtil.parseDoubleObject(kezaSollS, (Double) null);
                    if(null == val)
                        continue;
                    
                    // Existing entries are reused and overwritten, so for repeated IDs the last
                    // row wins: rows Z1/K1 then Z1/K2 leave goal Z1 pointing at K2, with the texts
                    // of the second row.
                    ZielInfo zielInfo = this.ziele.get(zielKey);
                    if(null == zielInfo)
                    {
                        zielInfo = new ZielInfo();
                        this.ziele.put(zielKey, zielInfo);
                    }
                    zielInfo.setKey(zielKey);
                    zielInfo.setText(zielText);
                    zielInfo.setShortText(zielShortText);
                    KennzahlValue kezaValue = this.kennzahlen.get(kennzahlKey);
                    if(null == kezaValue)
                    {
                        kezaValue = new KennzahlValue();
                        this.kennzahlen.put(kennzahlKey, kezaValue);
                    }
                    kezaValue.setKey(kennzahlKey);
                    zielInfo.setKennzahlKey(kennzahlKey);
                    kezaValue.setSoll(val);
                    kezaValue.setText(kezaText);
                    kezaValue.setShortText(kezaShortText);

                    ++lineCount;
                }
            }   //try
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                // Both the CSV reader and the underlying FileReader are closed; an IOException
                // from closing the CSV reader is ignored.
                if(null != csvReader)
                    try { csvReader.close(); } catch(IOException e) {}
                IOUtil.Instance().closeReader(fileReader);
            }
        }   //ini. exists
        int size = this.kennzahlen != null ? this.kennzahlen.size() : 0;
        
        // Runs on every reload, even with empty maps, so ist values and trends are fetched as soon
        // as the soll values are known.
        this.updateKeza();
        
        String delay = SelroTiaProps.Instance().getStringOr("KEZA.UPDATEDELAY.MIN", null);
        Number iv = NumberUtil2.parseNumber("0", delay, null, null);
        if((iv != null ? iv.intValue() : -1) > 5000)      //TODO: check min.
        {
        }
    }   //reload
    
    /**
     * Returns a new list built from the key set, so changing it does not touch the map.
     */
    public List<String> listKennzahlKeys()
    {
        Set<String> keys = this.kennzahlen.keySet();
        return new ArrayList<String>(keys);
    }

    public List<String> listZielKeys()
    {
        Set<String> keys = this.ziele.keySet();
        return new ArrayList<String>(keys);
    }

    
    /**
     * Package-private so KennzahlUpdateAction can trigger a refresh. Opens the query's connection
     * once, fetches the two latest IST values per key figure, and closes the connection after the
     * loop.
     */
    final void updateKeza()
    {
        System.out.println("Keza_KennzahlMgr.updateKeza()");
        this.dbQuery.open();
        for(String kezakey: this.kennzahlen.keySet())
        {
            IstValuePair istValuePair = this.dbQuery.queryIstValues(kezakey);
            if(null == istValuePair)
                continue;
            KennzahlValue kezaValue = this.kennzahlen.get(kezakey);
            if(null == kezaValue)
                continue;
            Double istVal = istValuePair.curIst;
            // ist is only overwritten when a current value exists; with fewer than two rows in a
            // key figure's table both values are null, and the stored ist and trend stay as they
            // were.
            if(null != istVal)
                kezaValue.setIst(istVal);
            Double lastIst = istValuePair.lastIst;
            if(null != istVal && null != lastIst)
            {
                // setIst must come first: updateTrend compares the just-stored ist with lastIst
                // and soll.
                kezaValue.updateTrend(lastIst);
                System.out.println("Keza_KennzahlMgr.update: calcTrend: curIst="+istVal+", lastIst="+lastIst+" trend="+kezaValue.getTrend());
            }
        }
        this.dbQuery.close();
    }    //update
    
    
    /**
     * Returns the soll loaded from the file, or defaultValue when the key is not in the map.
     */
    public double getSoll(String kennzahlKey, double defaultValue)
    {
        double retval = defaultValue;
        KennzahlValue kezaValue = this.kennzahlen.get(kennzahlKey); 
        if(null != kezaValue)
            retval = kezaValue.getSoll();
        return retval;
    }
    
    
    /**
     * A known key whose table never delivered data returns 0.0, the initial ist, not defaultValue.
     */
    public double getIst(String kennzahlKey, double defaultValue)
    {
        double retval = defaultValue;
        KennzahlValue kezaValue = this.kennzahlen.get(kennzahlKey); 
        if(null != kezaValue)
            retval = kezaValue.getIst();
        return retval;
    }
    
    
    /**
     * A known key whose trend was never set returns TNOP, the initial level, not defaultValue.
     */
    public KezaStatusLevel getTrend(String kennzahlKey, KezaStatusLevel defaultValue)
    {
        KezaStatusLevel retval = defaultValue; 
        KennzahlValue kezaValue = this.kennzahlen.get(kennzahlKey); 
        if(null != kezaValue)
            retval = kezaValue.getTrend();
        return retval;
    }
    
    
    
    
    /**
     * Rereads file and database for the new project; KezaDbQuery drops its connection on the same
     * event, and updateKeza opens a new one.
     */
    @Override
    public void projectChanged()
    {
        this.reload();
    }


    /**
     * A null key returns null before the map lookup.
     */
    public KennzahlValue getKennzahl(String kennzahlKey)
    {
        if(null == kennzahlKey)
            return null;
        return this.kennzahlen.get(kennzahlKey);
    }

    
    public ZielInfo getZiel(String zielKey)
    {
        if(null == zielKey)
            return null;
        return this.ziele.get(zielKey);
    }
}
///:~
