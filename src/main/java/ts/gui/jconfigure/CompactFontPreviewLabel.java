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
    // The parent's size is ignored; this label is always 12 pixels high, for tight layouts.
    super.getPreferredSize();
    return new Dimension(10, 12);
  }

}
