/*
 * Loads key figures as name/value pairs from the CSV file given by the -src argument into the
 * inherited items list. load takes the separator, the number of leading rows to skip, and the name
 * and value column indices from the passed properties. It then clears items and adds one Kennzahl
 * per row whose name cell is non-empty and whose value cell parses as a number.
 */
package selrotia.kennzahl.kennzahlio.updatecsv;

import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.MainArgs;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.kennzahl.kennzahlio.Abstract_Read;
import selrotia.kennzahl.kennzahlio.Kennzahl;

/** Read Kennzahlen from CSV. <br>
 */
class ReadKezaFromCsv extends Abstract_Read {

  /* Constructors ---------- */
  
  ReadKezaFromCsv() {
    super();
  }

  /* Methods ---------- */
  
  /** Impl. <br>
   * @param cfg configuration properties; if null, nothing is read <br>
   */
  @Override
  public void load(TsProperties cfg) {
    if (cfg == null) {
      return;
    }
    //
    // source file from -src arg
    String filename = MainArgs.Instance().getParameterForArg("-src", null);
    if (filename == null || (filename.length() < 1)) 
    {
      System.out.println("ERR: missing param -src src_csv_file");
      return;
    }
    //
    if (!File_Util.Instance().isReadableFile(filename) ) {
      System.out.println("srccsv_can_not_read: " + filename);
      return;
    }
    // read csv format vars
    String colsep = cfg.getProperty("keza.update.csv.colsep", ",");
    // "TAB" in any letter case means a tab; for other values only the first character is used as
    // the separator.
    if ("TAB".equals( colsep.toUpperCase() )) {
      colsep = "\t";
    }
    if (colsep == null || (colsep.length() < 1)) {
      System.out.println("colsep_invalid: " + colsep);
      return;
    }
    int nrIgnore = cfg.getProperty("keza.update.csv.ignorerows",0);
    int kezaIdx = cfg.getProperty("keza.update.csv.name.idx",0);
    int valueIdx = cfg.getProperty("keza.update.csv.value.idx", 1);
    // items is cleared only after all checks pass, so an early return leaves the items of a
    // previous load in place.
    this.items.clear();
    //
    // read input Datei
    ICsvListReader beanReader = null;
    FileReader fi = null;
    try {
      fi = new FileReader(filename);
      char colSepChar = colsep.charAt(0);
      CsvPreference prefs = new CsvPreference.Builder('"', colSepChar, "\r\n").build();
      beanReader = new CsvListReader(fi, prefs);
      int j = 0;
      String name = null;
      List<String> line = null;
      while( (line = beanReader.read()) != null ) {
        int lsize = (line != null) ? line.size() : 0;
        // j counts every row, including the skipped ones; with ignorerows set to 1, row 0 is never
        // read.
        if (j >= nrIgnore) {
          name = StringUtil.toString( ListUtil.getElementChecked(line, kezaIdx), true, null );
          if (name == null || (name.length() < 1)) 
          {
            j++;
            continue;
          }
          Number nVal = NumberUtil.toNumber( ListUtil.getElementChecked(line, valueIdx), (Number) null );
          // A row whose value cell does not parse, such as "abc", is dropped without a message.
          if (name != null && name.length() >= 1 && nVal != null) {
            Kennzahl ke = new Kennzahl();
            ke.name = name;
            ke.value = nVal.doubleValue();
            this.items.add(ke);
          }
        }
        j++;
      }
    } catch (Exception ex) {
      // A failure stops reading but keeps the items added so far.
      System.out.println("read_csv_failed: " + ex);
    } finally {
      if (beanReader != null) {
        try { beanReader.close(); } catch (IOException ioex) {}
      }
      IOUtil.Instance().closeReader(fi);
    }
  }
  
}
