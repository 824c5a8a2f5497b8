/*
 * Saves an object to an XML file with java.beans.XMLEncoder and loads it back with XMLDecoder,
 * keeping a static cache of saved or loaded objects keyed by path. Saving goes through the stream
 * overload, may strip the file's first line, then caches the saved instance with the file's new
 * modification time. Loading by path serves the cached object unless the file is newer or the last
 * load failed; otherwise it reads the bytes, passes them to XmlFileCheck, decodes them and checks
 * the class.
 */
package selrotia.xmlio;

import java.beans.ExceptionListener;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.IOUtil;

import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Out_Ini_Cfg;

public abstract class AbstractXMLObjIO implements Serializable {

	// cache marker for files that could not be loaded
	private static AbstractXMLObjIO m_nullObj = new AbstractXMLObjIO() {
	};
	/**
	 * Keys are paths in the form returned by convertFileSeparator. A hit returns the very same
	 * instance, so changes a caller makes to it are seen by later cached loads.
	 */
	private static Map<String, ObjFileTime> m_fileCache = new HashMap<String, ObjFileTime>();

	private static PersistenceDelegate[] PDelegates;
	
	
	static public void clearFileCache() {
		System.out.println("AbstractXMLObjIO.clearFileCache()");
		m_fileCache.clear();
	}
	/**
	 * The path must be in the separator form that import and export use, or the entry is not found
	 * and stays.
	 */
	public static void clearFileCache(String path) {
		m_fileCache.remove(path);
	}

	AbstractXMLObjIO() {
	}
	
	/**
	 * Called on each new encoder before the object is written; this version does nothing.
	 */
	public static void initEncoder(XMLEncoder ienc) {
	}

	transient private boolean m_updateXmlAuthor = true;


    public boolean getUpdateXmlAuthor() {
        return this.m_updateXmlAuthor;
    }
    public void setUpdateXmlAuthor(boolean b) {
        this.m_updateXmlAuthor = b;
    }


    public static String LastError = null;
    /**
     * Shared by every decode: it names the file from m_lastImportPath, which is set only while an
     * import runs, and keeps the message in LastError.
     */
    static private ExceptionListener m_myExceptionListener = new ExceptionListener() {
        @Override
        public void exceptionThrown(Exception e) {
        	String path = m_lastImportPath != null ? m_lastImportPath : "";
        	String s = "WARN_162840133933_catched: XMLDecoder: import: " + path + ": " + e;
        	LastError = s;
        	System.out.println(s);
		}
     };


	/**
	 * Returns true only when writeObject returns normally; problems the encoder passes to its
	 * listener are only logged, from level 1, with stack traces from level 2.
	 */
	private boolean exportXMLObj(final OutputStream ostream, final int actualLogLevel) {
		boolean result = false; 
		if (ostream == null) {
			if (actualLogLevel > 0) {
				System.out.println("ERR_191623263398.i exportXMLObj");
			}
			return result;
		}
		XMLEncoder encoder = null;
		try {
			encoder = new XMLEncoder(ostream);
			encoder.setExceptionListener(new ExceptionListener() {
		        public void exceptionThrown(Exception e) {

					if (actualLogLevel > 0) {
						System.out.println("ERR_191623263398.a exportObj: " + e);
					}
					if (actualLogLevel > 1) {
						e.printStackTrace();
					}
				}
		   } );
		   initEncoder(encoder);
			if (this instanceof AbstractXMLPropertiesIO) {
				AbstractXMLPropertiesIO me = (AbstractXMLPropertiesIO) this;
				if (m_updateXmlAuthor) {
					String user = System.getProperty("user.name", "?");
					me.m_props.setProperty("XML.AUTHOR", user);
				}
			}
			// Setting the flag to true, its value on a new instance, while writing keeps
			// XMLEncoder, which writes only properties that differ from a freshly built object,
			// from writing updateXmlAuthor; the caller's value is restored afterwards.
			boolean saved = m_updateXmlAuthor;
			m_updateXmlAuthor = true;
			encoder.writeObject(this);
			m_updateXmlAuthor = saved;
			result = true;
		} catch(Exception ex) {

			if (actualLogLevel > 0) {
				System.out.println("ERR_191623263398.b exportXMLObj: " + ex);
			}
			if (actualLogLevel > 1) {
				ex.printStackTrace();
			}
		} finally {
			// Closing the encoder flushes it, ends the document and closes the underlying stream
			// too.
			if (encoder != null) {
				encoder.close();
			}
		}
		return result;
	}

