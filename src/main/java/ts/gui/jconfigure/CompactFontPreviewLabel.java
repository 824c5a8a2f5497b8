package ts.gui.jconfigure;

import java.awt.Dimension;

class CompactFontPreviewLabel extends FontPreviewLabel
{

  final FontConfigItem controller;

  /**
   * Creates a CompactFontPreviewLabel object.
   */
  CompactFontPreviewLabel(FontConfigItem controller)
  {
    super();
    this.controller = controller;
  }


  /**
   * Returns the preferred size of the label.
   */
  @Override
  public Dimension getPreferredSize()
  {
    // The parent's height is ignored; this label is always 12 pixels high, for tight layouts.
    Dimension size = super.getPreferredSize();
    return new Dimension(size.width, 12);
  }

}
