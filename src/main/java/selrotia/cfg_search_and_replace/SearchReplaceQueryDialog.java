package selrotia.cfg_search_and_replace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.HtmlUtil;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableGridLayout;
import app.util.BooleanUtil;
import app.util.NumberUtil;
import app.util.ResourceContents;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;

/**
 * Confirmation panel shown before a search and replace is applied. It shows the
 * search settings and the number of matches and replacements.
 */
public class SearchReplaceQueryDialog extends JPanel {

  /**
   * Main content component to be set as the message of the
   * {@link #optionPane}.
   */
  JComponent dialogContent;
  /**
   * Sub-panel with the backup options (CFG mode only).
   */
  BackupPanel backupPanel;
  /**
   * Dialog title.
   */
  String dialogTitle;
  
  /**
   * The current search and replace mode (used for this dialog instance).
   */
  SearchMode mode;

  /**
   * Information label, simply shows the given text in the dialog.
   */
  private JLabel infoLabel;

  /**
   * The HTML template of the {@link #infoLabel}
   */
  private String htmlTemplate;

  /**
   * The dialogs option pane.
   */
  JOptionPane optionPane;
  
  /**
   * Panel which holds the button(s)
   */
  private JPanel buttonPanel;

  /**
   * Cancelbutton.
   */
  private JButton cancelButton;

  /**
   * Bottom panel for the buttons.
   */
  private JPanel southPanel;

  /**
   * Number of found match strings.
   */
  int matchCount;

  /**
   * Number of replacements which will be made.
   */
  int replaceCount;
  
  /**
   * The search text.
   */
  String searchText;
  
  /**
   * The replacement text.
   */
  String replaceText;
  
  /**
   * If true, then search at the start of the text.
   */
  boolean matchAtStart;
  
  /**
   * If true, then use case-sensitive comparison
   */
  boolean caseSensitive;

  /**
   * Standard constructor. Builds the content for the given mode.
   *
   * @param mode
   *          the current search and replace mode.
   */
  SearchReplaceQueryDialog(SearchMode mode) {
    // Each mode branch below sets its own layout; a mode other than CFG or FREITEXT leaves the
    // panel without layout, title or template.
    super(null /* no layout yet */);
    
    // set mode for this instance
    this.mode = mode;
    
    // GUI content view
    if(mode == SearchMode.CFG) {
      TableGridLayout lm = new TableGridLayout();
      double[] cols = {-1.0};
      double[] rows = null;
      lm.setHGap(1);
      lm.setVGap(12);
      // rows is null; rows are added one by one with appendRow below.
      lm.setColumnsAndRows(cols, rows);
      this.setLayout(lm);
      
      // set the dialog title
      this.dialogTitle = SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen");
      // set the info message text
      StringBuilder buf = new StringBuilder();
      // Head and body tags around the text; the template is kept so showDialog can fill the
      // placeholders again on every call.
      buf.append("<html></head><body>");
      List<String> ll = ResourceContents.readLines("/selrotia/cfg_search_and_replace/html/Text_Suchen_Ersetzen_cfg_ini.txt");
      // Lines of the resource text are joined with br; each line is escaped so its characters show
      // as text, not markup.
      for(int i = 0; i < ll.size(); i++) {
        if(i > 0) {
          buf.append("<br>");
        }
        buf.append(HtmlUtil.escapeHtmlPreserveSpaces(ll.get(i)));
      }
      buf.append("<br>");
      buf.append("<br>");
      // Placeholder filled with the settings table by showDialog through StringUtil.interpolate.
      buf.append("${INFO}");
      buf.append("<br>");

      String text = SelroTiaMsg.Instance().Get("&ACHTUNG: Der Vorgang kann NICHT rueckgaengig gemacht werden !");
      buf.append("<b>" + HtmlUtil.escapeHtmlPreserveSpaces(text) + "</b>");
      buf.append("<br>");
      buf.append("<br>");
      // MATCHCOUNT and REPLACECOUNT are filled from the fields at display time.
      buf.append("${MATCHCOUNT} Treffer gefunden, ${REPLACECOUNT} Ersetzungen werden vorgenommen.");
      buf.append("</body></html>");
      String tp = buf.toString();
      this.htmlTemplate = tp;
      // Shows the raw template until showDialog replaces the text.
      JLabel l = ComponentUtil.createLabel(tp, (String) null);
      this.infoLabel = l;
      l.setVerticalAlignment(SwingConstants.TOP);
      TableGridLayout.appendRow(this, 0, -2.0, null, 1, l);
      // The backup panel exists only in CFG mode; in FREITEXT mode backupPanel stays null.
      this.backupPanel = new BackupPanel();
      this.backupPanel.initComponents();
      TableGridLayout.appendRow(this, 0, -2.0, null, 1, this.backupPanel);
    } // if mode CFG
    if(mode == SearchMode.FREITEXT) {
      // FREITEXT uses BorderLayout with only the info label in the centre and no backup options.
      this.setLayout(new BorderLayout(0, 10)); // hgap, vgap
      // set the dialog title
      this.dialogTitle = SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen");
      // set the info message text
      StringBuilder buf = new StringBuilder();
      buf.append("<html></head><body>");
      List<String> ll = ResourceContents.readLines("/selrotia/cfg_search_and_replace/html/Text_Suchen_Ersetzen_freitext.txt");
      for(int i = 0; i < ll.size(); i++) {
        if(i > 0) {
          buf.append("<br>");
        }
        buf.append(HtmlUtil.escapeHtmlPreserveSpaces(ll.get(i)));
      }
      buf.append("<br>");
      buf.append("<br>");
      buf.append("${INFO}");
      buf.append("<br>");
      String text = SelroTiaMsg.Instance().Get("&ACHTUNG: Der Vorgang kann NICHT rueckgaengig gemacht werden !");
      buf.append("<b>" + HtmlUtil.escapeHtmlPreserveSpaces(text) + "</b>");
      buf.append("<br>");
      buf.append("<br>");
      buf.append("${MATCHCOUNT} Treffer gefunden, ${REPLACECOUNT} Ersetzungen werden vorgenommen.");
      buf.append("</body></html>");
      String tp = buf.toString();
      this.htmlTemplate = tp;
      JLabel l = ComponentUtil.createLabel(tp, (String) null);
      this.infoLabel = l;
      l.setVerticalAlignment(SwingConstants.TOP);
      this.add(l, BorderLayout.CENTER);
    } // if mode FREITEXT
    // @formatter:off
    // apply the current text field font to all components
    Font tf_font     = UIManager.getFont("TextField.font");
    TSGuiUtil.setFontForClass(
      this,                                          // dlg
      JComponent.class,                              // className
      tf_font,                                       // font
      true                                           // includeSubclasses
    );
    // @formatter:on
    // set main component
    this.dialogContent = this;
  } // new SearchReplaceQueryDialog