    /**
     * Returns false for a null or empty path or when opening or writing fails. After a successful
     * write, a cached import of the same path returns this instance without reading the file.
     */
    public boolean exportXMLObj(final String path, final int actualLogLevel) {
    	boolean result = false;
   	 	if ((path == null) || path.length() < 1) {
   	 	   if (actualLogLevel > 0) {
   	 		 System.out.println("ERR_191623263398.h exportXMLObj");
   	 	   }
			return result;
		} else {
			OutputStream ostream = null;
			try {
				ostream = new FileOutputStream(path);
				result = exportXMLObj(ostream,actualLogLevel);
			} catch (Exception ex) {

	   	 	   if (actualLogLevel > 0) {
	   	 		 System.out.println("ERR_191623263398.c exportXMLObj:" + ex);
	   	 	   }
	   	 	   if (actualLogLevel > 1) {
	   	 		 ex.printStackTrace();
	   	 	   }
			} finally {
				if (ostream != null) {
					try {
						ostream.close();
					} catch (IOException e) {

		   	 	   if (actualLogLevel > 0) {
		   	 		 System.out.println("ERR_191623263398.d exportXMLObj:" + e);
		   	 	   }
		   	 	   if (actualLogLevel > 1) {
		   	 		 e.printStackTrace();
		   	 	   }
					}
				}
			} 
    	}
    	
    	// Defaults to true; a failure to remove the line is ignored.
    	boolean removeFirstLines = SelroTia_Out_Ini_Cfg.Instance().getConfiguration1BoolValue("XmlEncoder.RemoveFirstXmlLineAtFileSave", true, false);
		if (removeFirstLines) {
			try {
				IOUtil.removeFirstLine(path);
			} catch (IOException e) {
			}
		}
		
		// The old entry is dropped even when saving failed, and the time is read after the first
		// line is removed, so the cached time matches the file as left on disk.
		String canonicalPath = File_Util.Instance().convertFileSeparator(path, false);
		clearFileCache(canonicalPath);
		if (result) {
			long filetime = File_Util.Instance().getLastModifiedMillis(canonicalPath, false);
			if (filetime > 0L)
			{
				ObjFileTime m_lastsave_fileinfo = new ObjFileTime();
				m_lastsave_fileinfo.xmlObj = this;
				m_lastsave_fileinfo.fileLastModifiedMillis = filetime;
				m_fileCache.put(canonicalPath, m_lastsave_fileinfo);
			}
		}
		
    	return result;
    }
    
	/**
	 * Set for the duration of a stream import so the shared listener can name the file.
	 */
	static String m_lastImportPath = null;

	// What exportXMLObj writes: the object's class with its bean properties, string arrays and the
	// add and put calls that fill its lists and properties.
	private static final Set<String> XML_CLASSES = Set.of("java.beans.XMLDecoder", "java.lang.String");

	private static final Set<String> XML_METHODS = Set.of("add", "put");
    


