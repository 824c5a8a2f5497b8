/*
 * Runs a standalone Swing dialog that tests a database connection through the jTDS JDBC driver.
 * createForm builds the form from an ini resource and fills default values. openDialog puts the
 * form panel into a ConnectionCheckDialog, and display sizes and shows it. The dialog's OK button
 * calls validateAndTest, which checks the field values and passes them to testConnection.
 * testConnection opens a connection, counts the rows of a table and writes the outcome into the
 * messages area. The attribs field is shared with the dialog and the component factory, so
 * createForm must run before the other methods.
 */
package selrotia.db2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import net.sourceforge.jtds.jdbcx.JtdsDataSource;

import app.gui.ConditionChecker;
import app.gui.PropertySetRegistry;
import app.gui.TabFocusManager;
import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.window.DialogSpec;
import ts.gui.window.DialogUtil;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import ts.gui.window.WindowUtil;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.SingleInstanceLock;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;

public class ConnectionCheck
        extends WindowPlacement
        implements ConditionChecker, ActionListener {


    /**
     * Created by openDialog, and only when a form panel exists. Otherwise it stays null and isOk
     * and isCancelled return false.
     */
    private ConnectionCheckDialog dialog;
    
    /**
     * Package-visible so ConnectionCheckDialog can request initial focus through it. Null before
     * createForm and after a failed build.
     */
    AttributeComponents             attribs;
	/**
	 * Window icons loaded by main. The field stays null when loading yields no images.
	 */
	private static List<Image>      icons;

    

    /**
     * Returns false and clears attribs when the definition cannot be built. After that, getPanel
     * returns null and display shows a view error.
     */
    public boolean createForm() {

        attribs = new ConnectionCheckComponentFactory(this);
        attribs.setScrollable(false);

        String dlgDefinition = null;

        String dlgClassName = "selrotia.SelroTia_DB_ConnectionCheck_Dlg";
        String defaultDir      = "/selrotia/db2/ini";
        String defaultFilename = "selrotia.db.SelroTia_DB_ConnectionCheck_Dlg.ini";

        // dlgDefinition is always null at this point, so the definition is always read from the
        // bundled resource.
        if (dlgDefinition == null) {
            String encoding  = null;
            int    keepMode  = 1;
            boolean bThrowError = false;

            dlgDefinition = IOUtil.Instance().readTextResource(defaultDir, defaultFilename, encoding, keepMode, bThrowError);
        }

        // The definition text goes through SelroTiaMsg.getText before the form is built from it.
        dlgDefinition = SelroTiaMsg.Instance().getText(dlgDefinition);

        if (!attribs.buildFromDefinition(dlgDefinition)) {
            attribs = null;
            return false;
        }

        JComponent panel = attribs.getPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 20, 8));


        // Prefills the connection fields. Each one is set only if the definition contains that
        // text component, so for example PORT starts as 1545 when present.
        JTextComponent comp = attribs.getTextComponent("SERVERNAME");
        
        if (comp != null)
            comp.setText("localhost");
        
        comp = attribs.getTextComponent("PORT");
        
        if (comp != null)
            comp.setText("1545");
        
        comp = attribs.getTextComponent("DATABASENAME");
        
        if (comp != null)
            comp.setText("ILOCK");
        
        comp = attribs.getTextComponent("USER");
        
        if (comp != null)
            comp.setText("sa");
        
        
        

        return true;
    }

    
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        // A null event gives a null command, which check rejects.
        String cmdStr = (evt != null
                                ? evt.getActionCommand()
                                : null);

        check(cmdStr, null);
    }


    /**
     * Checks whether the command passed will be executed.
     * @param cmd Command to check
     * @param cmdpars Command Parameter input data for validation etc.
     * @return true if allowed, false otherwise
     */
    @Override
    public boolean check(String cmd, Map cmdpars) {

        // A null or empty command is rejected before anything else.
        if ((cmd == null) || (cmd.length() < 1)) {
            return false;
        }

        boolean result = false;

        return result;
    }
    
    
    
    
    /**
     * Writes to the TEXT.0 label only if the definition has one. attribs must already exist.
     */
    public void setStatus(String message) {
    	
		JLabel lab = (JLabel) attribs.getComponent("TEXT.0", JLabel.class);
		
		if (lab != null) lab.setText(message);
    }    
        
    
    /**
     * Returns false at once when the form was never built. Server name, database name and user
     * must be non-empty, and the port must be a number of at least 1. Otherwise an invalid-input
     * message is shown and no connection is tried. For example, a PORT of "0" gives the port
     * error.
     */
    public boolean validateAndTest() {
    	
    	if (attribs == null)
    		return false;
    	
        JComponent panel = attribs.getPanel();
        Map values = attribs.getValues(false, true); 

        
		String srv = MapUtil.evalTo_String(values, "SERVERNAME", "");
		// Port text that does not convert to a number becomes null, which the port check below
		// then rejects.
		Number port = NumberUtil.toNumber(MapUtil.evalTo_String(values, "PORT", null), (Number) null);
		String dbname = MapUtil.evalTo_String(values, "DATABASENAME", "");
		String user = MapUtil.evalTo_String(values, "USER", "");
		String pw = MapUtil.evalTo_String(values, "PASSWORD", "");
		String tabname = MapUtil.evalTo_String(values, "TABLENAME", "");
		
		if (srv == null
				|| srv.length() < 1
				|| dbname == null
				|| dbname.length() < 1
				|| user == null
				|| user.length() < 1
				) {

			MessageDialogs.showInvalidInput(panel, new String[] {
					"",
			});

			return false;
		}
		
		else if (port == null || port.intValue() < 1) {
			MessageDialogs.showInvalidInput(panel, new String[] {
					SelroTiaMsg.Instance().Get("&error.Ungueltiger_Port") ,
			});

			return false;
		}
		
		
		// A fresh map carries the port as a Number rather than as field text, which is what
		// testConnection reads with getNumber.
		HashMap connectionValues = new HashMap();
		connectionValues.put("SERVERNAME", srv);
		connectionValues.put("PORT", port);
		connectionValues.put("DATABASENAME", dbname);
		connectionValues.put("USER", user);
		connectionValues.put("PASSWORD", pw);
		connectionValues.put("TABLENAME", tabname);
		
		
		// On failure, testConnection has already written the error into the messages area, so only
		// success adds text here.
		boolean ok = testConnection(connectionValues);
		
		if (ok) {
			JTextComponent comp = attribs.getTextComponent("MESSAGES_TEXTAREA");
			
			if (comp != null)
				comp.setText(SelroTiaMsg.Instance().Get("&Datenbank_Verbindung_in_Ordnung !"));
		}
		
		return false;
    }    
        

       
    
    /**
     * Opens a jTDS connection from the map and runs a count on the chosen table. It prints each
     * result row to standard output, closes the connection and returns true. Any exception is
     * caught, its message is written to the messages area together with the prompt to enter
     * parameters, and the method returns false.
     */
    private boolean testConnection(Map connectionValues) {
    	
    	try {
        	
    		String srv = MapUtil.evalTo_String(connectionValues, "SERVERNAME", "");
    		// validateAndTest guarantees a port here. A null port would throw at intValue and end
    		// in the catch block.
    		Number port = MapUtil.getNumber(connectionValues, "PORT", (Number) null);
    		String dbname = MapUtil.evalTo_String(connectionValues, "DATABASENAME", "");
    		String user = MapUtil.evalTo_String(connectionValues, "USER", "");
    		String pw = MapUtil.evalTo_String(connectionValues, "PASSWORD", "");
    		String tabname = MapUtil.evalTo_String(connectionValues, "TABLENAME", "sysusers");
    		
	        JtdsDataSource ds = new JtdsDataSource();

	        ds.setServerName(srv);
	        ds.setPortNumber(port.intValue());
	        ds.setDatabaseName(dbname);
			ds.setUser(user);
			ds.setPassword(pw);
	        ds.setDescription("JTDS Connection Check");

        	String tableName = null;

	        Connection con = ds.getConnection();
	        
	        if (con == null)		        
	        	throw new SQLException("* Connection == NULL"); // Sollte eigentlich nicht passieren
	        
            Statement st = con.createStatement();
            
            // The map from validateAndTest always holds TABLENAME, possibly empty, so a blank name
            // falls back to sysusers at this step rather than through the map default.
            String t = StringUtil.trim(tabname);
            
            if (t == null || t.length() <= 0)
            	t = "sysusers";
            
            ResultSet rs = st.executeQuery("select count(*) from " + t);
            
            if (rs == null)
	        	throw new SQLException("* ResultSet == NULL"); // Sollte eigentlich nicht passieren	            
            
            ResultSetMetaData rsMeta = rs.getMetaData();
            // The column count drives the inner loop, which prints each column of a row separated
            // by spaces. A count query yields a single row.
            int stretch = rsMeta.getColumnCount();

            while (rs.next()) {

                for (int c = 1; c <= stretch; c++) {
                    System.out.print(rs.getString(c) + " ");
                }

                System.out.println();
            }

            con.close();
    		
    		return true;
    	}
        
        catch(Exception e) {
            String msg = e.getMessage();

            System.out.println("---msg=" + msg);
            
			JTextComponent comp = attribs.getTextComponent("MESSAGES_TEXTAREA");
			
			if (comp != null) {
				// The error message is followed by a newline so the prompt text starts on its own
				// line.
				msg += "\n";
				
				comp.setText(msg +
						SelroTiaMsg.Instance().Get("&Bitte_oben_Parameter_eintragen"));
				
				// Moves the caret to the start so the scrolled area shows the beginning of the
				// message.
				comp.setCaretPosition(0);
			}
        }
        
        return false;
    }    
        
    
    

    public JComponent getPanel() {
        return (attribs != null
                                ? attribs.getPanel()
                                : null);
    }


    /**
     * Saves the parent's window for later error messages, then builds the dialog only if
     * createForm produced a panel. The dialog is attached to a Frame or a Dialog, depending on
     * what DialogSpec found for the parent.
     */
    public void openDialog(Component parent) {

        DialogSpec spec = new DialogSpec(parent);

        setSavedWindow(spec.getWindow());

        if (getPanel() != null) {
            dialog = (spec.hasFrame()
                                ? new ConnectionCheckDialog(this, spec.getFrame())
                                : new ConnectionCheckDialog(this, spec.getDialog()));

            String title = SelroTiaMsg.Instance().Get("&DB_ConnectionCheck_Dlg.Title");
            dialog.setTitle(title);

            dialog.getContentPane().add(getPanel(), BorderLayout.CENTER);
            dialog.pack();

            // Registration happens only after the dialog has been built and packed.
            PropertySetRegistry.getInstance().attachProperties(this);
        }
    }

    /**
     * With no panel, a view error is shown against the window saved in openDialog. With a panel
     * but no dialog, nothing happens.
     */
    public void display() {
        if (getPanel() != null) {
            if (dialog != null) {
                dialog.pack();
                
                // Skalieren
                WindowUtil.scaleWindow(dialog, 0.35, 0.35);
                
                WindowUtil.centerWindow(dialog);
                dialog.setVisible(true);
            }
        }
        else
            MessageDialogs.showViewError(getSavedWindow());
    }


    public boolean isOk() {
        return (dialog != null
                        ? (dialog.isConfirmed())
                        : false);
    }


    public boolean isCancelled() {
        return (dialog != null
                        ? (dialog.isCancelled())
                        : false);
    }



    /**
     * Requires a built form, because attribs is used without a null check.
     */
    public void setValues(Map vals) {
        attribs.setValues(vals);
    }


    @Override
    public TsProperties getProperties() {
        return super.getProperties();
    }

    @Override
    public void setProperties(TsProperties props) {
        super.setProperties(props);
    }
    
    

    
    /**
     * Installs the tab focus manager and loads the icons. If the lock shows another instance is
     * running, it shows an error and exits with status 2. Otherwise it builds the form and shows
     * the dialog. createForm's result is not checked here, and display reports a missing panel.
     */
    public static void main(String[] args) {
    	
    	FocusManager.setCurrentManager(new TabFocusManager());

		List images = SelroTiaHelper.loadImages("/selrotia/images/topleft/ET.png");
		if (images != null && images.size() > 0)
			ConnectionCheck.icons = images;		
		
    	SingleInstanceLock sing = new SingleInstanceLock("selrotia.dbconnectcheck", true);

    	if (sing.isAlreadyRunning()) {
    		System.out.println("Already active.");

    		String[] msgs = { SelroTiaMsg.Instance().Get("&error.Fehler"), SelroTiaMsg.Instance().Get("&error.Applikation_laeuft_bereits") };
    		String title = SelroTiaMsg.Instance().Get("&DB_ConnectionCheck_Dlg.Title");
    		String btnTxt = SelroTiaMsg.Instance().Get("&error.Beenden");

    		DialogUtil.showMessagesWithImagesAndButton(null, title, msgs, ConnectionCheck.icons, btnTxt);

    		System.exit(2);
    	}    	
    	
		// The frame serves as the dialog's parent and carries the window icons.
		JFrame f = new JFrame();

		if (ConnectionCheck.icons != null) {
			f.setIconImages(ConnectionCheck.icons);
		}

		ConnectionCheck sample = new ConnectionCheck();
		sample.createForm();

		sample.openDialog(f);
        sample.display();
    }
    
    
}
