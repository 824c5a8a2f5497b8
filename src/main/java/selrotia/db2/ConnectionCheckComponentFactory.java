/*
 * Supplies the connection-check form's components. MESSAGES_TEXTAREA becomes a read-only,
 * line-wrapping text area inside a scroll pane, starting with the prompt to enter parameters.
 * PASSWORD becomes a password field, and every other name uses AttributeComponents' default
 * creation.
 */
package selrotia.db2;

import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.util.StringUtil;

import ts.gui.attribcomp2.AttributeComponents;

import selrotia.SelroTiaMsg;

class ConnectionCheckComponentFactory  extends AttributeComponents {

	final ConnectionCheck	owner;

	ConnectionCheckComponentFactory(ConnectionCheck owner) {
		super();
		
		this.owner = owner;
	}	
	
	
	
	/**
     * Creates the component for the specified name.
     * @param classname name of the component
     * @return component for the name
     */
    @Override
    public Object createComponent(String classname, int row, int column) {
        Object obj = null;

        if (StringUtil.equals(classname, "MESSAGES_TEXTAREA", true)) {
            JTextArea jt = new JTextArea(5, 10);
            jt.setEditable(false);
            jt.setLineWrap(true);
            jt.setText(SelroTiaMsg.Instance().Get("&Bitte_oben_Parameter_eintragen"));  
            
            // The scroll pane, not the text area itself, is the component returned for this name.
            obj = new JScrollPane(jt);            
        } else if (StringUtil.equals(classname, "PASSWORD", true)) {
            obj = new JPasswordField();
        } else {
            // Any name not handled above, including row and column placement, is left to the base
            // class.
            obj = super.createComponent(classname, row, column);
        }

        return obj;
    }

}
