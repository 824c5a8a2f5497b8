package com.calvevan.jarloader;

/**
 * Thread that runs the loader's work in the background.
 */
class BackgroundTask extends Thread {
  final JarLoader loader;
  BackgroundTask(JarLoader loader) { this.loader = loader; };

  /**
   * Runs on this thread rather than the caller's, so the caller does not wait for loadJars to
   * finish.
   */
  public void run() {
    loader.loadJars();
  }
}
