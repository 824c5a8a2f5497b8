/*
 * Copies the export results listed in the result panel to the clipboard as tab-separated text. The
 * text has a header row with Success, Path and Message, then one row per list entry.
 */
package selrotia.prozessdokuitext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.util.StringUtil;
import app.util.ClipboardHelper;

class CopyResultAction implements ActionListener {
    final ProzessdokuExportPanel m_parent;


    CopyResultAction(ProzessdokuExportPanel parent) {
        m_parent = parent;
    }


    public void actionPerformed(ActionEvent evt) {
        final char SEP = '\t';
        StringBuilder sb_2 = new StringBuilder();
        sb_2.append("Success");
        sb_2.append(SEP);
        sb_2.append("Path");
        sb_2.append(SEP);
        sb_2.append("Message");
        sb_2.append(StringUtil.LSEP);
        int size = m_parent.listModel.size();
        for (int i=0; i<size; i++) {
            // The line separator is written before each row after the first, so the text has no
            // trailing line break. With two results you get the header plus two rows joined by
            // StringUtil.LSEP.
            if (i > 0)
                sb_2.append(StringUtil.LSEP);
            // Every list entry must be an ExportResult, or this cast fails.
            ExportResult res= (ExportResult) m_parent.listModel.get(i);
            
            sb_2.append(res.success);
            sb_2.append(SEP);
            sb_2.append(res.inputPath);
            sb_2.append(SEP);
            sb_2.append(res.message);
        }
        String sb_s = sb_2.toString();
        ClipboardHelper.getInstance().setClipboardText(sb_s);
    }
} // class
