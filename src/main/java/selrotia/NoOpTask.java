package selrotia;

/**
 * Runnable whose run method does nothing; it only keeps its owner.
 */
class NoOpTask implements Runnable {
   final Main_Frame owner;

   NoOpTask(final Main_Frame anOwner) {
      owner = anOwner;
   }
   public void run() {
      ;
   }
}
