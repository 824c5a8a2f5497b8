package selrotia.rtf.rtfeditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.undo.UndoManager;

import app.gui.ColorMgr;
import app.gui.SwingUtils;
import app.util.ObservableNotifier;
import ts.gui.icon.ColorIcon;

import selrotia.rtf.RtfKitUtil;

/**
 * Editor panel for RTF text: a WatermarkTextPane with undo/redo, format bar, menus (font family,
 * size, style, alignment, color), popup menu and style status line. The text pane exists from the
 * constructor on, so the panel also serves without a window to convert and reformat RTF text;
 * initComponents builds the visible parts according to the create flags.
 * The programmatic format setters (setBold, setFontSize, ...) apply to the whole text.
 * Observers get "undo_redo" on every edit.
 */
public class RtfEditorPanel extends JPanel implements Observer
{
  private static final String[] FONT_SIZES =
    { "8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36" };
  private static final String[] STYLE_KEYS = { "BOLD", "ITALIC", "UNDERLINE" };
  private static final String[] COLOR_KEYS =
    { "&Color_Black", "&Color_Blue", "&Color_Red", "&Color_Green", "&Color_Gray", "&Color_White" };
  private static final Color[] COLORS =
    { Color.BLACK, Color.BLUE, Color.RED, new Color(0, 128, 0), Color.GRAY, Color.WHITE };

  // flags read by initComponents, set by RtfEditorFactory
  boolean createToolbar = true;
  boolean createMenubar;
  boolean createPopupMenu;
  boolean createStatus;

  WatermarkTextPane textPane;
  UndoManager undoManager = new UndoManager();
  UndoAction undoAction;
  RedoAction redoAction;
  ObservableNotifier notifier = new ObservableNotifier();

  public JMenu fontFamilyMenu;
  public JMenu fontSizeMenu;
  public JMenu styleMenu;
  public JMenu alignMenu;
  public JMenu colorMenu;

  private JScrollPane scrollPane;
  private JMenuBar menuBar;
  private JToolBar toolBar;
  private StyleStatusLabel statusLabel;
  private Dimension panelSize;
  private boolean halignCenter;
  private boolean verticalOption;
  private boolean standalone;
  private boolean floating;
  private boolean initialized;
  private String styleDefinition;

  public RtfEditorPanel()
  {
    super(new BorderLayout());
    RTF_Util.register_SelroTia_RTFEditorKit();
    textPane = new WatermarkTextPane();
    textPane.setEditorKit(new RtfKitUtil());
    RTF_Util.Instance().resetJTextPane(textPane);

    undoAction = new UndoAction(this);
    redoAction = new RedoAction(this);
    UndoListener undoListener = new UndoListener();
    undoListener.undoManager = undoManager;
    undoListener.undoAction = undoAction;
    undoListener.redoAction = redoAction;
    undoListener.editorPane = this;
    textPane.getDocument().addUndoableEditListener(undoListener);
  }

  // ---------------------------------------------------------------- static lists

  /** the font families the menus and combo boxes offer */
  public static String[] fontNames()
  {
    return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
  }

  public static String[] fontSizes()
  {
    return FONT_SIZES.clone();
  }

  /** localized names of bold, italic and underline, in the order of styleKeys */
  public static String[] styleNames()
  {
    RtfMessages msg = RtfMessages.getInstance();
    return new String[] { msg.Get("&Bold"), msg.Get("&Italic"), msg.Get("&Underline") };
  }

  public static String[] styleKeys()
  {
    return STYLE_KEYS.clone();
  }

  /** localized names of the alignments 0 (left), 1 (center) and 2 (right) */
  public static String[] alignNames()
  {
    RtfMessages msg = RtfMessages.getInstance();
    return new String[] { msg.Get("&Align_Left"), msg.Get("&Align_Center"), msg.Get("&Align_Right") };
  }

  public static String[] colorNames()
  {
    String[] names = new String[COLOR_KEYS.length];
    for (int i = 0; i < names.length; i++)
      names[i] = RtfMessages.getInstance().Get(COLOR_KEYS[i]);
    return names;
  }

  public static Color[] colors()
  {
    return COLORS.clone();
  }

  /** gives a menu item the font of the editor's menus */
  public static void configureMenuItem(JMenuItem item)
  {
    Font font = UIManager.getFont("MenuItem.font");
    if (item != null && font != null)
      item.setFont(font);
  }

