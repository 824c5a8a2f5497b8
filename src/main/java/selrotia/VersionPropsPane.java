/*
 * Adds the application version and an easyturtle.runAs entry for the run mode to the inherited
 * system property list.
 */
package selrotia;

import ts.gui.systempropspane.SystemPropsPanel;
import app.util.TsProperties;

class VersionPropsPane extends SystemPropsPanel
{ final AboutWindow frame;
  
  VersionPropsPane(AboutWindow frame)  { super(); this.frame = frame; }

  public TsProperties getSystemProps() 
  { TsProperties props = super.getSystemProps();
    props.setValue("easyturtle.version", SelroTia_Version.Instance().getVersion());
    
    // Viewer takes priority over read-only, which takes priority over editor; if none applies, the
    // value stays "-".
    String runAs = "-";
    boolean isEditor = SelroTia_Version_Mgr.Instance().isEDITOR();
    boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
    if (SelroTia_Version_Mgr.Instance().isViewer())
      runAs = "VIEWER";
    else if (isReadOnly) 
      runAs = "RO";
    else if (isEditor) 
      runAs = "EDITOR";
    props.setValue("easyturtle.runAs", runAs);
    return props;
  }
}
