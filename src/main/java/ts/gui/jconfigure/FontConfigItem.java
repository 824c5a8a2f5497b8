package ts.gui.jconfigure;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import app.gui.FontMgr;
import app.util.NumberUtil;

/**
 * Font selector: combo boxes for name, style and size above a preview of the chosen font. A
 * subclass that overrides itemStateChanged is told of every change.
 */
public class FontConfigItem extends JPanel implements ItemListener
{
  private static final String[] DEFAULT_SIZES = { "8", "9", "10", "11", "12", "14", "16", "18", "20", "24" };

  private final JComboBox nameCombo = new JComboBox();
  private final JComboBox styleCombo = new JComboBox();
  private final JComboBox sizeCombo = new JComboBox();
  private final FontPreviewLabel preview;

  /**
   * @param compact true: a small preview line
   */
  public FontConfigItem (boolean compact)
  {
    super(new BorderLayout(0, 2));
    preview = compact ? new CompactFontPreviewLabel(this) : new FontPreviewLabel();
    JPanel combos = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    combos.add(nameCombo);
    combos.add(styleCombo);
    combos.add(sizeCombo);
    add(combos, BorderLayout.NORTH);
    add(preview, BorderLayout.CENTER);
    // This runs before the listeners are attached, so the initial fill fires no itemStateChanged;
    // setChoices updates the preview once itself.
    setChoices(null, null, null);
    nameCombo.addItemListener(this);
    styleCombo.addItemListener(this);
    sizeCombo.addItemListener(this);
  }

  /**
   * Sets the names, styles and sizes offered; null offers the fonts of the system, the four
   * styles and the usual sizes.
   */
  public void setChoices (String[] names, String[] styles, String[] sizes)
  {
    if (names == null)
      names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    if (styles == null)
      styles = FontMgr.Instance().getStyleLabels();
    if (sizes == null)
      sizes = DEFAULT_SIZES;
    fill(nameCombo, names);
    fill(styleCombo, styles);
    fill(sizeCombo, sizes);
    updatePreview();
  }

  private static void fill (JComboBox combo, String[] items)
  {
    // The combos are refilled from scratch, so a previous selection not in the new list is lost.
    combo.removeAllItems();
    for (int i = 0; i < items.length; i++)
      combo.addItem(items[i]);
  }

  public void setSelectedFont (Font font)
  {
    if (font == null)
      return;
    nameCombo.setSelectedItem(font.getFamily());
    styleCombo.setSelectedItem(FontMgr.Instance().getStyleLabel(font.getStyle()));
    String size = String.valueOf(font.getSize());
    sizeCombo.setSelectedItem(size);
    // setSelectedItem ignores an item not in the list. A size such as 13 is therefore appended and
    // selected, while an unlisted family or style keeps the previous selection.
    if (!size.equals(sizeCombo.getSelectedItem()))
    {
      sizeCombo.addItem(size);
      sizeCombo.setSelectedItem(size);
    }
    updatePreview();
  }

  /**
   * The selected font; before the selector is built, the panel's own font.
   */
  @Override
  public Font getFont ()
  {
    // The superclass constructor can ask for the font before the fields are set. Preview is null
    // only then, and the panel's own font is returned.
    if (preview == null)
      return super.getFont();
    Object name = nameCombo.getSelectedItem();
    int style = FontMgr.Instance().getStyleCode((String) styleCombo.getSelectedItem());
    int size = NumberUtil.convertTo_int(sizeCombo.getSelectedItem(), -1);
    // Null when no family is selected, the style code is negative, or the size is below 1.
    if (name == null || style < 0 || size < 1)
      return null;
    return FontMgr.Instance().createFont(name.toString(), style, size);
  }

  private void updatePreview ()
  {
    if (preview != null)
      preview.applyFont((String) nameCombo.getSelectedItem(), (String) styleCombo.getSelectedItem(),
          (String) sizeCombo.getSelectedItem());
  }

  @Override
  public void itemStateChanged (ItemEvent e)
  {
    // Any combo change redraws the preview. A subclass overriding this must call super to keep the
    // preview current.
    updatePreview();
  }
}
