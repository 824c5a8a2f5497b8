/*
 * Lets the user pick a destination folder below the project's PROZESSE directory and writes it
 * back into the pane's destination field as a relative path. The file chooser is created and
 * configured on the first click only, then stored on the pane and reused on later clicks. Before
 * each display, the chooser preselects the folder the field currently names, if that folder
 * exists. After the user approves, the path is accepted only when it starts with the PROZESSE
 * prefix; a path outside it shows a warning and leaves the field unchanged.
 */
package selrotia.turtlemodell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import app.gui.GuiMessages;
import ts.gui.filechooser.AllDirectoriesFilter;
import ts.gui.filechooser.PathFileChooser;
import ts.gui.window.MessageDialogs;
import app.util.File_Util;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

class BrowseDirectoryListener implements ActionListener {
    final TurtleModellSettingsPane pane;

    BrowseDirectoryListener(final TurtleModellSettingsPane pane) {
        this.pane = pane;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The chooser is built once and shown with directories only: the all-files filter is
        // dropped and replaced by the directory filter.
        if (pane.fileChooser == null) {
            pane.fileChooser = PathFileChooser.createFileChooser(PathFileChooser.class, false);
            final AllDirectoriesFilter filter = new AllDirectoriesFilter();
            pane.fileChooser.setAcceptAllFileFilterUsed(false);
            pane.fileChooser.addChoosableFileFilter(filter);
            pane.fileChooser.setControlButtonsAreShown(true);
            final String projectBase = SelroTiaProps.Instance().getProjectDir();

            final String currentPath = StringUtil.toString(projectBase + "/" + "PROZESSE" + "/", true, "");
            if (currentPath != null && currentPath.length() > 0) {
                final File selectedFile = new File(currentPath);
                pane.fileChooser.selectFile(selectedFile);
            }
        }

        // The field holds a path relative to PROZESSE, so the absolute folder is rebuilt from the
        // project base; if it is not a directory, the chooser keeps its earlier selection.
        final String projectBase = SelroTiaProps.Instance().getProjectDir();
        final String destPathName = pane.destDirField.getText();
        final String currentDirectory = projectBase + "/" + "PROZESSE" + "/" + destPathName;
        if (File_Util.Instance().isDirectory2(currentDirectory)) {
            final File selectedFile = new File(currentDirectory);
            pane.fileChooser.setSelectedFile(selectedFile);
        }

        final int i = pane.fileChooser.showDialog(pane, null);
        // Cancelling or closing the dialog leaves the destination field as it was.
        if (i != JFileChooser.APPROVE_OPTION) {
            return;
        }

        final String selectedPath = pane.fileChooser.getSelectedFile().getPath();
        final String selectedPathInternal_ = File_Util.Instance().convertFileSeparator(selectedPath, false);

        // the selected path must lie below projectDir + "/PROZESSE/":
        final String selectedPathInternal = selectedPathInternal_ + "/";
        // Example with project dir "C:/p": choosing "C:/p/PROZESSE/abm/sub" gives
        // "C:/p/PROZESSE/abm/sub/", then "abm/sub/" after the prefix is stripped, and "abm/sub"
        // after the slashes are trimmed. The appended "/" lets PROZESSE itself match, which yields
        // an empty field.
        final String processCheckDir = projectBase + "/" + "PROZESSE" + "/";
        if (StringUtil.startsWithOptionalCase(selectedPathInternal, processCheckDir, true)) {
            String leftPath = StringUtil.stripLeadingString(selectedPathInternal, processCheckDir, true);
            leftPath = StringUtil.trimLeadingChars(leftPath, "/", false);
            leftPath = StringUtil.trimTrailingChars(leftPath, "/", false);
            pane.destDirField.setText(leftPath);
        } else {
            // The warning names the setting, the error and the rejected path after separator
            // conversion.
            final String[] messages = {
                    SelroTiaMsg.Instance().Get("&Turtlemodell.Zielordner"),
                    GuiMessages.Instance().Get("&Invalid_Path"),
                    selectedPathInternal
            };
            MessageDialogs.showWarning(pane, messages);
        }
    }
}
