package selrotia;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import app.gui.GuiMessages;
import ts.gui.filechooser.ExtensionFileFilter;
import ts.gui.filechooser.FileChooserBase;
import ts.gui.window.Dialogs;
import app.util.CommandLineArgs;
import app.util.File_Util;
import app.util.PathUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import selrotia.configure.ConfigManager;
import selrotia.configure.ConfigureDialog;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.tsvn.TortoiseSvn;
import selrotia.xmlio.ProzessKetteIO;
import selrotia.xmlio.TextIO;

/**
 * Main window: creates new model, chain, process and text files from bundled templates, creates
 * directories in the explorer tree, opens dropped files and handles arguments passed to an already
 * running instance.
 */
public class Main_Frame extends ts.gui.window.WindowPlacement implements ProjectChangeListener, app.gui.FrameProvider, WindowListener,
		ChangeListener, ComponentListener, ActionListener, DropTargetListener, app.util.MainArgsListener
{
	private OwnerMenuA projectTree;
	private JPanel mainPanel;
	FileTreeTabbedPane explorerPane;
	SelroTiaDesktopPane desktop;
	private JSplitPane splitPane;
	private ConfigureDialog configureDialog;
	private FileChooserBase fileChooser;
	/**
	 * Remembers the last directory and file name per kind ("pm_", "pk_", "p_", "t_" prefixes) for
	 * the lifetime of this frame only; nothing here writes it to disk.
	 */
	private Map<String, String> cache = new HashMap<String, String>();
	/**
	 * Static and shared by all frames. A missing resource is cached as null, so the lookup is
	 * retried on every call until a URL is found.
	 */
	private static java.util.Map<String, URL> templateUrls = new java.util.HashMap<String, URL>();
	private String lastNewDirName;
	/**
	 * Shows the configuration dialog, which is created once and reused. On OK the properties are
	 * stored and saved, then the file trees are reloaded; on cancel nothing changes.
	 */
	private void showConfigureDialog()
	{
		final JFrame frame = getFrame();
		if (configureDialog == null)
		{
			configureDialog = new ConfigureDialog();
			configureDialog.init();
			configureDialog.setOwner(frame);
		}
		TsProperties itsPropx = ConfigManager.getInstance().getProperties();
		// Properties are loaded again on every show, so the dialog always starts from the current
		// saved settings and not from an earlier cancelled edit.
		configureDialog.setProperties(itsPropx.toMap());
		configureDialog.showDialog();
		if (configureDialog.isCancelled()) return;
		System.out.println("-----MainFrame.showConfigureDialog oked");
		Map itsProps = configureDialog.getProperties();
		TsProperties configProps = new TsProperties(itsProps);
		ConfigManager.getInstance().setProperties(configProps);
		ConfigManager.getInstance().saveProperties();
		// inform and reload fileTrees
		final SelroTiaDesktopPane desktop = getView();
		if (desktop != null)
		{
			desktop.reloadFileTrees();
		}
	}
	/**
	 * Resolves a template from the classpath under /selrotia/template/, e.g. "Empty_PM.eyt" becomes
	 * "/selrotia/template/Empty_PM.eyt". Returns null when the resource does not exist.
	 */
	public static URL getTemplateUrl(final String keyArg)
	{
		URL u = templateUrls.get(keyArg);
		if (u == null)
		{
			final String urlStr = "/selrotia/template/" + keyArg;
			u = Main_Frame.class.getResource(urlStr);
			templateUrls.put(keyArg, u);
		}
		return u;
	}

	/**
	 * create new Text, Process, Processchain or Processmodel.
	 * 
	 * @param kind
	 *            String one of PM|PK|P|T
	 */
	void doNewFile(final String kind)
	{
		System.out.println("Main_Frame.doNewFile() type: " + kind);
		// Aborts silently, with no message, when there is no desktop or no kind.
		if (desktop == null) return;
		if (kind == null) return;
		// ensure project structure
		if (!SelroTiaUtil.Instance().checkProjectStructure(getFrame())) return;
		// type codes: 500 process model, 100 process chain, 200 process, 300 text
		if (kind.equals("PM"))
		{
			if (!SelroTiaUtil.Instance().hasCapacityForType(500, 1)) return;
		}
		else if (kind.equals("PK"))
		{
			if (!SelroTiaUtil.Instance().hasCapacityForType(100, 1)) return;
		}
		else if (kind.equals("P"))
		{
			if (!SelroTiaUtil.Instance().hasCapacityForType(200, 1)) return;
		}
		else if (kind.equals("T"))
		{
			if (!SelroTiaUtil.Instance().hasCapacityForType(300, 1)) return;
		}
		// check too many frames
		if (!desktop.canOpenMoreFrames(true)) return;
		// From here on, the project structure, the per-type capacity and the frame limit have all
		// been checked, so a dismissed chooser leaves nothing created.
		final JFrame frame = getFrame();
		final String projectDir = SelroTiaProps.Instance().getProjectDir();
		// open filechooser
		if (fileChooser == null)
		{
			fileChooser = new FileChooserBase(false);
			fileChooser.showDialog(frame);
			String textCreate = GuiMessages.getInstance().Get("&Create");
			fileChooser.setOkButtonText(textCreate);
			fileChooser.setAcceptAllEnabled(false);
		}
		fileChooser.clearFileFilters();
		if (kind.equals("PM"))
		{
			// prepare filechooser
			String lastPmDir = cache.get("pm_last_dir");
			if (lastPmDir == null) lastPmDir = projectDir + "/PROZESSMODELLE";
			fileChooser.setCurrentDirectory(lastPmDir);
			String lastPmFileName = cache.get("pm_last_filename");
			if (lastPmFileName == null) lastPmFileName = "";
			fileChooser.setFileNameText(lastPmFileName);
			final String description = SelroTiaMsg.Instance().Get("&Prozessmodell_Datei");
			final String[] extensions = { "eyt" };
			ExtensionFileFilter fileFilter = new ExtensionFileFilter(extensions, description);
			fileChooser.addFileFilter(fileFilter);
			final String dtitle = SelroTiaMsg.Instance().Get("&Datei.Neu") + ": " + SelroTiaMsg.Instance().Get("&Prozessmodell");
			fileChooser.setDialogTitle(dtitle);
			fileChooser.rescan();
			if (fileChooser.isDismissed()) return;
			// Uses the typed name only to detect an empty entry and to remember it for next time;
			// the path that is actually written comes from getSelectedPath.
			String newFileName0 = StringUtil.toString(fileChooser.getFileNameText(null), true, null);
			if ((newFileName0 == null) || (newFileName0.length() < 1)) return;
			final String newFileName1 = fileChooser.getSelectedPath();
			String newFileName2 = File_Util.Instance().getCanonicalPath(newFileName1, true, 0);
			// The extension is appended unless the path already ends in ".eyt", compared without
			// case, so "a.EYT" is kept while "a" becomes "a.eyt".
			if (!StringUtil.endsWithOptionalCase(newFileName2, ".eyt", true)) newFileName2 = newFileName2 + ".eyt";
			String newFileName = newFileName2;
			// Creates the parent directories of the target path. A failed creation or an invalid
			// name is reported as a locked file, and nothing is written.
			boolean isCreated = File_Util.Instance().createDirectory(newFileName, 0);
			boolean isValid = File_Util.Instance().isValidFileName(newFileName);
			if (!isCreated || !isValid)
			{
				MessageDialogs.showLockedMessage(frame, new String[] { newFileName });
			}
			else
			{
				// check is in Type-Directory
				if (!SelroTiaUtil.Instance().isInTypeDir(newFileName, 500))
				{
					Dialogs.showInvalidInput(frame, new String[] { newFileName,
							SelroTiaMsg.Instance().Get("&Speichern_nur_innerhalb_Projektstruktur"), lastPmDir });
					return;
				}
				// The cache is updated only after the type folder check passes, so a rejected path
				// is not offered again next time.
				String newDir = File_Util.Instance().getDirName(newFileName);
				cache.put("pm_last_dir", newDir);
				cache.put("pm_last_filename", newFileName0);
				// get file from template and create eyt
				if (File_Util.Instance().isFile(newFileName))
				{
					if (MessageDialogs.confirmOverwrite(frame, newFileName) != 0) return;
				}
				final URL url = getTemplateUrl("Empty_PM.eyt");
				final File outFile = new File(newFileName);
				// Copies the bundled template to the target. If this fails the method returns
				// before the tree is rebuilt, before SVN is involved and before the file is
				// opened.
				boolean okGet = File_Util.Instance().downloadFile(url, outFile);
				if (!okGet) return;
				// refresh projectTree with new files
				if (FileTreeTabbedPane.getInstance() != null) FileTreeTabbedPane.getInstance().rebuildTrees("PROZESSMODELLE");
				// save emptyfile to eyt
				Graph gra = GraphExportUtil.Instance().importGraph(newFileName, true);
				GraphExportUtil.Instance().exportGraph(gra, newFileName, 0);
				// if version-manager , perhaps must add
				if (TortoiseSvn.isSvnAvailable()) TortoiseSvn.addFile(newFileName);
				// Opened with an empty option map.
				final java.util.Map<String, Object> map = new HashMap<String, Object>();
				desktop.openFile(newFileName, map);
			}
		}
		else if (kind.equals("PK"))
		{
			// prepare filechooser
			String lastPmDir = cache.get("pk_last_dir");
			if (lastPmDir == null) lastPmDir = projectDir + "/PROZESSKETTEN";
			fileChooser.setCurrentDirectory(lastPmDir);
			String lastPmFileName = cache.get("pk_last_filename");
			if (lastPmFileName == null) lastPmFileName = "";
			fileChooser.setFileNameText(lastPmFileName);
			final String description = SelroTiaMsg.Instance().Get("&Prozesskette_Datei");
			final String[] extensions = { "eyt" };
			ExtensionFileFilter fileFilter = new ExtensionFileFilter(extensions, description);
			fileChooser.addFileFilter(fileFilter);
			final String dtitle = SelroTiaMsg.Instance().Get("&Datei.Neu") + ": " + SelroTiaMsg.Instance().Get("&Prozesskette");
			fileChooser.setDialogTitle(dtitle);
			fileChooser.rescan();
			if (fileChooser.isDismissed()) return;
			String newFileName0 = StringUtil.toString(fileChooser.getFileNameText(null), true, null);
			if ((newFileName0 == null) || (newFileName0.length() < 1)) return;
			final String newFileName1 = fileChooser.getSelectedPath();
			String newFileName2 = File_Util.Instance().getCanonicalPath(newFileName1, true, 0);
			if (!StringUtil.endsWithOptionalCase(newFileName2, ".eyt", true)) newFileName2 = newFileName2 + ".eyt";
			String newFileName = newFileName2;
			boolean isCreated = File_Util.Instance().createDirectory(newFileName, 0);
			boolean isValid = File_Util.Instance().isValidFileName(newFileName);
			if (!isCreated || !isValid)
			{
				MessageDialogs.showLockedMessage(frame, new String[] { newFileName });
			}
			else
			{
				// check is in Type-Directory
				if (!SelroTiaUtil.Instance().isInTypeDir(newFileName, 100))
				{
					Dialogs.showInvalidInput(frame, new String[] { newFileName,
							SelroTiaMsg.Instance().Get("&Speichern_nur_innerhalb_Projektstruktur"), lastPmDir });
					return;
				}
				String newDir = File_Util.Instance().getDirName(newFileName);
				cache.put("pk_last_dir", newDir);
				cache.put("pk_last_filename", newFileName0);
				// get file from template and create eyt
				if (File_Util.Instance().isFile(newFileName))
				{
					if (MessageDialogs.confirmOverwrite(frame, newFileName) != 0) return;
				}
				final URL url = getTemplateUrl("Empty_PK.eyt");
				final File outFile = new File(newFileName);
				boolean okGet = File_Util.Instance().downloadFile(url, outFile);
				if (!okGet) return;
				// refresh projectTree with new files
				if (FileTreeTabbedPane.getInstance() != null) FileTreeTabbedPane.getInstance().rebuildTrees("PROZESSKETTEN");
				// save emptyfile to eyt
				ProzessKetteIO ix = new ProzessKetteIO();
				ix = ix.importObj(newFileName, true, 0);
				if (ix != null) ix.exportXMLObj(newFileName, 0);
				// if version-manager , perhaps must add
				if (TortoiseSvn.isSvnAvailable()) TortoiseSvn.addFile(newFileName);
				final java.util.Map<String, Object> map = new HashMap<String, Object>();
				desktop.openFile(newFileName, map);
			}
		}
		else if (kind.equals("P"))
		{
			// prepare filechooser
			String lastPmDir = cache.get("p_last_dir");
			if (lastPmDir == null) lastPmDir = projectDir + "/PROZESSE";
			fileChooser.setCurrentDirectory(lastPmDir);
			String lastPmFileName = cache.get("p_last_filename");
			if (lastPmFileName == null) lastPmFileName = "";
			fileChooser.setFileNameText(lastPmFileName);
			final String description = SelroTiaMsg.Instance().Get("&Prozess_Datei");
			final String[] extensions = { "eyt" };
			ExtensionFileFilter fileFilter = new ExtensionFileFilter(extensions, description);
			fileChooser.addFileFilter(fileFilter);
			final String dtitle = SelroTiaMsg.Instance().Get("&Datei.Neu") + ": " + SelroTiaMsg.Instance().Get("&Prozess");
			fileChooser.setDialogTitle(dtitle);
			fileChooser.rescan();
			if (fileChooser.isDismissed()) return;
			String newFileName0 = StringUtil.toString(fileChooser.getFileNameText(null), true, null);
			if ((newFileName0 == null) || (newFileName0.length() < 1)) return;
			final String newFileName1 = fileChooser.getSelectedPath();
			String newFileName2 = File_Util.Instance().getCanonicalPath(newFileName1, true, 0);
			if (!StringUtil.endsWithOptionalCase(newFileName2, ".eyt", true)) newFileName2 = newFileName2 + ".eyt";
			String newFileName = newFileName2;
			boolean isCreated = File_Util.Instance().createDirectory(newFileName, 0);
			boolean isValid = File_Util.Instance().isValidFileName(newFileName);
			if (!isCreated || !isValid)
			{
				MessageDialogs.showLockedMessage(frame, new String[] { newFileName });
			}
			else
			{
				// check is in Type-Directory
				if (!SelroTiaUtil.Instance().isInTypeDir(newFileName, 200))
				{
					Dialogs.showInvalidInput(frame, new String[] { newFileName,
							SelroTiaMsg.Instance().Get("&Speichern_nur_innerhalb_Projektstruktur"), lastPmDir });
					return;
				}
				String newDir = File_Util.Instance().getDirName(newFileName);
				cache.put("p_last_dir", newDir);
				cache.put("p_last_filename", newFileName0);
				// get file from template and create eyt
				if (File_Util.Instance().isFile(newFileName))
				{
					if (MessageDialogs.confirmOverwrite(frame, newFileName) != 0) return;
				}
				final URL url = getTemplateUrl("Empty_P.eyt");
				final File outFile = new File(newFileName);
				boolean okGet = File_Util.Instance().downloadFile(url, outFile);
				if (!okGet) return;
				// refresh projectTree with new files
				if (FileTreeTabbedPane.getInstance() != null) FileTreeTabbedPane.getInstance().rebuildTrees("PROZESSE");
				// save emptyfile to eyt
				Graph gra = GraphExportUtil.Instance().importGraph(newFileName, true);
				GraphExportUtil.Instance().exportGraph(gra, newFileName, 0);
				// if version-manager , perhaps must add
				if (TortoiseSvn.isSvnAvailable()) TortoiseSvn.addFile(newFileName);
				final java.util.Map<String, Object> map = new HashMap<String, Object>();
				desktop.openFile(newFileName, map);
			}
		}
		else if (kind.equals("T"))
		{
			// prepare filechooser
			String lastPmDir = cache.get("t_last_dir");
			if (lastPmDir == null) lastPmDir = projectDir + "/TEXTE";
			fileChooser.setCurrentDirectory(lastPmDir);
			String lastPmFileName = cache.get("t_last_filename");
			if (lastPmFileName == null) lastPmFileName = "";
			fileChooser.setFileNameText(lastPmFileName);
			final String description = SelroTiaMsg.Instance().Get("&Text_Datei");
			final String[] extensions = { "eyt" };
			ExtensionFileFilter fileFilter = new ExtensionFileFilter(extensions, description);
			fileChooser.addFileFilter(fileFilter);
			final String dtitle = SelroTiaMsg.Instance().Get("&Datei.Neu") + ": " + SelroTiaMsg.Instance().Get("&Text");
			fileChooser.setDialogTitle(dtitle);
			fileChooser.rescan();
			if (fileChooser.isDismissed()) return;
			String newFileName0 = StringUtil.toString(fileChooser.getFileNameText(null), true, null);
			if ((newFileName0 == null) || (newFileName0.length() < 1)) return;
			final String newFileName1 = fileChooser.getSelectedPath();
			String newFileName2 = File_Util.Instance().getCanonicalPath(newFileName1, true, 0);
			if (!StringUtil.endsWithOptionalCase(newFileName2, ".eyt", true)) newFileName2 = newFileName2 + ".eyt";
			String newFileName = newFileName2;
			boolean isCreated = File_Util.Instance().createDirectory(newFileName, 0);
			boolean isValid = File_Util.Instance().isValidFileName(newFileName);
			if (!isCreated || !isValid)
			{
				MessageDialogs.showLockedMessage(frame, new String[] { newFileName });
			}
			else
			{
				// check is in Type-Directory
				if (!SelroTiaUtil.Instance().isInTypeDir(newFileName, 300))
				{
					Dialogs.showInvalidInput(frame, new String[] { newFileName,
							SelroTiaMsg.Instance().Get("&Speichern_nur_innerhalb_Projektstruktur"), lastPmDir });
					return;
				}
				String newDir = File_Util.Instance().getDirName(newFileName);
				cache.put("t_last_dir", newDir);
				cache.put("t_last_filename", newFileName0);
				// get file from template and create eyt
				if (File_Util.Instance().isFile(newFileName))
				{
					if (MessageDialogs.confirmOverwrite(frame, newFileName) != 0) return;
				}
				final URL url = getTemplateUrl("Empty_T.eyt");
				final File outFile = new File(newFileName);
				boolean okGet = File_Util.Instance().downloadFile(url, outFile);
				if (!okGet) return;
				// refresh projectTree with new files
				if (FileTreeTabbedPane.getInstance() != null) FileTreeTabbedPane.getInstance().rebuildTrees("TEXTE");
				// save emptyfile to eyt
				TextIO ix = new TextIO();
				ix = ix.importObj(newFileName, true, 0);
				if (ix != null) ix.exportXMLObj(newFileName, 0);
				// if version-manager , perhaps must add
				if (TortoiseSvn.isSvnAvailable()) TortoiseSvn.addFile(newFileName);
				final java.util.Map<String, Object> map = new HashMap<String, Object>();
				desktop.openFile(newFileName, map);
			}
		}
	}
	/**
	 * Creates a subdirectory under the selected explorer node, or under its parent when a file is
	 * selected, or under the tree root when nothing is selected. Runs only in the editor edition.
	 */
	void createDirectoryInExplorer(final Map map)
	{
		if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return;
		System.out.println("Main_Frame.do_Explorer_CreateDir()");
		final JFrame frame = getFrame();
		if (explorerPane == null) return;
		final selrotia.filetreewalk.FileTreeView tree = explorerPane.getSelectedTree();
		if (tree == null) return;
		DefaultMutableTreeNode selectedNode = null;
		File selectedFile = null;
		final TreePath path = tree.getSelectionPath();
		if (path != null)
		{
			selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		}
		else selectedNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
		if (selectedNode == null) return;
		final Object selectedObject = selectedNode.getUserObject();
		// check is File-object
		if (!(selectedObject instanceof File)) return;
		selectedFile = (File) selectedObject;
		final String selectedFileName = selectedFile.getName();
		// get canonicalPath of current-selected Object
		File refFile = null;
		if (selectedFile.isDirectory()) refFile = selectedFile;
		else refFile = selectedFile.getParentFile();
		if (refFile == null) return;
		final String currentDirName = File_Util.Instance().getCanonicalPath2(refFile, true, 0);
		System.out.println(currentDirName);
		// check is directory
		final boolean isDir = File_Util.Instance().isDirectoryPath(refFile.getPath(), true);
		if (!isDir) return;
		// detect the type directory
		final int type = SelroTiaUtil.detectTypeFromPath(currentDirName);
		final JFrame ownerFrame = getFrame();
		final String sCreateDir = "Neues Verzeichnis erstellen";
		final String sNewDirIn = "Neues Verzeichnis erstellen in:";
		final String sDirectoryName = "Verzeichnisname:";
		String sThisType = "";
		if (type == 500)
		{
			sThisType = SelroTiaMsg.Instance().Get("&Explorer.Prozessmodelle");
		}
		else if (type == 100)
		{
			sThisType = SelroTiaMsg.Instance().Get("&Explorer.Prozessketten");
		}
		else if (type == 200)
		{
			sThisType = SelroTiaMsg.Instance().Get("&Explorer.Prozesse");
		}
		else if (type == 300)
		{
			sThisType = SelroTiaMsg.Instance().Get("&Explorer.Texte");
		}
		else if (type == 400)
		{
			sThisType = SelroTiaMsg.Instance().Get("&Explorer.Bilder");
		}
		// A dummy file name "abc.eyt" is put through buildPathForType only to obtain the
		// project-relative directory shown in the prompt. Its file part is dropped, and "." is
		// shown as empty.
		String testDirName = currentDirName + "/" + "abc" + ".eyt";
		testDirName = SelroTiaUtil.Instance().buildPathForType(testDirName, "", type);
		String dirName = File_Util.Instance().getDirName(testDirName);
		if (StringUtil.nullSafeEquals(dirName, ".")) dirName = "";
		final Object[] displayObjects = new String[] { sNewDirIn, sThisType + "  " + dirName, sDirectoryName };
		// The last entered name is prefilled, even one that was rejected, so the user can correct
		// it.
		final Object result = JOptionPane.showInputDialog(ownerFrame, displayObjects, sCreateDir, JOptionPane.QUESTION_MESSAGE, null, null, lastNewDirName);
		if (result == null) return;
		String newDirName = StringUtil.trim(result.toString());
		lastNewDirName = newDirName;
		boolean isInvalid = (newDirName == null) || (newDirName.length() < 1);
		// Slashes of either kind are refused, so only a single directory level directly under
		// refFile can be created.
		boolean hasSlash = StringUtil.contains2(newDirName, "/");
		boolean hasBackSlash = StringUtil.contains2(newDirName, "\\");
		if (isInvalid || hasSlash || hasBackSlash)
		{
			final String sInvalidName = SelroTiaMsg.Instance().Get("&Ungueltiger_Bezeichner");
			Dialogs.showMessage(frame, sInvalidName, "'" + newDirName + "'");
			return;
		}
		final File newDirFile = new File(refFile, newDirName);
		boolean alreadyExists = File_Util.Instance().isReadableDirectory(PathUtil.toPath(newDirFile));
		if (alreadyExists)
		{
			final String sDirExists = SelroTiaMsg.Instance().Get("&Verzeichnis_existiert_bereits");
			Dialogs.showMessage(frame, sDirExists, "'" + newDirName + "'");
			return;
		}
		// ready try to create the directory
		boolean isCreated = false;
		try
		{
			// mkdir creates only one level. It returns false when the directory exists or when the
			// parent is missing or not writable.
			isCreated = newDirFile.mkdir();
		}
		catch (final Exception exc)
		{
			exc.printStackTrace();
		}
		if (!isCreated)
		{
			String sCouldNotCreate = GuiMessages.getInstance().Get("&err.Ordner_konnte_nicht_angelegt_werden");
			Dialogs.showMessage(frame, sCouldNotCreate, "'" + newDirName + "'");
			return;
		}
		// directory created, now if version-control, add it to control
		if (TortoiseSvn.isSvnAvailable()) TortoiseSvn.addFile(File_Util.Instance().getCanonicalPath2(newDirFile, true, 0));
		// rebuild fileTree
		String fileType = SelroTiaUtil.getTypeEnumName(type, "---");
		if (FileTreeTabbedPane.getInstance() != null) FileTreeTabbedPane.getInstance().rebuildTrees(fileType);
	}
	@Override
	public void dragEnter(DropTargetDragEvent e)
	{
	}
	@Override
	public void dragExit(DropTargetEvent e)
	{
	}
	@Override
	public void dragOver(DropTargetDragEvent e)
	{
	}
	/**
	 * drop event. A File is droped to the Desktop; the first file of the list is opened.
	 * 
	 * @param dtde
	 *            DropTargetDropEvent
	 */
	@Override
	public void drop(DropTargetDropEvent dtde)
	{
		System.out.println("Main_Frame.drop()");
		if (dtde == null) return;
		if (desktop == null) return;
		final Transferable data = dtde.getTransferable();
		if (data == null) return;
		final DataFlavor[] flavors = data.getTransferDataFlavors();
		final int flavorSize = (flavors != null) ? flavors.length : 0;
		boolean inDataflavorList = false;
		for (int i = 0; i < flavorSize; i++)
		{
			final DataFlavor item = flavors[i];
			if (item == null) continue;
			if (!item.isFlavorJavaFileListType()) continue; /* Check for file flavor */
			// list is accepted
			dtde.acceptDrop(DnDConstants.ACTION_COPY);
			inDataflavorList = true;
			List list = null;
			try
			{
				list = (List) data.getTransferData(item);
			}
			catch (final Exception exc)
			{
				System.out.println("ERR_222083651193: " + exc);
			}
			int listSize = (list != null) ? list.size() : 0;
			if (listSize > 0)
			{
				for (int j = 0; j < listSize; j++)
				{
					String item2 = StringUtil.toString(list.get(j), true, null);
					if ((item2 == null) || (item2.length() < 1)) continue;
					System.out.println("Main_Frame.drop(): " + item2);
					desktop.openFileFromPath(item2);
					// Stops after the first openable entry, so dropping several files opens only
					// one.
					break;
				}
			}
			// If there are several file-list flavors, the loop does not break, so accept and
			// complete can be called again for each of them.
			dtde.dropComplete(true);
		}
		// is not in dataflavor-List, reject it
		if (!inDataflavorList) dtde.rejectDrop();
	}
	@Override
	public void dropActionChanged(DropTargetDragEvent e)
	{
	}
	@Override
	public void onStart(String[] strArgs)
	{
		System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxx Main_Frame.firstMain()");
	}
	/**
	 * Handles arguments forwarded from another launch. They are acted on only when the first
	 * argument is "easyturt"; everything else is ignored.
	 */
	@Override
	public void onArgs(String[] strArgs)
	{
		System.out.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzz Main_Frame.otherMain()");
		final int strArraySize = (strArgs != null) ? strArgs.length : 0;
		if (strArraySize < 1) return;
		final String argumentName = strArgs[0];
		if (!"easyturt".equals(argumentName)) return;
		final CommandLineArgs myArgs = new CommandLineArgs();
		myArgs.setMainArgs(strArgs);
		// Opening is deferred to the event dispatch thread because this callback may arrive on
		// another thread.
		SwingUtilities.invokeLater(new OpenFileArgRunner(this, myArgs));
	}
}
