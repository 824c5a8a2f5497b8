/*
 * Appends one timestamped, colour-coded log line to the export status pane. For errors and
 * warnings it also swaps the history label icon to match. The line uses the exporter's shared date
 * object and format and takes its colour from the message level. The caret is then moved to the
 * end so the newest entry stays visible.
 */
package selrotia.imagemap;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import app.gui.ImageMgr;
import app.util.DateFormatUtil;

class LogWriteTask implements Runnable {
  final String text;
  final MessageLevel level;
  final ImageMapExportPane exporter;

  LogWriteTask(final ImageMapExportPane exporter, final String text, final MessageLevel level) {
    this.exporter = exporter;
    this.text = text;
    this.level = level;
  }

  @Override
  public void run() {
    Document doc = exporter.statusHolder.outputPane.getDocument();
    // Reuses the exporter's one shared Date object, set to the current time before each line is
    // formatted.
    exporter.createdDate.setTime(System.currentTimeMillis());
    String date = DateFormatUtil.formatDate2(exporter.dateFormat, exporter.createdDate);
    String text2 = date + ": " + text + "\n";
    Color color = level.getColor();

    // Copies the pane's current character attributes and overrides only the foreground, so the
    // other text settings carry over to the new line.
    final SimpleAttributeSet attrSet = new SimpleAttributeSet(exporter.statusHolder.outputPane.getCharacterAttributes());
    StyleConstants.setForeground(attrSet, color);
    int caretPos = 0;
    try {
      final int startOffset = doc.getLength();
      doc.insertString(startOffset, text2, attrSet);
      caretPos = doc.getLength();
      exporter.statusHolder.outputPane.setCaretPosition(caretPos);
    } catch (BadLocationException e) {
      e.printStackTrace();
    }
    if (level == MessageLevel.ERR) {
      final ImageIcon icon4 = ImageMgr.Instance().getImageIcon("/ts/gui/images/Error.gif");
      exporter.statusHolder.historyLabel.setIcon(icon4);
    }
    if (level == MessageLevel.WARN) {
      final ImageIcon icon4 = ImageMgr.Instance().getImageIcon("/ts/gui/images/Warning.gif");
      exporter.statusHolder.historyLabel.setIcon(icon4);
    }
  }
}