  /**
   * Create and return the panel with the Apply and Cancel buttons, both of
   * equal width.
   *
   * @return The button panel.
   */
  private JPanel createButtonPanel() {
    // Built once; repeated calls return the same panel, so listeners are not added twice.
    if(this.buttonPanel != null) {
      return this.buttonPanel;
    }
    this.buttonPanel = new JPanel();
    List<JButton> al = new ArrayList<JButton>();
    /*
     * OK BUTTON
     */
    JButton b = ComponentUtil.createButton(
      GuiMessages.getInstance().Get("&Apply"),
      null,
      null
    );
    al.add(b);
    // Apply resets the mode through ResetModeListener; Cancel uses SetModeListener below.
    b.addActionListener(new ResetModeListener(this));
    /*
     * cancel BUTTON
     */
    JButton victim = ComponentUtil.createButton(
      OptionPaneDefaults.getButtonText("cancel", "CANCEL"),
      null,
      null
    );
    // Kept so showDialog can focus it and use it as the option pane's initial value.
    this.cancelButton = victim;
    al.add(victim);
    victim.addActionListener(new SetModeListener(this));
    /*
     * Equalize the width of all these buttons
     */
    TSGuiUtil.equalizeWidthsList(false, 0, al);
    /*
     * And add each button to the buttons panel
     */
    for(int i = 0; i < al.size(); i++) {
      this.buttonPanel.add(al.get(i));
    }
    return this.buttonPanel;
  } // createButtonPanel
  
  /**
   * Return the panel which holds the button panel at its bottom.
   *
   * @return The south panel
   */
  private JPanel createSouthPanel() {
    // Built once and reused, like the button panel.
    if(this.southPanel != null) {
      return this.southPanel;
    }
    this.southPanel = new JPanel(new BorderLayout());
    this.southPanel.add(createButtonPanel(), BorderLayout.SOUTH);
    return this.southPanel;
  } // createSouthPanel

