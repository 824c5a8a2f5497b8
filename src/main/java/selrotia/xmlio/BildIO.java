/*
 * Stores a path under the key BILD in the inherited properties and loads instances through the
 * inherited XML import.
 */
package selrotia.xmlio;

import java.util.Properties;

public class BildIO extends AbstractXMLPropertiesIO {

    public Properties getProps() {
    	return super.getProps();
    }
    public void setProps(Properties props) {
    	super.setProps(props);
    }
    public void clearProps() {
    	super.clearProps();
	}

    public boolean getUpdateXmlAuthor() {
    	return super.getUpdateXmlAuthor();
	}


    public String getBildPath(String defVal) {
        return this.m_props.getProperty("BILD", defVal);
    }
    /**
     * A null path removes the key, so getBildPath then returns its default.
     */
    public void setBildPath(String val) {
    	if (val != null) {
    	    this.m_props.setProperty("BILD", val);
    	} else {
    	    this.m_props.remove("BILD");
    	}
    }
    
    /**
     * Imports by this class; a non-null result is cast to BildIO, and a null result is returned as
     * null.
     */
    public BildIO importObj(final String path, boolean useCache, final int actualLogLevel) {
    	AbstractXMLObjIO importObj = super.importXMLObj(path, this.getClass(),useCache, actualLogLevel);
    	return (importObj != null ? (BildIO) importObj : null);
    }
}
