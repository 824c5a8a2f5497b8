/*
 * Merges goal-to-indicator rows from a configurable CSV source into the tab-separated GRAPH.ZIEL
 * target file and rewrites that file. updateZielkeza first reads the existing target, if it is
 * readable, into an insertion-ordered map keyed by ZIEL.ID, with the header stored under the key
 * "". It then reads the source, where each row replaces or appends the entry for its ZIEL.ID.
 * Finally it writes all map values back in order. Both the -src and -dst arguments are required,
 * and source column positions come from Abstract_Update.loadProperties.
 */
package selrotia.kennzahl.kennzahlio.update_zielkeza;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.supercsv.io.CsvListReader;
import org.supercsv.io.CsvListWriter;
import org.supercsv.io.ICsvListReader;
import org.supercsv.io.ICsvListWriter;
import org.supercsv.prefs.CsvPreference;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.MainArgs;
import app.util.NumberUtil;
import app.util.NumberUtil2;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.kennzahl.kennzahlio.Abstract_Update;

/** Update the GRAPH.ZIEL target file from a custom CSV source file. <br>
 * <br> */
public class ZielkezaCsvUpdate {

  /* Constructors -------------------- */
  
  public ZielkezaCsvUpdate() {
    super();
  }

  /* Public Methods -------------------- */
  
