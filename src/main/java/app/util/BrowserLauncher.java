package app.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Class to facilitate launching a web browser with a URL.
 * 
 */

public class BrowserLauncher {

	private static final String RUNDLL_COMMAND              = "rundll32";
	private static final String FILE_HANDLER_ARGS = "url.dll,FileProtocolHandler";
	
	private static final String NETSCAPE_COMMAND    = "netscape";
	private static final String NETSCAPE_REMOTE_ARG = "-remote openURL";
	
	
	/**
	 * Tries Desktop browse for URLs or Desktop open for files, then falls back to rundll32 on
	 * Windows or a netscape remote call elsewhere.
	 */
	public static void openInBrowser(String aURI) {
		
		String url = aURI;
		
		if (url != null) {
			url = url.trim();
		}
		if (url == null || url.length() < 1) {
			System.out.println("invalid_url: <" + url + ">");
			return;
		}

		boolean iswindows = OS_Util.Instance().isWindows();
		boolean isoszwei = OS_Util.Instance().isUnix();
		
		// First try the desktop API, then fall back to platform commands.

		boolean succ;
		boolean isUrlProtocol = URLUtil.isURL(url, 0);
		
		if (isUrlProtocol) {
			
	    	URI uri = null;
	    	
	    	try {
				uri = new URI(url);
			} catch (URISyntaxException e) {
                System.out.println("ERROR: openSystemWebBrowser.0:"
                        + " DesktopApi.browse:"
                        + " url to uri: "+e);
			}
			if(uri!=null) {
				
				System.out.println("openSystemWebBrowser.0: DesktopApi.browse: url: "+url);
				
				succ = FileOpener.browse(uri);
				
				System.out.println("openSystemWebBrowser.0: DesktopApi.browse: url: "+url+", succ: "+succ);
				
				if(succ) {
		    		return;
		    	}
				
			}
		
	    }
		
		// A URL that Desktop could not browse skips this step and goes straight to the platform
		// commands.
		if(!isUrlProtocol) {
		
			// The url is treated as a filename here.
            System.out.println("openSystemWebBrowser.1: DesktopApi.open: url: "+url);
            
			File f = new File(url);
			succ = FileOpener.open(f);
			
	    	System.out.println("openSystemWebBrowser.1: DesktopApi.open: url->file: "+f+" succ="+succ);
	    	
	    	if(succ) {
	    		return;
	    	}
		
		}
		
		String cmd = null;
		try {
			if (iswindows) {
			    
				cmd = RUNDLL_COMMAND + " " + FILE_HANDLER_ARGS + " \""+url+"\"";
				
		        System.out.println("WebBrowser.cmd=" + cmd);

				// Passed as an argument array so spaces in the URL do not split it.
				String[] command = new String[3];
				command[0] = RUNDLL_COMMAND;
				command[1] = FILE_HANDLER_ARGS;
				command[2] = url;
				Runtime.getRuntime().exec(command);

			} else {
			
				cmd = "netscape -remote openURL("+url+")";
				Process p = Runtime.getRuntime().exec(cmd);
				
				try {
					// wait for exit code -- if it's 0, command worked,
					// otherwise we need to start the browser up.
					int exitCode = p.waitFor();
					// A non-zero exit means no running instance took the request, so a new browser
					// is started.
					if (exitCode != 0) {
						// Command failed, start up the browser
						
						cmd = NETSCAPE_COMMAND + " " + url;
						Runtime.getRuntime().exec(cmd);
						
					}
				} catch (InterruptedException x) {
					System.out.println("ERR_173179551919.catched: Error bringing up browser, cmd='" +
							cmd + "'");
					System.out.println("ERR_173179551919.catched: " + x);
				}

			}
		} catch (Exception ex) {
			System.out.println("ERR_173179551919a.catched: Could not invoke browser, command=" + cmd);
			System.out.println("CERR_173179551919a.catched: " + ex);
		}

	}

	/**
	 * Try opening the URL with the system's web browser.
	 */ 
	public void browse(String url) {
        // Desktop is tried first; the static launcher runs only when that fails.
        if(browseDesktop(url)!=true) {
            openInBrowser(url);
        }
	}

	/**
	 * Open the given file by the associated application, by using java.awt.Desktop
	 */ 
	public static boolean openFile(File file) {
		
		boolean ok = false;
		if(file==null) {
			return ok;
		}
		if(!Desktop.isDesktopSupported()) {
			System.out.println("Desktop.isDesktopSupported() = FALSE");
			return ok;
		}
		
		Desktop desktop = Desktop.getDesktop();
		if(desktop==null) {
			System.out.println("Desktop = NULL");
			return ok;
		}
		
		boolean supported = desktop.isSupported(Desktop.Action.OPEN);
		
		if(!supported) {
			System.out.println("Desktop.isSupported(OPEN) = FALSE");
			return ok;
		}
	
	    try {
	    	
	    	System.out.println("try_desktop_open:"+file);
	    	desktop.open(file);
	    	ok = true;
	    	
	    } catch (IOException ex) {
            // If no application is associated with the file, the browser is tried on its path
            // instead.
            ok = browseDesktop(file.getPath());
	    }
	    return ok;
    } 
	    
	/**
	 * Try opening the URL or file with associated Web Browser resp. Application.
	 * by using java.awt.Desktop...
	 */ 
	public static boolean browseDesktop(String uri) {

		boolean ok = false;
		if(uri==null || uri.trim().length()==0) {
			return ok;
		}
		if(!Desktop.isDesktopSupported()) {
			System.out.println("Desktop.isDesktopSupported() = FALSE");
			return ok;
		}
		
		Desktop desktop = Desktop.getDesktop();
		if(desktop==null) {
			System.out.println("Desktop = NULL");
			return ok;
		}
		boolean supported = desktop.isSupported(Desktop.Action.BROWSE);
		if(!supported) {
			System.out.println("Desktop.isSupported(BROWSE) = FALSE");
			return ok;
		}

		try {
			
            URI ur = toUri(uri);
            
            System.out.println("try_desktop_browse:"+uri+" URI: "+ur);
			desktop.browse(ur);
			ok = true;
			
		} catch(Exception e) {
            System.out.println("ERR_444749570545.catched: "+ e);
            e.printStackTrace();
		}
		return ok;
	}
	
	// Compatibility for java.awt.Desktop
	
    private static URI toUri(String uri) {
        URI result = null;
        String imgp = uri.trim();
        // Only "http..." strings or paths starting with a backslash go through URL parsing;
        // other strings with a scheme are used as they are, and everything else becomes a file URI.
        if(imgp.indexOf("http")==0 || imgp.indexOf("\\")==0) {
        	if(imgp.indexOf("\\")==0) {    
                imgp = "file:"+imgp;
                // '#' would otherwise be read as a fragment, and a space cannot appear in a URI.
                imgp = imgp.replaceAll("#", "%23"); // Compatibility for java.awt.Desktop
        	}
            try {
                imgp = imgp.replaceAll(" ", "%20"); // Compatibility for java.awt.Desktop
                URL u = new URL(imgp);
                // Returns null if either parse fails, which makes the browse call in the caller
                // fail.
                result = u.toURI();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            try {
                URI parsed = new URI(imgp);
                if(parsed.getScheme()!=null && parsed.getScheme().length()>1) {
                    result = parsed;
                }
            } catch (URISyntaxException e) {
                // not a URI; treated as a file path below
            }
            if(result==null) {
                File fx = new File(imgp);
                result = fx.toURI();
            }
        }
        return result;
    }

}
