/*
 * Holds the outcome of one image export, a success flag, a message and a path, which toString
 * joins as success: text: path.
 */
package selrotia.export_prozessbild;

/**
 * Result of exporting a single image.
 */
public class ExportResult {

  public boolean success;
  public String  text;
  public String  path;
  
  @Override
  public String toString(){
    return "" + success + ": " +  text + ": " + path;
    }
  
  } // ExportResult ================================================================================
