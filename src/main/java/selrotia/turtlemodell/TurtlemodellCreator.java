/*
 * Runs one export from the command line with fixed project, template and output paths and prints
 * the result.
 */
package selrotia.turtlemodell;

import selrotia.SelroTiaArgs;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;

class TurtlemodellCreator {
    public static void main(final String [] args) {

        final TurtleModelExporter exporter = new TurtleModelExporter();
        final String projectBase_ = "D:/TS/ET/PRJ/export_excel";

        // Arguments, feature flags and the project directory are set before the export, so the
        // exporter sees them when it runs.
        SelroTiaArgs.Instance().setMainArgs(args);
        selrotia.FeatureFlags.getInstance().initFromSystemProperties(args);
        SelroTiaProps.Instance().setProjectDir(projectBase_);

        final String templatePath = "D:/TS/ET/PRJ/export_excel/PROZESSE/turtlemodell/vorlage/Vorlage_Turtlemodell_TS01.eyt";
        final String destDir = "";
        exporter.basePath =  "D:/temp/easyturtle/Projekt_TM01";
        final TurtlemodellResult result = exporter.exportMatching("D:/TS/ET/PRJ/export_excel/PROZESSE/abm/**/*", SelroTiaUtil.typeProcess, false, templatePath, "", "D:/temp/easyturtle/Projekt_TM01" + "/PROZESSE/" + destDir, null);

        System.out.println("create Turtlemodell from directory P, done: " +
                           ("rval: " + result));
    }
}
