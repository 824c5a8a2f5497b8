/*
 * Text field that right-aligns bold text, selects everything on focus, keeps Enter from reaching
 * its own key handling and can switch between an editable and a read-only look. The static helpers
 * styleReadOnly and applyStyle perform that switch on any text component by changing editability,
 * focusability, background, border and tooltip registration together. The instance methods
 * applyFlags, setEditableWithFlags and setFlag all route through them. When read-only, the field
 * offers its full text as a tooltip only if the text is clipped.
 */
package app.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import app.gui.border.SingleBevelBorder;

public class StyledTextField extends JTextField implements TextHolder, FocusListener {
 public static final Font DEFAULT_FONT = new JTextField().getFont();
 private static final Font LABEL_FONT = FontMgr.Instance().createFont("Dialog", Font.BOLD, 12);
 private boolean multiLine = false;

 private static final Border NORMAL_BORDER;

 private static final Border READ_ONLY_BORDER;

 static {
  new SingleBevelBorder(1);
  // The read-only border is empty but copies the normal border's insets, so text keeps its
  // position when the style switches.
  final JTextField textfield = new JTextField();
  NORMAL_BORDER = textfield.getBorder();
  final Insets insets = NORMAL_BORDER.getBorderInsets(textfield);
  READ_ONLY_BORDER = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
 }
 private static final Color NORMAL_BACKGROUND = new JTextField().getBackground();

 public static final Color READ_ONLY_BACKGROUND = ColorMgr.Instance().getColor(220, 220, 220);

 public StyledTextField() {
  super();
  this.initComponent();
 }

 public StyledTextField(String text) {
  super();
  this.initComponent();
  this.setText(text);
 }

 public StyledTextField(int columns) {
  super();
  this.initComponent();
  this.setColumns(columns);
 }

 public StyledTextField(String text, int columns) {
  super();
  this.initComponent();
  this.setColumns(columns);
  this.setText(text);
 }

 public StyledTextField(Document doc) {
  super();
  this.initComponent();
  if (doc != null) {
   setDocument(doc);
  }
 }

 public StyledTextField(Document doc, int columns) {
  super();
  this.initComponent();
  this.setColumns(columns);
  if (doc != null) {
   setDocument(doc);
  }
 }

 public StyledTextField(Document doc, String text, int columns) {
  super();
  this.initComponent();
  this.setColumns(columns);
  if (doc != null) {
   setDocument(doc);
  }
  // The document is replaced before the text is set, so the text goes into that document.
  this.setText(text);
 }

 /**
  * With flag false the alignment and normal border are skipped, but the bold font and focus
  * listener still apply.
  */
 public StyledTextField(boolean flag) {
  if (flag) {
   initComponent();
  }
  setFont(StyledTextField.LABEL_FONT);
  this.addFocusListener(this);
 }

 private void initComponent() {
  this.setHorizontalAlignment(SwingConstants.RIGHT);
  setFont(StyledTextField.LABEL_FONT);
  addFocusListener(this);
  setBorder(StyledTextField.NORMAL_BORDER);
 }

 @Override
 public void processComponentKeyEvent(KeyEvent e) {
  final int id = e.getID();

  switch (id) {
  case KeyEvent.KEY_TYPED:
   // A typed carriage return is dropped before the field can insert or act on it.
   if (e.getKeyChar() == '\r') {
    return;
   }
   break;

  case KeyEvent.KEY_RELEASED:
  case KeyEvent.KEY_PRESSED:
   if (e.getKeyCode() == KeyEvent.VK_ENTER) {
    // Consumed only when the field has an action listener, so its own Enter binding stays
    // quiet; otherwise Enter goes on to the window, e.g. to a dialog's default button.
    if (getActionListeners().length > 0) {
     e.consume();
    }
    return;
   }
   break;

  default:
   break;
  }
  super.processComponentKeyEvent(e);
 }

 @Override
 public void paste() {
  if (isEditable()) {
   super.paste();
  }
 }

