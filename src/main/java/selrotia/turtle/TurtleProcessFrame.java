package selrotia.turtle;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.InternalFrameEvent;

import app.util.File_Util;
import app.util.MapUtil;

import selrotia.FileEditInfo;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.ZielInternalFrame;
import selrotia.xmlio.ProzessKetteIO;

/** <b>internal frame to show a process chain</b><br>
 * It holds the TurtleViewPane of the chain and follows its goal display.
 */
public class TurtleProcessFrame extends ZielInternalFrame {
  private TurtleViewPane processPanel;
  SelroTiaDesktopPane owner;

  /**
   * @param panel the pane with the loaded chain
   * @param owner the desktop that holds the frame
   */
  public TurtleProcessFrame(TurtleViewPane panel, SelroTiaDesktopPane owner) {
    super();
    this.processPanel = panel;
    this.owner = owner;
    setResizable(true);
    setClosable(true);
    setMaximizable(true);
    setIconifiable(true);
    getContentPane().add(panel, BorderLayout.CENTER);
    // the goal display of the frame follows the chain
    panel.addPropertyChangeListener(this);
  }

  public TurtleViewPane getProcessPanel() {
    return processPanel;
  }

  /** sets the file path and rebuilds the title
   * @param newPath path of the chain file
   */
  @Override
  public void setFilePath(String newPath) {
    filePath = newPath;
    String frameTitle = SelroTiaMsg.Instance().Get("&Prozesskette");
    // The read-only mark is added only in the editor version, and only when the file exists but
    // cannot be written.
    if (SelroTia_Version_Mgr.Instance().isEDITOR() && isReadOnly()) {
      frameTitle += " (RO) "; // readOnly
    }
    setTitle(SelroTiaUtil.Instance().buildProcessChainPath(filePath, frameTitle));
  }

  /**
   * The chain can be edited only when its file may be written.
   */
  public boolean isReadyForChainEdit() {
    // isReadOnly is tested first, so checkFileEditable is never asked about a file that cannot be
    // written.
    return !isReadOnly() && FileEditInfo.checkFileEditable(this, filePath, false, true);
  }

  /**
   * Writes the chain to the new path (INI.PATH) and shows it under that path.
   * @return true when the file was written
   */
  public boolean saveAs(Map params) {
    // Null params count as an empty map; without INI.PATH the path is null and nothing is written.
    String newPath = MapUtil.evalTo_String(params != null ? params : new HashMap(0), "INI.PATH", null);
    ProzessKetteIO pk = processPanel.getProzessKette();
    // The pane and the title switch to the new path only after the export succeeded; on failure
    // both keep the old path.
    if (newPath == null || pk == null || !pk.exportXMLObj(newPath, 1))
      return false;
    processPanel.setCurrentFile(newPath);
    setFilePath(newPath);
    return true;
  }

  /** changes are saved by the edit dialog at once */
  @Override
  public boolean isModified() {
    return false;
  }

  public boolean isModifiable() {
    return false;
  }

  @Override
  public boolean isReadOnly() {
    // A frame without a file path is never read-only.
    return filePath != null && !File_Util.Instance().isWritableFile(filePath);
  }

  /** type code of this frame
   */
  public String getTypeCode() {
    return "PK";
  }

  /** marks the frame's item in the Fenster menu when it is selected
   */
  @Override
  public void internalFrameActivated(InternalFrameEvent e) {
    // Passes the frame's state so the owner can mark the matching Fenster menu item.
    if (owner != null)
      owner.selectWindowMenuItem(getState(), true);
  }

  /** tell Owner-SelroTia to free me
   */
  @Override
  public void internalFrameClosed(InternalFrameEvent e) {
    // The file's edit info is dropped on every close, even without an owner.
    FileEditInfo.removeInfo(getFilePath());
    if (owner != null)
      owner.forgetFrame(this);
  }

} // class TurtleProcessFrame