    /**
     * Returns null when the stream or class is null, when decoding yields null, or when the object
     * is neither objclass nor a subclass of it; that last case prints no message.
     */
    private AbstractXMLObjIO importXMLObj(
        final InputStream istream,
        final Class<? extends AbstractXMLObjIO> objclass,
        String path,
        final int actualLogLevel) {
    	
    	AbstractXMLObjIO loadedObj = null;
    	
        m_lastImportPath = path;
        String shownPath = path != null ? path : "";
        
        if ((istream == null) || (objclass == null)) {
            System.out.println("ERR_191623263398.g importXMLObj no istream or no class");
			return loadedObj;
		}
		
		
		XMLDecoder decoder = null;
	 	try {
			// Reading all bytes first lets XmlFileCheck and the decoder see the same content.
			byte[] xml = istream.readAllBytes();
			// The decoder runs only if this check returns without throwing.
			XmlFileCheck.check(xml, new Class<?>[] { objclass }, XML_CLASSES, XML_METHODS, Set.of());
			decoder = 
			  new XMLDecoder(new ByteArrayInputStream(xml), null,
			    m_myExceptionListener); 
			Object obj = decoder.readObject();
			if (obj != null) {
				if (objclass.isAssignableFrom
				    (obj.getClass())) {
					loadedObj = (AbstractXMLObjIO) obj;
				}
			} else if (actualLogLevel > 0) {

				System.out.println("ERR_191623263398.h importXMLObj: InputStream_does_not_contain_a <"+
						objclass+"> Object.");
				System.out.println("ERR_191623263398.h path <" + path +	">");
			}
		} catch (Exception ex) {
			// a file that the check refuses is reported as the decoder reports one it cannot read
			if (ex instanceof SAXException) {
				m_myExceptionListener.exceptionThrown(ex);
			}
	   	 	if (actualLogLevel > 0) {
	   	 		System.out.println("ERR_191623263398.e importXMLObj: <"+
	   	 		objclass+"> " + ex);    	 		
	   	 		System.out.println("ERR_191623263398.e path <" + path +	">");
	   	 	}
	   	 	if (actualLogLevel > 1) {
	   	 		ex.printStackTrace();
	   	 	}
		} finally {
			if (decoder != null) {
				decoder.close();
			}
		}
    	
	 	// Reached after caught exceptions too, so the path is cleared whether decoding succeeded
	 	// or threw.
	 	m_lastImportPath = null;

        System.out.println("AbstractXMLObjIO.importXMLObj: " + shownPath + ": " + 
        		BooleanUtil.toString(loadedObj != null));
	 	return loadedObj;
    }

    
    static private class ObjFileTime {
    	AbstractXMLObjIO xmlObj;
    	long fileLastModifiedMillis;
    }
    /**
     * Returns null for an empty path, a file whose modification time is 0 or less, or a failed
     * load. Example: a file cached at time 1000 and still showing 1000 comes from the cache; if it
     * now shows 1500 it is read again and cached at 1500.
     */
    protected AbstractXMLObjIO importXMLObj(
    	String path,
    	final Class<? extends AbstractXMLObjIO> objclass,
    	boolean useCache,
    	final int actualLogLevel) {
    	AbstractXMLObjIO loadedObj = null;
    	
		if ((path == null) || path.length() < 1) {
			if (actualLogLevel > 0) {
				System.out.println("AbstractXMLObjIOimportXMLObj: invalid_path1 <" + path + ">");
			}
			return loadedObj;
		}
    	
		
		String canonicalPath = File_Util.Instance().convertFileSeparator(path, false);
	 	
		// Taken before reading, so a write during the read leaves a newer time on disk and the
		// next call reloads.
		long filetime = File_Util.Instance().getLastModifiedMillis(canonicalPath, false);
		if (filetime <= 0L) {
			System.out.println("AbstractXMLObjIOimportXMLObj: invalid_path2 <" + canonicalPath + ">");
			return loadedObj;
		}
		
		if (useCache) {
			ObjFileTime m_lastsave_fileinfo = m_fileCache.get( canonicalPath );
			if (m_lastsave_fileinfo != null)
			{
				if (filetime > 0L && filetime <= m_lastsave_fileinfo.fileLastModifiedMillis
					&& m_lastsave_fileinfo.xmlObj != m_nullObj) {
		 			loadedObj = m_lastsave_fileinfo.xmlObj;
					{
						int[] zrType = new int[] { -1 };
						// Only for the log line: convertFullPathToName fills zrType[0], which
						// becomes a short type label.
						String name = SelroTiaUtil.Instance().convertFullPathToName(canonicalPath, zrType);
						String shortcut = SelroTiaUtil.convertTypeToTypeStr(zrType[0], "?");
						System.out.println("AbstractXMLObjIO.importXMLObj: " + shortcut + ": " + name + 
								" loaded_from_cache.");
					}
					return loadedObj;
				}
			}
		}	
		
    	InputStream istream = null;
    	try {
    		istream = new FileInputStream(canonicalPath);
		} catch (FileNotFoundException ex) {
	   	 	if (actualLogLevel > 0) {
	   	 		System.out.println("ERR_191623263398.f importXMLObj: " + ex);
	   	 	}
	   	 	if (actualLogLevel > 1) {
	   	 		ex.printStackTrace();
	   	 	}
		} 

    	if (istream != null) {
   		   loadedObj = importXMLObj(istream, objclass, canonicalPath, actualLogLevel);
			if (istream != null) {
				try {
					istream.close();
				} catch (IOException ex) {
			   	 	if (actualLogLevel > 0) {
			   	 		System.out.println("ERR_191623263398.g importXMLObj: " + ex);
			   	 	}
			   	 	if (actualLogLevel > 1) {
			   	 		ex.printStackTrace();
			   	 	}
				} 
			}
    	}
		if (filetime > 0L)
		{
			// A failed load is cached too, as the sentinel, so the next call retries it instead of
			// returning a cached null.
			AbstractXMLObjIO cachedObj = (loadedObj != null ? loadedObj : m_nullObj);
			
			ObjFileTime m_lastsave_fileinfo = new ObjFileTime();
			m_lastsave_fileinfo.xmlObj = cachedObj;
			m_lastsave_fileinfo.fileLastModifiedMillis = filetime;
			m_fileCache.put(canonicalPath, m_lastsave_fileinfo);
		}
    	return loadedObj;
    }

}
