/*
 * Writes a JSON object holding a "header" array and a "data" array of rows into a one-sheet Excel
 * workbook with the jxl library, returning true only when the file was written and closed.
 * exportFile reads the JSON from disk and passes it to writeFile. writeFile stores the target path
 * in filePath and has createWorkbook open a workbook built with createSettings. It then fills one
 * sheet with a bold header row followed by one sheet row per data entry, and ends with
 * writeAndClose. Each cell's type follows its value's type: number, date or text, with arrays
 * joined into text.
 */
package selrotia.export_excel;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.biff.CountryCode;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSON_Util;

import app.util.StringUtil;


/**
 * Exports a json list of data into an Excel file.
 */
public class ExcelExporter {

    /**
     * Target path of the workbook; writeFile sets it just before createWorkbook reads it, so it
     * holds the path of the latest writeFile call.
     */
    private String filePath;


    /**
     * Builds fresh jxl settings for every workbook; German display language and regional settings
     * are applied only when the settings' locale equals Locale.GERMANY, and other locales keep the
     * jxl defaults.
     */
    public static WorkbookSettings createSettings() {
        WorkbookSettings settings = new WorkbookSettings();
        settings.getExcel9File();

        /// german locale: set display language and regional settings explicitly
        Locale locale = Locale.getDefault();
        if (settings.getLocale().equals(Locale.GERMANY)) {
            settings.setExcelDisplayLanguage(CountryCode.GERMANY.getCode());
            settings.setExcelRegionalSettings(CountryCode.GERMANY.getCode());
        }

        return settings;
    }



    /**
     * Creates the workbook at filePath; on IOException the stack trace is printed and null is
     * returned, which writeFile treats as failure.
     */
    private WritableWorkbook createWorkbook() {
        WorkbookSettings settings = createSettings();

        WritableWorkbook obj = null;
        try {
            obj = Workbook.createWorkbook(new File(filePath), settings);
        } catch (IOException exc) {
            System.out.println("catched: " + exc);
            exc.printStackTrace();
        }

        System.out.println("createWorkbook: " + filePath + ": " + (obj != null));

        return obj;
    }



    /**
     * Returns true only when both write and close complete; a null workbook or any exception gives
     * false, and a failing write skips close.
     */
    private boolean writeAndClose(WritableWorkbook obj_excel) {
        boolean ok = false;
        if (obj_excel == null) return ok;

        /// write file and cleanup
        try {
            if (obj_excel != null) {
                obj_excel.write();
                obj_excel.close();
                ok = true;
            }
        } catch (Exception exc) {
            System.out.println("catched: " + exc);
            exc.printStackTrace();
        }

        return ok;
    }


    /**
     * Returns false on a null JSON path, an empty Excel path, or when JSON_Util.readJSONObject
     * returns null; otherwise returns the result of writeFile.
     */
    public boolean exportFile(String fpath_json, String fpath_excel0, String sheet_name) {
        boolean ok = false;
        if (fpath_json == null) return ok;
        if (fpath_excel0 == null || fpath_excel0.length() < 1) return ok;

        JSONObject jobj_json = JSON_Util.readJSONObject(new File(fpath_json));
        if (jobj_json == null) return ok;

        return writeFile(jobj_json, fpath_excel0, sheet_name);
    }




