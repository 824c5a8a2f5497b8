/*
 * Builds the named components that the audit export dialog's form definition asks for. HEADLINE
 * gets a label with the export image, EXPORTBILDCOMP gets an export progress component, and every
 * other name is passed to the base class.
 */
package selrotia.auditexport;

import app.util.StringUtil;

import ts.gui.attribcomp2.AttributeComponents;
import selrotia.export_prozessbild.ExportProgressDialog;
import selrotia.export_prozessbild.ExportType;
import selrotia.export_prozessbild.ProcessImageKind;

class AttributiveComponent2 extends AttributeComponents {
  final AuditExportDlg dialog;

  AttributiveComponent2(AuditExportDlg dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public Object createComponent(String name, int id, int properties) {
    Object result = null;
    if (StringUtil.equals(name, "HEADLINE", true)) {
      result = createLabelAt(properties, id, null, "/selrotia/images/DB_Export.gif");
    }
    else if (StringUtil.equals(name, "EXPORTBILDCOMP", true)) {
      // The component is also stored in the dialog, whose other methods read its format box and
      // folder chooser.
      dialog.exportComp = new ExportProgressDialog(ExportType.AUDITEXPORT);
      dialog.exportComp.setProcessType(ProcessImageKind.P_T);
      result = dialog.exportComp;
    }
    else {
      result = super.createComponent(name, id, properties);
    }
    return result;
  }
}
