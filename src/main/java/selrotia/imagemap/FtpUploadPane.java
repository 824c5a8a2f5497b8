/*
 * Lets the user enter FTP connection settings, try them out, and persist them through the
 * application's property registry. buildUi creates every field and registers the panel under the
 * fixed name "FtpUpload", so it has to run before getProperties or setProperties touch the fields.
 * The test button opens a real ftp4j connection, logs in, lists the current directory and reports
 * either the server's welcome lines or the error text. Passwords are stored encrypted with a
 * Jasypt BasicTextEncryptor and decrypted on load, both with the same class key. The show-password
 * checkbox switches the field's echo character and restores the one captured at build time.
 */
package selrotia.imagemap;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPFile;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.jasypt.util.text.BasicTextEncryptor;

import app.gui.ComponentUtil;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageDialogs;
import app.util.NumberUtil;
import app.util.PropertyStore;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

class FtpUploadPane extends JPanel implements ActionListener, PropertyStore
{
  private JTextField nameField;
  private JTextField serverField;
  private JTextField portField;
  private JTextField loginField;
  private JPasswordField passwordField;
  private char echoChar;
  private JCheckBox showPasswordBox;
  /**
   * Shared by getProperties and decrypt; a stored password only decrypts under the same key it was
   * encrypted with.
   */
  private static final String ENCRYPTION_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
  
  private JButton testButton;
  
  public void buildUi()
  {
    TableLayout layout = new TableLayout();
    // Column 0 holds the labels, columns 1 and 2 the inputs, and column 3 the show-password
    // checkbox.
    double[] cols = {-2, -2, -1, -2};
    double[] rows = {};

		layout.setVGap(4);
    layout.setHGap(8);
    layout.setColumnsAndRows(cols, rows);
    
    this.setLayout(layout);
    
    {
      int textwidth = 25;
      
      int row, colpos;

      // name:
      row = TableLayout.addRow(this, -2);
      colpos = 0;
      String ic = SelroTiaMsg.Instance().Get("&Name"); 
      // Each label goes into column 0 of the row just added, at index row-1, and the text field
      // spans columns 1 and 2.
      TableLayout.addComponent(this, colpos, row-1, 1, 1, null, ComponentUtil.createLabel(ic+":", (String)null));
      nameField = ComponentUtil.createTextField(true, textwidth);
      TableLayout.addComponent(this, 1, row-1, 2, 1, null, nameField);

      // server:
      row = TableLayout.addRow(this, -2);
      colpos = 0;
      String ocname = SelroTiaMsg.Instance().Get("&Server"); 
      TableLayout.addComponent(this, colpos, row-1, 1, 1, null, ComponentUtil.createLabel(ocname+":", (String)null));
      serverField = ComponentUtil.createTextField(true, textwidth);
      TableLayout.addComponent(this, 1, row-1, 2, 1, null, serverField);
      
      // port:
      row = TableLayout.addRow(this, -2);
      colpos = 0;
      String port = SelroTiaMsg.Instance().Get("&Port"); 
      TableLayout.addComponent(this, colpos, row-1, 1, 1, null, ComponentUtil.createLabel(port+":", (String)null));
      // The port field is narrower, takes a single column, and starts at 21, the standard FTP
      // control port.
      portField = ComponentUtil.createTextField(true, 6);
      portField.setText("21");
      TableLayout.addComponent(this, 1, row-1, 1, 1, null, portField);
      
      // ftp-login:
      row = TableLayout.addRow(this, -2);
      colpos = 0;
      String login = SelroTiaMsg.Instance().Get("&Login"); 
      TableLayout.addComponent(this, colpos, row-1, 1, 1, null, ComponentUtil.createLabel(login+":", (String)null));
      loginField = ComponentUtil.createTextField(true, textwidth);
      TableLayout.addComponent(this, 1, row-1, 2, 1, null, loginField);

      // password:
      row = TableLayout.addRow(this, -2);
      colpos = 0;
      String password = SelroTiaMsg.Instance().Get("&Pass"); 
      TableLayout.addComponent(this, colpos, row-1, 1, 1, null, ComponentUtil.createLabel(password+":", (String)null));
      passwordField = new JPasswordField(textwidth);
      // Captured before any toggle, because setting the echo character to 0 replaces it and
      // actionPerformed and hidePassword need it back.
      this.echoChar = this.passwordField.getEchoChar();
      TableLayout.addComponent(this, 1, row-1, 2, 1, null, passwordField);
      
      // password show:
      this.showPasswordBox = ComponentUtil.createCheckBox("", SelroTiaMsg.Instance().Get("&Passwort_anzeigen"), null);
      // The checkbox and the test button both go to actionPerformed and are told apart by their
      // action commands.
      this.showPasswordBox.addActionListener(this);
      this.showPasswordBox.setActionCommand("PASSDISPLAY");
      // Column 3 of the password row, right next to the field.
      TableLayout.addComponent(this, 3, row-1, 1, 1, null, this.showPasswordBox);
      
      // Button
      row = TableLayout.addRow(this, -2);
      colpos = 0;
      String test_connection = SelroTiaMsg.Instance().Get("&Test_Connection");
      this.testButton = ComponentUtil.createButton("   " + test_connection + "...   ", null, null);
      this.testButton.setActionCommand("CHECKCONNECT");
      this.testButton.addActionListener(this);
      // Spans columns 1 to 3 and is centred in both directions.
      TableLayout.addComponent(this, 1, row-1, 3, 1, "C C", this.testButton);
    }
    
    {
      // The font is applied to every JComponent in the panel and to the border title, so this
      // block has to come after all fields are added.
      Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
      TSGuiUtil.setFontForClass(this, JComponent.class, font, true);
      TitledBorder tb = BorderFactory.createTitledBorder(SelroTiaMsg.Instance().Get("&Einstellungen_Ftp_Upload"));
      this.setBorder(tb);
      TSGuiUtil.setTitleFont2(tb, font);

      String name = getName2();
      // Registers this panel as the PropertyStore for that name so the registry can call
      // getProperties and setProperties on it.
      PropertySetRegistry.getInstance().register(name, this);
    }
  }