    /**
     ** Writes the header and the data rows of the json object into a new sheet
     ** of the Excel file.
     **/
    public boolean writeFile(JSONObject jobj_excel, String fpath_excel0, String sheet_name) {
        boolean ok = false;
        if (jobj_excel == null) return ok;
        if (fpath_excel0 == null || fpath_excel0.length() < 1) return ok;

        // filePath must be set here because createWorkbook reads the field instead of taking a
        // parameter.
        filePath = fpath_excel0;
        WritableWorkbook obj_wbook = createWorkbook();
        if (obj_wbook == null) return ok;

        // After StringUtil.toString, a null or empty name falls back to the default sheet name.
        sheet_name = StringUtil.toString(sheet_name, true, null);
        if (sheet_name == null || sheet_name.length() < 1) {
            sheet_name = "Tabelle 01";
        }

        // The sheet is inserted at index 0 of the new workbook, so it is the only sheet.
        WritableSheet obj_wsheet = obj_wbook.createSheet(sheet_name, 0);

        JSONArray jarr_hdr = null;
        Integer num_hdr = null;

        // Only the first header row is written; its length becomes the column count used for every
        // data row.
        JSONArray jarr_hdr_all = jobj_excel.optJSONArray("header");
        if (jarr_hdr_all != null) {
            jarr_hdr = jarr_hdr_all.optJSONArray(0);
            if (jarr_hdr != null) {
                num_hdr = jarr_hdr.length();
            }
        }

        JSONArray jarr_data_all = jobj_excel.optJSONArray("data");
        // A missing "data" array gives zero rows, so only the header row, if any, is written.
        int num_rows_all = jarr_data_all != null ? jarr_data_all.length() : 0;

        try {
                /// Label(column_index, row_index, caption)

                /// cell format for the headers
            WritableFont font_hdr = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            WritableCellFormat obj_fmt_hdr = new WritableCellFormat(font_hdr);
            obj_fmt_hdr.setWrap(false);

                // cell format for strings
            WritableCellFormat obj_fmt_str = new WritableCellFormat();
            obj_fmt_str.setVerticalAlignment(jxl.format.VerticalAlignment.TOP);

                // cell format for numbers
            jxl.write.NumberFormat obj_nbrfmt = new jxl.write.NumberFormat("000");
            jxl.write.WritableCellFormat obj_fmt_num = new WritableCellFormat(obj_nbrfmt);
                // Set the alignment
            obj_fmt_num.setVerticalAlignment(jxl.format.VerticalAlignment.TOP);

                // cell format for dates
            String datetime_pattern = "dd.MM.yyyy hh:mm:ss";
            jxl.write.DateFormat obj_datfmt = new jxl.write.DateFormat(datetime_pattern);
            jxl.write.WritableCellFormat obj_fmt_dat = new WritableCellFormat(obj_datfmt);
                // Set the alignment
            obj_fmt_dat.setVerticalAlignment(jxl.format.VerticalAlignment.TOP);


            // irow counts sheet rows starting from -1: with a header, the header lands on row 0
            // and data starts at row 1; without one, data starts at row 0.
            int irow = -1;

            if (obj_wsheet != null) {
                Label obj_label = null;

                /// Write the headers, when sheet was opened
                if (num_hdr != null) {
                    irow++;

                    int num_ihdr = num_hdr;

                    for (int ihdr = 0; ihdr < num_ihdr; ihdr++) {
                        // optString converts non-string header entries, and a missing entry gives
                        // an empty caption.
                        String obj_hdr = jarr_hdr.optString(ihdr, "");
                        obj_label = new Label(ihdr, irow, obj_hdr);
                        obj_label.setString(obj_hdr);
                        obj_label.setCellFormat(obj_fmt_hdr);
                        obj_wsheet.addCell(obj_label);
                    }
                }


                /// print data rows, when sheet was opened
                for (int irow_data = 0; irow_data < num_rows_all; irow_data++) {
                    // irow advances even when a data entry is not an array, which leaves an empty
                    // sheet row in its place.
                    irow++;

                    
                    JSONArray jarr_row = jarr_data_all.optJSONArray(irow_data);
                    if (jarr_row != null) {
                        // Without a header, the first array row fixes the column count for all
                        // later rows; longer rows are cut and shorter rows get blank cells.
                        if (num_hdr == null) {
                            num_hdr = jarr_row.length();
                        }
                        int num_ihdr = num_hdr;
                        // Example: header ["A","B"] and data [[1,"x"],null,[2]] give row 0 A and
                        // B; row 1 the number 1 and the text x; row 2 empty; row 3 the number 2
                        // and a blank cell.
                        for (int ihdr = 0; ihdr < num_ihdr; ihdr++) {
                            Object obj_val = jarr_row.opt( ihdr );
                            // Null and JSON null values are skipped, so the cell stays blank
                            // instead of holding text.
                            if (obj_val == null || obj_val == JSONObject.NULL) continue;

                            Object obj_cell = null;

                            /**
                             * The cell type depends on the type of the value.
                             */
                            if (obj_val instanceof JSONArray) {
                              // Array elements are joined with StringUtil.LSEP into one text cell,
                              // the same way JsonTable.toRows shows arrays in the table.
                              JSONArray jarr = (JSONArray)obj_val;
                              int jarr_len = jarr.length();
                              StringBuilder sbuf =new StringBuilder();
                              for (int ii = 0; ii < jarr_len; ii++) {
                                if (ii > 0) sbuf.append(StringUtil.LSEP);
                                sbuf.append(StringUtil.toString(jarr.get(ii), false, ""));
                              }
                              String  obj = sbuf.toString();
                              obj_cell = new Label(ihdr, irow, obj, obj_fmt_str);
                            } else if (obj_val instanceof JSONObject) {
                              JSONObject jobj = (JSONObject)obj_val;
                              // An object that JSON_Util.getTimestamp reads as a date becomes a
                              // date cell with the dd.MM.yyyy hh:mm:ss pattern; any other object
                              // is written as its JSON text.
                              Date datim = JSON_Util.getTimestamp(jobj);
                              if (datim != null) {
                                  jxl.write.DateTime datetime_cell= 
                                      new jxl.write.DateTime(ihdr, irow, datim, obj_fmt_dat);
                                  datetime_cell.setDate(datim);
                                  obj_cell = datetime_cell;
                              } else {
                                String obj = jobj.toString();
                                obj_cell = new Label(ihdr, irow, obj, obj_fmt_str);
                              }
                            } else if (obj_val instanceof Number) {
                              Number obj = (Number)obj_val;
                              // Every number is stored as a double with the "000" number format,
                              // so long values beyond double precision are rounded.
                              obj_cell = new jxl.write.Number(ihdr, irow, obj.doubleValue(), obj_fmt_num);
                            } else if (obj_val instanceof Date) {
                              Date obj = (Date)obj_val;

                              // Raw Date values get jxl's default date cell format rather than
                              // obj_fmt_dat.
                              obj_cell = new jxl.write.DateTime(ihdr, irow, obj);
                            } else { 
                              String obj = StringUtil.toString(obj_val, false, "");
                              obj_cell = new Label(ihdr, irow, obj, obj_fmt_str);
                            }

                            if (obj_cell != null) {
                              obj_wsheet.addCell( (WritableCell)obj_cell );
                            }
                        }
                    }
                }
            }

        } catch (Exception exc)  {
            // On any exception while building cells, the workbook is closed without being written
            // and false is returned.
            exc.printStackTrace();
            try {
                obj_wbook.close();
            } catch (Exception exc_close) {
                exc_close.printStackTrace();
            }
            return ok;
        }


        // Reached only after every cell was added; the result is true once the workbook is written
        // and closed.
        return writeAndClose(obj_wbook);
    }
}
