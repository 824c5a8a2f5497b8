/*
 * A paint combo box that stores its selection as a config string. getValue formats the selected
 * Color through ColorMgr, and setValue parses a string back, starting from the first item. A
 * ConfigState holds the customized flag, the config key and the change listener. The static
 * helpers read "name=color" lines from a jar resource or a file, then build a new combo or refill
 * an existing one, with a name map for the renderer. When nothing usable is read, they fall back
 * to DEFAULT_COLORS.
 */
package ts.gui.jconfigure;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListCellRenderer;

import app.gui.ColorMgr;
import app.gui.GuiMessages;
import ts.gui.jpattern.ColorConstants;
import ts.gui.jpattern.PaintComboBox;
import ts.gui.jpattern.PaintListRenderer;
import app.util.IOUtil;
import app.util.MessageBundle;
import app.util.StringUtil;

/**
  * Class ColorComboBox is a PaintComboBox that implements the ConfigField interface
  * to use a String config value for the selected item.<p>
  *
  * @see ts.gui.jpattern.PaintComboBox
  */
public class ColorComboBox extends PaintComboBox implements ConfigField
{

  private ConfigState state = new ConfigState();
  /**
   * Ten colors used by createDefault, which is also the fallback when loadColorCombo reads
   * nothing.
   */
  public static final Color[] DEFAULT_COLORS = new Color[]
  { ColorConstants.PALETTE_FIRST, ColorConstants.GRAY, ColorConstants.PALETTE_THIRD,
    ColorConstants.PALETTE_FOURTH, ColorConstants.PALETTE_FIFTH, ColorConstants.ORANGE,
    ColorConstants.PALETTE_SEVENTH, ColorConstants.PALETTE_EIGHTH,
    ColorConstants.KHAKI, ColorConstants.PALETTE_TENTH };

  public ColorComboBox ()
  {
    // Unlike the paint-array constructor, this one does not mark the field as customized.
    super(ColorConstants.DEFAULT_PAINTS);
  }

  public ColorComboBox(Paint[] prms)
  {
    super(prms);
    // Every combo built from an explicit paint array reports isCustomized true, including those
    // from createDefault and the new-combo branch of buildComboBox.
    state.setCustomized(true);
  }

  // Implements ConfigField interface.-----------------------------------------
  @Override
  public String getValue ()
  {
    // Stays empty when the selection is not a Color, such as the null entry that buildComboBox
    // adds for noneName.
    String str = "";
    Paint paint = getSelectedPaint();
    if (paint instanceof Color)
    {
      Color color = (Color)paint;
      str = ColorMgr.Instance().format(color);
    }
    return str;
  }

  @Override
  public void setValue (String value)
  {
    // With an empty list the call does nothing and the selection is left as it is.
    if (getItemCount() > 0)
    {
      // Resetting first means an unparsable value leaves index 0 selected rather than the previous
      // choice; with noneName set, index 0 is the none entry.
      setSelectedIndex(0);
      Color color = ColorMgr.Instance().parse(value,null);
      if (color != null)
        setSelectedItem(color);
    }
  }

  @Override
  public boolean isCustomized ()
  {
    return state.isCustomized();
  }

  @Override
  public void setCustomized (boolean b)
  {
    state.setCustomized(b);
  }

  @Override
  public String getConfigKey ()
  {
    return state.getConfigKey();
  }

  @Override
  public void setConfigKey (String configKey)
  {
    state.setConfigKey(configKey);
  }

  @Override
  public void setChangeListener (ChangeListener2 listener)
  {
      state.setChangeListener(listener);
  }

  @Override
  public void setEnabled(boolean arg)
  {
      // The renderer's enabled state is set first so the drawn swatches follow the combo's state.
      ListCellRenderer renderer = this.getRenderer();
      if (renderer instanceof PaintListRenderer)
      {
          ((PaintListRenderer)renderer).setEnabled(arg);
      }
      super.setEnabled(arg);
  }

  // Static methods.----------------------------------------------------------
  public static ColorComboBox createDefault ()
  {
    return new ColorComboBox(DEFAULT_COLORS);
  }


  public static ColorComboBox loadColorCombo (int colorIdx, String noneName,
            ColorComboBox currCombo, MessageBundle messageBundle)
  {
    // Read from the jar, because fileFlag is false.
    String prmsPath = "/ts/gui/lang";
    String urlPath0 = "vga16_colors.ini";
    boolean fileFlag = false;

    ColorComboBox combo = readComboBox(prmsPath, fileFlag, urlPath0, colorIdx, noneName, currCombo, messageBundle);

    if (combo != null)
    {
      return combo;
    }
    else
    {
      // Any null from readComboBox gives a new default combo, so colorIdx, noneName and currCombo
      // are ignored in that case.
      return createDefault();
    }
  } // loadColorCombo()


