/*
 * Opens a selection dialog for a table cell's button and writes the chosen value back into that
 * cell's CellData. buttonSelected picks one of three dialogs. Id cells go to an IdPropertyChooser,
 * cached per column in chooserMap, which writes values[1]. The column named namePrefix +
 * "VPROZESS" goes to a FileSelectPane that writes a "P:" or "PK:" prefixed name into values[0].
 * Every other column goes to one shared FileChooserBase, whose result is shortened relative to the
 * column's active directory or the document directory. Each path returns true only when it changed
 * the cell, and projectChanged resets the file chooser's start directory and forwards the change
 * to every cached id chooser.
 */
package selrotia.diag.catedittable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import ts.gui.filechooser.FileChooserBase;
import app.util.File_Util;
import app.util.StringUtil;

import selrotia.CategoryDirMapping;
import selrotia.CategoryMessages;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graphedit.FileSelectPane;
import selrotia.diag.idproperty_auswahl.IdPropertyChooser;

class ButtonAction implements ProjectChangeListener
{
  /**
   * Parent for every dialog this action opens.
   */
  private JComponent parentComponent;
  /**
   * Created on the first plain file-column click and reused for later ones.
   */
  private FileChooserBase fileChooser;
  /**
   * Created on the first VPROZESS click and reused for later ones.
   */
  private FileSelectPane vprozessChooser;
  /**
   * Joined with "VPROZESS" to recognize the process column, e.g. prefix "A." matches column
   * "A.VPROZESS".
   */
  private String namePrefix;
  /**
   * Prefixes the file chooser id and the names of the id choosers.
   */
  private String idPrefix;
  /**
   * True until the file chooser has been moved to the project directory; projectChanged sets it
   * back to true.
   */
  private boolean needsProjectDir = true;
  /**
   * Maps a column name to its IdPropertyChooser, so each column keeps one chooser and its state
   * across clicks.
   */
  private java.util.Map chooserMap = new HashMap();

  public ButtonAction(JComponent parentid, String namePrefix, String idPrefix)
  {
    parentComponent = parentid;
    this.namePrefix = namePrefix;
    this.idPrefix = idPrefix;
    // Registering here lets projectChanged reach this instance whenever the manager announces a
    // project change.
    ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }

  /**
   * Returns false for a null table or cell. isId is tested first, so an id cell in the VPROZESS
   * column still opens the id chooser.
   */
  public boolean buttonSelected(CategoryEditTable contextTable, int row, int column, CellData rd)
  {
    boolean retval = false;
    if (contextTable == null)
      return retval;
    if (rd == null)
      return retval;
    String columnName = contextTable.getPropertyName();
    boolean isId = rd.isId;
    System.out.println("selrotia.diag.catedittable.ButtonAction.buttonSelected(): " + columnName + ", rd="+rd+", isid=" + isId);
    if (isId)
    {
      return openIdPropertyChooser(contextTable, rd);
    }
    else if ((namePrefix + "VPROZESS").equals(columnName))
    {
      return openVProzessChooser(contextTable, rd);
    }
    else
    {
      return openFileChooser(contextTable, rd);
    }
  }

