/*
 * Configures the settings dialog for the process report: a process header INI plus two tabs,
 * general and process detail, titled in the same order. PROZESS. is its only filter prefix.
 */
package selrotia.reportitext;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;

/**
 * Einstellungen für den Prozess-Report
 */
class ProzessReportParams extends ReportParamDialogBase {

    private String iniName = "selrotia.ReportParameter_Prozess_00.ini";
    private String[] iniFiles = new String[] {
            // General report params
            "selrotia.ReportParameter_00.ini",
            // Prozess-Detail params
            "selrotia.ReportParameter_Prozess_01.ini", };

    private String[] tabTitles = new String[] { SelroTiaMsg.Instance().Get("&report.Allgemein"), SelroTiaMsg.Instance().Get("&Prozess"), };

    public ProzessReportParams() {
        // The report area is kept in the base field mode, and the dialog name set next differs for
        // each report type.
        this.mode = SelroTiaUtil.typeProcess;
        this.setName2("selrotia.Prozess_ReportParameter_Dlg");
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
        return new String[] { "PROZESS." };
    }

}
