/*
 * Button handler in the result panel. It logs the path of the last export result and opens that
 * file, but only if the file still exists.
 */
package selrotia.prozessdokuitext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyAction  implements ActionListener{
    final ProzessdokuExportPanel m_parent;


    ApplyAction(ProzessdokuExportPanel parent) {
        m_parent = parent;
    }


    public void actionPerformed(ActionEvent e) {
        System.out.println("apply pressed: " + ProzessDokuExport.getLastResultPath());
        ProzessDokuExport.openLastResult();
    }
} // class