  /**
   * Display the dialog in its current state and wait for the user's reply.
   *
   * @param parent_frame
   *          the parent component of the dialog.
   * @return the selected option as int, or -1.
   */
  public int showDialog(Component parent_frame) {
    System.out.println("CfgSearchReplace_Query_Dlg.showDialog()");
    // The option pane is created on the first call only and reused by later calls.
    if(this.optionPane == null) {
      int message_type = JOptionPane.WARNING_MESSAGE;
      int option_type = JOptionPane.OK_CANCEL_OPTION;
      Icon icon_side = null; // means use default java defined by L&F
      // The only option is the whole south panel, so the reply value comes from the button
      // listeners, not from JOptionPane's own buttons.
      Object[] options = new Object[]{this.createSouthPanel()};
      Object initial_value = this.cancelButton;
      this.optionPane = new JOptionPane(
        this.dialogContent,
        message_type,
        option_type,
        icon_side,
        options,
        initial_value
      );
    } // if optionPane
    // @formatter:off
    // Set the info message text.
    Map<String, String> args = new HashMap<String, String>();
    // Placeholders are filled from the fields at each call, so they must be set before showDialog.
    args.put("INFO",         buildInfoTable());
    args.put("MATCHCOUNT",   String.valueOf(matchCount));
    args.put("REPLACECOUNT", String.valueOf(replaceCount));
    String message = StringUtil.interpolate(
      this.htmlTemplate,
      args,
      ""
    );
    this.infoLabel.setText(message);
    JDialog dialog = this.optionPane.createDialog(
      parent_frame,
      this.dialogTitle
    );
    // @formatter:on
    // make sure we use the current text field font
    Font uiFont = UIManager.getFont("TextField.font");
    // Applied to the created dialog so the option pane's own parts use the font as well.
    TSGuiUtil.setFontForClass(
      dialog,                                       // dlg
      JComponent.class,                             // className
      uiFont,                                       // font
      true                                          // includeSubclasses
    );
    
    dialog.setResizable(true);
    dialog.pack();
    // Focus goes to Cancel before the modal dialog opens.
    this.cancelButton.requestFocus();
    // Set after pack so the packed size is kept when it is larger than 400 by 240.
    dialog.setMinimumSize(new Dimension(400, 240));
    dialog.setLocationRelativeTo(parent_frame);
    // Modal: blocks until the dialog closes.
    dialog.setVisible(true);
    // keep the size the user gave the content
    this.dialogContent.setPreferredSize(this.dialogContent.getSize());
    Object reply = this.optionPane.getValue();
    // Any reply that cannot be read as an int, such as a closed window, yields -1.
    int ret = NumberUtil.convertTo_int(reply, -1);
    System.out.println("reply=" + reply + ", ret=" + ret);
    return ret;
  } // showDialog


  /**
   * Creates and returns the table of the search options.
   *
   * @return The options table html text.
   */
  private String buildInfoTable() {
    String table_out = "";
    ArrayList<String[]> table_header = new ArrayList<String[]>();
    ArrayList<String[]> table_contents = new ArrayList<String[]>();
    String chevron_L = "\u00AB";
    String chevron_R = "\u00BB";
    // Null search or replace text is shown as an empty string between the guillemets.
    table_contents.add(new String[]{"Suche nach",              chevron_R + StringUtil.toString(searchText,          false, "") + chevron_L});
    table_contents.add(new String[]{"Ersetzen durch",          chevron_R + StringUtil.toString(replaceText,         false, "") + chevron_L});
    table_contents.add(new String[]{"Suche Textanfang",        BooleanUtil.localizedString(matchAtStart)});
    table_contents.add(new String[]{"Gross/Klein beachten",    BooleanUtil.localizedString(caseSensitive)});
    // render the rows as an html table
    String html = org.jsoup.HtmlTableBuilder.createTableFromStringArrays(
      table_header,
      table_contents,
      false,
      null,
      null,
      null,
      null,
      false,
      null
    );
    // Only the table element is kept from the parsed output; if parsing yields nothing, an empty
    // string is returned.
    Document docu = Jsoup.parse(html);
    if( docu == null ) {
      return table_out;
    }
    Elements preformattedDummies = docu.select("table");
    if(preformattedDummies == null) {
      return table_out;
    }
    table_out = preformattedDummies.toString();
    return table_out;
  } // buildInfoTable

}
