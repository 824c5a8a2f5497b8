package selrotia.reportitext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.util.StringUtil;

class ExportExtensionListener implements ActionListener
  {
  final ExportOptionsPanel panel;

  ExportExtensionListener(ExportOptionsPanel optionsPanel)
    {
    this.panel = optionsPanel;
    }

  // ActionListener: reaktion auf Aenderung Source, ComboBox
  @Override
  public void actionPerformed(ActionEvent actionEvent)
    {
    // Dateinamen pruefen, fehlt die zum gewaehlten Format passende Endung,
    // wird sie angehaengt und der neue Wert eingetragen
    String filename = StringUtil.toString(this.panel.directoryChooser.fileNameField.getText(), true, "");
    // An empty file name is left unchanged, so an extension alone is never entered.
    if(filename != null && filename.length() > 0)
      {
      String filenameExt = StringUtil.toString(this.panel.formatCombo.getSelectedItem(), true, "").toLowerCase();
      // The check ignores case, so "A.PDF" already counts as matching the format "pdf".
      if (!StringUtil.endsWithOptionalCase(filename, "." + filenameExt, true))
        {
        filename = filename + "." + filenameExt;
        // Dateinamen tatsaechlich setzen
        this.panel.directoryChooser.fileNameField.setText(filename);
        }
      }
    }
  } // class ExportExtensionListener
// EOF
