package ts.gui.combobox;

/**
   * Runnable for the event dispatch thread which starts the demo.
   */
  final class AutoCompleteDemoLauncher implements Runnable
  {
    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
      // Runs on the event dispatch thread, because main posts this launcher with invokeLater.
      AutoCompleteDocument.runDemo();
    }
  }