  // ---------------------------------------------------------------- setup

  public void setDialogSize(Dimension size)
  {
    this.panelSize = size;
    if (scrollPane != null && size != null)
      scrollPane.setPreferredSize(size);
  }

  public void setPanelSize(Dimension size)
  {
    setDialogSize(size);
  }

  public void setEditorSize(Dimension size)
  {
    setDialogSize(size);
  }

  public void setDimensions(Dimension size)
  {
    setDialogSize(size);
  }

  /** new text is centered */
  public void setHalignCenter(boolean center)
  {
    this.halignCenter = center;
  }

  public void setWrapLines(boolean wrap)
  {
    textPane.setWidthNonWrapping(!wrap);
  }

  /** the vertical scroll bar is always shown */
  public void setVerticalOption(boolean always)
  {
    this.verticalOption = always;
  }

  public void setEditable(boolean editable)
  {
    textPane.setEditable(editable);
  }

  /** a standalone panel converts text only: initComponents builds no bars or menus */
  public void setStandaloneMode(boolean standalone)
  {
    this.standalone = standalone;
  }

  /** the format bar can be dragged out of the panel */
  public void setFloating(boolean floating)
  {
    this.floating = floating;
    if (toolBar != null)
      toolBar.setFloatable(floating);
  }

  public JTextPane getTextPane()
  {
    return textPane;
  }

  public JMenuBar getMenuBar()
  {
    return menuBar;
  }

