/*
 * Configures the settings dialog for the text report: a text header INI plus two tabs, general and
 * text, titled in the same order. TEXT. is its only filter prefix.
 */
package selrotia.reportitext;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;

/**
 * Einstellungen für den Text-Report
 */
class TextReportParams extends ReportParamDialogBase {

    private String iniName = "selrotia.ReportParameter_Text_00.ini";
    private String[] iniFiles = new String[] {
            // General report params
            "selrotia.ReportParameter_00.ini",
            // Text params
            "selrotia.ReportParameter_Text_01.ini", };
    private String[] tabTitles = new String[] { SelroTiaMsg.Instance().Get("&report.Allgemein"), SelroTiaMsg.Instance().Get("&Text"), };

    public TextReportParams() {
        // The report area is kept in the base field mode, and the dialog name set next identifies
        // the text variant.
        this.mode = SelroTiaUtil.typeText;
        this.setName2("selrotia.Text_ReportParameter_Dlg");
    }

    @Override
    public String getIniName() {
        return this.iniName;
    }

    @Override
    public String[] getIniFiles() {
        return this.iniFiles;
    }

    @Override
    public String[] getTabTitles() {
        return this.tabTitles;
    }

    /**
     * Liste der Property-Prefixes
     */
    @Override
    protected String[] getFilterPrefixes() {
        return new String[] { "TEXT." };
    }

}