  /**
   * Auswahl eines VProzess-Pfades
   */
  private boolean openVProzessChooser(CategoryEditTable contextTable, CellData rd)
  {
    System.out.println("ButtonAction.openVProzessChooser()");
    if (contextTable == null)
      return false;
    if (rd == null)
      return false;
    String columnName = contextTable.getPropertyName();
    String projectDir = SelroTiaProps.Instance().getProjectDir();
    
    if (vprozessChooser == null)
    {
      // Appending the current time in milliseconds keeps the chooser id apart from ids made at a
      // different moment.
      String chooserId = "vprozess-auswahl-" + System.currentTimeMillis();
      System.out.println("ButtonAction.openVProzessChooser() id: "+ chooserId);
      vprozessChooser = new FileSelectPane(chooserId);
      vprozessChooser.addExplorerTabs(false, true, true, false, false);
    }
    
    // The old cell text is split into a process type, defaulting to typeProcess, and a bare path.
    // The dialog gets TYPE "P" for a process and "PK" for anything else.
    String oldValue = rd.values[0];
    int vprozessType = SelroTiaUtil.Instance().detectTypeFromVProzessText(oldValue, SelroTiaUtil.typeProcess);
    String path = SelroTiaUtil.Instance().stripTypeFromVProzessText(oldValue);
    String type = (vprozessType == SelroTiaUtil.typeProcess) ? "P" : "PK";
    
    Map dlgValues = new HashMap();
    dlgValues.put("PATH", path);
    dlgValues.put("TYPE", type);
    vprozessChooser.importData(dlgValues);
    
    // A cancelled dialog or an empty selection returns false and leaves the cell unchanged.
    int retVal = vprozessChooser.showDialog(parentComponent, null);
    if (retVal != JFileChooser.APPROVE_OPTION)
      return false;
    File selectedFile = vprozessChooser.selectedFile;
    if (selectedFile == null)
      return false;
    
    // Ergebnis streuen
    String sfn = selectedFile.getPath();
    // The new value is rebuilt from the chosen path rather than the dialog's type field: "PK:"
    // plus the name for a process chain, "P:" plus the name otherwise.
    int strippedFileType = SelroTiaUtil.detectTypeFromPath(sfn);
    String strippedPath = SelroTiaUtil.convertAbsPathToName(sfn, strippedFileType, true, "");
    String pathPrefix = "P:";
    if (strippedFileType == SelroTiaUtil.typeProcessChain)
      pathPrefix = "PK:";
    
    rd.values[0] = pathPrefix + strippedPath;
    return true;
  }

  private boolean openFileChooser(CategoryEditTable contextTable, CellData rd)
  {
    if (contextTable == null)
      return false;
    if (rd == null)
      return false;
    String columnName = contextTable.getPropertyName();

    String projectDir = SelroTiaProps.Instance().getProjectDir();
    if (fileChooser == null)
    {
      fileChooser = new FileChooserBase(true);
      String fileChooserId = idPrefix + "FileChooser";
      fileChooser.setId(fileChooserId);
      fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
      // Runs only when the chooser is first created; later clicks reuse it through rescan and
      // isDismissed below.
      fileChooser.showDialog(parentComponent);
    }

    // Only the first open after construction or after a project change jumps to the project
    // directory; otherwise the chooser stays in the last directory used.
    if (needsProjectDir)
    {
      needsProjectDir = false;
      fileChooser.setCurrentDirectory(projectDir);
    }

    String least = SelroTiaMsg.Instance().Get("&Auswahl");
    String columnTitle = CategoryMessages.getInstance().Get(columnName + ".TXT");
    String title = least + ": " + columnTitle;

    fileChooser.setDialogTitle(title);
    // Clears any selection left from a previous cell before the preselection below.
    fileChooser.setSelectedFile((File) null);
    fileChooser.setFileNameText("");
    String oldValue = StringUtil.trim(rd.values[0]);
    // Preselection. An absolute path to an existing file is selected as is. Any other absolute
    // path selects its base name and opens its parent directory. A relative path is tried first
    // under the column's active directory, then under the document directory. If neither exists,
    // nothing is selected.
    if (oldValue != null && oldValue.length() > 0)
    {
      if (File_Util.Instance().isAbsolutePath(oldValue))
      {
        if (File_Util.Instance().isFile(oldValue))
        {
          fileChooser.selectFile(oldValue);
        }
        else
        {
          String dir = File_Util.Instance().getBaseName2(oldValue);
          fileChooser.selectFile(dir);
          String parent =  File_Util.Instance().getDirName(oldValue);
          fileChooser.setCurrentDirectory(parent);
        }
      }
      else
      {
        // Selektierten File in aktive Verzeichnis und doku-verz pruefen
        String activeDir = CategoryDirMapping.getInstance().Get(columnName);
        String activePath = projectDir + "/" + activeDir;
        activePath = File_Util.Instance().getCanonicalPath(activePath, false, 0);
        String activeForCheck = activePath + "/" + oldValue;
        if (File_Util.Instance().isFile(activeForCheck))
        {
          fileChooser.selectFile(activeForCheck);
        }
        else
        {
          // The document directory comes from PROJECTPROPS key DEFAULT.DOC.DIR, defaulting to
          // "DOKUMENT".
          String docDir = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
          // Steht es im Dokumentverzeichnis ?
          String doCuPath = projectDir + "/" + docDir;
          doCuPath = File_Util.Instance().getCanonicalPath(doCuPath, false, 0);
          String docuForCheck = doCuPath + "/" + oldValue;
          if (File_Util.Instance().isFile(docuForCheck))
            fileChooser.selectFile(docuForCheck);
        }
      }
    }
    fileChooser.rescan();
    // A dismissed chooser returns false and keeps the old cell value.
    if (fileChooser.isDismissed())
      return false;

    // Ist der File im aktivem Verzeichnis - oder im aktiven Doku-Verzeichnis ?
    String originalOut = null;
    String activeDir = CategoryDirMapping.getInstance().Get(columnName);
    String activePath = projectDir + "/" + activeDir;
    activePath = File_Util.Instance().getCanonicalPath(activePath, false, 0);

    originalOut = fileChooser.getSelectedFilePath();
    // A null selection is written to the cell as an empty string, and the method still returns
    // true.
    if (originalOut == null)
      originalOut = "";
    String fiOut = originalOut;
    System.out.println("ButtonAction=" + fiOut);
    // Steht es im Dokumentverzeichnis ?
    String docuDir = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
    String docuPath = projectDir + "/" + docuDir;
    docuPath = File_Util.Instance().getCanonicalPath(docuPath, false, 0);
    String canonicalOut = File_Util.Instance().getCanonicalPath(fiOut, false, 1);
    // A path under the active directory is stored relative to it. For example, with active path
    // "/p/img" and selection "/p/img/x/a.png", the prefix of length 6 is cut, the leading "/" is
    // trimmed and "x/a.png" remains. The active directory is checked before the document
    // directory, and any path under neither is stored whole.
    if (StringUtil.startsWithOptionalCase(canonicalOut, activePath + "/", true))
    {
      int inl = activePath.length();
      String tmpOut = StringUtil.substringFrom(canonicalOut, inl);
      tmpOut = StringUtil.trimLeadingCharDefault(tmpOut, '/');
      tmpOut = File_Util.Instance().convertFileSeparator(tmpOut, true);
      fiOut = tmpOut;
    }
    else if (StringUtil.startsWithOptionalCase(canonicalOut, docuPath + "/", true))
    {
      int inl = docuPath.length();
      String tmpOut = StringUtil.substringFrom(canonicalOut, inl);
      tmpOut = StringUtil.trimLeadingCharDefault(tmpOut, '/');
      tmpOut = File_Util.Instance().convertFileSeparator(tmpOut, true);
      fiOut = tmpOut;
    }
    rd.values[0] = fiOut;
    return true;
  }