  public static ColorComboBox buildComboBox(List<String> linesV, String noneName, ColorComboBox currCombo, MessageBundle messageBundle)
  {
    int vecSize = (linesV != null) ? linesV.size() : 0;

    if (vecSize > 0)
    {
      Map names = new HashMap();
      ArrayList colorV = new ArrayList();

      for (int jdx = 0; jdx < vecSize; jdx++)
      {
        String tmpLine = linesV.get(jdx);
        // The "#" check runs before trimming, so an indented "#" line is not skipped and goes on
        // to parsing.
        if (tmpLine != null && tmpLine.length() > 0 && !tmpLine.startsWith("#"))
        {
          String tmpStr = tmpLine.trim();

          if (tmpStr != null && tmpStr.length() > 0)
          {
            // Only the first two fields are used: the text before "=" is the display name, and the
            // text after it is passed to ColorMgr.parse.
            String[] vals = StringUtil.split(tmpStr, "=");
            if (vals != null && vals.length > 1)
            {
              String colorName = vals[0];
              String colorRGBstr = vals[1];
              Color color = ColorMgr.Instance().parse(colorRGBstr,null);
              // Colors that fail to parse are dropped, as are repeats of a color already seen,
              // because names is keyed by color; the first name for a color wins and the list
              // holds no duplicates.
              if (color != null && names.get(color) == null)
              {
                colorV.add(color);
                if (messageBundle != null && colorName != null)
                {
                  // Color names may be message keys written as "&{key}"
                  String key = StringUtil.stripLeadingString(colorName, "&{", false);
                  key = StringUtil.stripTrailingString(key, "}", false);
                  String message = messageBundle.Get("&"+key);
                  // For example, "&{red}" is reduced to the key "red" and looked up as "&red"; the
                  // name is replaced only when Get returns a different object.
                  if (message != colorName) colorName = message;
                }
                names.put(color,colorName);
              } // if (color)
            } // if (vals)
          } // if (tmpStr)
        } // if (tmpLine)
      } // for (jdx)

      // The null entry goes to index 0, so getValue returns "" for it and setValue's reset lands
      // on it.
      if (noneName != null)
      {
        Color color = null;
        colorV.add(0,color);
        GuiMessages gmb = GuiMessages.getInstance();
        String key = gmb.Get("&Transparent");
        names.put(color,noneName);
      }

      Color[] colors = (Color[])colorV.toArray(new Color[colorV.size()]);
      // A new combo gets a fresh PaintListRenderer. An existing combo keeps its renderer and gets
      // the names only if that renderer is a PaintListRenderer.
      if(currCombo == null)
      {
        ColorComboBox combo = new ColorComboBox(colors);
        PaintListRenderer plr = new PaintListRenderer(); // Map is for color labels
        plr.setNames(names);
        combo.setRenderer(plr);
        return combo;
      }
      else
      {
        currCombo.setModel(new DefaultComboBoxModel(colors));
        ListCellRenderer rdr = currCombo.getRenderer();
        if(rdr instanceof PaintListRenderer)
        {
          ((PaintListRenderer)rdr).setNames(names);
        }
      }
      return currCombo;
    } // if (vecSize > 0)

    // Null only for null or empty input; lines that yield no valid color still produce a combo,
    // possibly with an empty list.
    return null;

  } // buildComboBox()


  public static ColorComboBox readComboBox(String prmsPath, boolean fileFlag,String fileName, int colorIdx,
          String noneName, ColorComboBox currCombo, MessageBundle messageBundle)
  {
    // A missing path or file name returns null, which makes loadColorCombo fall back to the
    // defaults.
    if (prmsPath != null && prmsPath.length() > 0 && fileName != null && fileName.length() > 0)
    {
      List linesV = null;
      int readerMode = 0;
      if (fileFlag) // File
      {
        String fullName = prmsPath + "/" + fileName;
        // In file mode, path and name are joined with "/" and the outcome is logged to stdout.
        linesV = IOUtil.Instance().readTextFileInVector(fullName,null, null, readerMode);
        int vecSize = (linesV != null) ? linesV.size() : 0;
        String msg = (vecSize > 0) ? "OK." : "not_found.";
        System.out.println("read_JPaintComboBox: " + fullName + " : " + msg);
      }
      else
      {
        linesV = IOUtil.Instance().readTextFileFromJarInVector(prmsPath, fileName, null, null, readerMode, false);
      }

      return buildSelectedComboBox(linesV, colorIdx, noneName, currCombo, messageBundle);
    }
    return null;
  } // readComboBox()



  public static ColorComboBox buildSelectedComboBox(List linesV,
        int colorIdx, String noneName, ColorComboBox currCombo, MessageBundle messageBundle)
  {
    // Returns null for a failed read, where buildComboBox also returns null when the list is
    // empty.
    if (linesV == null)
    {
      return null;
    }

    ColorComboBox combo = buildComboBox(linesV, noneName, currCombo, messageBundle);
    if (combo != null)
    {
      ListCellRenderer rdr = combo.getRenderer();
      if (rdr instanceof PaintListRenderer)
      {
        PaintListRenderer plr = (PaintListRenderer)rdr;
        if (plr.getSwatch() != null)
        {
          // colorIdx is handed to the renderer's swatch as its width; nothing else uses it.
          plr.getSwatch().setWidth(colorIdx);
        }
      }
      return combo;
    }
    return null;
  } // buildSelectedComboBox()


  // Set colorCombo from param string
  public static void applyColor(ColorComboBox combo, String colorRGBstr)
  {
    // A null combo is ignored.
    if (combo == null)
    {
      return;
    }
    combo.setValue(colorRGBstr);
  } // applyColor()

  // Save colorCombo (this will be config value; used in config)
  public static String getColorOrDefault(ColorComboBox combo, String defaultValue)
  {
    String config_item = defaultValue;
    if (combo == null)
    {
      return config_item;
    }

    // A disabled combo reports defaultValue instead of its selection.
    if (!combo.isEnabled())
    {
      return config_item;
    }
    String value = combo.getValue();
    // An enabled combo with no Color selected yields "", not defaultValue.
    config_item = (value != null ? value : "").trim();
    return config_item;
  } // getColorOrDefault()

}
