/*
 * Configures the settings dialog for the picture report, with its own header INI and a single
 * general tab that the base class turns into its ExportOptionsPanel. Unlike the other report
 * variants, it sets neither mode nor filter prefixes.
 */
package selrotia.reportitext;

import selrotia.SelroTiaMsg;

/**
 * Einstellungen für den Bild-Report
 */
class GeneralReportParams extends ReportParamDialogBase {

    private String iniName = "selrotia.ReportParameter_Bild_00.ini";
    private String[] iniFiles = new String[] {
            "selrotia.ReportParameter_00.ini" // general report parameters
    };
    private String[] tabTitles = new String[] { SelroTiaMsg.Instance().Get("&report.Allgemein"), };

    public GeneralReportParams() {
        this.setName2("selrotia.Bild_ReportParameter_Dlg");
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

}