  /**
   * Builds the scroll pane, the menus and, as the flags say, the menu bar, format bar, popup menu
   * and status line. Runs once.
   */
  public void initComponents()
  {
    if (initialized)
      return;
    initialized = true;

    if (halignCenter)
      setAlign(1);

    scrollPane = new JScrollPane(textPane,
      verticalOption ? JScrollPane.VERTICAL_SCROLLBAR_ALWAYS : JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    if (panelSize != null)
      scrollPane.setPreferredSize(panelSize);
    add(scrollPane, BorderLayout.CENTER);

    buildFormatMenus();
    if (standalone)
      return;

    if (createMenubar)
      {
        menuBar = new JMenuBar();
        JMenu editMenu = new JMenu(RtfMessages.getInstance().Get("&Bearbeiten"));
        editMenu.add(new RtfMenuItem(undoAction));
        editMenu.add(new RtfMenuItem(redoAction));
        editMenu.addSeparator();
        addEditItems(editMenu);
        editMenu.addSeparator();
        editMenu.add(new RtfMenuItem(new WrapLineAction(this)));
        editMenu.add(new RtfMenuItem(new LineSpacingAction(this)));
        editMenu.add(new RtfMenuItem(new ResetAllAction(this)));
        menuBar.add(editMenu);
        menuBar.add(fontFamilyMenu);
        menuBar.add(fontSizeMenu);
        menuBar.add(styleMenu);
        menuBar.add(alignMenu);
        menuBar.add(colorMenu);
        add(menuBar, BorderLayout.NORTH);
      }

    if (createToolbar)
      {
        toolBar = createFormatBar();
        toolBar.setFloatable(floating);
        if (menuBar != null)
          {
            JPanel north = new JPanel(new BorderLayout());
            north.add(menuBar, BorderLayout.NORTH);
            north.add(toolBar, BorderLayout.SOUTH);
            add(north, BorderLayout.NORTH);
          }
        else
          add(toolBar, BorderLayout.NORTH);
      }

    if (createPopupMenu)
      {
        final JPopupMenu popup = new JPopupMenu();
        JMenu dummy = new JMenu();
        addEditItems(dummy);
        while (dummy.getMenuComponentCount() > 0)
          popup.add(dummy.getMenuComponent(0));
        textPane.setComponentPopupMenu(popup);
      }

    if (createStatus)
      {
        statusLabel = new StyleStatusLabel();
        CaretStyleListener caretListener = new CaretStyleListener(statusLabel);
        textPane.addCaretListener(caretListener);
        textPane.addPropertyChangeListener("document", caretListener);
        add(statusLabel.getComponent(), BorderLayout.SOUTH);
      }
    updateUndoRedoState();
  } // initComponents

  public void initialize()
  {
    initComponents();
  }

  public void init()
  {
    initComponents();
  }

  public void initPanel()
  {
    initComponents();
  }

  private void addEditItems(JMenu menu)
  {
    addAction(menu, new DefaultEditorKit.CutAction(), "&Ausschneiden");
    addAction(menu, new DefaultEditorKit.CopyAction(), "&Kopieren");
    addAction(menu, new DefaultEditorKit.PasteAction(), "&Einfuegen");
  }

  private static void addAction(JMenu menu, Action action, String textKey)
  {
    action.putValue(Action.NAME, RtfMessages.getInstance().Get(textKey));
    JMenuItem item = new RtfMenuItem(action);
    configureMenuItem(item);
    menu.add(item);
  }

  /* the menus of font family, size, style, alignment and color, built with the kit's actions */
  private void buildFormatMenus()
  {
    RtfMessages msg = RtfMessages.getInstance();
    fontFamilyMenu = new JMenu(msg.Get("&Font_Type"));
    String[] families = fontNames();
    for (int i = 0; i < families.length; i++)
      addAction(fontFamilyMenu, new StyledEditorKit.FontFamilyAction(families[i], families[i]), families[i]);

    fontSizeMenu = new JMenu(msg.Get("&Font_Size"));
    for (int i = 0; i < FONT_SIZES.length; i++)
      addAction(fontSizeMenu, new StyledEditorKit.FontSizeAction(FONT_SIZES[i], Integer.parseInt(FONT_SIZES[i])), FONT_SIZES[i]);

    styleMenu = new JMenu(msg.Get("&Style"));
    String[] styles = styleNames();
    addAction(styleMenu, new StyledEditorKit.BoldAction(), styles[0]);
    addAction(styleMenu, new StyledEditorKit.ItalicAction(), styles[1]);
    addAction(styleMenu, new StyledEditorKit.UnderlineAction(), styles[2]);

    alignMenu = new JMenu(msg.Get("&Align"));
    String[] aligns = alignNames();
    addAction(alignMenu, new StyledEditorKit.AlignmentAction(aligns[0], StyleConstants.ALIGN_LEFT), aligns[0]);
    addAction(alignMenu, new StyledEditorKit.AlignmentAction(aligns[1], StyleConstants.ALIGN_CENTER), aligns[1]);
    addAction(alignMenu, new StyledEditorKit.AlignmentAction(aligns[2], StyleConstants.ALIGN_RIGHT), aligns[2]);

    colorMenu = new JMenu(msg.Get("&Color_Fg"));
    String[] names = colorNames();
    for (int i = 0; i < names.length; i++)
      {
        JMenuItem item = new RtfMenuItem(new StyledEditorKit.ForegroundAction(names[i], COLORS[i]));
        item.setText(names[i]);
        item.setIcon(new ColorIcon(COLORS[i]));
        configureMenuItem(item);
        colorMenu.add(item);
      }
  }

  private JToolBar createFormatBar()
  {
    JToolBar bar = new JToolBar();
    final JComboBox familyBox = new JComboBox(fontNames());
    familyBox.setSelectedItem(getFontName());
    familyBox.setMaximumSize(familyBox.getPreferredSize());
    familyBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        new StyledEditorKit.FontFamilyAction("family", (String) familyBox.getSelectedItem())
          .actionPerformed(new ActionEvent(textPane, ActionEvent.ACTION_PERFORMED, ""));
        textPane.requestFocusInWindow();
      }
    });
    bar.add(familyBox);
    final JComboBox sizeBox = new JComboBox(FONT_SIZES);
    sizeBox.setSelectedItem(String.valueOf(getFontSize()));
    sizeBox.setMaximumSize(sizeBox.getPreferredSize());
    sizeBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        int size = Integer.parseInt((String) sizeBox.getSelectedItem());
        new StyledEditorKit.FontSizeAction("size", size)
          .actionPerformed(new ActionEvent(textPane, ActionEvent.ACTION_PERFORMED, ""));
        textPane.requestFocusInWindow();
      }
    });
    bar.add(sizeBox);
    bar.addSeparator();
    String[] styles = styleNames();
    addBarButton(bar, new StyledEditorKit.BoldAction(), styles[0]);
    addBarButton(bar, new StyledEditorKit.ItalicAction(), styles[1]);
    addBarButton(bar, new StyledEditorKit.UnderlineAction(), styles[2]);
    bar.addSeparator();
    bar.add(undoAction);
    bar.add(redoAction);
    return bar;
  }

  private static void addBarButton(JToolBar bar, Action action, String text)
  {
    JButton button = bar.add(action);
    button.setText(text);
    button.setFocusable(false);
  }

  // ---------------------------------------------------------------- observers, undo

  public void addObserver(Observer observer)
  {
    notifier.addObserver(observer);
  }

  /** keeps the undo and redo actions in step with the edits */
  @Override
  public void update(Observable o, Object arg)
  {
    Map map = ObservableNotifier.asMap(arg);
    if ("undo_redo".equals(ObservableNotifier.getMessage(map)))
      updateUndoRedoState();
  }

  public void updateUndoRedoState()
  {
    undoAction.updateUndoEnabled();
    redoAction.updateRedoEnabled();
  }

  void afterUndoRedo()
  {
    refreshEditState();
  }

  /** undo, redo and the status line follow the current text */
  public void refreshEditState()
  {
    updateUndoRedoState();
    if (statusLabel != null)
      applyAttributes(getAttributesAt(textPane.getCaretPosition()));
  }

  /** forgets the edits so far; undo starts again from the current text */
  public void clearEditState()
  {
    undoManager.discardAllEdits();
    updateUndoRedoState();
  }

  /** enables or disables editing together with the format bar and menus */
  public void setFeatureEnabled(boolean enabled)
  {
    textPane.setEditable(enabled);
    if (toolBar != null)
      for (int i = 0; i < toolBar.getComponentCount(); i++)
        toolBar.getComponent(i).setEnabled(enabled);
    if (menuBar != null)
      for (int i = 0; i < menuBar.getMenuCount(); i++)
        menuBar.getMenu(i).setEnabled(enabled);
  }

  public void setFormatBarVisible(boolean visible)
  {
    if (toolBar != null)
      toolBar.setVisible(visible);
  }

  public void copy()
  {
    textPane.copy();
  }

  public void paste()
  {
    textPane.paste();
  }

  public void activate()
  {
    textPane.requestFocusInWindow();
    textPane.getCaret().setVisible(true);
  }

  // ---------------------------------------------------------------- text

  /**
   * Replaces the text; RTF text is parsed, other text is taken as plain text.
   * @param clearUndo the edits before are forgotten
   * @param toStart the caret goes to the start of the text
   * @return true when the text was taken
   */
  public boolean setRtfText(String text, boolean clearUndo, boolean toStart)
  {
    boolean ok;
    if (RTF_Util.Instance().isRTFText(text))
      ok = RTF_Util.Instance().convertFromRTFText(textPane, text, 1);
    else
      ok = RTF_Util.Instance().convertFromPlainText(textPane, text != null ? text : "", false, 1);
    if (clearUndo)
      clearEditState();
    if (toStart)
      textPane.setCaretPosition(0);
    return ok;
  }

  public boolean setRtfText(String text)
  {
    return setRtfText(text, true, true);
  }

  public boolean setText(String text)
  {
    return setRtfText(text, true, true);
  }

  public void setDocumentText(String text)
  {
    setRtfText(text, true, true);
  }

  public boolean loadText(String text, boolean clearUndo, boolean toStart)
  {
    return setRtfText(text, clearUndo, toStart);
  }

  /** inserts text at the caret, replacing the selection */
  public void insertText(String text, boolean selectInserted, boolean requestFocus)
  {
    int start = textPane.getSelectionStart();
    textPane.replaceSelection(text);
    if (selectInserted && text != null)
      textPane.select(start, start + text.length());
    if (requestFocus)
      textPane.requestFocusInWindow();
  }

  /** replaces the text by plain text that keeps the current format */
  public boolean setTextOptions(String plainText, boolean clearUndo, boolean toStart)
  {
    boolean ok = RTF_Util.Instance().convertFromPlainText(textPane, plainText, false, 0);
    if (clearUndo)
      clearEditState();
    if (toStart)
      textPane.setCaretPosition(0);
    return ok;
  }

  /** empties the text and sets the default format */
  public void clearContent()
  {
    RTF_Util.Instance().resetJTextPane(textPane);
    clearEditState();
  }

  public String getRtfText()
  {
    return RTF_Util.Instance().convertToRTFText(textPane, false);
  }

  public String getText()
  {
    return getRtfText();
  }

  public String getPlainText()
  {
    return RTF_Util.Instance().getPlainText(textPane);
  }

  public String getRawText()
  {
    return getPlainText();
  }

  /** reads an RTF file */
  public boolean importRtf(String path)
  {
    String[] content = new String[1];
    return RTF_Util.Instance().openRtfDocument(path, content) && setRtfText(content[0], true, true);
  }

  /**
   * Reads a plain text file.
   * @param encoding the charset, null for the platform's
   */
  public boolean importText(String path, String encoding)
  {
    try
      {
        Charset cs = (encoding != null) ? Charset.forName(encoding) : Charset.defaultCharset();
        String text = new String(Files.readAllBytes(new File(path).toPath()), cs);
        return RTF_Util.Instance().convertFromPlainText(textPane, text, false, 1);
      }
    catch (Exception ex)
      {
        System.out.println("RtfEditorPanel.importText: " + ex);
        return false;
      }
  }

  /**
   * Writes the text to a file: "rtf", "html", an image of the text pane for the formats that
   * ImageIO writes (png, jpg, ...) or, for any other format, plain text.
   * @return true when the file was written
   */
  public boolean exportTo(String path, String exportFormat, String pageNumberS, int pageNumberI)
  {
    if ("rtf".equalsIgnoreCase(exportFormat))
      return RTF_Util.Instance().writeRtf(path, getRtfText());
    String text = "html".equalsIgnoreCase(exportFormat) || "htm".equalsIgnoreCase(exportFormat)
      ? RTF_Util.rtfStringToHtml(getRtfText(), true, "")
      : getPlainText();
    try
      {
        if (exportFormat != null && ImageIO.getImageWritersByFormatName(exportFormat).hasNext())
          {
            final BufferedImage[] image = new BufferedImage[1];
            // drawn on the event thread, where Swing lays out the text's views
            SwingUtils.invokeAndWait(() -> {
              textPane.setSize(textPane.getPreferredSize());
              // RGB without alpha, which jpg and bmp need
              image[0] = new BufferedImage(textPane.getWidth(), textPane.getHeight(), BufferedImage.TYPE_INT_RGB);
              Graphics2D g = image[0].createGraphics();
              textPane.printAll(g);
              g.dispose();
            });
            return ImageIO.write(image[0], exportFormat, new File(path));
          }
        Files.write(new File(path).toPath(), (text != null ? text : "").getBytes(Charset.defaultCharset()));
        return true;
      }
    catch (Exception ex)
      {
        System.out.println("RtfEditorPanel.exportTo: " + ex);
        return false;
      }
  }

  // ---------------------------------------------------------------- style definition

  /**
   * The format of the text as JSON (family, size, bold, italic, underline, alignment,
   * foreground), taken from its start; an empty text gives the definition last set.
   */
  public String getStyleDefinition()
  {
    if (textPane.getDocument().getLength() < 1 && styleDefinition != null)
      return styleDefinition;
    return StyleAttributes.toJson(getAttributesAt(0), true);
  }

  public void setStyleDefinition(String json)
  {
    this.styleDefinition = json;
  }

  public String getRtfDefinition()
  {
    return getStyleDefinition();
  }

  public String getEditorDefinition()
  {
    return getStyleDefinition();
  }

  public void setEditorDefinition(String json)
  {
    setStyleDefinition(json);
  }

  public String getRtfDef()
  {
    return getStyleDefinition();
  }

  public void setRtfDef(String json)
  {
    setStyleDefinition(json);
  }

  /** gives the whole text the format of the style definition */
  public void applyStyles()
  {
    if (styleDefinition != null && styleDefinition.length() > 0)
      RTF_Util.Instance().applyFormatting(textPane, this, styleDefinition);
  }

  /** shows the current format in the status line and repaints */
  public void updateView()
  {
    refreshEditState();
    textPane.revalidate();
    textPane.repaint();
  }

  public void refreshView()
  {
    updateView();
  }

  public void refresh()
  {
    updateView();
  }

  /** shows the attributes in the status line */
  void applyAttributes(AttributeSet attr)
  {
    if (statusLabel == null || attr == null)
      return;
    statusLabel.setFamily(StyleConstants.getFontFamily(attr));
    statusLabel.setSize(StyleConstants.getFontSize(attr));
    statusLabel.setBold(StyleConstants.isBold(attr));
    statusLabel.setItalic(StyleConstants.isItalic(attr));
    statusLabel.setUnderline(StyleConstants.isUnderline(attr));
    statusLabel.setAlignment(StyleConstants.getAlignment(attr));
    statusLabel.setColor(StyleConstants.getForeground(attr));
    statusLabel.refreshLabel();
  }

  // ---------------------------------------------------------------- format of the whole text

  /*
   * character attributes at the position, with the paragraph's attributes as resolve parent; the
   * input attributes for an empty text
   */
  private AttributeSet getAttributesAt(int pos)
  {
    StyledDocument doc = textPane.getStyledDocument();
    MutableAttributeSet attrs;
    if (doc.getLength() < 1)
      {
        StyledEditorKit kit = RtfKitUtil.getStyledEditorKit(textPane);
        attrs = new SimpleAttributeSet(kit != null ? kit.getInputAttributes() : SimpleAttributeSet.EMPTY);
        pos = 0;
      }
    else
      {
        pos = Math.max(0, Math.min(pos, doc.getLength() - 1));
        attrs = new SimpleAttributeSet(doc.getCharacterElement(pos).getAttributes());
      }
    attrs.setResolveParent(doc.getParagraphElement(pos).getAttributes());
    return attrs;
  }

  private void applyCharacter(MutableAttributeSet attr)
  {
    StyledDocument doc = textPane.getStyledDocument();
    doc.setCharacterAttributes(0, doc.getLength(), attr, false);
    StyledEditorKit kit = RtfKitUtil.getStyledEditorKit(textPane);
    if (kit != null)
      kit.getInputAttributes().addAttributes(attr);
  }

  public void setFontFamily(String family)
  {
    MutableAttributeSet attr = new SimpleAttributeSet();
    StyleConstants.setFontFamily(attr, family);
    applyCharacter(attr);
  }

  public void setFontName(String family)
  {
    setFontFamily(family);
  }

  public void setFontSize(int size)
  {
    if (size < 1)
      return;
    MutableAttributeSet attr = new SimpleAttributeSet();
    StyleConstants.setFontSize(attr, size);
    applyCharacter(attr);
  }

  public void setBold(boolean bold)
  {
    MutableAttributeSet attr = new SimpleAttributeSet();
    StyleConstants.setBold(attr, bold);
    applyCharacter(attr);
  }

  public void setItalic(boolean italic)
  {
    MutableAttributeSet attr = new SimpleAttributeSet();
    StyleConstants.setItalic(attr, italic);
    applyCharacter(attr);
  }

  public void setUnderline(boolean underline)
  {
    MutableAttributeSet attr = new SimpleAttributeSet();
    StyleConstants.setUnderline(attr, underline);
    applyCharacter(attr);
  }

  public void setFgColor(Color color)
  {
    if (color == null)
      return;
    MutableAttributeSet attr = new SimpleAttributeSet();
    StyleConstants.setForeground(attr, color);
    applyCharacter(attr);
  }

  /** @param color a color as ColorMgr reads it, such as "BLACK" or "#FF0000" */
  public void setColor(String color)
  {
    setFgColor(ColorMgr.Instance().parse(color, null));
  }

  public void setTextColor(String color)
  {
    setColor(color);
  }

  /** @param align 0 left, 1 center, 2 right */
  public void setAlign(int align)
  {
    MutableAttributeSet attr = new SimpleAttributeSet();
    StyleConstants.setAlignment(attr, align);
    StyledDocument doc = textPane.getStyledDocument();
    doc.setParagraphAttributes(0, Math.max(doc.getLength(), 1), attr, false);
  }

  public String getFontName()
  {
    return StyleConstants.getFontFamily(getAttributesAt(0));
  }

  public int getFontSize()
  {
    return StyleConstants.getFontSize(getAttributesAt(0));
  }

  public boolean isBold()
  {
    return StyleConstants.isBold(getAttributesAt(0));
  }

  public boolean isItalic()
  {
    return StyleConstants.isItalic(getAttributesAt(0));
  }

  public boolean isUnderline()
  {
    return StyleConstants.isUnderline(getAttributesAt(0));
  }

  public int getAlign()
  {
    return StyleConstants.getAlignment(getAttributesAt(0));
  }

  public Color getColor()
  {
    return StyleConstants.getForeground(getAttributesAt(0));
  }

} // class RtfEditorPanel
