/*
 * Configures the settings dialog for the process-chain report: a chain header INI plus four tabs
 * for general, chain, process and text settings. It limits filtering to the PROZESS. and TEXT.
 * prefixes.
 */
package selrotia.reportitext;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;

/**
 * Einstellungen für den Prozess-Ketten-Report
 */
class ProzessKetteReportParams extends ReportParamDialogBase {

    private String iniName = "selrotia.ReportParameter_ProzessKette_00.ini";
    private String[] iniFiles = new String[] {
            // General report params
            "selrotia.ReportParameter_00.ini", "selrotia.ReportParameter_ProzessKette_01.ini",
            "selrotia.ReportParameter_Prozess_01.ini",
            "selrotia.ReportParameter_Text_01.ini", };
    /**
     * The titles must keep the order of iniFiles, because buildUi pairs each file with the title
     * at the same index.
     */
    private String[] tabTitles = new String[] { SelroTiaMsg.Instance().Get("&report.Allgemein"),
            SelroTiaMsg.Instance().Get("&Prozesskette"), SelroTiaMsg.Instance().Get("&Prozess"), SelroTiaMsg.Instance().Get("&Text"), };

    public ProzessKetteReportParams() {
        this.mode = SelroTiaUtil.typeProcessChain;
        this.setName2("selrotia.ProzessKette_ReportParameter_Dlg");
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
        // A new array is built on every call, so callers may change it freely.
        return new String[] { "PROZESS.", "TEXT." };
    }
}
