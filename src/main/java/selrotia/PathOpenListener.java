/*
 * Action listener for the toolbar's goto button. It switches the main frame to the project whose
 * path is stored in the button's PATH client property.
 */
package selrotia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// wechselt in das Projekt, dessen Pfad am Goto-Button hinterlegt ist
class PathOpenListener implements ActionListener
{
   final EditorToolBar parent;

   PathOpenListener(EditorToolBar eto)
   {
      this.parent = eto;
   }

   public void actionPerformed(ActionEvent e)
   {
      Main_Frame m = SelroTiaProps.Instance().getMainFrame();
      if (m == null) {
         return;
      }

      String path = (String) parent.gotoButton.getClientProperty("PATH");
      // Nothing happens when no path is stored, or when the path equals the current project
      // directory (compared ignoring case).
      if (path == null || path.length() <= 0) {
         return;
      }

      if (path.equalsIgnoreCase(SelroTiaProps.Instance().getProjectDir())) {
         return;
      }

      m.changeProject(path);
   }
}
