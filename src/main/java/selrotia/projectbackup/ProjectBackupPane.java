/*
 * Dialog content that packs the current project directory into a ZIP archive. The constructor lays
 * out a title label, the BackupFileChooser for the target directory and archive name, and a radio
 * group that chooses between all files and project files only. show wraps the panel in a
 * JOptionPane whose single option is the Apply/Cancel button bar, then blocks until ApplyAction or
 * CancelAction sets a value. performBackup validates the target, picks AcceptAllFilter or
 * ProjectFileFilter from the radio index and calls JarUtil2. The static helpers collect the image
 * paths referenced by the graph files of a directory.
 */
package selrotia.projectbackup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.IndexedButtonGroup;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.FilePathPanel;
import ts.gui.graphic.Geom_Util;
import ts.gui.tablelayout2.TableLayoutUtil;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowUtil;
import app.util.File_Util;
import app.util.NumberUtil;
import app.util.StringUtil;

import selrotia.ET_Dir;
import selrotia.EytFileFilter;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.ziptools.JarUtil2;

/**
 * Dialog zum Erstellen eines ZIP-Archivs des gerade im Projektfenster befuellten Projekt-Verzeichnisses.
 */
public class ProjectBackupPane extends JPanel
{
    /**
     * Used as the option pane's message and as parent for the invalid-path message; the
     * constructor sets it to this panel, and show stores its size as preferred size after each
     * close.
     */
    JComponent dialogParent;

    /**
     * Created once by createChooserPanel. show calls its resetDirectory before every display, and
     * performBackup reads the directory, file name and full path from it.
     */
    public FilePathPanel chooser;
    /**
     * Index 0 is the all-files button and index 1 the project-files button, following the order in
     * which createFilterPanel adds them; performBackup maps the index to a filter.
     */
    private IndexedButtonGroup optionGroup = new IndexedButtonGroup();

    /**
     * Overwritten by BackupFileChooser.resetDirectory on each show, so the archive comment carries
     * the same time as the file name.
     */
    Date backupDate = new Date();
    /**
     * Last name segment of the project directory, set by resetDirectory and written into the
     * archive comment.
     */
    String projectName;
    /**
     * Set once the default My Documents directory has been filled in, so later resets keep the
     * directory the user chose.
     */
    boolean defaultDirSet;

    /**
     * Created lazily on the first show and reused afterwards; its value, set by ApplyAction or
     * CancelAction, is what ends the modal dialog.
     */
    JOptionPane optionPane;

    private JPanel buttonPanel;
    private JPanel buttonBar;
    
    /**
     * Packed dialog size from the first show, used as a lower bound for the minimum size on every
     * show.
     */
    private Dimension preferredSize;

    /**
     * Konstruktor.
     */
    public ProjectBackupPane()
    {
        super(new BorderLayout());

        JLabel label = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Extras.EasyTurtle_Projekt_Sicherung_als_ZIP_Archiv"),
                (String) null, "/selrotia/images/exportjar_wiz.gif");
        ComponentUtil.styleLabel(label);
        add(label, BorderLayout.NORTH);

        // The chooser goes in the center and the option panel in the south; the button bar is not
        // part of this panel but is passed to the option pane in show.
        JPanel panel = createChooserPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
        add(panel, BorderLayout.CENTER);

        panel = createFilterPanel();
        add(panel, BorderLayout.SOUTH);

        Font font = UIManager.getFont("TextField.font");
        TSGuiUtil.setFontForClass(this, JComponent.class, font, true);

