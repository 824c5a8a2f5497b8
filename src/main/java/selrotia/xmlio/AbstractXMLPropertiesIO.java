/*
 * Keeps one Properties instance that getProps returns directly; setProps clears it and then copies
 * the given entries in, so null or empty input leaves it empty.
 */
package selrotia.xmlio;

import java.util.Properties;

abstract class AbstractXMLPropertiesIO extends AbstractXMLObjIO {

	protected Properties m_props = new Properties();


	public Properties getProps() {
		return this.m_props;
	}
    public void setProps(Properties props) {
        this.m_props.clear();
        if ((props != null) && (props.size() > 0)) {
            this.m_props.putAll(props);
        }
    }
    public void clearProps() {
        this.m_props.clear();
    }
}