  public boolean updateZielkeza() {
    // Returns false without touching any file when -src or -dst is missing or when either read
    // fails, so the target is only overwritten after both reads succeed.
    String srcFile = MainArgs.Instance().getParameterForArg("-src", null);
    if (srcFile == null || (srcFile.length() < 1)) 
    {
      System.out.println("ERR: missing param -src src_csv_file");
      return false;
    }
    String dstFile = MainArgs.Instance().getParameterForArg("-dst", null);
    if (dstFile == null || (dstFile.length() < 1)) 
    {
      System.out.println("ERR: missing param -dst dst_file");
      return false;
    }
    //
    TsProperties cfgUpd = Abstract_Update.loadProperties();
    //
    // column separator of the source csv file
    String writeColSep = cfgUpd.getProperty("zielkeza.create.csv.colsep", ",");
    // "TAB" in any letter case stands for a tab; for other values only the first character is used
    // as the source separator.
    if ("TAB".equals( writeColSep.toUpperCase() )) {
      writeColSep = "\t";
    }
    if (writeColSep == null || (writeColSep.length() < 1)) 
    {
      System.out.println("colsep_invalid: " + writeColSep);
      return false;
    }
    //
    // first: read existing dst-file
    int i = 0;
    int j = 0;
    Map<String,String[]> toWrite = new LinkedHashMap<String,String[]>();
    // Column positions of the target file are found by name in its header, so its columns may
    // appear in any order; -1 marks a header name that is absent.
    int cZielId = -1;
    int cZielKtxt = -1;
    int cZielTxt = -1;
    int cKezaId = -1;
    int cKezaKtxt = -1;
    int cKezaTxt = -1;
    int cKezaSoll = -1;
    //
    if (File_Util.Instance().isReadableFile(dstFile)) {
      boolean readDstOk = false;
      ICsvListReader beanReader = null;
      FileReader fi = null;
      try {
        fi = new FileReader(dstFile);
        //
        // the dst-file is always tab separated
        char colSepChar = '\t';
        CsvPreference prefs = new CsvPreference.Builder('"', colSepChar, "\r\n").build();
        beanReader = new CsvListReader(fi, prefs);
        j = 0;
        List<String> line = null;
        while( (line = beanReader.read()) != null ) {
          int lsize = (line != null) ? line.size() : 0;
          //
          // fix column index on first line: header
          if (j == 0) {
            cZielId = line.indexOf("ZIEL.ID");
            cZielKtxt = line.indexOf("ZIEL.KTXT");
            cZielTxt = line.indexOf("ZIEL.TXT");
            cKezaId = line.indexOf("KEZA.ID");
            cKezaKtxt = line.indexOf("KEZA.KTXT");
            cKezaTxt = line.indexOf("KEZA.TXT");
            cKezaSoll = line.indexOf("KEZA.SOLL");
          }
          //
          String zielId = getCell(line, cZielId, "");
          // skip not ZIEL-ID lines
          if (zielId == null || (zielId.length() < 1)) {
            continue;
          }
          //
          String zielKtxt = getCell(line,cZielKtxt,"");
          String zielTxt = getCell(line,cZielTxt,"");
          String kezaId = getCell(line,cKezaId,"");
          // skip not KEZA-ID lines
          if (kezaId == null || (kezaId.length() < 1)) {
            continue;
          }
          String kezaKtxt = getCell(line,cKezaKtxt,"");
          String kezaTxt = getCell(line,cKezaTxt,"");
          String kezaSoll = getCell(line,cKezaSoll,"");
          //
          if (j > 0) {
            Number nSoll = NumberUtil.toNumber(kezaSoll, (Number)null);
            if (nSoll == null) nSoll = Integer.valueOf(0);
            //
            // store integer value in GRAPH.ZIEL
            kezaSoll = NumberUtil2.formatNumber(selrotia.kennzahl.Keza_Util.integerFormat,nSoll,"0");
          }
          //
          // create or add Map entry for zielId
          String[] existing = new String[] { zielId, zielKtxt, zielTxt, kezaId, kezaKtxt, kezaTxt, kezaSoll };
          // The header goes under the key "", which no data row can use because rows with an empty
          // ZIEL.ID are skipped, and as the first entry it is written first. A repeated ZIEL.ID
          // overwrites the earlier row but keeps its position, so only one KEZA row per goal
          // survives.
          if (j==0) {
            toWrite.put("", existing);
          } else {
            toWrite.put(zielId, existing);
          }
          j++;
        }
        readDstOk = true;
      } catch (Exception ex) {
        System.out.println("read_csv_failed: " + ex);
        return false;
      } finally {
        if (beanReader != null) {
          try { beanReader.close(); } catch (IOException ioex) {}
        }
        IOUtil.Instance().closeReader(fi);
      }
    }
    //
    // create default header
    if (toWrite.get("") == null) {
      toWrite.put("", new String[] { "ZIEL.ID", "ZIEL.KTXT", "ZIEL.TXT", "KEZA.ID", "KEZA.KTXT", "KEZA.TXT", "KEZA.SOLL" });
    }
    // 
    int csvIgnoreRows = cfgUpd.getProperty("zielkeza.create.csv.ignorerows", 0);
    int csvCol_ZielId = cfgUpd.getProperty("zielkeza.create.csv.ziel.id.idx", 0);
    int csvCol_ZielKtxt = cfgUpd.getProperty("zielkeza.create.csv.ziel.ktxt.idx", 1);
    int csvCol_ZielTxt = cfgUpd.getProperty("zielkeza.create.csv.ziel.txt.idx", 2);
    int csvCol_KezaId = cfgUpd.getProperty("zielkeza.create.csv.keza.id.idx", 3);
    int csvCol_KezaKtxt = cfgUpd.getProperty("zielkeza.create.csv.keza.ktxt.idx", 4);
    int csvCol_KezaTxt = cfgUpd.getProperty("zielkeza.create.csv.keza.txt.idx", 5);
    int csvCol_KezaSoll = cfgUpd.getProperty("zielkeza.create.csv.keza.soll.idx", 6);
    String csvNlReplStr = cfgUpd.getProperty("zielkeza.create.csv.nlreplstr","");
    //
    // read input Datei
    ICsvListReader beanReader = null;
    FileReader fi = null;
    try {
      fi = new FileReader(srcFile);
      //
      char colSepChar = writeColSep.charAt(0);
      CsvPreference prefs = new CsvPreference.Builder('"', colSepChar, "\r\n").build();
      beanReader = new CsvListReader(fi, prefs);
      j = 0;
      List<String> line = null;
      while( (line = beanReader.read()) != null ) {
        int lsize = (line != null) ? line.size() : 0;
        // Here j counts every source row, so the skip branches must increment it themselves,
        // because continue jumps past the increment at the loop end.
        if (j >= csvIgnoreRows ) {
          // skip not ZIEL-ID lines
          String zielId = getCell(line,csvCol_ZielId,"");
          if (zielId == null || (zielId.length() < 1)) {
            ++j;
            continue;
          }
          // Line breaks inside quoted text cells are replaced by the configured nlreplstr, so each
          // record stays on one line in the target.
          String zielKtxt = StringUtil.replaceAll( getCell(line,csvCol_ZielKtxt,""), "\n", csvNlReplStr );
          String zielTxt = StringUtil.replaceAll( getCell(line,csvCol_ZielTxt,""), "\n", csvNlReplStr );
          String kezaId = getCell(line,csvCol_KezaId,"");
          // skip not KEZA-ID lines
          if (kezaId == null || (kezaId.length() < 1)) {
            ++j;
            continue;
          }
          String kezaKtxt = StringUtil.replaceAll( getCell(line,csvCol_KezaKtxt,""), "\n", csvNlReplStr );;
          String kezaTxt = StringUtil.replaceAll( getCell(line,csvCol_KezaTxt,""), "\n", csvNlReplStr );;
          Number nSoll = NumberUtil.toNumber(getCell(line,csvCol_KezaSoll,""), (Number)null);
          if (nSoll == null) nSoll = Integer.valueOf(0);
          String kezaSoll = NumberUtil2.formatNumber(selrotia.kennzahl.Keza_Util.integerFormat,nSoll,"0");
          // create or replace Map entry for zielId
          toWrite.put(zielId, new String[] { zielId, zielKtxt, zielTxt, kezaId, kezaKtxt, kezaTxt, kezaSoll });
        }
        ++j;
      }
    } catch (Exception ex) {
      System.out.println("read_csv_failed: " + ex);
      return false;
    } finally {
      if (beanReader != null) {
        try { beanReader.close(); } catch (IOException ioex) {}
      }
      IOUtil.Instance().closeReader(fi);
    }
    //
    //
    // write output Datei
    int nWrite = 0;
    ICsvListWriter beanWriter = null;
    FileWriter wr = null;
    boolean success = false;
    try {
      // Opening the FileWriter truncates the target, so a write failure can leave it partly
      // written, and the method then returns false.
      wr = new FileWriter(dstFile);
      //
      // the dst-file is always tab separated
      char colSepChar = '\t';
      // Tab separator, double quotes and CRLF line ends match what the first read of the target
      // expects.
      CsvPreference prefs = new CsvPreference.Builder('"', colSepChar, "\r\n").build();
      beanWriter = new CsvListWriter(wr, prefs);
      for (String[] aline : toWrite.values()) {
        beanWriter.write(aline);
      }
      success = true;
    } catch (Exception ex) {
      System.out.println("write_failed: " + ex);
      success = false;
    } finally {
      if (beanWriter != null) {
        try { beanWriter.close(); } catch (IOException ioex) {}
      }
      IOUtil.Instance().closeWriter(wr);
    }
    if (success) {
      System.out.println("cfg/GRAPH.ZIEL update done: " + dstFile);
    }
    //
    return success;
  }

  /* Private Methods -------------------- */

  private String getCell(List<String> line, int idx, String dflt) {
    // Fetches the element at idx through ListUtil.getElementChecked and converts it with
    // StringUtil.toString, with dflt as the fallback; every caller passes "".
    Object oo = ListUtil.getElementChecked(line, idx);
    return StringUtil.toString(oo, true, dflt);
  }
  
}