        // Assigned last, once all children exist; dialogParent is null before this point.
        this.dialogParent = this;
    }

    /**
     * Filter fuer Choice
     */
    private JPanel createFilterPanel()
    {
        JPanel sub = TableLayoutUtil.createPanel(new double[] { -2.0, -1.0 }, null, null, 4);

        JLabel label = ComponentUtil.createLabel(GuiMessages.getInstance().Get("&Option") + ":", (String) null);
        int row = 0;
        TableLayoutUtil.addCell(sub, 0, row, 1, 1, null, label);

        JPanel panel = new JPanel();

        String txt = SelroTiaMsg.Instance().Get("&Alle Dateien");
        JRadioButton rb_all = ComponentUtil.createRadioButton(txt, txt, null);
        // rb_all joins the group first and so gets index 0, which performBackup treats as the
        // accept-all case.
        optionGroup.add(rb_all);
        panel.add(rb_all);
        TableLayoutUtil.addCell(sub, 1, row, 1, 1, null, panel);

        String txt2 = SelroTiaMsg.Instance().Get("&Nur Projekt/Easyturtle Dateien");
        
        // The tooltip holds a warning line, the rules for project files, and then one directory
        // per line with a trailing slash; for the names A and B, the list part reads A/, a
        // newline, then B/.
        String[] dirPrefix = SelroTiaUtil.mainTypeDirNames;
        
        StringBuilder txt2_sb = new StringBuilder(); 
        String wrn = GuiMessages.getInstance().Get("&Achtung") + " !";
        txt2_sb.append(wrn + ":\n");
        txt2_sb.append(SelroTiaMsg.Instance().Get("&Nur *.eyt Dateien, bei BILDER/ auch zugehoeriges Bild") + "\n");
        txt2_sb.append(SelroTiaMsg.Instance().Get("&Nur Dateien in Ordnern") + ":\n");
        for (int i = 0; i < dirPrefix.length; i++)
        {
            if (i>0)
            {
                txt2_sb.append("\n");
            }
            txt2_sb.append(dirPrefix[i] + "/");
        }
        String tip = txt2_sb.toString();
        // TipRadioButton supplies a multi-line tooltip, so the newlines in tip appear as separate
        // lines.
        JRadioButton rb_proj = ComponentUtil.configureRadioButton(new TipRadioButton(this), txt2, tip, null);
        optionGroup.add(rb_proj);
        // Both radio buttons share one plain JPanel in the second column, next to the Option
        // label.
        panel.add(rb_proj);

        // All files is the default selection.
        optionGroup.setSelectedIndex(0);

        return sub;
    }

    /**
     * Dialog zum Auswaehlen von Eingabe- und Ausgabeverzeichnis.
     */
    private JPanel createChooserPanel()
    {
        // Created only once. Passing this lets resetDirectory write backupDate, projectName and
        // defaultDirSet; the flags true and false are isForSaving and isForDirectory, so a file
        // name for writing is chosen rather than a directory.
        if (chooser == null)
        {
            final String dirLabelText = SelroTiaMsg.Instance().Get("&Verzeichnis");

            final String parentDirLabelText = SelroTiaMsg.Instance().Get("&Verzeichnis (uebergeordnet)");

            final String fileLabelText = SelroTiaMsg.Instance().Get("&Archivname");

            final String fileNameFieldText = SelroTiaMsg.Instance().Get("&Archivname");

            chooser = new BackupFileChooser(this, dirLabelText, parentDirLabelText, fileLabelText, fileNameFieldText, true, false);
        }

        return chooser;
    }

    /**
     * erzeugt die Buttons fuer apply und cancel
     */
    private JPanel createButtonPanel()
    {
        // Cached after the first call, so each listener is attached only once.
        if (buttonPanel != null)
        {
            return buttonPanel;
        }

        JButton button;
        buttonPanel = new JPanel();

        List buttons = new ArrayList();
        List easyButtons = new ArrayList();
        List easyEndButtons = new ArrayList();

        String text = GuiMessages.getInstance().Get("&Apply");
        button = ComponentUtil.createButton(text, null, null);
        buttons.add(button);
        easyButtons.add(button);
        button.addActionListener(new ApplyAction(this));

        text = OptionPaneDefaults.getButtonText("cancel", "CANCEL");
        button = ComponentUtil.createButton(text, null, null);
        buttons.add(button);
        easyButtons.add(button);
        button.addActionListener(new CancelAction(this));

        // Both buttons sit in easyButtons and get equal widths; easyEndButtons stays empty in this
        // method.
        boolean isEnd = false;
        int maxbw = 0;
        List toollist = easyButtons;
        TSGuiUtil.equalizeWidthsList(isEnd, maxbw, toollist);
        toollist = easyEndButtons;
        TSGuiUtil.equalizeWidthsList(isEnd, maxbw, toollist);

        // The buttons list keeps the order Apply, then Cancel, for the panel.
        for (int i = 0, len = buttons.size(); i < len; i++)
        {
            buttonPanel.add((Component) buttons.get(i));
        }
        return buttonPanel;
    }

    /**
     * Erstellt die Sicherung
     * 
     * @return false, wenn die Eingaben ungueltig sind oder abgebrochen wurde
     */
    final boolean performBackup()
    {
        boolean result = false;

        // The chooser validates first; when that fails, false keeps the dialog open.
        boolean isok = chooser.validateInput();

        if (!isok)
        {
            return result;
        }
        
        String projectDir = SelroTiaProps.Instance().getProjectDir();

        final String zipDir = chooser.getDirectory();
        final String zipFile_name = chooser.getFileName();
        final String zipFile_full = chooser.getFullPath();

        // Archives may not be written into the log/ini directory; the canonical target directory
        // is compared with it before any other check.
        String canon_path = File_Util.Instance().getCanonicalPath(zipDir, true, 0);
        String log_ini_dir = ET_Dir.Instance().getLogIniDir(true);
        if (StringUtil.equals(canon_path, log_ini_dir, true))
        {
            MessageDialogs.showInvalidPath(dialogParent, log_ini_dir);
            return result;
        }

        // Only a zip extension passes; a name ending in .jar, for instance, is rejected and its
        // extension is shown in quotes.
        String zipFile_name_ext = File_Util.Instance().getFileExtension(zipFile_full);
        if (!StringUtil.equals(zipFile_name_ext, "zip", true))
        {
            MessageDialogs.showMessage(this,
                    SelroTiaMsg.Instance().Get("&Ungueltige_Dateinamenserweiterung"), "'" + zipFile_name_ext + "'");
            return result;
        }

        // An existing directory at the full path cannot be replaced by the archive, so it is
        // reported with its canonical path.
        if (File_Util.Instance().isDirectory2(zipFile_full))
        {
            canon_path = File_Util.Instance().getCanonicalPath(zipFile_full, true, 0);
            MessageDialogs.showMessage(this,
                    SelroTiaMsg.Instance().Get("&Ungueltiger_Pfad"), "'" + canon_path + "'");
            return result;
        }

        // An existing file is overwritten only after a YES answer; any other answer returns false
        // and leaves the dialog open.
        if (File_Util.Instance().isFile(zipFile_full))
        {
            canon_path = File_Util.Instance().getCanonicalPath(zipFile_full, true, 0);
            if (selrotia.MessageDialogs.confirmOverwrite(this, canon_path) != JOptionPane.YES_OPTION)
            {
                return result;
            }
        }

        // Achtung: RadioButton-Selection
        final FileFilter filter1 = new ProjectFileFilter(this, projectDir);
        final FileFilter filter2 = new AcceptAllFilter(this);
        // Index 0 (all files) selects AcceptAllFilter and any other index selects
        // ProjectFileFilter, which needs the project directory to recognise BILDER and cfg paths.
        final FileFilter fileFilter = (optionGroup.getSelectedIndex() == 0) ? filter2 : filter1;

        // The whole project directory is zipped with subdirectories and paths relative to it;
        // doOverwrite can be true because overwriting was already confirmed above.
        final String sourceDirectory = projectDir;
        final boolean includeSubdirs = true;
        final String zipTargetPath = File_Util.Instance().getCanonicalPath(zipFile_full, true, 0);
        final boolean useRelPath = true;
        final boolean doOverwrite = true;
        final String winTitle = SelroTia_Version.Instance().getWindowTitle();
        final String version = SelroTia_Version.Instance().getVersion();
        // The comment has three lines: the window title and version, the backup time as dd.MM.yyyy
        // HH:mm:ss, and the project name, both of the latter coming from the last resetDirectory.
        final String date = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(backupDate);
        final String comment_head = winTitle + " " + version + "\n";
        final String comment = comment_head + date + "\n" + projectName + "\n";

        final int zip_level = 1;

        result = JarUtil2.getInstance().zipDirectory(sourceDirectory, includeSubdirs, fileFilter, zipTargetPath, useRelPath, doOverwrite, comment,
                zip_level);

        // Success or failure is reported in a message; true is returned after either, so
        // ApplyAction closes the dialog once an archive was attempted.
        if (result)
        {
            selrotia.MessageDialogs.showInfo(this, "*.eyt - Datei-Archiv", zipTargetPath, "wurde erstellt.");
        }
        else
        {
            selrotia.MessageDialogs.showSaveError(this, zipTargetPath);
        }

        return true;
    }

    /**
     * StatusLeiste und Buttons
     */
    private JPanel createSouthPanel()
    {
        // Cached like the button panel, so repeated shows reuse the same bar in the option pane.
        if (buttonBar != null)
        {
            return buttonBar;
        }
        buttonBar = new JPanel(new BorderLayout());
        JPanel panel = createButtonPanel();
        buttonBar.add(panel, BorderLayout.SOUTH);
        return buttonBar;
    }

    /**
     * Materialisiert den Dialog und zeigt ihn an
     * @param component Bezugsrahmen
     */
    public void show(Component component)
    {
        // The option pane is built once with the panel as message and the button bar as its only
        // option, so Apply and Cancel replace JOptionPane's own OK and Cancel buttons.
        if (optionPane == null)
        {
            int messageType = JOptionPane.PLAIN_MESSAGE;
            int optionType = JOptionPane.OK_CANCEL_OPTION;
            Icon icon = null;
            Object message = createSouthPanel();
            Object[] options = { message };
            optionPane = new JOptionPane(dialogParent, messageType, optionType, icon, options, null);
        }
        // Refreshes the archive name and timestamp before every display; the directory is
        // defaulted only on the first call.
        chooser.resetDirectory();

        String title = SelroTiaMsg.Instance().Get("&Extras.Projekt_Sicherung");
        // A new JDialog is created on each show from the reused option pane.
        final JDialog dialog = optionPane.createDialog(component, title);
        Font font = UIManager.getFont("TextField.font");
        TSGuiUtil.setFontForClass(dialog, JComponent.class, font, true);
        dialog.setResizable(true);
        dialog.pack();
        
        // Only the first packed size is kept, so the minimum is not derived from the panel size
        // saved after an earlier close.
        if(preferredSize == null)
        {
            preferredSize = dialog.getPreferredSize();
        }
        
        double fx = 0.3;
        double fy = 0.0;

        // The minimum size combines the first packed size with 30 % of the screen width (fx = 0.3)
        // and no height share (fy = 0.0), measured for the screen of component.
        Dimension minSize = Geom_Util.maxDimension(preferredSize, WindowUtil.getFractionOfScreenSize(component, fx, fy));
        dialog.setMinimumSize(minSize);
        // The dialog from createDialog is modal, so this call blocks until Apply succeeds, Cancel
        // is pressed or the window is closed.
        dialog.setVisible(true);

        Object reply = optionPane.getValue();
        System.out.println("reply=" + reply);
        
        // Stores the panel's current size as its preferred size, so the next pack starts from the
        // size the user left the dialog at.
        dialogParent.setPreferredSize(dialogParent.getSize());

        NumberUtil.convertTo_int(reply, JOptionPane.CANCEL_OPTION);
    }
    
    
    /**
     * Liest den Graphen mit Dateinamen <code>fullpath</code> ein.<br><br>
     * Gibt alle Bilddateinamen zurueck, die bei den Knoten eingetragen sind, plus die Namen der Verzeichnisse
     * fuer diese Bilder.
     * 
     * @param fullpath z.Bsp. 'd:/data/UMZUG/PROJEKT/abcd.eyt' oder 'BILDER/abcd.eyt'
     */
    public static Set<String> collectImagePaths(String fullpath)
    {
        Set<String> result = new HashSet<>();
        
        // A graph that cannot be read yields the empty set rather than null.
        Graph graph = GraphExportUtil.Instance().importGraph(fullpath, true);
        if (graph == null)
        {
            return result;
        }
        
        // The directory part of fullpath is used to check that a referenced image exists; when it
        // is null, images are accepted without that check.
        String dirPrefix = SelroTiaUtil.Instance().extractDirPrefix(fullpath, null);
        
        for (Node node : graph.getNodes())
        {
            // Nodes without the NODE.IMAGEPATH property, or with an empty one, add nothing.
            String imgName = node.getNodeProps().getProperty("NODE.IMAGEPATH", null);
            imgName = StringUtil.toString(imgName, true, "");
            if ((imgName != null) && (imgName.length() > 0))
            {
                // Only relative image names are collected; absolute paths are skipped.
                if (!File_Util.Instance().isAbsolutePath(imgName))
                {
                    // Zugehoeriges Bild existiert?
                    if (dirPrefix != null)
                    {
                        String imgPath = dirPrefix+"/"+imgName;
                        boolean ex = File_Util.Instance().fileExists(imgPath);
                        if (!ex)
                        {
                            continue; // ignoriert Imagename
                        }
                    }
                    
                    // Both the image's directory with a trailing slash and the image name are
                    // added; for pics/a.png with a directory name of pics, this gives pics/ and
                    // pics/a.png, and the set drops repeats from other nodes.
                    String p = File_Util.Instance().getDirName(imgName);
                    String pd = StringUtil.toString(p, true, "").concat("/");
                    result.add(pd);
                    
                    result.add(imgName);
                }
            }
        }
        
        return result;
    }
    
    
    /**
     * Gibt alle Bilddateinamen zurueck, die in einem Eingabeverzeichnis auftreten, plus die Namen
     * der Verzeichnisse fuer diese Bilder.
     * 
     * @param dirname z.Bsp. 'd:/data/UMZUG/PROJEKT' oder 'PROJEKT'
     */
    public static Set<String> collectDirImages(String dirname)
    {
        Set<String> result = new HashSet<>();
        
        List<File> v = null;
        boolean fsm_only = false;
        // When the file tree pane exists, its listing of the subdirectory is used; otherwise
        // dirname is resolved against the project directory and listed through File_Util with an
        // EytFileFilter whose forOpen flag is false.
        if (FileTreeTabbedPane.getInstance() != null)
        {
            v = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(dirname, null, fsm_only);    
        }
        else
        {
            String project_dir = SelroTiaProps.Instance().getProjectDir();            // z.Bsp. 'd:/data/UMZUG'
            File dir = new File(project_dir, dirname);                             // z.Bsp. 'd:/data/UMZUG/PROJEKT
            boolean forOpen = false;
            EytFileFilter filefilter = new EytFileFilter(forOpen);
            v = File_Util.Instance().listFilesAsVector(dir, true, filefilter);
        }
            
        // A null listing counts as empty and gives an empty set.
        int size = (v != null) ? v.size() : 0;
        for (int i=0;i<size;i++)
        {
            File f = v.get(i);
            String fullpath = f.getPath();                            // z.Bsp. 'd:/data/UMZUG/PROJEKT/abcd.eyt'
            // Each listed file is read as a graph, and its image paths are merged into the result.
            Set<String> imgfiles = collectImagePaths(fullpath);
            if (imgfiles != null)
            {
                result.addAll(imgfiles);
            }
        }
        return result;
    }
}