 @Override
 public Dimension getPreferredSize() {
  Dimension parentDim;

  synchronized (this.getTreeLock()) {
   parentDim = super.getPreferredSize();

   final FontMetrics fm = getFontMetrics(getFont());
   // In multi-line mode the height becomes one font line plus the top and bottom insets.
   if (multiLine) {
    final Insets insets = getInsets();
    parentDim.height = fm.getHeight() + insets.top + insets.bottom;
   }

   // Example: 10 columns with an 'x' 7 pixels wide gives 10 * 7 + 3 + 3 = 76 pixels; with 0
   // columns the superclass width is kept.
   if (getColumns() != 0) {
    final int charW = fm.charWidth('x');
    parentDim.width = getColumns() * charW + charW / 2 + 3;
   }
  }

  return parentDim;
 }

 public void setMultiLine(boolean flag) {
  multiLine = flag;
 }

 public boolean isMultiLine() {
  return multiLine;
 }

 // 읽기 전용 상태로 표현하는 기능
 // ------------------------------------------------------------
 public static final int FLAG_NONE = 0x00;
 public static final int FLAG_BORDER = 0x01;
 public static final int FLAG_TRANSPARENT = 0x02;

 public void applyFlags(int flags) {
  styleReadOnly(this, flags);
 }

 public void setEditableWithFlags(boolean flag, int flags) {
  applyStyle(this, flag, flags);
 }

 public static void styleReadOnly(JTextComponent comp, int flags) {

  if (comp == null) {
   return;
  }

  comp.setEditable(false);
  comp.setFocusable(false);
  comp.setRequestFocusEnabled(false);
  comp.setBackground(READ_ONLY_BACKGROUND);
  comp.setBorder(READ_ONLY_BORDER);

  // Registering with the tooltip manager makes Swing ask getToolTipText, which returns the text
  // only when it is clipped.
  ToolTipManager.sharedInstance().registerComponent(comp);

  if (flags > 0) {
   if ((flags & FLAG_BORDER) != 0) {
    comp.setBorder(READ_ONLY_BORDER);
   }
   // FLAG_TRANSPARENT stops the background from being painted, letting the parent show through the
   // read-only field.
   if ((flags & FLAG_TRANSPARENT) != 0) {
    comp.setOpaque(false);
   }
  }
 }

 /**
  * A true flag means read-only; false restores editability, focus, an opaque background and the
  * normal border, and removes tooltip registration.
  */
 public static void applyStyle(JTextComponent comp, boolean flag, int flags) {
  if (comp == null) {
   return;
  }

  if (flag) {
   styleReadOnly(comp, flags);
   return;
  }

  comp.setEditable(true);
  comp.setFocusable(true);
  comp.setRequestFocusEnabled(true);
  comp.setOpaque(true);
  comp.setBackground(NORMAL_BACKGROUND);
  comp.setBorder(NORMAL_BORDER);

  ToolTipManager.sharedInstance().unregisterComponent(comp);
 }

 private void configureAsLabel() {
  applyFlags(FLAG_BORDER | FLAG_TRANSPARENT);
  setOpaque(false);
  setBorder(null);
  setHorizontalAlignment(SwingConstants.LEFT);
 }

 public static void styleLabel(JLabel label) {
  if (label == null) {
   return;
  }
  label.setBorder(NORMAL_BORDER);
  label.setFont(DEFAULT_FONT);
 }

 @Override
 public String getText2() {
  return getText();
 }

 @Override
 public void setText2(String text) {
  setText(text);
 }

 @Override
 public void setFlag(boolean flag) {
  // The flag is inverted on the way, so setFlag(true) leaves the field editable and setFlag(false)
  // makes it read-only.
  setEditableWithFlags(!flag, FLAG_NONE);
 }

 @Override
 public String getToolTipText(MouseEvent me) {
  String text = getText();
  if (text == null) {
   text = "";
  }
  FontMetrics fm = getFontMetrics(getFont());
  final int strWidth = fm.stringWidth(text);
  // Example: text 150 pixels wide in a 100-pixel field returns the text; otherwise null, which
  // shows no tooltip.
  return (strWidth > getWidth()) ? text : null;
 }

 @Override
 public void focusGained(FocusEvent arg0) {
  // Selecting everything on focus lets typing replace the whole value.
  this.selectAll();
 }

 @Override
 public void focusLost(FocusEvent arg0) {
 }

}
