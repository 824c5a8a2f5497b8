/*
 * Configures the settings dialog for the process-model report: a model header INI plus five tabs
 * for general, model, chain, process and text settings. It also adds the node sort mode to the
 * parameters that the base class collects.
 */
package selrotia.reportitext;

import java.util.Map;

import javax.swing.JComboBox;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;

/**
 * Einstellungen für den Prozess-Modell-Report
 */
class ProzessModellReportParams extends ReportParamDialogBase {

    private String iniName = "selrotia.ReportParameter_ProzessModell_00.ini";
    private String[] iniFiles = new String[] {
            // General report params
            "selrotia.ReportParameter_00.ini",
            // model params
            "selrotia.ReportParameter_ProzessModell_01.ini",
            // chain params
            "selrotia.ReportParameter_ProzessKette_01.ini",
            "selrotia.ReportParameter_Prozess_01.ini",
            "selrotia.ReportParameter_Text_01.ini", };
    /**
     * Five titles for five files, paired by position in buildUi.
     */
    private String[] tabTitles = new String[] { SelroTiaMsg.Instance().Get("&report.Allgemein"),
            SelroTiaMsg.Instance().Get("&Prozessmodell"), SelroTiaMsg.Instance().Get("&Prozesskette"), SelroTiaMsg.Instance().Get("&Prozess"),
            SelroTiaMsg.Instance().Get("&Text"), };

    public ProzessModellReportParams() {
        this.mode = SelroTiaUtil.typeProcessModel;
        this.setName2("selrotia.ProzessModell_ReportParameter_Dlg");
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
        return new String[] { "PROZESS.", "TEXT." };
    }

    /**
     * Read values from the panels and add the sort mode of the model nodes
     */
    @Override
    public Map getParameters() {
        // The base map is never null, so the extra entry can be put directly.
        Map map = super.getParameters();
        // add extra flag, which determines sort mode
        JComboBox cb;
        // The key is stored as the selected index of the NODE.SORTMODE combo, not its text, under
        // PROZESSMODELL.NODE.SORTMODE. Index 2 becomes the string "2", and no selection gives
        // "-1". When no group has this combo, the key is simply absent.
        cb = ComponentLookup.findComboBox(attribComps, "NODE.SORTMODE");
        if (cb != null) {
            int param = cb.getSelectedIndex();
            map.put("PROZESSMODELL" + ".NODE.SORTMODE", "" + param);
        }
        return map;
    }
}
