package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertiesUtil {
    /**
     * Returns defXml only when props is null; otherwise the stored XML is returned, even if
     * storing failed part way.
     */
    public static String propertiesToXml(Properties props, String defXml) {
        String r7 = defXml;

        if (props == null) {
            return r7; // ===>
        }

        String rc = "";
        {
            // save properties
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                // storeToXML writes an XML properties document in UTF-8; an empty comment string
                // still emits a comment element.
                props.storeToXML(baos, "");
            } catch (IOException eIO) {
                eIO.printStackTrace();
            }
            // baos.toString() decodes with the platform default charset, while storeToXML wrote
            // UTF-8, so non-ASCII values can differ on non-UTF-8 platforms.
            rc = baos.toString();
        }

        return rc;
    } // end propertiesToXml


    /**
     * Returns props unchanged for a null or blank document; otherwise it returns a fresh
     * Properties and never merges into props.
     */
    public static Properties propertiesFromXml(String xmlDoc, Properties props) {
        Properties rc = props;
        do { // once
            if (xmlDoc == null) { break;  } // ===>
            String xmlTrimmed = xmlDoc.trim();
            if (xmlTrimmed.length() < 1) { break; } // ===>

            // new properties
            Properties xmlProperties = new Properties();

            // load properties
            ByteArrayInputStream bais = new ByteArrayInputStream(xmlTrimmed.getBytes());
            try {
                xmlProperties.loadFromXML(bais);
            } catch (IOException eIO) {
                eIO.printStackTrace();
            }
            // Reached even when loading threw, so a malformed document yields an empty or partly
            // filled Properties instead of props.
            rc = xmlProperties;
        } while (false); // once
        return rc;
    } // end propertiesFromXml


    /**
     * helper to set a Property if props and key are not null
     * and convert Value to string
     * @param props properties target
     * @param key key
     * @param value value
     * @return old value removed
     */
    public static String setProperty(Properties props, String key, int value) {
        String rc = null;

        if (props == null) {
            return rc; // ===>
        }

        if (key == null) {
            return rc; // ===>
        }

        // Properties.setProperty returns the previous value, so a replaced entry hands its old
        // text back to the caller.
        Object oldProperty = props.setProperty(key, String.valueOf(value));
        if (oldProperty != null) {
            rc = oldProperty.toString();
        }
        return rc;
    } // end setProperty


    /**
     * helper to get Property Integer Value
     * @param props poperties
     * @param key property name
     * @param defaultIntValue fallback when property does not exist or can not parsed as an integer
     * @return value integer from property
     */
    public static Integer getIntegerProperty(Properties props, String key, Integer defaultIntValue) {
        Integer defValue = defaultIntValue;

        if (props == null) {
            return defValue; // ===>
        }

        if (key == null) {
            return defValue; // ===>
        }

        // A null default makes a missing key distinguishable from a present value.
        String sValue = props.getProperty(key, null);
        if (sValue != null) {
            try {
                // Integer.valueOf does not trim, so " 5" or "5.0" keeps the default.
                defValue = Integer.valueOf(sValue);
            } catch (NumberFormatException eInt) { }
        }

        return defValue;
    } // end getIntegerProperty


    /**
     * helper to set a Property if props, key and value are not null
     * @param props properties
     * @param key key
     * @param value value
     * @return old value removed
     */
    public static String setProperty(Properties props, String key, String value) {
        String rc = null;

        if (props == null) {
            return rc; // ===>
        }

        if (key == null) {
            return rc; // ===>
        }

        // A null value leaves any existing entry in place instead of removing it.
        if (value == null) {
            return null; // ===>
        }

        Object oldProperty = props.setProperty(key, value);
        if (oldProperty != null) {
            rc = oldProperty.toString();
        }

        return rc;
    } // end setProperty


    /**
     * helper to get Property
     * @param props properties
     * @param key property name
     * @param defaultValue fallback when property does not exists
     * @return property value
     */
    public static String getProperty(Properties props, String key, String defaultValue) {
        String rc = defaultValue;

        if (props == null) {
            return rc; // ===>
        }

        if (key == null) {
            return rc; // ===>
        }

        String sValue = props.getProperty(key, null);
        if (sValue != null) {
            rc = sValue;
        }

        return rc;
    } // end getProperty


    /**
     * helper to remove Property
     * @param props property
     * @param key property name
     * @return old value removed
     */
    public static String removeProperty(Properties props, String key) {
        String rc = null;

        if (props == null) {
            return rc; // ===>
        }

        if (key == null) {
            return rc; // ===>
        }

        // remove works on the underlying Hashtable, so non-String entries are removed and returned
        // through toString too.
        Object sResultOld = props.remove(key);
        if (sResultOld != null) {
            rc = sResultOld.toString();
        }

        return rc;
    } // end removeProperty


} // end class PropertiesUtil