  /**
   * Auswahl einer Id-Property
   */
  private boolean openIdPropertyChooser(CategoryEditTable contextTable, CellData rd)
  {
    // Returns false for a null table or cell, and below for a null or empty column name.
    if (contextTable == null)
      return false;
    if (rd == null)
      return false;
    String columnName = contextTable.getPropertyName();
    if (columnName == null || columnName.length() < 1)
      return false;
    IdPropertyChooser p = (IdPropertyChooser) chooserMap.get(columnName);
    // The chooser is created, initialized, opened and titled only once per column; later clicks
    // reuse it.
    if (p == null)
    {
      p = new IdPropertyChooser();
      p.setIdListName(columnName);
      p.setName2(idPrefix + columnName);
      p.initialize();
      p.open(parentComponent);
      String least = SelroTiaMsg.Instance().Get("&Auswahl");
      String columnTitle = CategoryMessages.getInstance().Get(columnName + ".TXT");
      p.setTitle(least + ": " + columnTitle);
      chooserMap.put(columnName, p);
    }
    // Reloads the chooser's data before every display so it reflects the current project.
    p.importData();
    p.showDialog();
    // When isValid() reports true, the method returns false and values[1] is left as it was.
    // Otherwise the selected id is stored in values[1].
    if (p.isValid())
      return false;

    String selectedId = p.getSelectedId();
    rd.values[1] = selectedId;
    return true;
  }

  public void projectChanged()
  {
    // Makes the next file-chooser open start in the new project directory.
    needsProjectDir = true;
    if (chooserMap != null)
    {
      Iterator keyIterator = chooserMap.keySet().iterator();
      while (keyIterator.hasNext())
      {
        String nxtKey = (String) keyIterator.next();
        IdPropertyChooser ch = (IdPropertyChooser) chooserMap.get(nxtKey);
        ch.projectChanged();
      }
    }
  }
}
// EOF
