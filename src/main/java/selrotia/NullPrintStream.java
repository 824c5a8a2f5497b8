/*
 * Print stream whose two overridden write methods discard their bytes instead of forwarding them
 * to the wrapped stream; the LicenseChecker owner is only stored.
 */
package selrotia;

 // Dummy-Stream, der alle Ausgaben verwirft
  class  NullPrintStream extends java.io.PrintStream
  { final LicenseChecker owner;
    
    public NullPrintStream(LicenseChecker owner, java.io.PrintStream ps) 
    { super(ps); this.owner = owner;
    }
    
    public void write(int b) {}   
    public void write(byte buf[], int off, int len) {}   
  }