  /**
   * Masks the field again and unticks the checkbox so that the two stay consistent.
   */
  void hidePassword()
  {
    this.showPasswordBox.setSelected(false);
    this.passwordField.setEchoChar(echoChar);
  }
  
  /* ActionListener */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    if ("PASSDISPLAY".equals(cmd))
    {
    	// With an echo character of 0, JPasswordField shows the typed text in plain form.
    	if (this.showPasswordBox.isSelected())
    	{
        this.passwordField.setEchoChar((char)0);
      }
    	else
    	{
        this.passwordField.setEchoChar(this.echoChar);
      }
    	return;
    }
    else if ("CHECKCONNECT".equals(cmd))
    {
      FTPClient client = new FTPClient();
      try
      {
        // -1 is the fallback passed to NumberUtil for port text it cannot convert; connect returns
        // the server's welcome lines, which are shown on success.
        String[] wlmess = client.connect(StringUtil.toString(serverField.getText(), true, ""),
              NumberUtil.convertTo_int(StringUtil.toString(portField.getText(), true, ""), -1));
        client.login(
            StringUtil.toString(loginField.getText(), true, ""),
            new String(passwordField.getPassword()));
        // Querying the directory and listing it checks that the login works beyond the handshake;
        // only the entry count is printed.
        String old = client.currentDirectory();
        FTPFile[] fbuf = client.list();
        int len = fbuf != null ? fbuf.length : 0;
        System.out.println("currend_dir: " + old + " len: " + len);
        MessageDialogs.showSuccess(this, wlmess);
      }
      catch(Exception ex)
      {
        // Any failure in connect, login or listing ends up here, and its message is shown
        // unchanged.
        String text = ex.getMessage();
        MessageDialogs.showMessage(this, text);
      }
      finally
      {
        try
        {
          // disconnect(true) sends QUIT; its own failure, for instance when connect never
          // succeeded, is ignored so the first error is the one shown.
          client.disconnect(true);
        }
        catch(Exception ex)
        {
          
        }
      }
      return;
    }
  }
  
  /**
   * Returns null for null or empty input and also when decryption throws, for example because the
   * text was encrypted under another key or is not Jasypt output.
   */
  static String decrypt(String orig)
  {
    String decrypted = null;
    
    if ((orig != null) && (orig.length() > 0))
    {
      try 
      {
        BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
        textEncryptor.setPassword(ENCRYPTION_KEY);
        decrypted = textEncryptor.decrypt(orig);
      }
      catch (Exception ex)
      { 
        
      }
    }
    
    return decrypted;
  }
  
  /* PropertyStore */
  @Override
  public TsProperties getProperties() 
  {
    TsProperties props = new TsProperties();
    // Keys written are name, server, port, user and pass, the same ones setProperties reads.
    props.setValue("name",        StringUtil.toString(nameField.getText(), true, null));
    props.setValue("server",        StringUtil.toString(serverField.getText(), true, null));
    props.setValue("port",          StringUtil.toString(portField.getText(), true, null));
    props.setValue("user",        StringUtil.toString(loginField.getText(), true, null));
    
    BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
    textEncryptor.setPassword(ENCRYPTION_KEY);
    // Jasypt adds a random salt, so the stored text changes on every save even when the password
    // does not.
    String encrypted = textEncryptor.encrypt(new String(passwordField.getPassword()));
    
              
    props.setValue("pass",        StringUtil.toString(encrypted, true, null));
    return props;
  }

  @Override
  public void setProperties(TsProperties props)
  {
    // A null set leaves every field as it is.
    if (props == null)
    {
      return;
    }
    
    nameField.setText(props.getProperty("name", ""));
    serverField.setText(props.getProperty("server", ""));
    // A missing port falls back to 21, matching the default set in buildUi.
    portField.setText(props.getProperty("port", "21"));
    loginField.setText(props.getProperty("user", ""));
    
    String decrypted = decrypt(props.getProperty("pass", ""));
    
    // When decrypt yields null, setText(null) simply clears the field.
    passwordField.setText(decrypted);
  }

  @Override
  public void setName2(String name)
  {
    // The registry name is fixed; getName2 returns "FtpUpload" whatever is passed here.
    return;
  }

  @Override
  public String getName2()
  {
    return "FtpUpload";
  }
}
