package selrotia.diag.fileio;

import java.io.File;
import java.io.IOException;

/**
 * Provides a file service, either backed by Swing's JFileChooser or,
 * if that is not permitted, by JNLPFileService.
 */
public abstract class FileService {
  
  private static boolean debug = false;
  /**
   * Cached after the first success; later calls ignore initialFile.
   */
  private static FileService instance;

    /**
     * Liefert den SwingFileService. Wird dabei eine SecurityException
     * geworfen, wird stattdessen JNLPFileService versucht.
     * Schlaegt auch das fehl, wird null geliefert.
     */
    public static synchronized FileService getService(File initialFile) {
        if (instance != null) {            
            return instance;
        }
        try {
            instance = new SwingFileService(initialFile);
            return instance;
        } catch (SecurityException se) {
            try {
                Class<?> c = Class.forName("selrotia.diag.fileio.JNLPFileService");
                instance = ((FileService) c.getDeclaredConstructor().newInstance());
                return instance;
            } catch (Throwable t) {
            }
        }
        return null;
    }
  
    /**
     * Zeigt an, ob dies der für die Plattform native FileChooser ist.
     */
    public abstract boolean isNative();

	/**
	 * Zeigt einen FileOpenDialog an und liefert das vom Anwender ausgewählte Dokument.
	 * Gegebenenfalls wird eine FileNotFoundException geworfen.
	 */
	public abstract InputFile openFile(String path, String title, FileExtensionFilter filter) 
            throws IOException;

	/**
	 * Zeigt einen FileSaveDialog an, sucht das vom Anwender ausgewählte Dokument.
	 * Gegebenenfalls wird eine FileNotFoundException geworfen.
	 * stripExt ist die Ursprungserweiterung, die durch ext ersetzt wird.
	 */
	public abstract OutputFile saveFile(String path, String title, 
            FileExtensionFilter filter, String stripExt, String ext) 
            throws IOException;
		
	/**
	 * Hängt ext an den Pfad an, falls er nicht schon darauf endet.
	 * Endet der Pfad auf stripExt, wird diese Endung dabei ersetzt.
	 */
	public static String addExtension(String af, String stripExt, String ext) {
		if (af == null || ext == null) {
			return af;
		}
		// Extension: Ab | ist Nutzungsinfo
		int ix = ext.indexOf('|');
		if (ix >= 0)
			ext = ext.substring(0, ix);
		// Extension hinzufügen
		String name = af;
		// The match ignores case. Example: "plan.txt" with stripExt ".txt" and ext ".xml" becomes
		// "plan.xml"; "plan.XML" stays unchanged.
		if (! name.toLowerCase().endsWith(ext.toLowerCase())) {
			if (stripExt != null 
            && name.toLowerCase().endsWith(stripExt.toLowerCase())) {
				name = name.substring(0, 
                        name.length() - stripExt.length());
			}
			name += ext;
		}
		return name;
	}

}
