/*
 * Converts between files, paths, URLs and URIs and renders URLs as text. Conversion failures are
 * caught, printed to System.out and turned into null, false or an empty string. findConfigUrl
 * resolves a configuration location from a system property or default and then from a classpath
 * resource. getResourceUrlString builds a resource URL next to the code source of a class.
 */
package app.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class URLUtil {

    /**
     * Attention: Parameter switches off some system - outputs !!
     *
     * @param testURLString fqdn urlString
     * @param printLevel    0 no print
     *                      1 print error msg
     *                      2 print malformed msg and full stack
     * @return true - ok
     */
    public static boolean isURL(String testURLString, int printLevel) {
        URL candsURL = null;
        try {
            // Only the URL constructor's parse is checked. A missing scheme, such as host/x, or a
            // protocol without a handler fails, and nothing is opened or resolved.
            candsURL = new URL(testURLString);

        } catch (MalformedURLException eURL) {
            // Attention: Parameter switches off some system - outputs !!
            if (printLevel > 0) {
                System.out.println("ERR_197909422892a: <" + testURLString + "> : " + eURL);
                if (printLevel > 1) {
                    eURL.printStackTrace();
                }
            }
        }

        boolean bURL = (candsURL != null);
        return bURL;
    }

    public static String fileToUrlString(File fileItem, int printLevel) {
        String rc = null;
        do { // once
            if (fileItem == null) {
                break;
            } // ===>
            try {
                // File.toURI makes the path absolute, and toExternalForm gives the string form of
                // the resulting URL; a null file gives null.
                rc = fileItem.toURI().toURL().toExternalForm();
            } catch (Exception eURL) {
                // Unlike isURL, this message prints at every printLevel; only the stack trace
                // waits for a level above 1.
                System.out.println("ERR_197909422892b: " + eURL);
                if (printLevel > 1) {
                    eURL.printStackTrace();
                }
            }
        } while (false);
        return rc;
    }


    public static URL fileToUrl(File fileItem, int printLevel) {
        URL rc = null;
        do { // once
            if (fileItem == null) {
                break;
            } // ===>
            try {
                rc = fileItem.toURI().toURL();
            } catch (Exception eURL) {
                System.out.println("ERR_197909422892c: " + eURL);
                if (printLevel > 1) {
                    eURL.printStackTrace();
                }
            }
        } while (false);
        return rc;
    }



    public static URI fileToUri(File fileItem, int printLevel) {
        URI rc = null;
        do { // once
            if (fileItem == null) {
                break;
            } // ===>
            try {
                rc = fileItem.toURI();
            } catch (Exception eURL) {
                System.out.println("ERR_197909422892d: " + eURL);
                if (printLevel > 1) {
                    eURL.printStackTrace();
                }
            }
        } while (false);
        return rc;
    }



    public static String pathToUriString(String dirOrFile, int printLevel) {
        String uri = null;
        // Null or empty input skips everything and returns null.
        if (dirOrFile != null && dirOrFile.length() >= 1) {
            try {
                File fileOrDir = new File(dirOrFile);
                // File.toURI may check the file system to decide on a trailing slash for
                // directories, so calls taking over 999 ms are reported.
                long ts = System.currentTimeMillis();
                URI uriOrg = fileOrDir.toURI();
                long dauer = System.currentTimeMillis() - ts;
                if (dauer > 999) {
                    System.out.println("File.toURI: " + dirOrFile + ": dauer: " + dauer + " millis");
                }
                String sUri = uriOrg.toString();
                int cntSplit = 0;
                String[] sParts = sUri.split("file://");
                cntSplit = (sParts != null) ? sParts.length : 0;
                if (cntSplit > 1) {
                    sUri = "file:///" + sParts[1];
                    System.out.println("File.toURI: " + dirOrFile + " => " + sUri);
                }
                uri = sUri;

            } catch (Exception eURL) {
                System.out.println("ERR_197909422892e: " + eURL);
                if (printLevel > 1) {
                    eURL.printStackTrace();
                }
            }
        }
        return uri;
    } // end pathToUriString


    public static String getResourceUrlString(Class clazz, String name) {
        String rc = "";
        do { // once
            // An empty name or a missing code-source URL gives an empty string, not null.
            if (name == null || name.length() < 1) {
                break;
            } // ===>
            URL jarCodeUrl = JarUtil.getCodeSourceLocation(clazz);
            if (jarCodeUrl == null) {
                break;
            } // ===>
            String sJarCodeUrl = jarCodeUrl.toExternalForm();
            if (sJarCodeUrl == null) {
                break;
            } // ===>
            String targetResource = null;
            // For a jar the name follows ! unchanged, so it should start with a slash:
            // file:/a/app.jar and /conf/x.xml give jar:file:/a/app.jar!/conf/x.xml.
            if (sJarCodeUrl.toLowerCase().endsWith(".jar")) {
                targetResource = "jar:" + sJarCodeUrl + "!" + name;
            } else {
                // Otherwise a leading slash is dropped and the name is joined directly, so the
                // code-source URL must supply the separator: file:/a/classes/ and /conf/x.xml give
                // file:/a/classes/conf/x.xml.
                if (name.startsWith("/")) {
                    name = name.substring(1);
                }
                targetResource = sJarCodeUrl + name;
            }
            rc = targetResource;
        } while (false);
        return rc;
    } // end getResourceUrlString


    /*
     * this method creates the URL by searching in various ways
     */
    public static URL findConfigUrl(String configProperty, String configDefaultValue, String configResource) {
        // The system property is read when a property name is given; the default is used when
        // the property is not set.
        String sPropValue = configDefaultValue;
        // A SecurityException while reading leaves the default in place.
        if (configProperty != null) {
            try {
                sPropValue = System.getProperty(configProperty, configDefaultValue);
            } catch (SecurityException e) {
                System.out.println("SecurityException while trying to read system property: " + e);
            }
        }

        final String PREFIX_FILE = "file:";
        final String PREFIX_CLASSPATH = "classpath:";

        URL configUrl = null;
        if (sPropValue != null) {
            if (configProperty != null) {
                System.out.println("System property '" + configProperty + "': " + sPropValue);
            } else {
                System.out.println("System property: " + sPropValue);
            }
            // A file: value names a path that must exist; file:conf/app.properties checks
            // conf/app.properties relative to the working directory. A classpath: value is looked
            // up with this class's class loader, and any other value only prints an error and
            // leaves the URL null.
            if (sPropValue.startsWith(PREFIX_FILE)) {
                String fn = sPropValue.substring(PREFIX_FILE.length());
                File f = new File(fn);
                if (f.exists()) {
                    try {
                        configUrl = f.toURI().toURL();
                    } catch (MalformedURLException e) {
                        System.out.println("ERROR creating URL from filename '" + fn + "': " + e);
                    }
                } else {
                    System.out.println("Config Properties file not found at '" + fn + "'");
                }
            } else if (sPropValue.startsWith(PREFIX_CLASSPATH)) {
                String fn = sPropValue.substring(PREFIX_CLASSPATH.length());
                configUrl = URLUtil.class.getClassLoader().getResource(fn);
                if (configUrl == null) {
                    System.out.println("Properties not found in classpath at '" + fn + "'");
                }
            } else {
                System.out.println("ERROR: " + configProperty + " property must begin with '" + PREFIX_FILE + "' or '" + PREFIX_CLASSPATH + "' ('" + sPropValue + "')");
            }
        }

        // Try to find the config in the classpath
        if (configUrl == null && configResource != null) {
            // This fallback runs whenever the property route produced nothing, including after an
            // error message above.
            configUrl = URLUtil.class.getClassLoader().getResource(configResource);
        }

        // Only spaces are encoded: file:/a b/c.properties becomes file:/a%20b/c.properties. If
        // that fails, the unencoded URL is returned.
        if (configUrl != null && configUrl.toExternalForm().indexOf(' ') != -1) {
            try {
                configUrl = new URL(configUrl.toString().replaceAll(" ", "%20"));
            } catch (MalformedURLException e) {
                System.out.println("ERROR: Failed to encode spaces in properties URL: " + e);
            }
        }

        return configUrl;
    }


    public static String urlToAsciiString(URL url) {
        String result = "";
        do { // once
            if (url == null) {
                break;  // ===>
            }
            URI uri = null;
            try {
                // URL.toURI rejects text that is not a valid URI, such as a raw space; that case
                // prints a message and returns an empty string. toASCIIString percent-encodes
                // non-ASCII characters.
                uri = url.toURI();
            } catch (URISyntaxException sx) {
                System.out.println("ERR: convertURLtoASCIIString: " + sx);
            }
            if (uri != null) {
                result = uri.toASCIIString();
            }
        } while (false);
        return result;
    } // end urlToAsciiString



    public static String urlToHostPath(URL url) {
        String result = "";
        do { // once
            if (url == null) {
                break;
            } // ===>
            String urlProtocol = url.getProtocol();
            String urlHost = url.getHost();
            int urlPort = url.getPort();
            String urlPath = url.getPath();
            String urlRef = url.getRef();
            boolean bWasStored = false;
            do { // once
                if (StringUtil.startsWithOptionalCase(urlProtocol, "http", true)
                        ) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(urlHost);
                    if (urlPath != null && urlPath.length() > 0) {
                        sb.append(urlPath);
                    }
                    if (urlRef != null && urlRef.length() > 0) {
                        sb.append("#").append(urlRef);
                    }
                    result = sb.toString();
                    bWasStored = true;
                    break;
                }
                // File URLs keep their path, with any host put in front: file:/x/y gives /x/y.
                if (StringUtil.startsWithOptionalCase(urlProtocol, "file", true) && urlPath != null) {
                    result = urlPath.toString();
                    String sHost = StringUtil.toString(urlHost, true, "");
                    if (sHost.length() > 0) {
                        result = sHost + result;
                    }
                    bWasStored = true;
                    break;
                }
            } while (false);
            // DEFAULT
            if (!bWasStored) {
                result = url.toString();
            }
        } while (false);
        if (result == null) {
            result = "";
        }
        return result;
    } // end urlToHostPath



    public static String describeUrl(URL url) {
        if (url == null) {
            return "URL is NULL";
        }

        StringBuilder sb = new StringBuilder();

        String protocol = url.getProtocol();
        String userInfo = url.getUserInfo();
        String host = url.getHost();
        int port = url.getPort();
        String path = url.getPath();
        String qry = url.getQuery();
        String ref = url.getRef();
        String auth = url.getAuthority();
        sb.append("URL=" + url.toString());
        sb.append(": (prot=" + protocol + ")");
        sb.append(",(userinfo=" + userInfo + ")");
        sb.append(",(host=" + host + ")");
        sb.append(",(port=" + port + ")");
        sb.append(",(path=" + path + ")");
        sb.append(",(query=" + qry + ")");
        sb.append(",(ref=" + ref + ")");
        sb.append(",(auth=" + auth + ")");

        return new String(sb);
    } // end describeUrl


} // end class urlUtil
