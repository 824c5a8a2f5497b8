/*
 * A Runnable that appends one line to the export pane's log area, moves the caret to the end so
 * the new line is visible, and reapplies the pane's font.
 */
package selrotia.project_export;

class AppendLogTask implements Runnable {
      final String text;
      final ProjectExportPane pep;

      AppendLogTask(ProjectExportPane owner, String txt) {
          super();
          pep = owner;
          text = txt;
      }

      public void run() {
          pep.logArea.append(text);
          pep.logArea.append("\n");// LSEP
          pep.logArea.setCaretPosition(pep.logArea.getDocument().getLength());
          pep.logArea.setFont(pep.font);
      }// run (appendTextTask)
  }//AppendLogTask
