package selrotia.reportitext;

import ts.gui.filechooser.FilePathPanel;

/**
 * Directory and file name of a report, chosen inside the export options.
 */
class DefaultPathChooser extends FilePathPanel {

    DefaultPathChooser(ExportOptionsPanel owner, String directoryTitle, String directoryButtonTitle,
            String fileTitle, String fileName, boolean includeFile, boolean include2files) {
        super(directoryTitle, directoryButtonTitle, fileTitle, fileName, includeFile, include2files);
        // owner is assigned only after the superclass constructor has finished, so it is still
        // unset while that constructor runs.
        this.owner = owner;
    }
}
